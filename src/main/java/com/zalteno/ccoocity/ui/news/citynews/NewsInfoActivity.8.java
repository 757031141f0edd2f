package com.zalteno.ccoocity.ui.news.citynews;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.MiniShowUtil;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.info.SIYUInfo;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
    public BadgeView zan_bdg;
    private XuantingListview mainView;
    private ListviewTool listTool;
    private LayoutInflater inflater;
    private View headerView;
    private NewsBean bean;
    private NewsInfoAdapter adapter;
    //Ads
    private List<MainAdvbanInfo> advBan = new ArrayList<>();
    private List<MainAdcShortinfo> advShort = new ArrayList<>();
    //Share
    private View sharePartView;
    //Reward
    private ShangView shangView;
    private int rewardMoneyCount = 0;
    private double rewardMoney;
    //Praise
    private List<DianZanEntity> dianzanList = new ArrayList<>();
    private ZanTextView zanTextView;
    private int mIsAdd = 0;
    //General Extension
    private SIYUInfo mSiYuInfo;//private general extension information
    private int RewardIsOpen = 1;//1 means reward is open
    private int ReplayIsOpen = 1;//0 means replies are closed
    private String newsId;
    //Sharing Channels
    private int IsShareChannel;//If the share channel is opened
    private int ShareChannelUserId;//Share channel UserID
    private String ShareChannelUserName;//Share Channel UserName
    private String ShareChannelUserFace;//Share channel UserFace
    //Bottom Reply
    private ReplyBottomTool replyBottomTool;
    private RedPackInfo mRedPackInfo;
    private List<DashangEntity> dashangList = new ArrayList<>();
    ViewGroup.LayoutParams params;
    //Reply list paging
    private int page0 = 1;
    private int page1 = 1;
    private int page2 = 1;
    private boolean isLoading0 = false;
    private boolean isLoading1 = false;
    private boolean isLoading2 = false;
    private boolean isAll0 = false;
    private boolean isAll1 = false;
    private boolean isAll2 = false;
    private List<NewsBean> adapterData0 = new ArrayList<>();
    private List<NewsBean> adapterData1 = new ArrayList<>();
    private int listType = 0;

    /**
     * Loads the next page of the type-0 list. The loading and all-loaded flags stop a second
     * request while one is in flight or after the last page. The same pattern repeats for types 1
     * and 2, each with its own page, flag and handler.
     */
    private void requestReply0() {
        if (!isLoading0 && !isAll0) {
            isLoading0 = true;
            showLoadingFootView();
            HttpParamsTool.post(activity, params0(), postHandler0);
        }
    }

    private void requestReply1() {
        if (!isLoading1 && !isAll1) {
            isLoading1 = true;
            showLoadingFootView();
            HttpParamsTool.post(activity, params1(), postHandler1);
        }
    }

    private void requestReply2() {
        if (!isLoading2 && !isAll2) {
            isLoading2 = true;
            showLoadingFootView();
            HttpParamsTool.post(activity, params2(), postHandler2);
        }
    }

    private void removeFootView() {
        if (listTool != null) {
            listTool.removeFootView();
        }
    }

    private void showAllFootView() {
        if (listTool != null) {
            listTool.addAllFootView();
        }
    }

    /**
     * Refreshes the counts and hint texts before swapping the footer. The old footer is removed
     * first so only one footer is ever attached.
     */
    private void showLoadingFootView() {
        if (listTool != null) {
            initAdapterInfo();
            listTool.removeFootView();
            listTool.addFootView();
        }
    }

    /**
     * Syncs the reply counter, input hint and end-of-list text with the loaded data. Any exception
     * aborts the rest of the update silently. For example, a non-numeric ReplyNum skips the
     * closed-comments hint and the footer text.
     */
    private void initAdapterInfo() {
        try {
            //Update the comment count
            if (bean != null) {
                // This is the number of type-0 replies loaded so far, not a server total.
                bean.setCount1("" + adapterData0.size());
            }
            // Hints are only changed while the input is empty, so text the user is typing is never
            // overwritten.
            if (!replyBottomTool.isEdittextHasData()) {
                // Hint steps by reply count: 0, 1, 2, then 3 or more. When a reply red packet is
                // active (IsReplyRp == 1), its hint replaces the count-based one.
                if (adapterData0.size() == 0) {
                    replyBottomTool.getEditText().setHint("");
                    replyBottomTool.showReplyNum(0);
                    if (mRedPackInfo != null && mRedPackInfo.getIsReplyRp() == 1) {
                        replyBottomTool.setRedHint();
                    } else {
                        replyBottomTool.setDefaultHint("抢沙发");
                    }
                } else {
                    if (bean != null) {
                        replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
                    }
                    if (mRedPackInfo != null && mRedPackInfo.getIsReplyRp() == 1) {
                        replyBottomTool.setRedHint();
                    } else if (adapterData0.size() == 1) {
                        replyBottomTool.setDefaultHint("抢板凳");
                    } else if (adapterData0.size() == 2) {
                        replyBottomTool.setDefaultHint("抢马扎");
                    } else {
                        replyBottomTool.setDefaultHint("说点什么");
                    }
                }
                //Comments closed
                if (ReplayIsOpen == 0) {//Not open
                    replyBottomTool.setDefaultHint("城事详情已关闭评论");
                }
            }

            switch (listType) {
                case 0:
                    if (adapterData0.size() == 0) {
                        listTool.setAllText("没有任何评论，评论抢沙发~");
                    } else if (adapterData0.size() == 1) {
                        listTool.setAllText("参与评论，抢占板凳~");
                    } else if (adapterData0.size() == 2) {
                        listTool.setAllText("参与评论，抢占马扎~");
                    } else {
                        listTool.setAllText("没有更多内容了~");
                    }
                    break;
                case 1:
                    if (adapterData1.size() == 0) {
                        listTool.setAllText("还没有大咖参与评论~");
                    } else {
                        listTool.setAllText("没有更多内容了~");
                    }
                    break;
                case 2:
                    if (adapterData1.size() == 0) {
                        listTool.setAllText("暂无热门评论~ ");
                    } else {
                        listTool.setAllText("没有更多内容了~");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Request parameters
    private String params0() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("newsID", Integer.parseInt(newsId));
            jsonObject.put("type", 0);
            jsonObject.put("curPage", page0);
            jsonObject.put("pageSize", 20);
            jsonObject.put("isAdd", mIsAdd);//Is Add
            if (PublicUtils.isLogin()) {
                jsonObject.put("userID", PublicUtils.getUserID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The isAdd flag is sent once and then cleared. When addOthers builds params0, params1 and
        // params2 in that order, only the type-0 request can carry a non-zero isAdd.
        mIsAdd = 0;//Reset after building the request
        return Parameter.createParam("PHSocket_GetCityReplyInfo", jsonObject);
    }

    private String params1() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("newsID", Integer.parseInt(newsId));
            jsonObject.put("type", 1);
            jsonObject.put("curPage", page1);
            jsonObject.put("pageSize", 20);
            jsonObject.put("isAdd", mIsAdd);//Is Add
            if (PublicUtils.isLogin()) {
                jsonObject.put("userID", PublicUtils.getUserID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsAdd = 0;//Reset after building the request
        return Parameter.createParam("PHSocket_GetCityReplyInfo", jsonObject);
    }

    private String params2() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("newsID", Integer.parseInt(newsId));
            jsonObject.put("type", 2);
            jsonObject.put("curPage", page2);
            jsonObject.put("pageSize", 20);
            jsonObject.put("isAdd", mIsAdd);//Is Add
            if (PublicUtils.isLogin()) {
                jsonObject.put("userID", PublicUtils.getUserID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsAdd = 0;//Reset after building the request
        return Parameter.createParam("PHSocket_GetCityReplyInfo", jsonObject);
    }

    /**
     * Parses one page of replies. Null or empty input gives an empty list. A missing required key
     * makes get() throw. The replies parsed before that point are still returned, and the rest of
     * the page is dropped.
     */
    private List<NewsBean> parseReplyList(String jsonString, boolean isZuiXin) {
        List<NewsBean> newslistData = new ArrayList<>();
        if (jsonString != null && !jsonString.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArr = jsonObject.optJSONArray("ServerInfo");
                //For the latest list, pass on the reply count
                if (isZuiXin) {
                    // Only the latest list reports the total. Count is passed as -1 when the
                    // response has no such field.
                    initReplay(jsonObject.optInt("Count", -1));
                }
                if (jsonArr != null && jsonArr.length() > 0) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonParent = jsonArr.optJSONObject(i);
                        NewsBean newsBeanReply = new NewsBean();
                        newsBeanReply.setIsEditPower(jsonParent.optInt("IsEditPower"));
                        newsBeanReply.setReplyID(jsonParent.get("ReplyID").toString());
                        newsBeanReply.setParentID(jsonParent.get("ParentID").toString());
                        newsBeanReply.setUserId(jsonParent.get("UserId").toString());
                        newsBeanReply.setUserName(jsonParent.get("UserName").toString());
                        newsBeanReply.setUserFace(jsonParent.get("UserFace").toString());
                        newsBeanReply.setNickName(jsonParent.get("NickName").toString());
                        newsBeanReply.setLevel(jsonParent.get("Level").toString());
                        newsBeanReply.setUserMedal(jsonParent.get("UserMedal").toString());
                        newsBeanReply.setReplyTime(jsonParent.get("ReplyTime").toString());
                        newsBeanReply.setAddress(jsonParent.get("Address").toString());
                        newsBeanReply.setDing(jsonParent.get("Ding").toString());
                        newsBeanReply.setReplyContent(jsonParent.get("ReplyContent").toString());
                        newsBeanReply.setReplyNum(jsonParent.get("ReplyNum").toString());
                        newsBeanReply.setLou(jsonParent.get("Lou").toString());
                        // Any hasZan value other than "0" counts as liked.
                        if (jsonParent.get("hasZan").toString().equals("0")) {
                            newsBeanReply.setZan(false);
                        } else {
                            newsBeanReply.setZan(true);
                        }
                        // ChildReply is read as text and parsed again. An empty value or the
                        // literal "null" means the reply has no children. A missing ChildReply key
                        // throws and ends the parse.
                        if (jsonParent.getString("ChildReply") != null && !jsonParent.getString("ChildReply").equals("")
                                && !jsonParent.getString("ChildReply").equals("null")) {
                            List<NewsBean> childList = new ArrayList<>();

                            JSONObject jsonObjectChild = new JSONObject(jsonParent.getString("ChildReply"));
                            JSONArray jsonArrayChild = new JSONArray(jsonObjectChild.getString("Info"));
                            // Count is the server's child total and can differ from the number of
                            // entries in Info.
                            newsBeanReply.setChildCount(jsonObjectChild.getString("Count"));

                            for (int j = 0; j < jsonArrayChild.length(); j++) {
                                JSONObject jsonChild = jsonArrayChild.optJSONObject(j);
                                NewsBean childReply = new NewsBean();
                                childReply.setIsEditPower(jsonChild.optInt("IsEditPower"));
                                childReply.setReplyID(jsonChild.optString("ReplyID"));//ReplyID
                                childReply.setUserName(jsonChild.optString("UserName"));//UserName
                                childReply.setUserId(jsonChild.get("UserId").toString());//UserId
                                childReply.setChildNick(jsonChild.get("childNick").toString());//Name
                                childReply.setChildContent(jsonChild.get("childContent").toString());//Content
                                childReply.setChildShowTime(jsonChild.get("childShowTime").toString());//Time
                                childList.add(childReply);
                            }
                            newsBeanReply.setList(childList);
                        }
                        newslistData.add(newsBeanReply);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newslistData;
    }

    private void addSplitLine() {
        View lineView = new View(activity);
        // An 8dp gray gap between content sections.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(8));
        lineView.setBackgroundResource(R.color.gray_bg);
        mainView.contentContainer.addView(lineView, params1);
    }

    //Add custom view first to the content
    private void addContentView() {
        if (bean != null && adapter != null && bean.getUserId() != null) {
            // Set before any views are built so the adapter knows the publisher's user id.
            adapter.fabuzheId = bean.getUserId();//Publish users
        }
        mainView.contentContainer.addView(headerView);

        //Set the header information first
        setHeader();

        //Add private message
        if (mSiYuInfo != null) {
            addSiYuMessage();
        }

        //Add Reward
        if (RewardIsOpen == 1) {//Open
            addShangView();
        }

        addSplitLine();

        //Praise
        addZanView();

        addShareView();

        addAdv();
    }

    private void addZanView() {
        // bean must be non-null here. A value of "1" marks both like badges as already liked.
        if (bean.getHasZan().equals("1")) {
            replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);
            zan_bdg.iv.setImageResource(R.drawable.ccoo_icon_zan_1);
        }
        zanTextView = new ZanTextView(activity);
        zanTextView.setData(dianzanList, bean.getDing());
        mainView.contentContainer.addView(zanTextView);
    }

    private void addSiYuMessage() {
        MiniShowUtil.getInstance()
                .withActivity(NewsInfoActivity.this)
                .withSIYUInfo(mSiYuInfo)
                .withShowType(0)
                .withViewParent(mainView.contentContainer)
                .show();
    }

    private void addShangView() {
        shangView = new ShangView(activity);
        shangView.setNoDashangNotice("打赏鼓励TA分享");
        shangView.setData(dashangList);
        // The hint depends on which reward totals are non-zero. When both are zero, no hint is
        // set.
        if (rewardMoneyCount == 0 && rewardMoney != 0) {
            shangView.setHintTextOnlyMoney(bean.getRewardpCount() + "", rewardMoney);
        } else if (rewardMoney != 0 && rewardMoneyCount != 0) {
            shangView.setHintTextAndMoney(bean.getRewardpCount() + "", rewardMoneyCount + "", rewardMoney);
        } else if (rewardMoneyCount != 0 && rewardMoney == 0) {
            shangView.setHintText(bean.getRewardpCount() + "", rewardMoneyCount + "");
        }
        shangView.shangTv.setOnClickListener(v -> {
            if (Tool.isNetworkConnected(activity)) {
                if (PublicUtils.isLogin()) {
                    //Users cannot reward themselves
                    if (bean.getUserId() != null && bean.getUserId().equals(PublicUtils.getUserID())) {
                        CustomToast.showToast(activity, "不能给自己打赏！");
                    } else {
                        Intent intent = new Intent(activity, RewardActivity.class);
                        intent.putExtra("ID", Integer.parseInt(newsId));
                        // A share-channel user with a positive id replaces the publisher as the
                        // reward recipient.
                        if (IsShareChannel == 1 && ShareChannelUserId > 0) {
                            intent.putExtra("UserID", ShareChannelUserId + "");
                            intent.putExtra("UserName", ShareChannelUserName);
                            intent.putExtra("UserFace", ShareChannelUserFace);//UserFace
                        } else {
                            intent.putExtra("UserID", bean.getUserId());
                            intent.putExtra("UserName", bean.getUserName());//UserName
                            intent.putExtra("UserFace", bean.getUserFace());//UserFace
                        }
                        intent.putExtra("mRewardType", "chengshi");
                        startActivity(intent);
                    }
                } else {
                    // Logged-out users go to login with the same extras, so the reward can
                    // continue after login. The "打赏" value names the target.
                    Intent intent = new Intent(activity, UsernameLoginActivity.class);
                    intent.putExtra("intentClassName", "打赏");
                    intent.putExtra("ID", Integer.parseInt(newsId));
                    //Share Channel Sharing
                    if (IsShareChannel == 1 && ShareChannelUserId > 0) {
                        intent.putExtra("UserID", ShareChannelUserId + "");
                        intent.putExtra("UserName", ShareChannelUserName);//UserName
                        intent.putExtra("UserFace", ShareChannelUserFace);//UserFace
                    } else {
                        intent.putExtra("UserID", bean.getUserId());
                        intent.putExtra("UserName", bean.getUserName());
                        intent.putExtra("UserFace", bean.getUserFace());
                    }
                    intent.putExtra("mRewardType", "chengshi");
                    startActivity(intent);
                }
            } else {
                CustomToast.showToast(activity, "哎呀 网络连接不上~");
            }
        });
        //Add to view
        mainView.contentContainer.addView(shangView);
    }

    private void addShareView() {
        sharePartView = inflater.inflate(R.layout.bbs_info_share, null);
        View weixinBtn = sharePartView.findViewById(R.id.weixin);
        View pengyouquanBtn = sharePartView.findViewById(R.id.pengyouquan);
        View qqBtn = sharePartView.findViewById(R.id.qq);
        View sinaBtn = sharePartView.findViewById(R.id.sina);

        //Weibo is hidden for Dz builds
        if (!PublicUtils.isDzOrSpecialDz()) {
            sinaBtn.setVisibility(View.VISIBLE);
        } else {
            sinaBtn.setVisibility(View.GONE);
        }

        weixinBtn.setOnClickListener(v -> shareToWeixin(false));
        pengyouquanBtn.setOnClickListener(v -> shareToWeixin(true));
        qqBtn.setOnClickListener(v -> shareToQQ());
        sinaBtn.setOnClickListener(v -> shareToSinaWeibo());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = params.bottomMargin = PublicUtils.dip2px(10);
        mainView.contentContainer.addView(sharePartView, params);
    }

    /**
     * Adds the remaining sections and then requests all three reply lists at once. All loading
     * flags are set first, so scroll-triggered requestReply calls cannot send duplicates before
     * the first responses arrive. listType starts at 0.
     */
    private void addOthers() {
        addXingqu();

        addWangqiTuijian();

        addNavmenu();//add navmenu

        hiddenNavigationBar();

        isLoading0 = true;
        isLoading1 = true;
        isLoading2 = true;
        listType = 0;
        HttpParamsTool.post(activity, params0(), postHandler0);
        HttpParamsTool.post(activity, params1(), postHandler1);
        HttpParamsTool.post(activity, params2(), postHandler2);
    }

    //Add ADS
    private void addAdv() {
        // Banner ads have top/bottom margins of half and full 10dp, with 12dp on the sides.
        // Integer division rounds the half down. For example, a 25px margin gives a 12px top.
        if (advBan.size() > 0) {//Banner ads
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = PublicUtils.dip2px(10);
            p.setMargins(PublicUtils.dip2px(12), margin / 2, PublicUtils.dip2px(12), margin);
            View view = new AdvTool(activity).bbsAndTiebaView(advBan, advShort);
            mainView.contentContainer.addView(view, p);
            addOthers();
        } else {//No banner ads
            //Check whether third-party ads are enabled
            if (AdManager.getInstance().isOpenADs(13, 1)) {
                //Wait for layout to get the container width
                mainView.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed on the first call so the ad is added only once, even
                                // though layout can run many times.
                                mainView.contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int width = px2dp(mainView.contentContainer.getWidth());
                                //Ad platform: 1 TT, 2 Tencent, comma-separated when both are open
                                String type = AdManager.getInstance().getAdPlartForm(13, 1);
                                // An empty platform or a comma-separated list (both open) falls
                                // back to Tencent. Values other than 1 or 2 add nothing. A
                                // non-numeric value throws from parseInt, which is not caught
                                // here.
                                if (type != null && !type.equals("")) {
                                    if (type.contains(",")) {//Both open, then Tencent
                                        addGDT(width);
                                    } else {
                                        if (Integer.parseInt(type) == 1) {//TT
                                            addTT(width);
                                        } else if (Integer.parseInt(type) == 2) {//Tencent
                                            addGDT(width);
                                        }
                                    }
                                } else {
                                    addGDT(width);
                                }
                            }
                        });
            } else {
                addOthers();
            }
        }
    }

    //px convert dp
    private int px2dp(int pxValue) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float scale = dm.density;
        return (int) (pxValue / scale + 0.5f);
    }
}
