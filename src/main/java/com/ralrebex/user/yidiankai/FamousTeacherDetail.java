/*
 * Shows one teacher's name and a tabbed pager of fragments for that teacher, using the teacherid
 * and teachername Intent extras. onCreate must call initIntent, initData and initView in that
 * order: initData builds the fragments and hands them the id through a shared Bundle, then
 * initViewPager puts them into the pager lists. initAdapter then wraps those lists in a
 * FragmentAdapter and links the TabLayout to the pager.
 */
package com.ralrebex.user.yidiankai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrebex.user.Adapter.FragmentAdapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Fragment.DetailFragment_teacher_xiangqing;
import com.ralrebex.user.Fragment.MuluFragment_teacher;

import java.util.ArrayList;

public class FamousTeacherDetail extends BaseActivity{
    private String teacherid;
    private String name;

    private ImageView iv_back;
    private TextView teachername;

    private FragmentAdapter adapter;
    private ViewPager viewPager;
    /**
     * Both lists are replaced with new ones in initViewPager, and those new lists are the ones the
     * adapter receives.
     */
    private ArrayList<String> titleList = new ArrayList<>();//页卡标题集合
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private DetailFragment_teacher_xiangqing teacher_xiangqing;
    private MuluFragment_teacher mulu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famousteacher_detail);
        initIntent();
        initData();
        initView();
        initListener();
        initAdapter();
    }

    private void initIntent(){
        teacherid = getIntent().getStringExtra("teacherid");
        name = getIntent().getStringExtra("teachername");
    }

    private void initAdapter(){
        adapter = new FragmentAdapter(getSupportFragmentManager(), titleList, fragments);

        viewPager.setAdapter(adapter);

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the four tabs
        // added just below are replaced by the ones the adapter reports.
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.teacher_tabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("目录"));//添加tab选项卡
        mTabLayout.addTab(mTabLayout.newTab().setText("详情"));
        mTabLayout.addTab(mTabLayout.newTab().setText("评价"));
        mTabLayout.addTab(mTabLayout.newTab().setText("疑问"));
        mTabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来
    }

    /**
     * One Bundle holding teacherid is given to both fragments; if the extra is missing, the key
     * holds null.
     */
    private void initData(){
        Bundle bundle = new Bundle();
        bundle.putString("teacherid",teacherid);

        teacher_xiangqing = DetailFragment_teacher_xiangqing.newInstance(bundle);

        mulu = MuluFragment_teacher.newInstance();
        mulu.setArguments(bundle);
    }

    private void initListener(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        initViewPager();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        teachername = (TextView) findViewById(R.id.detail_teachername);

        teachername.setText(name);

    }

    /**
     * Runs inside initView after initData, so both fragment fields are already set when they are
     * added. Titles are listed in tab order.
     */
    private void initViewPager(){
        viewPager = (ViewPager) findViewById(R.id.viewPager_teacher);//页面内容

        fragments = new ArrayList<>();

        titleList = new ArrayList<>();
        titleList.add("详情");
        titleList.add("课程列表");
        titleList.add("评价");
        titleList.add("疑问");

        //将fragment装进列表中
        fragments.add(teacher_xiangqing);
        fragments.add(mulu);
    }
}
