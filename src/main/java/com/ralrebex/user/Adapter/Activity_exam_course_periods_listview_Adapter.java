/*
 * Shows the periods of one course on the exam side. Each row has a name, an image, a best score,
 * how many after-class tests were taken, and an after-class test button whose visibility depends
 * on examtype. Tapping the button sends the class, course and period ids to the
 * In_RequestAfterClassTest listener that the owner sets with setOnAfterClassListener; the row
 * itself gets no click handler here. classid, courseid and examtype are fixed for the adapter, so
 * every row takes the same button branch. Row views are recycled through a Viewholder kept in the
 * view's tag.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data9.Data9_User_Course_Period_Exam;
import com.ralrebex.user.Interfaces.In_RequestAfterClassTest;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.yidiankai.R;

import java.util.List;

public class Activity_exam_course_periods_listview_Adapter extends BaseAdapter {

    private int classid;
    private int courseid;
    private int examtype;
    private List<Data9_User_Course_Period_Exam> data;
    private Context context;
    /**
     * Must be called before a visible after-class button is tapped, because the handler calls the
     * listener directly.
     */
    public void setOnAfterClassListener(In_RequestAfterClassTest listener) {
        this.listener = listener;
    }
    private In_RequestAfterClassTest listener;

    public Activity_exam_course_periods_listview_Adapter(List<Data9_User_Course_Period_Exam> data, Context context,int classid,int courseid,int examtype) {
        this.data = data;
        this.context = context;
        this.classid=classid;
        this.courseid=courseid;
        this.examtype=examtype;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_exam_course_periods_listview_item, null);
            viewholder.period= (LinearLayout) convertView.findViewById(R.id.activity_exam_course_periods_listview_item_course);
            viewholder.periodname= (TextView) convertView.findViewById(R.id.activity_exam_course_periods_listview_item_periodname);
            viewholder.periodimg= (RoundAngleImageView) convertView.findViewById(R.id.activity_exam_course_periods_listview_item_periodpic);
            viewholder.count= (TextView) convertView.findViewById(R.id.activity_exam_course_periods_listview_item_after_class_count);
            viewholder.after_class_btn= (Button) convertView.findViewById(R.id.activity_exam_course_periods_listview_item_afterclass_btn);
            viewholder.maxscore= (TextView) convertView.findViewById(R.id.activity_exam_course_periods_listview_item_maxscore);
            convertView.setTag(viewholder);
        }
        else{
            viewholder=(Viewholder)convertView.getTag();
        }
        viewholder.periodname.setText(data.get(position).periodname);
        // A null or empty image path is overwritten in the data object itself with a non-empty
        // value. Picasso accepts that value but cannot load it, so defaultperiod is shown.
        if(data.get(position).periodImg==null||data.get(position).periodImg.isEmpty()){
            data.get(position).periodImg="s";
        }
        Picasso.with(context).load(data.get(position).periodImg).error(R.drawable.defaultperiod).into(viewholder.periodimg);
        // The score text is set the same way whether or not the period is done; only its colour
        // changes below.
        viewholder.maxscore.setText(data.get(position).maxScore);
        // Both branches set the count text and both colours, so a recycled row never keeps another
        // period's state. For example, a done period with TotolCount 2 shows "2" in green, while
        // an unfinished one shows "暂未考试" and its score in red.
        if(data.get(position).isDone){
            // Appending "" makes the argument a String; a bare int would pick TextView's
            // resource-id overload of setText.
            viewholder.count.setText(data.get(position).TotolCount+"");
            viewholder.count.setTextColor(Color.GREEN);
            viewholder.maxscore.setTextColor(Color.GREEN);
        }
        else{
            viewholder.count.setText("暂未考试");
            viewholder.count.setTextColor(Color.RED);
            viewholder.maxscore.setTextColor(Color.RED);
        }
        // 按考试类型决定是否显示课后考试按钮
        switch (examtype){
            // Types 0, 3, 4 and 6 show the button and attach its handler.
            case 0:
            case 3:
            case 4:
            case 6:
                viewholder.after_class_btn.setVisibility(View.VISIBLE);
                // The handler is replaced on every bind, so the captured period id belongs to the
                // row now shown.
                viewholder.after_class_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes BaseAdversice.After_classtest with the class, course and tapped period ids.
                        listener.RequestAfterClassTest(BaseAdversice.After_classtest,classid,courseid,data.get(position).periodid);
                    }
                });
                break;
            // Types 1, 2 and 5 hide the button with INVISIBLE, keeping its space. Any other value
            // leaves the visibility unchanged from the inflated or recycled row.
            case 1:
            case 2:
            case 5:
                viewholder.after_class_btn.setVisibility(View.INVISIBLE);
                break;
        }

        return convertView;
    }

    /**
     * Holds the child views of one row; they are found once when the row is inflated and reused
     * while it is recycled.
     */
    private class Viewholder {
        //教材
        LinearLayout period;
        //课时名称
        TextView periodname;
        //课时图片
        RoundAngleImageView periodimg;
        //已完成次数
        TextView count;
        //课后考试按钮
        Button after_class_btn;
        //最高分数
        TextView maxscore;
    }
}
