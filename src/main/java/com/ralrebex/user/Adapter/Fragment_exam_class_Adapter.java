/*
 * Fills an exam list with one row per Data7_User_Class_Exam, showing the class name, image, best
 * mock score and after-class exam text, with a score turned green when its status flag is set.
 * Each row has three tap targets. The class area saves the class's examtype to the user's shared
 * preferences, then opens Exam_Class_Courses_Activity. The certificate text opens
 * DownLoad_Certification only when Max_score_status is true. The start button is shown only for
 * some exam types and calls back into the In_RequestMoniTest listener given to setListener. Child
 * views are cached in a Viewholder stored as the row's tag.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data7.Data7_User_Class_Exam;
import com.ralrebex.user.Interfaces.In_RequestMoniTest;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.yidiankai.DownLoad_Certification;
import com.ralrebex.user.yidiankai.Exam_Class_Courses_Activity;
import com.ralrebex.user.yidiankai.R;

import java.util.List;

public class Fragment_exam_class_Adapter extends BaseAdapter {
    private Context context;
    private List<Data7_User_Class_Exam> data;
    /**
     * Receives start-button taps. The click handler calls it directly, so setListener must be
     * called before a visible start button can be tapped.
     */
    private In_RequestMoniTest listener;

    public Fragment_exam_class_Adapter(List<Data7_User_Class_Exam> data,Context context){
        this.data = data;
        this.context = context;
    }

    public void setListener(In_RequestMoniTest listener){
        this.listener = listener;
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
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        // A holder is made once for each inflated row and reused when the row is recycled, so
        // every bind must reset each view's text, colour, visibility and listener.
        Viewholder viewholder;
        if (convertview == null)
        {
            viewholder = new Viewholder();
            convertview = LayoutInflater.from(context).inflate(R.layout.fragment_exam_listview_item,null);
            viewholder.classname = (TextView) convertview.findViewById(R.id.fragment_exam_listview_item_classname);
            viewholder.img = (RoundAngleImageView) convertview.findViewById(R.id.fragment_exam_listview_item_imageview);
            viewholder.MoniTest = (TextView) convertview.findViewById(R.id.fragment_exam_listview_item_testExam);
            viewholder.afterclass_exam = (TextView) convertview.findViewById(R.id.fragment_exam_listview_ttem_afterExam);
            viewholder.startexam = (Button) convertview.findViewById(R.id.fragment_exam_listview_item_startExam);
            viewholder.fragmentclass = (LinearLayout) convertview.findViewById(R.id.fragment_exam_listview_item_class);
            viewholder.download_zs = (TextView) convertview.findViewById(R.id.download_zs);
            convertview.setTag(viewholder);
        }else {
            viewholder = (Viewholder) convertview.getTag();
        }
        
        viewholder.MoniTest.setText(data.get(position).Max_score);
        viewholder.afterclass_exam.setText(data.get(position).after_class_exam);
        viewholder.classname.setText(data.get(position).classname);

        // Picasso rejects an empty path, so a missing image URL is replaced in the item itself
        // with a non-empty string. When a load fails, default_class is shown.
        if (data.get(position).class_img==null || data.get(position).class_img.isEmpty()){
            data.get(position).class_img="s";
        }

        Picasso.with(context).load(data.get(position).class_img).error(R.drawable.default_class).into(viewholder.img);

        // A recycled row may come green from a passed class, so the layout's colour is set back.
        if (data.get(position).after_class_exam_status){
            viewholder.afterclass_exam.setTextColor(Color.GREEN);
        }else{
            viewholder.afterclass_exam.setTextColor(Color.parseColor("#333333"));
        }
        if (data.get(position).Max_score_status){
            viewholder.MoniTest.setTextColor(Color.GREEN);
        }else{
            viewholder.MoniTest.setTextColor(Color.parseColor("#333333"));
        }
        // Listeners are replaced on each bind so that a recycled row acts on its current item, not
        // the one it first showed.
        viewholder.fragmentclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,Exam_Class_Courses_Activity.class);
                intent.putExtra("classname",data.get(position).classname);
                intent.putExtra(BaseAdversice.classid,data.get(position).classid);
                // commit writes the preference synchronously, so the examtype is stored before the
                // next activity starts and reads it.
                context.getSharedPreferences(BaseAdversice.user,context.MODE_PRIVATE).edit().putInt(BaseAdversice.examtype,data.get(position).examtype).commit();
                context.startActivity(intent);
            }
        });

        viewholder.download_zs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The certificate is offered only when Max_score_status is true, the same flag
                    // that colours the score green. Otherwise a toast says the course is not yet
                    // finished.
                    if (data.get(position).Max_score_status){
                        Intent intent = new Intent(context,DownLoad_Certification.class);
                        intent.putExtra(BaseAdversice.classid,data.get(position).classid);
                        context.startActivity(intent);
                    }else{
                        Toast.makeText(context,"当前暂未完成课程，不可以打印证书",Toast.LENGTH_SHORT).show();
                    }
            }
        });

        // Types 0, 2, 3 and 5 hide the button but keep its space. Types 1, 4 and 6 show it and
        // request a test with BaseAdversice.MoniTest. Any other examtype leaves the button's
        // visibility and listener as they were.
        switch (data.get(position).examtype){
            case 0:
            case 3:
            case 2:
            case 5:
                viewholder.startexam.setVisibility(View.INVISIBLE);
                break;
            case 1:
            case 4:
            case 6:
                viewholder.startexam.setVisibility(View.VISIBLE);
                // A tap sends the BaseAdversice.MoniTest request code with this row's classid to
                // the listener.
                viewholder.startexam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.RequestMoniTest(BaseAdversice.MoniTest,data.get(position).classid);
                    }
                });
                break;
            default:
                break;
        }
        return convertview;
    }

    /**
     * Cached child views for one row, kept as the row view's tag.
     */
    private class Viewholder {
        TextView classname;
        TextView download_zs;
        TextView MoniTest;
        TextView afterclass_exam;
        Button   startexam;
        LinearLayout fragmentclass;
        RoundAngleImageView img;
    }
}
