// Stand-in for AndroidDownloader (com.ixuea.android.downloader, not served here): a small
// replacement written from the app's calls. Only hands out the download manager; no Android
// service is involved, so the manifest needs no entry for it.
package com.ixuea.android.downloader;

import android.content.Context;

import com.ixuea.android.downloader.callback.DownloadManager;

public class DownloadService {

    private DownloadService() {
    }

    public static DownloadManager getDownloadManager(Context context) {
        return DownloadManager.getInstance();
    }
}
