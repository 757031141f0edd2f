/*
 * Uploads one stored attachment of a post, either an image or a video with its cover image, then
 * rewrites the post's saved JSON so the old local path is replaced by the server URL. Slashes in
 * both paths are escaped as \/ before the replace. Every result callback of the upload requests
 * marks the file model sent or not, saves it, counts down the shared latch and calls
 * listener.onFinish, so a coordinator awaiting the latch gets one count per finished file.
 * Requests run on the io scheduler and their results are handled on the Android main thread. The
 * video path keeps its subscriptions in a lazily created CompositeDisposable that is cleared once
 * the upload ends.
 */
package com.zalteno.ccoocity.ui.publishserver.uploadutil;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.net.MHClient;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostBody;
import com.zalteno.ccoocity.ui.commutil.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.publishserver.HClient;
import com.zalteno.ccoocity.ui.publishserver.PublishDBFileModel;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 单个图片或视频文件的上传任务：上传成功后把帖子内容里的本地地址替换为服务器地址（/ 转义为 \/），
 * 并删除缓存文件，发送失败不删除
 */

public class UploadFileRunnable implements Runnable {

    /**
     * Shared with the other upload tasks; each result callback below counts it down once.
     */
    private CountDownLatch downLatch;
    private OnThreadResultListener listener;
    /**
     * Mutated by this task (send and zip flags, path) and persisted through
     * updatePublishDBFileModel, keyed by mArticleID and the model's getDbFileID.
     */
    private PublishDBFileModel mUploadFile;
    private AtomicInteger atomicInteger;
    /**
     * Key used both to load the post's JSON and to save the post and its file rows.
     */
    private String mArticleID;
    /**
     * Created on first use by addDisposable; only the video upload adds to it.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Only stores references; no work starts until run is called.
     */
    public UploadFileRunnable(CountDownLatch downLatch, AtomicInteger atomicInteger, PublishDBFileModel uploadFile, String articleID, OnThreadResultListener listener) {
        this.atomicInteger = atomicInteger;
        this.downLatch = downLatch;
        this.mArticleID = articleID;
        this.listener = listener;
        mUploadFile = uploadFile;
    }

    @Override
    public void run() {
        try {
            // Chooses the flow from the model's isVideo flag; the image flow sends one file and
            // the video flow sends a cover plus the video.
            if (mUploadFile.isVideo()) {
                uploadVideoFile();
            } else {
                uploadImageFile();
            }
        } catch (Exception e) {
            // Only exceptions thrown while building and starting a request reach this catch;
            // failures of the asynchronous requests arrive in their onError callbacks instead.
            // This branch calls onInterrupted and does not count down the latch.
            listener.onInterrupted();
            unDisposable();
        }
    }

    private void uploadImageFile() {
        // The image URL comes from getFileUploadU9Url, while the video flow uses getFileUploadUrl;
        // both take the model's upload path, the city id and the user id.
        String uploadUrlImage = Constants.getFileUploadU9Url(mUploadFile.getUploadFilePath(), PublicUtils.getCityId() + "", PublicUtils.getUserID());
        final String path = mUploadFile.getPath();
        String pathIma;
        //已在上传缓存目录中的图片不再压缩
        if (path.contains(StroageUtil.getCcooAppShangchuanCachePath())) {
            pathIma = path;
        } else {
            // Images outside the cache directory are sent as a compressed copy made by getimage3,
            // which is given the rotation degree read from the file.
            pathIma = BitmapCompress.getimage3(path, PublicUtils.getBitmapDegree(path));
        }
        // A final copy is needed so the anonymous observer below can capture it.
        final String finalPathIma = pathIma;
        RequestBody reqFile = RequestBody.create(MediaType.parse("*/*"), new File(finalPathIma));
        // The request carries a single multipart part named "file", using the file name of
        // whichever copy was chosen.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", new File(finalPathIma).getName(), reqFile);
        HClient client = new HClient();
        client.getService().updateFile(uploadUrlImage, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(ResponseBody value) {
                        // An empty body, which also covers a failed read because getResponseBody
                        // then returns "", marks the file unsent and leaves the post JSON
                        // untouched.
                        if (TextUtils.isEmpty(getResponseBody(value))) {
                            mUploadFile.setSend(false);
                        } else {
                            // 图片地址转义
                            final PublishDBModel publishModel = PublishDBModel.getPublishModelByID(mArticleID);
                            String articleJson = publishModel.getArticleJson();
                            // getResponseBody reads from a clone of the buffered body, so calling
                            // it a second time on the same body yields the same text.
                            String newUrlPath = getResponseBody(value);
                            String imageUploadPath = mUploadFile.getImageUploadPath();
                            //新地址中的 / 转义为 \/
                            String newPath = newUrlPath.replaceAll("/", "\\\\/");
                            //更新前地址的转义形式
                            String oldPath = imageUploadPath.replaceAll("/", "\\\\/");
                            // String.replace swaps every literal occurrence; if the old path is
                            // not found, the JSON stays the same and the file is still marked
                            // sent.
                            articleJson = articleJson.replace(oldPath, newPath);
                            PublishDBModel.updatePublishDBModel(mArticleID, 1, false, "", articleJson);
                            mUploadFile.setSend(true);
                            //缓存目录中的图片及压缩副本，发送结束后删除
                            if (path.contains(StroageUtil.getCcooAppShangchuanCachePath()) || !finalPathIma.equals(path)) {
                                StroageUtil.deleteFile(finalPathIma);
                            }
                        }
                        // The file row is saved on both branches before the latch is released.
                        PublishDBFileModel.updatePublishDBFileModel(mArticleID, mUploadFile.getDbFileID(), mUploadFile);
                        // The latch is counted down before onFinish, so a thread waiting on the
                        // latch may resume before the listener has run.
                        downLatch.countDown();
                        listener.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error gets the same bookkeeping as an empty response: unsent,
                        // saved, counted down, reported.
                        mUploadFile.setSend(false);
                        PublishDBFileModel.updatePublishDBFileModel(mArticleID, mUploadFile.getDbFileID(), mUploadFile);
                        downLatch.countDown();
                        listener.onFinish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Buffers the whole body and decodes it with the charset from its content type, defaulting to
     * UTF-8. It returns "" only when reading fails.
     */
    private String getResponseBody(ResponseBody value) {
        //获取请求字节流
        Charset UTF8 = Charset.forName("UTF-8");
        BufferedSource source = value.source();
        try {
            //全部读取
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        //获取请求到的字节流缓冲区
        Buffer buffer = source.buffer();
        //构造返回格式
        MediaType contentType = value.contentType();
        Charset charset = UTF8;
        if (contentType != null) {
            try {
                // If the declared charset is unsupported, the exception is caught and charset
                // keeps its UTF-8 value.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // Reading from a clone leaves the buffer itself unconsumed.
        String bodyString = buffer.clone().readString(charset);
        return bodyString;
    }

    /**
     * Re-encodes the video with ffmpeg into a timestamped mp4 in the trimmer cache directory. On
     * success it points the model at that output and starts uploadVideoFile. On failure it records
     * the zip flag, then counts down and reports finish without uploading.
     */
    private void zipVideoFile() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
        final String destPath = StroageUtil.getVideoTrimmerCachePath() + "VID_" + formatter.format(new Date()) + "_ZIP.mp4";
        final String path = mUploadFile.getPath();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String dw = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String hs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String vdgree = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        Long duration = Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // Missing width or height metadata makes parseInt throw, and that exception leaves this
        // method.
        int videoWidth = Integer.parseInt(dw);
        int videoHeight = Integer.parseInt(hs);
        try {
            // Dimensions of the first decoded frame replace the metadata values when available; if
            // the frame cannot be read, the metadata values are kept.
            Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(path);
        cmdlist.append("-b");  // 视频平均比特率
        cmdlist.append("3000k");  // 视频平均比特率
        cmdlist.append("-r");  // 帧率
        cmdlist.append("30");  // 帧率
        cmdlist.append("-vcodec");
        cmdlist.append("libx264");
        cmdlist.append("-vf");

        // At rotation 0 or 180 the output keeps the frame's orientation, and any other rotation
        // always gets 720:1280. Example: a 1920x1080 frame at rotation 0 gives scale=1280:720,
        // while the same frame at rotation 90 gives scale=720:1280.
        if (Integer.parseInt(vdgree) == 180 || Integer.parseInt(vdgree) == 0) {
            if (videoWidth < videoHeight) {
                cmdlist.append("scale=720:1280");
            } else {
                cmdlist.append("scale=1280:720");
            }
        } else {
            cmdlist.append("scale=720:1280");
        }

        cmdlist.append("-preset");  // 视频压缩比
        cmdlist.append("superfast");  // 可更改视频压缩比加快压缩时间，值越小时间越快,压缩后也约大
        cmdlist.append(destPath);

        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdlist.build())
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        // The model now refers to the compressed file, and it is saved before the
                        // upload starts, so the stored row matches what is sent.
                        mUploadFile.setZip(true);
                        mUploadFile.setPath(destPath);
                        PublishDBFileModel.updatePublishDBFileModel(mArticleID, mUploadFile.getDbFileID(), mUploadFile);
                        uploadVideoFile();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String message) {
                        // The send flag is left unchanged here; only the zip flag is recorded.
                        mUploadFile.setZip(false);
                        PublishDBFileModel.updatePublishDBFileModel(mArticleID, mUploadFile.getDbFileID(), mUploadFile);
                        downLatch.countDown();
                        listener.onFinish();
                    }
                });
    }

    private void uploadVideoFile() {
        String uploadUrlVideo = Constants.getFileUploadUrl(mUploadFile.getUploadFilePath(), PublicUtils.getCityId() + "", PublicUtils.getUserID());
        // The cover image is prepared inside map on the io scheduler, and the subscription is kept
        // so unDisposable can clear it when the upload ends.
        addDisposable(Observable.just(mUploadFile.getVideoImagePath())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String videoImagePath) throws Exception {
                        String newVideoImagePath;
                        //已在上传缓存目录中的封面图不再压缩
                        if (videoImagePath.contains("ccoo/shangchuan/")) {
                            newVideoImagePath = videoImagePath;
                        } else {
                            newVideoImagePath = BitmapCompress.getimage3(videoImagePath, PublicUtils.getBitmapDegree(videoImagePath));
                        }
                        return newVideoImagePath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String newVideoImagePath) throws Exception {
                        final String path = mUploadFile.getPath();
                        ArrayList<File> fileArrayList = new ArrayList<>();
                        fileArrayList.add(new File(newVideoImagePath));
                        fileArrayList.add(new File(path));
                        // Both parts are named "file" and are added cover first, then video.
                        List<MultipartBody.Part> parts = new ArrayList<>(fileArrayList.size());
                        for (File file : fileArrayList) {
                            RequestBody fileUri = RequestBody.create(MediaType.parse("*/*"), file);
                            parts.add(MultipartBody.Part.createFormData("file", file.getName(), fileUri));
                        }
                        MHClient.INSTANCE.getService().uploadFileMultiFile(uploadUrlVideo, parts)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<ResponseBody>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(ResponseBody value) {
                                        // The body is decoded by PostBody's helper rather than
                                        // this class's getResponseBody.
                                        String therdInfo = PostBody.INSTANCE.getResponseBody(value);
                                        if (TextUtils.isEmpty(therdInfo)) {
                                            mUploadFile.setSend(false);
                                        } else {
                                            // 图片地址转义
                                            final PublishDBModel publishModel = PublishDBModel.getPublishModelByID(mArticleID);
                                            String articleJson = publishModel.getArticleJson();
                                            // A response without a comma is treated as a failed
                                            // send, and the JSON is left unchanged.
                                            if (!therdInfo.contains(",")) {
                                                mUploadFile.setSend(false);
                                            } else {
                                                //返回格式：封面图地址,视频地址
                                                final String url[] = therdInfo.split(",");
                                                String oldPath = mUploadFile.getVideoUploadPath();
                                                String videoImageUrl = mUploadFile.getVideoImageUrl();
                                                String newVideoPath = url[1];
                                                String serverVideoImageUrl = url[0];
                                                //更新前地址的转义形式
                                                String videoPath = oldPath.replaceAll("/", "\\\\/");
                                                String oldvideoImageUrl = videoImageUrl.replaceAll("/", "\\\\/");
                                                //新地址中的 / 转义为 \/
                                                String newvideoPath = newVideoPath.replaceAll("/", "\\\\/");
                                                String newvideoImageUrl = serverVideoImageUrl.replaceAll("/", "\\\\/");
                                                articleJson = articleJson.replace(videoPath, newvideoPath);
                                                articleJson = articleJson.replace(oldvideoImageUrl, newvideoImageUrl);
                                                articleJson = articleJson.replace(videoPath, newvideoPath);
                                                PublishDBModel.updatePublishDBModel(mArticleID, 1, false, "", articleJson);
                                                //本地缓存的视频和封面图，发送结束后删除
                                                if (path.contains("ccoo")) {
                                                    StroageUtil.deleteFile(path);
                                                }
                                                if (newVideoImagePath.contains("ccoo")) {
                                                    StroageUtil.deleteFile(newVideoImagePath);
                                                }
                                                mUploadFile.setSend(true);
                                            }
                                        }
                                        // Bookkeeping matches the image flow, and the composite is
                                        // cleared afterwards.
                                        PublishDBFileModel.updatePublishDBFileModel(mArticleID, mUploadFile.getDbFileID(), mUploadFile);
                                        downLatch.countDown();
                                        listener.onFinish();
                                        unDisposable();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        mUploadFile.setSend(false);
                                        PublishDBFileModel.updatePublishDBFileModel(mArticleID, mUploadFile.getDbFileID(), mUploadFile);
                                        downLatch.countDown();
                                        listener.onFinish();
                                        unDisposable();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached when preparing the cover or building the request throws, for
                        // example a compression failure; the file is recorded as unsent and the
                        // latch is still counted down.
                        mUploadFile.setSend(false);
                        PublishDBFileModel.updatePublishDBFileModel(mArticleID, mUploadFile.getDbFileID(), mUploadFile);
                        downLatch.countDown();
                        listener.onFinish();
                        unDisposable();
                    }
                }));

    }

    // 添加RxJava任务到CompositeDisposable中(管理RxJava，防止内存泄露)
    private void addDisposable(Disposable disposable) {
        // Created lazily, so a task that never uploads a video never allocates one.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    // 清除RxJava任务
    private void unDisposable() {
        if (mCompositeDisposable != null) {
            // clear disposes every added subscription but keeps the container usable, so later
            // additions still work.
            mCompositeDisposable.clear();
        }
    }
}
