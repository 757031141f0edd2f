/*
 * Fragment that fetches one baby's profile and shows it as a single list row under a placeholder
 * header view. init posts a request built from the "bbid" argument and the current user id. The
 * shared PostHandler either parses the reply into CoverBean objects or switches to a retry layout.
 * The adapter renders only the first parsed bean, filling blank fields with placeholder text that
 * depends on the "mybaby" argument. A scroll listener keeps an optional outer scroll view informed
 * whether the list is at its top, and can post the same request again when the list's end is
 * reached.
 */
package com.zalteno.ccoocity.ui.baby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyHomeSmallFragment5 extends MyPageFragment implements
		View.OnClickListener {

	private View view, topView;
	private Context context;
	private LayoutInflater inflater;
	private ListView lv;
	private MyBottomAdapter adapter;
	private MyMore1 myMore1;
	private PublicUtils utils;
	/**
	 * flag1 is true while no request is in flight and gates new ones; flagMore1 marks that the
	 * pending request came from reaching the list's end.
	 */
	private boolean flag1 = true, flagMore1 = false;
	/**
	 * pageFlag1 keeps page1's value from before a load-more attempt so a failed attempt can
	 * restore it.
	 */
	private int page1 = 1, pageFlag1 = 1;
	private List<CoverBean> data;
	private int relayWidth;
	/**
	 * Once true, reaching the end of the list no longer posts requests; every path through
	 * setListData2 sets it.
	 */
	private boolean isAll1 = false;
	private PostHandler handler;
	private ListviewTool listTool1;
@Override
public void updateFm() {

}

	private String mybabyFlag;
	 private LinearLayout layoutLoad, layoutFail;

	private boolean isAllFlag1 = false;

    private UsermainScrollivew scrollView;
   /**
    * With this constructor scrollView stays null, so the scroll listener skips its outer-scroll
    * updates.
    */
   public BabyHomeSmallFragment5(){};
    public BabyHomeSmallFragment5(UsermainScrollivew scrollview){
    	scrollView=scrollview;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across view recreations; a reused view is detached from its
		// old parent first, because Android throws if a view that still has a parent is added
		// again.
		if (view == null) {
			view = inflater.inflate(R.layout.baby_listview_layout, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	// 初始化
	@SuppressWarnings("deprecation")
	public void init(View rootView) {
		FragmentActivity activity = getActivity();
		context = activity;
		utils = new PublicUtils(activity);
		// getArguments() must be non-null here; a missing "mybabyFlag" yields null, which the
		// adapter and onClick treat as not the user's own baby.
		mybabyFlag = getArguments().getString("mybabyFlag");
		data = new ArrayList<CoverBean>();
		

		myMore1 = new MyMore1();
		lv = (ListView) rootView.findViewById(R.id.lv);
		inflater = LayoutInflater.from(context);
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		// The header takes list position 0, so the profile row is position 1 and position checks
		// in the scroll listener include it.
		lv.addHeaderView(topView);
		listTool1 = new ListviewTool(lv, context);
		listTool1.removeFootView();
		lv.setOnScrollListener(myMore1);

		layoutLoad = (LinearLayout) rootView.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) rootView.findViewById(R.id.layout_fail);
		// Retry shows the loading layout again and reposts; handler is read at click time, so it
		// is already assigned even though it is created further down.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);

				HttpParamsTool.Post(creatParams(), handler,
						BabyHomeSmallFragment5.this.getActivity());
			}
		});
		

		adapter = new MyBottomAdapter();

		inflater = LayoutInflater.from(context);
	

		// Assigned before the Post below, which would otherwise receive a null handler.
		handler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				flag1 = true;
				setListData2(content);
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				flag1 = true;
				// A failed load-more only rolls page1 back and clears the mode; a failed first
				// load swaps the loading layout for the tappable failure layout.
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

		HttpParamsTool.Post(creatParams(), handler, getActivity());
	}

	// 请求参数
	private String creatParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("ID", getArguments().getString("bbid"));

			object.put("userID", PublicUtils.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = Parameter.createParam("PHSocket_GetBaoBaoCoverDetails",
				object);
		return json;
	}

	/**
	 * 解析宝宝资料并填充列表
	 * 
	 * @param content
	 */
	private void setListData2(String content) {
		// An empty reply ends paging, hides both status layouts and shows an error toast instead
		// of parsing.
		if (content == null || content.equals("")) {
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject o1 = new JSONObject(content);
				// ServerInfo and the inner GetBaoBaoCoverDetails values are read as strings and
				// parsed again, so the payload nests JSON inside JSON strings.
				JSONObject root = new JSONObject(o1.getString("ServerInfo"));
				JSONObject o2 = new JSONObject(root.getString("GetBaoBaoCoverDetails"));
				JSONArray array = new JSONArray(o2.getString("GetBaoBaoCoverDetails"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					CoverBean bean = new CoverBean();
					// get throws JSONException for a missing key, and a non-object element gives a
					// null obj; either falls into the catch, leaving earlier beans in data without
					// setting the adapter.
					bean.setId(obj.get("Id").toString());
					bean.setUserID(obj.get("UserID").toString());
					bean.setRealname(obj.get("realname").toString());
					bean.setNick(obj.get("nickname").toString());
					bean.setGender(obj.get("gender").toString());
					bean.setBirthday(obj.get("birthday").toString());
					bean.setAge(obj.get("Age").toString());
					bean.setBBAddress(obj.get("address").toString());
					bean.setConstellation(obj.get("constellation").toString());
					bean.setZodiac(obj.get("zodiac").toString());
					bean.setHeight(obj.get("height").toString());
					bean.setWeight(obj.get("weight").toString());
					bean.setUserface(obj.get("userface").toString());
					bean.setLikeTotal(obj.get("LikeTotal").toString());

					data.add(bean);
				}

				isAll1 = true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				// The adapter is attached only here, so the row appears only after a fully parsed
				// reply.
				lv.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
			}
		}
	}


	// 设置高度
	public void method(RelativeLayout relay, int ratio) {
		ViewGroup.LayoutParams layoutParams = relay.getLayoutParams();
		// The height is the stored relayWidth times ratio, e.g. 100 × 2 gives 200 pixels.
		layoutParams.height = relayWidth * ratio;
		relay.setLayoutParams(layoutParams);
	}

	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 只显示第一个宝宝的资料，无数据时不显示
			return data.isEmpty() ? 0 : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.baby_home_small_layout5,
						null);
			}
			TextView nick= (TextView) convertView.findViewById(R.id.nick_text);
			TextView sex= (TextView) convertView.findViewById(R.id.sex_text);
			TextView realname= (TextView) convertView.findViewById(R.id.name_text);
			TextView age= (TextView) convertView.findViewById(R.id.age_text);
			TextView hight= (TextView) convertView.findViewById(R.id.height_text);
			TextView weight= (TextView) convertView.findViewById(R.id.weight_text);
			TextView address= (TextView) convertView.findViewById(R.id.address_text);
            nick.setText(data.get(0).getNick());
            sex.setText(data.get(0).getGender());
            realname.setText(data.get(0).getRealname());
            age.setText(data.get(0).getAge());
            // A height of "95" is shown as "95cm", while the value "未知" is shown unchanged; an
            // empty height first becomes "cm" and is then replaced by the blank checks below.
            if(data.get(0).getHeight().equals("未知")){
				hight.setText(data.get(0).getHeight());
			}else{
				hight.setText(data.get(0).getHeight() + "cm");
			}

			if(data.get(0).getWeight().equals("未知")){
				weight.setText(data.get(0).getWeight());
			}else{
				weight.setText(data.get(0).getWeight() + "kg");
			}
			
			address.setText(data.get(position).getBBAddress());

			// For the user's own baby, blank fields show "未设置" and the row becomes clickable; for
			// anyone else's, blanks show "未公开" or "未知" and the row has no click listener.
			if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
				if(data.get(0).getNick().trim().equals("")){
					 nick.setText("未设置");
				}
				if(data.get(0).getGender().trim().equals("")){
					 sex.setText("未设置");
				}
				if(data.get(0).getRealname().trim().equals("")){
					realname.setText("未设置");
				}
				if(data.get(0).getAge().trim().equals("")){
					age.setText("未设置");
				}
				if(data.get(0).getHeight().trim().equals("")){
					hight.setText("未设置");
				}
				if(data.get(0).getWeight().trim().equals("")){
					weight.setText("未设置");
				}
				if(data.get(0).getBBAddress().trim().equals("")){
					address.setText("未设置");
				}
			
				convertView.setOnClickListener(BabyHomeSmallFragment5.this);
			} else {
				if(data.get(0).getNick().trim().equals("")){
					 nick.setText("未公开");
				}
				if(data.get(0).getGender().trim().equals("")){
					 sex.setText("未知");
				}
				if(data.get(0).getRealname().trim().equals("")){
					realname.setText("未公开");
				}
				if(data.get(0).getAge().trim().equals("")){
					age.setText("未知");
				}
				if(data.get(0).getHeight().trim().equals("")){
					hight.setText("未知");
				}
				if(data.get(0).getWeight().trim().equals("")){
					weight.setText("未知");
				}
				if(data.get(0).getBBAddress().trim().equals("")){
					address.setText("未知");
				}
			}
			
			

			return convertView;
		}

	}

	// bottom滑动事件
	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
    		// Position 0 is the header, so the outer scroll view gets setWaibuFlase while the list
    		// is at its top and setWaibuTrue otherwise.
    		if (scrollView != null) {
    		if (view.getFirstVisiblePosition() == 0) {
    			scrollView .setWaibuFlase();
    		}else{
    			scrollView.setWaibuTrue();
    		}
    		}

			// A new request is posted only when the list stops scrolling with its last position
			// visible, paging is not finished, and no request is pending; flag1 stays false until
			// the handler answers.
			if (!isAll1 && flag1) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					flagMore1 = true;
					pageFlag1 = page1;
					// page1 advances only when some data has already loaded, e.g. from 1 to 2,
					// with pageFlag1 keeping 1 for rollback.
					if (data.size() != 0) {
						page1++;
					}
					flag1 = false;
					HttpParamsTool.Post(creatParams(), handler, getActivity());

				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// firstVisibleItem is the first visible position, so this mirrors the check made when the scroll
			// state changes.
			if (scrollView != null) {
			if (firstVisibleItem == 0) {
				scrollView .setWaibuFlase();
    		}else{
    			scrollView.setWaibuTrue(); 
    		}
			}
		}

	}
     @Override
public void onSelect() {
    	 // Selecting position 0 scrolls back to the header.
    	 lv.setSelection(0);
	}
	@Override
	public void onClick(View v) {
		// Only the user's own baby opens BabyDataActivity, passing on the same "bbid" argument
		// used for the request.
		if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
			Intent intent = new Intent(context, BabyDataActivity.class);
			intent.putExtra("bbid", getArguments().getString("bbid"));
			startActivity(intent);
		}
	}
}
