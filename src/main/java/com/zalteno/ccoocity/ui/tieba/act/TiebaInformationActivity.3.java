package com.zalteno.ccoocity.ui.tieba.act;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.commutil.widget.zan.SuperLikeLayout;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.maka.MakaUserActivity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener{

	private TiebaInformationInfo tiebaInformationInfo;

	
	private TextView tv_title;
	private ImageView btn_back, btn_more;
	private View failureView, loadingView, titlebar;
	private LinearLayout bottom_layout;
	private XuantingListview mainView;
	private ListView listview;
	private MyAdapter adapter;
	
	private View bottomMessageView;
	private int ID;

	private boolean isPublishIng = false;

	private LinearLayout userinfo_lin;
	// 头部头像图片
	private SimpleDraweeView image_title;
	// 头部用户名
	private TextView name_title;

	// 滑动最大高度
	private int allHeight = 0;

	boolean isZan = false;
	private LayoutInflater mInflater;


	private ListviewTool listTool;

	// 底部回复工具
	private ReplyBottomTool replyBottomTool;
	private SuperLikeLayout super_like_layout;
	private LinearLayout guanzhuTitle_fl;
	private TextView guanzhuTitle_tv;
	private boolean isJumpByPush;

	private int listType = 0;
	private int page0 = 1;
	private int page1 = 1;
	private boolean isLoading0 = false;
	private boolean isLoading1 = false;
	private boolean isAll0 = false;
	private boolean isAll1 = false;




	@SuppressWarnings({ "hiding", "deprecation" })
	private void initTools() {
		utils = new PublicUtils(activity);
		mInflater = LayoutInflater.from(activity);
		
		listTool = new ListviewTool(listview, activity);
		listTool.setBgColor(getResources().getColor(R.color.gray_bg));
		listTool.addFootView();
		replyBottomTool = new ReplyBottomTool(TiebaInformationActivity.this, mInflater, utils, true);
		replyBottomTool.setHigherLimit(true);
		replyBottomTool.set(bottom_layout);
		replyBottomTool.setUploadDir("app_tieba");
		
		/**
		 * 在编辑器上显示编辑器功能时添加一个消息显示
		 */
		replyBottomTool.hideLocationLayout();
		bottomMessageView = replyBottomTool.getMessageView();
		bottomMessageView.setVisibility(View.VISIBLE);
		replyBottomTool.setDefaultHint("回复楼主");
		replyBottomTool.getEditText().setHint("");
		replyBottomTool.initDaveData(0);

		super_like_layout = (SuperLikeLayout) findViewById(R.id.super_like_layout);
		super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(this));
		final GestureDetector gestureDetector = new GestureDetector(this, new MyOnGestureListener());
		
		replyBottomTool.setmMakaListener(new ReplyBottomTool.MakaListener() {

			@Override
			public void onRepeat() {
				// 设定点击事件
				Intent intent = new Intent(TiebaInformationActivity.this, MakaUserActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleUser", tiebaInformationInfo.getUserName());
				mBundle.putString("Type", "Commit");
				intent.putExtras(mBundle);
				startActivity(intent);
			}

			@Override
			public void onShow() {
				if(PublicUtils.getUserInfo().isBind()) {
					//检查Maka账户
					checkMakaShow();
				}
			}

			@Override
			public void onPublish() {
				
			}

		});
		
		// Long-clickable lets the view's own touch handling take the down event, so the move and
		// up events still reach this listener even when the gesture detector returns false.
		replyBottomTool.zan_bdg.setLongClickable(true);
		replyBottomTool.zan_bdg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// A lift always sends a like. A press while signed out opens the login screen, but
				// the event still goes on to the gesture detector.
				switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        doZan();
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
						if (!PublicUtils.isLogin()) {
							Intent intent = new Intent(TiebaInformationActivity.this, UsernameLoginActivity.class);
							startActivity(intent);
						}
					}
				}
				// Long presses are detected here and handled in MyOnGestureListener.onLongPress.
				return gestureDetector.onTouchEvent(motionEvent);
			}
		});


		replyBottomTool.reply_bdg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pressing the reply badge toggles between the post and its replies. Once past
				// position 1 it jumps back to the top. Otherwise it moves to the replies, and when
				// the post has no replies it opens the reply editor instead.
				if (listview.getFirstVisiblePosition() > 1) {
					listview.setSelection(0);
				} else {
					// 判断是否需要定位到回复处
					if (ListviewUtils.isListViewReachBottomEdge(listview)) {
						if (listview.getFirstVisiblePosition() == 0) {
							if (null != tiebaInformationInfo) {
								// 检查回复数量
								if (Integer.parseInt(tiebaInformationInfo.getReplyCount()) <= 0) {
									replyBottomTool.clickReplyView();
									return;
								}
							}
						}
						// The offset of the content container's height puts the first reply row
						// just below the pinned content.
						listview.setSelectionFromTop(1, mainView.contentContainer.getMeasuredHeight());
					} else {
						if (listview.getLastVisiblePosition() < 3) {
							listview.setSelection(listview.getBottom());
							if (null != tiebaInformationInfo) {
								// 检查回复数量
								if (Integer.parseInt(tiebaInformationInfo.getReplyCount()) <= 0) {
									replyBottomTool.clickReplyView();
									return;
								}
							}
						} else {
							listview.setSelection(0);
							if (listview.getFirstVisiblePosition() >= 0 && listview.getLastVisiblePosition() <= 2) {
								if (null != tiebaInformationInfo) {
									// 检查回复数量
									if (Integer.parseInt(tiebaInformationInfo.getReplyCount()) <= 0) {
										replyBottomTool.clickReplyView();
										return;
									}
								}
							}
						}
					}
				}
			}
		});

		// 触摸列表时隐藏编辑区
		listview.setOnTouchListener(new View.OnTouchListener() {

			// Returning false lets the list still scroll or click after the editor is collapsed.
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (replyBottomTool != null) {
					showBottomHint();
					replyBottomTool.hideAll();
					replyBottomTool.showDefault();
				}
				return false;
			}
		});

		titlebar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (replyBottomTool != null) {
					showBottomHint();
					replyBottomTool.hideAll();
					replyBottomTool.showDefault();
				}
				return false;
			}
		});

		adapter = new MyAdapter();
		listview.setAdapter(adapter);


		replyBottomTool.share_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareShow(false);
			}
		});

		mainView.setOnScrollCallBack(new XuantingListview.OnScrollCallBack() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动到底部
				if (view.getLastVisiblePosition() >= view.getCount() - 5) {
					switch (listType) {
						case 0:
							if (isAll0 || isLoading0) return;
							page0++;
							requestData0();
							break;
						case 1:
							if (isAll1 || isLoading1) return;
							page1++;
							requestData1();
							break;
						default:
							return;
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Past allHeight the title bar shows the author block instead of the title. The
				// follow button appears only when the author is not the signed-in user.
				if (getScrollY() > allHeight) {
					userinfo_lin.setVisibility(View.VISIBLE);
					tv_title.setVisibility(View.GONE);
					if (tiebaInformationInfo.getUserID() != null && !tiebaInformationInfo.getUserID().equals(PublicUtils.getUserID())) {
						guanzhuTitle_fl.setVisibility(View.VISIBLE);
					}
				} else {
					userinfo_lin.setVisibility(View.GONE);
					guanzhuTitle_fl.setVisibility(View.GONE);
					tv_title.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Estimates how far the list has scrolled, in pixels. It assumes every row is as tall as the
	 * first visible one, and adds the list's own height once the header row (position 0) has
	 * scrolled off. For example, with first visible position 2, a row top of -30, row height 100
	 * and list height 800, the result is 30 + 200 + 800 = 1030. It returns 0 while the list has no
	 * children.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = listview.getChildAt(0);
		if (c == null)
			return 0;
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		int top = c.getTop();

		int extraHeight = 0;
		if (firstVisiblePosition >= 1) {
			extraHeight = listview.getHeight();
		}
		scrollY = -top + firstVisiblePosition * c.getHeight() + extraHeight;
		return scrollY;
	}

	private void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		tv_title = (TextView) findViewById(R.id.tv_title);
		titlebar = findViewById(R.id.titlebar);
		failureView = findViewById(R.id.failureView);
		loadingView = findViewById(R.id.loadingView);

		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);

		// listview
		mainView = (XuantingListview) findViewById(R.id.mainView);
		listview = (ListView) mainView.findViewById(R.id.listview);

		userinfo_lin = (LinearLayout) findViewById(R.id.userinfo_lin);
		userinfo_lin.setOnClickListener(this);

		image_title = (SimpleDraweeView) findViewById(R.id.image_title);
		name_title = (TextView) findViewById(R.id.name_title);

		guanzhuTitle_fl = (LinearLayout) findViewById(R.id.guanzhuTitle_fl);
		guanzhuTitle_fl.setOnClickListener(this);
		guanzhuTitle_tv = (TextView)findViewById(R.id.guanzhuTitle_tv);

		failureView.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_more.setOnClickListener(this);
	}
	
	private void initBottomClick() {
		replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {

			@Override
			public void onSubmit(String reply_Content, List<String> upLoadItems) {
				// Setting the flag before posting blocks a second submit until the reply handler
				// clears it.
				if (isPublishIng) return;
				isPublishIng = true;
				showProgressDialog();
				// The reply text is trimmed before it is sent.
				HttpParamsTool.post(activity,  createParamsReply(upLoadItems, reply_Content.trim()), handlerReply);
			}
		});

		replyBottomTool.resetFabuClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The checks run in order: network, phone binding, a reply already in progress,
				// unfinished image uploads, a length cap of 1000 characters, and finally non-empty
				// content. Text, at least one image or audio each count as content.
				if (!utils.isCanConnect()) {
					return;
				}

				if (!PublicUtils.checkUserTelForReply(TiebaInformationActivity.this))
					return;
				if (isPublishIng) {
					CustomToast.showToast(activity, "正在发布中，请稍后~");
					return;
				}

				if (!replyBottomTool.isUploadOver()) {
					CustomToast.showToast(activity, getString(R.string.upload_pic_ing));
					return;
				}
				if (replyBottomTool.getEditText().getText().toString().length() > 1000) {
					CustomToast.showToast(activity, "内容过长不超过1000字符~");
					return;
				}

				if (TextUtils.isEmpty(replyBottomTool.getEditText().getText().toString().trim())
						&& replyBottomTool.getImageCount() <= 0
						&& !replyBottomTool.hasAudio()) {
					CustomToast.showToast(activity, "请说点什么吧~");
					return;
				}

				replyBottomTool.fasong();
			}
		});
		replyBottomTool.getEditText().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bottomMessageView.setVisibility(View.GONE);
				return false;
			}
		});
		replyBottomTool.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					bottomMessageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// An unsent draft, once trimmed, triggers a confirmation dialog instead of leaving.
			// Otherwise the result returns code 10 with the post id and the like state as the
			// string "1" or "0".
			if (!replyBottomTool.getEditText().getText().toString().trim().equals("")) {
				showReturnDialog();
			} else {
				getIntent().putExtra("id", ID);
				if (isZan) {
					getIntent().putExtra("isZan", "1");
				} else {
					getIntent().putExtra("isZan", "0");
				}
				setResult(10, getIntent());
				finish();
			}
			break;
		case R.id.btn_more:
			showPop();
			break;
		case R.id.failureView:
			failureView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			requestDetailData();
			break;
		case R.id.userinfo_lin:
			Intent intent = new Intent(activity, MyPageMainActivity.class);
			intent.putExtra("UID", Integer.parseInt(tiebaInformationInfo.getUserID()));
			intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
			startActivity(intent);
			break;
		case R.id.guanzhuTitle_fl:
			if (utils.isCanConnect()) {
				try {
					showProgressDialog();
					HttpParamsTool.post(activity, guanzhuParams(tiebaInformationInfo.getIsFriend()), guanzhuPH);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.guanzhu_fl:
			if (utils.isCanConnect()) {
				try {
					int isFriend = tiebaInformationInfo.getIsFriend();
					// A friend (isFriend == 1) opens the chat. Anyone else gets a follow request.
					// A user ID that is not numeric is caught and nothing happens.
					if (isFriend == 1) {
						ChatActivity.jump(activity, Integer.parseInt(tiebaInformationInfo.getUserID()),
								tiebaInformationInfo.getUserFace(), tiebaInformationInfo.getNick());
					} else {
						showProgressDialog();
						HttpParamsTool.post(activity, guanzhuParams(isFriend), guanzhuPH);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the long press matters here. It starts the repeated like animation after 50 ms, and
	 * only for a signed-in user.
	 */
	class MyOnGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if(PublicUtils.isLogin()){
				onLongClick = true;
				mZanHandler.postDelayed(mRunnable, 50);
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	private void requestDetailData() {
		// Opens from a push always go to the network. Other opens try the cached detail first on
		// the IO thread, and fall back to the network on a cache miss or a read error.
		if (isJumpByPush) {
			HttpParamsTool.post(activity, createParamsInfo(), handlerInfo);
		} else {
			addDisposable(Flowable.just("")
					.map(new Function<String, TiebaModel>() {
						@Override
						public TiebaModel apply(String s) throws Exception {
							return TiebaModel.getCacheData(TiebaModel.class, DetailCacheTools.getCacheTiebaParams(ID));
						}
					}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<TiebaModel>() {
						@Override
						public void accept(TiebaModel tiebaModel) throws Exception {
							if (tiebaModel == null) {
								HttpParamsTool.post(activity, createParamsInfo(), handlerInfo);
							} else {
								// The cached content is rendered on the main thread without a
								// network request.
								renderUiByData(tiebaModel.getContent());
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							HttpParamsTool.post(activity, createParamsInfo(), handlerInfo);
						}
					})
			);
		}
	}

}
