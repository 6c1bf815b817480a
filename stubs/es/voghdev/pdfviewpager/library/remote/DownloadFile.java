// Stand-in for PdfViewPager (not served by Maven Central): downloads a URL to a file and reports
// to a Listener on the main thread.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    void download(String url, String destinationPath);

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
