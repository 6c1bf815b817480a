package com.rallarex.okrandroid.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rallarex.okrandroid.db.OKRDataBase;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What the job tests read off screens and the local database: rows, texts, counts, results. */
public final class Screens {
    private Screens() {
    }

    /** Hands a finished child's result to the activity that started it. */
    public static void giveResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Rows of a local query (read straight off Room's SQLite, as Room forbids main-thread DAO calls). */
    public static int count(String sql) {
        try (android.database.Cursor c = OKRDataBase.getInstance().getOpenHelper().getReadableDatabase().query(sql)) {
            return c.getCount();
        }
    }

    public static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    public static View row(RecyclerView rv, int position) {
        texts(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Visible texts under a view, "[text] " each (a list is laid out first). */
    public static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 6000);
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Runs the work on a thread of its own and waits for it (Room refuses the main thread). */
    public static void offMain(Runnable r) {
        Thread t = new Thread(r);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
