/*
 * Course detail screen. It takes the course id, name and image url from the launching intent and
 * shows the name and picture. It sets up two tabs, 详情 and 目录, whose fragments both receive the
 * course id as a string in one shared Bundle. The back button finishes the screen, and 选课 starts
 * XuankeActivity with the course id as an int extra.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrebex.user.Adapter.FragmentAdapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Fragment.DetailFragment;
import com.ralrebex.user.Fragment.MuluFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 课程详情: the course's name and picture over two tabs, 详情 and 目录; 选课 opens the purchase.
 */
public class ShouYe_Detail_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView back, course_pic;
    private TextView coursename;
    private Button xuanke;
    private int courseid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouye_detail);
        // The id is read first because initAdapter puts it into the fragments' arguments and
        // onClick passes it on. A missing extra gives 0.
        courseid = getIntent().getIntExtra("courseid", 0);
        initView();
        initAdapter();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.shouye_detail_back);
        course_pic = (ImageView) findViewById(R.id.shouye_detail_pic);
        coursename = (TextView) findViewById(R.id.shouye_detail_coursename);
        xuanke = (Button) findViewById(R.id.shouye_detail_xuanke);
        coursename.setText(getIntent().getStringExtra("coursename"));
        String imageurl = getIntent().getStringExtra("imageurl");
        // Picasso rejects an empty path, so a missing or empty url is swapped for a non-empty
        // value. That value fails to load, which makes the error drawable show in its place.
        if (imageurl == null || imageurl.isEmpty()) {
            imageurl = "s";
        }
        Picasso.with(this).load(imageurl).error(R.drawable.default_course).into(course_pic);
        back.setOnClickListener(this);
        xuanke.setOnClickListener(this);
    }

    private void initAdapter() {
        Bundle bundle = new Bundle();
        // The id goes in as a string under the courseid key, and the same Bundle reaches both
        // fragments.
        bundle.putString(BaseAdversice.courseid, "" + courseid);
        MuluFragment mulu = MuluFragment.newInstance();
        mulu.setArguments(bundle);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Tab order follows list order, so fragments and titleList must stay in step: 详情 first, 目录
        // second.
        fragments.add(DetailFragment.newInstance(bundle));
        fragments.add(mulu);
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("详情");
        titleList.add("目录");
        ViewPager viewPager = (ViewPager) findViewById(R.id.shouye_detail_viewpager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), titleList, fragments));
        ((TabLayout) findViewById(R.id.shouye_detail_tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shouye_detail_back:
                finish();
                break;
            case R.id.shouye_detail_xuanke:
                Intent intent = new Intent(this, XuankeActivity.class);
                // Here the id is passed as an int, unlike the string in the fragments' Bundle.
                intent.putExtra(BaseAdversice.courseid, courseid);
                startActivity(intent);
                break;
        }
    }
}
