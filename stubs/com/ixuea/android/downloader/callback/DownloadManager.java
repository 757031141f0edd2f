// Stand-in for AndroidDownloader (com.ixuea.android.downloader, not served here): a small
// replacement written from the app's calls. Downloads each DownloadInfo over HttpURLConnection
// on a background thread (three at a time, the rest wait) into its path, telling its listener on
// the main thread: onWaited while queued, onStart, onDownloading as bytes come in,
// then onDownloadSuccess or onDownloadFailed. remove() stops a download that has not finished
// (its partial file is deleted and onRemoved follows); destroy() stops everything silently.
package com.ixuea.android.downloader.callback;

import android.os.Handler;
import android.os.Looper;

import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Keeps its downloads in memory only and offers no pause, so onPaused is never sent, and a
 * download that fails or is removed begins again from its first byte, unlike AndroidDownloader,
 * which saves its download records and resumes from where a download stopped.
 */
public class DownloadManager {

    private static DownloadManager instance;
    /**
     * Three downloads always run at once in this stub, each on a single connection, whereas
     * AndroidDownloader takes these counts from its configuration.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "downloader");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<DownloadInfo, Task> tasks = new ConcurrentHashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(DownloadInfo downloadInfo) {
        if (tasks.containsKey(downloadInfo)) {
            return;
        }
        Task task = new Task(downloadInfo);
        tasks.put(downloadInfo, task);
        post(downloadInfo, DownloadListener::onWaited);
        task.future = executor.submit(task);
    }

    public void remove(DownloadInfo downloadInfo) {
        Task task = tasks.remove(downloadInfo);
        if (task != null && !task.finished) {
            task.cancelled = true;
            task.future.cancel(true);
            post(downloadInfo, DownloadListener::onRemoved);
        }
    }

    public void destroy() {
        for (Task task : tasks.values()) {
            task.cancelled = true;
            task.future.cancel(true);
        }
        tasks.clear();
        executor.shutdownNow();
        synchronized (DownloadManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(DownloadInfo info, Event event) {
        main.post(() -> {
            DownloadListener listener = info.getDownloadListener();
            if (listener != null) {
                event.send(listener);
            }
        });
    }

    private class Task implements Runnable {
        final DownloadInfo info;
        volatile boolean cancelled;
        volatile boolean finished;
        Future<?> future;

        Task(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            post(info, DownloadListener::onStart);
            File file = new File(info.getPath());
            HttpURLConnection connection = null;
            try {
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                long size = connection.getContentLengthLong();
                long done = 0;
                long lastReport = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            long progress = done;
                            long total = size > 0 ? size : done;
                            post(info, l -> l.onDownloading(progress, total));
                        }
                    }
                }
                if (cancelled) {
                    file.delete();
                    return;
                }
                finished = true;
                long total = size > 0 ? size : done;
                long progress = done;
                post(info, l -> l.onDownloading(progress, total));
                post(info, DownloadListener::onDownloadSuccess);
            } catch (Exception e) {
                file.delete();
                finished = true;
                if (!cancelled) {
                    DownloadException error = new DownloadException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
                    post(info, l -> l.onDownloadFailed(error));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                tasks.remove(info, this);
            }
        }
    }
}
