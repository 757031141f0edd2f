/*
 * Shows the signed-in user's profile and lets them edit single fields, change the avatar, bind a
 * phone and bind or unbind WeChat and QQ logins. onResume rebuilds the screen each time: it
 * reloads the profile snapshot into info, binds views, creates response handlers and fills the
 * labels. Each row click opens a dialog whose confirm button sets the shared keyID/value pair and
 * posts it through updateCreatParams; on a successful reply updateSetData applies the sent pair to
 * the label and to info. Avatar changes go from the camera or picker through EventBus to a square
 * crop, then to onActivityResult, the uploader and loadHandler, which posts the uploaded URL as
 * key 2. Third-party binding runs the WeChat or QQ SDK sign-in and sends the returned ids in a
 * bind request. onDestroy writes the edited info back to the login store, the account database and
 * saved preferences.
 */
package com.zalteno.ccoocity.ui.my.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.connect.UnionInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.AccoutModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.dialog.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.net.tool.UploadImageManager;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ucrop.CropConfig;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ucrop.UCrop;
import com.zalteno.ccoocity.ui.commutil.unity.LoginGet;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.login.activity.BindPhoneActivity;
import com.zalteno.ccoocity.ui.login.activity.ReBindPhoneActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.wxtool.WeixinFather;
import com.zalteno.ccoocity.ui.renwu.TaskMyLevelActivity;
import com.zalteno.ccoocity.ui.renwu.TaskMyMedalActivity;
import com.zalteno.ccoocity.ui.renwu.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonInfoActivity extends BaseActivity implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    /**
     * keyID and value together form the single pending profile edit. updateCreatParams sends both
     * and records them in sentKeyID and sentValue, which updateSetData reads when the reply
     * arrives. The keys used here are 0 name, 1 nickname, 2 avatar,
     * 3 sex, 4 birthday, 7 QQ, 9 signature, 11 WeChat, 12 address, 13 feeling state and 14 job.
     */
    int keyID = 0;
    String value = "";
    /**
     * The keyID is overwritten as soon as another edit dialog opens, so updateSetData matches a
     * reply against this copy, which is taken at send time, rather than against the live field.
     */
    private int sentKeyID = 0;
    private String sentValue = "";
    /**
     * Current choice in the sex dialog: "男", "女" or "未知"; the confirm button sends only the first
     * two.
     */
    String sexFlag = "";
    /**
     * Current choice in the feeling dialog; empty means nothing has been picked. Nothing in this
     * class resets it, so a choice from an earlier dialog is still present the next time the
     * dialog opens.
     */
    String feelingState = "";
    boolean dialogShowingFlag = false;
    private TextView backText, titleText;
    private RelativeLayout updateimageRelay, accountRelay, nicknameRelay, nameRelay, sexRelay, agestarRelay, positionRelay0, feelingRelay,
            addressRelay, signRelay, mobileBindRelay, levelRelay, weixinRelay, QQRelay, growvalueRelay, citymoneyRelay;
    private SimpleDraweeView updateHeadImage;
    private TextView accountText, nicknameText, nameText, sexText, ageStarText, positionText0, feelingText, addressText, signText,
            mobileBindText, mobileBindText0, positionText, weixinText, QQText, levelText, cityMoneyText;
    private LinearLayout medalLay;
    private TextView medalNullText;
    /**
     * One listener instance serves every row, the bind layouts and the back button; it branches on
     * the clicked view's id.
     */
    private MyonCliclistener oncliCliclistener;
    /**
     * The dialog field is replaced by a new Dialog on every row click; adDialog holds the birthday
     * date picker.
     */
    private Dialog dialog, adDialog;
    private Context context;
    private Activity activity;
    /**
     * In-memory profile copy. Edits update it, initView and setView read it, and onDestroy
     * persists it.
     */
    private UserInfo info;
    /**
     * Created fresh in initHandler on every onResume; each one parses replies for a single request
     * type.
     */
    private PostHandler updateHandler, wxbindHandler, wxunbindHandler, QQbindHandler, QQunbindHandler;
    private LinearLayout weixinBindLay, QQbindLay;
    private TextView weixinBindText, QQbindText;
    public static final String app_id = "YOUR_WECHAT_APP_ID";//appid
    private IWXAPI wxApi;

    /**
     * 底部弹出框
     **/
    private ShowPhotoChoseDialog showPhotoChoseDialog;
    /**
     * Source image path from the picker or camera; after a crop it is replaced by the cropped
     * output path that gets uploaded.
     */
    private String path; // 选择的相册图片的路径
    private UploadImageManager loadManager;
    /**
     * Receives upload results from loadManager; it is cleared and set to null in onDestroy.
     */
    private Handler loadHandler;
    private final int LOCATION = 4;// 位置

    private String imageName = "";
    private String imageUrl = "";

    private int CROP_REQUEST_CODE = 1855;
    /**
     * Progress dialog shown while an update request or upload is running; each result path in
     * updateHandler and loadHandler dismisses it.
     */
    private MyProgressDialog smallDialog;


    /**
     * Content is set here, but views are bound only in onResume. When there is no connection,
     * finish() called from onCreate makes Android go straight to onDestroy, so onResume never runs
     * and the views are never bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any picker result can arrive; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        setContentView(R.layout.person_info_layout);
        boolean isCanConnect = new PublicUtils(this).isCanConnect();
        if (!isCanConnect) {
            this.finish();
        }
    }

    /**
     * Dismissing all three dialogs keeps none of them attached to a window that is going away; any
     * edit that is half typed is dropped.
     */
    @Override
    protected void onPause() {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Setup runs on every resume, so data changed on other screens (phone binding, saved profile)
     * is reloaded. Order matters: initTools loads info and creates smallDialog, and the later
     * steps depend on both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initTools();
        initView();
        initHandler();
        setView();

        try {
            //如果手机号存在于本地.
            String tel = "";
            // A stored phone number only counts as bound when it is longer than 6 characters.
            // Masking replaces the characters at indices 3 to 6, so "13812345678" becomes
            // "138****5678". This block overrides the phone text that setView wrote just before.
            if (!TextUtils.isEmpty(PublicUtils.getUserInfoTel()) && PublicUtils.getUserInfoTel().length() > 6) {
                tel = PublicUtils.getUserInfoTel();
                String newmobile = tel;
                info.setTel(newmobile);

                StringBuffer sb = new StringBuffer(info.getTel());
                mobileBindText0.setText("已绑定手机" + sb.replace(3, 7, "****"));
                mobileBindText.setText("更换");
                mobileBindText.setBackgroundResource(R.drawable.bind_shape3);
            } else {
                // A short or empty stored number is still copied into info, and the row shows the
                // bind prompt.
                tel = PublicUtils.getUserInfoTel();
                info.setTel(tel);
                mobileBindText0.setText("绑定后可使用手机登录");
                mobileBindText.setText("绑定");
                mobileBindText.setBackgroundResource(R.drawable.bind_shape1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both context and activity point at this screen; info is fetched again from PublicUtils, so
     * labels always start from the saved profile.
     */
    public void initTools() {
        context = PersonInfoActivity.this;
        activity = PersonInfoActivity.this;
        info = PublicUtils.getUserInfo();
        oncliCliclistener = new MyonCliclistener();

        // initPhotoDialog also creates smallDialog and takes the upload manager, which every
        // network handler needs.
        initPhotoDialog();
    }

    /**
     * Finds all views again after each resume and sets the WeChat and QQ bind badges. The row
     * listeners are attached later in setView; only the back button and the two bind layouts get
     * their listener here.
     */
    public void initView() {
        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(oncliCliclistener);
        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("个人中心");

        updateimageRelay = (RelativeLayout) findViewById(R.id.updateimage_relay);
        accountRelay = (RelativeLayout) findViewById(R.id.account_relay);
        nicknameRelay = (RelativeLayout) findViewById(R.id.nickname_relay);
        nameRelay = (RelativeLayout) findViewById(R.id.name_relay);
        sexRelay = (RelativeLayout) findViewById(R.id.sex_relay);
        agestarRelay = (RelativeLayout) findViewById(R.id.agestar_relay);
        positionRelay0 = (RelativeLayout) findViewById(R.id.position_relay0);
        feelingRelay = (RelativeLayout) findViewById(R.id.feeling_relay);
        addressRelay = (RelativeLayout) findViewById(R.id.address_relay);
        signRelay = (RelativeLayout) findViewById(R.id.sign_relay);
        mobileBindRelay = (RelativeLayout) findViewById(R.id.mobilebind_relay);
        levelRelay = (RelativeLayout) findViewById(R.id.level_relay);
        weixinRelay = (RelativeLayout) findViewById(R.id.weixin_relay);
        QQRelay = (RelativeLayout) findViewById(R.id.QQ_relay);
        growvalueRelay = (RelativeLayout) findViewById(R.id.growvalue_relay);
        citymoneyRelay = (RelativeLayout) findViewById(R.id.citymoney_relay);

        updateHeadImage = (SimpleDraweeView) findViewById(R.id.updatehead_image);
        accountText = (TextView) findViewById(R.id.account_text);
        nicknameText = (TextView) findViewById(R.id.nickname_text);
        nameText = (TextView) findViewById(R.id.name_text);
        sexText = (TextView) findViewById(R.id.sex_text);
        ageStarText = (TextView) findViewById(R.id.agestar_text);
        positionText0 = (TextView) findViewById(R.id.position_text0);
        feelingText = (TextView) findViewById(R.id.feeling_text);
        addressText = (TextView) findViewById(R.id.address_text);
        signText = (TextView) findViewById(R.id.sign_text);
        mobileBindText = (TextView) findViewById(R.id.mobilebind_text);
        mobileBindText0 = (TextView) findViewById(R.id.mobilebind_text0);
        positionText = (TextView) findViewById(R.id.position_text);
        weixinText = (TextView) findViewById(R.id.weixin_text);
        QQText = (TextView) findViewById(R.id.QQ_text);
        levelText = (TextView) findViewById(R.id.level_text);
        medalLay = (LinearLayout) findViewById(R.id.medal_lay);
        medalNullText = (TextView) findViewById(R.id.medal_null_text);
        cityMoneyText = (TextView) findViewById(R.id.citymoney_text);

        weixinBindLay = (LinearLayout) findViewById(R.id.weixinbind_lay);
        QQbindLay = (LinearLayout) findViewById(R.id.QQbind_lay);
        weixinBindText = (TextView) findViewById(R.id.weixinbind_text);
        QQbindText = (TextView) findViewById(R.id.QQbind_text);
        // The bind flag is a string: only "0" counts as unbound, and any other value shows the
        // bound badge.
        if (info.getIsWXBind().equals("0")) {
            weixinBindText.setText("绑定");
            weixinBindText.setBackgroundResource(R.drawable.bind_shape1);
        } else {
            weixinBindText.setText("已绑");
            weixinBindText.setBackgroundResource(R.drawable.bind_shape3);
        }
        if (info.getIsQQBind().equals("0")) {
            QQbindText.setText("绑定");
            QQbindText.setBackgroundResource(R.drawable.bind_shape1);
        } else {
            QQbindText.setText("已绑");
            QQbindText.setBackgroundResource(R.drawable.bind_shape3);
        }

        weixinBindLay.setOnClickListener(oncliCliclistener);
        QQbindLay.setOnClickListener(oncliCliclistener);
    }

    /**
     * Builds the response handlers. Each one checks the reply text through utils.getConnectState
     * and only then updates the UI, preferences and info.
     */
    public void initHandler() {
        updateHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A successful edit also raises the app-wide refresh flag and hands the reply to
                // updateSetData, which decides what changed from sentKeyID.
                if (utils.getConnectState(content, "修改成功")) {
                    CcooApp.MYPAGE_REFRESH_FLAG = true;
                    updateSetData(content);
                }
                // Dismissed on success and on failure alike, so the spinner never stays up after a
                // reply.
                smallDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                smallDialog.dismiss();
            }
        };
        // Message 0 carries the uploaded image URL in obj and turns it into a key 2 (avatar) edit.
        // Every other message, and any exception such as a null obj, only closes the progress
        // dialog.
        loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 0:
                            imageUrl = msg.obj.toString();
                            keyID = 2;
                            value = imageUrl;
                            // The dialog is closed first, but updateCreatParams shows it again
                            // while the avatar update is posted, provided the screen is in the
                            // foreground.
                            smallDialog.dismiss();
                            HttpParamsTool.post(activity, updateCreatParams(), updateHandler);
                            break;
                        case 1:
                            smallDialog.dismiss();
                            break;
                        default:
                            smallDialog.dismiss();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    smallDialog.dismiss();
                }
            }
        };
        // After a confirmed bind, the flag "1" is stored in the "userinfo" preferences and in
        // info. The next initView therefore shows the bound badge, and a later click takes the
        // unbind path.
        wxbindHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (utils.getConnectState(content, "绑定成功")) {
                    weixinBindText.setText("已绑");
                    weixinBindText.setBackgroundResource(R.drawable.bind_shape3);
                    PreferencesManager.putString("userinfo", "IsWXBind", "1");
                    info.setIsWXBind("1");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
            }
        };
        // Mirrors wxbindHandler: it stores "0" so the next click starts a fresh WeChat login.
        wxunbindHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (utils.getConnectState(content, "已成功解除微信绑定")) {
                    weixinBindText.setText("绑定");
                    weixinBindText.setBackgroundResource(R.drawable.bind_shape1);
                    PreferencesManager.putString("userinfo", "IsWXBind", "0");
                    info.setIsWXBind("0");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
            }
        };
        // The QQ counterpart of wxbindHandler, using the IsQQBind key and the QQ badge.
        QQbindHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (utils.getConnectState(content, "绑定成功")) {
                    QQbindText.setText("已绑");
                    QQbindText.setBackgroundResource(R.drawable.bind_shape3);
                    PreferencesManager.putString("userinfo", "IsQQBind", "1");
                    info.setIsQQBind("1");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);

            }
        };
        // Resets the QQ flag to "0" in preferences and info, so the QQ row offers binding again.
        QQunbindHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (utils.getConnectState(content, "已成功解除QQ绑定")) {
                    QQbindText.setText("绑定");
                    QQbindText.setBackgroundResource(R.drawable.bind_shape1);
                    PreferencesManager.putString("userinfo", "IsQQBind", "0");
                    info.setIsQQBind("0");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
            }
        };
    }


    /**
     * 选择图库dialog
     **/
    private void initPhotoDialog() {
        // Builds the avatar source chooser. Both options only start the camera or the gallery; the
        // chosen image comes back through the EventBus subscribers receiveTakePhotoVideo and
        // receiveImageInfo, which start the crop.
        loadManager = UploadImageManager.getManager();
        showPhotoChoseDialog = new ShowPhotoChoseDialog(PersonInfoActivity.this);
        // Created here rather than in onCreate, so a new progress dialog replaces the old one on
        // every resume.
        smallDialog = new MyProgressDialog(PersonInfoActivity.this);
        // 拍照
        showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //拍照
                PermissionUtils.jumpTakePhotoVideo(PersonInfoActivity.this, 1);
                showPhotoChoseDialog.dismiss();
            }
        });
        // 从相册选取
        showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChoseDialog.dismiss();
                // The gallery is opened with the arguments 1 and 1; the selection reaches
                // receiveImageInfo.
                TukuDetailActivity.jump(context, 1, 1);
            }
        });
    }

    /**
     * Copies the info fields into the labels, shows up to five medal icons and attaches the shared
     * listener to every row.
     */
    private void setView() {
        // The avatar loads only when a URL is set, decoded at 60dp square to match the header
        // image.
        if (!Utils.isNullOrEmpty(info.getUserFace())) {
            ImageLoaderTools.display(Uri.parse(info.getUserFace()), updateHeadImage, PublicUtils.dip2px(60.0F), PublicUtils.dip2px(60.0F));
        }
        accountText.setText(info.getUserName());
        nicknameText.setText(info.getNick());
        nameText.setText(info.getName());
        sexText.setText(info.getSex());
        ageStarText.setText(info.getXingZuo());
        positionText0.setText(info.getJob());
        feelingText.setText(info.getMarry());
        addressText.setText(info.getLifeAddr());
        signText.setText(info.getInfo());
        // Any non-empty number is masked here; onResume then overwrites this text using the stored
        // number and its length rule.
        if (!info.getTel().equals("")) {
            StringBuffer sb = new StringBuffer(info.getTel());
            mobileBindText0.setText("已绑定手机" + sb.replace(3, 7, "****"));
            mobileBindText.setText("更换");
            mobileBindText.setBackgroundResource(R.drawable.bind_shape3);
        } else {
            mobileBindText0.setText("绑定后可使用手机登录");
            mobileBindText.setText("绑定");
            mobileBindText.setBackgroundResource(R.drawable.bind_shape1);
        }
        weixinText.setText(info.getWeiXin());
        QQText.setText(info.getQQ());


        positionText.setText(info.getHonorName());
        PublicUtils.setLevelBg(levelText, info.getLevel());

        // Medal URLs arrive as one comma-separated string. Up to five are shown in the first five
        // children of medalLay, in order, and any extra entries are ignored.
        medalLay.setVisibility(View.VISIBLE);
        // This local array shadows the imageUrl field. "".split(",") returns one empty element, so
        // a profile with no medals reaches the placeholder branch below.
        String[] imageUrl = info.getMedalImags().split(",");

        SimpleDraweeView updateHeadImage1 = (SimpleDraweeView) medalLay.getChildAt(0);
        SimpleDraweeView updateHeadImage2 = (SimpleDraweeView) medalLay.getChildAt(1);
        SimpleDraweeView updateHeadImage3 = (SimpleDraweeView) medalLay.getChildAt(2);
        SimpleDraweeView updateHeadImage4 = (SimpleDraweeView) medalLay.getChildAt(3);
        SimpleDraweeView updateHeadImage5 = (SimpleDraweeView) medalLay.getChildAt(4);
        // Worked case: "a.png,b.png" has length 2, so icons 1 and 2 load and icons 3 to 5 are
        // hidden. A blank first entry hides all five and shows the empty text.
        if (imageUrl[0] == null || imageUrl[0].equals("")) {
            updateHeadImage1.setVisibility(View.GONE);
            updateHeadImage2.setVisibility(View.GONE);
            updateHeadImage3.setVisibility(View.GONE);
            updateHeadImage4.setVisibility(View.GONE);
            updateHeadImage5.setVisibility(View.GONE);
            medalNullText.setVisibility(View.VISIBLE);
        } else {
            ImageLoaderTools.display(imageUrl[0], updateHeadImage1);
            updateHeadImage1.setVisibility(View.VISIBLE);
            medalNullText.setVisibility(View.GONE);
            if (imageUrl.length >= 2) {
                ImageLoaderTools.display(imageUrl[1], updateHeadImage2);
                updateHeadImage2.setVisibility(View.VISIBLE);
                if (imageUrl.length >= 3) {
                    ImageLoaderTools.display(imageUrl[2], updateHeadImage3);
                    updateHeadImage3.setVisibility(View.VISIBLE);
                    if (imageUrl.length >= 4) {
                        ImageLoaderTools.display(imageUrl[3], updateHeadImage4);
                        updateHeadImage4.setVisibility(View.VISIBLE);
                        if (imageUrl.length >= 5) {
                            ImageLoaderTools.display(imageUrl[4], updateHeadImage5);
                            updateHeadImage5.setVisibility(View.VISIBLE);
                        } else {
                            updateHeadImage5.setVisibility(View.GONE);
                        }
                    } else {
                        updateHeadImage4.setVisibility(View.GONE);
                        updateHeadImage5.setVisibility(View.GONE);
                    }
                } else {
                    updateHeadImage3.setVisibility(View.GONE);
                    updateHeadImage4.setVisibility(View.GONE);
                    updateHeadImage5.setVisibility(View.GONE);
                }
            } else {
                updateHeadImage2.setVisibility(View.GONE);
                updateHeadImage3.setVisibility(View.GONE);
                updateHeadImage4.setVisibility(View.GONE);
                updateHeadImage5.setVisibility(View.GONE);
            }
        }

        // The coin count is shown with its unit suffix appended.
        cityMoneyText.setText(info.getCoin() + "枚");
        // Listeners are reattached on every resume; each row is told apart only by its id in
        // MyonCliclistener.
        updateimageRelay.setOnClickListener(oncliCliclistener);
        accountRelay.setOnClickListener(oncliCliclistener);
        nicknameRelay.setOnClickListener(oncliCliclistener);
        nameRelay.setOnClickListener(oncliCliclistener);
        sexRelay.setOnClickListener(oncliCliclistener);
        agestarRelay.setOnClickListener(oncliCliclistener);
        positionRelay0.setOnClickListener(oncliCliclistener);
        feelingRelay.setOnClickListener(oncliCliclistener);
        addressRelay.setOnClickListener(oncliCliclistener);
        signRelay.setOnClickListener(oncliCliclistener);
        mobileBindRelay.setOnClickListener(oncliCliclistener);
        levelRelay.setOnClickListener(oncliCliclistener);
        weixinRelay.setOnClickListener(oncliCliclistener);
        QQRelay.setOnClickListener(oncliCliclistener);
        growvalueRelay.setOnClickListener(oncliCliclistener);
        citymoneyRelay.setOnClickListener(oncliCliclistener);

        updateHeadImage.setOnClickListener(oncliCliclistener);

    }

    /**
     * Tears down in this order: EventBus, then pending upload messages, then persisting info. The
     * try block means a failed save still reaches super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removing queued messages keeps a late upload result from posting an avatar update after
        // the screen is gone.
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
            loadHandler = null;
        }
        try {
            // The phone number is re-read from the store because the bind screens write it there
            // rather than into info.
            info.setTel(PublicUtils.getUserInfoTel());

            // Nick and avatar are written to the login store only when they differ from it; the
            // account database and the full profile are saved unconditionally after that.
            if (!LoginGet.getUserNick().equals(info.getNick())) {
                LoginGet.saveUserNick(info.getNick());
            }
            if (!LoginGet.getUserFace().equals(info.getUserFace())) {
                LoginGet.saveUserFace(info.getUserFace());
            }
            if (!PublicUtils.getUserTel().equals(info.getTel())) {
                PublicUtils.saveUserTel(info.getTel());
            }
            AccoutModel.updateDBTelOrNick(info.getTel(), info.getNick(), info.getUserFace());
            PublicUtils.saveUserInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Handles every click on this screen. A click passes the fast-click and connectivity guards,
     * then gets a freshly inflated dialog layout; each edit case makes one section of that layout
     * visible (text field, sex choice or feeling list) and wires its own confirm button.
     */
    class MyonCliclistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Double taps are dropped before any dialog is built, so one tap opens only one
            // dialog.
            if (PublicUtils.isFastClick()) {
                return;
            }

            if (!utils.isCanConnect()) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.setup_dialog_item, null);
            final TextView myrenwu = (TextView) view.findViewById(R.id.title_text);//标题
            myrenwu.getPaint().setFakeBoldText(true);
            TextView myrenquteng = (TextView) view.findViewById(R.id.confirm);//确定
            myrenquteng.getPaint().setFakeBoldText(true);

            // The dialog is built for every click, even for rows that only start another screen;
            // only cases that call show() display it.
            dialog = new Dialog(context, R.style.Theme_CustomDialog2);
            dialog.setContentView(view);
            switch (v.getId()) {
                case R.id.updateimage_relay:     //选择更换头像
                    showPhotoChoseDialog.show();
                    break;
                // Real name: 2 to 10 characters, letters, digits and CJK only. The placeholder
                // "未设置" is not put into the field.
                case R.id.name_relay: //真实姓名
                    view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                    myrenwu.setText("真实姓名");
                    final EditText edit = (EditText) view.findViewById(R.id.edit);
                    edit.setHint("你的真实姓名");
                    if (!info.getName().equals("未设置")) {
                        edit.setText(info.getName());
                    }
                    edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    dialog.show();
                    // keyID is set when the dialog opens; value is read from the field when
                    // confirm is pressed in valueMethod.
                    keyID = 0;
                    valueMethod(view, edit, "请填写你的真实姓名，方便与你联系~", 2, 10, true);
                    break;
                // Nickname: 2 to 10 characters of any kind, because the character filter is off
                // (false).
                case R.id.nickname_relay: //个性昵称

                    view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                    myrenwu.setText("个性昵称");
                    final EditText edit1 = (EditText) view.findViewById(R.id.edit);
                    edit1.setHint("你的个性网名（10字内）");
                    if (!info.getNick().equals("未设置")) {
                        edit1.setText(info.getNick());
                    }
                    edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    dialog.show();
                    keyID = 1;
                    valueMethod(view, edit1, "请设置你的个性网名，方便大家记住你~", 2, 10, false);
                    break;
                case R.id.sex_relay: //性别
                    // Once the label reads 男 or 女 the row is locked; only an unset sex can be
                    // chosen.
                    if (sexText.getText().toString().equals("男") || sexText.getText()
                            .toString().equals("女")) {
                        CustomToast.showToast(context, "性别已设置，无法修改~");
                        return;
                    }
                    view.findViewById(R.id.sex_rlay).setVisibility(View.VISIBLE);
                    myrenwu.setText("请选择性别");
                    RelativeLayout Manlay = (RelativeLayout) view.findViewById(R.id.man_relay);
                    RelativeLayout Womanlay = (RelativeLayout) view.findViewById(R.id.woman_relay);
                    final ImageView mancheckImage = (ImageView) view.findViewById(R.id.mancheck_image);
                    final ImageView womancheckImage = (ImageView) view.findViewById(R.id.womancheck_image);
                    // The dialog starts from the current label, so an unset value shows no check
                    // mark and sexFlag becomes "未知".
                    if (sexText.getText().toString().trim().equals("女")) {
                        sexFlag = "女";
                        mancheckImage.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        womancheckImage.setImageResource(R.drawable.ccoo_icon_aite_press);
                    } else if (sexText.getText().toString().trim().equals("男")) {
                        mancheckImage.setImageResource(R.drawable.ccoo_icon_aite_press);
                        womancheckImage.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        sexFlag = "男";
                    } else {
                        mancheckImage.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        womancheckImage.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        sexFlag = "未知";
                    }

                    //男
                    Manlay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mancheckImage.setImageResource(R.drawable.ccoo_icon_aite_press);
                            womancheckImage.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            sexFlag = "男";
                        }
                    });

                    //女
                    Womanlay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sexFlag = "女";
                            mancheckImage.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            womancheckImage.setImageResource(R.drawable.ccoo_icon_aite_press);
                        }
                    });
                    dialog.show();
                    view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    //确认
                    view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "未知" is refused here, so the user must tap one option before the
                            // request is sent.
                            if (sexFlag.equals("男") || sexFlag.equals("女")) {
                                keyID = 3;
                                value = sexFlag;
                                HttpParamsTool.Post(updateCreatParams(), updateHandler, PersonInfoActivity.this);
                                dialog.dismiss();
                            } else {
                                CustomToast.showToast(context, "请设置你的性别");
                            }
                        }
                    });

                    break;
                case R.id.agestar_relay: //年龄星座
                    // The picker starts from the saved birthday, or from "1995-01-01" when there
                    // is none; confirming sends key 4.
                    JDateTimeTools(PersonInfoActivity.this, info.getBirthday());
                    dateTimePicKDialog(ageStarText);

                    break;
                // Job: 2 to 8 characters, letters, digits and CJK only.
                case R.id.position_relay0: //我的职业
                    view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                    myrenwu.setText("你的职业");
                    final EditText edit5 = (EditText) view.findViewById(R.id.edit);
                    edit5.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    edit5.setHint("你目前从事职业");
                    if (!info.getJob().equals("未设置")) {
                        edit5.setText(info.getJob());

                    }
                    dialog.show();
                    keyID = 14;
                    valueMethod(view, edit5, "请填写你目前从事职业，方便粉丝了解你~", 2, 8, true);
                    break;
                case R.id.feeling_relay: //情感状态
                    myrenwu.setText("情感状态");
                    view.findViewById(R.id.jubao_relay).setVisibility(View.VISIBLE);
                    RelativeLayout feel1lay = (RelativeLayout) view.findViewById(R.id.jubao_relay1);
                    RelativeLayout feel2lay = (RelativeLayout) view.findViewById(R.id.jubao_relay2);
                    RelativeLayout feel3lay = (RelativeLayout) view.findViewById(R.id.jubao_relay3);
                    RelativeLayout feel4lay = (RelativeLayout) view.findViewById(R.id.jubao_relay4);
                    RelativeLayout feel5lay = (RelativeLayout) view.findViewById(R.id.jubao_relay5);
                    // The shared list layout has five rows; the fifth is hidden, leaving four
                    // feeling states.
                    feel5lay.setVisibility(View.GONE);

                    TextView feeltitile1 = (TextView) view.findViewById(R.id.jubao_text1);
                    feeltitile1.setText("单身");
                    TextView feeltitile2 = (TextView) view.findViewById(R.id.jubao_text2);
                    feeltitile2.setText("热恋");
                    TextView feeltitile3 = (TextView) view.findViewById(R.id.jubao_text3);
                    feeltitile3.setText("已婚");
                    TextView feeltitile4 = (TextView) view.findViewById(R.id.jubao_text4);
                    feeltitile4.setText("保密");
                    final ImageView jubaocheckImage1 = (ImageView) view.findViewById(R.id.jubaocheck_image1);
                    final ImageView jubaocheckImage2 = (ImageView) view.findViewById(R.id.jubaocheck_image2);
                    final ImageView jubaocheckImage3 = (ImageView) view.findViewById(R.id.jubaocheck_image3);
                    final ImageView jubaocheckImage4 = (ImageView) view.findViewById(R.id.jubaocheck_image4);

                    // The current label picks the pre-checked row. "未知" leaves every row unchecked
                    // and does not change feelingState.
                    if (feelingText.getText().toString().trim().equals("未知")) {
                        jubaocheckImage1.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage2.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage3.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage4.setImageResource(R.drawable.ccoo_icon_aite_noral);
                    } else if (feelingText.getText().toString().trim().equals("单身")) {
                        jubaocheckImage1.setImageResource(R.drawable.ccoo_icon_aite_press);
                        jubaocheckImage2.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage3.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage4.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        feelingState = "单身";
                    } else if (feelingText.getText().toString().trim().equals("热恋")) {
                        jubaocheckImage1.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage2.setImageResource(R.drawable.ccoo_icon_aite_press);
                        jubaocheckImage3.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage4.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        feelingState = "热恋";
                    } else if (feelingText.getText().toString().trim().equals("已婚")) {
                        jubaocheckImage1.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage2.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage3.setImageResource(R.drawable.ccoo_icon_aite_press);
                        jubaocheckImage4.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        feelingState = "已婚";
                    } else if (feelingText.getText().toString().trim().equals("保密")) {
                        jubaocheckImage1.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage2.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage3.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        jubaocheckImage4.setImageResource(R.drawable.ccoo_icon_aite_press);
                        feelingState = "保密";
                    }

                    feel1lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jubaocheckImage1.setImageResource(R.drawable.ccoo_icon_aite_press);
                            jubaocheckImage2.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            jubaocheckImage3.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            jubaocheckImage4.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            feelingState = "单身";
                        }
                    });
                    feel2lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jubaocheckImage1.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            jubaocheckImage2.setImageResource(R.drawable.ccoo_icon_aite_press);
                            jubaocheckImage3.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            jubaocheckImage4.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            feelingState = "热恋";
                        }
                    });
                    feel3lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jubaocheckImage1.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            jubaocheckImage2.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            jubaocheckImage3.setImageResource(R.drawable.ccoo_icon_aite_press);
                            jubaocheckImage4.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            feelingState = "已婚";
                        }
                    });
                    feel4lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jubaocheckImage1.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            jubaocheckImage2.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            jubaocheckImage3.setImageResource(R.drawable.ccoo_icon_aite_noral);
                            jubaocheckImage4.setImageResource(R.drawable.ccoo_icon_aite_press);
                            feelingState = "保密";
                        }
                    });

                    dialog.show();
                    view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    //确认
                    view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // feelingState is empty only if no row was tapped in this dialog or
                            // any earlier one.
                            if (feelingState.equals("")) {
                                CustomToast.showToast(context, "请设置你的情感状态");
                            } else {
                                keyID = 13;
                                value = feelingState;
                                HttpParamsTool.Post(updateCreatParams(), updateHandler, PersonInfoActivity.this);
                                dialog.dismiss();
                            }
                        }
                    });
                    break;
                // Home address: 3 to 12 characters of any kind.
                case R.id.address_relay: //居住地
                    view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                    myrenwu.setText("居住地");
                    final EditText edit6 = (EditText) view.findViewById(R.id.edit);
                    edit6.setHint("你所住小区、街道或村镇（12字内）");
                    if (!info.getLifeAddr().equals("未设置")) {
                        edit6.setText(info.getLifeAddr());

                    }
                    edit6.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    dialog.show();
                    keyID = 12;
                    valueMethod(view, edit6, "请填写你所住小区、街道或村镇~", 3, 12, false);
                    break;
                // Signature: 4 to 30 characters of any kind; the placeholder "暂未设置签名" is not put
                // into the field.
                case R.id.sign_relay: //个性签名
                    view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                    myrenwu.setText("个性签名");
                    final EditText edit7 = (EditText) view.findViewById(R.id.edit);
                    edit7.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    edit7.setHint("设置签名，彰显个性~");
                    if (!info.getInfo().equals("暂未设置签名")) {
                        edit7.setText(info.getInfo());

                    }
                    dialog.show();
                    keyID = 9;
                    valueMethod(view, edit7, "请设置你的签名，方便粉丝了解你~", 4, 30, false);
                    break;
                case R.id.mobilebind_relay://绑定手机号
                    // The button label chooses the screen: "更换" opens rebinding and anything else
                    // opens first-time binding. The label comes from onResume, setView or
                    // onActivityResult.
                    if (mobileBindText.getText().toString().equals("更换")) {
                        Intent it = new Intent(context, ReBindPhoneActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(context, BindPhoneActivity.class);
                        startActivity(it);
                    }
                    break;
                // The level, growth and coin rows only open other screens, after a second
                // connectivity check.
                case R.id.level_relay: //等级
                    if (utils.isCanConnect()) {
                        Intent intent = new Intent(context, TaskMyLevelActivity.class);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.growvalue_relay: //成长值
                    if (utils.isCanConnect()) {

                        Intent intent = new Intent(context, TaskMyMedalActivity.class);
                        context.startActivity(intent);

                    }
                    break;
                case R.id.citymoney_relay: //城币
                    if (utils.isCanConnect()) {
                        Intent intent = new Intent(context, TaskMycityMoneyActivity.class);
                        context.startActivity(intent);
                    }
                    break;
                // WeChat id: 4 to 16 characters, letters, digits and CJK only. The visibility
                // placeholder text is not put into the field.
                case R.id.weixin_relay: //微信号
                    view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                    myrenwu.setText("微信号");
                    final EditText edit10 = (EditText) view.findViewById(R.id.edit);
                    edit10.setHint("你的微信号，方便好友联系~");
                    if (!info.getWeiXin().equals("仅关注好友可见")) {
                        edit10.setText(info.getWeiXin());
                    }
                    edit10.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                    dialog.show();
                    keyID = 11;
                    valueMethod(view, edit10, "请设置你的微信号，方便好友联系~", 4, 16, true);

                    break;
                // QQ number: 5 to 12 characters, with a numeric keyboard and the character filter.
                case R.id.QQ_relay: //QQ号
                    view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                    myrenwu.setText("联系QQ");
                    final EditText edit11 = (EditText) view.findViewById(R.id.edit);
                    edit11.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    edit11.setHint("常用QQ号，方便好友联系~");
                    if (!info.getQQ().equals("仅关注好友可见")) {
                        edit11.setText(info.getQQ());
                    }
                    edit11.setInputType(InputType.TYPE_CLASS_NUMBER);
                    dialog.show();
                    keyID = 7;
                    valueMethod(view, edit11, "请设置你的QQ号，方便好友联系~", 5, 12, true);
                    break;

                case R.id.weixinbind_lay:
                    if (utils.isCanConnect()) {
                        // The flag "0" starts the SDK login that leads to binding; any other value
                        // asks for confirmation and then unbinds.
                        if (info.getIsWXBind().equals("0")) {
                            weixinLogin();
                        } else {
                            unbindDialog("微信");
                        }
                    }
                    break;
                case R.id.QQbind_lay:
                    if (utils.isCanConnect()) {
                        if (info.getIsQQBind().equals("0")) {
                            onClickQQLogin();
                        } else {
                            unbindDialog("QQ");
                        }
                    }
                    break;
                case com.zalteno.ccoocity.ui.R.id.back_text:
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Shows the progress dialog, but only while this screen is in the foreground, then builds the
     * set-user-info request from the user's ids plus the current keyID/value pair. It records that
     * pair in sentKeyID/sentValue, so only the most recent request's pair is kept for
     * updateSetData.
     */
    private String updateCreatParams() {
        // Skipping show() when the screen is not in the foreground avoids opening a dialog over
        // another screen.
        if (utils.isForeground(context, "com.zalteno.ccoocity.ui.my.person.PersonInfoActivity")) {
            if (smallDialog != null && !smallDialog.isShowing()) {
                smallDialog.show();
            }
        }
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PublicUtils.getUserID());
            params.put("siteID", PublicUtils.getCityId());
            params.put("userName", PublicUtils.getUserName());
            params.put("usiteID", PublicUtils.getouSiteID());
            params.put("keyID", keyID);
            params.put("value", value);
            // Copied inside the try block, after the pair is put, so the recorded values match the
            // body that was built.
            sentKeyID = keyID;
            sentValue = value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserBaseInfo", params);
    }

    /**
     * Applies a confirmed edit. MessageList.code "1000" means success; any other code, a parse
     * error or an empty reply shows the generic error toast. On success it branches on the sent
     * key and updates both the label and info.
     */
    private void updateSetData(String data) {
        if (data != null && !data.equals("")) {
            try {
                JSONObject json = new JSONObject(data);
                // MessageList is itself a JSON string inside the reply, so it is parsed a second
                // time before code is read.
                String msg = new JSONObject(json.getString("MessageList")).getString("code");
                if (msg.equals("1000")) {
                    dialog.dismiss();
                    // The branch taken depends on the keyID and value recorded when the request
                    // was sent.
                    int keyID = sentKeyID;
                    String value = sentValue;
                    // Keys not listed here (for example 5, 6, 8 or 10) fall to default and change
                    // nothing.
                    switch (keyID) {
                        case 0:
                            nameText.setText(value);
                            info.setName(value);
                            break;
                        case 1:
                            nicknameText.setText(value);
                            info.setNick(value);
                            break;
                        // The avatar is also written straight to preferences and reloaded at 60dp,
                        // unlike other fields, which wait for onDestroy.
                        case 2:
                            info.setUserFace(value);
                            PreferencesManager.putString("userinfo", "UserFace", value);
                            ImageLoaderTools.display(Uri.parse(value), updateHeadImage, PublicUtils.dip2px(60.0F), PublicUtils.dip2px(60.0F));
                            break;
                        // The label shows sexFlag and info stores the sent value; both come from
                        // the same confirmed choice.
                        case 3:
                            sexText.setText(sexFlag);
                            info.setSex(value);
                            break;
                        // For the birthday, the server's reply supplies both the stored birthday
                        // and the zodiac sign, so the label shows XingZuo rather than the date
                        // that was sent.
                        case 4:
                            JSONObject ServerInfo = new JSONObject(json.getString("ServerInfo"));
                            ageStarText.setText(ServerInfo.getString("XingZuo"));
                            info.setBirthday(ServerInfo.getString("Birthday"));
                            info.setXingZuo(ServerInfo.getString("XingZuo"));
                            break;

                        case 7:
                            QQText.setText(value);
                            info.setQQ(value);
                            break;
                        case 9:
                            signText.setText(value);
                            info.setInfo(value);
                            break;
                        case 11:
                            weixinText.setText(value);
                            info.setWeiXin(value);
                            break;
                        case 12:
                            addressText.setText(value);
                            info.setLifeAddr(value);
                            break;
                        case 13:
                            feelingText.setText(value);
                            info.setMarry(value);
                            break;
                        case 14:
                            positionText0.setText(value);
                            info.setJob(value);
                            break;
                        default:
                            break;
                    }
                } else {
                    CustomToast.showToastError2(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
            }
        } else {
            CustomToast.showToastError2(context);
        }
    }


    /**
     * The checks below are separate ifs, not a chain: each one tests its own request or result
     * code, and a single result can match more than one of them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for these two request codes go to the Tencent SDK, which passes them to
        // qqLoginListener.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        // A successful crop uploads the cropped file with a fixed option string. A crop error only
        // shows a toast, and a cancelled crop does nothing.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {// UCrop跳转
            final Uri resultUri = UCrop.getOutput(data);
            path = resultUri.getPath();
            loadManager.upload(loadHandler, path, "filesrc=app_avatar&sw=150&sh=150&mw=300&mh=300&mode=s&mmode=s&siz=2", activity);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            CustomToast.showToast(activity, "头像裁剪失败~");
        }
        // A result code of 1000 carries a "list" of paths. The loop keeps the last entry, and that
        // image is uploaded directly with the site and user ids, without cropping.
        if (resultCode == 1000) {
            List<String> list = data.getStringArrayListExtra("list");
            if (list != null && list.size() > 0) {
                String imagePath = "";
                for (String str : list) {
                    imagePath = str;
                }
                path = imagePath;
                String params = "filesrc=app_avatar&siteid=" + PublicUtils.getuSiteID() + "&uid=" + PublicUtils.getUserID() + "&source=2";
                loadManager.upload(loadHandler, imagePath, params, getApplicationContext());
                smallDialog.show();

            }
        }
        /** 绑定手机 **/
        if (resultCode == 101) {
            // A result code of 101 returns the new phone number, masked the same way as in
            // onResume (indices 3 to 6 become four stars).
            info.setTel(data.getStringExtra("phone"));
            StringBuffer binderimid = new StringBuffer(data.getStringExtra("phone"));  //手机
            mobileBindText0.setText(new StringBuffer("已绑定手机").append(binderimid.replace(3, 7, "****")));
            mobileBindText.setText("更换");
            mobileBindText.setBackgroundResource(R.drawable.bind_shape3);
        }

    }


    /**
     * Wires cancel and confirm for the text-field dialogs. Confirm trims the input, shows the
     * prompt when it is empty, checks that the length falls between minlength and maxlength
     * inclusive, and applies filter only when keyboardFlag is true. It then hides the keyboard,
     * posts the current keyID, and closes the dialog.
     */
    public void valueMethod(View view, final EditText edit, final String prompt, final int minlength, final int maxlength, final boolean
            keyboardFlag) {
        //取消
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //确认
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // value is overwritten even when validation fails, but nothing is sent until every
                // check passes.
                value = edit.getText().toString().trim();
                if (!Utils.isNullOrEmpty(value)) {
                    // Length counts UTF-16 chars; for example, "  ab " trims to "ab", length 2,
                    // which passes a minimum of 2.
                    if (value.length() >= minlength && value.length() <= maxlength) {
                        if (!keyboardFlag || (keyboardFlag && filter(value))) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 2);
                            HttpParamsTool.Post(updateCreatParams(), updateHandler, getApplicationContext());
                            dialog.dismiss();
                        } else {
                            CustomToast.showToast(context, "只能输入文字，数字，字母");
                        }
                    } else {
                        CustomToast.showToast(context, "输入字符数量不正确，" + minlength + "-" + maxlength + "字符内~");

                    }
                } else {
                    CustomToast.showToast(context, prompt);
                }
            }
        });
    }

    /**
     * Returns true only when the whole string is ASCII letters, digits or characters in the CJK
     * range U+4E00 to U+9FA5. "张三abc" passes; "a b", "a_b" and "" fail, because + needs at least
     * one character.
     */
    public static boolean filter(String value) {
        Pattern p = Pattern.compile("^[a-zA-Z0-9\u4E00-\u9FA5]+$");
        Matcher m = p.matcher(value);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set in dateTimePicKDialog and read by onDateChanged, which needs it to be non-null.
     */
    private DatePicker datePicker;

    /**
     * 表示日期时间的字符串
     */
    private String dateTime;

    /**
     * 日期初始化显示的数据, 如2013-12-12
     */
    private String initDateTime;


    /**
     * Stores the host activity and the date the picker opens on; a null or empty birthday falls
     * back to "1995-01-01".
     */
    public void JDateTimeTools(Activity activity, String indate) {
        this.activity = activity;
        if (indate != null && !indate.equals("")) {
            this.initDateTime = indate;
        } else {
            this.initDateTime = "1995-01-01";
        }
    }


    /**
     * Builds and shows the birthday dialog. OK parses dateTime, refuses dates later than now, and
     * otherwise posts key 4. The finally block closes the dialog after a post, a refusal or an
     * exception.
     */
    public Dialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.jdatetime_layout_new, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        // Restyles the picker's dividers; if the view tree does not match, the picker keeps its
        // default look.
        setDatePickerDividerColor(datePicker);
        TextView btnSure = (TextView) dateTimeLayout.findViewById(com.zalteno.ccoocity.ui.R.id.ok_tv);
        btnSure.getPaint().setFakeBoldText(true);
        btnSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    long time = Tools.formatDate2(dateTime);
                    if (time > System.currentTimeMillis()) {
                        CustomToast.showToast(context, "生日不能大于当前时间~");
                    } else {
                        value = dateTime;
                        keyID = 4;
                        HttpParamsTool.Post(updateCreatParams(), updateHandler, getApplicationContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    adDialog.dismiss();
                }
            }
        });
        TextView btnCancle = (TextView) dateTimeLayout.findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                adDialog.dismiss();
            }
        });
        // init must run before the onDateChanged call below, because that call reads the picker's
        // year, month and day.
        init(datePicker);
        adDialog = new Dialog(activity, R.style.Theme_CustomDialog2);
        adDialog.setContentView(dateTimeLayout);
        adDialog.show();
        // Fills dateTime and the title with the starting date, so pressing OK without moving the
        // picker sends that date. It has to come after adDialog is assigned, since onDateChanged
        // sets its title.
        onDateChanged(null, 0, 0, 0);
        return adDialog;
    }


    /**
     * Sets the picker to initDateTime when it is present, otherwise to today, and registers this
     * activity as the change listener.
     */
    public void init(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        if (null != initDateTime && !TextUtils.isEmpty(initDateTime)) {
            calendar = getCalendarByInintData(initDateTime);
        } else {
            initDateTime = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        }

        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    /**
     * 将初始日期字符串拆分成年 月 日,并赋值给calendar
     *
     * @param initDateTime 初始日期值 字符串型
     * @return Calendar
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();

        // 将初始日期拆分成年 月 日
        try {
            int year = Integer.parseInt(initDateTime.split("-")[0]);
            int month = Integer.parseInt(initDateTime.split("-")[1]) - 1;

            int day = Integer.parseInt(initDateTime.split("-")[2]);

            calendar.set(year, month, day);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendar;
    }

    /**
     * Only forwards to onDateChanged, which reads the picker and ignores the arguments.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * Ignores its arguments and reads the picker directly, formatting the date as yyyy-MM-dd; for
     * example, month index 0, day 5, year 1990 gives "1990-01-05". The result becomes both
     * dateTime and the dialog title.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateTime = sdf.format(calendar.getTime());
        adDialog.setTitle(dateTime);
    }

    /**
     * Registers a Weixinlog callback with PublicUtils, then sends a WeChat auth request with the
     * userinfo scope. The reply reaches Weixinlog, and a false return from sendReq shows a toast.
     */
    public void weixinLogin() {
        PublicUtils.setweixin(new Weixinlog(), 1);
        String app_id = "YOUR_WECHAT_APP_ID";//appid
        wxApi = WXAPIFactory.createWXAPI(PersonInfoActivity.this, app_id, true);
        wxApi.registerApp(app_id);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        boolean state = wxApi.sendReq(req);
        if (!state) {
            CustomToast.showToast(PersonInfoActivity.this, "登录失败，是否安装微信客户端");
        }
    }

    /**
     * Receives the WeChat auth outcome. weixinLog1 carries the result code and the openId,
     * weixinLog2 reports failure and weixinLog3 reports cancellation.
     */
    public class Weixinlog implements WeixinFather {

        @Override
        public void weixinLog1(String res, String WXusername, String WXuserpic, int sex, String openId) {
            // An empty result code aborts; otherwise the code is sent as unionID with bind type 2
            // to wxbindHandler.
            if (TextUtils.isEmpty(res)) {
                CustomToast.showToast(PersonInfoActivity.this, "微信拉取授权失败，请重试~");
            } else {
                HttpParamsTool.post(activity, bindCreateParams(res, openId, 2), wxbindHandler);
            }

        }

        @Override
        public void weixinLog2() {
            CustomToast.showToast(context, "绑定失败");

        }

        @Override
        public void weixinLog3() {
            CustomToast.showToast(context, "绑定取消");
        }

    }

    // ---------------------QQ--------------------------------------------------
    private Tencent mTencent;
    /**
     * The QQ openid from the login reply; getQQUnionId sends it together with qqUnionID.
     */
    String qqid = "";
    String qqUnionID = "";

    /**
     * Creates a new SDK instance on every click. A still-valid session is logged out first, so the
     * user always goes through the login screen. The result returns through onActivityResult to
     * qqLoginListener.
     */
    private void onClickQQLogin() {
        mTencent = Tencent.createInstance(getString(R.string.tencent_appid), PersonInfoActivity.this);
        try {
            if (!mTencent.isSessionValid()) {
                mTencent.login(this, "all", qqLoginListener);
            } else {
                mTencent.logout(this);
                mTencent.login(this, "all", qqLoginListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty login reply is reported as a bind failure. Otherwise the token and openid
     * are stored, and the user info call that leads to the union id starts.
     */
    IUiListener qqLoginListener = new DefaultUiListener() {
        @Override
        public void onComplete(Object response) {
            // 返回内容含有access_token, 不写入日志
            LogUtils.showErrorLog(getClass(), "---onComplete---");
            if (null == response) {
                gettoad(1);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                gettoad(1);
                return;
            }
            initOpenidAndToken((JSONObject) response);
            updateQQUserInfo();
        }

        @Override
        public void onError(UiError e) {
            LogUtils.showErrorLog(getClass(), "---onError---" + e.toString());
            gettoad(1);
        }

        @Override
        public void onCancel() {
            LogUtils.showErrorLog(getClass(), "---onCancel---");
            gettoad(2);
        }
    };

    /**
     * Applies the token, expiry and openid only when all three are non-empty. A missing key throws
     * JSONException, which is swallowed, leaving qqid and the session unchanged.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                qqid = openId;
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only with a valid session; with an invalid one it returns with no message. Its reply is
     * only logged, and completion moves on to getQQUnionId, provided qqid was set.
     */
    private void updateQQUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            DefaultUiListener listener = new DefaultUiListener() {
                @Override
                public void onError(UiError e) {
                    gettoad(1);
                    LogUtils.showErrorLog(getClass(), ("UiError" + e.toString()));
                }

                @Override
                public void onComplete(final Object response) {
                    LogUtils.showErrorLog(getClass(), ("onComplete:" + response.toString()));
                    try {
                        if (TextUtils.isEmpty(qqid)) {
                            CustomToast.showToast(activity, "获取QQ授权失败，请重试~");
                        } else {
                            getQQUnionId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    gettoad(2);
                    LogUtils.showErrorLog(getClass(), "---onCancel---");
                }
            };
            com.tencent.connect.UserInfo mInfo = new com.tencent.connect.UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Fetches the union id and sends it with qqid as bind type 1 to QQbindHandler. Missing data or
     * an invalid session shows a failure toast.
     */
    private void getQQUnionId() {
        if (null != mTencent && mTencent.isSessionValid()) {
            IUiListener listener = new DefaultUiListener() {
                @Override
                public void onComplete(Object response) {
                    LogUtils.showLog("getQQUnionId()", "unionid=" + response);
                    if (null != response) {
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            qqUnionID = jsonObject.getString("unionid");
                            HttpParamsTool.post(activity, bindCreateParams(qqUnionID, qqid, 1), QQbindHandler);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            gettoad(1);
                            dismissProgress();
                        }
                    } else {
                        gettoad(1);
                        dismissProgress();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    gettoad(1);
                    dismissProgress();
                    LogUtils.showErrorLog(getClass(), "UiError" + uiError.toString());
                }

                @Override
                public void onCancel() {
                    gettoad(2);
                    LogUtils.showErrorLog(getClass(), "---onCancel---");
                }
            };
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        } else {
            dismissProgress();
            gettoad(1);
        }


    }

    //绑定失败绑定取消
    private void gettoad(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (i == 1) {
                    CustomToast.showToast(context, "绑定失败");
                } else {
                    CustomToast.showToast(context, "绑定取消");
                }

            }
        });
    }

    /**
     * Builds the third-party bind request. type is 1 for QQ and 2 for WeChat, according to the
     * callers in this class.
     */
    private String bindCreateParams(String unionID, String openID, int type) {
        JSONObject params = new JSONObject();
        try {
            params.put("userName", PublicUtils.getUserName());
            params.put("userID", PublicUtils.getUserID());
            // qqType is sent as 1 or 0, depending on PublicUtils.isDzOrSpecialDz.
            params.put("qqType", PublicUtils.isDzOrSpecialDz() ? 1 : 0);
            params.put("unionID", unionID);
            params.put("openID", openID);
            params.put("siteID", PublicUtils.getCityId());
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetThreeUserBind", params);
    }

    /**
     * Builds the unbind request with the same type codes: 1 for QQ and 2 for WeChat.
     */
    private String delbindCreateParams(int type) {
        JSONObject params = new JSONObject();
        try {
            params.put("userName", PublicUtils.getUserName());
            params.put("userID", PublicUtils.getUserID());
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetThreeUserBindDel", params);
    }


    /**
     * Asks for confirmation, then sends the unbind. The client "QQ" maps to type 1, and any other
     * value maps to type 2. The local dialog shadows the dialog field.
     */
    public void unbindDialog(final String client) {
        final DialogCommon dialog = new DialogCommon(context, "", "解绑后你不能再用" + client + "登录此帐号你确定解绑吗？", "取消", "确定", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog1) {
                if (client.equals("QQ")) {
                    HttpParamsTool.Post(delbindCreateParams(1), QQunbindHandler, context);
                } else {
                    HttpParamsTool.Post(delbindCreateParams(2), wxunbindHandler, context);
                }
                dialog1.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * EventBus订阅方法-接收选中图片返回结果
     *
     * @param entitys
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> entitys) {
        // Takes only the first selected item and starts the crop on the main thread.
        if (entitys != null && entitys.size() > 0) {
            path = entitys.get(0).getPath();
            startCrop();
        }
    }

    /**
     * Videos are ignored; only a captured photo's path is cropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity
                                              photoVideoTakeEntity) {
        if (photoVideoTakeEntity != null && !photoVideoTakeEntity.isVideo()) {
            path = photoVideoTakeEntity.getImagePath();
            startCrop();
        }
    }

    /**
     * Crops path into a new file in the upload cache, named with the current millis, at a 1:1
     * ratio and at most 300x300. UCrop reports back through onActivityResult with
     * UCrop.REQUEST_CROP.
     */
    private void startCrop() {
        Uri imgUri = Uri.fromFile(new File(path));
        String cachePath = StroageUtil.getCcooAppShangchuanCachePath() + System.currentTimeMillis() +
                ".jpg";
        Uri imgUriDes = Uri.fromFile(new File(cachePath));
        UCrop.of(imgUri, imgUriDes)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(300, 300)
                .withOptions(CropConfig.initUropOptions())
                .start(PersonInfoActivity.this);
    }

    /**
     * Paints each spinner's divider in a fixed color by setting NumberPicker's private
     * mSelectionDivider field through reflection. The walk assumes the DatePicker's first child's
     * first child holds the spinners.
     */
    private void setDatePickerDividerColor(DatePicker datePic) {
        try {
            // 获取 mSpinners
            LinearLayout llFirst = (LinearLayout) datePic.getChildAt(0);
            // 获取 NumberPicker
            LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
            // A child that is not a LinearLayout throws ClassCastException, which the outer catch
            // swallows; the spinners after it keep their default dividers.
            for (int i = 0; i < mSpinners.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) mSpinners.getChildAt(i);
                // NumberPicker's declared fields are scanned for each spinner; once the divider
                // field is found, the loop breaks and moves on to the next spinner.
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            pf.set(linearLayout, new ColorDrawable(Color.parseColor("#E03016")));

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
