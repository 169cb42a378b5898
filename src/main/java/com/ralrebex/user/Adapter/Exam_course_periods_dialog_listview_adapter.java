/*
 * Binds the session entries of a Data10_sjinfo list into a dialog list, one text row per entry
 * showing its tittle and addtime joined by "  /  ". Taps on a row's text go to the
 * OnItemClickListener given at construction, not to the list's own click handling.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrebex.user.Bean.Data10.Data10_sjinfo;
import com.ralrebex.user.yidiankai.R;

import java.util.List;

/**
 * 题目记录   场次弹出窗口
 */
public class Exam_course_periods_dialog_listview_adapter extends BaseAdapter{

    private List<Data10_sjinfo> course_name;
    private Context context;
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener onitenclick;

    public Exam_course_periods_dialog_listview_adapter(Context context, List<Data10_sjinfo> course_name, AdapterView.OnItemClickListener onitenclick) {
        this.course_name = course_name;
        inflater = LayoutInflater.from(context);
        this.onitenclick = onitenclick;
    }

    //得到   列数
    @Override
    public int getCount() {
        return course_name.size();
    }

    //得到  一个元素的  item
    @Override
    public Object getItem(int i) {
        return course_name.get(i);
    }

    //得到  位置
    @Override
    public long getItemId(int i) {
        return i;
    }

    //得到  每个视图
    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        if (convertview == null)
        {
            convertview = inflater.inflate(R.layout.exam_course_periods_dialog_listview_item,null);
        }

        // No holder is kept, so the TextView is looked up again on every bind.
        TextView textView = (TextView) convertview.findViewById(R.id.name);
        // For example, tittle "A" with addtime "B" shows "A  /  B".
        textView.setText(course_name.get(position).tittle+"  /  "+course_name.get(position).addtime);

        // The listener is replaced on each bind so that a recycled row reports the entry it shows
        // now.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's sjid goes in the int position slot and the row index in the long id
                // slot, with no parent or view, so the receiver must read its arguments this way.
                onitenclick.onItemClick(null,null,course_name.get(position).sjid,position);
            }
        });
        return convertview;
    }
}
