/*
 * Shows the logged-in user's profile, loaded from the server, and offers logout. onCreate reads
 * the stored user id first, then initView, then initMessage, because initMessage sends that id and
 * uses emptyLayout, which initView creates. initMessage first shows a loading state. Its callbacks
 * then either fill every text field or show an empty or error message. The empty layout's button
 * calls initMessage again as a retry. Logout clears the stored login fields and opens the login
 * screen.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class MyMessgeActivity extends BaseActivity
{
	private EmptyLayout emptyLayout;
	private Data24_UserDetailInfo data24;
	private LinearLayout ll;
	private TextView user_name;
	private TextView sex_user;
	private TextView user_name_id;
	private TextView user_tel;
	private TextView user_idcar;
	private TextView pxn_name;
	private TextView last_money;
	private TextView user_duty;
	private TextView user_company;
	private TextView user_address;
	private TextView user_create_time;
	private TextView user_login_count;
	private TextView user_last_login;
	private RelativeLayout login_out;
	private ImageView back;
	private SharedPreferences preferencesusers;
	private int userid;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_messge);
		preferencesusers = getSharedPreferences("user", MODE_PRIVATE);
		// Falls back to 0 when no id is stored. That 0 is still sent to the server as "0".
		userid = preferencesusers.getInt(BaseAdversice.userid, 0);
		initView();
		initMessage();

		initListener();
	}

	private void initListener()
	{
		// Logout overwrites, rather than removes, the three login keys. The name becomes empty,
		// the id 0 and islogin false.
		login_out.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences preferences = getSharedPreferences(BaseAdversice.user, MODE_PRIVATE);
				SharedPreferences.Editor editor =preferences.edit();
				editor.putString(BaseAdversice.username,"");
				editor.putInt(BaseAdversice.userid,0);
				editor.putBoolean(BaseAdversice.islogin,false);
				// commit writes synchronously, so the cleared login state is on disk before
				// Login_Activity starts.
				editor.commit();
				startActivity(new Intent(context,Login_Activity.class));
				// Finishing removes this screen from the back stack, so Back from the login screen
				// does not return here.
				finish();

			}
		});
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
	}

	private void initView()
	{
		emptyLayout = (EmptyLayout) findViewById(R.id.activity_userinfo_emptyLayout);
		ll = (LinearLayout) findViewById(R.id.activity_userinfo_ll);
		user_name = (TextView) findViewById(R.id.user_name);
		sex_user = (TextView) findViewById(R.id.sex_user);
		user_name_id = (TextView) findViewById(R.id.user_name_id);
		user_tel = (TextView) findViewById(R.id.user_tel);
		user_idcar = (TextView) findViewById(R.id.user_idcar);
		pxn_name = (TextView) findViewById(R.id.pxb_name);
		last_money = (TextView) findViewById(R.id.last_money);
		user_duty = (TextView) findViewById(R.id.msg_user_duty);
		user_company = (TextView) findViewById(R.id.user_company);
		user_address = (TextView) findViewById(R.id.user_address);
		user_create_time = (TextView) findViewById(R.id.user_create_time);
		user_login_count = (TextView) findViewById(R.id.user_login_count);
		user_last_login = (TextView) findViewById(R.id.user_last_login);
		login_out = (RelativeLayout) findViewById(R.id.login_out);
		back = (ImageView) findViewById(R.id.person_message_back);
		// ll is bound to emptyLayout before initMessage calls showLoading, so the loading, empty
		// and error states apply to this content.
		emptyLayout.bindView(ll);
		emptyLayout.setOnButtonClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The retry re-sends the same stored userid. It is not re-read from preferences.
				initMessage();
			}
		});
	}

	private void initMessage()
	{
		emptyLayout.showLoading("正在请求用户信息");
		ZxxOkhttpClient client = new ZxxOkhttpClient();
		RequestBody body = new FormBody.Builder()
				.add(BaseAdversice.userid, "" + userid)
				.build();
		client.sendOkHttpRequest("http://www.service.example/course/AppXyWS.asmx/GetUserDetailInfo?", body, new Interface()
		{
			@Override
			public void Susccess(String responseText)
			{
				try
				{
					// Any parse exception is turned into null, so bad JSON and a null result both
					// end in the responseError empty state.
					data24 = Utility.data24_UserDetailInfo(responseText);
				}
				catch (Exception e)
				{
					data24 = null;
				}
				if (data24 == null)
				{
					emptyLayout.showEmpty(BaseAdversice.responseError);
				}
				else
				{
					if (data24.retCode == 1)
					{
						// The success state is shown before the fields are filled. Every field is
						// written within this one callback.
						emptyLayout.showSuccess();
						user_name.setText(data24.realname);
						sex_user.setText(data24.sex);
						// Appending "" passes a String to setText. TextView.setText(int) would
						// treat the number as a resource id.
						user_name_id.setText(data24.userid + "");
						user_tel.setText(data24.mobile);
						user_idcar.setText(data24.idcard);
						pxn_name.setText(data24.pxb_name);
						last_money.setText(data24.money);
						user_duty.setText(data24.duty);
						user_company.setText(data24.company_name);
						user_address.setText(data24.company_address);
						user_create_time.setText(data24.regdate);
						user_login_count.setText(data24.logintimes);
						user_last_login.setText(data24.lastlogintime);

					}
					else
					{
						// For any retCode other than 1, the server's msg is shown in the empty
						// state and no fields are filled.
						emptyLayout.showEmpty(data24.msg);
					}
				}
			}

			@Override//在异常中错误
			public void Error()
			{
				// Exceptions and timeouts use showError, while an address problem uses showEmpty.
				emptyLayout.showError(BaseAdversice.error);
			}

			@Override//在链接超时中出现
			public void TimeOut()
			{
				emptyLayout.showError(BaseAdversice.time_out);
			}

			@Override//在地址有问题出现
			public void AddressError()
			{
				emptyLayout.showEmpty(BaseAdversice.addressError);
			}
		});
	}
}
