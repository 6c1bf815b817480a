// Stand-in for PdfViewPager (not served by Maven Central): a ViewPager over the pages of a local PDF.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context, String pdfPath) {
        super(context);
        setAdapter(new PDFPagerAdapter(context, pdfPath));
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getAdapter() instanceof PDFPagerAdapter) {
            ((PDFPagerAdapter) getAdapter()).close();
        }
        super.onDetachedFromWindow();
    }
}
