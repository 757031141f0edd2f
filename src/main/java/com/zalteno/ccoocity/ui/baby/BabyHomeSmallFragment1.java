/*
 * Fetches a baby's growth-timeline albums from the server six at a time and shows them two per row
 * in a list, asking for the next page when the list comes to rest on its last row. init builds the
 * views, creates a PostHandler and sends the first request; the handler parses each reply into the
 * shared data list that MyBottomAdapter reads. On failure it either rolls the page number back,
 * when the request was a load-more, or shows a retry panel. Tapping an album that has photos
 * stores its Tag in shared preferences, fires OnPostSuccessListener and switches the ViewPager to
 * page 1.
 */
package com.zalteno.ccoocity.ui.baby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyHomeSmallFragment1 extends MyPageFragment implements View.OnClickListener{

	
	public BabyHomeSmallFragment1(){}
	
	/**
	 * Keeps the outer scroll view and pager. The no-arg constructor leaves both null, so viewPager
	 * is null-checked before use and scrollView calls are null-checked or wrapped in try/catch.
	 */
	public BabyHomeSmallFragment1(UsermainScrollivew scrollview,ViewPager viewPager) {
		scrollView = scrollview;
		this.viewPager = viewPager;
	}

	
	private View view;
	private Context context;
	private LayoutInflater inflater;
	private List<CoverBean> data;
	private MyBottomAdapter adapter;
	private PostHandler handler;
	private MyMore1 myMore1;
	private PublicUtils utils;

	private LinearLayout layoutLoad;					// 刷新图片
	private LinearLayout layoutFail;					// 无连接
	/**
	 * True while no request is in flight. The scroll listener clears it before asking for more,
	 * and both handler callbacks set it back.
	 */
	private boolean flag1 = true;					// 重复提交
	private ListView lv;
	/**
	 * Marks the pending request as a load-more, so a failure restores the page instead of showing
	 * the failure panel.
	 */
	private boolean flagMore1 = false;					// 是否加载更多
	private int page1 = 1;							// 页数
	/**
	 * Page number saved before page1 is incremented, so onFailure can restore it.
	 */
	private int pageFlag1 = 1;
	/**
	 * Once true, scrolling no longer requests pages. It is set on an empty reply, a short page or
	 * a parse error.
	 */
	private boolean isAll1 = false;					// 所有信息是否均显示完毕
	private boolean isAllFlag1 = false;
	
	private ListviewTool listTool1;
	private View topView;					// 占位的view
	private UsermainScrollivew scrollView;
	private OnPostSuccessListener onPostSuccessListener;
	
	private ViewPager viewPager;
	/**
	 * Cell size in dip: half the screen width minus 41, used by method to size the image cells.
	 */
	private int relayWidth;
	/**
	 * Editor for the "BabyHomeCameraFlag" preferences, where a tapped album's Tag is written.
	 */
	SharedPreferences.Editor editor;

	public void setOnPostSuccessListener(OnPostSuccessListener onPostSuccessListener) {
		this.onPostSuccessListener = onPostSuccessListener;
	}

	public interface OnPostSuccessListener{
		public void onSuccess();
	}
	
	@Override
	public void updateFm() {
	}


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment's view is recreated. A view can
		// have only one parent, so it is detached from the old one first; otherwise adding it
		// again throws IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.baby_listview_layout, null);
			init(view);
		}else{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	public void init(View view){
		context = getActivity();
		utils = new PublicUtils(getActivity());
		SharedPreferences configPreferences = context.getSharedPreferences("BabyHomeCameraFlag", Context.MODE_PRIVATE);
		 editor = configPreferences.edit();
		
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);  
		int width = metric.widthPixels;
		new PublicUtils(getActivity());
		// For example, if px2dip turns the width into 360 dip, relayWidth is 360/2 - 41 = 139.
		relayWidth = PublicUtils.px2dip(width)/2 - 41;
		
		data = new ArrayList<CoverBean>();
		myMore1=new MyMore1();
		lv = (ListView) view.findViewById(R.id.lv);
		inflater = LayoutInflater.from(context);
		// Header placeholder. The ListView counts it in getCount and first-visible positions, but
		// adapter positions passed to getView exclude it.
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		lv.addHeaderView(topView);
		listTool1 = new ListviewTool(lv, context);
		listTool1.removeFootView();
		lv.setOnScrollListener(myMore1);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				// Retry resends the request for the current page1.
				HttpParamsTool.Post(creatParams(), handler,getActivity());
			}
		});
		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);
		// Must be assigned before the first Post below, since creatParams' request is sent with
		// this handler.
		handler = new PostHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// The in-flight flag is cleared whatever the reply says; only replies JTools
				// accepts are appended.
				flag1 = true;
				JTools jTools = new JTools(context, utils);
				if (jTools.success(response)) {
					setListData2(response);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				flag1 = true;
				// A failed load-more keeps the rows already shown and restores the previous page.
				// A failed first load swaps the spinner for the retry panel.
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				}else {
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

		};
		HttpParamsTool.Post(creatParams(), handler,getActivity());
	
	}
	
	/**
	 * 获取参数
	 */
	private String creatParams() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("siteID", PublicUtils.getCityId());
			jsonObj.put("BBID", getArguments().getString("bbid"));
			jsonObj.put("curPage", page1);
			jsonObj.put("pageSize",6);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetBaoBaoGrowthTimeList", jsonObj);
	}
	
	
	/**
	 * 处理数据
	 */
	private void setListData2(String response) {
		// A null or empty reply is treated as the end of the data.
		if (response == null || response.equals("")) {
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
			return;
		}
		try {			
			// The array sits at ServerInfo, then GetBaoBaoGrowthTimeList, then a string holding
			// the array. A missing key throws into the catch below, leaving items added before it
			// in data without a notifyDataSetChanged call.
			int count = 0;
			JSONObject jsonObject = new JSONObject(response);
			JSONObject infoObject = new JSONObject(jsonObject.getString("ServerInfo"));
			JSONObject forumObject = new JSONObject(infoObject.getString("GetBaoBaoGrowthTimeList"));
			JSONArray forumArray = new JSONArray(forumObject.getString("GetBaoBaoGrowthTimeList"));
			for (int i = 0; i < forumArray.length(); i++) {
				JSONObject jo = forumArray.optJSONObject(i);
				CoverBean bean = new CoverBean();
				bean.setBBID(jo.get("BBID").toString());
				bean.setTag(jo.get("Tag").toString());
				bean.setPhoto(jo.get("Photo").toString());
				bean.setPhotoCount(jo.get("PhotoCount")+ "");
				bean.setName(jo.get("Name") + "");
				data.add(bean);
				count ++;
			}
			// A short page ends paging. For example, 4 items set isAll1, while exactly 6 leave
			// room for another request.
			if (count < 6) {
				isAll1 = true;
			}
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
		}
	
	}


	/**
	 * Sets the view's height to dip2px(relayWidth) * i - 5 pixels. For example, if dip2px gives
	 * 417 px and i is 1, the height is 412 px.
	 */
	public void method(View view, int i) {

		ViewGroup.LayoutParams param = view.getLayoutParams();
		new PublicUtils(getActivity());
		param.height = PublicUtils.dip2px(relayWidth) * i -5;
		view.setLayoutParams(param);
	}

	
	class MyBottomAdapter extends BaseAdapter{


		@Override
		public int getCount() {
			if (data.size() == 0) {
				return 0;
			}else {
				if (data.size() % 2 == 0) {
					return data.size()/2;
				}else {
					return data.size()/2 + 1;
				}
			}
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
			// A recycled row already carries its ViewHolder in the tag, so the lookups are
			// skipped.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.baby_home_small_item1, null);
				holder = new ViewHolder();
				holder.topText = (TextView) convertView.findViewById(R.id.top_text);
				holder.leftImage1 = (SimpleDraweeView) convertView.findViewById(R.id.left_image1);
				holder.leftImages1 = (SimpleDraweeView) convertView.findViewById(R.id.left_images1);
				holder.leftInfo = (TextView) convertView.findViewById(R.id.left_info);
				holder.leftRelay = (RelativeLayout) convertView.findViewById(R.id.left_relay);
				holder.leftRelay1 = (RelativeLayout) convertView.findViewById(R.id.left_relay1);
				holder.leftCountText = (TextView) convertView.findViewById(R.id.leftcount_text);
				holder.leftImage1Relay = (RelativeLayout) convertView.findViewById(R.id.left_image1_relay);
				
				holder.rightImage1 = (SimpleDraweeView) convertView.findViewById(R.id.right_image1);
				holder.rightImages1 = (SimpleDraweeView) convertView.findViewById(R.id.right_images1);
				holder.rightInfo = (TextView) convertView.findViewById(R.id.right_info);
				holder.rightRelay = (RelativeLayout) convertView.findViewById(R.id.right_relay);
				holder.rightRelay1 = (RelativeLayout) convertView.findViewById(R.id.right_relay1);
				holder.rightCountText = (TextView) convertView.findViewById(R.id.rightcount_text);
				holder.rightImage1Relay = (RelativeLayout) convertView.findViewById(R.id.right_image1_relay);
				
				convertView.setTag(holder);
			}
			// Sizes are applied on every bind so rows get the current relayWidth.
			method(holder.leftImage1Relay, 1);
			method(holder.leftImages1, 1);
			method(holder.rightImage1Relay, 1);
			method(holder.rightImages1, 1);
			
			
			// The heading text appears only on the first row.
			if (position == 0) {
				holder.topText.setVisibility(View.VISIBLE);
			}else {
				holder.topText.setVisibility(View.GONE);
			}
			
			// 左边
			if (data.size() > position * 2) {
				holder.leftRelay.setVisibility(View.VISIBLE);
				// The left cell shows item position*2, so row 2 shows item 4. An album with
				// PhotoCount "0" hides the info block (INVISIBLE keeps its space) and shows the
				// other image view.
				if (!data.get(position * 2).getPhotoCount().trim().equals("0")) {
					holder.leftRelay1.setVisibility(View.VISIBLE);
					holder.leftImage1.setImageURI(Uri.parse(data.get(position*2).getPhoto()));
					holder.leftInfo.setText(data.get(position*2).getName());
					holder.leftCountText.setText("共" + data.get(position*2).getPhotoCount() + "张");
				}else {
					holder.leftRelay1.setVisibility(View.INVISIBLE);
					holder.leftImages1.setImageURI(Uri.parse(data.get(position*2).getPhoto()));
				}

				// The listener is set again on every bind, capturing the final position so a
				// recycled row acts on its current item. The Tag is committed synchronously before
				// the listener fires and the pager moves. An empty album opens the upload screen
				// only when mybabyFlag is "mybaby".
				holder.leftRelay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (Tool.isNetworkConnected(context)) {// 有网络
							if (!data.get(position*2).getPhotoCount().trim().equals("0")) {// 有照片
								editor.putString("Tag", data.get(position*2).getTag());
								editor.commit();
								if (onPostSuccessListener != null) {
									onPostSuccessListener.onSuccess();
								}
								if (viewPager != null) {
									viewPager.setCurrentItem(1);
								}
								
							}else if(getArguments().getString("mybabyFlag") != null && getArguments().getString("mybabyFlag").equals("mybaby")){
								startActivity(new Intent(context, BabyUploadActivity.class));
							}							
						} else {
							CustomToast.showToast(context, context.getString(R.string.net_not_open));
						}						
					}
				});
			}else {
				// INVISIBLE keeps the row layout when there is no item for this cell.
				holder.leftRelay.setVisibility(View.INVISIBLE);
			}
			
			// 右边
			if (data.size() > position * 2 + 1) {
				holder.rightRelay.setVisibility(View.VISIBLE);
				// The right cell shows item position*2 + 1. With 5 items, row 2 would need item 5,
				// so the cell is hidden.
				if (!data.get(position *2 + 1).getPhotoCount().trim().equals("0")) {
					holder.rightRelay1.setVisibility(View.VISIBLE);
					holder.rightImage1.setImageURI(Uri.parse(data.get(position *2 + 1).getPhoto()));
					holder.rightInfo.setText(data.get(position *2 + 1).getName());
					holder.rightCountText.setText("共" + data.get(position *2 + 1).getPhotoCount() + "张");
				}else {
					holder.rightRelay1.setVisibility(View.INVISIBLE);
					holder.rightImages1.setImageURI(Uri.parse(data.get(position*2 + 1).getPhoto()));

				}
				
				holder.rightRelay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (Tool.isNetworkConnected(context)) {// 有网络
							if (!data.get(position*2+1).getPhotoCount().trim().equals("0")) {							
								editor.putString("Tag", data.get(position*2 + 1).getTag());
								editor.commit();
								if (onPostSuccessListener != null) {
									onPostSuccessListener.onSuccess();
								}
								if (viewPager != null) {
									viewPager.setCurrentItem(1);
								}
								
							}else if(getArguments().getString("mybabyFlag") != null && getArguments().getString("mybabyFlag").equals("mybaby")){
								startActivity(new Intent(context, BabyUploadActivity.class));
							}							
						} else {
							CustomToast.showToast(context, "哎呀 网络连接不上~");
						}
					}
				});
				
			}else {
				// 不显示
				holder.rightRelay.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Caches one row's child views. The "Images1" views show the photo of albums with no photo
	 * count.
	 */
	static class ViewHolder {
		
		TextView topText;
		
		
		SimpleDraweeView leftImage1;
		SimpleDraweeView leftImages1;
		TextView leftInfo;
		RelativeLayout leftRelay;
		RelativeLayout leftRelay1;
		TextView leftCountText;
		RelativeLayout leftImage1Relay;
		
		
		SimpleDraweeView rightImage1;
		SimpleDraweeView rightImages1;
		TextView rightInfo;
		RelativeLayout rightRelay;
		RelativeLayout rightRelay1;
		TextView rightCountText;
		RelativeLayout rightImage1Relay;
		
	}
	
	/**
	 * 滚动到底部时加载更多
	 *
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {
		/**
		 * First tells the outer scroll view whether the list is at its top. Then, when idle on the
		 * last row with no request pending and more to load, it sends the next page. page1 rises
		 * only if data is non-empty, so an empty list asks for page 1 again. getCount here
		 * includes the header.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollView != null) {
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
			}
			if (!isAll1 && flag1) {
				// 已经到底
				if (scrollState == SCROLL_STATE_IDLE&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// Saves the page before stepping it, so onFailure can roll back.
					flagMore1 = true;
					pageFlag1 = page1;
					if (data.size() != 0) {
						page1++;
					}
					flag1 = false;
					HttpParamsTool.Post(creatParams(), handler,getActivity());
				}
			}

		}

		/**
		 * Repeats the top check on every scroll frame. Exceptions are ignored, such as when
		 * scrollView is null after the no-arg constructor.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem == 0) {
				try {
					scrollView.setWaibuFlase();
				} catch (Exception e) {
				}
			} else {
				try {
					scrollView.setWaibuTrue();
				} catch (Exception e) {
				}
			}
		}

	}


	/**
	 * Opens BabyUploadDataActivity for any view that uses this fragment as its click listener.
	 */
	@Override
	public void onClick(View v) {
		startActivity(new Intent(context, BabyUploadDataActivity.class));
	}


	/**
	 * Scrolls back to the header; lv is null until init has run.
	 */
	@Override
	public void onSelect() {
		if (lv != null) {
			lv.setSelection(0);
		}
	}

}
