/*
 * Lists the periods of one course and plays each period's video, reporting watch time to a course
 * service as the video plays. Class and course ids come from the launching Intent and the user
 * name, id and exam type from the "user" preferences; together they drive the request for the
 * period list that fills the RecyclerView. Tapping a period fetches the user's saved record for
 * it, resumes the video at the recorded second and starts a one-second Timer. Each tick is posted
 * to videoHandler, which calls updateProgress to send the watched seconds. A separate button,
 * shown only for some exam types, fetches an after-class paper and opens TestActivity.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.user.Adapter.Activity_study_course_periods_RecyclerView_Adapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data10.Data10_Sjinfos;
import com.ralrebex.user.Bean.Data4.Data4_Resources;
import com.ralrebex.user.Bean.Data5.Data5_resources;
import com.ralrebex.user.Bean.Data6.Data6_resources;
import com.ralrebex.user.Bean.MyVideoPlayerData;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.MyVideoplayer.CommmonVideoview;
import com.ralrebex.user.ui.Select_period_test;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.MyLog;
import com.ralrebex.user.utils.MyToast;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Study_Course_Periods_Activity extends BaseActivity {

    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private LinearLayout linearLayout;
    private Activity_study_course_periods_RecyclerView_Adapter adapter;
    private String username;
    /**
     * reserve_time is the minimum number of newly watched seconds that must build up before a
     * progress report is sent.
     */
    private int userid, classid, courseid, reserve_time = 20, examtype;
    private Data4_Resources data;
    private Data5_resources data5;
    private Data6_resources data6;
    private Data10_Sjinfos data10;
    private CommmonVideoview videoView;
    /**
     * duration_total is the period length in seconds, old_position is the last playback second
     * already counted, and positionid is the list index of the selected period.
     */
    private int duration_total, old_position, positionid, addtime_second, periodid;
    private TextView nowplaying;
    private Timer timer;
    private Button startAfterClassExam;
    private Boolean isAfterclassExam;


    private Select_period_test select_period_test;
    private static final int UPDATE_Position = 1;
    /**
     * Built on the main thread, so Timer ticks arriving from the Timer's own background thread are
     * moved here before videoView is touched.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_Position:
                    MyLog.D("MMMMs", "当前的位置：" + videoView.getCurrentPosition() + "培训班id:" + classid + "课程id:" + courseid + "章节id:" + periodid + "用户id:" + userid + "用户名:" + username);
                    // Seconds watched since the last counted position, e.g. playback at 125000 ms
                    // with old_position 100 gives 25.
                    int addtime = videoView.getCurrentPosition() / 1000 - old_position;
                    // Reports when at least reserve_time seconds have built up, or once playback
                    // passes 98 percent: ms divided by 10 and then by total seconds is a
                    // percentage, e.g. 594000 / 10 / 600 = 99.
                    if ((videoView.getCurrentPosition() > 0 && addtime >= reserve_time) || (duration_total > 0 && videoView.getCurrentPosition() / 10 / duration_total > 98)) {
                        updateProgress(addtime, videoView.getCurrentPosition());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Updates the selected row's percentage locally, then posts the added seconds for the current
     * class, course and period; any failed or rejected reply stops the Timer so no further reports
     * are sent.
     */
    private void updateProgress(final int addtime, final int current_second) {
        // Skips reporting before any period's record has arrived, and guards the division by
        // duration_total below.
        if (data == null || duration_total == 0) return;
        // Integer percentage of the period watched, e.g. 300000 ms of a 600-second period gives
        // 300000 * 100 / 1000 / 600 = 50.
        data.data4.get(positionid).percent_video = (current_second * 100 / 1000 / duration_total);
        adapter.updateData(data);
        addtime_second = addtime;
        // The next tick counts from here, so seconds still awaiting a reply are not posted again.
        old_position = current_second / 1000;
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add(BaseAdversice.classid, classid + "")
                .add(BaseAdversice.username, username)
                .add(BaseAdversice.userid, userid + "")
                .add(BaseAdversice.courseid, courseid + "")
                .add(BaseAdversice.periodid, periodid + "")
                .add(BaseAdversice.addtime, addtime_second + "")
                .build();
        zxxOkhttpClient.sendOkHttpRequest("http://www.course-service.example/Course/XyAppWs.asmx/In6_UpdateLearnRecord", requestBody, new Interface() {
            @Override
            public void Susccess(String responseText) {
                try {
                    // A reply that fails to parse is treated like an empty one, so both take the
                    // null branch.
                    data6 = Utility.Update_User_Learning_Record(responseText);
                } catch (Exception e) {
                    data6 = null;
                }
                // An unusable reply stops reporting and pauses playback so watch time does not go
                // uncounted.
                if (data6 == null) {
                    timer.cancel();
                    noData_Dialog("接口异常，请联系管理员");
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                } else if (data6.retCode == 1) {
                    // Confirms the counted position once the server accepts the added seconds.
                    old_position = current_second / 1000;
                } else {
                    //取消定时器
                    timer.cancel();
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                    noData_Dialog(data6.msg);
                }
            }

            @Override
            public void Error() {
                timer.cancel();
                // Network failures stop the Timer but leave the video playing.
                noData_Dialog(BaseAdversice.error);
            }

            @Override
            public void TimeOut() {
                timer.cancel();
                noData_Dialog(BaseAdversice.time_out);
            }

            @Override
            public void AddressError() {
                timer.cancel();
                noData_Dialog(BaseAdversice.addressError);
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_course_periods);
        initView();
        getIntentData();
    }

    /**
     * Missing preferences or extras fall back to an empty name or 0, and a 0 class or course id
     * makes initData show an error instead of requesting.
     */
    private void getIntentData() {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        username = preferences.getString(BaseAdversice.username, "");
        userid = preferences.getInt(BaseAdversice.userid, 0);
        examtype = preferences.getInt(BaseAdversice.examtype, 0);


        Intent intent = getIntent();
        classid = intent.getIntExtra(BaseAdversice.classid, 0);
        courseid = intent.getIntExtra(BaseAdversice.courseid, 0);
        initData();
    }

    /**
     * Also runs again from the empty layout's button, so a failed or empty load can be retried.
     */
    private void initData() {
        emptyLayout.showLoading("正在请求课程章节信息，请稍等...");
        if (classid != 0 && courseid != 0) {
            ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("username", username)
                    .add("pxbid", classid + "")
                    .add("courseid", courseid + "")
                    .build();
            zxxOkhttpClient.sendOkHttpRequest("http://www.course-service.example/Course/XyAppWs.asmx/In4_getStudyCoursePeriodsResource", requestBody, new Interface() {
                @Override
                public void Susccess(String responseText) {
                    try {
                        // A parse exception is mapped to null so it shows the same response-error
                        // message as a missing reply.
                        data = Utility.getstudyCourse_periodsResponse(responseText);
                    } catch (Exception e) {
                        data = null;
                    }
                    if (data == null) {
                        emptyLayout.showEmpty(BaseAdversice.responseError);
                    } else if (data.retCode == 1) {
                        initAdapter(data);
                    } else {
                        emptyLayout.showEmpty(data.msg);
                    }
                }

                @Override
                public void Error() {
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
        } else {
            emptyLayout.showError("当前培训班或者课程异常...");
        }
    }

    /**
     * Called only after the period list loads with retCode 1; it wires the adapter, the exam
     * button and the item clicks that start playback.
     */
    private void initAdapter(final Data4_Resources data) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new Activity_study_course_periods_RecyclerView_Adapter(data);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //课后考试
        if (examtype == 1 || examtype == 2 || examtype == 5) {
            isAfterclassExam = false;
            startAfterClassExam.setVisibility(View.INVISIBLE);
        } else {
            isAfterclassExam = true;
            startAfterClassExam.setVisibility(View.VISIBLE);
        }

        if (isAfterclassExam) {
            startAfterClassExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAfterClasscourse();
                }
            });
        }

        emptyLayout.showSuccess();
        adapter.setOnItemClickListener(new Activity_study_course_periods_RecyclerView_Adapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Pauses the current video before switching so it stops while the next period's
                // record is fetched.
                if (videoView.isPlaying()) videoView.pause();
                positionid = position;// position 就是当前item position
                // Shows the period's order number and name in the now-playing label.
                nowplaying.setText("第" + data.data4.get(position).orderid + "节:" + data.data4.get(position).periodname);
                periodid = data.data4.get(position).periodid;

                showDialog();
                ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
                RequestBody requestBody = new FormBody.Builder()
                        .add(BaseAdversice.username, username)
                        .add(BaseAdversice.courseid, courseid + "")
                        .add(BaseAdversice.periodid, data.data4.get(position).periodid + "")
                        .build();
                zxxOkhttpClient.sendOkHttpRequest("http://www.course-service.example/Course/XyAppWs.asmx/In5_GetUserVideoRecord", requestBody, new Interface() {
                    @Override
                    public void Susccess(String responseText) {
                        cancelDialog();
                        try {
                            data5 = Utility.getstudyUser_Periods_record_Response(responseText);
                        } catch (Exception e) {
                            data5 = null;
                        }
                        if (data5 == null) {
                            noData_Dialog(BaseAdversice.responseError);
                        } else if (data5.retCode == 1) {
                            //显示播放器播放视频
                            duration_total = data5.timecount * 60;
                            periodid = data5.periodid;
                            old_position = 0;
                            // Starting from the saved second means the first tick only counts time
                            // watched after the resume point, not the whole recorded span again.
                            old_position = data5.recordtime;
                            try {
                                // The start offset is given in milliseconds, hence the saved
                                // seconds times 1000.
                                videoView.start(data5.Url, old_position * 1000);
                            } catch (Exception e) {
                                noData_Dialog("当前进度异常，请联系管理员");
                            }
                            periodid = data5.periodid;
                            // Cancels the previous period's Timer so only one Timer reports, and
                            // only for the newly selected period.
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = new Timer();
                            // Ticks immediately and then every 1000 ms; each tick only posts a
                            // message, the check runs in videoHandler.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    videoHandler.sendEmptyMessage(UPDATE_Position);
                                }
                            }, 0, 1000);
                        } else {
                            //接口异常，显示对话框
                            noData_Dialog(data5.msg);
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
    }

    /**
     * Asks for the after-class paper of the last selected period; periodid stays 0 if no period
     * has been tapped yet.
     */
    private void getAfterClasscourse() {
        showDialog();
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add(BaseAdversice.classid, classid + "")
                .add(BaseAdversice.courseid, courseid + "")
                .add(BaseAdversice.periodid, periodid + "")
                .add(BaseAdversice.userid, userid + "")
                .add(BaseAdversice.typeid, "0")
                .add(BaseAdversice.username, username + "")
                .build();
        zxxOkhttpClient.sendOkHttpRequest("http://www.course-service.example/Course/XyAppWs.asmx/In10_GetUserSjPaper", requestBody, new Interface() {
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
                } else if (data10.retCode == 1) {
                    // retCode 1 offers a choice of papers; the tapped list position is passed as
                    // the exam id and the chooser is closed after launching.
                    select_period_test = new Select_period_test(context, data10.data10, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            MyToast.showToast(context, position + "");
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
                    //直接跳转到开始考试界面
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

    private void initView() {
        // Binds the list, the empty-state layout and the player; the empty layout covers
        // linearLayout while loading or on error.
        recyclerView = (RecyclerView) findViewById(R.id.activity_study_course_periods_recyclerview);
        emptyLayout = (EmptyLayout) findViewById(R.id.activity_study_course_periods_emptyLayout);
        linearLayout = (LinearLayout) findViewById(R.id.activity_study_course_periods_linearlayout);
        emptyLayout.bindView(linearLayout);
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        videoView = (CommmonVideoview) findViewById(R.id.videoview);
        nowplaying = (TextView) findViewById(R.id.activity_study_course_periods_nowPlaying);
        // Placeholder text until a period is chosen.
        nowplaying.setText("请先选择章节播放");
        startAfterClassExam = (Button) findViewById(R.id.activity_study_course_periods_afterclass);
    }

    @Override
    public void onBackPressed() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In landscape, back only returns the player to portrait and normal size instead of
        // leaving the screen.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoView.setNormalScreen();
        } else {
            super.onBackPressed();
            finish();
            // Resets the shared player position so the next player starts from zero.
            MyVideoPlayerData.reserve_position = 0;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println(Toast.makeText(context, "sss", Toast.LENGTH_SHORT));
    }

    private String TAG = "Study_Course_Periods_Activity";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer so no ticks reach videoHandler or post progress after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
