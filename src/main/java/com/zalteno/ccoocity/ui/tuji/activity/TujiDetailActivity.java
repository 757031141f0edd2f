/*
 * Shows one news photo gallery full screen and lets the user comment, like, favorite, share and
 * save its images. onCreate sets the touch thresholds, builds the views and then requests the
 * detail. detailHandler stores the response in newsInfo (falling back to a cached copy when the
 * request fails) and calls initUiByData, which fills the pager, the caption panel and the bottom
 * bar. The click handlers, the pager listener and the touch logic all share curPos, tujiList and
 * newsInfo. dispatchTouchEvent turns a plain tap on an image page into a switch between full
 * controls and a minimal hint bar.
 */
package com.zalteno.ccoocity.ui.tuji.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.entity.NewsTujiResultEntity;
import com.zalteno.ccoocity.ui.commutil.entity.TujiDetailImgBean;
import com.zalteno.ccoocity.ui.commutil.event.TujiReplyAddEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.util.ScreenUtils;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.KeyboardDialogTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.commutil.widget.MultiTouchViewPager;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.tuji.MyScrollView;
import com.zalteno.ccoocity.ui.tuji.adapter.TujiVpAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集详情
 */
public class TujiDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	private View rootRl;
	private SimpleDraweeView head_iv;
	private TextView name_tv, reply_tv;
	private View right_view, close_view;
	/**
	 * Holds one page per entry of tujiList; onPageSelected treats any page index at or past
	 * tujiList.size() as a non-image page.
	 */
	private MultiTouchViewPager mMultiTouchViewPager;
	// 底部
	private View bottomView, shareView, downloadView, bottomHintRl, defaultLoadView, reLoadTv, loadingPb;
	private TextView replyTv, posBottomTv, countBottomTv;
	// 上部
	private View topView;
	// 内容
	private TextView titleTv, contentTv, countTv, posTv;

	/**
	 * First entry of the response's extend brand list, handed to the adapter; stays null when
	 * extend or its list is missing or empty.
	 */
	private NewsTujiResultEntity.DivBrandInfoListBean divBrandInfoListBean;
	private List<NewsTujiResultEntity.ZwInfoBean> zwInfoBeans;

	private MyScrollView scrollView;
	/**
	 * Resting top margin of the caption panel, set to 70% of the screen height in initView; a
	 * downward drag cannot move the panel below it, and a page change resets the panel to it.
	 */
	private int defaultTopMargin = 0;

	private TujiVpAdapter adapter;
	private PopupWindow popupWindow;
	/**
	 * Created on the first comment request and reused afterwards; onDestroy dismisses it.
	 */
	KeyboardDialogTools keyboardDialogTools;
	private BadgeView zanView;
	BadgeView replyView;

	private MyProgressDialog myProgressDialog;

	/**
	 * Builds the progress dialog once and reuses it on later calls.
	 */
	private void showPb() {
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(activity);
		}
		myProgressDialog.show();
	}

	/**
	 * Does nothing if showPb has never run, so the callbacks can call it unconditionally.
	 */
	final void dismissPb() {
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}

	/**
	 * 显示评论输入框
	 */
	private void showKeyboardDialog() {
		// Created lazily so a user who never comments never builds the dialog.
		if (keyboardDialogTools == null) {
			keyboardDialogTools = new KeyboardDialogTools(activity);
		}
		// The callback is set again on every call, so only the latest lambda handles submitted
		// text.
		keyboardDialogTools.setCallback(msg -> {
			// Empty and whitespace-only text is rejected. The length limit is checked
			// on the trimmed text, but the untrimmed text is sent.
			if (TextUtils.isEmpty(msg) || msg.trim().length() == 0) {
				CustomToast.showToast(activity, "内容不能为空~");
			} else {
				if (msg.trim().length() > 1000) {
					CustomToast.showToast(activity, "内容过长不超过1000");
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("replyID", 0);
					json.put("siteID", PublicUtils.getCityId());
					json.put("newsID", newsId);
					json.put("content", msg);
					// The login check runs after the first fields are put; a logged-out user is
					// sent to the login screen and the lambda returns without posting.
					if (!PublicUtils.isLogin()) {
						Intent intent = new Intent(activity, UsernameLoginActivity.class);
						activity.startActivity(intent);
						return;
					}
					json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
					json.put("userName", PublicUtils.getUserName());
					json.put("usiteID", Integer.parseInt(PublicUtils.getuSiteID()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				String params = Parameter.createnewsParam("PHSocket_SetCityNewsReplyInfo", json);
				showPb();
				HttpParamsTool.post(activity, params, new CcooStringCallBack() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dismissPb();
						CommonResult result = CommonResult.parserStatus(content);
						if (result.success()) {
							utils.setMessageShow(content, "评论成功");
							keyboardDialogTools.clearText();
							keyboardDialogTools.dismiss();
							try {
								// Increments the cached count locally instead of reloading, e.g. 5
								// becomes 6 for both the badge and the header text; the try guards
								// against a missing or empty news list.
								int newReplyNum = newsInfo.getNewsInfo().get(0).getReplyNum() + 1;
								newsInfo.getNewsInfo().get(0).setReplyNum(newReplyNum);
								replyView.setNumHint(newReplyNum);
								setReplyText(newReplyNum);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// After a successful post the reply list is opened for this news item.
							TujiReplyActivity.jump(activity, newsId);
						} else {
							CustomToast.showToast(activity, result.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						dismissPb();
						PublicUtils.showConnectFail(activity, error);
					}
				});
			}
		});
		keyboardDialogTools.show();
	}

	/**
	 * Set by detailHandler from the network or the cache and null until one of them succeeds,
	 * which is why the later handlers check it before use.
	 */
	NewsTujiResultEntity.ServerInfoBean newsInfo;
	/*----------------------------用户触摸屏幕，显示隐藏控件-----------------------------*/
	private boolean isTouchHideStatus, isShowingTuji = true;
	private float downX, downY, startX, startY;
	/**
	 * Taps that start above topForbidden or below bottomForbidden never count as toggle taps,
	 * which leaves the top and bottom bars to their own buttons.
	 */
	private int touchSlop, topForbidden, bottomForbidden;    // 触发点击事件阈值，禁止点击区域
	private NewsTujiResultEntity.ExtendBean.ReShareBean reShareBean; // 分享相关

	private JSONObject dbJson = new JSONObject();
	/**
	 * A code of 1000 with non-null server info is the only case that fills the screen; a null
	 * result, a null message list or null server info closes the screen with a toast, and any
	 * other code shows the server message and the reload button.
	 */
	private PostHandler detailHandler = new PostHandler() {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			loadingPb.setVisibility(View.GONE);
			TujiDetailActivity.this.dismissPb();
			NewsTujiResultEntity result = GsonUtils.parseData(content, NewsTujiResultEntity.class);
			if (result == null) {
				toastAndFinish("该城事不存在");
			} else if (result.getMessageList() == null) {
				toastAndFinish("该城事不存在");
			} else if (result.getMessageList().getCode() == 1000) {
				NewsTujiResultEntity.ServerInfoBean serverInfo = result.getServerInfo();
				if (serverInfo != null) {
					newsInfo = serverInfo;
					defaultLoadView.setVisibility(View.GONE);
					reLoadTv.setVisibility(View.GONE);
					loadingPb.setVisibility(View.GONE);
					zwInfoBeans = serverInfo.getZwInfo();
					// extend
					if (result.getExtend() != null) {
						if (result.getExtend().getDivBrandInfoList() != null
								&& result.getExtend().getDivBrandInfoList().size() > 0) {
							divBrandInfoListBean = result.getExtend().getDivBrandInfoList().get(0);
						}
						reShareBean = result.getExtend().getReShare();
					}
					initUiByData();
				} else {
					toastAndFinish("该城事不存在");
				}
			} else {
				CustomToast.showToast(activity, result.getMessageList().getMessage());
				showFail();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			loadingPb.setVisibility(View.GONE);
			TujiDetailActivity.this.dismissPb();
			PublicUtils.showConnectFail(activity, error);
			NewsModel model = NewsModel.getCacheData(NewsModel.class, DetailCacheTools.getCacheNewsParams(newsId + ""));
			if (model != null) {
				NewsTujiResultEntity result = GsonUtils.parseData(model.getContent(), NewsTujiResultEntity.class);
				if (result != null && result.getMessageList() != null && result.getMessageList().getCode() == 1000) {
					NewsTujiResultEntity.ServerInfoBean serverInfo = result.getServerInfo();
					if (serverInfo != null) {
						newsInfo = serverInfo;
						if (result.getExtend() != null) {
							reShareBean = result.getExtend().getReShare();
						}
						initUiByData();
						return;
					}
				}
			}
			showFail();
		}
	};
	/**
	 * Read from the "id" extra in onCreate; it is 0 when the extra is absent.
	 */
	int newsId;

	/*----------------------------用户触摸屏幕，显示隐藏控件，确保滑动的时候才会显示文图信息等-----------------------------*/
	private boolean isHasMoved;

	/**
	 * Uses the same "id" extra key that onCreate reads.
	 */
	public static void jump(Context context, int newsId) {
		Intent intent = new Intent(context, TujiDetailActivity.class);
		intent.putExtra("id", newsId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tuji_detail);
		// Needed so that replyNumAddEvent receives reply counts; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		newsId = getIntent().getIntExtra("id", 0);
		// Platform distance in pixels that a finger may move before a touch counts as a drag.
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		topForbidden = PublicUtils.dip2px(74);
		// For example, if dip2px(100) gives 300 on a 1920 px high screen, touches starting below y
		// = 1620 are excluded from the toggle.
		bottomForbidden = CcooApp.getScreenHeight(activity) - PublicUtils.dip2px(100);    // 大致定为100

		// The views must exist before loadData, because detailHandler writes to them.
		initView();
		loadData();
	}

	private void initView() {
		mMultiTouchViewPager = (MultiTouchViewPager) findViewById(R.id.mMultiTouchViewPager);
		rootRl = findViewById(R.id.rootRl);

		topView = findViewById(R.id.topView);
		head_iv = (SimpleDraweeView) findViewById(R.id.head_iv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		reply_tv = (TextView) findViewById(R.id.reply_tv);
		close_view = findViewById(R.id.close_view);
		right_view = findViewById(R.id.right_view);

		bottomView = findViewById(R.id.bottomView);
		shareView = findViewById(R.id.shareView);
		replyTv = (TextView) findViewById(R.id.replyTv);
		zanView = (BadgeView) findViewById(R.id.zanView);
		replyView = (BadgeView) findViewById(R.id.replyView);
		downloadView = findViewById(R.id.downloadView);
		bottomHintRl = findViewById(R.id.bottomHintRl);
		posBottomTv = (TextView) findViewById(R.id.posBottomTv);
		countBottomTv = (TextView) findViewById(R.id.countBottomTv);

		defaultLoadView = findViewById(R.id.defaultLoadView);
		reLoadTv = findViewById(R.id.reLoadTv);
		loadingPb = findViewById(R.id.loadingPb);
		// The reload button hides itself and repeats the detail request.
		reLoadTv.setOnClickListener(v -> {
			reLoadTv.setVisibility(View.GONE);
			loadData();
		});

		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		titleTv = (TextView) findViewById(R.id.titleTv);
		contentTv = (TextView) findViewById(R.id.contentTv);
		posTv = (TextView) findViewById(R.id.posTv);
		countTv = (TextView) findViewById(R.id.countTv);

		PublicUtils.addTvBlod(posBottomTv, countBottomTv, posTv, countTv, titleTv);

		// For example, a 2000 px screen gives a resting margin of 1400.
		defaultTopMargin = (int) (ScreenUtils.getScreenHeight(activity) * 0.7F);
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		layoutParam.topMargin = defaultTopMargin;
		scrollView.setLayoutParams(layoutParam);

		/**
		 * 设置滑动回调，实现手势上下滑，上下平移
		 */
		scrollView.setCallback(new MyScrollView.Callback() {
			@Override
			public void onScrollY(float scrollY, boolean isDown) {
				LogUtils.showLog("滑动距离4：", "y=" + scrollY + " isDown=" + isDown);
				RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
				scrollY = Math.abs(scrollY);
				if (isDown) {
					if (layoutParam.topMargin + scrollY < defaultTopMargin) {
						layoutParam.topMargin = (int) (layoutParam.topMargin + scrollY);
						scrollView.setLayoutParams(layoutParam);
						scrollView.scrollTo(0, 0);
						scrollView.requestLayout();
					}
				} else {
					layoutParam.topMargin = (int) (layoutParam.topMargin - scrollY);
					scrollView.setLayoutParams(layoutParam);
					scrollView.scrollTo(0, 0);
					scrollView.requestLayout();
				}
			}
		});

		// 评论点赞图标
		zanView.setBadgeBg(R.drawable.tieba_photobrowse_zan);
		replyView.setBadgeBg(R.drawable.tieba_photobrowse_comment);

		// 顶部公用
		close_view.setOnClickListener(this);
		right_view.setOnClickListener(this);
		// 底部
		shareView.setOnClickListener(this);
		// These three listeners fall to the default branch of onClick until initUiByData replaces
		// them with lambdas.
		replyView.setOnClickListener(this);
		zanView.setOnClickListener(this);
		replyTv.setOnClickListener(this);
	}

	/**
	 * Shows the spinner; the reply goes to detailHandler.
	 */
	private void loadData() {
		showLoading();
		HttpParamsTool.post(activity, detailParams(), detailHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close_view:
				finish();
				break;
			case R.id.shareView:
				shareDialog();
				break;
			case R.id.right_view:
				showMore();
				break;
			default:
				break;
		}
	}

	private void shareDialog() {
		// Does nothing until a response has supplied reShareBean.
		if (reShareBean != null) {
			new ShareDialogTool(
					activity,
					activity,
					110,
					newsId).show(
					reShareBean.getTitle(),
					reShareBean.getUrl(),
					reShareBean.getImage(),
					reShareBean.getMemo(),
					reShareBean.getAppTitle(),
					reShareBean.getAppMemo(),
					PublicUtils.pinFourIds(13, 17, newsId + "", ""));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if(keyboardDialogTools!=null){
			keyboardDialogTools.dismiss();
		}
	}

	/**
	 * 显示更多界面
	 */
	private void showMore() {
		// Builds a new popup on every call; the favorite row's icon and label reflect whether the
		// collection store holds this newsId under the "图集" type.
		View view = LayoutInflater.from(activity).inflate(R.layout.phone_top_more, null);
		LinearLayout messageLin = (LinearLayout) view.findViewById(R.id.bbsinformation_more_message);
		LinearLayout guanzhuLin = (LinearLayout) view.findViewById(R.id.bbsinformation_more_guanzhu);
		ImageView image_more_guanzhu = (ImageView) view.findViewById(R.id.image_more_guanzhu);
		TextView text_more_guanzhu = (TextView) view.findViewById(R.id.text_more_guanzhu);
		// 判断收藏数据库是否包含此图集
		if (!CollectionModel.isHavaInfo("图集", newsId + ""))// 不包含这条信息
		{
			image_more_guanzhu.setImageResource(R.drawable.ccoo_icon_collect_noral);
			text_more_guanzhu.setText("我要收藏");
		} else// 包含这条信息
		{
			image_more_guanzhu.setImageResource(R.drawable.ccoo_icon_collect_press);
			text_more_guanzhu.setText("取消收藏");

		}
		messageLin.setOnClickListener(v -> {
			popupWindow.dismiss();
			shareDialog();
		});
		// Toggles the favorite for a logged-in user, deleting or saving; anyone else is sent to
		// the login screen. A delete shows no toast.
		guanzhuLin.setOnClickListener(v -> {
			popupWindow.dismiss();
			if (PublicUtils.isLogin()) {
				if (CollectionModel.isHavaInfo("图集", newsId + "")) {
					CollectionModel
							.delteInfo("图集", newsId + "");
				} else {
					// The entry is stored with the gallery title and the first image of the set.
					CollectionModel collectionModel = new CollectionModel(newsId
							+ "", newsInfo != null && newsInfo.getNewsInfo() != null && newsInfo.getNewsInfo().size() > 0
							? newsInfo.getNewsInfo().get(0).getTitle() : "图集标题", "图集", imageUrl);
					if (collectionModel.save()) {
						CustomToast.showToast(activity, "收藏成功", 1000);
					} else {
						CustomToast.showToast(activity, "收藏失败", 1000);
					}
				}
			} else {
				Intent intent = new Intent(activity, UsernameLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});
		// The popup's own share row and its divider are hidden because the message row above
		// already opens the share dialog.
		LinearLayout shareLin = (LinearLayout) view.findViewById(R.id.bbsinformation_more_share);
		shareLin.setVisibility(View.GONE);
		View getView = view.findViewById(R.id.tv_line02);
		getView.setVisibility(View.GONE);

		popupWindow = new PopupWindow(view, PublicUtils.dip2px(140),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置点击整个activity都关闭
		popupWindow.setOutsideTouchable(true);// 设置点击外部可以关闭popupWindow
		// A background drawable is set together with outside-touchable so that a tap outside
		// closes the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(right_view, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	// 详情接口请求数据
	private String detailParams() {
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("siteID", PublicUtils.getCityId());
			if (PublicUtils.isLogin()) {
				paramsJson.put("userID", PublicUtils.getUserIDInt());
			}
			paramsJson.put("newsID", newsId);
			paramsJson.put("sourceType", CcooApp.headhomeFlag);

			/*-----------------------用于缓存的数据-----------------------*/
			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("newsID", newsId);
			String method = "PHSocket_GetCityNewsBody";
			dbJson.put("method", method);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetCityNewsBody", paramsJson);
	}

	/**
	 * First image of the gallery, stored with a favorite; null until initUiByData runs.
	 */
	private String imageUrl;

	/**
	 * Called from both the network and the cache path. It reads get(0), so the news list must not
	 * be empty. tujiList starts empty and is replaced only by a non-empty list, so a response
	 * without images closes the screen unless an earlier load filled it.
	 */
	private void initUiByData() {
		if (newsInfo == null) {
			finish();
			return;
		}

		final NewsTujiResultEntity.NewsInfoBean newsInfoBean = newsInfo.getNewsInfo().get(0);
		ImageLoaderTools.display(newsInfoBean.getShareChannelUserFace(), head_iv);
		head_iv.setOnClickListener(v -> {
			PublicUtils.splitTiaoZhuanNavAndTurn(newsInfoBean.getShareChannelUserHref(), activity);
		});
		name_tv.setOnClickListener(v -> {
			PublicUtils.splitTiaoZhuanNavAndTurn(newsInfoBean.getShareChannelUserHref(), activity);
		});
		name_tv.setText(newsInfoBean.getShareChannelUserNick());
		setReplyText(newsInfoBean.getReplyNum());
		reply_tv.setOnClickListener(v -> {
			TujiReplyActivity.jump(activity, newsId);
		});

		imageUrl = newsInfoBean.getFirstImage();
		if (newsInfoBean.getTuJiList() != null && newsInfoBean.getTuJiList().size() > 0) {
			tujiList = newsInfoBean.getTuJiList();
		}
		if (tujiList != null&& tujiList.size()>0) {
			titleTv.setText(newsInfoBean.getTitle());
			contentTv.setText(tujiList.get(0).getTxt());
			// Positions are shown 1-based: curPos 0 with 8 images shows "1" and " / 8".
			posTv.setText(String.valueOf(curPos + 1));
			countTv.setText(" / " + tujiList.size());
			posBottomTv.setText(String.valueOf(curPos + 1));
			countBottomTv.setText(" / " + tujiList.size());
			downloadView.setOnClickListener(v -> {
				downloadImg();
			});

			// A new adapter is built each time data arrives, with the image list, the zwInfo
			// entries and the brand entry.
			adapter = new TujiVpAdapter(getSupportFragmentManager(), tujiList, newsId,zwInfoBeans,divBrandInfoListBean);
			mMultiTouchViewPager.setAdapter(adapter);
			mMultiTouchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// The panel goes back to its resting margin before the text is updated, so a
					// half-raised panel never carries over to the next page.
					curPos = position;
					// 1、先降低scrollView位置
					RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
					layoutParam.topMargin = defaultTopMargin;
					scrollView.setLayoutParams(layoutParam);
					scrollView.scrollTo(0, 0);
					scrollView.requestLayout();
					// 2、看位置来判断是否显示scrollView
					if (curPos < tujiList.size()) {
						isShowingTuji = true;
						posTv.setText(String.valueOf(curPos + 1));
						contentTv.setText(tujiList.get(curPos).getTxt());
						posBottomTv.setText(String.valueOf(curPos + 1));
						// 如果由上面翻过去，此前是隐藏状态，翻过去后要显示
						if (topView.getVisibility() == View.VISIBLE) {
							scrollView.setVisibility(View.VISIBLE);
							head_iv.setVisibility(View.VISIBLE);
							name_tv.setVisibility(View.VISIBLE);
							bottomView.setVisibility(View.VISIBLE);
						}
					} else {
						isShowingTuji = false;
						topView.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
						head_iv.setVisibility(View.GONE);
						name_tv.setVisibility(View.GONE);
						bottomView.setVisibility(View.GONE);
						bottomHintRl.setVisibility(View.GONE);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			// 评论点赞
			replyView.setNumHint(newsInfoBean.getReplyNum());
			// Opens the reply list only while a connection is available and checkUserTelForReply
			// returns true.
			replyTv.setOnClickListener(v -> {
				if (utils.isCanConnect()) {
					if (!PublicUtils.checkUserTelForReply(activity)){
						return;
					}
					TujiReplyActivity.jump(activity, newsId);
				}
			});
			replyView.setOnClickListener(v -> {
				TujiReplyActivity.jump(activity, newsId);
			});
			zanView.setNumHint(newsInfoBean.getDing());
			// A hasZan value of 1 marks an item the user has already liked; it picks the badge
			// icon.
			if (newsInfoBean.getHasZan() == 1) {
				zanView.setBadgeBg(R.drawable.ccoo_icon_zan_1);
			} else {
				zanView.setBadgeBg(R.drawable.tieba_photobrowse_zan);
			}
			zanView.setOnClickListener(v -> {
				if (utils.isCanConnect()) {
					// 只有没点赞过才有效
					if (newsInfoBean.getHasZan() == 1) {
						CustomToast.showToast(activity, "你已点过赞啦~");
						zanView.setBadgeBg(R.drawable.ccoo_icon_zan_1);
					} else {
						addZan();
					}
					// Set after every tap while connected, so a second tap shows the already-liked
					// toast whatever the server answered.
					newsInfoBean.setHasZan(1);
				}
			});
		} else {
			toastAndFinish("图集列表不存在~");
		}
	}

	/**
	 * adapter is null until initUiByData builds it, so this call needs loaded data.
	 */
	public void jumpEndPage() {
		mMultiTouchViewPager.setCurrentItem(adapter.getCount() - 1);
	}

	//保存图片
	private void downloadImg() {
		String url = null;
		try {
			url = tujiList.get(mMultiTouchViewPager.getCurrentItem()).getImgUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(url)) {
			CustomToast.showToast(activity, "下载失败~");
			return;
		}
		final String path = StroageUtil.getSavePhotoPath()
				+ System.currentTimeMillis() + ".jpg";
		HttpParamsTool.downloadFile(url, path, new CcooDownCallBack() {
			@Override
			public void onComplete() {
				super.onComplete();
				File file = new File(path);
				// Success is judged by whether the file exists once the download completes.
				if (file.exists()) {
					CustomToast.showToast(activity, "图片保存成功~");
					// 发通知到相册
					sendNotice(file);

				} else {
					CustomToast.showToast(activity, "图片保存失败~");
				}
			}

			@Override
			public void onError(Throwable error) {
				super.onError(error);
				CustomToast.showToast(activity, "图片保存失败~");
			}
		});
	}

	/**
	 * Starts empty so the size checks work before any data arrives.
	 */
	private List<TujiDetailImgBean> tujiList = new ArrayList<>();
	/**
	 * Index of the selected pager page, starting at 0; the position labels show it plus one.
	 */
	private int curPos = 0;

	/**
	 * 重写此方法，就可以在第二层级拦截触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {

				isHasMoved = false;
				downX = ev.getRawX();
				downY = ev.getRawY();
				startX = downX;
				startY = downY;
				// A touch starting in either excluded band is marked as moved at once, so its UP
				// is not treated as a toggle tap.
				if (downY < topForbidden || downY > bottomForbidden){
					isHasMoved = true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float eventX = ev.getRawX();
				float eventY = ev.getRawY();
				// The slop is measured from the first touch, so a slow drag made of small steps
				// still counts as a move.
				if (Math.abs(eventX - startX) > touchSlop || Math.abs(eventY - startY) > touchSlop){
					isHasMoved = true;
				}
				downX = eventX;
				downY = eventY;
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// A cancelled gesture clears the flag so the next gesture starts fresh.
				isHasMoved = false;
				break;
			}
			case MotionEvent.ACTION_UP: {
				// 滑动的过程就不处理了
				if (!isHasMoved && isShowingTuji) {
					if (bottomHintRl != null) {
						if (bottomHintRl.getVisibility() == View.GONE) {
							isTouchHideStatus = true;
							bottomHintRl.setVisibility(View.VISIBLE);
							topView.setVisibility(View.GONE);
							bottomView.setVisibility(View.GONE);
							scrollView.setVisibility(View.GONE);
						} else {
							bottomHintRl.setVisibility(View.GONE);
							topView.setVisibility(View.VISIBLE);
							head_iv.setVisibility(View.VISIBLE);
							name_tv.setVisibility(View.VISIBLE);
							bottomView.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.VISIBLE);
							isTouchHideStatus = false;
						}
					}
				}
				// Cleared after every UP so the next gesture is judged from its own DOWN.
				isHasMoved = false;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 点赞接口
	 */

	private void addZan() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", 0);
			json.put("siteID", PublicUtils.getCityId());
			json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			json.put("newsID", newsId);
			json.put("replyID", 0);
			json.put("nick", PublicUtils.getRoleName());
			json.put("usiteID", Integer.parseInt(PublicUtils.getuSiteID()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetCityNewsReplyDing", json);
		HttpParamsTool.post(activity, params, new CcooStringCallBack() {

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				PublicUtils.showConnectFail(activity, error);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// utils is checked here because this callback can run after the request returns.
				if (CommonResult.isSuccess(content)) {
					if (utils != null){
						utils.getConnectState(content, "点赞成功");
					}
					if (newsInfo != null && newsInfo.getNewsInfo() != null && newsInfo.getNewsInfo().size() > 0) {
						int number = newsInfo.getNewsInfo().get(0).getDing();
						int newNum = number + 1;
						zanView.setNumHint(newNum);
						newsInfo.getNewsInfo().get(0).setDing(newNum);
					}
				}
			}
		}
		);
		zanView.setBadgeBg(R.drawable.ccoo_icon_zan_1);
		utils.startAnim(zanView.iv);
	}

	private void showFail() {
		reLoadTv.setVisibility(View.VISIBLE);
		loadingPb.setVisibility(View.GONE);
	}

	private void showLoading() {
		reLoadTv.setVisibility(View.GONE);
		loadingPb.setVisibility(View.VISIBLE);
	}

	/*-----------------------接收到通知,更新评论的数量-----------------------*/

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void replyNumAddEvent(TujiReplyAddEvent event) {
		if (event != null) {
			if (newsInfo != null && newsInfo.getNewsInfo() != null && newsInfo.getNewsInfo().size() > 0) {
				int newReplyNum;
				if (event.getStatus() == 2) {
					newReplyNum = event.getNum();
				} else {
					newReplyNum = newsInfo.getNewsInfo().get(0).getReplyNum() + 1;
				}
				newsInfo.getNewsInfo().get(0).setReplyNum(newReplyNum);
				setReplyText(newReplyNum);
				if (replyView != null) {
					replyView.setNumHint(newReplyNum);
				}
			}
		}
	}

	/**
	 * Any count below 1 shows the invitation to comment first; 12 shows "12人参与评论".
	 */
	final void setReplyText(int replyNum) {
		if (replyNum < 1) {
			reply_tv.setText("评论抢沙发");
		} else {
			reply_tv.setText(replyNum + "人参与评论");
		}
	}
}
