/*
 * Opens the main fragment's grid layout as its own screen and looks up its GridView. initView runs
 * before initData, but initData has an empty body, so no adapter or data is attached to the grid
 * here.
 */
package com.ralrebex.user.yidiankai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;

import com.ralrebex.user.Adapter.Fragment_main_gridview_adapter;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Bean.Data1.Data1_resources;

public class NewsActivity extends BaseActivity
{

    private GridView gridView;
    private Fragment_main_gridview_adapter mainFragment_gridview_adapter;
    private Data1_resources data;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_gridview);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.fragment_main_gridview);

    }



}
