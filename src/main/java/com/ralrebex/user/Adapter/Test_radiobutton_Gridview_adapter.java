/*
 * Backs a grid of single-choice options and marks at most one row with a check image. The marked
 * row is the index in last_select_index. The constructor sets it from the saved answer letter, and
 * setSelection can change it later. Each row shows its option text and a letter label derived from
 * its position.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrebex.user.Bean.Data11.Data11_Option;
import com.ralrebex.user.yidiankai.R;

import java.util.List;

public class Test_radiobutton_Gridview_adapter extends BaseAdapter {

    private Context context;
    private List<Data11_Option> options;
    /**
     * -1 means no row is selected; otherwise it holds a position from 0 to 5.
     */
    private int last_select_index = -1;
    private String optionText;

    public Test_radiobutton_Gridview_adapter(Context context, List<Data11_Option> options, String user_answer) {
        this.context = context;
        this.options = options;
        //如果用户有答案作答的话，lastSelectposition设置为相应的position
        if (user_answer != null) {
            // Trimming and upper-casing let an answer such as " b" select position 1.
            switch (user_answer.trim().toUpperCase()) {
                case "A":
                    last_select_index = 0;
                    break;
                case "B":
                    last_select_index = 1;
                    break;
                case "C":
                    last_select_index = 2;
                    break;
                case "D":
                    last_select_index = 3;
                    break;
                case "E":
                    last_select_index = 4;
                    break;
                case "F":
                    last_select_index = 5;
                    break;
                // Any other answer, including several letters, leaves every row unmarked.
                default:
                    last_select_index = -1;
            }
        } else {
            last_select_index = -1;

        }
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the check images to
     * redraw.
     */
    public void setSelection(int position)

    {

        last_select_index = position;

    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertview == null) {
            viewHolder = new ViewHolder();
            convertview = LayoutInflater.from(context).
                    inflate(R.layout.test_gridview_radiobutton_item, null);
            viewHolder.test_ImageviewCheck = (ImageView) convertview.findViewById(R.id.exam_option_ImageviewCheck);
            viewHolder.test_String = (TextView) convertview.findViewById(R.id.exam_option_text_radiobutton);
            viewHolder.test_Image = (TextView) convertview.findViewById(R.id.exam_option_image_radionbutton);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        viewHolder.test_String.setText(options.get(position).option);
        setOptionText(position);
        viewHolder.test_Image.setText(optionText);
        // Both branches set the background, so a recycled row never keeps the mark of the option
        // it showed before.
        if (last_select_index == position) {
            viewHolder.test_ImageviewCheck.setBackgroundResource(R.drawable.image_check);
        } else {
            viewHolder.test_ImageviewCheck.setBackgroundResource(R.drawable.image_nocheck);
        }
        return convertview;
    }


    private class ViewHolder {
        ImageView test_ImageviewCheck;
        TextView test_String;
        TextView test_Image;
    }

    /**
     * Maps positions 0 to 5 to A to F; any other position keeps the previous label.
     */
    private void setOptionText(int position) {
        switch (position) {
            case 0:
                optionText = "A";
                break;
            case 1:
                optionText = "B";
                break;
            case 2:
                optionText = "C";
                break;
            case 3:
                optionText = "D";
                break;
            case 4:
                optionText = "E";
                break;
            case 5:
                optionText = "F";
                break;
        }
    }
}
