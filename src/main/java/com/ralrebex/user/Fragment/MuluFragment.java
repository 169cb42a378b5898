/*
 * Lists the periods of one course, identified by the "courseid" argument. onCreateView only
 * inflates the layout. onActivityCreated then finds the views, reads the argument and posts it to
 * the service. A parsed response with retCode 1 feeds the inner adapter. The adapter numbers each
 * row and lets only the first period's preview area pass without a toast.
 */
package com.ralrebex.user.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.Bean.old_database.Data17_GetKc_mulu;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.ui.ListViewForScrollView;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;
import com.ralrebex.user.yidiankai.R;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MuluFragment extends BaseFragment {

    private ListViewForScrollView course_peirodlist;
    View view;
    private Mulu_periodAdapter adapter;
    private Data17_GetKc_mulu data;
    /**
     * Read from the arguments in onActivityCreated; the no-argument newInstance leaves "courseid"
     * unset, so callers must add it to the Bundle themselves.
     */
    String courseid;
    private EmptyLayout emptyLayout;

    public static MuluFragment newInstance() {
        Bundle args = new Bundle();
        MuluFragment fragment = new MuluFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mulu, container, false);
        return view;
    }
    /**
     * Order matters: initView must come before getCourse, which drives emptyLayout and the list,
     * and courseid must be read before the request body is built.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        courseid = getArguments().getString("courseid");
        initListener();
        getCourse();
    }

    private void getCourse() {
        // Loading is shown before the request so that the list stays hidden until an outcome
        // arrives.
        emptyLayout.showLoading("正在请求数据，请稍等...");
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        // The only form field is courseid, taken from the fragment arguments.
        RequestBody formBody = new FormBody.Builder()
                .add("courseid", courseid)
                .build();
        String url = "http://www.course-app.example/course/AppXyWS.asmx/GetKc_mulu?";
        zxxOkhttpClient.sendOkHttpRequest(url, formBody, new Interface() {

            @Override
            public void Susccess(String responseText) {
                try {
                    data = Utility.data17_GetKc_mulu(responseText);
                } catch (Exception e) {
                    // A parse failure is treated like an empty response and shows the empty state,
                    // not an error.
                    data = null;
                }
                if (data == null) {
                    //没有数据
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                } else if (data.retCode == 1) {
                    emptyLayout.showSuccess();
                    // The adapter is rebuilt from the fresh data on each success and takes the
                    // activity as its context.
                    adapter = new Mulu_periodAdapter(data, getActivity());
                    course_peirodlist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    cancelDialog();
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
    private void initListener() {

    }
    private void initView() {
        course_peirodlist = (ListViewForScrollView) view.findViewById(R.id.mulu_listview);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.fragment_mulu_emptyLayout);
        emptyLayout.bindView(course_peirodlist);
    }

    /**
     * A non-static inner class, so row clicks can use the fragment's getContext for the toast.
     */
    public class Mulu_periodAdapter extends BaseAdapter {
        private Data17_GetKc_mulu list;
        private Context context;

        private LayoutInflater inflater;

        public Mulu_periodAdapter(Data17_GetKc_mulu list, Context context) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 when no data has been set, otherwise the number of periods in data12.
            return list != null && list.data12.size() > 0 ? list.data12.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            // No null check; the list only asks for positions below getCount.
            return list.data12.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag, so the findViewById lookups happen once
         * per row view. Text is rebound each time: the period number counts from 1, so position 0
         * shows as 第1节, and the duration gets the 分钟 suffix.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.period_message, null);

                holder.period_introduce = (TextView) convertView.findViewById(R.id.period_introduce);
                holder.time_count = (TextView) convertView.findViewById(R.id.time_count);
                holder.ll_try = (LinearLayout) convertView.findViewById(R.id.ll_try_look);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.period_introduce.setText("第" + (position+1)+"节:" + list.data12.get(position).periodname);
            holder.time_count.setText(list.data12.get(position).timecount+"分钟");

            // The listener is set again on every bind because rows are recycled; capturing the
            // final position keeps the click tied to the row now shown.
            holder.ll_try.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only the first period can be previewed
                    if (position != 0) {
                        // Only non-first positions show this notice; position 0 does nothing in
                        // this handler.
                        Toast.makeText(getContext(),"当前只能试看第一节",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
        /**
         * Holds a row's three child views so that rebinding skips the lookups.
         */
        class ViewHolder {
            TextView period_introduce;
            TextView time_count;
            LinearLayout ll_try;
        }
    }
}
