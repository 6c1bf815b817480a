/*
 * A screen that loads one URL into a web view, with the address and an optional title taken from
 * the launching Intent. The WebChromeClient drives the progress bar and, when no title was
 * supplied, adopts the page's own title. onDestroy releases the web view.
 */
package com.rallarex.okrandroid.login.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rallarex.okrandroid.basisframe.base.BaseActivity;
import com.rallarex.okrandroid.myview.CustomWebView;
import com.rallarex.okrandroid.myview.WebProgress;
import com.rallarex.okrmanagement.R;

public class WebViewActivity extends BaseActivity {
    public String pageTitle = "";
    public String pageUrl = "";
    public CustomWebView webView;
    public WebProgress progressBar;

    @Override // com.rallarex.okrandroid.basisframe.base.BaseActivity
    public int setContentViewId() {
        return R.layout.activity_webview;
    }

    @Override // com.rallarex.okrandroid.basisframe.base.BaseActivity
    public void initParams() {
        this.webView = findViewById(R.id.webview_cwv);
        this.progressBar = findViewById(R.id.webview_progressbar);
        // A missing extra yields null, which TextUtils.isEmpty treats as empty, so the page's own
        // title is used later.
        this.pageTitle = getIntent().getStringExtra("webviewloadTille");
        this.pageUrl = getIntent().getStringExtra("webviewloadUrl");
        setTitle(this.pageTitle);
        this.webView.loadUrl(this.pageUrl);
        this.progressBar.setColor("#FC3E35");
        this.progressBar.show();
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (WebViewActivity.this.progressBar != null) {
                    // Progress arrives as a value from 0 to 100 and is passed straight to the bar.
                    WebViewActivity.this.progressBar.setProgress(i);
                }
            }

            @Override // android.webkit.WebChromeClient
            public void onReceivedTitle(WebView webView, String str) {
                super.onReceivedTitle(webView, str);
                if (TextUtils.isEmpty(WebViewActivity.this.pageTitle)) {
                    if (str.length() < 9) {
                        WebViewActivity.this.setTitle(str);
                    } else if (str.substring(0, 7).equals("http://") || str.substring(0, 8).equals("https://")) {
                    } else {
                        WebViewActivity.this.setTitle(str);
                    }
                }
            }
        });
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        WebView webView = this.webView;
        if (webView != null) {
            // Releases the web view's resources once the activity itself is torn down.
            webView.destroy();
        }
    }
}
