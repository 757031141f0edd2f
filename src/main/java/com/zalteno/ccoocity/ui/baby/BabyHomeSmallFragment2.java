/*
 * Shows one baby's cover photos in a paged list with three photos per row, loaded from the server
 * twelve at a time. onCreateView builds the view once and sends the first request. The PostHandler
 * callbacks parse each JSON page and append it to data, which MyBottomAdapter turns into rows. The
 * MyMore1 scroll listener asks for the next page when the list rests at its last row. flag1,
 * flagMore1, page1 and pageFlag1 are shared by the scroll listener and the callbacks, so only one
 * load-more is in flight at a time and a failed page can be retried.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity.OnHomeListener;
import com.zalteno.ccoocity.ui.baby.BabyHomeSmallFragment1.OnPostSuccessListener;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyHomeSmallFragment2 extends MyPageFragment implements OnClickListener {
	SharedPreferences sp;
	private View view;
	private List<CoverBean> data;
	private PostHandler handler;
	private ListView lv;
	private Context context;
	private LinearLayout layoutLoad, layoutFail;
	private PublicUtils utils;
	private View topView;
	private LayoutInflater inflater;
	private ListviewTool listTool1;
	private MyMore1 myMore1;
	/**
	 * True while no load-more request is pending. Starting one clears it and either callback sets
	 * it again, so repeated scroll events cannot stack requests.
	 */
	private boolean flag1 = true;
	/**
	 * Marks the pending request as a load-more, so a failure rolls the page back instead of
	 * showing the full-screen fail layout.
	 */
	private boolean flagMore1 = false;

	/**
	 * Sent as curPage. Before page1 is incremented, pageFlag1 keeps its old value: page1 2 becomes
	 * pageFlag1 2 and page1 3, and a failure restores page1 to 2.
	 */
	private int page1 = 1;
	private int pageFlag1 = 1;
	/**
	 * Set once the last page is reached or a response is empty or unparseable. It blocks load-more
	 * until a reset listener clears it.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	private BabyHomeSmallFragment1 fragment;
	private TextView noneText1, noneText2;
	private LinearLayout noneLay;
	private UsermainScrollivew scrollView;
	ArrayList<MyPageFragment> list;
	private BabyHomeActivity babyHomeActivity;
	public BabyHomeSmallFragment2() {
		super();
	}
	
	public BabyHomeSmallFragment2(UsermainScrollivew scrollView, ArrayList<MyPageFragment> list, BabyHomeActivity babyHomeActivity) {
		this.scrollView = scrollView;
		this.list = list;
		this.babyHomeActivity = babyHomeActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so later calls only detach it from its old parent, since a
		// view can have just one parent. The network request is sent only on first creation.
		if (view == null) {
			view = inflater.inflate(R.layout.baby_listview_layout, null);
			initTools();
			initView(view);
			initHandler();
			HttpParamsTool.Post(creatParams(), handler,getActivity());
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private int relayWidth;

	public void initTools() {
		context = getActivity();
		utils = new PublicUtils(getActivity());
		sp = context.getSharedPreferences("BabyHomeCameraFlag", Context.MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Cell height used by method(). On a 1080 px wide screen this is (1080 - 20) / 3 = 353
		// after integer division.
		relayWidth = (screenWidth - 20) / 3;

		data = new ArrayList<CoverBean>();
		// Only the three-argument constructor gives list, whose first entry must be a
		// BabyHomeSmallFragment1, and babyHomeActivity; a fragment re-created without them skips this.
		if (list == null) {
			return;
		}
		fragment = (BabyHomeSmallFragment1) list.get(0);
		// Both reset listeners clear data, return to page 1 and re-request. The adapter is not
		// notified until the response arrives, because setListData2 appends to data and does not
		// replace it.
		fragment.setOnPostSuccessListener(new OnPostSuccessListener() {
			@Override
			public void onSuccess() {
				data.clear();
				page1 = 1;
				isAll1 = false;
				HttpParamsTool.Post(creatParams(), handler,getActivity());
			}
		});
		
		babyHomeActivity.setOnHomeListener(new OnHomeListener() {
			@Override
			public void onSuccess() {
				data.clear();
				page1 = 1;
				isAll1 = false;
				HttpParamsTool.Post(creatParams(), handler,getActivity());
			}
		});
	}

	public void initView(View v) {
		myMore1 = new MyMore1();
		lv = (ListView) v.findViewById(R.id.lv);
		inflater = LayoutInflater.from(context);
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		// The placeholder header occupies list position 0. The scroll checks and the last-row test
		// both count it.
		lv.addHeaderView(topView);
		lv.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		listTool1 = new ListviewTool(lv, context);
		listTool1.removeFootView();
		lv.setOnScrollListener(myMore1);

		layoutLoad = (LinearLayout) v.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) v.findViewById(R.id.layout_fail);
		// Retry sends the request again with the current page1 and shows the loading layout while
		// it runs.
		layoutFail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler,getActivity());
			}
		});
		
		noneLay = (LinearLayout) v.findViewById(R.id.none_lay);
		noneText1 = (TextView) v.findViewById(R.id.none_text1);
		noneText2 = (TextView) v.findViewById(R.id.none_text2);

		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);
	}

	private MyBottomAdapter adapter;

	public void initHandler() {
		handler = new PostHandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				// Both flags are reset before the payload is checked. setListData2 runs only when
				// JTools.success accepts the response.
				flagMore1 = false;
				flag1 = true;
				JTools jTools = new JTools(context, utils);
				boolean flag = jTools.success(data);
				if (flag) {
					setListData2(data);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// A failed load-more removes the footer and restores the previous page so the same
				// page is asked for next time. A failed first load shows the tap-to-retry layout
				// instead.
				utils.showConnectFail(error);
				flag1 = true;
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	/**
	 * Builds the request body: city id, baby id from the "bbid" argument, page, page size and a
	 * Tag stored in preferences that defaults to "0". getArguments() must be non-null, because a
	 * NullPointerException here is not caught by the JSONException handler.
	 */
	private String creatParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("BBID", getArguments().getString("bbid"));
			object.put("curPage", page1);
			// Must match the 12 in setListData2's end-of-list check.
			object.put("pageSize", 12);
			object.put("Tag", sp.getString("Tag", "0"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetMyBaoBaoCoverList", object);
	}

	private void setListData2(String jsonStr) {
		// An empty response is treated as the end of the list. Both layouts are hidden and an
		// error toast is shown.
		if (jsonStr == null || jsonStr.equals("")) {
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
			return;
		}
		try {
			// Each level holds a string that is parsed again as JSON: ServerInfo, then
			// GetMyBaoBaoCoverList, whose own GetMyBaoBaoCoverList field holds the array text.
			JSONObject js = new JSONObject(jsonStr);
			JSONObject js1 = new JSONObject(js.getString("ServerInfo"));
			JSONObject js2 = new JSONObject(js1
					.getString("GetMyBaoBaoCoverList"));
			JSONArray ja = new JSONArray(js2.getString("GetMyBaoBaoCoverList"));
			int n = 0;
			for (int i = 0; i < ja.length(); i++) {
				// A non-object entry or a missing key throws inside the loop. The catch below then
				// ends paging, and the entries added so far stay in data.
				JSONObject jb = ja.optJSONObject(i);
				CoverBean b = new CoverBean();
				b.setId(jb.get("Id").toString());
				b.setBBID(jb.get("BBID").toString());
				b.setPhoto(jb.get("Photo").toString());
				data.add(b);
				n++;
			}
			// a page with fewer than pageSize items is the last one
			if (n < 12) {
				isAll1 = true;
			}
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			
			// Empty state. In "mybaby" mode noneText1 becomes clickable and opens the upload
			// screen through onClick. Otherwise the texts are replaced with a no-photos message.
			if (data.size() == 0) {
				noneLay.setVisibility(View.VISIBLE);
				if (getArguments().getString("mybabyFlag") != null && getArguments().getString("mybabyFlag").equals("mybaby")) {
					noneText1.setOnClickListener(this);
				} else {
					noneText1.setText("");
					noneText2.setText("没有任何照片~");
				}
			} else {
				noneLay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure stops further paging and clears both loading layouts.
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
		}
	}

	private class MyMore1 implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Position 0 is the placeholder header. scrollView, when given, is toggled depending on
			// whether it is visible.
			if (scrollView != null) {
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
			}
			// Loads more only when all of these hold: paging is not finished, no load-more is
			// pending, the list is idle and the last row is visible. With 12 items the list has 4
			// rows plus the header, so getCount is 5 and the last position is 4.
			if (!isAll1 && flag1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				flagMore1 = true;
				flag1 = false;
				pageFlag1 = page1;
				// With no data yet, the page stays at 1 so the same first page is asked for again.
				if (data.size() != 0) {
					page1++;
				}
				HttpParamsTool.Post(creatParams(), handler,getActivity());
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Repeats the header-visibility toggle on every scroll step, not only when the scroll
			// state changes.
			if (scrollView == null) {
				return;
			}
			if (firstVisibleItem == 0) {
				scrollView.setWaibuFlase();		
			} else {
				scrollView.setWaibuTrue();	
			}
		}
	}

	/**
	 * Each row holds three consecutive entries of data, so getCount is the size divided by 3,
	 * rounded up: 7 photos give 3 rows.
	 */
	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int count = 0;
			if (data.size() == 0) {
				count = 0;
			} else if (data.size() % 3 == 0) {
				count = data.size() / 3;
			} else {
				count = data.size() / 3 + 1;
			}
			return count;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every cell is reset each time: its height, the hidden like and
			// delete views, and the visibility of each image slot.
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.coverhomepage_item1, null);
			}

			RelativeLayout relay1 = (RelativeLayout) view
					.findViewById(R.id.relay1);
			RelativeLayout relay2 = (RelativeLayout) view
					.findViewById(R.id.relay2);
			RelativeLayout relay3 = (RelativeLayout) view
					.findViewById(R.id.relay3);
			LinearLayout zan_lay1 = (LinearLayout) view
					.findViewById(R.id.zan_lay1);
			LinearLayout zan_lay2 = (LinearLayout) view
					.findViewById(R.id.zan_lay2);
			LinearLayout zan_lay3 = (LinearLayout) view
					.findViewById(R.id.zan_lay3);
			SimpleDraweeView image1 = (SimpleDraweeView) view
					.findViewById(R.id.image1);
			SimpleDraweeView image2 = (SimpleDraweeView) view
					.findViewById(R.id.image2);
			SimpleDraweeView image3 = (SimpleDraweeView) view
					.findViewById(R.id.image3);
			ImageView deleteImage1 = (ImageView) view
					.findViewById(R.id.delete_image1);
			ImageView deleteImage2 = (ImageView) view
					.findViewById(R.id.delete_image2);
			ImageView deleteImage3 = (ImageView) view
					.findViewById(R.id.delete_image3);

			method(relay1, 1);
			method(relay2, 1);
			method(relay3, 1);
			zan_lay1.setVisibility(View.GONE);
			zan_lay2.setVisibility(View.GONE);
			zan_lay3.setVisibility(View.GONE);
			deleteImage1.setVisibility(View.GONE);
			deleteImage2.setVisibility(View.GONE);
			deleteImage3.setVisibility(View.GONE);

			// Slot k of row p shows data index 3p + k. For row 2, slot 2 is index 7, which is
			// shown only when data.size() is 8 or more.
			if (data.size() > 3 * position) {
				ImageLoaderTools.display(data.get(3 * position).getPhoto(),
						image1);
				image1.setVisibility(View.VISIBLE);
				relay1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								BabyInfoActivity.class);
						intent.putExtra("id", data.get(3 * position).getId());
						// The clicked photo's data index is also passed as the request code.
						startActivityForResult(intent, 3*position);
					}
				});
			} else {
				image1.setVisibility(View.GONE);
			}

			if (data.size() > 3 * position + 1) {
				ImageLoaderTools.display(data.get(3 * position + 1).getPhoto(),
						image2);
				image2.setVisibility(View.VISIBLE);
				relay2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								BabyInfoActivity.class);
						intent.putExtra("id",
								data.get(3 * position + 1).getId());
						startActivityForResult(intent, 3*position+1);
					}
				});
			} else {
				image2.setVisibility(View.GONE);
			}

			if (data.size() > 3 * position + 2) {
				ImageLoaderTools.display(data.get(3 * position + 2).getPhoto(),
						image3);
				image3.setVisibility(View.VISIBLE);
				relay3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								BabyInfoActivity.class);
						intent.putExtra("id",
								data.get(3 * position + 2).getId());
						startActivityForResult(intent, 3*position+2);
					}
				});
			} else {
				image3.setVisibility(View.GONE);
			}

			return view;
		}
	}

	/**
	 * Sets only the height, to relayWidth times n. With n = 1, as every caller here passes, each
	 * cell is one third of the screen width less 20 px.
	 */
	public void method(RelativeLayout relay, int n) {
		ViewGroup.LayoutParams params = relay.getLayoutParams();
		params.height = relayWidth * n;
		relay.setLayoutParams(params);
	}

	@Override
	public void updateFm() {

	}
	
	@Override
	public void onSelect() {
		// Scrolls back to position 0, the placeholder header.
		lv.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		// Only none_text1 is handled. It opens the upload screen and is wired up only in the
		// "mybaby" empty state.
		switch (v.getId()) {
		case R.id.none_text1:
			Intent intent = new Intent(context, BabyUploadActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
