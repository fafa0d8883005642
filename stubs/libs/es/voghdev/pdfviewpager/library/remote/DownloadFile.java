// Stand-in for PdfViewPager's remote.DownloadFile (only its Listener: download progress, success with the local path, failure).
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
