package com.zalteno.ccoocity.ui.bbs;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import com.google.gson.Gson;
import com.plattysoft.leonids.ParticleSystem;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.db.CcooReadStatusModel;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.db.LiuLanRecordModel;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.event.ColArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.CollectEvent;
import com.zalteno.ccoocity.ui.commutil.event.DelArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.EditArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.MaKaEvent;
import com.zalteno.ccoocity.ui.commutil.event.ManaArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.event.ReportEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.unity.ShareEnvBean;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.view.ZhuanLanDetailItemView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.redpart.TipPop;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.util.RedOnClickListener;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener
        .KeyBoardListener, View.OnClickListener {
    private int id;
    public BbsInformationInfo bbsInformation;

    private X5WebView x5WebView;
    private NativeExpressADView mNativeExpressADView;
    private int mScrollY;//滑动距离
    private boolean isZan = false;
    private int upNum = 0;
    private List<DianZanEntity> dianzanList = new ArrayList<>();
    private List<DashangEntity> dashangList = new ArrayList<>();
    private int rewardMoneyCount = 0;
    private double rewardMoney;
    private boolean isAuthorForRepit = false;
    private String resultJSONString;//缓存使用
    private WXListener wxListener;
    //分享红包需要
    private RedPackInfo mRedPackInfo;
    private RedDialogActivity redDialogActivity;//红包Dialog
    public ReplyBottomTool replyBottomTool;
    private Handler mZanHandler = new Handler();

    private int ShareState = 0;//104:帖子详情回复后分享


    class MyOnGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true marks the single tap as handled.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float
                distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            //长按点赞
            if (PublicUtils.isLogin()) {
                // Only logged-in users start a long-press zan. The runnable is posted 50 ms later,
                // and doZan cancels it.
                onLongClick = true;
                mZanHandler.postDelayed(mRunnable, 50);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float
                velocityY) {
            return false;
        }
    }

    /**
     * 请求是否要显示分享红包弹框
     */
    private void sendShareStateRequest() {
        String param = null;
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());//用户名
            // A non-numeric user ID makes parseInt throw. The catch then leaves tID and navId out
            // of the payload, and the request is still sent.
            json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            json.put("tID", id);
            json.put("navId", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        param = Parameter.createnewsParam("PHSocket_GetRedPackShareState", json);
        HttpParamsTool.post(activity, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject serverInfo = new JSONObject(json).getJSONObject("ServerInfo");
                    if (serverInfo.has("ShareState")) {
                        // A missing or unparsable ShareState falls back to 0, so the share red
                        // pack dialog never opens in that case.
                        ShareState = serverInfo.getInt("ShareState");
                    } else {
                        ShareState = 0;//默认
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShareState = 0;//默认
                }
            }
        });
    }

    /**
     * 分享成功后，弹红包
     *
     * @param shareEnvBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccess(ShareEnvBean shareEnvBean) {
        // The share red pack is handled only when the info flag is 1. The share channel is mapped
        // to the visitWay later sent by sendShareRedRequest: 1 becomes 3, 2 becomes 1, 3 and 4
        // become 0, and anything else becomes 2.
        if (mRedPackInfo.getIsShareRp() == 1) {
            int visitWay = shareEnvBean.getVisitWay();
            switch (visitWay) {
                case 1:
                    this.visitWay = 3;
                    break;
                case 2:
                    this.visitWay = 1;
                    break;
                case 3:
                    this.visitWay = 0;
                    break;
                case 4:
                    this.visitWay = 0;
                    break;
                default:
                    this.visitWay = 2;
                    break;
            }
            // The dialog only opens for state 104, set by sendShareStateRequest. Type 3 routes the
            // open click to the share branch of MyRedOnClickListener.
            if (ShareState == 104) {
                redDialogActivity.show();
                redDialogActivity.setType(3);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportEvent(ReportEvent reportEvent) {
        showJubaoDialog("0");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditArticleEvent(EditArticleEvent event) {
        editBbsTie();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelArticleEvent(DelArticleEvent event) {
        showDeleteTieDialog(0);

    }

    private boolean isCollect = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColArticleEvent(ColArticleEvent event) {
        if (PublicUtils.isLogin()) {
            final int finalType;
            // Whether to collect or uncollect is decided from the local collection table, not from
            // the server.
            if (CollectionModel.isHavaInfo("社区", String.valueOf(id))) {//已收藏
                finalType = 1;//0收藏，1取消收藏
            } else {
                finalType = 0;//0收藏，1取消收藏
            }
            HttpParamsTool.Post(createShouChang(finalType, String.valueOf(id)), new
                    PostHandler() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    String message = utils.getResult(json);
                    int code = utils.getResult2(json);
                    // Only code 1000 updates the local table, so the table changes only when the
                    // server accepted the request.
                    if (code == 1000) {
                        utils.setMessageShow(json, message);
                        if (finalType == 1) {//取消收藏
                            CollectionModel.delteInfo("社区",
                                    String.valueOf(id));
                            isCollect = false;
                        } else {//收藏
                            isCollect = true;
                            // The first image is used as the thumbnail, or an empty string when
                            // the topic has none.
                            new CollectionModel(String.valueOf(id), bbsInformation
                                    .getTitle(), "社区", bbsInformation
                                    .getImagesList() != null && bbsInformation
                                    .getImagesList().size() > 0 ? bbsInformation
                                    .getImagesList().get(0) : ""
                            ).save();
                        }
                    } else {
                        CustomToast.showToast(activity, message);
                    }
                }
            }, activity);
        } else {
            Intent intent = new Intent(activity, UsernameLoginActivity.class);
            // NEW_TASK is added because the launch goes through the activity reference held by the
            // base class.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private String createShouChang(int type, String topicId) {
        String param = null;
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());
            json.put("tid", topicId);//帖子id
            json.put("isDel", type);//0收藏，1取消收藏
            // stype 4 is sent together with the topic id for every collect and uncollect request
            // built here.
            json.put("stype", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param = Parameter.createnewsParam("PHSocket_PostShouCang", json);
        return param;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakaEvent(MaKaEvent makaEvent) {
        checkMakaShow();
    }

    /*刷新底部马甲评论模块*/
    private void checkMakaShow() {
        if (MakaC.mCurrentMaka != null) {
            //设置马甲模式
            if (MakaC.mCurrentMaka.getUserName().equals(bbsInformation.getUsername())) {
                isAuthorForRepit = true;
            } else {
                isAuthorForRepit = false;
            }
            replyBottomTool.updateMakaRepeatShow(isAuthorForRepit, MakaC.mCurrentMaka
                    .getUserface(), MakaC.mCurrentMaka.getNick(), MakaC.mCurrentMaka.getSex());
        } else {
            //判断是否是楼主
            if (PublicUtils.getUserName().equals(bbsInformation.getUsername())) {
                //当前账号是楼主
                isAuthorForRepit = true;
            } else {
                //当前账号不是楼主
                isAuthorForRepit = false;
            }
            replyBottomTool.updateMakaRepeatShow(isAuthorForRepit, PublicUtils.getUserInfo()
                    .getUserFace(), PublicUtils.getUserInfo().getNick(), PublicUtils.getUserInfo
                    ().getSex());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManaArticleEvent(ManaArticleEvent manaArticleEvent) {
        ManagerEditActivity.jump(activity, id, bbsInformation.getTitle(), bbsInformation
                .getBoardName(), bbsInformation.getUsername(), bbsInformation.getRoleImg(),
                bbsInformation.getUserID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
    }

    /**
     * A tap plays the particle burst. A long press instead has a runnable already posted, which is
     * cancelled here. Either way the flag is cleared before addZan, so the next tap is treated as
     * a tap.
     */
    private void doZan() {
        if (PublicUtils.isLogin()) {
            if (!onLongClick) {
                // The pool holds 50 particles, each living 800 ms. The oneShot below emits 10 of
                // them from the zan badge.
                ParticleSystem system = new ParticleSystem(this, 50, BitmapProviderFactory
                        .iconInts, 800);
                system.setScaleRange(0.7f, 1.3f);
                // Angles of 180 to 360 degrees send particles into the upper half. The
                // acceleration at 90 degrees then pulls them back down.
                system.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
                system.setAcceleration(0.0001f, 90);
                system.setRotationSpeedRange(90, 180);
                system.setFadeOut(200, new AccelerateInterpolator());
                system.oneShot(replyBottomTool.zan_bdg, 10, new DecelerateInterpolator());
            } else {
                mZanHandler.removeCallbacksAndMessages(null);
            }
            onLongClick = false;
            addZan();
        }
    }

    private void jumpToLogin() {
        Intent intent = new Intent(activity, UsernameLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private boolean onLongClick = false;

    private boolean isCurrentFinish = false;

    @Override
    public void finish() {
        super.finish();
        // finish() can be reached more than once. The flag makes sure the preference is written
        // only once per instance. For example, city 12 writes the key "ESADSHOW_TYPE12".
        if (!isCurrentFinish) {
            isCurrentFinish = true;
            PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TYPE" + PublicUtils.getCityId()
                    , true);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            TipPop.closeShare();
            TipPop.closeCommit();
            if (x5WebView != null) {
                // Pause every audio element inside the page while the web view still exists. The
                // script has to be queued before stopLoading and destroy, because nothing can run
                // in the page once it is torn down.
                x5WebView.loadUrl("javascript:$('.weixinAudio').each(function(index, el) {$(this).children('#media')[0].pause();});");
                x5WebView.stopLoading();
                x5WebView.removeAllViews();
                x5WebView.destroy();
                x5WebView = null;
            }
            if (mNativeExpressADView != null) {
                mNativeExpressADView.destroy();
                mNativeExpressADView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This task runs after the activity has started tearing down. It reads bbsInformation,
        // upNum and the zan and reward lists as they stand when it executes.
        PublicUtils.addSimpleTask(() -> {
            //收藏
            if (!CollectionModel.isHavaInfo("社区", String.valueOf(id))) {
                EventBus.getDefault().post(new CollectEvent());
            }
            //足迹
            if (bbsInformation != null) {
                LiuLanRecordModel.saveLiuLanRecord(0, id, bbsInformation.getRole(),
                        bbsInformation.getTitle());
            }
            updateCache();
            //记录滑动的位置
            mScrollY = 0;
            CcooReadStatusModel.insertReadStatusModel(id, 1, PublicUtils.getCityId(), mScrollY);
            // The key is city id, "_1_", then topic id. For example, city 5 and topic 42 give
            // "5_1_42".
            CcooApp.addReadRecord(PublicUtils.getCityId() + "_1_" + id, mScrollY);
            EventBus.getDefault().post(new CcooReadStatus("refreshByReadStatus"));
        });

        // Drop pending callbacks, including the long-press zan runnable, so none of them fires
        // after the activity is destroyed.
        if (null != handler)
            handler.removeCallbacksAndMessages(null);
        if (null != mZanHandler)
            mZanHandler.removeCallbacksAndMessages(null);
        wxListener = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateCache() {
        if (!TextUtils.isEmpty(resultJSONString)) {
            try {
                Gson gson = new Gson();
                JSONObject resultJSON = new JSONObject(resultJSONString);
                JSONObject ServerInfoJson = resultJSON.getJSONObject("ServerInfo");
                JSONObject TopicInfoJson = ServerInfoJson.getJSONObject("TopicInfo");
                // Hits is stored one higher to count this visit, so "17" is saved as 18. A
                // non-numeric value makes parseInt throw. The catch then skips the whole cache
                // update, but cacheDetails still runs.
                TopicInfoJson.put("Hits", Integer.parseInt(bbsInformation.getHits()) + 1);
                TopicInfoJson.put("Reply", Integer.parseInt(bbsInformation.getReply()));
                TopicInfoJson.put("SUP", upNum);//点赞
                TopicInfoJson.put("IsHide", bbsInformation.getIsHide());

                ServerInfoJson.put("DingUserList", new JSONArray(gson.toJson(dianzanList)));
                ServerInfoJson.put("RewardUserList", new JSONArray(gson.toJson(dashangList)));
                ServerInfoJson.put("RewardMoneyCount", rewardMoneyCount);
                ServerInfoJson.put("Money", rewardMoney);
                ServerInfoJson.put("RewardCount", bbsInformation.getRewardCount());
                ServerInfoJson.put("IsFriend", bbsInformation.getIsFriend());
                // The like state is stored as 1 or 0.
                ServerInfoJson.put("IsFollow", isZan == true ? 1 : 0);
                ServerInfoJson.put("DingCount", upNum);
                BbsModel.saveAndUpdate(BbsModel.class, DetailCacheTools.getCacheBbsParams(id),
                        resultJSON.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs even when there is no cached response string.
        cacheDetails();
    }

    private void cacheDetails() {
        JSONObject cacheParamJson = null;
        try {
            cacheParamJson = new JSONObject(DetailCacheTools.getCacheBbsParams(id));
            cacheParamJson.put("History", true);
            JSONObject historyJson = new JSONObject();
            try {
                historyJson.put("Hits", Integer.parseInt(bbsInformation.getHits()) + 1);
                historyJson.put("IsFollow", isZan == true ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // LocalHis is stored as a JSON string, not as a nested object.
            cacheParamJson.put("LocalHis", historyJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CacheDataBean cacheDataBean = new CacheDataBean(0, cacheParamJson.toString());
        cacheDataBean.setLoadType(1);
        ArrayList<CacheDataBean> cacheDataBeans = new ArrayList<>();
        cacheDataBeans.add(cacheDataBean);
        DetailCacheService.startCacheService(activity, cacheDataBeans);
    }

    int visitWay;
    int replyId;
    String replyContent;

    /**
     * The type values match the setType argument of the red pack dialog: 1 read, 2 reply, 3 share.
     */
    class MyRedOnClickListener implements RedOnClickListener {
        @Override
        public void onOpenRed(int type) {
            switch (type) {
                case 1:
                    sendReadRedRequest();
                    break;
                case 2:
                    sendReplyRedRequest(replyId, replyContent);
                    PacyLogUtils.i("评论红包");
                    break;
                case 3:
                    sendShareRedRequest(visitWay);
                    PacyLogUtils.i("分享红包");
                    break;
            }
        }
    }

    /**
     * Each page is a ZhuanLanDetailItemView that is created up front and held in the list. The
     * view itself serves as the page key, which is why identity comparison in isViewFromObject is
     * enough.
     */
    static class ZhuanLanVP extends PagerAdapter {
        List<ZhuanLanDetailItemView> data;

        public ZhuanLanVP(List<ZhuanLanDetailItemView> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZhuanLanDetailItemView view = data.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is looked up by position, so the list must not change while the pager is
            // showing it.
            container.removeView(data.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
