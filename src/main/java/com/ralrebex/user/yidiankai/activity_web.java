/*
 * Shows the page named by the url extra in a WebView, under the title extra, with a back button
 * that finishes the screen.
 */
package com.ralrebex.user.yidiankai;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralrebex.user.Base.BaseActivity;

/**
 * Shows a web page: the "url" extra in a WebView under the "title" extra.
 */
public class activity_web extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.activity_web_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.activity_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.activity_web_webview);
        // With a plain WebViewClient, links the page opens load inside this WebView instead of
        // being handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
