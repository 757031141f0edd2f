/*
 * Shows the friend list screen: it loads every friend in one request, falls back to a locally
 * cached copy when the request fails, and toggles between a list fragment and a search fragment.
 * onCreate registers with EventBus, builds the views, then calls initData, which posts the
 * parameters from createParam. createParam also fills dbJson, the cache key used both to save a
 * successful response and to read it back on failure, so it must run before either callback.
 * parseData hands the parsed result to both fragments. mFlag records whether search is showing;
 * the back key, the back button and AdBookEvent all go through changePageSelected, which animates
 * the header and swaps the fragments.
 */
package com.zalteno.ccoocity.ui.adbook.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.adbook.model.AdBookEvent;
import com.zalteno.ccoocity.ui.adbook.model.AdIntentResultBean;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.AddressBookModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AddressBookActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private AdBookListFm mAdBookListFm;
	/**
	 * The list fragment is added at startup, while the search fragment is only added the first
	 * time search opens.
	 */
	private AdBookSearchFm mAdBookSearchFm;
	private TextView mTitle;
	private View mBack, mLoadingView, mFailureView, mHead;
	/**
	 * A bitmap snapshot of the header, created on the first search open and reused on later opens;
	 * mirror_sub is the container it sits in, shown only while search is open.
	 */
	private ImageView mirrorView;
	private FrameLayout mirror_sub;

	/**
	 * 通讯录缓存的查询键
	 */
	protected JSONObject dbJson = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_address_book);
		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	private void initView() {
		mBack = findViewById(R.id.btn_back);
		mHead = findViewById(R.id.adbook_title);
		findViewById(R.id.btn_more).setVisibility(View.GONE);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mirror_sub = (FrameLayout) findViewById(R.id.mirror_sub);
		mTitle.setText("通讯录");
		mAdBookListFm = new AdBookListFm();
		mAdBookSearchFm = new AdBookSearchFm();
		mLoadingView = findViewById(R.id.loadingView);
		mFailureView = findViewById(R.id.failureView);
		// Tapping the failure view retries by hiding it, showing the loading view and repeating
		// the whole request.
		mFailureView.setOnClickListener(view -> {
			mFailureView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			initData();
		});
		// The list fragment is added before any data arrives; parseData fills it later through
		// sortList.
		getSupportFragmentManager().beginTransaction().add(R.id.framlayout,
				mAdBookListFm).commit();
		mBack.setOnClickListener(this);
	}

	private void initData() {
		HttpParamsTool.post(this, createParam(), new PostHandler() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CommonResult result = CommonResult.parserStatus(t);
				if (result.success()) {
					mLoadingView.setVisibility(View.GONE);
					mFailureView.setVisibility(View.GONE);
					parseData(result.getServerInfo());
					// The raw response t is stored rather than the parsed info, so the failure
					// path can re-parse it with CommonResult.parserStatus in exactly the same way.
					AddressBookModel.saveAndUpdate(AddressBookModel.class, dbJson.toString(), t);
				} else {
					// A failure status from the server shows its message and closes the screen;
					// the cache is only consulted when the request itself fails.
					CustomToast.showToast(AddressBookActivity.this.activity, result.getMsg());
					finish();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// dbJson was filled by createParam before the post, so this key matches the one
				// used when saving.
				AddressBookModel db = AddressBookModel
						.getCacheData(AddressBookModel.class, dbJson.toString());
				if (db != null) {
					mLoadingView.setVisibility(View.GONE);
					mFailureView.setVisibility(View.GONE);
					CommonResult result = CommonResult.parserStatus(db.getContent());
					parseData(result.getServerInfo());
				} else {
					// With no cached copy, the failure view is left visible so the user can tap it
					// to retry.
					error.printStackTrace();
					mLoadingView.setVisibility(View.GONE);
					mFailureView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Both fragments receive the same bean; a null parse result is treated as having no friends,
	 * which shows a toast and closes the activity.
	 */
	private void parseData(String t) {
		AdIntentResultBean resultBean = BaseJsonParser.fromJson(t,
				new TypeToken<AdIntentResultBean>() {
				});
		if (resultBean != null) {
			mAdBookListFm.sortList(resultBean);
			mAdBookSearchFm.setAllData(resultBean);
		} else {
			CustomToast.showToast(activity, "你还没有好友~");
			finish();
		}
	}

	private String createParam() {
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			json.put("userName", PublicUtils.getUserName());
			json.put("userID", PublicUtils.getUserIDInt());
			// One page of at most 1000 friends is requested, so friends beyond that are not
			// fetched.
			json.put("pageindex", 1);
			json.put("pagesize", 1000);
			//对于table里
			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("userID", PublicUtils.getUserIDInt());
			dbJson.put("method", "PHSocket_GetAllFriendListNew");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String param = Parameter
				.createnewsParam("PHSocket_GetAllFriendListNew", json);
		PacyLogUtils.i("通讯录参数----" + param);
		return param;
	}

	/**
	 * True while the search fragment is showing; false at start.
	 */
	private boolean mFlag;

	/**
	 * 切换页面
	 */
	public void changePageSelected() {
		if (mFlag) {
			// Closing search hides the keyboard first, then grows the header back and shows the
			// list.
			closeKeyBoard();
			returnListAnimation();
			FragmentTransaction transition = getSupportFragmentManager()
					.beginTransaction();
			// Adding a fragment that is already added throws, hence the isAdded checks before each
			// add.
			if (!mAdBookListFm.isAdded()) {
				transition.add(R.id.framlayout, mAdBookListFm);
			}
			transition.hide(mAdBookSearchFm).show(mAdBookListFm)
					.commit();
			mFlag = !mFlag;
		} else {
			mFlag = !mFlag;
			openSearchAnimation();
			FragmentTransaction transition = getSupportFragmentManager()
					.beginTransaction();
			if (!mAdBookSearchFm.isAdded()) {
				transition.add(R.id.framlayout, mAdBookSearchFm);
			}
			transition.hide(mAdBookListFm).show(mAdBookSearchFm)
					.commit();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			goBack();
		} else if (id == R.id.adbook_search) {
			changePageSelected();
		}
	}

	/**
	 * While search is showing, back returns to the list instead of leaving the screen.
	 */
	private void goBack() {
		if (mFlag) {
			changePageSelected();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Returning true consumes the key so the default back handling does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void closeKeyBoard() {
		try {
			// imm is inherited from the base activity and may be null; any exception while hiding
			// the keyboard is printed and ignored.
			if (imm != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
				        .getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delivered on the main thread so that fragment transactions and animations run on the UI
	 * thread; any non-null event toggles the page, just like tapping search.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changePage(AdBookEvent event) {
		if (event != null) {
			changePageSelected();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so that the bus does not keep this activity
		// after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	private void returnListAnimation() {
		// Grows the header height from 2 px to dip2px(50) over 300 ms. The header stays invisible
		// while it grows, with the mirror image covering it, until the end callback swaps them
		// back.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(2,
				PublicUtils.dip2px(50));
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int value = (Integer) animation.getAnimatedValue();
						mHead.getLayoutParams().height = value;
						mHead.requestLayout();
					}
				});
		valueAnimator.addListener(new ValueAnimator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mHead.setVisibility(View.VISIBLE);
				mirror_sub.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		AnimatorSet sets = new AnimatorSet();
		sets.setDuration(300);
		sets.play(valueAnimator);
		sets.start();
	}

	private void openSearchAnimation() {
		ViewGroup rootGroup = (ViewGroup) mHead.getParent();
		// The snapshot is taken only on the first open, while the header is still at full height
		// and visible.
		if (mirrorView == null) {
			mirrorView = addMirrorView(rootGroup, mHead);
		} else {
			mirrorView.setVisibility(View.VISIBLE);
		}
		mirror_sub.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the header in the layout, so its height can shrink from dip2px(50) to 0
		// while the mirror image stands in for it.
		mHead.setVisibility(View.INVISIBLE);
		ValueAnimator valueAnimator = ValueAnimator.ofInt(
				PublicUtils.dip2px(50), 0);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int value = (Integer) animation.getAnimatedValue();
						mHead.getLayoutParams().height = value;
						mHead.requestLayout();
					}
				});
		valueAnimator.addListener(new ValueAnimator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The search keyboard is raised only after the header has fully collapsed.
				mAdBookSearchFm.ringKeyBoard();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		AnimatorSet sets = new AnimatorSet();
		sets.setDuration(300);
		sets.play(valueAnimator);
		sets.start();
	}

	private ImageView addMirrorView(ViewGroup parent, View view) {
		// Clearing the old cache before enabling it makes getDrawingCache render the current
		// content; createBitmap copies it, so the image survives disabling the cache below.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);

		ImageView mirrorView = new ImageView(view.getContext());
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		mirrorView.setImageBitmap(bitmap);

		view.setDrawingCacheEnabled(false);

		int[] locations = new int[2];
		view.getLocationOnScreen(locations);
		int[] parenLocation = new int[2];
		parent.getLocationOnScreen(parenLocation);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		// The left margin is the header's absolute screen x, and the top margin is its y relative
		// to its parent, so the copy overlays where the header sits.
		params.setMargins(locations[0], locations[1] - parenLocation[1], 0, 0);
		mirror_sub.addView(mirrorView, params);
		return mirrorView;
	}
}
