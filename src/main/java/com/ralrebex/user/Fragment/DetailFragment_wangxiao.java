/*
 * Shows an online school's detail page. An integer id read from the arguments under "courseid" is
 * posted as form field "school_id", and the reply is parsed into a Data23_GetWxDetailInfo. On
 * retCode 1 the handler fills the school name, intro, address, view count and picture. Every
 * failure, whether a parse error, network error, timeout, bad address or a non-1 code, ends in the
 * EmptyLayout's empty state with a message. initView must run before getData so the callback has
 * the widgets and the bound EmptyLayout.
 */
package com.ralrebex.user.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.Bean.old_database.Data23_GetWxDetailInfo;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;
import com.ralrebex.user.yidiankai.R;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 网校
 */

public class DetailFragment_wangxiao extends BaseFragment {
    View view;
    private LinearLayout linearLayout;
    private ImageView wangxiao_pic;
    private TextView wangxiao_name;
    private TextView wangxiao_courses;
    private TextView wangxiao_address;
    private TextView wangxiao_hits;
    private TextView wangxiao_brief;
    private int courseid;
    private EmptyLayout emptyLayout;
    private Data23_GetWxDetailInfo data23;
    /**
     * Creates the fragment with a new Bundle as its arguments; both lifecycle methods read
     * "courseid" from that Bundle with getInt and a default of 0.
     */
    public static DetailFragment_wangxiao newInstance(){
        Bundle bundle=new Bundle();
        DetailFragment_wangxiao fragment=new DetailFragment_wangxiao();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.layout_wangxiao,container,false);
        // getInt returns the supplied default of 0 when the key is absent or holds a non-int
        // value, so courseid always has a number.
        courseid=getArguments().getInt("courseid",0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        courseid=getArguments().getInt("courseid",0);
        initView();
        getData();
    }

    private void getData() {
        emptyLayout.showLoading("正在请求数据，请稍等...");
        // The int id is turned into a string by concatenation with "" because form fields take
        // string values; for example 12 becomes "12".
        RequestBody requestBody=new FormBody.Builder().add("school_id",""+courseid).build();
        ZxxOkhttpClient zxxOkhttpClient=new ZxxOkhttpClient();
        zxxOkhttpClient.sendOkHttpRequest("http://www.course-host.example/course/AppXyWS.asmx/GetWxDetailInfo?", requestBody, new Interface() {
            @Override
            public void Susccess(String responseText) {
                try {
                    // Any parse exception becomes null, so it shows the same responseError message
                    // as an empty result.
                    data23=Utility.data23_GetWxDetailInfo(responseText);
                }catch (Exception e){
                    data23=null;
                }
                if(data23==null){
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                }else {
                    // retCode 1 marks success; otherwise the server's msg is shown in the empty
                    // state.
                    if(data23.retCode==1){
                        emptyLayout.showSuccess();
                        wangxiao_name.setText(data23.Wx_name);
                        wangxiao_courses.setText("共4门课程");
                        wangxiao_brief.setText(data23.Wx_intro);
                        wangxiao_address.setText(data23.Wx_address);
                        // The view count is wrapped in a label; for example a Wx_lookcount of 35
                        // gives "共浏览：35次".
                        wangxiao_hits.setText("共浏览："+data23.Wx_lookcount+"次");
                        // Picasso fetches Wx_pic asynchronously into the ImageView using the
                        // context held by BaseFragment.
                        Picasso.with(context).load(data23.Wx_pic).into(wangxiao_pic);
                    }else {
                        emptyLayout.showEmpty(data23.msg);
                    }
                }
            }

            @Override
            public void Error() {
            // Network errors, timeouts and bad addresses each show their own BaseAdversice
            // message, all through the empty state rather than an error state.
            emptyLayout.showEmpty(BaseAdversice.error);
            }

            @Override
            public void TimeOut() {
                emptyLayout.showEmpty(BaseAdversice.time_out);
            }

            @Override
            public void AddressError() {
            emptyLayout.showEmpty(BaseAdversice.addressError);
            }
        });
    }

    private void initView() {
        emptyLayout=(EmptyLayout)view.findViewById(R.id.wangxiao_detail_emptyLayout);
        linearLayout= (LinearLayout) view.findViewById(R.id.wangxiao_detail_ll);
        wangxiao_name= (TextView) view.findViewById(R.id.wangxiao_name);
        wangxiao_courses= (TextView)view. findViewById(R.id.wangxiao_courses);
        wangxiao_hits= (TextView) view.findViewById(R.id.wangxiao_hits);
        wangxiao_brief= (TextView) view.findViewById(R.id.wangxiao_brief);
        wangxiao_address= (TextView) view.findViewById(R.id.wangxiao_address);
         wangxiao_pic= (ImageView) view.findViewById(R.id.wangxiao_pic);
        // Binding the content layout lets the EmptyLayout keep it hidden behind the loading or
        // empty state until showSuccess is called.
        emptyLayout.bindView(linearLayout);
    }

}
