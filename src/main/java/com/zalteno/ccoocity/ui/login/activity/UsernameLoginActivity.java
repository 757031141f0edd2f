/*
 * Drives a login screen that offers account and password, QQ, WeChat, Weibo and a one-key
 * phone-number login, and sends each accepted login through one shared save-and-navigate sequence.
 * Each route builds a JSON body, wraps it with Parameter.createnewsParam and posts it through
 * HttpParamsTool. Password and third-party replies reach userLoginHandler and parserResult, and
 * one-key replies reach parserResult1. The chosen AccoutBean is held in mAccoutBean and the
 * fetched profile in userInfo, after which judeUserInfo, saveInfoAndJump and matchToJump store
 * both, route onward and finish. mLoginType (0 password, 1 QQ, 2 Weibo, 3 WeChat) has to be set
 * before a request goes out, because the shared reply handlers branch on it.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.reflect.TypeToken;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.sina.weibo.sdk.a_2;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.connect.UnionInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.collect.MyCollectActivity;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.OldAccoutModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.event.AccountEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.push.PushRequestTool;
import com.zalteno.ccoocity.ui.commutil.tools.QuickLoginUiConfig;
import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.LoginGet;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.OneLoginClickInterface;
import com.zalteno.ccoocity.ui.login.PopForAgree;
import com.zalteno.ccoocity.ui.login.choiceaccount.ChoiceAccountDialog;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;
import com.zalteno.ccoocity.ui.login.entity.AccoutResult;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.login.entity.UserLoginBean;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;
import com.zalteno.ccoocity.ui.login.tool.XuanZeTongJiTool;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.mes.entity.NoticeBusBean;
import com.zalteno.ccoocity.ui.my.auth.AuthIDActivity;
import com.zalteno.ccoocity.ui.my.setting.YinSiSetupActivity;
import com.zalteno.ccoocity.ui.my.wxtool.WeixinFather;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import m.framework.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class UsernameLoginActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    public static final String TAG = "---登陆---";
    /**
     * Passed to both WXAPIFactory.createWXAPI and registerApp in weixinLogin, so those two calls
     * always use the same app ID.
     */
    public static final String app_id = "WX_APP_ID_PLACEHOLDER";
    /**
     * These labels are compared with the intentClassName extra in matchToJump's switch. A caller
     * passes one of them to jump(Context, String) to choose the screen shown after login. Any
     * other value matches no case and opens nothing extra.
     */
    public static final String HEI_MING_DAN_GUANG_LI = "黑名单管理";
    public static final String DA_SHANG = "打赏";
    public static final String SHEN_FEN_YAN_ZHENG = "身份验证";
    public static final String XQ_SHEN_FEN_YAN_ZHENG = "相亲身份验证";
    public static final String WO_DE_FEN_LEI = "我的分类";
    public static final String WO_DE_SHOU_CANG = "我的收藏";
    /**
     * Wrapped in a NoticeBusBean and posted on the event bus by matchToJump, but only when the str
     * extra names a page to open after login.
     */
    public static int LOGIN_SUCCESS = 2000;
    /**
     * Used only by the third-party path in sanFangLoginSuccess. The one-key path in parserResult1
     * builds its own local dialog instead.
     */
    ChoiceAccountDialog choiceAccountDialog;
    // 返回按钮
    private ImageView mBackImg;
    // 输入框，输入账号和密码
    private EditText mUserLoginNameEdit;
    private EditText mUserLoginPasswordEdit;
    // 登陆
    private TextView mLoginTV;
    // 忘记密码
    private TextView mForgetPassword;
    // 快速注册
    private TextView mQuickRegister;
    // 短信登录
    private TextView mLoginByDuanxin;
    // 腾讯授权对象
    private Tencent mTencent;
    // submit2，点击走QQ登陆
    private ImageView mLoginByWX;
    // submit3，点击走微信登陆
    private ImageView mLoginByQQ;
    // 微博登陆
    private ImageView mLoginByWeiBo;
    // 密码删除和查看的布局
    private LinearLayout mDelAndLook;
    // 查看密码
    private ImageView mEyes;
    // 用户名删除符
    private ImageView uDel;
    // 密码删除符
    private ImageView pDel;
    /**
     * Cleared before each Weibo login and set in AuthListener.onComplete. Its uid becomes weiboId
     * and is also the WeiboID sent to the server.
     */
    Oauth2AccessToken mAccessToken;
    /**
     * True while the password is shown as plain text. lookPassword reads it to choose the next
     * input type and then flips it.
     */
    private boolean isPass = false;
    /**
     * The third-party nickname, avatar and sex, filled by the QQ profile call, the WeChat callback
     * or the Weibo token. They are passed to SanFangRegisterActivity when no account exists yet,
     * and are merged into the profile by sanFangWanShan.
     */
    String mSanFangUserFace;
    String mSanFangUserNick;
    String mSanFangUserSex;
    /**
     * The account the user is logging in as. createParamsPerson, judeUserInfo and saveInfoAndJump
     * all read it, so it must be set before requsetUserInfo runs.
     */
    private AccoutBean mAccoutBean;

    /**
     * Created only in onSiNaLogin. onActivityResult forwards results to it only when it is
     * non-null, so no Weibo callback is routed before the first Weibo login.
     */
    private IWBAPI mWBAPI;
    /**
     * Set in initTools and used by checkPasswordAndAccout to raise the keyboard on the field that
     * failed validation.
     */
    private InputMethodManager mIMM;
    // 微信API
    private IWXAPI aIwxapi;
    // 授权登陆信息
    private AuthInfo mAuthInfo;
    // 0-普通，1-QQ，2-微博，3-微信
    private int mLoginType = 0;
    private boolean isServerSideLogin = false;
    private View sinaRl;
    /**
     * The login form and a loading panel. Only one is visible at a time: the one-key prefetch
     * shows the loading panel, and the timer, token callbacks or a later onResume switch back to
     * the form.
     */
    private LinearLayout content_lay, ll_loading;
    private LinearLayout ll_check_for_login_user;
    private ImageView iv_check_for_login_user;
    PopForAgree popForAgree;
    private TextView yinsi_tv_user;
    /**
     * 登陆成功后打开的页面类名
     **/
    private String zdClassName;
    /**
     * Extras copied onto the intent for zdClassName. Each value is cast to Serializable when
     * copied.
     */
    private HashMap<String, Object> zdMap;
    /**
     * 从那个页面点击登陆进来
     **/
    private String intentClassName;

    /**
     * Entry point for callers that need a follow-up screen; intentClassName should be one of the
     * label constants above.
     */
    public static void jump(Context context, String intentClassName) {
        Intent intent = new Intent(context, UsernameLoginActivity.class);
        intent.putExtra("intentClassName", intentClassName);
        context.startActivity(intent);
    }

    /**
     * Entry point that reopens an arbitrary screen after login. The HashMap is stored as a
     * Serializable extra and read back in onCreate with getSerializableExtra.
     */
    public static void jump(Context context, String zdClassName, HashMap<String, Object> zdMap) {
        Intent intent = new Intent(context, UsernameLoginActivity.class);
        intent.putExtra("zdClassName", zdClassName);
        intent.putExtra("zdMap", zdMap);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before anything else because matchToJump relies on them later. The event
        // bus is registered here and unregistered in onDestroy, so closeLogin can receive logins
        // finished on other screens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_login);
        if (getIntent() != null) {
            intentClassName = getIntent().getStringExtra("intentClassName");
            zdClassName = getIntent().getStringExtra("zdClassName");
            zdMap = (HashMap<String, Object>) getIntent().getSerializableExtra("zdMap");
        }

        EventBus.getDefault().register(this);
        initView();
        //一键登录的配置
        if (PreferencesManager.getInt("cla", "authIsOpen", 0) == 1) {
            initOneLogin();
            downTimer.start();
        }
        //初始化输入监听，并退出IM登录
        try {
            // initTools creates mIMM and mTencent, which the validation and QQ paths need later.
            // It shares one try with the IM logout, so an exception from initTools also skips that
            // logout.
            initTools();
            V2TIMManager.getInstance().logout(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {

        // The progress dialog is created first because the one-key callbacks show and dismiss
        // mMyProgressDialog directly. The click listeners below all route into onClick, apart from
        // the agreement row, which gets its own listeners in initData.
        mMyProgressDialog = new MyProgressDialog(this);
        mBackImg = (ImageView) findViewById(R.id.btn_back_login);
        mUserLoginNameEdit = (EditText) findViewById(R.id.editText_user_login_name);
        mUserLoginPasswordEdit = (EditText) findViewById(R.id.editText_user_login_pwd);
        mLoginTV = (TextView) findViewById(R.id.button_user_login);

        mForgetPassword = (TextView) findViewById(R.id.textView_user_forget_pwd);
        mQuickRegister = (TextView) findViewById(R.id.textView_user_register);
        mLoginByDuanxin = (TextView) findViewById(R.id.tx_duanxin_login);
        mLoginByWX = (ImageView) findViewById(R.id.submit2);
        mLoginByQQ = (ImageView) findViewById(R.id.submit3);
        mLoginByWeiBo = (ImageView) findViewById(R.id.submit4);

        // 需要隐藏的布局
        mDelAndLook = (LinearLayout) findViewById(R.id.liner_del_and_look);
        // 查看密码的按钮
        mEyes = (ImageView) findViewById(R.id.eyes);
        // 用户删除符
        uDel = (ImageView) findViewById(R.id.username_delete);
        pDel = (ImageView) findViewById(R.id.password_delete);

        // 新浪微博
        sinaRl = findViewById(R.id.sinaRl);

        content_lay = findViewById(R.id.content_lay);
        ll_loading = findViewById(R.id.ll_loading);

        mBackImg.setOnClickListener(this);
        mLoginTV.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);
        mLoginByDuanxin.setOnClickListener(this);
        mLoginByWX.setOnClickListener(this);
        mLoginByQQ.setOnClickListener(this);
        mLoginByWeiBo.setOnClickListener(this);
        mUserLoginNameEdit.setOnClickListener(this);
        mEyes.setOnClickListener(this);
        uDel.setOnClickListener(this);
        pDel.setOnClickListener(this);

        // The Weibo row is hidden whenever PublicUtils.isDzOrSpecialDz() is true. The same flag
        // chooses the type value of 1 or 0 in the QQ login request.
        if (PublicUtils.isDzOrSpecialDz()) {
            sinaRl.setVisibility(View.GONE);
        } else {
            sinaRl.setVisibility(View.VISIBLE);
        }


        ll_check_for_login_user = (LinearLayout) findViewById(R.id.ll_check_for_login_user);
        iv_check_for_login_user = (ImageView) findViewById(R.id.iv_check_for_login_user);
        yinsi_tv_user = (TextView) findViewById(R.id.yinsi_tv_user);
        // Runs last because initData needs the agreement checkbox and text views found just above.
        initData();
    }

    private void initData() {
        //用户协议和隐私政策的可点击文字
        String content = "已阅读并同意示例城市网" + "《用户协议》" + "和" + "《隐私政策》";
        SpannableStringBuilder spannableString1 = new SpannableStringBuilder(content);
        // Each span opens its document in the in-app web page through PageTurnUtils.turnUrl,
        // passing the page title as the second argument.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                view.setBackgroundColor(getResources().getColor(R.color.white));
                PublicUtils.isDzOrSpecialDz();
                PageTurnUtils.turnUrl(activity, "https://www.portal.example/yhxy_diy.html?siteid=789", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_333));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                view.setBackgroundColor(getResources().getColor(R.color.white));
                PublicUtils.isDzOrSpecialDz();
                PageTurnUtils.turnUrl(activity, "https://www.portal.example/bqys_diy.html?siteid=789", "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_333));
                ds.setUnderlineText(false);
            }
        };
        spannableString1.setSpan(clickableSpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(clickableSpan1, 18, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, and
        // neither link would open.
        yinsi_tv_user.setMovementMethod(LinkMovementMethod.getInstance());
        yinsi_tv_user.setText(spannableString1);
        // The row and its icon both toggle agreement, so a tap anywhere on the row has the same
        // effect.
        ll_check_for_login_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeP();
            }
        });
        iv_check_for_login_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeP();
            }
        });
        // Pre-checks agreement when the account model reports this is not a first login, and
        // leaves it unchecked otherwise. prefetchNumber applies the same rule to the one-key
        // screen.
        if (!new OldAccoutModel().getAccountIsFirst()) {
            iv_check_for_login_user.setImageResource(R.drawable.xuanzhong);
            isAgreed = true;
        } else {
            iv_check_for_login_user.setImageResource(R.drawable.xuanze);
            isAgreed = false;
        }
    }

    private void agreeP() {
        // Checking the box also closes any open agreement prompt. Unchecking only changes the icon
        // and the flag.
        if (!isAgreed) {
            iv_check_for_login_user.setImageResource(R.drawable.xuanzhong);
            isAgreed = true;
            if (popForAgree != null && popForAgree.isShowing()) {
                popForAgree.dismiss();
            }
        } else {
            iv_check_for_login_user.setImageResource(R.drawable.xuanze);
            isAgreed = false;
        }
    }

    private void initTools() {
        mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The QQ app ID is fixed here. Every QQ call below reads this single Tencent instance, so
        // it must exist before onClickQQLogin runs.
        mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", getApplicationContext());
        mUserLoginNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The username clear button shows as soon as any character, even a space, is
                // typed.
                if (mUserLoginNameEdit.getText().toString().equals("")) {
                    uDel.setVisibility(View.GONE);
                } else {
                    uDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mUserLoginPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password is trimmed before the check, so a password made only of spaces
                // keeps the clear and eye controls hidden.
                if (mUserLoginPasswordEdit.getText().toString().trim().equals("")) {
                    mDelAndLook.setVisibility(View.GONE);
                } else {
                    mDelAndLook.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*
     * lookPassword(). 查看密码
     */
    private void lookPassword() {

        // isPass true means the password is currently visible, so this branch masks it again and
        // resets the flag.
        if (isPass) {
            // 输入框设置为不显示密码
            mUserLoginPasswordEdit
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEyes.setImageResource(R.drawable.ccoo_icon_eyes_open);
            isPass = false;
        } else {
            // 输入框设置为显示密码
            mUserLoginPasswordEdit
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEyes.setImageResource(R.drawable.ccoo_icon_eyes_close);
            isPass = true;
        }
        // Changing the input type moves the cursor, so the selection is put back at the end of the
        // text to keep typing in place.
        CharSequence text = mUserLoginPasswordEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_login:
                // Each path that finishes this screen posts the HONGBAOSCAN string on the event
                // bus first.
                EventBus.getDefault().post("HONGBAOSCAN");
                finish();
                break;

            case R.id.eyes:
                lookPassword();
                break;

            case R.id.password_delete:
                mUserLoginPasswordEdit.setText("");
                break;

            case R.id.button_user_login:
                // mLoginType is reset to 0 so the shared reply handler treats the reply as a
                // password login.
                mLoginType = 0;
                userLogin();
                break;

            case R.id.username_delete:
                mUserLoginNameEdit.setText("");
                break;

            case R.id.textView_user_forget_pwd:
                startActivity(new Intent(activity, FindPasswradActivity.class));
                break;

            case R.id.textView_user_register:
                Intent intent = new Intent(activity, QuickRegisterActivity.class);
                // Request code 0 is not inspected later. The screen closes only if the register
                // screen returns result code 999 (see onActivityResult).
                startActivityForResult(intent, 0);
                break;

            case R.id.tx_duanxin_login:
                Intent intent1 = new Intent(activity, DuanXinLoginActivity.class);
                startActivity(intent1);
                break;

            case R.id.submit2:
                // The type is set before the agreement check, so a refused attempt still changes
                // mLoginType. This has no effect until a request is actually sent.
                mLoginType = 1;
                // When agreement is missing, the prompt is reused and re-animated if it is already
                // showing, otherwise it is created anchored to the checkbox row. The row then
                // shakes for 500 ms and the login does not start.
                if (!isAgreed) {
                    if (popForAgree != null && popForAgree.isShowing()) {
                        popForAgree.playPopAnim();
                    } else {
                        popForAgree = new PopForAgree(this, "请先勾选并同意再登录");
                        popForAgree.showPopupWindow(ll_check_for_login_user);
                    }
                    YoYo.with(Techniques.Shake).duration(500).playOn(findViewById(R.id.ll_per_part_user));
                    return;
                }
                onClickQQLogin();
                break;

            case R.id.submit3:
                mLoginType = 3;
                if (!isAgreed) {
                    if (popForAgree != null && popForAgree.isShowing()) {
                        popForAgree.playPopAnim();
                    } else {
                        popForAgree = new PopForAgree(this, "请先勾选并同意再登录");
                        popForAgree.showPopupWindow(ll_check_for_login_user);
                    }
                    YoYo.with(Techniques.Shake).duration(500).playOn(findViewById(R.id.ll_per_part_user));
                    return;
                }
                weixinLogin();
                break;

            case R.id.submit4:
                if (!isAgreed) {
                    if (popForAgree != null && popForAgree.isShowing()) {
                        popForAgree.playPopAnim();
                    } else {
                        popForAgree = new PopForAgree(this, "请先勾选并同意再登录");
                        popForAgree.showPopupWindow(ll_check_for_login_user);
                    }
                    YoYo.with(Techniques.Shake).duration(500).playOn(findViewById(R.id.ll_per_part_user));
                    return;
                }
                mLoginType = 2;
                // Clearing the old token makes mAccessToken hold only the result of this
                // authorization.
                mAccessToken = null;
                onSiNaLogin();
                break;
            default:
                break;
        }
    }

    //    腾讯QQ帐号登录===================================================================================
    // 腾讯返回对象
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws when any of the three keys is missing, and the catch then leaves
            // the QQ session and userId unchanged. Tokens are stored only when all three values
            // are non-empty.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                userId = openId;
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 三方登录监听器
    IUiListener qqLoginListener = new DefaultUiListener() {
        @Override
        public void onComplete(Object response) {
            // A null reply or an empty JSON object both count as failure: the progress is
            // dismissed and status 1 gives the failure toast.
            if (null == response) {
                dismissProgress();
                gettoad(1);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                dismissProgress();
                gettoad(1);
                return;
            }
            // The token must be stored first, because updateUserInfo checks
            // mTencent.isSessionValid() before it asks for the profile.
            initOpenidAndToken(jsonResponse);
            updateUserInfo();
            // ISLOGIN is set true when each third-party flow starts and set back to false in each
            // of these callbacks, whatever the outcome.
            PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", false);
        }

        @Override
        public void onError(UiError e) {
            dismissProgress();
            gettoad(1);
            PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", false);
        }

        @Override
        public void onCancel() {
            LogUtils.showErrorLog(getClass(), "---onCancel---");
            if (isServerSideLogin) { // Server-Side 模式的登陆
                isServerSideLogin = false;
            }
            dismissProgress();
            gettoad(2);
            PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", false);
        }

        @Override
        public void onWarning(int i) {
            super.onWarning(i);
        }
    };


    private void updateUserInfo() {
        // Asks QQ for the user's profile and, if that works, continues to getQQUnionId. An invalid
        // session stops here with the failure toast.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    gettoad(1);
                    dismissProgress();
                }

                @Override
                public void onComplete(final Object response) {
                    try {
                        JSONObject json = (JSONObject) response;
                        // A missing nickname, figureurl_qq_2 or gender key throws a JSONException,
                        // which the catch below turns into a silent stop with the progress
                        // dismissed.
                        String nickName = json.get("nickname").toString();
                        String headUrl = json.get("figureurl_qq_2").toString();
                        String sex = json.get("gender").toString();
                        mSanFangUserNick = nickName;
                        mSanFangUserFace = headUrl;
                        mSanFangUserSex = sex;
                        // userId is filled only by initOpenidAndToken, so it is empty when the
                        // login reply lacked an openid. The flow stops with a retry message in
                        // that case.
                        if (TextUtils.isEmpty(userId)) {
                            CustomToast.showToast(activity, "获取QQ授权失败，请重试~");
                            dismissProgress();
                            return;
                        }
                        getQQUnionId();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgress();
                    }
                }

                @Override
                public void onCancel() {
                    gettoad(2);
                }

                @Override
                public void onWarning(int i) {
                }


            };
            com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(this,
                    mTencent.getQQToken());
            info.getUserInfo(listener);
        } else {
            dismissProgress();
            gettoad(1);
        }

    }

    String qqUnionId;

    private void getQQUnionId() {
        // The third QQ step. It reads unionid and only then posts the QQ login request, so both
        // the openid (userId) and the union ID reach the server together.
        showProgress();
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    gettoad(1);
                    dismissProgress();
                }

                @Override
                public void onComplete(final Object response) {

                    if (null != response) {
                        JSONObject jsonResponse = (JSONObject) response;

                        try {
                            // A reply without unionid throws here and ends the attempt with the
                            // failure toast instead of sending a request.
                            qqUnionId = jsonResponse.getString("unionid");
                            final String params = ReplyParamsqqlogin(userId, qqUnionId);
                            HttpParamsTool.post(activity, params, userLoginHandler);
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
                public void onCancel() {
                    gettoad(2);
                }

                @Override
                public void onWarning(int i) {
                }

            };
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        } else {
            dismissProgress();
            gettoad(1);
        }

    }

    int showNum = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Counts resumes. The first resume belongs to onCreate and leaves a running one-key
        // prefetch alone; every later resume, such as a return from the one-key page or another
        // screen, shows the form again.
        showNum++;
        // Returning from the WeChat app resumes this screen, so a pending WeChat progress dialog
        // is dismissed here. Weixinlog.weixinLog1 shows it again if the login continues.
        if (isWeixinLogin) {
            dismissProgress();
        }
        isWeixinLogin = false;
        if (showNum > 1) {
            content_lay.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.GONE);
            PacyLogUtils.i("------" + showNum);
        }
    }

    /**
     * qq登录
     */
    private void onClickQQLogin() {
        PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", true);
        // A valid earlier QQ session is logged out first, so every tap starts a fresh
        // authorization that reaches qqLoginListener.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", qqLoginListener);
        } else {
            mTencent.logout(this);
            mTencent.login(this, "all", qqLoginListener);
        }
    }


    //微博授权登录回调========================================================================================


    /**
     * 微博授权回调
     */
    class AuthListener implements WbAuthListener {
        @Override
        public void onComplete(Oauth2AccessToken token) {
            PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", false);
            if (token != null && token.isSessionValid()) {
                AccessTokenHelper.writeAccessToken(getApplicationContext(), token);
            }
            mAccessToken = token;
            // Unlike QQ, Weibo needs no second call: the uid from the token is sent straight to
            // the server.
            String params = ReplyParamsinlogin(mAccessToken.getUid());
            HttpParamsTool.post(activity, params, userLoginHandler);
            mLoginType = 2;
            weiboId = mAccessToken.getUid();
            mSanFangUserNick = mAccessToken.getScreenName();
            // The token supplies only a screen name, so the avatar is left empty and sex is fixed
            // to 男 for any later registration or profile merge.
            mSanFangUserFace = "";
            mSanFangUserSex = "男";
            showProgress();
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError error) {

            Toast.makeText(UsernameLoginActivity.this,
                    "微博授权出错" + error.errorCode, Toast.LENGTH_SHORT)
                    .show();
            PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", false);
        }

        @Override
        public void onCancel() {
            dismissProgress();
            CustomToast.showToast(UsernameLoginActivity.this, "取消授权了");
            PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", false);
        }
    }

    /**
     * weibo登录
     */
    private void onSiNaLogin() {
        // Builds the Weibo auth settings (app key, redirect URL and permission scope) and
        // registers the API. The authorization result arrives through onActivityResult and
        // authorizeCallback, which then call AuthListener.
        PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", true);
        mAuthInfo = new AuthInfo(this, "WEIBO_APP_KEY_PLACEHOLDER", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mWBAPI = WBAPIFactory.createWBAPI(this);
        mWBAPI.registerApp(UsernameLoginActivity.this, mAuthInfo);
        // 出错时重试，成功后才发起授权
        while (true) {
            try {
                a_2.b();
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            mWBAPI.authorize(UsernameLoginActivity.this, new AuthListener());
            return;
        }
    }


    // 微信登录===================================================================================


    private boolean isWeixinLogin = false;

    /**
     * 微信登录
     */
    private void weixinLogin() {
        // isWeixinLogin tells onResume to drop the progress dialog when the user comes back from
        // the WeChat app.
        PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", true);
        isWeixinLogin = true;
        // The Weixinlog instance handed to PublicUtils.setweixin is where this screen receives the
        // outcome. weixinLog1 reports success, weixinLog2 failure and weixinLog3 cancellation.
        PublicUtils.setweixin(new Weixinlog(), 1);
        aIwxapi = WXAPIFactory.createWXAPI(UsernameLoginActivity.this, app_id, true);
        aIwxapi.registerApp(app_id);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        // sendReq returns false when the request could not be handed to WeChat. The user then sees
        // a hint to install the client, and no progress is shown.
        if (aIwxapi.sendReq(req)) {
            showProgress();
        } else {
            CustomToast.showToast(this, "登录失败，是否安装微信客户端");
        }
    }

    public class Weixinlog implements WeixinFather {
        @Override
        public void weixinLog1(String unionId, String name, String head,
                               int sex, String optnid) {
            PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", false);
            /**
             * 三方回调
             *
             * @param unionId  唯一ID
             * @param name     微信用户名
             * @param head     头像
             * @param sex      性别  2  女   其他  男
             * @param optnid      openId
             */
            weixinId = unionId;
            // weixinId holds the union ID and weixinOpenId the openid. Registration and
            // PerfectInfo intents send the openid as client_id and the union ID as unionId.
            weixinOpenId = optnid;
            mSanFangUserNick = name;
            mSanFangUserFace = head;
            // Only 2 maps to 女; any other value, including 0 or unknown, becomes 男.
            mSanFangUserSex = sex == 2 ? "女" : "男";
            weixinOpenId = optnid;
            // An empty or null union ID stops the flow with a retry message, since the server
            // lookup is keyed on it.
            if (unionId == null || unionId.equals("")) {
                CustomToast.showToast(activity, "获取微信授权失败，请重试~");
                dismissProgress();
            } else {
                showProgress();
                // The union ID is what ReplyParamsWXlogin receives in its parameter named openid,
                // and it lands in the openID field of the request.
                String params = ReplyParamsWXlogin(unionId);
                HttpParamsTool.post(activity, params, userLoginHandler);
            }

        }

        @Override
        public void weixinLog2() {
            PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", false);
            dismissProgress();
            CustomToast.showToast(activity, "登录失败");
        }

        @Override
        public void weixinLog3() {
            PreferencesManager.putBoolean("CO_LOGIN", "ISLOGIN", false);
            dismissProgress();
            CustomToast.showToast(activity, "登录取消");
        }
    }

    private void gettoad(final int status) {
        // Posts to the UI thread so the toast works from SDK callbacks on any thread. Status 1
        // shows the failure text and any other value shows the cancel text.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (status == 1) {
                    CustomToast.showToast(activity, "登录失败");
                } else {
                    CustomToast.showToast(activity, "登录取消");
                }
            }
        });
    }

//    登录方式============================================================================================================================

    private String ReplyParams(String userName, String pwd) {
        // The password request body. Any exception while filling it is only logged, and the
        // request is still built from whatever fields were set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginName", userName);
            jsonObject.put("userPWD", pwd);
            jsonObject.put("ip", CcooApp.ip);
            jsonObject.put("post", "8000");
            jsonObject.put("version", "android 4.3");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // createnewsParam combines the server method name with the JSON body into the string that
        // HttpParamsTool posts.
        String params = Parameter.createnewsParam("PHSocket_CheckUserLogin",
                jsonObject);

        return params;
    }


    /**
     * 微信登录参数
     *
     * @param openid
     * @return
     */
    private String ReplyParamsWXlogin(String openid) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The city ID scopes the WeChat lookup to the current site. The weixin and version
            // fields are fixed values.
            jsonObject.put("SiteID", PublicUtils.getCityId());
            jsonObject.put("weixin", "weixin@portal.example");
            jsonObject.put("openID", openid);
            jsonObject.put("ip", CcooApp.ip);
            jsonObject.put("post", "8000");
            jsonObject.put("version", "7.3.0");

        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_WXLoginUserInfo",
                jsonObject);
        PacyLogUtils.i("微信登录参数---" + params);
        return params;
    }

    /**
     * Third-party identifiers for the current attempt. userId is the QQ openid, weixinId and
     * weixinOpenId are the WeChat union ID and openid, and weiboId is the Weibo uid.
     */
    String weixinId, weixinOpenId, weiboId, userId;

    /**
     * qq登录参数
     *
     * @param openid
     * @return
     */
    private String ReplyParamsqqlogin(String openid, String unionId) {
        // Sends both the QQ openid and the union ID. type is 1 when PublicUtils.isDzOrSpecialDz()
        // is true and 0 otherwise.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SiteID", PublicUtils.getCityId());
            jsonObject.put("QQOpenID", openid);
            jsonObject.put("unionID", unionId);
            jsonObject.put("type", PublicUtils.isDzOrSpecialDz() ? 1 : 0);
            jsonObject.put("ip", CcooApp.ip);
            jsonObject.put("post", "8000");
            jsonObject.put("version", "7.3.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_QQLoginUserInfo",
                jsonObject);
        return params;
    }

    /**
     * 微博登录请求参数
     *
     * @param id
     * @return
     */
    private String ReplyParamsinlogin(String id) {

        // The Weibo request carries only the site ID and the Weibo uid, plus the fixed ip, post
        // and version fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SiteID", PublicUtils.getCityId());
            jsonObject.put("WeiboID", id);
            jsonObject.put("ip", CcooApp.ip);
            jsonObject.put("post", "8000");
            jsonObject.put("version", "7.3.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_WBLoginUserInfo",
                jsonObject);
        return params;
    }

    /**
     * 处理登录结果
     */
    PostHandler userLoginHandler = new PostHandler() {
        // Shared by the password, QQ, WeChat and Weibo requests. A transport failure only
        // dismisses the progress, without a toast.
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserResult(content);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgress();
        }
    };

    /**
     * 处理用户登录结果
     *
     * @param result
     */
    private void parserResult(String result) {
        // A null reply is ignored entirely, and the progress dialog stays up.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The token is saved in its own try before the status is parsed, so a Token in the
                // reply is stored even if the rest of the reply fails to parse.
                if (jsonObject.has("Token")) {
                    SharedPreferencesMgr.saveString("Token", jsonObject.getString("Token"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CommonResult commonResult = CommonResult.parserStatus(result);
                int status = commonResult.getStatus();
                switch (status) {
                    // Status 1000 is success. A password reply has one account object in
                    // serverInfo, while a third-party reply may list several accounts, so it goes
                    // to sanFangLoginSuccess whole.
                    case 1000:
                        dismissProgress();
                        if (mLoginType == 0) {
                            mAccoutBean = BaseJsonParser.fromJson(commonResult.getServerInfo(), new TypeToken<AccoutBean>() {
                            });
                            try {
                                // The saved hashed password is optional. A failure is logged and
                                // the login still continues.
                                PreferencesManager.saveMdPwd(mAccoutBean.getUserName(), mAccoutBean.getMdPWD());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loginSuccess();
                        } else {
                            sanFangLoginSuccess(result);
                        }

                        break;

                    // Status 1001 means no account was matched: the password route shows the
                    // server message, and third-party routes move on to registration.
                    case 1001:
                        PacyLogUtils.i("1001=======" + result);
                        dismissProgress();
                        loginFail(commonResult.getMsg());
                        break;

                    default:
                        // Any other status offers SMS-code login through showCodeLogin and shows
                        // the server's message.
                        dismissProgress();
                        showCodeLogin();
                        CustomToast.showToast(activity, commonResult.getMsg());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 第三方登录成功
     *
     * @param result
     */
    private void sanFangLoginSuccess(String result) {
        // Parses the whole reply as an AccoutResult so that serverInfo reads as a list of accounts
        // bound to this third-party identity.
        AccoutResult accoutResult = BaseJsonParser.fromJson(result, new TypeToken<AccoutResult>() {
        });
        // 判断 serverInfo "用户不止一个/用户唯一"
        if (accoutResult != null && accoutResult.getServerInfo() != null && accoutResult.getServerInfo().size() > 0) {
            // With two or more accounts the user picks one in a dialog, and the choice is recorded
            // with XuanZeTongJiTool. With exactly one, it is used directly.
            if (accoutResult.getServerInfo().size() > 1) {
                choiceAccountDialog = null;
                choiceAccountDialog = new ChoiceAccountDialog(this, "登录的", accoutResult.getServerInfo(), new ChoiceAccountDialog.CallBack() {
                    @Override
                    public void callback(int positon, AccoutBean accoutBean) {
                        mAccoutBean = accoutBean;
                        try {
                            PreferencesManager.saveMdPwd(mAccoutBean.getUserName(), mAccoutBean.getMdPWD());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        XuanZeTongJiTool.sendXuanZe(accoutBean);
                        loginSuccess();
                    }
                });
                // Tells the dialog which login type the accounts came from, so it must receive the
                // current mLoginType.
                choiceAccountDialog.setAccoutTpye(mLoginType);
                if (!choiceAccountDialog.isShowing()) {
                    choiceAccountDialog.show();
                }
            } else {
                mAccoutBean = accoutResult.getServerInfo().get(0);
                try {
                    PreferencesManager.saveMdPwd(mAccoutBean.getUserName(), mAccoutBean.getMdPWD());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loginSuccess();
            }
        } else {
            // A null result or an empty account list is treated as a failed login.
            CustomToast.showToast(activity, "登录失败~");
            dismissProgress();
        }
    }

    /**
     * 处理登陆失败的结果
     *
     * @param msg
     */
    private void loginFail(String msg) {
        // mLoginType tells the two cases apart: 0 shows the server message, and 1, 2 or 3 hand
        // over to third-party registration.
        if (mLoginType == 0) {// 普通登陆
            CustomToast.showToast(activity, msg);
        } else {// 第三方登陆
            sanFangRegistre();
        }
    }

    /**
     * 第三方注册
     */
    private void sanFangRegistre() {
        // The fast-click guard prevents opening the registration screen twice when replies arrive
        // back to back.
        if (PublicUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(activity, SanFangRegisterActivity.class);
        intent.putExtra("client_name", mSanFangUserNick);
        intent.putExtra("client_pic", mSanFangUserFace);
        intent.putExtra("client_sex", mSanFangUserSex);
        // The ID extras depend on the provider. QQ sends its openid and union ID, WeChat its
        // openid and union ID, and Weibo (any other type) only its uid, with no unionId.
        if (mLoginType == 1) {
            intent.putExtra("client_flag", "qq");
            intent.putExtra("client_id", userId);
            intent.putExtra("unionId", qqUnionId);
        } else if (mLoginType == 3) {
            intent.putExtra("client_flag", "weixin");
            intent.putExtra("client_id", weixinOpenId);
            intent.putExtra("unionId", weixinId);
        } else {
            intent.putExtra("client_flag", "sina");
            intent.putExtra("client_id", weiboId);
        }
        activity.startActivity(intent);
        dismissProgress();
    }

    /**
     * 登陆成功[注意：所有有关登陆的成功都需要将登陆结果写入共享数据库中, 方便使用]
     */
    private void loginSuccess() {
        // Starts the profile request that eventually finishes the login. The account model is
        // updated with saveOrUpdate(false, "") here, and the one-key path makes the same call.
        requsetUserInfo();
//        另一种登录方式
        new OldAccoutModel().saveOrUpdate(false, "");
    }

    /**
     * 获取用户信息
     */
    private void requsetUserInfo() {
        // Fetches the profile of mAccoutBean. Only a reply whose status reports success goes on to
        // parserResultPerson; anything else dismisses the progress and shows a generic error.
        showProgress();
        HttpParamsTool.post(activity, createParamsPerson(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                PacyLogUtils.i("requsetUserInfo----" + content);
                if (CommonResult.parserStatus(content).success()) {
                    parserResultPerson(content);
                } else {
                    dismissProgress();
                    CustomToast.showToastError2(activity);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissProgress();
            }
        });
    }


    /**
     * 加载个人信息的参数
     *
     * @return
     */
    private String createParamsPerson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Needs mAccoutBean to be set, because its user name selects which profile the server
            // returns. isAdd is always sent as 1.
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", mAccoutBean.getUserName());
            jsonObject.put("isAdd", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBBSUsersInfoNew", jsonObject);
    }


    private UserInfo userInfo;

    /**
     * 处理 获取用户信息后的结果
     */
    private void parserResultPerson(String content) {
        // If the profile cannot be parsed, the login stops with the progress dismissed and nothing
        // is saved.
        userInfo = UserInfoParseTool.parseUserInfo(content);
        if (userInfo == null) {
            dismissProgress();
        } else {
            // This is the only caller of judeUserInfo, and it passes true, so the saveInfoAndJump
            // branch is the one taken.
            judeUserInfo(true);
        }
    }

    /**
     * 用户登陆成功后判断是否匹配城市（如果匹配则直接保存信息后再跳转，反之则走不确定城市流程）
     */
    private void judeUserInfo(final boolean isMatch) {
        try {
            // When LoginGet reports the account details as incomplete, a password login opens
            // PerfectInfoActivity with the account, profile and phone. A third-party login instead
            // merges the provider's nickname, avatar and sex through sanFangWanShan.
            if (!LoginGet.checkUserLoginInfo(mAccoutBean)) {
                if (mLoginType == 0)// 普通登陆
                {
                    Intent intent = new Intent(activity, PerfectInfoActivity.class);
                    intent.putExtra("PHONE", mAccoutBean.getTel());
                    intent.putExtra("AccoutBean", mAccoutBean);
                    intent.putExtra("UserInfo", userInfo);
                    intent.putExtra("WANSHAN", true);// 判断是否需要完善信息
                    intent.putExtra("IS_MATCH", isMatch);// 判断是否切换城市
                    startActivity(initIsSanFang(intent));
                } else {
                    sanFangWanShan(isMatch);
                }
            } else {
                // isMatch only decides between two calls, and noMatch itself calls
                // saveInfoAndJump, so both paths save and navigate the same way.
                if (isMatch) {
                    saveInfoAndJump();
                } else {
                    noMatch();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 三方集合参数
     */
    private void sanFangWanShan(final boolean isMatch) {
        // Sends the merged third-party profile to the server. Only on success are userInfo and
        // mAccoutBean updated with the same merged values and the login completed; on failure the
        // user stays on this screen.
        HttpParamsTool.post(activity, creatSanFangWanShanParams(), new CcooStringCallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CommonResult commonResult = CommonResult.parserStatus(content);
                if (commonResult.success()) {
                    // Each LoginGet.check call receives both the provider value and the account,
                    // so the profile and the account bean end up with identical face, nick and
                    // sex.
                    userInfo.setSex(LoginGet.checkUserLoginSex(mSanFangUserSex, mAccoutBean));
                    userInfo.setNick(LoginGet.checkUserLoginNick(mSanFangUserNick, mAccoutBean));
                    userInfo.setUserFace(LoginGet.checkUserLoginFace(mSanFangUserFace, mAccoutBean));
                    mAccoutBean = LoginGet.updateUserLoginInfo(mAccoutBean,
                            LoginGet.checkUserLoginFace(mSanFangUserFace, mAccoutBean),
                            LoginGet.checkUserLoginNick(mSanFangUserNick, mAccoutBean),
                            LoginGet.checkUserLoginSex(mSanFangUserSex, mAccoutBean));
                    if (isMatch) {
                        saveInfoAndJump();
                    } else {
                        noMatch();
                    }
                } else {
                    CustomToast.showToastError2(activity);
                }
                // Runs after navigation has started, on both the success and the failure branch.
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                CustomToast.showToastError2(activity);
                dismissProgress();
            }
        });
    }

    /**
     * 产生三方参数
     *
     * @return
     */
    private String creatSanFangWanShanParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            // The user name and ID are read from PublicUtils, not from mAccoutBean, while face,
            // nick and sex come from the merge helpers.
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("userID", PublicUtils.getUserID());
            jsonObject.put("face", LoginGet.checkUserLoginFace(mSanFangUserFace, mAccoutBean));
            jsonObject.put("nick", LoginGet.checkUserLoginNick(mSanFangUserNick, mAccoutBean));
            jsonObject.put("sex", LoginGet.checkUserLoginSex(mSanFangUserSex, mAccoutBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAddUserBaseInfo", jsonObject);
    }

    /**
     * intent 添加值用来判断三方
     *
     * @param intent
     * @return
     */
    private Intent initIsSanFang(Intent intent) {
        // A password login returns the intent untouched. Third-party logins add the provider flag,
        // IDs, nickname and avatar, and only QQ also adds client_sex.
        if (mLoginType == 0) {// 普通登陆
            return intent;
        } else {// 第三方登陆
            if (mLoginType == 1) {
                intent.putExtra("client_flag", "qq");
                intent.putExtra("client_id", userId);
                intent.putExtra("unionId", qqUnionId);
                intent.putExtra("client_name", mSanFangUserNick);
                intent.putExtra("client_pic", mSanFangUserFace);
                intent.putExtra("client_sex", mSanFangUserSex);
            } else if (mLoginType == 3) {
                intent.putExtra("client_flag", "weixin");
                intent.putExtra("client_id", weixinOpenId);
                intent.putExtra("unionId", weixinId);
                intent.putExtra("client_name", mSanFangUserNick);
                intent.putExtra("client_pic", mSanFangUserFace);
            } else {
                intent.putExtra("client_flag", "sina");
                intent.putExtra("client_id", weiboId);
                intent.putExtra("client_name", mSanFangUserNick);
                intent.putExtra("client_pic", mSanFangUserFace);
            }
        }
        return intent;
    }

    //    系统配置=============================================================================================================
    /**
     * 写入用户城市信息
     */
    private void writeUserCityInfo() {
        try {
            PublicUtils.saveByCityID(Integer.parseInt(PublicUtils.getuSiteID()));
            CcooApp.userId = PublicUtils.getUserIDInt();
            CcooCookieTools.writeCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 配置UI
     */
    private PostHandler peizhiHandler = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            LoginGet.saveUserLoginInfo(mAccoutBean, userInfo);
            writeUserCityInfo();//写入三方登录的用户信息修改的
            PeizhiParserTools.parserResultPeizhi(UsernameLoginActivity.this, content);
            dismissProgress();
            Intent intent = new Intent();
            intent.setClass(activity, MainCcooActivity.class);
            intent.putExtra("welcomeFlag", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            EventBus.getDefault().post("HONGBAOSCAN");
            finish();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgress();
            Intent intent = new Intent();
            intent.setClass(activity, MainCcooActivity.class);
            intent.putExtra("welcomeFlag", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            EventBus.getDefault().post("HONGBAOSCAN");
            finish();
        }
    };

    /**
     * 处理消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Handler.Callback entry. What values 3, 4 and 5 show the cancel, error and success
        // toasts, and only 3 and 4 dismiss the progress. Returning false lets the Handler run its
        // own handleMessage as well.
        switch (msg.what) {
            case 3:
                CustomToast.showToast(this, "取消");
                dismissProgress();
                break;
            case 4:
                CustomToast.showToast(this, "错误");
                dismissProgress();
                break;
            case 5:
                CustomToast.showToast(this, "成功");
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录和QQ接口的回调
        if (requestCode == 11101 || requestCode == 10102) {
            // These two request codes carry the QQ authorization result.
            // Tencent.onActivityResultData hands them to qqLoginListener, which starts the profile
            // and union ID steps.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }

        // Every result is also offered to the Weibo API once it exists, which is how AuthListener
        // is reached.
        if (mWBAPI != null) {
            mWBAPI.authorizeCallback(this, requestCode, resultCode, data);
        }
        // Result code 999 from any child screen closes the login screen, as used by the SMS login
        // opened from the one-key page.
        if (resultCode == 999) {
            EventBus.getDefault().post("HONGBAOSCAN");
            finish();
        }
    }

    /**
     * 账号密码登录
     */
    private void userLogin() {
        // The guards run in a fixed order: fast click, network, input validation, then agreement.
        // Only after all four pass is the progress shown and the keyboard hidden.
        if (PublicUtils.isFastClick()) {
            return;
        }
        if (!com.zalteno.ccoocity.ui.mall.Tools.isNetworkConnected(activity)) {
            CustomToast.showToastError1(activity);
            return;
        }
        // The username is trimmed and the password is not, so the length check counts spaces
        // inside the password.
        String userName = mUserLoginNameEdit.getText().toString().trim();
        String password = mUserLoginPasswordEdit.getText().toString();
        if (!checkPasswordAndAccout(userName, password)) {
            return;
        }
        if (!isAgreed) {
            if (popForAgree != null && popForAgree.isShowing()) {
                popForAgree.playPopAnim();
            } else {
                popForAgree = new PopForAgree(this, "请先勾选并同意再登录");
                popForAgree.showPopupWindow(ll_check_for_login_user);
            }
            YoYo.with(Techniques.Shake).duration(500).playOn(findViewById(R.id.ll_per_part_user));
            return;
        }
        showProgress();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mUserLoginPasswordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Spaces are removed from both values before sending. A password typed as "12 345" passes
        // the six-character check but is sent as the five characters "12345".
        String params = ReplyParams(userName.replace(" ", ""), password.replace(" ", ""));
        HttpParamsTool.post(activity, params, userLoginHandler);
    }

    /**
     * 提示使用短信验证码登录
     */
    private void showCodeLogin() {
        // Shown when password login returns a status other than 1000 or 1001. The right-hand
        // button opens SMS-code login, and both buttons close the dialog.
        DialogCommon dialogCommon = new DialogCommon(activity, "", "忘记密码?使用手机验证码登录", "取消", "去登录",
                new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        Intent intent = new Intent(UsernameLoginActivity.this, DuanXinLoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialogCommon.setLeftBold();
        dialogCommon.show();
    }

    /**
     * 检查账号和密码的输入
     */
    private boolean checkPasswordAndAccout(String accout, String password) {
        // Checks run in order and stop at the first failure. Each failure focuses the bad field,
        // opens the keyboard and shows a message. For example, account "abc" fails the
        // four-character minimum even when the password is valid.
        if (Utils.isNullOrEmpty(accout)) {
            mUserLoginNameEdit.requestFocus();
            mUserLoginNameEdit.setFocusable(true);
            mUserLoginNameEdit.setFocusableInTouchMode(true);
            mIMM.showSoftInput(mUserLoginNameEdit, 0);
            CustomToast.showToast(this, "请输入登录用户名~");
            return false;
        }
        if (Utils.isNullOrEmpty(password)) {
            mUserLoginPasswordEdit.requestFocus();
            mUserLoginPasswordEdit.setFocusable(true);
            mUserLoginPasswordEdit.setFocusableInTouchMode(true);
            mIMM.showSoftInput(mUserLoginPasswordEdit, 0);
            CustomToast.showToast(this, "请输入密码~");
            return false;
        }
        if (accout.length() < 4) {
            mUserLoginNameEdit.requestFocus();
            mUserLoginNameEdit.setFocusable(true);
            mUserLoginNameEdit.setFocusableInTouchMode(true);
            mIMM.showSoftInput(mUserLoginNameEdit, 0);
            CustomToast.showToast(this, "输入的用户名不正确~");
            return false;
        }
        // The six-character minimum applies to the untrimmed text, so spaces count toward it.
        if (password.length() < 6) {
            mUserLoginPasswordEdit.requestFocus();
            mUserLoginPasswordEdit.setFocusable(true);
            mUserLoginPasswordEdit.setFocusableInTouchMode(true);
            mIMM.showSoftInput(mUserLoginPasswordEdit, 0);
            CustomToast.showToast(this, "输入的密码不正确~");
            return false;
        }
        return true;
    }

    /**
     * Does exactly what a matched city does; kept as a separate entry point for callers.
     */
    public void noMatch() {
        saveInfoAndJump();
    }

    /**
     * Created in initView and used directly by the one-key path, separate from showProgress and
     * dismissProgress.
     */
    private MyProgressDialog mMyProgressDialog = null;

    @Override
    public void onDestroy() {
        // Unregisters from the event bus, as registered in onCreate, and closes any one-key page
        // still open, so it does not outlive this screen.
        EventBus.getDefault().unregister(this);
        if (loginHelper != null) {
            loginHelper.quitActivity();
        }
        super.onDestroy();
    }

    /**
     * 其他登录方式关闭登录界面；或者返回，并提示去登录了
     *
     * @param mUserLoginBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeLogin(UserLoginBean mUserLoginBean) {
        // Posted on the main thread by other login screens. A logout-flagged event just closes
        // this screen; any other event carries a finished login to complete here.
        if (mUserLoginBean.isLoginOut()) {
            EventBus.getDefault().post("HONGBAOSCAN");
            finish();
        } else {//单独处理用户登陆的情况
            doUserLoginNext(mUserLoginBean);
        }
    }

    /**
     * 发送登陆成功消息
     *
     * @param mUserLoginBean
     */
    private void doUserLoginNext(UserLoginBean mUserLoginBean) {
        //登陆完成之后更新到登陆成功的账号信息
        mAccoutBean = mUserLoginBean.getAccoutBean();
        // Both account and profile come from the event, replacing anything this screen had
        // gathered, so saveInfoAndJump stores the login made elsewhere.
        userInfo = mUserLoginBean.getUserInfo();
        //登陆的时候是否匹配上城市了？
        if (mUserLoginBean.isMatchCity()) {
            saveInfoAndJump();
        } else {
            noMatch();
        }
    }

    public void saveInfoAndJump() {
        //登录成功
        if (mAccoutBean != null && userInfo != null) {
            LoginGet.saveUserLoginInfo(mAccoutBean, userInfo);//保存账号信息和用户信息
        }
        matchToJump();
    }

    /**
     * 从登录前的页面发起登陆，然后再回到登陆前的界面
     *
     * @param ctx
     * @param str
     * @param type    类型
     * @param url     外链
     * @param title   标题
     */
    public static void jumpLoginPage(Context ctx, String str, String type, String url, String title) {
        // Opens login with a page descriptor (str), type, url and title. matchToJump uses these to
        // reopen the requesting page afterwards.
        Intent intent = new Intent(ctx, UsernameLoginActivity.class);
        intent.putExtra("str", str);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    /**
     * 登陆完成
     */
    private void matchToJump() {
//        登录         从收藏等页面点击登录过来
        final String str = getIntent().getStringExtra("str");
        // A non-empty str other than "98,0,0,0" reopens the requesting page. A missing type
        // defaults to "1" and a missing url to "", while the title is passed as given.
        if (!TextUtils.isEmpty(str) && !str.equals("98,0,0,0")) {
            EventBus.getDefault().post(new NoticeBusBean(LOGIN_SUCCESS));
            PageTurnUtils.turnPage(str, TextUtils.isEmpty(getIntent().getStringExtra("type")) ? "1" : getIntent().getStringExtra("type"), TextUtils.isEmpty(getIntent().getStringExtra("url")) ? "" : getIntent().getStringExtra("url"), getIntent().getStringExtra("title"), activity);
        } else {
            // Returned to the caller when no page descriptor was supplied. setResult(666) runs
            // later in this method before finish.
            setResult(101);
        }
//        这种种登录过来的只是单纯的跳转==================================================================================================================================================
        if (!TextUtils.isEmpty(intentClassName)) {
            // The labels choose a follow-up screen. XQ_SHEN_FEN_YAN_ZHENG only requests the ENDNAV
            // step, and any unknown label leaves intent null so nothing extra opens.
            Intent intent = null;
            // 是否还要走绑定手机号或ENDNAV跳转
            boolean turnEndNav = false;
            switch (intentClassName) {
                case XQ_SHEN_FEN_YAN_ZHENG:
                    turnEndNav = true;
                    break;
                case HEI_MING_DAN_GUANG_LI:
                    intent = new Intent(activity, YinSiSetupActivity.class);
                    break;
                case DA_SHANG:
                    try {
                        // For a reward, the target ID extra (default 0) is compared with the
                        // logged-in user ID. A match shows a message and opens nothing, otherwise
                        // RewardActivity gets the recipient's details.
                        if (PublicUtils.getUserIDInt() == getIntent().getIntExtra("ID", 0)) {
                            CustomToast.showToast(activity, "不能给自己打赏！");
                            break;
                        }
                        intent = new Intent(activity, RewardActivity.class);
                        intent.putExtra("ID", getIntent().getIntExtra("ID", 0));
                        intent.putExtra("UserID", getIntent().getStringExtra("UserID"));
                        intent.putExtra("UserName", getIntent().getStringExtra("UserName"));
                        intent.putExtra("mRewardType", getIntent().getStringExtra("mRewardType"));
                        intent.putExtra("UserFace", getIntent().getStringExtra("UserFace"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHEN_FEN_YAN_ZHENG:
                    // Identity verification needs a bound phone. With neither phone source set,
                    // phone binding opens first, flagged for identity verification.
                    if (TextUtils.isEmpty(PublicUtils.getUserTel()) && TextUtils.isEmpty(PublicUtils.getUserInfoTel())) {
                        CustomToast.showToast(activity, "你还没有绑定手机号，请先绑定手机号~");
                        intent = new Intent(activity, BandingTelActivity.class);
                        intent.putExtra("DAN_DU_BANG_DING", true);
                        intent.putExtra("AUTHID", true);
                    } else {
                        intent = new Intent(this, AuthIDActivity.class);
                    }
                    turnEndNav = true;
                    break;
                case WO_DE_FEN_LEI:
                    intent = new Intent(activity, H5WebActivity.class);
                    intent.putExtra("url", Tools.getUrlApp() + "/post/users/index.aspx");
                    intent.putExtra("name", "分类信息");
                    break;
                case WO_DE_SHOU_CANG:
                    intent = new Intent(activity, MyCollectActivity.class);
                    break;
            }
            // For the two verification labels, a bound phone lets PublicUtils follow the ENDNAV
            // extra. Without a phone, any intent chosen above is replaced by phone binding, which
            // carries ENDNAV forward.
            if (turnEndNav) {
                try {
                    if (!TextUtils.isEmpty(PublicUtils.getUserTel()) || !TextUtils.isEmpty(PublicUtils.getUserInfoTel())) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(getIntent().getStringExtra("ENDNAV"), activity);
                    } else {
                        intent = new Intent(activity, BandingTelActivity.class);
                        intent.putExtra("DAN_DU_BANG_DING", true);
                        intent.putExtra("ENDNAV", getIntent().getStringExtra("ENDNAV"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Starts the single chosen screen, if any; a label that produced no intent skips this.
            if (intent != null) {
                startActivity(intent);
            }
        }
        // 打开自定义类,想回到登录前的那个页面
        if (!TextUtils.isEmpty(zdClassName)) {
            // If the class name cannot be loaded, or a map value is not Serializable, the
            // exception is logged and the screen is not opened. The rest of the finish sequence
            // still runs.
            Intent intent = null;
            try {
                intent = new Intent(activity, Class.forName(zdClassName));
                if (zdMap != null) {
                    for (Map.Entry<String, Object> entry : zdMap.entrySet()) {
                        intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
                    }
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Announces the login, with the url extra as target, and the account change on the event
        // bus. It then requests push registration, sets result 666 and closes, in that order.
        LoginBack loginBack = new LoginBack(true);//用户登陆
        loginBack.setTargetUrl(getIntent().getStringExtra("url"));
        EventBus.getDefault().post(loginBack);
        EventBus.getDefault().post(new AccountEvent());//登陆账号变化
        PushRequestTool.pushRequest(CcooApp.getInstance());
        setResult(666);
        EventBus.getDefault().post("HONGBAOSCAN");
        finish();
    }


    /*************** 一键登录 * start*******************************************/
    private QuickLogin loginHelper;//一键登录
    /**
     * Cleared when the five-second timer ends. Once false, a late prefetch success configures the
     * one-key page but no longer opens it.
     */
    private boolean isDoOnePass = true;
    /**
     * Gates the password and third-party buttons. Its initial value comes from the account model
     * in initData, and agreeP toggles it.
     */
    private boolean isAgreed = false; //是否同意


    /**
     * A five-second limit with no per-tick work. When it ends, the form is shown and the one-key
     * page is no longer opened automatically.
     */
    private CountDownTimer downTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isDoOnePass = false;
            runOnUiThread(() -> {
                content_lay.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
            });

        }
    };


    //初始化一键登录
    private void initOneLogin() {
        //预取号
        prefetchNumber();

    }

    /**
     * Builds the one-key page, with the agreement box pre-set from isAgreed, and a click handler
     * for the page's alternative login buttons.
     */
    private void showOneLogin(boolean isAgreed) {
        loginHelper.setUnifyUiConfig(QuickLoginUiConfig.getUiConfig(this, isAgreed, new OneLoginClickInterface() {
            @Override
            public void loginClick(int type) {
                PacyLogUtils.i("type=" + type);
                // Button codes: 1 opens SMS login for result 999, 2 starts QQ, 3 WeChat, 4 Weibo,
                // and 5 only closes. Every handled code closes the one-key page afterwards.
                switch (type) {
                    case 1:
                        //手机号码登录
                        Intent intent = new Intent(UsernameLoginActivity.this, DuanXinLoginActivity.class);
                        intent.putExtra("type", "1");
                        startActivityForResult(intent, 999);
                        loginHelper.quitActivity();
                        break;
                    case 5:
                        //关闭
                        loginHelper.quitActivity();
                        break;
                    case 2:
                        //QQ登录
                        mLoginType = 1;
                        onClickQQLogin();
                        loginHelper.quitActivity();
                        break;
                    case 3:
                        //微信登录
                        mLoginType = 3;
                        weixinLogin();
                        loginHelper.quitActivity();
                        break;
                    case 4:
                        // 新浪微博
                        mLoginType = 2;
                        mAccessToken = null;
                        onSiNaLogin();
                        loginHelper.quitActivity();
                        break;
                }
            }
        }));

    }

    //调加速预取号接口
    private void prefetchNumber() {

        // The form is hidden while a phone number is requested. The timer, the error callback or
        // the token callbacks bring it back.
        content_lay.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        // Uses the QuickLogin instance held by the application, so this screen shares it rather
        // than creating one.
        loginHelper = CcooApp.getInstance().quickLogin;

        loginHelper.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, final String mobileNumber) {
                //获取成功
                downTimer.cancel();
                // A first-time account gets an unchecked agreement box on the one-key page, anyone
                // else a checked one, matching initData.
                if (new OldAccoutModel().getAccountIsFirst()) {
                    showOneLogin(false);
                } else {
                    showOneLogin(true);
                }
                // A number arriving after the timer has fired is ignored for auto-login, because
                // the form is already showing.
                if (isDoOnePass) doOnePass();
            }

            @Override
            public void onGetMobileNumberError(String YDToken, final String msg) {
                //获取失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread. The null check skips the view change if the form
                        // view is missing.
                        if (content_lay != null) {
                            content_lay.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

    }

    //一键登录预取号完成，直接调用本方法获取登录验证Token。
    private void doOnePass() {

        // Opens the one-key page and waits for a token. Every outcome (token, error or cancel)
        // shows the form again.
        loginHelper.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(final String YDToken, final String accessCode) {
                LogUtils.showErrorLog("onGetTokenSuccess");
                // The token and access code go straight to the server check in oneLogin.
                oneLogin(YDToken, accessCode);
                content_lay.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                LogUtils.showErrorLog("onGetTokenError, msg: " + msg);
                content_lay.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public boolean onExtendMsg(JSONObject extendMsg) {
                return super.onExtendMsg(extendMsg);
            }

            @Override
            public void onCancelGetToken() {
                //取消获取Token
                content_lay.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
            }
        });

    }

    //到服务器验证一键登录的Token
    private void oneLogin(String YDToken, String accessCode) {
        // Stops with a network error toast when offline. The progress dialog is shown only while
        // the activity is not finishing.
        if (!com.zalteno.ccoocity.ui.mall.Tools.isNetworkConnected(activity)) {
            CustomToast.showToastError1(activity);
            return;
        }
        if (mMyProgressDialog != null && !mMyProgressDialog.isShowing()) {
            if (!isFinishing()) {
                mMyProgressDialog.show();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends both values returned by the one-key SDK, with fromType fixed at 2, to the
            // PHSocket_GetAuthLoginCheck method.
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("token", YDToken);//预取号返回token
            jsonObject.put("accessToken", accessCode);//预取号返回Token
            jsonObject.put("ip", CcooApp.ip);
            jsonObject.put("fromType", 2);
            jsonObject.put("post", "8000");
            jsonObject.put("version", "android 4.3");

        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetAuthLoginCheck"
                , jsonObject);
        HttpParamsTool.post(activity, params, oneLoginHandler);


    }

    /**
     * A transport failure shows a generic error and dismisses the one-key progress dialog. Success
     * goes to parserResult1.
     */
    PostHandler oneLoginHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserResult1(content);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            CustomToast.showToastError2(activity);
            mMyProgressDialog.dismiss();
        }
    };

    private void parserResult1(String content) {

        // Only status 1000 with a non-empty account list logs in. Other cases show the server
        // message when the status is non-zero, or a generic error otherwise.
        CommonResult commonResult = CommonResult.parserStatus(content);
        if (commonResult.getStatus() == 1000) {
            AccoutResult result = BaseJsonParser.fromJson(content, new TypeToken<AccoutResult>() {
            });
            if (result != null && result.getServerInfo() != null && result.getServerInfo().size() > 0) {
                // The one-key page is closed before any account dialog, so the dialog appears on
                // this screen.
                if (loginHelper != null) {
                    //关闭一键登录
                    loginHelper.quitActivity();
                }
                if (result.getServerInfo().size() > 1) {
//                用户选择账号登陆
                    ChoiceAccountDialog choiceAccountDialog = new ChoiceAccountDialog(this, "登录的", result.getServerInfo(), new ChoiceAccountDialog.CallBack() {
                        @Override
                        public void callback(int positon, AccoutBean accoutBean) {
                            saveUserAccountInfo(accoutBean);
                            XuanZeTongJiTool.sendXuanZe(accoutBean);
                        }
                    });
                    choiceAccountDialog.show();
                } else {
//                登录
                    saveUserAccountInfo(result.getServerInfo().get(0));
                }
                // Runs as soon as accounts are returned, even before the user picks one from the
                // dialog.
                new OldAccoutModel().saveOrUpdate(false, "");
            } else {
                if (commonResult != null && commonResult.getStatus() != 0) {
                    CustomToast.showToast(activity, commonResult.getMsg());
                } else {
                    CustomToast.showToastError2(activity);
                }
            }
        } else {
            if (commonResult != null && commonResult.getStatus() != 0) {
                CustomToast.showToast(activity, commonResult.getMsg());
            } else {
                CustomToast.showToastError2(activity);
            }
        }
        // The dialog is dismissed after every outcome, while saveUserAccountInfo may show it again
        // for the profile request.
        if (null != mMyProgressDialog && mMyProgressDialog.isShowing()) {
            mMyProgressDialog.dismiss();
        }
    }

    /**
     * 保存一键登陆成功用户的信息
     *
     * @param accoutBean
     */
    private void saveUserAccountInfo(AccoutBean accoutBean) {
        try {
            // Sets the account before requesting its profile, since createParamsPerson reads
            // mAccoutBean. An exception while saving the hashed password skips the profile request
            // entirely.
            mAccoutBean = accoutBean;
            PreferencesManager.saveMdPwd(mAccoutBean.getUserName(), mAccoutBean.getMdPWD());
            if (mMyProgressDialog != null && !mMyProgressDialog.isShowing()) {
                mMyProgressDialog.show();
            }
            HttpParamsTool.post(activity, createParamsPerson(), new PostHandler() {
                @Override
                public void onSuccess(String content) {
                    // Continues into the shared path (parserResultPerson, then judeUserInfo)
                    // without first checking the reply status.
                    parserResultPerson(content);
                    mMyProgressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    // A failed profile request logs the user out again, so no half-finished login
                    // remains, and asks them to log in once more.
                    PublicUtils.logout();
                    CustomToast.showToast(activity, "获取个人信息失败，请重新登录~");
                    mMyProgressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

/**************** 一键登录 * end *******************************************/
}
