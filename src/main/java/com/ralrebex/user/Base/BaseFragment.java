/*
 * Base fragment that, on creation, takes the host activity as its context, builds a loading dialog
 * that stays open on outside touches, and then calls an empty loadDataFromNet. Subclasses show and
 * dismiss that dialog through the helpers. The dialog exists only after onCreate, so the helpers
 * must not run earlier.
 */
package com.ralrebex.user.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ralrebex.user.utils.LoadDialog;

public class BaseFragment extends Fragment {

    public Context context;
    public LoadDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initDialog();
        loadDataFromNet();
    }

    private void loadDataFromNet() {
    }

    public void initDialog() {
        dialog = new LoadDialog(context);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * The content argument is not used; the dialog shows exactly as showDialog() does.
     */
    public void showDialog(String content) {
        dialog.show();
    }

    public void cancelDialog() {
        dialog.dismiss();
    }

}
