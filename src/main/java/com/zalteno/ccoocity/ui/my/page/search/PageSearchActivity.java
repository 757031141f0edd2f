/*
 * Searches one of the user's own page lists, picked by the "SearchType" extra (the values are
 * indexed in the searchType field comment), and shows the results in a single RecyclerView.
 * onCreate reads the type, initView binds the views, and initData creates only that type's list
 * and adapter before initEvent wires the listeners. The isFinish flag is shared by the text
 * watcher, the delete button, the editor action and the right-hand button: it decides whether that
 * button closes the screen or runs a search. loadSearch either fills the list from the local
 * ScanHistory store or posts a keyword query whose reply comes back through searchHandler.
 */
package com.zalteno.ccoocity.ui.my.page.search;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.db.ScanHistory;
import com.zalteno.ccoocity.ui.commutil.db.ScanImageHistory;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.my.page.commit.PageCommitEntity;
import com.zalteno.ccoocity.ui.my.page.commit.PageItemCommitAdapter;
import com.zalteno.ccoocity.ui.my.page.draft.DraftAdapter;
import com.zalteno.ccoocity.ui.my.page.history.PageHistoryEntity;
import com.zalteno.ccoocity.ui.my.page.history.PageItemHistoryAdapter;
import com.zalteno.ccoocity.ui.my.page.publish.PublishAdapter;
import com.zalteno.ccoocity.ui.my.page.publishall.PublishAllAdapter;
import com.zalteno.ccoocity.ui.my.page.publishall.PublishAllEntity;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageItemShouAdapter;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageShouChangEntity;
import com.zalteno.ccoocity.ui.my.page.zan.PageItemZanAdapter;
import com.zalteno.ccoocity.ui.my.page.zan.PageZanEntity;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageSearchActivity extends BaseActivity {
	private EditText mEtSearchText;
	private TextView mTvDeleteSearch;
	private TextView mTvSearchOrBack;
	/**
	 * Written into the field by initData; nothing here assigns it, so the box always starts empty.
	 */
	private String mSearchText = "";
	/**
	 * True while the right-hand button shows the cancel label and should finish the activity;
	 * false while it shows the search label and should run loadSearch. Every place that changes
	 * the label also sets this flag.
	 */
	private boolean isFinish = true;
	private SwipeRefreshLayout mRefreshLayout;
	private RecyclerView mRvSearchContent;
	/**
	 * Stays -1 when the intent has no extras, and then no adapter is attached in initData. When
	 * extras exist but lack the key, getInt falls back to 0.
	 */
	private int searchType = -1;//0已发信息，1发布中，2草稿箱，3收藏，4评论，5赞，6浏览历史
	private TextView mTvSearchNotFound;
	//已发信息
	private List<PublishAllEntity> mPublishedList;
	private PublishAllAdapter mPublishAllAdapter;
	//发布中
	private List<PublishDBModel> mPublishList;
	private PublishAdapter mPublishAdapter;
	//草稿箱
	private List<DraftModel> mDataList;
	private DraftAdapter mDraftAdapter;
	//赞
	private List<PageZanEntity> mZanDatas;
	private PageItemZanAdapter mPageItemZanAdapter;
	//收藏
	private List<PageShouChangEntity> mShouDatas;
	private PageItemShouAdapter mPageItemShouAdapter;//评论
	private List<PageCommitEntity> mCommitDatas;
	private PageItemCommitAdapter mPageCommitAdapter;
	//浏览
	private List<PageHistoryEntity> mHistoryDatas;
	private PageItemHistoryAdapter mPageItemHisAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_search);
		MyStatusBarUtil.assistActivity(this);
		MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
		StatusBarUtil.setLightMode(this);
		if (getIntent().getExtras() != null) {
			searchType = getIntent().getExtras().getInt("SearchType", 0);
		}
		// initView must run first, because initData and initEvent use the views it binds.
		initView();
		initData();
	}

	private void initView() {
		mEtSearchText = (EditText) findViewById(R.id.et_search_text);
		mTvDeleteSearch = (TextView) findViewById(R.id.tv_delete_search_text);
		mTvSearchOrBack = (TextView) findViewById(R.id.tv_search_or_back);
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_page);
		mRvSearchContent = (RecyclerView) findViewById(R.id.rv_search_content);
		mTvSearchNotFound = (TextView) findViewById(R.id.tv_search_not_found);
	}

	private void initData() {
		mTvSearchOrBack.setText("取消");
		mEtSearchText.setText(mSearchText);
		// A whitespace-only value counts as empty, so the delete button stays hidden.
		if (TextUtils.isEmpty(mEtSearchText.getText().toString().trim())) {
			mTvDeleteSearch.setVisibility(View.GONE);
		} else {
			mTvDeleteSearch.setVisibility(View.VISIBLE);
		}
		mRefreshLayout.setRefreshing(false);
		// The layout manager is set once, before whichever adapter the switch attaches.
		mRvSearchContent.setLayoutManager(new LinearLayoutManager(this));
		// Each case creates a fresh list, passes it to its adapter and attaches that adapter.
		// Cases 0 and 3 to 6 also pass a new MyCallback.
		switch (searchType) {
			case 0:
				//已发信息
				mPublishedList = new ArrayList<>();
				mPublishAllAdapter = new PublishAllAdapter(this, mPublishedList, new MyCallback());
				mRvSearchContent.setAdapter(mPublishAllAdapter);
				break;
			case 1:
				//发布中
				mPublishList = new ArrayList<>();
				mPublishAdapter = new PublishAdapter(this, mPublishList);
				mRvSearchContent.setAdapter(mPublishAdapter);
				break;
			case 2:
				//草稿箱
				mDataList = new ArrayList<>();
				mDraftAdapter = new DraftAdapter(this, mDataList);
				mRvSearchContent.setAdapter(mDraftAdapter);
				break;
			case 3:
				//收藏
				mShouDatas = new ArrayList<>();
				
				mPageItemShouAdapter = new PageItemShouAdapter(this, mShouDatas, new MyCallback(), null);
				mRvSearchContent.setAdapter(mPageItemShouAdapter);
				break;
			case 4:
				//评论
				mCommitDatas = new ArrayList<>();
				mPageCommitAdapter = new PageItemCommitAdapter(this, mCommitDatas, new MyCallback());
				mRvSearchContent.setAdapter(mPageCommitAdapter);
				break;
			case 5:
				//赞
				mZanDatas = new ArrayList<>();
				mPageItemZanAdapter = new PageItemZanAdapter(this, mZanDatas, new MyCallback());
				mRvSearchContent.setAdapter(mPageItemZanAdapter);
				break;
			case 6:
				//浏览历史
				mHistoryDatas = new ArrayList<>();
				mPageItemHisAdapter = new PageItemHistoryAdapter(this, mHistoryDatas, new MyCallback(), null);
				mRvSearchContent.setAdapter(mPageItemHisAdapter);
				break;
			default:
				break;
		}
		// Listeners are attached only after the adapter has been chosen.
		initEvent();
	}

	private void initEvent() {
		mTvDeleteSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText("") also fires afterTextChanged, which sets the same hidden or cancel
				// state as the lines below.
				mEtSearchText.setText("");
				mTvDeleteSearch.setVisibility(View.GONE);
				mTvSearchOrBack.setText("取消");
				isFinish = true;
			}
		});
		mEtSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trims before checking, so "  " puts the button back in cancel mode while "a "
				// switches it to search mode.
				if (!TextUtils.isEmpty(mEtSearchText.getText().toString().trim())) {
					mTvDeleteSearch.setVisibility(View.VISIBLE);
					mTvSearchOrBack.setText("搜索");
					isFinish = false;
				} else {
					mTvDeleteSearch.setVisibility(View.GONE);
					mTvSearchOrBack.setText("取消");
					isFinish = true;
				}
			}
		});
		mEtSearchText.setOnEditorActionListener((v, actionId, event) -> {
			// Any action id other than 4 returns false, leaving it to the default handling, unless
			// it carries an Enter key event.
			if (actionId != 4
					&& (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
				return false;
			}
			// the IME search action may come without a key event
			switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
				// For a key-driven action, the down event is consumed but ignored, so the search
				// runs once, on key up. Returning true for both stops the default editor handling.
				case KeyEvent.ACTION_DOWN:
					break;
				case KeyEvent.ACTION_UP:
					// An empty keyword only shows a hint toast; the keyboard and the button state
					// are left as they are.
					if (mEtSearchText.getText().toString().trim().equals("")) {
						CustomToast.showToast(PageSearchActivity.this, "请输入信息关键词~");
					} else {//搜索请求
						// After the search starts, the field loses focus, the keyboard is hidden
						// and the button goes back to cancel, so the next tap closes the screen.
						loadSearch(mEtSearchText.getText().toString().trim());
						mEtSearchText.clearFocus();
						IBinder iBinder = mEtSearchText.getWindowToken();
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
						mTvSearchOrBack.setText("取消");
						isFinish = true;
					}
					break;
			}
			return true;
		});
		mTvSearchOrBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In cancel mode the tap closes the activity. Otherwise it switches to cancel mode
				// first, then searches with the trimmed text.
				if (isFinish) {
					finish();
				} else {
					mEtSearchText.clearFocus();
					//点击取消，取消焦点，重置图标
					mTvSearchOrBack.setText("取消");
					isFinish = true;
					loadSearch(mEtSearchText.getText().toString().trim());
				}
			}
		});
		
	}

	private void loadSearch(String keyword) {
		// The progress indicator is shown for every type. Local branches dismiss it here, while
		// the remote branch leaves it to searchHandler.
		showProgress();
		// Types 1 and 2 make no request. Type 6 lists the matches from the local ScanHistory
		// store. Every other value posts to the server, and the reply arrives in searchHandler.
		switch (searchType) {
			case 1:
				//发布中(不用请求)
				dismissProgress();
				break;
			case 2:
				//草稿箱(不用请求）
				dismissProgress();
				break;
			case 6:
				//浏览历史
				mHistoryDatas.clear();
				// Each matching ScanHistory record is copied field by field into a
				// PageHistoryEntity. Its images are looked up separately by getFromHisId and
				// attached as a list, which is empty when none are stored.
				for (ScanHistory data : ScanHistory.findMsgLike(keyword)) {
					PageHistoryEntity mEntity = new PageHistoryEntity();
					mEntity.setUserID(data.getUserID());
					mEntity.setSitID(data.getSitID());
					mEntity.setFromHisId(data.getFromHisId());
					mEntity.setFromUserId(data.getFromUserId());
					mEntity.setFromHisType(data.getFromHisType());
					mEntity.setNav(data.getNav());
					mEntity.setFromId(data.getFromId());
					mEntity.setFromBoardName(data.getFromBoardName());
					mEntity.setFromUserName(data.getFromUserName());
					mEntity.setFromUserNick(data.getFromUserNick());
					mEntity.setFromUserFace(data.getFromUserFace());
					mEntity.setFromPublishTime(data.getFromPublishTime());
					mEntity.setFromPublishTitle(data.getFromPublishTitle());
					mEntity.setIsVideo(data.getIsVideo());
					mEntity.setScanHisTime(data.getAddTime());
					mEntity.setHomeUrl(data.getHomeUrl());
					List<PageHistoryEntity.PageHistoryImageEntity> mImages = new ArrayList<PageHistoryEntity.PageHistoryImageEntity>();
					for (ScanImageHistory image : ScanImageHistory.getCurrentScanHisImages(data.getFromHisId())) {
						PageHistoryEntity.PageHistoryImageEntity mImage = new PageHistoryEntity.PageHistoryImageEntity();
						mImage.setFromPublishImage(image.getFromPublishImage());
						mImage.setFromPublishImageIsVideo(image.getFromPublishImageIsVideo());
						mImages.add(mImage);
					}
					mEntity.setImages(mImages);
					mHistoryDatas.add(mEntity);
				}
				// A single full refresh is done after the list is rebuilt, rather than item-level
				// notifications.
				mPageItemHisAdapter.notifyDataSetChanged();
				dismissProgress();
				break;
			default:
				//已发信息、收藏、评论、赞
				HttpParamsTool.post(this, creatParams(1, keyword), searchHandler);
				break;
		}
	}

	/**
	 * Builds the JSON body and wraps it with the method name. For example, creatParams(1, "abc")
	 * yields pageIndex 1, pageSize 20 and keyWord "abc", along with site, user name and user id
	 * from PublicUtils. If a put throws, the exception is printed and the partly filled object is
	 * still wrapped.
	 */
	private String creatParams(int page, String keyword) {
		JSONObject json = new JSONObject();
		try {
			json.put("siteId", PublicUtils.getCityId());
			json.put("userName", PublicUtils.getUserName());
			json.put("pageIndex", page);
			json.put("pageSize", 20);
			json.put("userId", PublicUtils.getUserID());
			json.put("keyWord", keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetMySearchList", json);
	}

	/**
	 * Both callbacks dismiss the progress indicator first, then make the field focusable again,
	 * request focus and set the soft input mode to always visible, so the keyboard returns for
	 * another search.
	 */
	PostHandler searchHandler = new PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			dismissProgress();
			parseSearchData(result);
			mEtSearchText.setFocusable(true);
			mEtSearchText.setFocusableInTouchMode(true);
			mEtSearchText.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}

		@Override
		public void onFailure(Throwable error) {
			// Reports the connection failure and then shows the not-found message for the current
			// keyword in place of the list.
			utils.showConnectFail(error);
			dismissProgress();
			PublicUtils.showConnectFail(activity, error);
			
			setSearchEmpty();
			mEtSearchText.setFocusable(true);
			mEtSearchText.setFocusableInTouchMode(true);
			mEtSearchText.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	};

	private void parseSearchData(String json) {
	}

	/**
	 * Shows the not-found label with the trimmed keyword highlighted and hides the result list. It
	 * reads the keyword again from the field rather than taking it as a parameter.
	 */
	private void setSearchEmpty() {
		//结果搜索为空，提示词
		mTvSearchNotFound.setVisibility(View.VISIBLE);
		String text = mEtSearchText.getText().toString().trim();
		mTvSearchNotFound.setText(changeText14Color(activity, "未找到“" + text + "”的相关信息", text));
		mRvSearchContent.setVisibility(View.GONE);
	}
	
	/**
	 * Finds betweenStr case-insensitively and styles content in three spans: the grey style before
	 * the match, the red style on the match and the grey style after it. The text keeps its
	 * original case. For content "No “Ab” found" and betweenStr "ab", index is 4, so red covers 4
	 * to 6 and grey covers 0 to 4 and 6 to the end. With no match, the text is returned without
	 * spans.
	 */
	private SpannableString changeText14Color(Activity activity, String content, String betweenStr) {
		//不需要申明大小写，结果与原字符串的大小写相同
		SpannableString builder = new SpannableString(content);
		int index = content.toLowerCase().indexOf(betweenStr.toLowerCase());
		if (index == -1) {
			return builder;
		}
		TextAppearanceSpan span = new TextAppearanceSpan(activity, R.style.sousuo_999_14);
		builder.setSpan(span, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		span = new TextAppearanceSpan(activity, R.style.sousuo_red_14);
		builder.setSpan(span, index, index + betweenStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		span = new TextAppearanceSpan(activity, R.style.sousuo_999_14);
		builder.setSpan(span, index + betweenStr.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked. The event is always passed to super, so the touch still
		// reaches its target after the keyboard is hidden.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isHideInput(view, event)) {
				HideSoftInput(view.getWindowToken());
				view.clearFocus();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
	 */
	private boolean isHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// Compares the view's window-relative bounds with the touch coordinates. The
			// inequalities are strict, so a touch exactly on an edge counts as outside. For
			// example, with left 0 and width 300, x 150 keeps the keyboard while x 300 hides it. A
			// null or non-EditText focus never hides it.
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	/**
	 * 获取InputMethodManager，隐藏软键盘
	 */
	private void HideSoftInput(IBinder token) {
		// A view that is not attached to a window has no token; in that case nothing is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Handed to the adapters that need a LoadingMoreFooter.CallBack. Its reload hook has an empty
	 * body, so a reload request from an adapter does nothing on this screen.
	 */
	private class MyCallback implements LoadingMoreFooter.CallBack {
		@Override
		public void onErrorReload() {

		}
	}
}
