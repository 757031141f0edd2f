/*
 * Builds a shareable image card for a topic and saves it to the gallery or sends it to WeChat
 * chat, WeChat Moments, QQ or Qzone. onCreate binds the views, then checkIntent reads the topic
 * fields and participant JSON from the intent extras and fills the card. The card's QR image comes
 * from a remote service, for either the topic link or the app link. Each save or share renders the
 * card view into a bitmap, and share results from every channel reach one Handler as message 110
 * with code 0 for failure, 1 for success and 2 for cancel. On success a user-action report is
 * posted to the server before the screen closes, while failure or cancel notifies
 * BaseWebActivity's handler and EventBus and closes at once.
 */
package com.zalteno.ccoocity.ui.common.conshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseWebActivity;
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
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiDakaInfo;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享话题操作
 */
public class ShareHuaTiConActivity extends AppCompatActivity {

    private LinearLayout ll_huati_share_detail;
    private LinearLayout ll_huati_detail_part;
    private TextView tv_share_huati_title;
    private TextView tv_share_huati_users;
    private ImageView iv_share_huati_banner;
    private TextView tv_share_huati_desc;
    private LinearLayout ll_hidden_huati_part;
    private ImageView iv_app_huati_logo;
    private TextView tv_app_huati_set_name;
    private ImageView iv_huati_code_detail;
    private TextView tv_huati_detail_hidden;
    private TextView tv_huati_detail_code_type;
    private SeekBar sb_huati_detail_height;
    private LinearLayout ll_huati_share_save;
    private LinearLayout ll_huati_share_friend;
    private LinearLayout ll_huati_share_wx;
    private LinearLayout ll_huati_share_qq;
    private LinearLayout ll_huati_share_zone;
    private RelativeLayout rl_huati_share_part;
    private FrameLayout fl_huati_progress_part;

    private PublicUtils utils;

    private int platForm = 0;   //1微信，2朋友圈，3QQ，4QQ空间
    private boolean isHidden = false;   //是否隐藏部分内容
    private boolean isOpenApp = false;   //二维码是否打开APP
    /**
     * Base address of the QR image service; the link to show is appended directly after codeStr=
     * to form the image address.
     */
    private String codeUrl = "http://qrcode.example/qrimg.ashx?scale=200&codeStr=";
    /**
     * huaTiUrl feeds the default QR code, and appDownUrl replaces it while isOpenApp is true.
     */
    private String huaTiUrl, appDownUrl;
    /**
     * Natural size of the description view, captured once after its first layout and used as the
     * full-height base for the hide slider; both stay 0 until that layout pass has run.
     */
    private int detailHeight, detailWidth;

    private String huatiTitle, huatiUserNum, huatiImageUrl, huatiDesc, filename;
    private boolean weixin = false;
    private boolean qqmo = false;
    private IWXAPI iwxapi;
    private Tencent mTencent;
    private WXListener wxListener;
    /**
     * Upper bound of the hide slider, reset in setDetailContent to 80, 85 or 95 from the
     * description length; the initial 85 applies only until then.
     */
    private int maxProgress = 85;

    private LinearLayout ll_share_huati_canyu, ll_share_user_detals;
    private Boolean isHongBaoOpen = false;
    /**
     * Participants parsed from the HUATI_USER extra, each shown on the card as an avatar and a
     * short nickname.
     */
    private List<TiebaHuatiDakaInfo> dakaList = new ArrayList<TiebaHuatiDakaInfo>();
    /**
     * Sent to the server as vID and actionID in the success report built by creatParamsPeizhi.
     */
    private int mArticleID, mActionID;
    private LinearLayout ll_share_huati_shadow;
    private TextView tvShareDescHuaTi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_huati_share);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Views must be bound before checkIntent runs, because it ends in initData, which writes
        // to them.
        initView();
        checkIntent();
    }

    private void checkIntent() {
        // Without extras there is nothing to show, so the screen closes before any SDK or view
        // setup.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        // The name has one-second resolution and is fixed for this screen, so a repeated save from
        // the same screen can find the file already present and stop with a toast.
        filename = "Share_huati_"
                + new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date()) + ".jpg";
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxListener = new WXListener();
        // The WXListener is registered with PublicUtils along with the value 2; its setShare posts
        // into the same handler that the Umeng callback uses.
        PublicUtils.setweixinshare(wxListener, 2);
        utils = new PublicUtils(ShareHuaTiConActivity.this);
        huatiTitle = getIntent().getExtras().getString("HUATI_TITLE");
        huatiUserNum = getIntent().getExtras().getString("HUATI_CANYU");
        huatiImageUrl = getIntent().getExtras().getString("HUATI_IMAGE");
        huatiDesc = getIntent().getExtras().getString("HUATI_CONTENT");
        String daka = getIntent().getExtras().getString("HUATI_USER");
        // getBoolean yields false when the key is absent, which selects the shorter caption in
        // setDetailContent.
        isHongBaoOpen = getIntent().getExtras().getBoolean("HUATI_HONGBAO");
        huaTiUrl = getIntent().getExtras().getString("HUATI_URL");
        appDownUrl = getIntent().getExtras().getString("HUATI_OPENURL");
        // A missing IDS or TYPE extra reads as 0.
        mArticleID = getIntent().getExtras().getInt("IDS");
        mActionID = getIntent().getExtras().getInt("TYPE");
        // HUATI_USER is read as a JSON array of objects, each carrying IUserID, UserName, UserFace
        // and Nick as strings.
        if (!TextUtils.isEmpty(daka)) {
            try {
                JSONArray dakaArray = new JSONArray(daka);
                for (int i = 0; i < dakaArray.length(); i++) {
                    JSONObject userObject = dakaArray.getJSONObject(i);
                    String iuserID = userObject.getString("IUserID");
                    String username = userObject.getString("UserName");
                    String userface = userObject.getString("UserFace");
                    String nick = userObject.getString("Nick");
                    TiebaHuatiDakaInfo bean = new TiebaHuatiDakaInfo(iuserID, username, userface, nick);
                    dakaList.add(bean);
                }
            } catch (JSONException e) {
                // Entries parsed before the failing one stay in dakaList, so the card still builds
                // with a partial participant row.
                e.printStackTrace();
            }
        }
        // initData runs only after every field above is set, since setDetailContent reads them
        // directly.
        initData();
    }

    private void initView() {
        rl_huati_share_part = (RelativeLayout) findViewById(R.id.rl_huati_share_part);
        fl_huati_progress_part = (FrameLayout) findViewById(R.id.fl_huati_progress_part);
        ll_huati_share_detail = (LinearLayout) findViewById(R.id.ll_huati_share_detail);
        ll_huati_detail_part = (LinearLayout) findViewById(R.id.ll_huati_detail_part);
        tv_share_huati_title = (TextView) findViewById(R.id.tv_share_huati_title);
        tv_share_huati_users = (TextView) findViewById(R.id.tv_share_huati_users);
        iv_share_huati_banner = (ImageView) findViewById(R.id.iv_share_huati_banner);
        ll_share_huati_canyu = (LinearLayout) findViewById(R.id.ll_share_huati_canyu);
        ll_share_user_detals = (LinearLayout) findViewById(R.id.ll_share_user_detals);
        tv_share_huati_desc = (TextView) findViewById(R.id.tv_share_huati_desc);
        ll_share_huati_shadow = (LinearLayout) findViewById(R.id.ll_share_huati_shadow);
        ll_hidden_huati_part = (LinearLayout) findViewById(R.id.ll_hidden_huati_part);
        iv_app_huati_logo = (ImageView) findViewById(R.id.iv_app_huati_logo);
        tv_app_huati_set_name = (TextView) findViewById(R.id.tv_app_huati_set_name);
        iv_huati_code_detail = (ImageView) findViewById(R.id.iv_huati_code_detail);
        tv_huati_detail_hidden = (TextView) findViewById(R.id.tv_huati_detail_hidden);
        tv_huati_detail_code_type = (TextView) findViewById(R.id.tv_huati_detail_code_type);
        sb_huati_detail_height = (SeekBar) findViewById(R.id.sb_huati_detail_height);
        ll_huati_share_save = (LinearLayout) findViewById(R.id.ll_huati_share_save);
        ll_huati_share_friend = (LinearLayout) findViewById(R.id.ll_huati_share_friend);
        ll_huati_share_wx = (LinearLayout) findViewById(R.id.ll_huati_share_wx);
        ll_huati_share_qq = (LinearLayout) findViewById(R.id.ll_huati_share_qq);
        ll_huati_share_zone = (LinearLayout) findViewById(R.id.ll_huati_share_zone);
        tvShareDescHuaTi = findViewById(R.id.tvShareDescHuaTi);
    }

    private void initData() {
        setDetailContent();
        initEvent();
    }

    private void setDetailContent() {
        // The progress overlay is cleared and the share panel shown; the same overlay is shown
        // again while a capture, share or report is in progress.
        fl_huati_progress_part.setVisibility(View.GONE);
        rl_huati_share_part.setVisibility(View.VISIBLE);
        tv_share_huati_title.setText(huatiTitle);
        tv_share_huati_users.setText(huatiUserNum);
        ImageLoad.loadNormalImage(iv_share_huati_banner, huatiImageUrl);
        // The caption under the QR code depends on the HUATI_HONGBAO flag.
        if (isHongBaoOpen) {
            tvShareDescHuaTi.setText("长按识别二维码，参与话题讨论，领红包");
        } else {
            tvShareDescHuaTi.setText("长按识别二维码，参与话题讨论");
        }
        //参与用户
        if (dakaList.size() > 0) {
            ll_share_huati_canyu.setVisibility(View.VISIBLE);
            // Earlier avatar rows are removed first, so a repeated call does not duplicate
            // participants.
            ll_share_user_detals.removeAllViews();
            for (int i = 0; i < dakaList.size(); i++) {
                TiebaHuatiDakaInfo bean = dakaList.get(i);
                View addView = LayoutInflater.from(ShareHuaTiConActivity.this).inflate(R.layout.tieba_huati_add, null);
                TextView text = (TextView) addView.findViewById(R.id.text);
                SimpleDraweeView image = (SimpleDraweeView) addView.findViewById(R.id.image);
                String nick = dakaList.get(i).getNick();
                // Nicknames longer than five characters are cut and marked with a dot; for example
                // "abcdefgh" becomes "abcde.".
                if (nick.length() > 5){
                    nick = nick.substring(0 , 5) + ".";
                }
                text.setText(nick);
                image.setImageURI(Uri.parse(dakaList.get(i).getUserFace()));
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(ShareHuaTiConActivity.this, MyPageMainActivity.class);
                            // The user ID string must parse as an int; a non-numeric ID throws
                            // inside the try, and the tap then does nothing.
                            intent.putExtra("UID", Integer.parseInt(bean.getIUserID()));
                            intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
                ll_share_user_detals.addView(addView);
            }
        } else {
            ll_share_huati_canyu.setVisibility(View.GONE);
        }
        tv_share_huati_desc.setText(huatiDesc);
        // Height and width are read after the first layout, while the text is still at full
        // length; the listener removes itself so later height changes from the slider never
        // overwrite this base.
        tv_share_huati_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_share_huati_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                detailHeight = tv_share_huati_desc.getHeight();
                detailWidth = tv_share_huati_desc.getWidth();
            }
        });
        // The footer shows the city name from PublicUtils followed by APP, beside the launcher
        // icon.
        tv_app_huati_set_name.setText(PublicUtils.getCityName() + "APP");
        iv_app_huati_logo.setImageResource(R.drawable.ic_launcher);
        // The topic URL is encoded before it is appended after codeStr=, and so is appDownUrl when
        // the code is switched to it.
        ImageLoad.loadNormalImage(iv_huati_code_detail, codeUrl + encodeCodeParam(huaTiUrl));
        // The slider range grows with the description: under 200 characters gives 80, 200 to 500
        // gives 85, and over 500 gives 95, so longer texts can be cut by a larger share.
        if (huatiDesc.length() >= 200) {
            if (huatiDesc.length() > 500) {
                sb_huati_detail_height.setMax(95);
                maxProgress = 95;
            } else {
                sb_huati_detail_height.setMax(85);
                maxProgress = 85;
            }
        } else {
            sb_huati_detail_height.setMax(80);
            maxProgress = 80;
        }
    }

    private void initEvent() {
        // Tapping the outer area closes the screen without sharing.
        ll_huati_share_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_huati_detail_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding starts halfway: the slider appears at maxProgress / 2 and the description
                // is cut to match.
                isHidden = !isHidden;
                if (isHidden) {
                    tv_huati_detail_hidden.setFocusable(true);
                    sb_huati_detail_height.setVisibility(View.VISIBLE);
                    // setProgress runs onProgressChanged at once when the value changes, so the
                    // height assigned a few lines below is the one that remains.
                    sb_huati_detail_height.setProgress(maxProgress / 2);
                    ll_hidden_huati_part.setVisibility(View.VISIBLE);
                    ll_share_huati_shadow.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_radio_button_checked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_huati_detail_hidden.setCompoundDrawables(drawable, null, null, null);
                    ViewGroup.LayoutParams layoutParams = tv_share_huati_desc.getLayoutParams();
                    // Integer maths: with detailHeight 850 and maxProgress 85 this gives 850 - 8 *
                    // 42 = 514 pixels; detailHeight / 100 drops its remainder, so any height under
                    // 100 gives a step of 0 and no cut.
                    layoutParams.height = detailHeight - (detailHeight / 100) * (maxProgress / 2);
                    layoutParams.width = detailWidth;
                    tv_share_huati_desc.setLayoutParams(layoutParams);
                } else {
                    tv_huati_detail_hidden.setFocusable(false);
                    sb_huati_detail_height.setVisibility(View.GONE);
                    // Resetting to 0 also fires the slider listener, but the full height assigned
                    // below overrides the cut it applies.
                    sb_huati_detail_height.setProgress(0);
                    ll_hidden_huati_part.setVisibility(View.GONE);
                    ll_share_huati_shadow.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_radio_button_unchecked);
                    drawable.setBounds(0 , 0 , drawable.getMinimumWidth() , drawable.getMinimumHeight());
                    tv_huati_detail_hidden.setCompoundDrawables(drawable ,null , null , null);
                    ViewGroup.LayoutParams layoutParams = tv_share_huati_desc.getLayoutParams();
                    layoutParams.height = detailHeight;
                    layoutParams.width = detailWidth;
                    tv_share_huati_desc.setLayoutParams(layoutParams);
                }
            }
        });

        tv_huati_detail_code_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the QR code between the topic link, which is the default, and
                // appDownUrl, reloading the image on each switch.
                isOpenApp = !isOpenApp;
                if (isOpenApp) {
                    tv_huati_detail_code_type.setFocusable(true);
                    ImageLoad.loadNormalImage(iv_huati_code_detail, codeUrl + encodeCodeParam(appDownUrl));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_radio_button_checked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_huati_detail_code_type.setCompoundDrawables(drawable, null, null, null);
                } else {
                    tv_huati_detail_code_type.setFocusable(false);
                    ImageLoad.loadNormalImage(iv_huati_code_detail, codeUrl + encodeCodeParam(huaTiUrl));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_radio_button_unchecked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_huati_detail_code_type.setCompoundDrawables(drawable, null, null, null);
                }
            }
        });

        sb_huati_detail_height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ViewGroup.LayoutParams layoutParams = tv_share_huati_desc.getLayoutParams();
                // Progress is the share of text kept: at progress equal to maxProgress the full
                // height remains, and each step lower removes detailHeight / 100 pixels; with 850,
                // max 85 and progress 0 the height is 850 - 8 * 85 = 170.
                layoutParams.height = detailHeight - (detailHeight / 100) * (maxProgress - progress);
                layoutParams.width = detailWidth;
                tv_share_huati_desc.setLayoutParams(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ll_huati_share_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission type 1 is requested before writing; denial or never-ask only shows
                // the failure toast.
                PermissionPopCheckUtil.getInstance().withActivity(ShareHuaTiConActivity.this).withPermissionType(1).withListener(new PermissionListener() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onAgreed() {
                        // The target is the article folder under public Pictures plus the file
                        // name fixed in checkIntent.
                        final File file = new File(getFilePath() + "/" + filename);
                        if (file.exists()) {
                            Toast.makeText(ShareHuaTiConActivity.this, "图片已经存在", Toast.LENGTH_SHORT).show();
                        } else {
                            fl_huati_progress_part.setVisibility(View.VISIBLE);
                            // The card is captured at its current size, so the hide option and the
                            // slider position shape what is saved.
                            Bitmap sourceBmp = loadBitmapFromView(ll_huati_detail_part);
                            // Above API 28 the bitmap goes to SaveTools under the article folder
                            // name, and the overlay is cleared as soon as that call returns.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                SaveTools.get().saveImageToGalleryFor11(ShareHuaTiConActivity.this, "article", sourceBmp, filename);
                                fl_huati_progress_part.setVisibility(View.GONE);
                            } else {
                                // Older releases write the JPEG directly; saveBitmap runs on this
                                // thread and calls the callback before it returns.
                                saveBitmap(sourceBmp, getFilePath() + "/" + filename, new IWorkerCallback() {
                                    @Override
                                    public void onPostExecute(Exception result) {
                                        fl_huati_progress_part.setVisibility(View.GONE);
                                        if (null != result) {
                                            Toast.makeText(ShareHuaTiConActivity.this, "保存图片失败", Toast.LENGTH_SHORT)
                                                    .show();
                                        } else {
                                            Toast.makeText(ShareHuaTiConActivity.this, "保存图片成功", Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                        // The media scanner is told about the file whether or not
                                        // the write succeeded.
                                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        scanIntent.setData(Uri.fromFile(file));
                                        sendBroadcast(scanIntent);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onDeAgreed(List<String> deniedPermission) {
                        Toast.makeText(ShareHuaTiConActivity.this, "保存图片失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onNeverAsk(List<String> neverPermissionList) {
                        Toast.makeText(ShareHuaTiConActivity.this, "保存图片失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                }).questPermission();
            }
        });

        ll_huati_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // platForm is set first, so the handler, ShareEvent and BaseWebActivity messages
                // report which target the result belongs to.
                platForm = 2;
                // The overlay stays visible until the share result closes the screen.
                fl_huati_progress_part.setVisibility(View.VISIBLE);
                final Bitmap bm = loadBitmapFromView(ll_huati_detail_part);
                WXImageObject imgObj = new WXImageObject(bm);
                final WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The thumbnail is made before the full bitmap is recycled, since a recycled
                // bitmap cannot be scaled.
                final Bitmap thump = Bitmap.createScaledBitmap(bm, 100, 100, true);
                bm.recycle();
                msg.thumbData = bmpToByteArray(thump, true);
                // Called from a click handler, runOnUiThread runs this block immediately on the
                // main thread.
                runOnUiThread(() -> {
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction tag is img plus the current milliseconds, so each request
                    // gets a distinct tag.
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    // WXSceneTimeline sends the image to Moments.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    iwxapi.sendReq(req);
                });
            }
        });

        ll_huati_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the Moments button, except that platForm is 1 and the request
                // targets a chat through WXSceneSession.
                platForm = 1;
                fl_huati_progress_part.setVisibility(View.VISIBLE);
                final Bitmap bm = loadBitmapFromView(ll_huati_detail_part);
                WXImageObject imgObj = new WXImageObject(bm);
                final WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                final Bitmap thump = Bitmap.createScaledBitmap(bm, 100, 100, true);
                bm.recycle();
                msg.thumbData = bmpToByteArray(thump, true);
                runOnUiThread(() -> {
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    iwxapi.sendReq(req);
                });

            }
        });

        ll_huati_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QQ and Qzone go through Umeng; results arrive in umShareListener, and
                // onActivityResult forwards returning activity results to UMShareAPI only while
                // platForm is 3 or 4.
                platForm = 3;
                Bitmap bm = loadBitmapFromView(ll_huati_detail_part);
                UMImage imgObj = new UMImage(ShareHuaTiConActivity.this, bm);
                Bitmap thump = Bitmap.createScaledBitmap(bm, 100, 100, true);
                imgObj.setThumb(new UMImage(ShareHuaTiConActivity.this, thump));
                imgObj.compressStyle = UMImage.CompressStyle.SCALE;
                new ShareAction(ShareHuaTiConActivity.this).setPlatform(SHARE_MEDIA.QQ).
                        setCallback(umShareListener).withMedia(imgObj).share();
            }
        });

        ll_huati_share_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Qzone variant of the QQ share, using platForm 4 and SHARE_MEDIA.QZONE.
                platForm = 4;
                Bitmap bm = loadBitmapFromView(ll_huati_detail_part);
                UMImage imgObj = new UMImage(ShareHuaTiConActivity.this, bm);
                Bitmap thump = Bitmap.createScaledBitmap(bm, 100, 100, true);
                imgObj.setThumb(new UMImage(ShareHuaTiConActivity.this, thump));
                imgObj.compressStyle = UMImage.CompressStyle.SCALE;
                new ShareAction(ShareHuaTiConActivity.this).setPlatform(SHARE_MEDIA.QZONE).
                        setCallback(umShareListener).withMedia(imgObj).share();
            }
        });
    }

    /**
     * 微信的bitmap转bytearray
     **/
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Starts as an empty array, so a failed scale or compress returns zero bytes rather than
        // null.
        byte[] result = new byte[0];
        ByteArrayOutputStream output = null;
        try {
            // The input is scaled to 100 by 100 whatever its size and written as PNG, for which
            // the quality value 100 has no effect.
            Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            result = output.toByteArray();
        } catch (Exception ew) {
            ew.printStackTrace();
        }

        try {
            // The stream is closed in its own try, so a close failure is only logged and the bytes
            // already produced are still returned.
            output.close();
        } catch (Exception ew) {
            ew.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // For example, type "img" gives "img" followed by the current epoch milliseconds, and null
        // gives the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static String encodeCodeParam(String value) {
        // Null is returned unchanged; otherwise the value is form-encoded as UTF-8 so characters
        // such as & and = cannot end the codeStr parameter, e.g. "a b&c=1" becomes "a+b%26c%3D1".
        if (value == null) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Maps Umeng results to the handler's codes, always as message 110: 1 for success, 0 for error
     * and 2 for cancel; onStart reports nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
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

    /**
     * Applies the same 0, 1 and 2 mapping to QQ SDK callbacks, posted as message 110.
     */
    IUiListener tencentShareListener = new DefaultUiListener() {
        @Override
        public void onCancel() {
            handler.sendMessage(handler.obtainMessage(110, 2));
        }

        @Override
        public void onError(UiError uiError) {
            handler.sendMessage(handler.obtainMessage(110, 0));
        }

        @Override
        public void onComplete(Object obj) {
            handler.sendMessage(handler.obtainMessage(110, 1));
        }
    };

    /**
     * Forwards the type from the WeChat side unchanged as message 110, so it must use the
     * handler's codes 0, 1 and 2; any other value matches no case and nothing happens.
     */
    public class WXListener implements ISetShare {

        @Override
        public void setShare(int type) {
            Message msg = new Message();
            msg.obj = type;
            msg.what = 110;
            handler.sendMessage(msg);
        }
    }

    private String creatParamsPeizhi() {
        // Builds the success report from the site, the current user, the action type, the article
        // ID and a toUserID of 0, wrapped by Parameter under the PHSocket_SetUserActionDispose
        // action.
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            // Integer.parseInt throws NumberFormatException for a non-numeric user ID; that is not
            // a JSONException, so it leaves this method and is caught in the handler's case 1.
            object.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            object.put("actionID", mActionID);
            object.put("vID", mArticleID);
            object.put("toUserID", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserActionDispose", object);
    }

    /**
     * Created with the main thread's looper during activity construction; msg.obj must be an
     * Integer code, and any other type throws inside the try and is only logged.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int what = msg.what;
                int share_type = (Integer) msg.obj;
                // Only what 110 is acted on; other messages pass through with no effect.
                if (110 == what) {
                    switch (share_type) {
                        // Failure: BaseWebActivity's handler gets what 0, a ShareEvent with result
                        // 0 is posted for the current platForm, and the screen closes.
                        case 0:
                            CustomToast.showToast(ShareHuaTiConActivity.this, "分享失败~");
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(0);
                            }
                            EventBus.getDefault().post(new ShareEvent(platForm, 0));
                            finish();
                            break;
                        case 1:
                            // The share panel is hidden and the progress overlay shown while the
                            // success report is posted. The screen closes when that post
                            // returns, or at once if the report cannot be built.
                            rl_huati_share_part.setVisibility(View.GONE);
                            fl_huati_progress_part.setVisibility(View.VISIBLE);
                            try {
                                HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, ShareHuaTiConActivity.this);
                            } catch (NumberFormatException e) {
                                fl_huati_progress_part.setVisibility(View.GONE);
                                finish();
                            }
                            // BaseWebActivity gets what 1 with platForm in arg1 as soon as the
                            // report post has started, without waiting for the server's reply.
                            if (BaseWebActivity.getHandler() != null) {
                                Message message = BaseWebActivity.getHandler().obtainMessage(1, platForm, 0);
                                BaseWebActivity.getHandler().sendMessage(message);
                            }
                            EventBus.getDefault().post(new ShareEvent(platForm, 1));
                            break;
                        // Cancel follows the same steps as failure, with code 2.
                        case 2:
                            CustomToast.showToast(ShareHuaTiConActivity.this, "分享取消~");
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(2);
                            }
                            EventBus.getDefault().post(new ShareEvent(platForm, 2));
                            finish();
                            break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Callback for the success report; either outcome hides the overlay and closes the screen,
     * after the ShareEvent with result 1 has already been posted.
     */
    private PostHandler handlerPeizhi = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (utils != null) {
                // utils is created in checkIntent; the server response and a default success text
                // are passed to setMessageShow.
                utils.setMessageShow(content, "分享成功~");
            }
            fl_huati_progress_part.setVisibility(View.GONE);
            finish();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // A failed report is shown as a share failure, though BaseWebActivity and EventBus
            // have already been told of success.
            CustomToast.showToast(ShareHuaTiConActivity.this, "分享失败~");
            fl_huati_progress_part.setVisibility(View.GONE);
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Umeng channels, QQ and Qzone, need the activity result; the WeChat channels
        // report back through WXListener.
        if (platForm == 3 || platForm == 4) {
            UMShareAPI.get(ShareHuaTiConActivity.this).onActivityResult(requestCode, resultCode, data);
        }
    }

    //将view转换为Bitmap
    private static Bitmap loadBitmapFromView(View v) {
        // The view must already be laid out, since createBitmap rejects a zero width or height;
        // RGB_565 keeps no alpha channel and uses two bytes per pixel.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        // draw paints the view and its children at their current sizes, so hidden parts and the
        // slider cut show in the result.
        v.draw(c);
        return b;
    }

    public static String getFilePath() {
        // The result is the public Pictures directory plus an article subfolder, which is created
        // on first use.
        String filePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File dir = new File(filePath, "article");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Receives null when the JPEG was written and closed without error, and otherwise the first
     * exception met.
     */
    interface IWorkerCallback {
        void onPostExecute(Exception result);
    }


    public static void saveBitmap(final Bitmap bitmap, final String outputFilePath,
                                  final IWorkerCallback workerCallback) {

        // Despite the callback's name, all work runs on the calling thread, and the callback is
        // invoked before this method returns.
        Exception exception = null;
        // Parent folders are created first so that FileOutputStream can open the path.
        mkDirs(outputFilePath);
        BufferedOutputStream out = null;
        try {
            try {
                out = new BufferedOutputStream(new FileOutputStream(outputFilePath));
                // JPEG at quality 90; a false return from compress becomes an IOException, so the
                // callback still sees a failure.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    exception = new IOException();
                }
            } catch (IOException e) {
                e.printStackTrace();
                exception = e;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A close failure is kept only when nothing failed earlier, so the first
                        // cause is the one reported.
                        if (exception == null) {
                            exception = e;
                        }
                    }
                }
            }
            if (null != workerCallback) {
                workerCallback.onPostExecute(exception);
            }
            // Returning here keeps the callback below from running a second time on the normal
            // path.
            return;
        } catch (Exception e) {
            // other failures, including one thrown by the callback, are reported to it
            exception = e;
        }
        if (null != workerCallback) {
            workerCallback.onPostExecute(exception);
        }
    }

    /**
     * Creates the parent folders of the given file path when they are missing.
     */
    public static void mkDirs(String outputFilePath) {
        File file = new File(outputFilePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

}
