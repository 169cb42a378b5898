/*
 * Loads every news entry with one request made when the screen is created and lists them through
 * NewsAdapter. emptyLayout shows loading, empty or error text over the list until a retCode 1
 * response arrives. The back icon only finishes the screen.
 */
package com.ralrebex.user.yidiankai;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrebex.user.Adapter.NewsAdapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.old_database.Data18_NewsInfo;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

/**
 * 新闻列表
 */
public class activity_NewsList extends BaseActivity
{
    private EmptyLayout emptyLayout;
    private ImageView      iv_back;
    private Data18_NewsInfo data;
    private NewsAdapter     newsAdapter;
    private ListView        news_list;

    /**
     * Holds the activity for use inside the anonymous Interface callback, where this refers to the
     * callback object and not to the activity.
     */
    private Context         context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // context must be set before initData runs, because a successful response passes it to
        // NewsAdapter.
        context = this;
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
                finish();
            }
        });
    }

    /**
     * The request has no body, and the endpoint path ends in "?" with no parameters.
     */
    private void initData()
    {
        emptyLayout.showLoading("正在请求新闻列表信息...");
        ZxxOkhttpClient okhttpClient = new ZxxOkhttpClient();
        okhttpClient.sendOkHttpRequest("http://www.course-portal.example/course/AppXyWS.asmx/GetAllNews?", null,
                new Interface()
        {
            @Override
            public void Susccess(String resule)
            {
                try
                {
                    // A parse exception leaves data null, which then shows the generic
                    // response-error text.
                    data = Utility.data18_NewsInfo(resule);
                } catch (Exception e)
                {
                    data = null;
                }
                if (data == null)
                {
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                } else
                {
                    if (data.retCode == 1)
                    {
                        emptyLayout.showSuccess();
                        // The adapter is created with the response and then given the same
                        // response again through refushData.
                        newsAdapter = new NewsAdapter(context, data);
                        news_list.setAdapter(newsAdapter);
                        newsAdapter.refushData(data);
                    } else
                    {
                        emptyLayout.showEmpty(data.msg);
                    }
                }
            }

            @Override
            public void Error()
            {
                // Only a general network error uses showError. A timeout and a bad address are
                // shown through showEmpty instead.
                emptyLayout.showError(BaseAdversice.error);
            }

            @Override
            public void TimeOut()
            {
                emptyLayout.showEmpty(BaseAdversice.time_out);
            }

            @Override
            public void AddressError()
            {
                emptyLayout.showEmpty(BaseAdversice.addressError);
            }
        });
    }

    private void initView()
    {
        emptyLayout=(EmptyLayout)findViewById(R.id.activity_newslist_emptyLayout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        news_list = (ListView) findViewById(R.id.news_list);
        // Binds the list to emptyLayout before any show call, because initData starts straight
        // after initView.
        emptyLayout.bindView(news_list);
    }
}
