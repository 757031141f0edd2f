package com.zalteno.ccoocity.ui.news.citynews;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.database.NewsDao;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedTipDialog;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Article detail screen: a header above one list that shows three paged comment tabs (chosen by
 * listType), a bottom reply bar, a follow bar in the title and red-packet prompts that appear
 * while scrolling.
 */
public class NewsInfoActivity extends BaseActivity implements View.OnClickListener,
		KeyboardChangeListener.KeyBoardListener {

	private MyProgressDialog dialog;

	RedTipDialog redDialog;

	private NewsDao newsDao;

	/**
	 * -1 means the next submit is a top-level comment. Any other value is an index into the
	 * current tab's data, and the reply goes into that entry's child list.
	 */
	private int discussPositionFlag = -1;

	private boolean isJumpByPush;// 是否从系统推送跳转

	private boolean isJumpByRed;// 是否从红包跳转

	ViewGroup.LayoutParams params;

	private PublicUtils utils;

	//关注条
	private LinearLayout guanzhuTitle_fl;
	private TextView guanzhuTitle_tv;
	
	private LinearLayout userinfo_lin;
	private SimpleDraweeView image_title;
	private TextView name_title;
	private TextView tv_title;
	private String mHbIcon, mHbUrl;
	private int mIsHb = 0;
	private int mIsHbTz = 0;
	private RedPackInfo mRedPackInfo;
	private MyRedOnClickListener redListener = new MyRedOnClickListener();

    private String newsId;
    private TextView haveText;
    private TextView numText;

   	private int allHeight = 0;
   private int layHeight = 0;
    boolean redRelayFlag = false;
    

    private X5WebView mWebView;
    private float lastTopHeight = 0;
    private float scrollY = 0;
    private int mScrollY;

	private int IsShareChannel;
	private String ShareChannelUserFace;

	/**
	 * Paging, in-flight and end-of-data state for each tab. The suffix 0, 1 or 2 matches the
	 * listType value.
	 */
	private int page0 = 1, page1 = 1, page2 = 1;
	private boolean isLoading0 = false, isLoading1 = false, isLoading2 = false;
	private boolean isAll0 = false, isAll1 = false, isAll2 = false;

	private int listType = 0;

	private List<NewsBean> adapterData0 = new ArrayList<>();
	private List<NewsBean> adapterData1 = new ArrayList<>();
	private List<NewsBean> adapterData2 = new ArrayList<>();

	private NewsBean bean;
	private RelativeLayout content;
	private int mIsAdd = 0;
	String replyContent;
	int replyId;
	public BadgeView reply_bdg;
	public BadgeView zan_bdg;
	int resultCode = 0;

  private View btn_back;
  private View btn_more;

	private XuantingListview mainView;
  private ListviewTool listTool;
	private ListView lv1;

	private View headerView;

	private ImageView NewsZanImage;


	private SimpleDraweeView adTopIv;
	private SimpleDraweeView adCenterIv;
	private SimpleDraweeView adBottomIv;
	private LinearLayout bottomReplyLayout;
	private ViewStub layoutFail;
	private LinearLayout layoutLoad1;
	private ReplyBottomTool replyBottomTool;

	private NewsInfoAdapter adapter;
	private TextView replyBottomSubmit;
	private RelativeLayout redRelay ;
	private LayoutInflater inflater;
	private PostHandler sendHandler;
	private ZanTextView zanTextView;

	private SimpleDraweeView commonImgHead;
	private TextView commonNameTv;
	private TextView commonTv;
	private TextView guanzhuTv;
	private View commonChannelRl;
	
	private View defaultLl;

	private RedView redView;
	private RedDialogActivity redDialogActivity;

	private  View sharePartView;
	private  ShangView shangView;

	private void init() {
		newsDao =  new NewsDao(activity);
		utils = new PublicUtils(activity);
		isJumpByPush = getIntent().getBooleanExtra("isJumpByPush",false);
		// The flag is read only when the extra is present, so it stays false otherwise.
		if (getIntent().hasExtra("isJumpByRed")) {
			isJumpByRed = getIntent().getBooleanExtra("isJumpByRed", false);
		}

		
		userinfo_lin = findViewById(R.id.userinfo_lin);
		userinfo_lin.setOnClickListener(this);
		image_title = findViewById(R.id.image_title);
		name_title = findViewById(R.id.name_title);
		guanzhuTitle_fl = findViewById(R.id.guanzhuTitle_fl);
		tv_title = findViewById(R.id.tv_title);
		guanzhuTitle_fl.setOnClickListener(this);
		guanzhuTitle_tv = findViewById(R.id.guanzhuTitle_tv);
		
        btn_back=findViewById(R.id.btn_back);
        btn_more=findViewById(R.id.btn_more);
        btn_back.setOnClickListener(this);
        btn_more.setOnClickListener(this);
		mainView = findViewById(R.id.mainView);
		dialog = new MyProgressDialog(this);


		redRelay= findViewById(R.id.red_relay);
		params = redRelay.getLayoutParams();
		haveText=findViewById(R.id.have_text);
		numText=findViewById(R.id.num_text1);
		// 评论栏
		bottomReplyLayout = findViewById(R.id.bottom);
		findViewById(R.id.location_layout).setVisibility(View.GONE);
		replyBottomTool = new ReplyBottomTool(activity, false);
		replyBottomTool.setNewsFlag(true);
		replyBottomTool.set(bottomReplyLayout);
		replyBottomTool.setCoverTypeLou(4);
		replyBottomTool.removeGif();
		// Submitting needs a login and then either a bound user with MakaC.mCurrentMaka set or a
		// passing phone check. Text that is empty after trimming, or longer than 1000 characters,
		// is rejected before the progress dialog is shown.
		replyBottomTool.setOnSubmit((currentData, gifBeans) -> {
				if (PublicUtils.isLogin() ) {

					if ((PublicUtils.getUserInfo().isBind() && MakaC.mCurrentMaka != null)
							|| PublicUtils.checkUserTelForReply(NewsInfoActivity.this)) {
						if (replyBottomTool.edittext.getText().toString().trim().equals("")) {
							CustomToast.showToast(activity, "内容不能为空~");
							return;
						}

						if (replyBottomTool.edittext.getText().toString().trim().length() > 1000) {
							CustomToast.showToast(activity, "内容过长不超过1000");
							return;
						}

						dialog.show();
						String s=replyBottomTool.edittext.getText().toString().trim();
						// 不是以"回复 "开头的内容按一级评论提交
						if (!s.startsWith("回复 ")){
							discussPositionFlag=-1;
						}
						HttpParamsTool.post(activity, discussCreatParams(), sendHandler);
					}
				} else {
					CustomToast.showToastLogin(activity);
				}
		});

		replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan);

		// The same params object is reused, so each text change resizes the input through
		// setEditHeight.
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) replyBottomTool.edittext.getLayoutParams();
		replyBottomTool.edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				setEditHeight(lp);
			}
		});

		//回复缓存
		if (PublicUtils.isLogin()
				&&PreferencesManager.getString("news_discuss", "cityid", "").equals(PublicUtils.getCityId()+"")
				&&PreferencesManager.getString("news_discuss", "userid", "").equals(PublicUtils.getUserID()+"")
				&&PreferencesManager.getString("news_discuss", "newsid", "").equals(newsId)
				&&!PreferencesManager.getString("news_discuss", "edit", "").equals("") ){
			redRelayFlag=true;
			redRelay.setVisibility(View.GONE);
			haveText.setVisibility(View.GONE);
			replyBottomTool.edittext.setHint("");
			replyBottomTool.edittext.setText(SmileyParser.getInstances()
					.addSmileySpansBySD(PreferencesManager.getString("news_discuss", "edit", ""),false,18));
			setEditHeight((RelativeLayout.LayoutParams) replyBottomTool.edittext.getLayoutParams());
		}

        replyBottomSubmit = findViewById(R.id.reply_bottom_submit);
        replyBottomSubmit.setOnClickListener(this);

		// 点赞
		NewsZanImage = findViewById(R.id.reply_bottom_zan_imageview);

		inflater = LayoutInflater.from(this);

		lv1 = mainView.listview;
		listTool = new ListviewTool(lv1, this);
		listTool.setBgColor(getResources().getColor(R.color.gray_bg));
		adapter = new NewsInfoAdapter(adapterData0, adapterData1, adapterData2, activity, inflater, listType);
		adapter.setNewsinfoId(newsId);
		mainView.setOnScrollCallBack(new XuantingListview.OnScrollCallBack() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滚动时记录列表顶部的位置
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 1 marks "scrolled past the first row". Otherwise the top offset of the first
					// child is stored, which is 0 or negative.
					if (view.getFirstVisiblePosition() > 0) {
						mScrollY = 1;
					} else {
						mScrollY = view.getChildAt(0).getTop();
					}
				}
				// 判断用户是否下拉到最低点，剩余5条时就开始请求下一页数据
				if (view.getLastVisiblePosition() >= view.getCount() - 5) {
					switch (listType) {
					case 0:
						if (!isAll0 && !isLoading0) {
							page0++;
							requestReply0();
						}
						break;
					case 1:
						if (!isAll1 && !isLoading1) {
							page1++;
							requestReply1();
						}
						break;
					case 2:
						if (!isAll2 && !isLoading2) {
							page2++;
							requestReply2();
						}
						break;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mWebView != null) {
					int[] location = new int[2];
					mWebView.getLocationOnScreen(location);
					// The web view's first screen y becomes the baseline. scrollY keeps the
					// largest distance scrolled so far, so loadHeightJs runs only when a new
					// maximum is reached, never when scrolling back up.
					if (lastTopHeight == 0) {
						lastTopHeight = location[1];
					}
					float f = lastTopHeight - location[1];
					if(f > scrollY){
						scrollY = f;
						scrollY = lastTopHeight - location[1];
						loadHeightJs();
					}
				}
				if(redView.getVisibility()==View.VISIBLE){
					redView.startProgress();
				}
				// This local value shadows the scrollY field used above.
				int scrollY = getScrollY();
				//关注条
				if ( IsShareChannel == 1 && !TextUtils.isEmpty(ShareChannelUserFace)) {
					if ( scrollY > allHeight) {
						userinfo_lin.setVisibility(View.VISIBLE);
						tv_title.setVisibility(View.GONE); 
						guanzhuTitle_fl.setVisibility(View.VISIBLE);
					}else {
						userinfo_lin.setVisibility(View.GONE);
						guanzhuTitle_fl.setVisibility(View.GONE);
						tv_title.setVisibility(View.VISIBLE);
					}
				}
				
				// The threshold is rebuilt on every scroll from allHeight plus the heights of the
				// shang, zan and share views plus the share view's screen y. Example: 800 + 200 +
				// 100 + 150 + 600 = 1850.
				layHeight = 0;
				layHeight += allHeight;
				if(shangView != null){
					layHeight += shangView.getMeasuredHeight();
				}
				if(zanTextView != null){
					layHeight += zanTextView.getMeasuredHeight();
				}

				if(sharePartView != null){
					layHeight += sharePartView.getMeasuredHeight();
				}
				if(sharePartView != null){
					int[] location = new  int[2];
					sharePartView.getLocationOnScreen(location);
					layHeight += location[1];
				}
				// The red-packet tip is not stacked on one that is already showing. It needs mIsHb
				// 1, mIsHbTz 0, a show count of at most 3 and a gap since LastTime.
				if (scrollY > layHeight) {
					if (null != redDialog && redDialog.isShowing()) {
						return;
					}
					int showCount = PreferencesManager.getInt(PublicUtils.getCityId() + "_REDTIE", "ShowTime", 0);
					if (mIsHb == 1 && mIsHbTz == 0 && showCount <= 3) {
						long lastTime = PreferencesManager.getLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", 0);
						// 10 * 60 * 1000 = 600000 ms, ten minutes. LastTime is written when the
						// tip is closed or acted on, not when it is shown.
						if (System.currentTimeMillis() - lastTime > (10 * 60 * 1000)) {
							redDialog = new RedTipDialog(NewsInfoActivity.this);
							redDialog.setInfo(mHbIcon, new RedTipDialog.OnRedTipListener() {
								@Override
								public void doTask() {
									// Acting on the tip opens mHbUrl and then closes this screen.
									PublicUtils.splitTiaoZhuanNavAndTurn(mHbUrl, NewsInfoActivity.this);
									PreferencesManager.putLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", System.currentTimeMillis());
									finish();
								}

								@Override
								public void onClose() {
									PreferencesManager.putLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", System.currentTimeMillis());
								}
							});
							redDialog.show();
							PreferencesManager.getInt(PublicUtils.getCityId() + "_REDTIE", "ShowTime", showCount + 1);
						}
					}
				}
			}
		});

		// 头部
		headerView = inflater.inflate(R.layout.my_news_header, null);
		adTopIv = headerView.findViewById(R.id.adTopIv);
		adCenterIv = headerView.findViewById(R.id.adCenterIv);
		adBottomIv = headerView.findViewById(R.id.adBottomIv);
		defaultLl = headerView.findViewById(R.id.defaultLl);
		commonChannelRl = headerView.findViewById(R.id.commonChannelRl);
		commonImgHead = headerView.findViewById(R.id.commonImgHead);
		commonNameTv = headerView.findViewById(R.id.commonNameTv);
		commonTv = headerView.findViewById(R.id.commonTv);
		guanzhuTv = headerView.findViewById(R.id.guanzhuTv);

		lv1.setAdapter(adapter);

		// 点击空白处 隐藏键盘
		lv1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				replyBottomTool.hideAll();
				return false;
			}
		});

		layoutLoad1 = findViewById(R.id.layout_load);
		layoutFail = findViewById(R.id.layout_fail);
		// The retry click can only be set once the stub is inflated. It hides the failure view,
		// shows the loading view and requests the detail again.
		layoutFail.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub viewStub, View view) {
				// 重新请求
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						layoutFail.setVisibility(View.GONE);
						layoutLoad1.setVisibility(View.VISIBLE);
						requestDetail();
					}
				});
			}
		});

		redView = (RedView) findViewById(R.id.red_view);
		redDialogActivity = new RedDialogActivity(this);
		redDialogActivity.setRedOnClickListener(redListener);
		redView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PublicUtils.isLogin()){
					DialogCommon common = new DialogCommon(activity, "登录", "登录后才能参与红包抽奖", "取消", "确定", new DialogCommon.CallBack() {

						@Override
						public void ok(Dialog dialog) {

							Intent intent = new Intent(NewsInfoActivity.this,UsernameLoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
						@Override
						public void cancel(Dialog dialog) {
							dialog.dismiss();
						}
					});
					common.setLeftBold();
					common.show();
				}else if (redView.getFinish()){
					if (resultCode != 1000) {
						PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(), activity);
					} else {
						redDialogActivity.show();
						redDialogActivity.setType(1);
					}
				}else{
					DialogCommon  common =	new DialogCommon(activity,"阅读得红包", "阅读文章每阅读完成一次，都可以领取奖励哦", "取消", "确定", new DialogCommon.CallBack() {
						@Override
						public void ok(Dialog dialog) {
							PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(),activity);
							dialog.dismiss();
						}

						@Override
						public void cancel(Dialog dialog) {
							dialog.dismiss();
						}
					});
					common.setLeftBold();
					common.show();
				}
			}
		});

		// Code 1000 is a successful post. Code 1002 shows the message but still runs checkRed and
		// clears the input. Other codes only show the message, and a parse failure shows an error
		// toast.
		sendHandler = new PostHandler() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String msg = "";
				try {
					JSONObject obj = new JSONObject(t);
					JSONObject messageList = new JSONObject(obj.getString("MessageList"));

					String code = messageList.optString("code", "");
					msg = messageList.optString("message", "");
					if (code.equals("1000")) {
						try {
							replyBottomTool.edittext.setText("");
							replyBottomTool.hideAll();
							initAdapterInfo();
							mIsAdd = 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (bean == null)
							return;

						// 更新回复数
						if (discussPositionFlag == -1) {
							bean.setReplyNum((Integer.parseInt(bean.getReplyNum()) + 1) + "");
							JSONObject serverInfo = new JSONObject(obj.getString("ServerInfo"));
							String IsDk = serverInfo.getString("IsDk");
							if (IsDk.equals("1")) {
								bean.setCount2((Integer.parseInt(bean.getCount2()) + 1) + "");
								page1 = 1;
								isAll1 = false;
								adapterData1.clear();
							}
							// 切换回第一个评论tab
							listType = 0;
							page0 = 1;
							isAll0 = false;
							adapterData0.clear();
							reply_bdg.setNumHint(Integer.parseInt(bean.getReplyNum()));
							replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
							navMenuChange(listType);
						}else{
							// For a reply inside a thread, an entry is appended locally to that
							// thread's child list in the current tab. A bad index is caught and
							// only printed.
							List<NewsBean> list = null;
							try {
								switch (listType) {
								case 1:
									list = adapterData1.get(discussPositionFlag).getList();
									break;
								case 2:
									list = adapterData2.get(discussPositionFlag).getList();
									break;
								default:
									list = adapterData0.get(discussPositionFlag).getList();
									break;
								}

								NewsBean listInfo = new NewsBean();
								listInfo.setChildNick(PublicUtils.getRoleName());
								listInfo.setChildContent(replyBottomTool.edittext.getText().toString().trim());
								listInfo.setChildShowTime(TimeTool.getTime(Tools.dateFormat(System.currentTimeMillis())));
								list.add(listInfo);
								adapter.notifyDataSetChanged();
							}catch (Exception e){
								e.printStackTrace();
							}
						}

						replyBottomTool.edittext.setText("");
						replyBottomTool.hideAll();
						initAdapterInfo();

						// 返回评论id 判断是否参与抽奖
						JSONObject serverInfo = new JSONObject(obj.getString("ServerInfo"));
						// The first ReplyList entry supplies replyId and replyContent, which the
						// red-packet check uses.
						JSONArray replyList = serverInfo.getJSONArray("ReplyList");
						if (replyList.get(0) != null) {
							JSONObject listInfo = (JSONObject) replyList.get(0);
							replyId = listInfo.getInt("ReplyID");
							replyContent = listInfo.getString("ReplyContent");
						}
						checkRed(t, msg);

					} else if (code.equals("1002")) {
						if (!TextUtils.isEmpty(msg))
							CustomToast.showToast(activity, msg);
						checkRed(t, msg);
						replyBottomTool.edittext.setText("");
						replyBottomTool.hideAll();
						initAdapterInfo();
					} else {
						if (!TextUtils.isEmpty(msg))
							CustomToast.showToast(activity, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CustomToast.showToastError2(activity);
				}
				if (null != dialog) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				if (null != dialog) {
					dialog.dismiss();
				}
				CustomToast.showToastError1(activity);
			}

		};

	}








}
