/*
 * Runs the background publish of one locally saved article: it compresses large videos with
 * FFmpeg, uploads the article's unsent files, then posts the stored request JSON to the server and
 * shows the outcome in a floating view. Work starts in onHandleWork, which waits on a main-thread
 * handler, shows the floating view and hands off to a worker thread. From there each stage calls
 * the next; compression callbacks save progress and re-enter the scan, and the upload success
 * callback re-enters the upload stage. Fields hold the current article id and type, its in-memory
 * record and a list of article ids still in flight. A result is shown and the finish sequence
 * started only when that list empties.
 */
package com.zalteno.ccoocity.ui.publishserver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.hongbao.HongBaoCatchUtils;
import com.zalteno.ccoocity.ui.publishserver.uploadutil.OnUploadListener;
import com.zalteno.ccoocity.ui.publishserver.uploadutil.UploadUtil;
import com.zalteno.ccoocity.ui.publishserver.view.FloatingViewManager;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stages rely on the article's file and article records in storage rather than on local variables,
 * so each re-entry rereads them and picks up the flags set by the previous step.
 */
public class PublishMuliService extends JobIntentService {
    /**
     * Unique job ID for this service.
     */
    static final int JOB_ID = 1989;

    /**
     * Id of the article being published. It is set on each work item and read by every stage and
     * callback, which all act on whatever id is current when they run.
     */
    private String mArticleID;
    /**
     * Selects the request in sendArticle. Values 0 to 5 are dispatched; -1, the default when the
     * extra is missing, matches none of them.
     */
    private int mArticleType;

    /**
     * Latest file list read from storage for mArticleID, reassigned at the start of both
     * getArticleSendFile and getArticleFile.
     */
    private List<PublishDBFileModel> mPublishDBFileModelList;

    /**
     * Ids of articles whose publish has started but not ended. Each end path removes the id, and
     * only when the list is then empty does it show the result and call startFinish. With two ids
     * queued, only the second end shows anything.
     */
    private List<String> uploadList = new ArrayList<>();

    private String postID = "";

    /**
     * Created with the service, so mStartRun runs on the thread that built the service (the main
     * thread for services), not on the work thread.
     */
    private Handler mStartH = new Handler();
    /**
     * Prepares the floating view, announces the start with the PU_START event, then starts the
     * compression scan on a new thread after a further two seconds. The total delay from
     * onHandleWork to the first file scan is about three seconds: one from postDelayed plus two
     * from the sleep.
     */
    private Runnable mStartRun = new Runnable() {
        @Override
        public void run() {
            FloatingViewManager.get().add();
            if (FloatingViewManager.get().currentState() == 1 || FloatingViewManager.get().currentState() == 2) {
                FloatingViewManager.get().changeState(0);
            } else {
                FloatingViewManager.get().first();
            }
            // Passes the article id set by the latest onHandleWork.
            FloatingViewManager.get().showUploadImage(mArticleID);
            EventBus.getDefault().post("PU_START");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt during the sleep skips the scan for this run; the exception
                        // is only printed.
                        Thread.sleep(2000);
                        getArticleSendFile();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    /**
     * Batch of unsent files for the next UploadUtil.submitAll call; getArticleFile fills it and
     * uploadFiles clears it after submission.
     */
    private List<PublishDBFileModel> mSendFileList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        LogUtils.showErrorLog("onHandleWork:" + intent.getStringExtra("publishArticleID"));
        mArticleID = intent.getStringExtra("publishArticleID");
        mArticleType = intent.getIntExtra("publishArticleType", -1);
        // The id is added before anything is scheduled, so it counts as in flight from now. An
        // earlier article that ends meanwhile therefore does not show its result or finish while
        // this one is pending.
        uploadList.add(mArticleID);
        // Returns right after scheduling; the publish continues through the handler, a worker
        // thread and asynchronous callbacks.
        mStartH.postDelayed(mStartRun, 1000);
        // utils is first used by the server response handlers, which run after the delays ahead of
        // the first stage, so it is set by then.
        utils = new PublicUtils(PublishMuliService.this);
    }

    /**
     * Walks the article's files and starts at most one video compression per call. Videos that
     * need no compression are marked zipped and saved; the first that needs it goes to zipVideo
     * and the scan stops. Example: unzipped videos A then B, with isNeedCompress true for A and
     * false for B. The first call compresses A and returns. The callback rescans: A is skipped, B
     * is marked zipped, and the loop ends with isSend true, so getArticleFile runs.
     */
    private void getArticleSendFile() {
        // Reread from storage on every call so the isZip flags saved by the previous pass or by
        // the compression callback are seen.
        mPublishDBFileModelList = PublishDBFileModel.getCurrentPublishFileList(mArticleID);
        if (mPublishDBFileModelList != null && mPublishDBFileModelList.size() > 0) {
            // Compress one video at a time; the compression callback re-enters this method
            boolean isSend = true;
            for (PublishDBFileModel model : mPublishDBFileModelList) {
                // Only videos not yet marked zipped are examined; non-video files and finished
                // videos are passed over.
                if (model.isVideo() && !model.isZip()) {
                    try {
                        String path = model.getPath();
                        File file = new File(path);
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(path);
                        String durStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // The retriever is released before the duration is parsed, so a parse
                        // failure below does not leave it open.
                        releaseRetriever(mmr);
                        // The metadata duration is in milliseconds. A null or non-numeric value
                        // throws here and lands in the catch below.
                        long dur = Long.valueOf(durStr);
                        // isNeedCompress decides from byte length and duration. When it is false
                        // the file is uploaded as is, and the saved flag keeps later rescans from
                        // checking it again.
                        if (!PublicUtils.isNeedCompress(file.length(), dur)) {
                            model.setZip(true);
                            PublishDBFileModel.updatePublishDBFileModel(mArticleID, model.getDbFileID(), model);
                        } else {
                            // zipVideo returns once the FFmpeg command is subscribed. The break
                            // keeps a second compression from starting until this one's callback
                            // rescans.
                            zipVideo(model);
                            isSend = false;
                            break;
                        }
                    } catch (Exception e) {
                        // Any failure to read the size or duration sends the video to compression
                        // instead of skipping it. A missing duration that Long.valueOf cannot
                        // parse is one such failure. If compression cannot start either, the
                        // original file is kept and the scan moves on.
                        try {
                            zipVideo(model);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            model.setZip(true);
                            PublishDBFileModel.updatePublishDBFileModel(mArticleID, model.getDbFileID(), model);
                            continue;
                        }
                        isSend = false;
                        break;
                    }
                }
            }
            // isSend stays true only when no compression was started, so exactly one path
            // continues: either this call or a compression callback.
            if (isSend) {
                getArticleFile();
            }
        } else {
            getArticleFile();
        }
    }

    /**
     * Builds and starts an FFmpeg command that re-encodes the video with libx264 at 3000k bitrate,
     * 30 fps and the superfast preset, scaled to 720x1280 or 1280x720. Metadata parsing errors are
     * thrown to the caller before anything runs. On finish the model takes the new path and on
     * error it keeps the original. Both mark it zipped, save it and rescan.
     */
    private void zipVideo(final PublishDBFileModel model) {
        final String path = model.getPath();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
        // The output name is VID_, then a yyyy-MM-dd_HHmmss timestamp, then _ZIP.mp4, placed under
        // the video trimmer cache path.
        final String zipPath = StroageUtil.getVideoTrimmerCachePath() + "VID_" + sdf.format(new Date()) + "_ZIP.mp4";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String width_str = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height_str = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation_str = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

        // Width and height from metadata are the fallback size. A missing value makes parseInt
        // throw, and the exception reaches the caller's catch.
        int initSourceWidth = Integer.parseInt(width_str);
        int initSourceHeight = Integer.parseInt(height_str);

        int sourceWidth = initSourceWidth;
        int sourceHeight = initSourceHeight;

        try {
            // Decoding the sync frame nearest the 1 microsecond mark gives the size of the picture
            // actually produced. If that fails, including a null bitmap, the metadata size is
            // kept.
            Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            sourceWidth = bitmap.getWidth();
            sourceHeight = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Released only after the frame is read, since getFrameAtTime needs the open source.
        releaseRetriever(mmr);


        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(path);
        cmdlist.append("-b");
        cmdlist.append("3000k");
        cmdlist.append("-r");
        cmdlist.append("30");
        cmdlist.append("-vcodec");
        cmdlist.append("libx264");
        cmdlist.append("-vf");

        // A missing rotation makes parseInt throw here. In each branch the decoded frame's shape
        // picks the scale: a frame narrower than tall, such as 1080x1920, gives scale=720:1280,
        // while 1920x1080 or a square frame gives scale=1280:720.
        if (Integer.parseInt(rotation_str) == 180 || Integer.parseInt(rotation_str) == 0) {
            if (sourceWidth < sourceHeight) {
                cmdlist.append("scale=720:1280");
            } else {
                cmdlist.append("scale=1280:720");
            }
        } else {
            if (sourceWidth < sourceHeight) {
                cmdlist.append("scale=720:1280");
            } else {
                cmdlist.append("scale=1280:720");
            }
        }

        cmdlist.append("-preset");
        cmdlist.append("superfast");
        cmdlist.append(zipPath);

        // Runs asynchronously; the subscriber callbacks drive the next rescan, so this method
        // returns right away.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdlist.build())
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        // Saving the zipped flag and the new path before rescanning lets
                        // getArticleSendFile skip this video and lets the later upload send the
                        // compressed file.
                        model.setZip(true);
                        model.setPath(zipPath);
                        PublishDBFileModel.updatePublishDBFileModel(mArticleID, model.getDbFileID(), model);
                        getArticleSendFile();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String s) {
                        // The video is marked zipped with its original path, so the rescan moves
                        // on and the uncompressed file is uploaded.
                        model.setZip(true);
                        PublishDBFileModel.updatePublishDBFileModel(mArticleID, model.getDbFileID(), model);
                        getArticleSendFile();
                    }
                });
    }

    /**
     * Releases a retriever, printing and swallowing any exception so the caller continues.
     */
    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects files whose isSend flag is false into mSendFileList and uploads them. When none
     * remain, or the article has no files, sendArticle posts the article. The upload success
     * callback calls this method again, so it repeats until a reread finds no unsent file.
     * Example: with three files, two of them unsent, both are queued and submitted. After
     * onAllSuccess the list is reread and, if none is left unsent, the article is sent.
     */
    private void getArticleFile() {
        mPublishDBFileModelList = PublishDBFileModel.getCurrentPublishFileList(mArticleID);
        if (mPublishDBFileModelList != null && mPublishDBFileModelList.size() > 0) {
            // A batch still held in mSendFileList is uploaded as it is, without adding files
            // again, so no file is queued twice.
            if (mSendFileList.size() > 0) {
                uploadFiles();
            } else {
                for (PublishDBFileModel file : mPublishDBFileModelList) {
                    if (!file.isSend()) {
                        mSendFileList.add(file);
                    }
                }
                if (mSendFileList.size() > 0) {
                    uploadFiles();
                } else {
                    sendArticle();
                }
            }
        } else {
            sendArticle();
        }
    }

    /**
     * Without network, the article record is saved with state 2 and the network error text, and
     * the in-flight id is dropped. With network, all queued files go to one UploadUtil, and its
     * all-success or all-failed callback decides the next step. The per-file callbacks do nothing.
     */
    private void uploadFiles() {
        // Loaded here because the failure paths save the record's stored article JSON back with
        // the new state.
        mPublishDBModel = PublishDBModel.getPublishModelByID(mArticleID);
        if (PublicUtils.isNetworkAvailable(PublishMuliService.this)) {
            UploadUtil util = new UploadUtil();
            util.setOnUploadListener(new OnUploadListener() {
                @Override
                public void onAllSuccess() {
                    getArticleFile();
                }

                @Override
                public void onAllFailed() {
                    mPublishDBModel.setSendType(2);
                    PublishDBModel.updatePublishDBModel(mArticleID, 2, false, "网络连接异常", mPublishDBModel.getArticleJson());
                    uploadList.remove(mArticleID);
                    if (uploadList.size() == 0) {
                        FloatingViewManager.get().showError("发布失败", "网络连接异常");
                        startFinish();
                    }
                }


                @Override
                public void onThreadFinish(int fileID) {

                }

                @Override
                public void onThreadInterrupted(int fileID) {

                }

                @Override
                public void onThreadProgressChange(int fileID, int progress) {

                }
            });
            util.submitAll(mSendFileList, mArticleID);
            // Cleared once submitAll returns, so a later getArticleFile builds its batch again
            // from a fresh read.
            mSendFileList.clear();
        } else {
            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, "网络连接异常", mPublishDBModel.getArticleJson());
            uploadList.remove(mArticleID);
            if (uploadList.size() == 0) {
                FloatingViewManager.get().showError("发布失败", "网络连接异常");
                startFinish();
            }
        }
    }

    /**
     * Reloads the article record, then dispatches on mArticleType: 0 goes to sendBbsArticle, 1 to
     * sendTouArticle, 2 to sendNaoArticle, 3 to sendXiuArticle, 4 to sendBbsEditArticle and 5 to
     * sendNaoEditArticle. Other values send nothing.
     */
    private void sendArticle() {
        mPublishDBModel = PublishDBModel.getPublishModelByID(mArticleID);
        if (mArticleType == 0) {
            sendBbsArticle();
        } else if (mArticleType == 1) {
            sendTouArticle();
        } else if (mArticleType == 2) {
            sendNaoArticle();
        } else if (mArticleType == 3) {
            sendXiuArticle();
        } else if (mArticleType == 4) {
            sendBbsEditArticle();
        } else if (mArticleType == 5) {
            sendNaoEditArticle();
        }
    }

    /**
     * Posts the stored request, whose JSON holds the method name under Method and its arguments
     * under Param. The response's ServerInfo gives NowTime, which is saved to preferences, and
     * TopicID, which stays -1 if parsing fails. Result code 1000 or 1002 counts as success: the
     * record is saved with state 3, then deleted. Any other code, an HTTP failure or no network
     * saves state 2 with the message.
     */
    private void sendBbsArticle() {
        if (PublicUtils.isNetworkAvailable(PublishMuliService.this)) {
            String obj = mPublishDBModel.getArticleJson();
            try {
                JSONObject object = new JSONObject(obj);
                String method = object.getString("Method");
                JSONObject param = object.getJSONObject("Param");
                HttpParamsTool.Post(Parameter.createParam(method, param), new PostHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        int id = -1;
                        String NowTime = null;
                        try {
                            JSONObject object = new JSONObject(content);
                            NowTime = object.getJSONObject("ServerInfo").getString("NowTime");
                            id = object.getJSONObject("ServerInfo").getInt("TopicID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (NowTime != null)
                            PreferencesManager.putString("timefa", "time", NowTime);
                        // Code and message come from PublicUtils helpers, apart from the
                        // ServerInfo parse above, so they do not depend on that parse succeeding.
                        int result_code = utils.getResult2(content);
                        String result = utils.getResult(content);
                        if (result_code == 1000 || result_code == 1002) {
                            // The success view appears only for the last article in flight;
                            // earlier ones just leave the list.
                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showSuccess(result, getMsgShow(content), mArticleID, String.valueOf(id), mArticleType);
                                startFinish();
                            }
                            PublishDBModel.updatePublishDBModel(mArticleID, 3, true, result, mPublishDBModel.getArticleJson());
                            PublishDBModel.deletePublishDBModel(mArticleID);
                        } else {
                            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, result, mPublishDBModel.getArticleJson());
                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showError("发布失败", result);
                                startFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        PublishDBModel.updatePublishDBModel(mArticleID, 2, false, error.getMessage(), mPublishDBModel.getArticleJson());
                        uploadList.remove(mArticleID);
                        if (uploadList.size() == 0) {
                            FloatingViewManager.get().showError("发布失败", error.getMessage());
                            startFinish();
                        }
                    }
                }, PublishMuliService.this);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, "网络连接异常", mPublishDBModel.getArticleJson());
            uploadList.remove(mArticleID);
            if (uploadList.size() == 0) {
                FloatingViewManager.get().showError("发布失败", "网络连接异常");
                startFinish();
            }
        }
    }

    /**
     * Same flow as sendBbsArticle for an edited post. On success it also drops the cached BBS
     * detail for the returned TopicID, and each failure path also sets state 2 on the in-memory
     * record.
     */
    private void sendBbsEditArticle() {
        if (PublicUtils.isNetworkAvailable(PublishMuliService.this)) {
            String obj = mPublishDBModel.getArticleJson();
            try {
                JSONObject object = new JSONObject(obj);
                String method = object.getString("Method");
                JSONObject param = object.getJSONObject("Param");
                HttpParamsTool.Post(Parameter.createParam(method, param), new PostHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        int id = -1;
                        String NowTime = null;
                        try {
                            JSONObject object = new JSONObject(content);
                            NowTime = object.getJSONObject("ServerInfo").getString("NowTime");
                            id = object.getJSONObject("ServerInfo").getInt("TopicID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (NowTime != null)
                            PreferencesManager.putString("timefa", "time", NowTime);
                        int result_code = utils.getResult2(content);
                        String result = utils.getResult(content);
                        if (result_code == 1000 || result_code == 1002) {
                            // If the response parse failed, id is still -1 and that value is
                            // passed to the cache removal.
                            DetailCacheTools.deleteCacheBBSById(id);

                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showSuccess(result, getMsgShow(content), mArticleID, String.valueOf(id), mArticleType);
                                startFinish();
                            }
                            PublishDBModel.updatePublishDBModel(mArticleID, 3, true, result, mPublishDBModel.getArticleJson());
                            PublishDBModel.deletePublishDBModel(mArticleID);
                        } else {
                            mPublishDBModel.setSendType(2);
                            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, result, mPublishDBModel.getArticleJson());
                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showError("发布失败", result);
                                startFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        mPublishDBModel.setSendType(2);
                        PublishDBModel.updatePublishDBModel(mArticleID, 2, false, error.getMessage(), mPublishDBModel.getArticleJson());
                        uploadList.remove(mArticleID);
                        if (uploadList.size() == 0) {
                            FloatingViewManager.get().showError("发布失败", error.getMessage());
                            startFinish();
                        }
                    }
                }, PublishMuliService.this);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            mPublishDBModel.setSendType(2);
            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, "网络连接异常", mPublishDBModel.getArticleJson());
            uploadList.remove(mArticleID);
            if (uploadList.size() == 0) {
                FloatingViewManager.get().showError("发布失败", "网络连接异常");
                startFinish();
            }
        }
    }

    /**
     * Same request and response handling as sendBbsEditArticle, without a cache removal.
     */
    private void sendTouArticle() {
        if (PublicUtils.isNetworkAvailable(PublishMuliService.this)) {
            String obj = mPublishDBModel.getArticleJson();
            try {
                JSONObject object = new JSONObject(obj);
                String method = object.getString("Method");
                JSONObject param = object.getJSONObject("Param");
                HttpParamsTool.Post(Parameter.createParam(method, param), new PostHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        int id = -1;
                        String NowTime = null;
                        try {
                            JSONObject object = new JSONObject(content);
                            NowTime = object.getJSONObject("ServerInfo").getString("NowTime");
                            id = object.getJSONObject("ServerInfo").getInt("TopicID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (NowTime != null)
                            PreferencesManager.putString("timefa", "time", NowTime);
                        int result_code = utils.getResult2(content);
                        String result = utils.getResult(content);
                        if (result_code == 1000 || result_code == 1002) {
                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showSuccess(result, getMsgShow(content), mArticleID, String.valueOf(id), mArticleType);
                                startFinish();
                            }
                            PublishDBModel.updatePublishDBModel(mArticleID, 3, true, result, mPublishDBModel.getArticleJson());
                            PublishDBModel.deletePublishDBModel(mArticleID);
                        } else {
                            mPublishDBModel.setSendType(2);
                            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, result, mPublishDBModel.getArticleJson());
                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showError("发布失败", result);
                                startFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        mPublishDBModel.setSendType(2);
                        PublishDBModel.updatePublishDBModel(mArticleID, 2, false, error.getMessage(), mPublishDBModel.getArticleJson());
                        uploadList.remove(mArticleID);
                        if (uploadList.size() == 0) {
                            FloatingViewManager.get().showError("发布失败", error.getMessage());
                            startFinish();
                        }
                    }
                }, PublishMuliService.this);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            mPublishDBModel.setSendType(2);
            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, "网络连接异常", mPublishDBModel.getArticleJson());
            uploadList.remove(mArticleID);
            if (uploadList.size() == 0) {
                FloatingViewManager.get().showError("发布失败", "网络连接异常");
                startFinish();
            }
        }
    }

    /**
     * Posts like the others, but reads the returned id from ServerInfo.ID and keeps the whole
     * ServerInfo object as text in HbInfo for mRunnable. NowTime is not stored.
     */
    private void sendNaoArticle() {
        if (PublicUtils.isNetworkAvailable(PublishMuliService.this)) {
            String obj = mPublishDBModel.getArticleJson();
            try {
                JSONObject object = new JSONObject(obj);
                String method = object.getString("Method");
                JSONObject param = object.getJSONObject("Param");
                HttpParamsTool.Post(Parameter.createParam(method, param), new PostHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        int result_code = utils.getResult2(content);
                        String result = utils.getResult(content);
                        int id = -1;
                        // Reset before parsing, so a response without ServerInfo leaves it empty
                        // and mRunnable skips the check.
                        HbInfo = "";
                        try {
                            JSONObject object = new JSONObject(content);
                            id = object.getJSONObject("ServerInfo").getInt("ID");
                            HbInfo = object.getJSONObject("ServerInfo").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (result_code == 1000 || result_code == 1002) {
                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showSuccess(result, getMsgShow(content), mArticleID, String.valueOf(id), mArticleType);
                                startFinish();
                            }
                            PublishDBModel.updatePublishDBModel(mArticleID, 3, true, result, mPublishDBModel.getArticleJson());
                            PublishDBModel.deletePublishDBModel(mArticleID);
                        } else {
                            mPublishDBModel.setSendType(2);
                            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, result, mPublishDBModel.getArticleJson());
                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showError("发布失败", result);
                                startFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        mPublishDBModel.setSendType(2);
                        PublishDBModel.updatePublishDBModel(mArticleID, 2, false, error.getMessage(), mPublishDBModel.getArticleJson());
                        uploadList.remove(mArticleID);
                        if (uploadList.size() == 0) {
                            FloatingViewManager.get().showError("发布失败", error.getMessage());
                            startFinish();
                        }
                    }
                }, PublishMuliService.this);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            mPublishDBModel.setSendType(2);
            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, "网络连接异常", mPublishDBModel.getArticleJson());
            uploadList.remove(mArticleID);
            if (uploadList.size() == 0) {
                FloatingViewManager.get().showError("发布失败", "网络连接异常");
                startFinish();
            }
        }
    }

    /**
     * Edit variant of the same request: it reads ServerInfo.ID and on success removes the cached
     * tieba detail for that id. HbInfo is not touched.
     */
    private void sendNaoEditArticle() {
        if (PublicUtils.isNetworkAvailable(PublishMuliService.this)) {
            String obj = mPublishDBModel.getArticleJson();
            try {
                JSONObject object = new JSONObject(obj);
                String method = object.getString("Method");
                JSONObject param = object.getJSONObject("Param");
                HttpParamsTool.Post(Parameter.createParam(method, param), new PostHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        int result_code = utils.getResult2(content);
                        String result = utils.getResult(content);
                        int id = -1;
                        try {
                            JSONObject object = new JSONObject(content);
                            id = object.getJSONObject("ServerInfo").getInt("ID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (result_code == 1000 || result_code == 1002) {
                            DetailCacheTools.deleteCacheTiebaById(id);

                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showSuccess(result, getMsgShow(content), mArticleID, String.valueOf(id), mArticleType);
                                startFinish();
                            }
                            PublishDBModel.updatePublishDBModel(mArticleID, 3, true, result, mPublishDBModel.getArticleJson());
                            PublishDBModel.deletePublishDBModel(mArticleID);
                        } else {
                            mPublishDBModel.setSendType(2);
                            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, result, mPublishDBModel.getArticleJson());
                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showError("发布失败", result);
                                startFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        mPublishDBModel.setSendType(2);
                        PublishDBModel.updatePublishDBModel(mArticleID, 2, false, error.getMessage(), mPublishDBModel.getArticleJson());
                        uploadList.remove(mArticleID);
                        if (uploadList.size() == 0) {
                            FloatingViewManager.get().showError("发布失败", error.getMessage());
                            startFinish();
                        }
                    }
                }, PublishMuliService.this);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            mPublishDBModel.setSendType(2);
            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, "网络连接异常", mPublishDBModel.getArticleJson());
            uploadList.remove(mArticleID);
            if (uploadList.size() == 0) {
                FloatingViewManager.get().showError("发布失败", "网络连接异常");
                startFinish();
            }
        }
    }

    /**
     * Reads code and message from the response's MessageList instead of PublicUtils, and the
     * object id as the ServerInfo objID string, which is passed to showSuccess unchanged. Any
     * exception while reading these, such as a missing objID, is handled as a failure carrying the
     * exception message.
     */
    private void sendXiuArticle() {
        if (PublicUtils.isNetworkAvailable(PublishMuliService.this)) {
            String obj = mPublishDBModel.getArticleJson();
            try {
                JSONObject object = new JSONObject(obj);
                String method = object.getString("Method");
                JSONObject param = object.getJSONObject("Param");
                HttpParamsTool.Post(Parameter.createParam(method, param), new PostHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject object = new JSONObject(content);
                            // ServerInfo is read as a string and parsed again, so it may be either
                            // a JSON object or a string holding one.
                            JSONObject jso = new JSONObject(object.getString("ServerInfo"));
                            JSONObject j = object.getJSONObject("MessageList");
                            // A missing code defaults to 0, which falls into the failure branch.
                            int result_code = j.optInt("code", 0);
                            String result = j.optString("message");
                            String objID = jso.getString("objID");

                            if (result_code == 1000 || result_code == 1002) {
                                uploadList.remove(mArticleID);
                                if (uploadList.size() == 0) {
                                    FloatingViewManager.get().showSuccess(result, getMsgShow(content), mArticleID, objID, mArticleType);
                                    startFinish();
                                }
                                PublishDBModel.updatePublishDBModel(mArticleID, 3, true, result, mPublishDBModel.getArticleJson());
                                PublishDBModel.deletePublishDBModel(mArticleID);
                            } else {
                                mPublishDBModel.setSendType(2);
                                PublishDBModel.updatePublishDBModel(mArticleID, 2, false, result, mPublishDBModel.getArticleJson());
                                uploadList.remove(mArticleID);
                                if (uploadList.size() == 0) {
                                    FloatingViewManager.get().showError("发布失败", result);
                                    startFinish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mPublishDBModel.setSendType(2);
                            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, e.getMessage(), mPublishDBModel.getArticleJson());
                            uploadList.remove(mArticleID);
                            if (uploadList.size() == 0) {
                                FloatingViewManager.get().showError("发布失败", e.getMessage());
                                startFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        mPublishDBModel.setSendType(2);
                        PublishDBModel.updatePublishDBModel(mArticleID, 2, false, error.getMessage(), mPublishDBModel.getArticleJson());
                        uploadList.remove(mArticleID);
                        if (uploadList.size() == 0) {
                            FloatingViewManager.get().showError("发布失败", error.getMessage());
                            startFinish();
                        }
                    }
                }, PublishMuliService.this);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            mPublishDBModel.setSendType(2);
            PublishDBModel.updatePublishDBModel(mArticleID, 2, false, "网络连接异常", mPublishDBModel.getArticleJson());
            uploadList.remove(mArticleID);
            if (uploadList.size() == 0) {
                FloatingViewManager.get().showError("发布失败", "网络连接异常");
                startFinish();
            }
        }
    }

    /**
     * Created in onHandleWork; supplies the result code and message parsers and the popup used by
     * getMsgShow.
     */
    private PublicUtils utils;

    /**
     * Builds the reward text shown with a success from the first entry of Extend.reTask. With coin
     * 0 only the integral part appears, otherwise both do; coin 5 and integral 10 give 城市币+5,
     * 成长值+10. A non-empty Extend.reMsg is also shown in a popup, and errors from that popup are
     * ignored. A missing Extend yields an empty string, while a missing reMsg still returns any
     * reward text already built.
     */
    private String getMsgShow(String content) {
        StringBuffer show = new StringBuffer();
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONObject("Extend").getJSONArray("reTask");
            if (array.length() > 0) {
                JSONObject jso = array.getJSONObject(0);
                if (jso.optInt("coin") == 0) {
                    show.append("成长值+" + jso.optString("integral"));
                } else {
                    show.append("城市币+" + jso.optString("coin") + ", 成长值+" + jso.optString("integral"));
                }
            }
            String msg = object.getJSONObject("Extend").getString("reMsg");
            if (!msg.equals("")) {
                try {
                    utils.showJiaohuPop(msg);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return show.toString();
    }

    /**
     * Article record for mArticleID, reloaded by uploadFiles and sendArticle; its article JSON is
     * written back on every state update.
     */
    private PublishDBModel mPublishDBModel;

    /**
     * Posts PU_SUCCESS on every end that reaches here, failures included, then schedules removal
     * of the view after six seconds.
     */
    private void startFinish() {
        EventBus.getDefault().post("PU_SUCCESS");
        mHandler.postDelayed(mRunnable, 6000);
    }

    private Handler mHandler = new Handler();
    /**
     * Removes the floating view and passes any stored HbInfo to HongBaoCatchUtils once, clearing
     * it afterwards. It then drops every pending callback on mHandler, including other queued
     * copies of this runnable.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            FloatingViewManager.get().remove();
            if (!TextUtils.isEmpty(HbInfo)) {
                HongBaoCatchUtils.getInstense().checkCurrentShow(HbInfo);
                HbInfo = null;
            }
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Written only in sendNaoArticle's response handler and consumed by mRunnable.
     */
    private String HbInfo;
}
