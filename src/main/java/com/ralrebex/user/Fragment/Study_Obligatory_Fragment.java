/*
 * Shows the signed-in user's required training classes: a header with total, finished and
 * unfinished counts above a list of classes. On first view creation it checks the stored login
 * flag, either prompting for login or calling getData, which posts the stored user id and drives
 * the EmptyLayout through loading, empty, error or success. Success fills the header, sets a new
 * adapter and installs a scroll listener that allows pull-to-refresh only at the very top. The
 * EmptyLayout retry button, login button and pull-to-refresh all lead back to getData or the login
 * screen.
 */
package com.ralrebex.user.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrebex.user.Adapter.Fragment_study_obligatory_listview_Adapter;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.Bean.Data2.Data2_Resources;
import com.ralrebex.user.Bean.Data2.Data2_classInfo;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;
import com.ralrebex.user.yidiankai.Login_Activity;
import com.ralrebex.user.yidiankai.R;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Study_Obligatory_Fragment extends BaseFragment {
    private View view;
    private EmptyLayout emptyLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView total;
    private TextView hasFinish;
    private TextView nofinish;
    /**
     * Reread from SharedPreferences on every getData call; 0 is treated as an invalid user and no
     * request is sent.
     */
    private int userid;
    Data2_Resources data;
    private ListView listView;
    /**
     * Cached login flag; onRefresh rereads it from preferences so a login made elsewhere takes
     * effect on the next pull without recreating the fragment.
     */
    private Boolean Login = false;

    public static Study_Obligatory_Fragment newInstance() {
        Study_Obligatory_Fragment fragment = new Study_Obligatory_Fragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so when the fragment's view is recreated the
        // same view is returned and neither the login check nor the data request runs again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_study_obligatory, container, false);
            intiView();
            SharedPreferences preferences = getActivity().getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE);
            Login = preferences.getBoolean(BaseAdversice.islogin, false);
            if (!Login) {
                emptyLayout.showLogin(BaseAdversice.login);
            } else {
                getData();
            }
        }
        return view;
    }

    private void getData() {
        emptyLayout.showLoading("正在加载培训班信息，请稍等...");
        SharedPreferences preferences = getActivity().getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE);
        userid = preferences.getInt(BaseAdversice.userid, BaseAdversice.zero);
        // With a user id of 0 the request is skipped and a fixed message telling the user to
        // contact the administrator is shown.
        if (userid == 0) {
            emptyLayout.showEmpty("当前用户异常，请联系管理员");
        } else {
            RequestBody requestBody = new FormBody.Builder()
                    .add(BaseAdversice.userid, userid + "")
                    .build();
            ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
            zxxOkhttpClient.sendOkHttpRequest("http://www.coursesite.example/Course/XyAppWs.asmx/In2_getStudyFragmentResource", requestBody, new Interface() {
                @Override
                public void Susccess(String responseText) {
                    try {
                        data = Utility.getstudyfragmentResponse(responseText);
                    } catch (Exception e) {
                        data = null;
                    }
                    if (data == null) {
                        emptyLayout.showEmpty(BaseAdversice.responseError);
                    } else {
                        // Only a return code of 1 counts as success; the header is filled before
                        // the adapter is set, and the scroll listener is installed only after this
                        // first successful load.
                        if (data.retCode == 1) {
                            emptyLayout.showSuccess();
                            updateHeaderView(data);
                            initAdapter(data.data2);
                            changeListviewSwipeRefresh();
                        } else {
                            // Unlike transport failures, which use showError, a non-success server
                            // reply is shown as an empty state with the server's msg.
                            emptyLayout.showEmpty(data.msg);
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
                    emptyLayout.showError(BaseAdversice.addressError);
                }
            });
        }
    }

    private void changeListviewSwipeRefresh() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Refresh is allowed only when row 0 (the header) is first visible and its top
                // sits at 0; e.g. first visible position 2, or position 0 with top -15, both
                // disable it, and an empty list with no children also leaves it disabled.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible ? true : false;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    private void addView() {
        // The header is inflated without a parent and its three count views are kept in fields so
        // updateHeaderView can fill them after each load.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_study_obligatory_listview_header, null);
        total = (TextView) v.findViewById(R.id.fragment_study_obligatory_totalCount);
        hasFinish = (TextView) v.findViewById(R.id.fragment_study_obligatory_HasFinishCount);
        nofinish = (TextView) v.findViewById(R.id.fragment_study_obligatory_noFinishCount);
        // Called from intiView, which runs before any adapter is set; on older platform versions
        // ListView throws if a header is added after setAdapter.
        listView.addHeaderView(v);
    }

    private void updateHeaderView(Data2_Resources data) {
        total.setText(data.TotalCount + "");
        hasFinish.setText(data.hasFinishedCount + "");
        nofinish.setText(data.noFinishCount + "");
        // The unfinished count turns red only when it is non-zero.
        if (data.noFinishCount != 0)
            nofinish.setTextColor(Color.RED);
    }

    private void initAdapter(List<Data2_classInfo> data2) {
        // A new adapter is created per successful load and wraps the returned class list; the
        // header added earlier stays above it.
        Fragment_study_obligatory_listview_Adapter adpater = new Fragment_study_obligatory_listview_Adapter(data2, getContext());
        listView.setAdapter(adpater);
        adpater.notifyDataSetChanged();
    }

    private void intiView() {
        emptyLayout = (EmptyLayout) view.findViewById(R.id.fragment_obligatory_emptyLayout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_fragment_obligatory);
        listView = (ListView) view.findViewById(R.id.fragment_study_obligatory_listview);
        emptyLayout.bindView(listView);
        // The EmptyLayout button retries the request; getData itself does not recheck the login
        // flag.
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        emptyLayout.setOnLoginClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity is finished after starting the login screen, so it is not left
                // in the back stack behind it.
                getActivity().startActivity(new Intent(getActivity(), Login_Activity.class));
                getActivity().finish();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped immediately; progress is shown instead by the EmptyLayout
                // loading state that getData sets.
                refreshLayout.setRefreshing(false);
                Login = getActivity().getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE).getBoolean(BaseAdversice.islogin, false);
                if (Login) {
                    getData();
                } else {
                    emptyLayout.showLogin(BaseAdversice.login);
                }
            }
        });

        // Runs last because addView needs listView, which is looked up at the top of this method.
        addView();
    }
}
