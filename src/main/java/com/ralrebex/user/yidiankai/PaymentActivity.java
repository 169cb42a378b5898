/*
 * Shows what a course costs, what the user has and how much must be topped up, all taken from
 * intent extras. Tapping pay posts the user id and the top-up amount to Pay/PayOrder. Every result
 * passes through showResult: success, a server message, an unreadable reply or a network failure.
 * showResult closes the loading dialog, writes the outcome into the status line and repeats it in
 * a message dialog.
 */
package com.ralrebex.user.yidiankai;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.BaseInfo;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.Myresource;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 充值: what the course costs, the balance and what is missing; the pay button sends the order to
 * the payment service and shows its answer.
 */
public class PaymentActivity extends BaseActivity {

    private TextView status;
    /**
     * The top-up amount is computed once in onCreate and sent by pay. It is never negative.
     */
    private float recharge;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // A missing extra reads as 0.
        float needMoney = getIntent().getFloatExtra("needMoney", 0);
        float userMoney = getIntent().getFloatExtra("userMoney", 0);
        // Only the shortfall is charged, and never less than zero. Needing 30.5 with 10 on hand
        // gives 20.5, while needing 10 with 30 gives 0.0 instead of -20.
        recharge = Math.max(needMoney - userMoney, 0);
        ((TextView) findViewById(R.id.activity_payment_need_money)).setText(needMoney + "");
        ((TextView) findViewById(R.id.activity_payment_user_money)).setText(userMoney + "");
        ((TextView) findViewById(R.id.activity_payment_recharge)).setText(recharge + "");
        status = (TextView) findViewById(R.id.activity_payment_status);
        findViewById(R.id.activity_payment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.activity_payment_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        // The dialog stays up until one of the callbacks reaches showResult.
        showDialog("正在支付...");
        SharedPreferences preferences = getSharedPreferences(BaseAdversice.user, MODE_PRIVATE);
        // The user id comes from the user preferences and is sent as 0 when none is stored. The
        // money is the float as text, for example "20.5".
        RequestBody body = new FormBody.Builder()
                .add(BaseAdversice.userid, "" + preferences.getInt(BaseAdversice.userid, 0))
                .add("money", "" + recharge)
                .build();
        new ZxxOkhttpClient().sendOkHttpRequest(Myresource.BaseUrl + "Pay/PayOrder", body, new Interface() {
            @Override
            public void Susccess(String responseText) {
                BaseInfo data;
                // Gson yields null for an empty body, and a body that fails to parse is caught and
                // set to null as well. Both cases end in the response-error message.
                try {
                    data = new Gson().fromJson(responseText, BaseInfo.class);
                } catch (Exception e) {
                    data = null;
                }
                // Only retCode 1 counts as paid. Any other code shows the server's msg.
                if (data == null) {
                    showResult("支付未完成：" + BaseAdversice.responseError);
                } else if (data.retCode == 1) {
                    showResult("支付成功");
                } else {
                    showResult("支付未完成：" + data.msg);
                }
            }

            @Override
            public void Error() {
                showResult("支付未完成：" + BaseAdversice.error);
            }

            @Override
            public void TimeOut() {
                showResult("支付未完成：" + BaseAdversice.time_out);
            }

            @Override
            public void AddressError() {
                showResult("支付未完成：" + BaseAdversice.addressError);
            }
        });
    }

    /**
     * Every callback ends here, so the loading dialog is closed and the result appears both in the
     * status line and in a dialog.
     */
    private void showResult(String text) {
        cancelDialog();
        status.setText(text);
        noData_Dialog(text);
    }
}
