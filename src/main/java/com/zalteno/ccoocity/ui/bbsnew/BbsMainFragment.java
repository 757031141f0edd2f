/*
 * A forum board browser: a left column of six tabs and a list of boards on the right, each row
 * with a follow button. Tab 0 shows the boards the user follows, followed by suggested boards.
 * Tabs 1–5 each load one board list by type and keep it in their own list, so a later visit to the
 * tab needs no request. Each response is saved in BbsModel under a JSON key built from the request
 * fields, and that saved copy is replayed when a request fails. Every tab copies its rows into the
 * shared `list` that MyAdapter draws, and weizhi records the selected tab, which the adapter and
 * the handlers check.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsBankuaiInfo;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.db.BabyModel;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * autoRefresh from HomePressRefresh only scrolls the list back to the top. It does not reload
 * anything.
 */
public class BbsMainFragment extends CommonBaseFragment implements HomePressRefresh{
	private LinearLayout leftLayout,noLoginLayout;
	private ListView mainListview;
	View view;
	/**
	 * Set to true only when the user taps tab 4, and set to false by a tap on any other tab. Every
	 * row click passes it to the detail activity.
	 */
	private boolean isWenShi = false;
	/**
	 * Taken from the "type" argument and matched against the tab labels in set() to pick the first
	 * tab. An empty or unknown value selects tab 0.
	 */
	private String type = "";
	private LayoutInflater mInflater;
	private MyAdapter adapter;
	private MyProgressDialog dialog;
	private PublicUtils utils;
	/**
	 * Index of the selected tab, written first thing in setDaohangState. It stays -1 until set()
	 * selects a tab.
	 */
	private int weizhi = -1;
	private LinearLayout layout_load, layout_fail;
	private TextView loginTv;
	
	/**
	 * Rows the adapter shows. It is cleared and refilled from guanList, likeList or one of the
	 * per-tab lists, and getCount may swap it for a trimmed copy.
	 */
	private List<BbsBankuaiInfo> list = new ArrayList<BbsBankuaiInfo>();
	/**
	 * Boards the user follows. parserResult replaces its contents with type 6, and the follow
	 * buttons add or remove entries. The adapter looks up board IDs here to pick the button state.
	 */
	private List<BbsBankuaiInfo> guanList = new ArrayList<BbsBankuaiInfo>();
	/**
	 * Suggested boards. parserResult with type 0 only appends to this list, so it is cleared in
	 * onResume before a fresh load.
	 */
	private List<BbsBankuaiInfo> likeList = new ArrayList<BbsBankuaiInfo>();
	/**
	 * Per-tab copies for tabs 1–5. A non-empty list means setDaohangState reuses it instead of
	 * posting a request.
	 */
	private List<BbsBankuaiInfo> oneList = new ArrayList<BbsBankuaiInfo>();
	private List<BbsBankuaiInfo> twoList = new ArrayList<BbsBankuaiInfo>();
	private List<BbsBankuaiInfo> threeList = new ArrayList<BbsBankuaiInfo>();
	private List<BbsBankuaiInfo> fourList = new ArrayList<BbsBankuaiInfo>();
	private List<BbsBankuaiInfo> fiveList = new ArrayList<BbsBankuaiInfo>();

	/**
	 * Read from the "flag" argument, defaulting to true. When true, onResume runs
	 * TopRelayRequestTool on the root view.
	 */
	private boolean isMainPage = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			type = getArguments().getString("type");
			isMainPage = getArguments().getBoolean("flag",true);
		}
	}
	private boolean isOnResume = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = LayoutInflater.from(getActivity());
		// The inflated root is kept across view recreation. A reused view must be detached from
		// its old parent before it is returned, because a View can have only one parent. initView
		// must run before set(), because set() uses leftLayout, mainListview and the adapter that
		// initView creates.
		if(view == null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_fragment_main, null);
			initView(view);
			set();
		}else{
			ViewGroup group = (ViewGroup) view.getParent();
			if (group != null) {
				group.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Binds the child views, creates the dialog, utils and adapter, then sends the first request.
	 * A logged-in user gets the followed list, anyone else the suggested list. Tapping the failure
	 * layout repeats that same choice and rebuilds the tabs.
	 */
	private void initView(View view) {
		layout_load = (LinearLayout) view.findViewById(R.id.layout_load);
		layout_fail = (LinearLayout) view.findViewById(R.id.layout_fail);
		layout_fail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
				if (PublicUtils.isLogin()) {
					HttpParamsTool.Post(creatParamsGuanList(), guanHandler,getActivity());
				} else {
					HttpParamsTool.Post(creatParamsLike(), likeHandler,getActivity());
				}
				set();
			}
		});
		
		leftLayout = (LinearLayout) view.findViewById(R.id.bbs_fragment_left);
		mainListview = (ListView) view.findViewById(R.id.bbs_fragment_listview);
		dialog = new MyProgressDialog(getActivity());
		utils = new PublicUtils(getActivity());
		adapter = new MyAdapter();
		loginTv = (TextView) view.findViewById(R.id.loginTv);
		loginTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				utils.isCanConnect();
			}
		});
		noLoginLayout = (LinearLayout)view.findViewById(R.id.noLoginLayout); 
		if (PublicUtils.isLogin()) {
			HttpParamsTool.Post(creatParamsGuanList(), guanHandler, getActivity());
        } else {
        	HttpParamsTool.Post(creatParamsLike(), likeHandler, getActivity());
		}
	}


	/**
	 * Builds the six tab rows. Each row's child index is the position that setDaohangState
	 * compares against, so the order of the labels and the order of the switch below must stay the
	 * same.
	 */
	private void set() {
		// Removing the old rows first stops the retry path from adding a second set of six.
		leftLayout.removeAllViews();
		for (int i = 0; i < 6; i++) {
			// Copied into a final local so that each click listener keeps its own tab index.
			final int position = i;
			View view = mInflater.inflate(R.layout.bbs_fragment_daohang_layout, null);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(position == 0){
						setDaohangState(position);
						isWenShi = false;
					}else if(position == 4){
						isWenShi = true;
						setDaohangState(position);
					}else{
						isWenShi = false;
						setDaohangState(position);
					}
				}
			});
			TextView textview = (TextView) view.findViewById(R.id.title);
			switch (i) {
			case 0:
				textview.setText("我的关注");
				break;
			case 1:
				textview.setText("百姓事");
				break;
			case 2:
				textview.setText("兴趣圈");
				break;
			case 3:
				textview.setText("生活馆");
				break;
			case 4:
				textview.setText("问事帮");
				break;
			case 5:
				textview.setText("找客服");
				break;
			}
			leftLayout.addView(view);
		}
		// Only these five labels are matched. Anything else falls through to tab 0.
		if(type.equals("百姓事")){
			setDaohangState(1);
		}else if(type.equals("兴趣圈")){
			setDaohangState(2);
		}else if(type.equals("生活馆")){
			setDaohangState(3);
		}else if(type.equals("问事帮")){
			setDaohangState(4);
		}else if(type.equals("找客服")){
			setDaohangState(5);
		}else{
			setDaohangState(0);
		}
		mainListview.setAdapter(adapter);
	}
	
	/**
	 * When onFailure replays cached content through onSuccess, isSave is false for that call, so
	 * the cache is not written back over itself. It is reset to true afterwards for the next real
	 * response.
	 */
	private PostHandler likeHandler = new PostHandler(){
		boolean isSave = true;
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (isSave) {
				BbsModel.saveAndUpdate(BbsModel.class, creatParamsLikeDBJson(), content);
			}
			initLike(content);
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			setLoadFace();
		}
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			BbsModel db = BbsModel.getCacheData(BbsModel.class, creatParamsLikeDBJson());
			if (db != null) {
				isSave = false;
				onSuccess(db.getContent());
				isSave = true;
			}
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			setLoadFace();
		}
	};
	
	/**
	 * On success the response is cached and initGuanzhu rebuilds tab 0. On failure the cached
	 * copy, if one exists, goes through the same initGuanzhu path.
	 */
	private PostHandler guanHandler = new PostHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			BbsModel.saveAndUpdate(BbsModel.class, creatParamsGuanListDBJson(), content);
			initGuanzhu(content);
		}
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			BbsModel db = BbsModel.getCacheData(BbsModel.class, creatParamsGuanListDBJson());
			if (db != null) {
				initGuanzhu(db.getContent());
			}
			if (getActivity() != null && !getActivity().isFinishing()) {
				dialog.dismiss();
			}
		}
	};
	
	/**
	 * Parses the suggestions into likeList, rebuilds list through resetData and redraws. The
	 * dialog is dismissed inside a try block, so a failure to dismiss is ignored.
	 */
	private void initLike(String content) {
		parserResult(content, 0);
		
		resetData();
		
		adapter.notifyDataSetChanged();
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 重置数据;
	 */
	private void resetData(){
		
		// Followed boards come first, then enough suggestions to reach 10 rows, limited by how
		// many suggestions exist. For example, 3 follows and 8 suggestions give len = 7 and 10
		// rows. With 3 follows and 4 suggestions, len becomes 4 and there are 7 rows. With 10 or
		// more follows, no suggestions are added. Duplicates are not removed here; getCount
		// removes them on tab 0.
		list.clear();
		list.addAll(guanList);
		if (guanList.size() < 10) {
			int len = 10 - guanList.size();
			if (len > likeList.size()) {
				len = likeList.size();
			}
			for (int i = 0; i < len; i++) {
				list.add(likeList.get(i));
			}
		}
	}
	
	/**
	 * Type 6 replaces guanList. On tab 0 the rows are rebuilt as the follows plus any suggestions
	 * not already followed, and the loop stops once size passes 10. For example, 9 follows plus 2
	 * new suggestions gives size 11, the loop breaks, and getCount trims the list to 10.
	 */
	private void initGuanzhu(String content) {
		parserResult(content, 6);
		if (weizhi == 0) {
			list.clear();
			list.addAll(guanList);
			int size = guanList.size();
			for (int i = 0; i < likeList.size(); i++) {
				boolean isExist = false;
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getBoardId().equals(likeList.get(i).getBoardId())) {
						isExist = true;
						break;
					}
				}
				if (isExist) {
					continue;
				} else {
					list.add(likeList.get(i));
					size++;
					if (size > 10) {
						break;
					}
				}
			}
			// With no suggestions loaded yet, the suggestion request is sent. likeHandler then
			// rebuilds the rows through resetData.
			if (likeList.size() <= 0) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					HttpParamsTool.Post(creatParamsLike(), likeHandler, getActivity());
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Hides both the loading and the failure placeholders. It is called when the suggestion or
	 * tab-list requests finish, whether they succeed or fail.
	 */
	public void setLoadFace(){
		layout_load.setVisibility(View.GONE);
		layout_fail.setVisibility(View.GONE);
	}

	/**
	 * Caches and parses the tab 1 list and shows it. The tab 2–5 handlers below follow the same
	 * steps with their own type and list. On failure, a cached copy is replayed through onSuccess.
	 * The rows are written to list whichever tab is selected when the response arrives.
	 */
	private PostHandler oneHandler = new PostHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			BbsModel.saveAndUpdate(BbsModel.class, creatParamsDBJson(1), content);
			parserResult(content, 1);
			list.clear();
			list.addAll(oneList);
			adapter.notifyDataSetChanged();
			dialog.dismiss();
			setLoadFace();
		}
		
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			BbsModel db = BbsModel.getCacheData(BbsModel.class, creatParamsDBJson(1));
			if (db != null) {
				onSuccess(db.getContent());
			}
			dialog.dismiss();
			setLoadFace();
		}
	};
	
	private PostHandler twoHandler = new PostHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			BbsModel.saveAndUpdate(BbsModel.class, creatParamsDBJson(2), content);
			parserResult(content, 2);
			list.clear();
			list.addAll(twoList);
			adapter.notifyDataSetChanged();
			dialog.dismiss();
			setLoadFace();
		}
		
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			BbsModel db = BbsModel.getCacheData(BbsModel.class, creatParamsDBJson(2));
			if (db != null) {
				onSuccess(db.getContent());
			}
			dialog.dismiss();
			setLoadFace();
		}
	};
	
	private PostHandler threeHandler = new PostHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			BbsModel.saveAndUpdate(BbsModel.class, creatParamsDBJson(3), content);
			parserResult(content, 3);
			list.clear();
			list.addAll(threeList);
			adapter.notifyDataSetChanged();
			dialog.dismiss();
			setLoadFace();
		}
		
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			BbsModel db = BbsModel.getCacheData(BbsModel.class, creatParamsDBJson(3));
			if (db != null) {
				onSuccess(db.getContent());
			}
			dialog.dismiss();
			setLoadFace();
		}
	};
	
	private PostHandler fourHandler = new PostHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			BbsModel.saveAndUpdate(BbsModel.class, creatParamsDBJson(4), content);
			parserResult(content, 4);
			list.clear();
			list.addAll(fourList);
			adapter.notifyDataSetChanged();
			dialog.dismiss();
			setLoadFace();
		}
		
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			BbsModel db = BbsModel.getCacheData(BbsModel.class, creatParamsDBJson(4));
			if (db != null) {
				onSuccess(db.getContent());
			}
			dialog.dismiss();
			setLoadFace();
		}
	};
	
	private PostHandler fiveHandler = new PostHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			BbsModel.saveAndUpdate(BbsModel.class, creatParamsDBJson(5), content);
			parserResult(content, 5);
			list.clear();
			list.addAll(fiveList);
			adapter.notifyDataSetChanged();
			dialog.dismiss();
			setLoadFace();
		}
		
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			BbsModel db = BbsModel.getCacheData(BbsModel.class, creatParamsDBJson(5));
			if (db != null) {
				onSuccess(db.getContent());
			}
			dialog.dismiss();
			setLoadFace();
		}
	};
	
	
	@Override
	public void onPause() {
		super.onPause();
		isOnResume = false;
	}
	
	/**
	 * On tab 0, a logged-in user with no follows loaded gets an empty list and a fresh
	 * followed-list request. A logged-out user loses any follows and sees only suggestions,
	 * together with noLoginLayout. On other tabs, logging out only clears guanList, so every
	 * button redraws as not followed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isMainPage) {
			new TopRelayRequestTool().request(getActivity(),view);
		}
		if (weizhi == 0) {
			if (PublicUtils.isLogin()) {
				noLoginLayout.setVisibility(View.GONE);
				mainListview.setVisibility(View.VISIBLE);
				if (guanList.size() <= 0) {
					likeList.clear();
					list.clear();
					adapter.notifyDataSetChanged();
					HttpParamsTool.Post(creatParamsGuanList(), guanHandler, getActivity());
				}
			}else{
				guanList.clear();
				list.clear();
				list.addAll(likeList);
				adapter.notifyDataSetChanged();
				noLoginLayout.setVisibility(View.VISIBLE);
			}
		}else{
			if (!PublicUtils.isLogin()) {
				guanList.clear();
				adapter.notifyDataSetChanged();
			}
		}
		isOnResume = true;
	}
	
	@Override
	public void autoRefresh() {
		mainListview.scrollTo(0, 0);
		mainListview.scrollBy(0, 0);
		// setSelection(0) is the call that moves the ListView to its first row. scrollTo and
		// scrollBy with zero offsets only act on the view's own scroll position.
		mainListview.setSelection(0);
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * Icon width and height in pixels, computed once per adapter from 60dp.
		 */
		private int dp60 = PublicUtils.dip2px(60);
		@Override
		public int getCount() {
			// on the "my follow" tab, drop duplicate boards and keep at most 10
			if(weizhi == 0){
				// The first occurrence of each board ID is kept, and list is replaced by this new
				// copy each time getCount runs. Rows beyond index 9 are then removed from the end.
				// For example, 12 unique rows lose indexes 11 and 10.
				List<BbsBankuaiInfo> list1 = new ArrayList<BbsBankuaiInfo>();
				for (int i = 0; i < list.size(); i++) {
					boolean isExist = false;
					for (int j = 0; j < list1.size(); j++) {
						if(list.get(i).getBoardId().equals(list1.get(j).getBoardId())){
							 isExist = true;
							 break;
						 }
					 }
					 if(!isExist){
						 list1.add(list.get(i));
					 }
				 }
				list = list1;
				for (int i = list.size(); i  > 10; i--) {
					list.remove(i - 1);
				}
			}
			return list.size();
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
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only once
			// per inflated row.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.bbs_main_fragment_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final BbsBankuaiInfo info = list.get(position);
			// A group header is shown on the first row, and on any row whose ParentName differs
			// from the row above it. Rows with an empty ParentName never show a header here. Only
			// type 3 parses ParentName; every other tab gets "".
			if(!info.getParentName().equals("")){
				 if(position == 0){
					 holder.topLayout.setVisibility(View.VISIBLE);
				 }else if(info.getParentName().equals(list.get(position -1).getParentName())){
					 holder.topLayout.setVisibility(View.GONE);
				 }else{
					 holder.topLayout.setVisibility(View.VISIBLE);
				 }
			}else{
				 holder.topLayout.setVisibility(View.GONE);
			}
			// The button state comes from whether this board's ID is in guanList, and it is
			// recomputed on every bind.
			boolean isExist = false;
			for (int i = 0; i < guanList.size(); i++) {
				if(guanList.get(i).getBoardId().equals(info.getBoardId())){
					isExist = true;
					break;
				}
			}
			if(isExist){
				holder.submitTextview.setText("已关注");
				holder.submitTextview.setBackgroundResource(R.drawable.ccoo_dra_gray_null_yuan);
				holder.submitTextview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (utils.isCanConnect()) {
							dialog.show();
							// Both buttons send the same creatParamsGuan request. Board IDs must
							// be numeric strings, or parseInt throws NumberFormatException.
							HttpParamsTool.Post(creatParamsGuan(Integer.parseInt(info.getBoardId())), new PostHandler(){
								@Override
								public void onFailure(Throwable error) {
									super.onFailure(error);
									utils.showConnectFail(error);
									dialog.dismiss();
								}

								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									// Only result code 1001 removes the board from guanList. Any
									// other code shows the server message as a toast. On tab 0 the
									// rows are also rebuilt, so the board can move into the
									// suggestion section.
									if(utils.getResult2(content) == 1001){
										for (int i = 0; i < guanList.size(); i++) {
											if(info.getBoardId().equals(guanList.get(i).getBoardId())){
												guanList.remove(guanList.get(i));
												break;
											}
										}
										if (weizhi == 2) {
											CustomToast.showToast(getActivity(), "已取消关注~");
										} else {
											CustomToast.showToast(getActivity(), "已取消关注~");
											if(weizhi == 0){
												resetData();
											}
										}
										notifyDataSetChanged();
									}else{
										CustomToast.showToast(getActivity(), utils.getResult(content));
									}
									dialog.dismiss();
								}
							}, getActivity());
						}
					}
				});
			}else{
				holder.submitTextview.setText("关注");
				holder.submitTextview.setBackgroundResource(R.drawable.ccoo_dra_yellow_null_yuan);
				holder.submitTextview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (utils.isCanConnect()) {
							dialog.show();
							HttpParamsTool.Post(creatParamsGuan(Integer.parseInt(info.getBoardId())), new PostHandler(){
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									// Only result code 1000 adds this board to guanList. The rows
									// are then redrawn and the button switches to the followed
									// state.
									if(utils.getResult2(content) == 1000){
										guanList.add(info);
										if (weizhi == 2) {
											CustomToast.showToast(getActivity(), "已关注~");
										} else {
											CustomToast.showToast(getActivity(), "已关注~");
										}
										notifyDataSetChanged();
									}else{
										CustomToast.showToast(getActivity(), utils.getResult(content));
									}
									dialog.dismiss();
								}
								@Override
								public void onFailure(Throwable error) {
									super.onFailure(error);
									dialog.dismiss();
								}
							}, getActivity());
						}
					}
				});
			}
			holder.typeTextview.setText(info.getParentName());
			holder.titleTextview.setText(info.getBoardName());
			holder.numTextview.setText("关注："+PublicUtils.dealNumber(info.getFollowNum()));
			String iconURL = info.getIcon();
			ImageLoaderTools.display(iconURL, holder.imageview, dp60, dp60);
			
			// On tab 0, list starts with the followed boards, so the row at index guanList.size()
			// is the first suggestion and carries the section header. The label is hidden when
			// there are 10 or more follows. Row 0 shows no header while any follows exist.
			if(weizhi == 0){
				if(guanList.size() == position){
					holder.topLayout.setVisibility(View.VISIBLE);
					holder.typeTextview.setText("推荐版块");
				}
				if(guanList.size()>=10){
					holder.typeTextview.setVisibility(View.GONE);
				}else{
					holder.typeTextview.setVisibility(View.VISIBLE);
				}
				if (guanList.size() > 0 && position == 0) {
					holder.topLayout.setVisibility(View.GONE);
				}
			}
			
			// Opens the board detail screen with the board ID as an int, the current isWenShi flag
			// and mIsAdd set to 1.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), BbsBankuaiInformationActivity.class);
					intent.putExtra("ID", Integer.parseInt(info.getBoardId()));
					intent.putExtra("isWenShi", isWenShi);
					intent.putExtra("mIsAdd", 1);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holds the child views of one list row so that getView can rebind them without looking them
	 * up again.
	 */
	public static class ViewHolder {
		public View rootView;
		public TextView typeTextview;
		public LinearLayout topLayout;
		public SimpleDraweeView imageview;
		public TextView titleTextview;
		public TextView numTextview;
		public TextView submitTextview;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.typeTextview = (TextView) rootView
					.findViewById(R.id.type_textview);
			this.topLayout = (LinearLayout) rootView
					.findViewById(R.id.top_layout);
			this.imageview = (SimpleDraweeView) rootView
					.findViewById(R.id.imageview);
			this.titleTextview = (TextView) rootView
					.findViewById(R.id.title_textview);
			this.numTextview = (TextView) rootView
					.findViewById(R.id.num_textview);
			this.submitTextview = (TextView) rootView
					.findViewById(R.id.submit_textview);
		}
	}

	/**
	 * Cache key for the suggestion request. It holds the same fields as creatParamsLike plus the
	 * method name, so saved entries differ by city, user and method. Saving and lookup both call
	 * this method, so the key is the same for both.
	 */
	private String creatParamsLikeDBJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("siteID", PublicUtils.getCityId());
			mJsonObject.put("userName", PublicUtils.getUserName());
			mJsonObject.put("pageIndex", 1);
			mJsonObject.put("pageSize", 10);
			mJsonObject.put("method", "PHSocket_GetUserMayFavoriteBoardList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	/**
	 * Request body for the suggestions, first page of 10. The method name is passed to
	 * Parameter.createnewsParam instead of being placed in the object.
	 */
	private String creatParamsLike() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("siteID", PublicUtils.getCityId());
			mJsonObject.put("userName", PublicUtils.getUserName());
			mJsonObject.put("pageIndex", 1);
			mJsonObject.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String verData = Parameter.createnewsParam("PHSocket_GetUserMayFavoriteBoardList", mJsonObject);
		return verData;
	}

	/**
	 * Cache key for the followed-board list, keyed by city, user and method. Unlike the request
	 * itself, it embeds the method name.
	 */
	private String creatParamsGuanListDBJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("siteId", PublicUtils.getCityId());
			mJsonObject.put("userName", PublicUtils.getUserName());
			mJsonObject.put("method", "PHSocket_GetBoardInfoListByUser");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	private String creatParamsGuanList() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("siteId", PublicUtils.getCityId());
			mJsonObject.put("userName", PublicUtils.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String verData = Parameter.createnewsParam("PHSocket_GetBoardInfoListByUser", mJsonObject);
		return verData;
	}

	/**
	 * Cache key per tab type. Because type is part of the key, tabs 1–5 each get their own saved
	 * entry. Only the first page of 50 boards is requested and saved.
	 */
	private String creatParamsDBJson(int type){
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("siteId", PublicUtils.getCityId());
			mJsonObject.put("type", type);
			mJsonObject.put("pageIndex", 1);
			mJsonObject.put("pageSize", 50);
			mJsonObject.put("method", "PHSocket_GetBoardListBySiteId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}
	
	private String creatParams(int type){
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("siteId", PublicUtils.getCityId());
			mJsonObject.put("type", type);
			mJsonObject.put("pageIndex", 1);
			mJsonObject.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String verData = Parameter.createnewsParam("PHSocket_GetBoardListBySiteId", mJsonObject);
		return verData;
	}
	
	/**
	 * The same request is sent for both follow and unfollow. The adapter tells the outcome apart
	 * by the result code.
	 */
	private String creatParamsGuan(int ID){
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("siteID", PublicUtils.getCityId());
			mJsonObject.put("usiteID", PublicUtils.getuSiteID());
			mJsonObject.put("userName", PublicUtils.getUserName());
			mJsonObject.put("boardID", ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String verData = Parameter.createnewsParam("PHSocket_SetUserFollowBoard", mJsonObject);
		return verData;
	}
	
	/**
	 * Type 0–5 appends each board to the matching list, and type 6 clears guanList and refills it.
	 * guanList is cleared only when the array is non-empty, so an empty response keeps the old
	 * follows. A missing ServerInfo or a missing required field throws and is swallowed. Boards
	 * parsed before the failure stay in the list. ParentId is read with optString, so a missing
	 * ParentId becomes an empty string instead of throwing.
	 */
	private void parserResult(String json,int type){
		if (json != null) {
			try {
				JSONObject result_obj = new JSONObject(json);
				String code = result_obj.getString("ServerInfo");
				if (code != null) {
					JSONArray jsonArray = result_obj.getJSONArray("ServerInfo");
					if(jsonArray != null & jsonArray.length() > 0){

						BbsBankuaiInfo info;
						if(type == 6){
							guanList.clear();
						}
						 for (int i = 0; i < jsonArray.length(); i++) {
							 JSONObject jsonObject = jsonArray.getJSONObject(i);
							 String BoardId  = jsonObject.getString("BoardId");
							 String BoardName = jsonObject.getString("BoardName");
							 String Description = jsonObject.getString("Description");
							 String ParentId = jsonObject.optString("ParentId");
							 String Icon = jsonObject.getString("Icon");
							 String FollowNum = jsonObject.getString("FollowNum");
							 String ParentName = "";
							 if(type == 3){
								 if(!jsonObject.isNull("ParentName")){
									 ParentName = jsonObject.getString("ParentName");
								 }
							 }
							 info = new BbsBankuaiInfo(BoardId, BoardName, Description, Icon, FollowNum, ParentName, ParentId);
							 switch (type) {
								case 0:
									likeList.add(info);
									break;
								case 1:
									oneList.add(info);
									break;
								case 2:
									twoList.add(info);
									break;
								case 3:
									threeList.add(info);
									break;
								case 4:
									fourList.add(info);
									break;
								case 5:
									fiveList.add(info);
									break;
								// Type 6 falls through into default, which only breaks.
								case 6:
									guanList.add(info);
								default:
									break;
								}
						 }
					 }
				 }
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * weizhi is set before anything else, because showNotLoginView, the adapter and the handlers
	 * all read it. The selected row gets 17dp red text, a white background and one line shown. The
	 * other rows get 16dp grey text, a grey background and the other two lines shown.
	 */
	private void setDaohangState(int position){
		weizhi = position;
		TextView textview,oneLine,twoLine,threeLine;
		LinearLayout layout;
		for (int i = 0; i < leftLayout.getChildCount(); i++) {
			View view = leftLayout.getChildAt(i);
			textview = (TextView) view.findViewById(R.id.title);
			layout = (LinearLayout) view.findViewById(R.id.layout);
			oneLine = (TextView) view.findViewById(R.id.oneline);
			twoLine = (TextView) view.findViewById(R.id.twoline);
			threeLine = (TextView) view.findViewById(R.id.threeline);
			if(i == position){
				textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				textview.setTextColor(getResources().getColor(R.color.red_text));
				oneLine.setVisibility(View.VISIBLE);
				twoLine.setVisibility(View.GONE);
				threeLine.setVisibility(View.GONE);
				layout.setBackgroundColor(getResources().getColor(R.color.white));
			}else{
				textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				textview.setTextColor(getResources().getColor(R.color.color_999));
				oneLine.setVisibility(View.GONE);
				twoLine.setVisibility(View.VISIBLE);
				threeLine.setVisibility(View.VISIBLE);
				layout.setBackgroundColor(getResources().getColor(R.color.color_f0));
			}
		}
		showNotLoginView(position);
		switch (position) {
		case 0:// 我的关注
			if(likeList.size() != 0){
				list.clear();
				list.addAll(guanList);
				
				// With 5 or fewer follows, at most 6 new suggestions are added, because the loop
				// stops once count passes 5. For example, 3 follows and 20 suggestions give 9
				// rows. With more follows, every unique suggestion is added and getCount caps the
				// total at 10.
				boolean isTogether = false;
				if (guanList.size() <= 5) {
					isTogether = true;
				}
				int count = 0;
				for (BbsBankuaiInfo like: likeList) {
					boolean isExist = false;
					for (BbsBankuaiInfo bb : list) {
						if(bb.getBoardId().equals(like.getBoardId())){
							 isExist = true;
							 break;
						 }
					 }
					 if(!isExist){
						 list.add(like);
						 count++;
						 if (isTogether && count > 5) {
							 break;
						 }
					 }
				}
				adapter.notifyDataSetChanged();
			}else{
				HttpParamsTool.Post(creatParamsLike(), likeHandler, getActivity());
			}
			break;
		case 1:// 百姓事
			// The first visit to a tab shows the dialog and sends the request. Later visits copy
			// the stored list without a request.
			if(oneList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(1), oneHandler, getActivity());
			}else{
				list.clear();
				list.addAll(oneList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:// 兴趣圈
			if(twoList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(2), twoHandler, getActivity());
			}else{
				list.clear();
				list.addAll(twoList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 3:// 生活馆
			if(threeList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(3), threeHandler, getActivity());
			}else{
				list.clear();
				list.addAll(threeList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 4:// 问事帮
			if(fourList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(4), fourHandler, getActivity());
			}else{
				list.clear();
				list.addAll(fourList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 5:// 找客服
			if(fiveList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(5), fiveHandler, getActivity());
			}else{
				list.clear();
				list.addAll(fiveList);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * The login prompt appears only on tab 0 for a logged-out user, and in that case the list's
	 * visibility is left unchanged. Every other case hides the prompt and shows the list.
	 */
	private void showNotLoginView(int postion){
		if(postion == 0){
			if(!PublicUtils.isLogin()){
				noLoginLayout.setVisibility(View.VISIBLE);
			}else{
				noLoginLayout.setVisibility(View.GONE);
				mainListview.setVisibility(View.VISIBLE);
			}
		}else{
			noLoginLayout.setVisibility(View.GONE);
			mainListview.setVisibility(View.VISIBLE);
		}
	}
}
