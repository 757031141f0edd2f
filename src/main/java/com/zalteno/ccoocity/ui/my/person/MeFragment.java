/*
 * Builds the "me" tab: it loads the user's home summary from the server, shows profile numbers, a
 * grid of up to four shortcut entries, a grouped list of feature items, and handles daily sign-in
 * and a timed red-packet dialog. onCreateView binds views and starts fetchData; the response fills
 * mMeEntity, which drives initUiByData, addItems and showRedDialog. Profile text comes from
 * mUserInfo, with mMeEntity values overriding wallet, coin, level and medal counts when present.
 * Each resume or visibility change either re-renders from cached data or, if the logged-in user
 * changed, drops mMeEntity and fetches again. The isStop flag, set in onPause, lets the red-packet
 * check run once on return.
 */
package com.zalteno.ccoocity.ui.my.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.IndexFmBase;
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.entity.MeEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;
import com.zalteno.ccoocity.ui.main.SignDialog;
import com.zalteno.ccoocity.ui.main.businesscooperation.BusinessCooperationActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.setting.SetupActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedDialog;
import com.zalteno.ccoocity.ui.renwu.TaskMyMedalActivity;
import com.zalteno.ccoocity.ui.userpersonal.LianxiKefuActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.userpersonal.view.MeRvItemEntity;
import com.zalteno.ccoocity.ui.userpersonal.view.MeRvView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends IndexFmBase implements View.OnClickListener {
    private View mContainer;
    private SimpleDraweeView head_iv;
    private TextView name_tv, jibie_tv, qianbao_tv, chengshibi_tv, shangwu_tv, qianming_tv, pingjia_tv, shezhi_tv, xunzhang_tv,
            qiandao_tv, dengji_tv;
    private View qianbao_view, chengshibi_view, qiandao_icon, dengji_view, xunzhang_view;
    private LinearLayout four_ll, qiandao_view;
    private LinearLayout shezhi_ll, shangwu_ll, kefu_ll, item_ll;
    private MyProgressDialog myProgressDialog;
    private UserInfo mUserInfo;
    private MeEntity mMeEntity;
    private LayoutInflater mInflater;
    /**
     * Eleven fixed item titles; showOrHideItem relies on this length and on indices 8, 9 and 10
     * mapping to "活动", "宝宝" and "信息审核".
     */
    private String[] items = {"我的主页", "粉丝/关注", "帖子", "话题", "相册", "我的分类", "收藏", "草稿箱", "活动",
            "宝宝", "信息审核"};
    /**
     * Views matched to items by index; showOrHideItem does nothing until this list holds at least
     * items.length views.
     */
    private List<View> itemAllViews = new ArrayList<View>();
    /**
     * Set in onPause and cleared after the next onResume or onHiddenChanged, so the red-packet
     * check runs once per return to this screen.
     */
    private boolean isStop = false;
    /**
     * Shared between addItems, which rebuilds it from the server config, and initDraft, which only
     * updates the draft entry's flag before refreshing mMeRvView.
     */
    private List<MeRvItemEntity> itemList = new ArrayList<>();
    private MeRvView mMeRvView;
    /**
     * hongdian_view is checked for null before use in refreshAfterLogin, so that badge only
     * changes once the view is set.
     */
    private View mDraftViewHongDian, hongdian_view;
    private SignDialog signDialog;

    /**
     * Creates the progress dialog on first use and reuses the same instance afterwards.
     */
    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
        }
        myProgressDialog.show();
    }

    /**
     * Safe to call before showPb has ever run, since a null dialog is skipped; fetchData's
     * callbacks call this even though fetchData never shows it.
     */
    private void dismissPb() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    @Override
    public void updateFm() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from the XML are not applied
        // against the container.
        mContainer = getActivity().getLayoutInflater().inflate(
                R.layout.me_fragment, null);
        mUserInfo = PublicUtils.getUserInfo();
        mInflater = LayoutInflater.from(getActivity());
        // Views must be bound before fetchData, because its callback writes into them.
        initView();
        PublicUtils.checkUserInfo(getActivity());
        fetchData();
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refetch branch runs only when cached user info exists, its id differs from the
        // current user id, and home data is already loaded; in every other case the screen is
        // redrawn from cached data without a network call.
        if (mUserInfo == null || PublicUtils.getUserID().equals(mUserInfo.getId())
                || mMeEntity == null) {
            mUserInfo = PublicUtils.getUserInfo();
            try{
                initSet();
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            mUserInfo = PublicUtils.getUserInfo();
            // Clearing mMeEntity before fetching means refreshAfterLogin shows "0" for wallet and
            // coins until the new response arrives.
            mMeEntity = null;
            fetchData();
        }
        // Runs on every resume so drafts saved on other screens update the draft item's
        // new-content flag.
        initDraft();
        // Only true after an onPause, so a plain first start does not trigger the red-packet check
        // here; fetchData does that instead.
        if (isStop) {
            showRedDialog();
            isStop = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same decision as onResume, applied when the fragment is shown or hidden inside its host
        // without a lifecycle resume.
        if (mUserInfo == null || PublicUtils.getUserID().equals(mUserInfo.getId())
                || mMeEntity == null) {
            mUserInfo = PublicUtils.getUserInfo();
            try{
                initSet();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            mUserInfo = PublicUtils.getUserInfo();
            mMeEntity = null;
            fetchData();
        }
        initDraft();
        if (isStop) {
            showRedDialog();
            isStop = false;
        }
    }

    private void initView() {
        head_iv = (SimpleDraweeView) mContainer.findViewById(R.id.head_iv);
        name_tv = (TextView) mContainer.findViewById(R.id.name_tv);
        dengji_tv = (TextView) mContainer.findViewById(R.id.dengji_tv);
        jibie_tv = (TextView) mContainer
                .findViewById(R.id.jibie_tv);
        qianbao_tv = (TextView) mContainer
                .findViewById(R.id.qianbao_tv);
        chengshibi_tv = (TextView) mContainer
                .findViewById(R.id.chengshibi_tv);
        xunzhang_tv = (TextView) mContainer
                .findViewById(R.id.xunzhang_tv);
        // Makes the name and the four counter texts bold in a single call.
        PublicUtils.addTvBlod(name_tv, qianbao_tv, chengshibi_tv, jibie_tv,
                xunzhang_tv);

        pingjia_tv = (TextView) mContainer.findViewById(R.id.pingjia_tv);
        qianming_tv = (TextView) mContainer.findViewById(R.id.qianming_tv);
        qiandao_icon = mContainer.findViewById(R.id.qiandao_icon);
        qiandao_tv = (TextView) mContainer.findViewById(R.id.qiandao_tv);
        qiandao_view = (LinearLayout) mContainer.findViewById(R.id.qiandao_view);
        four_ll = (LinearLayout) mContainer.findViewById(R.id.four_ll);
        item_ll = (LinearLayout) mContainer.findViewById(R.id.item_ll);
        shezhi_tv = (TextView) mContainer.findViewById(R.id.shezhi_tv);
        shezhi_ll = (LinearLayout) mContainer.findViewById(R.id.shezhi_ll);
        kefu_ll = (LinearLayout) mContainer.findViewById(R.id.kefu_ll);
        shangwu_tv = (TextView) mContainer.findViewById(R.id.shangwu_tv);
        shangwu_ll = (LinearLayout) mContainer.findViewById(R.id.shangwu_ll);
        qianbao_view = mContainer.findViewById(R.id.qianbao_view);
        chengshibi_view = mContainer.findViewById(R.id.chengshibi_view);
        dengji_view = mContainer.findViewById(R.id.dengji_view);
        xunzhang_view = mContainer.findViewById(R.id.xunzhang_view);
        // All these views route clicks to this fragment's onClick, which dispatches on view id.
        qiandao_view.setOnClickListener(this);
        shezhi_ll.setOnClickListener(this);
        kefu_ll.setOnClickListener(this);
        shangwu_ll.setOnClickListener(this);
        qianbao_view.setOnClickListener(this);
        chengshibi_view.setOnClickListener(this);
        dengji_view.setOnClickListener(this);
        xunzhang_view.setOnClickListener(this);
        head_iv.setOnClickListener(this);
    }

    /**
     * Posts the home-info request; on success with non-empty ServerInfo it parses MeEntity with
     * Gson, renders it and rebuilds the item list. An empty ServerInfo toasts and returns early,
     * so no red-packet check runs for that response.
     */
    private void fetchData() {
        HttpParamsTool.post(this.getActivity(), createMeParams(),
                new CcooStringCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dismissPb();
                        LogUtils.showErrorLog(getClass(), "arg0=" + content);
                        CommonResult result = CommonResult.parserStatus(content);
                        if (result.success()) {
                            // An empty payload is treated like missing data rather than parsed,
                            // avoiding a null entity from Gson.
                            if (TextUtils.isEmpty(result.getServerInfo())) {
                                CustomToast.showToast(getActivity(), "暂未获取到数据~");
                                return;
                            }
                            mMeEntity = new Gson().fromJson(result.getServerInfo(), MeEntity.class);
                            if (mMeEntity == null) {
                                CustomToast.showToast(getActivity(), "暂未获取到数据~");
                            } else {
                                initUiByData();
                                addItems(mMeEntity.getPersionConfig());
                            }
                            // Runs even when parsing produced null; showRedDialog then returns
                            // immediately.
                            showRedDialog();
                        } else {
                            CustomToast.showToast(getActivity(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        dismissPb();
                        // Network failure leaves the previous mMeEntity and UI untouched.
                        PublicUtils.showConnectFail(getActivity(), error);
                    }
                });
    }

    private void initUiByData() {
        if (mMeEntity == null)
            return;
        // The shortcut grid is only rebuilt when the response carries a navBig list; otherwise the
        // grid keeps its previous state.
        if (mMeEntity.getNavBig() != null) {
            createFourView();
        }
        // initSet is guarded so a failure in profile rendering does not stop addItems from running
        // afterwards in fetchData.
        try{
            initSet();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses how the profile header is filled: logged in with both face and nick empty triggers a
     * person-info request first; logged in with either present renders directly; logged out shows
     * guest placeholders and zero counters.
     */
    private void initSet() {
        showOrHideItem();
        if (PublicUtils.isLogin()) {
            // Both fields must be empty to refetch; a user with only a face or only a nick renders
            // directly, and refreshAfterLogin substitutes fallbacks for the empty one.
            if (mUserInfo.getUserFace().equals("")
                    && mUserInfo.getNick().equals("")) {
                getUserInfo();
            } else {
                refreshAfterLogin();
            }
        } else {
            ImageLoaderTools.displayCircle(mUserInfo.getUserFace(), head_iv,
                    PublicUtils.dip2px(44), PublicUtils.dip2px(44));
            // The sign button's state still follows the cached flag for a guest; changeSignStatus
            // shows the login text when not logged in and unsigned.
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
     * Shows the progress dialog, requests full person info, and redraws the header on both success
     * and failure, so the header always updates with whatever mUserInfo holds afterwards.
     */
    private void getUserInfo() {
        showPb();
        HttpParamsTool.post(getActivity(), createParamsPerson(),
                new CcooStringCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        parserResult(content);
                        dismissPb();
                        refreshAfterLogin();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        dismissPb();
                        refreshAfterLogin();
                    }
                });
    }

    /**
     * Replaces mUserInfo with the parsed result and persists it; a parse exception leaves the
     * previous mUserInfo in place.
     */
    private void parserResult(String result) {
        PacyLogUtils.i("个人信息数据---" + result);
        if (result != null) {
            try {
                mUserInfo = UserInfoParseTool.parseUserInfo(result);
                PublicUtils.saveUserInfo(mUserInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Person-info request keyed by city id and user name, wrapped by Parameter.createParam under
     * the method name PHSocket_GetBBSUsersInfoNew.
     */
    private String createParamsPerson() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = Parameter.createParam("PHSocket_GetBBSUsersInfoNew",
                object);
        PacyLogUtils.i("个人信息参数---" + json);
        return json;
    }

    /**
     * Fills the header from mUserInfo, then overwrites level, balance, coin and medal fields from
     * mMeEntity when it exists. For example, with a user-info coin of 50 and no mMeEntity, the
     * coin text is first set to "50" and then reset to "0" by the else branch.
     */
    private void refreshAfterLogin() {
        try{
            ImageLoaderTools.displayCircle(mUserInfo.getUserFace(), head_iv,
                    PublicUtils.dip2px(44), PublicUtils.dip2px(44));
            changeSignStatus(mUserInfo.getIsQian().equals("1"));
            qiandao_icon.setVisibility(View.VISIBLE);
            dengji_tv.setVisibility(View.VISIBLE);
            pingjia_tv.setVisibility(View.VISIBLE);
            // Nickname is shortened by PublicUtils.getTextSplit with a "..." suffix before
            // display.
            name_tv.setText(PublicUtils.getTextSplit(getActivity(), mUserInfo.getNick(), 4, 6, 8, "..."));
            pingjia_tv.setText(""
                    + mUserInfo.getHonorName());
            PublicUtils.setLevelBg(dengji_tv, mUserInfo.getLevel());
            qianming_tv.setText(mUserInfo.getInfo());
            // An empty face falls back to the login role image, replacing the image loaded just
            // above.
            if ("".equals(mUserInfo.getUserFace())) {
                ImageLoaderTools.displayCircle(
                        PublicUtils.getLoginUserRoleImg(), head_iv,
                        PublicUtils.dip2px(44), PublicUtils.dip2px(44));
            }
            // An empty nick falls back to the nickname stored in PublicUtils.
            if ("".equals(mUserInfo.getNick())) {
                name_tv.setText(PublicUtils.getTextSplit(getActivity(), PublicUtils.getNick(), 4, 6, 8, "..."));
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
            // The badge is shown only when home data exists and reports IsChk equal to 1; every
            // other case hides it.
            if (hongdian_view != null && mMeEntity != null
                    && mMeEntity.getIsChk() == 1) {
                hongdian_view.setVisibility(View.VISIBLE);
            } else if (hongdian_view != null) {
                hongdian_view.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Lays out at most four navBig entries, two per row, into four_ll, replacing whatever rows
     * were there. With three entries, justLong is 3: the first row holds entries 0 and 1, the
     * second holds entry 2 on the left with the right cell invisible.
     */
    private void createFourView() {
        if (mMeEntity == null || mMeEntity.getNavBig() == null
                || mMeEntity.getNavBig().size() == 0) {
            return;
        }
        four_ll.setVisibility(View.VISIBLE);
        four_ll.removeAllViews();
        TextView leftNameTv, leftInfoTv, rightNameTv, rightInfoTv;
        SimpleDraweeView leftIv, rightIv;
        View leftGridView, rightGridView, lineView;
        // Entries beyond the fourth are ignored.
        final int max = 4;
        int justLong = Math.min(max, mMeEntity.getNavBig().size());
        MeEntity.NavBigBean leftNavBigBean;
        MeEntity.NavBigBean rightNavBigBean;
        View itemView;
        // Each row holds two entries: left and right
        for (int i = 0; i < justLong; i += 2) {
            leftNavBigBean = mMeEntity.getNavBig().get(i);
            int index = i + 1;
            if (index < justLong) {
                rightNavBigBean = mMeEntity.getNavBig().get(index);
            } else {
                rightNavBigBean = null;
            }
            itemView = mInflater.inflate(R.layout.me_four_item, null);
            leftNameTv = (TextView) itemView.findViewById(R.id.left_name_tv);
            leftInfoTv = (TextView) itemView.findViewById(R.id.left_info_tv);
            rightNameTv = (TextView) itemView.findViewById(R.id.right_name_tv);
            rightInfoTv = (TextView) itemView.findViewById(R.id.right_info_tv);
            leftIv = (SimpleDraweeView) itemView.findViewById(R.id.left_iv);
            rightIv = (SimpleDraweeView) itemView.findViewById(R.id.right_iv);
            leftGridView = itemView.findViewById(R.id.left_grid_view);
            rightGridView = itemView.findViewById(R.id.right_grid_view);
            lineView = itemView.findViewById(R.id.line_view);
            // Only the first row (i == 0) keeps its divider line; later rows hide it.
            if (i > 1) {
                lineView.setVisibility(View.GONE);
            }
            ImageLoaderTools.display(leftNavBigBean.getIcon(), leftIv);
            leftNameTv.setText(leftNavBigBean.getTitle());
            leftInfoTv.setText(leftNavBigBean.getMemo());
            // Page target is built as navId, parentId, infoId and a trailing 0, comma separated,
            // and handed to PageTurnUtils.turnPage with the entry url.
            final String ids = leftNavBigBean.getNavId() + "," + leftNavBigBean.getParentId() + "," + leftNavBigBean.getInfoId() + "," + 0;
            final String url = leftNavBigBean.getUrl();
            // ids and url are final locals per iteration so each listener captures its own entry
            // rather than the loop's reassigned variables.
            leftGridView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageTurnUtils.turnPage(ids, "1", url, "", getActivity());
                }
            });
            if (rightNavBigBean == null) {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the left cell does
                // not widen to fill the row.
                rightGridView.setVisibility(View.INVISIBLE);
            } else {
                ImageLoaderTools.display(rightNavBigBean.getIcon(), rightIv);
                rightGridView.setVisibility(View.VISIBLE);
                rightNameTv.setText(rightNavBigBean.getTitle());
                rightInfoTv.setText(rightNavBigBean.getMemo());
                final String ids2 = rightNavBigBean.getNavId() + ","
                        + rightNavBigBean.getParentId() + ","
                        + rightNavBigBean.getInfoId() + "," + 0;
                final String url2 = rightNavBigBean.getUrl();
                rightGridView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageTurnUtils.turnPage(ids2, "1", url2, "", getActivity());
                    }
                });
            }
            four_ll.addView(itemView);
        }
    }

    /**
     * Signed state disables the sign view so further taps are not delivered; the unsigned state
     * enables it and shows either the sign label or, for guests, the login label with the icon
     * hidden.
     */
    private void changeSignStatus(boolean isQian) {
        if (isQian) {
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

    /**
     * Shows the activity, baby and review items only when home data is loaded, the user is logged
     * in, and the matching flag is set: ActivityIsOpen equals 1, BBID is positive, IsSuperBM
     * equals 1.
     */
    private void showOrHideItem() {
        if (itemAllViews == null || itemAllViews.size() < items.length) {
            return;
        }
        try{
            // Without home data or a login, all three optional items are hidden regardless of
            // flags.
            if (mMeEntity == null || !PublicUtils.isLogin()) {
                itemAllViews.get(8).setVisibility(View.GONE);
                itemAllViews.get(9).setVisibility(View.GONE);
                itemAllViews.get(10).setVisibility(View.GONE);
                return;
            }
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
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds itemList and a fresh MeRvView from the server config. One group yields its entries
     * without a header; several groups each add a header item with the group name followed by its
     * entries, so groups of 2 and 3 entries give 7 items.
     */
    private void addItems(List<MeEntity.PersonConfig> persionConfigList) {
        // Clearing both the list and the container first keeps repeated fetches from stacking
        // duplicate item views.
        itemList.clear();
        item_ll.removeAllViews();
        if (persionConfigList != null && persionConfigList.size() > 0) {
            if (persionConfigList.size() == 1) {
                List<MeEntity.DatasBean> list = persionConfigList.get(0).getDatas();
                if (list != null && list.size() > 0) {
                    MeRvItemEntity rvItemEntity;
                    for (MeEntity.DatasBean datasBean : list) {
                        rvItemEntity = new MeRvItemEntity();
                        rvItemEntity.setIcon(datasBean.getIcon());
                        rvItemEntity.setTitle(datasBean.getTitle());
                        rvItemEntity.setLink(datasBean.getLink());
                        rvItemEntity.setTime(datasBean.getTime());
                        rvItemEntity.setHasNew(datasBean.getHasNew());
                        itemList.add(rvItemEntity);
                    }
                }
            } else {
                MeRvItemEntity rvItemEntity;
                for (MeEntity.PersonConfig personConfig : persionConfigList) {
                    rvItemEntity = new MeRvItemEntity();
                    rvItemEntity.setHeader(true);
                    rvItemEntity.setTitle(personConfig.getCateName());
                    itemList.add(rvItemEntity);
                    List<MeEntity.DatasBean> list = personConfig.getDatas();
                    if (list != null && list.size() > 0) {
                        for (MeEntity.DatasBean datasBean : list) {
                            rvItemEntity = new MeRvItemEntity();
                            rvItemEntity.setIcon(datasBean.getIcon());
                            rvItemEntity.setTitle(datasBean.getTitle());
                            rvItemEntity.setLink(datasBean.getLink());
                            rvItemEntity.setTime(datasBean.getTime());
                            rvItemEntity.setHasNew(datasBean.getHasNew());
                            itemList.add(rvItemEntity);
                        }
                    }
                }
            }
        }
        if (itemList.size() > 0) {
            for (MeRvItemEntity rvItemEntity : itemList) {
                // The draft entry is recognised by both its title and a link containing "6,69,0";
                // only the first match is updated, and its new flag reflects local drafts only for
                // a logged-in user.
                if (rvItemEntity.getTitle().equals("草稿箱")
                        && rvItemEntity.getLink().contains("6,69,0")) {
                    if (PublicUtils.isLogin()) {
                        if (DraftModel.isHavaInfo()) {
                            rvItemEntity.setHasNew(1);
                        } else {
                            rvItemEntity.setHasNew(0);
                        }
                    } else {
                        rvItemEntity.setHasNew(0);
                    }
                    break;
                }
            }
            item_ll.setVisibility(View.VISIBLE);
            // requireNonNull throws if the fragment is no longer attached when the response
            // arrives.
            mMeRvView = new MeRvView(
                    (Context) Objects.requireNonNull(getActivity()));
            item_ll.addView(mMeRvView);
            mMeRvView.initRvByData(itemList);
        } else {
            item_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the draft entry's flag in the existing itemList and redraws the current MeRvView
     * without rebuilding it; does nothing visible until addItems has created the view.
     */
    private void initDraft() {
        for (MeRvItemEntity rvItemEntity : itemList) {
            if (rvItemEntity.getTitle().equals("草稿箱")
                    && rvItemEntity.getLink().contains("6,69,0")) {
                if (PublicUtils.isLogin()) {
                    if (DraftModel.isHavaInfo()) {
                        rvItemEntity.setHasNew(1);
                    } else {
                        rvItemEntity.setHasNew(0);
                    }
                } else {
                    rvItemEntity.setHasNew(0);
                }
                break;
            }
        }
        // Refresh is skipped before the first successful fetch, when itemList is empty or the view
        // does not exist.
        if (itemList.size() > 0 && mMeRvView != null) {
            try {
                mMeRvView.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isStop = true;
    }

    RedDialog redDialog;

    /**
     * Shows the red-packet dialog when home data carries a picture that is neither an empty string
     * nor the text "null", no dialog from this fragment is already showing, and more than ten
     * minutes have passed since the last stored close or tap.
     */
    private void showRedDialog() {
        if (mMeEntity == null) {
            return;
        }
        if (!mMeEntity.getRedPackPic().equals("") && !mMeEntity.getRedPackPic().equals("null")) {
            // Show the red packet at most once every ten minutes
            long intervalMill = 10 * 60 * 1000;
            // The stored time defaults to 0, so the first check always passes. If the dialog was
            // closed at time T, a check at T plus five minutes gives 300000 ms, which is within
            // 600000, so it returns.
            if ((System.currentTimeMillis() - PreferencesManager.getLong("REDUSER", "LastTime", 0L)) <= intervalMill)
                return;
            if (redDialog != null && redDialog.isShowing()) {
                return;
            }
            redDialog = new RedDialog((Context) Objects.requireNonNull(getActivity()));
            redDialog.setInfo(mMeEntity.getRedPackPic(), new RedDialog.OnRedListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError() {

                }

                // The timestamp is written only on close or on tapping through, so the ten-minute
                // window starts from the user's action, not from when the dialog appeared.
                @Override
                public void onClose() {
                    PreferencesManager.putLong("REDUSER", "LastTime", System.currentTimeMillis());
                }

                @Override
                public void doTask() {
                    // The target url is read from mMeEntity at tap time, not when the dialog was
                    // created.
                    PageTurnUtils.turnUrl(getActivity(), mMeEntity.getRedPackUrl());
                    PreferencesManager.putLong("REDUSER", "LastTime", System.currentTimeMillis());
                }
            });
            redDialog.show();
        }
    }

    /**
     * Home-info request keyed by city id and user name with isAdd set to 1, wrapped by
     * Parameter.createnewsParam under PHSocket_GetUsersHomeInfo.
     */
    private String createMeParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
            object.put("isAdd", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = Parameter.createnewsParam("PHSocket_GetUsersHomeInfo",
                object);
        LogUtils.showLog("createMeParams", json);
        return json;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_iv:
                if (PublicUtils.isLogin()) {
                    Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
                    // The stored user id must be a numeric string, because Integer.parseInt throws
                    // otherwise.
                    intent.putExtra("UID", Integer.parseInt(PublicUtils.getUserID()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), UsernameLoginActivity.class));
                }
                break;
            case R.id.qianbao_view:
                if (PublicUtils.isLogin()) {
                    PageTurnUtils.turnUrl(getActivity(), "/user/mywallet.aspx", "");
                } else {
                    // Logged-out users get a login intent built by PageTurnUtils.jumpLogin with
                    // the wallet path, instead of opening the wallet directly.
                    startActivity(PageTurnUtils.jumpLogin(getActivity(),
                            "wallet", "", "/user/mywallet.aspx"));
                }
                break;
            case R.id.shezhi_ll:
                startActivity(new Intent(getActivity(), SetupActivity.class));
                break;
            case R.id.kefu_ll:
                startActivity(new Intent(getActivity(), LianxiKefuActivity.class));
                break;
            case R.id.shangwu_ll:
                startActivity(new Intent(getActivity(), BusinessCooperationActivity.class));
                break;
            case R.id.chengshibi_view:
                PageTurnUtils.turnPage("6,5,0,0", "1", "", "", getActivity());
                break;

            case R.id.dengji_view:
                PageTurnUtils.turnPage("6,1,0,0", "1", "", "", getActivity());
                break;
            case R.id.xunzhang_view:
                startActivity(new Intent(getActivity(), TaskMyMedalActivity.class));
                break;
            case R.id.qiandao_view:
                // Rapid repeated taps return early so only one sign request is sent.
                if (PublicUtils.isFastClick()) {
                    return;
                }
                if (PublicUtils.isLogin()) {
                    // The cached sign flag short-circuits the request with a toast when already
                    // signed.
                    if (mUserInfo.getIsQian().equals("1")) {
                        CustomToast.showToast(getActivity(), "您已经签过到了~");
                        return;
                    }
                    HttpParamsTool.post(getActivity(), creatParamsSign(), qiandaoBack);
                } else {
                    startActivity(new Intent(getActivity(), UsernameLoginActivity.class));
                }
                break;
        }
    }

    /**
     * Handles the sign-in response: success shows the connect-state message and the reward dialog,
     * while a failure status of 1001 still marks the button, cached user and stored user as
     * signed, so the next tap is answered locally.
     */
    private CcooStringCallBack qiandaoBack = new CcooStringCallBack() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult result = CommonResult.parserStatus(content);
            if (result.success()) {
                // A new PublicUtils instance is created per response to call getConnectState with
                // the success message.
                new PublicUtils((Context) getActivity()).getConnectState(content, "签到成功");
                parserResultSign(content);
            } else {
                // 1001: already signed in today
                if (result.getStatus() == 1001) {
                    changeSignStatus(true);
                    mUserInfo.setIsQian("1");
                    PublicUtils.saveUserInfo(mUserInfo);
                }
                PacyLogUtils.e("KKD");
                CustomToast.showToast(getActivity(), result.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Transport failures only show an error; the sign state is unchanged.
            PublicUtils.showHttpResponseFail(error, getActivity());
        }
    };

    /**
     * Sign request keyed by city id and user id under PHSocket_GetUserSign.
     */
    private String creatParamsSign() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userID", PublicUtils.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = Parameter.createnewsParam("PHSocket_GetUserSign", object);
        return json;
    }

    /**
     * Reads the reward numbers from ServerInfo.SignInfo, shows them in SignDialog, then marks the
     * stored user as signed and updates the button. Any missing key or parse error ends the method
     * silently, with no dialog and no state change.
     */
    private void parserResultSign(String result) {
        JSONObject object;
        JSONObject job;
        if (result != null) {
            try {
                object = new JSONObject(result);
                if (object.getString("ServerInfo") != null) {
                    job = object.getJSONObject("ServerInfo").getJSONObject(
                            "SignInfo");
                    int coin = job.getInt("Coin");
                    int integral = job.getInt("Integral");
                    int day = job.getInt("Continuous");
                    int ext = job.getInt("LXCoin");
                    job.getInt("LXIntegral");
                    int qianDay = job.getInt("UserSignday");
                    // The sign dialog is created once and reused for later sign-ins.
                    if (signDialog == null) {
                        signDialog = new SignDialog((Context) getActivity());
                    }
                    signDialog.show();
                    // With Continuous 3 and LXCoin 10 the texts read "连续签到3天将额外获得10城市币" and
                    // "第4天开始重新计算签到天数".
                    signDialog.showDialog(coin, integral, qianDay,
                            "连续" + "签到" + day + "天" + "将额外获得" + ext + "城市币",
                            "第" + (day + 1) + "天" + "开始重新计算签到天数");
                    // The stored user info is reloaded and saved with the signed flag; mUserInfo
                    // itself is not updated here.
                    UserInfo userInfo = PublicUtils.getUserInfo();
                    userInfo.setIsQian("1");
                    PublicUtils.saveUserInfo(userInfo);
                    changeSignStatus(true);
                }
            } catch (Exception e) {
            }
        }
    }
}
