/*
 * Backs a grid of multiple-choice options for one question, one checkbox row per option, labelled
 * A to F by position. The current answer is a string of checked letters kept in sorted order. Each
 * check or uncheck rewrites that string and passes it, with the question index, to the listener.
 * The constructor also writes the starting answer into the question data. sendUserAnswer must be
 * called before the user toggles any box, because the change handler calls the listener directly.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.user.Bean.Data11.Data11_TmDetail;
import com.ralrebex.user.Interfaces.In_ReserveUserAnswer;
import com.ralrebex.user.yidiankai.R;

import java.util.Arrays;

public class Test_checkbox_Gridview_adapter extends BaseAdapter {

    private Context context;
    /**
     * Scratch label shared by every row; setOptionText overwrites it, so each reader sets it for
     * its own position first.
     */
    private String optionText;
    private Data11_TmDetail data;
    /**
     * Letters of the checked options, for example "AC"; check states are drawn from this string.
     */
    private String useranswer;
    private In_ReserveUserAnswer listener;
    /**
     * Question index passed back with every answer change.
     */
    private int tm_index;

    public Test_checkbox_Gridview_adapter(Context context, Data11_TmDetail data, String user_answer, int tm_index) {
        this.context = context;
        this.data = data;
        this.tm_index = tm_index;
        // A null answer becomes empty, so the contains and concatenation calls below work from the
        // start.
        if (user_answer == null) {
            useranswer = "";
        } else {
            useranswer = user_answer;
        }
        updateUserAnswer(useranswer);
    }

    /**
     * Stores the answer on the question data and redraws; the adapter's own useranswer, which
     * drives the check states, is left unchanged.
     */
    public void updateUserAnswer(String userAnswer) {
        data.user_answer = userAnswer;
        notifyDataSetChanged();
    }

    public void sendUserAnswer(In_ReserveUserAnswer listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.options.size();
    }

    @Override
    public Object getItem(int position) {
        return data.options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertview == null) {
            viewHolder = new ViewHolder();
            convertview = LayoutInflater.from(context).
                    inflate(R.layout.test_gridview_checkbox_item, null);
            viewHolder.test_CheckBox = (CheckBox) convertview.findViewById(R.id.exam_option_checkbox);
            viewHolder.test_String = (TextView) convertview.findViewById(R.id.exam_option_text);
            viewHolder.test_Image = (TextView) convertview.findViewById(R.id.exam_option_image);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        // Sets optionText to this row's letter before it is shown or used for the checked test.
        setOptionText(position);
        viewHolder.test_Image.setText(optionText);
        viewHolder.test_String.setText(data.options.get(position).option);
        // A recycled row still has the listener of the option it showed before, which must not
        // hear this row being set to its own choice.
        viewHolder.test_CheckBox.setOnCheckedChangeListener(null);
        viewHolder.test_CheckBox.setChecked(useranswer.contains(optionText));
        // Registered only after setChecked, so setting the row's initial state does not count as a
        // user change.
        viewHolder.test_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The label is derived again because other rows' getView calls may have
                // overwritten optionText since this handler was created.
                setOptionText(position);
                if (b) {
                    // A letter already in the answer is not added twice and the listener is not
                    // called.
                    if (useranswer.contains(optionText)) {
                    } else {
                        useranswer = useranswer + optionText;
                        // Sorting keeps the order fixed: checking C and then A gives "CA", which
                        // sorts to "AC".
                        char[] sort = useranswer.toCharArray();
                        Arrays.sort(sort);
                        useranswer = String.valueOf(sort);
                        Toast.makeText(context, "您选择了" + optionText + "当前的总:" + useranswer, Toast.LENGTH_SHORT).show();
                        listener.sendUserAnswer(tm_index, useranswer);
                    }
                } else {
                    if (useranswer.contains(optionText)) {
                        // Removes the letter, for example "ACD" without C becomes "AD".
                        useranswer = useranswer.replace(optionText, "").trim();
                        Toast.makeText(context, "您取消选择了" + optionText + "当前的总:" + useranswer, Toast.LENGTH_SHORT).show();
                        listener.sendUserAnswer(tm_index, useranswer);
                    }
                }
            }
        });
        return convertview;
    }


    /**
     * Caches the row's views on its tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        CheckBox test_CheckBox;
        TextView test_String;
        TextView test_Image;
    }

    /**
     * Maps positions 0 to 5 to A to F; any other position leaves the previous label in place.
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
