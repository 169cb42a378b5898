/*
 * Shows the app's main screen: four tab pages with a header title, plus a check for app updates
 * and a download listener. onCreate runs its steps in order: it loads preferences, finds the
 * views, starts the version request, builds the pager and tabs, then registers the download
 * receiver. initView must run before initFragment because initFragment uses viewPager, tabLayout
 * and textView. The version request answers through callbacks that choose between a notice dialog,
 * Tools.checkUpdate and noData_Dialog. The receiver registered in initUpdata is unregistered in
 * onDestroy.
 */
package com.ralrebex.user.yidiankai;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data25.Data25_getAppUpdateInfo;
import com.ralrebex.user.Fragment.ExamFragment;
import com.ralrebex.user.Fragment.MainFragment;
import com.ralrebex.user.Fragment.MoreFragment;
import com.ralrebex.user.Fragment.Study_Obligatory_Fragment;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.Receiver.DownloadCompleteReceiver;
import com.ralrebex.user.utils.ActivityCollector;
import com.ralrebex.user.utils.MyLog;
import com.ralrebex.user.utils.Tools;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MainActivity extends BaseActivity
{
	private ViewPager viewPager;

	private TabLayout tabLayout;
	/**
	 * Filled in initFragment by copying mFragments in order, so list position i is the page shown
	 * at tab i.
	 */
	private List<Fragment> mFragmentList;	//每个Fragment对应一个Tab页

	//初始化图片,标题
	private MainFragment mainFragment = MainFragment.newInstance();
	private Study_Obligatory_Fragment studyFragment = Study_Obligatory_Fragment.newInstance();
	private ExamFragment examFragment = ExamFragment.newInstance();
	private MoreFragment moreFragment = MoreFragment.newInstance();
	/**
	 * mFragments, mTitles and mImages are parallel arrays read by the same index. The tab loop in
	 * initFragment reads mImages[i] and mTitles[i] for every tab, so all three must keep the same
	 * length.
	 */
	private Fragment[] mFragments = {mainFragment, studyFragment, examFragment, moreFragment};
	private String[] mTitles = {"首页", "学习", "练习", "帮助"};
	private int[] mImages = {R.drawable.tab_main, R.drawable.tab_study, R.drawable.tab_exam, R.drawable.tab_contact};
	private TextView textView;

	//数据
	private Data25_getAppUpdateInfo data25;
	private SharedPreferences preferences;
	/**
	 * Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
	 * first press always shows the toast.
	 */
	private long  time = 0;
    private DownloadCompleteReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initData();
		initView();
        updateApp();
		initFragment();
		initListener();
        initUpdata();
	}

	private void updateApp()
	{
		ZxxOkhttpClient client = new ZxxOkhttpClient();
		RequestBody body = new FormBody.Builder()
				.add("client","2")
				.build();
		// Posts client=2 to the version endpoint. Every outcome goes to one of the four callbacks
		// below.
		client.sendOkHttpRequest("http://www.service.example/Course/XyAppWs.asmx/In25_GetAppVersion?", body, new Interface()
		{
			@Override
			public void Susccess(String responseText)
			{
				try
				{
					// A parse exception is treated like a null result, so both cases show the
					// responseError dialog.
					data25 = Utility.data25_getAppUpdateInfo(responseText);
				}
				catch (Exception e)
				{
					data25 = null;
				}

				if (data25 == null)
				{
					noData_Dialog(BaseAdversice.responseError);
				}
				else
				{
					if (data25.retCode == 1)
					{
						// With retCode 1, a describe text that exactly matches this fixed notice
						// shows only the notice dialog. Any other text goes to the normal update
						// check.
						if (data25.update_describe.equals("手机客户端维护暂停使用，请用手机浏览器登陆学习，网址：www.service.example ，给您造成的不便敬请谅解！"))
						{
							showImfo(data25);
						}
						else
						{
							// Passes the isfource flag and the whole response object on to the
							// shared update routine.
							Tools.checkUpdate(context, data25.isfource, data25);
						}
					}
					else if (data25.retCode == 2)
					{
						// With retCode 2, the describe text is always shown in the blocking
						// dialog.
						showImfo(data25);
					}
					else
					{
						noData_Dialog(data25.msg);
					}
				}
			}

			@Override//在异常中错误
			public void Error()
			{
				noData_Dialog("获取更新信息失败");
			}

			@Override//在链接超时中出现
			public void TimeOut()
			{
				noData_Dialog(BaseAdversice.time_out);
			}

			@Override//在地址有问题出现
			public void AddressError()
			{
				noData_Dialog(BaseAdversice.addressError);
			}
		});
	}
	private void showImfo(Data25_getAppUpdateInfo data25)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("抱歉")
				.setMessage(data25.update_describe);
		// The dialog has no buttons and cannot be cancelled, so the user has no way to close it
		// from the dialog.
		builder.setCancelable(false)
				.show();
	}



	private void initListener()
	{

	}

    private void initUpdata()
    {
        IntentFilter intentFilter = new IntentFilter();
        // Listens both for finished DownloadManager downloads and for clicks on their
        // notifications.
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addCategory("android.intent.category.DEFAULT");
        receiver = new DownloadCompleteReceiver();
        // This must stay paired with unregisterReceiver in onDestroy. Unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(receiver, intentFilter);
		MyLog.D("MainActivity","registerReceiver receiver");
    }


	private void initData()
	{
		preferences = getSharedPreferences(BaseAdversice.user, MODE_PRIVATE);
	}

	private void initFragment()
	{
		//初始化Fragment,附加到ViewPager中
		mFragmentList = new ArrayList<>();
		for (int i = 0; i < mFragments.length; i++)
		{
			mFragmentList.add(mFragments[i]);
		}
		// getItem returns the prebuilt instances rather than creating new fragments, so every page
		// keeps the field's fragment object.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
		{
			@Override
			public Fragment getItem(int position)
			{
				return mFragmentList.get(position);
			}

			@Override
			public int getCount()
			{
				return mFragmentList.size();
			}

		});
		//TabLayout关联起来，附加到ViewPager中
		tabLayout.setupWithViewPager(viewPager);
		// The tab count comes from the adapter's getCount, which is 4. setupWithViewPager must run
		// before this loop, or no tabs exist yet.
		for (int i = 0; i < tabLayout.getTabCount(); i++)
		{
			tabLayout.getTabAt(i).setIcon(mImages[i]);
			tabLayout.getTabAt(i).setText(mTitles[i]);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// The header text for pages 1 and 2 differs from their tab titles. Positions
				// outside 0 to 3 leave the header unchanged.
				switch (position)
				{
					case 0:
					{
						textView.setText("首页");
						break;
					}
					case 1:
					{
						textView.setText("我的课程");
						break;
					}
					case 2:
					{
						textView.setText("我的考试");
						break;
					}
					case 3:
					{
						textView.setText("帮助");
						break;
					}
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});

	}

	private void initView()
	{
		viewPager = (ViewPager) findViewById(R.id.mainfragment_viewpager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		textView = (TextView) findViewById(R.id.activity_main_header_name);
	}


	@Override
	public void onBackPressed()
	{
		long time1 = System.currentTimeMillis();
		// A second press within 1000 ms closes every activity. For example, a press at t then one
		// at t+800 exits. A press at t+1500 shows the toast again and resets time.
		if (time1 - time > 1000)
		{
			time = time1;
			Toast.makeText(this, "再次按返回退出", Toast.LENGTH_SHORT).show();
		}
		else
		{
			ActivityCollector.finishAll();
		}
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, using the receiver created in initUpdata.
        unregisterReceiver(receiver);
		MyLog.D("MainActivity","unregisterReceiver receiver");
    }
}
