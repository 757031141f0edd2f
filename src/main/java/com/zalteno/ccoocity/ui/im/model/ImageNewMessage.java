/*
 * Shows an image chat message whose JSON payload travels through the IM SDK as a plain text
 * message. The constructor turns the payload into an ImageNewEntity. If the url or local path is
 * missing, it falls back to the url inside a nested actionParam JSON string. showMessage chooses
 * the on-screen size in this order: the local file's header, a _width_height pattern in the url,
 * or the Fresco load callback in setControllerListener. Whichever step finds a size first stores
 * it in mWidth and mHeight, so later binds of the same message reuse it and skip measuring.
 * Tapping the image opens a full-screen viewer, and showStatus draws send progress for right-side
 * messages only.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.ImageNewEntity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageNewMessage extends Message {
    /**
     * Parsed payload; showMessage and the click listener read url and localPath from it, and
     * setUrl changes it in place.
     */
    public ImageNewEntity imageNewEntity;
    public String content;
    /**
     * Cached display size in pixels, where 0 means not measured yet; showMessage takes the cached
     * branch only when both mWidth and mHeight are above 0.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Set from outside; showStatus reads this message's SDK status while tmpStatus is 1.
     */
    private CustomMessage mCustomMessage ;

    public ImageNewMessage(String contentTmp) {
        // The raw content string itself becomes the body of an SDK text message.
        message = V2TIMManager.getMessageManager().createTextMessage(contentTmp);
        this.content = contentTmp;
        imageNewEntity = GsonUtils.parseData(contentTmp, ImageNewEntity.class);
        // The fallback runs when either field is empty, so a remote payload with no local path is
        // also rebuilt; the new entity holds only url, and any parsed localPath is dropped.
        if ((TextUtils.isEmpty(imageNewEntity.getUrl()) || TextUtils.isEmpty(imageNewEntity.getLocalPath())) && contentTmp.contains("actionParam")) {
            imageNewEntity = new ImageNewEntity();
            String actionParam = "";
            try {
                JSONObject jsonObject = new JSONObject(contentTmp);
                // getString throws when actionParam is absent, and the catch then leaves an entity
                // with no url.
                actionParam = jsonObject.getString("actionParam");
                jsonObject = new JSONObject(actionParam);
                imageNewEntity.setUrl(jsonObject.optString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCustomMessage(CustomMessage customMessage) {
        mCustomMessage = customMessage;
    }

    public CustomMessage getCustomMessage() {
        return mCustomMessage;
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context activity) {
        String imagePath = imageNewEntity.getUrl();
        String localPath = imageNewEntity.getLocalPath();
        // An existing local file wins over the url for both sizing and display.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            if (mWidth == 0 || mHeight == 0) {
                int outWidth;
                int outHeight;
                // Both bounds start at half the screen width, and the image's longer side keeps
                // that bound. For example, on a 1080 px screen maxW is 540; a 1200x800 image gives
                // maxH = 540*800/1200 = 360, and a 600x900 image gives maxW = 540*600/900 = 360.
                int maxW = CcooApp.getScreenWidth(activity) / 2;
                int maxH = maxW;
                // 只读取图片尺寸，不解码像素
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPath, options);
                outWidth = options.outWidth;
                outHeight = options.outHeight;
                // A zero height in the else branch divides by zero; the ArithmeticException lands
                // in the catch, which falls back to 198 by 198.
                try {
                    if (outWidth > outHeight) {
                        maxH = maxW * outHeight / outWidth;
                    } else {
                        maxW = maxH * outWidth / outHeight;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    maxW = maxH = 198;
                }
                mWidth = maxW;
                mHeight = maxH;
            }
            imagePath = localPath;
        }
        // With no url and no usable local file, imagePath still falls back to localPath, which may
        // itself be empty.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = localPath;
        }
        SimpleDraweeView img_iv;
        FrameLayout img_video_fl;
        View video_play_view;
        // Any holder that is not a RightHolder is cast to LeftHolder, so the adapter must pass one
        // of the two.
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            ChatAdapter.RightHolder holder = (ChatAdapter.RightHolder) viewHolder;
            img_iv = holder.imgIv;
            ((ChatAdapter.RightHolder) viewHolder).messageLl.setPadding(0, 0, 0, 0);
            img_video_fl = holder.imgVideoFl;
            video_play_view = holder.videoPlayView;
        } else {
            ChatAdapter.LeftHolder holder = (ChatAdapter.LeftHolder) viewHolder;
            img_iv = holder.imgIv;
            ((ChatAdapter.LeftHolder) viewHolder).messageLl.setPadding(0, 0, 0, 0);
            img_video_fl = holder.imgVideoFl;
            video_play_view = holder.videoPlayView;
        }
        showStatus(viewHolder);
        // lp is the view's own params object. Writing 198 here resets a size left by a recycled
        // holder, and setLayoutParams is called only once a real size is known.
        ViewGroup.LayoutParams lp = img_iv.getLayoutParams();
        lp.width = 198;
        lp.height = 198;
        // The shared image/video frame is shown and the play overlay hidden, because this message
        // is a still or animated image.
        img_video_fl.setVisibility(View.VISIBLE);
        video_play_view.setVisibility(View.GONE);
        // The listener reads the entity at tap time, so a url set later through setUrl is used; it
        // prefers the url and falls back to the local path.
        img_video_fl.setOnClickListener(v -> {
            List<String> paths = new ArrayList<>();
            if (TextUtils.isEmpty(imageNewEntity.getUrl())) {
                paths.add(imageNewEntity.getLocalPath());
            } else {
                paths.add(imageNewEntity.getUrl());
            }
            jumpAct(activity, paths);
        });
        // With a cached size, only the source is chosen here: a url starting with http, or else
        // the local file path.
        if (mWidth > 0 && mHeight > 0) {
            lp.width = mWidth;
            lp.height = mHeight;
            img_iv.setLayoutParams(lp);
            if (imagePath.startsWith("http")) {
                ImageLoaderTools.displayGif(imagePath, img_iv, mWidth, mHeight);
            } else {
                ImageLoaderTools.displayGifFromSDCard(localPath, img_iv, mWidth, mHeight);
            }
        } else {
            // Empty or non-http paths, such as a local path whose file was not found, are sized by
            // the Fresco callback instead.
            if (TextUtils.isEmpty(imagePath) || !imagePath.startsWith("http")) {
                setControllerListener(img_iv, imagePath, lp);
            } else {
                //宽固定值
                int maxW = CcooApp.getScreenWidth(activity) / 2;
                int maxH = maxW;
                //匹配 /_ddd_ddd/g
                Pattern pattern = Pattern.compile("_\\d+_\\d+");
                Matcher matcher = pattern.matcher(imagePath);
                if (matcher.find()) {
                    // Example: a url containing "_800_600" yields that group; splitting on "_"
                    // gives "", "800", "600", so the width is 800 and the height 600. With maxW at
                    // 540, the box becomes 540 by 405.
                    String path = matcher.group();
                    try {
                        String[] split = path.split("_");
                        int outWidth = Integer.parseInt(split[1]);
                        int outHeight = Integer.parseInt(split[2]);
                        if (outWidth > outHeight) {
                            maxH = maxW * outHeight / outWidth;
                        } else {
                            maxW = maxH * outWidth / outHeight;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setControllerListener(img_iv, imagePath, lp);
                        return;
                    }
                    // Caching here lets the next bind of this message take the fast branch without
                    // matching the url again.
                    mWidth = maxW;
                    mHeight = maxH;
                    lp.width = mWidth;
                    lp.height = mHeight;
                    img_iv.setLayoutParams(lp);
                    ImageLoaderTools.displayGif(imagePath, img_iv, maxW, maxH);
                } else {
                    setControllerListener(img_iv, imagePath, lp);
                }
            }
        }
    }

    @Override
    public void showStatus(RecyclerView.ViewHolder viewHolder) {
        // Left-side holders get no status indicators at all.
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            ChatAdapter.RightHolder holder = (ChatAdapter.RightHolder) viewHolder;
            // isRecord hides all three indicators.
            if (isRecord) {
                holder.sendStatus.setVisibility(View.GONE);
                holder.sendError.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
            } else {
                // With tmpStatus 1 the indicators follow the SDK status of the attached custom
                // message; with no custom message, only sendStatus is hidden.
                if (tmpStatus == 1) {
                    if (getCustomMessage() != null) {
                        switch (getCustomMessage().message.getStatus()) {
                            case 1:
                                // 发送中
                                holder.sendError.setVisibility(View.GONE);
                                holder.sending.setVisibility(View.VISIBLE);
                                holder.sendStatus.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                // 发送成功
                                holder.sendStatus.setVisibility(View.GONE);
                                break;
                            case 3:
                                // 发送失败
                                holder.sendStatus.setVisibility(View.VISIBLE);
                                holder.sendError.setVisibility(View.VISIBLE);
                                holder.sending.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    } else {
                        holder.sendStatus.setVisibility(View.GONE);
                    }
                } else {
                    // Any tmpStatus other than 1 or 2 shows the sending spinner.
                    if (tmpStatus == 2) {
                        holder.sendError.setVisibility(View.VISIBLE);
                        holder.sending.setVisibility(View.GONE);
                    } else {
                        holder.sendError.setVisibility(View.GONE);
                        holder.sending.setVisibility(View.VISIBLE);
                    }
                    holder.sendStatus.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void jumpAct(Context context, List<String> paths) {
        // The viewer gets the list under "list" and the start index 0 under "num"; the
        // Serializable cast holds because the click listener builds an ArrayList.
        Intent intent = new Intent(context, BbsPhotoShowActivity.class);
        intent.putExtra("num", 0);
        intent.putExtra("list", (Serializable) paths);
        context.startActivity(intent);

    }

    @Override
    public void save() {

    }

    @Override
    public String getSummary() {
        return null;
    }

    /**
     * Loads imagePath into img_iv with animations auto-playing, then sizes the view once Fresco
     * reports the decoded image. The callback fits the image like showMessage does, but sets the
     * longer side to half the screen width taken from the application instance. With no image
     * info, or a zero height, the size is 198 by 198. It writes mWidth and mHeight, so the next
     * showMessage for this message takes the cached branch.
     */
    public void setControllerListener(final SimpleDraweeView img_iv, String imagePath, final ViewGroup.LayoutParams lp) {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                int halfScreen = CcooApp.getScreenWidth(CcooApp.getInstance()) / 2;
                int maxW = 198;
                int maxH = 198;
                if (imageInfo != null) {
                    int outWidth = imageInfo.getWidth();
                    int outHeight = imageInfo.getHeight();
                    try {
                        if (outWidth > outHeight) {
                            maxH = halfScreen * outHeight / outWidth;
                            maxW = halfScreen;
                        } else {
                            maxW = halfScreen * outWidth / outHeight;
                            maxH = halfScreen;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        maxW = maxH = 198;
                    }
                }
                // These writes run in Fresco's callback and change the message's cached size, not
                // only this view.
                mWidth = maxW;
                mHeight = maxH;
                lp.width = maxW;
                lp.height = maxH;
                img_iv.setLayoutParams(lp);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();

            }
        };
        // With an empty path the controller is cleared, so the view shows no earlier image.
        if (!TextUtils.isEmpty(imagePath)) {
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setControllerListener(controllerListener)
                    .setUri(Uri.parse(imagePath))
                    .build();
            img_iv.setController(draweeController);
        } else {
            img_iv.setController(null);
        }
    }

    /**
     * Only the url changes; showMessage still prefers an existing local file, while taps open the
     * new url.
     */
    public void setUrl(String url) {
        imageNewEntity.setUrl(url);
    }
}
