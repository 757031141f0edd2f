// Stand-in for AndroidDownloader (com.ixuea.android.downloader, not served here): a small
// replacement written from the app's calls.
package com.ixuea.android.downloader.exception;

public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
