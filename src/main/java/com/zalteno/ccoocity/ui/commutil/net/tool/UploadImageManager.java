/*
 * Builds the upload address from the server root, the caller's query, the city id and the user id.
 * It sends the file as one multipart part through MHClient's service on the io scheduler and
 * reports back on the main thread. The reply text read by PostBody decides the outcome: non-empty
 * text is the result, empty text is a failure. The shared manager keeps no per-upload state, and a
 * null handler receives nothing.
 */
package com.zalteno.ccoocity.ui.commutil.net.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.net.MHClient;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Uploads one image to the upload address. The handler gets what 0 with the stored image's
 * address in obj, or what 1 when the upload failed.
 */
public class UploadImageManager {

    private static UploadImageManager manager;

    public static synchronized UploadImageManager getManager() {
        if (manager == null) {
            manager = new UploadImageManager();
        }
        return manager;
    }

    /**
     * params is the query of the image service (folder, sizes, mode), e.g. "filesrc=app_avatar&sw=150".
     */
    public void upload(final Handler handler, String path, String params, Context context) {
        // A missing or empty path fails at once, without a request, through the same what 1
        // message.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            send(handler, 1, null);
            return;
        }
        File file = new File(path);
        // For example, params "filesrc=app_avatar&sw=150" gives
        // upload?filesrc=app_avatar&sw=150&siteID=<city>&userID=<user>, and empty params give
        // upload?siteID=<city>&userID=<user>. Nothing here encodes the values, so params must
        // already be URL-ready.
        String url = Constants.SERVER_ADDRESS_RELEASE + "upload?" + (TextUtils.isEmpty(params) ? "" : params + "&")
                + "siteID=" + PublicUtils.getCityId() + "&userID=" + PublicUtils.getUserID();
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        MHClient.INSTANCE.getService().updateFile(url, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // Ignores the Disposable, so nothing here can cancel an upload once it has
                    // started.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String imageUrl = PostBody.INSTANCE.getResponseBody(responseBody);
                        if (TextUtils.isEmpty(imageUrl)) {
                            send(handler, 1, null);
                        } else {
                            send(handler, 0, imageUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // obj carries the error message, which may be null; the empty-reply
                        // failure above always carries null.
                        send(handler, 1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * obtainMessage takes a pooled Message with what and obj already set; with a null handler the
     * result is dropped.
     */
    private static void send(Handler handler, int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what, obj);
        handler.sendMessage(message);
    }
}
