/*
 * Builds a dropdown menu anchored below btnMap and shows it as soon as the object is constructed,
 * since the constructor stores every field, creates the report handler and then calls showMore.
 * The menu offers an optional block item that forwards to Callback, a home item that opens a page
 * chosen by firstType and secondType, a share item fed from shareArray, and a report item that
 * asks for one of five reasons and posts a complaint request. Listeners read fields only when
 * tapped, so setWoman and setCallback still take effect after construction.
 */
package com.zalteno.ccoocity.ui.my.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JshowMore2 {
private PopupWindow popupWindow;
private Context context;
private PublicUtils utils;
/**
 * Progress dialog shown when a report is sent and dismissed by both handler callbacks; the report
 * listener declares a local Dialog with the same name, hence JshowMore2.this.dialog there.
 */
private MyProgressDialog dialog;
private int firstType;   //版块
private int secondType;  //子版块
private List showFlag;
private String VID;      //发帖ID  或 分类信息ID

private Callback mCallback;
/**
 * Entries 0 to 4 are passed in order to ShareDialogTool.show when there are at least five; entry 4
 * is also the bbid for the baby home page, which reads it without a length check.
 */
private String[] shareArray;
private int ActionID;
/**
 * Parsed with Integer.parseInt when the home item is tapped, so a non-numeric value throws
 * NumberFormatException inside the click handler.
 */
private String userId = "0";
private boolean isWoman = true;//是否是美女 true是美女 false是帅男  详情是用于个人主页的美女帅男标识

/** 举报Handler */
private PostHandler jubaoHandler;

private View btnMap;

/**
 * Fields are assigned before initHandler and showMore because the handler and the menu listeners
 * read them; creating an instance therefore both wires the request handler and pops the menu up.
 */
public JshowMore2(Context context, PublicUtils utils, int firstType, int secondType, String VID, ArrayList showFlag, String[] shareArray, View btnMap, int ActionID, String userId, boolean isMulter) {
	this.context = context;
	this.utils = utils;
	this.ActionID = ActionID;
	this.dialog = new MyProgressDialog(context);
	this.firstType = firstType;
	this.secondType = secondType;
	this.VID = VID;
	this.showFlag = showFlag;
	this.shareArray = shareArray;
	this.btnMap = btnMap;
	this.userId = userId;

	initHandler();
	showMore(isMulter);
}

public void setWoman(boolean woman) {
	isWoman = woman;
}

/**
 * 准备参数
 */
private String jubaoCreateParams(String info) {
	// The chosen reason fills both Title and Description. User fields are added only for a
	// logged-in user; if the stored user id is not numeric, parseInt throws before either is put,
	// the catch logs it, and the parameters are still returned without them.
	JSONObject mJson = new JSONObject();
	try {
		mJson.put("Title", info);// 信息
		mJson.put("Description", info);// 内容
		mJson.put("siteID", PublicUtils.getCityId());// 城市id
		mJson.put("FirstType", firstType);// 分类
		mJson.put("SecondType", secondType);// 子类
		mJson.put("VID", VID);// ID
		if (PublicUtils.isLogin()) {
			mJson.put("UserID", Integer.parseInt(PublicUtils.getUserID()));
			mJson.put("UserName", PublicUtils.getUserName());
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return Parameter.createnewsParam("PHSocket_SetTComplaintAdd", mJson);
}


/**
 * 请求初始化
 */
public void initHandler() {
	/** 举报Handler */
	jubaoHandler = new PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			utils.getConnectState(result, "举报成功~");
			dialog.dismiss();
		}

		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			dialog.dismiss();
		}
	};
}

/**
 * 弹出更多选项框
 */
public void showMore(final boolean isMulter) {
	// A new view is inflated on every call, so the listeners below are attached afresh each time.
	View contentView = LayoutInflater.from(context).inflate(R.layout.phone_top_more2, null);
	View pingbiView = contentView.findViewById(R.id.pingbiLl);

	if (isMulter) {
		pingbiView.setVisibility(View.VISIBLE);
		pingbiView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The popup closes first; with no callback set, the tap only closes the menu.
				popupWindow.dismiss();
				if (mCallback != null) {
					mCallback.pingbi();
				}
			}
		});
	} else {
		pingbiView.setVisibility(View.GONE);
	}

	TextView tvLine01 = (TextView) contentView.findViewById(R.id.tv_line01);
	TextView tvLine02 = (TextView) contentView.findViewById(R.id.tv_line02);

	LinearLayout home = (LinearLayout) contentView.findViewById(R.id.home_lay);
	tvLine01.setVisibility(View.VISIBLE);
	if (firstType == 3 && secondType == 8) {  //宝宝档案
		((TextView) contentView.findViewById(R.id.text1)).setText("宝宝小屋");
	}
	home.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			// Three routes: 3 and 8 open BabyHomeActivity with shareArray[4] as bbid, 3 and 2 open
			// MyPageMainActivity with TYPE 2 and a flag taken from isWoman, and any other pair
			// opens MyPageMainActivity with UID only.
			if (firstType == 3 && secondType == 8) {  //宝宝档案
				Intent intent = new Intent(context, BabyHomeActivity.class);
				// 宝宝小屋
				intent.putExtra("bbid", "" + shareArray[4]);
				context.startActivity(intent);

			} else if (firstType == 3 && secondType == 2) {
				// 母婴详情转至
				Intent intent = new Intent(context, MyPageMainActivity.class);
				intent.putExtra("UID", Integer.parseInt(userId));
				intent.putExtra("TYPE", 2);
				intent.putExtra("flag", isWoman ? "美女" : "帅男");
				context.startActivity(intent);

			} else {
				Intent intent = new Intent(context, MyPageMainActivity.class);
				intent.putExtra("UID", Integer.parseInt(userId));
				context.startActivity(intent);
			}
		}
	});

	LinearLayout share = (LinearLayout) contentView.findViewById(R.id.share_lay);
	share.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			// Sharing needs at least five entries, otherwise placeholder strings are passed. VID
			// is parsed as an int and context is cast to Activity, so both must hold for the share
			// dialog to open.
			if (shareArray != null && shareArray.length >= 5) {
				new ShareDialogTool(context, (Activity) context, ActionID, Integer.parseInt(VID)).show(shareArray[0], shareArray[1], shareArray[2], shareArray[3], true, shareArray[4]);
			} else {
				new ShareDialogTool(context, (Activity) context, ActionID, Integer.parseInt(VID)).show("标题", "地址", "图片地址", "内容", true, "");
			}
		}
	});

	LinearLayout jubao = (LinearLayout) contentView.findViewById(R.id.jubao_lay);
	tvLine02.setVisibility(View.VISIBLE);
	jubao.setOnClickListener(new View.OnClickListener() {
		// info belongs to this listener and is reset each time a dialog opens. The default
		// matches option 1.
		String info = "色情、暴力";

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			if (!utils.isCanConnect()) {
				return;
			}
			info = "色情、暴力";
			View dialogView = LayoutInflater.from(context).inflate(R.layout.setup_dialog_item, null);
			dialogView.findViewById(R.id.jubao_relay).setVisibility(View.VISIBLE);
			RelativeLayout jubao_relay1 = (RelativeLayout) dialogView.findViewById(R.id.jubao_relay1);
			RelativeLayout jubao_relay2 = (RelativeLayout) dialogView.findViewById(R.id.jubao_relay2);
			RelativeLayout jubao_relay3 = (RelativeLayout) dialogView.findViewById(R.id.jubao_relay3);
			RelativeLayout jubao_relay4 = (RelativeLayout) dialogView.findViewById(R.id.jubao_relay4);
			RelativeLayout jubao_relay5 = (RelativeLayout) dialogView.findViewById(R.id.jubao_relay5);

			final ImageView jubaocheck_image1 = (ImageView) dialogView.findViewById(R.id.jubaocheck_image1);
			final ImageView jubaocheck_image2 = (ImageView) dialogView.findViewById(R.id.jubaocheck_image2);
			final ImageView jubaocheck_image3 = (ImageView) dialogView.findViewById(R.id.jubaocheck_image3);
			final ImageView jubaocheck_image4 = (ImageView) dialogView.findViewById(R.id.jubaocheck_image4);
			final ImageView jubaocheck_image5 = (ImageView) dialogView.findViewById(R.id.jubaocheck_image5);

			// The five rows act as a single choice: each marks its own image pressed, resets the
			// other four and stores its reason in info.
			jubao_relay1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jubaocheck_image1.setImageResource(R.drawable.ccoo_icon_aite_press);
					jubaocheck_image2.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image3.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image4.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image5.setImageResource(R.drawable.ccoo_icon_aite_noral);
					info = "色情、暴力";
				}
			});
			jubao_relay2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jubaocheck_image1.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image2.setImageResource(R.drawable.ccoo_icon_aite_press);
					jubaocheck_image3.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image4.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image5.setImageResource(R.drawable.ccoo_icon_aite_noral);
					info = "诈骗";
				}
			});
			jubao_relay3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jubaocheck_image1.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image2.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image3.setImageResource(R.drawable.ccoo_icon_aite_press);
					jubaocheck_image4.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image5.setImageResource(R.drawable.ccoo_icon_aite_noral);
					info = "与主题不相关";
				}
			});
			jubao_relay4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jubaocheck_image1.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image2.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image3.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image4.setImageResource(R.drawable.ccoo_icon_aite_press);
					jubaocheck_image5.setImageResource(R.drawable.ccoo_icon_aite_noral);
					info = "头像昵称非法";
				}
			});
			jubao_relay5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jubaocheck_image1.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image2.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image3.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image4.setImageResource(R.drawable.ccoo_icon_aite_noral);
					jubaocheck_image5.setImageResource(R.drawable.ccoo_icon_aite_press);
					info = "其他有害";
				}
			});

			// Despite its name, cancle holds the dialog title; the cancel button is looked up by
			// R.id.cancle further down.
			TextView cancle = (TextView) dialogView.findViewById(R.id.title_text);
			cancle.getPaint().setFakeBoldText(true);
			cancle.setText("举报原因");
			TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
			confirm.getPaint().setFakeBoldText(true);

			final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
			dialog.setContentView(dialogView);
			dialog.show();
			dialogView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Confirm closes the reason dialog and checks connectivity again before showing
			// progress and posting, so the reason sent is whichever row was last tapped.
			dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (utils.isCanConnect()) {
						JshowMore2.this.dialog.show();
						HttpParamsTool.Post(jubaoCreateParams(info), jubaoHandler, context);
					}
				}
			});
		}
	});

	// Width is 140 dp converted to pixels; a focusable window with outside touch enabled and a
	// background drawable set closes when the user touches outside it.
	popupWindow = new PopupWindow(contentView, PublicUtils.dip2px(140), LayoutParams.WRAP_CONTENT, true);
	popupWindow.setOutsideTouchable(true);
	popupWindow.setBackgroundDrawable(new BitmapDrawable());
	popupWindow.setFocusable(true);
	popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
		}
	});
	// The window was created just above and is not yet showing, so this shows it directly under
	// btnMap with no offset.
	if (!popupWindow.isShowing()) {
		popupWindow.showAsDropDown(btnMap, 0, 0);
	} else {
		popupWindow.dismiss();
	}
}


/**
 * Must be set before the block item is tapped for pingbi to reach the caller.
 */
public void setCallback(Callback callback) {
	mCallback = callback;
}

public interface Callback {
	void pingbi();
}
}
