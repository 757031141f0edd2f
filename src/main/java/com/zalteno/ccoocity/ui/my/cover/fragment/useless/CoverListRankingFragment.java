/*
 * Shows one ranking, chosen by the "flag" argument, as a list whose first row is a top-three
 * header and whose other rows are the users ranked after them. RequestData1 posts a request built
 * from the flag, the city and the login state. Its callbacks pass the response string to
 * setListData1, which parses it into topdata and data1 for MyBottomAdapter to render. The same
 * parameters plus the method name form dbJson, the key under which GirlModel caches a response, so
 * a failed request can still show the last saved list. The flag1 guard, which every request
 * trigger checks, keeps to one request at a time.
 */
package com.zalteno.ccoocity.ui.my.cover.fragment.useless;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.GirlModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverListRankingFragment extends LazyFragment implements
		View.OnClickListener, ILeftAndRightLoadDataListener {
	private LayoutInflater inflater;
	private View view;// 缓存页面
	private Context context;
	private MyBottomAdapter adapter1;
	private LinearLayout layoutLoad1, layoutFail1;
	private XListView lv1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	/**
	 * setListData1 only appends to these lists, so a refresh must clear both before parsing again.
	 */
	private List<CoverBean> data1, topdata;// 列表数据
	/**
	 * flag1 true means no request is pending; it is cleared before every RequestData1 call and set
	 * again in both callbacks. isRefresh1 marks a pull-to-refresh request and flagMore1 a
	 * load-more request, so the failure callback knows which state to roll back.
	 */
	private boolean isRefresh1 = false, flag1 = true, flagMore1 = false;// 子线程是否完毕标记
	/**
	 * page1 is the page the next response is parsed for, and pageFlag1 keeps the previous value so
	 * a failed refresh or load-more can restore it. Only page1 == 1 makes setListData1 read the
	 * top-three block.
	 */
	private int page1 = 1, pageFlag1 = 1;
	/**
	 * isAll1 true stops the scroll listener from asking for more pages; isAllFlag1 holds its value
	 * across a refresh so a failed refresh can restore it.
	 */
	private boolean isAll1 = false, isAllFlag1 = false;
	/**
	 * Compared against three literal values to choose the request method, the TypeId and the
	 * labels; any value other than 欣赏榜 and 土豪榜 gets the 魅力榜 labels.
	 */
	private String flag;
	private TextView toprefreshText;
	private PublicUtils utils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {// 页面已创建时直接复用
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.mynews_new, null);
			init(view);
		} else {
			// A reused view may still be attached to the container from an earlier onCreateView,
			// and a view can have only one parent, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		// isPrepared tells LazyFragment the views exist; lazyLoad then decides whether to fetch
		// now.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	/**
	 * Wires the list to its adapter, refresh listener, scroll listener and click handler; it must
	 * run before any request, since the callbacks use these views and lists.
	 */
	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils(context);
		toprefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		// The fragment must be created with arguments holding a "flag" string, because later
		// branches call flag.equals on it.
		flag = getArguments().getString("flag");
		inflater = LayoutInflater.from(context);
		topdata = new ArrayList<CoverBean>();
		data1 = new ArrayList<CoverBean>();
		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);

		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks are ignored while a request is pending.
				if (flag1) {
					// Positions below 2 come before the first data1 row: position 2 opens data1[0]
					// and position 3 opens data1[1]. The upper bound ignores positions past data1.
					int index = position - 2;
					if (index >= 0 && index < data1.size() && position >= 1) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							intent.putExtra("UID",
									Integer.parseInt(data1.get(index)
											.getUserID()));
							intent.putExtra("flag", "美女");
							intent.putExtra("TYPE", 2);
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				}
			}
		});

		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

	}

	/**
	 * Cache key for GirlModel: the request parameters plus the method name, written into this same
	 * object on every request so each ranking and user map to one cache entry.
	 */
	private JSONObject dbJson = new JSONObject();

	// 列表信息请求
	private void RequestData1() {
		// curPage is always 1 and pageSize 50, so each request asks for the first 50 rows whatever
		// page1 holds. TypeId is sent only for 土豪榜 (1) and 魅力榜 (2).
		JSONObject jsonObject = new JSONObject();
		try {
			PublicUtils publicUtils = new PublicUtils(context);

			jsonObject.put("siteID", publicUtils.getCityId());
			// userID is added only when logged in, and getUserID must parse as an int; a
			// NumberFormatException is not caught by the JSONException handler below.
			if (new PublicUtils(context).isLogin()) {
				jsonObject.put("userID", Integer
						.parseInt(new PublicUtils(context).getUserID()));
			}
			jsonObject.put("curPage", 1);
			jsonObject.put("pageSize", 50);

			if (flag.equals("欣赏榜")) {
			}
			if (flag.equals("土豪榜")) {
				jsonObject.put("TypeId", 1);
			}
			if (flag.equals("魅力榜")) {
				jsonObject.put("TypeId", 2);
			}

			dbJson.put("siteID", new PublicUtils(context).getCityId());
			if (new PublicUtils(context).isLogin()) {
				dbJson.put("userID", Integer
						.parseInt(new PublicUtils(context).getUserID()));
			}
			dbJson.put("curPage", 1);
			dbJson.put("pageSize", 50);
			if (flag.equals("土豪榜")) {
				dbJson.put("TypeId", 1);
			}
			if (flag.equals("魅力榜")) {
				dbJson.put("TypeId", 2);
			}

			// The method name separates 欣赏榜 from the other two rankings in the cache key; those
			// two share one method and differ only by TypeId.
			if (flag.equals("欣赏榜")) {
				dbJson.put("method", "PHSocket_GetCoverXinShangInfo");
			}
			else {
				dbJson.put("method", "PHSocket_GetUserVirtualCommodityRank");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String nes_url = "";
		if (flag.equals("欣赏榜")) {
			nes_url = Parameter.createParam("PHSocket_GetCoverXinShangInfo",
					jsonObject);
		}
		else {
			nes_url = Parameter.createParam(
					"PHSocket_GetUserVirtualCommodityRank", jsonObject);
		}
		// isLoading is cleared in both callbacks; while it is true, isVaild rejects loadData.
		isLoading = true;
		HttpParamsTool.post(context, nes_url, new PostHandler() {
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				isLoading = false;
				sendUpdateLeftAndRightNotice();
				layoutLoad1.setVisibility(View.GONE);
				LogUtils.showErrorLog(error.getMessage());
				// The rollback depends on which request failed. A refresh restores the saved page1
				// and isAll1; a load-more removes its footer and restores page1; a first load
				// shows the failure layout in place of the list.
				if (isRefresh1) {
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else {
					if (flagMore1) {
						listTool1.removeFootView();
						page1 = pageFlag1;
						flagMore1 = false;
					}
					else {
						layoutFail1.setVisibility(View.VISIBLE);
						lv1.setVisibility(View.GONE);
					}
				}
				lv1.stopRefresh();

				// With nothing displayed, the last saved response for the same dbJson key is
				// parsed instead; if it yields rows, the failure layout is hidden again and the
				// list shown.
				if (adapter1.getCount() <= 0) {
					GirlModel model = GirlModel.getCacheData(GirlModel.class,
							dbJson.toString());
					if (model != null) {
						setListData1(model.getContent());
					}
				}

				if (adapter1.getCount() > 0) {
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.GONE);
					lv1.setVisibility(View.VISIBLE);
				}

				flag1 = true;
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isLoading = false;
				sendUpdateLeftAndRightNotice();
				layoutLoad1.setVisibility(View.GONE);
				flagMore1 = false;
				// The response is cached only when the list is empty or on refresh, so a load-more
				// response does not replace the saved first-page data.
				if (adapter1.getCount() <= 0 || isRefresh1)
					GirlModel.saveAndUpdate(GirlModel.class, dbJson.toString(),
							content);

				// Because setListData1 appends, a refresh empties both lists and notifies the
				// adapter before parsing, and removes the footer since the list starts over.
				if (isRefresh1) {
					lv1.stopRefresh();
					topdata.clear();
					data1.clear();
					adapter1.notifyDataSetChanged();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(content);
				flag1 = true;
			}
		});
	}

	// 设置列表数据
	private void setListData1(String json) {
		// An empty body ends paging: isAll1 is set and the footer switched, and existing rows stay
		// in place.
		if (json == null || json.equals("")) {
			isAll1 = true;
			listTool1.MyChangeFootView();
			return;
		}
		try {
			// ServerInfo holds a JSON string, and each block inside it is an object wrapping a
			// string under the same key, so each level is parsed again from its string.
			JSONObject jo = new JSONObject(json);
			JSONObject allClassifyObject = new JSONObject(jo
					.getString("ServerInfo"));
			// The top three are read only for page 1; any other page adds only to data1.
			if (page1 == 1) {
				JSONObject jobject = new JSONObject(allClassifyObject
						.getString("CoverXinShangInfoListTop3"));
				JSONArray jarray = new JSONArray(jobject
						.getString("CoverXinShangInfoListTop3"));
				for (int n = 0; n < jarray.length(); n++) {
					JSONObject infoObject = jarray.optJSONObject(n);
					CoverBean model = new CoverBean();
					// Every field is read with get, so a missing key throws and goes to the catch
					// at the end, which stops paging; rows added before the failure stay.
					model.setNumber(infoObject.get("Number").toString());
					model.setUserID(infoObject.get("UserID").toString());
					model.setLikeTotal(infoObject.get("LikeTotal").toString());
					model.setNick(infoObject.get("nick").toString());
					model.setAge(infoObject.get("Age").toString());
					model.setPositionName(infoObject.get("positionName")
							.toString());
					model.setUserface(infoObject.get("userface").toString());
					model.setSex(infoObject.get("Sex").toString());
					topdata.add(model);
				}
			}
			JSONObject jobject2 = new JSONObject(allClassifyObject
					.getString("CoverXinShangInfoList"));
			JSONArray jarray2 = new JSONArray(jobject2
					.getString("CoverXinShangInfoList"));
			for (int n = 0; n < jarray2.length(); n++) {
				JSONObject infoObject = jarray2.optJSONObject(n);
				CoverBean model = new CoverBean();
				model.setNumber(infoObject.get("Number").toString());
				model.setUserID(infoObject.get("UserID").toString());
				model.setLikeTotal(infoObject.get("LikeTotal").toString());
				model.setNick(infoObject.get("nick").toString());
				model.setAge(infoObject.get("Age").toString());
				model.setPositionName(infoObject.get("positionName").toString());
				model.setUserface(infoObject.get("userface").toString());
				model.setSex(infoObject.get("Sex").toString());
				data1.add(model);
			}
			toprefreshText.setText(allClassifyObject.getString("CurrMyRankStr"));

			// The rank text is shown only when logged in, with at least one row and a non-empty
			// CurrMyRankStr. Only this branch changes its visibility; nothing in this file hides
			// it again.
			if (PublicUtils.isLogin() && data1.size() + topdata.size() != 0
					&& !"".equals(allClassifyObject.getString("CurrMyRankStr"))) {
				toprefreshText.setVisibility(View.VISIBLE);
			}
			layoutFail1.setVisibility(View.GONE);
			// isAll1 is set after every successful parse, so the scroll listener requests no
			// further pages until a refresh clears it.
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
			lv1.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			isAll1 = true;
			listTool1.MyChangeFootView();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry runs only when idle and online. When offline a toast is shown; when a request
			// is already running the tap does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		// The three header images open the profile of topdata entry 0, 1 or 2; the catch covers
		// both a missing entry and a UserID that is not numeric.
		case R.id.ranking_image1:
			try {
				intent = new Intent(context, MyPageMainActivity.class);
				intent.putExtra("UID",
						Integer.parseInt(topdata.get(0).getUserID()));
				intent.putExtra("flag", "帅男");
				intent.putExtra("TYPE", 2);
				context.startActivity(intent);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}
			break;
		case R.id.ranking_image2:
			try {
				intent = new Intent(context, MyPageMainActivity.class);
				intent.putExtra("UID",
						Integer.parseInt(topdata.get(1).getUserID()));
				intent.putExtra("flag", "帅男");
				intent.putExtra("TYPE", 2);
				context.startActivity(intent);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}
			break;
		case R.id.ranking_image3:
			try {
				intent = new Intent(context, MyPageMainActivity.class);
				intent.putExtra("UID",
						Integer.parseInt(topdata.get(2).getUserID()));
				intent.putExtra("flag", "帅男");
				intent.putExtra("TYPE", 2);
				context.startActivity(intent);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Row 0 is the top-three header, and row p ≥ 1 shows data1[p-1].
	 */
	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			// Two view types let ListView recycle header and row views separately; getView casts a
			// recycled view's tag to the holder for its type, which needs the pools kept apart.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			}
			return 1;
		}

		@Override
		public int getCount() {
			// Examples: no top entries and no rows gives 0; three top entries and no rows gives 1,
			// the header alone; three top entries and 47 rows gives 48.
			if (data1.size() == 0)
				if (topdata.size() != 0)
					return 1;
				else
					return 0;
			return data1.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; the click handler reads data1 directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder viewstype1 = null;
			ViewHolder2 viewstype2 = null;
			// Holders are built once per inflated view and stored in its tag, so recycled views
			// skip the findViewById calls.
			if (convertView == null) {
				if (type == 0) {
					viewstype1 = new ViewHolder();
					convertView = inflater.inflate(
							R.layout.cover_ranking_item, null);
					viewstype1.top_relay = (RelativeLayout) convertView
							.findViewById(R.id.top_relay);
					viewstype1.giftTexts1 = (TextView) convertView
							.findViewById(R.id.gift_texts1);
					viewstype1.giftTexts2 = (TextView) convertView
							.findViewById(R.id.gift_texts2);
					viewstype1.giftTexts3 = (TextView) convertView
							.findViewById(R.id.gift_texts3);
					viewstype1.ranking_image1 = (SimpleDraweeView) convertView
							.findViewById(R.id.ranking_image1);
					viewstype1.ranking_image2 = (SimpleDraweeView) convertView
							.findViewById(R.id.ranking_image2);
					viewstype1.ranking_image3 = (SimpleDraweeView) convertView
							.findViewById(R.id.ranking_image3);
					viewstype1.topNameText1 = (TextView) convertView
							.findViewById(R.id.top_name_text1);
					viewstype1.topNameText2 = (TextView) convertView
							.findViewById(R.id.top_name_text2);
					viewstype1.topNameText3 = (TextView) convertView
							.findViewById(R.id.top_name_text3);
					viewstype1.giftText1 = (TextView) convertView
							.findViewById(R.id.gift_text1);
					viewstype1.giftText2 = (TextView) convertView
							.findViewById(R.id.gift_text2);
					viewstype1.giftText3 = (TextView) convertView
							.findViewById(R.id.gift_text3);
					convertView.setTag(viewstype1);
				} else {
					viewstype2 = new ViewHolder2();
					convertView = inflater.inflate(R.layout.cover_ranking_item2,
							null);
					viewstype2.relay = (RelativeLayout) convertView
							.findViewById(R.id.relay);
					viewstype2.levelText = (TextView) convertView
							.findViewById(R.id.level_text);
					viewstype2.headImage = (SimpleDraweeView) convertView
							.findViewById(R.id.head_image);
					viewstype2.nameText = (TextView) convertView
							.findViewById(R.id.name_text);
					viewstype2.sexLay = (LinearLayout) convertView
							.findViewById(R.id.sex_lay);
					viewstype2.sexImage = (ImageView) convertView
							.findViewById(R.id.sex_image);
					viewstype2.ageText = (TextView) convertView
							.findViewById(R.id.age_text);
					viewstype2.positionText = (TextView) convertView
							.findViewById(R.id.position_text);
					viewstype2.giftCountText0 = (TextView) convertView
							.findViewById(R.id.gift_count_text0);
					viewstype2.giftCountText = (TextView) convertView
							.findViewById(R.id.gift_count_text);
					viewstype2.biText = (TextView) convertView
							.findViewById(R.id.bi_text);
					convertView.setTag(viewstype2);
				}
			} else {
				if (type == 0) {
					viewstype1 = (ViewHolder) convertView.getTag();
				} else {
					viewstype2 = (ViewHolder2) convertView.getTag();
				}
			}
			if (type == 0) {
				// Slots fill in order, so with two entries only the first two images get data and
				// click listeners; the third is left untouched.
				if (topdata.size() >= 1) {
					ImageLoaderTools.displayCircle(topdata.get(0)
							.getUserface(), viewstype1.ranking_image1);
					viewstype1.topNameText1.setText(topdata.get(0).getNick());
					viewstype1.giftText1.setText(topdata.get(0).getLikeTotal());
					viewstype1.ranking_image1.setOnClickListener(CoverListRankingFragment.this);
					if (topdata.size() >= 2) {
						ImageLoaderTools.displayCircle(topdata.get(1)
								.getUserface(), viewstype1.ranking_image2);
						viewstype1.topNameText2.setText(topdata.get(1)
								.getNick());
						viewstype1.giftText2.setText(topdata.get(1)
								.getLikeTotal());
						viewstype1.ranking_image2.setOnClickListener(CoverListRankingFragment.this);
						if (topdata.size() >= 3) {
							ImageLoaderTools.displayCircle(topdata.get(2)
									.getUserface(), viewstype1.ranking_image3);
							viewstype1.topNameText3.setText(topdata.get(2)
									.getNick());
							viewstype1.giftText3.setText(topdata.get(2)
									.getLikeTotal());
							viewstype1.ranking_image3.setOnClickListener(CoverListRankingFragment.this);
						}
					}
				}
				// Background and captions follow the flag. Type 0 occurs only at position 0, so
				// the position checks always hold here.
				if (flag.equals("欣赏榜")) {
					if (position == 0)
						viewstype1.top_relay
								.setBackgroundResource(R.drawable.cover_ranking_bg2);
					viewstype1.giftTexts1.setText("点赞数");
					viewstype1.giftTexts2.setText("点赞数");
					viewstype1.giftTexts3.setText("点赞数");
				} else if (flag.equals("土豪榜")) {
					if (position == 0)
						viewstype1.top_relay
								.setBackgroundResource(R.drawable.cover_ranking_bg1);
					viewstype1.giftTexts1.setText("送礼价值");
					viewstype1.giftTexts2.setText("送礼价值");
					viewstype1.giftTexts3.setText("送礼价值");
				} else {
					if (position == 0)
						viewstype1.top_relay
								.setBackgroundResource(R.drawable.cover_ranking_bg3);
					viewstype1.giftTexts1.setText("魅力值");
					viewstype1.giftTexts2.setText("魅力值");
					viewstype1.giftTexts3.setText("魅力值");
				}
			} else {
				if (data1.size() == 0)
					return convertView;
				// The value caption follows the flag, and biText is made visible only for 土豪榜.
				if (!flag.equals("欣赏榜")) {
					if (flag.equals("土豪榜")) {
						viewstype2.giftCountText0.setText("送礼价值:");
						viewstype2.biText.setVisibility(View.VISIBLE);
					} else
						viewstype2.giftCountText0.setText("魅力值:");
				} else {
					viewstype2.giftCountText0.setText("点赞数:");
				}
				// Ranks continue after the top three: position 1 shows data1[0] as rank 4, and
				// position 2 shows data1[1] as 5.
				viewstype2.levelText.setText("" + (position + 3));
				ImageLoaderTools.displayCircle(data1.get(position - 1).getUserface(),
						viewstype2.headImage);
				// Nick and position name are shortened by the same getTextSplit call with the same
				// arguments.
				viewstype2.nameText.setText(utils.getTextSplit(data1
						.get(position - 1).getNick(), 6, 8, 10, "..."));
				// Only the value 女 gets the women icon and background; any other value gets the
				// man icon.
				if (data1.get(position - 1).getSex().equals("女")) {
					viewstype2.sexImage
							.setImageResource(R.drawable.my_main_women);
					viewstype2.sexLay.setBackgroundResource(R.drawable.level_bg2);
				} else {
					viewstype2.sexImage.setImageResource(R.drawable.my_main_man);
					viewstype2.sexLay.setBackgroundResource(R.drawable.sex_bg2);
				}
				viewstype2.ageText.setText(data1.get(position - 1).getAge());
				viewstype2.positionText.setText(utils.getTextSplit(
						data1.get(position - 1).getPositionName(), 6, 8, 10,
						"..."));
				viewstype2.giftCountText.setText(data1.get(position - 1)
						.getLikeTotal());
			}

			return convertView;
		}

	}

	/**
	 * True only when pages remain, no request is running and the loading layout is visible. Every
	 * callback hides that layout, so once any response arrives loadData no longer fetches;
	 * refresh, scrolling and the retry button take over.
	 */
	private boolean isVaild() {
		if (adapter1 != null && !isAll1 && !isLoading && layoutLoad1 != null
				&& layoutLoad1.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	// 一开始数据为空的时候，直接调用本方法重新加载数据
	@Override
	public void loadData() {
		// Both the isVaild check and the flag1 guard must pass before the loading layout is shown
		// and a request starts.
		if (isVaild()) {
			if (flag1) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			}
		}
	}

	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Saves page1 and isAll1 so a failed refresh can restore them, then resets to page 1
			// and stamps the refresh time before requesting.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			// Formats the current time as year-month-day and 24-hour time for the refresh header.
			String timess = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date())
					.toString();
			lv1.setRefreshTime(timess);
		}
	}

	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When scrolling stops with pages left and no request running, a footer is added; only
			// if the last item is visible is the next page requested, with the old page number
			// kept for rollback.
			if (!isAll1 && flag1) {
				if (scrollState == SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flag1 = false;
						flagMore1 = true;
						pageFlag1 = page1;
						page1++;
						RequestData1();
					}
				}

			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * Holder for a ranked row (view type 1), kept in the row view's tag.
	 */
	static class ViewHolder2 {
		LinearLayout sexLay;
		TextView levelText, nameText, ageText, positionText, giftCountText,
				biText, giftCountText0;
		SimpleDraweeView headImage;
		ImageView sexImage;
		RelativeLayout relay;
	}

	/**
	 * Holder for the top-three header (view type 0), kept in the header view's tag.
	 */
	static class ViewHolder {
		TextView giftTexts1, giftTexts2, giftTexts3, topNameText1, topNameText2,
				topNameText3, giftText1, giftText2, giftText3;
		SimpleDraweeView ranking_image1, ranking_image2, ranking_image3;
		RelativeLayout top_relay;
	}

	@Override
	protected void lazyLoad() {
		// With a top scroll navigation tool, data is fetched only while this fragment is the page
		// being shown and the base class allows loading; without one, loadData runs at once.
		if (mTopScrollNavTool != null) {
			if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
				loadData();
			}
		} else {
			loadData();
		}

	}
	
	/**
	 * Set before each post and cleared in both callbacks; isVaild reads it to block overlapping
	 * loads.
	 */
	private boolean isLoading = false;//是否正在加载

}
