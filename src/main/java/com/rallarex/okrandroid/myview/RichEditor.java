package com.rallarex.okrandroid.myview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.rallarex.okrandroid.MyApplication;
import com.rallarex.okrmanagement.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.BitmapUtil;
import app.util.LogUtils;

public class RichEditor extends WebView {

    /**
     * Last known editor content: set at once by setHtml (before its script has run) and replaced
     * by each content callback with the scheme prefix removed.
     */
    public String html;
    /**
     * Filled asynchronously by onNoImgHtmlReceived, so it lags behind html until the
     * RE.getNoImgHtml result arrives.
     */
    public String noImgHtml;
    /**
     * Set only by onPageFinished; stays false, and every queued command keeps waiting, until the
     * editor asset URL itself finishes loading.
     */
    public boolean loaded = false;
    public InitialLoadListener initialLoadListener;
    public ImageClickListener imageClickListener;
    public final Map<String, String> imgMap = new HashMap<>();

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * Enables JavaScript for the editor page, turns on remote WebView debugging only for
     * debuggable builds, logs page console output, then loads the asset. applyGravity runs last,
     * but its calls only queue until the page is loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.e("onConsoleMessage", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        setWebViewClient(createWebViewClient());
        loadUrl("file:///android_asset/editor.html");
        applyGravity(context, attrs);

    }

    // Runs the script once the editor page has loaded, retrying until then
    public void runJavascript(String jsCommand) {
        if (loaded) {
            evaluateRaw(jsCommand);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    runJavascript(jsCommand);
                }
            }, 100);
        }
    }

    /**
     * evaluateJavascript hands the script's return value to the callback as a JSON literal, which
     * onNoImgHtmlReceived then unwraps.
     */
    public void fetchNoImgHtml() {
        evaluateJavascript("javascript:RE.getNoImgHtml()", s -> onNoImgHtmlReceived(s));
    }

    public EditorWebViewClient createWebViewClient() {
        return new EditorWebViewClient();
    }

    public String getHtml() {
        return html;
    }

    public Map<String, String> getImgMap() {
        return imgMap;
    }

    public String getNoImgHtml() {
        return noImgHtml;
    }

    /**
     * Null becomes an empty paragraph. The content is URL-encoded in UTF-8 (spaces become '+'), so
     * quotes and line breaks in the HTML cannot end the single-quoted script string.
     */
    public void setHtml(String contents) {
        if (contents == null) {
            contents = "<p><br/></p>";
        }
        try {
            runJavascript("javascript:RE.setHtml('" + URLEncoder.encode(contents, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        html = contents;
    }

    public void setEditorFontSize(int px) {
        runJavascript("javascript:RE.setBaseFontSize('" + px + "px');");
    }

    public void setEditorFontColor(int color) {
        runJavascript("javascript:RE.setBaseTextColor('" + toHexColor(color) + "');");
    }

    /**
     * Padding is applied to both the View and the page body, so the page content moves as well as
     * the WebView itself.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        runJavascript("javascript:RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '" + bottom
                + "px');");
    }

    /**
     * Start and end map straight to left and right, with no swap for right-to-left layouts.
     */
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        setPadding(start, top, end, bottom);
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setBackground(String url) {
        runJavascript("javascript:RE.setBackgroundImage('url(" + escapeJs(url) + ")');");
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * The drawable is rasterised, Base64-encoded into a PNG data URL for the page background, and
     * recycled once encoded; the native View background is not changed.
     */
    @Override
    public void setBackground(Drawable drawable) {
        Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
        String imgBase64 = BitmapUtil.bitmapToBase64(bitmap);
        bitmap.recycle();
        runJavascript("javascript:RE.setBackgroundImage('url(data:image/png;base64," + imgBase64 + ")');");
    }

    @Override
    public void setBackgroundResource(int resId) {
        Bitmap bitmap = BitmapUtil.decodeResource(getContext(), resId);
        String imgBase64 = BitmapUtil.bitmapToBase64(bitmap);
        bitmap.recycle();
        runJavascript("javascript:RE.setBackgroundImage('url(data:image/png;base64," + imgBase64 + ")');");
    }

    public void setPlaceholder(String placeholder) {
        runJavascript("javascript:RE.setPlaceholder('" + escapeJs(placeholder) + "');");
    }

    public void setEditorHeight(int px) {
        runJavascript("javascript:RE.setHeight('" + px + "px');");
    }

    public void setEditorWidth(int px) {
        runJavascript("javascript:RE.setWidth('" + px + "px');");
    }

    public void setDiaryTitle(String diaryTitle) {
        runJavascript("javascript:RE.setDiaryTitle('" + escapeJs(diaryTitle) + "');");
    }

    /**
     * The Boolean is concatenated as the literal true or false inside the script.
     */
    public void setInputEnabled(Boolean inputEnabled) {
        runJavascript("javascript:RE.setInputEnabled(" + inputEnabled + ")");
    }

    public void undo() {
        runJavascript("javascript:RE.undo();");
    }

    public void redo() {
        runJavascript("javascript:RE.redo();");
    }

    public void setBold() {
        runJavascript("javascript:RE.setBold();");
    }

    public void setItalic() {
        runJavascript("javascript:RE.setItalic();");
    }

    public void setStrikeThrough() {
        runJavascript("javascript:RE.setStrikeThrough();");
    }

    public void setUnderline() {
        runJavascript("javascript:RE.setUnderline();");
    }

    public void setTextColor(int color) {
        runJavascript("javascript:RE.prepareInsert();");
        runJavascript("javascript:RE.setTextColor('" + toHexColor(color) + "');");
    }

    public void setTextBackgroundColor(int color) {
        runJavascript("javascript:RE.prepareInsert();");
        runJavascript("javascript:RE.setTextBackgroundColor('" + toHexColor(color) + "');");
    }

    public void setFontSize(int fontSize) {
        runJavascript("javascript:RE.setFontSize('" + fontSize + "');");
    }

    public void setHeading(int heading) {
        runJavascript("javascript:RE.setHeading('" + heading + "');");
    }

    public void setBullets() {
        runJavascript("javascript:RE.setBullets();");
    }

    public void setBlockquote() {
        runJavascript("javascript:RE.setBlockquote();");
    }

    public void insertImage(String url, String alt) {
        runJavascript("javascript:RE.prepareInsert();");
        runJavascript("javascript:RE.insertImage('" + escapeJs(url) + "', '" + escapeJs(alt) + "');");
    }

    /**
     * Installing a touch listener only for a non-null listener means passing null clears the field
     * but leaves any earlier touch listener in place.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
        if (listener != null) {
            setOnTouchListener((v, event) -> handleTouch(listener, v, event));
        }
    }

    public static void dispatchImageClick(String hitTestResultExtra, ImageClickListener listener) {
        if (hitTestResultExtra.contains("file://")) {
            String str = hitTestResultExtra.replace("file://", "");
            listener.onImageClick(str);
        } else
            listener.onImageClick(hitTestResultExtra);
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnImgDelCallback(ImgDeleteListener listener) {
        imgDeleteListener = listener;
    }

    public void setOnDecorationChangeListener(DecorationChangeListener listener) {
        decorationChangeListener = listener;
    }

    public void setOnInitialLoadListener(InitialLoadListener listener) {
        initialLoadListener = listener;
    }

    public void focusEditor() {
        requestFocus();
        runJavascript("javascript:RE.focus();");
    }

    /**
     * Reads android:gravity, defaulting to -1. Only exact matches are handled, so a combination
     * such as TOP|START matches no case and sends nothing to the page.
     */
    public final void applyGravity(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        int gravity = a.getInt(0, -1);
        switch (gravity) {
            case Gravity.CENTER:
                runJavascript("javascript:RE.setVerticalAlign(\"middle\")");
                runJavascript("javascript:RE.setTextAlign(\"center\")");
                break;
            case Gravity.TOP:
                runJavascript("javascript:RE.setVerticalAlign(\"top\")");
                break;
            case Gravity.BOTTOM:
                runJavascript("javascript:RE.setVerticalAlign(\"bottom\")");
                break;
            case Gravity.CENTER_VERTICAL:
                runJavascript("javascript:RE.setVerticalAlign(\"middle\")");
                break;
            case Gravity.CENTER_HORIZONTAL:
                runJavascript("javascript:RE.setTextAlign(\"center\")");
                break;
            case Gravity.START:
                runJavascript("javascript:RE.setTextAlign(\"left\")");
                break;
            case Gravity.END:
                runJavascript("javascript:RE.setTextAlign(\"right\")");
                break;
        }
        a.recycle();
    }

    /**
     * Masks off the alpha byte and pads to six hex digits, e.g. 0x80FF0000 becomes "#FF0000" and
     * 0xFF0000FF becomes "#0000FF".
     */
    public final String toHexColor(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public final void evaluateRaw(String script) {
        evaluateJavascript(script, null);
    }

    /**
     * Compares canonical paths, so "../" segments and symlinks are resolved first. The trailing
     * separator stops ".../imgs2/a.jpg" from counting as inside ".../imgs".
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * The callback value arrives as a quoted JSON string; after URI-decoding, one leading and one
     * trailing quote are cut off. Escapes inside the string are left as they are.
     */
    private void onNoImgHtmlReceived(String result) {
        String no_img_html = Uri.decode(result);
        if (no_img_html.startsWith("\"") && no_img_html.endsWith("\"")) {
            no_img_html = no_img_html.substring(no_img_html.indexOf("\"") + 1, no_img_html.length() - 1);
        }
        noImgHtml = no_img_html;
        if (noImgHtml.contains("<img src=\"thinking://")) {

        }
        LogUtils.e("getNoImgHtml", noImgHtml);
    }

    /**
     * Drives the image-click detection from the raw touch stream. The touch fields are static, so
     * every RichEditor instance shares them. Returning super.onTouchEvent keeps normal WebView
     * scrolling and caret handling.
     */
    private boolean handleTouch(ImageClickListener listener, View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                totalDeltaX = totalDeltaY = 0;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is summed as absolute steps per axis, so moving back and forth still
                // adds up and blocks the click.
                totalDeltaX += Math.abs(event.getX() - lastTouchX);
                totalDeltaY += Math.abs(event.getY() - lastTouchY);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A short press with little movement counts as a click
                if (System.currentTimeMillis() - touchDownTime < 400 && totalDeltaX < 25 && totalDeltaY < 25) {
                    HitTestResult hitTestResult = getHitTestResult();
                    if (hitTestResult != null) {
                        if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE) {
                            String hitTestResultExtra = hitTestResult.getExtra();
                            // Input is disabled before the listener fires 200 ms later;
                            // re-enabling it is up to the caller through setInputEnabled.
                            setInputEnabled(Boolean.FALSE);
                            postDelayed(() -> dispatchImageClick(hitTestResultExtra, listener), 200);
                        } else {
                            LogUtils.e("click", "???");
                            listener.onEditorClick();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Removes the scheme and upper-cases the rest, then collects every Type whose name appears
     * anywhere in it. Because this is substring matching, a state containing UNORDEREDLIST also
     * yields ORDEREDLIST.
     */
    public final void onStateCallback(String text) {
        LogUtils.e("TEXT_",text);
        String state = text.replaceFirst(STATE_SCHEME, "").toUpperCase(Locale.ENGLISH);
        List<Type> types = new ArrayList<>();
        for (Type type : Type.values()) {
            if (TextUtils.indexOf(state, type.name()) != -1) {
                types.add(type);
            }
        }
        if (decorationChangeListener != null) {
            decorationChangeListener.onDecorationChanged(state, types);
        }
    }

    /**
     * The listener sees the new HTML before the no-image fetch is started and before imgMap is
     * rebuilt.
     */
    public final void onContentCallback(String content) {
        LogUtils.e("callback_Content",content);
        html = content.replaceFirst(CALLBACK_SCHEME, "");
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(html);
        }
        fetchNoImgHtml();

        // Splits on the image prefix and parses each ".jpg" piece. E.g. `a.jpg" alt="cap">` gives
        // path "a.jpg" and alt "cap"; when a width:100% style follows, the alt stops before the
        // style attribute.
        if (html.contains("<img src=\"thinking://")) {
            String[] arr = html.split("<img src=\"thinking://");
            if (imgMap.size() > 0) {
                imgMap.clear();
            }
            for (String s : arr) {
                if (s.contains(".jpg")) {
                    try {
                        String imgPath = s.substring(0,s.indexOf("\" alt="));
                        String imgDec;
                        if (s.contains("\" style=\"width:100%;")) {
                            imgDec = s.substring(s.indexOf("\" alt=\"") + 7, s.indexOf("\" style=\"width:100%;"));
                        } else {
                            imgDec = s.substring(s.indexOf("\" alt=\"") + 7, s.indexOf("\">"));
                        }
                        imgMap.put(imgPath, imgDec);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } else {
            if (imgMap.size() > 0) {
                imgMap.clear();
            }
        }


    }

    public final void onImgDeleted(String imgPath) {
        if (imgPath.contains("thinking://")){
            imgPath = imgPath.replace("thinking://","");
        }
        if (imgMap.size() > 0) {
            imgMap.remove(imgPath);
        }
        if (imgDeleteListener != null) {
            imgDeleteListener.onImgDelete(imgPath);
        }
    }

    /**
     * These static accessors let EditorWebViewClient reach the outer instance's state and handlers
     * through one set of entry points.
     */
    public static boolean isLoaded(RichEditor richEditor) {
        return richEditor.loaded;
    }

    public static boolean setLoaded(RichEditor richEditor, boolean loaded) {
        return richEditor.loaded = loaded;
    }

    public static InitialLoadListener getInitialLoadListener(RichEditor richEditor) {
        return richEditor.initialLoadListener;
    }

    public static void forwardContentCallback(RichEditor richEditor, String content) {
        richEditor.onContentCallback(content);
    }

    public static void forwardStateCallback(RichEditor richEditor, String state) {
        richEditor.onStateCallback(state);
    }

    public static void forwardImgDelete(RichEditor richEditor, String imgPath) {
        richEditor.onImgDeleted(imgPath);
    }

    public class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            RichEditor.setLoaded(RichEditor.this, url.equalsIgnoreCase("file:///android_asset/editor.html"));
            if (RichEditor.getInitialLoadListener(RichEditor.this) != null) {
                RichEditor.getInitialLoadListener(RichEditor.this).onInitialLoad(isLoaded(RichEditor.this));
            }
        }

        // Serves thinking:// images from local storage, or from the remote image host when not stored locally
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String imgUrl = request.getUrl().toString();

            if (imgUrl.contains("thinking://")) {
                String PATH = MyApplication.getInstance().getFilesDir() + "/imgs/";

                File base = new File(PATH);
                File file = new File(imgUrl.replace("thinking://", PATH));
                BufferedInputStream inputStream = null;
                try {
                    if (file.isFile() && isInsideFolder(base, file)) {
                        inputStream = new BufferedInputStream(new FileInputStream(file));
                    } else{
                        String s = request.getUrl().toString().replace("thinking://","");
                        String url = RichEditor.this.getContext().getString(R.string.url_prefix_,s);
                         inputStream = new BufferedInputStream(new URL(url).openStream());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return new WebResourceResponse("image/png", "utf-8", inputStream);
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Legacy overload for older WebView versions; its routing matches the WebResourceRequest
         * overload below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String decode = Uri.decode(url);
            // Prefixes are matched on the raw URL, but the decoded URL is forwarded, so callback
            // payloads arrive percent-decoded.
            if (TextUtils.indexOf(url, CALLBACK_SCHEME) == 0) {
                forwardContentCallback(RichEditor.this, decode);
                return true;
            }
            if (TextUtils.indexOf(url, STATE_SCHEME) == 0) {
                forwardStateCallback(RichEditor.this, decode);
                return true;
            }
            if (TextUtils.indexOf(url, IMG_DELETED_SCHEME) == 0) {
                if (decode.startsWith(IMG_DELETED_SCHEME)) {
                    String imgPath = decode.replaceFirst(IMG_DELETED_SCHEME, "");
                    forwardImgDelete(RichEditor.this, imgPath);
                    return true;
                } else {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            String decode = Uri.decode(url);
            if (TextUtils.indexOf(url, CALLBACK_SCHEME) == 0) {
                forwardContentCallback(RichEditor.this, decode);
                return true;
            }
            if (TextUtils.indexOf(url, STATE_SCHEME) == 0) {
                forwardStateCallback(RichEditor.this, decode);
                return true;
            }
            if (TextUtils.indexOf(url, IMG_DELETED_SCHEME) == 0) {
                if (decode.startsWith(IMG_DELETED_SCHEME)) {
                    String imgPath = decode.replaceFirst(IMG_DELETED_SCHEME, "");
                    forwardImgDelete(RichEditor.this, imgPath);
                    return true;
                } else {
                    return true;
                }

            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the request rather than proceeding.
            handler.cancel();
        }
    }

    public interface InitialLoadListener {
        void onInitialLoad(boolean isReady);
    }

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    public interface ImgDeleteListener {
        void onImgDelete(String imgUrl);
    }

    public interface DecorationChangeListener {
        void onDecorationChanged(String text, List<Type> types);
    }

    /**
     * onImageClick fires 200 ms after a short tap on an image; onEditorClick fires at once for a
     * short tap elsewhere.
     */
    public interface ImageClickListener {
        void onImageClick(String imagePath);

        void onEditorClick();
    }

    public TextChangeListener textChangeListener;
    public ImgDeleteListener imgDeleteListener;
    public DecorationChangeListener decorationChangeListener;

    public enum Type {
        BOLD,
        ITALIC,
        SUBSCRIPT,
        SUPERSCRIPT,
        STRIKETHROUGH,
        UNDERLINE,
        H1,
        H2,
        H3,
        H4,
        H5,
        H6,
        ORDEREDLIST,
        UNORDEREDLIST,
        JUSTIFYCENTER,
        JUSTIFYFULL,
        JUSTIFYLEFT,
        JUSTIFYRIGHT,
        TODO,
        BLOCKQUOTE,
        IMAGE
    }

    private static final String STATE_SCHEME = "re-state://";
    private static final String CALLBACK_SCHEME = "re-callback://";
    private static final String IMG_DELETED_SCHEME = "re-img-delete://";
    public static float lastTouchX = 0, lastTouchY = 0;
    public static float totalDeltaX = 0, totalDeltaY = 0;
    public static long touchDownTime = 0;
}
