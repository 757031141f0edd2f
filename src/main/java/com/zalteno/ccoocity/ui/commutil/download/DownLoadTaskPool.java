/*
 * Keeps a queue of URLs and downloads them one at a time into the HTTP server cache directory,
 * naming each file by the MD5 of its URL. addTask queues a URL and calls download when no download
 * is running. download takes the head of the queue and skips empty URLs and files already on disk;
 * otherwise it starts HttpParamsTool.downloadFile. When that download completes, pauses or fails,
 * the callback clears isDownloading and calls download again, so the queue drains in insertion
 * order. The single instance shares urlList and isDownloading between all callers, and clearTask
 * resets both.
 */
package com.zalteno.ccoocity.ui.commutil.download;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadTaskPool {
    /**
     * Created lazily by getInstance; the constructor is private, so that is the only way to get a
     * pool.
     */
    private static DownLoadTaskPool instance;
    /**
     * Pending URLs in FIFO order; a URL leaves this list as soon as its download starts.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * True from the moment download picks a URL until that URL's callback, or a skip, clears it;
     * it stops a second download from starting alongside the first.
     */
    private boolean isDownloading;

    private DownLoadTaskPool() {

    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the second
     * check stops two threads from each building a pool.
     */
    public static DownLoadTaskPool getInstance() {
        if (instance == null) {
            synchronized (DownLoadTaskPool.class) {
                if (instance == null) {
                    instance = new DownLoadTaskPool();
                }
            }
        }
        return instance;
    }

    public void addTask(String url) {
        if (urlList == null)
            urlList = new ArrayList<>();
        // The duplicate check covers only URLs still waiting; a URL already removed for download
        // can be queued again.
        if (!urlList.contains(url))
            urlList.add(url);
        if (!isDownloading)
            download();
    }

    private void download() {
        if (urlList == null)
            return;
        if (isDownloading)
            return;
        // The flag is set before any work so that a nested call to download returns at once
        // instead of starting a parallel transfer.
        isDownloading = true;
        // When the list is empty the flag is cleared and the chain of calls stops until the next
        // addTask.
        if (urlList.size() > 0) {
            final String url = urlList.remove(0);
            // A null or empty URL is dropped and the next entry is tried by recursing with the
            // flag cleared.
            if (TextUtils.isEmpty(url)) {
                isDownloading = false;
                download();
                return;
            }
            // The same URL always gives the same file name, so an existing file is taken as
            // already downloaded and skipped.
            final String name = Md5Util.md5(url);
            final String path = StroageUtil.getHttpServerCachePath();
            File file = new File(path + name);
            if (file.exists()) {
                isDownloading = false;
                download();
            } else
                HttpParamsTool.downloadFile(url, path + name, new CcooDownCallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomToast.showToast(CcooApp.getInstance(), "正在为您下载~");
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        super.onProgress(currentSize, totalSize);
                    }

                    @Override
                    public void onPause() {
                        super.onPause();
                        CustomToast.showToast(CcooApp.getInstance(), "下载暂停中~");
                        isDownloading = false;
                        download();
                    }

                    @Override
                    public void onError(Throwable mThrowable) {
                        super.onError(mThrowable);
                        CustomToast.showToast(CcooApp.getInstance(), "下载失败~");
                        isDownloading = false;
                        download();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        CustomToast.showToast(CcooApp.getInstance(), "下载成功~");
                        // Completion, pause or error clears the flag and moves on to the next queued URL.
                        isDownloading = false;
                        download();
                    }
                });
        } else
            isDownloading = false;
    }

    /**
     * 清除所有任务
     */
    public void clearTask() {
        // Clearing the flag lets the next addTask start a download at once; a transfer that has
        // already started is not stopped here, and its callback still calls download on the
        // emptied list.
        try {
            urlList.clear();
            isDownloading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
