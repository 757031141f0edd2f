package com.zalteno.ccoocity.ui.news.citynews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import com.plattysoft.leonids.ParticleSystem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.bbs.ManagerEditActivity;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedReplyInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedShareInfo;
import com.zalteno.ccoocity.ui.commutil.event.ColArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.DelArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.EditArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.MaKaEvent;
import com.zalteno.ccoocity.ui.commutil.event.ManaArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.event.ReportEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.unity.ShareEnvBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.view.ZhuanLanDetailItemView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.news.entity.XiangGuanTuiJianBean;
import com.zalteno.ccoocity.ui.redpart.TipPop;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedCommentDialog;
import com.zalteno.ccoocity.ui.redpart.dialog.RedShareDialog;
import com.zalteno.ccoocity.ui.redpart.util.RedOnClickListener;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener,
		KeyboardChangeListener.KeyBoardListener{

	private NewsBean bean;
	private MyProgressDialog dialog;
	private ListView lv1;

	private RedView redView;
	private PublicUtils utils;
	private String newsId;

	private RedDialogActivity redDialogActivity;

	String replyContent;
	int replyId;
	private RedReplyInfo mRedReplyInfo;
	private RedShareInfo mRedShareInfo;
	private RedPackInfo mRedPackInfo;

	/**
	 * Asks the server for the share red pack. It runs from the red dialog with type 3, with the
	 * visitWay that onShareSuccess last stored.
	 */
	private void sendShareRedRequest(int visitWay) {
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("userName", PublicUtils.getUserName());
			// A failing parse here ends the filling early. The request is still sent, with only
			// the keys added before the failure.
			object.put("userID", Integer.parseInt(PublicUtils.getUserID()));

			object.put("rpType", 4);
			object.put("actionID", 110);
			object.put("tID", Integer.parseInt(newsId));
			object.put("replyId", replyId);
			object.put("navId", 13);
			object.put("visitWay", visitWay);
			object.put("shareUrl", bean.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetRedPackActivityByRead", object);
		HttpParamsTool.post(activity, params, new CcooStringCallBack() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Success and error both stop the opening state and then refresh the share state,
				// so ShareState follows every attempt.
				redDialogActivity.setRequestResult(result);
				redDialogActivity.setOpenRedStop();
				sendShareStateRequest();
			}

			@Override
			public void onError(Throwable msg) {
				super.onError(msg);
				redDialogActivity.setOpenRedStop();
				sendShareStateRequest();
			}
		});
	}

	/**
	 * 获取分享状态
	 */
	private void sendShareStateRequest() {
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("userName", PublicUtils.getUserName());
			object.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			object.put("tID", Integer.parseInt(newsId));
			object.put("navId", 13);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetRedPackShareState", object);
		HttpParamsTool.post(activity, params, new CcooStringCallBack() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// ShareState falls back to 0 when the key is missing or the reply will not
					// parse. With no onError override, a failed request leaves the old value.
					JSONObject jsonObject = new JSONObject(result).getJSONObject("ServerInfo");
					if(jsonObject.has("ShareState")) {
						ShareState = jsonObject.getInt("ShareState");
					}else {
						ShareState = 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ShareState = 0;
				}
			}
		});
	}


	/**
	 * 分享成功后回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShareSuccess(ShareEnvBean bean){
		PacyLogUtils.i("收到分享监听---"+bean.getVisitWay());
		// The platform code is remapped before it is stored, e.g. 1 becomes 3, 2 becomes 1, 3 and
		// 4 become 0, anything else becomes 2.
		if(mRedPackInfo.getIsShareRp()  == 1){
			switch (bean.getVisitWay()){
				case 1:
					visitWay = 3;
					break;
				case 2:
					visitWay = 1;
					break;
				case 3:
				case 4:
					visitWay = 0;
					break;
				default:
					visitWay = 2;
					break;
			}
			// The red dialog opens only when the last share-state reply gave 104. It is shown
			// before setType(3) is applied.
			if(ShareState == 104) {
				redDialogActivity.show();
				redDialogActivity.setType(3);
			}
		}
	}

	/**
	 * 收藏
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onColArticleEvent(ColArticleEvent colArticleEvent){
		if(!PublicUtils.isLogin()){
			jumpToLogin();
			return;
		}
		// The local collection record decides the direction: a stored "城事" entry sends isDel 1
		// (remove), otherwise 0 (add).
		final int finalType = CollectionModel.isHavaInfo("城事",newsId ) ? 1 : 0;
		//1是取消收藏  0是收藏
		HttpParamsTool.Post(createShouChang(finalType,newsId) ,
				new PostHandler() {
					public void onSuccess(String arg1) {
						super.onSuccess(arg1);
						String result = utils.getResult(arg1);
						// The local record and isCollect change only on result code 1000, so a
						// failed request keeps the local state as it was.
						if(utils.getResult2(arg1) == 1000){
							utils.setMessageShow(arg1, result);
							if (finalType == 1) {
								CollectionModel.delteInfo("城事", newsId);
								isCollect = false;
							}else{
								isCollect = true;
								CollectionModel collectionModel = new CollectionModel(newsId,bean.getTitle(),"城事", bean.getFirstImage());
								collectionModel.save();
							}
						}else{
							CustomToast.showToast(activity, result);
						}
					}
				}, activity);
	}

	/**
	 * 1为已收藏，0为未收藏
	 */
	private String createShouChang(int finalType, String mShequId) {
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("userName", PublicUtils.getUserName());
			object.put("tid", mShequId);
			object.put("isDel", finalType);
			object.put("stype", 5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_PostShouCang",object);
	}

	/**
	 * 管理
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onManaArticleEvent(ManaArticleEvent manaArticleEvent){
		ManagerEditActivity.jump(activity,Integer.parseInt(newsId),"","","",2);
	}
	/**
	 * 删除
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDelArticleEvent(DelArticleEvent delArticleEvent){

	}
	/**
	 * 编辑
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEditArticleEvent(EditArticleEvent editArticleEvent){

	}
	/**
	 * 刷新
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshEvent(RefreshEvent refreshEvent){

	}
	/**
	 * 举报
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReportEvent(ReportEvent reportEvent){

	}

	private boolean isAuthorForRepit = false;

	Handler webviewHandler = new Handler();

	private ReplyBottomTool replyBottomTool;

	private void doZan() {
		if (PublicUtils.isLogin()) {

			// A tap that ends a long press skips the particle burst and cancels the repeating
			// long-press runnable. Every logged-in tap still reaches addZan.
			if (onLongClick == false){
				// At most 50 particles, each living 800 ms. oneShot below emits 10 of them at the
				// like badge.
				ParticleSystem particleSystem =	new ParticleSystem(this, 50, BitmapProviderFactory.iconInts, 800L);
				particleSystem.setScaleRange(0.7f, 1.3f);
				// Angles 180 to 360 send particles into the upper half. The acceleration at 90
				// pulls them back down.
				particleSystem.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180,360);
				particleSystem.setAcceleration(0.0001f, 90);
				particleSystem.setRotationSpeedRange(90, 180);
				// Particles fade over their last 200 ms.
				particleSystem.setFadeOut(200L, new AccelerateInterpolator());
				particleSystem.oneShot(replyBottomTool.zan_bdg, 10, new DecelerateInterpolator());
			}else {
				mZanHandler.removeCallbacksAndMessages(null);
			}
			onLongClick = false;

			addZan();
		}
	}

	private Handler mZanHandler = new Handler();
	private int mScrollY;
	private boolean onLongClick = false;

	class MyOnGestureListener implements  GestureDetector.OnGestureListener{

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		/**
		 * @param e1 触摸位置1
		 * @param e2 触摸位置2
		 * @param distanceX x差值
		 * @param distanceY y差值
		 * @return 处理事件
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (PublicUtils.isLogin())  {
				onLongClick = true;
				// Marks the press so the later tap in doZan knows it follows a long press. The 50
				// ms delay starts mRunnable on mZanHandler.
				mZanHandler.postDelayed(mRunnable, 50);
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}


	class MyRedOnClickListener implements RedOnClickListener {

		@Override
		public void onOpenRed(int type) {
			switch (type) {
				case 1 :// 阅读
					sendReadRedRequest();
					break;
				case 2 ://评论
					sendReplyRedRequest(replyId, replyContent);
					PacyLogUtils.i("评论红包");
					break;
				case 3 ://分享
					sendShareRedRequest(visitWay);
					PacyLogUtils.i("分享红包");
					break;
			}
		}
	}

	private void jumpToLogin() {
		Intent intent = new Intent(activity, UsernameLoginActivity.class);
		// The intent is started through the activity field with NEW_TASK set.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	private boolean isCollect = false;

	private int ShareState = 0;
	int visitWay;

	/**
	 * 身份切换后回调，判断当前可发言身份
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMakaEvent(MaKaEvent maKaEvent){
		checkMakaShow();
	}

	/**
	 * 判断当前可发言身份
	 */
	private void checkMakaShow(){
		// The reply bar counts as the author when the selected identity, or the logged-in user if
		// none is selected, has the article's user name.
		if (MakaC.mCurrentMaka != null){
			if (MakaC.mCurrentMaka.getUserName().equals(bean.getUserName())){//当前选中的身份为作者
				isAuthorForRepit  = true;
			}else {//当前选中的身份为非作者
				isAuthorForRepit  = false;
			}

			replyBottomTool.updateMakaRepeatShow(isAuthorForRepit,
					MakaC.mCurrentMaka.getUserface(),MakaC.mCurrentMaka.getNick(),MakaC.mCurrentMaka.getSex());
		}else {//当前选中的身份为默认身份
			if (PublicUtils.getUserName().equals(bean.getUserName())){
				isAuthorForRepit  = true;
			}else {
				isAuthorForRepit  = false;
			}
			replyBottomTool.updateMakaRepeatShow(isAuthorForRepit,
					PublicUtils.getUserInfo().getUserFace(),PublicUtils.getUserInfo().getNick(),PublicUtils.getUserInfo().getSex());
		}
	}

	public View share_iv;

	class ClickXingquListener implements View.OnClickListener {
		private XiangGuanTuiJianBean bean;

		public ClickXingquListener(XiangGuanTuiJianBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			try {
				// The bottom bar is hidden before leaving, and this page is finished, so the
				// recommended item replaces it rather than stacking on it.
				replyBottomTool.hideAll();
				if (bean != null) {
					PageTurnUtils.turnPage(bean.getNavId(), "1", bean.getUrl(), "", activity);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each page is a view held in the list, so isViewFromObject can compare by identity.
	 * destroyItem only detaches the view, and the same instance is added back later.
	 */
	static class ZhuanLanVP extends PagerAdapter {

		List<ZhuanLanDetailItemView> data;

		public ZhuanLanVP(List<ZhuanLanDetailItemView> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = data.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public class MyWebViewClient extends WebViewClient {
		/**
		 * Stays false until the first onPageFinished. Links raised while the article is still
		 * loading are dropped.
		 */
		private boolean flag = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String s) {
			if (flag)
				PageTurnUtils.turnUrl(activity,s,"");
			// Always returns true, so this WebView never navigates itself. After loading, links
			// are handed to turnUrl.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			// Network images are allowed again only once the page has finished.
			view.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);
			flag = true;
			// The 50 ms delay lets the list settle before the saved position is restored.
			webviewHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 获取上一次滚动到的位置
					Integer scrollY = CcooApp.getReadRecord(PublicUtils.getCityId()+"_13_"+newsId);
					if(scrollY != null) {
						mScrollY = scrollY;
						// A stored 1 selects row 1. Any other value is used as a pixel offset for
						// row 0.
						if(scrollY == 1){
							lv1.setSelection(1);
						}else {
							lv1.setSelectionFromTop(0,scrollY);
						}
					}

					loadHeightJs();

					// The read timer and both tips appear only once mRedPackInfo has been loaded.
					// Each flag must equal 1.
					if(mRedPackInfo != null) {
						if (mRedPackInfo.getIsReadRp() == 1) {
							redView.setVisibility(View.VISIBLE);
							redView.setProTime(mRedPackInfo.getRead_Time());
							redView.startProgress();
						} else {
							redView.setVisibility(View.GONE);
						}

						if (mRedPackInfo.getIsShareRp() == 1) {
							// Posting to the anchor view runs the popup after that view is laid
							// out.
							replyBottomTool.share_iv.post(new Runnable() {
								@Override
								public void run() {
									TipPop.showShare(NewsInfoActivity.this, replyBottomTool.share_iv, new TipPop.PopClickListener() {
										@Override
										public void onClick() {
											// With no share rule loaded, tapping the tip does
											// nothing.
											if (mRedShareInfo != null) {
												RedShareDialog dialog = new RedShareDialog(NewsInfoActivity.this);
												dialog.setInfo(mRedShareInfo.getShareHbRule(), new RedShareDialog.OnRedCommentListener() {
													@Override
													public void onShareWx(RedShareDialog dialog) {
														if (PublicUtils.isLogin()){
															shareToWeixin(false);
															if (dialog != null) {
																dialog.dismiss();
															}
														} else {
															jumpToLogin();
														}
													}
													@Override
													public void onShareWXC(RedShareDialog dialog) {
														if (PublicUtils.isLogin()){
															shareToWeixin(true);
															if (dialog != null) {
																dialog.dismiss();
															}
														} else {
															jumpToLogin();
														}
													}
												});
												dialog.show();
											}
										}
									});
								}
							});
						}

						if (mRedPackInfo.getIsReplyRp() == 1) {
							replyBottomTool.content_hint_tv.post(new Runnable() {
								@Override
								public void run() {
									TipPop.showCommit(NewsInfoActivity.this, replyBottomTool.content_hint_tv, new TipPop.PopClickListener() {
										@Override
										public void onClick() {
											// With no reply rule loaded, tapping the tip does
											// nothing.
											if (mRedReplyInfo != null) {
												RedCommentDialog dialog = new RedCommentDialog(NewsInfoActivity.this);
												dialog.setInfo(mRedReplyInfo.getReplyHbRule(), new RedCommentDialog.OnRedCommentListener() {
													@Override
													public void onClickComment() {
														if (PublicUtils.isLogin()){
															replyBottomTool.clickReplyView();
														} else {
															jumpToLogin();
														}
													}
												});
												dialog.show();
											}
										}
									});
								}
							});
						}
					}
				}
			}, 50);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {//点击其他页面加载预处理
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}
	}

	public class WXListener implements ISetShare {

		@Override
		public void setShare(int sharePlat) {
			// The chosen platform goes to handlerShare as message 110, with the platform in obj.
			Message message = new Message();
			message.obj = sharePlat;
			message.what = 110;
			handlerShare.sendMessage(message);
		}
	}
}
