/*
 * Shows an article as a card, draws that card into one bitmap, and saves it or sends it as an
 * image share. onCreate reads the extras, builds the views in code and requests
 * PHSocket_GetShareConInfo; conHandler then fills the card through setDetailContent or closes the
 * screen. Each button draws detailPart with loadBitmapFromView, and the share buttons first record
 * their choice in platForm. WeChat results arrive through WXListener and QQ results through
 * umShareListener, both as message 110 to handler. handler posts a ShareEvent and, after a
 * successful share, reports PHSocket_SetUserActionDispose before finishing; a failure or cancel
 * closes the screen too.
 */
package com.zalteno.ccoocity.ui.common.conshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.event.ShareEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.pcon.SaveTools;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 图文分享：把文章（标题、作者、首图、正文、二维码）排成一张长图，保存或分享到微信、朋友圈、QQ、QQ空间。
 * extras "actionID"、"articleID"、"shareTitle"；文章内容由 PHSocket_GetShareConInfo 取回（ShareConInfoRequest）。
 */
public class ShareArticleConActivity extends AppCompatActivity {

    /**
     * The article link is URL-encoded and appended to this address, and the image that comes back
     * is shown as the QR code.
     */
    private static final String CODE_URL = "http://qrcode.example/qrimg.ashx?scale=200&codeStr=";

    /**
     * Both are 0 when the extra is missing; both requests send them as actionID and vID.
     */
    private int mActionID, mArticleID;
    /**
     * filename is set once per opening, to the second, so a second save in the same opening finds
     * the file and stops.
     */
    private String shareTitle, filename;
    /**
     * Stays 0 when only saving. handler reads it for the ShareEvent, and onActivityResult reads it
     * to pick the QQ route.
     */
    private int platForm = 0;   //1微信，2朋友圈，3QQ，4QQ空间
    private IWXAPI iwxapi;
    private PublicUtils utils;

    /**
     * detailPart is exactly what becomes the image; sharePart is the whole panel and is hidden
     * once a share succeeds.
     */
    private LinearLayout detailPart;
    private TextView titleText, authorText, bodyText, appNameText;
    private ImageView firstImage, codeImage;
    private View sharePart;
    /**
     * Visible from the start and drawn over everything, until the article loads or while a share
     * result is reported; its empty click listener keeps taps from reaching the root.
     */
    private FrameLayout progressPart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built before the extras check because the handlers and setDetailContent
        // write into them.
        initView();
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        mActionID = getIntent().getIntExtra("actionID", 0);
        mArticleID = getIntent().getIntExtra("articleID", 0);
        shareTitle = getIntent().getStringExtra("shareTitle");
        // The name follows the pattern Share_article_yyyy-MM-dd_HHmmss.jpg, using the local time
        // at opening.
        filename = "Share_article_"
                + new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date()) + ".jpg";
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // WXListener turns each setShare(type) into message 110 for handler.
        PublicUtils.setweixinshare(new WXListener(), 2);
        utils = new PublicUtils(this);
        // The title from the extras shows until the server sends a non-empty one.
        titleText.setText(shareTitle);
        HttpParamsTool.Post(creatParamsCon(), conHandler, this);
    }

    private void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        // A tap on the dimmed area outside the panel closes the screen.
        root.setOnClickListener(v -> finish());

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        panelParams.setMargins(dp(20), dp(30), dp(20), 0);
        root.addView(panel, panelParams);
        sharePart = panel;

        ScrollView scrollView = new ScrollView(this);
        panel.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        detailPart = new LinearLayout(this);
        detailPart.setOrientation(LinearLayout.VERTICAL);
        detailPart.setBackgroundColor(Color.WHITE);
        detailPart.setPadding(dp(15), dp(15), dp(15), dp(15));
        // An empty listener consumes taps on the card, so they don't fall through to the root and
        // close the screen.
        detailPart.setOnClickListener(v -> {
        });
        scrollView.addView(detailPart, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        titleText = text(20, "#333333");
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        detailPart.addView(titleText);
        authorText = text(13, "#999999");
        detailPart.addView(authorText);
        firstImage = new ImageView(this);
        firstImage.setAdjustViewBounds(true);
        firstImage.setVisibility(View.GONE);
        detailPart.addView(firstImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyText = text(15, "#333333");
        bodyText.setLineSpacing(dp(4), 1f);
        detailPart.addView(bodyText);

        LinearLayout codePart = new LinearLayout(this);
        codePart.setGravity(Gravity.CENTER_VERTICAL);
        codePart.setPadding(0, dp(15), 0, 0);
        ImageView logo = new ImageView(this);
        // The logo, the app name and the QR code sit inside detailPart, so they appear in the
        // saved or shared image.
        logo.setImageResource(R.drawable.ic_launcher);
        codePart.addView(logo, new LinearLayout.LayoutParams(dp(40), dp(40)));
        appNameText = text(14, "#333333");
        appNameText.setText(PublicUtils.getCityName() + "APP\n长按识别二维码，阅读全文");
        appNameText.setPadding(dp(10), 0, dp(10), 0);
        codePart.addView(appNameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        codeImage = new ImageView(this);
        codePart.addView(codeImage, new LinearLayout.LayoutParams(dp(70), dp(70)));
        detailPart.addView(codePart);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setBackgroundColor(Color.WHITE);
        // Consumes taps on the button bar for the same reason as the card.
        buttons.setOnClickListener(v -> {
        });
        buttons.addView(button("保存图片", v -> save()), buttonParams());
        buttons.addView(button("微信好友", v -> shareWX(1)), buttonParams());
        buttons.addView(button("朋友圈", v -> shareWX(2)), buttonParams());
        buttons.addView(button("QQ", v -> shareUM(3, SHARE_MEDIA.QQ)), buttonParams());
        buttons.addView(button("QQ空间", v -> shareUM(4, SHARE_MEDIA.QZONE)), buttonParams());
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        progressPart = new FrameLayout(this);
        progressPart.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressPart.setOnClickListener(v -> {
        });
        root.addView(progressPart, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    /**
     * Sizes are set in dip units, so these texts don't follow the system font scale.
     */
    private TextView text(int sp, String color) {
        TextView tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setPadding(0, dp(5), 0, dp(5));
        return tv;
    }

    private TextView button(String name, View.OnClickListener listener) {
        TextView tv = text(14, "#333333");
        tv.setGravity(Gravity.CENTER);
        tv.setText(name);
        tv.setOnClickListener(listener);
        return tv;
    }

    private LinearLayout.LayoutParams buttonParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A JSONException is only printed here, and the request then goes out without the keys that
     * were not yet put.
     */
    private String creatParamsCon() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("actionID", mActionID);
            object.put("vID", mArticleID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetShareConInfo", object);
    }

    private final PostHandler conHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // Loading is over either way; the overlay comes back only while a share result is
            // reported.
            progressPart.setVisibility(View.GONE);
            ShareConInfo info = null;
            // A failed status, a parse error and a missing or empty ServerInfo all end the same
            // way; only the first ServerInfo item is used.
            try {
                if (CommonResult.parserStatus(content).success()) {
                    ShareConInfoRequest request = new Gson().fromJson(content, ShareConInfoRequest.class);
                    if (request != null && request.ServerInfo != null && request.ServerInfo.size() > 0) {
                        info = request.ServerInfo.get(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info == null) {
                CustomToast.showToast(ShareArticleConActivity.this, "数据加载失败~");
                finish();
                return;
            }
            setDetailContent(info);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            CustomToast.showToast(ShareArticleConActivity.this, "数据加载失败~");
            finish();
        }
    };

    private void setDetailContent(ShareConInfo info) {
        if (!TextUtils.isEmpty(info.getTitle())) {
            titleText.setText(info.getTitle());
        }
        // Example: author "Writer" and time "10:00" give "Writer  10:00" with two spaces; if
        // either part is empty, only the other shows.
        String author = (TextUtils.isEmpty(info.getAuthor()) ? "" : info.getAuthor() + "  ")
                + (TextUtils.isEmpty(info.getShowTime()) ? "" : info.getShowTime());
        authorText.setText(author);
        // Falls back to the video picture; with neither, the image stays hidden.
        String pic = !TextUtils.isEmpty(info.getFirstImage()) ? info.getFirstImage() : info.getVideoPic();
        if (!TextUtils.isEmpty(pic)) {
            firstImage.setVisibility(View.VISIBLE);
            ImageLoad.loadNormalImage(firstImage, pic);
        }
        if (!TextUtils.isEmpty(info.getBody())) {
            // The 70dp taken from the screen width are the panel margins (20 + 20) plus
            // detailPart's padding (15 + 15), so inline pictures fit the width of the text.
            bodyText.setText(Html.fromHtml(info.getBody(), new JImageGetter(this, bodyText,
                    new JImageGetter.GetterCallBack() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    }, getResources().getDisplayMetrics().widthPixels - dp(70)), null));
        }
        // The QR code uses getUrl, or getOpenUrl when that is empty.
        String codeStr = !TextUtils.isEmpty(info.getUrl()) ? info.getUrl() : info.getOpenUrl();
        ImageLoad.loadNormalImage(codeImage, CODE_URL + Uri.encode(codeStr));
    }

    private void save() {
        // Asks for permission type 1 through PermissionPopCheckUtil; a denial and a never-ask
        // answer both only show the failure toast.
        PermissionPopCheckUtil.getInstance().withActivity(this).withPermissionType(1).withListener(new PermissionListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onAgreed() {
                final File file = new File(ShareHuaTiConActivity.getFilePath() + "/" + filename);
                // Stops before any drawing if this opening has already saved its file.
                if (file.exists()) {
                    Toast.makeText(ShareArticleConActivity.this, "图片已经存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap sourceBmp = loadBitmapFromView(detailPart);
                // Above Android 9, SaveTools does the write; the older path writes the file
                // itself.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    SaveTools.get().saveImageToGalleryFor11(ShareArticleConActivity.this, "article", sourceBmp, filename);
                } else {
                    // A null result means success. Either way a media-scan broadcast follows, so
                    // the gallery lists the file.
                    ShareHuaTiConActivity.saveBitmap(sourceBmp, file.getAbsolutePath(), result -> {
                        Toast.makeText(ShareArticleConActivity.this, result != null ? "保存图片失败" : "保存图片成功",
                                Toast.LENGTH_SHORT).show();
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(file));
                        sendBroadcast(scanIntent);
                    });
                }
            }

            @Override
            public void onDeAgreed(List<String> deniedPermission) {
                Toast.makeText(ShareArticleConActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNeverAsk(List<String> neverPermissionList) {
                Toast.makeText(ShareArticleConActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
            }
        }).questPermission();
    }

    /**
     * @param type 1 微信好友，2 朋友圈
     */
    private void shareWX(int type) {
        platForm = type;
        // The overlay stays up until the WeChat result reaches handler through WXListener.
        progressPart.setVisibility(View.VISIBLE);
        Bitmap bm = loadBitmapFromView(detailPart);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = new WXImageObject(bm);
        // Both the image object and the thumbnail are built before bm.recycle() frees the pixels
        // on the next line.
        msg.thumbData = ShareHuaTiConActivity.bmpToByteArray(bm, true);
        bm.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each request's transaction id distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Type 1 goes to a chat; any other type goes to the timeline.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    private void shareUM(int type, SHARE_MEDIA media) {
        platForm = type;
        Bitmap bm = loadBitmapFromView(detailPart);
        UMImage imgObj = new UMImage(this, bm);
        // The thumbnail is a 100x100 scaled copy, so a long card is squeezed to fit rather than
        // cropped.
        imgObj.setThumb(new UMImage(this, Bitmap.createScaledBitmap(bm, 100, 100, true)));
        imgObj.compressStyle = UMImage.CompressStyle.SCALE;
        // Unlike shareWX, this shows no overlay; the result comes back through umShareListener.
        new ShareAction(this).setPlatform(media).setCallback(umShareListener).withMedia(imgObj).share();
    }

    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Codes: 1 done, 0 failed, 2 cancelled, the same values handler expects from
            // WXListener.
            handler.sendMessage(handler.obtainMessage(110, 1));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            handler.sendMessage(handler.obtainMessage(110, 0));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            handler.sendMessage(handler.obtainMessage(110, 2));
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    public class WXListener implements ISetShare {
        @Override
        public void setShare(int type) {
            handler.sendMessage(handler.obtainMessage(110, type));
        }
    }

    /**
     * Share results (0 failed, 1 done, 2 cancelled): a done share is reported to the server
     * (PHSocket_SetUserActionDispose) before the screen closes.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other messages, and payloads that are not Integer, are ignored.
            if (msg.what != 110 || !(msg.obj instanceof Integer)) {
                return;
            }
            int shareType = (Integer) msg.obj;
            // Posted for every result and carries which button was used.
            EventBus.getDefault().post(new ShareEvent(platForm, shareType));
            if (shareType == 1) {
                // The panel hides and the overlay shows while the success is reported to the
                // server.
                sharePart.setVisibility(View.GONE);
                progressPart.setVisibility(View.VISIBLE);
                HttpParamsTool.Post(creatParamsAction(), actionHandler, ShareArticleConActivity.this);
            } else {
                // 0 shows 分享失败; any other value apart from 1 shows 分享取消.
                CustomToast.showToast(ShareArticleConActivity.this, shareType == 0 ? "分享失败~" : "分享取消~");
                finish();
            }
        }
    };

    private String creatParamsAction() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userID", PublicUtils.getUserID());
            object.put("actionID", mActionID);
            object.put("vID", mArticleID);
            // toUserID is always sent as 0.
            object.put("toUserID", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserActionDispose", object);
    }

    private final PostHandler actionHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // setMessageShow gets the server reply and a default text; the screen closes after
            // success and after failure.
            utils.setMessageShow(content, "分享成功~");
            finish();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            CustomToast.showToast(ShareArticleConActivity.this, "分享失败~");
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only QQ and QQ Zone shares go through UMShareAPI, which needs this result passed on to
        // deliver its callback.
        if (platForm == 3 || platForm == 4) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private static Bitmap loadBitmapFromView(View v) {
        // Uses the card's full laid-out size, including any part scrolled out of view. RGB_565
        // takes 2 bytes per pixel, so a 1080x4000 card needs 8,640,000 bytes. Before layout, the
        // width or height is 0 and createBitmap throws IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        v.draw(new Canvas(b));
        return b;
    }
}
