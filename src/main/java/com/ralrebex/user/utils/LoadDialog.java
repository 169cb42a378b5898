/*
 * Builds the loading dialog in code with the loading style: a white, padded vertical box with a
 * spinner over a line of text. BaseActivity creates one and changes its text through setText
 * before each show.
 */
package com.ralrebex.user.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.yidiankai.R;

/**
 * The loading dialog: a spinner and a line of text.
 */
public class LoadDialog extends Dialog {

    private final TextView textView;

    public LoadDialog(Context context) {
        super(context, R.style.loading);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The padding is 40 raw pixels on each side and is not scaled by screen density.
        layout.setPadding(40, 40, 40, 40);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(0xFF333333);
        // The dialog starts with the default loading text, so it shows something even when setText
        // is never called.
        textView.setText(BaseAdversice.loading);
        layout.addView(textView);
        setContentView(layout);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
