/*
 * Inflates the fragment_study_elective layout and returns it as this fragment's view. newInstance
 * attaches an empty argument bundle, and the view is kept in a field so intiView, called right
 * after inflation, can reach it.
 */
package com.ralrebex.user.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.yidiankai.R;

public class Study_Elective_Fragment extends BaseFragment {

    private View view;

    public static Study_Elective_Fragment newInstance() {
        Study_Elective_Fragment fragment = new Study_Elective_Fragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_study_elective, container, false);
        intiView();
        return view;
    }

    private void intiView() {


    }
}
