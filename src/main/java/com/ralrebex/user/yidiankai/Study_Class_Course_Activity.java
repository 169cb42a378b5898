/*
 * Lists the courses of one class. onCreate reads the class id, then initView attaches a totals
 * header to the list and binds the EmptyLayout to that list. getData then asks the server. A
 * logged-out user gets the login state instead of a request, and the login button opens
 * Login_Activity and closes this screen. On a reply with retCode 1 the header totals are filled
 * and the list gets its adapter. Any other outcome leaves the list hidden behind a message, and
 * the retry button re-runs getData.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrebex.user.Adapter.Activity_study_class_courses_listview_Adapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data3.Data3_Resources;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Myresource;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * The courses of one class on the study tab, with the class's totals over the list.
 */
public class Study_Class_Course_Activity extends BaseActivity {

    private ListView listView;
    private EmptyLayout emptyLayout;
    private TextView totalcount, finishcount, nofinish;
    private int classid;
    /**
     * Holds the last parsed reply, replaced on each getData. It is null after a reply that could
     * not be parsed.
     */
    private Data3_Resources data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_class_course);
        classid = getIntent().getIntExtra(BaseAdversice.classid, 0);
        // initView must run before getData, because getData drives emptyLayout and fills the
        // header views that initView sets up.
        initView();
        getData();
    }

    private void getData() {
        SharedPreferences preferences = getSharedPreferences(BaseAdversice.user, MODE_PRIVATE);
        // Without the islogin flag no request is sent, and the user sees the login prompt instead.
        if (!preferences.getBoolean(BaseAdversice.islogin, false)) {
            emptyLayout.showLogin("您暂未登录，点击登录");
            return;
        }
        emptyLayout.showLoading(BaseAdversice.loading);
        // The request carries the stored username, or an empty string when none is stored, and the
        // class id as text.
        RequestBody requestBody = new FormBody.Builder()
                .add(BaseAdversice.username, preferences.getString(BaseAdversice.username, ""))
                .add("pxbid", "" + classid)
                .build();
        new ZxxOkhttpClient().sendOkHttpRequest(Myresource.RequestURL3, requestBody, new Interface() {
            @Override
            public void Susccess(String string) {
                try {
                    // A parse exception is treated like a null result. Both show the
                    // response-error text through showEmpty, which offers no retry button.
                    data = Utility.getstudyClassCoursesResponse(string);
                } catch (Exception e) {
                    data = null;
                }
                if (data == null) {
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                } else if (data.retCode == 1) {
                    emptyLayout.showSuccess();
                    totalcount.setText("" + data.TotalCount);
                    finishcount.setText("" + data.hasFinishedCount);
                    nofinish.setText("" + data.noFinishCount);
                    // data.data3 feeds the list, and the header added in initView stays above it.
                    listView.setAdapter(new Activity_study_class_courses_listview_Adapter(data.data3, context, classid));
                } else {
                    // A reply with any other retCode shows its msg, with the retry button.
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

    private void initView() {
        emptyLayout = (EmptyLayout) findViewById(R.id.study_class_course_emptyLayout);
        listView = (ListView) findViewById(R.id.study_class_course_listview);
        // The header is inflated without a parent, and its views are looked up before it joins the
        // list.
        View header = LayoutInflater.from(context).inflate(R.layout.activity_study_class_course_header, null);
        totalcount = (TextView) header.findViewById(R.id.study_class_course_header_totalcount);
        finishcount = (TextView) header.findViewById(R.id.study_class_course_header_finish);
        nofinish = (TextView) header.findViewById(R.id.study_class_course_header_nofinish);
        // The header is added here, before any adapter is set, because getData's success path sets
        // the adapter later.
        listView.addHeaderView(header);
        // Binding the list lets every state change hide it or show it.
        emptyLayout.bindView(listView);
        // This listener is set before getData runs, so that showError can show the retry button.
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        emptyLayout.setOnLoginClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Login_Activity.class));
                // Finishes so this screen does not stay in the back stack behind the login screen.
                finish();
            }
        });
    }
}
