package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ClickSpanCallBack;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.info.SIYUInfo;
import com.zalteno.ccoocity.ui.tieba.act.huati.TiebaHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴吧详情页面
 *
 */
public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
		private XuantingListview mainView;
		private LayoutInflater mInflater;

	private ListviewTool listTool;
	/* tab布局监听处理 */
	private View navMenuBottom;
	private RadioGroup navMenuUpRg;
	private RadioGroup navMenuBottomRg;
	private View navMenuUp;
	private int ID;
	private SIYUInfo mSiYuInfo;

	/*
	 * banner替换文本广告
	 */
	private String adTextTitle;
	private String adTextNavUrl;

	/* 是否为本户上传信息 */
	private boolean isMaster = false;
	/* 是否为管理本贴权限 */
	private boolean isEdit = false;
	private boolean IsManagePower = false;
	/* 是否屏蔽本贴权限 */
	private boolean isPingBiPower = false;
	/* 是否为广告贴 */
	private int IsXq;
	private String XqPicUrl;
	private String XqUrl;
	/* 接口获取的分享数据 */
	private String shareTitle;
	private String shareMemo;
	private String shareImage;
	private String shareUrl;

	private String appShareTitle, appShareMemo;

	/* 赞的list */
	private List<DianZanEntity> dianzanList = new ArrayList<DianZanEntity>();
	/* 打赏-金额 */
	private double rewardMoney;
	/* 打赏-list */
	private List<DashangEntity> dashangList = new ArrayList<DashangEntity>();
	private int rewardMoneyCount = 0;

	private List<String> imagesList = new ArrayList<String>();

	/* 添加顶部广告用 */
	private DetailAdEntity topAdEntity;
	/* 拿到请求后的Object */
	private TiebaInformationInfo tiebaInformationInfo;
	/* 最新回复的数目 */
	private int zuiXinReplyNum = -1;

	/* 是否为贴主在评论 */
	private boolean isAuthorForRepit = false;

	private int curStatus = 0;

	/* 记录点赞状态 */
	boolean isZan = false; 

	private ShareDialogTool shareDialogTool;
	/*
	 * 当前列表类型 0->回复列表 1->打卡列表
	 */
	private int listType = 0;
	List<TiebaReplyInfo> replyList = new ArrayList<TiebaReplyInfo>();
	List<TiebaReplyInfo> dakaList = new ArrayList<TiebaReplyInfo>();

	/**
	 * Loading and all-loaded flags are kept per list: suffix 0 is the reply list, suffix 1 is the
	 * daka list.
	 */
	private boolean isLoading0 = false;
	private boolean isLoading1 = false;

	private boolean isAll0 = false;
	private boolean isAll1 = false;
	
	/**
	 * 设置VIDEO尺寸大小
	 * 
	 * @param activity
	 * @param linearLayout
	 * @param v
	 * @param video
	 */
	private void initVideoShowViewSize(Context activity, LinearLayout linearLayout,
			View v, String video) {
		int maginpx = PublicUtils.dip2px(activity, 5.0f);
		int acturalWidth = 100;
		int acturalHeight = 100;

		boolean isSuccess = true;
		int totalWidth = CcooApp.mScreenWidth - maginpx * 4;
		// Worked example: a 1080 px screen where the margin is 15 px gives totalWidth 1080 - 60 =
		// 1020 and maxWidth 765. A 720x1280 portrait video then becomes 430x765, using integer
		// division.
		int maxWidth = totalWidth * 3 / 4;

		String widthHeight = PublicUtils.getVideoWidthAndHeight(video);
		if (widthHeight.contains("_")) {
			String[] wh = widthHeight.split("_");
			try {
				// The size string is split on "_" and width and height are taken from slots 1 and
				// 2. A missing slot or a non-number lands in the catch and falls back. With equal
				// sides the landscape branch runs, so 0_0 divides by zero and also lands in the
				// catch.
				int width = Integer.parseInt(wh[1]);
				int height = Integer.parseInt(wh[2]);
				if (width < height) {
					// 竖屏
					acturalWidth = maxWidth * width / height;
					acturalHeight = maxWidth;
				} else {
					// 横屏
					acturalWidth = maxWidth;
					acturalHeight = maxWidth * height / width;
				}
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
		} else {
			isSuccess = false;
		}
		// The VideoData size is only tried when FromType is non-empty. Otherwise a failed parse
		// goes straight to the screen-based size.
		if (!isSuccess && !TextUtils.isEmpty(tiebaInformationInfo.getFromType())) {
			// 改用VideoData中的宽高
			try {
				if (tiebaInformationInfo.getVideoData() != null
						&& tiebaInformationInfo.getVideoData().size() > 0) {
					VideoData videoData = tiebaInformationInfo.getVideoData().get(0);
					if (!TextUtils.isEmpty(videoData.getVideoWH())) {
						// VideoWH is "width,height" with a comma, unlike the "_" format above. The
						// width > 0 and height > 0 check keeps both divisions below from dividing
						// by zero.
						String[] wh = videoData.getVideoWH().split(",");
						if (wh != null && wh.length > 1) {
							int width = Integer.parseInt(wh[0]);
							int height = Integer.parseInt(wh[1]);
							if (width > 0 && height > 0) {
								if (width > height) {
									// 横屏
									acturalHeight = maxWidth * height / width;
									acturalWidth = maxWidth;
								} else {
									// 竖屏
									acturalWidth = maxWidth * width / height;
									acturalHeight = maxWidth;
								}
								isSuccess = true;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 宽高均获取失败时，按屏幕大小取值
		if (!isSuccess) {
			// Fallback uses half of the screen width and half of the screen height, each minus
			// four margins.
			acturalWidth = (CcooApp.mScreenWidth - maginpx * 4) / 2;
			acturalHeight = (CcooApp.mScreenHeight - maginpx * 4) / 2;
		}
		LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(acturalWidth,
				acturalHeight);
		videoParams.topMargin = 2 * maginpx;
		linearLayout.addView(v, videoParams);
	}

	/**
	 * 添加导航条
	 */
	private void addNavmenu() {

		// Both bars are inflated from the same layout, so they have the same child count and a tab
		// index is valid in both.
		navMenuUp = mInflater.inflate(R.layout.tieba_info_nav_menu, null);

		navMenuUpRg = (RadioGroup) navMenuUp.findViewById(R.id.rg);

		navMenuUpRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int viewId) {

				View childView = radioGroup.findViewById(viewId);
				// get child index
				int index = radioGroup.indexOfChild(childView);
				navMenuChange(index);

			}
		});

		navMenuBottom = mInflater.inflate(R.layout.tieba_info_nav_menu, null);

		navMenuBottomRg = (RadioGroup) navMenuBottom.findViewById(R.id.rg);

		// Checking the mirrored button in the other group fires its listener and re-enters
		// navMenuChange, but this stops after one round because checking a button that is already
		// checked raises no further change event.
		navMenuBottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int viewId) {

				View childView = radioGroup.findViewById(viewId);
				// get child index
				int index = radioGroup.indexOfChild(childView);
				navMenuChange(index);

			}
		});
		// The first bar goes into nav_menu_container. The second bar goes into the content after
		// an 8dp gap.
		mainView.nav_menu_container.addView(navMenuUp);

		// 添加一个留白
		View gap = new View(activity);
		// 分割线
		View space = new View(activity);
		// 留白的布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(8.0f));
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				PublicUtils.dip2px(0.5f));
		gap.setBackgroundResource(R.color.gray_bg);
		space.setBackgroundResource(R.color.line);
		mainView.contentContainer.addView(gap, layoutParams);

		mainView.contentContainer.addView(navMenuBottom);

	}

	/**
	 * 导航条切换回复/打卡列表
	 * 
	 * @param index
	 */

	private void navMenuChange(int index) {
		if (navMenuUpRg != null) {
			for (int i = 0; i < navMenuUpRg.getChildCount(); i++) {
				RadioButton rb = (RadioButton) navMenuUpRg.getChildAt(i);
				rb.setTextColor(getResources().getColor(R.color.color_333));
			}

			RadioButton rb = (RadioButton) navMenuUpRg.getChildAt(index);
			rb.setTextColor(getResources().getColor(R.color.all_top_bg));
			if (navMenuBottomRg != null)
				((RadioButton) navMenuBottomRg.getChildAt(index)).setChecked(true);
		}

		if (navMenuBottomRg != null) {
			for (int i = 0; i < navMenuBottomRg.getChildCount(); i++) {
				RadioButton rb = (RadioButton) navMenuBottomRg.getChildAt(i);
				rb.setTextColor(getResources().getColor(R.color.color_333));
			}

			RadioButton rb = (RadioButton) navMenuBottomRg.getChildAt(index);
			rb.setTextColor(getResources().getColor(R.color.all_top_bg));
			if (navMenuUpRg != null)
				((RadioButton) navMenuUpRg.getChildAt(index)).setChecked(true);
		}

		// listType is set before notifying the adapter so it shows the list that matches the
		// chosen tab. The tab index is the radio child index.
		listType = index;
		notifyAdapterChange();

		if (listType == 0) {

			// The first page is requested only when this list is empty, not loading and not fully
			// loaded, so switching tabs does not reload data.
			if (!isLoading0 && !isAll0 && replyList.size() <= 0) {
				requestData0();
			}

			// A fully loaded list shows the end footer instead of the loading footer.
			if (isAll0 && !isLoading0) {
				listTool.removeFootView();
				listTool.addAllFootView();
			}

		} else if (listType == 1) {

			if (!isLoading1 && !isAll1 && dakaList.size() <= 0) {
				requestData1();
			}

			if (isAll1 && !isLoading1) {
				listTool.removeFootView();
				listTool.addAllFootView();
			}
		}
	}

	private void requestData0() {
		// The guard and flag prevent a second concurrent request for the same list. The footer is
		// swapped to the loading footer first.
		if (isAll0 || isLoading0)
			return;
		isLoading0 = true;
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParams(), replyHandler, activity);
	}

	private void requestData1() {
		if (isAll1 || isLoading1)
			return;
		isLoading1 = true;
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParamsDaka(), dakaHandler, activity);
	}

	// 创建文字显示
	private void createTextLayout(LinearLayout linearLayout, String body,
			LinearLayout.LayoutParams params) {
		// This returns early so no view is inflated into an activity that is finishing.
		if (isFinishing()) {
			return;
		}
		if (TextUtils.isEmpty(body)) {
			body = " ";
		}

        body = body.replaceAll("\\[img\\]", "");
        body = body.trim().equals("") ? " " : body;
        // 去掉空格
        body = body.replaceAll(" ", "");
         // When the body ends with CRLF, every CRLF in it is removed, not only the trailing one:
         // "a\r\nb\r\n" becomes "ab".
         if(body.endsWith("\r\n")){
        	 body = body.replaceAll("\r\n", "");
        }
        TextView bodyTV = (TextView) mInflater.inflate(R.layout.detail_tv, null);
		bodyTV.setText(SmileyParser.getInstances().addSmileySpans(body, true, tiebaInformationInfo.getGambitName(), tiebaInformationInfo.getAtUser(), new ClickSpanCallBack() {
			@Override
			public void onClick() {
				Intent i = new Intent(activity, TiebaHuatiActivity.class);
				// GambitId is stored from an int during parsing, so parseInt gets a numeric
				// string.
				i.putExtra("ID", Integer.parseInt(tiebaInformationInfo.getGambitId()));
				i.putExtra("URL", "");
				i.putExtra("TITLE", tiebaInformationInfo.getTitle());
				startActivity(i);
			}

			@Override
			public void atFriendClick(int id) {
				jumpMyPage(id);
			}

		}));
		bodyTV.setMovementMethod(LinkMovementMethod.getInstance());
		linearLayout.addView(bodyTV, params);
	}

	private void parserResultInfo(String result) {
		if (result != null)
			try {
				PacyLogUtils.i("话题信息---" + result);
				JSONObject jb = new JSONObject(result);
				// On Android, getString returns the text "null" for a JSON null, so this skips
				// ServerInfo when the server sends null.
				if (!jb.getString("ServerInfo").equals("null")) {
					JSONObject j = jb.getJSONObject("ServerInfo");

					String id = j.getString("Id");
					String title = j.getString("Title");
					String description = j.getString("Description");
					String images = j.getString("Images");
					String hit = j.getString("Hit");
					String tchild = j.getString("Tchild");
					// Here -1 means no newer reply count is known. Any value from 0 up replaces
					// the server's Tchild.
					if (zuiXinReplyNum > -1) {
						tchild = "" + zuiXinReplyNum;
					}
					String ding = j.getString("Ding");
					String dingName = j.getString("DingName");
					String gambitName = j.getString("GambitName");
					String userId = j.getString("UserID");
					String userName = j.getString("UserName");
					String nick = j.getString("Nick");
					String userFace = j.getString("UserFace");
					String sex = j.getString("Sex");
					String level = j.getString("Level");
					String lImage = j.getString("LImage");
					String createTime = j.getString("CreateTime");
					// Padding [img] with spaces keeps the marker apart from neighbouring text
					// until createTextLayout removes it.
					String body = j.getString("Body").replace("[img]", " [img] ");
					String mapName = j.getString("MapName");
					String isTop = j.getString("IsTop");
					String rewardCount = j.getString("RewardCount");
					String dakaNum = j.getString("DakaNum");
					String atUser = j.getString("AtUser");
					String replyCount = j.getString("ReplyCount");
					String isLike = j.getString("IsLike");
					String lifeAddr = j.optString("LifeAddr");
					String type = j.optString("Type", "");

					isZan = isLike.equals("1") ? true : false;
					/* 拿到是不是广告贴标识 */
					IsXq = j.optInt("IsXq");
					/* 拿到广告图 */
					XqPicUrl = j.optString("XqPicUrl");
					/* 广告跳转地址 */
					XqUrl = j.optString("XqUrl");

					int gambitId = j.getInt("GambitId");
					String audio = j.getString("Audio");
					// An empty AudioTime becomes 0. A non-numeric value throws into the outer
					// catch and skips everything parsed after it.
					int audioTime = TextUtils.isEmpty(j.getString("AudioTime")) ? 0 : Integer.parseInt(j.getString("AudioTime"));
					tiebaInformationInfo = new TiebaInformationInfo(id, title, description, images, hit, tchild, ding, dingName, gambitName, userName, nick, userFace, sex, level, lImage, createTime, body, mapName, isTop, rewardCount, dakaNum);
					tiebaInformationInfo.setLifeAddr(lifeAddr);
					tiebaInformationInfo.setUserID(userId);
					tiebaInformationInfo.setAtUser(atUser);
					tiebaInformationInfo.setReplyCount(replyCount);
					tiebaInformationInfo.setGambitId("" + gambitId);
					tiebaInformationInfo.setType(type);
					tiebaInformationInfo.setIsLike(isLike);
					tiebaInformationInfo.setExpression(j.getString("Expression"));
					tiebaInformationInfo.setAudio(audio);
					tiebaInformationInfo.setAudioTime(audioTime);
					tiebaInformationInfo.setFromType(j.optString("FromType", ""));
					tiebaInformationInfo.setState(j.optInt("State"));

					// Marks whether the logged-in user is the author of this post.
					if (tiebaInformationInfo.getUserName().equals(PublicUtils.getUserName())) {
						isAuthorForRepit = true;
					} else {
						isAuthorForRepit = false;
					}
					// Images is read again, this time as an array. Non-empty entries are appended
					// to the imagesList field, which is not cleared here.
					JSONArray imagess = j.getJSONArray("Images");
					for (int i = 0; i < imagess.length(); i++) {
						String images1 = imagess.getString(i);
						if (!TextUtils.isEmpty(images1)) {
							imagesList.add(images1);
						}
					}
					tiebaInformationInfo.setImagesList(imagesList);

					List<VideoData> videoDatas = new ArrayList<VideoData>();
					JSONArray jsonArray = j.optJSONArray("VideoData");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							videoDatas.add(VideoData.parseVideoData(jsonArray.optJSONObject(i)));
						}
					}
					tiebaInformationInfo.setVideoData(videoDatas);

					if (j.has("siyuInfo")) {
						JSONObject siyuObject = j.getJSONObject("siyuInfo");
						if (siyuObject != null && siyuObject.has("ipname")) {
							// siyuInfo is parsed only when it carries an ipname.
							mSiYuInfo = MiniJumpUtil.gsonJsonStr(j.getString("siyuInfo"));
						}
					}

				}
				JSONObject extend = jb.optJSONObject("Extend");

				if (extend != null) {
					// Only the first entry of DivTopBrandList is used as the top ad.
					JSONArray jsonArray = extend.optJSONArray("DivTopBrandList");
					if (jsonArray != null && jsonArray.length() > 0) {
						JSONObject adJSONObjectDeal = jsonArray.optJSONObject(0);
						if (adJSONObjectDeal != null) {
							topAdEntity = DetailAdEntity.parseData(adJSONObjectDeal.toString());
						}
					}
				}

				/* 接口拿到替换banner的文本数据 */
				JSONObject objextend = extend.optJSONObject("DivTextList");
				if (objextend != null) {
					adTextTitle = objextend.optString("Title");
					adTextNavUrl = objextend.optString("NavUrl");
				}

				if (jb.has("Extend")) {

					JSONObject jextend = jb.getJSONObject("Extend");

					// Each permission flag is true only for the value 1. A missing key counts as
					// false.
					isMaster = jextend.has("IsMaster") && jextend.getInt("IsMaster") == 1 ? true : false;
					isPingBiPower = jextend.optInt("IsShieldPower", 0) == 1 ? true : false; // 屏蔽权限
					isEdit = jextend.has("IsEditPower") && jextend.getInt("IsEditPower") == 1 ? true : false;
					IsManagePower = jextend.has("IsManagePower") && jextend.getInt("IsManagePower") == 1 ? true : false;

					// 拿到分享字段数据
					if (jextend.has("reShare")) {
						JSONObject share = jb.getJSONObject("Extend").getJSONObject("reShare");
						shareTitle = share.optString("title", "");
						shareMemo = share.optString("memo", "");
						shareImage = share.optString("image", "");
						shareUrl = share.optString("url", "");
						appShareTitle = share.optString("appTitle", "");
						appShareMemo = share.optString("appMemo", "");
					}

					// IsFriend is read with getInt, so it must be present. If it is missing, the
					// like and reward lists below are not parsed.
					int isFriend = jb.getJSONObject("Extend").getInt("IsFriend");
					tiebaInformationInfo.setIsFriend(isFriend);

					// 解析赞的列表
					if (jextend.has("DingUserList")) {
						JSONArray ja = jextend.optJSONArray("DingUserList");
						if (ja != null && ja.length() > 0) {
							// Each list is replaced only when the server sends a non-empty array.
							// Otherwise the earlier contents stay.
							dianzanList = new ArrayList<DianZanEntity>();
							for (int m = 0; m < ja.length(); m++) {
								JSONObject o = ja.getJSONObject(m);
								DianZanEntity object = DianZanEntity.getEntity(o);
								if (object != null) {
									dianzanList.add(object);
								}
							}
						}
					}
					// 解析打赏的列表
					if (jextend.has("RewardUserList")) {
						JSONArray ja = jextend.optJSONArray("RewardUserList");
						if (ja != null && ja.length() > 0) {
							dashangList = new ArrayList<DashangEntity>();
							for (int m = 0; m < ja.length(); m++) {
								JSONObject o = ja.getJSONObject(m);
								DashangEntity object = DashangEntity.getEntity(o);
								if (object != null) {
									dashangList.add(object);
								}
							}
						}
					}
					rewardMoneyCount = jextend.optInt("RewardMoneyCount");
					// optDouble yields NaN when Money is absent.
					rewardMoney = jextend.optDouble("Money");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void queryGuanzhuStatus() {
		if (PublicUtils.isLogin()) {
			// The friend status is only queried for a logged-in user.
			HttpParamsTool.Post(queryGuanzhuStatusParams(), guanzhuStatusPH, activity);
		}
	}

	private String queryGuanzhuStatusParams() {
		JSONObject parent = new JSONObject();
		try {
			parent.put("siteId", PublicUtils.getCityId());
			parent.put("userName", PublicUtils.getUserName());
			parent.put("fuserName", tiebaInformationInfo.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = Parameter.createnewsParam("PHSocket_GetIsFriend", parent);
		return s;
	}

	private void parserGuanzhuStatus(String result) {
		try {
			JSONObject parent = new JSONObject(result);
			JSONObject child = parent.getJSONObject("ServerInfo");
			// curStatus takes IsFriend as the server returns it. A parse failure leaves the
			// previous value.
			curStatus = child.getInt("IsFriend");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String guanzhuParams(int status) {
		// curStatus takes the requested status before the request is sent, not after the server
		// answers.
		curStatus = status;
		JSONObject parent = new JSONObject();
		try {
			// The keys here are siteID and fUserName, while the status query uses siteId and
			// fuserName. Each call keeps its own casing.
			parent.put("siteID", PublicUtils.getCityId());
			parent.put("userName", PublicUtils.getUserName());
			parent.put("fUserName", tiebaInformationInfo.getUserName());
			parent.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = Parameter.createnewsParam("PHSocket_SetAddFriend", parent);
		return s;
	}

	private void initShareDialogTool() {
		// The share dialog tool is created once and then reused.
		if (shareDialogTool == null) {
			shareDialogTool = new ShareDialogTool(this,this, 107,ID);
		}

	}
}
