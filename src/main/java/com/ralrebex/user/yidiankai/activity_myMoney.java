/*
 * Fetches and shows the stored user's money balance. onCreate wires the views, then getData shows
 * a loading state, posts the stored user id to a web service and parses the reply into data24. A
 * retCode of 1 puts data24.money into moneyText and reveals the content. Any other code, a parse
 * failure or a network failure switches the EmptyLayout to an empty or error state. The retry
 * button repeats the whole request, and the login button opens Login_Activity and closes this
 * screen.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.old_database.Data24_UserDetailInfo;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class activity_myMoney extends BaseActivity {
    private LinearLayout linearLayout;
    private EmptyLayout emptyLayout;
    private TextView moneyText;
    private Data24_UserDetailInfo data24;
    /**
     * Read fresh from SharedPreferences on every request, defaulting to 0 when no id is stored.
     */
    private int userId;//用户ID
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
        getData();
    }

    private void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.activity_account_ll);
        emptyLayout = (EmptyLayout) findViewById(R.id.activity_account_emptyLayout);
        emptyLayout.bindView(linearLayout);
        moneyText = (TextView) findViewById(R.id.activity_account_money);

        emptyLayout.setOnLoginClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Login_Activity.class));
                // finish() closes this screen so it is not left behind the login screen on the
                // back stack.
                finish();
            }
        });
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats getData in full: it shows loading again, re-reads the id and sends
                // a new request.
                getData();
            }
        });
    }

    private void getData() {
        // The loading state is shown before the stored id is read, so a retry hides any earlier
        // error at once.
        emptyLayout.showLoading("正在请求数据，请稍等...");
        SharedPreferences preferences=getSharedPreferences(BaseAdversice.user,MODE_PRIVATE);
        // No login flag is checked here, so with no stored id the request still goes out with the
        // value "0".
        userId=preferences.getInt(BaseAdversice.userid,0);
        ZxxOkhttpClient client = new ZxxOkhttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add(BaseAdversice.userid,""+userId)
                .build();
        client.sendOkHttpRequest("http://www.learning-portal.example/course/AppXyWS.asmx/GetUserDetailInfo?",
                requestBody, new Interface() {
                    @Override
                    public void Susccess(String response) {
                        // Any exception while parsing becomes null, so a malformed reply shows
                        // responseError rather than crashing the callback.
                        try {
                            data24 = Utility.data24_UserDetailInfo(response);
                        } catch (Exception e) {
                            data24 = null;
                        }
                        if (data24 == null) {
                            emptyLayout.showEmpty(BaseAdversice.responseError);
                        } else {
                            // Only retCode 1 is treated as success; every other code shows the
                            // server's msg.
                            if (data24.retCode == 1) {
                                emptyLayout.showSuccess();
                                // The balance is shown exactly as the server sent it, with no
                                // number formatting applied.
                                moneyText.setText(data24.money);
                            } else {//请求失败，显示返回信息
                                emptyLayout.showEmpty(data24.msg);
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
                        // An address failure is shown with showError here, using the same error
                        // view as network errors and timeouts.
                        emptyLayout.showError(BaseAdversice.addressError);
                    }
                });
    }
}
