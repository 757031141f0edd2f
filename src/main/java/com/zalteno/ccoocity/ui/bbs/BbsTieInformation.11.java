package com.zalteno.ccoocity.ui.bbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailTjManager;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.ArticleRewardEntity;
import com.zalteno.ccoocity.ui.commutil.entity.BbsXingquEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZhiDingParseUtils;
import com.zalteno.ccoocity.ui.commutil.widget.ZhiDingReplyView;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.news.entity.XiangGuanTuiJianBean;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one forum post. It adds extra sections (pinned replies, reward note, related lists,
 * ads) to mainView.contentContainer and builds the share menu. Each add method appends to the end,
 * so the order of calls sets the order on screen.
 */
public class BbsTieInformation extends BaseFragmentActivity implements
        KeyboardChangeListener.KeyBoardListener ,
        View.OnClickListener{

    private LayoutInflater mInflater;

    private ArticleRewardEntity mArticleRewardEntity;
    private ZhiDingReplyView mZhiDingReplyView;
    private XuantingListview mainView;

    /**
     * 0 is the default; 1 makes the pinned reply block use the icon_jcpl background.
     */
    private int Style = 0;

    /**
     * Topic id used in the pinned reply request, the default share link and the share ids.
     */
    private int id;
    /**
     * Only the first entry is read, as the share image; an empty list shares with an empty image.
     */
    private List<String> listPhoto = new ArrayList<>();
    private List<BbsXingquEntity> xingquList = new ArrayList<>();
    private List<XiangGuanTuiJianBean> xgtjList = new ArrayList<>();
    private MainAdvbanInfo xgtjCcooAd;
    public BbsInformationInfo bbsInformation;
    public boolean isWenda = false;
    public int wenFloor = 0;
    public boolean isMaster = false;
    // 分享
    private String shareTitle;
    private String shareUrl;
    private String shareImage;
    private String shareMemo;
    private String appShareTitle;
    private String appShareMemo;

    private RedPackInfo mRedPackInfo;

    private ShareDialogTool shareDialogTool;

    /**
     * Set by guanzhuParams to the status it last requested.
     */
    private int curStatus = 0;
    /**
     * Passed to the share dialog only when the red-pack info has getIsShareRp() == 1; otherwise 0
     * or nothing is passed.
     */
    private int ShareState = 0;

    private boolean isCollect = false;
    private boolean isEdit;

    private boolean isTopPower;

    /**
     * Builds the related recommendations block. It returns without adding anything when the list
     * is empty. One ad slot goes after the third item, so lists with fewer than three items show
     * no ad.
     */
    private void addXgtj() {
        if (xgtjList != null && xgtjList.size() > 0) {
            View xingQuBg = mInflater.inflate(R.layout.bbs_info_xingqu, null);
            TextView xingquTitle = (TextView) xingQuBg.findViewById(R.id.xingqu_hint_tv);
            LinearLayout ul = (LinearLayout) xingQuBg.findViewById(R.id.xingqu_ul);
            View idMore = xingQuBg.findViewById(R.id.id_more_bankuai);
            // This block reuses the interest layout but has no "more" entry.
            idMore.setVisibility(View.GONE);
            xingquTitle.setText("相关推荐");
            int i = 0;
            boolean firstIndex = true;
            for (i = 0; i < xgtjList.size(); i++) {
                XiangGuanTuiJianBean bean = xgtjList.get(i);
                View view = mInflater.inflate(R.layout.news_info_tuijian_item, null);
                View divider1 = view.findViewById(R.id.line);
                SimpleDraweeView mIvPic = (SimpleDraweeView) view.findViewById(R.id.iv);
                String imgUrl = bean.getPic();
                if (TextUtils.isEmpty(imgUrl)) {
                    mIvPic.setVisibility(View.GONE);
                } else {
                    mIvPic.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(imgUrl, mIvPic);
                }
                View mVideoIcon = view.findViewById(R.id.videoIcon);
                if (bean.getIsVideo() == 1) {
                    mVideoIcon.setVisibility(View.VISIBLE);
                } else {
                    mVideoIcon.setVisibility(View.GONE);
                }
                TextView tvHint = (TextView) view.findViewById(R.id.hintTv);
                tvHint.setText(bean.getDesc());
                // Hides the divider above the first row so the list has no top line.
                if (firstIndex) {
                    divider1.setVisibility(View.GONE);
                }
                TextView itemname = (TextView) view.findViewById(R.id.tv);
                itemname.setText(bean.getTitle());
                ul.addView(view);
                view.setOnClickListener(new ClickXgtjListener(bean));
                firstIndex = false;

                // 第三条之后插入广告
                if (i == 2) {

                    if (xgtjCcooAd != null) {
                        View adView = mInflater.inflate(R.layout.ad_detail_xgtj, null);
                        SimpleDraweeView mIvPicAd = (SimpleDraweeView) adView.findViewById(R.id.ad_iv);
                        ImageLoaderTools.display(xgtjCcooAd.getPic(), mIvPicAd);
                        adView.setOnClickListener((v) -> {
                            try {
                                PageTurnUtils.turnPage(xgtjCcooAd.getNId(), xgtjCcooAd.getUrlType(), xgtjCcooAd.getWeburl(), xgtjCcooAd.getTitle(), activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        ul.addView(adView);
                    } else if (AdManager.getInstance().isOpenADs(13, 51) || AdManager.getInstance().isOpenADs(13, 52)) {
                        NativeExpressADView mAdView = AdGdtAdDetailTjManager.getInstance().getGdtAd(this);
                        // The native ad may not be loaded yet. A hidden placeholder keeps the
                        // position right after the third item, so a late ad still lands in that
                        // place rather than at the end.
                        if (mAdView == null) {
                            // 广告未就绪，先占位，3 秒后再取一次
                            LinearLayout adReq = new LinearLayout(activity);
                            adReq.setOrientation(LinearLayout.VERTICAL);
                            // The delayed callback finds the placeholder by this tag. The tag must
                            // stay unique inside ul, or findViewWithTag returns the first match.
                            adReq.setTag("adv_tag");
                            View dividerAd = new View(activity);
                            dividerAd.setBackgroundResource(R.color.line);
                            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    PublicUtils.dip2px(activity, 0.5f));
                            params5.setMargins(0, PublicUtils.dip2px(10.0f), 0, PublicUtils.dip2px(10.0f));
                            // The divider sits inside the placeholder, so it appears only if an ad
                            // is later added.
                            adReq.addView(dividerAd, params5);
                            ul.addView(adReq);
                            adReq.setVisibility(View.GONE);
                            // There is a single retry after 3000 ms. If the ad is still null then,
                            // the placeholder stays GONE and no further attempt is made.
                            addDisposable(
                                    Observable.timer(3000L, TimeUnit.MILLISECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(aLong -> {
                                                NativeExpressADView mAdViewDelayed = AdGdtAdDetailTjManager.getInstance().getGdtAd(this);
                                                if (mAdViewDelayed != null) {
                                                    LinearLayout adRequest = (LinearLayout) ul.findViewWithTag("adv_tag");
                                                    adRequest.addView(mAdViewDelayed);
                                                    mAdViewDelayed.render();
                                                    adRequest.setVisibility(View.VISIBLE);
                                                }
                                            }, Throwable::printStackTrace)
                            );
                        } else {
                            // The ad is ready now, so the divider and ad go straight into ul with
                            // no placeholder.
                            View dividerAd = new View(activity);
                            dividerAd.setBackgroundResource(R.color.line);
                            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    PublicUtils.dip2px(activity, 0.5f));
                            params5.setMargins(0, PublicUtils.dip2px(10.0f), 0, PublicUtils.dip2px(10.0f));
                            ul.addView(dividerAd, params5);
                            ul.addView(mAdView);
                            mAdView.render();
                        }
                    }
                }
            }
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = PublicUtils.dip2px(10.0f);
            // The top margin is half the bottom one. For example, if dip2px(10) is 20 px, the
            // margins are 12 dp at the sides, 10 px on top and 20 px at the bottom.
            params2.setMargins(PublicUtils.dip2px(12.0f), margin / 2, PublicUtils.dip2px(12.0f), margin);
            mainView.contentContainer.addView(xingQuBg, params2);
        }
    }

    /**
     * Builds the "more from this board" block from xingquList. It returns without adding anything
     * when the list is empty, and it needs bbsInformation to be set.
     */
    private void addXingqu() {
        if (xingquList != null && xingquList.size() > 0) {
            View xingQuBg = mInflater.inflate(R.layout.bbs_info_xingqu, null);
            View idMore = xingQuBg.findViewById(R.id.id_more_bankuai);
            LinearLayout ul = (LinearLayout) xingQuBg.findViewById(R.id.xingqu_ul);
            TextView tv_bankuai_name = (TextView) xingQuBg.findViewById(com.brivono.ui.R.id.bankuai_name_tv);
            // The board name is wrapped in '#' and coloured blue inside the sentence. indexOf
            // always finds it because it was just inserted. Example: name "AB" gives "#AB#" at
            // index 2, so the span covers 2 to 6.
            String boardName = "#" + bbsInformation.getBoardName() + "#";
            String boardNameStr = "进入" + boardName + "版块看更多精彩内容";
            int boardNameStrTextColorPosition = boardNameStr.indexOf(boardName);
            SpannableString spannableString = new SpannableString(boardNameStr);
            ForegroundColorSpan foregroundColor = new ForegroundColorSpan(getResources().getColor(
                    R.color.blue));
            spannableString.setSpan(foregroundColor, boardNameStrTextColorPosition, boardName.length() + boardNameStrTextColorPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_bankuai_name.setText(spannableString);
            idMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BbsTieInformation.this.activity,
                            BbsBankuaiInformationActivity.class);
                    Bundle bundle = new Bundle();
                    // getBoardID() must be a numeric string; parseInt throws otherwise.
                    bundle.putInt("ID", Integer.parseInt(bbsInformation.getBoardID()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This page closes after opening the board, so back does not return here.
                    finish();
                }
            });
            boolean firstIndex = true;
            for (BbsXingquEntity bean : xingquList) {
                View view = mInflater.inflate(R.layout.bbs_info_xingqu_item, null);
                View divider = view.findViewById(R.id.line);
                // Only the first row hides its divider, as in addXgtj.
                if (firstIndex) {
                    divider.setVisibility(View.GONE);
                }
                firstIndex = false;
                TextView itemname = (TextView) view.findViewById(R.id.tv);
                itemname.setText(bean.getTitle());
                ul.addView(view);
                view.setOnClickListener(new ClickXingquListener(bean));
            }
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = PublicUtils.dip2px(10.0f);
            params2.setMargins(PublicUtils.dip2px(12.0f), margin / 2, PublicUtils.dip2px(12.0f), margin);
            mainView.contentContainer.addView(xingQuBg, params2);
        }
    }

    /**
     * Added hidden before the request starts. requestZhiDingData only shows it once a non-empty
     * pinned list arrives, so posts without pinned replies show nothing.
     */
    private void addZhiDingReplyView() {

        mZhiDingReplyView = new ZhiDingReplyView(this, id, bbsInformation.getRole(), isWenda, wenFloor, isMaster, isTopPower);
        mZhiDingReplyView.setVisibility(View.GONE);
        if (Style == 1) {
            mZhiDingReplyView.setZhiDingBg(R.drawable.icon_jcpl);
        }
        mainView.contentContainer.addView(mZhiDingReplyView);
        requestZhiDingData();
    }

    /**
     * Requires mArticleRewardEntity to be non-null. The name shown is always the city name plus a
     * fixed suffix, not the rewarding user.
     */
    private void addRewardView() {
        View rewardView = mInflater.inflate(R.layout.layout_article_reward, null);
        SimpleDraweeView userHeader = (SimpleDraweeView) rewardView.findViewById(R.id.sdv_reward_header);
        TextView userName = (TextView) rewardView.findViewById(R.id.tv_reward_user);
        TextView userTime = (TextView) rewardView.findViewById(R.id.tv_reward_time);
        TextView userDes = (TextView) rewardView.findViewById(R.id.tv_reward_des);
        ImageLoaderTools.display(mArticleRewardEntity.getUserFace(), userHeader);
        userName.setText(PublicUtils.getCityName() + "·小编");
        userTime.setText(mArticleRewardEntity.getTime());
        SpannableString spannableString = new SpannableString("管理员评论：" + mArticleRewardEntity.getRewardMemo());
        // Only the fixed 6-character prefix is red (span 0 to 6). The memo text after it keeps the
        // default colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, "管理员评论：".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        userDes.setText(spannableString);
        mainView.contentContainer.addView(rewardView);
    }

    /**
     * On a non-success status the view is left as it was, which is hidden after
     * addZhiDingReplyView.
     */
    private void requestZhiDingData() {
        HttpParamsTool.post(activity, creatParamsRequestData(), new PostHandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (CommonResult.parserStatus(json).success()) {
                    List<BbsHuifuInfo> zhiDingList = ZhiDingParseUtils.parserReplyData(json);
                    if (zhiDingList != null && zhiDingList.size() > 0) {
                        // Null check guards a callback that arrives when the view was never
                        // created.
                        if (mZhiDingReplyView != null) {
                            mZhiDingReplyView.setVisibility(View.VISIBLE);
                            mZhiDingReplyView.setDataList(zhiDingList);
                        }
                    } else {
                        if (mZhiDingReplyView != null) {
                            mZhiDingReplyView.setVisibility(View.GONE);
                            mZhiDingReplyView.setDataList(zhiDingList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the pinned reply request for this topic. A JSON error is only logged, and the partly
     * filled object is still sent.
     */
    private String creatParamsRequestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("topicID", id);
            jsonObject.put("userID", PublicUtils.getUserIDInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetBBSReplyTopList", jsonObject);
        return params;
    }

    // 关注或取消关注帖子作者
    private String guanzhuParams(int status) {
        curStatus = status;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("fUserName", bbsInformation.getUsername());
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetAddFriend", jsonObject);
        return params;
    }

    /**
     * Opens a related item and then closes this page.
     */
    class ClickXgtjListener implements View.OnClickListener {
        private XiangGuanTuiJianBean bean;

        public ClickXgtjListener(XiangGuanTuiJianBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (bean != null) {
                PageTurnUtils.turnPage(bean.getNavId(), "1", bean.getUrl(), "", BbsTieInformation.this.activity);
                finish();
            }
        }
    }

    /**
     * Opens a same-board item and then closes this page.
     */
    class ClickXingquListener implements View.OnClickListener {

        private BbsXingquEntity bean;

        public ClickXingquListener(BbsXingquEntity bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (bean != null) {
                PageTurnUtils.turnPage(bean.getNavId(), "1", bean.getUrl(), "", BbsTieInformation.this.activity);
                finish();
            }
        }
    }

    /**
     * Shows the share dialog and fills its action menu. It does nothing while bbsInformation is
     * null. The parameter isEdit selects the full menu; the field this.isEdit only allows the edit
     * entry.
     */
    private void shareShow(boolean isEdit) {
        if (bbsInformation == null) {
            return;
        }
        String image = "";
        if (listPhoto.size() != 0) {
            image = listPhoto.get(0);
        } else {
            image = "";
        }


        // With no shareUrl from the server, the link is built from the wap host and the topic id,
        // and the post title is also used as the memo.
        if (TextUtils.isEmpty(shareUrl)) {
            shareDialogTool.show(bbsInformation.getTitle(), "http://" + PublicUtils.getWapSqUrl() + "/bbs/topic.aspx?id=" + id, image, bbsInformation.getTitle(), PublicUtils.pinFourIds(1, 2, id + "", ""), true);

            // mShareComAction can be null after show(); in that case the menu is left as show()
            // built it.
            if (shareDialogTool.mShareComAction != null) {
                if (isEdit) {

                    // Users with top power get the manager menu, which has no separate edit or
                    // delete entries.
                    if (isTopPower) {
                        if (shareDialogTool.mShareComAction != null) {
                            shareDialogTool.mShareComAction.setDealManaDeal();
                            // The collect entry becomes a cancel label when the post is already
                            // collected.
                            if (isCollect) {
                                if (shareDialogTool.mShareComAction != null) {
                                    shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                }
                            }
                        }
                    } else {
                        // Regular users get the default menu plus optional entries. Edit is
                        // offered only when allowed and when the post state is not 2. Delete is
                        // offered only if isCanDelete() is true.
                        shareDialogTool.mShareComAction.setDealDefault();
                        if (isCollect) {
                            if (shareDialogTool.mShareComAction != null) {
                                shareDialogTool.mShareComAction.freshCollection("取消收藏");
                            }
                        }
                        if (this.isEdit) {
                            if (bbsInformation.getState() != 2) {
                                shareDialogTool.mShareComAction.addDealUserEdit();
                            }
                        }
                        if (isCanDelete()) {
                            shareDialogTool.mShareComAction.addDealUserDel();
                        }
                    }

                } else {
                    // When isEdit is false, only the copy action is offered.
                    shareDialogTool.mShareComAction.setDealCopy();
                }
            }
        } else {
            // Server-provided share text is used here. Only a red-pack share passes ShareState, a
            // non-red-pack passes 0, and without red-pack info the overload that takes no state is
            // used. The menu rules below match the branch above.
            if (mRedPackInfo != null) {
                if (mRedPackInfo.getIsShareRp() == 1) {
                    shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo, appShareTitle, appShareMemo, PublicUtils.pinFourIds(1, 2, id + "", ""), ShareState, true);
                    if (shareDialogTool.mShareComAction != null) {
                        if (isEdit) {

                            if (isTopPower) {
                                if (shareDialogTool.mShareComAction != null) {
                                    shareDialogTool.mShareComAction.setDealManaDeal();
                                    if (isCollect) {
                                        if (shareDialogTool.mShareComAction != null) {
                                            shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                        }
                                    }
                                }
                            } else {
                                shareDialogTool.mShareComAction.setDealDefault();
                                if (isCollect) {
                                    if (shareDialogTool.mShareComAction != null) {
                                        shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                    }
                                }
                                if (this.isEdit) {
                                    if (bbsInformation.getState() != 2) {
                                        shareDialogTool.mShareComAction.addDealUserEdit();
                                    }
                                }
                                if (isCanDelete()) {
                                    shareDialogTool.mShareComAction.addDealUserDel();
                                }
                            }

                        } else {
                            shareDialogTool.mShareComAction.setDealCopy();
                        }
                    }
                } else {
                    shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo, appShareTitle, appShareMemo, PublicUtils.pinFourIds(1, 2, id + "", ""), 0, true);
                    if (shareDialogTool.mShareComAction != null) {
                        if (isEdit) {

                            if (isTopPower) {
                                if (shareDialogTool.mShareComAction != null) {
                                    shareDialogTool.mShareComAction.setDealManaDeal();
                                    if (isCollect) {
                                        if (shareDialogTool.mShareComAction != null) {
                                            shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                        }
                                    }
                                }
                            } else {
                                shareDialogTool.mShareComAction.setDealDefault();
                                if (isCollect) {
                                    if (shareDialogTool.mShareComAction != null) {
                                        shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                    }
                                }
                                if (this.isEdit) {
                                    if (bbsInformation.getState() != 2) {
                                        shareDialogTool.mShareComAction.addDealUserEdit();
                                    }
                                }
                                if (isCanDelete()) {
                                    shareDialogTool.mShareComAction.addDealUserDel();
                                }
                            }

                        } else {
                            shareDialogTool.mShareComAction.setDealCopy();
                        }
                    }
                }
            } else {
                shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo, appShareTitle, appShareMemo, PublicUtils.pinFourIds(1, 2, id + "", ""), true);
                if (shareDialogTool.mShareComAction != null) {
                    if (isEdit) {

                        if (isTopPower) {
                            if (shareDialogTool.mShareComAction != null) {
                                shareDialogTool.mShareComAction.setDealManaDeal();
                                if (isCollect) {
                                    if (shareDialogTool.mShareComAction != null) {
                                        shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                    }
                                }
                            }
                        } else {
                            shareDialogTool.mShareComAction.setDealDefault();
                            if (isCollect) {
                                if (shareDialogTool.mShareComAction != null) {
                                    shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                }
                            }
                            if (this.isEdit) {
                                if (bbsInformation.getState() != 2) {
                                    shareDialogTool.mShareComAction.addDealUserEdit();
                                }
                            }
                            if (isCanDelete()) {
                                shareDialogTool.mShareComAction.addDealUserDel();
                            }
                        }

                    } else {
                        shareDialogTool.mShareComAction.setDealCopy();
                    }
                }
            }
        }
    }

}
