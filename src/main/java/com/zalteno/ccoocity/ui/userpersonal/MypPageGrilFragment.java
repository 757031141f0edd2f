/*
 * Loads one user's photo and video covers page by page and shows them three to a list row, beneath
 * a header view. onCreateView inflates the layouts, wires the list in init and posts the first
 * request. The request body comes from creatParams, and the reply goes through the shared
 * PostHandler into parserResult, which appends MyPagePhotoInfo entries to data before the adapter
 * is refreshed. The fields page, isLoading, isAll and data are shared by the scroll listener, the
 * handler and the adapter. Scrolling near the end bumps page and requests again, and a failed page
 * is rolled back so it is retried.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPagePhotoInfo;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MypPageGrilFragment extends MyPageFragment {
	/**
	 * The profile owner whose covers are requested; it is compared with the logged-in user's id to
	 * choose between own-profile and visitor texts.
	 */
	protected int uid=0;
	/**
	 * Set once a reply holds fewer than 20 entries; after that the scroll listener stops asking
	 * for more pages.
	 */
	protected boolean isAll=false;
	/**
	 * True only while a scroll-triggered page request is in flight, so that one scroll can't post
	 * the same page twice.
	 */
	protected boolean isLoading=false;
	/**
	 * "mm" selects the MM list service in creatParams; any other value selects the GG service.
	 */
	protected String flag="mm";
	/**
	 * One-based page index, sent as pageIndex. It is rolled back on a failed scroll request and
	 * never drops below 1.
	 */
	protected int page=1;
	protected int OwnTotal=0;
	protected int ReplyTotal=0;
//	已上传照片数量
	private int PhotoAmount=0;
//	魅力排行 
	private int Rank=0;

	protected Activity activity;
	protected PublicUtils utils;
	protected ListviewTool listTool;
	protected ListView listview;

	private View topView;
	private View view;
	private MyAdapter adapter;
	private LinearLayout load_lay;
	private ProgressBar pro;
	private TextView load_text;

	public MypPageGrilFragment() {
		super();
	}

	public MypPageGrilFragment(int uid) {
		this(uid, "mm");
	}

	/**
	 * uid and flag are also stored in the arguments so that onCreate can restore them when the
	 * system recreates the fragment with the no-argument constructor.
	 */
	public MypPageGrilFragment(int uid, String flag) {
		this.uid=uid;
		this.flag=flag;
		Bundle args=new Bundle();
		args.putInt("uid", uid);
		args.putString("flag", flag);
		setArguments(args);
	}
	
	private List<MyPagePhotoInfo> data=new ArrayList<MyPagePhotoInfo>();
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system recreates gets uid and flag back from its arguments.
		if (getArguments() != null) {
			uid=getArguments().getInt("uid");
			flag=getArguments().getString("flag");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_noral, null);
			topView= LayoutInflater.from(getActivity()).inflate(R.layout.mypage_top_zhanwei, null);
			init(view);
			// Each new view fires a request for the current page; requestListData clears data only
			// when page is 1.
			requestListData();
		
		return view;
	}
	private void init(View view) {
		listview=(ListView) view.findViewById(R.id.listview);
		// The header is added before initAndSetAdapter runs, which is the order ListView needs on
		// older platforms.
		listview.addHeaderView(topView);
		load_lay = (LinearLayout) view.findViewById(R.id.load_lay);
		pro=(ProgressBar) view.findViewById(R.id.pro);
		load_text=(TextView) view.findViewById(R.id.load_text);
		// The loading layout stays on top and the list stays hidden until parserResult parses a
		// reply.
		load_lay.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		utils=new PublicUtils(getActivity());
		listTool=new ListviewTool(listview,getActivity());
		initAndSetAdapter();
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listTool.addFootView();
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (isAll == false && isLoading == false) {
						// getCount here includes the header and any footer. With a count of 10, a
						// request starts once position 8 or 9 is visible, so the user is within
						// the last two items.
						if (view.getLastVisiblePosition() > view.getCount() - 3) {
							isLoading = true;
							page++;
							requestListData();
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	@Override
	public void onSelect() {
		
	}
	@Override
	public void updateFm() {
		
	}
	/**
	 * Page 1 replaces the list, and later pages append to it in parserResult.
	 */
	public void requestListData() {

		if (page == 1) {
			data = new ArrayList<MyPagePhotoInfo>();
		}
		String params = creatParams();
		HttpParamsTool.Post(params, handler, activity);
	}
	public void initAndSetAdapter() {
		adapter=new MyAdapter();
		listview.setAdapter(adapter);
	}
	private class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// One row per three entries, rounded up: 7 entries give 7/3+1 = 3 rows. An empty list
			// still yields one row, which shows the empty-state text.
			if(data.size()>0){
				if(data.size()%3==0){
					return data.size()/3;
				}else{
					return data.size()/3+1;
				}
				
			}
			return 1;
		}

		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder item=null;
			 if(convertView==null){
				 convertView=LayoutInflater.from(getActivity()).inflate(R.layout.mypage_girl_item, null);
				 item=new ViewHolder(convertView);
				 convertView.setTag(item);
			 }else{
				 item=(ViewHolder) convertView.getTag();
			 }
			if(data.size()>0){
				item.messageTextview.setVisibility(View.VISIBLE);
				item.imageLayout.setVisibility(View.VISIBLE);
				item.zhanwei_view.setVisibility(View.VISIBLE);
				item.null_text.setVisibility(View.GONE);
				if(utils.getUserIDInt()==uid){
					item.messageTextview.setText("当前上传照片"+PhotoAmount+"，魅力排行"+Rank);
				}else{
					item.messageTextview.setText("Ta当前上传照片"+PhotoAmount+"，魅力排行"+Rank);
				}
				item.messageTextview.setVisibility(View.GONE);
				// The spacer view shows only in the first row.
				if(position==0){
					item.zhanwei_view.setVisibility(View.VISIBLE);
				}else{
					item.zhanwei_view.setVisibility(View.GONE);
				}
				// Row height is a third of the screen width minus 24 px; on a 1080 px screen that
				// is (1080-24)/3 = 352 px.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (CcooApp.mScreenWidth-24)/3);
				params.setMargins(utils.dip2px(10), 0, utils.dip2px(10), utils.dip2px(2));
				item.imageLayout.setLayoutParams(params);
				
				// The first slot always exists, since row r < ceil(n/3) implies 3r < n.
				final MyPagePhotoInfo info1=data.get(position*3+0);
				if (info1.getIsVideo()==1){
					item.is_video_tv1.setVisibility(View.VISIBLE);
				}else {
					item.is_video_tv1.setVisibility(View.GONE);
				}
				item.iv1.setImageURI(Uri.parse(info1.getUrl()));
				item.iv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(activity, ShowDetailActivity.class);
						intent.putExtra("id", info1.getId());
						startActivity(intent);
					}
				});
				// The last row can be partly empty: with 7 entries, row 2 holds only index 6.
				// Missing cells become INVISIBLE rather than GONE, so they keep their space and
				// the filled cells keep their width.
				if(position*3+1<data.size()){
					final MyPagePhotoInfo info2=data.get(position*3+1);
					if (info2.getIsVideo()==1){
						item.is_video_tv2.setVisibility(View.VISIBLE);
					}else {
						item.is_video_tv2.setVisibility(View.GONE);
					}
					item.view2.setVisibility(View.VISIBLE);
					item.iv2.setImageURI(Uri.parse(info2.getUrl()));
					item.iv2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(getActivity(), ShowDetailActivity.class);
							intent.putExtra("id", info2.getId());
							startActivity(intent);
						}
					});
				}else{
					item.view2.setVisibility(View.INVISIBLE);
				}
				if(position*3+2<data.size()){
					final MyPagePhotoInfo info3=data.get(position*3+2);
					if (info3.getIsVideo()==1){
						item.is_video_tv3.setVisibility(View.VISIBLE);
					}else {
						item.is_video_tv3.setVisibility(View.GONE);
					}
					item.view3.setVisibility(View.VISIBLE);
					item.iv3.setImageURI(Uri.parse(info3.getUrl()));
					item.iv3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(getActivity(), ShowDetailActivity.class);
							intent.putExtra("id", info3.getId());
							startActivity(intent);
						}
					});
				}else{
					item.view3.setVisibility(View.INVISIBLE);
				}
			}else{
				// Empty state: the footer is removed when row 0 is drawn, and the grid views give
				// way to null_text.
				if(position==0){
					listTool.removeFootView();
				}
				item.messageTextview.setVisibility(View.GONE);
				item.imageLayout.setVisibility(View.GONE);
				item.zhanwei_view.setVisibility(View.GONE);
				item.null_text.setVisibility(View.VISIBLE);
				// On the viewer's own profile, the text becomes an upload prompt whose click
				// target depends on the stored sex.
				if(utils.getUserID().equals(uid+"")){
					item.null_text.setText(Html.fromHtml("请<font color=\"#57B6D1\">上传照片</font>获得更多关注~"));
					item.null_text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(utils.getUserInfo().getSex().equals("女")){
								PageTurnUtils.turnPage("3,9,0,0", "1", "", "", activity);
							}else{
								PageTurnUtils.turnPage("3,10,0,0", "1", "", "", activity);
							}
						}
					});
				}else{
					item.null_text.setText("还没有上传任何照片~");
					// For other users with IsChkPower not equal to 1, ChkPower 1 to 4 replaces the
					// text with a privacy notice. Any other value leaves the plain "no photos"
					// text.
					if(IsChkPower ==1){
						
					}else{
						String temp = "";
						switch (ChkPower) {
							case 1:
								temp ="该用户设置隐私权限，相册仅限TA关注的人和TA的粉丝可见";
								break;
							case 2:
								temp = "该用户设置隐私权限，相册仅限TA关注的人和TA的粉丝可见";
								break;
							case 3:
								temp = "该用户设置隐私权限，相册仅限TA关注的人可见";
								break;
							case 4:
								temp = "该用户设置隐私权限，相册仅限TA自己可见";
								break;
							default:
								break;
						}
						if(!TextUtils.isEmpty(temp)){
							PublicUtils.setTvChkPowerLock(item.null_text,temp);
						}
					}
				}
			}
			return convertView;
		}
		
	}
	/**
	 * Caches the row's child views and is stored in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	public static class ViewHolder {
		public View rootView;
		public View zhanwei_view;
		public TextView messageTextview;
		public LinearLayout imageLayout;
		public SimpleDraweeView iv1;
		public SimpleDraweeView iv2;
		public SimpleDraweeView iv3;
		public TextView null_text;
		View view1;
		View view2;
		View view3;
		View is_video_tv1;
		View is_video_tv2;
		View is_video_tv3;
		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.zhanwei_view=rootView.findViewById(R.id.zhanwei_view);
			this.messageTextview = (TextView) rootView.findViewById(R.id.message_textview);
			this.imageLayout=(LinearLayout) rootView.findViewById(R.id.image_layout);
			this.iv1=(SimpleDraweeView) rootView.findViewById(R.id.iv1);
			this.iv2=(SimpleDraweeView) rootView.findViewById(R.id.iv2);
			this.iv3=(SimpleDraweeView) rootView.findViewById(R.id.iv3);
			this.null_text=(TextView) rootView.findViewById(R.id.null_text);
			this.view1=rootView.findViewById(R.id.view1);
			this.view2=rootView.findViewById(R.id.view2);
			this.view3=rootView.findViewById(R.id.view3);
			this.is_video_tv1=rootView.findViewById(R.id.is_video_tv1);
			this.is_video_tv2=rootView.findViewById(R.id.is_video_tv2);
			this.is_video_tv3=rootView.findViewById(R.id.is_video_tv3);
		}

	}
	/**
	 * One handler instance serves the first load, scroll paging and both retry buttons.
	 */
	private PostHandler handler=new PostHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			parserResult(content);
			adapter.notifyDataSetChanged();
			isLoading=false;
		}
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			CustomToast.showToastError1(activity);
			// When the first page fails, the loading layout becomes a retry button. A click acts
			// only while the label reads the retry text, so repeated taps during a retry are
			// ignored.
			if(page==1){
				pro.setVisibility(View.GONE);
				load_text.setText("点击重新加载");
				load_lay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(load_text.getText().toString().equals("点击重新加载")){
							load_text.setText("正在好努力滴加载~");
							pro.setVisibility(View.VISIBLE);
							if(page==1){
								data=new ArrayList<MyPagePhotoInfo>();
							}
							String params = creatParams();
							HttpParamsTool.Post(params, handler, getActivity());
						}
					}
				});
			}
			// When a scroll page fails, page is decremented so the next scroll asks for the same
			// page again.
			if(isLoading==true){
				listTool.removeFootView();
				page--;
				isLoading=false;
			}
			if(page<1){
				page=1;
			}
		};
	};
	/** 解析 **/
	private int ChkPower ;
	private int TimePower ;
	private int IsChkPower ;
	@SuppressWarnings({ "unused", "static-access" })
	private void parserResult(String result){
		if(result!=null){
			try {
				JSONObject object=new JSONObject(result);
				int total=object.getInt("Count");
				if(object.getString("ServerInfo")!=null){
					PhotoAmount=object.getJSONObject("ServerInfo").getInt("PhotoAmount");
					Rank=object.getJSONObject("ServerInfo").getInt("Rank");
					// Content is optional; without it count stays 0 and the page is treated as the
					// last.
					JSONArray array=object.optJSONObject("ServerInfo").optJSONArray("Content");
					ChkPower = object.getJSONObject("ServerInfo").optInt("ChkPower",0);
					TimePower = object.getJSONObject("ServerInfo").optInt("TimePower",0);
					IsChkPower = object.getJSONObject("ServerInfo").optInt("IsChkPower",0);
					int count = 0;
					if(array!=null){
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject=array.getJSONObject(i);
							String id=jsonObject.getString("Id");
							String photo=jsonObject.getString("Photo");
							MyPagePhotoInfo info=new MyPagePhotoInfo(photo, id);
							info.setIsVideo(jsonObject.optInt("IsVideo", 0));
							data.add(info);
							count++;
						}
					}
					// 20 matches pageSize in creatParams. For 45 entries the pages hold 20, 20 and
					// 5, and the third page sets isAll and switches the footer.
					if(count<20){
						listTool.MyChangeFootView();
						isAll=true;
						// TimePower 查看范围权限（IsChkPower为1时生效） 1:7天 2：一个月 3：半年
						// ChkPower 查看权限 默认是0，查看毫无限制。1：粉丝和关注可见
						if (uid != utils.getUserIDInt() && IsChkPower == 1){
							String temp = null;
							switch (TimePower) {
								case 1:
									temp="用户仅展示最近7天的相册";

									break;
								case 2:
									temp="用户仅展示最近一个月的相册";
									break;
								case 3:
									temp="用户仅展示最近半年的相册";
									break;
								default:
									break;
							}
							if(!TextUtils.isEmpty(temp)){
								listTool.setAllText(temp);
							}
						}
					}
				}
				// Reached only when nothing above threw, so the list is revealed only after a
				// parse that succeeded.
				load_lay.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				pro.setVisibility(View.GONE);
				load_text.setText("点击重新加载");
				load_lay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(load_text.getText().toString().equals("点击重新加载")){
							load_text.setText("正在好努力滴加载~");
							pro.setVisibility(View.VISIBLE);
							if(page==1){
								data=new ArrayList<MyPagePhotoInfo>();
							}
							String params = creatParams();
							HttpParamsTool.Post(params, handler, getActivity());
						}
					}
				});
			}
		}
	}
	/** params **/
	private String creatParams(){
		JSONObject object=new JSONObject();
		String params;
		
		try {
			object.put("uSiteId", PublicUtils.getCityId());
			object.put("userId", uid);
			object.put("pageIndex", page);
			object.put("pageSize", 20);
			object.put("fuserId", PublicUtils.getUserIDInt());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(flag.equals("mm")){
			params=Parameter.createnewsParam("PHSocket_GetUserCover_MM_List", object);
		}else{
			params=Parameter.createnewsParam("PHSocket_GetUserCover_GG_List", object);
		}
		
		return params;
	}
}
