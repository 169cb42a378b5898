/*
 * Shows the logged-in user's class exams in a pull-to-refresh list with a header of total,
 * finished and unfinished counts. onCreateView builds the view once and reads the login flag from
 * SharedPreferences; getData then posts the user id, parses the reply and fills the header, the
 * adapter and the refresh gating. When the adapter reports a mock-test request, initAdapter's
 * callback posts a second request for a paper and opens TestActivity with the returned paper id.
 * The fields userid, username, preferences, data and data10 are shared between these steps, so
 * preferences must be set before any load runs.
 */
package com.ralrebex.user.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.user.Adapter.Fragment_exam_class_Adapter;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.Bean.Data10.Data10_Sjinfos;
import com.ralrebex.user.Bean.Data7.Data7_User_Class_Exam;
import com.ralrebex.user.Bean.Data7.Data7_User_Classs_Exam;
import com.ralrebex.user.Interfaces.In_RequestMoniTest;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;
import com.ralrebex.user.yidiankai.Login_Activity;
import com.ralrebex.user.yidiankai.R;
import com.ralrebex.user.yidiankai.TestActivity;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 功能:考试列表
 */
public class ExamFragment extends BaseFragment {
    /**
     * Cached root view; because onCreateView only inflates while this is null, later calls return
     * the same view with its list, header and adapter intact.
     */
    private View view;
    private ListView listView;  //listview
    private SwipeRefreshLayout refreshLayout;//下拉刷新
    private EmptyLayout emptyLayout;//空布局
    private int userid=0;   //用户id
    private boolean islogin=false;
    private SharedPreferences preferences;  //本地存取用户信息
    //总数，已完成，未完成
    private TextView total,hasFinish,nofinish;
    private Data7_User_Classs_Exam data;    //集合实体类
    private String username;
    public static ExamFragment newInstance() {
        return new ExamFragment();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, wiring and the first load happen only on the first onCreateView call;
        // recreated views reuse this one.
        if(view==null){
            view=inflater.inflate(R.layout.fragment_exam,null);
            initView();
            // preferences is assigned after initView, which is fine only because initView's
            // listeners read it later, on user actions.
            preferences = getActivity().getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE);
            islogin=preferences.getBoolean(BaseAdversice.islogin,false);
            if(islogin){
                getData();
            }else {
                emptyLayout.showLogin(BaseAdversice.login);
            }
        }

        return view;
    }
    private void getData() {
        emptyLayout.showLoading("正在加载中...");
        // Missing stored values fall back to id 0 and an empty user name, which are still sent to
        // the server.
        userid=preferences.getInt(BaseAdversice.userid,0);
        username=preferences.getString(BaseAdversice.username,"");
        // The retry button reaches here without re-reading the login flag, so this check uses the
        // value from the last creation or refresh.
        if(!islogin){
            emptyLayout.showLogin(BaseAdversice.login);
        }else{
            ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
            RequestBody requestBody = new FormBody.Builder().add(BaseAdversice.userid, userid + "")
                    .build();
            // Every outcome of the request ends in an emptyLayout state: success, empty with a
            // message, or error.
            zxxOkhttpClient.sendOkHttpRequest("http://www.learning-portal.example/Course/XyAppWs.asmx/In7_GetUserClassTest", requestBody, new Interface() {
                @Override
                public void Susccess(String ResponseText) {
                    try {
                        // A parse exception is treated the same as a null result, so both show the
                        // response-error text.
                        data = Utility.data7_GetUserClassExams(ResponseText);
                    }catch (Exception e){
                        data=null;
                    }
                    if (data==null){
                        emptyLayout.showEmpty(BaseAdversice.responseError);
                    }else {
                        // Only retCode 1 counts as success; any other code shows the server's msg
                        // in the empty layout.
                        if(data.retCode==1){
                            emptyLayout.showSuccess();
                            updateHeaderView(data);
                            initAdapter(data.data7);
                            // The scroll listener is installed on each successful load, replacing
                            // the previous one.
                            changeListviewRefresh();
                        }else {
                            emptyLayout.showEmpty(data.msg);
                        }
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
    }
    private void changeListviewRefresh(){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the list sits exactly at its top: first
                // visible position 0 and the first child's top at 0; scrolled even one pixel, the
                // swipe is disabled so it does not fight list scrolling.
                boolean enable = false;
                if(listView != null && listView.getChildCount() > 0){
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // With no child views, enable stays false and refreshing is disabled.
                refreshLayout.setEnabled(enable);
            }
        });
    }
    //更新头部View的数据
    private void updateHeaderView(Data7_User_Classs_Exam data) {
        // Appending an empty string turns each count into text; setText with a bare int would be
        // read as a resource id.
        total.setText(data.totalcount+"");
        hasFinish.setText(data.finishcount+"");
        nofinish.setText(data.nofinishcount+"");
        // The colour is only ever set to red, never reset, so the unfinished count stays red on
        // this view after a later load with zero.
        if(data.nofinishcount!=0){
            nofinish.setTextColor(Color.RED);
        }
    }
    //初始化头部view
    private void addHeaderView() {
        View header = LayoutInflater.from(context).inflate(R.layout.fragment_exam_listview_header, null);
        total=(TextView)header.findViewById(R.id.fragment_exam_listview_header_totalCount);
        hasFinish=(TextView)header.findViewById(R.id.fragment_exam_listview_header_hasFinished);
        nofinish=(TextView)header.findViewById(R.id.fragment_exam_listview_header_noFinish);
        // The header is added in initView, before any setAdapter call, so it appears as position 0
        // of the list.
        listView.addHeaderView(header);
    }

    //初始化adapter
    private void initAdapter(List<Data7_User_Class_Exam> data7) {
        // Each successful load builds a new adapter from the parsed exam list.
        Fragment_exam_class_Adapter adapter = new Fragment_exam_class_Adapter(data7, context);
        listView.setAdapter(adapter);
        //设置接口进行回调数据
        adapter.setListener(new In_RequestMoniTest() {
            @Override
            public void RequestMoniTest(int MoniTest,final int classid) {
                // A dialog is shown for the request and each of the four callbacks cancels it.
                showDialog();
                //开启网络访问
                ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
                // Course and period ids are always sent as 0; typeid carries the value the adapter
                // passed in as MoniTest.
                RequestBody requestBody = new FormBody.Builder().add(BaseAdversice.classid, classid + "")
                        .add(BaseAdversice.courseid, 0 + "")
                        .add(BaseAdversice.periodid, 0 + "")
                        .add(BaseAdversice.userid, userid + "")
                        .add(BaseAdversice.typeid, MoniTest + "")
                        .add(BaseAdversice.username, username + "")
                        .build();
                zxxOkhttpClient.sendOkHttpRequest("http://www.learning-portal.example/Course/XyAppWs.asmx/In10_GetUserSjPaper", requestBody, new Interface() {
                    @Override
                    public void Susccess(String ResponseText) {
                        //关闭对话框
                        cancelDialog();
                        try {
                            data10 = Utility.Data10_GetUserTestSj(ResponseText);
                        }catch (Exception e){
                            data10=null;
                        }
                        if(data10==null){
                            Toast.makeText(context,"解析错误",Toast.LENGTH_SHORT).show();
                        }else {
                            // retCode 2 opens TestActivity; its typeid extra is the constant
                            // BaseAdversice.MoniTest, and classid comes from the callback
                            // argument.
                            if (data10.retCode == 2) {
                                Intent intent = new Intent(context, TestActivity.class);
                                intent.putExtra(BaseAdversice.typeid, BaseAdversice.MoniTest);
                                intent.putExtra(BaseAdversice.classid, classid);
                                intent.putExtra(BaseAdversice.examid, data10.sjid);
                                context.startActivity(intent);
                            } else if (data10.retCode == 3) {
                                Toast.makeText(context, data10.msg, Toast.LENGTH_SHORT).show();
                            } else{
                                Toast.makeText(context, data10.msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    @Override
                    public void Error() {
                        cancelDialog();
                        Toast.makeText(context,BaseAdversice.error,Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void TimeOut() {
                        cancelDialog();
                        Toast.makeText(context,BaseAdversice.time_out,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void AddressError() {
                        cancelDialog();
                        Toast.makeText(context,BaseAdversice.addressError,Toast.LENGTH_SHORT).show();                    }
                });
            }
        });
        // Redraws the list after the adapter is attached.
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs before preferences is assigned; it only finds views and registers listeners that read
     * preferences later.
     */
    private void initView() {
        emptyLayout=(EmptyLayout)view.findViewById(R.id.exam_class_emptyLayout);
        refreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_exam_class);
        listView = (ListView)view.findViewById(R.id.activity_exam_class_listview);
        addHeaderView();
        emptyLayout.bindView(listView);
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        //设置下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped at once; loading progress is shown through
                // emptyLayout instead.
                refreshLayout.setRefreshing(false);
                // Re-reading the flag lets a login made after this fragment was created take
                // effect on refresh.
                islogin=preferences.getBoolean(BaseAdversice.islogin,false);
                if(islogin){
                    getData();
                }else {
                    emptyLayout.showLogin(BaseAdversice.login);
                }
            }
        });
        //设置点击登录按钮后跳转登录界面
        emptyLayout.setOnLoginClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Login_Activity.class));
            }
        });
    }

    /**
     * Latest paper response; each mock-test request overwrites it.
     */
    private Data10_Sjinfos data10;   //实体类

}
