/*
 * Lists saved accounts and lets the user switch to one, delete one or add a new one. Records load
 * from AccoutModel in pages, starting at offset 0, and further pages load when the list is
 * scrolled to its end. Records with empty user names are deleted. Tapping another account first
 * checks its age. A record older than 15 days is deleted and a re-login prompt is shown. Otherwise
 * checkPwd may verify the stored password hash with the server, then changeLogin fetches the
 * profile and parserResultPerson saves the new login and closes the screen. mAccoutModel carries
 * the tapped record through these asynchronous steps.
 */
package com.zalteno.ccoocity.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.AccoutModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.event.AccountEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.push.PushRequestTool;
import com.zalteno.ccoocity.ui.commutil.unity.LoginGet;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenu;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuCreator;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuItem;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuListView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;
import com.zalteno.ccoocity.ui.main.info.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyAccountManagerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {

	// 页面控制
	private ImageView mBack; // 返回按钮

	private TextView mTitle; // 标题

	/**
	 * The title bar's extra button is hidden on this screen.
	 */
	private ImageView mDelete;

	private DialogCommon mDialogCommon;

	// 数据控制
	private int findCount; // 判断是否是最后一页数据
	/**
	 * The record tapped last; checkPwd, changeLogin and parserResultPerson all read it, so
	 * onItemClick must set it before they run.
	 */
	private AccoutModel mAccoutModel;
	private List<AccoutModel> mDataList; // 数据列表
	private List<AccoutModel> mAddItem; // 追加
	private MyAccountAdapter mMyAccountAdapter;
	private SwipeMenuListView mAccountListView;

	private LinearLayout mAddAccount;
	/**
	 * Fifteen days in milliseconds: 15*24*60*60*1000 = 1,296,000,000. The trailing l makes the
	 * final multiplication long.
	 */
	private long GUOQISHIJIAN = 15 * 24 * 60 * 60 * 1000l;

	// 信息
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so onMessageEvent only fires while the
		// screen exists.
		EventBus.getDefault().register(this);
		setContentView(R.layout.act_layout_account_manager);

		initView();

		initData();

	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.btn_back);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mDelete = (ImageView) findViewById(R.id.btn_more);
		mAccountListView = (SwipeMenuListView) findViewById(R.id.listview);
		mAddAccount = (LinearLayout) findViewById(R.id.add_account);

		// Created before setAdapter and initData, which both use it.
		mMyAccountAdapter = new MyAccountAdapter(activity);

		mTitle.setText("帐号管理");
		mDelete.setVisibility(View.GONE);

		mBack.setOnClickListener(this);
		mAddAccount.setOnClickListener(this);

		// 配置列表Adapter
		mAccountListView.setAdapter(mMyAccountAdapter, activity);

		// 创建列表菜单Items
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(17);
				deleteItem.setBackground(R.color.all_top_bg);
				deleteItem.setWidth(200);

				menu.addMenuItem(deleteItem);
			}
		};

		mAccountListView.setMenuCreator(creator);
		mAccountListView.setSwipeDirection(1);

		// 滑动菜单点击事件
		mAccountListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The creator adds a single item, so index 0 is always the delete action.
						switch (index) {
						case 0:
							deleteByPositon(position);
							break;
						default:
							break;
						}
						return false;
					}
				});

		mAccountListView.setOnItemClickListener(this);
		mAccountListView.setOnScrollListener(this);

	}

	/**
	 * Deleting the logged-in account needs confirmation. On OK the record is removed from storage,
	 * user and login data and the login cookie are cleared, push registration is requested again,
	 * LoginBack(false) is posted and the screen closes. Any other account is removed from storage
	 * and the list at once. Exceptions, such as a bad position, are only printed.
	 */
	private void deleteByPositon(final int position) {
		try {
			if (mDataList.get(position).getUserID()
					.equals(PublicUtils.getUserID())) {
				mDialogCommon = new DialogCommon(activity, "",
						"要删除的帐号是当前登录帐号，删除后你将退出登录，确定删除吗？", "取消", "确定",
						new DialogCommon.CallBack() {

							@Override
							public void ok(Dialog dialog) {
								dialog.dismiss();
								// The list itself is not updated in this branch because the screen
								// finishes right after.
								AccoutModel.delteInfo(mDataList.get(position)
										.getUserID());
								PublicUtils.clearUserInfo();
								PublicUtils.clearUserloginInfo();
								CcooCookieTools.clearLoginCookie();// 清除登录Cookie
								PushRequestTool.pushRequest(CcooApp.getInstance());
								EventBus.getDefault().post(
										new LoginBack(false));
								finish();
							}

							@Override
							public void cancel(Dialog dialog) {
								dialog.dismiss();
							}
						});
				mDialogCommon.show();
			} else {
				AccoutModel.delteInfo(mDataList.get(position).getUserID());
				mDataList.remove(position);
				mMyAccountAdapter.setData(mDataList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		// Offset 0 loads the first page. findCount keeps the page size from before filtering so
		// onScroll can tell whether more pages may exist.
		mDataList = AccoutModel.getAccountData(0);
		if (mDataList != null) {
			findCount = mDataList.size();
		} else {
			findCount = 0;
		}
		filterInvalidData();
		mMyAccountAdapter.setData(mDataList);
	}

	/**
	 * Deletes records with empty user names both via delete() and from the list. i-- re-checks the
	 * index an element shifted into: for [a, "", "", b], removal at i=1 moves the second "" to
	 * index 1, which is checked again and removed, then b is checked.
	 */
	private void filterInvalidData() {
		if (mDataList != null)
			for (int i = 0; i < mDataList.size(); i++) {
				if (TextUtils.isEmpty(mDataList.get(i).getUserName())) {
					mDataList.get(i).delete();
					mDataList.remove(i);
					i--;
				}
			}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			final int position, long id) {
		// Ignores rapid repeat taps.
		if (PublicUtils.isFastClick())
			return;

		mAccoutModel = mDataList.get(position);

		// Tapping the account already logged in does nothing.
		if (mAccoutModel.getUserID().equals(PublicUtils.getUserID())) {
			// 与当前账号一致
			return;
		}
		// Age comes from the record's addTime. A record added 16 days ago gives 1,382,400,000 ms,
		// which is above the limit, so it is expired.
		long dd = System.currentTimeMillis()
				- mAccoutModel.getAddTime().getTime();
		if (dd > GUOQISHIJIAN) {
			// The tapped record is not the current account (checked above), so deleteByPositon
			// removes it immediately with no confirmation before the prompt appears.
			deleteByPositon(position);
			DialogCommon ddd = new DialogCommon(activity, "",
					"帐号已过期，请重新登录~", " 不用了", "去登录",
					new DialogCommon.CallBack() {

						@Override
						public void ok(Dialog dialog) {
							dialog.dismiss();

							Intent intent = new Intent(activity,
									UsernameLoginActivity.class);
							startActivity(intent);
						}

						@Override
						public void cancel(Dialog dialog) {
							dialog.dismiss();
						}
					});
			ddd.setRightBold();
			ddd.show();
		} else {
			// 登录
			showProgress();
			checkPwd(position);
		}
	}

	/**
	 * Requests the profile for mAccoutModel's user name. A successful status hands the raw
	 * response to parserResultPerson. Otherwise the progress is hidden and the server's message is
	 * shown.
	 */
	private void changeLogin() {
		HttpParamsTool.post(activity, createParamsPerson(mAccoutModel.getUserName()),
				new PostHandler() {

					@Override
					public void onSuccess(String response) {
						CommonResult result = CommonResult
								.parserStatus(response);
						if (result.success()) {
							parserResultPerson(response);
						} else {
							dismissProgress();
							CustomToast.showToast(activity, result.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						error.printStackTrace();
						dismissProgress();
					}
				});
	}

	/**
	 * Without a login or a stored hash, the server check is skipped and changeLogin runs directly.
	 * Otherwise PHSocket_CheckUserLogin is sent with an empty plain password and the stored hash.
	 * Status 1000 continues to changeLogin, 1001 offers to remove the disabled account, 1002
	 * deletes the account and prompts re-login, and any other status just hides progress.
	 */
	private void checkPwd(final int position) {
		String md = null;
		try {
			// If reading the hash throws, md stays null and is treated like a missing hash.
			md = PreferencesManager
					.getMdPwd(mAccoutModel.getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!PublicUtils.isLogin() || TextUtils.isEmpty(md)) {
			changeLogin();
		}else {
			JSONObject params = new JSONObject();
			try {
				params.put("loginName", mAccoutModel.getUserName());
				params.put("userPWD", "");
				params.put("mdPWD", md);
				params.put("ip", CcooApp.ip);
				params.put("post", "8000");
				params.put("version", "android 4.3");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonParams = Parameter.createnewsParam(
					"PHSocket_CheckUserLogin", params);
			HttpParamsTool.post(activity, jsonParams,
					new CcooStringCallBack() {
						@Override
						public void onFailure(Throwable t) {
							super.onFailure(t);
							dismissProgress();
							PublicUtils.showConnectFail(activity, t);
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							CommonResult result = CommonResult
									.parserStatus(t);
							if (result.getStatus() == 1000) {
								// 正常登录
								changeLogin();
							} else if (result.getStatus() == 1001) {
								// 账号被禁用
								dismissProgress();
								DialogCommon dd = new DialogCommon(activity, "",
										"账号被禁用，请联系管理员~", "", "确定",
										new DialogCommon.CallBack() {

											@Override
											public void ok(Dialog dialog) {
												dialog.dismiss();
												// 删除吧
												try {
													// Removal happens only when the user presses the
													// dialog's button, using the position captured at
													// tap time.
													AccoutModel.delteInfo(mDataList.get(position).getUserID());
													mDataList.remove(position);
													mMyAccountAdapter
															.setData(mDataList);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}

											@Override
											public void cancel(Dialog dialog) {
												dialog.dismiss();
											}
										});
								dd.notCancel();
								dd.setOneBtn();
								dd.show();
							} else if (result.getStatus() == 1002) {
								// 账号过期
								dismissProgress();
								// Same handling as the local expiry in onItemClick: immediate
								// deletion, then a prompt to log in again.
								deleteByPositon(position);

								DialogCommon ddd = new DialogCommon(activity, "",
										"帐号已过期，请重新登录~", "不用了", "去登录",
										new DialogCommon.CallBack() {

											@Override
											public void ok(Dialog dialog) {
												dialog.dismiss();
												Intent intent = new Intent(
														activity,
														UsernameLoginActivity.class);
												startActivity(intent);
											}

											@Override
											public void cancel(Dialog dialog) {
												dialog.dismiss();
											}
										});
								ddd.notCancel();
								ddd.setRightBold();
								ddd.show();
							} else {
								dismissProgress();
							}
						}
					});
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Fewer than 20 records from the last query means the end was reached. For example, an
		// initial load of 12 never triggers paging.
		if (findCount < 20) {
			return;
		}
		// At the bottom, the next page is queried with the current list size as its offset. An
		// empty result sets findCount to 0 so later scrolls stop querying.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			mAddItem = AccoutModel.getAccountData(mDataList.size());
			if (mAddItem != null && mAddItem.size() > 0) {
				findCount = mAddItem.size();
				mDataList.addAll(mAddItem);
				filterInvalidData();
				mMyAccountAdapter.setData(mDataList);
			} else {
				findCount = 0;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.btn_back:
			this.finish();
			break;
		// 添加帐号
		case R.id.add_account:
			// Logs out before opening the login screen, so the new login replaces the current
			// session.
			PublicUtils.logout();
			Intent intent = new Intent(activity, UsernameLoginActivity.class);
			startActivityForResult(intent, 666);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Compares the result code, not the request code, with 666; the screen closes only when
		// the login screen returns 666.
		if (resultCode == 666) {
			finish();
		}
	}

	/**
	 * Builds a PHSocket_GetBBSUsersInfoNew request from the city site ID, the user name and isAdd
	 * set to 1.
	 */
	private String createParamsPerson(String accout) {
		JSONObject params = new JSONObject();

		try {
			params.put("siteID", PublicUtils.getCityId());
			params.put("userName", accout);
			params.put("isAdd", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Parameter.createnewsParam("PHSocket_GetBBSUsersInfoNew", params);
	}

	/**
	 * A response that parses to null only hides progress, and the screen stays open. Otherwise the
	 * IM session is logged out and the stored hash is saved again under the same user name. The
	 * record is then merged with the profile and saved as the login. Finally push registration is
	 * requested again, LoginBack(true) and "HONGBAOSCAN" are posted, and the screen closes.
	 */
	private void parserResultPerson(String result) {

		userInfo = UserInfoParseTool.parseUserInfo(result);

		if (userInfo == null) {
			dismissProgress();
			return;
		}

		// Passes no callback, so the outcome of the logout is not observed here.
		V2TIMManager.getInstance().logout(null);

		try {
			PreferencesManager.saveMdPwd(mAccoutModel.getUserName(),
					PreferencesManager
							.getMdPwd(mAccoutModel.getUserName()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mAccoutModel = LoginGet.checkAndMotify(mAccoutModel, userInfo);
		LoginGet.saveUserLoginInfo(mAccoutModel, userInfo);
		dismissProgress();
		CustomToast.showToast(activity, "已成功切换~");
		PushRequestTool.pushRequest(CcooApp.getInstance());
		EventBus.getDefault().post(new LoginBack(true));
		EventBus.getDefault().post("HONGBAOSCAN");
		mMyAccountAdapter.notifyDataSetChanged();
		MyAccountManagerActivity.this.finish();

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AccountEvent event) {
		initData();
		CustomToast.showToast(activity, "已成功添加并切换到新帐号~");
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no event reaches a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
