package com.rallarex.okrandroid.myview.notes;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallarex.okrmanagement.R;

import editor.NotesEditorListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import app.util.LogUtils;
import storage.Paths;

public class NotesEditor extends WebView {

    /**
     * Shared by every bridge callback and checked for null only when the posted Runnable runs, so
     * a listener set between the post and its execution still receives the event.
     */
    public NotesEditorListener editorListener;

    public NotesEditor(Context context) {
        super(context);
        // Each constructor runs the same setup, so code-built and XML-inflated editors behave
        // alike.
        initSettings();
    }

    public NotesEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public NotesEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public void deleteImage(String moveImage) {
        // Null or empty names are dropped here, so no script is sent for them.
        if (TextUtils.isEmpty(moveImage)) {
            return;
        }
        LogUtils.checkEmpty("deleteImage", moveImage);
        // The name is wrapped in single quotes, so the page receives it as a JavaScript string
        // literal.
        runScript("javascript:mindsdk.deleteImage('" + moveImage + "');");
    }

    public final void initSettings() {
        // isInEditMode is true inside the layout preview, where the WebView setup is skipped.
        if (isInEditMode()) {
            return;
        }

        WebSettings settings = this.getSettings();
        //存在JS注入攻击的危险
        settings.setJavaScriptEnabled(true);
        //将图片调整到合适webView的大小
        settings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        //支持缩放，默认为true
        settings.setSupportZoom(true);
        //使用内置的缩放机制
        settings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可访问文件
        settings.setAllowFileAccess(true);
        //支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //设置默认编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        // Exposes this object's @JavascriptInterface methods to the page as window.client, so the
        // page can call, for example, client.request(json) or client.hiddenLoading().
        this.addJavascriptInterface(this, "client");
        WebView.setWebContentsDebuggingEnabled(true);
        //允许加载混合内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        //这里设置WebViewClient ，防止点击链接在别的浏览器中打开
        this.setWebViewClient(new WebViewClient() {

            // 页面载入完成之后调用，如果以后需要页面载入完成之后再做webview的处理，再这里处理就行
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.logDebug("---=onPageFinished---=");
            }

            // 页面加载错误时将会回调这个方法
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.logDebug("---=onReceivedError---=");
            }

            // 页面加载HTTP错误时将会回调这个方法
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtils.logDebug("---=onReceivedSslError---=");
            }

            // 证书错误时将会回调这个方法
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Super is not called here, so cancel alone decides the outcome and a page with a
                // certificate error is never shown.
                handler.cancel();//证书无效时取消加载
                LogUtils.logDebug("---=onReceivedSslError---=");
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.contains("thinking://")) {
                    BufferedInputStream bis = null;
                    String pre = Paths.IMAGE_DIR + "/";
                    File file = new File(url.replace("thinking://", pre));
                    try {
                        // The canonical-path check keeps names such as "../x" from resolving
                        // outside IMAGE_DIR; those names and missing files go to the remote branch
                        // instead.
                        if (isWithinDirectory(new File(pre), file) && file.isFile()) {
                            bis = new BufferedInputStream(new FileInputStream(file));
                        } else {
                            String replace = url.replace("thinking://", "");
                            // The text after the scheme is the format argument of the url_prefix_
                            // string resource, and the formatted result is opened as a URL stream.
                            String s = getContext().getString(R.string.url_prefix_, replace);
                            bis = new BufferedInputStream(new URL(s).openStream());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Every intercepted response is labelled image/png, whatever the source file
                    // holds.
                    return new WebResourceResponse("image/png", "utf-8", bis);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logDebug("---=Url---=" + url);
                // Returning true stops the WebView from navigating; this older overload only logs
                // the URL.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                LogUtils.logDebug("---=Url---=" + url);

                // Every URL from the request-based overload is treated as a state message and
                // parsed by postEditorSettingStatus.
                postEditorSettingStatus(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        //设置WebChromeClient类
        this.setWebChromeClient(new WebChromeClient() {
        });
    }

    /**
     * Canonical paths resolve "." and ".." segments, and the separator is appended so that a base
     * of "/img" does not accept "/img2/a.png".
     */
    private static boolean isWithinDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    public void insertImage(String filePath) {
        LogUtils.checkEmpty("insertImage", filePath);
        // filePath is inserted without quotes, so the caller must pass a ready JavaScript
        // expression such as a quoted string or JSON text.
        runScript("javascript:mindsdk.insertImage(" + filePath + ");");
    }

    @JavascriptInterface
    public void showImage(String filepath) {
        LogUtils.logDebug("---=showImage---=" + filepath);
        // Bridge methods run on a WebView background thread, so post moves the listener call onto
        // the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (null != editorListener) {
                    editorListener.onShowMindImage(filepath);
                }
            }
        });
    }

    @JavascriptInterface
    public void showMindMapImage(String filepath) {
        LogUtils.logDebug("---=showMindMapImage---=" + filepath);
        post(new Runnable() {
            @Override
            public void run() {
                if (null != editorListener) {
                    editorListener.showMindMapImage(filepath);
                }
            }
        });
    }

    public final void postEditorSettingStatus(String url) {

        String substring = url.replaceFirst("re-state-content://", "");
        // Arrays.asList returns a fixed-size list backed by the split array, so the listener must
        // not add or remove entries.
        List<String> stateChecked = Arrays.asList(substring.split(","));
        post(new Runnable() {
            @Override
            public void run() {
                if (null != editorListener) {
                    editorListener.onEditorSettingCheckStatus(stateChecked);
                }
            }
        });
    }

    public void runScript(String script) {
        evaluateScript(script);
    }

    public final void evaluateScript(String script) {
        // Passing null as the callback discards whatever value the script returns.
        this.evaluateJavascript(script, null);
    }

    @JavascriptInterface
    public void request(String data) {
        LogUtils.logDebug("---=request---=" + data);
        post(new Runnable() {
            @Override
            public void run() {
                // The literal text "undefined" carries no payload and just finishes the page.
                if (TextUtils.equals("undefined", data)) {
                    editorListener.onFinishPage();
                    return;
                }
                // Expects an object with "type" and "params"; for
                // {"type":"commit_mind","params":{"text":"Goal"}}, dataJson is the params JSON and
                // sContent is "Goal".
                JsonObject jsonObject = JsonParser.parseString(data).getAsJsonObject();
                String type = jsonObject.get("type").getAsString();
                String dataJson = jsonObject.get("params").toString();
                if (TextUtils.equals("commit_mind", type)) {
                    if (null != editorListener) {
                        String sContent = jsonObject.getAsJsonObject("params").get("text").getAsString();
                        // 写入上传
                        editorListener.onUploadMind(dataJson, sContent);
                    }
                } else if (TextUtils.equals("commit_mind_child", type)) {
                    if (null != editorListener) {
                        // 写入上传
                        editorListener.onUploadMindChild(dataJson);
                    }
                }
                // Reached after either commit branch and for any unrecognised type, so every
                // parsed request ends by finishing the page.
                editorListener.onFinishPage();
            }
        });
    }

    public void addBrotherNode() {
        runScript("javascript:mindsdk.addBrotherNode();");
    }

    public void addChildNode() {
        runScript("javascript:mindsdk.addChildNode();");
    }

    @JavascriptInterface
    public void editorFocus(String editor) {
        post(new Runnable() {
            @Override
            public void run() {
                if (null != editorListener) {
                    editorListener.onEditorFocusChange(editor);
                }
            }
        });
    }

    @JavascriptInterface
    public void forwardBackEnable(boolean back, boolean forward) {
        post(new Runnable() {
            @Override
            public void run() {
                if (null != editorListener) {
                    editorListener.onNotesLevelCanChange(back, forward);
                }
            }
        });
    }

    public void exportToImage() {
        runScript("javascript:mindsdk.exportToImage();");
    }

    @JavascriptInterface
    public void getMindData() {
        post(new Runnable() {
            @Override
            public void run() {
                if (null != editorListener) {
                    editorListener.onEditorLoadSuccess();
                }
            }
        });
    }

    public void saveMindData() {
        runScript("javascript:mindsdk.saveMindData();");
    }

    public void backNode() {
        runScript("javascript:mindsdk.backNode();");
    }

    public void setBold() {
        runScript("javascript:mindsdk.setBold();");
    }

    @JavascriptInterface
    public void hiddenLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                if (null != editorListener) {
                    editorListener.hiddenLoading();
                }
            }
        });
    }

    public void copyNode() {
        runScript("javascript:mindsdk.copyNode();");
    }

    public void deleteNode() {
        runScript("javascript:mindsdk.deleteNode();");
    }

    public void editNote() {
        runScript("javascript:mindsdk.editNote();");
    }

    public void forwardNode() {
        runScript("javascript:mindsdk.forwardNode();");
    }

    /**
     * 设置一级标题 h1
     */
    public void setHeading() {
        // The heading level is sent as the string '1', not a number.
        runScript("javascript:mindsdk.setHeading('1');");
    }

    public void setItalic() {
        runScript("javascript:mindsdk.setItalic();");
    }

    public void setMindData(String mindData) {
        // mindData is inserted raw, so it must already be JavaScript text such as a JSON object
        // literal.
        runScript("javascript:mindsdk.setMindData(" + mindData + ");");
    }

    public void setTextColor(String color) {
        // The colour is quoted, so the page receives it as a string such as '#ff0000'.
        runScript("javascript:mindsdk.setTextColor('" + color + "');");
    }

    public void setUnderline() {
        runScript("javascript:mindsdk.setUnderline();");
    }

    public void setMindMode(int colorful) {
        // The int is written as a numeric literal, so setMindMode(1) produces mindsdk.setMode(1).
        runScript("javascript:mindsdk.setMode(" + colorful + ");");
    }

    public void setOnNotesEditorListener(NotesEditorListener notesEditorListener) {
        // Replaces any earlier listener; passing null silences the callbacks that check for null.
        editorListener = notesEditorListener;
    }
}
