// Stand-in for PdfViewPager (not served by Maven Central): DownloadFile over java.net on a
// background thread; the file is written beside the target and renamed when complete.
package es.voghdev.pdfviewpager.library.remote;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileUrlConnectionImpl implements DownloadFile {

    private static final int TIMEOUT_MS = 15000;

    private final Handler uiHandler;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Handler uiHandler, Listener listener) {
        this.uiHandler = uiHandler != null ? uiHandler : new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String destinationPath) {
        new Thread(() -> {
            File destination = new File(destinationPath);
            File partial = new File(destinationPath + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                int total = connection.getContentLength();
                File parent = destination.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                int done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int progress = done;
                        uiHandler.post(() -> {
                            if (listener != null) listener.onProgressUpdate(progress, total);
                        });
                    }
                }
                if (destination.exists() && !destination.delete() || !partial.renameTo(destination)) {
                    throw new IOException("cannot write " + destinationPath);
                }
                uiHandler.post(() -> {
                    if (listener != null) listener.onSuccess(url, destinationPath);
                });
            } catch (final Exception e) {
                partial.delete();
                uiHandler.post(() -> {
                    if (listener != null) listener.onFailure(e);
                });
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "pdf-download").start();
    }
}
