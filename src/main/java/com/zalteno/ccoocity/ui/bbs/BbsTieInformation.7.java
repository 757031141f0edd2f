package com.zalteno.ccoocity.ui.bbs;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.ArticleRewardEntity;
import com.zalteno.ccoocity.ui.commutil.entity.BbsXingquEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.entity.RelationData;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedReplyInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedShareInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsBaomingInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsQianglouInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.ui.commutil.unity.DingUser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.news.entity.XiangGuanTuiJianBean;
import com.zalteno.ccoocity.ui.news.entity.ZhuanlanBean;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic detail screen for the bbs section. It parses the detail response into the fields below and
 * listens for keyboard and click events.
 */
public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener,View.OnClickListener {
    private ValueAnimator anim;//投票动画
    public BbsInformationInfo bbsInformation;
    public ReplyBottomTool replyBottomTool;
    private boolean isOver;
    private String Vdays;
    private boolean isTextVote = true;
    private List<BbsToupiaoInfo> dataToupiao = new ArrayList<>();
    private Map<Integer, Boolean> picVote_xuanxiang = new HashMap<>();
    private int Style = 0;//话题样式
    /**
     * Holds the raw IsCanDraw value of the last red packet block read.
     */
    int resultCode = 0;

    private boolean isDanXuan;
    private int voteTotals;
    private boolean isVoted;
    private String Vmemo;
    private List<String> listString = new ArrayList<>();
    private List<String> listPhoto = new ArrayList<>();
    private int upNum = 0;
    private String xuanShangzhi = "0";
    private BbsBaomingInfo baomingInfo;
    private BbsQianglouInfo qianglouInfo;
    public boolean isWenda = false;//判断是否是悬赏帖
    public int wenFloor = 0;//回复悬赏的楼层数
    private double rewardMoney;// 打赏总数
    private int rewardMoneyCount = 0;// 打赏人数
    public boolean isMaster = false;
    private boolean isWenShi;

    private String TJTitle;
    private String ZTName;
    private String ZTUrl;
    private String appShareMemo;
    private String appShareTitle;
    private DetailAdEntity bottomAdEntity;
    private DetailAdEntity centerAdEntity;
    private View failureView;
    private boolean isEdit;
    private boolean isTopPower;
    private View loadingView;
    private ArticleRewardEntity mArticleRewardEntity;
    private String mHbIcon;
    private String mHbUrl;
    private RedPackInfo mRedPackInfo;
    private RedReplyInfo mRedReplyInfo;
    private RedShareInfo mRedShareInfo;
    private String mReplyHbMsg;
    private PicVoteGridViewAdapter picVoteGridViewAdapter;
    private RedDialogActivity redDialogActivity;
    private RedView redView;
    private String shareImage;
    private String shareMemo;
    private String shareTitle;
    private String shareUrl;
    private DetailAdEntity topAdEntity;
    private boolean isZan = false;
    public BbsHuifuInfo info1 = null;
    private int toupiaoID = 0;
    private Map<Integer, Integer> map = new HashMap<>();
    private List<ZhuanlanBean> ZTInfoList = new ArrayList<>();
    private List<RelationData> RelationDataList = new ArrayList<>();
    private List<DianZanEntity> dianzanList = new ArrayList<>();
    private List<DashangEntity> dashangList = new ArrayList<>();
    private List<BbsXingquEntity> xingquList = new ArrayList<>();
    private List<XiangGuanTuiJianBean> xgtjList = new ArrayList<>();
    /**
     * -1 means no newer reply count is known. Any value of 0 or more replaces the server's Reply
     * count when the detail is parsed.
     */
    private int zuiXinReplyNum = -1;
    /**
     * Both stay 0 unless the response carries IsHb or IsHbTz.
     */
    private int mIsHb = 0;
    private int mIsHbTz = 0;

    /**
     * 解析帖子详情
     *
     * @param resultGets
     */
    private void parserResultInformation(String resultGets) {
        // Both values start empty. A body that fails to parse, or lacks MessageList, code or
        // message, then falls through to the failure view rather than to either success path.
        String code = "";
        String codeMessage = "";
        try {
            JSONObject object = new JSONObject(resultGets);

            // MessageList is read as text and parsed again, so it is accepted both as a nested
            // object and as a JSON-encoded string.
            JSONObject object2 = new JSONObject(object.getString("MessageList"));
            code = object2.getString("code");
            codeMessage = object2.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 1003 closes the screen, with a toast only when the server sent a message. Every code
        // other than 1000 shows the failure view and stops before any parsing.
        if (code.equals("1003")) {
            if (!TextUtils.isEmpty(codeMessage)) {
                CustomToast.showToast(activity, codeMessage);
            }
            finish();
            return;
        } else if (!code.equals("1000")) {
            failureView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }


        dealAd(resultGets);
        if (resultGets != null) {
            try {
                loadingView.setVisibility(View.GONE);
                JSONObject json = new JSONObject(resultGets);
                // With an empty ServerInfo only the server message is shown. None of the topic
                // fields below are touched, so bbsInformation keeps its earlier value.
                if (m.framework.utils.Utils.isNullOrEmpty((json.getString("ServerInfo")))) {
                    CustomToast.showToast(activity, json.getJSONObject("MessageList").getString("message"));
                } else {
                    // A JSON null makes getString return the text "null". This compare keeps
                    // getJSONArray from throwing on a null WdReplyList.
                    if (!"null".equals(json.getJSONObject("ServerInfo").getString("WdReplyList"))) {

                        JSONArray jsonArray = json.getJSONObject("ServerInfo").getJSONArray("WdReplyList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Only the first WdReplyList entry is used, as the best answer; its
                            // title gets "最佳答案" appended.
                            JSONObject jSectionTwo = jsonArray.optJSONObject(0);
                            if (jSectionTwo != null) {
                                String title = jSectionTwo.optString("Rtitle") + "最佳答案";
                                String RoleName = jSectionTwo.optString("RoleName");
                                String RoleImg = jSectionTwo.optString("RoleImg");
                                String AddTime = jSectionTwo.optString("AddTime");
                                // Padding "[img]" with spaces before the split below keeps a text
                                // piece on each side, even when the tag ends the memo. Split drops
                                // only empty trailing pieces, so "a[img]" becomes "a [img] " and
                                // splits into "a " and " ".
                                String ReplyMemo = jSectionTwo.optString("ReplyMemo").replace("[img]", " [img] ");
                                String UserName = jSectionTwo.optString("UserName");
                                String ReplyID = jSectionTwo.optString("ReplyID");
                                String level = jSectionTwo.optString("Level");
                                String mapName = jSectionTwo.optString("MapName");
                                String mapPoint = jSectionTwo.optString("MapPoint");
                                int istop = jSectionTwo.optInt("istop", 0);
                                info1 = new BbsHuifuInfo(title, RoleName, RoleImg, AddTime, ReplyMemo, level);
                                JSONArray array1 = jSectionTwo.optJSONArray("MedalInfo");
                                String medalinfo = "";
                                // Non-empty medal entries are joined with commas. ["a", "", "b"]
                                // gives "a,b", and an absent or empty array gives "".
                                if (array1 != null && array1.length() > 0) {
                                    for (int j = 0; j < array1.length(); j++) {
                                        if (!TextUtils.isEmpty(array1.getString(j))) {
                                            if (medalinfo.equals("")) {
                                                medalinfo = array1.getString(j);
                                            } else {
                                                medalinfo += "," + array1.getString(j);
                                            }
                                        }
                                    }
                                }
                                info1.setMedalInfo(medalinfo);//勋章信息
                                info1.setReplyVideoMemo(jSectionTwo.optString("ReplyVideoMemo"));
                                info1.setIstop(istop);//是不是置顶
                                info1.setUserID(jSectionTwo.optInt("UserID"));
                                info1.setMapName(mapName);
                                info1.setMapPoint(mapPoint);
                                info1.setUserName(UserName);
                                info1.setReplyID(ReplyID);
                                List<String> listzi = new ArrayList<>();
                                Collections.addAll(listzi, ReplyMemo.split("\\[img\\]"));
                                // This local list shadows the listPhoto field. The field is only
                                // set later, from the topic images.
                                List<String> listPhoto = new ArrayList<>();
                                // A non-empty Images value that is not an array throws, and the
                                // parse ends in the catch that sets bbsInformation to null.
                                if (jSectionTwo.has("Images") && !TextUtils.isEmpty(jSectionTwo.getString("Images"))) {
                                    JSONArray ImagesArr = jSectionTwo.getJSONArray("Images");
                                    for (int j = 0; j < ImagesArr.length(); j++) {
                                        listPhoto.add(ImagesArr.getString(j));
                                    }

                                }
                                info1.setImages(jSectionTwo.optString("Images"));
                                info1.setListzi(listzi);
                                info1.setList(listPhoto);

                            }
                        }
                    }
                    JSONObject jsonServerInfo = json.optJSONObject("ServerInfo");
                    JSONObject jsonExtend = json.optJSONObject("Extend");
                    if (jsonExtend != null) {
                        // Only the first entry of each ad list is used. An absent or empty list
                        // leaves the earlier ad entity in place.
                        JSONArray arrTop = jsonExtend.optJSONArray("DivTopBrandList");
                        if (arrTop != null && arrTop.length() > 0) {
                            JSONObject sTop = arrTop.optJSONObject(0);
                            if (sTop != null) {
                                topAdEntity = DetailAdEntity.parseData(sTop.toString());
                            }

                        }

                        // Same rule for the ad above the body.
                        JSONArray arrCenter = jsonExtend.optJSONArray("DivMemoUpperBrandList");
                        if (arrCenter != null && arrCenter.length() > 0) {
                            JSONObject sCenter = arrCenter.optJSONObject(0);
                            if (sCenter != null) {
                                centerAdEntity = DetailAdEntity.parseData(sCenter.toString());
                            }

                        }

                        // Same rule for the ad below the body.
                        JSONArray arrBottom = jsonExtend.optJSONArray("DivMemoLowerBrandList");
                        if (arrBottom != null && arrBottom.length() > 0) {
                            JSONObject sBottom = arrBottom.optJSONObject(0);
                            if (sBottom != null) {
                                bottomAdEntity = DetailAdEntity.parseData(sBottom.toString());
                            }

                        }
                    }

                    if (json.has("Extend")) {
                        // Each permission is true only when its key is present and equals 1. An
                        // absent key or any other value gives false.
                        isMaster = json.getJSONObject("Extend").has("IsMaster") && json.getJSONObject("Extend").optInt("IsMaster", 0) == 1;
                        isEdit = json.getJSONObject("Extend").has("IsEditPower") && json.getJSONObject("Extend").optInt("IsEditPower", 0) == 1;
                        isTopPower = json.getJSONObject("Extend").has("IsTopPower") && json.getJSONObject("Extend").optInt("IsTopPower", 0) == 1;
                        // title, memo, image and url are required and throw if absent. The app
                        // title and memo fall back to "".
                        if (json.getJSONObject("Extend").has("reShare")) {
                            JSONObject obj = json.getJSONObject("Extend").getJSONObject("reShare");
                            shareTitle = obj.getString("title");
                            shareMemo = obj.getString("memo");
                            shareImage = obj.getString("image");
                            shareUrl = obj.getString("url");
                            appShareTitle = obj.optString("appTitle", "");
                            appShareMemo = obj.optString("appMemo", "");
                        }
                        JSONObject jsonRed = json.getJSONObject("Extend");
                        // The literal "null" means the server sent no red packet block. Checking
                        // it keeps getJSONObject from throwing.
                        if (jsonRed.has("RedPackInfo") && !jsonRed.getString("RedPackInfo").equals("null")) {
                            JSONObject obj = jsonRed.getJSONObject("RedPackInfo");
                            PacyLogUtils.i("红包返回---" + jsonExtend.getJSONObject("RedPackInfo").toString());
                            mRedPackInfo = new RedPackInfo();
                            mRedPackInfo.setTopicTopMemo(obj.optString("TopicTopMemo"));
                            mRedPackInfo.setRuleUrl(obj.optString("RuleUrl"));
                            mRedPackInfo.setIsReadRp(obj.optInt("IsReadRp"));
                            mRedPackInfo.setRead_Time(obj.optInt("Read_Time"));
                            mRedPackInfo.setIsCanDraw(obj.optInt("IsCanDraw"));
                            mRedPackInfo.setOrderDayNum(obj.optInt("OrderDayNum"));
                            mRedPackInfo.setRead_DayNum(obj.optInt("Read_DayNum"));
                            mRedPackInfo.setRead_TotalNum(obj.optInt("Read_TotalNum"));
                            mRedPackInfo.setIsBlackUser(obj.optInt("IsBlackUser"));
                            mRedPackInfo.setIsShareRp(obj.optInt("IsShareRp"));
                            mRedPackInfo.setIsReplyRp(obj.optInt("IsReplyRp"));
                            mRedPackInfo.setSponsorPetName(obj.optString("SponsorPetName"));
                            mRedPackInfo.setSponsorPic(obj.optString("SponsorPic"));
                            mRedPackInfo.setSponsorMemo(obj.optString("SponsorMemo"));
                            mRedPackInfo.setReadMemo(obj.optString("ReadMemo"));
                            mRedPackInfo.setReplyMemo(obj.optString("ReplyMemo"));
                            mRedPackInfo.setShareMemo(obj.optString("ShareMemo"));
                            mRedPackInfo.setReadRpType(obj.optInt("ReadRpType"));
                            mRedPackInfo.setReplyRpTyp(obj.optInt("ReplyRpTyp"));
                            mRedPackInfo.setShareRpType(obj.optInt("ShareRpType"));
                            mRedPackInfo.setSponsorUrl(obj.optString("SponsorUrl"));
                            if (obj.has("ReplyInfo")) {
                                JSONObject replyInfo = obj.getJSONObject("ReplyInfo");
                                mRedReplyInfo = new RedReplyInfo();
                                mRedReplyInfo.setReplyHbIcon(replyInfo.optString("ReplyHbIcon"));
                                mRedReplyInfo.setReplyHbRule(replyInfo.optString("ReplyHbRule"));
                            }
                            if (obj.has("ShareInfo")) {
                                JSONObject shareInfo = obj.getJSONObject("ShareInfo");
                                mRedShareInfo = new RedShareInfo();
                                mRedShareInfo.setShareHbIcon(shareInfo.optString("ShareHbIcon"));
                                mRedShareInfo.setShareHbRule(shareInfo.optString("ShareHbRule"));
                            }
                            // redDialogActivity must already exist here. It receives the reward
                            // types, sponsor data and memo texts for the dialog.
                            redDialogActivity.setRpType(mRedPackInfo.getReadRpType(), mRedPackInfo.getReplyRpTyp(), mRedPackInfo.getShareRpType());
                            redDialogActivity.setSponsorData(mRedPackInfo.getSponsorPetName(), mRedPackInfo.getSponsorPic(), mRedPackInfo.getSponsorMemo(), mRedPackInfo.getSponsorUrl());
                            redDialogActivity.setMemos(mRedPackInfo.getReadMemo(), mRedPackInfo.getShareMemo(), mRedPackInfo.getReplyMemo());
                            // resultCode keeps the raw IsCanDraw value. 1001, 1002 and 1003 show
                            // the red view as finished at 100% with the claimed, sold-out or limit
                            // tip. Any other value leaves the view as it was.
                            resultCode = mRedPackInfo.getIsCanDraw();
                            switch (resultCode) {
                                case 1001:
                                    redView.setFinish(true);
                                    redView.setProgress(100);
                                    redView.setTip("已领取");
                                    break;
                                case 1002:
                                    redView.setFinish(true);
                                    redView.setProgress(100);
                                    redView.setTip("已抢光");
                                    break;
                                case 1003:
                                    redView.setFinish(true);
                                    redView.setProgress(100);
                                    redView.setTip("已上限");
                                    break;
                            }
                        }
                        // The literal "null" check keeps getJSONObject from throwing when
                        // ArticleReward is a JSON null.
                        if (jsonRed.has("ArticleReward") && !jsonRed.getString("ArticleReward").equals("null")) {
                            JSONObject obj = jsonRed.getJSONObject("ArticleReward");
                            mArticleRewardEntity = new ArticleRewardEntity();
                            mArticleRewardEntity.setNick(obj.optString("Nick"));
                            mArticleRewardEntity.setUserFace(obj.optString("UserFace"));
                            mArticleRewardEntity.setTime(obj.optString("Time"));
                            mArticleRewardEntity.setRewardMemo(obj.optString("RewardMemo"));
                        }
                        // These keys are optional, but when present IsHb and IsHbTz must be
                        // numeric or getInt throws.
                        if (jsonRed.has("ReplyHbMsg")) {
                            mReplyHbMsg = jsonRed.getString("ReplyHbMsg");
                        }
                        if (jsonRed.has("IsHb")) {
                            mIsHb = jsonRed.getInt("IsHb");
                        }
                        if (jsonRed.has("IsHbTz")) {
                            mIsHbTz = jsonRed.getInt("IsHbTz");
                        }
                        if (jsonRed.has("HbUrl")) {
                            mHbUrl = jsonRed.getString("HbUrl");
                        }
                        if (jsonRed.has("HbIcon")) {
                            mHbIcon = jsonRed.getString("HbIcon");
                        }
                    }

                    // IsFollow is read with getInt, so a missing key throws and ends the whole
                    // parse through the catch below. A value of 1 marks the topic as liked and
                    // shows the filled like icon.
                    if (jsonServerInfo.getInt("IsFollow") == 1) {//判断是否赞
                        isZan = true;
                        replyBottomTool.getZanImageview().setImageResource(com.zalteno.ccoocity.ui.R.drawable.ccoo_icon_zan_1);
                    }
                    if (jsonServerInfo.has("DingUserList")) {
                        JSONArray arrDianzan = jsonServerInfo.optJSONArray("DingUserList");
                        // The like list is replaced only when the server sends a non-empty array;
                        // otherwise the earlier list stays. Entries for which getEntity returns
                        // null are dropped.
                        if (arrDianzan != null && arrDianzan.length() > 0) {
                            dianzanList = new ArrayList<>();
                            for (int i = 0; i < arrDianzan.length(); i++) {
                                DianZanEntity dianZanEntity = DianZanEntity.getEntity(arrDianzan.getJSONObject(i));
                                if (dianZanEntity != null) {
                                    dianzanList.add(dianZanEntity);
                                }

                            }
                        }
                    }
                    if (jsonServerInfo.has("RewardUserList")) {
                        JSONArray arrDaSHang = jsonServerInfo.optJSONArray("RewardUserList");
                        // Same rule for the reward user list.
                        if (arrDaSHang != null && arrDaSHang.length() > 0) {
                            dashangList = new ArrayList<>();
                            for (int i = 0; i < arrDaSHang.length(); i++) {
                                DashangEntity dashangEntity = DashangEntity.getEntity(arrDaSHang.getJSONObject(i));
                                if (dashangEntity != null) {
                                    dashangList.add(dashangEntity);
                                }
                            }
                        }
                    }
                    //聊吧相关
                    RelationDataList.clear();
                    // RelationDataList is cleared just above, so it always mirrors this response.
                    // ZTInfoList, xingquList and xgtjList below are appended to without clearing,
                    // so each parse adds its entries after the earlier ones.
                    JSONArray dataArray = jsonServerInfo.optJSONArray("RelationData");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject obData = dataArray.optJSONObject(j);
                            if (obData != null) {
                                RelationData da = new RelationData(obData.optString("Title"), obData.optString("Url"));
                                RelationDataList.add(da);
                            }
                        }
                    }

                    TJTitle = jsonServerInfo.optString("TJTitle");
                    ZTName = jsonServerInfo.optString("ZTName");
                    ZTUrl = jsonServerInfo.optString("ZTUrl");
                    // Style is 0 when absent.
                    Style = jsonServerInfo.optInt("Style", 0);//话题样式
                    //查看专题

                    JSONArray arrZhuanti = jsonServerInfo.optJSONArray("ZTInfo");
                    if (arrZhuanti != null && arrZhuanti.length() > 0) {
                        for (int i = 0; i < arrZhuanti.length(); i++) {
                            JSONObject obj = arrZhuanti.optJSONObject(i);
                            if (obj != null) {
                                ZhuanlanBean data = new ZhuanlanBean();
                                data.setId(obj.optInt("ID"));
                                data.setTitle(obj.optString("Title"));
                                data.setHint(obj.optString("Hint"));
                                data.setImage(obj.optString("Image"));
                                data.setUrl(obj.optString("Url"));
                                ZTInfoList.add(data);
                            }
                        }
                    }
                    rewardMoneyCount = jsonServerInfo.optInt("RewardMoneyCount");

                    // optDouble gives NaN, not 0, when Money is absent or not numeric. The optInt
                    // count above gives 0 in the same case.
                    rewardMoney = jsonServerInfo.optDouble("Money");

                    if (jsonServerInfo.has("InterestTopicList")) {
                        JSONArray arrInterest = jsonServerInfo.optJSONArray("InterestTopicList");
                        if (arrInterest != null && arrInterest.length() > 0) {
                            for (int i = 0; i < arrInterest.length(); i++) {
                                BbsXingquEntity xingQuEntity = BbsXingquEntity.getEntity(arrInterest.getJSONObject(i));
                                if (xingQuEntity != null) {
                                    xingquList.add(xingQuEntity);
                                }
                            }
                        }
                    }

                    //相关文章
                    JSONArray arrRelate = jsonServerInfo.optJSONArray("InterestReleaseList");
                    if (arrRelate != null && arrRelate.length() > 0) {
                        for (int i = 0; i < arrRelate.length(); i++) {
                            JSONObject obj = arrRelate.optJSONObject(i);
                            if (obj != null) {
                                XiangGuanTuiJianBean data = new XiangGuanTuiJianBean();
                                data.setTitle(obj.optString("Title"));
                                data.setPic(obj.optString("Pic"));
                                data.setMemo(obj.optString("Memo"));
                                data.setLabelInfo(obj.optString("LabelInfo"));
                                data.setUrl(obj.optString("Url"));
                                data.setNavId(obj.optString("NavId"));
                                data.setIsVideo(obj.optInt("IsVideo"));
                                data.setDesc(obj.optString("Desc"));
                                xgtjList.add(data);
                            }
                        }
                    }
                    //帖子信息
                    JSONObject topic = jsonServerInfo.optJSONObject("TopicInfo");
                    bbsInformation = new BbsInformationInfo();
                    bbsInformation.setIsHide(topic.optInt("IsHide"));
                    int isFriend = jsonServerInfo.optInt("IsFriend");
                    bbsInformation.setIsFriend(isFriend);
                    // IsBaoMing is required; a missing key throws and aborts the parse.
                    int isID = jsonServerInfo.getInt("IsBaoMing");
                    bbsInformation.setIsBaoMing(isID);

                    if (topic.has("atUser"))
                        bbsInformation.setAtUser(topic.getString("atUser"));
                    if (topic.has("MapName"))
                        bbsInformation.setMapName(topic.optString("MapName"));
                    if (topic.has("MapPoint"))
                        bbsInformation.setMapPoint(topic.optString("MapPoint"));
                    if (topic.has("Coin"))
                        xuanShangzhi = topic.optString("Coin");
                    if (jsonServerInfo.has("RewardCount"))
                        bbsInformation.setRewardCount(jsonServerInfo.getInt("RewardCount"));
                    if (jsonServerInfo.has("DakaNum"))
                        bbsInformation.setDakaNum(jsonServerInfo.getString("DakaNum"));
                    List<String> photo = new ArrayList<>();
                    if (topic.has("Images") && !TextUtils.isEmpty(topic.getString("Images"))) {
                        JSONArray ImagesArr = topic.getJSONArray("Images");
                        for (int i = 0; i < ImagesArr.length(); i++) {
                            photo.add(ImagesArr.getString(i));
                        }
                    }
                    bbsInformation.setImagesList(photo);
                    bbsInformation.setTitle(topic.optString("Title"));
                    bbsInformation.setTbody(topic.optString("Tbody"));
                    // Memo falls back to "" when the key is absent.
                    bbsInformation.setMemo(topic.has("Memo") ? topic.optString("Memo") : "");
                    bbsInformation.setUsername(topic.optString("UserName"));
                    bbsInformation.setUserID(topic.optInt("UserID"));
                    bbsInformation.setRole(topic.optString("Role"));
                    bbsInformation.setReply(topic.optString("Reply"));
                    // A zuiXinReplyNum above -1 replaces the server's reply count with the locally
                    // known one. -1 means none is known.
                    if (zuiXinReplyNum > -1) {
                        bbsInformation.setReply(zuiXinReplyNum + "");
                    }

                    bbsInformation.setImages(topic.optString("Images"));
                    bbsInformation.setHits(topic.optString("Hits"));
                    bbsInformation.setBoardName(topic.optString("BoardName"));
                    bbsInformation.setBoardID(topic.optString("BoardID"));
                    bbsInformation.setAddtime(topic.optString("Addtime"));
                    bbsInformation.setRoleImg(topic.optString("RoleImg"));
                    bbsInformation.setLev(topic.optString("Level"));
                    bbsInformation.setIsNMReply(topic.optString("IsNMReply"));
                    bbsInformation.setDingCount(topic.optInt("DingCount"));
                    // getString requires DingUserList here; a missing key throws and aborts the
                    // parse.
                    bbsInformation.setDingUserList(jsonServerInfo.getString("DingUserList"));
                    List<DingUser> dingUsers = new ArrayList<DingUser>();
                    // The like users are parsed in their own try. A bad entry keeps the users read
                    // before it and skips the rest without aborting the topic.
                    try {
                        if (jsonServerInfo.has("DingUserList")) {
                            JSONArray dingUser = jsonServerInfo.getJSONArray("DingUserList");
                            for (int i = 0; i < dingUser.length(); i++) {
                                JSONObject jsonObject = dingUser.getJSONObject(i);
                                dingUsers.add(new DingUser(jsonObject.optString("RoleName", ""), jsonObject.optString("RoleImg", ""), jsonObject.optString("UserName", "")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bbsInformation.setDingUsers(dingUsers);
                    // SUP is required, and its value replaces the DingCount set earlier as the
                    // like count.
                    upNum = topic.getInt("SUP");//顶数
                    bbsInformation.setDingCount(upNum);
                    // Videos is required. When it is non-empty, the first video is also stored on
                    // its own next to the full array.
                    if (topic.getJSONArray("Videos").length() > 0) {
                        bbsInformation.setVideo(topic.getJSONArray("Videos").getString(0));
                        JSONArray arr = topic.getJSONArray("Videos");
                        String[] videos = new String[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            videos[i] = arr.getString(i);
                        }
                        bbsInformation.setVideos(videos);
                    }
                    if (topic.has("State")) {
                        bbsInformation.setState(topic.getInt("State"));
                    }
                    // Advert and its four keys are required; any missing one aborts the parse.
                    JSONObject objAdvert = jsonServerInfo.getJSONObject("Advert");
                    bbsInformation.setIsDefault(objAdvert.getString("IsDefault"));
                    bbsInformation.setHref(objAdvert.getString("Href"));
                    bbsInformation.setImage(objAdvert.getString("Image"));
                    bbsInformation.setTitleCall(objAdvert.getString("Title"));
                    String buf = "";
                    String[] tempTxtList = buf.split("\\[img\\]");
                    // 添加字符串
                    listString.clear();
                    for (int i = 0; i < tempTxtList.length; i++) {
                        listString.add(tempTxtList[i]);
                    }
                    // 添加图片列表
                    listPhoto = bbsInformation.getImagesList();
                    //判断是否投票
                    JSONArray arrVote = jsonServerInfo.getJSONArray("VoteList");
                    // An empty VoteList leaves earlier vote data as it is. Otherwise the option
                    // list, the selection map and the total are rebuilt from scratch.
                    if (arrVote.length() > 0) {
                        dataToupiao.clear();
                        picVote_xuanxiang.clear();
                        voteTotals = 0;
                        int voteUser = jsonServerInfo.optInt("IsVoteUser");
                        JSONObject js = arrVote.getJSONObject(0);
                        String v = js.getString("OptionType");
                        // Single or multiple choice is only worked out when the user can still
                        // vote. OptionType "0" is single, "1" is multiple, and any other value
                        // keeps the earlier setting.
                        if (voteUser == 1) {
                            //登录用户已经投过票
                            isVoted = true;
                        } else {
                            if (null != v && v.equals("0")) {
                                isDanXuan = true;
                            } else if (null != v && v.equals("1")) {
                                isDanXuan = false;
                            }
                            isVoted = false;
                        }
                        // toupiaoID, Vmemo, Vdays, isOver and isTextVote are rewritten for every
                        // option, so the last option's values win.
                        for (int i = 0; i < arrVote.length(); i++) {
                            JSONObject info = arrVote.getJSONObject(i);
                            String voteId = info.getString("VoteId");
                            if (null != voteId) {
                                try {
                                    toupiaoID = Integer.parseInt(voteId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String vContent = info.getString("Option");
                            String vNum = info.getString("VoteNum");
                            // voteTotals sums VoteNum over all options; counts 3, 5 and 2 give 10.
                            voteTotals += Integer.parseInt(vNum);
                            String vType = info.getString("Vtype");
                            try {
                                Vmemo = info.getString("Vmemo");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Voting stays open while Vdays is positive; 0 or less marks it over.
                            if (Integer.parseInt(Vdays = info.getString("Vdays")) > 0) {
                                isOver = false;
                            } else {
                                isOver = true;
                            }

                            // Vtype "0" is a text vote; any other value is a picture vote.
                            if ("0".equals(vType)) {
                                isTextVote = true;
                            } else {
                                isTextVote = false;
                            }
                            String option = info.getString("OptionType");
                            double od = info.getDouble("Percentum");
                            BbsToupiaoInfo toupiaoInfo = new BbsToupiaoInfo(voteId, vContent, vNum, option, od);
                            dataToupiao.add(toupiaoInfo);
                            // Every picture option starts unselected, keyed by its position in the
                            // list.
                            picVote_xuanxiang.put(i, false);
                            map.put(i, 1);
                        }
                        // The adapter may not exist yet on the first load. When it does, it is
                        // told the options changed.
                        if (null != picVoteGridViewAdapter) {
                            picVoteGridViewAdapter.notifyDataSetChanged();
                        }
                    }

                    //报名信息
                    JSONObject bmObj = jsonServerInfo.optJSONObject("BmInfo");
                    if (bmObj != null) {
                        String PHOTO = bmObj.getString("PHOTO");
                        String TITLE = bmObj.getString("TITLE");
                        String BEGINTIME = bmObj.getString("BEGINTIME");
                        String ENDTIME = bmObj.getString("ENDTIME");
                        String BMENDTIME = bmObj.getString("BMENDTIME");
                        String NICK = bmObj.getString("NICK");
                        String BMTOTAL = bmObj.getString("BMTOTAL");
                        String isKaiguan = bmObj.getString("Controller");
                        // The five custom titles are joined even when empty, so each keeps its
                        // position. "A", "B" and three blanks give "A,B,,,".
                        String customs = bmObj.getString("CustomTit1") + "," + bmObj.getString("CustomTit2") + ","
                                + bmObj.getString("CustomTit3") + "," + bmObj.getString("CustomTit4") + ","
                                + bmObj.getString("CustomTit5");
                        String mustItem = bmObj.getString("MustItem");
                        baomingInfo = new BbsBaomingInfo(PHOTO, TITLE, BEGINTIME,
                                ENDTIME, BMENDTIME, NICK, BMTOTAL, mustItem);
                        baomingInfo.setKaiguan(isKaiguan);
                        baomingInfo.setOther(customs);
                        baomingInfo.setSorting(bmObj.optString("Sorting"));
                        // IsBmEnd is 0 when absent.
                        int isBmEnd = bmObj.optInt("IsBmEnd", 0);
                        baomingInfo.setIsBmEnd(isBmEnd);
                    }

                    //抢楼帖
                    if (jsonServerInfo.getString("RobFloorInfo") != null && !m.framework.utils.Utils.isNullOrEmpty(jsonServerInfo.getString("RobFloorInfo"))) {
                        JSONObject obQL = jsonServerInfo.getJSONObject("RobFloorInfo");
                        String BeginTime = obQL.getString("BeginTime");
                        String EndTime = obQL.getString("EndTime");
                        String EndFloor = obQL.getString("EndFloor");
                        String GroupName = obQL.getString("GroupName");
                        String ContinuousNum = obQL.getString("ContinuousNum");
                        String SingleMaxNum = obQL.getString("SingleMaxNum");
                        String MustContent = obQL.getString("MustContent");
                        qianglouInfo = new BbsQianglouInfo(BeginTime, EndTime, EndFloor, GroupName, ContinuousNum, SingleMaxNum, MustContent);
                    }
                    //悬赏回复提示
                    if (jsonServerInfo.getString("WenDaInfo") != null && !m.framework.utils.Utils.isNullOrEmpty(jsonServerInfo.getString("WenDaInfo"))) {
                        isWenda = true;
                        isWenShi = true;
                        wenFloor = jsonServerInfo.getJSONObject("WenDaInfo").getInt("up");
                        bbsInformation.setWenDaRnick(jsonServerInfo.getJSONObject("WenDaInfo").optString("Rnick"));
                        bbsInformation.setWenDaUp(2);//2,悬赏回复
                    }
                }
                // This runs on every parse that reaches it, including the empty-ServerInfo path.
                // shareUrl is still null unless a reShare block was read in this or an earlier
                // parse.
                redDialogActivity.setUserData(PublicUtils.getRoleImg(), PublicUtils.getNick(), shareUrl);
            } catch (JSONException e) {
                bbsInformation = null;
                e.printStackTrace();
            }
        }


    }

    /**
     * Animates the bar from 0 to progress over 500 ms. The int cast truncates, so progress 37.5
     * shows 18 at the halfway point and ends at 37. Each call replaces the anim field without
     * cancelling an animator that is still running.
     */
    private void progressAnimator(final ProgressBar myProgress, final double progress) {
        //动画效果
        anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                myProgress.setProgress((int) (progress * fraction));
            }
        });
        anim.start();
    }


}
