/*
 * Loads one teacher's course list and shows it as a clickable list inside an EmptyLayout state
 * wrapper. onActivityCreated binds the views, reads the teacher id from the fragment arguments and
 * calls getCourse, which posts the id and switches the EmptyLayout to loading, empty, error or
 * success depending on the callback and the parsed return code. On success a new
 * Mulu_teacher_courseAdapter renders the data17 entries, and tapping a row opens
 * ShouYe_Detail_Activity with that course's id, name and image URL.
 */
package com.ralrebex.user.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.Bean.old_database.Data15_GetFamousTeacher_KCmulu;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.ui.ListViewForScrollView;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;
import com.ralrebex.user.yidiankai.R;
import com.ralrebex.user.yidiankai.ShouYe_Detail_Activity;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MuluFragment_teacher extends BaseFragment {

    View view;
    private String url, periodname, periodid;
    private EmptyLayout emptyLayout;
    private Data15_GetFamousTeacher_KCmulu data;
    private ListViewForScrollView course_peirodlist;
    private Mulu_teacher_courseAdapter adapter;
    /**
     * Read from the arguments under the key "teacherid" and sent as the form field "tcid"; it must
     * be set before getCourse runs.
     */
    String teacherid;

    /**
     * The bundle attached here is empty, so a caller must put "teacherid" into the fragment's
     * arguments before it is attached, since onActivityCreated reads it from there.
     */
    public static MuluFragment_teacher newInstance() {
        Bundle args = new Bundle();
        MuluFragment_teacher fragment = new MuluFragment_teacher();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView looks up the EmptyLayout and list inside this root
        // later, in onActivityCreated.
        view = inflater.inflate(R.layout.fragment_teacher_course_mulu, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run first: getCourse immediately calls emptyLayout.showLoading, and the
        // success path sets an adapter on course_peirodlist, both of which are only assigned
        // there.
        initView();
        teacherid = getArguments().getString("teacherid");
        initListener();
        getCourse();
    }

    private void getCourse() {
        emptyLayout.showLoading("正在请求数据...");
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("tcid", teacherid)
                .build();
        zxxOkhttpClient.sendOkHttpRequest("http://www.coursesite.example/course/AppXyWS.asmx/GetFamousTeacher_Kclist?", requestBody, new Interface() {
            @Override
            public void Susccess(String responseText) {
                // Any exception thrown while parsing is turned into a null result, so a malformed
                // response ends in the same empty state as a parse that returns null.
                try {
                    data = Utility.data15_FamousTeacher_detail(responseText);
                } catch (Exception e) {
                    data = null;
                }
                if (data == null) {
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                } else {
                    // A return code of 1 means success; any other code shows the server's own msg
                    // text as an error instead of the list.
                    if (data.retCode == 1) {
                        emptyLayout.showSuccess();
                        ShowSuccess(data);
                    } else {
                        emptyLayout.showError(data.msg);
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

    private void ShowSuccess(Data15_GetFamousTeacher_KCmulu data) {
        // A fresh adapter is built for every successful response and wraps the parsed object
        // directly, so the list always reflects the latest reply.
        adapter = new Mulu_teacher_courseAdapter(data, getActivity());
        course_peirodlist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {

    }

    private void initView() {
        emptyLayout = (EmptyLayout) view.findViewById(R.id.fragment_teacher_course_mulu);
        course_peirodlist = (ListViewForScrollView) view.findViewById(R.id.mulu_listview);
        emptyLayout.bindView(course_peirodlist);
    }

    /**
     * Adapts the parsed response to the list: rows come from its data17 list, row ids are simply
     * positions, and each row shows the picture, name, course count and view count of one course.
     */
    public class Mulu_teacher_courseAdapter extends BaseAdapter {
        private Context context;
        private Data15_GetFamousTeacher_KCmulu list;

        public Mulu_teacher_courseAdapter(Data15_GetFamousTeacher_KCmulu list, Context context) {
            super();
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.data17.size();
        }

        @Override
        public Object getItem(int position) {
            return list.data17.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // stored as the view's tag only when convertView is null; otherwise the cached holder
            // is reused, so the texts, image and click listener below must be set again for every
            // position.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_course_list, null);
                holder.course_pic = (RoundAngleImageView) convertView.findViewById(R.id.item_teacher_course_pic);
                holder.course = (LinearLayout) convertView.findViewById(R.id.item_teacher_course);
                holder.coursename = (TextView) convertView.findViewById(R.id.item_teacher_coursename);
                holder.period_num = (TextView) convertView.findViewById(R.id.item_teacher_course_periodnum);
                holder.look_count = (TextView) convertView.findViewById(R.id.item_teacher_courselookcount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The view count is prefixed with a fixed label, e.g. a lookcount of 120 shows as
            // "浏览次数:120".
            holder.look_count.setText("浏览次数:" + list.data17.get(position).lookcount);
            holder.period_num.setText(list.data17.get(position).coursenum);
            holder.coursename.setText(list.data17.get(position).name);
            Picasso.with(context).load(list.data17.get(position).photourl).into(holder.course_pic);
            // The listener is replaced on each bind because a recycled row may now show a
            // different position; the final position captured here is the one whose course is
            // opened.
            holder.course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShouYe_Detail_Activity.class);
                    // courseid arrives as text and is converted with Integer.parseInt, so a
                    // non-numeric id throws NumberFormatException when the row is tapped.
                    intent.putExtra("courseid", Integer.parseInt(list.data17.get(position).courseid));
                    intent.putExtra("coursename", list.data17.get(position).name);
                    intent.putExtra("imageurl", list.data17.get(position).photourl);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RoundAngleImageView course_pic;
            LinearLayout course;
            TextView coursename;
            TextView period_num;
            TextView look_count;
        }
    }
}
