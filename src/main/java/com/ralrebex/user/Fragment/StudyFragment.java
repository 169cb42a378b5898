/*
 * Inflates the fragment_study layout and looks up its ViewPager and TabLayout in intiView. It also
 * holds two child fragment instances, an array of tab titles and an array of tab icons, and
 * creates an empty fragment list when the view is built.
 */
package com.ralrebex.user.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.yidiankai.R;

import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends BaseFragment {
    /**
     * Both child fragments are created eagerly when this fragment is constructed, not when the
     * view is created.
     */
    private Fragment[] mFragments = {new Study_Elective_Fragment(), new Study_Obligatory_Fragment()};
    private List<Fragment> mFragmentList;
    private String[] mTitles = {"必修课", "选修课"};
    private int[] mImages = {R.drawable.tab_main, R.drawable.tab_contact};
    private ViewPager viewPager;
    private View view;
    private TabLayout tabLayout;

    public static StudyFragment newInstance() {
        StudyFragment fragment = new StudyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_study, container, false);
        // Must follow the inflate call because intiView looks up children of the view field
        // assigned on the line above.
        intiView();
        mFragmentList = new ArrayList<>();
        return view;
    }

    private void intiView() {
        viewPager = (ViewPager) view.findViewById(R.id.fragment_study_viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.fragment_study_tabLayout);
    }
}
