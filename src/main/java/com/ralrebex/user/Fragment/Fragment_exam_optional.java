/*
 * Renders one exam question, the Data11_TmDetail passed in through the fragment arguments, as a
 * grid of options plus an optional picture and answer check. onCreateView reads the arguments,
 * then initView finds the views and initAdapter picks a radio-button grid for type 2 or a checkbox
 * grid for type 3. Each chosen answer is written into data.user_answer and reported through the
 * listener set with sendUserAnswer, which must be set before the user taps an option. When
 * display_answer is true, tapping show_answer compares the stored answer with the correct one.
 */
package com.ralrebex.user.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Adapter.Test_checkbox_Gridview_adapter;
import com.ralrebex.user.Adapter.Test_radiobutton_Gridview_adapter;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.Bean.Data11.Data11_TmDetail;
import com.ralrebex.user.Interfaces.In_ReserveUserAnswer;
import com.ralrebex.user.ui.NoScrollGridView;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.utils.MyToast;
import com.ralrebex.user.yidiankai.R;

public class Fragment_exam_optional extends BaseFragment implements View.OnClickListener {
    private View view;
    private NoScrollGridView gridview;
    private Test_radiobutton_Gridview_adapter adapter_radiobutton;//radiobutton适配器
    private Test_checkbox_Gridview_adapter adapter_checkboxs;//checkboxs适配器
    private TextView textView_sjtittle;//题目文本控件
    private RoundAngleImageView imageView_pic; //考试图片区域
    private TextView show_answer_text,answer_text; //显示和隐藏答案控件,显示答案文本
    private LinearLayout show_answer_ll;       //隐藏显示答案控件
    /**
     * When false, the whole answer section is hidden and no click listener is attached.
     */
    private boolean display_answer; //显示答案
    private Data11_TmDetail data;  //实体类
    /**
     * Zero-based question position; the title shows it plus one.
     */
    private int tm_index;  //试题位置
    private In_ReserveUserAnswer listener;//接口回调接口
    private int total;//试题总数
    private String tmtype_string;//试题类型字符串
    /**
     * Values go into the arguments bundle so they can be read back in onCreateView; the question
     * object must be Serializable.
     */
    public static Fragment_exam_optional newInstance(Data11_TmDetail data, int tm_index,int total,boolean display_answer) {
        Bundle args = new Bundle();
        args.putInt("tmindex",tm_index);
        args.putSerializable("Data11_TmDetail",data);
        args.putInt("total",total);
        args.putBoolean("display_answer",display_answer);
        Fragment_exam_optional fragment = new Fragment_exam_optional();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated on every onCreateView call, so views are always rebuilt from the arguments.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_test_optional, null);
        Bundle bundle=getArguments();
        data=(Data11_TmDetail)bundle.getSerializable("Data11_TmDetail");
        tm_index = bundle.getInt("tmindex");
        this.total=bundle.getInt("total");
        display_answer=bundle.getBoolean("display_answer");
        initView();
        initAdapter();
        return view;
    }

    /**
     * Stores the callback used by both option types; a tap before this is called has no listener
     * to report to.
     */
    public void sendUserAnswer(In_ReserveUserAnswer listener) {
        this.listener = listener;
    }
    private void initAdapter() {
        // Only types 2 and 3 are handled; any other type gets no adapter and leaves tmtype_string
        // null, which concatenation turns into the text null in the title.
        switch (data.tm_type) {
            case 2: //单选题
                adapter_radiobutton = new Test_radiobutton_Gridview_adapter(context, data.options,data.user_answer);
                tmtype_string="(单选题)";
                gridview.setAdapter(adapter_radiobutton);
                //radiobutton回调
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter marks the tapped cell, then the grid is redrawn to show it.
                        adapter_radiobutton.setSelection(position);
                        adapter_radiobutton.notifyDataSetChanged();
                        MyToast.showToast(context,"您当前选择了"+position);
                        // Grid position maps to a letter: 0 to A through 4 to E; a position above
                        // 4 changes the highlight but stores and reports nothing.
                        switch (position) {
                            case 0: //当前选择第一个“a”
                                data.user_answer = "A";
                                listener.sendUserAnswer(tm_index, data.user_answer);
                                break;
                            case 1://当前选择了第二个“b”
                                data.user_answer = "B";
                                listener.sendUserAnswer(tm_index, data.user_answer);
                                break;
                            case 2://当前选择了第三个“c”
                                data.user_answer = "C";
                                listener.sendUserAnswer(tm_index, data.user_answer);
                                break;
                            case 3://当前选择了第四个“d”
                                data.user_answer = "D";
                                listener.sendUserAnswer(tm_index, data.user_answer);
                                break;
                            case 4://当前选择了第五个“E”
                                data.user_answer = "E";
                                listener.sendUserAnswer(tm_index, data.user_answer);
                                break;
                        }
                    }
                });
                break;
            case 3:
                // The checkbox adapter gets the whole question and its index, builds the
                // multi-choice answer itself and reports it.
                adapter_checkboxs = new Test_checkbox_Gridview_adapter(context, data, data.user_answer,tm_index);
                tmtype_string="(多选题)";
                adapter_checkboxs.sendUserAnswer(new In_ReserveUserAnswer() {
                    @Override
                    public void sendUserAnswer(int position, String user_answer) {
                        // The position is forwarded unchanged, so the receiver gets whatever index
                        // the checkbox adapter reports.
                        listener.sendUserAnswer(position, user_answer);
                    }
                });
                gridview.setAdapter(adapter_checkboxs);
                break;
        }
        // The picture is loaded from data.tm_pic only when the question says one exists; otherwise
        // the view is removed from layout.
        if(data.isexistPic){
            Picasso.with(context).load(data.tm_pic).into(imageView_pic);
            imageView_pic.setVisibility(View.VISIBLE);
        }else {
            imageView_pic.setVisibility(View.GONE);
        }
        // For example, tm_index 2, total 10 and type 2 give "3/10.(单选题)" followed by the question
        // text.
        textView_sjtittle.setText((tm_index + 1)+"/"+total+"."+tmtype_string+data.tittle);

    }

    private void initView() {
        gridview = (NoScrollGridView) view.findViewById(R.id.exam_option_gridview);
        textView_sjtittle = (TextView) view.findViewById(R.id.exam_tittle_text);//题目
        imageView_pic = (RoundAngleImageView) view.findViewById(R.id.exam_tmpic);
        show_answer_text=(TextView) view.findViewById(R.id.show_answer);
        answer_text=(TextView) view.findViewById(R.id.answer_display);
        show_answer_ll=(LinearLayout)view.findViewById(R.id.exam_show_answer);
        if(display_answer){
            show_answer_text.setOnClickListener(this);
        }else {
            show_answer_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.show_answer:
                // The comparison is an exact string match against correct_answer; a null
                // user_answer counts as wrong, and a multi-choice answer must list its letters in
                // the same order.
                if (data.correct_answer.equals(data.user_answer)){
                    answer_text.setText(data.correct_answer+"  恭喜您，答对了");
                    answer_text.setTextColor(Color.GREEN);
                }else {
                    answer_text.setText(data.correct_answer+"  对不起，您打错了");
                    answer_text.setTextColor(Color.RED);
                }
                break;
        }
    }
}
