/*
 * Shows the logged-in user's enterprise contact list and lets a listed phone number be dialled.
 * onCreate wires the views, then getData checks the stored login flag: a logged-out user gets a
 * login prompt, while a logged-in user triggers iniData, which posts the stored user id to a web
 * service and parses the reply into data28. The EmptyLayout switches between loading, login,
 * empty, error and success states as each step finishes. On success, a list adapter is built from
 * data28 and given a callback that places the call or asks for the CALL_PHONE permission, whose
 * answer arrives in onRequestPermissionsResult.
 */
package com.ralrebex.user.yidiankai;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrebex.user.Adapter.Activity_contactEn_listview_adapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data28.Data28_getEnterpriseInfo;
import com.ralrebex.user.Interfaces.In_CallPhone;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class activity_contactEn extends BaseActivity {
    private EmptyLayout emptyLayout;
    private ListView listView;
    private Data28_getEnterpriseInfo data28;
    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult, so
     * the two must stay equal.
     */
    private static final int CallPhone = 291;//拨打电话权限的请求码
    /**
     * Re-read from SharedPreferences on every getData call; it is 0 when no id is stored.
     */
    private int userId;
    private Boolean islogin;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_en);
        initView();
        getData();
    }

    private void initView() {
        emptyLayout = (EmptyLayout) findViewById(R.id.activity_contact_en_emptyLayout);
        listView = (ListView) findViewById(R.id.activity_contact_en_listview);
        emptyLayout.bindView(listView);
        emptyLayout.setOnLoginClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳到登入界面、
                startActivity(new Intent(activity_contactEn.this, Login_Activity.class));
                // finish() closes this screen so it is not left on the back stack behind the login
                // screen.
                finish();
            }
        });
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button re-runs the login check as well as the request, so a login
                // saved since the last attempt is picked up.
                getData();
            }
        });
    }

    /**
     * 判断是否已经登录
     */
    private void getData() {
        SharedPreferences preferences=getSharedPreferences(BaseAdversice.user,MODE_PRIVATE);
        userId=preferences.getInt(BaseAdversice.userid,0);
        // A missing key counts as logged out, so on a fresh install the login prompt is shown.
        islogin = preferences.getBoolean(BaseAdversice.islogin, false);
        if (islogin) {
            iniData();
        } else {
            emptyLayout.showLogin(BaseAdversice.login);
        }
    }

    /**
     * 请求数据
     */
    private void iniData() {
        emptyLayout.showLoading("正在加载机构信息，请稍等...");
        ZxxOkhttpClient client=new ZxxOkhttpClient();
        RequestBody requestBody=new FormBody.Builder()
                .add(BaseAdversice.userid,""+userId)
                .build();
        client.sendOkHttpRequest("http://www.learning-portal.example/Course/XyAppWs.asmx/In28_GetUserEnterprise",
                requestBody, new Interface() {
            @Override
            public void Susccess(String response) {
                // A parse exception is turned into null, so a malformed reply takes the same
                // responseError path as an empty parse.
                try {
                    data28=Utility.data28_getEnterpriseInfo(response);
                }catch (Exception e){
                    data28=null;
                }
                if (data28==null){
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                }else {//判断返回code，1=成功
                    // Only retCode 1 counts as success; any other code shows the server's msg text
                    // instead of the list.
                    if (data28.retCode == 1) {
                        emptyLayout.showSuccess();
                        // A new adapter is built on each successful load, so a retry replaces the
                        // whole list.
                        final Activity_contactEn_listview_adapter adapter = new Activity_contactEn_listview_adapter(data28, context);
                        listView.setAdapter(adapter);
                        adapter.callphone(new In_CallPhone() {
                            @Override
                            public void callphone(String phonenumber) {
                                // Empty numbers are ignored, and surrounding spaces are trimmed,
                                // so " 123 " dials "tel:123".
                                if (!phonenumber.isEmpty()){
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenumber.trim()));
                                    // Without CALL_PHONE granted, this tap only requests the
                                    // permission with code CallPhone and places no call; with it
                                    // granted, ACTION_CALL dials at once.
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, CallPhone);
                                    } else {
                                        startActivity(intent);//直接拨打电话
                                    }
                                }
                            }
                        });
                    }else {
                        emptyLayout.showEmpty(data28.msg);
                    }
                }

            }

            @Override
            public void Error() {
                // Network failures and timeouts use showError, while an address failure uses
                // showEmpty.
                emptyLayout.showError(BaseAdversice.error);
            }

            @Override
            public void TimeOut() {
                emptyLayout.showError(BaseAdversice.time_out);
            }

            @Override
            public void AddressError() {
                emptyLayout.showEmpty(BaseAdversice.addressError);
            }
        });
    }


    @Override
    public    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CallPhone request code is handled; any other code does nothing here.
        switch (requestCode) {
            case CallPhone://判断动态申请的是哪个权限
                // 如果请求权限被取消，那么结果数组就是空的。可能的结果放在各自的常量中；在这种情况下，情况总是 PERMISSION_GRANTED。
                if (grantResults.length == permissions.length) {

                    for (int i = 0; i < grantResults.length; i++) {
                        // The first denied result shows a toast and stops. When all results are
                        // granted, nothing more happens here, so the user taps the number again to
                        // dial.
                        if (!(grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                            Toast.makeText(context, "您禁止了拨打电话的权限", Toast.LENGTH_SHORT).show();

                            return;
                        }
                    }

                } else {
                    return;
                }
        }
    }
}
