// Stand-in for PdfViewPager (not served by Maven Central): downloads the PDF at a URL into the cache
// folder (named by the URL's last path segment) and tells the listener; the caller then sets a
// PDFPagerAdapter on it.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;

public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1);
        String destination = new File(context.getCacheDir(), fileName).getAbsolutePath();
        new DownloadFileUrlConnectionImpl(new Handler(Looper.getMainLooper()), listener).download(pdfUrl, destination);
    }

    public RemotePDFViewPager(Context context, AttributeSet attrs) {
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
