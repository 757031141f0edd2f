package com.zalteno.ccoocity.ui.news.citynews;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.database.NewsDao;
import com.zalteno.ccoocity.ui.commutil.db.CcooReadStatusModel;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.db.LiuLanRecordModel;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.event.CollectEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.redpart.TipPop;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener,
        KeyboardChangeListener.KeyBoardListener {

    private String ShareChannelUserHref;
    private NewsBean bean;
    private MyProgressDialog dialog;
    private View headerView;
    private ViewStub layoutFail;
    private int mScrollY;
    private X5WebView mWebView;
    private NewsDao newsDao;
    private String newsId;
    private PostHandler sendHandler;
    private ShareDialogTool shareDialogTool;
    private PublicUtils utils;
    private ZanTextView zanTextView;
    /**
     * -1 marks a new comment rather than a reply to a listed one.
     */
    private int discussPositionFlag = -1;
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareMemo = "";
    private String shareImage = "";
    private String shareAppTitle = "";
    private String shareAppMemo = "";
    private List<DianZanEntity> dianzanList = new ArrayList<>();
    Handler webviewHandler = new Handler();
    private JSONObject dbJson = new JSONObject();
    private Handler mZanHandler = new Handler();

    private String resultJSONString;

    private ReplyBottomTool replyBottomTool;

    public BadgeView zan_bdg;

    private NewsInfoAdapter adapter;
    private List<NewsBean> adapterData0 = new ArrayList<>();
    private List<NewsBean> adapterData1 = new ArrayList<>();
    private List<NewsBean> adapterData2 = new ArrayList<>();

    /**
     * listType values 0 to 2 select adapterData0 to adapterData2. In onActivityResult, any other
     * value falls back to adapterData0.
     */
    private int listType = 0;

    private boolean isJumpByPush;

    private RedPackInfo mRedPackInfo;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that the unfinished-reply check in backMethod replaces
        // the default finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backMethod();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public void backMethod() {
        if (replyBottomTool.edittext.getText().toString().trim().equals("")) {
            // An empty draft clears all four saved draft keys before closing.
            PreferencesManager.putString("news_discuss", "cityid", "");
            PreferencesManager.putString("news_discuss", "userid", "");
            PreferencesManager.putString("news_discuss", "newsid", "");
            PreferencesManager.putString("news_discuss", "edit", "");
            if (replyBottomTool != null) {
                replyBottomTool.hideAll();
            }

            finish();

        } else {
            DialogCommon dialog = new DialogCommon(NewsInfoActivity.this, "", "回复未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {

                @Override
                public void ok(Dialog dg) {
                    if (PublicUtils.isLogin()) {
                        // The unfinished reply is saved with city, user and news ids, but only for
                        // a logged-in user. A guest leaves without anything being saved.
                        PreferencesManager.putString("news_discuss", "cityid", PublicUtils.getCityId() + "");
                        PreferencesManager.putString("news_discuss", "userid", PublicUtils.getUserID() + "");
                        PreferencesManager.putString("news_discuss", "newsid", NewsInfoActivity.this.newsId);
                        PreferencesManager.putString("news_discuss", "edit", replyBottomTool.edittext.getText().toString());
                    }
                    if (replyBottomTool != null) {
                        replyBottomTool.hideAll();
                    }

                    dg.dismiss();
                    finish();
                }

                @Override
                public void cancel(Dialog dg) {
                    dg.dismiss();

                }
            });
            dialog.setLeftBold();
            dialog.show();

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:

                backMethod();
                break;
            case R.id.btn_more:
                showMore();
                break;
            case R.id.head_image:
            case R.id.city_text:
            case R.id.more_text:
                // The head image, city text and more text all open the same page built from the
                // bean's Zw fields.
                PageTurnUtils.turnPage(bean.getZwNavId(), "1", bean.getZwUrl(), bean.getZwTitle(), activity);
                break;

            case R.id.guanzhuTitle_fl:
                // The follow request is sent only when a connection is available. Any exception
                // while posting is swallowed.
                if (utils.isCanConnect()) {
                    try {

                        showProgress();
                        HttpParamsTool.post(activity, guanzhuParams(), guanzhuPH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.reply_bottom_submit:

                if (PublicUtils.isLogin()) {

                    // a bound account with an active Maka session may reply without the phone check
                    if (!(PublicUtils.getUserInfo().isBind() && MakaC.mCurrentMaka != null || PublicUtils.checkUserTelForReply(this))) {
                        return;
                    }

                    if (replyBottomTool.edittext.getText().toString().trim().equals("")) {

                        CustomToast.showToast(activity, "内容不能为空~");
                        return;
                    }
                    // The length limit of 1000 is checked on the trimmed text, the same text that
                    // is posted.
                    if (replyBottomTool.edittext.getText().toString().trim().length() > 1000) {

                        CustomToast.showToast(activity, "内容过长不超过1000");
                        return;
                    }

                    dialog.show();
                    String edit = replyBottomTool.edittext.getText().toString().trim();
                    // text not starting with "回复 " is a new comment rather than a reply
                    try {
                        // Under three characters, charAt throws StringIndexOutOfBoundsException,
                        // and the catch treats that like any other text that does not start with
                        // "回复 ": discussPositionFlag drops to -1 and the post goes out as a new
                        // comment.
                        if (!(edit.charAt(0) == '回' && edit.charAt(1) == '复' && edit.charAt(2) == ' ')) {
                            discussPositionFlag = -1;
                        }
                    } catch (Exception e) {
                        discussPositionFlag = -1;

                        e.printStackTrace();
                    }

                    HttpParamsTool.post(activity, discussCreatParams(), sendHandler);

                } else {
                    CustomToast.showToastLogin(activity);
                }

                break;
            case R.id.reply_bottom_zan_imageview:
                addZan();
                break;


            case R.id.share_image:
            case R.id.submit3:

                shareDialogTool.show(bean.getShareTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""), true);
                shareDialogTool.mShareComAction.setDealCopy();
                // isCollect is only recomputed in showMore, so here it holds the value from the
                // last time that menu was opened.
                if (isCollect) {
                    shareDialogTool.mShareComAction.freshCollection("取消收藏");
                }

                break;

            case R.id.userinfo_lin:
                PublicUtils.splitTiaoZhuanNavAndTurn(ShareChannelUserHref, activity);
                break;
            default:
                break;
        }

    }

    private PostHandler handler;

    private void addZan() {
        // When the news is already liked, only the badge image is set. No request is sent and the
        // count does not change.
        if ((bean.getHasZan()).equals("1")) {
            replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);

        } else {
            handler = new PostHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    if (!TextUtils.isEmpty(content)) {
                        if (utils != null) {
                            utils.getConnectState(content, "点赞成功");
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (utils != null) {
                        utils.showConnectFail(error);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            // 网络请求
            if (utils.isCanConnect()) {
                // The badge, count, liker list and name line are all updated on screen before the
                // request is sent, and only when the network check passes.
                replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);

                bean.setDing(PublicUtils.addZanNum(bean.getDing()) + "");
                DianZanEntity entity = new DianZanEntity(PublicUtils.getNick(), PublicUtils.getUserID());
                dianzanList.add(0, entity);

                if (zanTextView != null) {
                    zanTextView.setData(dianzanList, bean.getDing());
                }
                replyBottomTool.showZanNum(Integer.parseInt(bean.getDing()));

                // An empty name line becomes "nick 等1人赞过". The containment check that follows then
                // finds the nick, so it is never added twice. A line such as "A 等5人赞过" becomes
                // "nick,A 等5人赞过".
                if (bean.getDingName().equals("")) {
                    bean.setDingName(PublicUtils.getUserInfo().getNick() + " 等1人赞过");
                }
                bean.setHasZan("1");
                if (!bean.getDingName().contains(PublicUtils.getUserInfo().getNick())) {
                    bean.setDingName(PublicUtils.getUserInfo().getNick() + "," + bean.getDingName());
                }
                adapter.notifyDataSetChanged();

                utils.startAnim(zan_bdg.iv);
                utils.startAnim(replyBottomTool.zan_bdg.iv);
                // The local like row is inserted only when none exists yet for this news id and
                // user.
                if (!newsDao.isNewsZan(newsId, PublicUtils.getUserID())) {
                    newsDao.zanInsert(PublicUtils.getCityId() + "", newsId, PublicUtils.getUserID());
                }

                HttpParamsTool.post(activity, creatParams(0, "0"), handler);
            }
        }

    }

    private boolean isCollect = false;

    private void showMore() {
        if (bean == null) {
            CustomToast.showLoad(activity);
            return;
        }
        if (!CollectionModel.isHavaInfo("城事", newsId)) {
            isCollect = false;
        } else {
            isCollect = true;
        }
        // newsId must be a decimal integer, or parseInt throws here.
        ShareDialogTool dt = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
        // Only when the red-packet info sets getIsShareRp to 1 is ShareState passed to the dialog.
        // Both red-packet branches share getTitle, while the plain branch uses getShareTitle.
        if (mRedPackInfo != null) {
            if (mRedPackInfo.getIsShareRp() == 1) {
                dt.show(bean.getTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""), ShareState, true);
            } else {
                dt.show(bean.getTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""), true);
            }
        } else {
            dt.show(bean.getShareTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""), true);
        }
        dt.mShareComAction.setDealManaDealOutRe();
        if (isCollect) {
            dt.mShareComAction.freshCollection("取消收藏");
        }

    }

    private IWBAPI mWeiboShareAPI = null;
    private boolean isQQShare = false;
    private int ShareState = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 means a child screen returned an edited NewsBean under the "bean"
        // extra. The request code is then used as the index of the row to replace in the list
        // chosen by listType. A bad index or missing extras throws, and the catch below swallows
        // it, so the list is left unchanged.
        if (resultCode == 2) {
            try {
                NewsBean b = (NewsBean) data.getExtras().getSerializable("bean");
                switch (listType) {
                    case 0:
                        adapterData0.set(requestCode, b);
                        break;

                    case 1:
                        adapterData1.set(requestCode, b);
                        break;
                    case 2:
                        adapterData2.set(requestCode, b);
                        break;
                    default:
                        adapterData0.set(requestCode, b);
                        break;
                }

                initAdapterInfo();
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            try {
                if (mWeiboShareAPI != null) {
                    mWeiboShareAPI.doResultIntent(data, new WbShareCallback() {
                        @Override
                        public void onComplete() {
                            // The share outcome is passed on as message 110 with an Integer in
                            // obj: 1 for done, 2 for error, 0 for cancelled.
                            handlerShare.sendMessage(handlerShare.obtainMessage(110, 1));
                        }

                        @Override
                        public void onError(UiError uiError) {
                            handlerShare.sendMessage(handlerShare.obtainMessage(110, 2));
                        }

                        @Override
                        public void onCancel() {
                            handlerShare.sendMessage(handlerShare.obtainMessage(110, 0));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isQQShare is cleared after every result that is not an edited row, so the Umeng
            // share API gets at most one result per share started.
            if (isQQShare) {
                UMShareAPI.get(NewsInfoActivity.this).onActivityResult(requestCode, resultCode, data);
            }
            isQQShare = false;
        }
    }

    public SpannableString styleText(String text) {
        SpannableString style = new SpannableString(text);
        // Everything before the first " 等" gets style1 and the rest gets style2. For "nick,A
        // 等2人赞过" the first span covers "nick,A" (0 to 6) and the second covers " 等2人赞过". Without "
        // 等", split()[0] is the whole text, so style1 covers all of it.
        style.setSpan(new TextAppearanceSpan(activity, R.style.news_zan_style1), 0, text.split(" 等")[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextAppearanceSpan(activity, R.style.news_zan_style2), text.split(" 等")[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    private void setAdapterListType() {
        if (adapter != null) {
            adapter.setListType(listType);
            initAdapterInfo();
            adapter.notifyDataSetChanged();
        }
    }

    private NativeExpressADView mNativeExpressADView;
    private NativeExpressADView xgtjNativeExpressADView;

    @Override
    protected void onDestroy() {
        try {
            TipPop.closeShare();
            TipPop.closeCommit();
            if (mWebView != null) {
                // The page script pauses every .weixinAudio media element first, so audio stops
                // before the web view is torn down.
                mWebView.loadUrl("javascript:$('.weixinAudio').each(function(index, el) {$(this).children('#media')[0].pause();});");
                mWebView.stopLoading();
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }

            if (mNativeExpressADView != null) {
                mNativeExpressADView.destroy();
                mNativeExpressADView = null;
            }
            if (xgtjNativeExpressADView != null) {
                xgtjNativeExpressADView.destroy();
                xgtjNativeExpressADView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The history and read-status writes run as a background task after the views are
        // released. mScrollY is reset to 0 first, so the stored read position is always 0.
        PublicUtils.addSimpleTask(() -> {
            if (bean != null) {
                LiuLanRecordModel.saveLiuLanRecord(2, Integer.parseInt(newsId), bean.getWapSiteName(), bean.getTitle());
            }
            // CollectEvent is posted only when this news is not in the collection, for example
            // after the user removed it here.
            if (!CollectionModel.isHavaInfo("城事", newsId)) {
                EventBus.getDefault().post(new CollectEvent());
            }
            mScrollY = 0;
            if (!TextUtils.isEmpty(newsId)) {
                CcooReadStatusModel.insertReadStatusModel(Integer.parseInt(newsId), 13, PublicUtils.getCityId(), mScrollY);
                CcooApp.addReadRecord(PublicUtils.getCityId() + "_13_" + newsId, mScrollY);
            }
            EventBus.getDefault().post(new CcooReadStatus("refreshByReadStatus"));
            updateCache();
        });
        // Pending messages and runnables are dropped so none of them run against this activity
        // after it is destroyed.
        if (handlerShare != null) {
            handlerShare.removeCallbacksAndMessages(null);
        }
        if (webviewHandler != null) {
            webviewHandler.removeCallbacksAndMessages(null);
        }
        if (mZanHandler != null) {
            mZanHandler.removeCallbacksAndMessages(null);
        }

        // The EventBus unregister must come before super.onDestroy. Events posted by the task
        // above can arrive later, and they should not reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String detailParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            // userID is only sent for a logged-in user.
            if (PublicUtils.isLogin()) {
                object.put("userID", PublicUtils.getUserIDInt());
            }
            // A non-numeric newsId throws NumberFormatException. The JSONException catch does not
            // handle that.
            object.put("newsID", Integer.parseInt(newsId));
            object.put("sourceType", CcooApp.headhomeFlag);
            // key used for the local detail cache
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("newsID", Integer.parseInt(newsId));
            dbJson.put("method", "PHSocket_GetCityNewsBody");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetCityNewsBody", object);
    }

    private void requestDetail() {
        // Opening from a push always loads from the server and skips the cache.
        if (isJumpByPush) {
            HttpParamsTool.post(activity, detailParams(), detailHandler);
        } else {
            // use the cached detail when it is recent enough, otherwise load it from the server
            addDisposable(Flowable.just("")
                    .map(s -> (NewsModel) NewsModel.getCacheData(NewsModel.class,
                            DetailCacheTools.getCacheNewsParams(newsId)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newsModel -> {
                        if (newsModel != null && newsModel.isInThreeDays()) {
                            parserAndSetData(newsModel.getContent());
                        } else {
                            HttpParamsTool.post(activity, detailParams(), detailHandler);
                        }
                    }, throwable -> HttpParamsTool.post(activity, detailParams(), detailHandler)));
        }
    }

    private void parserAndSetData(String json) {
        // parseDetail is expected to set bean. If it stays null, the screen closes with a "does
        // not exist" toast.
        parseDetail(json);
        dealAd(json);
        if (bean == null) {
            toastAndFinish("该城事不存在");
        } else {
            resultJSONString = json;
            shareUrl = bean.getUrl();
            shareTitle = bean.getShareTitle();
            shareMemo = bean.getMemo();
            shareAppTitle = bean.getAppTitle();
            shareAppMemo = bean.getAppMemo();
            shareImage = bean.getImage();
            layoutFail.setVisibility(View.GONE);
            // runOnUiThread runs the view setup at once when already on the main thread and posts
            // it otherwise.
            runOnUiThread(() -> addContentView());
        }
        // This block runs even when bean is null. The rule row is only made visible when
        // mRedPackInfo is non-null.
        LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.ll_red_rule_part);
        TextView tip = (TextView) headerView.findViewById(R.id.tv_red_rule_tip);
        TextView ruleDo = (TextView) headerView.findViewById(R.id.tv_red_rule_do);
        if (mRedPackInfo != null) {
            layout.setVisibility(View.VISIBLE);
            tip.setText(mRedPackInfo.getTopicTopMemo());
            ruleDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(), activity);
                }
            });
        }
    }
}
