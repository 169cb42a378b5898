/*
 * Lists the required classes from a Data2_classInfo list. Each row shows the class name, finished
 * and required time, percent progress as both a bar and a label, and an image. Tapping a row opens
 * Study_Class_Course_Activity with the class id under the BaseAdversice.classid key. Child views
 * are found once per inflated row and kept in a Viewholder set as its tag, so a recycled row only
 * has its values bound again.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data2.Data2_classInfo;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.yidiankai.R;
import com.ralrebex.user.yidiankai.Study_Class_Course_Activity;

import java.util.List;

public class Fragment_study_obligatory_listview_Adapter extends BaseAdapter {
    private List<Data2_classInfo> data;
    private Context context;

    public Fragment_study_obligatory_listview_Adapter(List<Data2_classInfo> data,Context context){
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertview, ViewGroup viewGroup) {
        // Each bind overwrites every field and listener, because a recycled view still holds the
        // previous row's values.
        Viewholder viewholder;
        if (convertview == null){
            viewholder = new Viewholder();
            convertview = LayoutInflater.from(context).inflate(R.layout.fragment_study_obligatory_listview_item,null);
            viewholder.classname = (TextView)convertview.findViewById(R.id.fragment_study_obligatory_listview_item_classname);
            viewholder.ll_class = (LinearLayout) convertview.findViewById(R.id.fragment_study_obligatory_listview_item_class);
            viewholder.percent = (TextView) convertview.findViewById(R.id.fragment_study_obligatory_listview_item_learnpercent);
            viewholder.hastime = (TextView) convertview.findViewById(R.id.fragment_study_obligatory_listview_item_obligatory_time_hasfinish);
            viewholder.totaltime = (TextView) convertview.findViewById(R.id.fragment_study_obligatory_listview_item_obligatory_time_total);
            viewholder.progressBar = (ProgressBar) convertview.findViewById(R.id.fragment_study_obligatory_listview_item_progressbar);
            viewholder.classImg = (RoundAngleImageView) convertview.findViewById(R.id.fragment_study_obligatory_listview_item_imageview);
            convertview.setTag(viewholder);
        }else
            viewholder = (Viewholder) convertview.getTag();

        viewholder.classname.setText(data.get(i).classname);
        // Both times are set as text exactly as they come from the item, with no formatting here.
        viewholder.hastime.setText(data.get(i).hasfinishTime);
        viewholder.totaltime.setText(data.get(i).obligatorytime);
        // The same percent drives both the bar and the label. For example, percent 45 sets
        // progress 45 against the bar's max and shows "45%".
        viewholder.progressBar.setProgress(data.get(i).percent);
        viewholder.percent.setText(data.get(i).percent+"%");
        // Picasso rejects an empty path, so a missing image URL is replaced in the item with a
        // non-empty string. When a load fails, default_class is shown.
        if (data.get(i).classimg==null||data.get(i).classimg.isEmpty()){
            data.get(i).classimg = "s";
        }
        Picasso.with(context).load(data.get(i).classimg).error(R.drawable.default_class).into(viewholder.classImg);

        // The listener is set again on each bind so that the captured index i matches the row now
        // shown.
        viewholder.ll_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,Study_Class_Course_Activity.class);
                intent.putExtra(BaseAdversice.classid,data.get(i).classid);
                context.startActivity(intent);
            }
        });
        return convertview;
    }
    private class Viewholder{
        TextView classname;
        TextView percent;
        TextView hastime;
        TextView totaltime;
        LinearLayout ll_class;
        ProgressBar progressBar;
        RoundAngleImageView classImg;
    }
}
