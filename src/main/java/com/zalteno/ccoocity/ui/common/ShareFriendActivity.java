/*
 * Lists the user's friends in pages of 20 and, when one is tapped and confirmed, sends the
 * intent's share content to that friend as a custom IM message. The list requests share one
 * PostHandler, whose callbacks use isRefresh, isLoadingMore, isAll and page to tell the first
 * load, pull-to-refresh and scroll paging apart. Sending follows a chain. If the first
 * ChatActivity found in the app stack is chatting with the chosen user, the share goes through it.
 * Otherwise a signature is fetched, the IM client logs in if nobody is logged in, and the message
 * is sent and saved locally. A success dialog then offers to open the chat or go back.
 */
package com.zalteno.ccoocity.ui.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.ChatMsgModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.event.MsgEvent;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.im.model.CustomMessage;
import com.zalteno.ccoocity.ui.im.model.Message;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareFriendActivity extends BaseActivity {

	public final static String OPEN_TYPE = "OPEN_TYPE";
	/**
	 * Intent extra key for the string that is sent as the share message.
	 */
	public final static String SHARE_CONTENT = "SHARE_CONTENT";

	private TextView titleText;
	private ImageView backImageview;
	private XListView mainListview;
	private View mLoadingView, mFailureView;

	private MyRush myRush;
	private MyMore myMore;

	private UserMainFatieAdapter adapter;

	/**
	 * True while a pull-to-refresh request is pending. It blocks a second refresh and scroll
	 * paging, and tells the handler to clear the list before parsing.
	 */
	private boolean isRefresh = false;

	/**
	 * Set when the last page had fewer than 20 entries, which stops further scroll paging.
	 */
	private boolean isAll = false;

	/**
	 * Keeps page requests from stacking while one is pending; both handler callbacks reset it.
	 */
	private boolean isLoadingMore = false;

	private List<TiebaFriendInfo> data = new ArrayList<TiebaFriendInfo>();

	/**
	 * Last requested page, starting at 1. It is incremented before a paging request and stepped
	 * back on failure.
	 */
	private int page = 1;

	private PostHandler handler;

	/**
	 * Parsed from the friend's UserID when a share is confirmed; it is used as the IM receiver and
	 * in the intent that opens the chat.
	 */
	private int mToUserID; // 选中的用户ID

	private String userSig; // 腾讯通信签名

	private String shareContent;

	/**
	 * Only the confirm dialog is kept in a field, so onDestroy can dismiss it.
	 */
	private DialogCommon mDialogCommon;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDialogCommon != null)
			mDialogCommon.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareContent = getIntent().getStringExtra(SHARE_CONTENT);
		setContentView(R.layout.share_friend_activity);
		handler = new PostHandler() {

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				isLoadingMore = false;
				// Only the first non-refresh load has the loading view up, so only that case hides
				// it here.
				if (page == 1 && !isRefresh) {
					mLoadingView.setVisibility(View.GONE);
				}
				// A failed refresh only ends the refresh and keeps the old rows and page. A failed
				// page load rolls page back so the next scroll asks for the same page again, never
				// below 1. For example, a failed load of page 3 leaves page at 2.
				if (isRefresh) {

					isRefresh = false;
					mainListview.stopRefresh();

				} else {
					page--;
					if (page <= 0) {
						page = 1;
					}
					PublicUtils.showHttpResponseFail(error, activity);
				}

			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isLoadingMore = false;
				mLoadingView.setVisibility(View.GONE);
				mFailureView.setVisibility(View.GONE);
				// A refresh always requests page 1, so page is reset and the old rows are dropped
				// before the new ones are appended.
				if (isRefresh) {
					page = 1;
					data.clear();
					isRefresh = false;
					mainListview.stopRefresh();

				}
				// Can finish the activity when no friends are in the list after parsing.
				parserResult(content);

				adapter.notifyDataSetChanged();

			}
		};
		initTool();
		initView();
		set();
		// First list request; the handler built above must exist before this call.
		HttpParamsTool.post(activity, creatParams(page), handler);
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.tv_title);
		backImageview = (ImageView) findViewById(R.id.btn_back);
		findViewById(R.id.btn_more).setVisibility(View.GONE);
		mainListview = (XListView) findViewById(R.id.listview);
		mLoadingView = findViewById(R.id.loadingView);
		mFailureView = findViewById(R.id.failureView);
		mFailureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingView.setVisibility(View.VISIBLE);
				// Retries with the current page value.
				HttpParamsTool.post(activity, creatParams(page), handler);
			}
		});

	}

	private void initTool() {
		adapter = new UserMainFatieAdapter();

	}

	private void set() {
		titleText.setText("关注好友");
		backImageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mainListview.setAdapter(adapter);
		myRush = new MyRush();
		myMore = new MyMore();
		mainListview.setXListViewListener(myRush);
		mainListview.setOnScrollListener(myMore);
	}

	private class UserMainFatieAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.tieba_aite_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mFriendName.setText(data.get(position).getRoleName());
			ImageLoaderTools.display(data.get(position).getRoleImg(), holder.mHeadImg);

			// The row layout's checkbox is not used on this screen.
			holder.mCheckBox.setVisibility(View.GONE);

			// Set again on every bind because the lambda captures position, so a recycled row
			// never keeps its previous friend.
			convertView.setOnClickListener(v -> shareFriend(data.get(position)));
			return convertView;
		}

		class ViewHolder {
			public SimpleDraweeView mHeadImg;
			public CheckBox mCheckBox;
			public TextView mFriendName;

			public ViewHolder(View view) {
				mHeadImg = view.findViewById(R.id.tieba_aite_head_imageview);
				mCheckBox = view.findViewById(R.id.check);
				mFriendName = view.findViewById(R.id.name);

			}
		}

	}

	/**
	 * 点击好友后确认分享
	 */
	private void shareFriend(TiebaFriendInfo info) {

		// Without a connection only an error toast appears and no confirm dialog opens.
		if (!Tool.isNetworkConnected(activity)) {

			CustomToast.showToastError1(activity);
			return;
		}
		mDialogCommon = new DialogCommon(activity, "", String.format("确定要分享给%s吗？", info.getRoleName()), "取消", "确定", new DialogCommon.CallBack() {
			@Override
			public void ok(Dialog dialog) {
				dialog.dismiss();
				try {
					// UserID arrives as a string. A non-numeric value throws here, before the
					// progress is shown; the exception is caught and nothing is sent.
					mToUserID = Integer.parseInt(info.getUserID());
					showProgress();
					sendShareMsgToFriend();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel(Dialog dialog) {

				dialog.dismiss();

			}
		});

		mDialogCommon.setRightBold();
		mDialogCommon.show();

	}

	private void sendShareMsgToFriend() {

		try {
			// Only the first ChatActivity in the stack is checked, because the loop returns after
			// it. If that screen's user matches, the share is sent through it and succeeds at
			// once; otherwise the IM send path is used.
			for (int j = 0; j < AppManager.getAppManager().getStack().size(); j++) {
				if (AppManager.getAppManager().getStack().get(j) instanceof ChatActivity) {
					ChatActivity activity = (ChatActivity) AppManager.getAppManager().getStack().get(j);
					if (activity.getToUserID() == mToUserID) {
						activity.sendShareInfo(shareContent);
						shareSuccess();

					} else {
						fetchUserSig(mToUserID);
					}
					return;
				}
			}
			// No chat screen is open, so the share goes through signature fetch, login and send.
			fetchUserSig(mToUserID);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 创建参数
	 */
	private String creatParams(int page) {

		JSONObject obj = new JSONObject();

		try {
			obj.put("siteID", PublicUtils.getCityId());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("curPage", page);
			// Page size 20 matches the threshold parserResult uses to decide the list is complete.
			obj.put("pageSize", 20);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Parameter.createnewsParam("PHSocket_GetBBSFriendList", obj);
	}

	/**
	 * 解析数据
	 */
	private void parserResult(String content) {

		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				// getString throws when ServerInfo is missing; the catch absorbs it, so that
				// response adds no rows.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray json = jsonObject.getJSONArray("ServerInfo");

					if (json != null && json.length() > 0) {

						// A full page may mean more pages follow. For example, 20 rows keeps
						// paging on, while 7 rows sets isAll.
						if (json.length() < 20) {
							isAll = true;
						} else {
							isAll = false;
						}

						for (int i = 0; i < json.length(); i++) {

							JSONObject object = json.getJSONObject(i);
							// Missing fields default to empty strings.
							String FriendID = object.optString("FriendID", "");
							String UserName = object.optString("UserName", "");
							String RoleName = object.optString("RoleName", "");
							String RoleImg = object.optString("RoleImg", "");
							String UserID = object.optString("UserID", "");
							String Sex = object.optString("Sex", "");
							String Age = object.optString("Age", "");
							String OWERSIGN = object.optString("OWERSIGN", "");

							TiebaFriendInfo info = new TiebaFriendInfo(FriendID, UserName, RoleName, RoleImg, UserID, Sex, Age, OWERSIGN);

							data.add(info);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Checked after each successful response. If the list is still empty, including after a
		// refresh cleared it, the screen closes with a toast.
		if (data.size() == 0) {
			CustomToast.showToast(activity, "你还没有好友~");
			finish();
		}
	}

	/**
	 * 获取腾讯通信签名
	 */
	private void fetchUserSig(int toUserId) {
		HttpParamsTool.post(activity, createParamsInfo(toUserId), new CcooStringCallBack() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// A bad status and an empty signature end the same way: the progress is dismissed
				// and the failure toast is shown.
				if (CommonResult.parserStatus(content).success()) {

					userSig = getUserSig(content);
					if (TextUtils.isEmpty(userSig)) {
						dismissProgress();
						CustomToast.showToast(activity, "分享失败~");

					} else {

						initIm();
					}

				} else {
					dismissProgress();
					CustomToast.showToast(activity, "分享失败~");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				dismissProgress();
				CustomToast.showToast(activity, "分享失败~");
			}
		});

	}

	// 生成登陆聊天服务器的参数
	private String createParamsInfo(int toUserId) {
		JSONObject json = new JSONObject();

		try {
			json.put("siteID", PublicUtils.getCityId());
			// The signature request carries the sender's id and the receiver's id together.
			json.put("from_userid", PublicUtils.getUserIDInt());
			json.put("to_userid", toUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String str = Parameter.createnewsParam("PHSocket_LoginTLSUserAndGetSig", json);
		return str;
	}

	/**
	 * 读取userSig
	 */
	private String getUserSig(String content) {

		try {
			JSONObject jsonObject = new JSONObject(content);
			// optJSONObject gives null when ServerInfo is not an object; the resulting
			// NullPointerException is caught and null is returned, which the caller treats as a
			// failure.
			return jsonObject.optJSONObject("ServerInfo").optString("fromsig", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 登录聊天服务器
	 */
	private void initIm() {
		// Logs in with the fetched signature only when the IM client reports no logged-in user;
		// otherwise the existing session sends the message.
		if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
			V2TIMManager.getInstance().login(PublicUtils.getUserID(), userSig, new V2TIMCallback() {
				@Override
				public void onError(int code, String desc) {
					dismissProgress();
					CustomToast.showToast(activity, "分享失败~");
				}

				@Override
				public void onSuccess() {
					shareMsgToFriend();
				}
			});
		} else {
			shareMsgToFriend();
		}

	}

	private void shareMsgToFriend() {
		// Wraps the share content string as a SHARE-type custom message.
		CustomMessage message = new CustomMessage(CustomMessage.Type.SHARE, shareContent);
		sendMessage(message);
	}

	/**
	 * 发送消息
	 * 
	 * @param message 待发送的消息对象
	 */
	public void sendMessage(final Message message) {
		//不在聊天界面也要进行消息发送
		if (!PublicUtils.isNetworkAvailable(CcooApp.getInstance())) {
			// Each exit path, including this one, dismisses the progress shown after the confirm
			// dialog.
			dismissProgress();
			CustomToast.showToast(CcooApp.getInstance(), "哎呀 网络连接不上~");
			return;
		}
		// Sent one-to-one to mToUserID as a string, with no group, default priority,
		// onlineUserOnly false and no offline push info.
		V2TIMManager.getMessageManager().sendMessage(message.getMessage(), String.valueOf(mToUserID), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {

			@Override
			public void onProgress(int i) {

			}

			@Override
			public void onError(int i, String s) {
				CustomToast.showToast(activity, "分享失败~");
				dismissProgress();
			}

			@Override
			public void onSuccess(V2TIMMessage v2TIMMessage) {
				// Tagged with the receiver before post() and the local save. A save failure is
				// only logged, and the share still reports success.
				message.chat_toUserID = mToUserID;
				message.post();
				try {
					// 保存到数据库
					ChatMsgModel.saveChatMsg(mToUserID, message, true);

				} catch (Exception e) {
					e.printStackTrace();
				}
				shareSuccess();

			}
		});
	}

	/**
	 * 分享成功显示dialog
	 */
	private void shareSuccess() {
		// The dialog ignores back presses and outside touches, so the user must choose a button,
		// and both buttons finish this screen.
		dismissProgress();
		DialogCommon dialog = new DialogCommon(activity, "", "分享成功", "返回", "前往私信", new DialogCommon.CallBack() {
			@Override
			public void ok(Dialog dialog) {
				dialog.dismiss();
				try {
					Intent intent = new Intent(activity, ChatActivity.class);
					// Opens ChatActivity with the receiver passed under the toUserId extra.
					intent.putExtra("toUserId", mToUserID);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.dismiss();
				// Going back posts a MsgEvent with the content and the receiver instead of opening
				// the chat.
				EventBus.getDefault().post(new MsgEvent(shareContent, mToUserID));
				finish();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 下拉刷新
	 */
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Ignores pulls while a refresh is pending.
			if (isRefresh) {
				return;
			}
			isRefresh = true;

			// Requests page 1 without changing page; onSuccess resets page when the refresh
			// returns.
			HttpParamsTool.post(activity, creatParams(1), handler);

		}

		@Override
		public void onLoadMore() {

		}
	}

	/**
	 * 加载更多
	 */
	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// No paging once the list is complete or while another request is pending.
			if (isAll || isRefresh || isLoadingMore) {
				return;
			}
			if (scrollState == SCROLL_STATE_IDLE) {
				// Loads the next page when scrolling stops within five rows of the end. For
				// example, after two pages page is 2 and the count is 40; stopping with row 35
				// visible gives 35 >= 35, so page becomes 3.
				if (view.getLastVisiblePosition() >= view.getCount() - 5) {
					page++;
					isLoadingMore = true;
					HttpParamsTool.post(activity, creatParams(page), handler);

				}
			}

		}
	}

}
