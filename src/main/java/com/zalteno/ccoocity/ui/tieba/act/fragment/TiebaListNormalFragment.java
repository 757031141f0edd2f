/*
 * Loads a paged list of forum posts from the server and shows them in a ListView. creatParams
 * builds the request, choosing the server method by flag, and onListStateListener receives each
 * reply. The reply is parsed into two parallel lists: data holds only posts, while adapterData
 * holds every row the inner adapter draws, including pinned rows and placeholder rows when flag is
 * 5. Pages 1 and 2 are also saved in TiebaModel under the dbJson key, and that copy is read back
 * when a request fails on an empty list. EventBus handlers, registered in onCreate and removed in
 * onDestroy, update like and reply counts, remove a post after returning from its detail screen,
 * and queue visible posts for detail caching.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.TieziManagerPopwindow;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.huati.TiebaHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.entity.HuaTiList;
import com.zalteno.ccoocity.ui.tieba.entity.NewTCoverInfoList;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListBean;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListPaser;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TopInfoList;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MainReplyTool2;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaListImageTools;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TieziCollect;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as a refreshable home tab through autoRefresh and as a lazily loaded page through
 * loadData and lazyLoad; both routes end in the same list request.
 */
public class TiebaListNormalFragment extends LazyFragment implements HomePressRefresh, ILeftAndRightLoadDataListener{

	/**
	 * Sent as curPage. It starts at 1, onLoadMore increments it, onRefresh resets it, and
	 * onFailure rolls it back, keeping it at 1 or more.
	 */
	private int page = 1;
	/**
	 * Sent as gambitid in both request variants and stored in the dbJson cache key.
	 */
	private int tagId = 0;
	private ListviewUtils listUtils;
	private PublicUtils utils;
	/**
	 * Read from the arguments in onCreateView. Value 5 selects PHSocket_GetNewTieBaList and mixed
	 * row types; any other value selects PHSocket_GetTieBaList and is sent as the "flag" field.
	 */
	private int flag = 1; //列表类型

	private RelativeLayout layout;
	/**
	 * Overwritten by every parsed reply and handed to listUtils.startUpdate after a refresh.
	 */
	private int GxNum = 0;

	/**
	 * Holds posts only, in server order. Keep it in step with adapterData: the block handler and
	 * updateListData remove from both.
	 */
	private List<TiebaListInfo> data = new ArrayList<TiebaListInfo>();
	/**
	 * Holds exactly what the adapter counts and binds. With flag 5 the pinned rows and placeholder
	 * rows come before the posts; with other flags every entry is a TiebaListInfo.
	 */
	private List<Object> adapterData = new ArrayList<Object>();
    private UserMainFatieAdapter adapter; //适配器
	private Context context;

	//+++置顶帖子
	private List<TopInfoList> topInfoLists = new ArrayList<TopInfoList>();
	/**
	 * Replaced by the parser result on page 1 when flag is 5. createHuatiView draws its cells from
	 * this list, not from the placeholder row in adapterData.
	 */
	private List<HuaTiList> huaTiLists = new ArrayList<HuaTiList>();
	/**
	 * Filled on page 1 when flag is 5, and drawn as horizontal cards in row type 2. When it is not
	 * empty it adds one placeholder row and one to the pinned-row count.
	 */
	private List<NewTCoverInfoList> newTCoverInfoLists = new ArrayList<NewTCoverInfoList>();

	private View view;
	private LayoutInflater mInflater;

	/**
	 * Post whose manage popup was opened last. The collect and block callbacks and laheiPH read
	 * it, so it must be set before the popup is shown.
	 */
	private TiebaListInfo curOpeateTiebaListInfo;
	/**
	 * Progress dialog shown while a block request runs. It is dismissed by the list and block
	 * callbacks, and passed to the report dialog.
	 */
	private MyProgressDialog dialog;
	/**
	 * 屏蔽用户确认弹窗
	 */
	private void showPingbiDialog(){
		// UserName holds the poster's user id here: it is compared with the current user id, and
		// elsewhere it is parsed as the integer UID.
		if (PublicUtils.getUserID().equals(curOpeateTiebaListInfo.getUserName())) {
			CustomToast.showToast(getActivity(), "不能屏蔽自己！");
			return;
		}
		// This local dialog hides the progress-dialog field, so ok() must name
		// TiebaListNormalFragment.this.dialog to show the spinner.
		DialogCommon dialog = new DialogCommon(getContext(), "确定要屏蔽" + curOpeateTiebaListInfo.getNick(), "屏蔽后,你将不再收到对方私信和互动消息，并且看不到对方的动态~", "取消", "屏蔽", new DialogCommon.CallBack() {
			@Override
			public void ok(Dialog dialog) {
				dialog.dismiss();
				TiebaListNormalFragment.this.dialog.show();
				// laheiPH handles the reply, which dismisses the spinner and prunes the list.
				HttpParamsTool.post(mFragment, laheiParams(curOpeateTiebaListInfo.getUserName()), laheiPH);
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setLeftBold();
		dialog.show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveReplyOrZan(TiebaDialogReplyResult result) {
		if (result != null) {
			if (data != null) {
				for (TiebaListInfo listInfo : data) {
					if (listInfo.getId().equals(String.valueOf(result.getTieziId()))) {
						if (result.isZan()) {
							listInfo.setZan(true);
							listInfo.setDing(String.valueOf(result.getCount()));
							DetailCacheTools.updateTiebaInfoData(listInfo.getId(), listInfo.getDing(), null, "1");
						} else {
							try {
								// A non-numeric Tchild throws here. The catch leaves the count and
								// cache unchanged, but the adapter is still notified below.
								listInfo.setTchild(String.valueOf(Integer.parseInt(listInfo.getTchild()) + result.getCount()));
								DetailCacheTools.updateTiebaInfoData(listInfo.getId(), null, listInfo.getTchild(), null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	/**
	 * The report dialog gets the shared progress dialog and utils so it can show progress and
	 * report results the same way this fragment does.
	 */
	private void showJubaoDialog(int tid, String type, String jbType) {
		new TiebaJubaoDialog(getActivity(), tid, type, jbType, dialog, utils).show();
	}

	private TieziManagerPopwindow getTieziManagerPopwindow() {
		// A new popup is built on each open, so the collected state is read from TieziCollect for
		// the current post at that moment.
		return new TieziManagerPopwindow(getActivity(), TieziCollect.isCollect(getActivity(), curOpeateTiebaListInfo), new TieziManagerPopwindow.CallBack() {
			@Override
			public void collect() {
				if (curOpeateTiebaListInfo != null) {
					TieziCollect.collect(getActivity(), curOpeateTiebaListInfo);
				}
			}

			@Override
			public void jubao(String tid) {
				// An empty id does nothing. Any other id is parsed as an int, so it must be
				// numeric.
				if (TextUtils.isEmpty(tid)) {
					return;
				}
				showJubaoDialog(Integer.parseInt(tid), "2", "1");
			}

			@Override
			public void pingbi() {
				if (curOpeateTiebaListInfo != null) {
					showPingbiDialog();
				}
			}
		});
	}


	/**
	 * Builds the PHSocket_AddUserBlack request from the current user id and the target id, both
	 * parsed as ints. If either parse throws, the stack trace is printed and the request is still
	 * built without the missing fields.
	 */
	private String laheiParams(String fuserId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			jsonObject.put("fuserID", Integer.parseInt(fuserId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Parameter.createnewsParam("PHSocket_AddUserBlack", jsonObject);
	}



	/**
	 * Handles the PHSocket_AddUserBlack reply. When getConnectState accepts the content, it
	 * removes every post by the same UserName from data and from adapterData. For example, posts A
	 * by u1, B by u2 and C by u1 leave only B after blocking u1.
	 */
	private PostHandler laheiPH = new PostHandler() {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (dialog != null) {
				dialog.dismiss();
			}
			// getConnectState is called once with an empty message as a check, then again with the
			// message text so it can be shown.
			if (utils.getConnectState(content, "")) {
				utils.getConnectState(content, "已屏蔽~");
				if (curOpeateTiebaListInfo != null) {
					// The loop walks a copy so that removing from data inside it does not throw
					// ConcurrentModificationException. The adapterData loop below uses a copy for
					// the same reason.
					List<TiebaListInfo> temp = new ArrayList<>(data);
					for (TiebaListInfo listInfo : temp) {
						if (listInfo.getUserName().equals(curOpeateTiebaListInfo.getUserName())) {
							data.remove(listInfo);
						}
					}
					List<Object> adapterTemp = new ArrayList<>(adapterData);
					for (Object o : adapterTemp) {
						// Only post rows carry a UserName; pinned and placeholder rows are skipped
						// by the instanceof test.
						if (o instanceof TiebaListInfo) {
							if (((TiebaListInfo) o).getUserName().equals(curOpeateTiebaListInfo.getUserName())) {
								adapterData.remove(o);
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			if (dialog != null) {
				dialog.dismiss();
			}
			utils.showConnectFail(error);
		}
	};
	
	/**
	 * Cache key for TiebaModel. creatParams refills it with the request fields minus oldTime, plus
	 * the method name. The key therefore differs per page and per flag but not per time, so later
	 * loads overwrite earlier saves.
	 */
	private JSONObject dbJson = new JSONObject();
	
	/**
	 * When true, the next successful load clears adapterData once and resets the flag.
	 */
	private boolean isSea = false;
	/**
	 * Set when a row opens TiebaInformationActivity. updateListData acts only while it is set and
	 * clears it, so one returning event is handled per jump.
	 */
	private boolean isJumpReturn = false;

	/**
	 * The topic row's "more" action uses this reference to switch the parent to page 2. If it was
	 * never set, that step is skipped.
	 */
	public void setTiebaSimpleMainFm(TiebaSimpleMainFm tiebaSimpleMainFm) {
		this.tiebaSimpleMainFm = tiebaSimpleMainFm;
	}

	private TiebaSimpleMainFm tiebaSimpleMainFm;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for PublicUtils, for the adapter's screen-width lookup, and for the reply tool,
		// which casts it to Activity.
		this.context = context;
	}

	/**
	 * Only flag goes into the arguments bundle; onCreateView reads it back with 1 as the default.
	 */
	public static TiebaListNormalFragment getInstance(int flag,boolean isShowTop) {
		TiebaListNormalFragment fragment = new TiebaListNormalFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", flag);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Cache beans already handed out by getCacheBean, used to avoid queuing the same detail twice.
	 * Cleared in onDestroy.
	 */
	ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<CacheDataBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with unregister in onDestroy. Every @Subscribe method runs on
		// the main thread, so it can touch the lists and adapter directly.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTopScrollNavTool = null;
		EventBus.getDefault().unregister(this);
		if (cacheDataBeanHisList != null) {
			cacheDataBeanHisList.clear();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Read on every view creation, so a recreated view keeps the flag from the arguments.
		flag = getArguments().getInt("flag", 1);
		// A third of the screen width after 30dp. For example, if 30dp converts to 90px on a
		// 1080px screen, minWidth is (1080 - 90) / 3 = 330.
		minWidth = (CcooApp.mScreenWidth - PublicUtils.dip2px(30))/3;
		dp5 = PublicUtils.dip2px(5);
		mInflater = LayoutInflater.from(getActivity());
		view = mInflater.inflate(R.layout.common_page_layout, null);
		layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
		// initTool must run before lazyLoad, because loadData's isVaild check needs adapter and
		// listUtils to exist.
		initTool();
		// Marks the inherited lazy-load state as ready before the first lazyLoad call.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	private void initTool() {
		// The adapter is created before ListviewUtils because ListviewUtils takes it as a
		// constructor argument.
		utils = new PublicUtils(context);
		adapter = new UserMainFatieAdapter();
		listUtils = new ListviewUtils(layout, getActivity(), adapter);
		dialog = new MyProgressDialog(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only flags 1 and 5 run TopRelayRequestTool on each resume, and it is given this
		// fragment's root view.
		if (flag == 5 || flag == 1) {
			new TopRelayRequestTool().request(getActivity(), view);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 网络请求
	 */
	private void set() {
		// Records the current time as oldTime before the first request, so creatParams sends it
		// instead of computing a new one.
		oldTime = PublicUtils.getNowFormatTimeForUpdate();
		// 上拉下拉事件
		listUtils.setOnListStateChangeListener(onListStateListener);

		// Posts to listUtils.handler, through which replies reach onListStateListener's callbacks.
		HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
	}

	/**
	 * Page held before a refresh; onFailure restores it when the refresh fails.
	 */
	private int lastLoadPage = 1;

	/**
	 * Sent as oldTime with each list request. When empty, creatParams sends the current time
	 * instead.
	 */
	private String oldTime = "";

	private ListviewUtils.OnListStateListener onListStateListener = new ListviewUtils.OnListStateListener() {
		@Override
		public void onRefresh(String oldTime) {
			// Saves the page, then requests page 1. The request is built before the new oldTime is
			// stored, so it carries the previous value, and the next request uses the new one.
			lastLoadPage = page;
			page = 1;
			HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
			TiebaListNormalFragment.this.oldTime = oldTime;
		}

		@Override
		public void onLoadMore() {
			// Incremented before creatParams so the request asks for the next page; onFailure
			// takes it back.
			page++;
			HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
		}

		@Override
		public void onSuccess(boolean isRefresh, String json) {
			// Only a first-page reply sends the left-and-right update notice.
			if (page == 1) {
				sendUpdateLeftAndRightNotice();
			}
			// Pages 1 and 2 are saved under dbJson. dbJson was last filled by the request that
			// produced this reply, so the key matches that page.
			if (page <= 2) {
				TiebaModel.saveAndUpdate(TiebaModel.class, dbJson.toString(), json);
			}

			// A first page or a refresh replaces everything, so stale rows from earlier pages are
			// not kept.
			if (page <= 1 || isRefresh) {
				topInfoLists.clear();
				huaTiLists.clear();
				newTCoverInfoLists.clear();
				data.clear();
				adapterData.clear();
			}

			if (isSea) {
				isSea = false;
				adapterData.clear();
			}

			if (flag==5) {
				parserResult(json);
			} else {
				parserResultNormal(json);
			}

			if (isRefresh) {
				listUtils.startUpdate(GxNum);
			}

			// Counts the rows above the posts: each pinned post, plus one per non-empty
			// placeholder list. For example, 3 pinned posts, some topics and no covers give 3 + 1
			// = 4. With flags other than 5 these lists stay empty, so the count is 0.
			int siteSize = topInfoLists.size();

			if (huaTiLists.size() > 0) {
				siteSize += 1;
			}

			if (newTCoverInfoLists.size() > 0) {
				siteSize += 1;
			}

			listUtils.setTieBaTopSize(siteSize);
			adapter.notifyDataSetChanged();

			//正常的情况下
			dialog.dismiss();
			cacheDetail();
		}

		@Override
		public void onFailure(boolean isRefresh,String error) {
			if (isRefresh) {
				// A failed refresh returns to the page held before it, and a failed load-more goes
				// back one page, so a failure on page 3 leaves page 2. The clamp below keeps page
				// at 1 or more.
				page = lastLoadPage;
			} else {
				page--;
			}
			if (page < 1) {
				page = 1;
			}
			dialog.dismiss();
			// Only an empty list falls back to the database copy saved under dbJson. If no copy
			// exists, the fail state is shown; a list that already has rows keeps them and shows
			// the normal state.
			if (data.size() <= 0) {
				TiebaModel model = TiebaModel.getCacheData(TiebaModel.class, dbJson.toString());
				if (model != null) {
					if (flag==5) {
						parserResult(model.getContent());
					} else {
						parserResultNormal(model.getContent());
					}
					adapter.notifyDataSetChanged();
					listUtils.showNormal();
				} else {
					listUtils.showFail();
				}
			} else {
				listUtils.showNormal();
			}
		}

		@Override
		public void onFirstFailure() {
			// Retries from page 1 with a new request each time the list reports a first failure.
			page = 1;
			HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
		}
	};

	/**
	 * 请求
	 * @return
	 */
	private String creatParams() {
		String result = null;
		JSONObject jsonObject = new JSONObject();

		if (flag == 5) {
			try {
				jsonObject.put("siteID", PublicUtils.getCityId());
				jsonObject.put("curPage", page);
				jsonObject.put("pageSize", 20);
				jsonObject.put("order", 0);
				jsonObject.put("userID", PublicUtils.getUserIDInt());
				jsonObject.put("gambitid", tagId);
				jsonObject.put("type", 1);

				// An empty oldTime falls back to the current formatted time.
				String oldTime4 = TextUtils.isEmpty(oldTime) ? PublicUtils.getNowFormatTimeForUpdate() : oldTime;
				jsonObject.put("oldTime", oldTime4);

				dbJson.put("siteID", PublicUtils.getCityId());
				dbJson.put("curPage", page);
				dbJson.put("pageSize", 20);
				dbJson.put("order", 0);
				dbJson.put("userID", PublicUtils.getUserIDInt());
				dbJson.put("gambitid", tagId);
				dbJson.put("type", 1);
				dbJson.put("method", "PHSocket_GetNewTieBaList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = Parameter.createnewsParam("PHSocket_GetNewTieBaList", jsonObject);
		} else {
			try {
				jsonObject.put("siteID", PublicUtils.getCityId());
				jsonObject.put("curPage", page);
				jsonObject.put("pageSize", 20);
				jsonObject.put("flag", flag);
				jsonObject.put("gambitid", tagId);
				jsonObject.put("type", 1);
				jsonObject.put("userID", PublicUtils.getUserIDInt());

				String oldTime4 = TextUtils.isEmpty(oldTime) ? PublicUtils.getNowFormatTimeForUpdate() : oldTime;

				jsonObject.put("oldTime", oldTime4);

				dbJson.put("siteID", PublicUtils.getCityId());
				dbJson.put("curPage", page);
				dbJson.put("pageSize", 20);
				dbJson.put("flag", flag);
				dbJson.put("gambitid", tagId);
				dbJson.put("type", 1);
				dbJson.put("userID", PublicUtils.getUserIDInt());
				dbJson.put("method", "PHSocket_GetTieBaList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = Parameter.createnewsParam("PHSocket_GetTieBaList", jsonObject);
		}
		return result;
	}
	
	/**
	 * 解析
	 * @param json
	 */
	private void parserResult(String json){
			if (json != null) {
				try{
					JSONObject object = new JSONObject(json);
					int pageNum = object.getInt("PageNum");
					GxNum = object.getInt("GxNum");
					listUtils.setPageNum(pageNum);
					// getString throws when ServerInfo is absent, so a missing key ends the parse
					// through the catch rather than through this test.
					if (object.getString("ServerInfo") != null) {
						JSONObject serverInfo = object.getJSONObject("ServerInfo");

							if (page <= 1 ) {
								TiebaListBean tiebaListData = TiebaListPaser.parseTiebaListData(serverInfo);
								topInfoLists = tiebaListData.getTopInfoLists();
								huaTiLists = tiebaListData.getHuaTiLists();
								newTCoverInfoLists = tiebaListData.getNewTCoverInfoLists();
								adapterData.addAll(topInfoLists);
								//如果花题长度 为0 不显示
									if (huaTiLists.size() > 0) {
										// The placeholder is an empty marker. getItemViewType maps
										// it to row type 1, which draws from huaTiLists.
										adapterData.add(new HuaTiList());
									}

									if (newTCoverInfoLists.size() > 0) {
									adapterData.add(new NewTCoverInfoList());
								}
							}

							if (serverInfo.has("GetPostWorkList")) {
								if (serverInfo.getString("GetPostWorkList") != null) {
									JSONObject jsonObject = serverInfo.getJSONObject("GetPostWorkList");
									JSONArray j = jsonObject.getJSONArray("GetPostWorkList");
									if (j != null && j.length() > 0) {
										for (int i = 0; i < j.length(); i++) {
											JSONObject temp = j.getJSONObject(i);
											String id = temp.getString("Id");
											String title = temp.getString("Title");
											String description = temp.getString("Description");
											String image = temp.getString("Image");
											String tchild = temp.getString("Tchild");
											String ding = temp.getString("Ding");
											String type = temp.getString("Type");
											String gambitiD = temp.getString("GambitID");
											// Level and the fields of each video entry are read
											// with opt defaults, so they may be absent. Most other
											// fields use getString, so they are required.
											String level = temp.optString("Level", "");
											String GambitName = temp.getString("GambitName");
											String UserName = temp.getString("UserName");
											String Nick = temp.getString("Nick");
											String UserFace = temp.getString("UserFace");
											String LastUserName = temp.getString("LastUserName");
											String LastNick = temp.getString("LastNick");
											String LastTime = temp.getString("LastTime");
											String createTime = temp.getString("CreateTime");
											String mapName = temp.getString("MapName");
											String mapPoint = temp.getString("MapPoint");
											String iStop = temp.getString("IsTop");
											String Isdaka = temp.getString("Isdaka");
											String IsFire = temp.getString("IsFire");
											String isWatch = temp.getString("IsWatch");
											String url = temp.getString("Url");
											String strColor = temp.getString("StrColor");
											TiebaListInfo listInfo = new TiebaListInfo(id, title, description, image, tchild, ding, type, gambitiD, GambitName, UserName, Nick, UserFace, LastUserName, LastNick,
													LastTime, createTime, mapName, mapPoint, iStop, Isdaka, IsFire, isWatch);
											listInfo.setLevel(level);
											// 分享内容
											listInfo.setReShare(reShare(temp));
											int NoisyType = temp.getInt("NoisyType");
											List<VideoData> videoDatas = new ArrayList<VideoData>();
											// Video data is parsed only when present, not empty,
											// and not the literal text "null".
											if (temp.has("VideoData") && !TextUtils.isEmpty(temp.getString("VideoData")) && !temp.getString("VideoData").equals("null")) {
												JSONArray videoDataArray = temp.getJSONArray("VideoData");
												if (videoDataArray != null && videoDataArray.length() > 0) {
													for (int j1 = 0; j1 < videoDataArray.length(); j1++) {
														JSONObject ob = videoDataArray.getJSONObject(j1);
														VideoData videoData = new VideoData();
														videoData.setHit(ob.optInt("Hit", 0));
														videoData.setVideoPic(ob.optString("VideoPic", ""));
														videoData.setVideoTime(ob.optString("VideoTime", ""));
														videoData.setVideoUrl(ob.optString("VideoUrl", ""));
														videoData.setVideoSize(ob.optString("VideoSize", ""));
														videoDatas.add(videoData);
													}
												}
											}
											listInfo.setVideoData(videoDatas);
											listInfo.setNoisyType(NoisyType);

											// The same three tests guard each reply object, so a
											// post can have zero, one or two inline replies.
											if (temp.has("ReplyJson1") && !TextUtils.isEmpty(temp.getString("ReplyJson1")) && !temp.getString("ReplyJson1").equals("null")) {
												JSONObject replyJson1 = temp.getJSONObject("ReplyJson1");
												if (replyJson1 != null) {
													TiebaReplyReplyInfo replyReplyInfo = parseTiebaReplyReplyInfo(replyJson1);
													listInfo.setTiebaReplyInfo1(replyReplyInfo);
												}
											}
											if (temp.has("ReplyJson2") && !TextUtils.isEmpty(temp.getString("ReplyJson2")) && !temp.getString("ReplyJson2").equals("null")) {
												JSONObject replyJson2 = temp.getJSONObject("ReplyJson2");
												if (replyJson2 != null) {
													TiebaReplyReplyInfo replyReplyInfo = parseTiebaReplyReplyInfo(replyJson2);
													listInfo.setTiebaReplyInfo2(replyReplyInfo);
												}
											}

											listInfo.setUrl(url);
											// A post liked by the current user starts liked and
											// with isClickZan set, so addZan only shows the
											// already-liked message.
											if (temp.getString("IsLike").equals("1")) {
												listInfo.setZan(true);
												listInfo.isClickZan = true;
											}
											listInfo.setStrColor(strColor);
											data.add(listInfo);
											adapterData.add(listInfo);
										}

										// pageSize is 20, so a page of fewer than 20 posts is the
										// last one.
										if (j.length() < 20) {
											listUtils.setDataAll();
										}
									}
								}
							}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		adapter.notifyDataSetChanged();
	}
	
	/** A post's share data. reShare is optional; a post without one has no share data (null). */
	private static TiebaListInfo.ReShare reShare(JSONObject post) {
		// optJSONObject returns null both when reShare is absent and when it is not an object.
		// Each field falls back to an empty string through optString.
		JSONObject z = post.optJSONObject("reShare");
		if (z == null) {
			return null;
		}
		TiebaListInfo.ReShare mReShare = new TiebaListInfo.ReShare();
		mReShare.setImage(z.optString("image"));
		mReShare.setTitle(z.optString("title"));
		mReShare.setMemo(z.optString("memo"));
		mReShare.setUrl(z.optString("url"));
		return mReShare;
	}

	/**
	 * 解析
	 * @param json
	 */
	private void parserResultNormal(String json){
		if (json != null) {
			try{
				JSONObject object = new JSONObject(json);
				int pageNum = object.getInt("PageNum");
				GxNum = object.getInt("GxNum");

				listUtils.setPageNum(pageNum);
				int count = object.getInt("Count");
				if (count == 0) {
					listUtils.setDataAll();
					return;
				}
				if (object.getString("ServerInfo") != null) {
					JSONArray value = object.getJSONArray("ServerInfo");
					if (value != null && value.length()>0) {
						for (int i = 0; i < value.length(); i++) {
							JSONObject temp = value.getJSONObject(i);
							String id = temp.getString("Id");
							String title = temp.getString("Title");
							String description = temp.getString("Description");
							String image = temp.getString("Image");
							String tchild = temp.getString("Tchild");
							String ding = temp.getString("Ding");
							String type = temp.getString("Type");
							String gambitiD = temp.getString("GambitID");
							String GambitName = temp.getString("GambitName");
							String UserName = temp.getString("UserName");
							String Nick = temp.getString("Nick");
							String UserFace = temp.getString("UserFace");
							String LastUserName = temp.getString("LastUserName");
							String LastNick = temp.getString("LastNick");
							String LastTime = temp.getString("LastTime");
							String createTime = temp.getString("CreateTime");
							String mapName = temp.getString("MapName");
							String mapPoint = temp.getString("MapPoint");
							String iStop = temp.getString("IsTop");
							String Isdaka = temp.getString("Isdaka");
							String IsFire = temp.getString("IsFire");
							String isWatch = temp.getString("IsWatch");
							String level = temp.optString("Level", "");
							String strColor = temp.getString("StrColor");
							TiebaListInfo listInfo = new TiebaListInfo(id, title, description,
									image, tchild, ding, type, gambitiD, GambitName, UserName, 
									Nick, UserFace, LastUserName, LastNick, 
									LastTime, createTime, mapName, mapPoint,iStop, Isdaka, IsFire,isWatch);
							listInfo.setLevel(level);
							// 分享内容
                            listInfo.setReShare(reShare(temp));

							int NoisyType = temp.getInt("NoisyType");
							List<VideoData> videoDatas = new ArrayList<VideoData>();
							if (temp.has("VideoData") && !TextUtils.isEmpty(temp.getString("VideoData")) && !temp.getString("VideoData").equals("null")) {
								JSONArray videoDataArray = temp.getJSONArray("VideoData");
								if (videoDataArray != null && videoDataArray.length()>0) {
									for (int j1 = 0; j1 < videoDataArray.length(); j1++) {
										JSONObject ob = videoDataArray.getJSONObject(j1);
										VideoData videoData = new VideoData();
										videoData.setHit(ob.getInt("Hit"));
										videoData.setVideoPic(ob.getString("VideoPic"));
										videoData.setVideoTime(ob.getString("VideoTime"));
										videoData.setVideoUrl(ob.getString("VideoUrl"));
										videoDatas.add(videoData);
									}
								}
							}
							listInfo.setVideoData(videoDatas);
							listInfo.setNoisyType(NoisyType);

							if (temp.has("ReplyJson1") && !TextUtils.isEmpty(temp.getString("ReplyJson1")) && !temp.getString("ReplyJson1").equals("null")) {
								JSONObject replyJson1 = temp.getJSONObject("ReplyJson1");
								if (replyJson1 != null) {
									TiebaReplyReplyInfo replyReplyInfo = parseTiebaReplyReplyInfo(replyJson1);
									listInfo.setTiebaReplyInfo1(replyReplyInfo);
								}
							}
							if (temp.has("ReplyJson2") && !TextUtils.isEmpty(temp.getString("ReplyJson2")) && !temp.getString("ReplyJson2").equals("null")) {
								JSONObject replyJson2 = temp.getJSONObject("ReplyJson2");
								if (replyJson2 != null) {
									TiebaReplyReplyInfo replyReplyInfo = parseTiebaReplyReplyInfo(replyJson2);
									listInfo.setTiebaReplyInfo2(replyReplyInfo);
								}
							}

							if (temp.getString("IsLike").equals("1")) {
								listInfo.setZan(true);
								listInfo.isClickZan = true;
							}
							listInfo.setStrColor(strColor);
							data.add(listInfo);
							adapterData.add(listInfo);
						}
						// The check against 20 matches pageSize in creatParams.
						if (value.length() < 20) {
							listUtils.setDataAll();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Absent keys fall back to "0" for the user id and to an empty string for the others; Content
	 * becomes the body.
	 */
	private TiebaReplyReplyInfo parseTiebaReplyReplyInfo(JSONObject replyJson) throws JSONException {
		TiebaReplyReplyInfo replyReplyInfo = new TiebaReplyReplyInfo();
		replyReplyInfo.setUserID(replyJson.has("UserID") ? replyJson.getString("UserID") : "0");
		replyReplyInfo.setBody(replyJson.has("Content") ? replyJson.getString("Content") : "");
		replyReplyInfo.setCreateTime(replyJson.has("CreateTime") ? replyJson.getString("CreateTime") : "");
		replyReplyInfo.setNick(replyJson.has("Nick") ? replyJson.getString("Nick") : "");
		return replyReplyInfo;
	}

	/**
	 * Checks, in order, the network, the login, and whether the post is already liked. It then
	 * sends the like and updates the row without waiting for the reply: liked flag, Ding count,
	 * detail cache, and animation. onFailure only calls super, so the local like remains after a
	 * failed request.
	 */
	private void addZan(final View zanwei, final TiebaListInfo info) {
		if (!HttpParamsTool.isNetworkConnected(getActivity())) {
			CustomToast.showToast(getActivity(), "哎呀 网络连接不上~");
			return;
		}
		if (!PublicUtils.isLogin()) {
			startActivity(new Intent(getActivity(),UsernameLoginActivity.class));
			return;
		}
		if (info.isZan()) {
			CustomToast.showToast(getActivity(), "你已点过赞啦~");
			// Already liked but not yet marked as clicked: the adapter is redrawn once and the
			// flag is set, so later taps only show the message.
			if (!info.isClickZan) {
				adapter.notifyDataSetChanged();
				info.isClickZan = true;
			}
			return;
		}

		// The id and UserName are parsed as ints. Non-numeric values throw NumberFormatException
		// before any request is sent.
		HttpParamsTool.post(mFragment, createParamsAddZan(Integer.parseInt(info.getId()), info.getUserName()), new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String result = utils.getResult(content);
				// A result code of 1000 shows the success text through setMessageShow; any other
				// code shows the server's result text as a toast.
				if (utils.getResult2(content) == 1000) {
					utils.setMessageShow(content, "点赞成功");
				} else {
					CustomToast.showToast(getActivity(), result);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
		info.setZan(true);
		info.isClickZan = true;
		// addZanNum takes the current Ding text and returns the new count, which is stored back as
		// a string.
		info.setDing("" + PublicUtils.addZanNum(info.getDing()));
		DetailCacheTools.updateTiebaInfoData(info.getId(), info.getDing(), null, "1");
		adapter.notifyDataSetChanged();
		utils.startAnim(zanwei);
	}

	/**
	 * Builds the PHSocket_SetTieBaLike body. toUserID is parsed from the post's UserName. The
	 * catch handles only JSONException, so a NumberFormatException from that parse leaves this
	 * method and propagates out of addZan.
	 */
	private String createParamsAddZan(int ID, String userid) {

		JSONObject params = new JSONObject();
		try {
			params.put("siteID", PublicUtils.getCityId());
			params.put("tid", ID);
			params.put("uID", PublicUtils.getUserID());
			params.put("userName", PublicUtils.getUserName());
			params.put("nick", PublicUtils.getRoleName());
			params.put("userFace", PublicUtils.getRoleImg());
			params.put("toUserID", Integer.parseInt(userid));
			params.put("usiteID", PublicUtils.getouSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetTieBaLike", params);
	}

	private int minWidth = 100;
	private int dp5 = 5;

	/**
	 * Draws adapterData with four view types: 0 for a pinned or top row, 1 for the topic strip, 2
	 * for the cover strip, and 3 for a full post.
	 */
	private class UserMainFatieAdapter extends BaseAdapter {

		/**
		 * Cover cards use the full screen width, and their height is 3/4 of it, so 1080px gives
		 * 810px. Both are computed once, when initTool creates the adapter.
		 */
		private int mMvWidth = CcooApp.getScreenWidth(context);
		private int mMvHeight = (int) (mMvWidth * 0.75f);

		@Override
		public int getCount() {
			return adapterData.size();
		}

		@Override
		public int getViewTypeCount() {
			return 4;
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
		public int getItemViewType(int position) {
			// With flag 5 the row's class decides the type. With other flags every row is cast to
			// TiebaListInfo, and IsTop "0" gives the full post row 3 while any other value gives
			// the compact row 0.
			int viewType = 0;
			Object object = adapterData.get(position);
			if (flag == 5) {
				if (object instanceof TopInfoList) {
					viewType = 0;
				}else if (object instanceof HuaTiList) {
					viewType = 1;
				}else if (object instanceof NewTCoverInfoList) {
					viewType = 2;
				}else {
					viewType = 3;
				}
			} else {
				TiebaListInfo tiebaInfo = (TiebaListInfo) object;
				if (tiebaInfo.getIsTop().equals("0")) {
					viewType =3;
				} else {
					viewType = 0;
				}
			}
            return viewType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
            CommonViewHolder commonViewHolder = null;
            CommonViewHolder huatiCommonViewHolder = null;
			ViewHolderZhiding viewHolderZhiding = null;

            View view = convertView;
            // getViewTypeCount returns 4, so a recycled convertView comes from the same type, and
            // the tag cast below matches the holder stored at inflation.
            int itemViewType = getItemViewType(position);
			if (convertView == null) {
				//没有TAG
				if (itemViewType == 0) {
					view = mInflater.inflate(R.layout.tieba_list_item_zhiding, null);
					viewHolderZhiding = new ViewHolderZhiding();
					viewHolderZhiding.contentTextview = (TextView) view.findViewById(R.id.content_textview);
					viewHolderZhiding.zanwei_view = view.findViewById(R.id.zanwei_view);
					viewHolderZhiding.bottomLine = view.findViewById(R.id.bottom_line);
					view.setTag(viewHolderZhiding);
				} else if (itemViewType == 1) {
					huatiCommonViewHolder = new CommonViewHolder();
					view = mInflater.inflate(R.layout.tieba_naonao_huati,null);
					huatiCommonViewHolder.container = (LinearLayout) view.findViewById(R.id.container);
					huatiCommonViewHolder.more_tv = (TextView) view.findViewById(R.id.more_tv);
					view.setTag(huatiCommonViewHolder);
				} else if (itemViewType == 2) {
					commonViewHolder = new CommonViewHolder();
					view = mInflater.inflate(R.layout.tieba_naonao_mv_item, null);
					commonViewHolder.container = (LinearLayout) view.findViewById(R.id.container);
					commonViewHolder.more_tv = (TextView) view.findViewById(R.id.more_tv);
					view.setTag(commonViewHolder);
				} else if (itemViewType == 3) {
					view = mInflater.inflate(R.layout.tieba_naonao_item, null);
					holder = new ViewHolder();
					holder.manager_tv = view.findViewById(R.id.manager_tv);
					holder.new_top_view = view.findViewById(R.id.new_top_view);
					holder.reply_view = view.findViewById(R.id.reply_view);
					holder.reply_1 = view.findViewById(R.id.reply_1);
					holder.reply_2 = view.findViewById(R.id.reply_2);
					holder.reply_name_1 = view.findViewById(R.id.reply_name_1);
					holder.reply_content_1 = view.findViewById(R.id.reply_content_1);
					holder.reply_name_2 = view.findViewById(R.id.reply_name_2);
					holder.reply_content_2 = view.findViewById(R.id.reply_content_2);
					holder.is_top_tv = view.findViewById(R.id.is_top_tv);
					holder.nickTextView = (TextView) view.findViewById(R.id.nick_textview);
					holder.levelText = (TextView) view.findViewById(R.id.level_text);
					holder.timeTextView = (TextView) view.findViewById(R.id.time_textview);
					holder.contentTextView = (TextView) view.findViewById(R.id.content_textview);
					holder.locationTextView = (TextView) view.findViewById(R.id.location_textview);
					holder.zanTextView = (TextView) view.findViewById(R.id.zan_textview);
					holder.replyTextView = (TextView) view.findViewById(R.id.reply_textview);
					holder.imagesNumTextView = (TextView) view.findViewById(R.id.image_num_textview);
					holder.headImageView = (SimpleDraweeView) view.findViewById(R.id.head_imageview);
					holder.imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
					holder.locationLayout = (LinearLayout) view.findViewById(R.id.location_layout);
					holder.image2Layout = (RelativeLayout) view.findViewById(R.id.image_layout2);
					holder.zanImageView = (ImageView) view.findViewById(R.id.zan_imageview);
					holder.reply_layout = (LinearLayout) view.findViewById(R.id.reply_layout);
					holder.zanLayout = (LinearLayout) view.findViewById(R.id.zan_layout);
					holder.shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
					holder.tagLayout = (LinearLayout) view.findViewById(R.id.tag_layout);
					view.setTag(holder);
				}

			} else {
				//有历史TAG
                if (itemViewType == 0) {
					viewHolderZhiding = (ViewHolderZhiding) view.getTag();
                } else if (itemViewType == 1) {
					huatiCommonViewHolder = (CommonViewHolder) view.getTag();
                } else if (itemViewType == 2) {
					commonViewHolder = (CommonViewHolder) view.getTag();
                } else if (itemViewType == 3) {
					holder = (ViewHolder) view.getTag();
                }
			}

			//设置数据
            if (itemViewType == 0) {
                final TopInfoList topinfo;
                final String zhiding;
                // Flag 5 type-0 rows are TopInfoList entries whose click opens the detail screen
                // with the entry's id and this row position.
                if (flag == 5) {
                	topinfo = (TopInfoList) adapterData.get(position);
					zhiding = topinfo.getTitle();
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isJumpReturn = true;
							Intent intent = new Intent(getActivity(), TiebaInformationActivity.class);
							intent.putExtra("ID", topinfo.getId());
							intent.putExtra("pos", position);
							intent.putExtra("fuserName",topinfo.getUserName());
							startActivity(intent);
						}
					});
					viewHolderZhiding.zanwei_view.setVisibility(View.GONE);
					// The spacer shows only when position is below data.size() - 1 and the next
					// row has type 1, 2 or 3.
					if (position < data.size() - 1 && position>=0) {
						if (getItemViewType(position + 1) == 1 || getItemViewType(position + 1) == 2 || getItemViewType(position + 1) == 3){
							viewHolderZhiding.zanwei_view.setVisibility(View.VISIBLE);
						}
					}
                } else {
					final TiebaListInfo info = (TiebaListInfo) adapterData.get(position);
					zhiding = info.getTitle();
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isJumpReturn = true;
							Intent intent = new Intent(getActivity(), TiebaInformationActivity.class);
							// An empty id is sent as 0 instead of being parsed.
							intent.putExtra("ID", TextUtils.isEmpty(info.getId()) ? 0 : Integer.parseInt(info.getId()));
							intent.putExtra("pos", position);
							intent.putExtra("fuserName",info.getUserName());
							startActivity(intent);
						}
					});
					viewHolderZhiding.zanwei_view.setVisibility(View.GONE);
					// In normal mode the spacer shows when the next post in data is not pinned.
					if (position < data.size()-1 && position>=0) {
						if (data.get(position + 1).getIsTop().equals("0")) {
							viewHolderZhiding.zanwei_view.setVisibility(View.VISIBLE);
						}
					}
                }
                // The divider shows only when the next row is also type 0.
                if ((position + 1) < adapterData.size()) {
                    if (getItemViewType(position + 1) ==0) {
						viewHolderZhiding.bottomLine.setVisibility(View.VISIBLE);
                    }else {
						viewHolderZhiding.bottomLine.setVisibility(View.GONE);
                    }
                }
				viewHolderZhiding.contentTextview.setText(zhiding);
            } else if(itemViewType== 1) {
            	// The recycled strip may still hold cells from an earlier bind, so they are
            	// removed before the topic cells are rebuilt.
            	huatiCommonViewHolder.container.removeAllViews();
				createHuatiView(huatiCommonViewHolder.container);
                huatiCommonViewHolder.more_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /**
						 * 花题更多页面
						 */
                        if(TiebaMainFragment.getHandler() != null){
                            TiebaMainFragment.getHandler().sendEmptyMessage(100/*更多花题页面*/);
                        }

                        if (tiebaSimpleMainFm != null){
							tiebaSimpleMainFm.setPage(2);
                        }
                    }
                });
            } else if (itemViewType == 2) {
				commonViewHolder.container.removeAllViews();

				// One LayoutParams object is shared by every cover card in this bind, each with a
				// 5dp right margin.
				LinearLayout.LayoutParams mvLayoutParams = new LinearLayout.LayoutParams(mMvWidth,mMvHeight);
				mvLayoutParams.rightMargin = PublicUtils.dip2px(5);

				for (NewTCoverInfoList bean : newTCoverInfoLists) {
					View mvView = mInflater.inflate(R.layout.naonao_mv_view,null);

					SimpleDraweeView headSdv = (SimpleDraweeView) mvView.findViewById(R.id.head_iv);
					TextView nickTv = (TextView) mvView.findViewById(R.id.nick_tv);
					SimpleDraweeView mvSdv = (SimpleDraweeView) mvView.findViewById(R.id.mv_iv);

					ImageLoaderTools.displayCircle(bean.getUserface(),headSdv);

					nickTv.setText(bean.getNick());

					ImageLoaderTools.display(bean.getPhoto(),mvSdv,mMvWidth,mMvHeight);

					mvView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(),ShowDetailActivity.class);
							// Each listener captures its own bean, so a card opens the show detail
							// for the cover it displays.
							intent.putExtra("id",bean.getId());
							startActivity(intent);
						}
					});
					commonViewHolder.container.addView(mvView,mvLayoutParams);
				}

                commonViewHolder.more_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), CoverListMainActivity.class);
                        startActivity(intent);
                    }
                });
            } else if(itemViewType == 3) {
                final TiebaListInfo info = (TiebaListInfo) adapterData.get(position);
				// Opens the manage popup only when utils allows a connection. It stores the post
				// first so the popup callbacks act on it.
				holder.tagLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!utils.isCanConnect()) {
							return;
						}
						curOpeateTiebaListInfo = info;
						getTieziManagerPopwindow().showTieziManagerPop(getActivity(), info.getId());
					}
				});

				String top = info.getIsTop();
				if (top.equals("1")) {
					holder.is_top_tv.setVisibility(View.VISIBLE);
				} else {
					holder.is_top_tv.setVisibility(View.GONE);
				}
				if (flag == 5) {
					// With flag 5 the marker appears above the first post row: either row 0 is a
					// post, or the row before it is not a post. For rows [top, top, topics, post,
					// post] it shows only at position 3.
					if ((position == 0 && adapterData.get(position) instanceof TiebaListInfo) || (position >= 1 && !(adapterData.get(position - 1) instanceof TiebaListInfo))) {
						holder.new_top_view.setVisibility(View.VISIBLE);
					} else {
						holder.new_top_view.setVisibility(View.GONE);
					}
				} else {
					holder.new_top_view.setVisibility(View.GONE);
				}
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isJumpReturn = true;
						Intent intent = new Intent(getActivity(), TiebaInformationActivity.class);
						// The position sent as pos comes back in EventBean, and updateListData
						// uses it to remove the row from adapterData.
						intent.putExtra("ID", Integer.parseInt(info.getId()));
						intent.putExtra("pos", position);
						intent.putExtra("fuserName",info.getUserName());
						startActivity(intent);
					}
				});

				// Reply text is nick + " : " + body, after tiebaSysReplace. The name style spans
				// the nick, and the info style spans the rest up to the total length. The second
				// reply is shown only when a first exists, and the whole reply area hides without
				// a first.
				if (info.getTiebaReplyInfo1() != null) {
					holder.reply_view.setVisibility(View.VISIBLE);
					String nick = info.getTiebaReplyInfo1().getNick();
					String info1 = MainReplyTool2.tiebaSysReplace(" : " + info.getTiebaReplyInfo1().getBody());
					SpannableString spannableString = new SpannableString(nick + info1);
					spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.tieba_list_reply_namestyle), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.reply_infostyle), nick.length(), nick.length()  + info1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.reply_content_1.setText(spannableString);
					holder.reply_name_1.setText(nick);
					holder.reply_name_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
								// A non-numeric reply user id is caught here, so the tap does
								// nothing.
								intent.putExtra("UID",Integer.parseInt(info.getTiebaReplyInfo1().getUserID()));
								intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					if (info.getTiebaReplyInfo2() != null) {
						String nick2 = info.getTiebaReplyInfo2().getNick();
						String info2 = MainReplyTool2.tiebaSysReplace(" : " + info.getTiebaReplyInfo2().getBody());
						SpannableString spannableString2 = new SpannableString(nick2 + info2);
						spannableString2.setSpan(new TextAppearanceSpan(getActivity(), R.style.tieba_list_reply_namestyle), 0, nick2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString2.setSpan(new TextAppearanceSpan(getActivity(), R.style.reply_infostyle), nick2.length(), nick2.length()  + info2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.reply_2.setVisibility(View.VISIBLE);
						holder.reply_content_2.setText(spannableString2);
						holder.reply_name_2.setText(nick2);
						holder.reply_name_2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
									intent.putExtra("UID",Integer.parseInt(info.getTiebaReplyInfo2().getUserID()));
									intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						holder.reply_2.setVisibility(View.GONE);
					}
				} else {
					holder.reply_view.setVisibility(View.GONE);
				}
				// Shortens the nick with the limits 6, 8 and 10 and the suffix "...".
				holder.nickTextView.setText(utils.getTextSplit(info.getNick(), 6, 8, 10, "..."));
				if (info.getLevel() != null && !(info.getLevel().equals(""))) {
					holder.levelText.setText("Lv." + info.getLevel());
					// A non-empty Level is parsed as an int to choose its background, so it must
					// be numeric.
					holder.levelText.setBackgroundResource(PublicUtils.getLevelBg(Integer.parseInt(info.getLevel())));
				} else {
					holder.levelText.setText("");
				}
				holder.timeTextView.setText(TimeTool.getTime(info.getLastTime()));
				holder.contentTextView.setText(info.getDescription());

				// StrColor holds hex digits without '#', so "FF0000" becomes "#FF0000".
				// Color.parseColor throws on text it cannot read. An empty value uses color_333.
				if (!info.getStrColor().equals("")) {
					holder.contentTextView.setTextColor(Color.parseColor("#" + info.getStrColor()));
				} else {
					holder.contentTextView.setTextColor(getResources().getColor(R.color.color_333));
				}
				holder.zanTextView.setText(PublicUtils.dealNumber(info.getDing()));
				holder.replyTextView.setText(PublicUtils.dealNumber(info.getTchild()));
				holder.headImageView.setImageURI(Uri.parse(info.getUserFace()));
				holder.headImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
						// UserName is parsed as the profile UID, so the tap throws on a
						// non-numeric value.
						intent.putExtra("UID", Integer.parseInt(info.getUserName()));
						intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
						startActivity(intent);
					}
				});
				if (PublicUtils.isShowAddress(info.getMapName())) {
					holder.locationTextView.setText(info.getMapName());
					holder.locationLayout.setVisibility(View.VISIBLE);
				} else {
					holder.locationLayout.setVisibility(View.GONE);
				}


				//赞
				final ImageView zanweiImage = holder.zanImageView;
				// The image view is captured so the like animation plays on this row's icon.
				holder.zanLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addZan(zanweiImage, info);
					}
				});

				if (info.isZan()) {
					holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan_1);
				} else {
					holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan);
				}

				//回复
				holder.reply_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Runs when the reply tool reports a new reply. It adds one to Tchild,
						// treating empty as 0, so "4" becomes "5". The reply goes into slot 1 when
						// both slots are empty, otherwise into slot 2. The cache is updated and
						// the list redrawn.
						Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								info.setTchild(((TextUtils.isEmpty(info.getTchild()) ? 0 : Integer.parseInt(info.getTchild())) + 1) + "");
								if (msg.obj != null) {
									TiebaReplyReplyInfo replyReplyInfo = (TiebaReplyReplyInfo) msg.obj;
									if (info.getTiebaReplyInfo1() == null && info.getTiebaReplyInfo2() == null) {
										info.setTiebaReplyInfo1(replyReplyInfo);
									} else {
										info.setTiebaReplyInfo2(replyReplyInfo);
									}
								}
								DetailCacheTools.updateTiebaInfoData(info.getId(), null, info.getTchild(), null);
								adapter.notifyDataSetChanged();
							}
						};
						try {
							// context is cast to Activity. A parse or cast failure is caught, and
							// no reply dialog opens.
							new MainReplyTool2((Activity) context, Integer.parseInt(info.getId()), Integer.parseInt(info.getUserName()),handler);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				//分享
				holder.shareLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Posts without share data ignore the tap. The image field may hold
						// several '|'-separated URLs, and only the first is shared.
						if (info.getReShare() == null) {
							return;
						}
						shareDialogTool = new ShareDialogTool(getActivity(), getActivity(), 107, Integer.parseInt(info.getId()));
						shareDialogTool.show(info.getReShare().getTitle(), info.getReShare().getUrl(), info.getReShare().getImage().split("\\|")[0], info.getReShare().getMemo(), PublicUtils.pinFourIds(2, 1, info.getId() + "", ""));
					}
				});

				// A post with a topic gets the text " #name# " before its title. For " #abc# " (7
				// characters) found at index i, the topic span covers i to i+7, and the title span
				// covers i+7 to i+7+title length.
				String gambitName = "";
				if (!TextUtils.isEmpty(info.getGambitName())) {
					gambitName = " #" + info.getGambitName() + "# ";
				}
				SpannableString spannableString = ImageSpanTools.getSpannableString(getContext(), gambitName + info.getTitle(), "0", "0", info.getIsWatch(), info.getIsFire());
				//点击话题
				if (!gambitName.equals("")) {
					int indexOf = spannableString.toString().indexOf(gambitName);
					// If ImageSpanTools changed the text so the topic text is not found, no
					// clickable spans are set for this post.
					if (indexOf != -1) {
						spannableString.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View widget) {
								Intent intent = new Intent(getActivity(), TiebaHuatiActivity.class);
								// GambitID is parsed as an int, so it must be numeric for the tap
								// to work.
								intent.putExtra("ID", Integer.parseInt(info.getGambitID()));
								intent.putExtra("URL", info.getUrl());
								intent.putExtra("TITLE", info.getTitle());
								startActivity(intent);
							}

							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								ds.setColor(getResources().getColor(R.color.blue));
								//取消下划线
								ds.setUnderlineText(false);
							}
						}, indexOf, indexOf + gambitName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						//点击内容
						spannableString.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View widget) {
								Intent intent = new Intent(getActivity(), TiebaInformationActivity.class);
								intent.putExtra("ID", Integer.parseInt(info.getId()));
								intent.putExtra("pos", position);
								intent.putExtra("fuserName",info.getUserName());
								startActivity(intent);
							}

							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								if (!info.getStrColor().equals("")) {
									ds.setColor(Color.parseColor("#" + info.getStrColor()));
								} else {
									ds.setColor(getResources().getColor(R.color.color_333));
								}
								//取消下划线
								ds.setUnderlineText(false);
							}
						}, indexOf + gambitName.length(), indexOf + gambitName.length() + info.getTitle().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				} else {
					// Without a topic, the title span starts at 0. It uses the same colour rules
					// as the content text.
					spannableString.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(getActivity(), TiebaInformationActivity.class);
							intent.putExtra("ID", Integer.parseInt(info.getId()));
							intent.putExtra("pos", position);
							intent.putExtra("fuserName",info.getUserName());
							startActivity(intent);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							if (!info.getStrColor().equals("")) {
								ds.setColor(Color.parseColor("#" + info.getStrColor()));
							} else {
								ds.setColor(getResources().getColor(R.color.color_333));
							}
							//取消下划线
							ds.setUnderlineText(false);
						}
					}, 0, info.getTitle().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				holder.contentTextView.setText(spannableString);
				// ClickableSpan taps are delivered only when the TextView has LinkMovementMethod.
				holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());


				// The image area is cleared on every bind because rows are recycled across posts.
				holder.imageLayout.removeAllViews();
				// NoisyType 1 shows a video: only the first VideoData entry is used, and only when
				// its URL is not empty. Other types show the '|'-separated images, or hide the
				// area when Image is empty.
				if (info.getNoisyType() == 1) {
					holder.image2Layout.setVisibility(View.GONE);
					holder.imagesNumTextView.setVisibility(View.GONE);
					if (info.getVideoData() != null && info.getVideoData().size() > 0) {
						VideoData videoData = info.getVideoData().get(0);
						if (!TextUtils.isEmpty(videoData.getVideoUrl())) {
							VideoHintView videoHintView = new VideoHintView(getActivity(), videoData.getVideoUrl(), videoData.getVideoPic(), videoData.getVideoTime(), videoData.getHit(),info.getId());
							TiebaDianzanEntity tiebaDianzanEntity =  new TiebaDianzanEntity();
							tiebaDianzanEntity.setNick(info.getNick());
							tiebaDianzanEntity.setUserFace(info.getUserFace());
							tiebaDianzanEntity.setDing(info.getDing());
							tiebaDianzanEntity.setId(info.getId());
							tiebaDianzanEntity.setImagesType(false);
							tiebaDianzanEntity.setTitle(info.getTitle());
							tiebaDianzanEntity.setIsLike(info.isZan() ? "1" : "0");
							tiebaDianzanEntity.setTchild(info.getTchild());
							tiebaDianzanEntity.setUserId(info.getUserName());
							tiebaDianzanEntity.setVideoUrl(videoData.getVideoUrl());
							tiebaDianzanEntity.setVideoImageUrl(videoData.getVideoPic());
							tiebaDianzanEntity.setVideoHint(videoData.getHit());
							tiebaDianzanEntity.setShareUrl(info.getUrl());
							tiebaDianzanEntity.setDescription(info.getDescription());
							tiebaDianzanEntity.setHuatiName(info.getGambitName());
							tiebaDianzanEntity.setVideoSize(videoData.getVideoSize());
							// The entity passed with the video carries the post fields the video
							// view needs; unlike the image path it includes nick, face and share
							// URL.
							TiebaListImageTools.initVideoHintViewSize(context, holder.imageLayout, videoHintView, videoData.getVideoPic(), tiebaDianzanEntity, videoData.getVideoWH());

							holder.image2Layout.setVisibility(View.VISIBLE);
						}
					}
				}else{
					if (info.getImage().equals("")) {
						holder.image2Layout.setVisibility(View.GONE);
					} else {
						holder.image2Layout.setVisibility(View.VISIBLE);
						holder.imagesNumTextView.setVisibility(View.GONE);
						//创建图片
						String[] images = info.getImage().split("\\|");

						createImageLayou(holder.imageLayout, images, info);
					}
				}
			}
            return view ;
		}

		/**
		 * Packs the post's counters, like state and image list into an entity, clears the layout,
		 * and lets TiebaListImageTools lay the images out.
		 */
		private void createImageLayou(LinearLayout linearLayout, String[] images, TiebaListInfo info) {
			TiebaDianzanEntity tiebaDianzanEntity =  new TiebaDianzanEntity();
			tiebaDianzanEntity.setDing(info.getDing());
			tiebaDianzanEntity.setId(info.getId());
			tiebaDianzanEntity.setImagesType(true);
			tiebaDianzanEntity.setTitle(info.getTitle());
			tiebaDianzanEntity.setIsLike(info.isZan() ? "1" : "0");
			tiebaDianzanEntity.setTchild(info.getTchild());
			tiebaDianzanEntity.setUserId(info.getUserName());
			tiebaDianzanEntity.setImages(Arrays.asList(images));
			tiebaDianzanEntity.setHuatiName(info.getGambitName());
			linearLayout.removeAllViews();
			TiebaListImageTools.createImageLayou(context,mInflater,linearLayout,false,images,tiebaDianzanEntity);
		}

		/**
		 * Adds one cell per topic, showing "#title#" and its banner. Each cell opens
		 * TiebaHuatiActivity with that topic's id, banner and title.
		 */
		private void createHuatiView(LinearLayout rootLL) {
			if (huaTiLists.size() > 0) {
				for (final HuaTiList huaTiList : huaTiLists) {
					View view = mInflater.inflate(R.layout.naonao_list_huati_cell, null);
					SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.huati_iv);
					TextView titleTv = (TextView) view.findViewById(R.id.huati_name_tv);

					titleTv.setText("#" + huaTiList.getTitle() + "#");
					iv.setImageURI(Uri.parse(huaTiList.getBanner()));
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), TiebaHuatiActivity.class);
							intent.putExtra("ID", huaTiList.getID());
							intent.putExtra("URL", huaTiList.getBanner());
							intent.putExtra("TITLE", huaTiList.getTitle());
							startActivity(intent);
						}
					});
					rootLL.addView(view);
				}

			}
		}
	}

	/**
	 * Views of the full post row, type 3, found once at inflation and reused through the row tag.
	 */
	private class ViewHolder{
		TextView nickTextView;
		TextView levelText;
		TextView timeTextView;
		TextView contentTextView;
		TextView locationTextView;
		TextView zanTextView;
		TextView replyTextView;
        TextView imagesNumTextView;
		SimpleDraweeView headImageView;
		LinearLayout imageLayout;
		LinearLayout locationLayout;
		RelativeLayout image2Layout;
		ImageView zanImageView;
		LinearLayout reply_layout;
        LinearLayout zanLayout;
        LinearLayout shareLayout;

        View new_top_view, reply_1, reply_2, reply_view;

		TextView manager_tv, is_top_tv, reply_content_1, reply_content_2, reply_name_1, reply_name_2;
        LinearLayout tagLayout;
	}

    /**
     * Shared by the topic strip, type 1, and the cover strip, type 2; both need only a container
     * and a "more" link.
     */
    private class CommonViewHolder{
        LinearLayout container;
        TextView more_tv;
    }

    /**
     * Views of the compact type-0 row: title, spacer and divider.
     */
    private class ViewHolderZhiding{
		TextView contentTextview;
		View zanwei_view;
		View bottomLine;
    }

	@Override
	public void autoRefresh() {
		// Starts the ListView's pull refresh, which reaches onListStateListener.onRefresh.
		listUtils.getListview().autoRefresh();
	}


	/**
	 * True only when the adapter and listUtils exist, the list is not marked complete, no
	 * load-more or refresh is running, and the load layout is visible.
	 */
	private boolean isVaild() {
		if (adapter != null) {
			if (listUtils != null) {
				if(!listUtils.isAll && !listUtils.isLoadMore && !listUtils.isRefresh) {
					if (listUtils.isLoadLayoutVisible()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void loadData() {
		// Guarded by isVaild, so repeated calls do not send a second first-page request while a
		// load is in progress or after the list is complete.
		if (isVaild()) {
			set();
		}
	}

	@Override
	protected void lazyLoad() {
		// With a nav tool, loading waits until this page is the one shown and the base class
		// allows it. Without one, loading runs at once.
		if (mTopScrollNavTool != null) {
			if ((mTopScrollNavTool.thisFmIsCurrentShow())) {
				if (isCanLoadData()) {
					loadData();
				}
			}
		} else {
			loadData();
		}
	}

	private ShareDialogTool shareDialogTool;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateListData(EventBean eventBean) {
		if (!isJumpReturn) return;
		isJumpReturn = false;
		if (eventBean.pos == -1) {
			return;
		}
		boolean isHas = false;
		for (TiebaListInfo tiebaListInfo : data) {
			if (tiebaListInfo.getId().equals(String.valueOf(eventBean.id))) {
				isHas = true;
				data.remove(tiebaListInfo);
				break;
			}
		}
		if (isHas){
			adapterData.remove(eventBean.pos);
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MessageEventBus(String msg) {
		if(msg.equals("XLISTSHOW")){
			if(isVisible()){
				loadArticleCatch();
			}
		}
	}

	private void loadArticleCatch(){
		// judeXListLayout returns the first and last visible positions as a two-element array.
		int[] lastPosition = LayoutUtil.get().judeXListLayout(listUtils.getListview());
		loadCatch(lastPosition[0],lastPosition[1]);
	}

	/**
	 * Turns visible positions into adapterData indexes: first - 1 up to, but not including, last,
	 * each clamped to 0..size. First 3, last 8 and size 20 give indexes 2 to 7. When first is not
	 * below last, only the first index is tried. The list, possibly empty, goes to
	 * DetailCacheService.
	 */
	private void loadCatch(int firstItemPosition, int lastItemPosition) {
		if(adapterData != null && adapterData.size() > 0){
			int firstCount = Math.min(firstItemPosition - 1, adapterData.size());
			int lastCount = Math.min(lastItemPosition, adapterData.size());

			firstCount = Math.max(firstCount, 0);
			lastCount = Math.max(lastCount, 0);

			ArrayList<CacheDataBean> list = new ArrayList<CacheDataBean>();
			if (firstCount >= lastCount) {
				CacheDataBean cacheDataBean = getCacheBean(firstCount);
				if (cacheDataBean != null) {
					list.add(cacheDataBean);
				}
			} else {
				for (int i = firstCount; i < lastCount; i++) {
					CacheDataBean cacheDataBean = getCacheBean(i);
					if (cacheDataBean != null) {
						list.add(cacheDataBean);
					}
				}
			}
			DetailCacheService.startCacheService(getActivity(),list);
		}
	}

	/**
	 * Returns a cache bean only for a post row whose id is neither empty nor "0", whose detail is
	 * not cached yet, and which is not already in the history list. Every result, including null,
	 * is added to the history when it is not already there. An out-of-range index or a parse
	 * failure lands in the catch, which returns the value built so far.
	 */
	private CacheDataBean getCacheBean(int i) {
		CacheDataBean cacheDataBean = null;
		try {
			if (adapterData.get(i) instanceof TiebaListInfo) {
				TiebaListInfo remarkDianPingInfo = (TiebaListInfo) adapterData.get(i);
				if (!TextUtils.isEmpty(remarkDianPingInfo.getId())) {
					if (!remarkDianPingInfo.getId().equals("0")) {
						cacheDataBean = new CacheDataBean(1, DetailCacheTools.getCacheTiebaParams(Integer.parseInt(remarkDianPingInfo.getId())));
						if (DetailCacheTools.hasCacheTieba(cacheDataBean.getParams())) {
							cacheDataBean = null;
						}
					}
				}
			}
			if (cacheDataBeanHisList.contains(cacheDataBean)) {
				cacheDataBean = null;
			} else  {
				cacheDataBeanHisList.add(cacheDataBean);
			}
		} catch (Exception e) {
			return cacheDataBean;
		}
		return cacheDataBean;
	}

	private void cacheDetail(){
	}
	
}
