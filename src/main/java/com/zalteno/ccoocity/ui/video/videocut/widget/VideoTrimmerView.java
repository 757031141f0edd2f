/*
 * Builds the whole cutter in code from a VideoView, a line for the chosen length, a horizontal
 * RecyclerView of frames under a RangeView overlay, and a cancel/done bar. Pixel positions become
 * times in one place: updateRange adds the strip's scroll offset to each handle's x and multiplies
 * by msPerPx, giving leftMs and rightMs. Those two fields drive everything else: the seek after a
 * scroll or drag, the 100 ms loop that jumps back to leftMs, the completion restart and the cut in
 * onSave. setVideoURI must run first, because nothing is computed until onPrepared supplies the
 * duration.
 */
package com.zalteno.ccoocity.ui.video.videocut.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.video.OnTrimVideoListener;
import com.zalteno.ccoocity.ui.video.SingleCallback;
import com.zalteno.ccoocity.ui.video.TrimVideoUtil;
import com.zalteno.ccoocity.ui.video.videocut.listener.VideoTrimListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The video cutter: the video plays at the top; below, a strip of frames (one per interval of
 * the video, thumb_Width wide) scrolls under a range of at most maxDuration seconds whose two
 * handles the user drags. "完成" cuts the chosen part with TrimVideoUtil and reports through the
 * trim listener; "取消" reports onCancel.
 */
public class VideoTrimmerView extends LinearLayout implements IVideoTrimmerView {

    /**
     * Passed unchanged to TrimVideoUtil.trimVideo; they stay 0 unless the caller sets them before
     * "完成" is tapped.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * The whole video is no longer than the limit.
     */
    public boolean isBelowLimitTime;

    private final VideoView videoView;
    private final RecyclerView thumbList;
    private final RangeView rangeView;
    private final TextView durationText;
    private final ThumbAdapter thumbAdapter = new ThumbAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Uri sourceUri;
    private int maxDurationSeconds = TrimVideoUtil.VIDEO_MAX_DURATION;
    private long videoDurationMs;
    /**
     * Microseconds of video per thumbnail, as backgroundShootVideoThumb reports it.
     */
    private long thumbIntervalUs;
    /**
     * Running sum of every horizontal scroll dx, so it is the strip's current offset in pixels
     * from its start.
     */
    private int scrollPx = 0;
    private long leftMs;
    private long rightMs;
    /**
     * Set from outside through setRestoreState and read once by onResumePlay.
     */
    private boolean restoreState = false;
    private OnTrimVideoListener trimListener;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;

        FrameLayout videoBox = new FrameLayout(context);
        videoView = new VideoView(context);
        videoBox.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(videoBox, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        durationText.setTextSize(13);
        durationText.setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        durationText.setPadding(0, pad, 0, pad);
        addView(durationText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout strip = new FrameLayout(context);
        thumbList = new RecyclerView(context);
        thumbList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        thumbList.setAdapter(thumbAdapter);
        strip.addView(thumbList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TrimVideoUtil.thumb_Height));
        rangeView = new RangeView(context);
        strip.addView(rangeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TrimVideoUtil.thumb_Height));
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        thumbList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // scrollPx must be updated before updateRange, which reads it; the seek waits for
                // dx != 0 because RecyclerView also calls onScrolled with 0 after a layout pass,
                // and that call should not move playback.
                scrollPx += dx;
                updateRange();
                if (dx != 0) {
                    seekToLeft();
                }
            }
        });

        LinearLayout bar = new LinearLayout(context);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        cancel.setTextSize(16);
        TextView done = new TextView(context);
        done.setText("完成");
        done.setTextColor(0xff0099ff);
        done.setTextSize(16);
        bar.addView(cancel);
        bar.addView(new View(context), new LayoutParams(0, 1, 1));
        bar.addView(done);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> {
            if (trimListener != null) {
                trimListener.onCancel();
            }
        });
        done.setOnClickListener(v -> onSave());
    }

    public void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
        updateRange();
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        trimListener = listener;
    }

    /**
     * For the cutter started with only a result url: the cut file's path goes to onFinishTrim.
     */
    public void setOnTrimVideoListener(final VideoTrimListener listener) {
        // Wraps the single-path listener. The cover path is dropped, and a failure is reported as
        // onCancel, since VideoTrimListener has no failure callback.
        trimListener = new OnTrimVideoListener() {
            @Override
            public void onStartTrim() {
                listener.onStartTrim();
            }

            @Override
            public void onFinishTrim(String outVideoPath, String outVideoImagePath) {
                listener.onFinishTrim(outVideoPath);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onFaile() {
                listener.onCancel();
            }
        };
    }

    public void initVideoByURI(Uri uri) {
        setVideoURI(uri);
    }

    public void setVideoURI(Uri uri) {
        sourceUri = uri;
        // Zeroing the duration marks the next onPrepared as the first, so the handles are reset
        // for a new video but kept when the same video is prepared again.
        videoDurationMs = 0;
        videoView.setVideoURI(uri);
        // On reaching the end, playback restarts at the range start instead of stopping.
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo((int) leftMs);
            videoView.start();
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The range is reset only on the first prepare, so a re-prepare keeps the user's
                // handles. The loop is removed before it is posted so that two loops never run at
                // once.
                boolean firstPrepare = videoDurationMs <= 0;
                videoDurationMs = mp.getDuration();
                if (firstPrepare) {
                    rangeView.reset();
                }
                updateRange();
                seekToLeft();
                videoView.start();
                handler.removeCallbacks(loopRunnable);
                handler.post(loopRunnable);
            }
        });
        thumbAdapter.clear();
        TrimVideoUtil.backgroundShootVideoThumb(getContext(), uri, new SingleCallback<ArrayList<Bitmap>, Integer>() {
            @Override
            public void onSingleCallback(final ArrayList<Bitmap> bitmaps, final Integer interval) {
                // Posted to the main-looper handler, so the adapter and the views are touched on
                // the UI thread whichever thread delivers the callback. Each delivery appends its
                // bitmaps and switches the scale to thumbIntervalUs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        thumbIntervalUs = interval;
                        thumbAdapter.add(bitmaps);
                        updateRange();
                    }
                });
            }
        });
    }

    /**
     * Milliseconds of video per pixel of the strip.
     */
    private double msPerPx() {
        // With thumbnails, each thumb_Width-pixel frame covers interval microseconds: for example,
        // 1,000,000 µs over 100 px is 10 ms per px. Before thumbnails arrive, the shorter of the
        // video and the limit is spread over the view's width: for a 60 s video, a 15 s limit and
        // 300 px, that is 15000 / 300 = 50 ms per px. It returns 0 while the duration is still 0.
        if (thumbIntervalUs > 0) {
            return thumbIntervalUs / 1000.0 / TrimVideoUtil.thumb_Width;
        }
        // Math.max keeps the divisor at 1 or more before the view is laid out.
        int width = Math.max(1, rangeView.getWidth());
        return (double) Math.min(videoDurationMs, maxDurationSeconds * 1000L) / width;
    }

    private void updateRange() {
        if (videoDurationMs <= 0) {
            return;
        }
        double perPx = msPerPx();
        // Example: with scrollPx 200, left 0, right 300 and 10 ms/px, leftMs is 2000 and rightMs
        // is 5000, so the text reads 3 seconds. rightMs is also clamped to the video's end, and
        // the span is cut back to maxDurationSeconds.
        leftMs = Math.max(0, (long) ((scrollPx + rangeView.left) * perPx));
        rightMs = Math.min(videoDurationMs, (long) ((scrollPx + rangeView.right) * perPx));
        long maxMs = maxDurationSeconds * 1000L;
        if (rightMs - leftMs > maxMs) {
            rightMs = leftMs + maxMs;
        }
        // Whole seconds, rounded down; a span of 2999 ms shows 2.
        durationText.setText("已选取" + Math.max(0, (rightMs - leftMs) / 1000) + "秒");
    }

    private void seekToLeft() {
        if (videoDurationMs > 0) {
            videoView.seekTo((int) leftMs);
        }
    }

    /**
     * Plays the chosen part again and again.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls every 100 ms while the loop is posted; the rightMs > 0 test keeps it from
            // seeking before a range exists.
            if (videoView.isPlaying() && videoView.getCurrentPosition() >= rightMs && rightMs > 0) {
                videoView.seekTo((int) leftMs);
            }
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Does nothing until a video is set and a listener is attached. Otherwise it pauses, reports
     * the start, then writes the cut into the source file's own folder, using the path taken from
     * the URI.
     */
    private void onSave() {
        if (sourceUri == null || trimListener == null) {
            return;
        }
        videoView.pause();
        trimListener.onStartTrim();
        String path = sourceUri.getPath();
        TrimVideoUtil.trimVideo(getContext(), path, new File(path).getParent(), leftMs, rightMs, trimListener, videoWidth, videoHeight);
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void setRestoreState(boolean restore) {
        restoreState = restore;
    }

    public void onResumePlay() {
        // A one-shot restart: the flag is cleared, so a later resume will not seek again unless
        // setRestoreState(true) is called once more.
        if (restoreState) {
            videoView.seekTo((int) leftMs);
            videoView.start();
            restoreState = false;
        }
    }

    /**
     * Drops the thumbnails and stops the thumbnail task.
     */
    public void clearData() {
        TrimVideoUtil.cancelTask();
        thumbAdapter.clear();
    }

    public void destroy() {
        // A null token removes every pending post on this handler, including the playback loop and
        // any thumbnail batch still waiting to be added.
        handler.removeCallbacksAndMessages(null);
        TrimVideoUtil.cancelTask();
        videoView.stopPlayback();
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    private class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Bitmap> bitmaps = new ArrayList<>();

        /**
         * The insert is announced for only the new range, so rows already bound stay as they are.
         */
        void add(List<Bitmap> list) {
            int start = bitmaps.size();
            bitmaps.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }

        void clear() {
            bitmaps.clear();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(TrimVideoUtil.thumb_Width, TrimVideoUtil.thumb_Height));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(bitmaps.get(position));
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }
    }

    /**
     * The two handles over the strip; outside them the frames are dimmed.
     */
    private class RangeView extends View {
        /**
         * Pixel x positions inside this view; scrollPx is added to them to get a position on the
         * whole strip.
         */
        float left;
        float right;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float handleWidth;
        /**
         * 0 means no drag, 1 the left handle and 2 the right handle.
         */
        private int dragging = 0;

        RangeView(Context context) {
            super(context);
            handleWidth = 12 * getResources().getDisplayMetrics().density;
        }

        /**
         * The range starts over the whole width, or the part of it the limit allows.
         */
        void reset() {
            // Example: at 50 ms/px and 400 px width the full span would be 20000 ms; with a 15 s
            // limit, right becomes 15000 / 50 = 300 px.
            left = 0;
            right = getWidth();
            double perPx = msPerPx();
            if (perPx > 0 && right * perPx > maxDurationSeconds * 1000L) {
                right = (float) (maxDurationSeconds * 1000L / perPx);
            }
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // right is 0 only before reset or the first layout, so the first size gives the range
            // the full width; a later resize keeps the handles where they are.
            if (right == 0) {
                right = w;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The left handle is tested first, so on a narrow range where both handles are
                    // within 2 × handleWidth, the left one is taken. A touch away from both
                    // handles returns false, which lets the strip below scroll.
                    if (Math.abs(x - left) < handleWidth * 2) {
                        dragging = 1;
                    } else if (Math.abs(x - right) < handleWidth * 2) {
                        dragging = 2;
                    } else {
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The gaps are 1 s and the limit expressed in pixels; the 0.001 floor avoids
                    // dividing by zero while msPerPx is 0. Example: at 10 ms/px, minGap is 100 px
                    // and maxGap is 1500 px for a 15 s limit.
                    float minGap = (float) (1000 / Math.max(msPerPx(), 0.001));
                    float maxGap = (float) (maxDurationSeconds * 1000L / Math.max(msPerPx(), 0.001));
                    if (dragging == 1) {
                        // The left handle stays at or above 0, at least minGap before right and at
                        // most maxGap before it; the right handle is bounded the same way by the
                        // view's width.
                        left = Math.max(0, Math.min(x, right - minGap));
                        left = Math.max(left, right - maxGap);
                    } else if (dragging == 2) {
                        right = Math.min(getWidth(), Math.max(x, left + minGap));
                        right = Math.min(right, left + maxGap);
                    }
                    updateRange();
                    invalidate();
                    return true;
                default:
                    // Up, cancel or any other action ends the drag, and playback seeks once to the
                    // new start rather than on every move.
                    if (dragging != 0) {
                        seekToLeft();
                    }
                    dragging = 0;
                    return true;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            // The area outside the range is dimmed. The white handles are drawn inside the range's
            // edges, and the outline is drawn last, on top of both.
            canvas.drawRect(0, 0, left, getHeight(), paint);
            canvas.drawRect(right, 0, getWidth(), getHeight(), paint);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, 0, left + handleWidth, getHeight(), paint);
            canvas.drawRect(right - handleWidth, 0, right, getHeight(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            canvas.drawRect(left, 0, right, getHeight(), paint);
        }
    }
}
