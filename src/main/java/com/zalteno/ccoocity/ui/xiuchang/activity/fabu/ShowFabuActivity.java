/*
 * Screen where a logged-in user collects photos or videos, a text of at most 50 characters and an
 * address, and then either posts them or passes them to ShowFabuPindaoActivity, depending on mSex.
 * Media arrive through the EventBus subscriber methods, which append entities to mData and hand
 * the list to mutiMediaUploadView. Both the post path and the hand-off path wait until every
 * entity has type 1 (see isVideoOrImageUploadOver). The large preview shows the entry at
 * curPosition and is sized from preview_view once layout has run. The EventBus registration made
 * in onCreate ends in onDestroy.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity.fabu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.XXPermissions;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.VideoSimpleView;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.mapposition.CurrentPositionActivity;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * One onClick switch serves the back button, the address label, delete_tv and the complete/fabu
 * button.
 */
public class ShowFabuActivity extends BaseFragmentActivity implements View.OnClickListener{
    private VideoSimpleView video_simple_view; //视频view
    private View btn_back;//返回按钮
    private TextView title_tv, address_tv , delete_tv;//需要显示地址,地址图表
    private MutiMediaUploadView mutiMediaUploadView;//图片，视频上传
    private EditText content_et;//内容
    private SimpleDraweeView preview_iv;//预览图
    private TextView complete_or_fabu_btn;//完成或者发布按钮
    //预览相关
    private View preview_view, zhanwei_image;
    /**
     * These stay 0 until the global layout listener in measureView runs, so any image load before
     * that pass receives 0 for both sizes.
     */
    private int mWidth, mHeight;//预览图宽高
    //加载框，回退弹窗
    private MyProgressDialog myProgressDialog;
    private DialogCommon returnDialog;
    /**
     * Ordered list of the chosen media, passed to mutiMediaUploadView through setmData.
     * curPosition indexes into it, and the post builds its parallel lists in this order.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> mData = new ArrayList<>();//显示
    /**
     * Index into mData of the entry shown in the preview. It is set to the tapped position in
     * itemClick, to 0 when the first entry arrives, and to -1 when the list empties. It starts at
     * 0, so only the bounds check in the delete case guards an empty list.
     */
    private int curPosition;
    /**
     * Set just before the post request and cleared in both response callbacks, so repeated taps
     * while a post is pending return early from fabu.
     */
    private boolean isFabuing;//是否正在上传
    /**
     * Decides in onClick whether the button posts from this screen or moves on to
     * ShowFabuPindaoActivity.
     */
    private boolean mSex;//是否是女生
    private Drawable addressDrawable;//位置图标

    /**
     * Creates the progress dialog on first use and reuses it afterwards.
     */
    private void showPB() {
        if(myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    private void dismissPB() {
        if(myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    public static void jump(Context context) {
        Intent intent = new Intent(context, ShowFabuActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the activity closes before it registers with EventBus or inflates the
        // layout, so no subscriber or view code runs on this instance.
        if (!PublicUtils.isLogin()) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_show_fabu);
        initView();
        // Runs after initView because the layout listener writes into preview_iv and
        // video_simple_view, which initView assigns.
        measureView();
    }

    private void initView() {
        findViewById(R.id.title_layout).setBackgroundResource(R.color.color_fa);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setBackgroundResource(R.drawable.ccoo_detail_back_btn);
        title_tv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
        title_tv.setText("上传照片或视频");
        title_tv.setTextColor(getResources().getColor(R.color.color_666));

        preview_iv = (SimpleDraweeView) findViewById(R.id.preview_iv);
        zhanwei_image = findViewById(R.id.zhanwei_image);
        preview_view = findViewById(R.id.preview_view);
        mutiMediaUploadView = (MutiMediaUploadView) findViewById(R.id.mutiMediaUploadView);
        content_et = (EditText) findViewById(R.id.content_et);
        address_tv = (TextView) findViewById(R.id.address_tv);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        video_simple_view = (VideoSimpleView) findViewById(R.id.video_simple_view);
        complete_or_fabu_btn = (TextView) findViewById(R.id.complete_or_fabu_btn);

        btn_back.setOnClickListener(this);
        delete_tv.setOnClickListener(this);
        complete_or_fabu_btn.setOnClickListener(this);
        // Sets up a horizontal strip of 70dp square items with an add button and a size limit of
        // 9. Drag, per-item delete and preview are off, so removal goes through delete_tv and the
        // large preview instead.
        mutiMediaUploadView.setAllowDrag(false);
        mutiMediaUploadView.setRvItemWidth(PublicUtils.dip2px(70));
        mutiMediaUploadView.setRvItemHeight(PublicUtils.dip2px(70));
        mutiMediaUploadView.horizontalStyle();
        mutiMediaUploadView.setShowDeleteView(false);
        mutiMediaUploadView.setAllowPreview(false);
        mutiMediaUploadView.setAddRID(R.drawable.shangchuan);
        mutiMediaUploadView.setIsShowFabu(true);
        mutiMediaUploadView.setMaxSizeAndSelectType(9, 0);
        mutiMediaUploadView.setItemCliclBack(new MutiMediaUploadView.ItemCliclBack() {
            @Override
            public void itemClick(int selectPosition, MutiMediaUploadView.MutiMediaEntity entity) {
                // Records the tapped index so delete_tv removes the entry being shown. For a
                // video, the cover is loaded and the player is restarted with the new source. For
                // a photo, the player is stopped and hidden.
                curPosition = selectPosition;
                if(entity.isVideo()) {
                    // 加载预览图
                    ImageLoaderTools.display(Uri.parse("file://" + entity.getVideoImagePath()), preview_iv, mWidth, mHeight);
                    video_simple_view.stop();
                    video_simple_view.setVisibility(View.VISIBLE);
                    video_simple_view.setData(entity.getPath(), entity.getVideoImagePath());
                } else {
                    preview_iv.setVisibility(View.VISIBLE);
                    video_simple_view.stop();
                    video_simple_view.setVisibility(View.GONE);
                    ImageLoaderTools.display(Uri.parse("file://" + entity.getPath()), preview_iv, mWidth, mHeight);
                }
                // Redraws the strip after the selection changes.
                mutiMediaUploadView.refreshUIByData();
            }

            @Override
            public void deleteClick() {

            }
        });

        // setCompoundDrawables draws nothing unless bounds are set, so the icon is given an
        // explicit 12dp square before it is attached.
        addressDrawable = getResources().getDrawable(R.drawable.ccoo_icon_loaction2);
        int smalldimen12 = PublicUtils.dip2px(12);
        addressDrawable.setBounds(0, 0, smalldimen12, smalldimen12);
        address_tv.setCompoundDrawables(addressDrawable, null, null, null);
        // Shows the app-wide address. onResume refreshes it after CurrentPositionActivity returns.
        address_tv.setText(CcooApp.address);
        address_tv.setOnClickListener(this);

        // The user's sex value selects both the placeholder artwork and the button label. mSex
        // records the same choice for onClick.
        if (PublicUtils.getUserInfo().getSex().equals("女")) {
            mSex = true;
            zhanwei_image.setBackgroundResource(R.drawable.cover_guide_upload1);
            complete_or_fabu_btn.setText("发布");
        } else {
            mSex = false;
            zhanwei_image.setBackgroundResource(R.drawable.cover_guide_upload2);
            complete_or_fabu_btn.setText("下一步");
        }
    }

    /**
     * 计算预览图的宽高
     */
    private void measureView() {
        // Copies preview_view's measured size to both preview_iv and the player, so images and
        // video fill the same box. On API 16 and later the listener removes itself after its first
        // call. On older versions it stays attached and runs again on each layout pass.
        preview_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidth = preview_view.getWidth();
                mHeight = preview_view.getHeight();
                preview_iv.getLayoutParams().width = mWidth;
                preview_iv.getLayoutParams().height = mHeight;

                video_simple_view.getLayoutParams().width = mWidth;
                video_simple_view.getLayoutParams().height = mHeight;
                // Passes the measured box to the player as well as setting its layout params.
                video_simple_view.initViewSize(mWidth, mHeight);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    preview_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, which picks up an address chosen in
        // CurrentPositionActivity. An empty address leaves the current text in place. address_tv
        // is still null if onCreate returned before initView.
        if (!TextUtils.isEmpty(CcooApp.address)) {
            if (address_tv != null)
                address_tv.setText(CcooApp.address);
        }

    }

    /**
     * The confirm dialog is built once and reused. "ok" dismisses it and closes the screen;
     * "cancel" only dismisses it.
     */
    private void showReturnDialog() {
        if (returnDialog == null) {
            returnDialog = new DialogCommon(activity, "", "发布未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            returnDialog.setLeftBold();
        }
        returnDialog.show();
    }

    private void dismissReturnDialog() {
        if (returnDialog != null) {
            returnDialog.dismiss();
        }
    }

    private void returnBack() {
        // Leaves at once only when the text is blank after trimming (spaces alone count as blank)
        // and no media has been added. Otherwise it asks for confirmation.
        if (TextUtils.isEmpty(content_et.getText().toString().trim()) && mData.size() <= 0) {
            finish();
        } else {
            showReturnDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here returns true, so the default finish does not run and unsaved
        // input goes through returnBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 监控/拦截/屏蔽返回键
            returnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开启位置权限弹窗
     */
    private void locationPermission() {
        // Permission type 2 is passed to the pop-up helper. On grant it opens
        // CurrentPositionActivity. Denial and never-ask both show the settings tip, and onError
        // does nothing.
        PermissionPopCheckUtil.getInstance().withActivity(this)
                .withPermissionType(2)
                .withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        Intent intent = new Intent(activity, CurrentPositionActivity.class);
                        startActivity(intent);
                    }
                    @Override
                    public void onDeAgreed(List<String> permissionsList) {
                        showTip(permissionsList);
                    }

                    @Override
                    public void onNeverAsk(List<String> permissionsList) {
                        showTip(permissionsList);
                    }

                    @Override
                    public void onError() {

                    }
                })
                .questPermission();
    }

    private void showTip(List<String> permissions) {
        // The tip dialog cannot be cancelled with back. "ok" opens the system permission page for
        // the denied list through XXPermissions.
        DialogCommon common = new DialogCommon(activity, "",
                getString(R.string.permission_location), "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(ShowFabuActivity.this, permissions);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        common.setCancelable(false);
        common.setRightBold();
        common.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                returnBack();
                break;
            case R.id.address_tv:
                locationPermission();
                break;
            case R.id.complete_or_fabu_btn:
                if (mSex) {
                    fabu();
                } else {//跳转发布频道页
                    String content = content_et.getText().toString().trim();
                    // length counts UTF-16 units of the trimmed text, so 51 characters are
                    // refused. fabu applies the same limit.
                    if (content.length() > 50) {
                        CustomToast.showToast(activity, "内容过多，最多允许50字符~");
                        return;
                    }
                    // Blocks the hand-off while any entry has not reached type 1, so the next
                    // screen never receives a half-uploaded list.
                    if (!isVideoOrImageUploadOver()) {
                        CustomToast.showToast(activity, "正在上传中，请稍后~");
                        return;
                    }
                    ShowFabuPindaoActivity.jump(activity, mData, content);
                }
                break;
            case R.id.delete_tv:
                // The bounds check covers curPosition == -1 and an empty list. For example, with
                // three entries and curPosition 1, the middle one is removed, the preview switches
                // to index 0, and curPosition becomes 0.
                if (curPosition >= 0 && curPosition < mData.size()) {
                    if (mData.get(curPosition).isVideo()) {
                        video_simple_view.stop();
                        video_simple_view.setVisibility(View.GONE);
                    }
                    mData.remove(curPosition);
                    if (mData.size() == 0) {
                        preview_iv.setVisibility(View.GONE);
                        delete_tv.setVisibility(View.GONE);
                        zhanwei_image.setVisibility(View.VISIBLE);
                        curPosition = -1;
                    } else {
                        // 移除成功
                        preview_iv.setVisibility(View.VISIBLE);
                        // After a removal the preview falls back to the first entry. For a video,
                        // only its cover image is loaded into preview_iv.
                        if (mData.get(0).isVideo()) {
                            ImageLoaderTools.display(Uri.parse("file://" + mData.get(0).getVideoImagePath()), preview_iv, mWidth, mHeight);
                        } else {
                            ImageLoaderTools.display(Uri.parse("file://" + mData.get(0).getPath()), preview_iv, mWidth, mHeight);
                        }
                        curPosition = 0;
                    }
                    // Moves the strip's highlighted position to match the reset preview.
                    mutiMediaUploadView.setShowIngPosition(0);
                    mutiMediaUploadView.refreshUIByData();
                }
                break;
        }
    }

    /**
     * Drops a single leading "|", so "|a|b" becomes "a|b". Strings without a leading bar are
     * returned unchanged.
     */
    private String replaceSplit(String s) {
        if (s.startsWith("|")) {
            return s.replaceFirst("\\|", "");
        } else {
            return s;
        }
    }

    /**
     * Guards run in order: no network or a post already pending, an empty list, unfinished
     * uploads, then text over 50 characters. Each guard returns without a request.
     */
    private void fabu() {
        if (!PublicUtils.isCanConnect(activity) || isFabuing) {
            return;
        }
        if (mData.size() <= 0) {
            CustomToast.showToast(activity, "请选择一张照片");
            return;
        }
        if (!isVideoOrImageUploadOver()) {
            CustomToast.showToast(activity, "正在上传中，请稍后~");
            return;
        }
        String content = content_et.getText().toString().trim();
        if (content.length() > 50) {
            CustomToast.showToast(activity, "内容过多，最多允许50字符~");
            return;
        }
        // The progress dialog is shown before isFabuing is set, and the flag is then raised before
        // the request is built.
        showPB();
        if (isFabuing) {
            return;
        }
        isFabuing = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", PublicUtils.getUserName());
            jsonObject.put("userid", PublicUtils.getUserIDInt());
            jsonObject.put("siteid", PublicUtils.getCityId());
            StringBuffer photo = new StringBuffer();
            StringBuffer videoPic = new StringBuffer();
            StringBuffer videoUrl = new StringBuffer();
            StringBuffer videoSize = new StringBuffer();
            StringBuffer videoScale = new StringBuffer();
            StringBuffer videoTime = new StringBuffer();
            // Videos fill five parallel "|"-separated lists in the same order, while photos go
            // into one comma list. The scale values contain a comma themselves ("w,h"), so the
            // video lists use the bar. For example, two videos and a photo give VideoUrl "v1|v2"
            // and photo "p1".
            for (MutiMediaUploadView.MutiMediaEntity entity : mData) {
                if (entity.isVideo()) {
                    videoPic.append("|").append(entity.getVideoImageUrl());
                    videoUrl.append("|").append(entity.getUrl());
                    videoSize.append("|").append(entity.getVideoSize());
                    videoScale.append("|").append(entity.getVideoScale());
                    videoTime.append("|").append(entity.getVideoTime());
                } else {
                    photo.append(",").append(entity.getUrl());
                }
            }
            // Removes the leading comma left by the loop, so ",p1,p2" is sent as "p1,p2".
            jsonObject.put("photo", photo.toString().startsWith(",") ? photo.toString().replaceFirst(",", "") : photo.toString());
            jsonObject.put("VideoPic", replaceSplit(videoPic.toString()));
            jsonObject.put("VideoUrl", replaceSplit(videoUrl.toString()));
            jsonObject.put("VideoSize", replaceSplit(videoSize.toString()));
            jsonObject.put("VideoScale", replaceSplit(videoScale.toString()));
            jsonObject.put("VideoTime", replaceSplit(videoTime.toString()));
            jsonObject.put("description", content);
            // The address and "lat,lon" are sent only when isShowAddress accepts the current
            // address. Otherwise an empty name and "0,0" are sent.
            if (PublicUtils.isShowAddress(CcooApp.address)) {
                jsonObject.put("mapname", CcooApp.address);
                jsonObject.put("mappoint", CcooApp.lat + "," + CcooApp.lon);
            } else {
                jsonObject.put("mapname", "");
                jsonObject.put("mappoint", "0,0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParamsTool.Post(Parameter.createnewsParam("PHSocket_SetCover_UserAndInfo", jsonObject), new PostHandler() {
            @Override
            public void onSuccess(final String json) {
                super.onSuccess(json);
                // The progress dialog closes before parsing, so it also closes when parsing fails.
                dismissPB();
                try {
                    JSONObject object = new JSONObject(json);
                    // ServerInfo arrives as a JSON string and is parsed a second time, while
                    // MessageList is read as an object. objID is read only for 1000, so an error
                    // reply without it still reaches the switch.
                    JSONObject messageInfo = object.getJSONObject("MessageList");
                    int code = messageInfo.optInt("code", 0);
                    String msg = messageInfo.optString("message");
                    // Code 1000 opens ShowDetailActivity with the new objID and isAdd 1, then
                    // closes this screen. Code 1002 shows the message and closes the screen only
                    // when the message is non-empty. Any other code shows the message and keeps
                    // the screen open for another try.
                    switch (code) {
                        case 1000:
                            String objID = new JSONObject(object.getString("ServerInfo")).getString("objID");
                            utils.getConnectState(json, "发布成功");
                            Intent intent = new Intent(activity, ShowDetailActivity.class);
                            intent.putExtra("id", objID);
                            intent.putExtra("isAdd", 1);
                            Constants.dealFabuIntent(intent);
                            startActivity(intent);
                            finish();
                            break;
                        case 1002:
                            if (!TextUtils.isEmpty(msg)) {
                                CustomToast.showToast(activity, msg);
                                finish();
                            }
                            break;
                        default:
                            if (!TextUtils.isEmpty(msg)) {
                                CustomToast.showToast(activity, msg);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing MessageList, ends in a generic error
                    // toast.
                    CustomToast.showToastError2(activity);
                }
                // Cleared after every outcome of the switch and the catch, so the user can post
                // again.
                isFabuing = false;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissPB();
                // A transport failure shows the connection error and also clears the flag,
                // allowing a retry.
                PublicUtils.showConnectFail(activity, error);
                isFabuing = false;
            }
        }, activity);
    }

    /**
     * 上传完毕
     */
    private boolean isVideoOrImageUploadOver() {
        // Type 1 is treated as a finished upload. Entries added in this screen start at type 0. An
        // empty mData returns true, so fabu rejects the empty case before calling this.
        for (MutiMediaUploadView.MutiMediaEntity entity : mData) {
            if (entity.getType() != 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further events from reaching views that are being torn down.
        // The open dialogs are then dismissed so their windows do not outlive the activity.
        EventBus.getDefault().unregister(this);
        dismissPB();
        dismissReturnDialog();
        super.onDestroy();
    }

    /**
     * 接受图片信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> mutiMediaEntities) {
        if (mutiMediaEntities != null && mutiMediaEntities.size() > 0) {
            if (mData.size() == 0) {
                curPosition = 0;
                if(mutiMediaEntities.get(0).isVideo()){
                    preview_iv.setVisibility(View.GONE);
                    video_simple_view.setVisibility(View.VISIBLE);
                    video_simple_view.setData(mutiMediaEntities.get(0).getPath(),mutiMediaEntities.get(0).getVideoImagePath());
                }else{
                    preview_iv.setVisibility(View.VISIBLE);//打开显示图片预览
                    ImageLoaderTools.display(Uri.parse("file://" + mutiMediaEntities.get(0).getPath()), preview_iv, mWidth, mHeight);//显示预览图
                }
                zhanwei_image.setVisibility(View.GONE);
                delete_tv.setVisibility(View.VISIBLE);
            }
            mData.addAll(mutiMediaEntities);
            mutiMediaUploadView.setmData(mData);
        }
    }

    /**
     * 接受视频信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean bean) {
        // A video is accepted only when both the video path and the cover path are non-empty and
        // the video file exists. The new entity starts at type 0 with progress 0.
        if (bean != null && !TextUtils.isEmpty(bean.getVideoPath()) && !TextUtils.isEmpty(bean.getVideoImagePath())) {
            File file = new File(bean.getVideoPath());
            if(!file.exists()){
                return;
            }
            MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = new MutiMediaUploadView.MutiMediaEntity();
            mutiMediaEntity.setPath(bean.getVideoPath());
            mutiMediaEntity.setVideoImagePath(bean.getVideoImagePath());
            mutiMediaEntity.setVideo(true);
            mutiMediaEntity.setType(0);
            mutiMediaEntity.setProgress(0);

            mutiMediaEntity.setVideoSize(bean.getSize());
            // Stores the size as "width,height", for example 720 and 1280 give "720,1280". This
            // comma is why the post uses "|" between videos.
            mutiMediaEntity.setVideoScale(bean.getImageWidth() + "," + bean.getImageHeight());
            mutiMediaEntity.setVideoTime(bean.getDuration());
            // Only the first entry takes over the preview. The player is shown for it and
            // preview_iv is hidden.
            if (mData.size() == 0) {
                curPosition = 0;
                zhanwei_image.setVisibility(View.GONE);
                preview_iv.setVisibility(View.GONE);
                delete_tv.setVisibility(View.VISIBLE);
                video_simple_view.setVisibility(View.VISIBLE);
                video_simple_view.setData(mutiMediaEntity.getPath(), mutiMediaEntity.getVideoImagePath());
            }
            mData.add(mutiMediaEntity);
            mutiMediaUploadView.setmData(mData);
        }
    }

    /**
     * 图片处理完毕
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity imageEditPostEntity) {
        // Acts only while the strip is the current view and the reported position lies within
        // mData. Out-of-range positions are ignored.
        if (mutiMediaUploadView.isCurView() && imageEditPostEntity != null) {
            if (mData.size() <= imageEditPostEntity.getPreviewPos() || imageEditPostEntity.getPreviewPos() < 0) {
                return;
            }
            MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = mData.get(imageEditPostEntity.getPreviewPos());
            // Comparing the uploaded URL confirms the entry at that index is still the one that
            // was edited. If the list changed in the meantime, the URLs differ and the event is
            // dropped. A match resets the entry to the edited file, clears its URL and type, and
            // uploads it again.
            if (mutiMediaEntity.getUrl().equals(imageEditPostEntity.getPreviewUrl())) {
                mutiMediaEntity.setPath(imageEditPostEntity.getAfterPath());//返回路径
                mutiMediaEntity.setProgress(0);
                mutiMediaEntity.setUrl("");
                mutiMediaEntity.setType(0);
                mutiMediaUploadView.reUploadAfterImgEdit(imageEditPostEntity.getPreviewPos());
            }
        }
    }

    /**
     * 接受拍摄图片或拍摄视频（发布）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {
        // Handles a capture from VideoTakeActivity. A video whose file is missing is dropped.
        if (entity != null) {
            if (entity.isVideo()) {
                File file = new File(entity.getVideoPath());
                if (!file.exists()) {
                    return;
                }
                MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = new MutiMediaUploadView.MutiMediaEntity();
                mutiMediaEntity.setPath(entity.getVideoPath());
                mutiMediaEntity.setVideoImagePath(entity.getImagePath());
                mutiMediaEntity.setVideo(true);
                mutiMediaEntity.setType(0);
                mutiMediaEntity.setProgress(0);
                // The size comes from the file length in bytes. Scale and duration are sent as
                // "0,0" and "0" because the capture entity does not supply them.
                mutiMediaEntity.setVideoSize(file.length() + "");
                mutiMediaEntity.setVideoScale("0,0");
                mutiMediaEntity.setVideoTime("0");
                if (mData.size() == 0) {
                    curPosition = 0;
                    zhanwei_image.setVisibility(View.GONE);
                    preview_iv.setVisibility(View.GONE);
                    delete_tv.setVisibility(View.VISIBLE);
                    video_simple_view.setVisibility(View.VISIBLE);
                    video_simple_view.setData(mutiMediaEntity.getPath(), mutiMediaEntity.getVideoImagePath());
                }
                mData.add(mutiMediaEntity);
                mutiMediaUploadView.setmData(mData);
            } else {
                // A captured photo gets only its path and the initial type and progress; no video
                // fields are set.
                MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = new MutiMediaUploadView.MutiMediaEntity();
                mutiMediaEntity.setVideo(false);
                mutiMediaEntity.setPath(entity.getImagePath());
                mutiMediaEntity.setType(0);
                mutiMediaEntity.setProgress(0);
                if (mData.size() == 0) {
                    curPosition = 0;
                    preview_iv.setVisibility(View.VISIBLE);//打开显示图片预览
                    ImageLoaderTools.display(Uri.parse("file://" + mutiMediaEntity.getPath()), preview_iv, mWidth, mHeight);//显示预览图
                    zhanwei_image.setVisibility(View.GONE);
                    delete_tv.setVisibility(View.VISIBLE);
                }
                mData.add(mutiMediaEntity);
                mutiMediaUploadView.setmData(mData);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground. The null check covers an
        // instance that finished before initView.
        if(video_simple_view != null)
            video_simple_view.stop();
    }

}
