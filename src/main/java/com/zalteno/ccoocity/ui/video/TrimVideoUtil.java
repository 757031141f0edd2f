/*
 * Trims a video with FFmpeg and then saves a frame from the trimmed clip as a JPEG. It also pulls
 * thumbnail strips from a video on a background thread and reads a file's size and duration.
 * trimVideo runs a stream-copy command, and its onFinish starts doScreenShot, whose onFinish hands
 * both output paths to onFinishTrim; an error in either step calls onFaile instead.
 * backgroundShootVideoThumb and cancelTask share the volatile isCancelTask flag: a new run clears
 * it, and cancelling sets it so the thumbnail loop stops before its next frame.
 * convertSecondsToTime and unitFormat build the time strings that are passed to FFmpeg.
 */
package com.zalteno.ccoocity.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TrimVideoUtil {

    public static final String TAG = "---ffmpeg---";
    public static final int VIDEO_MAX_DURATION = 60;//最大剪切时长
    public static final int MIN_TIME_FRAME = 3;//最小剪切时长
    public static final int fenbianlv = 960;//分辨率

    /**
     * Integer division happens before the multiply, so if 1035 px remain after the margin, the
     * width is 1035 / 60 = 17, times 2 = 34.
     */
    public static final int thumb_Width = (CcooApp.mScreenWidth - PublicUtils.dip2px(15)) / VIDEO_MAX_DURATION * 2;
    public static final int thumb_Height = PublicUtils.dip2px(60);

    /**
     * One second in microseconds, the unit that MediaMetadataRetriever frame times use; the
     * thumbnail loop takes one frame per second of video.
     */
    private static final long one_frame_time = 1000000L;
    /**
     * Volatile so that the background thumbnail loop sees a cancel set from another thread.
     */
    private static volatile boolean isCancelTask;

    /**
     * 是否进行h264编码
     *
     * @param width 原视频宽度
     * @param height 原视频高度
     * @return true=进行编码，false=不进行编码（直接copy裁剪）
     */
    public static boolean isUseCodec(int width, int height) {
        // Compares the short side with the long side so that portrait and landscape are handled
        // the same way. Videos whose long side is at most 960 are never re-encoded. Otherwise it
        // returns true only when the scaled short side is a whole number: for 720x1280, 720*960 =
        // 691200, which is exactly 540*1280, so the result is true; for 1001x1920 the remainder is
        // 960, so the result is false.
        int lw = Math.min(width, height);
        int lh = Math.max(width, height);
        if (lh <= fenbianlv)
            return false;
        if ((lw * fenbianlv) % lh == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//画面需要做缩放
            return true;
        } else
            return false;
    }

    public static String getOutVideoPath(String name) {
        return StroageUtil.getVideoTrimmerCachePath() + name + ".mp4";
    }

    public static String getVideoThumbPath(String name) {
        return StroageUtil.getVideoTrimmerCachePath() + name + ".jpg";
    }

    private static void doScreenShot(String videoPath, String videoName, OnTrimVideoListener callback) {
        // The frame goes to a different cache directory than the trimmed video, under the same
        // timestamp name.
        String screenShotPath = StroageUtil.getCcooAppShangchuanCachePath() + videoName + ".jpg";

        RxFFmpegCommandList cmd = new RxFFmpegCommandList();
        cmd.append("-i");
        cmd.append(videoPath);
        cmd.append("-f");
        cmd.append("image2");
        // With -ss after -i, FFmpeg decodes up to the one-second point and writes a single frame
        // there.
        cmd.append("-ss");
        cmd.append("00:00:01");
        cmd.append("-vframes");
        cmd.append("1");
        cmd.append("-preset");
        cmd.append("superfast");
        cmd.append(screenShotPath);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmd.build())
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {

                        // Success is reported only here, after both the trim and the frame grab
                        // have finished.
                        if (callback != null)
                            callback.onFinishTrim(videoPath, screenShotPath);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String message) {
                        if (callback != null)
                            callback.onFaile();
                    }
                });
    }

    /*
  * 将时间戳转换为时间
  */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // s is read as epoch milliseconds and throws NumberFormatException if it is not numeric.
        // The format uses the default time zone, so the result is the local clock time of that
        // instant.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
    /*
     * 裁剪视频
     * 使用ffmpeg命令裁剪，很快
    */
    public static void trimVideo(final Context context, String inputFile, String outputFile, long startMs, long endMs, final OnTrimVideoListener callback, final int videoWidth, final int videoHeight) {

        // The name has one-second resolution, so two trims started in the same second write the
        // same path; -y lets FFmpeg overwrite it.
        final String videoName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        final String videoPath = getOutVideoPath(videoName);

        // Both values are truncated to whole seconds, so for startMs 2500 and endMs 9800 the start
        // is 2 and the duration is 7300 / 1000 = 7. The duration is then capped at 60.
        int startSecond = (int) (startMs / 1000);
        int duration = (int) ((endMs - startMs) / 1000);//秒
        if (duration > 60)
            duration = 60;
        String start = convertSecondsToTime(startSecond);
        // A duration of zero or less gives "00:00", which FFmpeg reads as minutes and seconds.
        String last = convertSecondsToTime(duration);//  精确裁剪截取时长 加 -accurate_seek

        // Seeking before -i is a fast input seek, and -codec copy avoids re-encoding.
        // -avoid_negative_ts shifts output timestamps so they do not start below zero.
        // Arguments are passed as separate entries, so the input and output paths may contain
        // spaces.
        String[] command = new String[]{"ffmpeg", "-y", "-ss", start, "-t", last, "-accurate_seek", "-i", inputFile, "-codec", "copy", "-avoid_negative_ts", "1", videoPath};

        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(command)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {

                        // The frame grab starts only after the trim has written videoPath, so it
                        // reads the finished clip.
                        doScreenShot(videoPath, videoName, callback);

                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String message) {
                        // A failed trim skips the frame grab entirely.
                        if (callback != null) {
                            callback.onFaile();
                        }
                    }
                });
    }


    public static void cancelTask() {
        // The flag is set first, so the thumbnail loop stops at its next check; any exception from
        // cancelAll is only printed.
        try {
            isCancelTask = true;
            BackgroundExecutor.cancelAll("", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void backgroundShootVideoThumb(final Context context, final Uri videoUri, final SingleCallback<ArrayList<Bitmap>, Integer> callback) {
        final ArrayList<Bitmap> thumbnailList = new ArrayList<>();
        // Cleared at the start of each run so that an earlier cancel does not stop this one.
        isCancelTask = false;

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(context, videoUri);
                    // Retrieve media data use microsecond
                    long videoLengthInMs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;//us
                    // The metadata duration is in milliseconds and is multiplied by 1000 to give
                    // microseconds. A 150 s video gives 150 thumbnails, one second apart. Any
                    // video under 60 s is forced to 60 thumbnails, so 20 s gives an interval of
                    // 333,333 µs.
                    long numThumbs = videoLengthInMs < one_frame_time ? 1 : (videoLengthInMs / one_frame_time);
                    if (videoLengthInMs < VIDEO_MAX_DURATION * 1000 * 1000)//不足60秒时按60张抽取
                        numThumbs = VIDEO_MAX_DURATION;
                    final long interval = videoLengthInMs / numThumbs;

                    // The loop also ends once VideoTrimmerActivity.IS_DESTORY is set.
                    for (long i = 0; i < numThumbs && !isCancelTask && !VideoTrimmerActivity.IS_DESTORY; ++i) {
                        // OPTION_CLOSEST_SYNC snaps to the nearest key frame, so neighbouring
                        // thumbnails can repeat. A null bitmap is still added to the list.
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        thumbnailList.add(bitmap);
                        // Thumbnails are delivered in groups of three on this background thread. A
                        // clone is passed because the list is cleared and reused right after.
                        if (thumbnailList.size() == MIN_TIME_FRAME) {
                            ArrayList<Bitmap> clone = (ArrayList<Bitmap>) thumbnailList.clone();
                            callback.onSingleCallback(clone, (int) interval);
                            thumbnailList.clear();
                        }
                    }
                    // Delivers the last one or two frames when the count is not a multiple of
                    // three.
                    if (thumbnailList.size() > 0) {
                        ArrayList<Bitmap> clone = (ArrayList<Bitmap>) thumbnailList.clone();
                        callback.onSingleCallback(clone, (int) interval);
                        thumbnailList.clear();
                    }
                } catch (final Throwable e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Release runs in finally, so the retriever is freed even when extraction
                        // fails.
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * For example, 75 gives "00:01:15". Values of an hour or more carry into hours: 3725 gives
     * minute 62, which becomes hour 1, minute 2, second 5, so "01:02:05". Anything past 99 hours
     * is capped at "99:59:59".
     */
    public static String convertSecondsToTime(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        } else {
            int minute = (int) seconds / 60;
            if (minute < 60) {
                int second = (int) seconds % 60;
                return "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                int second = (int) (seconds - hour * 3600 - minute * 60);
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
    }

    public static String unitFormat(int i) {
        String retStr;
        // Pads only 0 to 9 to two digits; negative numbers and numbers of 10 or more are returned
        // as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }



    /**
     * 获取拍摄的视频的信息:size/videoTime
     *
     * @param videoFilePath 视频的绝对路径
     * @return 视频文件的大小和视频时长，文件不存在时返回null
     */

    public static String[] getVideoSizeAndVideoTime(String videoFilePath) {
        File file = new File(videoFilePath);
        String[] str = null;
        // A missing file returns null, not an array.
        if (file.exists()) {
            long fileSize = file.length(); //单位字节
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String videoTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The element at index 0 is the size in bytes and the one at index 1 is the
                // duration in whole seconds, truncated, so 12345 ms gives "12".
                str = new String[]{fileSize + "", Integer.parseInt(videoTime) / 1000 + ""};
            } catch (Exception e) {
                e.printStackTrace();
                // If the metadata cannot be read, the size is still returned but the duration is
                // "0".
                str = new String[]{fileSize + "", 0 + ""};
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return str;

    }
}
