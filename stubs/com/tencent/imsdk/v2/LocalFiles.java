// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
// Not a class of the real SDK: "downloads" a media file of a message, which on this device is a copy
// of the file the message was made from, and answers the download callback on the main thread.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class LocalFiles {
    private LocalFiles() {
    }

    static void download(final String source, final String target, final V2TIMDownloadCallback callback) {
        final File in = source == null ? null : new File(source);
        if (in == null || !in.isFile() || target == null) {
            LocalIM.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(LocalIM.ERR_INVALID_PARAMETERS, "file not found: " + source);
                    }
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                File out = new File(target);
                try {
                    if (!out.getCanonicalPath().equals(in.getCanonicalPath())) {
                        if (out.getParentFile() != null) {
                            out.getParentFile().mkdirs();
                        }
                        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                            byte[] buf = new byte[64 * 1024];
                            int n;
                            while ((n = is.read(buf)) > 0) {
                                os.write(buf, 0, n);
                            }
                        }
                    }
                } catch (IOException e) {
                    ok = false;
                }
                final boolean success = ok;
                LocalIM.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (success) {
                            callback.onProgress(new V2TIMElem.V2ProgressInfo(in.length(), in.length()));
                            callback.onSuccess();
                        } else {
                            callback.onError(LocalIM.ERR_INVALID_PARAMETERS, "copy failed: " + target);
                        }
                    }
                });
            }
        }, "im-download").start();
    }
}
