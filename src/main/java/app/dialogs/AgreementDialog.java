/*
 * Shows a modal agreement prompt that back presses and outside taps cannot close, so the user has
 * to answer through its quit or agree buttons. On creation it inflates the layout and sizes the
 * window to the screen. It then turns the two 《…》 titles in the content text into tappable spans,
 * and each span opens a web page through IntentHelper. Button taps go only to an optional
 * AgreementListener, and the button handlers never dismiss the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.rallarex.okrmanagement.R;

import app.util.IntentHelper;

public class AgreementDialog extends Dialog {
    /**
     * Kept for the spans' web page launches and the transparent highlight color lookup.
     */
    public Context context;
    /**
     * Reused buffer that adjustWindow fills with the display size in pixels.
     */
    public Point screenSize;
    /**
     * Bound in onCreate and null until then, so setupClickableText must run after the lookup.
     */
    public TextView contentView;
    public AgreementListener listener;
    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        this.context = context;
        screenSize = new Point();
        // With both flags off, only the buttons' listener callbacks give the host a chance to
        // react.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Scales by display density and adds 0.5 so the int cast rounds to nearest: 40 dp at density
     * 2.75 gives 110.5, truncated to 110 px.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void setupClickableText() {
        // Uses the text the layout already put in the view; the 《 and 》 marks in it decide where
        // the spans go.
        String fullText = contentView.getText().toString(); // 获取文本内容
        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);

        // 前半部分可点击文字的 ClickableSpan
        ClickableSpan clickableSpanQuit = new ClickableSpan() {
            // Overrides the default link look with a fixed color, no underline and no shadow.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FC3E35"));  // 设置文字颜色
                ds.setUnderlineText(false); // 设置不显示下划线
                ds.clearShadowLayer(); // 移除阴影效果
            }
            // Opens the user agreement page in a web view, with a title shown for it.
            @Override
            public void onClick(@NonNull View widget) {
                // 处理前半部分文字的点击事件,打开webview
                IntentHelper.openWebView(context, "用户协议", "https://www.vendor.example/1goals-vip.html");
            }
        };
        // 后半部分可点击文字的 ClickableSpan
        ClickableSpan clickableSpanAgree = new ClickableSpan() {
            // Opens the privacy terms page the same way as the span above.
            @Override
            public void onClick(@NonNull View view) {
                // 处理后半部分文字的点击事件
                IntentHelper.openWebView(context, "隐私条款", "https://www.vendor.example/1goals-privacy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FC3E35"));  // 设置文字颜色
                ds.setUnderlineText(false); // 设置不显示下划线
                ds.clearShadowLayer(); // 移除阴影效果
            }
        };
        // 设置可点击的区域
        spannableString.setSpan(clickableSpanQuit, fullText.indexOf("《"), fullText.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The span above covers the first 《 through the first 》, and the +1 moves the exclusive
        // end past 》. This one covers the last pair. With a single pair both spans land on the
        // same range, and with no 《 the start index is -1, which setSpan rejects.
        spannableString.setSpan(clickableSpanAgree, fullText.lastIndexOf("《"), fullText.lastIndexOf("》") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the background LinkMovementMethod paints over a pressed
        // span.
        contentView.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));

        contentView.setText(spannableString); // 设置 TextView 的内容
        // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod.
        contentView.setMovementMethod(LinkMovementMethod.getInstance()); // 设置可点击的文本

    }
    /**
     * 调整弹窗尺寸
     */
    public final void adjustWindow() {
        Window win = getWindow();
        // Sizing is skipped entirely when no window is attached.
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            // Color 0 is fully transparent, so only the layout's own background shows.
            win.setBackgroundDrawable(new ColorDrawable(0));
            Display d = win.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = win.getAttributes();

            d.getSize(screenSize);
            // Width is the display width minus 40 dp: a 1080 px display at density 3 gives 1080 -
            // 120 = 960 px, and height keeps the layout's value.
            lp.width = screenSize.x - dpToPx(40);
            win.setAttributes(lp);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first because findViewById and setupClickableText need the inflated layout.
        setContentView(R.layout.dialog_appused);
        adjustWindow();

        contentView = findViewById(R.id.dialog_appused_content);
        setupClickableText();


        findViewById(R.id.dialog_appused_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener from setOnChooseClickListener the buttons do nothing; the
                // field is read at click time, so it can be set before or after show.
                if (listener != null) {
                    listener.onQuit();
                }
            }
        });

        findViewById(R.id.dialog_appused_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
    }

    public void setOnChooseClickListener(AgreementListener listener) {
        this.listener = listener;
    }

    /**
     * onQuit maps to the quit button and onAgree to the agree button.
     */
    public interface AgreementListener {
        void onQuit();
        void onAgree();
    }
}
