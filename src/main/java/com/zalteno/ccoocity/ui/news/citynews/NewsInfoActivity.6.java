package com.zalteno.ccoocity.ui.news.citynews;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedReplyInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedShareInfo;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.info.SIYUInfo;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.news.entity.XiangGuanTuiJianBean;
import com.zalteno.ccoocity.ui.news.entity.ZhuanlanBean;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener,
        KeyboardChangeListener.KeyBoardListener {

    private String newsId;
    private double rewardMoney;
    private ListView lv1;
    private ViewStub layoutFail;

    private NewsInfoAdapter adapter;

    private NewsBean bean;//帖子正文bean
    private String TJTitle;
    private List<XiangGuanTuiJianBean> newsInfoList = new ArrayList<>();//相关推荐
    private String zlUrl;
    private int ZtId;
    private String zlName;
    private List<ZhuanlanBean> zlInfoList = new ArrayList<>();//专栏
    private List<DianZanEntity> dianzanList = new ArrayList<>();//点赞list
    private List<DashangEntity> dashangList = new ArrayList<>();//打赏list
    private int rewardMoneyCount = 0;
    private DetailAdEntity topAdEntity, centerAdEntity, bottomAdEntity;
    private int discussPositionFlag = -1;//评论的回复专用，通过此区分用户是回复楼主还是某个评论
    private int zuiXinReplyNum = -1;//大于-1时用此值覆盖接口返回的评论数
    //title
    public BadgeView zan_bdg;
    public BadgeView reply_bdg;
    //user
    private SIYUInfo mSiYuInfo;
    //bottom
    private ReplyBottomTool replyBottomTool;

    private boolean IsManagePower=false;

    private int RewardIsOpen=1;
    private   int ReplayIsOpen=1;

    //分享渠道用户信息
    private int IsShareChannel;
    private int ShareChannelUserId;
    private int IsShareChannelUserFan;
    private String ShareChannelUserName;
    private String ShareChannelUserNick;
    private String ShareChannelUserFace;
    private String ShareChannelDesc;
    private String ShareChannelUserHref;

    /**
     * 红包功能
     */
    private RedPackInfo mRedPackInfo;
    private RedView redView;
    private RedReplyInfo mRedReplyInfo;
    private RedShareInfo mRedShareInfo;
    private  RedDialogActivity redDialogActivity;
    private String mReplyHbMsg;//评论的提醒文字
    private int mIsHb=0;//是否抢红包
    private int mIsHbTz=0;//是否抢到了红包
    private String mHbUrl;//抢到红包的链接
    private String mHbIcon;//抢到红包的图标
    /**
     * Holds the last IsCanDraw value. It stays 0 until a red pack is parsed.
     */
    int resultCode = 0;

    /**
     * Parses the news detail reply into the fields of this activity. Any exception inside the try,
     * including null pointers and number-format errors, clears bean and ends the screen with the
     * "does not exist" toast. This means every required key below is effectively mandatory.
     */
    private void parseDetail(String result) {
        // A null or empty reply takes the same exit as a parse failure.
        if (result != null && !result.equals("")) {
            try {
					JSONObject j1 = new JSONObject(result);
					JSONObject j2 = j1.getJSONObject("ServerInfo");
				if(j2.has("ReplayIsOpen")){
					ReplayIsOpen=j2.getInt("ReplayIsOpen");
				}
				if(j2.has("RewardIsOpen")){
					RewardIsOpen=j2.getInt("RewardIsOpen");
				}
				if(j2.has("DingUserList")){
					JSONArray ja=j2.optJSONArray("DingUserList");
					if(ja!=null) {
                    if(ja.length()>0){
                        // The like list is cleared in place, keeping the same list object. An
                        // empty or missing array leaves the previous entries.
                        dianzanList.clear();
						for (int i = 0; i < ja.length(); i++) {
							DianZanEntity dzReult =  DianZanEntity.getEntity(ja.getJSONObject(i));
							if(dzReult!=null) {
								dianzanList.add(dzReult);
							}
						}
					}
				}
				}
				if(j2.has("RewardUserList")){
					JSONArray ja=j2.optJSONArray("RewardUserList");
					if(ja!=null) {
                    if(ja.length()>0){
							// The reward list is only replaced when the array is non-empty.
							// Entries that DashangEntity.getEntity turns into null are dropped.
							dashangList = new ArrayList<>();
						for (int i = 0; i < ja.length(); i++) {
								DashangEntity dsReult = DashangEntity.getEntity(ja.getJSONObject(i));
								if (dsReult != null) {
									dashangList.add(dsReult);
								}
							}
						}
					}
				}

					// optDouble returns NaN, not 0, when Money is missing. optInt gives 0 for a
					// missing RewardMoneyCount.
					rewardMoneyCount=j2.optInt("RewardMoneyCount");
				rewardMoney = j2.optDouble("Money");

					JSONArray j3 = j2.optJSONArray("NewsInfo");
					// NewsInfo must be an array whose first element is an object. Otherwise j4 or
					// j3 is null and the parse fails.
					JSONObject j4 = j3.optJSONObject(0);

					if(j4.has("siyuInfo")){
						JSONObject  siyuInfo=j4.getJSONObject("siyuInfo");
						// siyuInfo is only taken when it carries "ipname". Otherwise mSiYuInfo
						// keeps whatever it held before.
						if(siyuInfo!=null&&siyuInfo.has("ipname")){
							mSiYuInfo=MiniJumpUtil.gsonJsonStr(j4.getString("siyuInfo"));
						}
					}

					bean = new NewsBean();

                IsShareChannel = j4.optInt("IsShareChannel");
                ShareChannelUserId = j4.optInt("ShareChannelUserId");
                ShareChannelUserName = j4.optString("ShareChannelUserName");
                ShareChannelUserNick = j4.optString("ShareChannelUserNick");
                ShareChannelUserFace = j4.optString("ShareChannelUserFace");
                ShareChannelDesc = j4.optString("ShareChannelDesc");
                ShareChannelUserHref = j4.optString("ShareChannelUserHref");
                IsShareChannelUserFan = j4.optInt("IsShareChannelUserFan");

                this.bean.setNewsID(j4.optString("NewsID"));
                    this.bean.setUserFace(j2.optString("RewardUserFace"));
                    this.bean.setUserId(j2.optString("RewardUserId"));
                    this.bean.setUserName(j2.optString("RewardUserName"));
                    this.bean.setRewardpCount(j2.optString("RewardpCount"));
                    this.bean.setTitle(j4.optString("Title"));
                    this.bean.setShowTime(j4.optString("ShowTime"));
                    this.bean.setBrowse(j4.optString("Browse"));
                    this.bean.setBody(j4.optString("Body"));
                    this.bean.setDing(j4.optString("Ding"));
                    this.bean.setDingName(j4.optString("DingName"));
                    this.bean.setReplyNum(j4.optString("ReplyNum"));
                    // A locally known reply count (any value above -1) replaces the server count,
                    // e.g. zuiXinReplyNum 7 sets ReplyNum to "7" whatever the reply said.
                    if (zuiXinReplyNum > -1) {
                        this.bean.setReplyNum(zuiXinReplyNum + "");
                    }

                    this.bean.setWapSiteName(j4.optString("wapSiteName"));
                    this.bean.setCount1(j4.optString("Count1"));
                    this.bean.setCount2(j4.optString("Count2"));
                    this.bean.setCount3(j4.optString("Count3"));
                    this.bean.setHasZan(j4.optString("hasZan"));
                    this.bean.setZan(false);
                    this.bean.setFirstImage(j4.optString("firstImage"));
                    this.bean.setZwUrl(j4.optString("ZwUrl"));
                    this.bean.setZwNavId(j4.optString("ZwNavId"));
                    this.bean.setZwInfoNavId(j4.optString("ZwInfoNavId"));
                    this.bean.setZwInfoUrl(j4.optString("ZwInfoUrl"));
                    this.bean.setZwInfo(j4.optString("ZwInfo"));
                    // optInt gives 0 when the key is absent, so the bean can hold 0 here while the
                    // ReplayIsOpen field above keeps its default of 1.
                    this.bean.setReplayIsOpen(j2.optInt("ReplayIsOpen"));
                    this.bean.setRewardIsOpen(j2.optInt("RewardIsOpen"));



                    JSONArray ja1 = j2.optJSONArray("ZwInfo");
                    if (ja1 != null) {
                        for (int i = 0; i < ja1.length(); i++) {
                            JSONObject mJSONObject = ja1.optJSONObject(i);
                            XiangGuanTuiJianBean xgtjb = new XiangGuanTuiJianBean();
                            xgtjb.setTitle(mJSONObject.optString("Title"));
                            xgtjb.setPic(mJSONObject.optString("Pic"));
                            xgtjb.setMemo(mJSONObject.optString("Memo"));
                            xgtjb.setLabelInfo(mJSONObject.optString("LabelInfo"));
                            xgtjb.setUrl(mJSONObject.optString("Url"));
                            xgtjb.setNavId(mJSONObject.optString("NavId"));
                            xgtjb.setIsVideo(mJSONObject.optInt("IsVideo"));
                            xgtjb.setDesc(mJSONObject.optString("Desc"));
                            newsInfoList.add(xgtjb);
                        }
                    }

					TJTitle = j2.optString("TJTitle");
                zlUrl = j2.optString("ZLUrl");
                zlName = j2.optString("ZLName");
                ZtId = j2.optInt("ZtId");
                JSONArray ja3 = j2.optJSONArray("ZLInfo");
                if(ja3!=null){
					for(int i = 0;i<ja3.length();i++){
                        JSONObject mJSONObject = ja3.optJSONObject(i);
                        if(mJSONObject!=null){
                            ZhuanlanBean mZhuanlanBean = new ZhuanlanBean();
                            mZhuanlanBean.setId(mJSONObject.optInt("ID"));
                            mZhuanlanBean.setTitle(mJSONObject.optString("Title"));
                            mZhuanlanBean.setHint(mJSONObject.optString("Hint"));
                            mZhuanlanBean.setImage(mJSONObject.optString("Image"));
                            mZhuanlanBean.setUrl(mJSONObject.optString("Url"));
                            zlInfoList.add(mZhuanlanBean);
                        }
                    }
                }

                    JSONObject Extend = j1.optJSONObject("Extend");
                    if(Extend!=null) {

                        JSONArray DivTopBrandList = Extend.optJSONArray("DivTopBrandList");
                        // Only the first entry of each ad list is used. An empty or missing list
                        // leaves the previous ad entity unchanged.
                        if (DivTopBrandList != null && DivTopBrandList.length() > 0) {
                            JSONObject mDivTopBrandListJson = DivTopBrandList.optJSONObject(0);
                            if (mDivTopBrandListJson != null) {
                                topAdEntity = DetailAdEntity.parseData(mDivTopBrandListJson.toString());
                            }
                        }
                        JSONArray DivMemoUpperBrandList = Extend.optJSONArray("DivMemoUpperBrandList");
                        if (DivMemoUpperBrandList != null && DivMemoUpperBrandList.length() > 0) {
                            JSONObject mDivMemoUpperBrandListJson = DivMemoUpperBrandList.optJSONObject(0);
                            if (mDivMemoUpperBrandListJson != null) {
                                centerAdEntity = DetailAdEntity.parseData(mDivMemoUpperBrandListJson.toString());
                            }
                        }
                        JSONArray DivMemoLowerBrandList = Extend.optJSONArray("DivMemoLowerBrandList");
                        if (DivMemoLowerBrandList != null && DivMemoLowerBrandList.length() > 0) {
                            JSONObject mDivMemoLowerBrandListJson = DivMemoLowerBrandList.optJSONObject(0);
                            if (mDivMemoLowerBrandListJson != null) {
                                bottomAdEntity = DetailAdEntity.parseData(mDivMemoLowerBrandListJson.toString());
                            }
                        }

						// True only when the key is present and equals 1. A non-numeric value
						// makes getInt throw and fails the detail.
						IsManagePower=Extend.has("IsManagePower")&&Extend.getInt("IsManagePower")==1;

						// A JSON null RedPackInfo reads back through getString as the text "null",
						// so this check skips it as if the key were absent.
						if(Extend.has("RedPackInfo")&&!Extend.getString("RedPackInfo").equals("null")){
							JSONObject redPackInfo=Extend.getJSONObject("RedPackInfo");
							mRedPackInfo=new RedPackInfo();
							mRedPackInfo.setTopicTopMemo(redPackInfo.optString("TopicTopMemo"));
							mRedPackInfo.setRuleUrl(redPackInfo.optString("RuleUrl"));
							mRedPackInfo.setIsReadRp(redPackInfo.optInt("IsReadRp"));
							mRedPackInfo.setRead_Time(redPackInfo.optInt("Read_Time"));
							mRedPackInfo.setIsCanDraw(redPackInfo.optInt("IsCanDraw"));
							mRedPackInfo.setOrderDayNum(redPackInfo.optInt("OrderDayNum"));
							mRedPackInfo.setRead_DayNum(redPackInfo.optInt("Read_DayNum"));
							mRedPackInfo.setRead_TotalNum(redPackInfo.optInt("Read_TotalNum"));
							mRedPackInfo.setIsBlackUser(redPackInfo.optInt("IsBlackUser"));

							mRedPackInfo.setIsShareRp(redPackInfo.optInt("IsShareRp"));
							mRedPackInfo.setIsReplyRp(redPackInfo.optInt("IsReplyRp"));

							mRedPackInfo.setSponsorPetName(redPackInfo.optString("SponsorPetName"));
							mRedPackInfo.setSponsorPic(redPackInfo.optString("SponsorPic"));
							mRedPackInfo.setSponsorMemo(redPackInfo.optString("SponsorMemo"));

							mRedPackInfo.setReadMemo(redPackInfo.optString("ReadMemo"));
							mRedPackInfo.setReplyMemo(redPackInfo.optString("ReplyMemo"));
							mRedPackInfo.setShareMemo(redPackInfo.optString("ShareMemo"));


							mRedPackInfo.setReadRpType(redPackInfo.optInt("ReadRpType"));
							mRedPackInfo.setReplyRpTyp(redPackInfo.optInt("ReplyRpTyp"));
							mRedPackInfo.setShareRpType(redPackInfo.optInt("ShareRpType"));

							mRedPackInfo.setSponsorUrl(redPackInfo.optString("SponsorUrl"));
							if(redPackInfo.has("ReplyInfo")){
								JSONObject replyInfo=redPackInfo.getJSONObject("ReplyInfo");
								mRedReplyInfo=new RedReplyInfo();
								mRedReplyInfo.setReplyHbIcon(replyInfo.optString("ReplyHbIcon"));
								mRedReplyInfo.setReplyHbRule(replyInfo.optString("ReplyHbRule"));
							}
							if(redPackInfo.has("ShareInfo")){
								JSONObject shareInfo=redPackInfo.getJSONObject("ShareInfo");
								mRedShareInfo = new RedShareInfo();
								mRedShareInfo.setShareHbIcon(shareInfo.optString("ShareHbIcon"));
								mRedShareInfo.setShareHbRule(shareInfo.optString("ShareHbRule"));
							}
							// redDialogActivity and redView must already exist before parsing. A
							// red pack arriving while either is null fails the detail.
							redDialogActivity.setRpType(mRedPackInfo.getReadRpType(), mRedPackInfo.getReplyRpTyp(), mRedPackInfo.getShareRpType());
							redDialogActivity.setSponsorData(mRedPackInfo.getSponsorPetName(), mRedPackInfo.getSponsorPic(), mRedPackInfo.getSponsorMemo(), mRedPackInfo.getSponsorUrl());
							redDialogActivity.setMemos(mRedPackInfo.getReadMemo(), mRedPackInfo.getShareMemo(), mRedPackInfo.getReplyMemo());
							resultCode=mRedPackInfo.getIsCanDraw();
							// Codes 1001, 1002 and 1003 each mark the red view finished at 100
							// with their own tip. Any other code leaves the view untouched, while
							// resultCode still keeps the raw value.
							switch (mRedPackInfo.getIsCanDraw()) {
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
						if(Extend.has("ReplyHbMsg")){
							mReplyHbMsg=Extend.getString("ReplyHbMsg");
						}
						if(Extend.has("IsHb")){
							mIsHb=Extend.getInt("IsHb");
						}
						if(Extend.has("IsHbTz")){
							mIsHbTz=Extend.getInt("IsHbTz");
						}
						if(Extend.has("HbUrl")){
							mHbUrl=Extend.getString("HbUrl");
						}
						if(Extend.has("HbIcon")){
							mHbIcon=Extend.getString("HbIcon");
						}
					}

					// Extend and its reShare object are read again without null checks. If either
					// is absent, the resulting exception sends the whole detail to the failure
					// path.
					JSONObject j5 = j1.optJSONObject("Extend").optJSONObject("reShare");

                    this.bean.setMemo(j5.optString("memo", ""));
                    this.bean.setImage(j5.optString("image", ""));
                    this.bean.setUrl(j5.optString("url", ""));
                    this.bean.setShareTitle(j5.optString("title", ""));
                    this.bean.setAppTitle(j5.optString("appTitle", ""));
                    this.bean.setAppMemo(j5.optString("appMemo", ""));

					// mRedPackInfo must be set before showBottomHint, which reads IsReplyRp to
					// pick the hint.
					setRedMethod();

                    showBottomHint();

                    layoutFail.setVisibility(View.GONE);

                    // Ding and ReplyNum must parse as integers. A missing value (optString gives
                    // "") or a non-numeric one throws here and fails the whole detail, after the
                    // ads and red pack fields were already set.
                    zan_bdg.setNumHint(Integer.parseInt(bean.getDing()));
                    reply_bdg.setNumHint(Integer.parseInt(bean.getReplyNum()));
                    adapter.notifyDataSetChanged();
                    lv1.setVisibility(View.VISIBLE);

				redDialogActivity.setUserData(PublicUtils.getRoleImg(),PublicUtils.getNick(),bean.getUrl());
					initReplyBottom();
			} catch (Exception e) {
					bean = null;
					e.printStackTrace();
				toastAndFinish("该城事不存在");
            }

        } else {
            bean = null;
            toastAndFinish("该城事不存在");
        }
    }
    /**
     * Sets the reply box hint from Count1. It does nothing until both bean and replyBottomTool
     * exist.
     */
    private void showBottomHint() {
        if (bean != null) {
            if(replyBottomTool!=null) {
                int count1 = 0;
                try {
                    // An unparsable Count1 is treated as 0, i.e. no replies yet.
                    count1 = Integer.parseInt(bean.getCount1());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (count1 == 0) {
                    replyBottomTool.getEditText().setHint("");
                    replyBottomTool.showReplyNum(0);
					if(mRedPackInfo!=null&&mRedPackInfo.getIsReplyRp()==1) {
						replyBottomTool.setRedHint();
					}else{
						replyBottomTool.setDefaultHint("抢沙发");
					}
                } else {
					// ReplyNum is parsed without a guard here. A non-numeric value throws out of
					// this method.
					replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
					// An active reply red pack overrides the seat-grabbing hints in both branches.
					if(mRedPackInfo!=null&&mRedPackInfo.getIsReplyRp()==1){
						replyBottomTool.setRedHint();
					}else {
						// Example: Count1 of 2 with no reply red pack shows "抢马扎"; 3 or more shows
						// "回复楼主".
						if (count1 == 1) {
							replyBottomTool.setDefaultHint("抢板凳");
						} else if (count1 == 2) {
							replyBottomTool.setDefaultHint("抢马扎");
						} else {
							replyBottomTool.setDefaultHint("回复楼主");
						}
					}
                }
            }
        }
    }

    /**
     * 如果回复的楼主或者是楼主回复的回复 discussPositionFlag=-1，此时replyID传0
     */
    private String discussCreatParams() {
        JSONObject mJSONObject = new JSONObject();
        try {
            // Example: discussPositionFlag 5 sends replyID 5; -1 sends 0.
            mJSONObject.put("replyID", (discussPositionFlag == -1 ? 0 : discussPositionFlag));
            mJSONObject.put("siteID", PublicUtils.getCityId());//当前城市站点
            // newsId must be numeric. A NumberFormatException is not caught by the JSONException
            // handler below.
            mJSONObject.put("newsID", Integer.parseInt(newsId));//帖子id
            mJSONObject.put("content", replyBottomTool.edittext.getText().toString().trim());//评论的内容
            // When not logged in, the login page is opened, but the parameters are still built and
            // returned without a login userID.
            if (PublicUtils.isLogin()) {//已登录传用户id，未登录则跳转登录页
                mJSONObject.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            }else {
					Intent intent =new Intent(activity, UsernameLoginActivity.class);
					activity.startActivity(intent);
			}

			// A bound user with a current Maka has userID, userName and usiteID taken from it.
			// This overwrites the userID put above.
			if(PublicUtils.getUserInfo().isBind()&&MakaC.mCurrentMaka!=null){
                mJSONObject.put("userID", Integer.parseInt(MakaC.mCurrentMaka.getUserId()));
                mJSONObject.put("userName", MakaC.mCurrentMaka.getUserName() );
                mJSONObject.put("usiteID", Integer.parseInt(MakaC.mCurrentMaka.getSiteId()));
            }else{
                mJSONObject.put("userName", PublicUtils.getUserName() );
                mJSONObject.put("usiteID", Integer.parseInt( PublicUtils.getuSiteID()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetCityNewsReplyInfo", mJSONObject);
    }


}
