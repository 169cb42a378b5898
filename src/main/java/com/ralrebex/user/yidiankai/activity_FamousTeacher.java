/*
 * Fetches the famous-teacher list with a request that has no body and shows it in a ListView.
 * onCreate binds the views, starts the request and sets the back listener in that order.
 * emptyLayout displays the request state over the list. Its button runs initData again, so a
 * failed load can be retried.
 */
package com.ralrebex.user.yidiankai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrebex.user.Adapter.Activity_FamousTeacher_listview_adapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.old_database.Data13_GetAllFamousTeacher;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

public class activity_FamousTeacher extends BaseActivity
{

    private ListView               list_teacher;
    private Data13_GetAllFamousTeacher data;
    private EmptyLayout     emptyLayout;
    private Activity_FamousTeacher_listview_adapter    adataper;
    private ImageView               iv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famousteacher);
        initView();
        initData();
        initListener();
    }

    private void initListener()
    {
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //返回键被点击,关闭这个Activity
                finish();
            }
        });
    }

    private void initData()
    {
        // The in-progress text is displayed through showEmpty, and a retry resets the status to it
        // before sending again.
        emptyLayout.showEmpty("正在请求中...");
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        zxxOkhttpClient.sendOkHttpRequest("http://www.course-portal.example/course/AppXyWS" +
                ".asmx/GetAllFamousTc?", null, new Interface()
        {
            @Override
            public void Susccess(String responseText)
            {
                try
                {
                    // A parse exception is folded into null, so the check below covers both bad
                    // and empty responses.
                    data = Utility.data13_FamousTeacher(responseText);
                } catch (Exception e)
                {
                    data = null;
                }
                if (data == null)
                {
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                } else
                {
                    // Only retCode 1 fills the list. Any other code shows the server's msg.
                    if (data.retCode == 1)
                    {
                        emptyLayout.showSuccess();
                        initAdapter(data);
                    } else
                    {
                        emptyLayout.showEmpty(data.msg);
                    }
                }
            }

            @Override
            public void Error()
            {
                // Error, TimeOut and AddressError all use showError, which offers the retry button
                // set up in initView.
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
                emptyLayout.showError(BaseAdversice.addressError);
            }
        });
    }

    /**
     * Builds a new adapter from the parsed response on every successful load, so a retry replaces
     * the earlier adapter instead of updating it.
     */
    private void initAdapter(Data13_GetAllFamousTeacher data)
    {
        // The adapter gets the application context rather than the activity.
        adataper=new Activity_FamousTeacher_listview_adapter(data,getApplicationContext());
        list_teacher.setAdapter(adataper);
        adataper.notifyDataSetChanged();
    }

    private void initView()
    {
        emptyLayout=(EmptyLayout)findViewById(R.id.activity_famousteacher_emptyLayout);
        list_teacher=(ListView)findViewById(R.id.activity_famousteacher_listview);
        iv_back = (ImageView) findViewById(R.id.activity_famousteacher_iv_back);
        emptyLayout.bindView(list_teacher);
        // The retry button calls initData directly, sending a new request without rebuilding any
        // views.
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }
}
