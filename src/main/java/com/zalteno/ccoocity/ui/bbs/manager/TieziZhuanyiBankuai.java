/*
 * Shows a bottom-anchored dialog for picking a forum board, with six category tabs on the left and
 * that tab's boards in a list on the right. Selecting a tab through setDaohangState highlights it
 * and either copies that tab's cached list into the shared list or posts a request. The request's
 * handler parses the reply into the cache and then copies it into list for DialogAdapter. When the
 * first tab finds no followed boards, it falls back to a recommended-board request. showDialog
 * must run first, because it creates the adapter and views that the other methods touch.
 */
package com.zalteno.ccoocity.ui.bbs.manager;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsBankuaiInfo;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description: 板块更换
 */
public class TieziZhuanyiBankuai {

	/**
	 * Host activity, used to inflate views, read colors, show and hide the progress indicator and
	 * as the context for every request.
	 */
	private BaseFragmentActivity activity;
	/**
	 * Created anew by each showDialog call; closed by the cancel text, by tapping outside, or
	 * after a board is picked.
	 */
	private Dialog Maindialog;

	/**
	 * Holds the six tab views in order, so a child's index equals the tab position that
	 * setDaohangState receives.
	 */
	private LinearLayout leftLayout;
	private ListView mainListview;
	private DialogAdapter adapter;
	private TextView mBoardItemTitle;
	private CallBack mCallBack;
	private TextView no_data_tv;
	/**
	 * True only while the first tab is selected; the adapter reads it to decide on the empty-state
	 * text and the top marker row.
	 */
	private boolean isWoDeGuanZhu = false;

	/**
	 * Id of the last board picked, 0 until one is; rows whose parsed BoardId equals it are drawn
	 * checked, and it survives later showDialog calls on the same instance.
	 */
	private int boardId = 0;
	/**
	 * Rows the adapter displays. Each load clears it and refills it with a copy of one cache
	 * below, so clearing it never empties a cache.
	 */
	private List<BbsBankuaiInfo> list = new ArrayList<BbsBankuaiInfo>();
	/**
	 * Cache of the user's followed boards, filled by parserResult with type 6; once it is
	 * non-empty the first tab reuses it without a request.
	 */
	private List<BbsBankuaiInfo> guanList = new ArrayList<BbsBankuaiInfo>();
	/**
	 * oneList to fiveList cache tabs 1 to 5, filled by parserResult with the matching type; a tab
	 * refetches only while its cache is empty, so a reply with no boards leads to a new request
	 * each time that tab is reselected.
	 */
	private List<BbsBankuaiInfo> oneList = new ArrayList<BbsBankuaiInfo>();
	private List<BbsBankuaiInfo> twoList = new ArrayList<BbsBankuaiInfo>();
	private List<BbsBankuaiInfo> threeList = new ArrayList<BbsBankuaiInfo>();
	private List<BbsBankuaiInfo> fourList = new ArrayList<BbsBankuaiInfo>();
	private List<BbsBankuaiInfo> fiveList = new ArrayList<BbsBankuaiInfo>();
	/**
	 * Recommended boards filled by fetchLike; shown on the first tab only when guanList is empty.
	 */
	private List<BbsBankuaiInfo> likeList = new ArrayList<BbsBankuaiInfo>();


	/**
	 * Only stores the activity; nothing is built or shown until showDialog.
	 */
	public TieziZhuanyiBankuai(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * 页面调用的方法，进行显示的方法
	 *
	 * @param callBack
	 */
	public void showDialog(CallBack callBack) {
		// Overrides any callback given earlier through setCallBack.
		mCallBack = callBack;
		// Must exist before setDaohangState(0) below, because the cached branches call
		// notifyDataSetChanged on it.
		adapter = new DialogAdapter();
		Maindialog = new Dialog(activity, R.style.Theme_dialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.bbs_fatie_dialog_layout, null);
		// Fills the screen width and leaves 150dp of height free; if 150dp converts to 450px, a
		// 1920px-tall screen gives a 1470px content area.
		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(CcooApp.mScreenWidth, CcooApp.mScreenHeight - PublicUtils.dip2px(150));
		LinearLayout main_layout = (LinearLayout) view.findViewById(R.id.layout);
		main_layout.setLayoutParams(param);

		leftLayout = (LinearLayout) view.findViewById(R.id.bbs_fragment_left);
		mainListview = (ListView) view.findViewById(R.id.bbs_fragment_listview);
		no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Maindialog.dismiss();
			}
		});

		// Builds the tabs in index order; each click listener captures its own loop index, so
		// tapping a tab selects exactly that tab.
		for (int i = 0; i < 6; i++) {
			View v = LayoutInflater.from(activity).inflate(R.layout.bbs_fragment_daohang_layout, null);
			final int position = i;
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setDaohangState(position);
				}
			});

			// Reassigned on every pass and used only to label the tab being built.
			mBoardItemTitle = (TextView) v.findViewById(R.id.title);
			switch (i) {
			case 0:
				mBoardItemTitle.setText("我的关注");
				break;
			case 1:
				mBoardItemTitle.setText("百姓事");
				break;
			case 2:
				mBoardItemTitle.setText("兴趣圈");
				break;
			case 3:
				mBoardItemTitle.setText("生活馆");
				break;
			case 4:
				mBoardItemTitle.setText("问事帮");
				break;
			case 5:
				mBoardItemTitle.setText("找客服");
				break;
			}

			leftLayout.addView(v);
		}

		// Selects the first tab before the dialog appears, which either shows cached follows or
		// starts the follow request.
		setDaohangState(0);
		mainListview.setAdapter(adapter);
		Maindialog.setContentView(view);
		Maindialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = Maindialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = activity.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
		lp.width = CcooApp.mScreenWidth; // 宽度
		// Pushes the edited position and width back to the dialog window; editing lp alone does
		// not apply it.
		Maindialog.onWindowAttributesChanged(lp);
		Maindialog.setCanceledOnTouchOutside(true);// 外部点击取消
		Maindialog.show();
	}

	/**
	 * Restyles every tab first: the selected one gets 17dip red text, a white background and the
	 * first line shown; the others get 16dip grey text, an f0 background and the other two lines.
	 * The method then loads the data for the chosen tab.
	 */
	private void setDaohangState(int position) {
		for (int i = 0; i < leftLayout.getChildCount(); i++) {
			View view = leftLayout.getChildAt(i);
			TextView title = (TextView) view.findViewById(R.id.title);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.layout);
			TextView oneline = (TextView) view.findViewById(R.id.oneline);
			TextView twoline = (TextView) view.findViewById(R.id.twoline);
			TextView threeline = (TextView) view.findViewById(R.id.threeline);
			if (i == position) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				title.setTextColor(activity.getResources().getColor(R.color.red_text));
				oneline.setVisibility(View.VISIBLE);
				twoline.setVisibility(View.GONE);
				threeline.setVisibility(View.GONE);
				ll.setBackgroundColor(activity.getResources().getColor(R.color.white));

			} else {
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				title.setTextColor(activity.getResources().getColor(R.color.color_999));
				oneline.setVisibility(View.GONE);
				twoline.setVisibility(View.VISIBLE);
				threeline.setVisibility(View.VISIBLE);
				ll.setBackgroundColor(activity.getResources().getColor(R.color.color_f0));
			}
		}

		switch (position) {
		case 0:
			isWoDeGuanZhu = true;
			// Order for the first tab: use cached follows, else cached recommendations, else
			// request follows; guanHandler may then chain to fetchLike.
			if (guanList.size() == 0) {

				if (likeList.size() > 0) { //如果关注列表为空，且猜你喜欢连表已经有数据了，直接赋值，不重新调用接口
					list.clear();
					list.addAll(likeList);
					adapter.notifyDataSetChanged();
				} else {
					activity.showProgress();
					HttpParamsTool.post(activity, creatParamsGuanList(), guanHandler);
				}

			} else {
				list.clear();
				list.addAll(guanList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			isWoDeGuanZhu = false;
			if (oneList.size() == 0) {
				activity.showProgress();
				HttpParamsTool.post(activity, creatParams(1), oneHandler);
			} else {
				list.clear();
				list.addAll(oneList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			isWoDeGuanZhu = false;
			if (twoList.size() == 0) {
				activity.showProgress();
				HttpParamsTool.post(activity, creatParams(2), twoHandler);
			} else {
				list.clear();
				list.addAll(twoList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 3:
			isWoDeGuanZhu = false;
			if (threeList.size() == 0) {
				activity.showProgress();
				HttpParamsTool.post(activity, creatParams(3), threeHandler);
			} else {
				list.clear();
				list.addAll(threeList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 4:
			isWoDeGuanZhu = false;
			if (fourList.size() == 0) {
				activity.showProgress();
				HttpParamsTool.post(activity, creatParams(4), fourHandler);
			} else {
				list.clear();
				list.addAll(fourList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 5:
			isWoDeGuanZhu = false;
			if (fiveList.size() == 0) {
				activity.showProgress();
				HttpParamsTool.post(activity, creatParams(5), fiveHandler);
			} else {
				list.clear();
				list.addAll(fiveList);
				adapter.notifyDataSetChanged();
			}
			break;
		}

	}


	/**
	 * Request for the boards the current user follows in the current city; guanHandler receives
	 * the reply.
	 */
	private String creatParamsGuanList() {
		JSONObject url_object = new JSONObject();
		try {
			url_object.put("siteId", PublicUtils.getCityId());
			url_object.put("userName", PublicUtils.getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBoardInfoListByUser", url_object);
	}


	/**
	 * Request for the first page of up to 10 boards recommended for the current user.
	 */
	private String creatParamsLike() {
		JSONObject url_object = new JSONObject();
		try {
			url_object.put("siteID", PublicUtils.getCityId());
			url_object.put("userName", PublicUtils.getUserName());
			url_object.put("pageIndex", 1);
			url_object.put("pageSize", 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetUserMayFavoriteBoardList", url_object);
	}


	/**
	 * Reached from guanHandler with the progress indicator still showing. Cached recommendations
	 * are shown at once; otherwise a request appends the parsed boards to likeList and shows them.
	 */
	private void fetchLike() {

		if (likeList.size() > 0) {

			try {
				activity.dismissProgress();
				list.clear();
				list.addAll(likeList);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		// On failure only the progress is hidden; list keeps the empty follow rows, so the first
		// tab shows its no-data text.
		HttpParamsTool.post(activity, creatParamsLike(), new CcooStringCallBack() {
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				try {
					activity.dismissProgress();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				try {
					activity.dismissProgress();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					JSONObject object = new JSONObject(result);

					// A missing or empty ServerInfo array adds nothing, so list is cleared and the
					// empty state shows.
					JSONArray jsonArray = object.optJSONArray("ServerInfo");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							// getString throws on a missing key, which ends the loop. Boards
							// already added stay in likeList, but the three refresh lines after
							// the loop are skipped by the catch.
							String BoardId = json.getString("BoardId");
							String BoardName = json.getString("BoardName");
							String Description = json.getString("Description");
							String ParentId = json.optString("ParentId");
							String Icon = json.getString("Icon");
							String FollowNum = json.getString("FollowNum");
							BbsBankuaiInfo info = new BbsBankuaiInfo(BoardId, BoardName, Description,
								Icon, FollowNum, "", ParentId);
							likeList.add(info);
						}
					}
					list.clear();
					list.addAll(likeList);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		});

	}

	/**
	 * Tab 1 reply: parse into oneList, then show a copy of it and hide the progress.
	 */
	private PostHandler oneHandler = new PostHandler() {

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			parserResult(result, 1);
			list.clear();
			list.addAll(oneList);
			adapter.notifyDataSetChanged();
			activity.dismissProgress();
		}

		@Override
		public void onFailure(Throwable error) {
			// The cache stays empty on failure, so selecting the tab again repeats the request.
			PublicUtils.showConnectFail(activity, error);
			activity.dismissProgress();
		}
	};

	/**
	 * Same flow as oneHandler, for tab 2 and twoList.
	 */
	private PostHandler twoHandler = new PostHandler() {

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			parserResult(result, 2);
			list.clear();
			list.addAll(twoList);
			adapter.notifyDataSetChanged();
			activity.dismissProgress();
		}

		@Override
		public void onFailure(Throwable error) {
			PublicUtils.showConnectFail(activity, error);
			activity.dismissProgress();
		}
	};

	/**
	 * Same flow as oneHandler, for tab 3 and threeList.
	 */
	private PostHandler threeHandler = new PostHandler() {

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			parserResult(result, 3);
			list.clear();
			list.addAll(threeList);
			adapter.notifyDataSetChanged();
			activity.dismissProgress();
		}

		@Override
		public void onFailure(Throwable error) {
			PublicUtils.showConnectFail(activity, error);
			activity.dismissProgress();
		}
	};

	/**
	 * Same flow as oneHandler, for tab 4 and fourList.
	 */
	private PostHandler fourHandler = new PostHandler() {

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			parserResult(result, 4);
			list.clear();
			list.addAll(fourList);
			adapter.notifyDataSetChanged();
			activity.dismissProgress();
		}

		@Override
		public void onFailure(Throwable error) {
			PublicUtils.showConnectFail(activity, error);
			activity.dismissProgress();
		}
	};

	/**
	 * Same flow as oneHandler, for tab 5 and fiveList.
	 */
	private PostHandler fiveHandler = new PostHandler() {

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			parserResult(result, 5);
			list.clear();
			list.addAll(fiveList);
			adapter.notifyDataSetChanged();
			activity.dismissProgress();
		}

		@Override
		public void onFailure(Throwable error) {
			PublicUtils.showConnectFail(activity, error);
			activity.dismissProgress();
		}
	};

	private PostHandler guanHandler = new PostHandler() {

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			// Type 6 routes the parsed boards into guanList.
			parserResult(result, 6);
			list.clear();
			list.addAll(guanList);
			adapter.notifyDataSetChanged();

			if (list.size() <= 0) {  //如果关注列表为空，访问猜你喜欢接口
				// Progress is left showing here; fetchLike hides it when its cache hit or its
				// request ends.
				fetchLike();
			} else {
				try {
					activity.dismissProgress();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onFailure(Throwable error) {
			try {
				activity.dismissProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}

			PublicUtils.showConnectFail(activity, error);
		}
	};


	/**
	 * Appends the parsed boards to the cache picked by type: 1 to 5 for the tabs, 6 for guanList;
	 * other values parse but store nothing. It appends rather than replaces, which is correct only
	 * because callers request while the cache is empty. A null result does nothing, and a missing
	 * ServerInfo makes getString throw, which is caught, so nothing is added.
	 */
	private void parserResult(String result, int type) {
		if (result != null) {

			try {

				JSONObject object = new JSONObject(result);
				String str = object.getString("ServerInfo");
				if (str != null) {
					// If ServerInfo is present but not an array, optJSONArray returns null and
					// nothing is added.
					JSONArray jsonArray = object.optJSONArray("ServerInfo");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							String BoardId = json.getString("BoardId");
							String BoardName = json.getString("BoardName");
							String Description = json.getString("Description");
							String ParentId = json.optString("ParentId");
							String Icon = json.getString("Icon");
							String FollowNum = json.getString("FollowNum");
							BbsBankuaiInfo info = new BbsBankuaiInfo(BoardId, BoardName, Description, Icon, FollowNum, "", ParentId);
							switch (type) {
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
							case 6:
								guanList.add(info);
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The tab index is sent as type, asking for the first page of up to 50 boards in the current
	 * city.
	 */
	private String creatParams(int dao) {
		JSONObject url_object = new JSONObject();
		try {
			url_object.put("siteId", PublicUtils.getCityId());
			url_object.put("type", dao);
			url_object.put("pageIndex", 1);
			url_object.put("pageSize", 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBoardListBySiteId", url_object);
	}

	private class DialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The no-data text replaces the list only on the first tab; an empty list on other
			// tabs shows an empty list view.
			if (list.size() <= 0 && isWoDeGuanZhu) {
				no_data_tv.setVisibility(View.VISIBLE);
				mainListview.setVisibility(View.GONE);
			} else {
				no_data_tv.setVisibility(View.GONE);
				mainListview.setVisibility(View.VISIBLE);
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

			// Each row is built from list at the same position that the click listeners below read
			// when tapped.
			View view = LayoutInflater.from(activity).inflate(R.layout.bbs_fatie_dialog_item, null);
			SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.imageview);
			TextView title = (TextView) view.findViewById(R.id.title);
			ImageLoaderTools.display(list.get(position).getIcon(), image);
			title.setText(list.get(position).getBoardName());
			View topTv = view.findViewById(R.id.topTv);
			topTv.setVisibility(View.GONE);
			// Marks the first row only when the first tab is showing recommendations, that is, no
			// follows were found and recommendations have loaded.
			if (isWoDeGuanZhu && position == 0 && guanList.size() <= 0 && likeList.size() > 0) {
				topTv.setVisibility(View.VISIBLE);
			}

			final CheckBox check = (CheckBox) view.findViewById(R.id.check);
			// BoardId is parsed as an int here; a non-numeric id throws out of getView, since
			// nothing catches it.
			if (boardId == Integer.parseInt(list.get(position).getBoardId())) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}

			// Row tap: check the box, store the id, report id and name if a callback is set, then
			// close. The id is stored even without a callback.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					check.setChecked(true);
					boardId = Integer.parseInt(list.get(position).getBoardId());
					if (mCallBack != null) {
						mCallBack.selectBankuaiBack(boardId, list.get(position).getBoardName());
					}
					Maindialog.dismiss();
				}
			});

			// Checkbox tap stores the id only when a callback is set; any exception is caught, and
			// the dialog closes either way.
			check.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (mCallBack != null) {
							boardId = Integer.parseInt(list.get(position).getBoardId());
							mCallBack.selectBankuaiBack(boardId, list.get(position).getBoardName());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Maindialog.dismiss();
				}
			});

			return view;
		}
	}

	/**
	 * 
	 * @Description: Callback
	 */
	public interface CallBack {
		/**
		 * Receives the selected board's id, parsed as an int, and its name.
		 */
		void selectBankuaiBack(int id, String name);
	}

	/**
	 * showDialog replaces this callback with its own argument, so a callback set before showDialog
	 * is not kept; one set while the dialog is open takes effect for later taps.
	 */
	public void setCallBack(CallBack mCallBack) {
		this.mCallBack = mCallBack;
	}
}
