/*
 * Uploads a video in two steps, thumbnail then video, and emits the caller's MutiMediaEntity with
 * both returned addresses filled in. start validates the entity at once and returns an Observable
 * that sends nothing until it is subscribed. On subscription the create block checks the network
 * and uploads the thumbnail. Its onNext stores the response as the thumbnail url and only then
 * calls uploadVideo, which uploads the video file, stores that response as the url, and emits the
 * entity followed by completion. Both uploads run on the io scheduler and report on the Android
 * main thread.
 */
package com.zalteno.ccoocity.ui.commutil.net.tool;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.MHClient;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RxUploadVideo {

    private BaseFragmentActivity activity;
    /**
     * Upload category. startUpload defaults it to app_com, and uploadVideo reads it again to pick
     * the video category.
     */
    private String sourceType;
    /**
     * The caller's entity; both uploads write their results into it, and this same object is
     * emitted.
     */
    MutiMediaUploadView.MutiMediaEntity mediaEntity;

    private RxUploadVideo(BaseFragmentActivity activity, String sourceType,
                          MutiMediaUploadView.MutiMediaEntity mediaEntity) {
        this.activity = activity;
        this.sourceType = sourceType;
        this.mediaEntity = mediaEntity;
    }

    public static Observable<MutiMediaUploadView.MutiMediaEntity> start(BaseFragmentActivity activity, String sourceType
            , MutiMediaUploadView.MutiMediaEntity mediaEntity) {
        RxUploadVideo rxUploadVideo = new RxUploadVideo(activity, sourceType, mediaEntity);
        return rxUploadVideo.startUpload();
    }

    private Observable<MutiMediaUploadView.MutiMediaEntity> startUpload() {
        // When the entity, its video path or its thumbnail path is missing, returns an Observable
        // that only signals an error, and no upload is built.
        if (mediaEntity == null || TextUtils.isEmpty(mediaEntity.getPath()) || TextUtils.isEmpty(mediaEntity.getVideoImagePath())) {
            return Observable.error(new Throwable("上传信息错误~"));
        }
        // An empty category becomes app_com here, which uploadVideo later turns into post_video.
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = "app_com";
        }
        return Observable.create(emitter -> {
            // Checked on each subscription, and each subscription runs the whole two-step upload
            // again.
            if (!PublicUtils.isNetworkAvailable(CcooApp.getInstance())) {
                emitter.onError(new Throwable("哎呀 网络连接不上~"));
                return;
            }

            // 先上传视频缩略图，成功后再上传视频
            File file = new File(mediaEntity.getVideoImagePath());
            if (file.exists()) {
                // The thumbnail goes to the sourceType category with the current city and user
                // ids, sent as multipart field file under its own file name with a wildcard media
                // type.
                String updateUrl = Constants.getFileUploadUrl(sourceType, "" + PublicUtils.getCityId(), PublicUtils.getUserID());
                RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

                Observable<ResponseBody> observable = MHClient.INSTANCE.getService().updateFile(updateUrl, filePart);
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Ties the emitter to this upload, so disposing the subscriber
                                // cancels it; uploadVideo later sets its own Disposable in its
                                // place.
                                emitter.setDisposable(d);
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    String responseInfo = PostBody.INSTANCE.getResponseBody(responseBody);
                                    // The response text from PostBody.getResponseBody becomes the
                                    // thumbnail url, and the video upload starts only after that;
                                    // any exception here is passed to the emitter as an error.
                                    mediaEntity.setVideoImageUrl(responseInfo);
                                    uploadVideo(emitter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        if (emitter != null)
                                            emitter.onError(e);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A thumbnail upload error ends the stream, and the video is never
                                // sent.
                                try {
                                    if (emitter != null)
                                        emitter.onError(throwable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                // A missing thumbnail file ends with an error before anything is uploaded.
                emitter.onError(new Throwable("视频缩略图不存在~"));
            }
        });
    }

    final void uploadVideo(final ObservableEmitter<MutiMediaUploadView.MutiMediaEntity> emitter) {
        // Derives the video type without changing the field: app_com or empty becomes post_video,
        // and news becomes news_video. Each subscription starts from the same value.
        String videoSourceType = TextUtils.isEmpty(sourceType) || sourceType.equals("app_com") ? "post_video" : sourceType + "_video";
        // Video uploads use the derived category with the same city and user ids as the thumbnail.
        String updateUrl = Constants.getFileUploadUrl(videoSourceType, "" + PublicUtils.getCityId(), PublicUtils.getUserID());
        File file = new File(mediaEntity.getPath());
        if (file.exists()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
            MHClient.INSTANCE.getService().updateFile(updateUrl, filePart)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            emitter.setDisposable(d);
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String responseInfo = PostBody.INSTANCE.getResponseBody(responseBody);
                                mediaEntity.setUrl(responseInfo);
                                // Emits the entity with both urls set, then completes; an
                                // exception from response parsing becomes onError instead.
                                emitter.onNext(mediaEntity);
                                emitter.onComplete();
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    if (emitter != null)
                                        emitter.onError(e);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // A path containing _ZIP is deleted after the video upload, whether
                            // parsing succeeded or not; onError below does the same.
                            if (mediaEntity.getPath().contains("_ZIP")) {
                                StroageUtil.deleteFile(mediaEntity.getPath());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            try {
                                if (emitter != null)
                                    emitter.onError(throwable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mediaEntity.getPath().contains("_ZIP")) {
                                StroageUtil.deleteFile(mediaEntity.getPath());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // A missing video file ends with an error after the thumbnail has already been
            // uploaded, leaving videoImageUrl set on the entity.
            emitter.onError(new Throwable("视频文件不存在~"));
        }
    }
}
