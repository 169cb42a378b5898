/*
 * Shows the account and settings menu. The layout is inflated once and reused, while the login
 * flag and display name are read again from shared preferences on every onCreateView, so returning
 * to the tab reflects the current login. The user and money entries send a logged-out user to the
 * login screen; help and contact entries open directly.
 */
package com.ralrebex.user.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Base.BaseFragment;
import com.ralrebex.user.yidiankai.Activity_Help;
import com.ralrebex.user.yidiankai.Login_Activity;
import com.ralrebex.user.yidiankai.MyMessgeActivity;
import com.ralrebex.user.yidiankai.R;
import com.ralrebex.user.yidiankai.activity_contactEn;
import com.ralrebex.user.yidiankai.activity_myMoney;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // The theme is applied to the context before inflating, so the layout resolves its
            // attributes against it.
            context.setTheme(R.style.theme_large);
            view = inflater.inflate(R.layout.fragment_more, null);
            initView();
        }

        // Reread on each call, so a login or logout done on another screen shows when the view is
        // recreated.
        preferences = getActivity().getSharedPreferences(BaseAdversice.user, Context.MODE_PRIVATE);
        islogin = preferences.getBoolean(BaseAdversice.islogin, false);
        if (islogin) {
            // Falls back to "***" when the stored real name is missing.
            username.setText(preferences.getString(BaseAdversice.realname, "***"));
        } else {
            username.setText("未登录");
        }
        user.setOnClickListener(this);
        help.setOnClickListener(this);
        contact_en.setOnClickListener(this);
        account.setOnClickListener(this);
        return view;
    }

    private LinearLayout user;
    private LinearLayout help;
    private LinearLayout account;
    private LinearLayout contact_en;
    private TextView username;

    /**
     * Boxed flag, set only in onCreateView; onClick unboxes it, so clicks depend on that call
     * having run first.
     */
    private Boolean islogin;
    private View view;
    private SharedPreferences preferences;
    private LinearLayout contact_us;

    private void initView() {
        user = (LinearLayout) view.findViewById(R.id.fragment_more_user);
        account = (LinearLayout) view.findViewById(R.id.fragment_more_money);
        help = (LinearLayout) view.findViewById(R.id.fragment_more_help);
        username = (TextView) view.findViewById(R.id.fragment_more_username);
        contact_en = (LinearLayout) view.findViewById(R.id.fragment_more_communicateEn);

    }

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    /**
     * Wraps the given Bundle as the fragment's arguments; the no-argument variant sets none.
     */
    public static MoreFragment newInstance(Bundle args) {
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_more_user:
                if (!islogin) {
                    gotoLogin();
                } else {
                    gotoUserInfo();
                }
                break;
            case R.id.fragment_more_help:
                getActivity().startActivity(new Intent(context, Activity_Help.class));
                break;
            case R.id.fragment_more_money:
                if (!islogin) {
                    gotoLogin();
                } else {
                    getActivity().startActivity(new Intent(context, activity_myMoney.class));
                }
                break;
            case R.id.fragment_more_communicateEn: {
                getActivity().startActivity(new Intent(context, activity_contactEn.class));
            }
            break;
        }
    }


    private void gotoUserInfo() {
        getActivity().startActivity(new Intent(context, MyMessgeActivity.class));
    }

    /**
     * Finishes the host activity after starting login, so backing out of login does not return to
     * this screen.
     */
    private void gotoLogin() {
        context.startActivity(new Intent(context, Login_Activity.class));
        getActivity().finish();
    }
}
