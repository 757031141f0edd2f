/*
 * Lets the user tip a cash amount, either one of five preset values from the server or a custom
 * amount, attach an optional whisper message, and pay by WeChat, Alipay or account balance. The
 * view is built first: onCreateView reads the arguments, inflates the layout, registers with
 * EventBus and wires the views. Then onViewCreated requests the reward settings and creates the
 * PayUtils instance. The server reply fills rewardSetListBean, talkList and the balance, lock and
 * password flags, which refreshUiByData then shows. The pay button sends the selected amount
 * (curPosition) to the chosen payment route (mRewardType), and EventBus payment events later
 * adjust the flags, retry a balance payment with the stored amount, or close the activity.
 */
package com.zalteno.ccoocity.ui.xiuchang;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.event.PaySuccessEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.pay.PayUtils;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.reward.model.ApayEventUtil;
import com.zalteno.ccoocity.ui.reward.view.ApayChooseDialog;
import com.zalteno.ccoocity.ui.xiuchang.bean.ShowCashResultBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ShowCashFragment extends CommonBaseFragment implements View.OnClickListener {
    private Activity mContext;
    private LayoutInflater mInflater;

    private View layout_load;
    private View layout_fail;
    private TextView reward1;
    private TextView reward2;
    private TextView reward3;
    private TextView reward4;
    private TextView reward5;
    private TextView talkHintTv;
    private EditText reward_edit;
    private EditText talkEt;
    private View jiantouLayout;
    private View jiantouView;
    private TextView reward_pay_name;
    private TextView reward_pay_notice;
    private TextView reward_pay_notify;
    private TextView reward_pay_do;
    private LinearLayout talkSelectLl;
    private FrameLayout rewardFl1;
    private FrameLayout rewardFl2;
    private FrameLayout rewardFl3;
    private FrameLayout rewardFl4;
    private FrameLayout rewardFl5;
    private FrameLayout rewardFl6;

    /**
     * Index of the selected tile. 0 to 4 are the preset tiles and 5 is the custom-amount tile that
     * goes with reward_edit. It starts at 0, so the first preset is chosen until the user picks
     * another.
     */
    private int curPosition = 0;
    /**
     * Defaults to true and is replaced by the argument. It chooses the hint text, which whisper
     * type is kept (0 or 1), and the gender flag given to PayUtils.
     */
    private boolean isWoman = true;
    private String applyMoney;

    /**
     * The last total that passed the range check. It is stored so that an isToApay event can retry
     * the balance payment with the same amount.
     */
    private double mCash = 0;
    private ApayChooseDialog mApayChooseDialog;
    private ApayChooseDialog.TypeNotify mTypeNotify;
    private PayUtils mPayUtils;
    private String stype;

    /**
     * Bounds checked by reward(). The text watcher also caps typed input at the literal 999.99.
     */
    public static final double MIN_CASH = 1;
    public static final double MAX_CASH = 999.99;

    private int theirID;         //秀宝老板ID
    private int toUserID;
    private String toUserName;

    private List<String> talkList;
    private ShowCashResultBean.RewardSetListBean rewardSetListBean;
    /**
     * The six tiles in layout order. A tile's index in this list equals its view tag and its
     * curPosition value.
     */
    private List<FrameLayout> frameLayoutList = new ArrayList<>();
    /**
     * Starts at 0 and changes only through the payment-method dialog callback. reward() treats any
     * value other than 0 or 1 as a balance payment.
     */
    private int mRewardType;        //0：wx  1：zfb  2：yue
    /**
     * Raw string from the server's extend block. It stays null if that block never arrives, and
     * reward() parses it before a balance payment.
     */
    private String mMoney;          //充值余额
    private boolean isLock;
    private boolean isPwd;        //是否已设置密码

    /**
     * @param isWoman 秀场用户，是女用户为true
     * @param theirID 秀宝老板id
     */
    public static ShowCashFragment newInstance(boolean isWoman, int theirID, int toUserID, String toUserName) {
        ShowCashFragment fragment = new ShowCashFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isWoman", isWoman);
        bundle.putInt("theirID", theirID);
        bundle.putInt("toUserID", toUserID);
        bundle.putString("toUserName", toUserName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be an Activity, because the cast fails otherwise. mContext is later used
        // to call finish() and to show toasts and dialogs.
        mContext = (Activity) activity;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A missing key falls back to true, 0, 0 or "". With no Bundle at all, the fields keep their
     * initializers, so toUserName stays null.
     */
    private void receiveBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isWoman = bundle.getBoolean("isWoman", true);
            theirID = bundle.getInt("theirID", 0);
            toUserID = bundle.getInt("toUserID", 0);
            toUserName = bundle.getString("toUserName", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before initView, because initView picks the hint text from isWoman.
        receiveBundle();

        View contentView = mInflater.inflate(R.layout.fm_show_cash, null);
        // Paired with unregister in onDestroyView. EventBus rejects registering a subscriber that
        // is already registered, so each new view needs the previous one's unregister first.
        EventBus.getDefault().register(this);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //请求数据
        fetchRewardSet();

        //实例化支付类
        mPayUtils = new PayUtils(mContext, theirID,toUserID,toUserName, 3, isWoman ? 0 : 1, new PayUtils.CallBack() {
            @Override
            public void success(int type, String outTradeNo) {
                PaySuccessEvent event = new PaySuccessEvent();
                event.setResult(outTradeNo);
                EventBus.getDefault().post(event);
                mContext.finish();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void failure() {

            }
        });
    }

    private void initView(View contentView) {
        reward1 = (TextView) contentView.findViewById(R.id.reward1);
        reward2 = (TextView) contentView.findViewById(R.id.reward2);
        reward3 = (TextView) contentView.findViewById(R.id.reward3);
        reward4 = (TextView) contentView.findViewById(R.id.reward4);
        reward5 = (TextView) contentView.findViewById(R.id.reward5);
        talkHintTv = (TextView) contentView.findViewById(R.id.talkHintTv);
        reward_edit = (EditText) contentView.findViewById(R.id.reward_edit);
        talkEt = (EditText) contentView.findViewById(R.id.talkEt);
        jiantouLayout = contentView.findViewById(R.id.jiantouLayout);
        jiantouView = contentView.findViewById(R.id.jiantouView);
        reward_pay_name = (TextView) contentView.findViewById(R.id.reward_pay_name);
        reward_pay_notice = (TextView) contentView.findViewById(R.id.reward_pay_notice);
        reward_pay_notify = (TextView) contentView.findViewById(R.id.reward_pay_notify);
        reward_pay_do = (TextView) contentView.findViewById(R.id.reward_pay_do);
        talkSelectLl = (LinearLayout) contentView.findViewById(R.id.talkSelectLl);

        PublicUtils.addTvBlod(new TextView[]{reward1, reward2, reward3, reward4, reward5, reward_edit});

        layout_load = contentView.findViewById(R.id.layout_load);
        layout_fail = contentView.findViewById(R.id.layout_fail);
        // Tapping the failure layout retries the settings request through onClick.
        layout_fail.setOnClickListener(this);

        jiantouLayout.setOnClickListener(this);
        reward_pay_do.setOnClickListener(this);
        reward_pay_notify.setOnClickListener(this);

        if (isWoman) {
            talkHintTv.setText("土豪~附送上你对美女的悄悄话吧");
        } else {
            talkHintTv.setText("土豪~附送上你对帅哥的悄悄话吧");
        }

        // Three square tiles share the screen width minus 30dp. For example, on a 1080px-wide
        // screen where dip2px(30) returns 90, each tile is (1080 - 90) / 3 = 330px.
        int itemWidth = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(30)) / 3;
        rewardFl1 = (FrameLayout) contentView.findViewById(R.id.rewardFl1);
        rewardFl2 = (FrameLayout) contentView.findViewById(R.id.rewardFl2);
        rewardFl3 = (FrameLayout) contentView.findViewById(R.id.rewardFl3);
        rewardFl4 = (FrameLayout) contentView.findViewById(R.id.rewardFl4);
        rewardFl5 = (FrameLayout) contentView.findViewById(R.id.rewardFl5);
        rewardFl6 = (FrameLayout) contentView.findViewById(R.id.rewardFl6);

        // The list belongs to the fragment, but initView runs each time the view is created.
        // Without the clear, the list would grow to 12 entries and indices would no longer match
        // the tiles.
        frameLayoutList.clear();
        frameLayoutList.add(rewardFl1);
        frameLayoutList.add(rewardFl2);
        frameLayoutList.add(rewardFl3);
        frameLayoutList.add(rewardFl4);
        frameLayoutList.add(rewardFl5);
        frameLayoutList.add(rewardFl6);

        for (FrameLayout fl : frameLayoutList) {
            initSize(itemWidth, fl);
        }

        // The tag stores the index, which onClick parses back into a tile position.
        for (int i = 0; i < frameLayoutList.size(); i++) {
            frameLayoutList.get(i).setTag(i);
            frameLayoutList.get(i).setOnClickListener(this);
        }

        reward_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box only restores the hint background. It does not change
                // curPosition, so clearing from changeCashStatus causes no recursion.
                if (reward_edit.getText().toString().trim().equals("")) {
                    reward_edit.setBackgroundResource(R.drawable.shape_show_gift_cash_et_hint);
                }else{
                    //第一个字符如果是小数点，则自动在前面补1
                    if (s.toString().startsWith(".")) {
                        // setText runs this watcher again with the new text. For example, ".5"
                        // becomes "1.5" and the cursor moves to the end.
                        reward_edit.setText("1"+s.toString());
                        reward_edit.setSelection(reward_edit.getText().toString().length());
                    }

                    String str = s.toString();
                    // Only a dot after at least one digit counts. For "12.345", posDot is 2 and 6
                    // - 2 - 1 = 3 digits follow, so the character at index 5 is deleted, giving
                    // "12.34". The delete runs the watcher again, so the return stops this stale
                    // pass.
                    int posDot = str.indexOf(".");
                    if (posDot > 0 && str.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4); // 小数点后最多输入两位
                        return;
                    }
                    // Typing selects the custom tile. changeCashStatus(5) does not clear the box,
                    // because only positions other than 5 do.
                    if (curPosition != 5) {
                        changeCashStatus(5);
                    }
                    reward_edit.setBackgroundResource(R.drawable.shape_show_gift_cash_et);

                    //输入金额限制在0-1000之间
                    try {
                        // For example, "1000" is replaced with "999.99" and the watcher runs
                        // again. A value that cannot be parsed is only logged.
                        double value = Double.parseDouble(s.toString());
                        if (value > 999.99) {
                            reward_edit.setText("999.99");
                            reward_edit.setSelection(reward_edit.getText().length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置框格大小，此处控件只是FrameLayout的时候可设置，LinearLayout的话，属于哪个Parent就设置哪个Parent的此方法
     *
     * @param width 框格宽（正方形可用作高）
     * @param fl    框格控件，其父布局只能是LinearLayout
     */
    private void initSize(int width, FrameLayout fl) {
        // The cast requires a LinearLayout parent. Width and height get the same value so each
        // tile is square.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl.getLayoutParams();
        params.width = width;
        params.height = width;
        fl.setLayoutParams(params);
    }

    /**
     * 点击支付按钮
     */
    private void reward() {
        // -1 is a sentinel: custom text that cannot be parsed leaves total at -1, which then fails
        // the range check. Cases 0 to 4 rely on rewardSetListBean having been loaded.
        double total = -1;
        switch (curPosition) {
            case 0:
                total = rewardSetListBean.getRewardValue1();
                break;
            case 1:
                total = rewardSetListBean.getRewardValue2();
                break;
            case 2:
                total = rewardSetListBean.getRewardValue3();
                break;
            case 3:
                total = rewardSetListBean.getRewardValue4();
                break;
            case 4:
                total = rewardSetListBean.getRewardValue5();
                break;
            default:
                try {
                    total = Double.parseDouble(reward_edit.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // For example, a custom 0.5 is rejected and 999.99 is accepted. A rejected amount leaves
        // mCash unchanged.
        if (total < MIN_CASH || total > MAX_CASH) {
            CustomToast.showToast(mContext, "打赏金额范围为1-1000元之间~");
            return;
        }
        mCash = total;

        switch (mRewardType) {
            case 0:
                mPayUtils.apayWx(total,talkEt.getText().toString());
                break;
            case 1:
                mPayUtils.apayAli(total,talkEt.getText().toString());
                break;
            default:
                try {
                    // If the balance parses and is below the total (for example "20.5" against
                    // 30), the user gets a toast and no payment starts. If mMoney is null or not
                    // numeric, the catch still calls apayYue.
                    double money = Double.parseDouble(mMoney);
                    if (money < total) {
                        CustomToast.showToast(mContext, "余额不足，请更换其他方式");
                    }else{
                        mPayUtils.apayYue(total, isPwd, isLock,talkEt.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mPayUtils.apayYue(total, isPwd, isLock,talkEt.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rewardFl1:
            case R.id.rewardFl2:
            case R.id.rewardFl3:
            case R.id.rewardFl4:
            case R.id.rewardFl5:
            case R.id.rewardFl6:
                // The tag set in initView gives the tile index from 0 to 5.
                int position = Integer.parseInt(view.getTag().toString());
                changeCashStatus(position);
                break;
            case R.id.layout_fail:
                // Switches back to the loading view before resending the settings request.
                layout_fail.setVisibility(View.GONE);
                layout_load.setVisibility(View.VISIBLE);
                fetchRewardSet();
                break;
            case R.id.jiantouLayout:
                showOrHideTalkList();
                break;
            case R.id.reward_pay_notify:
                changePayMethod();
                break;
            case R.id.reward_pay_do:
                reward();
                break;
        }
    }

    /**
     * 更换支付方式
     */
    private void changePayMethod() {
        // The callback is created once and reused. A new dialog is built on every call with the
        // current mMoney and opens preselected on mRewardType.
        if (mTypeNotify == null) {
            mTypeNotify = new ApayChooseDialog.TypeNotify() {
                @Override
                public void notifyType(int type) {
                    mRewardType = type;
                    changeApayType();
                }
            };
        }
        mApayChooseDialog = new ApayChooseDialog(mContext, mTypeNotify,mMoney);
        mApayChooseDialog.userDefinedShow(mRewardType);
    }

    /**
     * 更换打赏的支付方式
     */
    private void changeApayType() {
        // Only type 2 shows the balance notice, which is blank while mMoney is empty. Values
        // outside 0 to 2 leave the labels unchanged.
        switch (mRewardType) {
            case 0:
                reward_pay_name.setText("使用微信支付");
                reward_pay_notice.setVisibility(View.GONE);
                break;
            case 1:
                reward_pay_name.setText("使用支付宝支付");
                reward_pay_notice.setVisibility(View.GONE);
                break;
            case 2:
                reward_pay_name.setText("使用余额支付");
                reward_pay_notice.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(mMoney)){
                    reward_pay_notice.setText("");
                }else{
                    reward_pay_notice.setText(" (余额："+mMoney+"元)");
                }
                break;
        }
    }

    /**
     * 获取打赏设置
     */
    private void fetchRewardSet() {
        JSONObject json = new JSONObject();
        try {
            // A failed put is only logged, and the request is still sent with whatever fields were
            // set.
            json.put("siteId", PublicUtils.getCityId());
            json.put("username", PublicUtils.getUserName());
            json.put("type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_GetRewardSet", json);
        HttpParamsTool.post(mFragment, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String params) {
                super.onSuccess(params);
                // Parsing runs first so that refreshUiByData sees the new fields. If no reward set
                // has been loaded, refresh shows the failure view.
                parseRewardSetData(params);
                refreshUiByData();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                PublicUtils.showHttpResponseFail(throwable, mContext);
                // Shows the failure layout, whose click handler retries the request.
                layout_fail.setVisibility(View.VISIBLE);
                layout_load.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新界面
     */
    private void refreshUiByData() {
        // A null bean means the presets can't be shown, so the retry view appears instead.
        if (rewardSetListBean == null) {
            layout_fail.setVisibility(View.VISIBLE);
            layout_load.setVisibility(View.GONE);
            return;
        }
        layout_fail.setVisibility(View.GONE);
        layout_load.setVisibility(View.GONE);

        // Each preset label shows the matching rewardValue after PublicUtils.format2P, in the same
        // order reward() reads them.
        reward1.setText(PublicUtils.format2P(rewardSetListBean.getRewardValue1()));
        reward2.setText(PublicUtils.format2P(rewardSetListBean.getRewardValue2()));
        reward3.setText(PublicUtils.format2P(rewardSetListBean.getRewardValue3()));
        reward4.setText(PublicUtils.format2P(rewardSetListBean.getRewardValue4()));
        reward5.setText(PublicUtils.format2P(rewardSetListBean.getRewardValue5()));

        addTalkListView();
    }

    /**
     * 改变选中的打赏等级
     *
     * @param pos 选中的 index
     */
    private void changeCashStatus(int pos) {
        // Any tile selection first closes an open whisper list and resets its arrow, even when the
        // tile is already selected.
        if (talkSelectLl.getVisibility() == View.VISIBLE) {
            talkSelectLl.setVisibility(View.GONE);
            jiantouView.setBackgroundResource(R.drawable.ccoo_icon_jiantou_down);
        }

        // Returns early on the current position, so typing in the custom box again neither
        // repaints the tiles nor clears the text.
        if (curPosition == pos) return;

        curPosition = pos;
        for (int i = 0; i < frameLayoutList.size(); i++) {
            if (pos == i) {
                frameLayoutList.get(i).setBackgroundResource(R.drawable.show_gift_cash_pres);
            } else {
                frameLayoutList.get(i).setBackgroundResource(R.drawable.show_gift_cash_normal);
            }
        }
        //选中固定金额时清空自定义金额
        if (pos != 5) {
            reward_edit.setText("");
        }
    }

    /**
     * 解析服务端数据
     */
    private void parseRewardSetData(String params) {
        // Only message code 1000 counts as success. Any other reply leaves every field as it was.
        boolean isSuccess = false;
        ShowCashResultBean bean = GsonUtils.parseData(params, ShowCashResultBean.class);
        if (bean != null
                && bean.getMessageList() != null
                && bean.getMessageList().getCode() == 1000) {
            isSuccess = true;
        }

        if (!isSuccess) return;

        if (bean.getServerInfo() != null) {
            ShowCashResultBean.ServerInfoBean serverBean = bean.getServerInfo();

            if (serverBean.getWhisperList() != null) {
                // The list is rebuilt from scratch. Type 0 memos are kept for a woman and type 1
                // memos otherwise. A null whisperList keeps the previous list.
                talkList = new ArrayList<>();
                for (ShowCashResultBean.WhisperListBean whisperListBean : serverBean.getWhisperList()) {
                    if (isWoman && 0 == whisperListBean.getType()) {
                        talkList.add(whisperListBean.getMemo());
                    } else if (!isWoman && 1 == whisperListBean.getType()) {
                        talkList.add(whisperListBean.getMemo());
                    }
                }
            }

            if (serverBean.getRewardSetList() != null && serverBean.getRewardSetList().size() > 0) {
                // Only the first entry of the reward set list is used.
                rewardSetListBean = serverBean.getRewardSetList().get(0);
            }
        }

        if (bean.getExtend() != null) {
            ShowCashResultBean.ExtendBean extend = bean.getExtend();
            mMoney = extend.getMoney();
            // The server sends 1 for true and any other value for false. These flags, with mMoney,
            // are passed to the balance payment and the dialog.
            isLock = extend.getIsLock() == 1;
            isPwd = extend.getIsSetPwd() == 1;
        }
    }

    /**
     * Toggles the whisper list and flips the arrow icon to match.
     */
    private void showOrHideTalkList() {
        if (talkSelectLl.getVisibility() == View.VISIBLE) {
            talkSelectLl.setVisibility(View.GONE);
            jiantouView.setBackgroundResource(R.drawable.ccoo_icon_jiantou_down);
        } else {
            talkSelectLl.setVisibility(View.VISIBLE);
            jiantouView.setBackgroundResource(R.drawable.ccoo_icon_jiantou_up);
        }
    }

    /**
     * 将服务器返回的对美女或者帅哥的悄悄话加入LinearLayout中显示
     */
    private void addTalkListView() {
        // With no whispers, talkEt keeps its text and no rows are added. Otherwise the first
        // whisper fills the message box.
        if (null == talkList || talkList.size() <= 0) return;

        talkEt.setText(talkList.get(0));

        int padding = PublicUtils.dip2px(10);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(40));
        int len = talkList.size();
        // Builds 40dp rows with 1px dividers between them. The return after the last row skips a
        // trailing divider, so 3 whispers give row, line, row, line, row.
        for (int i = 0; i < len; i++) {
            TextView talkTv = new TextView(mContext);
            talkTv.setPadding(padding, 0, padding, 0);
            talkTv.setGravity(Gravity.CENTER_VERTICAL);
            talkTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            talkTv.setTextColor(Color.parseColor("#333333"));
            talkTv.setText(talkList.get(i));
            talkTv.setTag(i);
            talkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the row's index into talkList. Picking a row fills the message
                    // box and closes the list.
                    talkEt.setText(talkList.get(Integer.parseInt(view.getTag().toString())));
                    showOrHideTalkList();
                }
            });

            talkSelectLl.addView(talkTv, viewParams);

            if (i == (len - 1)) return;

            View lineView = new View(mContext);
            lineView.setBackgroundResource(R.color.line);
            talkSelectLl.addView(lineView, lineParams);
        }
    }

    /**
     * Runs on the main thread because it may start a payment or finish the activity. Flag updates
     * come first, so an isToApay retry in the same event uses the updated isPwd and isLock with
     * the stored mCash.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApayEventUtil mEvent) {
        if (mEvent.isCancleApay) {
            isPwd = true;
        }//取消充值支付 设置isPwd为true

        if (mEvent.isSetPassWordSuccess) {
            isPwd = true;
        }

        if (mEvent.isReset) {
            isLock = false;
        }

        if (mEvent.isToApay) {
            mPayUtils.apayYue(mCash, isPwd, isLock,talkEt.getText().toString());
        }

        if (mEvent.isApaySuccess) {
            // A successful payment closes the host activity, just as the PayUtils success callback
            // does.
            mContext.finish();
        }
    }
}
