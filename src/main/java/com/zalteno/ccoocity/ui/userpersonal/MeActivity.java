/*
 * Shows the signed-in user's personal home screen: a profile header, up to four large navigation
 * tiles, a list of server-configured entries, a daily sign-in button and a timed red-pack dialog.
 * onCreate looks up the views, registers with EventBus and starts fetchData, which parses the
 * home-info reply into mMeEntity. initUiByData then builds the tiles and header, and addItems
 * builds the entry list. The header is drawn from mUserInfo first and then from mMeEntity where it
 * exists. onResume reloads everything when the stored user ID no longer matches mUserInfo, and
 * otherwise redraws from local data. Login, coin and message-count events arrive through EventBus
 * subscribers on the main thread.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.account.MyAccountManagerActivity;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.collect.MyCollectActivity;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.entity.MeEntity;
import com.zalteno.ccoocity.ui.commutil.event.HomeMsgCountEvent;
import com.zalteno.ccoocity.ui.commutil.event.UpdateCoinEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.draft.controller.MyDraftActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;
import com.zalteno.ccoocity.ui.main.SignDialog;
import com.zalteno.ccoocity.ui.main.businesscooperation.BusinessCooperationActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.mes.activity.MesNotificationActivity;
import com.zalteno.ccoocity.ui.my.setting.SetupActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedDialog;
import com.zalteno.ccoocity.ui.renwu.TaskMyMedalActivity;
import com.zalteno.ccoocity.ui.userpersonal.view.MeRvItemEntity;
import com.zalteno.ccoocity.ui.userpersonal.view.MeRvView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */

public class MeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View qianbao_view;
    private View chengshibi_view, dengji_view, xunzhang_view;
    private TextView qianbao_tv, chengshibi_tv, jibie_tv, xunzhang_tv;
    private LinearLayout item_ll;
    private View hongdian_view;
    private LayoutInflater mInflater;
    /**
     * Fixed row titles used by createItems, one row per entry in this order. showOrHideItem
     * addresses rows by index: 8, 9 and 10 match the positions of "活动", "宝宝" and "信息审核" here, so
     * reordering this array changes which rows those checks toggle.
     */
    private String[] items = new String[]{
            "我的主页",
            "粉丝/关注",
            "帖子",
            "话题",
            "相册",
            "我的分类",
            "收藏",
            "草稿箱",
            "活动",
            "宝宝",
            "信息审核"};
    private ImageView btn_back, btn_more;
    private TextView tv_title;
    private LinearLayout four_ll;
    private TextView name_tv, dengji_tv, pingjia_tv, qianming_tv, qiandao_tv;
    private View qiandao_icon;
    private SimpleDraweeView head_iv;
    private TextView shezhi_tv, shangwu_tv;
    private LinearLayout shezhi_ll, kefu_ll, shangwu_ll, qiandao_view;
    /**
     * Parsed home-info reply, null until fetchData succeeds and reset to null in onResume when the
     * account changed. Most readers check it for null before use.
     */
    private MeEntity mMeEntity;
    /**
     * Local user snapshot from PublicUtils.getUserInfo(). It is replaced in onResume and
     * parserResult, and its ID is compared with PublicUtils.getUserID() to detect an account
     * switch.
     */
    private UserInfo mUserInfo;
    /**
     * Flattened rows shown by mMeRvView. It is rebuilt by addItems, and the draft row's flag is
     * rewritten in place by addItems and initDraft.
     */
    private List<MeRvItemEntity> itemList = new ArrayList<>();
    private MeRvView mMeRvView;
    private MyProgressDialog myProgressDialog;
    private View mDraftViewHongDian;
    private SignDialog signDialog;
    RedDialog redDialog;
    /**
     * Set in onStop and consumed by the next onResume, so the red-pack dialog is offered again
     * when the screen comes back to the front. It stays false on the first resume after onCreate.
     */
    private boolean isStop = false;
    /**
     * Rows built by createItems, kept in the same order as items so that index i is the row titled
     * items[i].
     */
    private List<View> itemAllViews = new ArrayList<View>();

    /**
     * Creates the dialog lazily on first use and re-shows that same instance on later calls.
     */
    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    /**
     * Does nothing if showPb never created the dialog.
     */
    private void dismissPb() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (itemAllViews != null) itemAllViews.clear();
        super.onDestroy();
        // Matches the register call in onCreate. EventBus keeps registered subscribers, so without
        // this it would keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity);
        // Registered here so loginSuccess, updateCoin and refreshMsgCount can receive events for
        // the whole lifetime of the activity.
        EventBus.getDefault().register(this);
        mUserInfo = PublicUtils.getUserInfo();
        // Used by createFourView and createItems to inflate their rows.
        mInflater = LayoutInflater.from(activity);
        // Must run before fetchData and before onResume, because their callbacks write to the
        // views looked up here.
        initView();
        // The progress dialog shown here is dismissed in both the success and the failure callback
        // of fetchData.
        showPb();
        fetchData();
        PublicUtils.checkUserInfo(this);
    }


    /**
     * Flattens the server's config groups into itemList. With exactly one group, only that group's
     * entries are added, with no header. With two or more groups, each group adds a header row
     * (setHeader(true), titled with its cate name) followed by its entries. Example: group A with
     * 2 entries and group B with 1 entry gives 5 rows: header A, a1, a2, header B, b1. A null or
     * empty list leaves itemList empty and hides item_ll.
     */
    private void addItems(List<MeEntity.PersonConfig> persionConfigList) {
        // Both the list and the container are cleared because addItems runs on every successful
        // fetchData; otherwise rows would pile up.
        itemList.clear();
        item_ll.removeAllViews();
        if (null != persionConfigList && persionConfigList.size() > 0) {
            if (persionConfigList.size() == 1) {
                MeEntity.PersonConfig personConfig = persionConfigList.get(0);
                List<MeEntity.DatasBean> datas = personConfig.getDatas();
                if (datas != null && datas.size() > 0) {
                    for (MeEntity.DatasBean data : datas) {
                        MeRvItemEntity meRvItemEntity = new MeRvItemEntity();
                        meRvItemEntity.setIcon(data.getIcon());
                        meRvItemEntity.setTitle(data.getTitle());
                        meRvItemEntity.setLink(data.getLink());
                        meRvItemEntity.setTime(data.getTime());
                        meRvItemEntity.setHasNew(data.getHasNew());
                        itemList.add(meRvItemEntity);
                    }
                }
            } else {
                for (MeEntity.PersonConfig personConfig : persionConfigList) {
                    MeRvItemEntity cate = new MeRvItemEntity();
                    cate.setHeader(true);
                    cate.setTitle(personConfig.getCateName());
                    itemList.add(cate);
                    List<MeEntity.DatasBean> datas = personConfig.getDatas();
                    if (datas != null && datas.size() > 0) {
                        for (MeEntity.DatasBean data : datas) {
                            MeRvItemEntity meRvItemEntity = new MeRvItemEntity();
                            meRvItemEntity.setIcon(data.getIcon());
                            meRvItemEntity.setTitle(data.getTitle());
                            meRvItemEntity.setLink(data.getLink());
                            meRvItemEntity.setTime(data.getTime());
                            meRvItemEntity.setHasNew(data.getHasNew());
                            itemList.add(meRvItemEntity);
                        }
                    }
                }
            }
        }
        // The first row titled "草稿箱" whose link contains "6,69,0" has its server hasNew replaced
        // by local state. It becomes 1 only when logged in and DraftModel.isHavaInfo() is true,
        // otherwise 0. The loop stops at that first match.
        if (itemList.size() > 0) {
            for (MeRvItemEntity meRvItemEntity : itemList) {
                if (meRvItemEntity.getTitle().equals("草稿箱")) {
                    if (meRvItemEntity.getLink().contains("6,69,0")) {
                        if (PublicUtils.isLogin()) {
                            if (DraftModel.isHavaInfo()) {
                                meRvItemEntity.setHasNew(1);
                            } else {
                                meRvItemEntity.setHasNew(0);
                            }
                        } else {
                            meRvItemEntity.setHasNew(0);
                        }
                        break;
                    }
                }
            }
            item_ll.setVisibility(View.VISIBLE);
            // A new MeRvView is made on each call, and the previous one was removed by
            // removeAllViews above. mMeRvView therefore always points at the displayed view, which
            // initDraft refreshes.
            mMeRvView = new MeRvView(activity);
            item_ll.addView(mMeRvView);
            mMeRvView.initRvByData(itemList);
        } else {
            item_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the header, sign-in, tile and footer views. Most of them route clicks to onClick
     * through this activity.
     */
    private void initView() {
        btn_back = (ImageView) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        // The settings button has its own listener and opens SetupActivity, the same target as
        // shezhi_ll in onClick.
        this.findViewById(R.id.btn_more_user_setting).setVisibility(View.VISIBLE);
        this.findViewById(R.id.btn_more_user_setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeActivity.this.activity, SetupActivity.class));
            }
        });
        btn_more = (ImageView) this.findViewById(R.id.btn_more);
        // This is the default notification icon. onResume, refreshAfterLogin and refreshMsgCount
        // swap it to me_tongzhi1 when there are messages.
        btn_more.setBackgroundResource(R.drawable.me_tongzhi);
        btn_more.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("我的");
        head_iv = (SimpleDraweeView) this.findViewById(R.id.head_iv);
        name_tv = (TextView) this.findViewById(R.id.name_tv);
        //等级
        dengji_tv = (TextView) this.findViewById(R.id.dengji_tv);
        jibie_tv = (TextView) this.findViewById(R.id.jibie_tv);
        qianbao_tv = (TextView) this.findViewById(R.id.qianbao_tv);
        chengshibi_tv = (TextView) this.findViewById(R.id.chengshibi_tv);
        xunzhang_tv = (TextView) this.findViewById(R.id.xunzhang_tv);
        PublicUtils.addTvBlod(name_tv, qianbao_tv, chengshibi_tv, jibie_tv, xunzhang_tv);
        pingjia_tv = (TextView) this.findViewById(R.id.pingjia_tv);
        qianming_tv = (TextView) this.findViewById(R.id.qianming_tv);
        qiandao_icon = findViewById(R.id.qiandao_icon);
        qiandao_tv = (TextView) this.findViewById(R.id.qiandao_tv);
        qiandao_view = (LinearLayout) this.findViewById(R.id.qiandao_view);
        qiandao_view.setOnClickListener(this);
        four_ll = (LinearLayout) this.findViewById(R.id.four_ll);
        item_ll = (LinearLayout) this.findViewById(R.id.item_ll);
        shezhi_tv = (TextView) this.findViewById(R.id.shezhi_tv);
        shezhi_ll = (LinearLayout) this.findViewById(R.id.shezhi_ll);
        shezhi_ll.setOnClickListener(this);

        kefu_ll = (LinearLayout) this.findViewById(R.id.kefu_ll);
        kefu_ll.setOnClickListener(this);
        shangwu_tv = (TextView) this.findViewById(R.id.shangwu_tv);
        shangwu_ll = (LinearLayout) this.findViewById(R.id.shangwu_ll);
        shangwu_ll.setOnClickListener(this);
        //点击事件
        qianbao_view = findViewById(R.id.qianbao_view);
        chengshibi_view = findViewById(R.id.chengshibi_view);
        dengji_view = findViewById(R.id.dengji_view);
        xunzhang_view = findViewById(R.id.xunzhang_view);
        qianbao_view.setOnClickListener(this);
        chengshibi_view.setOnClickListener(this);
        dengji_view.setOnClickListener(this);
        xunzhang_view.setOnClickListener(this);
        head_iv.setOnClickListener(this);
        // A long press sends logged-in users to account management and others to the login screen.
        // Returning true consumes the press, so the normal avatar click, which opens the user's
        // own page, does not also fire.
        head_iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (PublicUtils.isLogin()) {
                    Intent intent = new Intent(MeActivity.this,
                            MyAccountManagerActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MeActivity.this.activity,
                            UsernameLoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Detects an account switch. If data was loaded before and the stored user ID differs from
     * mUserInfo's ID, it drops mMeEntity and refetches, and the UI updates in fetchData's success
     * path. Example: the screen loaded for user 100, the user switches to 200 in settings and
     * comes back, so the IDs differ and a refetch runs. Before the first load (mMeEntity null), it
     * takes the local redraw branch instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mUserInfo != null && !PublicUtils.getUserID().equals(mUserInfo.getId()) && mMeEntity != null) {
            mUserInfo = PublicUtils.getUserInfo();
            mMeEntity = null;
            fetchData();
        } else {
            mUserInfo = PublicUtils.getUserInfo();
            // Any exception from the local redraw is printed and swallowed, so resume still goes
            // on to initDraft and the red-pack check.
            try {
                initSet();
                // Only a non-empty count other than "0" selects the marked icon; both "" and "0"
                // keep the plain one.
                if (!mUserInfo.getMsgCount().equals("") && !mUserInfo.getMsgCount().equals("0")) {
                    btn_more.setBackgroundResource(R.drawable.me_tongzhi1);
                } else {
                    btn_more.setBackgroundResource(R.drawable.me_tongzhi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Re-evaluates the draft row each time the screen returns, so its flag follows the current
        // DraftModel contents.
        initDraft();
        if (isStop) {
            showRedDialog();
            isStop = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    /**
     * Shows the red-pack dialog only when mMeEntity has a picture that is non-null, non-empty and
     * not the literal "null". It also requires more than 600000 ms (ten minutes) since the
     * "LastTime" value stored under "REDUSER". Example: closed at time T, resumed at T+5 min,
     * skipped; resumed at T+11 min, shown. The default of 0 means a device with no stored time
     * always passes. A dialog that is already showing is not stacked.
     */
    private void showRedDialog() {
        if (mMeEntity != null) {
            if (mMeEntity.getRedPackPic() != null && !mMeEntity.getRedPackPic().equals("") && !mMeEntity.getRedPackPic().equals("null")) {
                if (System.currentTimeMillis() - PreferencesManager.getLong("REDUSER", "LastTime", 0L) > 600000) {
                    if (redDialog != null && redDialog.isShowing()) {
                        return;
                    }
                    redDialog = new RedDialog(this);
                    redDialog.setInfo(mMeEntity.getRedPackPic(), new RedDialog.OnRedListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void doTask() {
                            // Both doTask and onClose store the current time, so either action
                            // starts the ten-minute quiet period. onStart and onError store
                            // nothing.
                            PreferencesManager.putLong("REDUSER", "LastTime", System.currentTimeMillis());
                            PublicUtils.splitTiaoZhuanNavAndTurn(mMeEntity.getRedPackUrl(), MeActivity.this);
                        }

                        @Override
                        public void onClose() {
                            PreferencesManager.putLong("REDUSER", "LastTime", System.currentTimeMillis());
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    redDialog.show();
                }
            }
        }
    }

    /**
     * 草稿箱状态
     */
    private void initDraft() {
        // Applies the same draft rule as addItems, editing the entities in place. refresh() then
        // redraws the existing MeRvView without rebuilding it.
        for (MeRvItemEntity meRvItemEntity : itemList) {
            if (meRvItemEntity.getTitle().equals("草稿箱")) {
                if (meRvItemEntity.getLink().contains("6,69,0")) {
                    if (PublicUtils.isLogin()) {
                        if (DraftModel.isHavaInfo()) {
                            meRvItemEntity.setHasNew(1);
                        } else {
                            meRvItemEntity.setHasNew(0);
                        }
                    } else {
                        meRvItemEntity.setHasNew(0);
                    }
                    break;
                }
            }
        }
        if (itemList.size() > 0) {
            if (mMeRvView != null) {
                try {
                    // Runs only once addItems has created the view; any exception from the redraw
                    // is printed and ignored.
                    mMeRvView.refresh();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds the PHSocket_GetBBSUsersInfoNew request from the city and user name. A JSONException
     * during put is printed, and the parameter is built from whatever fields were already set.
     */
    private String createParamsPerson() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createParam("PHSocket_GetBBSUsersInfoNew", object);
        PacyLogUtils.i("个人信息参数---" + param);
        return param;
    }

    /**
     * Called from initSet when a logged-in user's local face and nick are both empty. On success
     * and on failure alike it ends in refreshAfterLogin, so the header is drawn either way; after
     * a failure it uses the unchanged mUserInfo.
     */
    private void getUserInfo() {
        showPb();
        HttpParamsTool.post(activity, createParamsPerson(), new CcooStringCallBack() {
            @Override
            public void onSuccess(String resultJson) {
                super.onSuccess(resultJson);
                // parserResult must replace mUserInfo before refreshAfterLogin reads it.
                parserResult(resultJson);
                dismissPb();
                refreshAfterLogin();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissPb();
                refreshAfterLogin();
            }
        });
    }

    /**
     * Draws the logged-in header. Values from mUserInfo are written first, and level, balance,
     * coin and medal count are then overwritten from mMeEntity when it exists. Without mMeEntity,
     * wallet and coin both show "0". An empty face falls back to the role image, and an empty nick
     * falls back to PublicUtils.getNick(). Everything runs in one try, so the first exception
     * stops all later updates.
     */
    private void refreshAfterLogin() {
        try {
            ImageLoaderTools.displayCircle(mUserInfo.getUserFace(), head_iv, PublicUtils.dip2px(44), PublicUtils.dip2px(44));
            changeSignStatus(mUserInfo.getIsQian().equals("1"));
            qiandao_icon.setVisibility(View.VISIBLE);
            if (!mUserInfo.getMsgCount().equals("") && !mUserInfo.getMsgCount().equals("0")) {
                btn_more.setBackgroundResource(R.drawable.me_tongzhi1);
            } else {
                btn_more.setBackgroundResource(R.drawable.me_tongzhi);
            }
            dengji_tv.setVisibility(View.VISIBLE);
            pingjia_tv.setVisibility(View.VISIBLE);
            name_tv.setText(PublicUtils.getTextSplit(activity, mUserInfo.getNick(), 4, 6, 8, "..."));
            pingjia_tv.setText("" + mUserInfo.getHonorName());
            PublicUtils.setLevelBg(dengji_tv, mUserInfo.getLevel());
            qianming_tv.setText(mUserInfo.getInfo());
            if ("".equals(mUserInfo.getUserFace())) {
                ImageLoaderTools.displayCircle(PublicUtils.getLoginUserRoleImg(), head_iv, PublicUtils.dip2px(44), PublicUtils.dip2px(44));
            }
            if ("".equals(mUserInfo.getNick())) {
                name_tv.setText(PublicUtils.getTextSplit(activity, PublicUtils.getNick(), 4, 6, 8, "..."));
            }
            chengshibi_tv.setText("" + mUserInfo.getCoin());
            jibie_tv.setText("LV." + mUserInfo.getLevel());
            xunzhang_tv.setText("" + mUserInfo.getMedalCount());
            if (mMeEntity != null) {
                PublicUtils.setLevelBg(dengji_tv, "" + mMeEntity.getLevel());
                qianbao_tv.setText("" + mMeEntity.getBalance());
                chengshibi_tv.setText("" + mMeEntity.getCoin());
                jibie_tv.setText("LV." + mMeEntity.getLevel());
                xunzhang_tv.setText("" + mMeEntity.getMedalCount());
            } else {
                qianbao_tv.setText("0");
                chengshibi_tv.setText("0");
            }
            // hongdian_view is assigned only by createItems for the review row. Its red dot shows
            // only when mMeEntity reports getIsChk() == 1.
            if (hongdian_view != null) {
                if (mMeEntity != null) {
                    if (mMeEntity.getIsChk() == 1) {
                        hongdian_view.setVisibility(View.VISIBLE);
                    } else {
                        hongdian_view.setVisibility(View.GONE);
                    }
                } else {
                    hongdian_view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls showOrHideItem first. When logged in with both face and nick empty, it fetches user
     * info from the server, which ends in refreshAfterLogin; otherwise it draws from local data.
     * When logged out, it shows a guest header: zero stats, "LV.0", a guest name and a login
     * prompt, with the level and honor views hidden.
     */
    private void initSet() {
        showOrHideItem();
        if (PublicUtils.isLogin()) {
            if (mUserInfo.getUserFace().equals("") && mUserInfo.getNick().equals("")) {
                getUserInfo();
            } else {
                refreshAfterLogin();
            }
        } else {
            ImageLoaderTools.displayCircle(mUserInfo.getUserFace(), head_iv, PublicUtils.dip2px(44), PublicUtils.dip2px(44));
            // When logged out and IsQian is not "1", changeSignStatus(false) turns the sign-in
            // button into a login/register button.
            changeSignStatus(mUserInfo.getIsQian().equals("1"));
            dengji_tv.setVisibility(View.GONE);
            pingjia_tv.setVisibility(View.GONE);

            qianbao_tv.setText("0");
            chengshibi_tv.setText("0");
            jibie_tv.setText("LV.0");
            xunzhang_tv.setText("0");
            name_tv.setText("城市游客");
            qianming_tv.setText("请先登录或注册");
        }
    }

    /**
     * 信息审核判断是不是版主
     */
    private void showOrHideItem() {
        // Acts only once createItems has built at least items.length rows; the size guard keeps
        // the fixed indices below in range. Rows 8, 9 and 10 are shown only when logged in and
        // mMeEntity has ActivityIsOpen == 1, BBID > 0 and IsSuperBM == 1 respectively. Otherwise
        // all three are hidden.
        if (itemAllViews != null && itemAllViews.size() >= items.length) {

            try {
                if (mMeEntity != null && PublicUtils.isLogin()) {
                    if (mMeEntity.getActivityIsOpen() == 1) {
                        itemAllViews.get(8).setVisibility(View.VISIBLE);
                    } else {
                        itemAllViews.get(8).setVisibility(View.GONE);
                    }
                    if (mMeEntity.getBBID() > 0) {
                        itemAllViews.get(9).setVisibility(View.VISIBLE);
                    } else {
                        itemAllViews.get(9).setVisibility(View.GONE);
                    }
                    if (mMeEntity.getIsSuperBM() == 1) {
                        itemAllViews.get(10).setVisibility(View.VISIBLE);
                    } else {
                        itemAllViews.get(10).setVisibility(View.GONE);
                    }
                } else {
                    itemAllViews.get(8).setVisibility(View.GONE);
                    itemAllViews.get(9).setVisibility(View.GONE);
                    itemAllViews.get(10).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until mMeEntity is loaded. It builds the tiles only when NavBig is present and
     * then redraws the header, printing any exception from initSet.
     */
    private void initUiByData() {
        if (mMeEntity == null) {
            return;
        }
        if (mMeEntity.getNavBig() != null) {
            createFourView();
        }
        try {
            initSet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids not listed here fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_more:
                startActivity(new Intent(activity, MesNotificationActivity.class));
                break;
            case R.id.qianbao_view:
                if (PublicUtils.isLogin()) {
                    // The wallet opens by path when logged in. Otherwise it goes to login, passing
                    // the same path to jumpLogin.
                    PageTurnUtils.turnUrl(activity, "/user/mywallet.aspx", "");
                } else {
                    startActivity(PageTurnUtils.jumpLogin(activity, "wallet", "", "/user/mywallet.aspx"));
                }
                break;
            case R.id.chengshibi_view:
                //城市币
                PageTurnUtils.turnPage("6,5,0,0", "1", "", "", activity);
                break;
            case R.id.dengji_view:
                //等级
                PageTurnUtils.turnPage("6,1,0,0", "1", "", "", activity);
                break;
            case R.id.head_iv:
                //头像
                if (PublicUtils.isLogin()) {
                    Intent intent = new Intent(activity, MyPageMainActivity.class);
                    // Opens the user's own page with the stored user ID as an int. parseInt throws
                    // NumberFormatException if that ID is not numeric.
                    intent.putExtra("UID", Integer.parseInt(PublicUtils.getUserID()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, UsernameLoginActivity.class));
                }
                break;
            case R.id.xunzhang_view:
                //勋章
                startActivity(new Intent(activity, TaskMyMedalActivity.class));
                break;
            case R.id.qiandao_view:
                //签到/登录注册
                if (PublicUtils.isFastClick()) return;
                if (PublicUtils.isLogin()) {
                    if (mUserInfo.getIsQian().equals("1")) {
                        CustomToast.showToast(activity, "您已经签过到了~");
                    } else {
                        HttpParamsTool.post(activity, creatParamsSign(), qiandaoBack);
                    }
                } else {
                    startActivity(new Intent(activity, UsernameLoginActivity.class));
                }
                break;
            case R.id.shezhi_ll:
                //设置
                startActivity(new Intent(activity, SetupActivity.class));
                break;
            case R.id.shangwu_ll:
                //商务合作
                startActivity(new Intent(activity, BusinessCooperationActivity.class));
                break;
            case R.id.kefu_ll:
                //联系客服
                startActivity(new Intent(activity, LianxiKefuActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * Builds at most four large tiles, two per inflated row. size = min(4, n), and the loop visits
     * i = 0 and 2. Example: n = 3 gives row 0 with tiles 0 and 1, and row 1 with tile 2 and an
     * INVISIBLE right half, which keeps its space in the row. n = 7 still shows only the first
     * four. line_view is hidden on the second row (i > 1).
     */
    private void createFourView() {
        if (mMeEntity == null) {
            return;
        }
        if (mMeEntity.getNavBig() == null) {
            return;
        }
        if (mMeEntity.getNavBig().size() == 0) {
            return;
        }
        four_ll.setVisibility(View.VISIBLE);
        // Cleared first so a refetch replaces the rows instead of adding more.
        four_ll.removeAllViews();
        final int size = Math.min(4, mMeEntity.getNavBig().size());
        for (int i = 0; i < size; i += 2) {
            final MeEntity.NavBigBean navBigBean = mMeEntity.getNavBig().get(i);
            MeEntity.NavBigBean navBigBean2;
            if (i + 1 < size) {
                navBigBean2 = mMeEntity.getNavBig().get(i + 1);
            } else {
                navBigBean2 = null;
            }
            View view = mInflater.inflate(R.layout.me_four_item, null);
            TextView left_name_tv = (TextView) view.findViewById(R.id.left_name_tv);
            final TextView lable_tv = (TextView) view.findViewById(R.id.lable_tv);
            final TextView lable2_tv = (TextView) view.findViewById(R.id.lable2_tv);
            TextView left_info_tv = (TextView) view.findViewById(R.id.left_info_tv);
            TextView right_name_tv = (TextView) view.findViewById(R.id.right_name_tv);
            TextView right_info_tv = (TextView) view.findViewById(R.id.right_info_tv);
            SimpleDraweeView left_iv = (SimpleDraweeView) view.findViewById(R.id.left_iv);
            SimpleDraweeView right_iv = (SimpleDraweeView) view.findViewById(R.id.right_iv);
            View left_grid_view = view.findViewById(R.id.left_grid_view);
            View right_grid_view = view.findViewById(R.id.right_grid_view);
            View line_view = view.findViewById(R.id.line_view);
            if (i > 1) {
                line_view.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(navBigBean.getSign())) {
                lable_tv.setVisibility(View.GONE);
            } else {
                lable_tv.setVisibility(View.VISIBLE);
                lable_tv.setText(navBigBean.getSign());
            }
            ImageLoaderTools.display(navBigBean.getIcon(), left_iv);
            left_name_tv.setText(navBigBean.getTitle());
            left_info_tv.setText(navBigBean.getMemo());
            // Each tile's click target is "navId,parentId,infoId,0" plus its url. Both are
            // captured as final locals, so each listener keeps its own tile's values.
            final String ids = navBigBean.getNavId() +
                    "," + navBigBean.getParentId() +
                    "," + navBigBean.getInfoId() +
                    "," + 0;
            final String url = navBigBean.getUrl();
            left_grid_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageTurnUtils.turnPage(ids, "1", url, "", activity);
                }
            });
            if (navBigBean2 == null) {
                right_grid_view.setVisibility(View.INVISIBLE);
            } else {
                ImageLoaderTools.display(navBigBean2.getIcon(), right_iv);
                right_grid_view.setVisibility(View.VISIBLE);
                right_name_tv.setText(navBigBean2.getTitle());
                right_info_tv.setText(navBigBean2.getMemo());
                if (TextUtils.isEmpty(navBigBean2.getSign())) {
                    lable2_tv.setVisibility(View.GONE);
                } else {
                    lable2_tv.setVisibility(View.VISIBLE);
                    lable2_tv.setText(navBigBean2.getSign());
                }
                final String ids2 = navBigBean2.getNavId() +
                        "," + navBigBean2.getParentId() +
                        "," + navBigBean2.getInfoId() +
                        "," + 0;
                final String url2 = navBigBean2.getUrl();
                right_grid_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageTurnUtils.turnPage(ids2, "1", url2, "", activity);
                    }
                });
            }
            four_ll.addView(view);
        }
    }

    /**
     * Inflates one row per title in items, in order, into item_ll and itemAllViews, and keeps the
     * red-dot views of the draft and review rows. The "宝宝", "活動" and "信息审核" rows start hidden
     * until showOrHideItem decides. A click calls jump with the row's title. addItems also clears
     * item_ll, so whichever of the two runs last owns the container.
     */
    private void createItems() {
        itemAllViews.clear();
        item_ll.removeAllViews();
        for (final String s : items) {
            View view = mInflater.inflate(R.layout.me_act_item, null);
            View icon = view.findViewById(R.id.icon);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(s);
            switch (s) {
                case "我的主页":
                    // Only the first row hides its zhanwei_line.
                    view.findViewById(R.id.zhanwei_line).setVisibility(View.GONE);
                    icon.setBackgroundResource(R.drawable.me_wodezhuye);
                    break;
                case "粉丝/关注":
                    icon.setBackgroundResource(R.drawable.me_guanzhu);
                    break;
                case "帖子":
                    icon.setBackgroundResource(R.drawable.me_tiezi);
                    break;
                case "相册":
                    icon.setBackgroundResource(R.drawable.me_xiangce);
                    break;
                case "话题":
                    icon.setBackgroundResource(R.drawable.me_huati);
                    break;
                case "收藏":
                    icon.setBackgroundResource(R.drawable.me_shoucang);
                    break;
                case "宝宝":
                    icon.setBackgroundResource(R.drawable.me_baobao);
                    break;
                case "活动":
                    icon.setBackgroundResource(R.drawable.me_huodong);
                    break;
                case "我的分类":
                    icon.setBackgroundResource(R.drawable.me_fenlei);
                    break;
                case "草稿箱":
                    mDraftViewHongDian = view.findViewById(R.id.hongdian_view);
                    icon.setBackgroundResource(R.drawable.icon_list_draft);
                    break;
                case "信息审核":
                    hongdian_view = view.findViewById(R.id.hongdian_view);
                    icon.setBackgroundResource(R.drawable.me_xinxishenhe);
                    break;
            }
            //信息审核 活动 宝宝 默认隐藏view
            if (s.equals("宝宝") || s.equals("活动") || s.equals("信息审核")) {
                view.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump(s);
                }
            });
            item_ll.addView(view);
            itemAllViews.add(view);
        }
    }

    /**
     * Maps a row title to its destination; a title not listed here does nothing.
     */
    private void jump(String s) {
        switch (s) {
            case "我的主页":
                PageTurnUtils.turnPage("6,0,0,0", "1", "", "", activity);
                break;
            case "粉丝/关注":
                //粉丝/关注
                PageTurnUtils.turnPage("6,6,0,0", "1", "", "", activity);
                break;
            case "帖子":
                //帖子
                PageTurnUtils.turnPage("6,21,0,0", "1", "", "", activity);
                break;
            case "话题":
                //话题
                PageTurnUtils.turnPage("6,21,2,0", "1", "", "", activity);
                break;
            case "相册":
                //相册
                PageTurnUtils.turnPage("6,26,0,0", "1", "", "", activity);
                break;
            case "收藏":
                //收藏
                if (PublicUtils.getUserName().equals("")) {
                    UsernameLoginActivity.jump(activity, MyCollectActivity.class.getName(), null);
                } else {
                    startActivity(new Intent(activity, MyCollectActivity.class));
                }

                break;
            case "活动":
                //活动
                PageTurnUtils.turnPage("6,23,0,0", "1", "", "", activity);
                break;
            case "宝宝":
                //宝宝
                if (PublicUtils.isCanConnect(activity)) {
                    if (PublicUtils.getUserInfo().getBBID().equals("0")) {
                        CustomToast.showToast(activity, "服务器没有记录您的宝宝的信息");
                        return;
                    }
                    Intent intent = new Intent(activity, BabyHomeActivity.class);
                    intent.putExtra("bbid", PublicUtils.getUserInfo().getBBID());
                    startActivity(intent);
                }
                break;
            case "我的分类":
                //我的分类
                PageTurnUtils.turnPage("6,22,0,0", "1", "", "", activity);

                break;
            case "草稿箱":
                //草稿箱
                if (PublicUtils.getUserName().equals("")) {
                    UsernameLoginActivity.jump(activity, MyDraftActivity.class.getName(), null);
                } else {
                    startActivity(new Intent(activity, MyDraftActivity.class));
                }
                break;
            case "信息审核":
                //信息审核
                PageTurnUtils.turnUrl(activity, "/InfoReview/Index", "");
                if (hongdian_view != null) {
                    if (mMeEntity.getIsChk() == 1) {
                        //有红点 点击后就没了
                        mMeEntity.setIsChk(0);
                        hongdian_view.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Requests home info cache-first and dismisses the progress dialog on both paths. A success
     * status with a non-empty ServerInfo is parsed by Gson into mMeEntity, and initUiByData runs
     * before addItems. showRedDialog runs even when parsing gives null, since it checks mMeEntity
     * itself. A non-success status shows the server message.
     */
    private void fetchData() {
        HttpParamsTool.postCacheFirst(0, createMeParams(), new CcooStringCallBack() {
            @Override
            public void onSuccess(String resultJson) {
                super.onSuccess(resultJson);
                dismissPb();
                CommonResult result = CommonResult.parserStatus(resultJson);
                if (result.success()) {
                    if (!TextUtils.isEmpty(result.getServerInfo())) {
                        mMeEntity = new Gson().fromJson(result.getServerInfo(), MeEntity.class);
                        if (null == mMeEntity) {
                            CustomToast.showToast(activity, "暂未获取到数据~");
                        } else {
                            initUiByData();
                            addItems(mMeEntity.getPersionConfig());
                        }
                        showRedDialog();
                    } else {
                        CustomToast.showToast(activity, "暂未获取到数据~");
                    }
                } else {
                    CustomToast.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissPb();
                PublicUtils.showConnectFail(activity, t);
            }
        });
    }

    //-- http -- 首页数据
    private String createMeParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
            object.put("isAdd", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetUsersHomeInfo", object);
        return param;
    }

    /**
     * Handles the sign-in reply. On success it reports the message and then parses the sign
     * details into the reward dialog. On status 1001 it marks the user as signed locally and saves
     * that, so the button turns disabled. Every non-success status shows the server message.
     */
    private CcooStringCallBack qiandaoBack = new CcooStringCallBack() {
        @Override
        public void onSuccess(String resultJson) {
            super.onSuccess(resultJson);
            CommonResult result = CommonResult.parserStatus(resultJson);
            if (result.success()) {
                utils.getConnectState(resultJson, "签到成功");
                parserResultSign(resultJson);
            } else {
                if (result.getStatus() == 1001) {
                    changeSignStatus(true);
                    mUserInfo.setIsQian("1");
                    PublicUtils.saveUserInfo(mUserInfo);
                }
                PacyLogUtils.e("KKD");
                CustomToast.showToast(activity, result.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            PublicUtils.showHttpResponseFail(t, activity);
        }
    };

    /**
     * Signed: the button is disabled and shows the signed label and icon. Not signed: the button
     * is enabled, and its label and icon depend on login, showing sign-in when logged in and
     * login/register with the icon hidden when not.
     */
    private void changeSignStatus(boolean isSign) {
        if (isSign) {
            qiandao_icon.setVisibility(View.VISIBLE);
            qiandao_view.setEnabled(false);
            qiandao_tv.setText("已签到");
            qiandao_icon.setBackgroundResource(R.drawable.me_yiqiandao);
            qiandao_view.setBackgroundResource(R.drawable.qiandao_shape);
        } else {
            qiandao_view.setEnabled(true);
            qiandao_icon.setBackgroundResource(R.drawable.me_qiandao);
            qiandao_view.setBackgroundResource(R.drawable.qiandao_un_shape);
            if (PublicUtils.isLogin()) {
                qiandao_icon.setVisibility(View.VISIBLE);
                qiandao_tv.setText("签到");
            } else {
                qiandao_icon.setVisibility(View.GONE);
                qiandao_tv.setText("登录/注册");
            }
        }
    }

    //登陆success

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginBack loginBack) {
        // Refetches home data after a successful login. This runs on the main thread, as
        // fetchData's UI work requires.
        if (loginBack.isSuccess()) {
            fetchData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCoin(UpdateCoinEvent coinEvent) {
        if (coinEvent != null) {
            if (mMeEntity != null) {
                mMeEntity.setCoin(coinEvent.getCoin());
            }
        }
    }

    /**
     * 更新消息条数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMsgCount(HomeMsgCountEvent event) {
        // Reads the count from PublicUtils rather than from the event. Only "0" counts as empty
        // here, unlike onResume, which also treats "" as empty.
        if (PublicUtils.getMsgCount().equals("0")) {
            btn_more.setBackgroundResource(R.drawable.me_tongzhi);
        } else {
            btn_more.setBackgroundResource(R.drawable.me_tongzhi1);
        }
    }

    /**
     * Builds the PHSocket_GetUserSign request from the city and user ID.
     */
    private String creatParamsSign() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userID", PublicUtils.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetUserSign",
                object);
        return param;
    }

    /**
     * Reads the ServerInfo.SignInfo integers and shows one reused SignDialog. Example: Continuous
     * 3 and LXCoin 5 produce "连续签到3天将额外获得5城市币" and "第4天开始重新计算签到天数". Any missing key or non-integer
     * value throws into the empty catch, so neither the dialog nor the signed status is applied.
     */
    private void parserResultSign(String resultJson) {
        if (resultJson != null) {
            try {
                JSONObject object = new JSONObject(resultJson);
                String status = object.getString("ServerInfo");
                if (status != null) {
                    JSONObject signInfo = object.getJSONObject("ServerInfo").getJSONObject("SignInfo");
                    int coin = signInfo.getInt("Coin");
                    int integral = signInfo.getInt("Integral");
                    int continuous = signInfo.getInt("Continuous");
                    int lxCoin = signInfo.getInt("LXCoin");
                    // Like the other keys, LXIntegral must be present as an integer, or getInt
                    // throws and the whole update is abandoned.
                    signInfo.getInt("LXIntegral");
                    int userSignday = signInfo.getInt("UserSignday");
                    if (signDialog == null) {
                        signDialog = new SignDialog(activity);
                    }
                    signDialog.show();
                    signDialog.showDialog(coin, integral, userSignday, "连续签到" + (continuous) + "天将额外获得"
                            + lxCoin + "城市币", "第" + (continuous + 1) + "天开始重新计算签到天数");
                    // This local variable shadows the field. The saved copy is marked signed, but
                    // the field keeps its old IsQian until onResume reloads it; the button is
                    // disabled by changeSignStatus in the meantime.
                    UserInfo mUserInfo = PublicUtils.getUserInfo();
                    mUserInfo.setIsQian("1");
                    PublicUtils.saveUserInfo(mUserInfo);
                    changeSignStatus(true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Parses the reply into a new UserInfo and saves it. If parsing throws, mUserInfo keeps its
     * previous value.
     */
    private void parserResult(String resultJson) {
        PacyLogUtils.i("个人信息数据---" + resultJson);
        if (resultJson != null) {
            try {
                mUserInfo = UserInfoParseTool.parseUserInfo(resultJson);
                PublicUtils.saveUserInfo(mUserInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
