/*
 * Configures each instance in the constructor, so every page gets JavaScript and DOM storage, fits
 * the screen width, and keeps navigation inside the view.
 */
package com.rallarex.okrandroid.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the in-app pages: JavaScript and DOM storage on, links open inside the view.
 */
public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps clicked links loading in this view instead of handing them
        // to a browser app.
        setWebViewClient(new WebViewClient());
    }
}
