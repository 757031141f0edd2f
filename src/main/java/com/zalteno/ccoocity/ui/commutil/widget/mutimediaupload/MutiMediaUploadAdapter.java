/*
 * Shows a grid of picked images and videos with a trailing "add" tile, and uploads each item while
 * drawing its state on its tile. Each item's getType() acts as its upload state: 0 waiting, 3
 * uploading, 1 done, 2 failed. When sendType is 0, recursionUpload starts one upload at a time:
 * images are compressed, videos are transcoded with FFmpeg and sent with their thumbnail. Each
 * result goes to a main-thread Handler, which updates curMutiMediaEntity and calls uploadFileLocal
 * again, so the chain moves on to the next waiting item. For any other sendType, updateFile only
 * works out remote names and marks items done without any network call.
 */
package com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.bbsnew.MediaStringUtil;
import com.zalteno.ccoocity.ui.common.VideoPlayActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.MHClient;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostBody;
import com.zalteno.ccoocity.ui.commutil.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageUtils;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView.MutiMediaEntity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class MutiMediaUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Upper bound on the number of items: the add tile is hidden once mData.size() reaches it, and
     * startChooseImg asks the picker for at most the remaining slots.
     */
    private int MAX_SIZE = 9;
    private LayoutInflater mInflater;
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> mData;
    /**
     * Passed as the third argument to TukuDetailActivity.jump; the value 2 also changes the first
     * request made from TiebaFabuActivity.
     */
    private int mSelectType = 0;
    private int width = 100;
    /**
     * Tile size in pixels, set as each tile's layout params and as the decode size for local
     * thumbnails; updateFile also sends these numbers as a video's dimensions.
     */
    private int ivWidth = 95;
    private int ivHeight = 95;
    /**
     * -1 keeps the add tile's background from its layout; any other value is applied as a
     * background resource on each bind.
     */
    private int addRID = -1;
    private boolean isShowDeleteView = true;
    private boolean isShowFabu;
    /**
     * Only read when isShowFabu is set: the item at this index hides yinying_view and every other
     * item shows it. It is overwritten on item clicks when preview is off.
     */
    private int showIngPosition;
    /**
     * true uses the layout with the delete button inside the tile; false uses the delete-on-top
     * layout and pushes the add icon down and left by 6dp so the two tile kinds line up.
     */
    private boolean isDeleteTypeIn = true;
    private String updateDir;
    private boolean isAllowPreview = true;
    private boolean isAllowAdd = true;
    /**
     * Static, so it is shared by every adapter instance: it holds the viewRandomTag of whichever
     * adapter opened the picker last.
     */
    private static long VIEW_TAG;
    /**
     * Time of the last tap on the add tile, used for a one-second debounce.
     */
    private long lastClickTime = 0;

    /**
     * 本适配器的标记，发起选择图片前写入静态 VIEW_TAG，用于区分选择结果属于哪个适配器
     */
    private long viewRandomTag;

    /**
     * Created on first use and then reused; later calls only replace its message.
     */
    private DialogCommon xuchuanDialog;

    /**
     * An empty updateDir falls back to "app_com", and a height of 0 makes tiles square (for
     * example 200 x 0 gives 200 x 200). The tag comes from the creation time in milliseconds.
     */
    public MutiMediaUploadAdapter(Context context, int width, int height, String updateDir) {
        if (TextUtils.isEmpty(updateDir)) {
            this.updateDir = "app_com";
        } else {
            this.updateDir = updateDir;
        }
        mContext = context;
        mInflater = LayoutInflater.from(context);
        ivWidth = width;
        if (height == 0) {
            ivHeight = ivWidth;
        } else {
            ivHeight = height;
        }
        mData = new ArrayList<>();
        viewRandomTag = System.currentTimeMillis();
    }

    public void setShowFabu(boolean showFabu) {
        isShowFabu = showFabu;
    }

    public void setShowIngPosition(int position) {
        this.showIngPosition = position;
    }

    public void setAddRID(int addRID) {
        this.addRID = addRID;
    }


    public void setShowDeleteView(boolean showDeleteView) {
        isShowDeleteView = showDeleteView;
    }

    public void setDeleteTypeIn(boolean deleteTypeIn) {
        isDeleteTypeIn = deleteTypeIn;
    }

    public void setIvHeight(int ivHeight) {
        this.ivHeight = ivHeight;
    }

    public void setIvWidth(int ivWidth) {
        this.ivWidth = ivWidth;
    }

    public void setAllowPreview(boolean allowPreview) {
        isAllowPreview = allowPreview;
    }

    public void setAllowAdd(boolean allowAdd) {
        isAllowAdd = allowAdd;
    }

    public long getViewRandomTag() {
        return viewRandomTag;
    }

    /**
     * Does not call notify, so the add tile and item count only change on the next rebind.
     */
    public void setMaxSizeAndSelectType(int maxSize, int selectType) {
        this.MAX_SIZE = maxSize;
        this.mSelectType = selectType;
    }

    /**
     * Null or empty input is ignored, so this cannot empty the grid; clear() does that. The
     * caller's list is kept by reference, and the upload pass starts at once.
     */
    public void setmData(ArrayList<MutiMediaUploadView.MutiMediaEntity> tempData) {
        if (tempData == null || tempData.size() <= 0) {
            return;
        }
        mData = tempData;
        notifyDataSetChanged();
        uploadFileLocal();
    }

    /**
     * Appends, then returns without starting anything if any item is already uploading (type 3).
     * The handler calls uploadFileLocal when that upload ends, and that call picks up the new
     * waiting items. Null or empty input is ignored.
     */
    public void addData(ArrayList<MutiMediaUploadView.MutiMediaEntity> tempData) {
        if (tempData != null && tempData.size() > 0) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(tempData);
            notifyDataSetChanged();
            for (MutiMediaUploadView.MutiMediaEntity mutiMediaEntity : mData) {
                if (mutiMediaEntity.getType() == 3) {
                    return;
                }
            }
            uploadFileLocal();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 is the add tile. Both kinds are inflated without a parent, so the size is set
        // explicitly from ivWidth/ivHeight.
        if (viewType == 1) {
            View addView = mInflater.inflate(R.layout.adapter_item_add, null);
            addView.setLayoutParams(new ViewGroup.LayoutParams(ivWidth, ivHeight));
            AddViewHolder addViewHolder = new AddViewHolder(addView);
            if (!isDeleteTypeIn) {
                // This cast assumes the add view sits in a LinearLayout in adapter_item_add; any
                // other parent type throws ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addViewHolder.addView.getLayoutParams();
                layoutParams.topMargin = PublicUtils.dip2px(6);
                layoutParams.rightMargin = PublicUtils.dip2px(6);
                addViewHolder.addView.setLayoutParams(layoutParams);
            }
            return addViewHolder;
        } else {
            View view;
            if (isDeleteTypeIn) {
                view = mInflater.inflate(R.layout.adapter_item_mutimedia, null);
            } else {
                view = mInflater.inflate(R.layout.adapter_item_mutimedia_delete_top, null);
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(ivWidth, ivHeight));

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public int getItemCount() {
        // Data items plus one when the add tile shows: with MAX_SIZE 9, four items give 5 rows and
        // nine items give 9.
        return mData == null ? (isShowAddView() ? 1 : 0) : (isShowAddView() ? mData.size() + 1 : mData.size());
    }

    /**
     * The add tile shows only when adding is allowed and the list holds fewer than MAX_SIZE items;
     * a null list counts as room.
     */
    private boolean isShowAddView() {
        if (!isAllowAdd) {
            return false;
        }
        return mData == null || mData.size() < MAX_SIZE;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is always the last position, so every lower position maps directly to an
        // index in mData.
        if (isShowAddView() && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        if (h instanceof AddViewHolder) {
            AddViewHolder holder = (AddViewHolder) h;
            if (addRID != -1) {
                holder.addView.setBackgroundResource(addRID);
            }
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the previous tap are ignored. The time is updated
                    // even on ignored taps, so a burst of taps opens the picker at most once.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        startChooseImg();
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            });
        } else {
            final ViewHolder holder = (ViewHolder) h;

            // Safe only because the add tile is always the last row, so position is never past the
            // end of mData here.
            final MutiMediaUploadView.MutiMediaEntity bean = mData.get(position);
            if (isShowFabu) {
                holder.yinying_view.setVisibility(showIngPosition == position ? View.GONE : View.VISIBLE);
            }
            // For videos a local thumbnail path wins over the remote thumbnail URL; a remote image
            // is shown without the tile size hint.
            if (bean.isVideo()) {
                if (TextUtils.isEmpty(bean.getVideoImagePath())) {
                    ImageLoaderTools.display(Uri.parse(bean.getVideoImageUrl()), holder.iv, ivWidth, ivHeight);
                } else {
                    ImageLoaderTools.display(Uri.parse("file://" + bean.getVideoImagePath()), holder.iv, ivWidth, ivHeight);
                }
                holder.play_view.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(bean.getPath())) {
                    ImageLoaderTools.display((bean.getUrl()), holder.iv);
                } else {
                    ImageLoaderTools.display(Uri.parse("file://" + bean.getPath()), holder.iv, ivWidth, ivHeight);
                }
                holder.play_view.setVisibility(View.GONE);
            }
            // Holders are recycled, so every overlay is reset before the state switch turns the
            // right ones back on.
            holder.progressBar.setVisibility(View.GONE);
            holder.fail_view.setVisibility(View.GONE);
            holder.zhezhao_view.setVisibility(View.GONE);

            // State 0 shows the mask with an empty bar, 1 shows nothing, 2 shows the retry view,
            // and 3 shows the mask with the stored progress. Any other value leaves all overlays
            // hidden.
            switch (bean.getType()) {
                case 0:
                    holder.zhezhao_view.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(0);
                    holder.fail_view.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.zhezhao_view.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.fail_view.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.zhezhao_view.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.fail_view.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.zhezhao_view.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(bean.getProgress());
                    holder.fail_view.setVisibility(View.GONE);
                    break;
            }
            if (isShowDeleteView) {
                holder.delete_view.setVisibility(View.VISIBLE);
                holder.delete_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iCallback != null) {
                            // The callback gets the delete button's parent view, not a position or
                            // item, so the receiver must work out which item it belongs to.
                            iCallback.deleteListener((View) v.getParent());
                        }
                    }
                });
            } else {
                holder.delete_view.setVisibility(View.GONE);
            }
            holder.fail_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry: the failed item goes back to waiting and the upload pass runs again;
                    // if another upload is running, recursionUpload leaves the retry queued.
                    bean.setType(0);
                    uploadFileLocal();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With preview on, videos open the player (local file first, otherwise the
                    // URL), GIFs open the photo viewer, and other images go to the edit callback
                    // with a local path.
                    if (isAllowPreview) {
                        if (bean.isVideo()) {
                            if (!TextUtils.isEmpty(bean.getPath())) {
                                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                                intent.putExtra("uri", "file://" + bean.getPath());
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                                intent.putExtra("uri", bean.getUrl());
                                mContext.startActivity(intent);
                            }
                        } else {
                            if (!TextUtils.isEmpty(bean.getPath())) {
                                if (bean.getPath().endsWith(".gif") || bean.getPath().endsWith(".GIF")) {
                                    imagePreview(bean.getPath());
                                } else {
                                    if (iCallback != null) {
                                        iCallback.imageEdit(v, bean.getPath(), bean.getUrl());
                                    }
                                }
                            } else {
                                // A remote still image is first made local by downLoadImage, which
                                // needs iCallback, so nothing happens without a callback.
                                if (bean.getUrl().endsWith(".gif") || bean.getUrl().endsWith(".GIF")) {
                                    imagePreview(bean.getUrl());
                                } else {
                                    if (iCallback != null) {
                                        downLoadImage(bean.getUrl(), position, v);
                                    }
                                }
                            }
                        }
                    } else {
                        if (iCallback != null) {
                            // With preview off, the tapped index becomes the highlighted one, but
                            // no rebind is triggered here, so the shadow views only update on the
                            // next notify.
                            showIngPosition = position;
                            iCallback.itemClick(position, bean);
                        }
                    }
                }
            });
        }
    }

    private void startChooseImg() {
        // From TiebaFabuActivity with an empty list, the request ignores MAX_SIZE: 1 item of type
        // 2 when mSelectType is 2, otherwise 9 items of type 0. In every other case it asks for
        // the free slots, e.g. MAX_SIZE 9 with 3 items requests 6, and asks for nothing when full.
        // The static tag is set before each jump so the result can be matched to this adapter.
        if (mContext instanceof TiebaFabuActivity) {
            if (mData.size() <= 0) {
                setViewTag(viewRandomTag);
                if (mSelectType == 2) {
                    TukuDetailActivity.jump(mContext, 1, 2);
                } else {
                    TukuDetailActivity.jump(mContext, 9, 0);
                }
            } else {
                int overSize = MAX_SIZE - mData.size();
                if (overSize > 0) {
                    setViewTag(viewRandomTag);
                    TukuDetailActivity.jump(mContext, overSize, mSelectType);
                }
            }
        } else {
            int overSize = MAX_SIZE - mData.size();
            if (overSize > 0) {
                setViewTag(viewRandomTag);
                TukuDetailActivity.jump(mContext, overSize, mSelectType);
            }
        }
    }

    /**
     * Holds the item views looked up by id; its itemView field refers to the same view as the base
     * class's itemView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        private SimpleDraweeView iv;
        private ProgressBar progressBar;
        private View zhezhao_view;
        private View delete_view;
        private View fail_view;
        private View play_view;
        private View yinying_view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv = itemView.findViewById(R.id.iv);
            progressBar = itemView.findViewById(R.id.progressBar);
            zhezhao_view = itemView.findViewById(R.id.zhezhao_view);
            delete_view = itemView.findViewById(R.id.delete_view);
            fail_view = itemView.findViewById(R.id.fail_view);
            play_view = itemView.findViewById(R.id.play_view);
            yinying_view = itemView.findViewById(R.id.yinying_view);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        private View addView;

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.addView);
        }
    }

    /**
     * Hooks for the host: deleting a tile, editing a local image (with its remote URL), and
     * tapping an item when preview is off.
     */
    public interface ICallback {
        void deleteListener(View itemParenView);

        void imageEdit(View parentView, String imagePath, String editImageUrl);

        void itemClick(int position, MutiMediaUploadView.MutiMediaEntity bean);
    }

    /**
     * Handler message codes that report the result of the current upload.
     */
    public static final int SUCCESS = 1000;
    public static final int UPDATE_PROGRESS = 1001;
    public static final int FAILE = 1002;
    public static final int CANCEL = 1003;

    /**
     * 0 selects real uploads; any other value makes uploadFileLocal only fill in remote names
     * through updateFile.
     */
    private int sendType;
    private int curUploadPosition = 0;
    /**
     * The item that every handler message applies to. clear() sets it to null so late messages are
     * dropped.
     */
    private MutiMediaEntity curMutiMediaEntity;

    /**
     * Same empty fallback as the constructor; the new folder only affects uploads started later.
     */
    public void setUploadDir(String dir) {
        if (TextUtils.isEmpty(dir)) {
            this.updateDir = "app_com";
        } else {
            this.updateDir = dir;
        }
        notifyDataSetChanged();
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void uploadFileLocal() {
        // Network mode: points at the first waiting item and calls recursionUpload, which may
        // switch to an item already uploading. With nothing waiting it still calls
        // recursionUpload, so the failure dialog can be shown.
        if (sendType == 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getType() == 0) {
                    curMutiMediaEntity = mData.get(i);
                    curUploadPosition = i;
                    recursionUpload();
                    return;
                }
            }
            recursionUpload();
        } else {
            // Offline mode: every item not yet done goes through updateFile in turn and ends as
            // done; this loop calls no notify.
            for (MutiMediaEntity bean : mData) {
                if (bean.getType() == 1) {
                    continue;
                }
                updateFile(bean);
            }
        }
    }

    public void updateImage(final int position) {
        // Throws if position is out of range; the pass it starts covers the whole list, not just
        // this index.
        MutiMediaEntity bean = mData.get(position);
        uploadFileLocal();

    }

    /**
     * Bound to the main looper, so list changes and notify calls from upload results always run on
     * the UI thread, whichever thread posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (curMutiMediaEntity == null) {
                return;
            }
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    // arg1 is taken as a percentage and the item is forced into the uploading
                    // state.
                    curMutiMediaEntity.setProgress(msg.arg1);
                    curMutiMediaEntity.setType(3);
                    notifyItemChanged(mData.indexOf(curMutiMediaEntity));
                    break;
                case SUCCESS:

                    if (curMutiMediaEntity.isVideo()) {
                        // A video reply must be "thumbnailUrl,videoUrl": "a.jpg,b.mp4" gives url
                        // b.mp4 and videoImageUrl a.jpg. A reply with no comma throws on split[1]
                        // and is turned into a FAILE message, so the item stays uploading until
                        // that message arrives.
                        String s = msg.obj.toString();
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                String[] split = s.split(",");
                                curMutiMediaEntity.setUrl(split[1]);
                                curMutiMediaEntity.setVideoImageUrl(split[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                this.sendEmptyMessage(FAILE);
                                return;
                            }
                        } else {
                            this.sendEmptyMessage(FAILE);
                            return;
                        }
                    } else {
                        curMutiMediaEntity.setUrl(msg.obj.toString());
                    }
                    curMutiMediaEntity.setProgress(100);
                    curMutiMediaEntity.setType(1);
                    notifyItemChanged(mData.indexOf(curMutiMediaEntity));
                    // Moves the chain on to the next waiting item, or to the failure summary when
                    // none is left.
                    uploadFileLocal();
                    break;

                case FAILE:
                    // Marks the item failed and continues, so one bad file does not stop the rest;
                    // failures are summed up once the queue is empty.
                    curMutiMediaEntity.setProgress(0);
                    curMutiMediaEntity.setType(2);
                    notifyItemChanged(mData.indexOf(curMutiMediaEntity));
                    uploadFileLocal();
                    break;
                case CANCEL:
                    uploadFileLocal();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 计算获得文件上传地址
     *
     * @param bean
     */
    private void updateFile(MutiMediaEntity bean) {
        // Reads only the image bounds for the pixel size, without loading the bitmap. The suffix
        // keeps the dot: "/x/a.jpg" gives ".jpg". A path with no dot makes substring(-1) throw.
        // Videos report the tile size rather than the video size.
        Date date = new Date();
        String[] imgAndVideo;
        boolean isVideo = bean.isVideo();
        if (!isVideo) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bean.getPath(), options);
            String filePath = bean.getPath();
            String suffix = filePath.substring(filePath.lastIndexOf("."));
            imgAndVideo = MediaStringUtil.mediaStringFormart(false, updateDir, date, options.outWidth, options.outHeight, suffix, "");
        } else {
            String videoImagePath = bean.getVideoImagePath();
            String videoImagePathSuffix = videoImagePath.substring(videoImagePath.lastIndexOf("."));
            String filePath = bean.getPath();
            String videoPathSuffix = filePath.substring(filePath.lastIndexOf("."));
            imgAndVideo = MediaStringUtil.mediaStringFormart(true, updateDir, date, ivWidth, ivHeight, videoImagePathSuffix, videoPathSuffix);
        }
        // Index 0 becomes the item's URL and upload path, index 2 its upload name, and for videos
        // index 1 its thumbnail URL. The item is then marked done at 100% with no network call.
        bean.setUploadFilePath(updateDir);
        if (isVideo) {
            bean.setUrl(imgAndVideo[0]);
            bean.setVideoImageUrl(imgAndVideo[1]);
            bean.setVideoUploadPath(imgAndVideo[0]);
            bean.setUploadVideoName(imgAndVideo[2]);
        } else {
            bean.setUrl(imgAndVideo[0]);
            bean.setImageUploadPath(imgAndVideo[0]);
            bean.setUploadImageName(imgAndVideo[2]);
        }
        bean.setSend(false);
        bean.setZip(false);
        bean.setProgress(100);
        bean.setType(1);
    }


    private void downLoadImage(final String PicPath, final int position, final View v) {
        // A cached copy, named by the MD5 of the URL, is used directly. Otherwise the file is
        // downloaded to SDCardpath plus that MD5 and then handed to imageEdit. Either way the
        // local path is stored on the item, so later taps take the local branch.
        final MyProgressDialog myProgressDialog = new MyProgressDialog(mContext);
        if (TextUtils.isEmpty(PicPath)) {
            return;
        }
        if (ImageUtils.isHaveImg(PicPath)) {
            mData.get(position).setPath(ImageUtils.getImagePathMd5(PicPath));
            iCallback.imageEdit(v, ImageUtils.getImagePathMd5(PicPath), PicPath);
            return;
        }
        myProgressDialog.show();
        final String picName = Md5Util.md5(PicPath);
        HttpParamsTool.downloadFile(PicPath, ImageUtils.SDCardpath + picName, new CcooDownCallBack() {
            @Override
            public void onComplete() {
                super.onComplete();
                File file = new File(ImageUtils.SDCardpath + picName);
                try {
                    myProgressDialog.dismiss();
                    String absolutePath = file.getAbsolutePath();
                    mData.get(position).setPath(absolutePath);
                    iCallback.imageEdit(v, absolutePath, PicPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable msg) {
                super.onError(msg);
                // On a failed download only the progress dialog goes away; the item and callback
                // are left as they were.
                myProgressDialog.dismiss();
            }
        });
    }

    private void imagePreview(String path) {
        // The viewer gets a one-entry list that opens at index 0.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        Intent intent = new Intent(mContext, BbsPhotoShowActivity.class);
        intent.putExtra("num", 0);
        intent.putExtra("list", paths);
        mContext.startActivity(intent);
    }

    private ICallback iCallback;

    public void setiCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }

    /**
     * 递归上传
     */
    public void recursionUpload() {
        if (mData == null) {
            return;
        }
        // Keeps a single upload in flight: if any item is already uploading, this only re-points
        // curMutiMediaEntity at it and returns.
        for (MutiMediaEntity mutiMediaEntity : mData) {
            if (mutiMediaEntity.getType() == 3) {
                curMutiMediaEntity = mutiMediaEntity;
                return;
            }
        }
        //获取上传图片
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == 0) {
                //发现图片需上传，进行上传
                curMutiMediaEntity = mData.get(i);
                curUploadPosition = i;
                // The item is marked uploading before upload() starts, so any call arriving
                // meanwhile sees the queue busy and does not start a second upload.
                curMutiMediaEntity.setType(3);
                upload();
                return;
            }
        }
        // Failed items (type 2) are counted only once nothing is waiting or uploading. The success
        // figure is every other item: 5 items with 2 failed reports 3 and 2.
        int size = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == 2) {
                size++;
            }
        }
        // The summary dialog only appears when failures remain and nothing is waiting or
        // uploading.
        if (size > 0) {
            //存在上传失败的文件，提示续传
            try {
                xuchuanDialogShow(mData.size() - size, size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void xuchuanDialogShow(int i, int size) {
        // The two %s slots take the success count and then the failure count.
        String msg = String.format("抱歉！上传成功%s张，还有%s张未上传", i, size);
        if (xuchuanDialog == null) {
            xuchuanDialog = new DialogCommon(mContext, "", msg, "完成", "续传", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    // This button turns every failed item back to waiting and restarts the pass;
                    // the list is read at click time, so the reused dialog always works on current
                    // data.
                    if (mData != null) {
                        for (MutiMediaEntity mutiMediaEntity : mData) {
                            if (mutiMediaEntity.getType() == 2) {
                                mutiMediaEntity.setType(0);
                            }
                        }
                        notifyDataSetChanged();
                        uploadFileLocal();
                    }
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                    if (mData != null) {
                        // This button drops every failed item; it goes through the Iterator so
                        // removal mid-loop does not throw ConcurrentModificationException.
                        Iterator<MutiMediaEntity> iterator = mData.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getType() == 2) {
                                iterator.remove();
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            xuchuanDialog.setLeftBold();
        } else {
            xuchuanDialog.setMsg(msg);
        }
        // show() can throw if the host Activity's window is gone; the error is only logged.
        try {
            xuchuanDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        // The current item is cleared first, then running Rx work is disposed and queued messages
        // are removed. A result already in flight therefore hits the null check and is ignored.
        // The list object is emptied in place, so a list given to setmData is emptied too.
        curMutiMediaEntity = null;
        cancelUpload();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds every running compression and upload so cancelUpload can stop them all.
     */
    private CompositeDisposable mCompositeDisposable;

    private void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void unDisposable() {
        if (mCompositeDisposable != null) {
            // clear() disposes every held task but keeps the container usable for later uploads,
            // unlike dispose().
            mCompositeDisposable.clear();
        }
    }

    private void zipFile(final String realPath) {
        // The output name carries a timestamp to the second and the "_ZIP" marker; doUpload uses
        // that marker to delete only the compressed copies.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
        final String temp = StroageUtil.getVideoTrimmerCachePath() + "VID_"
                + df.format(new Date())
                + "_ZIP.mp4";

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(realPath);
        String heightMeta = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String widthMeta = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String rotationMeta = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String durationMeta = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A file lacking any of these metadata entries marks the current item failed.
        long durationMs;
        int videoWidth;
        int videoHeight;
        try {
            // Long.valueOf and Integer.parseInt throw NumberFormatException on null as well as on
            // bad text, so missing entries land in this catch.
            durationMs = Long.valueOf(durationMeta);
            videoWidth = Integer.parseInt(widthMeta);
            videoHeight = Integer.parseInt(heightMeta);
        } catch (NumberFormatException e) {
            releaseRetriever(retriever);
            mHandler.sendEmptyMessage(FAILE);
            return;
        }
        try {
            // The size of the first sync frame replaces the metadata width and height when a frame
            // decodes; if it returns null, the exception is caught and the metadata size stays.
            Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRetriever(retriever);


        RxFFmpegCommandList cmd = new RxFFmpegCommandList();
        cmd.append("-i");
        cmd.append(realPath);  //要压缩的视频
        cmd.append("-b");      //比特率
        cmd.append("3000k");
        cmd.append("-r");      //帧率
        cmd.append("30");

        cmd.append("-vcodec");   //视频编码
        cmd.append("libx264");

        cmd.append("-vf");      //视频分辨率
        // Both rotation branches pick the same scale: a frame taller than wide becomes 720:1280
        // and any other becomes 1280:720. For example 1080x1920 gives 720:1280 and 1920x1080 gives
        // 1280:720.
        if (Integer.parseInt(rotationMeta) == 180 || Integer.parseInt(rotationMeta) == 0) {
            if (videoWidth < videoHeight) {
                cmd.append("scale=720:1280");
            } else {
                cmd.append("scale=1280:720");
            }
        } else {
            if (videoWidth < videoHeight) {
                cmd.append("scale=720:1280");
            } else {
                cmd.append("scale=1280:720");
            }
        }

        // x264's superfast preset favours encoding speed over file size.
        cmd.append("-preset");
        cmd.append("superfast");

        cmd.append(temp);

        // Kept in the composite so clear() can stop the transcode. When it finishes, the
        // compressed file goes on to doUpload.
        addDisposable(RxFFmpegInvoke.getInstance().runCommandRxJava(cmd.build()).subscribeWith(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                doUpload(temp);
            }

            @Override
            public void onError(String message) {
                // A failed compression marks the current item failed.
                mHandler.sendEmptyMessage(FAILE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }
        }));
    }

    private void releaseRetriever(MediaMetadataRetriever retriever) {
        // Errors from release are only logged, so cleanup never stops the flow.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upload() {
        // The target URL is built from the upload folder, the city id and the user id. It is
        // captured before the async work starts, so later folder changes do not affect this
        // upload.
        final String uploadUrl = Constants.getFileUploadUrl(updateDir, PublicUtils.getCityId() + "", PublicUtils.getUserID());
        if (curMutiMediaEntity.isVideo()) {
            zipFile(curMutiMediaEntity.getPath());
        } else {
            addDisposable(Observable.just(curMutiMediaEntity.getPath())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            // Paths containing "ccoo/shangchuan/" are sent unchanged; all others
                            // are rotated by their EXIF degree and compressed on an io thread.
                            if (!s.contains("ccoo/shangchuan/")) {
                                int imageAngle = PublicUtils.getBitmapDegree(s);
                                return BitmapCompress.getimage3(s, imageAngle);
                            }
                            return s;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            // An empty compression result counts as a failure and never reaches
                            // the network.
                            if (TextUtils.isEmpty(s)) {
                                mHandler.sendMessage(mHandler.obtainMessage(FAILE));
                                return;
                            }
                            // Sent as a single multipart field named "file" with a wildcard media
                            // type; the reply body text becomes the SUCCESS payload.
                            RequestBody reqFile = RequestBody.create(MediaType.parse("*/*"), new File(s));
                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", new File(s).getName(), reqFile);
                            MHClient.INSTANCE.getService().updateFile(uploadUrl, body)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseBody>() {

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // The network call's disposable is added too, so
                                            // clear() cancels uploads already in progress.
                                            addDisposable(d);
                                        }

                                        @Override
                                        public void onNext(ResponseBody responseBody) {
                                            String s = PostBody.INSTANCE.getResponseBody(responseBody);
                                            mHandler.sendMessage(mHandler.obtainMessage(SUCCESS, s));
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mHandler.sendMessage(mHandler.obtainMessage(FAILE));
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            mHandler.sendMessage(mHandler.obtainMessage(FAILE));
                        }
                    })
            );
        }
    }

    private void doUpload(final String destPath) {
        final String uploadUrlVideo = Constants.getFileUploadUrl(updateDir, PublicUtils.getCityId() + "", PublicUtils.getUserID());
        // The thumbnail goes through the same compression rule as images before the two-file
        // upload.
        addDisposable(Observable.just(curMutiMediaEntity.getVideoImagePath())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        if (!s.contains("ccoo/shangchuan/")) {
                            int imageAngle = PublicUtils.getBitmapDegree(s);
                            return BitmapCompress.getimage3(s, imageAngle);
                        }
                        return s;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String s) {
                        if (TextUtils.isEmpty(s)) {
                            mHandler.sendMessage(mHandler.obtainMessage(FAILE));
                            return;
                        }

                        // The parts go in order, thumbnail first and then video, both under the
                        // field name "file".
                        List<File> files = new ArrayList<>();
                        files.add(new File(s));
                        files.add(new File(destPath));
                        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
                        for (File file : files) {
                            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
                            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                            parts.add(part);
                        }

                        MHClient.INSTANCE.getService().uploadFileMultiFile(uploadUrlVideo, parts)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<ResponseBody>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        addDisposable(d);
                                    }

                                    @Override
                                    public void onNext(ResponseBody responseBody) {
                                        String result = PostBody.INSTANCE.getResponseBody(responseBody);
                                        // SUCCESS is posted before the cleanup, but the handler
                                        // runs later on the main thread, so deleting the files
                                        // here does not race with it.
                                        mHandler.sendMessage(mHandler.obtainMessage(SUCCESS, result));
                                        // The compressed temp file is deleted on success and on
                                        // every failure path. The thumbnail is deleted only after
                                        // a success, and only when its path contains "ccoo".
                                        if (destPath.contains("_ZIP")) {
                                            StroageUtil.deleteFile(destPath);
                                        }
                                        if (s.contains("ccoo")) {
                                            StroageUtil.deleteFile(s);
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mHandler.sendMessage(mHandler.obtainMessage(FAILE));
                                        if (destPath.contains("_ZIP")) {
                                            StroageUtil.deleteFile(destPath);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mHandler.sendMessage(mHandler.obtainMessage(FAILE));
                        if (destPath.contains("_ZIP")) {
                            StroageUtil.deleteFile(destPath);
                        }
                    }
                })
        );
    }

    private void cancelUpload() {
        // Only disposes Rx work; queued handler messages stay unless clear() also removes them.
        unDisposable();
    }

    public static void setViewTag(long viewTag) {
        // The static tag is shared by every instance, so the last setter wins.
        VIEW_TAG = viewTag;
    }

    public static long getViewTag() {
        return VIEW_TAG;
    }

}
