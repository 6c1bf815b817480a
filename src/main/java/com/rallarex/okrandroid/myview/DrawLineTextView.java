/*
 * Makes a TextView whose text is drawn with a strike-through line, set on its paint in the
 * XML-inflation constructor.
 */
package com.rallarex.okrandroid.myview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 使用textView实现删除线效果
 */
public class DrawLineTextView extends androidx.appcompat.widget.AppCompatTextView {

    public DrawLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * This constructor leaves the paint as is, so instances built in code get no strike-through.
     */
    public DrawLineTextView(Context context) {
        super(context);
    }
}
