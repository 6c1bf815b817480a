/*
 * A four-slot verification code entry. An EditText collects typed text, and each change is moved
 * into the codes list before the field is emptied. notifyCodeChanged copies that list into four
 * TextView slots. The delete key removes the last entry through a key listener. Once four entries
 * are held, the soft keyboard is hidden and the joined code goes to OnInputOverListener. As a
 * LifecycleObserver, the view drops its slot views and entered code on ON_DESTROY of whatever
 * lifecycle it is registered with.
 */
package com.rallarex.okrandroid.login.myview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.rallarex.okrmanagement.R;

import java.util.ArrayList;

public class VerifyCodeLayout extends RelativeLayout implements LifecycleObserver {
    public InputMethodManager imm;
    public EditText codeInput;
    /**
     * Entries in input order, at most four because of the guards in afterTextChanged; element i is
     * shown in slot i.
     */
    public ArrayList<String> codes = new ArrayList<String>();
    public TextView[] digitViews;
    public OnInputOverListener onInputOverListener;

    public VerifyCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载布局
        initView(context);
    }

    public final void initView(Context context) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.layout_enter_verify, this);
        codeInput = findViewById(R.id.verify_et);
        // The keyboard is requested for the input field as soon as the layout is inflated.
        imm.showSoftInput(codeInput, 0);
        digitViews = new TextView[4];
        digitViews[0] = findViewById(R.id.ver_first);
        digitViews[1] = findViewById(R.id.ver_two);
        digitViews[2] = findViewById(R.id.ver_three);
        digitViews[3] = findViewById(R.id.ver_four);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //在这里获取软盘返回的输入
                if (s != null && s.length() > 0) {
                    //这时你就获得的输入字符了,你可以把这个显示到你自己做的输入框里面了 s.toString()
                    //覆盖当前输入，下次再输入时不用覆盖
                    codeInput.setText("");
                    // A four-character input arriving into an empty list is split into one entry
                    // per slot, so pasting "1234" gives ["1","2","3","4"] and completes at once.
                    if (s.length() == 4 && codes.size() == 0) {
                        for (int i = 0; i < s.length(); i++) {
                            codes.add(String.valueOf(s.charAt(i)));
                        }
                        notifyCodeChanged();
                    } else {
                        // Otherwise the whole text becomes one entry, and only while fewer than
                        // four are held, so extra keystrokes after completion are dropped.
                        if (codes.size() < 4) {
                            codes.add(s.toString());
                            notifyCodeChanged();
                        }
                    }

                }
            }
        });
        // Deletion needs a key listener because the field is emptied after every input, so a
        // delete press causes no text change the watcher could see.
        codeInput.setOnKeyListener((v, keyCode, event) -> handleKeyDown(v, keyCode, event));
    }

    private boolean handleKeyDown(View v, int keyCode, KeyEvent event) {
        //键盘删除事件
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (codes.size() > 0) {
                codes.remove(codes.size() - 1);
                notifyCodeChanged();
            }
        }
        // Returning false leaves the key event to the EditText's own handling.
        return false;
    }

    /**
     * 更新本地验证码显示
     */
    public final void notifyCodeChanged() {
        // Every slot is rewritten, so slots beyond the current count are cleared after a delete.
        for (int i = 0; i < digitViews.length; i++) {
            if (i < codes.size()) {
                digitViews[i].setText(codes.get(i));
            } else {
                digitViews[i].setText("");
            }
        }
        // Completion is checked on every refresh, so the listener fires each time the list reaches
        // four.
        if (codes.size() == digitViews.length) {
            //隐藏软键盘
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
            }
            //输入完成
            if (onInputOverListener != null) {
                StringBuilder sbCode = new StringBuilder();
                for (int i = 0; i < codes.size(); i++) {
                    sbCode.append(codes.get(i));
                }
                onInputOverListener.onInputOver(sbCode.toString());
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        digitViews = null;
        codes.clear();
    }

    /**
     * 监听验证码完成回调
     */

    public interface OnInputOverListener {
        /**
         * Receives the four entries concatenated in slot order.
         */
        void onInputOver(String code);
    }

    public void setOnInputOverListener(OnInputOverListener onInputOverListener) {
        this.onInputOverListener = onInputOverListener;
    }
}
