package com.zalteno.ccoocity.ui.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.unity.DingUser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.commutil.widget.ZhiDingReplyView;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener, View.OnClickListener {
	private ZhiDingReplyView mZhiDingReplyView;

	private boolean isZan = false;
	private int id;
	private int Style = 0;
	private int upNum = 0;
	public boolean isFirstListPost = true;
	public boolean isAdd = true;
	private XuantingListview mainView;
	private List<DianZanEntity> dianzanList = new ArrayList<DianZanEntity>();
	private ZanTextView zanTextView;
	public ReplyBottomTool replyBottomTool;

	private int mIsAdd = 0;
	private boolean isNeedReRequestData = false;

	private List<BbsHuifuInfo> zuixinData = new ArrayList<BbsHuifuInfo>();
	private List<BbsHuifuInfo> zuizanData = new ArrayList<BbsHuifuInfo>();
	private List<BbsHuifuInfo> dakaData = new ArrayList<BbsHuifuInfo>();
	public BbsInformationInfo bbsInformation;
	public BbsHuifuInfo curReplyBean;
	private boolean isAll0 = false;
	private boolean isAll1 = false;
	private boolean isAll2 = false;

	private boolean isLoading0 = false;
	private boolean isLoading1 = false;
	private boolean isLoading2 = false;

	class MyOnLongClickListenerLou implements View.OnLongClickListener{
		private int longClickPos = 0;
		private BbsChildInfo longClickBean;
		private boolean isLou1;
		public MyOnLongClickListenerLou(BbsChildInfo bean,int pos,boolean isLou1) {
			this.longClickBean = bean;
			this.longClickPos = pos;
			this.isLou1=isLou1;
		}
		@Override
		public boolean onLongClick(View v) {
			// A null bean returns false, so the long press is not consumed.
			if (longClickBean !=null) {
				longClickBbsChildInfo = longClickBean;
				longClickPosition = longClickPos;
				// true marks a floor reply. MyOnLongClickListener sets it false and leaves
				// longClickIsLou1 unchanged.
				longClickIsLou = true;
				longClickIsLou1 = isLou1;
				// getIsEditPower() of 1 allows editing, and any other value does not.
				showLongClickPop(v,longClickBean.getIsEditPower()==1?true:false);
				return true;
			}
			return false;
		}
		
	}
	
	private Map<Object, CharSequence> allContentCS;
	/**
	 * Long press on a top-level reply. It records the bean and position in activity fields before
	 * showing the pop.
	 */
	class MyOnLongClickListener implements View.OnLongClickListener{
		private int longClickPos = 0;
		private BbsHuifuInfo longClickBean;
		public MyOnLongClickListener(BbsHuifuInfo bean,int pos) {
			this.longClickBean = bean;
			this.longClickPos = pos;
		}
		@Override
		public boolean onLongClick(View v) {
			if (longClickBean!=null) {
				longClickBbsHuifuInfo = longClickBean;
				longClickPosition = longClickPos;
				longClickIsLou = false;
				showLongClickPop(v,longClickBean.getIsEditPower()==1?true:false);
				return true;
			} 
			return false;
		}
	}
	private void addZan() {
		
		if (bbsInformation == null) {
			return;
		}
		if (!utils.isCanConnect()) {
			return;
		}
		// A second like in the same session is ignored. isZan is set only after the local update
		// below.
		if (isZan == true) {
			return;
		}

		// The request is sent without waiting for its result. The avatars, count and icon below
		// are updated right away whatever the server answers.
		HttpParamsTool.Post(creatParamsZan(id, 0), new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				String des = utils.getResult(result);
				if (utils.getResult2(result) == 1000) {
					utils.setMessageShow(result, "点赞成功");
				} else {
					CustomToast.showToast(activity, des);
				}
			};
		}, activity);

		String nick = PublicUtils.getUserInfo().getNick();
		String roleImgUrl = PublicUtils.getRoleImg();
		DingUser def = new DingUser(nick, roleImgUrl, "");
		List<DingUser> list;
		boolean isIn = false;
		DingUser dingUser = null;
		for (DingUser user : bbsInformation.getDingUsers()) {
			if (user.getRoleName().equals(PublicUtils.getUserInfo().getNick())) {
				dingUser = user;
				isIn = true;
				break;
			}
		}
		list = bbsInformation.getDingUsers();
		// Fewer than 6 avatars: prepend the current user only if absent. At 6 or more, move the
		// user to the front, or add them if absent. Example: 6 users without the user gives 7, and
		// 6 users including the user stays 6.
		if (bbsInformation.getDingUsers().size() < 6) {
			if (!isIn) {
				list.add(0, def);
			} 
		} else {
			if (isIn) {
				list.remove(dingUser);
			}
			list.add(0, def);
		}
		bbsInformation.setDingUsers(list);
		upNum = PublicUtils.addZanNum(upNum);
		bbsInformation.setDingCount(upNum);
		isZan = true;
		String info = "";
		// Joins at most the first 6 role names with commas, so a 7-entry list still yields 6
		// names.
		for (int i = 0; i < (list.size() < 6 ? list.size() : 6); i++) {
			info = i == 0 ? info + list.get(i).getRoleName() : info + ","
					+ list.get(i).getRoleName();
		}
		replyBottomTool.getZanImageview().setImageResource(
				R.drawable.ccoo_icon_zan_1);
		replyBottomTool.showZanNum(bbsInformation.getDingCount());
		utils.startAnim(replyBottomTool.getZanImageview());

		addZanListDataAndUpdateZan();
	}
	private void addZanListDataAndUpdateZan() {

		// Matches by user ID, so a repeated like never adds a second entry. The like text is
		// redrawn only when an entry was added.
		boolean isContain = false;
		for (DianZanEntity dianzanEntity : dianzanList) {
			if (dianzanEntity.getUserID().equals(PublicUtils.getUserID())) {
				isContain = true;
				break;
			}
		}
		if (!isContain) {
			//添加自己数据到开头
			DianZanEntity myDianzanEntity = new DianZanEntity(
					PublicUtils.getNick(), PublicUtils.getUserID());
			dianzanList.add(0, myDianzanEntity);
			if (zanTextView != null) {
				zanTextView.setData(dianzanList, upNum + "");
			}
		}
	}

	private String creatParamsZan(int bbsId, int replyId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteId", PublicUtils.getCityId());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("topicId", bbsId);
			obj.put("replyId", replyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resultJson = Parameter.createnewsParam("PHSocket_SetTopic_Sup",
				obj);
		return resultJson;
	}

	
	private void setOnLongClickListener(View mainBody, BbsHuifuInfo bean,
			int position) {
		mainBody.setOnLongClickListener(new MyOnLongClickListener(bean, position));
	}

	private void setClickListener(View mainBody, final BbsHuifuInfo bean,
			final int position) {
		mainBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(bean, position);
			}
		});
	}
	private void putAllCS(Object key,CharSequence value){
		if (allContentCS==null) {
			allContentCS = new HashMap<Object,CharSequence>();
		}
		allContentCS.put(key, value);
	}
	private CharSequence getAllCS(Object key){
		if (allContentCS!=null) {
			return allContentCS.get(key);
		}else {
			return null;
		}
		
	}

	private void removeCsKey(Object key) {
		if (allContentCS!=null) {
			// Exceptions from removal are only logged, so a failed removal leaves the cache
			// unchanged.
			try {
				allContentCS.remove(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void styleText(TextView textView, final BbsChildInfo bbsChildInfo, final BbsHuifuInfo bbsHuifuInfo, final int position, boolean isLou1) {
		if (bbsChildInfo==null||bbsHuifuInfo==null||textView==null) {
			return;
		}
		// Styled text is cached per BbsChildInfo object. An empty or missing cached value is
		// rebuilt and stored again.
		CharSequence cs = getAllCS(bbsChildInfo);
		if (TextUtils.isEmpty(cs)) {
			String cname;
			// A null role name becomes "", so the name span covers no characters.
			if (bbsChildInfo.getRoleName() == null) {
				cname = "";
			} else {
				cname = bbsChildInfo.getRoleName();
			}
			String content = "："
					+ bbsChildInfo.getReplyMemo() + " ";

			String time = TimeTool.getTime(bbsChildInfo.getAddTime());

			String smileStr = JTools.ArrayMethod1(content, SmileyParser.getSmileyTexts()); 
			SpannableString ss = new SpannableString(cname + smileStr + time);
			ss.setSpan(new MyClickableSpan(){
				@Override
				public void onClick(View widget) {
					super.onClick(widget);
				}
			}, 0, cname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
			TextAppearanceSpan contentsp = new TextAppearanceSpan(activity,
					R.style.reply_infostyle);
			TextAppearanceSpan timesp = new TextAppearanceSpan(
					activity, R.style.reply_datestyle);
			// Span ranges follow the concatenation order name + content + time. Example: name
			// length 3, content length 6, time length 5 gives name 0–3, content 3–9, time 9–14.
			ss.setSpan(contentsp, cname.length(), cname.length() + smileStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(timesp, cname.length() + smileStr.length(), cname.length()
					+ smileStr.length() + time.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			CharSequence sequence = SmileyParser.getInstances().addSmileySpans(ss, false,14);
			textView.setText(sequence);
			putAllCS(bbsChildInfo, sequence);
		}else {
			textView.setText(cs);
		}
		// The movement method is needed for the clickable name span to receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		//自己显示一个点击事件
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpLou(bbsHuifuInfo, position);
			}
		});
		textView.setOnLongClickListener(new MyOnLongClickListenerLou(bbsChildInfo, position, isLou1));
		
	}
	/**
	 * Builds the edit request for a top-level reply. It resends the existing images, expression,
	 * location and lastTime with the new content.
	 */
	public String creatParamsModifyReply(int bbsId, int replyId, String content, BbsHuifuInfo huifuInfo) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteID", PublicUtils.getCityId());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("topicID", bbsId);
			obj.put("replyID", replyId);
			obj.put("content", content);
			obj.put("lastTime", huifuInfo.getAddTime());
			obj.put("images", huifuInfo.getImages());//图片
			obj.put("expression", huifuInfo.getExpression());//表情
			// 2 marks the edit as sent from a phone.
			obj.put("isMobile", 2);//来源手机
			obj.put("mapPoint", huifuInfo.getMapPoint());//位置
			obj.put("mapName", huifuInfo.getMapName());//位置
			VideoData data = huifuInfo.getVideoData();
			// Video fields are sent only when the reply has video data.
			if (data != null) {
				obj.put("VideoPic", data.getVideoPic());//视频封面
				obj.put("VideoUrl", data.getVideoUrl());//视频地址
				obj.put("VideoSize", data.getVideoSize());//视频大小
				obj.put("VideoScale", data.getVideoWH());//视频宽高
				obj.put("VideoTime", data.getVideoTime());//视频时长
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		String resultJson = Parameter.createnewsParam(
				"PHSocket_EditTopicInfoReply", obj);
		return resultJson;
	}

	private void modifyReply(final Dialog replyDialog, final String content,
			final BbsHuifuInfo huifuInfo) {
		showProgress();
		HttpParamsTool.post(activity, creatParamsModifyReply(id,huifuInfo.getReplyIDInt(),content,huifuInfo),new CcooStringCallBack() {
			@Override
			public void onFailure(Throwable t) {
				super.onFailure(t);
				dismissProgress();
				PublicUtils.showConnectFail(activity, t);
				
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgress();
				CommonResult status = CommonResult.parserStatus(result);
				// The dialog is dismissed only on success, and the local memo changes only then.
				// The status message is toasted either way.
				if (status.success()) {
					try {
						if (replyDialog != null) {
							replyDialog.dismiss();
						}
						// Appends one "[img]" per entry of getList(). Example: new text "hi" with
						// 2 images becomes "hi[img][img]".
						String images = "";
						if (huifuInfo.getList() != null) {
							for (String str : huifuInfo.getList()) {
								images += "[img]";
							}
						}
						String para = content + images;
						huifuInfo.setReplyMemo(para);
						changeDatabyDianzanOrReply(huifuInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				CustomToast.showToast(activity, status.getMsg());
			}
		});
	}
	
	private String creatParamsModifyReplyLou(int bbsId, int replyId, String content, BbsChildInfo info) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteID", PublicUtils.getCityId());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("topicID", bbsId);
			obj.put("replyID", replyId);
			obj.put("content", content);
			obj.put("lastTime", info.getAddTime());
			// Floor replies are edited without images, so "images" is always empty here.
			obj.put("images", "");
			obj.put("isMobile", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String resultJson = Parameter.createnewsParam(
				"PHSocket_EditTopicInfoReply", obj);
		return resultJson;
	}
	final void modifyReplyLou(final Dialog replyDialog, final String content,
			final BbsChildInfo info) {
		showProgress();
		HttpParamsTool.post(activity, creatParamsModifyReplyLou(id,info.getReplyIDInt(),content,info),new CcooStringCallBack() {
			@Override
			public void onFailure(Throwable t) {
				super.onFailure(t);
				dismissProgress();
				PublicUtils.showConnectFail(activity, t);
				
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgress();
				CommonResult status = CommonResult.parserStatus(result);
				if (status.success()) {
					try {
						if (replyDialog != null) {
							replyDialog.dismiss();
						}
						// On success the local memo becomes the new text exactly, with no "[img]"
						// suffix.
						info.setReplyMemo(content);
						changeReplyLou(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				CustomToast.showToast(activity, status.getMsg());
			}
		});	
	}

	/**
	 * 跳入回复详情
	 */
	private void jumpLou(BbsHuifuInfo bean, int position) {
		curReplyBean = bean;
		Intent i = new Intent(activity, BbsChildMore.class);
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("info", bean);
		i.putExtra("data", myBundle);

		i.putExtra("id", id);

		i.putExtra("count", bean.getClild());

		i.putExtra("Style", Style);
		// The first three floor titles map to "1楼", "2楼" and "3楼". Any other title is passed
		// through. getRtitle() and getInfo1() must not be null here.
		if (bean.getRtitle().equals("沙发")) {
			i.putExtra("lou", "1楼");
		} else if (bean.getRtitle().equals("板凳")) {
			i.putExtra("lou", "2楼");
		} else if (bean.getRtitle().equals("马扎")) {
			i.putExtra("lou", "3楼");
		} else {
			i.putExtra("lou", bean.getRtitle());
		}
		i.putExtra("user", bean.getUserName());

		i.putExtra("replyid", bean.getReplyID());

		i.putExtra("demo", "回复  " + bean.getInfo1().getRoleName() + ":");

		i.putExtra("lastUserId", bean.getInfo1().getUserName());

		i.putExtra("bool", "1");
		// bbsInformation must already be loaded, or this throws.
		i.putExtra("louname", bbsInformation.getRole());
		i.putExtra("postion", position);
		startActivity(i);
	}

	/**
	 * 点赞
	 */
	private void zanPost(BbsHuifuInfo bean, View iv, TextView tv) {
		// The count and icon change before the request is sent, so a failed request still shows
		// the like locally.
		int ups = PublicUtils.addZanNum(bean.getUP());
		bean.setUP(ups);
		bean.setIsDz(1);
		iv.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
		tv.setText(bean.getUP() + "");
		utils.startAnim(iv);
		// Keeps the pinned reply view in step with the same bean object.
		HttpParamsTool.Post(creatParamsZan(id, bean.getReplyID()), zanHandler,
				activity);
		if (mZhiDingReplyView!=null) {
			mZhiDingReplyView.setDataNotifly(bean);
		}
	}

	private String creatParamsZan(int bbsId, String replyId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteId", PublicUtils.getCityId());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("topicId", bbsId);
			// replyId must parse as an int. Otherwise NumberFormatException is caught here and the
			// request goes out without "replyId".
			obj.put("replyId", Integer.parseInt(replyId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String resultJson = Parameter.createnewsParam("PHSocket_SetTopic_Sup",
				obj);
		return resultJson;
	}

	private String creatParamsWenda(int position) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteID", PublicUtils.getCityId());
			obj.put("topicID", id);
			// The server value is one-based. Position 0 is sent as 1.
			obj.put("up", position + 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resultJson = Parameter.createnewsParam("PHSocket_SetSetAnswer",
				obj);
		return resultJson;
	}
	
	/**
	 * 刷新当前的页面，重新请求联网数据
	 */
	public void refreshPage() {
		// The flags, loading states and all three lists are reset before the new request. This
		// stops paging from continuing from the old data.
		mIsAdd = 1;
		isNeedReRequestData = true;
		isAdd = true;
		isFirstListPost = true;
		mainView.contentContainer.removeAllViews();
		mainView.nav_menu_container.removeAllViews();
		
		isLoading0 = false;
		isLoading1 = false;
		isLoading2 = false;
		isAll0 = false;
		isAll1 = false;
		isAll2 = false;
		zuixinData.clear();
		zuizanData.clear();
		dakaData.clear();
		// The adapter is told the lists are empty before the detail data is requested again.
		notifyAdapterChange();
		
		requestDetailData();
	}

}
