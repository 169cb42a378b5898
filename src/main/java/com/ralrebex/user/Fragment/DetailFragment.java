/*
 * Shows one course's detail screen. The host passes a course id in the arguments bundle and the
 * view is inflated; once the activity is created, the widgets are looked up and a form POST asks
 * the server for that course. The reply is parsed into a Data16_GetKc_xiangqing. A retCode of 1
 * fills the name, brief, teacher, price, period count and picture, while every other outcome
 * leaves the EmptyLayout showing an error message. initView must run before getData because the
 * request handlers write straight into the widget fields it assigns.
 */
package com.ralrebex.user.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.Bean.old_database.Data16_GetKc_xiangqing;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;
import com.ralrebex.user.yidiankai.R;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 课程详情
 */

public class DetailFragment extends BaseFragment {
    private LinearLayout ll;
    private EmptyLayout emptyLayout;
   private TextView coursename;
   private TextView coursebrief;
  private TextView periodnum;
   private TextView courseprice;
   private TextView courseteacher;
  private ImageView course_pic;
    private String courseid;
    private Data16_GetKc_xiangqing data;
    View view;
    /**
     * Uses the caller's bundle as the fragment arguments; it should carry a "courseid" string,
     * since both lifecycle methods read that key and send it unchecked in the request body.
     */
    public static DetailFragment newInstance(Bundle args){
        DetailFragment fragment=new DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the fragment manager, not this call, adds the view
        // to the container; the reference is kept because initView looks widgets up in it later.
        view=inflater.inflate(R.layout.fragment_detail,container,false);
        courseid=getArguments().getString("courseid");
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        courseid=getArguments().getString("courseid");
        initView();

        // Runs after initView so the loading state and the later result have a bound EmptyLayout
        // to appear on.
        getData();
    }

    private void getData() {
        emptyLayout.showLoading("正在请求数据...");
        ZxxOkhttpClient zxxOkhttpClient=new ZxxOkhttpClient();
        RequestBody requestBody=new FormBody.Builder().add(BaseAdversice.courseid,courseid).build();
        zxxOkhttpClient.sendOkHttpRequest("http://www.course-host.example/course/AppXyWS.asmx/GetKc_xiangqing?",requestBody,new Interface(){

            @Override
            public void Susccess(String responseText) {
                // Any parse exception is folded into a null result, so a malformed body takes the
                // same error path as a missing one.
                try {
                    data= Utility.data16_getKc_xiangqing(responseText);
                }catch (Exception e){
                    data=null;
                }
                if(data==null){
                    emptyLayout.showError(BaseAdversice.responseError);
                    return;
                }
                // Only retCode 1 counts as success; any other code shows the server's own msg
                // text.
                if(data.retCode==1){
                    emptyLayout.showSuccess();
                   ShowSuccess(data);
                }else {
                    emptyLayout.showError(data.msg);
                }
            }

            @Override
            public void Error() {
                 emptyLayout.showError(BaseAdversice.error);
            }

            @Override
            public void TimeOut() {
                emptyLayout.showError(BaseAdversice.time_out);
            }

            @Override
            public void AddressError() {
                emptyLayout.showError(BaseAdversice.addressError);
            }
        });

    }

    private void ShowSuccess(Data16_GetKc_xiangqing data) {
        coursename.setText(data.coursename);
        // The brief arrives as HTML markup, so it is rendered into styled text rather than shown
        // raw.
        coursebrief.setText(Html.fromHtml(data.brief));
        courseteacher.setText(data.teacher);
        courseprice.setText(data.price);
        periodnum.setText(data.periodnum);
        // Picasso loads the picture address in data.pic asynchronously into the ImageView, using
        // the context held by BaseFragment.
        Picasso.with(context).load(data.pic).into(course_pic);
        cancelDialog();
    }

    private void initView() {
        emptyLayout= (EmptyLayout) view.findViewById(R.id.fragment_detail_emptylayout);
        coursename= (TextView) view.findViewById(R.id.xiangqing_coursename);
        coursebrief= (TextView) view.findViewById(R.id.xiangqing_coursebrief);
        periodnum= (TextView) view.findViewById(R.id.xiangqing_periodnum);
        courseteacher= (TextView) view.findViewById(R.id.xiangqing_courseTeacher);
        courseprice= (TextView) view.findViewById(R.id.xiangqing_price);
        course_pic= (ImageView) view.findViewById(R.id.xiangqing_pic);
        ll= (LinearLayout) view.findViewById(R.id.fragment_detail_ll);
        // Binding ll lets the EmptyLayout switch between the content layout and its loading or
        // error states.
        emptyLayout.bindView(ll);
    }
}
