/*
 * Uploads a list of media entries one at a time for the web layer. startUpload resets the cursor,
 * and start() walks the list, skipping entries already marked type 1. For each other entry,
 * upload() compresses the image (or a video's cover image) on an IO thread and passes the result
 * to begin(). begin() marks the entry, posts it as multipart, stores the returned URL(s) and
 * state, then calls start() again, so each entry finishes before the next begins. curPos and
 * curEntity hold the shared progress; Callback.successOne fires per successful entry and finish
 * once the cursor passes the end.
 */
package com.zalteno.ccoocity.ui.web;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.MHClient;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostBody;
import com.zalteno.ccoocity.ui.commutil.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * web层，图片上传，视频上传
 */
public class WebUploadFileUtils {

    /**
     * Notified on the main thread, because every result path runs after observeOn(mainThread); may
     * be null, and each use is guarded.
     */
    private Callback mCallback;
    private BaseFragmentActivity activity;
    /**
     * Used as the upload URL only when it is non-empty and starts with "http"; otherwise begin()
     * builds the URL from uploadDir, city id and user id.
     */
    private String serverPath;
    /**
     * Folder passed to Constants.getFileUploadUrl; stays null if setUploadDir is never called.
     */
    private String uploadDir;
    /**
     * Not copied: begin() writes type and URLs straight into these entities, so the caller sees
     * the results in its own list.
     */
    private List<MutiMediaUploadView.MutiMediaEntity> uploadFiles;

    private WebUploadFileUtils() {
    }

    /**
     * The only public way to create an instance, so the list and callback are supplied together.
     */
    public WebUploadFileUtils(BaseFragmentActivity activity, List<MutiMediaUploadView.MutiMediaEntity> uploadFiles, Callback mCallback) {
        this.activity = activity;
        this.uploadFiles = uploadFiles;
        this.mCallback = mCallback;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public void setUploadDir(String uploadDir) {
        // Null or "" becomes "app_com"; any other value, such as "news", is kept as is.
        this.uploadDir = TextUtils.isEmpty(uploadDir) ? "app_com" : uploadDir;
    }

    /**
     * Index of the entry being processed; -1 means none yet, so the first start() moves it to 0.
     */
    private int curPos = -1;
    private MutiMediaUploadView.MutiMediaEntity curEntity;

    /**
     * With a null or empty list nothing runs and finish() is never called, so callers cannot wait
     * on finish() alone in that case.
     */
    public void startUpload() {
        curPos = -1;
        if (uploadFiles != null && uploadFiles.size() > 0) {
            start();
        }
    }

    /**
     * Advances the cursor and either processes the entry or ends the run. For a list of three
     * where the middle entry is type 1: entry 0 uploads, entry 1 is skipped, entry 2 uploads, and
     * then curPos becomes 3 and finish() fires.
     */
    private void start() {
        curPos++;
        if (curPos < uploadFiles.size()) {
            curEntity = uploadFiles.get(curPos);
            // type 1: already uploaded
            if (curEntity.getType() == 1) {
                // Skipping recurses directly, so a run of already-uploaded entries adds one stack
                // frame each.
                start();
            } else {
                upload();
            }
        } else {
            if (mCallback != null) {
                mCallback.finish();
            }
        }
    }

    /**
     * 压缩图片后上传
     */
    private void upload() {
        // The empty string only triggers the chain, so the compression in map runs on the IO
        // scheduler instead of the caller's thread.
        Disposable back = Observable.just("")
                .map(s -> {
                    String imgUrl;
                    if (curEntity.isVideo()) {
                        imgUrl = curEntity.getVideoImagePath();
                    } else {
                        imgUrl = curEntity.getPath();
                    }
                    // Rotates by the EXIF-based degree read from the same file and returns the
                    // path of the compressed copy that is actually sent.
                    String path = BitmapCompress.getimage3(imgUrl, PublicUtils.getBitmapDegree(imgUrl));
                    return path;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    begin(s);
                }, throwable -> {
                    // If compression throws, begin(null) makes begin() fall back to the
                    // uncompressed source path.
                    begin(null);
                });
        if (activity != null) {
            // Registers the chain with the activity's addDisposable; with a null activity the
            // subscription is not tracked.
            activity.addDisposable(back);
        }
    }

    private void begin(String imgPath) {
        // type 3: uploading, 2: failed, 1: succeeded
        curEntity.setType(3);
        if (curEntity.isVideo()) {
            String path = TextUtils.isEmpty(imgPath) ? curEntity.getVideoImagePath() : imgPath;

            // The cover image goes first and the video second; onNext reads the reply in that same
            // order (cover URL, then video URL).
            List<File> files = new ArrayList<>();
            files.add(new File(path));
            files.add(new File(curEntity.getPath()));

            List<MultipartBody.Part> list = new ArrayList<>(files.size());
            for (File file : files) {
                RequestBody body = RequestBody.create(MediaType.parse("*/*"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
                list.add(part);
            }

            String url;
            // For example, serverPath "/upload" lacks "http", so the built URL is used instead.
            if (TextUtils.isEmpty(serverPath) || !serverPath.startsWith("http")) {
                url = Constants.getFileUploadUrl(uploadDir, PublicUtils.getCityId() + "", PublicUtils.getUserID());
            } else {
                url = serverPath;
            }
            MHClient.INSTANCE.getService().uploadFileMultiFile(url, list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            if (activity != null) {
                                activity.addDisposable(d);
                            }
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // A non-empty reply is split on commas: "c.jpg,v.mp4" sets
                            // videoImageUrl to "c.jpg" and url to "v.mp4".
                            String body = PostBody.INSTANCE.getResponseBody(responseBody);
                            if (TextUtils.isEmpty(body)) {
                                // An empty reply counts as a failure (type 2), but the run still
                                // moves on to the next entry rather than stopping.
                                curEntity.setType(2);
                                start();
                            } else {
                                String[] paths = body.split(",");
                                curEntity.setVideoImageUrl(paths[0]);
                                curEntity.setType(1);
                                curEntity.setUrl(paths[1]);
                                if (mCallback != null) {
                                    mCallback.successOne(curEntity);
                                }
                                start();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network errors are handled like an empty reply: mark failed and
                            // continue, so finish() is still reached.
                            curEntity.setType(2);
                            start();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Images send a single part: the compressed copy, or the original path if compression
            // failed.
            String path = TextUtils.isEmpty(imgPath) ? curEntity.getPath() : imgPath;

            RequestBody body = RequestBody.create(MediaType.parse("*/*"), new File(path));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", new File(path).getName(), body);

            String url;
            if (TextUtils.isEmpty(serverPath) || !serverPath.startsWith("http")) {
                url = Constants.getFileUploadUrl(uploadDir, PublicUtils.getCityId() + "", PublicUtils.getUserID());
            } else {
                url = serverPath;
            }
            MHClient.INSTANCE.getService().updateFile(url, part)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            if (activity != null) {
                                activity.addDisposable(d);
                            }
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // For images the whole reply body is taken as the uploaded file's URL.
                            String body = PostBody.INSTANCE.getResponseBody(responseBody);
                            if (TextUtils.isEmpty(body)) {
                                curEntity.setType(2);
                            } else {
                                curEntity.setType(1);
                                curEntity.setUrl(body);
                                if (mCallback != null) {
                                    mCallback.successOne(curEntity);
                                }
                            }
                            // Called in both branches, so success and failure alike advance to the
                            // next entry.
                            start();
                        }

                        @Override
                        public void onError(Throwable e) {
                            curEntity.setType(2);
                            start();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * successOne fires once for each entry that uploads successfully; finish fires once after the
     * last entry, even if some entries failed.
     */
    public interface Callback {
        void successOne(MutiMediaUploadView.MutiMediaEntity entity);

        void finish();
    }
}
