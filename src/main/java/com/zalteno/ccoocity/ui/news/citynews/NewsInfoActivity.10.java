package com.zalteno.ccoocity.ui.news.citynews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ShareSinaEntity;
import com.zalteno.ccoocity.ui.commutil.event.CitySignEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.util.BaseReslutBean;
import com.zalteno.ccoocity.ui.redpart.util.ExtendBean;
import com.zalteno.ccoocity.ui.redpart.util.JsonUtil;
import com.zalteno.ccoocity.ui.redpart.util.RedBean;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener{
	private NewsBean bean;
	private NewsInfoAdapter adapter;
	private View commonChannelRl;
	private ShangView shangView;
	private RedView redView;
	private AuthInfo mAuthInfo;
	private IWXAPI iwxapi;
	private PublicUtils utils;
	private IWBAPI mWeiboShareAPI = null;
	private boolean isQQShare = false;

	// 分享
	private String shareUrl = "";
	private String shareTitle = "";
	private String shareMemo = "";
	private String shareImage = "";
	private String shareAppTitle = "";
	private String shareAppMemo = "";
	private String resultJSONString;
	private List<DianZanEntity> dianzanList = new ArrayList<DianZanEntity>();
	private List<DashangEntity> dashangList = new ArrayList<DashangEntity>();
	private int rewardMoneyCount = 0;
	private String newsId ;
	private RedDialogActivity redDialogActivity;
	private double rewardMoney;
	private FrameLayout viewFrame;

	//关注人id     1表示关注 0表示取消
	private int ShareChannelUserId,IsShareChannelUserFan;
	private LinearLayout guanzhuTitle_fl;
	private TextView guanzhuTitle_tv,guanzhuTv;


	protected void initSinaShare() {
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboShareAPI = WBAPIFactory.createWBAPI(this);
		//通过WeiboShareSDK将应用注册到微博客户端程序中
		mWeiboShareAPI.registerApp(this, mAuthInfo);
	}

	private void shareToWeixin(final boolean isPengyouquan) {
		addDisposable(PublicUtils.addSimpleTask(() -> {
			shareWeixin(isPengyouquan);
		}));
	}

	private void shareWeixin(boolean isPengyouquan) {
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = shareUrl;
		WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
		if (isPengyouquan) {
			mediaMessage.title = shareTitle;
			mediaMessage.description = shareMemo;
		} else {
			mediaMessage.title = shareAppTitle;
			mediaMessage.description = shareAppMemo;
		}
		Bitmap src;
		try {
			// Any failure while fetching, decoding or scaling the remote image, including a null
			// decode result, falls back to the launcher icon, so the message always carries a
			// 100x100 or icon thumbnail.
			src = BitmapFactory.decodeStream(new URL(shareImage).openStream());
			Bitmap bitmap = Bitmap.createScaledBitmap(src, 100, 100, true);
			src.recycle();
			mediaMessage.thumbData = ShareNewActivity.bmpToByteArray(bitmap, true);
		} catch (Exception e) {
			e.printStackTrace();
			src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			mediaMessage.thumbData = ShareNewActivity.bmpToByteArray(src, true);
		}
		// The image work above runs inside the task started by shareToWeixin; only the send is
		// posted back to the UI thread.
		runOnUiThread(() -> {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = mediaMessage;
			// Timeline shares use shareTitle/shareMemo; chat shares use the App variants set for
			// that scene.
			req.scene = isPengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			iwxapi.sendReq(req);
		});
	}

	private void shareToQQ() {
		isQQShare = true;
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(shareTitle);//标题
		web.setDescription(shareMemo);//描述

		Bitmap src;
		Bitmap bitmap;
		try {
			src = BitmapFactory.decodeStream(new URL(shareImage).openStream());
			bitmap = Bitmap.createScaledBitmap(src, 100, 100, true);
			web.setThumb(new UMImage(this, bitmap));
		} catch (Exception e) {
			e.printStackTrace();
			src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			web.setThumb(new UMImage(this, src));
		}
		new ShareAction(this)
				.setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener)
				.withMedia(web).share();
	}

	private void shareToSinaWeibo() {
		sendSinaMessage();
	}

	private void sendSinaMessage() {
		addDisposable(PublicUtils.addSimpleTask(() -> {
			sendSinaMsg(shareTitle, shareMemo, shareImage, shareUrl);
		}));
	}

	private void sendSinaMsg(String title, String content, String imageUrl, String houstUrl) {
		// A silent no-op until initSinaShare has created the API.
		if (null == mWeiboShareAPI) {
			return;
		}

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
		weiboMessage.mediaObject = ShareNewActivity.getWebpageObj(activity, title, content, imageUrl, houstUrl);//设置分享内容内容
		//发送请求 参数依次为上下文，请求消息，是否采用客户端分享
		mWeiboShareAPI.shareMessage(this,weiboMessage, false);
	}

	private String buildTransaction(final String type) {
		// Tag is the type followed by the current milliseconds, e.g. "webpage" plus the millis, so
		// two sends in different milliseconds get different transactions.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void sinaShareCallback(ShareSinaEntity shareSinaEntity) {
		if (shareSinaEntity != null && handlerShare != null) {
			// Relays the result to handlerShare; dropped when either the event or the handler is
			// null.
			handlerShare.sendMessage(handlerShare.obtainMessage(shareSinaEntity.getWhat(), Integer.valueOf(shareSinaEntity.getArg1())));
		}
	}



	private String creatParamsPeizhi() {
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			// If a parse here fails, the remaining keys are left out and the params are still
			// built from whatever was put.
			json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			json.put("actionID", 110);
			json.put("vID", Integer.parseInt(newsId));
			json.put("toUserID", 0);

		} catch (Exception e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetUserActionDispose", json);
		return params;
	}


	/**
	 * 更新访问量缓存
	 */
	private void updateCache() {
		if (!TextUtils.isEmpty(resultJSONString)) {
			try {
				Gson gson = new Gson();
				JSONObject json = new JSONObject(resultJSONString);
				//更新详情数据
				JSONObject serverInfo = json.getJSONObject("ServerInfo");
				//更新详情首部
				JSONArray array = serverInfo.optJSONArray("NewsInfo");
				if (array != null && array.length() > 0) {
					//更新浏览
					JSONObject head = array.getJSONObject(0);
					// The cached copy records this visit: Browse is the bean's count plus one,
					// e.g. "41" becomes 42. A non-numeric count aborts the whole update through
					// the catch.
					head.put("Browse", Integer.parseInt(bean.getBrowse()) + 1);
					head.put("Ding", bean.getDing());
					head.put("ReplyNum", bean.getReplyNum());
					head.put("Count1", bean.getCount1());
					head.put("hasZan", bean.getHasZan());
				}
				// The cached like and reward lists are replaced wholesale by the in-memory lists.
				JSONArray dzArray = new JSONArray(gson.toJson(dianzanList));
				serverInfo.put("DingUserList", dzArray);
				JSONArray dsArray = new JSONArray(gson.toJson(dashangList));
				serverInfo.put("RewardUserList", dsArray);
				serverInfo.put("RewardMoneyCount", rewardMoneyCount);
				serverInfo.put("Money", rewardMoney);
				serverInfo.put("RewardpCount", bean.getRewardpCount());
				String cacheParams = DetailCacheTools.getCacheNewsParams(newsId);
				NewsModel.saveAndUpdate(NewsModel.class, cacheParams, json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs even when there is no result string or the update above failed.
		cacheDetails();
	}

	private void cacheDetails() {
		JSONObject param = null;
		try {
			String cacheParams = DetailCacheTools.getCacheNewsParams(newsId);
			param = new JSONObject(cacheParams);
			// 加入历史
			param.put("History", true);
			JSONObject localHis = new JSONObject();
			try {
				localHis.put("Browse", Integer.parseInt(bean.getBrowse()) + 1);
				localHis.put("hasZan",bean.getHasZan());
			} catch (JSONException localHisEx) {
				localHisEx.printStackTrace();
			}
			// LocalHis is stored as a JSON string, not a nested object.
			param.put("LocalHis", localHis.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CacheDataBean cacheDataBean = new CacheDataBean(2, param.toString());
		cacheDataBean.setLoadType(1);
		ArrayList<CacheDataBean> cacheBeans = new ArrayList<CacheDataBean>();
		cacheBeans.add(cacheDataBean);
		DetailCacheService.startCacheService(activity, cacheBeans);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveReward(RewardCityResult rewardCityResult) {
		// Results for other news items are ignored; newsId must be numeric here.
		if (rewardCityResult.Id != Integer.parseInt(newsId)) return;
		// A single event can carry both a coin reward and a money reward; each one adds to the
		// count and puts an entry in the list.
		if (rewardCityResult.isSucess) cityRewardSuccess(rewardCityResult.rewardCityNum,rewardCityResult.info);
		if (rewardCityResult.moneyIsSucess) {
			try {
				// 打赏成功，修改打赏数量
				rewardInfo = rewardCityResult.info;
				int count = Integer.parseInt(bean.getRewardpCount());
				bean.setRewardpCount("" + (++count));
				
				DashangEntity dashang = new DashangEntity();
				dashang.setUserface(PublicUtils.getUserInfo().getUserFace());
				dashang.setUserID(Integer.parseInt(PublicUtils.getUserID()));
				dashang.setNick(PublicUtils.getUserName());
				// Newest rewarder goes first.
				dashangList.add(0, dashang);
				if (shangView != null) {
					shangView.setData(dashangList);
					// A non-zero rewardMoneyCount means coin rewards exist, so both totals are
					// shown. rewardMoney is accumulated in place by the += inside the call.
					if (rewardMoneyCount != 0) {
						shangView.setHintTextAndMoney("" + bean.getRewardpCount(), rewardMoneyCount + "",
								rewardMoney += rewardCityResult.money);
					} else {
						shangView.setHintTextOnlyMoney("" + bean.getRewardpCount(), rewardMoney += rewardCityResult.money);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private String rewardInfo;
	public void cityRewardSuccess(int RewardCount,String info) {
		// The local balance is lowered and saved without a refetch, e.g. 50 coins with a reward of
		// 10 leaves 40.
		int coinLeft = Integer.parseInt(PublicUtils.getUserInfo().getCoin());
		UserInfo userInfo = PublicUtils.getUserInfo();
		userInfo.setCoin(String.valueOf(coinLeft - RewardCount));
		PublicUtils.saveUserInfo(userInfo);
		utils.setMessageShow(info, "打赏成功");
		int count = Integer.parseInt(bean.getRewardpCount());
		bean.setRewardpCount("" + (++count));
		try {
			DashangEntity dashang = new DashangEntity();
			dashang.setUserface(PublicUtils.getUserInfo().getUserFace());
			dashang.setUserID(Integer.parseInt(PublicUtils.getUserID()));
			dashang.setNick(PublicUtils.getUserName());
			dashangList.add(0, dashang);
			if (shangView != null) {
				shangView.setData(dashangList);
				// rewardMoneyCount accumulates coin rewards; money is shown only once rewardMoney
				// is non-zero.
				if (rewardMoney == 0) shangView.setHintText("" + bean.getRewardpCount(), "" + (rewardMoneyCount += RewardCount));
				else shangView.setHintTextAndMoney("" + bean.getRewardpCount(), "" + (rewardMoneyCount += RewardCount), rewardMoney);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	ImageIdentifyPop imageIdentifyPop;

	/**
	 * 二维码识别pop
	 * */
	private void showIdentifyQrcodePop(String imgUrl){
		try {
			imageIdentifyPop = new ImageIdentifyPop(activity,imgUrl);
			if(!imageIdentifyPop.isShowing()){
				try {
					imageIdentifyPop.setImgUrl(imgUrl);
					imageIdentifyPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch (Exception e){e.printStackTrace();}
	}


	//刷新关注状态
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void citySignGuanzhuCallBack(CitySignEvent citySignEvent) {
		try {
			// ShareChannelUserId 0 means no channel user is shown; events for other users are
			// ignored.
			if (ShareChannelUserId == 0 || citySignEvent.getUserid() != ShareChannelUserId)
				return;
			// The label only changes while the channel bar is visible. Status 1 shows followed;
			// any other value shows not followed.
			if (commonChannelRl.getVisibility() == View.VISIBLE) {
				IsShareChannelUserFan = citySignEvent.getStatus();
				if (IsShareChannelUserFan == 1) {
					guanzhuTv.setText("已关注");
					guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
					guanzhuTitle_tv.setText("已关注");
					guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
				}else {
					guanzhuTv.setText("+关注");
					guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
					guanzhuTitle_tv.setText("+关注");
					guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void modifyReplyEvent(NewsBean b1) {
		if (b1 == null) return;
		try {
			adapter.modifyAndRefresh(b1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private RelativeLayout content;

	/**
	 * 护眼
	 */
	protected void initEye() {
		// The overlay matches the content size and starts transparent, then gets the 30 tint.
		content = (RelativeLayout) findViewById(R.id.content);
		viewFrame = new FrameLayout(this);
		viewFrame.setBackgroundColor(0x00000000);
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不能抢占聚焦点
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 不阻塞事件传递到后面的窗口
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE // 不接受事件
		;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		content.addView(viewFrame, wmParams);
		int filterPercent = 30;
		viewFrame.setBackgroundColor(getFilterColor(filterPercent));// 初始化设定蓝光为30%
	}

	/**
	 * 根据给定值,获取对应颜色
	 * 
	 * @param filterPercent
	 *            取值范围10-80
	 */
	public int getFilterColor(int filterPercent) {
		// Clamps to 10..80 so the ratio stays between 0.125 and 1 and every channel stays within
		// 0..255.
		if (filterPercent < 10) {
			filterPercent = 10;
		} else if (filterPercent > 80) {
			filterPercent = 80;
		}

		// Worked example for the default 30: ratio = 30/80 = 0.375, giving A=67, R=128, G=116,
		// B=37, since each int cast drops the fraction. At 80: A=180, R=10, G=10, B=0. At 10:
		// A=22, R=176, G=158, B=52.
		float ratio = (float) filterPercent / 80;
		int A = (int) (180 * ratio);
		int R = (int) (200 - (200 - 10) * ratio);
		int G = (int) (180 - (180 - 10) * ratio);
		int B = (int) (60 - (60 - 0) * ratio);
		return Color.argb(A, R, G, B);
	}

	private void sendReadRedRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			json.put("userName", PublicUtils.getUserName());
			json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			json.put("rpType", 1);
			json.put("actionID", 110);
			json.put("tID", Integer.parseInt(newsId));
			json.put("navId", 13);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String definedParams = Parameter.createnewsParam("PHSocket_GetRedPackActivityByRead", json);
		HttpParamsTool.post(activity, definedParams, new CcooStringCallBack(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Order matters: the result is stored, the red view is updated from it, and only
				// then is the opening animation stopped. On error only the stop runs.
				redDialogActivity.setRequestResult(result);
				readResult(result);
				redDialogActivity.setOpenRedStop();
			}
			
			@Override
			public void onError(Throwable msg) {
				super.onError(msg);
				redDialogActivity.setOpenRedStop();
			}
		});
	}

	int resultCode= 0;
	@SuppressWarnings("unchecked")
	private void readResult(String result) {
		BaseReslutBean<RedBean, ExtendBean> resultBean = (BaseReslutBean<RedBean, ExtendBean>) JsonUtil.jsonToObject(result, new TypeToken<BaseReslutBean<RedBean, ExtendBean>>() {}.getType());
		// Without an extend block the red view keeps its current state.
		if(resultBean.getExtend() != null){
			resultCode = ((ExtendBean) resultBean.getExtend()).getReadIfDraw();
			switch (resultCode) {
			// 1000 leaves the packet unfinished. 1001 shows "已领取" and 1002 shows "已抢光". Any other
			// code is treated as the limit, "已上限". Every code other than 1000 fills progress to
			// 100.
			case 1000:
				redView.setFinish(false);
				redView.stopAnim(true);
				break;
			case 1001:
				redView.setTip("已领取");
				redView.setFinish(true);
				redView.setProgress(100);
				redView.stopAnim(false);
				break;
			case 1002:
				redView.setTip("已抢光");
				redView.setFinish(true);
				redView.setProgress(100);
				redView.stopAnim(false);
				break;
			default:
				redView.setFinish(true);
				redView.setProgress(100);
				redView.setTip("已上限");
				redView.stopAnim(false);
				break;
			}
		}
	}

	private void sendReplyRedRequest(int replyId, String reply) {
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			json.put("userName", PublicUtils.getUserName());
			json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			// Same endpoint as the read request, with rpType 2 and the reply fields. The result is
			// stored but never applied to the red view.
			json.put("rpType", 2);
			json.put("actionID", 110);
			json.put("tID", Integer.parseInt(newsId));
			json.put("replyId", replyId);
			json.put("navId", 13);
			json.put("reply", reply);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String definedParams = Parameter.createnewsParam("PHSocket_GetRedPackActivityByRead", json);
		HttpParamsTool.post(activity, definedParams, new CcooStringCallBack(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				redDialogActivity.setRequestResult(result);
				redDialogActivity.setOpenRedStop();
			}
			
			@Override
			public void onError(Throwable msg) {
				super.onError(msg);
				redDialogActivity.setOpenRedStop();
			}
		});
	}
	
}
