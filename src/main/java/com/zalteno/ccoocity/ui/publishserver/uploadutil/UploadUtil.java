/*
 * Fans one batch of files out to a fixed pool of three threads and waits for all of them on a
 * separate thread. A CountDownLatch sized to the batch tells the waiting thread when each upload
 * has ended; it then shuts the pool down and judges the batch by each file's isSend flag. Per-file
 * finish, progress and interruption events are tagged with the file's index and reposted to the
 * main thread.
 */
package com.zalteno.ccoocity.ui.publishserver.uploadutil;

import android.os.Handler;
import android.os.Looper;

import com.zalteno.ccoocity.ui.publishserver.PublishDBFileModel;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads the files of one article, each in its own UploadFileRunnable on a small pool. When all
 * have ended, onAllSuccess is called if every file was sent, onAllFailed otherwise. All callbacks
 * come on the main thread.
 */
public class UploadUtil {

    private static final int THREAD_COUNT = 3;

    /**
     * The pool is shut down once a batch ends; no tasks can be submitted to it afterwards.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread inside each posted callback, so a listener swapped mid-upload
     * receives the remaining events.
     */
    private OnUploadListener uploadListener;

    public void setOnUploadListener(OnUploadListener listener) {
        uploadListener = listener;
    }

    public void submitAll(final List<PublishDBFileModel> files, String articleID) {
        // The list is copied: the caller clears its own right after submitting.
        final PublishDBFileModel[] batch = files.toArray(new PublishDBFileModel[0]);
        // With an empty list the latch starts at zero, await returns at once, and onAllSuccess
        // follows.
        final CountDownLatch downLatch = new CountDownLatch(batch.length);
        AtomicInteger atomicInteger = new AtomicInteger(0);
        for (int i = 0; i < batch.length; i++) {
            // The index in the batch identifies the file in each per-file callback.
            final int position = i;
            executor.execute(new UploadFileRunnable(downLatch, atomicInteger, batch[i], articleID, new OnThreadResultListener() {
                @Override
                public void onFinish() {
                    mainHandler.post(() -> {
                        if (uploadListener != null) {
                            uploadListener.onThreadFinish(position);
                        }
                    });
                }

                @Override
                public void onProgressChange(final int progress) {
                    mainHandler.post(() -> {
                        if (uploadListener != null) {
                            uploadListener.onThreadProgressChange(position, progress);
                        }
                    });
                }

                @Override
                public void onInterrupted() {
                    // An upload that could not start never counts the latch down itself.
                    downLatch.countDown();
                    mainHandler.post(() -> {
                        if (uploadListener != null) {
                            uploadListener.onThreadInterrupted(position);
                        }
                    });
                }
            }));
        }
        final OnAllThreadResultListener allListener = new OnAllThreadResultListener() {
            @Override
            public void onSuccess() {
                mainHandler.post(() -> {
                    if (uploadListener != null) {
                        uploadListener.onAllSuccess();
                    }
                });
            }

            @Override
            public void onFailed() {
                mainHandler.post(() -> {
                    if (uploadListener != null) {
                        uploadListener.onAllFailed();
                    }
                });
            }
        };
        // Waiting happens on its own thread so submitAll returns at once.
        new Thread(() -> {
            try {
                downLatch.await();
            } catch (InterruptedException e) {
                // An interrupted wait counts as a failed batch.
                allListener.onFailed();
                return;
            }
            executor.shutdown();
            for (PublishDBFileModel file : batch) {
                // Success is judged by the files' isSend flags, not by the callbacks: one unsent
                // file makes the whole batch fail.
                if (!file.isSend()) {
                    allListener.onFailed();
                    return;
                }
            }
            allListener.onSuccess();
        }).start();
    }
}
