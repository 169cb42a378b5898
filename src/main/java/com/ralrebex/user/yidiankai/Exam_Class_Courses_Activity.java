/*
 * Shows one class's courses to a signed-in user, with a header of totals, and starts an ordered
 * test when a course is tapped. onCreate builds the views and then calls getData. getData reads
 * the class id and name from the launching intent and the user fields from the preferences file,
 * posts them, and passes the parsed reply to the header and a new list adapter. The adapter's
 * click callback posts a second request for a paper and opens TestActivity with the returned paper
 * id. EmptyLayout shows the loading, empty, error and login states, and pull-to-refresh, retry and
 * login taps all rerun getData.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrebex.user.Adapter.Activity_exam_class_courses_listview_Adapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data10.Data10_Sjinfos;
import com.ralrebex.user.Bean.Data8.Data8_Class_Courses;
import com.ralrebex.user.Bean.Data8.Data8_Class_course;
import com.ralrebex.user.Interfaces.In_RequestOrderTest;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Exam_Class_Courses_Activity extends BaseActivity {

    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private EmptyLayout emptyLayout;
    private String TAG = "Exam_Class_Courses_Activity";
    /**
     * Both values are reassigned on every getData call, and 0 is the fallback when the intent
     * extra or stored preference is absent.
     */
    private int classid, userid = 0;
    private String Sclassname,username;
    private boolean islogin = false;
    private TextView classname,totalcount,finishcount,nofinish;

    /**
     * Holds the latest course-list reply, replaced on each load.
     */
    private Data8_Class_Courses data;
    /**
     * Holds the paper reply for the most recent course tap, overwritten by each request.
     */
    private Data10_Sjinfos data10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_class_courses);
        initView();
        getData();
    }

    /**
     * The intent and preferences are reread on every call, so a retry after logging in picks up
     * the stored user. The loading state is shown before the login check, so a logged-out user
     * sees it replaced at once by the login prompt.
     */
    private void getData() {
        emptyLayout.showLoading("正在加载中...");
        Intent intent = getIntent();
        classid = intent.getIntExtra(BaseAdversice.classid, 0);
        Sclassname = intent.getStringExtra("classname");
        SharedPreferences preferences = getSharedPreferences(BaseAdversice.user, MODE_PRIVATE);
        userid = preferences.getInt(BaseAdversice.userid, 0);
        username = preferences.getString(BaseAdversice.username,"");
        islogin = preferences.getBoolean(BaseAdversice.islogin, false);
        // When the stored flag is false, no request is sent and the layout switches to a login
        // prompt whose click handler is set in initView.
        if (!islogin) {
            emptyLayout.showLogin("您暂未登录，点击登录");
            return;
        }
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add(BaseAdversice.username, "" + username)
                .add(BaseAdversice.classid, "" + classid)
                .build();
        zxxOkhttpClient.sendOkHttpRequest("http://www.exam-service.example/Course/XyAppWs.asmx/In8_GetUserClass_CourseTests", requestBody, new Interface() {
            @Override
            public void Susccess(String string) {
                // Any parse exception is folded into null, so a malformed reply shows the same
                // response-error message as a parse that returns nothing.
                try {
                    data = Utility.data8_GetUserClassCourseExams(string);
                } catch (Exception e) {
                    data = null;
                }
                if (data == null) {
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                    return;
                }
                // retCode 1 shows the header and list, -2 shows the "no courses" empty state, and
                // any other code shows the server's msg as an error.
                if (data.retCode == 1) {
                    emptyLayout.showSuccess();
                    updateHeaderView(data);
                    initAdapter(data.data8);
                } else if (data.retCode == -2) {
                    emptyLayout.showEmpty("当前暂无课程");
                } else
                    emptyLayout.showError(data.msg);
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

    /**
     * The class name comes from the intent extra, not the reply. Only the counts come from the
     * server, and the unfinished count turns red when it is above zero, for example 3.
     */
    private void updateHeaderView(Data8_Class_Courses data) {
        classname.setText(Sclassname);
        totalcount.setText(""+data.totalcount);
        finishcount.setText(""+data.finishcount);
        nofinish.setText(""+data.nofinishcount);
        if (data.nofinishcount>0){
            nofinish.setTextColor(Color.RED);
        }
    }

    private void initAdapter(List<Data8_Class_course> list) {
        // The exam type defaults to 0 when it is not stored. A new adapter is built on every
        // successful load and replaces the previous one.
        int examype = getSharedPreferences(BaseAdversice.user, MODE_PRIVATE).getInt(BaseAdversice.examtype, 0);
        Activity_exam_class_courses_listview_Adapter adapter = new
                Activity_exam_class_courses_listview_Adapter(list, context,classid,examype);
        listView.setAdapter(adapter);
        // The scroll listener is attached again each time an adapter is set, replacing the
        // previous listener.
        changeListviewRefresh();
        adapter.setClickListener(new In_RequestOrderTest() {
            @Override
            public void RequestOrderTest(int orderTest, final int classid, final int courseid) {
                // Every callback below cancels this progress dialog before it handles the outcome.
                showDialog();
                ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
                RequestBody requestBody = new FormBody.Builder()
                        .add(BaseAdversice.classid, "" + classid)
                        .add(BaseAdversice.courseid, "" + courseid)
                        .add(BaseAdversice.periodid, "0")
                        .add(BaseAdversice.userid, "" + userid)
                        .add(BaseAdversice.typeid, "" + orderTest)
                        .add(BaseAdversice.username, "" + username)
                        .build();
                zxxOkhttpClient.sendOkHttpRequest("http://www.exam-service.example/Course/XyAppWs.asmx/In10_GetUserSjPaper", requestBody, new Interface() {
                    @Override
                    public void Susccess(String string) {
                        cancelDialog();
                        try {
                            data10 = Utility.Data10_GetUserTestSj(string);
                        } catch (Exception e) {
                            data10 = null;
                        }
                        // A failed parse here switches the whole screen to the empty state, while
                        // network failures below only show a dialog.
                        if (data10 == null) {
                            emptyLayout.showEmpty(BaseAdversice.responseError);
                            return;
                        }
                        // retCode 1 takes the paper id from the first element of the reply's list,
                        // and retCode 2 takes it from the top-level sjid. Both open TestActivity
                        // with the OrderTest type, whatever orderTest value was passed in.
                        if (data10.retCode == 1) {
                            Intent intent = new Intent(context, TestActivity.class);
                            intent.putExtra(BaseAdversice.typeid, BaseAdversice.OrderTest);
                            intent.putExtra(BaseAdversice.courseid, courseid);
                            intent.putExtra(BaseAdversice.classid, classid);
                            intent.putExtra(BaseAdversice.examid, data10.data10.get(0).sjid);
                            context.startActivity(intent);
                        } else if (data10.retCode == 2) {
                            Intent intent = new Intent(context, TestActivity.class);
                            intent.putExtra(BaseAdversice.typeid, BaseAdversice.OrderTest);
                            intent.putExtra(BaseAdversice.courseid, courseid);
                            intent.putExtra(BaseAdversice.classid, classid);
                            intent.putExtra(BaseAdversice.examid, data10.sjid);
                            context.startActivity(intent);
                        } else if (data10.retCode == 3) {
                            noData_Dialog(data10.msg);
                        } else
                            noData_Dialog(data10.msg);
                    }

                    @Override
                    public void Error() {
                        cancelDialog();
                        noData_Dialog(BaseAdversice.error);
                    }

                    @Override
                    public void TimeOut() {
                        cancelDialog();
                        noData_Dialog(BaseAdversice.time_out);
                    }

                    @Override
                    public void AddressError() {
                        cancelDialog();
                        noData_Dialog(BaseAdversice.addressError);
                    }
                });
            }
        });
        adapter.notifyDataSetChanged();
    }

    // Pull-to-refresh is only enabled while the list is scrolled to the very top
    private void changeListviewRefresh() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh stays disabled while the list has no children. Child 0 is the topmost
                // visible view, which is the header at the top of the list. For example, a top of
                // 0 at position 0 enables refresh, and after scrolling 10px the top is -10, which
                // disables it.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * This must run before bindView and before any updateHeaderView call, because the header
     * TextViews are null until they are found here.
     */
    private void addHeaderview() {
        View headerview = LayoutInflater.from(context)
                .inflate(R.layout.activity_exam_class_courses_listview_header, null);
        classname = (TextView) headerview.findViewById(R.id.activity_exam_class_courses_listview_header_classname);
        totalcount = (TextView) headerview.findViewById(R.id.activity_exam_class_courses_listview_header_totalcount);
        finishcount = (TextView) headerview.findViewById(R.id.activity_exam_class_courses_listview_header_finish);
        nofinish = (TextView) headerview.findViewById(R.id.activity_exam_class_courses_listview_header_nofinish);
        // The header is added before any adapter is set, and it stays fixed above the rows across
        // reloads.
        listView.addHeaderView(headerview);
    }
    private void initView() {
        emptyLayout = (EmptyLayout) findViewById(R.id.exam_class_emptyLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_exam_class);
        listView = (ListView) findViewById(R.id.activity_exam_class_courses_listview);
        addHeaderview();
        emptyLayout.bindView(listView);
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reruns the full load, including the login check.
                getData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and the EmptyLayout loading state shows
                // progress instead.
                refreshLayout.setRefreshing(false);
                getData();
            }
        });
        emptyLayout.setOnLoginClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login_Activity is started and getData runs immediately without waiting for its
                // result. Because getData rereads the login flag from preferences, the outcome
                // depends on what is stored at that moment and not on this assignment.
                startActivity(new Intent(context, Login_Activity.class));
                islogin = true;
                getData();
            }
        });
    }
}
