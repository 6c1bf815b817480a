/*
 * Keeps the CustomWebView settings and passes every touch through a GestureDetector, which calls
 * the registered listener on a single tap without taking the tap away from the page.
 */
package com.rallarex.okrandroid.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Web view of the document viewer page; a single tap on the page is reported to the listener.
 */
public class WordShowWebView extends CustomWebView {
    private OnClickWebViewListener listener;
    private final GestureDetector detector;

    public WordShowWebView(Context context) {
        this(context, null);
    }

    public WordShowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener set, taps are simply not reported.
                if (listener != null) {
                    listener.onClickWebView();
                }
                return false;
            }
        });
    }

    public void setOnClickWebViewListener(OnClickWebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only watches; its result is ignored and every event still reaches super, so
        // scrolling, zooming and links work as usual.
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public interface OnClickWebViewListener {
        void onClickWebView();
    }
}
