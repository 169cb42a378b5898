/*
 * Base for the app's screens. onCreate registers the activity in ActivityCollector and onDestroy
 * removes it. In between, subclasses can show a reusable loading dialog and a one-button message
 * dialog.
 */
package com.ralrebex.user.Base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralrebex.user.utils.ActivityCollector;
import com.ralrebex.user.utils.LoadDialog;

/**
 * Base of every screen: keeps itself in ActivityCollector while it lives, and offers the loading
 * dialog and the one-button message dialog that the screens show.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, so subclasses and their anonymous listeners can pass it where a
     * Context or Activity is needed.
     */
    public Activity context;
    private LoadDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // A loading dialog that is still showing is dismissed before the activity goes away, so it
        // is not left on a finished window.
        cancelDialog();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    public void showDialog() {
        showDialog(BaseAdversice.loading);
    }

    public void showDialog(String text) {
        // The dialog is created on first use and then reused. Later calls only change its text and
        // show it again.
        if (dialog == null) {
            dialog = new LoadDialog(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setText(text);
        dialog.show();
    }

    public void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void noData_Dialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
