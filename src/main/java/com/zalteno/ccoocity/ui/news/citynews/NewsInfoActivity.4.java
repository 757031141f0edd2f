package com.zalteno.ccoocity.ui.news.citynews;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.database.NewsDao;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.maka.MakaUserActivity;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.redpart.TipPop;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedRuleDialog;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情
 *
 */

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
    private ReplyBottomTool replyBottomTool;
    private PublicUtils utils;
    public View share_iv;
    private List<DianZanEntity> dianzanList = new ArrayList<>();
    private boolean isJumpByRed = false;
    private RedPackInfo mRedPackInfo;
    private int ReplayIsOpen = 1;
    private TextView haveText;
    private TextView numText;
    private RelativeLayout redRelay;

    private ImageView NewsZanImage;
    private NewsBean bean;
    private ListView lv1;
    private ZanTextView zanTextView;
    private X5WebView mWebView;
    private NewsInfoAdapter adapter;
    private PostHandler handler;
    boolean redRelayFlag = false;
    private RedDialogActivity redDialogActivity;
    private float scrollY = 0f;
    private int ShareState = 0;
    public BadgeView zan_bdg;
    public BadgeView reply_bdg;
    private String newsId;
    private NewsDao newsDao;
    private boolean isCollect = false;
    private MyProgressDialog dialog;
    private String ShareChannelUserName;
    private int IsShareChannelUserFan;
    String replyContent;
    int replyId;

    private void checkRed(String json, String defMsg) {
        // Reply red-pack results are read only when this news has reply red packs. In every other
        // case, only defMsg is shown.
        if (mRedPackInfo != null && mRedPackInfo.getIsReplyRp() == 1) {
            try {
                JSONObject jo = new JSONObject(json);
                JSONObject jbo = new JSONObject(jo.getString("Extend"));
                // A missing HbCode reads as 0 and falls through to the plain toast.
                String HbCode = jbo.optInt("HbCode") + "";
                String HbMsg = jbo.optString("HbMsg");
                jbo.optString("HbTzNum");
                String HbUrl = jbo.optString("HbUrl");
                replyId = Integer.parseInt(jbo.optString("replyId"));
                replyContent = jbo.optString("replyContent");
                if (HbCode.equals("1000")) {
                    redDialogActivity.show();
                    redDialogActivity.setType(2);
                } else if (HbCode.equals("1009")) {
                    // With code 1009 and an empty HbMsg, nothing is shown at all, not even defMsg.
                    if (!TextUtils.isEmpty(HbMsg)) {
                        // The sponsor name is passed to the dialog separately, so it is removed
                        // from the message text to avoid showing it twice.
                        if (HbMsg.contains(mRedPackInfo.getSponsorPetName()))
                            HbMsg = HbMsg.replace(mRedPackInfo.getSponsorPetName(), "");
                        RedRuleDialog redRuleDialog = new RedRuleDialog(this);
                        redRuleDialog.setInfo(mRedPackInfo.getSponsorPetName(), HbMsg, new RedRuleDialog.OnRedRuleListener() {
                            @Override
                            public void onClick() {
                            // When the page was opened from the red-pack flow, a refresh is
                            // broadcast instead of opening HbUrl. Either way, this activity
                            // finishes.
                            if (isJumpByRed) {
                                EventBus.getDefault().post(new RefreshEvent());
                            } else {
                                PublicUtils.splitTiaoZhuanNavAndTurn(HbUrl, activity);
                            }
                            finish();
                            }
                        });
                        redRuleDialog.show();
                    }
                } else {
                    CustomToast.showToast(activity, defMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CustomToast.showToast(activity, defMsg);
            }
        } else {
            CustomToast.showToast(activity, defMsg);
        }
    }


    /**
     * ListView滑动距离
     *
     * @return
     */
    public int getScrollY() {
        // Estimates total scroll assuming every row has the first visible child's height, and adds
        // the list's own height for the header once it has scrolled away. For example, with top
        // -20, position 2, child height 100 and list height 800, the result is 20 + 200 + 800 =
        // 1020. An empty list returns 0.
        View c = lv1.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lv1.getFirstVisiblePosition();
        int top = c.getTop();
        int head = 0;
        if (firstVisiblePosition >= 1) {
            head = lv1.getHeight();
        }
        return -top + firstVisiblePosition * c.getHeight() + head;
    }


    /**
     * 通知网页滚动位置并请求网页内容高度
     */
    private void loadHeightJs() {
        // Sends the list scroll offset and screen height to the page's callScroll. The second call
        // has the page pass its body height to WIDTH.resize, which matches the resize(float)
        // method below.
        String call = "javascript:callScroll(" + scrollY + ", " + CcooApp.mScreenHeight + ");";
        if (mWebView != null) {
            mWebView.loadUrl(call);
            mWebView.loadUrl("javascript:WIDTH.resize(document.body.getBoundingClientRect().height)");
        }
    }


    /**
     * 更改wWebview 高度
     *
     * @param height
     */
    @JavascriptInterface
    public void resize(final float height) {
        // JavaScript calls arrive on a WebView bridge thread, so the layout change is posted to
        // the UI thread. Once the activity is finishing or the view is gone, the call is dropped.
        if (isFinishing()) {
            return;
        }
        if (null == mWebView) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
                    // The page reports CSS pixels, so the height is scaled by density. For
                    // example, 1200 at density 3.0 gives 3600 px.
                    layoutParams.height = (int) (height * getResources().getDisplayMetrics().density);
                    mWebView.setLayoutParams(layoutParams);
                } catch (Exception e1) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.height = (int) (height * getResources().getDisplayMetrics().density);
                    mWebView.setLayoutParams(layoutParams);
                }
            }
        });
    }


    public void initReplyBottom() {
        replyBottomTool.setmMakaListener(new ReplyBottomTool.MakaListener() {
            @Override
            public void onRepeat() {
                Intent intent = new Intent(NewsInfoActivity.this, MakaUserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ArticleUser", bean.getUserName());
                bundle.putString("Type", "Commit");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onPublish() {

            }

            @Override
            public void onShow() {
                if(PublicUtils.getUserInfo().isBind()){
                    checkMakaShow();
                }
            }
        });
        replyBottomTool.zan_bdg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" means the current user has already liked. The icon is repainted so it
                // matches that state.
                if (bean.getHasZan().equals("1")) {
                    CustomToast.showToast(activity, "你已点过赞啦~");
                    replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);
                } else {
                    handler = new PostHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            if (!TextUtils.isEmpty(content)) {
                                if (null != utils) {
                                    utils.getConnectState(content, "点赞成功");
                                }
                            }
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            if (null != utils) {
                                utils.showConnectFail(error);
                            }
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    };
                    // The like is applied locally before the request is sent: icon, count, liker
                    // list, name line, animation and local record. onFailure only reports the
                    // error and closes the dialog.
                    if (utils.isCanConnect()) {
                        replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);
                        bean.setDing("" + PublicUtils.addZanNum(bean.getDing()));
                        addZanListDataAndUpdateZan();
                        replyBottomTool.showZanNum(Integer.parseInt(bean.getDing()));
                        // An empty name line is seeded with "nick 等1人赞过". The contains check below
                        // then sees the nick and does not prefix it a second time.
                        if (bean.getDingName().equals("")) {
                            bean.setDingName(PublicUtils.getUserInfo().getNick() + " 等1人赞过");
                        }
                        bean.setHasZan("1");
                        if (!bean.getDingName().contains(PublicUtils.getUserInfo().getNick()))
                            bean.setDingName(PublicUtils.getUserInfo().getNick() + "," + bean.getDingName());
                        adapter.notifyDataSetChanged();
                        utils.startAnim(zan_bdg.iv);
                        utils.startAnim(replyBottomTool.zan_bdg.iv);
                        // Checked first so repeated likes never add a second local row for the
                        // same news and user.
                        if (!newsDao.isNewsZan(newsId, PublicUtils.getUserID())) {
                            newsDao.zanInsert(PublicUtils.getCityId() + "", newsId, PublicUtils.getUserID());//存入数据库
                        }
                        HttpParamsTool.post(activity, creatParams(0, "0"), handler);
                    }
                }
            }
        });

        replyBottomTool.reply_bdg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings row 1 to the top with an offset based on the first child's height. When
                // the list is near the top and replyNum is 0 or less, it opens the editor and
                // keyboard instead of leaving an empty section in view.
                if (lv1.getFirstVisiblePosition() > 0) {
                    lv1.setSelectionFromTop(1, lv1.getChildAt(0).getMeasuredHeight());
                } else if (lv1.getLastVisiblePosition() < 2) {
                    lv1.setSelectionFromTop(1, -lv1.getChildAt(0).getMeasuredHeight());
                    if (bean != null && Integer.parseInt(bean.getReplyNum()) <= 0) {
                        replyBottomTool.showEdit();
                        replyBottomTool.showKeyBoard();
                    }
                } else {
                    lv1.setSelectionFromTop(1, lv1.getChildAt(0).getMeasuredHeight());
                    if (lv1.getFirstVisiblePosition() >= 0 && lv1.getLastVisiblePosition() <= 1) {
                        if (bean != null && Integer.parseInt(bean.getReplyNum()) <= 0) {
                            replyBottomTool.showEdit();
                            replyBottomTool.showKeyBoard();
                        }
                    }
                }
            }
        });

        replyBottomTool.share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        // Ding and ReplyNum are parsed as integers, so both must hold numeric text whenever bean
        // is set.
        if (bean != null) {
            replyBottomTool.showZanNum(Integer.parseInt(bean.getDing()));
            replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
            if (bean.getHasZan().equals("1")) {
                replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);
            } else {
                replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan);
            }
        }
        // Any value other than 1 disables the reply hint.
        if (ReplayIsOpen == 1) {
            replyBottomTool.content_hint_tv.setEnabled(true);
        } else {
            replyBottomTool.content_hint_tv.setEnabled(false);
        }
    }

    /**
     * 点击分享
     */
    private void showShare() {
        if (bean == null) return;
        // Only the share-red-pack branch passes ShareState and the extra flag. The other two
        // branches differ in nothing but that.
        if (null != mRedPackInfo) {
            if (mRedPackInfo.getIsShareRp() == 1) {
                ShareDialogTool tool = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
                tool.show(bean.getTitle(), bean.getUrl(), bean.getImage(),
                        bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(),
                        PublicUtils.pinFourIds(13, 1, newsId, ""), ShareState, true);
                tool.mShareComAction.setDealCopy();
                // A collected item gets its collect entry relabelled as cancel-collect.
                if (isCollect) {
                    tool.mShareComAction.freshCollection("取消收藏");
                }
            } else {
                ShareDialogTool tool = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
                tool.show(bean.getTitle(), bean.getUrl(), bean.getImage(),
                        bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(),
                        PublicUtils.pinFourIds(13, 1, newsId, ""), true);
                tool.mShareComAction.setDealCopy();
                if (isCollect) {
                    tool.mShareComAction.freshCollection("取消收藏");
                }
            }

        } else {
            ShareDialogTool tool = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
            tool.show(bean.getTitle(), bean.getUrl(), bean.getImage(),
                    bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(),
                    PublicUtils.pinFourIds(13, 1, newsId, ""), true);
            tool.mShareComAction.setDealCopy();
            if (isCollect) {
                tool.mShareComAction.freshCollection("取消收藏");
            }
        }
        TipPop.closeShare();
    }


    /**
     * 点击点赞
     */
    private void addZanListDataAndUpdateZan() {
        // The current user is added to the front of the list at most once. The widget is refreshed
        // only when someone was added.
        boolean noUser = true;
        for (DianZanEntity dianZanEntity : dianzanList) {
            if (dianZanEntity.getUserID().equals(PublicUtils.getUserID())) {
                noUser = false;
                break;
            }
        }
        if (noUser) {
            DianZanEntity dzbean = new DianZanEntity(PublicUtils.getNick(), PublicUtils.getUserID());
            dianzanList.add(0, dzbean);
            if (null != zanTextView) {
                zanTextView.setData(dianzanList, bean.getDing());
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Edit box and keyboard state are cleared whenever the page leaves the foreground.
        if (replyBottomTool != null) {
            replyBottomTool.hideAll();
        }
    }


    public void initNewsZan() {
        NewsZanImage.setOnClickListener(this);
    }

    public void styleText(TextView relativeTimeTextView, String replyName, String content, String time) {
        // The three spans are contiguous. For example, with name length 3, content length 5 and
        // time length 4, the ranges are [0,3), [3,8) and [8,12). Smiley spans are added on top
        // afterwards at size 14.
        SpannableString spanText = new SpannableString(replyName + content + time);
        spanText.setSpan(new TextAppearanceSpan(activity, R.style.reply_namestyle), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(activity, R.style.reply_infostyle), replyName.length(), replyName.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(activity, R.style.reply_datestyle), replyName.length() + content.length(), replyName.length() + content.length() + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        relativeTimeTextView.setText(SmileyParser.getInstances().addSmileySpansBySD(spanText, false, 14), TextView.BufferType.SPANNABLE);
    }

    public void setRedMethod() {
        // Counts "0", "1" and "2" only change the label and hide the badge. Any other value must
        // parse as an integer.
        if (bean.getCount1().equals("0")) {
            haveText.setText("抢沙发");
            redRelay.setVisibility(View.GONE);
            return;
        } else if (bean.getCount1().equals("1")) {
            haveText.setText("抢板凳");
            redRelay.setVisibility(View.GONE);
            return;
        } else if (bean.getCount1().equals("2")) {
            haveText.setText("抢马扎");
            redRelay.setVisibility(View.GONE);
            return;
        } else {
            // redRelayFlag keeps the badge from being shown again here once it is set.
            if (!redRelayFlag) {
                redRelay.setVisibility(View.VISIBLE);
            }
            // Above 99 the badge shows "99+" and grows from 14 dp to 17 dp square so the text
            // fits.
            if (Integer.parseInt(bean.getCount1()) > 99) {
                numText.setText("99+");
                params.height = PublicUtils.dip2px(17);
                params.width = PublicUtils.dip2px(17);
            } else {
                if (Integer.parseInt(bean.getCount1()) != 0) {
                    numText.setText(bean.getCount1());
                } else {
                    redRelay.setVisibility(View.GONE);
                }
                params.height = PublicUtils.dip2px(14);
                params.width = PublicUtils.dip2px(14);
            }
            redRelay.setLayoutParams(params);
            haveText.setText("已有评论");
            return;
        }
    }


    ViewGroup.LayoutParams params;


    private String guanzhuParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
            object.put("fUserName", ShareChannelUserName);
            // status carries the current fan state of the sharing user. A JSONException leaves out
            // the fields not yet put.
            object.put("status", IsShareChannelUserFan);
            object.put("chs", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAddFriend", object);
    }

    private void initAdIv(final DetailAdEntity detailAdEntity, SimpleDraweeView detailAdIv, boolean loadGif) {
        // A null entity leaves the view exactly as it was, including its visibility.
        if (detailAdEntity != null) {
            detailAdIv.setVisibility(View.VISIBLE);
            // The height is set before the image loads, so the slot keeps a fixed size.
            detailAdIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
            PublicUtils.initDetaiTiepianAd(activity, detailAdIv, detailAdEntity.getPic(), loadGif);
            detailAdIv.setOnClickListener(v -> PageTurnUtils.turnPage(detailAdEntity.getNId(), detailAdEntity.getUrlType() + "", detailAdEntity.getWeburl(), detailAdEntity.getTitle(), activity));
        }
    }

}
