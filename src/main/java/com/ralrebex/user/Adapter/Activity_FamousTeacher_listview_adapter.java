/*
 * Binds each teacher in the data15 list of a Data13_GetAllFamousTeacher object to a ListView row
 * showing a photo, a name and a course count, and opens FamousTeacherDetail for the tapped row.
 * getCount and getItem read that same list. getView either inflates a fresh row and caches its
 * child views in a ViewHolder stored as the row's tag, or takes the holder from a recycled row.
 * Every call rewrites all three contents and the click listener, so a recycled row never keeps
 * another teacher's data.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Bean.old_database.Data13_GetAllFamousTeacher;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.yidiankai.FamousTeacherDetail;
import com.ralrebex.user.yidiankai.R;

public class Activity_FamousTeacher_listview_adapter extends BaseAdapter {

    private Context context;
    private Data13_GetAllFamousTeacher list;

    public Activity_FamousTeacher_listview_adapter(Data13_GetAllFamousTeacher list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.data15.size();
    }

    @Override
    public Object getItem(int i) {
        return list.data15.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, since no id from the teacher data is used here.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_list, null);
            viewHolder.teacher_kcNum = (TextView) convertView.findViewById(R.id.itemt_teacher_kcNum);
            viewHolder.teacher_pic = (RoundAngleImageView) convertView.findViewById(R.id.item_teacher_pic);
            viewHolder.item_teacher = (LinearLayout) convertView.findViewById(R.id.item_teacher);
            viewHolder.teacher_name = (TextView) convertView.findViewById(R.id.item_teacher_name);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //根据下标设置控件内容
        Picasso.with(context).load(list.data15.get(position).teacherphoto).into(viewHolder.teacher_pic);
        viewHolder.teacher_name.setText(list.data15.get(position).teachername);
        viewHolder.teacher_kcNum.setText("授课门数："+list.data15.get(position).coursenum);
        // The listener is replaced on every bind, so the position it captures is the one this row
        // now shows.
        viewHolder.item_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FamousTeacherDetail.class);
                // The detail screen receives the teacher's id and name under the extras
                // "teacherid" and "teachername".
                intent.putExtra("teacherid",list.data15.get(position).teacherid);
                intent.putExtra("teachername",list.data15.get(position).teachername);
                // Android refuses to start an activity from a context that is not an Activity
                // unless this flag is set, and the adapter only holds a plain Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView teacher_name;
        TextView teacher_kcNum;
        RoundAngleImageView teacher_pic;
        LinearLayout item_teacher;
    }
}
