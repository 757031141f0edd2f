package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailBigManager;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.MiniShowUtil;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.info.SIYUInfo;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    private XuantingListview mainView;
    private ListviewTool listTool;
    private TiebaInformationInfo tiebaInformationInfo;
    private SIYUInfo mSiYuInfo;
    private LinearLayout spliteView;
    private ZanTextView zanTextView;
    private List<DianZanEntity> dianzanList = new ArrayList<>();
    private List<DashangEntity> dashangList = new ArrayList<>();
    private ShangView shangView;
    private int ID;
    private double rewardMoney;
    private int rewardMoneyCount = 0;
    private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
    private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
    private NativeExpressADView mNativeExpressADView;

    //列表状态判断
    private int listType = 0;
    private boolean isLoading0 = false;
    private boolean isLoading1 = false;

    private void addSplitLine() {
        spliteView = new LinearLayout(activity);
        spliteView.setOrientation(LinearLayout.VERTICAL);
        View trueSplite = new View(activity);
        View dummySplite = new View(activity);
        LinearLayout.LayoutParams trueSpliteParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                PublicUtils.dip2px(8));
        LinearLayout.LayoutParams dummySpliteParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                PublicUtils.dip2px(0.5f)
        );
        trueSplite.setBackgroundResource(R.color.gray_bg);
        dummySplite.setBackgroundResource(R.color.line);

        spliteView.addView(trueSplite, trueSpliteParams);
        mainView.contentContainer.addView(spliteView);
        // The split view is added hidden so that it keeps its place in the container order.
        spliteView.setVisibility(View.GONE);

    }

    /**
     * 添加点赞view
     */
    private void addZanView() {
        zanTextView = new ZanTextView(activity);
        // The like view is filled from dianzanList and the post's ding count.
        zanTextView.setData(dianzanList, tiebaInformationInfo.getDing());
        mainView.contentContainer.addView(zanTextView);
    }

    /**
     * 添加其他模块，并请求回复和打卡数据
     */
    private void addOthers() {
        isShowSpliteView();
        addNavmenu();
        // Both loading flags are set before the two requests start, one for each list.
        isLoading0 = true;
        isLoading1 = true;
        // The footer is removed before it is added again, so the list never ends up with two
        // footers.
        listTool.removeFootView();
        listTool.addFootView();

        // The list state is reset to 0 before the reply request is posted.
        listType = 0;
        HttpParamsTool.post(activity, creatParams(), replyHandler);
        HttpParamsTool.post(activity, creatParamsDaka(), dakaHandler);
    }

    //添加广告数据,默认加广告到详情
    private void addAdv() {
        // Banner data takes precedence. A third-party ad is considered only when advBan is empty
        // and ads are enabled for this slot.
        if (advBan.size() > 0) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dp10 = PublicUtils.dip2px(10);
            // Margins are 12 dp on each side, 5 dp on top (half of dp10) and 10 dp at the bottom.
            p.setMargins(PublicUtils.dip2px(12), dp10 / 2, PublicUtils.dip2px(12), dp10);
            View advView = new AdvTool(activity)
                    .bbsAndTiebaView(advBan, advShort);
            mainView.contentContainer.addView(advView, p);
            addOthers();
        } else {
            //要开启广告才能显示广告，先等布局完成获取控件的宽度
            //渠道判断，若无渠道就默认为广点通,有渠道就用渠道
            if( AdManager.getInstance().isOpenADs(2, 1)) {
                mainView.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener must remove itself before doing anything, because global
                        // layout fires on every layout pass and each pass would otherwise add
                        // another ad and request the replies again.
                        mainView.contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The width is read only after layout, since before that it is 0. It is
                        // converted to dp for the ad size, for example 1080 px at density 3.0
                        // gives 360 dp.
                        int width = px2dp(mainView.contentContainer.getWidth());
                        String source = AdManager.getInstance().getAdPlartForm(2, 1);
                        // Platform rules: a null, empty or comma-separated source uses GDT, "1"
                        // uses TT and "2" uses GDT. Any other number adds no ad and never calls
                        // addOthers. A non-numeric value makes parseInt throw.
                        if( source == null || source.equals("") ){
                            addGDT(width);
                        }else {
                            if( source.contains(",") ){
                                addGDT(width);
                            }else {
                                if( Integer.parseInt(source) == 1){
                                    addTT(width);
                                }else if( Integer.parseInt(source) == 2){
                                    addGDT(width);
                                }
                            }
                        }
                    }
                });
            }else {
                addOthers();
            }
        }
    }

    /**
     * 像素值转换为dp
     */
    private int px2dp(int dpValue) {

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Adding 0.5f before the int cast rounds to the nearest dp instead of truncating, so 1081
        // px at density 3.0 gives 360, not 360.33.
        return (int) (dpValue / outMetrics.density + 0.5f);
    }

    /**
     * 获取广点通广告数据并添加到详情
     */
    private void addGDT(int width) {
        ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        NativeExpressAD mADManager = new NativeExpressAD(CcooApp.getInstance(), adSize, "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                // With no ad, the page continues without one, so the reply and check-in data still
                // load.
                addOthers();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                mNativeExpressADView = list.get(0);
                // When no view comes back, a hidden placeholder tagged "ad_tag_big" takes this
                // position in the container, so an ad filled in later still sits above the later
                // sections.
                if( mNativeExpressADView == null ) {
                    LinearLayout ad_view = new LinearLayout(activity);
                    ad_view.setOrientation(LinearLayout.VERTICAL);
                    ad_view.setTag("ad_tag_big");
                    ad_view.setVisibility(View.GONE);
                    mainView.contentContainer.addView(ad_view);
                    // After 3 seconds addAdDetail tries to fill the placeholder. The error path
                    // also calls it, so the page still moves on.
                    Disposable mDisposable = Observable.timer(3000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                addAdDetail();
                            }, ((throwable) -> {
                                throwable.printStackTrace();
                                addAdDetail();
                            }));
                    addDisposable(mDisposable);
                } else {
                    mainView.contentContainer.addView(mNativeExpressADView);
                    mNativeExpressADView.render();
                    addOthers();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

        });
        // One ad is requested, and onADLoaded uses only the first element of the list.
        mADManager.loadAD(1);
    }

    /**
     * 获取tt广告数据并添加到详情
     */
    private void addTT(int width) {
        // No view is added for this platform; it goes straight on to the remaining sections.
        addOthers();
    }

    private void addAdDetail() {
        try {
            mNativeExpressADView = AdGdtAdDetailBigManager.getInstance().getGdtAd(this);
            // When no cached ad is available, nothing is added and addOthers is not called from
            // here.
            if (mNativeExpressADView != null) {
                // This lookup depends on the placeholder added in onADLoaded, so the tag strings
                // must match exactly.
                LinearLayout ad_root_View = (LinearLayout) mainView.contentContainer.findViewWithTag("ad_tag_big");
                ad_root_View.setVisibility(View.VISIBLE);
                ad_root_View.addView(mNativeExpressADView);
                mNativeExpressADView.render();
                addOthers();
            }
        }catch (Exception e){
            e.printStackTrace();
            addOthers();
        }
    }

    /**
     * 添加私域消息
     */
    private void addSiYuMessage() {
        MiniShowUtil.getInstance().withActivity(this).withSIYUInfo(mSiYuInfo).withShowType(0).withViewParent(mainView.contentContainer).show();
    }

    /**
     * 添加打赏模块
     */
    private void addShangView() {
        shangView = new ShangView(activity);
        shangView.setNoDashangNotice("打赏鼓励TA分享");
        shangView.setData(dashangList);
        // The hint depends on which of count and money are non-zero. When both are zero, no hint
        // is set and the notice text stays.
        if (rewardMoneyCount == 0 && rewardMoney != 0) {
            shangView.setHintTextOnlyMoney(tiebaInformationInfo.getRewardCount() + "", rewardMoney);
        } else if (rewardMoney != 0 && rewardMoneyCount != 0) {
            shangView.setHintTextAndMoney(tiebaInformationInfo.getRewardCount() + "", rewardMoneyCount + "", rewardMoney);
        } else if (rewardMoneyCount != 0 && rewardMoney == 0) {
            shangView.setHintText(tiebaInformationInfo.getRewardCount() + "", rewardMoneyCount + "");
        }
        shangView.shangTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tool.isNetworkConnected(activity)) {
                    if (PublicUtils.isLogin()) {
                        // A user cannot reward their own post. The check compares the author ID
                        // with the logged-in user ID.
                        if (tiebaInformationInfo.getUserID().equals(PublicUtils.getUserID())) {
                            CustomToast.showToast(activity, "不能给自己打赏！");
                        } else {
                            Intent intent = new Intent(activity, RewardActivity.class);
                            intent.putExtra("ID", ID);
                            intent.putExtra("UserID", tiebaInformationInfo.getUserID());
                            intent.putExtra("UserName", tiebaInformationInfo.getUserName());
                            intent.putExtra("UserFace", tiebaInformationInfo.getUserFace());
                            intent.putExtra("mRewardType", "tieba");
                            startActivity(intent);
                        }
                    } else {
                        // Logged-out users go to the login screen, which is given the same extras
                        // as the reward screen plus intentClassName.
                        Intent intent = new Intent(activity, UsernameLoginActivity.class);
                        intent.putExtra("intentClassName", "打赏");
                        intent.putExtra("ID", ID);
                        intent.putExtra("UserID", tiebaInformationInfo.getUserID());
                        intent.putExtra("UserName", tiebaInformationInfo.getUserName());
                        intent.putExtra("UserFace", tiebaInformationInfo.getUserFace());
                        intent.putExtra("mRewardType", "tieba");
                        startActivity(intent);
                    }
                } else {
                    CustomToast.showToast(activity, "哎呀 网络连接不上~");
                }
            }
        });
        mainView.contentContainer.addView(shangView);
    }

}
