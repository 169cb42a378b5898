/*
 * Shows a famous teacher's profile. The teacher id arrives in the arguments bundle under
 * "teacherid", is posted as form field "tcid", and the reply is parsed into a
 * Data14_GetFamousTeacher_xiangqing. On retCode 1 the handler directly fills the sex, address,
 * photo, star rating and four HTML-formatted text sections; all other outcomes end in an
 * EmptyLayout state. The waiting message and a non-1 reply use showEmpty, while parse and network
 * failures use showError. initView has to run before getData since the callback writes into the
 * widgets it looks up.
 */
package com.ralrebex.user.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.Bean.old_database.Data14_GetFamousTeacher_xiangqing;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;
import com.ralrebex.user.yidiankai.R;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 名师详情
 */

public class DetailFragment_teacher_xiangqing extends BaseFragment {
    private LinearLayout ll;
    private EmptyLayout emptyLayout;
    private TextView teacher_sex;
    private RoundAngleImageView teacher_pic;
    private RatingBar teacher_grade;
    private TextView teacher_address;
    private TextView teacher_gerenziliao;
    private TextView teacher_expression;
    private TextView teacher_kejichengguo;
    private TextView teacher_honor;
    private String teacherid;
    View view;
    private Data14_GetFamousTeacher_xiangqing data;

    /**
     * Wraps the caller's bundle as the fragment arguments; onActivityCreated reads "teacherid"
     * from it.
     */
    public static DetailFragment_teacher_xiangqing newInstance(Bundle args) {
        DetailFragment_teacher_xiangqing fragment = new DetailFragment_teacher_xiangqing();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; the id and widgets are read in onActivityCreated, once the view
        // exists.
        view = inflater.inflate(R.layout.famousteacherdetail_xiangqing_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        teacherid = getArguments().getString("teacherid");
        initView();
        getData();
    }

    private void getData() {
        // The waiting text is carried by showEmpty rather than showLoading, so before the reply
        // arrives this screen sits in its empty state.
        emptyLayout.showEmpty("正在请求教师信息...");
        ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
        RequestBody requestBody = new FormBody.Builder().add("tcid", teacherid).build();
        zxxOkhttpClient.sendOkHttpRequest("http://www.course-host.example/course/AppXyWS.asmx/GetFamousTeacher_xiangqing?", requestBody, new Interface() {

            @Override
            public void Susccess(String responseText) {
                // A parse exception is treated like a null result, giving the responseError
                // message in the error state.
                try {
                    data = Utility.data14_FamousTeacher_detail(responseText);
                } catch (Exception e) {
                    data = null;
                }
                if (data == null) {
                    emptyLayout.showError(BaseAdversice.responseError);
                    return;
                }
                if (data.retCode == 1) {
                    emptyLayout.showSuccess();
                    teacher_sex.setText(data.sex);
                    teacher_address.setText(data.address);
                    // The photo is loaded asynchronously by Picasso into the rounded image view
                    // using the context inherited from BaseFragment.
                    Picasso.with(context).load(data.photo).into(teacher_pic);
                    // grade is a numeric string such as "4.5"; without one the rating stays empty.
                    try {
                        teacher_grade.setRating(Float.parseFloat(data.grade));
                    } catch (NumberFormatException | NullPointerException e) {
                        teacher_grade.setRating(0);
                    }
                    // These four sections come from the server as HTML markup, so Html.fromHtml
                    // turns the tags into styled text before display.
                    teacher_gerenziliao.setText(Html.fromHtml( data.tintro));
                    teacher_expression.setText(Html.fromHtml(data.Twork));
                    teacher_kejichengguo.setText(Html.fromHtml(data.Tscience));
                    teacher_honor.setText(Html.fromHtml(data.Thonor));
                } else {
                    // A non-1 retCode shows the server's msg in the empty state rather than the
                    // error state used for failures above.
                    emptyLayout.showEmpty(data.msg);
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

    private void initView() {
        teacher_sex = (TextView) view.findViewById(R.id.teacher_sex);
        teacher_pic = (RoundAngleImageView) view.findViewById(R.id.teacher_pic);
        teacher_grade = (RatingBar) view.findViewById(R.id.teacher_grade);
        teacher_address = (TextView) view.findViewById(R.id.teacher_address);
        teacher_gerenziliao = (TextView) view.findViewById(R.id.teacher_gerenziliao);
        teacher_expression = (TextView) view.findViewById(R.id.teacher_expression);
        teacher_kejichengguo = (TextView) view.findViewById(R.id.teacher_kejichengguo);
        teacher_honor = (TextView) view.findViewById(R.id.teacher_honor);

        // The EmptyLayout is bound to the content LinearLayout so it can cover the profile while
        // waiting or after a failure, and reveal it on showSuccess.
        emptyLayout = (EmptyLayout) view.findViewById(R.id.fragment_famousteacherDetail_emptyLayout);
        ll = (LinearLayout) view.findViewById(R.id.fragment_famousTeacher_ll);
        emptyLayout.bindView(ll);
    }
}
