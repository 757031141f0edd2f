/*
 * Lets the user pick or type a cash reward amount, choose WeChat, Alipay or account-balance
 * payment, and pay that amount to the author of the post that the hosting RewardActivity names.
 * reward() checks the amount and fills the shared mUserRewardMoney, then hands off to one of three
 * payment paths. The two app paths post an order request built by apayToUser and pass the returned
 * data to the WeChat OpenSDK or the Alipay PayTask. The balance path goes through password dialogs
 * instead. Results come back through callBackHandler, through ApayEventUtil events in
 * onMessageEvent, or through onResume, which queries the saved dingdanId when the user returns. On
 * success the fragment posts a RewardCityResult or a RewardTransResult on EventBus, chosen by
 * RewardNoBalanceCoin, and finishes the activity.
 */
package com.zalteno.ccoocity.ui.reward.cotroller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragment;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.pay.OrderInfoUtil2_0;
import com.zalteno.ccoocity.ui.pay.ZFBpayTool;
import com.zalteno.ccoocity.ui.reward.model.ApayEventUtil;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;
import com.zalteno.ccoocity.ui.reward.model.RewardInfo;
import com.zalteno.ccoocity.ui.reward.model.RewardSet;
import com.zalteno.ccoocity.ui.reward.model.RewardTransResult;
import com.zalteno.ccoocity.ui.reward.model.UserRewardMoney;
import com.zalteno.ccoocity.ui.reward.view.ApayChooseDialog;
import com.zalteno.ccoocity.ui.reward.view.InputPasswordDialog;
import com.zalteno.ccoocity.ui.reward.view.LockPasswordDialog;
import com.zalteno.ccoocity.ui.reward.view.SettingPasswordDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by RewardActivity: initData, reward and the result handlers cast context to it
 * and read its mRewardType, tieziID, tieziUserID and tieziUsername fields.
 */
public class Cash2PlayFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private Context context;
    private LayoutInflater mInflater;

    private TextView mRewardVaule1;
    private TextView mRewardVaule2;
    private TextView mRewardVaule3;
    private TextView mRewardVaule4;
    private TextView mRewardVaule5;
    private TextView mRewardName;
    private TextView mRewardNotice;
    private TextView mRewardNotify;
    private EditText mRewardEdit;
    private TextView mRewardDo;

    /**
     * Holds the five preset buttons in order, so index 0 to 4 in selVaule matches getRewardValue1
     * to getRewardValue5.
     */
    private List<TextView> mTextViewArray = new ArrayList<>();

    /**
     * Holds 0 when no amount is chosen, 1 after a preset button and 2 after a valid typed amount.
     * reward() reads it only to choose which toast to show for a zero amount.
     */
    private int rewardSel;
    /**
     * The amount to pay, set by selVaule or afterTextChanged; reward() requires it to lie between
     * 0.5 and 200.
     */
    private double mRewardVaule;
    /**
     * Payment choice: 0 runs apayWx, 1 runs apayZfb and 2 runs apayYue. It starts at 0 and changes
     * only through mTypeNotify.
     */
    private int mRewardType;
    private ApayChooseDialog mApayChooseDialog;
    private ApayChooseDialog.TypeNotify mTypeNotify;

    private PublicUtils utils;
    /**
     * Shared request data that reward() fills before each payment. apayToUser, selectFlag, the
     * result handlers and the password dialog, which receives this same instance, all read it.
     */
    private UserRewardMoney mUserRewardMoney = new UserRewardMoney();
    private InputPasswordDialog mInputPasswordDialog;

    private RewardSet rewardSet;
    private RewardInfo rewardInfo;

    /**
     * Sent as stype. initData sets it from RewardActivity.mRewardType: 2 for "tieba", 1 for "bbs",
     * 13 otherwise.
     */
    private int mInputPasswordType;
    private MyProgressDialog mMyProgressDialog;

    /**
     * Only the three-argument newInstance sets this. When true, the success event is a
     * RewardTransResult carrying dingdanId, requests send rewardSource 1, the choice dialog gets
     * its extra flag, and callBackHandler keeps dingdanId.
     */
    private boolean RewardNoBalanceCoin = false;

    private boolean isReceviedFlag;

    /**
     * Read from Extend.ID of a successful order response. While it is non-zero, onResume queries
     * that bill's state through selectFlag.
     */
    private int dingdanId;

    /**
     * Requires the arguments set by newInstance, because getArguments() is used without a null
     * check. The two Serializable values may be null, and initData checks for that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        context = activity;
        utils = new PublicUtils(activity);
        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.money_reward_layout, container, false);
        Bundle bundle = getArguments();
        rewardSet = (RewardSet) bundle.getSerializable("DATA");
        rewardInfo = (RewardInfo) bundle.getSerializable("DATA1");

        if (bundle.containsKey("RewardNoBalanceCoin"))
            RewardNoBalanceCoin = bundle.getBoolean("RewardNoBalanceCoin");

        // onCreate has already registered for the first view, so this check skips a second
        // register, which EventBus rejects. After onDestroyView unregisters, a recreated view
        // registers again here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(view);
        initData();
        return view;
    }

    public static Cash2PlayFragment newInstance(RewardSet mRewardSet, RewardInfo mRewardInfo) {
        Cash2PlayFragment fragment = new Cash2PlayFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", mRewardSet);
        bundle.putSerializable("DATA1", mRewardInfo);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only this factory sets RewardNoBalanceCoin; the two-argument one leaves it false.
     */
    public static Cash2PlayFragment newInstance(RewardSet mRewardSet, RewardInfo mRewardInfo, boolean RewardNoBalanceCoin) {
        Cash2PlayFragment fragment = new Cash2PlayFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", mRewardSet);
        bundle.putSerializable("DATA1", mRewardInfo);
        bundle.putBoolean("RewardNoBalanceCoin", RewardNoBalanceCoin);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        mRewardVaule1 = (TextView) view.findViewById(R.id.reward1);
        mRewardVaule2 = (TextView) view.findViewById(R.id.reward2);
        mRewardVaule3 = (TextView) view.findViewById(R.id.reward3);
        mRewardVaule4 = (TextView) view.findViewById(R.id.reward4);
        mRewardVaule5 = (TextView) view.findViewById(R.id.reward5);
        mRewardName = (TextView) view.findViewById(R.id.reward_pay_name);
        mRewardNotice = (TextView) view.findViewById(R.id.reward_pay_notice);
        mRewardNotify = (TextView) view.findViewById(R.id.reward_pay_notify);
        mRewardEdit = (EditText) view.findViewById(R.id.reward_edit);
        mRewardDo = (TextView) view.findViewById(R.id.reward_pay_do);

        mRewardVaule1.setOnClickListener(this);
        mRewardVaule2.setOnClickListener(this);
        mRewardVaule3.setOnClickListener(this);
        mRewardVaule4.setOnClickListener(this);
        mRewardVaule5.setOnClickListener(this);
        mRewardNotify.setOnClickListener(this);
        mRewardEdit.setOnClickListener(this);
        mRewardDo.setOnClickListener(this);

        mTextViewArray.clear();
        mTextViewArray.add(mRewardVaule1);
        mTextViewArray.add(mRewardVaule2);
        mTextViewArray.add(mRewardVaule3);
        mTextViewArray.add(mRewardVaule4);
        mTextViewArray.add(mRewardVaule5);

        mRewardEdit.addTextChangedListener(this);
        // Done hides the keyboard and makes the box unfocusable. Tapping the box in onClick
        // restores focus and reopens the keyboard.
        mRewardEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mRewardEdit.getWindowToken(), 0);
                    mRewardEdit.setFocusable(false);

                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initData() {
        // Runs before any choice is made, so with mRewardType still 0 the label shows the WeChat
        // option and the balance notice is hidden.
        changeApayType();

        // The choice dialog calls this with the picked type. Storing it here is what reward()
        // later switches on.
        mTypeNotify = new ApayChooseDialog.TypeNotify() {
            @Override
            public void notifyType(int type) {
                mRewardType = type;
                changeApayType();
            }
        };
        // Fallback text, replaced by the five preset amounts whenever rewardSet is present.
        mRewardVaule1.setText("¥" + "0.50");
        if (rewardSet != null) {
            mRewardVaule1.setText("¥ " + rewardSet.getRewardValue1());
            mRewardVaule2.setText("¥ " + rewardSet.getRewardValue2());
            mRewardVaule3.setText("¥ " + rewardSet.getRewardValue3());
            mRewardVaule4.setText("¥ " + rewardSet.getRewardValue4());
            mRewardVaule5.setText("¥ " + rewardSet.getRewardValue5());
        }
        if (rewardInfo != null)
            mRewardNotice.setText(" (余额：" + rewardInfo.getMoney() + "元)");

        // Casts the host to RewardActivity, so any other host throws ClassCastException.
        if (((RewardActivity) context).mRewardType.equals("tieba"))
            mInputPasswordType = 2;
        else if (((RewardActivity) context).mRewardType.equals("bbs"))
            mInputPasswordType = 1;
        else
            mInputPasswordType = 13;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward1:
                selVaule(0);
                break;
            case R.id.reward2:
                selVaule(1);
                break;
            case R.id.reward3:
                selVaule(2);
                break;
            case R.id.reward4:
                selVaule(3);
                break;
            case R.id.reward5:
                selVaule(4);
                break;
            // Re-enables the focus that the Done action and selVaule remove, then asks for the
            // keyboard.
            case R.id.reward_edit:
                mRewardEdit.setFocusable(true);
                mRewardEdit.setFocusableInTouchMode(true);
                mRewardEdit.requestFocus();
                mRewardEdit.findFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mRewardEdit, 2);
                break;
            case R.id.reward_pay_notify:
                notifyPay();
                break;
            case R.id.reward_pay_do:
                reward();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused, so RewardNoBalanceCoin and the balance from rewardInfo
     * are fixed when it first opens. rewardInfo must be non-null at that point.
     */
    private void notifyPay() {
        if (mApayChooseDialog == null) {
            if (RewardNoBalanceCoin)
                mApayChooseDialog = new ApayChooseDialog(context, mTypeNotify, rewardInfo.getMoney(), true);
            else
                mApayChooseDialog = new ApayChooseDialog(context, mTypeNotify, rewardInfo.getMoney());
        }
        mApayChooseDialog.userDefinedShow(mRewardType);
    }

    /**
     * Only type 2 shows the balance notice set in initData; any other value leaves both views
     * unchanged.
     */
    private void changeApayType() {
        switch (mRewardType) {
            case 0:
                mRewardName.setText("使用微信支付");
                mRewardNotice.setVisibility(View.GONE);
                break;
            case 1:
                mRewardName.setText("使用支付宝支付");
                mRewardNotice.setVisibility(View.GONE);
                break;
            case 2:
                mRewardName.setText("使用余额支付");
                mRewardNotice.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void reward() {

        // A zero amount means nothing usable was chosen. With rewardSel 0 the user is asked to
        // pick an amount; otherwise the chosen or typed value is zero, such as "0" or "0.00".
        if (mRewardVaule == 0) {
            if (rewardSel == 0)
                CustomToast.showToast(context, "请选择打赏金额");
            else
                CustomToast.showToast(context, "请输入正确的打赏金额");
            return;
        }
        // The bounds are checked in this order, so 250 gets the maximum message and 0.3 gets the
        // minimum one. The amounts 0.5 and 200 themselves pass.
        if (mRewardVaule > 200) {
            CustomToast.showToast(context, "最大打赏金额为200元~");
            return;
        }

        if (mRewardVaule < 0.5) {
            CustomToast.showToast(context, "打赏金额不能低于0.5元~");
            return;
        }


        // Checked only after the amount, so an invalid amount is reported even when offline.
        if (!HttpParamsTool.isNetworkConnected(CcooApp.getInstance())) {
            CustomToast.showToast(context, "哎呀 网络连接不上~");
            return;
        }

        // Refilled on every attempt from the current amount and RewardActivity's post and author
        // fields. A retry after changing the amount or payment type therefore sends the new
        // values.
        mUserRewardMoney.setTradeType(0);
        mUserRewardMoney.setApplyMoney(mRewardVaule);
        mUserRewardMoney.setStype(mInputPasswordType);
        mUserRewardMoney.setSiteId(PublicUtils.getCityId());
        mUserRewardMoney.setUserID(PublicUtils.getUserID());
        mUserRewardMoney.setUsername(PublicUtils.getUserName());
        mUserRewardMoney.setTheirID(((RewardActivity) context).tieziID);
        mUserRewardMoney.setToUserID(((RewardActivity) context).tieziUserID);
        mUserRewardMoney.setToUserName(((RewardActivity) context).tieziUsername);

        switch (mRewardType) {
            case 0:// 微信
                apayWx();
                break;
            case 1:// 支付宝
                apayZfb();
                break;
            case 2:// 余额
                apayYue();
                break;
        }
    }

    ZFBpayTool zfBpayTool;
    /**
     * Final result for both app paths: apayZfb gives it to ZFBpayTool, and apayWx registers it
     * with PublicUtils.setCallBackHandler. A what of 0 means success, -2 means cancel, and
     * anything else means failure.
     */
    Handler callBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mMyProgressDialog != null)
                mMyProgressDialog.dismiss();
            // Clearing dingdanId stops onResume from querying the bill again once a result has
            // arrived. With RewardNoBalanceCoin it is kept, because RewardTransResult carries it.
            if (!RewardNoBalanceCoin) {
                dingdanId = 0;
            }
            switch (msg.what) {
                case 0:
                    if (RewardNoBalanceCoin) {
                        EventBus.getDefault().post(new RewardTransResult(mRewardVaule, true, "打赏成功", mUserRewardMoney.getTheirID(), dingdanId));
                    } else {
                        EventBus.getDefault().post(new RewardCityResult(mRewardVaule, true, "打赏成功", mUserRewardMoney.getTheirID()));
                    }
                    ((RewardActivity) context).finish();
                    break;
                case -2:
                    CustomToast.showToast(context, "支付已取消");
                    break;
                default:
                    CustomToast.showToast(context, "支付失败");
                    break;
            }
        }
    };

    /**
     * 支付宝结果回调
     */
    public PostHandler zfbhandler = new PostHandler() {
        // Runs after the Alipay order request. On status 1000 it saves dingdanId. Then, if the
        // response passes getConnectState and ZFBpayTool parses a non-empty app id, it signs the
        // order parameters and starts the payment.
        @Override
        public void onSuccess(String content) {
            LogUtils.logToFile("SUCCESSarg0===========" + content + "");
            super.onSuccess(content);
            CommonResult commonResult = CommonResult.parserStatus(content);
            if (commonResult.getStatus() == 1000) {
                try {
                    JSONObject jsonContent = new JSONObject(content);
                    JSONObject jsonExtend = jsonContent.getJSONObject("Extend");
                    dingdanId = jsonExtend.optInt("ID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (utils.getConnectState(content, "")) {
                zfBpayTool.setListData(content);
                if (zfBpayTool.bean != null && zfBpayTool.bean.getApp_id() != null
                        && !zfBpayTool.bean.getApp_id().equals("")) {
                    Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(zfBpayTool.bean);
                    LogUtils.logToFile("SUCCESSparams===========" + params);
                    String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                    String sign = OrderInfoUtil2_0.getSign(params, "YOUR_RSA_PRIVATE_KEY");

                    final String orderInfo = orderParam + "&" + sign;
                    LogUtils.logToFile("SUCCESSorderInfo===========" + orderInfo);
                    // payV2 blocks until the payment UI returns, so it runs on a new thread. Its
                    // result map goes to zfBpayTool.mHandler as what 8.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask((Activity) context);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            LogUtils.logToFile("result===========" + result.toString());
                            Message msg = new Message();
                            msg.what = 8;
                            msg.obj = result;

                            zfBpayTool.mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (mMyProgressDialog != null) {
                    mMyProgressDialog.dismiss();
                }
            } else if (mMyProgressDialog != null) {
                mMyProgressDialog.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // Reports the failure and closes the progress dialog that apayZfb opened.
            utils.showConnectFail(error);
            if (mMyProgressDialog != null)
                mMyProgressDialog.dismiss();
        }
    };

    private void apayZfb() {
        // Creates a new ZFBpayTool for each attempt, bound to callBackHandler. zfbhandler reads
        // this field, so it must be set before the request is posted.
        zfBpayTool = new ZFBpayTool(context, callBackHandler);
        zfBpayTool.setType(true);
        if (mMyProgressDialog == null)
            mMyProgressDialog = new MyProgressDialog(context);
        mMyProgressDialog.show();
        HttpParamsTool.post(Cash2PlayFragment.this, apayToUser(1), zfbhandler);
    }

    /**
     * 微信结果回调
     */
    PostHandler requesApayWXtHandler = new PostHandler() {
        // On status 1000 this saves dingdanId, then builds a PayReq from the ServerInfo fields. It
        // sends the PayReq through an IWXAPI registered for the returned app id, and the progress
        // dialog stays open on that path.
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult commonResult = CommonResult.parserStatus(content);
            if (commonResult.getStatus() == 1000) {
                try {
                    JSONObject jsonContent = new JSONObject(content);
                    JSONObject jsonExtend = jsonContent.getJSONObject("Extend");
                    dingdanId = jsonExtend.optInt("ID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject json = new JSONObject(content);
                    // json.get throws JSONException when ServerInfo is absent, which reaches the
                    // catch below and shows a failure toast. A ServerInfo equal to the text "null"
                    // shows the server message instead.
                    if (json.get("ServerInfo") != null && !json.optString("ServerInfo").equals("null")) {
                        // optString also returns a nested object's text, so ServerInfo may arrive
                        // either as an object or as a JSON string.
                        JSONObject obj = new JSONObject(json.optString("ServerInfo"));
                        PayReq request = new PayReq();
                        request.appId = obj.optString("appid");
                        request.partnerId = obj.optString("partnerid");
                        request.prepayId = obj.optString("prepayid");
                        request.nonceStr = obj.optString("noncestr");
                        request.timeStamp = obj.optString("timestamp");
                        request.packageValue = obj.optString("package");
                        request.sign = obj.optString("sign");
                        request.extData = "app data";
                        api = WXAPIFactory.createWXAPI(context, obj.optString("appid"));
                        api.registerApp(obj.optString("appid"));
                        api.sendReq(request);
                    } else {
                        if (mMyProgressDialog != null)
                            mMyProgressDialog.dismiss();
                        CustomToast.showToast(context, commonResult.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mMyProgressDialog != null)
                        mMyProgressDialog.dismiss();
                    CustomToast.showToast(context, "支付失败");
                }
            } else {
                if (mMyProgressDialog != null)
                    mMyProgressDialog.dismiss();
                CustomToast.showToast(context, commonResult.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            if (mMyProgressDialog != null)
                mMyProgressDialog.dismiss();
        }
    };
    private IWXAPI api;

    private void apayWx() {
        // Only when the client is installed is callBackHandler registered and the order posted
        // with type 2.
        if (isInstall()) {
            PublicUtils.setCallBackHandler(callBackHandler, true);
            if (mMyProgressDialog == null)
                mMyProgressDialog = new MyProgressDialog(context);
            mMyProgressDialog.show();
            HttpParamsTool.post(Cash2PlayFragment.this, apayToUser(2), requesApayWXtHandler);
        } else {
            CustomToast.showToast(context, "请先安装微信客户端再进行支付~");
        }
    }


    /**
     * 判断微信是否安装
     *
     * @return true为已安装
     */
    public boolean isInstall() {
        // Builds the IWXAPI with an empty app id only to ask whether the client is installed.
        // requesApayWXtHandler later replaces api with one created for the server's app id.
        api = WXAPIFactory.createWXAPI(context, "");
        boolean isAppInstalled = api.isWXAppInstalled();
        if (!isAppInstalled) {
            CustomToast.showToast(context, "您还未安装微信客户端");
            return false;
        }
        return true;
    }

    /**
     * The balance path posts no order request here. Without a password, the setup dialog opens. A
     * balance below the amount gets a toast, and a locked account gets the lock dialog. Otherwise
     * the password dialog is shown for the amount.
     */
    private void apayYue() {

        if (rewardInfo.getIsSetPwd() == 0) {
            SettingPasswordDialog dialog = new SettingPasswordDialog(context);
            dialog.show();
        } else {

            // getMoney is parsed as a double. For example, a balance of "10.00" passes for an
            // amount of 10, while "9.99" does not.
            if (Double.valueOf(rewardInfo.getMoney()) >= mRewardVaule) {
                if (rewardInfo.getIsLock() == 1) {
                    LockPasswordDialog dialog = new LockPasswordDialog(context);
                    dialog.show();
                } else {
                    // Created once with the shared mUserRewardMoney. Its lock callback marks
                    // rewardInfo as locked, so the next attempt opens LockPasswordDialog instead.
                    if (mInputPasswordDialog == null) {
                        mInputPasswordDialog = new InputPasswordDialog(context, mUserRewardMoney);
                        mInputPasswordDialog.setLockCallBack(new InputPasswordDialog.LockCallBack() {
                            @Override
                            public void LockPassword() {
                                rewardInfo.setIsLock(1);
                            }
                        });
                    }
                    mInputPasswordDialog.show(mRewardVaule);
                }
            } else {
                CustomToast.showToast(context, "余额不足，请更换其他方式");
            }
        }
    }

    /**
     * Restyles all five presets first. Indexes outside 0 to 4, such as the 10 sent from
     * afterTextChanged, stop there and only clear the preset highlight.
     */
    private void selVaule(int currentSel) {
        for (TextView textView : mTextViewArray) {
            textView.setTextColor(getResources().getColor(R.color.all_top_bg));
            textView.setBackgroundResource(R.drawable.bg_text_reward_shape);
        }
        if (-1 < currentSel && currentSel < 5) {
            rewardSel = 1;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.isActive();
            imm.hideSoftInputFromWindow(mRewardEdit.getWindowToken(), 0);
            mRewardEdit.setFocusable(false);
            mTextViewArray.get(currentSel).setTextColor(getResources().getColor(R.color.white));
            mTextViewArray.get(currentSel).setBackgroundResource(R.drawable.bg_text_reward_shape_red);
            mRewardEdit.setBackgroundResource(R.drawable.bg_text_reward_shape_gray);
            // Must run before the switch. Clearing the box fires afterTextChanged, whose empty
            // branch zeroes mRewardVaule and rewardSel, so the preset amount is assigned
            // afterwards and survives.
            mRewardEdit.setText("");
            switch (currentSel) {
                case 0:
                    mRewardVaule = rewardSet.getRewardValue1();
                    break;
                case 1:
                    mRewardVaule = rewardSet.getRewardValue2();
                    break;
                case 2:
                    mRewardVaule = rewardSet.getRewardValue3();
                    break;
                case 3:
                    mRewardVaule = rewardSet.getRewardValue4();
                    break;
                case 4:
                    mRewardVaule = rewardSet.getRewardValue5();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit made here, by setText or delete, fires this method again. So each correcting
        // branch makes one change and returns, and the next pass sees the corrected text.
        if (!TextUtils.isEmpty(s.toString())) {
            // A lone dot is cleared, and the resulting empty text resets the amount in the else
            // branch.
            if (s.toString().equals(".")) {
                mRewardEdit.setText("");
                return;
            }
            String temp = s.toString();
            int posDot = temp.indexOf(".");
            // Keeps at most two decimals. For "1.234" the dot is at index 1 and 5 - 1 - 1 = 3
            // digits follow, so deleting index 4 leaves "1.23". A leading dot, as in ".5", skips
            // this check and parses as 0.5.
            if (posDot > 0) {
                if (temp.length() - posDot - 1 > 2) {//控制小数点后面的数字只能有2位;
                    s.delete(posDot + 3, posDot + 4);
                    return;
                }
            }

            // Clears any preset highlight without changing rewardSel, since 10 is outside
            // selVaule's range.
            selVaule(10);
            // A value above 200 is replaced with "200", which re-enters this method and stores
            // 200. The cursor is then moved to the end of the new text.
            if (Double.parseDouble(s.toString()) > 200) {
                mRewardEdit.setText("200");
                mRewardEdit.setSelection(mRewardEdit.getText().length());
            } else {
                mRewardVaule = Double.parseDouble(s.toString());
                rewardSel = 2;
                mRewardEdit.setBackgroundResource(R.drawable.bg_text_reward_shape);
            }
        } else {
            rewardSel = 0;
            mRewardVaule = 0;
            mRewardEdit.setBackgroundResource(R.drawable.bg_text_reward_shape_gray);
        }
    }

    /**
     * The flags are checked in this order within one event, so a single event can update
     * rewardInfo and then retry apayYue with the new state.
     */
    @Subscribe
    public void onMessageEvent(ApayEventUtil event) {

        if (event.isCancleApay) {
            // A cancelled payment and a successful password setup both mark the password as set,
            // so the next apayYue skips the setup dialog.
            if (rewardInfo.getIsSetPwd() == 0) {
                rewardInfo.setIsSetPwd(1);
            }
        }

        if (event.isSetPassWordSuccess) {
            if (rewardInfo.getIsSetPwd() == 0) {
                rewardInfo.setIsSetPwd(1);
            }
        }

        // isReset clears the lock that the password dialog's callback set.
        if (event.isReset) {
            if (rewardInfo.getIsLock() == 1) {
                rewardInfo.setIsLock(0);
            }
        }

        if (event.isToApay) {
            apayYue();
        }

        if (event.isApaySuccess) {
            ((RewardActivity) context).finish();
        }
    }

    /**
     * Builds the order request from mUserRewardMoney and sends the current mRewardVaule. userID
     * and toUserID must be numeric strings: Integer.parseInt throws NumberFormatException
     * otherwise, and the JSONException catch does not cover it.
     */
    private String apayToUser(int wxOrZfb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", mUserRewardMoney.getSiteId());
            jsonObject.put("stype", mUserRewardMoney.getStype());
            jsonObject.put("tradeType", mUserRewardMoney.getTradeType());
            jsonObject.put("theirID", mUserRewardMoney.getTheirID());
            jsonObject.put("userID", Integer.parseInt(mUserRewardMoney.getUserID()));
            jsonObject.put("username", mUserRewardMoney.getUsername());
            jsonObject.put("toUserID", Integer.parseInt(mUserRewardMoney.getToUserID()));
            jsonObject.put("toUserName", mUserRewardMoney.getToUserName());
            jsonObject.put("applyMoney", mRewardVaule);
            jsonObject.put("usiteID", mUserRewardMoney.getSiteId());
            jsonObject.put("type", wxOrZfb);//1=支付宝,2=微信
            jsonObject.put("source", 2);
            if (RewardNoBalanceCoin)
                jsonObject.put("rewardSource", 1);
            else
                jsonObject.put("rewardSource", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserRewardMoney", jsonObject);
    }


    /**
     * Returning from a payment app resumes the fragment. A non-zero dingdanId means an order was
     * created and no result has cleared it, so its state is queried.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dingdanId != 0)
            HttpParamsTool.post(this, selectFlag(), orderHandler);
    }

    /**
     * Can run before onCreateView, while context and mRewardEdit are still null, hence the checks.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (context != null) {
            if (mRewardEdit != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mRewardEdit.getWindowToken(), 0); //强制隐藏键盘
                }
                mRewardEdit.setFocusable(false);
            }
        }
    }

    /**
     * Queries the bill saved in dingdanId for the current user, site and stype.
     */
    private String selectFlag() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", mUserRewardMoney.getSiteId());
            jsonObject.put("stype", mUserRewardMoney.getStype());
            jsonObject.put("userID", Integer.parseInt(mUserRewardMoney.getUserID()));
            jsonObject.put("oId", dingdanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBillDetail", jsonObject);
    }

    /**
     * Treats the bill as paid only when the first RewardList entry has State 1. An empty list
     * makes getJSONObject(0) throw, and the exception is only logged. The progress dialog is
     * closed in every case.
     */
    PostHandler orderHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult commonResult = CommonResult.parserStatus(content);
            if (commonResult.getStatus() == 1000) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject jsonArray = jsonObject.getJSONObject("ServerInfo");
                    JSONArray jsonObjectServerInfo = jsonArray.getJSONArray("RewardList");
                    JSONObject object = jsonObjectServerInfo.getJSONObject(0);
                    if (object.optInt("State") == 1) {
                        if (RewardNoBalanceCoin) {
                            EventBus.getDefault().post(new RewardTransResult(mRewardVaule, true, "打赏成功", mUserRewardMoney.getTheirID(), dingdanId));
                        } else {
                            EventBus.getDefault().post(new RewardCityResult(mRewardVaule, true, "打赏成功", mUserRewardMoney.getTheirID()));
                        }
                        ((RewardActivity) context).finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mMyProgressDialog != null)
                mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            if (mMyProgressDialog != null)
                mMyProgressDialog.dismiss();
        }
    };

    /**
     * Left empty, so calls to updateFragment have no effect on this fragment.
     */
    @Override
    public void updateFragment(String type, int number, String gren) {
    }

}
