/*
 * Shows the courses of one training class for the exam screens. Each row has a name, an image, an
 * after-class exam count, order-test text and an order-exam button whose visibility depends on the
 * adapter's examtype. Tapping a row opens Exam_course_periods_Activity with the class id and
 * course id. Tapping the button instead calls the In_RequestOrderTest listener that the owner sets
 * through setClickListener. classid and examtype are fixed at construction and shared by every
 * row, so all rows take the same button branch. Row views are recycled through a Viewholder stored
 * as the view's tag.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.ralrebex.user.Bean.Data8.Data8_Class_course;
import com.ralrebex.user.Interfaces.In_RequestOrderTest;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.yidiankai.Exam_course_periods_Activity;
import com.ralrebex.user.yidiankai.R;

import java.util.List;

public class Activity_exam_class_courses_listview_Adapter extends BaseAdapter {
    private List<Data8_Class_course> data;
    private Context context;
    /**
     * Same for every row; it is sent both with the detail intent and with order-test requests.
     */
    private int classid;
    /**
     * Sets the order-exam button state for all rows at once, through the switch in getView.
     */
    private int examtype;


    public interface SSSSS{
        void getdata();
    }
    /**
     * The button handler calls this directly, so it needs to be set before a visible order-exam
     * button is tapped.
     */
    public In_RequestOrderTest listener;

    public void setClickListener(In_RequestOrderTest clickListener) {
        this.listener = clickListener;
    }


    public Activity_exam_class_courses_listview_Adapter(List<Data8_Class_course> data, Context context, int classid, int examtype) {
        this.data = data;
        this.context = context;
        this.classid = classid;
        this.examtype = examtype;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_exam_class_courses_listview_item, null);
            viewholder.course = (LinearLayout) convertView.findViewById(R.id.activity_exam_class_courses_listview_item_course);
            viewholder.coursename = (TextView) convertView.findViewById(R.id.activity_exam_class_courses_listview_item_coursename);
            viewholder.courseimg = (RoundAngleImageView) convertView.findViewById(R.id.activity_exam_class_courses_listview_item_coursepic);
            viewholder.orderexam_text= (TextView) convertView.findViewById(R.id.activity_exam_class_course_listview_item_orderexam_text);
            viewholder.afterexam = (TextView) convertView.findViewById(R.id.activity_exam_class_courses_listview_item_aftercounts);
            viewholder.orderexam_btn = (Button) convertView.findViewById(R.id.activity_exam_class_courses_listview_item_orderexam_btn);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        viewholder.coursename.setText(data.get(position).coursename);
        viewholder.afterexam.setText(data.get(position).after_class_exam);
          // A true status turns the after-class exam count green; a false one gives a recycled
          // row the layout's colour back.
          if (data.get(position).after_class_exam_status) {
            viewholder.afterexam.setTextColor(Color.GREEN);
        } else {
            viewholder.afterexam.setTextColor(Color.parseColor("#333333"));
        }
        viewholder.orderexam_text.setText(data.get(position).order_test);
        // 按考试类型决定是否显示预约考试按钮
        switch (examtype){
            // Types 0, 1, 4 and 5 hide the button with INVISIBLE rather than GONE, so the row
            // keeps the button's space and its layout.
            case 0:
            case 1:
            case 4:
            case 5:
                viewholder.orderexam_btn.setVisibility(View.INVISIBLE);
                break;
            // Types 2, 3 and 6 show the button. A value outside the seven listed leaves the
            // visibility as the inflated or recycled row already had it.
            case 2:
            case 3:
            case 6:
                viewholder.orderexam_btn.setVisibility(View.VISIBLE);
                // The handler is replaced on every bind, so its captured position matches the
                // course this row shows.
                viewholder.orderexam_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes BaseAdversice.OrderTest together with the class id and the tapped course's id.
                        listener.RequestOrderTest(BaseAdversice.OrderTest,classid,data.get(position).courseid);
                    }
                });
                break;
        }
        // Picasso rejects an empty path, so a null or empty address is overwritten in the shared
        // course object itself. The replacement does not resolve to an image, so the load ends in
        // default_course.
        if(data.get(position).course_img==null||data.get(position).course_img.isEmpty()){
            data.get(position).course_img="s";
        }
        Picasso.with(context).load(data.get(position).course_img).error(R.drawable.default_course).into(viewholder.courseimg);
        viewholder.course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the course's periods passes classid and courseid under the BaseAdversice
                // key names, and a row tap works for every exam type.
                Intent intent = new Intent(context, Exam_course_periods_Activity.class);
                intent.putExtra(BaseAdversice.classid, classid);
                intent.putExtra(BaseAdversice.courseid, data.get(position).courseid);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one row; it is created once per inflated row and reused on
     * recycling.
     */
    private class Viewholder {
        //教材
        LinearLayout course;
        //课程名称
        TextView coursename;
        //课程图片
        RoundAngleImageView courseimg;
        // 考试门数
        TextView orderexam_text;
        //课后考次数
        TextView afterexam;
        //是否预约 结业考
        Button orderexam_btn;


    }
}
