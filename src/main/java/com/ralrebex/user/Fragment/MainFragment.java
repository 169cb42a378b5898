/*
 * Builds the home screen: a list whose header holds four shortcut labels and an advert pager, both
 * filled from one form POST whose parsed result feeds the list adapter and the pager images.
 * onCreateView wires the views and sends the request once, then starts a background thread that
 * steps the pager every two seconds through the UI thread. The volatile flag isplay is shared by
 * that thread, its UI-thread step and the lifecycle callbacks: onCreateView sets it, and
 * onDestroyView or onDestroy clears it, which ends the loop after its current sleep. The empty
 * layout shows a loading, error, empty or content state for each outcome, and its retry button and
 * pull-to-refresh both rerun the same request.
 */
package com.ralrebex.user.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Adapter.Fragment_main_listview_adapter;
import com.ralrebex.user.Adapter.Fragment_main_viewapger_adapter;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.Bean.Data1.Data1_resources;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;
import com.ralrebex.user.yidiankai.R;
import com.ralrebex.user.yidiankai.activity_CourseList;
import com.ralrebex.user.yidiankai.activity_FamousTeacher;
import com.ralrebex.user.yidiankai.activity_NewsList;
import com.ralrebex.user.yidiankai.activity_SchoolList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MainFragment";
    private ListView listView;
    private ViewPager viewPager;
    private EmptyLayout emptyLayout;
    private List<ImageView> images;
    private Fragment_main_listview_adapter adapter;
    private Fragment_main_viewapger_adapter adapter2;
    /**
     * Last parsed response; null until a response parses, and it is left unchanged when parsing
     * throws.
     */
    private Data1_resources data = null;
    private SwipeRefreshLayout srl;
    private View view;
    /**
     * Written on the main thread and read by the pager thread; volatile so that clearing it in a
     * lifecycle callback is seen by the loop's next check.
     */
    private volatile boolean isplay = true;
    /**
     * Current autoplay thread; onCreateView checks isAlive on it to decide whether a new one is
     * needed.
     */
    private Thread pager;

    /**
     * Arguments are an empty Bundle; nothing reads them in this class.
     */
    public static MainFragment newInstance() {

        Bundle args = new Bundle();

        MainFragment fragment = new MainFragment();

        fragment.setArguments(args);

        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the branch so that a thread still sleeping from the previous view keeps
        // running, since isAlive is true and no second thread is started.
        isplay = true;
        // The inflated view is kept in a field and returned again on later calls. Inflation and the
        // first load therefore happen only once per fragment instance; the pager thread starts
        // again if it has ended.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            initView();
            getData();

            startPager();
        } else if (!pager.isAlive()) {
            // The loop ended when the view was destroyed; a recreated view needs a new one.
            startPager();
        }

        return view;
    }

    /**
     * Lets the SwipeRefreshLayout react only when the list sits at its very top, so a downward
     * drag elsewhere scrolls the list instead of refreshing. For example, first visible position 0
     * with the first child's top at -30 leaves refresh disabled. It runs on every successful load
     * and replaces the previous scroll listener.
     */
    private void initListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visibleItem, int totalItem) {
                boolean enable = false;
                // With no children laid out yet, refresh stays disabled.
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }else {
                    enable = false;
                }
                srl.setEnabled(enable);
            }
        });
    }


    /**
     * Sends a POST with an empty form body through a new client on each call. A retCode of 1
     * rebuilds both adapters from the parsed data. Any other code shows the server's msg, and a
     * null parse result shows the empty state.
     */
    private void getData() {
        // Loading is shown first, so the retry button and pull-to-refresh both give visible
        // progress through the empty layout.
        emptyLayout.showLoading(BaseAdversice.loading);
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        RequestBody formBody = new FormBody.Builder().build();
        String url = "http://www.course-app.example/Course/XyAppWs.asmx/In1_getMainfragmentResource";
        zxxOkhttpClient.sendOkHttpRequest(url, formBody, new Interface() {

            @Override
            public void Susccess(String responseText) {
                try {
                    data = Utility.getmainfragmentResponse(responseText);
                } catch (Exception e) {
                    emptyLayout.showError(BaseAdversice.error);
                    e.printStackTrace();
                    // Returning here skips the retCode checks, because data still holds whatever
                    // the last successful parse left.
                    return;
                }
                if (data == null) {
                    //没有数据
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                } else if (data.retCode == 1) {
                    emptyLayout.showSuccess();
                    // A new adapter is built on every success instead of updating the old one, so
                    // a refresh replaces the whole list.
                    adapter = new Fragment_main_listview_adapter(data, context);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    initListener();
                    //获取广告图片资源
                    images = new ArrayList<>();
                    // One ImageView per data2 entry: three entries give a three-page pager, and
                    // the autoplay modulo wraps over that same count.
                    for (int a = 0; a < data.data2.size(); a++) {
                        ImageView image = new ImageView(context);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The URL is trimmed before loading, so surrounding whitespace in the
                        // response does not reach Picasso.
                        Picasso.with(context).load(data.data2.get(a).image.trim()).into(image);
                        images.add(image);
                    }
                    adapter2 = new Fragment_main_viewapger_adapter(images);
                    viewPager.setAdapter(adapter2);
                } else {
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


    /**
     * Loops while isplay is true. It sleeps 2000 ms, then posts a step to the next page onto the
     * UI thread. An interrupt is only printed, and the loop goes on while the flag holds.
     */
    private void startPager() {
        pager = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isplay){
                    try {
                        Thread.sleep(2000);
                        //获取activity防止为空
                        if (getActivity()!= null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isplay is checked again because it may be cleared between
                                    // posting and running. A null or empty image list occurs
                                    // before the first success or with zero adverts, and it is
                                    // skipped so the modulo never divides by zero. With 3 images
                                    // and current page 2, (2+1)%3 gives 0, which wraps to the
                                    // first page.
                                    if (isplay && null != viewPager && null != images && !images.isEmpty())
                                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % (images.size()));
                                }
                            });
                        }
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
        });
        pager.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    /**
     * Inflates the header with its four shortcut labels and the advert ViewPager. The viewPager
     * field comes from this header, so it must be found before getData's success path calls
     * setAdapter on it. As the list's header, it is item position 0, which the scroll listener's
     * top check relies on.
     */
    private void addView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_listview_header, null);
        TextView market = (TextView) view.findViewById(R.id.fragment_main_market);
        TextView news = (TextView) view.findViewById(R.id.fragment_main_news);
        TextView teacher = (TextView) view.findViewById(R.id.fragment_main_teacher);
        TextView school = (TextView) view.findViewById(R.id.fragment_main_school);

        news.setOnClickListener(this);
        market.setOnClickListener(this);
        teacher.setOnClickListener(this);
        school.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.fragment_main_viewpager);
        // Added during initView, before getData sets any list adapter.
        listView.addHeaderView(view);

    }

    /**
     * Looks up the views, then adds the header. It must run before getData, which uses
     * emptyLayout, listView and viewPager.
     */
    private void initView() {
        emptyLayout = (EmptyLayout) view.findViewById(R.id.emptyLayout);
        listView = (ListView) view.findViewById(R.id.fragment_main_listview);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_fragment_main);
        // Binds the list to the empty layout, which switches between it and the state views.
        emptyLayout.bindView(listView);
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off at once; the empty layout's loading state stands in
                // for it while getData runs.
                srl.setRefreshing(false);
                getData();
            }
        });
        addView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the autoplay loop when the view goes, even while the fragment instance and its
        // cached view survive.
        isplay = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isplay = false;
    }

    /**
     * Each header label opens its own list screen; clicks from any other id fall through and do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_main_market:
                startActivity(new Intent(getContext(), activity_CourseList.class));
                break;
            case R.id.fragment_main_school:
                startActivity(new Intent(getContext(), activity_SchoolList.class));
                break;
            case R.id.fragment_main_teacher:
                startActivity(new Intent(getContext(), activity_FamousTeacher.class));
                break;
            case R.id.fragment_main_news:
                startActivity(new Intent(getContext(), activity_NewsList.class));
                break;
        }
    }

}
