/*
 * Shows a course detail screen for the course id and name passed in the intent, with a
 * radio-button tab bar over a fragment container. initView sets the title, checks the second tab
 * and adds the detail fragment, or reuses one the fragment manager already holds under the tag
 * xiangqing. initListener registers the tab listener afterwards, so the initial check does not
 * reach it. Later, selecting the detail tab shows that fragment, while the other three listed tabs
 * only show a not-available toast.
 */
package com.ralrebex.user.yidiankai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Fragment.DetailFragment_wangxiao;

//传入参数是课程id
public class Wangxiao_Detail extends BaseActivity {

    private RadioGroup radioGroup;
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private DetailFragment_wangxiao xiangqing;
    private LinearLayout ll_main;
    private ImageView iv_back;
    /**
     * Course id from the wangxiaoid extra, 0 when missing, passed to the fragment as courseid.
     */
    private int id;
    private String name;
    View v;
    private TextView coursename;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wangxiao_detail);
        id = getIntent().getIntExtra("wangxiaoid", 0);
        name = getIntent().getStringExtra("wangxiaoname");
        initView();
        initListener();
    }

    private void initListener() {
        manager = getSupportFragmentManager();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                transaction = manager.beginTransaction();
                switch (checkedId){
                    case R.id.Detail_xiangqing:
                        // Shows the held detail fragment, or adds a new one under the same tag
                        // when none is held. That new one gets the id as a string.
                        if (xiangqing==null){
                            Bundle bundle = new Bundle();
                            bundle.putString("courseid",""+id);
                            xiangqing = DetailFragment_wangxiao.newInstance();
                            transaction.add(R.id.Detail_ll_main,xiangqing,"xiangqing");
                            xiangqing.setArguments(bundle);
                        }else{
                            transaction.show(xiangqing);
                        }
                        break;
                    case R.id.Detail_mulu:
                    case R.id.Detail_pingjia:
                    case R.id.Detail_tiwen:
                        Toast.makeText(getApplicationContext(),"尚未开通此功能",Toast.LENGTH_SHORT).show();
                        break;
                }
                // Committed for every tab, including those that only show a toast and leave the
                // transaction empty.
                transaction.commit();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.Detail_radiogroup);
        ll_main = (LinearLayout) findViewById(R.id.Detail_ll_main);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        coursename = (TextView) findViewById(R.id.detail_course_name);
        coursename.setText(name);
        // Child 1 is checked before initListener sets the listener, so this check starts no
        // transaction of its own.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(1);
        radioButton.setChecked(true);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // A recreated screen gets its fragment back from the manager; only a new one adds it.
        xiangqing = (DetailFragment_wangxiao) manager.findFragmentByTag("xiangqing");
        if (xiangqing == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("courseid",id);
            xiangqing = DetailFragment_wangxiao.newInstance();
            xiangqing.setArguments(bundle);
            transaction.add(R.id.Detail_ll_main,xiangqing,"xiangqing");
        }
        transaction.show(xiangqing);
        transaction.commit();
    }
}
