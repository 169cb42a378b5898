/*
 * Takes the place of a bound content view while that view's data loads or fails. Each show call
 * makes this layout visible and hides the bound view. It then sets the text and picks which of the
 * spinner, the retry button and the login button appear. showSuccess reverses this. Screens call
 * bindView and the click setters before the first state change, so that hiding the content and the
 * retry button both work.
 */
package com.ralrebex.user.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in for the bound view while its data loads or fails: a text, with a spinner while
 * loading, a retry button on an error (when the screen gave it an action) and a login button when
 * a login is needed.
 */
public class EmptyLayout extends FrameLayout {

    /**
     * This is optional. While it is null, the state methods change only this layout's own
     * visibility.
     */
    private View bindView;
    private final ProgressBar progressBar;
    private final TextView textView;
    private final Button button;
    private final Button loginButton;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setTextColor(0xFF666666);
        textView.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setText("重试");
        loginButton = new Button(context);
        loginButton.setText("登录");
        layout.addView(progressBar);
        layout.addView(textView);
        layout.addView(button);
        layout.addView(loginButton);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts in the empty state: visible, with no text, no spinner and no buttons.
        show(null, false, false, false);
    }

    public void bindView(View view) {
        bindView = view;
    }

    /**
     * This must be called before showError for the retry button to appear, since show hides that
     * button while it has no click listener.
     */
    public void setOnButtonClick(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setOnLoginClick(OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }

    public void showLoading(String text) {
        show(text, true, false, false);
    }

    public void showEmpty(String text) {
        show(text, false, false, false);
    }

    public void showError(String text) {
        show(text, false, true, false);
    }

    public void showLogin(String text) {
        show(text, false, false, true);
    }

    public void showSuccess() {
        setVisibility(GONE);
        if (bindView != null) {
            bindView.setVisibility(VISIBLE);
        }
    }

    /**
     * All four state methods use this. Loading shows only the spinner, retry shows the retry
     * button and login shows the login button. showEmpty passes all three as false, which leaves
     * just the text.
     */
    private void show(String text, boolean loading, boolean retry, boolean login) {
        setVisibility(VISIBLE);
        if (bindView != null) {
            bindView.setVisibility(GONE);
        }
        textView.setText(text);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // For example, showError("x") with no listener set shows only the text x, so an error
        // without an action offers nothing to tap.
        button.setVisibility(retry && button.hasOnClickListeners() ? VISIBLE : GONE);
        loginButton.setVisibility(login ? VISIBLE : GONE);
    }
}
