/*
 * Shows the courses of one training class on the study side. Each row has a name, an image, the
 * required and finished time, and a progress bar with its percentage. Tapping a row first checks
 * the class id, then stores the course's exam type in shared preferences and opens
 * Study_Course_Periods_Activity with the class and course ids. The class id is fixed at
 * construction and shared by every row. Row views are recycled through a Viewholder kept in the
 * view's tag, and each bind rewrites all widgets and the click handler.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data3.Data3_courseinfo;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.yidiankai.R;
import com.ralrebex.user.yidiankai.Study_Course_Periods_Activity;

import java.util.List;

public class Activity_study_class_courses_listview_Adapter extends BaseAdapter {
    private List<Data3_courseinfo> data;
    private Context context;
    /**
     * Zero is treated as invalid: a row tap then only shows a toast instead of opening the course.
     */
    private int classid;

    public Activity_study_class_courses_listview_Adapter(List<Data3_courseinfo> data, Context context,int classid) {
        this.data = data;
        this.context = context;
        this.classid=classid;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_study_class_courses_listview_item, null);
            viewholder.coursename = (TextView) convertView.findViewById(R.id.activity_study_class_courses_listview_item_coursename);
            viewholder.courseimg = (RoundAngleImageView) convertView.findViewById(R.id.activity_study_class_courses_listview_item_coursepic);
            viewholder.obligatory_time = (TextView) convertView.findViewById(R.id.activity_study_class_courses_listview_item_obligatorytime);
            viewholder.finish_time = (TextView) convertView.findViewById(R.id.activity_study_class_courses_listview_item_hasfinish);
            viewholder.progressBar = (ProgressBar) convertView.findViewById(R.id.activity_study_class_courses_listview_item_pragrassbar);
            viewholder.percent = (TextView) convertView.findViewById(R.id.activity_study_class_courses_listview_item_percent);
            viewholder.course = (LinearLayout) convertView.findViewById(R.id.activity_class_courses_listview_item_course);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        viewholder.coursename.setText(data.get(position).coursename);
        // Picasso rejects an empty path, so a null or empty address is overwritten in the course
        // object with a non-empty one. That address fails to load, which leads to default_course.
        if(data.get(position).courseimg==null||data.get(position).courseimg.isEmpty()){
            data.get(position).courseimg="s";
        }
        Picasso.with(context).load(data.get(position).courseimg).error(R.drawable.default_course).into(viewholder.courseimg);
        viewholder.obligatory_time.setText(data.get(position).obligatorytime);
        viewholder.finish_time.setText(data.get(position).hasfinishTime);
        // The same percent drives both the bar and the label. For example, percent 40 puts the bar
        // at 40 on its scale and shows "40%".
        viewholder.progressBar.setProgress(data.get(position).percent);
        viewholder.percent.setText(data.get(position).percent + "%");
        viewholder.course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is checked at tap time, not at bind time, so rows still render with a
                // zero class id but cannot be opened.
                if(classid==0){
                    Toast.makeText(context,"当前培训班id异常，请联系管理员",Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(context, Study_Course_Periods_Activity.class);
                    intent.putExtra(BaseAdversice.classid, classid);
                    intent.putExtra(BaseAdversice.courseid, data.get(position).courseid);
                    // The exam type travels through preferences rather than the intent, under
                    // BaseAdversice.examtype in the private BaseAdversice.user file. commit writes
                    // synchronously, so the value is stored before startActivity runs.
                    SharedPreferences sharedPreferences = context.getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt(BaseAdversice.examtype, data.get(position).examtype);
                    editor.commit();
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one row; they are looked up once on inflation and reused on
     * recycling.
     */
    private class Viewholder {
        //教材
        LinearLayout course;
        //课程名称
        TextView coursename;
        //课程图片
        RoundAngleImageView courseimg;
        //规定时间
        TextView obligatory_time;
        //已完成时间
        TextView finish_time;
        //课程进度条
        ProgressBar progressBar;
        //百分比
        TextView percent;
    }
}
