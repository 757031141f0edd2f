/*
 * Builds and at once shows a reply dialog pinned to the bottom of the screen for one post,
 * prefilled with the draft in CcooApp.NAONAO_REPLY_EDIT_INFO, and posts the typed text as a reply
 * request. The constructor runs initTool, initView and initHandler in that order: initView needs
 * the inflater, and the submit listener it sets uses replyHandler, which must exist before the
 * first submit. When the server confirms, the caller's Handler is told, the draft is cleared, and
 * the dialog and keyboard close. A static helper replaces smiley names with a placeholder.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.tieba.dialog.NaoNaoReplyMyDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainReplyTool2 {

	private Activity context;
	/**
	 * Sent as tid in the reply request.
	 */
	private int ID;
	/**
	 * Sent as luserID, converted to a string.
	 */
	private int luserID;
	private InputMethodManager imm;
	private LinearLayout replyView;
	private LayoutInflater inflater;
	private EditText replyEdit;
	private ReplyBottomTool replyBottomTool;
	private NaoNaoReplyMyDialog dialog;
	private PublicUtils utils;
	private PostHandler replyHandler;
	private MyProgressDialog smallDialog;
	/**
	 * Caller's Handler, may be null; it gets one message after each confirmed reply.
	 */
	private Handler impreHandler;

	public MainReplyTool2(Activity context, int ID, int luserID, Handler handler) {
		this.context = context;
		this.ID = ID;
		this.luserID = luserID;
		this.impreHandler=handler;
		initTool();
		initView();
		initHandler();
		dialog.show();
	}

	/**
	 * Must run before initView, which inflates the layout with this inflater.
	 */
	public void initTool(){
		inflater = LayoutInflater.from(context);
		utils = new PublicUtils(context);
	}

	public void initView() {
		replyView = (LinearLayout)inflater.inflate(R.layout.reply_bottom_layout2, null);
		View view = replyView.findViewById(R.id.location_layout);
		// The location row of the shared bottom layout is hidden here.
		view.setVisibility(View.GONE);

		//回复编辑
		replyEdit = (EditText)replyView.findViewById(R.id.reply_bottom_edittext);
		// A non-empty draft turns the submit label a darker color to show there is text to send.
		if(!CcooApp.NAONAO_REPLY_EDIT_INFO.equals("")){
			((TextView) replyView.findViewById(R.id.reply_bottom_submit)).setTextColor(
					context.getResources().getColor(R.color.color_333));
		}
		// The draft is shown with smiley spans at size 18.
		replyEdit.setText(SmileyParser.getInstances().addSmileySpansBySD(CcooApp.NAONAO_REPLY_EDIT_INFO,false,18));
		replyEdit.setClickable(true);
		replyEdit.requestFocus();
		replyEdit.setFocusableInTouchMode(true);
		//弹出软键盘
		imm = (InputMethodManager)replyEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdit, 0);

		replyBottomTool = new ReplyBottomTool(context,false);
		replyBottomTool.set(replyView);
		replyBottomTool.setTypeLou();
		replyBottomTool.setCurrent();
		// Only the text is posted; the image list is ignored. The progress dialog stays until
		// replyHandler dismisses it.
		replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {
			@Override
			public void onSubmit(String values, List<String> imgs) {
				HttpParamsTool.Post(createParamsReply(values), replyHandler, context);
				smallDialog.show();
			}
		});


		// The dialog gets replyEdit as well as its content view.
		dialog = new NaoNaoReplyMyDialog(context,R.style.naonao_reply_Theme_dialog,replyEdit);
		dialog.setContentView(replyView);
		// Clearing FLAG_ALT_FOCUSABLE_IM and asking for an always-visible soft input lets the
		// keyboard open over the dialog.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		win.setWindowAnimations(R.style.main_menu_animstyle);
		win.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = win.getAttributes();
		// The dialog spans the full screen width.
		lp.width = CcooApp.mScreenWidth;
		dialog.onWindowAttributesChanged(lp);

		smallDialog = new MyProgressDialog(context);
	}

	public void initHandler() {
		replyHandler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Only a response matching the success text closes the dialog; otherwise the
				// dialog stays open and only the progress dialog is dismissed.
				if(utils.getConnectState(content, "回帖成功")){
					try {
						JSONObject obj = new JSONObject(content);
						// ServerInfo holds a JSON string that is parsed again. With IsAdditional
						// "1" the message carries a reply object built locally from the current
						// user and the typed text; otherwise obj stays null.
						String result = new JSONObject(obj.getString("ServerInfo")).getString("IsAdditional");
						if (impreHandler!=null) {
							Message msg = impreHandler.obtainMessage();
							if(result.equals("1")){
								TiebaReplyReplyInfo replyReplyInfo=new TiebaReplyReplyInfo();
								replyReplyInfo.setUserID(PublicUtils.getUserID());
								// Read before the text is cleared below, so the body is the text
								// that was sent.
								replyReplyInfo.setBody(replyEdit.getText().toString().trim());
								replyReplyInfo.setCreateTime(android.text.format.
										DateFormat.format("yyyy'-'MM'-'dd' 'kk':'mm':'ss'", new Date()).toString());
								replyReplyInfo.setNick(PublicUtils.getRoleName());
								msg.obj=replyReplyInfo;
							}
							impreHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					replyEdit.setText("");
					// The cleared text is saved back, so the next dialog opens with an empty
					// draft.
					CcooApp.NAONAO_REPLY_EDIT_INFO = replyEdit.getText().toString().trim();
					replyBottomTool.hideAll();
					replyView.setVisibility(View.GONE);
					dialog.dismiss();
					imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
				}
				smallDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				smallDialog.dismiss();
			}
		};

	}

	/**
	 * Builds a top-level reply: pid and louID are 0, image, atname and audio are empty, and source
	 * is 2. Location is filled only when an address exists and does not contain "不显示". A
	 * JSONException is only logged and the partly filled object is still sent.
	 */
	private String createParamsReply(String comment){
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteID", PublicUtils.getCityId());
			obj.put("tid", ID);
			obj.put("pid", 0);
			obj.put("luserID", luserID+"");
			obj.put("louID", 0);
			obj.put("image", "");
			obj.put("content", comment);
			obj.put("uID", PublicUtils.getUserID());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("nick", PublicUtils.getRoleName());
			obj.put("userFace", PublicUtils.getRoleImg());
			obj.put("source", 2);
			//定位
			if(CcooApp.address != null && !CcooApp.address.contains("不显示")){
				obj.put("mapName", CcooApp.address);
				obj.put("mapPoint", CcooApp.lat+","+CcooApp.lon);
			}else{
				obj.put("mapName", "");
				obj.put("mapPoint", "");
			}

			obj.put("atname", "");
			obj.put("usiteID", PublicUtils.getouSiteID());
			obj.put("audio", "");
			obj.put("audioTime", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetTieBaReplyAdd", obj);
	}


	public static String tiebaSysReplace(String value){
		// Names are replaced only when the text contains both "[sys" and "]"; each default smiley
		// name found is replaced everywhere by "[表情]".
		if (value.contains("[sys") && value.contains("]")) {
			String[] str = CcooApp.getInstance().getResources().getStringArray(R.array.default_smiley_name);
			for (int i = 0; i < str.length; i++) {
				if (value.contains(str[i])) {
					value = value.replace(str[i], "[表情]");
				}
			}
		}
		return value;
	}
}
