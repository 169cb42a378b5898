/*
 * Lets a logged-in user buy one course from their account balance, with a route to top up the
 * balance when it is too low. onCreate only binds the views. onResume reads the stored user id and
 * the courseid extra. When both are nonzero, it posts them to fetch the course name, its price and
 * the user's balance. Needmoney and YuEmoney keep the fetched price and balance. The buy click
 * compares them and either offers a top-up through zfbCz or confirms and calls xuanke to post the
 * purchase. emptyLayout switches between loading, empty, error, login and normal states over
 * linearLayout.
 */
package com.ralrebex.user.yidiankai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.old_database.Data26_GetUserMoneyAndKCMoney;
import com.ralrebex.user.Bean.old_database.Data27_UserBuyCourse;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.MyToast;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class XuankeActivity extends BaseActivity implements View.OnClickListener
{
    private           EmptyLayout             emptyLayout;        //异常布局
    private           LinearLayout            linearLayout;       //正常布局
    private           TextView                kechengname;        //课程名字
    private           TextView                chongzhi;           //充值
    private           ImageView               back;               //返回
    private           TextView                course_need_money;  //课程所需金额
    private           TextView                user_left_money;    //用户剩余金额
    private           TextView                btn_buy;            //立即购买
    //
    private           String                  username;           //用户名
    private           int                     userid;             //用户id
    private           int                     courseid;           //课程id
    //
    private           Data26_GetUserMoneyAndKCMoney data26;         //根据课程id获取用户余额及费用
    private           Data27_UserBuyCourse    data27;             //用户购买课程
    //
    private           float                   Needmoney;          //课程所需金额
    private           float                   YuEmoney;           //用户余额

    /**
     * Loading is left to onResume rather than done here. Because onResume runs again when the user
     * comes back from PaymentActivity, the balance is fetched again each time the screen returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buycourse);
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        initBundle();
    }

    private void initBundle()
    {
        // A missing username defaults to "" and a missing user id defaults to 0. An id of 0 is
        // treated as not logged in.
        SharedPreferences preferences = getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE);
        username = preferences.getString(BaseAdversice.username, "");
        userid = preferences.getInt(BaseAdversice.userid, 0);
        courseid = getIntent().getIntExtra(BaseAdversice.courseid, 0);
        //
        if (courseid == 0)
        {
            emptyLayout.showEmpty("课程异常");
        } else if (userid == 0)
        {
            emptyLayout.showLogin("您暂未登录，请先登录");
        } else
        {
            initData();
        }
    }

    private void initView()
    {
        emptyLayout=(EmptyLayout)findViewById(R.id.activity_buycourse_emptyLayout);
        linearLayout=(LinearLayout)findViewById(R.id.activity_buycourse_linearLayout);
        emptyLayout.bindView(linearLayout);
        //
        kechengname = (TextView) findViewById(R.id.activity_buycourse_coursename);
        chongzhi = (TextView) findViewById(R.id.activity_buycourse_alipay);
        back = (ImageView) findViewById(R.id.activity_buycourse_back);
        course_need_money = (TextView) findViewById(R.id.activity_buycourse_need_money);
        user_left_money = (TextView) findViewById(R.id.activity_buycourse_user_left_money);
        btn_buy = (TextView) findViewById(R.id.activity_buycourse_buy_now);
        //
        back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        // The login button opens Login_Activity and finishes this screen, so it is not kept on the
        // back stack underneath.
        emptyLayout.setOnLoginClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(XuankeActivity.this, Login_Activity.class));
                finish();
            }
        });
    }

    /**
     * Sends userid and course as form fields. The callback maps a parse exception to null, so one
     * branch reports both unparsable and empty responses.
     */
    private void initData()
    {
        emptyLayout.showLoading(BaseAdversice.loading);
        RequestBody body = new FormBody.Builder().add(BaseAdversice.userid, userid + "").add("course", "" +
                courseid).build();
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        zxxOkhttpClient.sendOkHttpRequest("http://www.course-portal.example/course/AppXyWS" +
                ".asmx/GetUserMoneyAndKCPrice", body, new Interface()
        {
            @Override
            public void Susccess(String responseText)
            {   
                try
                {
                    data26 = Utility.data26_GetUserMoneyAndKCMoney(responseText);
                } catch (Exception e)
                {
                    data26 = null;
                }
                if (data26 == null)
                {
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                } else
                {
                    // retCode -3 shows the server message and leaves the buy button's clickability
                    // unchanged. retCode 1 fills the fields and enables buying. Any other code
                    // shows the message and disables the button.
                    if (data26.retCode == -3)
                    {
                        emptyLayout.showEmpty(data26.msg);
                    } else if (data26.retCode == 1)
                    {
                        emptyLayout.showSuccess();
                        Needmoney = data26.kcmoney;
                        YuEmoney = data26.money;
                        // The floats are turned into text by string concatenation, so a price of
                        // 30f is shown as "30.0" and 12.5f as "12.5".
                        course_need_money.setText(Needmoney + "");
                        kechengname.setText(data26.kcname);
                        user_left_money.setText(YuEmoney + "");
                        //
                        btn_buy.setClickable(true);
                    } else
                    {
                        emptyLayout.showEmpty(data26.msg);
                        //按钮不可点击
                        btn_buy.setClickable(false);
                    }
                }

            }

            @Override
            public void Error()
            {
                // Error and TimeOut go through showError, while AddressError goes through
                // showEmpty.
                emptyLayout.showError(BaseAdversice.error);
            }

            @Override
            public void TimeOut()
            {
                emptyLayout.showError(BaseAdversice.time_out);
            }

            @Override
            public void AddressError()
            {
                emptyLayout.showEmpty(BaseAdversice.addressError);
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.activity_buycourse_back:
                finish();
                break;
            case R.id.activity_buycourse_alipay:
                zfbCz();
                break;
            case R.id.activity_buycourse_buy_now:
                // 判断余额，点击购买
                if (YuEmoney < Needmoney)
                {
                    // The dialog cannot be cancelled by tapping outside it. The user must pick "是"
                    // to open the top-up screen or "取消", whose empty handler only closes the
                    // dialog.
                    new AlertDialog.Builder(this).setTitle("当前金额不足,是否进行充值？").setCancelable(false)
                            .setPositiveButton
                                    ("是", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            zfbCz();
                                        }
                                    })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }).show();
                } else
                {   //用户余额中有足够费用

                    // This is the same non-cancellable pattern. Only "是" sends the purchase
                    // request.
                    new AlertDialog.Builder(this).setTitle("是否确定购买此课程？").setCancelable(false)
                            .setPositiveButton
                                    ("是", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            xuanke();
                                        }
                                    })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Posts the same user and course pair to the purchase endpoint. Every outcome, including
     * network failures, is reported through noData_Dialog. The shown amounts are not refreshed
     * here.
     */
    private void xuanke()
    {
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        RequestBody body1 = new FormBody.Builder().add("userid", userid + "").add("course", "" + courseid).build();
        zxxOkhttpClient.sendOkHttpRequest("http://www.course-portal" +
                ".example/course/AppXyWS.asmx/UserBuyCourse", body1, new Interface()
        {
            @Override
            public void Susccess(String responseText)
            {
                try
                {
                    data27 = Utility.data27_UserBuyCourse(responseText);
                } catch (Exception e)
                {
                    data27 = null;
                }
                if (data27 == null)
                {
                    noData_Dialog(BaseAdversice.responseError);
                } else if (data27.retCode == 1)
                {
                    noData_Dialog("购买成功");
                } else
                {
                    noData_Dialog(data27.msg);
                }
            }

            @Override
            public void Error()
            {
                noData_Dialog(BaseAdversice.error);
            }

            @Override
            public void TimeOut()
            {
                noData_Dialog(BaseAdversice.time_out);
            }

            @Override
            public void AddressError()
            {
                noData_Dialog(BaseAdversice.addressError);
            }
        });
    }

    /**
     * Shows a toast, then opens PaymentActivity with the price as "needMoney" and the balance as
     * "userMoney". This screen is not finished, so returning runs onResume and reloads both
     * amounts.
     */
    private void zfbCz()
    {
        MyToast.showToast(context, "支付宝充值");
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("needMoney", Needmoney);
        intent.putExtra("userMoney", YuEmoney);
        startActivity(intent);
    }
}
