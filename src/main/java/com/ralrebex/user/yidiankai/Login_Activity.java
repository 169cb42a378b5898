/*
 * Signs a user in with an id and a password, saves the returned profile in the user preferences,
 * then opens MainActivity. onClick checks that both fields are filled, and only then does
 * RequestLogin post the id and a hashed password to the login service. On retCode 1 it commits the
 * username, userid, realname and the islogin flag; other screens, such as the course periods list,
 * read these values to decide whether to load. Pressing back also opens MainActivity.
 */
package com.ralrebex.user.yidiankai;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data12.Data12_Login;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.Tools;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Login_Activity extends BaseActivity implements View.OnClickListener {
    private EditText textUserid, textPassword;
    private Button login;
    private TextView register, ForgetPwd;
    private Data12_Login data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        textUserid = (EditText) findViewById(R.id.activity_login_editPhone);
        textPassword = (EditText) findViewById(R.id.activity_login_editPassword);
        login = (Button) findViewById(R.id.activity_login_btnLogin);
        register = (TextView) findViewById(R.id.activity_login_txtRegister);
        ForgetPwd = (TextView) findViewById(R.id.activity_login_txtForgetPwd);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        ForgetPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_btnLogin:
                // This check uses the untrimmed text, while RequestLogin trims both values, so
                // input made only of spaces passes here.
                if (textUserid.getText().toString().isEmpty() ||
                        textPassword.getText().toString().isEmpty()) {
                    noData_Dialog("请输入用户名密码");
                } else {
                    RequestLogin();
                }
                break;
        }
    }

    /**
     * Shows a progress dialog, which each of the four callbacks cancels before doing anything
     * else.
     */
    private void RequestLogin() {
        showDialog("正在登录中...");
        ZxxOkhttpClient client = new ZxxOkhttpClient();
        // The user id is sent trimmed. The password is trimmed, hashed with Tools.getMD5Str, and
        // only characters 8 to 23 of the result are sent, 16 characters in all.
        RequestBody body = new FormBody.Builder()
                .add(BaseAdversice.userid, textUserid.getText().toString().trim())
                .add(BaseAdversice.password, Tools.getMD5Str(textPassword.getText().toString().trim()).substring(8, 24))
                .build();
        client.sendOkHttpRequest("http://www.course-service.example/Course/XyAppWs.asmx/In12_UserLogin", body, new Interface() {
            @Override
            public void Susccess(String responseText) {
                cancelDialog();
                // A parse exception shows a fixed message and returns early, so data keeps its
                // previous value. A null result shows the response-error text instead.
                try {
                    data = Utility.data12_UserLogin(responseText);
                } catch (Exception e) {
                    noData_Dialog("请求错误，请联系管理员");
                    return;
                }
                if (data == null) {
                    noData_Dialog(BaseAdversice.responseError);
                } else {
                    if (data.retCode == 1) {//登陆成功
                        // commit writes synchronously, so the saved islogin and userid are stored
                        // before MainActivity is started.
                        SharedPreferences.Editor editor = getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE).edit();
                        editor.putString(BaseAdversice.username, data.username);
                        editor.putInt(BaseAdversice.userid, data.userid);
                        editor.putString(BaseAdversice.realname, data.realname);
                        editor.putBoolean(BaseAdversice.islogin, true);
                        editor.commit();
                        startActivity(new Intent(Login_Activity.this, MainActivity.class));
                    } else {
                        noData_Dialog(data.msg);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Login_Activity.this, MainActivity.class));
    }
}
