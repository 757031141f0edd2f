/*
 * Shows one user's posts as a dated timeline in a ListView and loads them 20 at a time from the
 * "PHSocket_GetUserDynamicList" request sent through HttpParamsTool. onCreateView builds the view
 * once, in this order: tools, views, the PostHandler, then the first request. Each reply goes to
 * setListData2, which appends items to data and then sets the adapter or refreshes it. MyMore1
 * asks for the next page when scrolling stops at the bottom. flag1, flagMore1, page1, pageFlag1
 * and isAll1 are shared by the scroll listener, the handler and the parser, and they keep one
 * request in flight at a time. If nothing was loaded, the adapter shows a single placeholder row,
 * which can carry the owner's privacy notice.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageMainBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class MyPageMainDongtaiFragment extends MyPageFragment implements OnClickListener{

	/**
	 * The root view is cached so that onCreateView can hand the same tree back later and keep the
	 * pages already loaded.
	 */
	private View view;
	private PublicUtils utils;
	private LayoutInflater mInflater;
	private Context context;
	private PostHandler handler;
	private ListView lv;
	private LinearLayout layoutLoad, layoutFail;
	/**
	 * True while a new page request may start. MyMore1 clears it when a load-more begins, and the
	 * handler sets it again on success or failure.
	 */
	private boolean flag1 = true;
	/**
	 * Marks the current request as a load-more, so onFailure rolls the page back instead of
	 * showing the retry panel.
	 */
	private boolean flagMore1 = false;
	/**
	 * Page index sent as pageIndex. It starts at 1 and rises only in MyMore1.
	 */
	private int page1 = 1;
	/**
	 * Holds page1 from before a load-more so a failure can restore it. Example: page1 is 2, a
	 * load-more saves 2 here and moves page1 to 3, a failure puts page1 back to 2.
	 */
	private int pageFlag1 = 1;
	/**
	 * Once true, MyMore1 stops asking for pages. It is set on a short page, on a parse error, on
	 * an empty reply and when the empty placeholder row is drawn.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	private ListviewTool listTool1;
	private Activity mActivity;
	private View topView;
	private LinearLayout load_lay;
	private ProgressBar pro;
	private TextView load_text;
	
	private MyMore1 myMore1;
	
	private int ChkPower;//动态可见权限
	/**
	 * Read from ServerInfo. yinsiSet turns 1, 2 or 3 into a notice about how far back the posts
	 * go.
	 */
	private int TimePower;
	private int IsChkPower;//是否被设置了隐私权限
	
	/**
	 * Whose posts are listed. It is compared with the logged-in user's id to choose between
	 * own-profile and visitor texts.
	 */
	private int userId;

	/**
	 * Grows by one item per parsed entry across all pages. The adapter reads it directly.
	 */
	private List<MyPageMainBean> data;
	
	/**
	 * The Black params are for the first row of a date (93dp high, 7dp top margin). The White
	 * params are for the rows that follow on the same date (100dp high, no margin).
	 */
	private RelativeLayout.LayoutParams date_layParamsBlack, date_layParamsWhite;
	private LinearLayout.LayoutParams circle_imageParamsBlack, circle_imageParamsWhite;
	private MyBottomAdapter adapter;
	
	private int relayWidth;
	
	/**
	 * The system recreates fragments through this no-argument constructor; onCreate then reads
	 * userId back from the arguments. Without arguments userId stays 0.
	 */
	public MyPageMainDongtaiFragment() {

	}
	
	/**
	 * Puts userId into the arguments as well, so a copy rebuilt through the no-argument
	 * constructor gets it back in onCreate.
	 */
	public MyPageMainDongtaiFragment(int userId) { 
		this.userId = userId;
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			userId = getArguments().getInt("userId");
		}
	}
	
	/**
	 * Keeps the activity because onCreateView builds its inflater from it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	/**
	 * On the first call it inflates and sends the first request. initHandler must come before the
	 * Post because the handler is passed to it. Later calls return the cached view without a new
	 * request, after detaching it from its old parent, since a view can have only one parent.
	 */
	@Override
	public View onCreateView(LayoutInflater i, ViewGroup container, Bundle savedInstanceState) {

		mInflater = LayoutInflater.from(mActivity);
		if (view == null) {
			view = mInflater.inflate(R.layout.mypage_dongtai_layout, null);
			initTools();
			initView(view);
			initHandler();
			HttpParamsTool.Post(creatParams(), handler, getActivity());
		}else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	/**
	 * Sets up context, utils and data, and builds the two date-column and bullet layout param sets
	 * in dip converted to pixels.
	 */
	public void initTools() {
		
		context = getActivity();
		utils = new PublicUtils((FragmentActivity) context);
		data = new ArrayList<MyPageMainBean>();
		
		date_layParamsBlack = new RelativeLayout.LayoutParams(PublicUtils.dip2px(26), PublicUtils.dip2px(93));
		date_layParamsBlack.setMargins(PublicUtils.dip2px(18), PublicUtils.dip2px(7), 0, 0);
		
		circle_imageParamsBlack = new LinearLayout.LayoutParams(PublicUtils.dip2px(12), PublicUtils.dip2px(12));
		circle_imageParamsBlack.setMargins(0, PublicUtils.dip2px(5), 0, 0);
		
		date_layParamsWhite = new RelativeLayout.LayoutParams(PublicUtils.dip2px(26), PublicUtils.dip2px(100));
		date_layParamsWhite.setMargins(PublicUtils.dip2px(18), 0, 0, 0);
		
		circle_imageParamsWhite = new LinearLayout.LayoutParams(PublicUtils.dip2px(12), PublicUtils.dip2px(12));
		circle_imageParamsWhite.setMargins(0, 0, 0, 0);
	}
	
	/**
	 * The placeholder header is added before any adapter is set, which older ListView versions
	 * require. The header also counts toward the list's item count used by MyMore1.
	 */
	public void initView(View view) {
		
		myMore1 = new MyMore1();
		
		lv = (ListView) view.findViewById(R.id.listview);
		topView = mInflater.inflate(R.layout.mypage_top_zhanwei, null);
		lv.addHeaderView(topView);

		listTool1 = new ListviewTool(lv, context);
		listTool1.MyChangeFootView2();
		
		lv.setOnScrollListener(myMore1);

		adapter = new MyBottomAdapter();
		
		load_lay = (LinearLayout) view.findViewById(R.id.load_lay);
		pro = (ProgressBar) view.findViewById(R.id.pro);
		load_text = (TextView) view.findViewById(R.id.load_text);
		
		// The loading panel shows and the list stays hidden until the first reply is parsed.
		load_lay.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);

		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		// Tapping the failure panel hides it and sends the same request again for the current
		// page1.
		layoutFail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler, getActivity());
			}
		});
		layoutLoad.setVisibility(View.GONE);
		layoutFail.setVisibility(View.GONE);
	}
	
	/**
	 * On success it parses the reply first and only then allows the next request. On failure
	 * during a load-more it removes the footer and restores the page. On failure of the first load
	 * it turns the loading panel into a tap-to-retry prompt.
	 */
	public void initHandler() {
		handler = new PostHandler() {
			@Override
			public void onSuccess(String string) {
				super.onSuccess(string);
				setListData2(string);
				flag1 = true;
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
					flag1 = true;
				}else {
					pro.setVisibility(View.GONE);
					load_text.setText("点击重新加载");
					// The listener acts only while the retry text is showing. It swaps in the
					// loading text at once, so repeated taps send one request.
					load_lay.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (load_text.getText().toString().equals("点击重新加载")) {
								load_text.setText("正在好努力滴加载~");
								pro.setVisibility(View.VISIBLE);
								HttpParamsTool.Post(creatParams(), handler,getActivity());
							}
						}
					});
					flag1 = true;
				}
			}
		};
	}
	/**
	 * pageSize is fixed at 20, and setListData2 relies on this: a reply with fewer than 20 items
	 * is treated as the last page. fuserId is the viewer's id and userId is the profile owner's.
	 */
	private String creatParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("siteId", PublicUtils.getCityId());
			jsonObject.put("pageIndex", page1);
			jsonObject.put("pageSize", 20);
			jsonObject.put("fuserId", PublicUtils.getUserIDInt());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetUserDynamicList", jsonObject);
	}
	
	/**
	 * ServerInfo arrives as a string that holds JSON, so it is parsed a second time. A literal
	 * "null" value skips the items and leaves size at 0. Each field is read with get(), which
	 * throws when the key is missing, so a bad entry sends control to the catch block. Entries
	 * added before it stay in data.
	 */
	@SuppressLint("NewApi")
	private void setListData2(String result) {
		
		int size = 0;
		if (result != null && !result.equals("")) {
			
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getString("ServerInfo")!=null&&!obj.getString("ServerInfo").equals("null")) {
					JSONObject serverInfo = new JSONObject(obj.getString("ServerInfo"));

					// The three privacy values are kept in fields because yinsiSet and the empty
					// placeholder row read them later.
					ChkPower = serverInfo.optInt("ChkPower", 0);
					TimePower = serverInfo.optInt("TimePower", 0);
					IsChkPower = serverInfo.optInt("IsChkPower", 0);

					JSONArray dynamicList = serverInfo.optJSONArray("DynamicList");
					if (dynamicList != null) {
						for (int i = 0; i < dynamicList.length(); i++) {
							JSONObject itemJson = dynamicList.optJSONObject(i);

							MyPageMainBean item = new MyPageMainBean();
							item.setTID(itemJson.get("TID").toString());
							item.setTitle(itemJson.get("Title").toString());
							item.setContent(itemJson.get("Content").toString());
							item.setImgUrl(itemJson.get("ImgUrl").toString());
							item.setTchild(itemJson.get("Tchild").toString());
							item.setHits(itemJson.get("Hits").toString());
							item.setDing(itemJson.get("Ding").toString());
							item.setAddTime(itemJson.get("AddTime").toString());
							int IsVideo = itemJson.optInt("IsVideo");
							
							item.setMonthTime(itemJson.get("MonthTime").toString());
							item.setDayTime(itemJson.get("DayTime").toString());
							item.setNavId(itemJson.get("NavId").toString());
							item.setImageCount(itemJson.get("ImageCount").toString());
							item.setIsVideo(IsVideo);

							data.add(item);
							
							size ++;
						}
					}
				}
				// A short page ends the paging. For example, 13 items means no more requests, the
				// footer changes, and yinsiSet may add the time-window notice.
				if (size < 20) {
					isAll1 = true;
					listTool1.MyChangeFootView();
					
					yinsiSet();
				}
				
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				
				// The adapter is attached on the first parsed reply. Later pages only notify it,
				// because the new items are already in data.
				if (lv.getAdapter() == null) {
					lv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				
				load_lay.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				e.printStackTrace();
				
				// A parse error also ends the paging, so scrolling cannot repeat the failing
				// request. The loading panel becomes a tap-to-retry prompt.
				isAll1 = true;
				listTool1.MyChangeFootView();
				
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				
				pro.setVisibility(View.GONE);
				load_text.setText("点击重新加载");
				load_lay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (load_text.getText().toString().equals("点击重新加载")) {
							load_text.setText("正在好努力滴加载~");
							pro.setVisibility(View.VISIBLE);
							HttpParamsTool.Post(creatParams(), handler,getActivity());
						}
					}
				});
			}
			
		}else{
			// An empty or null response ends paging and shows an error toast. The loading panel
			// turns into a tap-to-retry prompt.
			isAll1 = true;
			listTool1.MyChangeFootView();
			
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
			
			pro.setVisibility(View.GONE);
			load_text.setText("点击重新加载");
			load_lay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (load_text.getText().toString().equals("点击重新加载")) {
						load_text.setText("正在好努力滴加载~");
						pro.setVisibility(View.VISIBLE);
						HttpParamsTool.Post(creatParams(), handler,getActivity());
					}
				}
			});
		}
	}

	/**
	 * Acts only when a visitor views someone else's list and IsChkPower is 1. A TimePower outside
	 * 1 to 3 leaves text null, and the footer text is left unchanged.
	 */
	private void yinsiSet(){
		if (PublicUtils.getUserIDInt() != userId && IsChkPower == 1) {

			String text = null;
			switch (TimePower) {
			case 1:
				text = "用户仅展示最近7天的动态";
				break;
				
			case 2:
				text = "用户仅展示最近一个月的动态";
				break;
				
			case 3:
				text = "用户仅展示最近半年的动态";
				break;
			}
			
			if (!TextUtils.isEmpty(text)) {
				listTool1.setAllText(text);
			}
		}
	}
	
	/**
	 * Sets the layout's height to relayWidth times i, keeping its other layout params.
	 */
	public void method(RelativeLayout relativeLayout, int i) {
		LayoutParams p = relativeLayout.getLayoutParams();
		p.height = relayWidth * i;
		relativeLayout.setLayoutParams(p);
	}
	
	@Override
	public void updateFm() {

	}

	/**
	 * Position 0 is the placeholder header, so this scrolls to the very top.
	 */
	@Override
	public void onSelect() {
		lv.setSelection(0);
	}
	
	@Override
	public void onClick(View v) {

	}

    /**
     * getCount reports 1 when data is empty, so getView still runs once and draws the placeholder
     * row. getItem and getItemId are not used to look up rows.
     */
    class MyBottomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
        	if (data.size() == 0) {
				return 1;
			}
            return data.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// Rows are reused through the ViewHolder stored as the view's tag, so every visibility
        	// and layout param is set again on each bind.
        	ViewHolder holder = null;
        	if(convertView != null){
        		holder = (ViewHolder) convertView.getTag();
        	}else{
        		convertView = mInflater.inflate(R.layout.mypagemain_dongtai_item, null);
        		holder = new ViewHolder();
        		
        		holder.video_v = convertView.findViewById(R.id.video_v);
        		holder.image_relay = (RelativeLayout) convertView.findViewById(R.id.image_relay);
        		holder.image_count_text = (TextView) convertView.findViewById(R.id.image_count_text);
        		holder.date_lay = (LinearLayout) convertView.findViewById(R.id.date_lay);
        		holder.day_text = (TextView) convertView.findViewById(R.id.day_text);
        		holder.month_text = (TextView) convertView.findViewById(R.id.month_text);
        		holder.info_text = (TextView) convertView.findViewById(R.id.info_text);
        		holder.read_text = (TextView) convertView.findViewById(R.id.read_text);
        		holder.zan_text = (TextView) convertView.findViewById(R.id.zan_text);
        		holder.top_line = convertView.findViewById(R.id.top_line);
        		holder.line = convertView.findViewById(R.id.line);
        		holder.circle_image = (ImageView) convertView.findViewById(R.id.circle_image);
        		holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
        		holder.read_image = (ImageView) convertView.findViewById(R.id.read_image);
        		holder.zan_image = (ImageView) convertView.findViewById(R.id.zan_image);
        		holder.info_relay = (RelativeLayout) convertView.findViewById(R.id.info_relay);
        		holder.null_text = (TextView) convertView.findViewById(R.id.null_text);
        		
        		convertView.setTag(holder);
        	}
        	
        	if (data.size() > 0) {
        		holder.date_lay.setVisibility(View.VISIBLE);
        		holder.info_relay.setVisibility(View.VISIBLE);
        		holder.null_text.setVisibility(View.GONE);
        		holder.day_text.getPaint().setFakeBoldText(true);
            	// A row whose month and day match the previous row is drawn as a continuation: no
            	// date text, top line shown, and the White params. For example, rows 3 and 4 both
            	// at month "5", day "12" give row 4 the continuation style.
            	if (position > 0 && String.valueOf(data.get(position).getMonthTime()).equals(String.valueOf(data.get(position - 1).getMonthTime())) && String.valueOf(data.get(position).getDayTime()).equals(String.valueOf(data.get(position - 1).getDayTime()))) {
    				holder.date_lay.setLayoutParams(date_layParamsWhite);
    				holder.day_text.setVisibility(View.GONE);
    				holder.month_text.setVisibility(View.GONE);
    				holder.top_line.setVisibility(View.VISIBLE);
    				holder.circle_image.setImageResource(R.drawable.mypage_circle1);
    				holder.circle_image.setLayoutParams(circle_imageParamsWhite);
    			}else{
    				holder.date_lay.setLayoutParams(date_layParamsBlack);
    				holder.day_text.setVisibility(View.VISIBLE);
    				holder.month_text.setVisibility(View.VISIBLE);
    				holder.top_line.setVisibility(View.GONE);
    				holder.circle_image.setImageResource(R.drawable.mypage_circle2);
    				holder.circle_image.setLayoutParams(circle_imageParamsBlack);
    			}

        		holder.day_text.setText(data.get(position).getDayTime());
        		holder.month_text.setText(data.get(position).getMonthTime()+"月");
        		
        		// An empty ImgUrl hides the image block and the video mark.
        		if (data.get(position).getImgUrl().equals("")) {
        			holder.image_relay.setVisibility(View.GONE);
        			holder.video_v.setVisibility(View.GONE);
				}else{
					holder.image_relay.setVisibility(View.VISIBLE);
					
					holder.image.setImageURI(Uri.parse(data.get(position).getImgUrl()));
					
					if (data.get(position).getIsVideo() == 1) {
						holder.image_count_text.setVisibility(View.GONE);
						holder.video_v.setVisibility(View.VISIBLE);
					}else{
						
						holder.image_count_text.setVisibility(View.VISIBLE);
						holder.video_v.setVisibility(View.GONE);
						
						// The count badge shows only for more than one image. "0" or "1" hides it,
						// and "3" shows "3图".
						if (data.get(position).getImageCount().equals("0") || data.get(position).getImageCount().equals("1")) {
							holder.image_count_text.setVisibility(View.GONE);
						}else{
							holder.image_count_text.setVisibility(View.VISIBLE);
							holder.image_count_text.setText(data.get(position).getImageCount() + "图");
						}
					}
				}

        		holder.info_text.setText(data.get(position).getTitle());
	            holder.read_text.setText(data.get(position).getHits());
	            holder.zan_text.setText(data.get(position).getDing());

	            // A new listener is made on each bind, capturing this position, so a reused row
	            // opens the item it now shows.
	            holder.info_relay.setOnClickListener(new OnClickListener() {

	    			@Override
	    			public void onClick(View v) {
	    				PageTurnUtils.turnPage(data.get(position).getNavId(), "1", "", data.get(position).getTitle(), context);
	    			}
	    		});
			}else{
				// With data empty, getCount is 1, so only position 0 reaches here. Paging stops
				// and the footer is removed.
				if (position == 0) {//第一个为空
					isAll1 = true;
					listTool1.removeFootView();
				}
				
				holder.date_lay.setVisibility(View.GONE);
        		holder.info_relay.setVisibility(View.GONE);
        		holder.null_text.setVisibility(View.VISIBLE);
        		
				String textTmp = "";
				
				// The owner sees their own empty text. A visitor gets the lock notice only when
				// IsChkPower is not 1. ChkPower 1 and 2 give the same text, and other values add
				// no notice.
				if (PublicUtils.getUserID().equals(userId+"")) {// 当前用户是本人
					holder.null_text.setText("你还未发布任何动态~");
				} else {
					holder.null_text.setText("还没有发布任何动态~");
					if (IsChkPower != 1) {
						switch (ChkPower) {
						case 1:
							textTmp = "该用户设置隐私权限，动态仅限TA关注的人和TA的粉丝可见";
							break;
							
						case 2:
							textTmp = "该用户设置隐私权限，动态仅限TA关注的人和TA的粉丝可见";
							break;
							
						case 3:
							textTmp = "该用户设置隐私权限，动态仅限TA关注的人可见";
							break;
							
						case 4:
							textTmp = "该用户设置隐私权限，动态仅限TA自己可见";
							break;
						}
						
						if (!TextUtils.isEmpty(textTmp)) {
							PublicUtils.setTvChkPowerLock(holder.null_text, textTmp);
						}
					}
				}
			}
            return convertView;
        }
    }
    
    /**
     * Holds the row's views so that binding does not call findViewById again for reused rows.
     */
    static class ViewHolder {
		TextView null_text;
		View video_v;
        RelativeLayout image_relay;
        TextView image_count_text;
        LinearLayout date_lay;
        TextView day_text;
        TextView month_text, info_text;
        View top_line, line;
        ImageView circle_image;
        TextView read_text, zan_text;
        ImageView read_image, zan_image;
        RelativeLayout info_relay;
        SimpleDraweeView image;
    }
    
    /** 滑动到底部时加载下一页 */
	private class MyMore1 implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		/**
		 * Works only while more pages remain and no request is in flight. When scrolling stops,
		 * the footer is added. If the last visible position is the last item (header and footer
		 * included), a load-more starts. With data still empty, page1 is not raised, so page 1 is
		 * asked for again.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (!isAll1) {
				
				if (!flag1) {
					return;
				}
				
				if (scrollState == SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flag1 = false;
						flagMore1 = true;
						pageFlag1 = page1;
						if (data.size()!=0) {
							page1++;
						}
						HttpParamsTool.Post(creatParams(), handler,getActivity());
					}
				}
			}
		}
	}
}
