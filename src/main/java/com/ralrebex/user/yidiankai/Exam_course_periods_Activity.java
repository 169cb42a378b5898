/*
 * Shows a signed-in user's periods for one class and course as a list, with a header of period
 * counts, and starts after-class tests from the list items. onCreate binds the views and adds the
 * header, then getData reads the class and course ids from the launching Intent and the user from
 * the shared preferences. It posts them to the periods service and, on retCode 1, fills the header
 * and builds the adapter. The adapter's after-class callback posts a second request for test
 * papers, whose reply opens a picker dialog, opens TestActivity directly or shows a message.
 * Pull-to-refresh and the empty layout's button both rerun getData.
 */
package com.ralrebex.user.yidiankai;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrebex.user.Adapter.Activity_exam_course_periods_listview_Adapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data10.Data10_Sjinfos;
import com.ralrebex.user.Bean.Data9.Data9_User_Course_Period_Exam;
import com.ralrebex.user.Bean.Data9.Data9_User_Course_Periods_Exam;
import com.ralrebex.user.Interfaces.In_RequestAfterClassTest;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.ui.Select_period_test;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.MyToast;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Exam_course_periods_Activity extends BaseActivity {
    private String TAG = "Exam_Class_Courses_Activity";

    private EmptyLayout emptyLayout;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Ids taken from the launching Intent, 0 when the extra is missing; they are re-read on every
     * getData call.
     */
    private int classid;
    private int courseid;
    private int userid = 0;
    private String username = null;
    /**
     * Login state as last read in getData. onRefresh chooses between reloading and showing the
     * login prompt from this copy, which changes only when getData runs again.
     */
    private boolean islogin = false;
    //头布局
    private TextView classname, totalcount, finishcount, nofinish;
    /**
     * Last parsed periods reply; set to null when parsing throws, so a malformed body is handled
     * the same as an empty reply.
     */
    private Data9_User_Course_Periods_Exam data;
    private Select_period_test select_period_test;
    /**
     * Last parsed test-paper reply, shared by every after-class request callback, so a later reply
     * overwrites an earlier one.
     */
    private Data10_Sjinfos data10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_course_periods);
        initView();
        getData();
    }

    /**
     * Runs from onCreate, from the empty layout's button and from pull-to-refresh. Each call
     * re-reads the Intent and the preferences, so a login saved elsewhere is picked up on the next
     * call.
     */
    private void getData() {
        emptyLayout.showLoading("正在加载中...");
        emptyLayout.showSuccess();

        Intent intent = getIntent();
        this.classid = intent.getIntExtra(BaseAdversice.classid, 0);
        this.courseid = intent.getIntExtra(BaseAdversice.courseid, 0);

        SharedPreferences sharedPreferences = getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE);
        userid = sharedPreferences.getInt(BaseAdversice.userid, 0);
        username = sharedPreferences.getString(BaseAdversice.username, "");
        islogin = sharedPreferences.getBoolean(BaseAdversice.islogin, false);

        // Without a saved login no request is sent, and the empty layout shows its login prompt;
        // clicking it opens Login_Activity.
        if (!islogin) {
            emptyLayout.showLogin("您暂未登录，点击登录");
            return;
        }
        // Every form value is sent as a string; for example, classid 12 becomes "12".
        ZxxOkhttpClient client = new ZxxOkhttpClient();
        RequestBody body = new FormBody.Builder()
                .add(BaseAdversice.username, username + "")
                .add(BaseAdversice.classid, classid + "")
                .add(BaseAdversice.courseid, courseid + "")
                .build();
        client.sendOkHttpRequest("http://www.course-service.example/Course/XyAppWs.asmx/In9_GetUserCourse_Periods_Exam", body, new Interface() {
            @Override
            public void Susccess(String responseText) {
                try {
                    data = Utility.data9_GetUserCoursePeriodsExams(responseText);
                } catch (Exception e) {
                    data = null;
                }
                // There are three outcomes: a null or unparseable reply shows the response-error
                // text, retCode 1 fills the header and list, and any other code shows the server's
                // msg.
                if (data == null) {
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                } else {
                    if (data.retCode == 1) {
                        emptyLayout.showSuccess();
                        updateHeaderView(data);
                        initAdapter(data.data9);
                    } else {
                        emptyLayout.showError(data.msg);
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

    /**
     * Fills the header TextViews created in addHeaderview by turning the counts into text with +
     * "". The unfinished count turns red only when it is above 0.
     */
    private void updateHeaderView(Data9_User_Course_Periods_Exam data) {
        classname.setText(data.coursename);

        totalcount.setText(data.totalPeriods + "");
        finishcount.setText(data.finishPeroids + "");
        nofinish.setText(data.nofinishPeriods + "");
        if (data.nofinishPeriods > 0) {
            nofinish.setTextColor(Color.RED);
        }
    }

    /**
     * A new adapter is built on each successful load. It receives the exam type saved under
     * examtype in the user preferences (0 if absent) and the current class and course ids. The
     * scroll listener and the after-class listener are attached each time.
     */
    private void initAdapter(List<Data9_User_Course_Period_Exam> data) {
        int examtype = getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE).getInt(BaseAdversice.examtype, 0);
        Activity_exam_course_periods_listview_Adapter adapter = new Activity_exam_course_periods_listview_Adapter(
                data, context, classid, courseid, examtype);
        listView.setAdapter(adapter);
        changeListviewRefresh();
        adapter.setOnAfterClassListener(new In_RequestAfterClassTest() {
            @Override
            public void RequestAfterClassTest(int AfterClassTest, final int classid, final int courseid, final int periodid) {
                showDialog();
                ZxxOkhttpClient client = new ZxxOkhttpClient();
                RequestBody body = new FormBody.Builder()
                        .add(BaseAdversice.classid, classid + "")
                        .add(BaseAdversice.courseid, courseid + "")
                        .add(BaseAdversice.periodid, periodid + "")
                        .add(BaseAdversice.userid, userid + "")
                        .add(BaseAdversice.typeid, AfterClassTest + "")
                        .add(BaseAdversice.username, username + "")
                        .build();
                client.sendOkHttpRequest("http://www.course-service.example/Course/XyAppWs.asmx/In10_GetUserSjPaper", body, new Interface() {
                    @Override
                    public void Susccess(String responseText) {
                        cancelDialog();
                        try {
                            data10 = Utility.Data10_GetUserTestSj(responseText);
                        } catch (Exception e) {
                            data10 = null;
                        }
                        if (data10 == null) {
                            noData_Dialog(BaseAdversice.responseError);
                        } else {
                            // retCode 1 lists data10.data10 in a picker dialog, and the tapped
                            // position is sent as examid. retCode 2 opens TestActivity at once
                            // with data10.sjid as examid. Any other code shows msg.
                            if (data10.retCode == 1) {
                                select_period_test = new Select_period_test(context,
                                        data10.data10, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The row index is sent as examid, so tapping the first
                                        // paper sends 0. select_period_test is read from the
                                        // field, which is assigned before any tap can happen, and
                                        // the dialog closes after TestActivity starts.
                                        MyToast.showToast(context, "" + position);
                                        Intent intent = new Intent(context, TestActivity.class);
                                        intent.putExtra(BaseAdversice.typeid, BaseAdversice.After_classtest);
                                        intent.putExtra(BaseAdversice.courseid, courseid);
                                        intent.putExtra(BaseAdversice.classid, classid);
                                        intent.putExtra(BaseAdversice.periodid, periodid);
                                        intent.putExtra(BaseAdversice.examid, position);
                                        context.startActivity(intent);
                                        select_period_test.dismiss();
                                    }
                                });
                                select_period_test.show();
                            } else if (data10.retCode == 2) {
                                //跳转
                                Intent intent = new Intent(context, TestActivity.class);
                                intent.putExtra(BaseAdversice.typeid, BaseAdversice.After_classtest);
                                intent.putExtra(BaseAdversice.courseid, courseid);
                                intent.putExtra(BaseAdversice.classid, classid);
                                intent.putExtra(BaseAdversice.periodid, periodid);
                                intent.putExtra(BaseAdversice.examid, data10.sjid);
                                context.startActivity(intent);
                            } else {
                                noData_Dialog(data10.msg);
                            }
                        }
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

    /**
     * Lets the SwipeRefreshLayout start only when the list sits at its very top, so dragging down
     * in the middle of the list scrolls it instead of refreshing.
     */
    private void changeListviewRefresh() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // With no child views, refresh stays disabled. For example, if the first position
                // is visible but its top is at -30 px, refresh stays off until that row is fully
                // shown.
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * Inflates the counts header and keeps its four TextViews in fields for updateHeaderView. The
     * header becomes the list's first row, so ListView positions count it as 0.
     */
    private void addHeaderview() {
        View headerview = LayoutInflater.from(context).inflate(R.layout.activity_exam_course_periods_listview_header, null);
        classname = (TextView) headerview.findViewById(R.id.activity_exam_course_periods_listview_header_classname);
        totalcount = (TextView) headerview.findViewById(R.id.activity_exam_course_periods_listview_header_totalcount);
        finishcount = (TextView) headerview.findViewById(R.id.activity_exam_course_periods_listview_header_finish);
        nofinish = (TextView) headerview.findViewById(R.id.activity_exam_course_periods_listview_header_nofinish);
        listView.addHeaderView(headerview);
    }

    /**
     * Must run before getData, because it creates emptyLayout, the list and the header that
     * getData and its callbacks use. The header is added here, before any adapter is set.
     */
    private void initView() {
        emptyLayout = (EmptyLayout) findViewById(R.id.exam_course_periods_emptyLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_exam_course_periods);
        listView = (ListView) findViewById(R.id.activity_exam_course_periods_listview);
        addHeaderview();

        emptyLayout.bindView(listView);
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once instead of when the reload finishes.
                refreshLayout.setRefreshing(false);
                if (islogin) {
                    getData();
                } else {
                    emptyLayout.showLogin(BaseAdversice.login);
                }
            }
        });
        // Opening the login screen also finishes this activity; after a successful login the user
        // arrives through MainActivity, which Login_Activity starts.
        emptyLayout.setOnLoginClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Login_Activity.class));
                finish();
            }
        });
    }
}
