package com.landera.learnjapanese.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landera.learnjapanese.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;

/**
 * Shows one article: the "title" extra in the top bar and the page of the "url" extra in a
 * WebView, whose links stay in this screen.
 */
public class ShowDocActivity extends TopTitleBarActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView = findViewById(R.id.show_doc_web);
        // The article pages render with scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_doc;
    }

    @Override
    protected String getTitleContent() {
        return getIntent().getStringExtra("title");
    }
}
