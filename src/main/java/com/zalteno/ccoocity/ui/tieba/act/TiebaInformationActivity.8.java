package com.zalteno.ccoocity.ui.tieba.act;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DeleteTieziReasonDialog;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ShantieReasonEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener,KeyboardChangeListener.KeyBoardListener {
	private int								ID;
	private TiebaInformationInfo			tiebaInformationInfo;
	private boolean isMaster=false;
	private boolean isEdit=false;
	private boolean							 IsManagePower=false;
	private List<DianZanEntity> dianzanList=new ArrayList<DianZanEntity>();
	private List<String> imagesList=new ArrayList<String>();
	boolean isZan=false;
	boolean			isZaning = false;//是否在点赞请求中
	private DeleteTieziReasonDialog deleteTieziReasonDialog;
	private String[] 						reasonData;
	private DialogCommon					shantieDialog;
	private int								shantieType	= 0;//0主贴
	private String							curDeleteReplyId = "0";
	private TiebaJubaoDialog				jubaoDialog;
	private LayoutInflater					mInflater;
	private ZanTextView zanTextView;
	List<TiebaReplyInfo> replyList = new ArrayList<TiebaReplyInfo>();

	private int								page0 = 1;
	private boolean							isLoading0 = false, isAll0 = false;

	private DialogCommon					returnDialog;
	private ReplyBottomTool replyBottomTool;
	private ShareDialogTool shareDialogTool;
	private String shareTitle,shareUrl,shareImage,shareMemo;
	private String appShareTitle,appShareMemo;
	private DialogCommon pingBiDialog;
	private boolean isPingBiPower;
	private boolean isCollect=false;

	/**
	 * Builds the share dialog, using only the first image in imagesList as the picture. An empty
	 * shareUrl means the post's own title, topic name and wap link are used; otherwise the share
	 * fields from the server are used. Passing false gives only the copy action.
	 */
	private void shareShow(boolean isSelfManage) {
		//只取images里的第一张作为分享的图
		String imgstr = "";
		if (imagesList.size() != 0) {
			imgstr = imagesList.get(0);
		}
		initShareDialogTool();
		if (TextUtils.isEmpty(shareUrl)) {
			shareDialogTool.show(tiebaInformationInfo.getTitle()
					+ (TextUtils.isEmpty(tiebaInformationInfo.getGambitName()) ? ""
					: ("（来自＂" + tiebaInformationInfo.getGambitName() + "＂的话题）")),
					"http://" + PublicUtils.getWapSqUrl() + "/tieba/thread.aspx?id=" + ID, imgstr,
					tiebaInformationInfo.getDescription(), PublicUtils.pinFourIds(2, 1, ID + "", ""), true);
			if (isSelfManage) {//可编辑
				if (IsManagePower) {     //有管理权限
					shareDialogTool.mShareComAction.setDealManaDeal();

					if(isCollect && shareDialogTool.mShareComAction!=null){
						shareDialogTool.mShareComAction.freshCollection("取消收藏");
					}
					if (isPingBiPower) {    //有屏蔽权限
						shareDialogTool.mShareComAction.addDealPingBi();
					}
				} else {
					shareDialogTool.mShareComAction.setDealDefault();
					if(isCollect && shareDialogTool.mShareComAction!=null){
						shareDialogTool.mShareComAction.freshCollection("取消收藏");
					}

					if (isPingBiPower) {    //有屏蔽权限
						shareDialogTool.mShareComAction.addDealPingBi();
					}

					// Editing is offered only to non-managers with edit rights, and only when the
					// post state is not 0.
					if (isEdit && tiebaInformationInfo.getState() != 0) {//可编辑且状态不为0
						shareDialogTool.mShareComAction.addDealUserEdit();
					}
					// Deleting the whole post is offered only to the thread starter when they have
					// no manage power. Managers get their actions from setDealManaDeal instead.
					if (isMaster) {  //楼主   可以删除
						shareDialogTool.mShareComAction.addDealUserDel();
					}
				}
			} else {
				shareDialogTool.mShareComAction.setDealCopy();
			}
		} else {
			shareDialogTool.show(shareTitle,shareUrl,shareImage,shareMemo,appShareTitle,appShareMemo,PublicUtils.pinFourIds(2, 1, ID + "", ""), true);
			if (isSelfManage) {//可编辑
				if (IsManagePower) {     //有管理权限
					shareDialogTool.mShareComAction.setDealManaDeal();

					if(isCollect && shareDialogTool.mShareComAction!=null){
						shareDialogTool.mShareComAction.freshCollection("取消收藏");
					}
					if (isPingBiPower) {    //有屏蔽权限
						shareDialogTool.mShareComAction.addDealPingBi();
					}
				} else {
					shareDialogTool.mShareComAction.setDealDefault();

					if(isCollect && shareDialogTool.mShareComAction!=null){
						shareDialogTool.mShareComAction.freshCollection("取消收藏");
					}
					if (isPingBiPower) {    //有屏蔽权限
						shareDialogTool.mShareComAction.addDealPingBi();
					}

					if (isEdit && tiebaInformationInfo.getState() != 0) {//可编辑且状态不为0
						shareDialogTool.mShareComAction.addDealUserEdit();
					}
					if (isMaster) {  //楼主   可以删除
						shareDialogTool.mShareComAction.addDealUserDel();
					}
				}
			} else {
				shareDialogTool.mShareComAction.setDealCopy();
			}
		}
	}

	/**
	 * Liking is applied locally right after the request is sent, without waiting for the reply. A
	 * post already liked ("1") only sets isZan and sends nothing.
	 */
	private void addZan() {
		if(tiebaInformationInfo.getIsLike().equals("1")){
			isZan=true;
		}else{
			isZaning = true;
			HttpParamsTool.Post(createParamsAddZan(), new PostHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					String msg = utils.getResult(content);
					if(utils.getResult2(content)==1000){
						utils.setMessageShow(content, "点赞成功");
					}else{
						CustomToast.showToast(activity, msg);
					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
				}
			}, activity);
			  // getDing must hold an integer string, or parseInt throws before any of the local
			  // state below is updated.
			  tiebaInformationInfo.setDing(PublicUtils.addZanNum(Integer.parseInt(tiebaInformationInfo.getDing()))+"");
			isZan=true;
			replyBottomTool.getZanImageview().setBackgroundResource(R.drawable.ccoo_icon_zan_1);
			replyBottomTool.showZanNum(Integer.parseInt(tiebaInformationInfo.getDing()));
		    tiebaInformationInfo.setIsLike("1");
			if(TextUtils.isEmpty(tiebaInformationInfo.getDingName())){
				tiebaInformationInfo.setDingName(utils.getRoleName());
			}else{
				// By this point getDing is the already-incremented count, so the existing names
				// are replaced rather than appended to.
				if(tiebaInformationInfo.getDing().equals("0"))
					tiebaInformationInfo.setDingName(utils.getRoleName());
				else
				tiebaInformationInfo.setDingName(utils.getRoleName()+","+tiebaInformationInfo.getDingName());
			}
			showZanInfo();
			utils.startAnim(replyBottomTool.getZanImageview());
		}

	}

	//将自己的点赞添加到第一个
	private void showZanInfo(){
		boolean isFarst = true;
		for(DianZanEntity dianZanEntity:dianzanList){
			if(dianZanEntity.getUserID().equals(utils.getUserID())){
				isFarst= false;
				break;
			}
		}
		if(isFarst){
			DianZanEntity dianZanEntity = new DianZanEntity(utils.getNick(),utils.getUserID());
			dianzanList.add(0,dianZanEntity);
			if(zanTextView!=null){
				zanTextView.setData(dianzanList,tiebaInformationInfo.getDing());
			}

			isShowSpliteView();
		}

	}

	private String createParamsAddZan(){
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("siteID", utils.getCityId());
			jObject.put("tid", ID);
			jObject.put("uID" , utils.getUserID());
			jObject.put("userName", utils.getUserName());
			jObject.put("nick", utils.getRoleName());
			jObject.put("userFace", utils.getRoleImg());
			jObject.put("toUserID",tiebaInformationInfo.getUserID());
			jObject.put("usiteID" , utils.getouSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetTieBaLike", jObject);
	}

	private void showPop(){
		// Before the post has loaded there is nothing to share or manage, so only the loading
		// toast is shown.
		if(tiebaInformationInfo==null){
			CustomToast.showLoad(this);
			return;
		}
		// Read from the local collection store on every open, so the "取消收藏" label set in shareShow
		// matches the current state.
		if (!CollectionModel.isHavaInfo("闹闹", String.valueOf(ID))) {
			isCollect = false;
		}else{
			isCollect = true;
		}

		View view = mInflater.inflate(R.layout.act_tieba_info_right_pop,null);
		LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
		LinearLayout collectLayout = (LinearLayout) view.findViewById(R.id.collect_layout);
		LinearLayout onlylouzhuLayout = (LinearLayout) view.findViewById(R.id.louzhu_layout);
		LinearLayout orderLayout = (LinearLayout) view.findViewById(R.id.order_layout);
		LinearLayout jubaoLayout = (LinearLayout) view.findViewById(R.id.jubao_layout);
		LinearLayout shanchuLayout = (LinearLayout) view.findViewById(R.id.shanchu_layout);
		LinearLayout pingbiLayout = (LinearLayout) view.findViewById(R.id.pingbi_layout);
		LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);

		TextView onlylouzhuLine = (TextView) view.findViewById(R.id.louzhu_line_tv);
		TextView orderLine = (TextView) view.findViewById(R.id.order_line_tv);
		View shanchuLine = view.findViewById(R.id.shanchu_line);
		LinearLayout managerLayout = (LinearLayout) view.findViewById(R.id.manager_layout);
		View managerLine = view.findViewById(R.id.manager_line);

		shareShow(true);

	}

	private void onlyLookLou() {
		// Paging state is reset before navMenuChange(0) reloads from page 1. Otherwise old replies
		// would stay mixed in, or a stuck isLoading0 or isAll0 would block the new load.
		isAll0 = false;
		isLoading0 = false;
		replyList.clear();
		page0 = 1;
		navMenuChange(0);
	}

	private void orderLook() {
		// Same reset as onlyLookLou, so the list is reloaded from page 1 in the new order.
		isAll0 = false;
		isLoading0 = false;
		replyList.clear();
		page0 = 1;
		navMenuChange(0);
	}

	private void showJubaoDialog() {
		if (!utils.isCanConnect()) {
			return;
		}
		if (jubaoDialog == null) {
			jubaoDialog = new TiebaJubaoDialog(this);
			jubaoDialog.setOnJuBaoSubmit(new TiebaJubaoDialog.onJuBaoSubmit() {
				@Override
				public void onSubmit(String content) {
					// An empty string means no report reason was chosen, so nothing is sent.
					if (content.equals("")) {
						CustomToast.showToast(activity, "请选择举报内容");
					} else {
						if (!utils.isCanConnect()) {
							return;
						}
						showProgressDialog();
						HttpParamsTool.Post(createParamsJubao(content), handlerJubao, activity);
					}
				}
			});
		}
		if (!jubaoDialog.isShowing()) {
			jubaoDialog.show();
		}
	}

	/**
	 * 举报参数
	 */
	private String createParamsJubao(String content) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("siteID", utils.getCityId());
			jObject.put("VID", ID);
			jObject.put("Title", content);
			jObject.put("Description", content);
			jObject.put("FirstType", 2);
			jObject.put("SecondType", 1);
			// User fields are sent only when logged in, and getUserID must then parse as an int.
			if (utils.isLogin()) {
				jObject.put("UserID", Integer.parseInt(utils.getUserID()));
				jObject.put("UserName", utils.getUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetTComplaintAdd", jObject);
	}
	/**
	 * 删除
	 * @param type
	 */
	private void showDeleteTieDialog(int type) {
		// Records which kind of delete is in progress (0 is the main post) for use after the
		// request returns.
		shantieType = type;
		if (type == 0) {//主贴
			getShantieReason();
		} else {//回复
			// The reply dialog is built once and reused. deleteReplyParams reads curDeleteReplyId
			// only when OK is pressed, so that field must already name the reply to delete.
			if (shantieDialog == null) {
				shantieDialog = new DialogCommon(activity, "", "确定要删除此回复吗？", "取消", "确定", new DialogCommon.CallBack() {
					@Override
					public void ok(Dialog dialog) {
						dialog.dismiss();
						showProgressDialog();
						HttpParamsTool.Post(deleteReplyParams(), deleteReplyHandler, activity);
					}

					@Override
					public void cancel(Dialog dialog) {
						dialog.dismiss();
					}
				});
			}
			shantieDialog.setLeftBold();
			shantieDialog.show();
		}
	}

//屏蔽帖子-----------------------------------------------------------------------

	private void showPingBiDialog(){
		if (pingBiDialog == null) {
			pingBiDialog = new DialogCommon(activity, "", "确定要屏蔽此帖子吗？", "取消", "确定", new DialogCommon.CallBack() {
				@Override
				public void ok(Dialog dialog) {
					dialog.dismiss();
					showProgressDialog();
					HttpParamsTool.post(activity, pingBiParams(), pingBiHandler);
				}

				@Override
				public void cancel(Dialog dialog) {
					dialog.dismiss();
				}
			});
		}
		pingBiDialog.setLeftBold();
		pingBiDialog.show();
	}

	private String pingBiParams() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("siteId", utils.getCityId());
			jobj.put("tId", Integer.parseInt(tiebaInformationInfo.getId()));
			jobj.put("userName",utils.getUserName());
			jobj.put("type",  0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_AddShieldInfo", jobj);
	}

	//------------------------------------------------------删帖-------------------------
	private void getShantieReason() {
		showProgressDialog();
		HttpParamsTool.Post(createShantieReasonParams(), new PostHandler(){
			// Set to false when a cached response is replayed through onSuccess, so the cache is
			// not rewritten with its own content.
			boolean isSave = true;
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.showErrorLog(getClass(), "---reason---" + content);
				dismissDialog();
				if (!TextUtils.isEmpty(content)) {
					ShantieReasonEntity entity = new Gson().fromJson(content, ShantieReasonEntity.class);
					// Only responses with code 1000 are cached and open the reason dialog. A
					// malformed or failed response shows nothing.
					if (entity != null&&entity.getMessageList()!=null && entity.getMessageList().getCode() == 1000) {
						if (isSave) {
							PreferencesManager.putString("loginuser", "shantieReason", content);
						}
						// With an empty server list, reasonData keeps whatever it held before,
						// possibly null.
						if (entity.getServerInfo() != null &&entity.getServerInfo().size()>0) {
							reasonData = new String[entity.getServerInfo().size()];
							for (int i = 0; i < entity.getServerInfo().size(); i++) {
								reasonData[i] = entity.getServerInfo().get(i).getMemo();
							}
						}
						showDeleteReasonDialog();
					}
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				dismissDialog();
				CustomToast.showToastError2(activity);
				//请求失败时使用缓存的删帖原因
				String temp = PreferencesManager.getString("loginuser", "shantieReason", null);
				// On network failure the last cached reason list is replayed, so deleting still
				// works offline if it ever loaded once.
				if (!TextUtils.isEmpty(temp)) {
					isSave = false;
					onSuccess(temp);
				}
			}
		}, activity);
	}
	private void showDeleteReasonDialog() {
		// reasonData is passed in only when the dialog is first created. Reasons loaded later do
		// not reach an existing dialog.
		if (deleteTieziReasonDialog == null) {
			deleteTieziReasonDialog = new DeleteTieziReasonDialog(this, new DeleteTieziReasonDialog.CallBack() {
				@Override
				public void ok(String title, String content) {
					// An empty explanation is refused before any request is sent.
					if (TextUtils.isEmpty(content)) {
						CustomToast.showToast(activity, "请输入删帖说明~");
						return;
					}
					showProgressDialog();
					HttpParamsTool.Post(shantieParams(content), shantieHandler, activity);
				}
			});
			if (reasonData != null) {
				deleteTieziReasonDialog.setData(reasonData);

			}
		}
		deleteTieziReasonDialog.show();
	}
	private String createShantieReasonParams() {
		return Parameter.createnewsParam("PHSocket_GetTopicDelReason", new JSONObject());
	}

	private String shantieParams(String content) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("siteId", utils.getCityId());
			// getId must be an integer string. A NumberFormatException is not a JSONException and
			// would escape this catch.
			jobj.put("topicId", Integer.parseInt(tiebaInformationInfo.getId()));
			jobj.put("type",  1);
			jobj.put("userId", utils.getUserIDInt());
			jobj.put("memo", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_DeleteTopic", jobj);
	}

	private String deleteReplyParams() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("siteId", utils.getCityId());
			jobj.put("topicId", Integer.parseInt(tiebaInformationInfo.getId()));
			jobj.put("replyId",  Integer.parseInt(curDeleteReplyId));
			jobj.put("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_DeleteTopicReply", jobj);
	}

	/**
	 * Back with unsent reply text asks for confirmation and consumes the key. Otherwise the caller
	 * gets result 10 with the post id and "1"/"0" for isZan before finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

			if(keyCode == KeyEvent.KEYCODE_BACK ){
				if(!replyBottomTool.getEditText().getText().toString().trim().equals("")){
					showReturnDialog();
					return true;
				}else{
					getIntent().putExtra("id", ID);
					if(isZan){
						getIntent().putExtra("isZan", "1");
					}else{
						getIntent().putExtra("isZan", "0");
					}
					setResult(10 , getIntent());
					finish();
				}
			}
		return super.onKeyDown(keyCode, event);
	}
	private void showReturnDialog() {
		if (returnDialog == null) {
			returnDialog = new DialogCommon(activity, "", "回复未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {
				@Override
				public void ok(Dialog dialog) {
					// Runs before finishing, and the result sent to the caller is the same as on a
					// plain back press.
					replyBottomTool.saveEditData(0);
					getIntent().putExtra("id", ID);
					if(isZan){
						getIntent().putExtra("isZan", "1");
					}else{
						getIntent().putExtra("isZan", "0");
					}
					setResult(10 , getIntent());
					dialog.dismiss();
					finish();
				}
				@Override
				public void cancel(Dialog dialog) {
					dialog.dismiss();
				}
			});
		}
		returnDialog.setLeftBold();
		if (!returnDialog.isShowing())
			returnDialog.show();
	}

}
