/*
 * Backs a tabbed ViewPager with a fixed list of fragments. The pager takes its page count from
 * getCount, each page's fragment from getItem and its tab label from getPageTitle, all at the same
 * index.
 */
package com.ralrebex.user.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment, titled from the title list in the same order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titleList;
    private ArrayList<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragments) {
        super(fm);
        this.titleList = titleList;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleList must hold at least as many entries as fragments. Positions run up to getCount
        // minus one, which comes from the fragment list.
        return titleList.get(position);
    }
}
