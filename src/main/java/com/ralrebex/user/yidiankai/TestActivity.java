/*
 * Loads an exam paper for the ids passed in the launching intent, pages its questions in a
 * ViewPager, and posts the user's answers back either as a final submission or as a saved draft.
 * onCreate binds the views with the previous, next and submit buttons not clickable, then
 * requestData checks the intent ids for the paper type and starts networktask. The OkHttp
 * callbacks of networktask post result codes to handler, which runs on the main thread. On
 * success, handler makes the buttons clickable and builds the pager adapter, and index follows the
 * visible question for both swipes and buttons. Submitting reads the answers back from the adapter
 * through getUserAnswer, which fills the score, counts and answer string that SubmitSj posts and
 * showscore displays.
 */
package com.ralrebex.user.yidiankai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.user.Adapter.MyTestFragmentStatePagerAdapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data11.Data11_GetUserSJDetail;
import com.ralrebex.user.Bean.Data13.Data13_submitOrReserveSJ;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.MyToast;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TestActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message codes that networktask and SubmitSj post to handler. ResponseSuccess carries the
     * parsed paper, ResponseNotSuccess carries a text message, and Finished closes the screen.
     */
    private static final int Finished = -5;
    private static final int ResponNull = -4;
    private static final int ResponsetimeOut = -3;
    private static final int ResponseNotSuccess = -2;
    private static final int ResponseSuccess = 1;
    private EmptyLayout emptyLayout;
    private LinearLayout ll;
    private ViewPager viewPager;
    private TextView ks_type_String;
    private TextView next_one;
    private TextView last_one;
    private TextView test_submit;
    private MyTestFragmentStatePagerAdapter adapter;
    private Data13_submitOrReserveSJ data13;
    /**
     * Zero-based position of the question on screen. It is set from the paper's tm_index, by
     * swipes, by the previous and next buttons and by the unanswered-question dialog, and it is
     * sent as tmindex when submitting.
     */
    private int index;
    /**
     * Number of questions reported by the paper. It is the upper bound for the next button and the
     * divisor of the score.
     */
    private int total;
    private int typeid;
    private int classid;
    private int courseid;
    private int periodid;
    private int sjid;
    private String username;
    private Data11_GetUserSJDetail data;
    private int userid;
    /**
     * score, nofinishnum, userAnswerString, correctnum and errorTm are recomputed by getUserAnswer
     * on each submit, so their values hold only right after that call.
     */
    private int score;
    private int nofinishnum;
    private String userAnswerString;
    private int correctnum;
    /**
     * Time in milliseconds of the last back press that showed the warning toast; 0 means there has
     * been no such press yet.
     */
    private long doubleClickTime = 0;
    private String errorTm = "";
    /**
     * Created with the activity on the main thread, so messages posted from OkHttp's callback
     * thread are handled on the UI thread, where the views can be touched.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ResponseSuccess:
                    emptyLayout.showSuccess();
                    // Overwrites the field with the message's object, which is the same paper the
                    // callback already stored in data.
                    data = (Data11_GetUserSJDetail) msg.obj;
                    if (data!=null){
                        initData(data);
                    }
                    break;
                case ResponseNotSuccess:
                    // Shows the server's msg, or the generic error text when the network failure
                    // is not a timeout.
                    emptyLayout.showEmpty((String) msg.obj);
                    break;
                case ResponNull:
                    emptyLayout.showError("请求有误，请联系管理员");
                    break;
                case ResponsetimeOut:
                    emptyLayout.showError(BaseAdversice.time_out);
                    break;
                // Posted 5 seconds after a successful submit, so the screen closes even if the
                // score dialog is still open.
                case Finished:
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The views must exist before requestData runs, because it writes to emptyLayout and
        // test_submit.
        initView();
        requestData();
    }

    /**
     * Also serves as the retry action of emptyLayout, so each call re-reads the intent and login
     * data and requests the paper again.
     */
    private void requestData() {
        emptyLayout.showLoading("正在请求试卷，请稍等...");
        Intent intent = getIntent();
        // Missing intent extras default to -1, which the switch below treats as invalid input.
        typeid = intent.getIntExtra(BaseAdversice.typeid,-1);
        classid= intent.getIntExtra(BaseAdversice.classid,-1);
        courseid= intent.getIntExtra(BaseAdversice.courseid,-1);
        periodid= intent.getIntExtra(BaseAdversice.periodid,-1);
        sjid= intent.getIntExtra(BaseAdversice.examid,-1);
        username = getSharedPreferences(BaseAdversice.user,MODE_PRIVATE).getString(BaseAdversice.username,"");
        // Missing login data falls back to an empty name and user id 0, and these are sent
        // unchanged with the submit request.
        userid= getSharedPreferences(BaseAdversice.user,MODE_PRIVATE).getInt(BaseAdversice.userid,0);
        // An OrderTest paper labels the button as save instead of submit; onClick and showscore
        // branch on the same check.
        if(typeid==BaseAdversice.OrderTest){
            test_submit.setText("保存试卷");
        }else{
            test_submit.setText("提交试卷");
        }
        // The required ids depend on the paper type. After_classtest needs class, course and
        // period, MoniTest needs only the class, and OrderTest needs class and course. An unknown
        // type shows the data error.
        switch(typeid){
            case BaseAdversice.After_classtest:
                if (classid==-1||courseid==-1||periodid==-1){
                    emptyLayout.showEmpty(BaseAdversice.data_error);
                }else{
                    getSj();
                }
                break;
            case BaseAdversice.errorTest:
                break;
            case BaseAdversice.MoniTest:
                if (classid==-1){
                    emptyLayout.showEmpty(BaseAdversice.data_error);
                }else{
                    getSj();
                }
                break;
            case BaseAdversice.OrderTest:
                if (classid==-1||courseid==-1){
                    emptyLayout.showEmpty(BaseAdversice.data_error);
                }else{
                    getSj();
                }
                break;
            default:
                emptyLayout.showEmpty(BaseAdversice.data_error);
        }

    }

    /**
     * 根据试卷Id获取试卷的初始详情
     */
    private void getSj() {
        // The request is enqueued from a new thread, and its result comes back through handler.
        new Thread(networktask).start();
    }

    /**
     * Runs on the main thread from handler after a successful load. The buttons are made clickable
     * last, so no click can reach the adapter before it exists.
     */
    private void initData(Data11_GetUserSJDetail data) {
        //更新界面
        updateView(data);
        initAdapter(data);//初始化Pageradpter的数据
        updateClickable();
    }

    private void updateClickable() {
        last_one.setClickable(true);
        next_one.setClickable(true);
        test_submit.setClickable(true);
    }
    private void updateView(Data11_GetUserSJDetail data) {
        ks_type_String.setText(data.ks_name);
    }

    /**
     * display_answer is false only for MoniTest and is passed to the adapter as is.
     */
    private void initAdapter(Data11_GetUserSJDetail data) {
        try{
            total = data.total_tms;
            index = data.tm_index;
        }catch(Exception e){
            index = 0;
        }

        boolean display_answer = true;
        if (typeid==BaseAdversice.MoniTest){
            display_answer = false;
        }
        adapter = new MyTestFragmentStatePagerAdapter( getSupportFragmentManager() ,data,this,display_answer);
        viewPager.setAdapter(adapter);
        // Opens on the paper's tm_index, so a paper loaded with a stored position starts on that
        // question.
        viewPager.setCurrentItem(data.tm_index);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with swipes, so the previous and next bounds checks and the
                // submitted tmindex match the visible page.
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        emptyLayout = (EmptyLayout) findViewById(R.id.test_activity_emptyLayout);
        ll = (LinearLayout) findViewById(R.id.test_activity_linearlayout);
        // The retry button of the empty or error state repeats the whole load.
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        emptyLayout.bindView(ll);
        viewPager = (ViewPager) findViewById(R.id.test_viewpager);
        ks_type_String = (TextView) findViewById(R.id.test_KS_type);
        next_one = (TextView) findViewById(R.id.next_one);
        last_one = (TextView) findViewById(R.id.last_one);
        test_submit = (TextView) findViewById(R.id.test_submit);

        test_submit.setOnClickListener(this);
        next_one.setOnClickListener(this);
        last_one.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling must come after it. The buttons
        // stay off until updateClickable runs after a successful load.
        test_submit.setClickable(false);
        next_one.setClickable(false);
        last_one.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_one:
                // With total 10, index 9 is the last page, so a press there shows a toast instead
                // of moving.
                if (index>=total-1){
                    MyToast.showToast(context,"已经是最后一题了");
                }else{
                    index = index + 1;
                    viewPager.setCurrentItem(index);
                }
                break;
            case R.id.last_one:
                if (index<=0){
                    MyToast.showToast(context,"已经是第一题了");
                }else{
                    index = index - 1;
                    viewPager.setCurrentItem(index);
                }
                break;
            case R.id.test_submit:
                //用户点击提交试卷按钮
                if (typeid==BaseAdversice.OrderTest){
                    SubmitSj(0);
                }else{
                    // isAllDone returns the first unanswered position or -1, and it is evaluated a
                    // second time to pass that position to the dialog.
                    if ( isAllDone()!=-1 ){
                        //有题目没有作答
                        showNoDoneAlert(isAllDone());
                    }else{
                        //所有题目都完成了,提示用户是否要提交答案
                        showSubmitAlert();
                    }
                }

                break;
            default:
                break;
        }

    }

    private void showSubmitAlert() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("您已完成所有的题目")
                .setMessage("是否确认要提交试卷")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //1为提交，0为保存
                        SubmitSj(1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }

    /**
     * Both modes send the same fields. For a save, errorTm is cleared after getUserAnswer has
     * filled it, so no wrong-question ids are posted.
     */
    private void SubmitSj(int istj) {
        // The progress dialog is closed in each of the four callbacks below.
        showDialog();
        //1为提交，0为保存
        getUserAnswer();
        if(istj!=1){
            errorTm = "";
        }
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add(BaseAdversice.examid,"" + sjid)//试卷id
                .add(BaseAdversice.typeid,"" + typeid)
                .add(BaseAdversice.username,username)
                .add(BaseAdversice.score,"" + score)
                .add(BaseAdversice.answer,userAnswerString)
                .add("nofinishTms","" + nofinishnum)//没完成的题目
                .add(BaseAdversice.classid,"" + classid)
                .add(BaseAdversice.courseid,"" + courseid)
                .add(BaseAdversice.periodid,"" + periodid)
                .add(BaseAdversice.errorTmids,errorTm)
                .add("tjOrsubmit","" +istj)//1为提交，0为保存
                .add("tmindex",""+index)
                .add(BaseAdversice.userid,"" + userid)
                .build();
        zxxOkhttpClient.sendOkHttpRequest("http://www.course-host.example/Course/XyAppWs.asmx/In13_SubmitOrReserveSj?", requestBody, new Interface() {
            @Override
            public void Susccess(String json) {
                cancelDialog();
                try {
                    // A parse exception is treated like a null result and shows the response
                    // error.
                    data13 = Utility.data13_submitOrReserveSJ(json);
                }catch(Exception e){
                    data13 = null;
                }

                if (data13==null){
                    noData_Dialog(BaseAdversice.responseError);
                }else{
                    // retCode 1 and 2 are handled alike: the score dialog appears, and the screen
                    // closes after 5 seconds unless the user confirms first. Any other code shows
                    // the server's msg.
                    if (data13.retCode==1){
                        //提交试卷成功
                        showscore(score);
                        Message message = new Message();
                        message.what = Finished;
                        handler.sendMessageDelayed(message,5000);
                    }else if ( data13.retCode==2 ){
                        showscore(score);
                        Message message = new Message();
                        message.what = Finished;
                        handler.sendMessageDelayed(message,5000);
                    }else{
                        noData_Dialog( data13.msg );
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

    /**
     * Reads total and correctnum as the preceding getUserAnswer call left them. For OrderTest the
     * title reports a save and the score line is left out. The dialog cannot be dismissed without
     * pressing OK, which closes the screen.
     */
    private void showscore(int score) {
        String showtitle;
        if (typeid==BaseAdversice.OrderTest){
            showtitle = "保存成功";
        }else{
            if (score>0){
                showtitle = "恭喜你,最高分刷新为:"+score;
            }else{
                showtitle = "恭喜你完成了当前的试卷";
            }
        }

        String showend = "当前总共" + total + "个题目,共答对" + correctnum + "\n";
        if (typeid != BaseAdversice.OrderTest){
            showend = showend + "共试卷分数为:" + score;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(showtitle)
                .setMessage(showend)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Rebuilds the submit fields from the answers the adapter holds. Answers are joined in
     * question order with the separator literal, and an unanswered question adds an empty slot, so
     * there is one slot per question. An answer equal to correct_answer counts as correct. A
     * different non-empty answer appends its tmid and a bar to errorTm. A null or empty answer
     * counts as not finished.
     */
    private void getUserAnswer() {
        data = adapter.getData();
        correctnum = 0;
        nofinishnum = 0;
        userAnswerString= "";
        errorTm = "";
        // data11 must hold at least total_tms entries, or List.get throws.
        for(int i=0;i<data.total_tms;i++){
            if (i==0){
                if (data.data11.get(0).user_answer==null){
                    userAnswerString = "";
                }else{
                    userAnswerString = data.data11.get(0).user_answer;
                }
            }else{
                if (data.data11.get(i).user_answer==null){
                    userAnswerString = userAnswerString + "§№§";
                }else{
                    userAnswerString = userAnswerString + "§№§"  + data.data11.get(i).user_answer;
                }
            }
            if(data.data11.get(i).user_answer!=null){
                if (data.data11.get(i).user_answer.equals(data.data11.get(i).correct_answer)){
                    correctnum = correctnum + 1;
                    if(data.data11.get(i).user_answer.isEmpty()){
                        nofinishnum = nofinishnum + 1;
                    }
                }else{
                    if(!data.data11.get(i).user_answer.equals("")){
                        errorTm = errorTm + data.data11.get(i).tmid + "|";
                    }else{
                        nofinishnum = nofinishnum + 1;
                    }
                }
            }else{
                nofinishnum = nofinishnum+1;
            }
        }

        // Integer percentage, truncated: 7 correct out of 9 gives 700/9 = 77.
        score = correctnum*100/total;
    }

    /**
     * tm_biaohan is the zero-based position from isAllDone. The neutral button shows it plus one
     * and moves the pager there.
     */
    private void showNoDoneAlert(final int tm_biaohan) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("您当前还有没有做的题目")
                .setMessage("是否要提交试卷")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //1为提交，0为保存
                        SubmitSj(1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNeutralButton("继续完成第"+(tm_biaohan+1)+"题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        index = tm_biaohan;
                        viewPager.setCurrentItem(index);
                    }
                }).create();
        dialog.show();
    }
    //判断是不是全做完了
    private int isAllDone() {
        // Stops at the first null or empty answer; -1 means every question from 0 to total_tms-1
        // has a non-empty answer.
        int no_imdex = -1;
        data = adapter.getData();
        for(int i=0;i<data.total_tms;i++){
            if (data.data11.get(i).user_answer==null||data.data11.get(i).user_answer.isEmpty()){
                no_imdex = i;
                break;
            }
        }
        return no_imdex;
    }
    Runnable networktask = new Runnable() {
        @Override
        public void run() {
            // A new client with 10-second connect and read timeouts is built for each load.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build();
            RequestBody requestBody = new FormBody.Builder()
                    .add(BaseAdversice.examid,""+sjid)
                    .build();
            Request request = new Request.Builder().url("http://www.course-host.example/Course/XyAppWs.asmx/In11_GetUserSjPaperDetail").post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only an exception whose class is exactly SocketTimeoutException counts as a
                    // timeout. Any other IOException, subclasses included, shows the generic
                    // error.
                    if (e.getClass().equals(SocketTimeoutException.class)){
                        //连接超时
                        handler.sendEmptyMessage(ResponsetimeOut);
                    }else{
                        handler.sendMessage(handler.obtainMessage(ResponseNotSuccess, BaseAdversice.error));
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String json = response.body().string();
                        // Written from OkHttp's callback thread into the same field the main
                        // thread uses. A failure reading or parsing the body sets it to null,
                        // which posts ResponNull.
                        data = Utility.data11_GetUserTestSjDetail(json);
                    } catch (Exception e) {
                        data = null;
                    }
                    if (data==null){
                        Message message  = new Message();
                        message.what = ResponNull;
                        handler.sendMessage(message);
                    }else{
                        // Only retCode 1 counts as a loaded paper; any other code passes the
                        // server's msg to the empty state.
                        if (data.retCode==1){
                            Message message  = new Message();
                            message.what = ResponseSuccess;
                            message.obj = data;
                            handler.sendMessage(message);
                        }else{
                            Message message  = new Message();
                            message.obj = data.msg;
                            message.what = ResponseNotSuccess;
                            handler.sendMessage(message);
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onBackPressed() {
        // Two presses within one second exit. A press at 0 ms warns and one at 600 ms exits, while
        // one at 1500 ms warns again and restarts the window.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - doubleClickTime) > 1000) {
            doubleClickTime = currentTime;
            Toast.makeText(this, "您当前正在答题，再次按返回可强行退出", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }

    }
}
