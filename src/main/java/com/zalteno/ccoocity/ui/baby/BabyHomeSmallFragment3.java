/*
 * Shows one baby's member list with paging: each request asks for one page of 16 entries, and each
 * reply is parsed into two lists. The first list fills the two large slots on the first row; the
 * second fills four small slots per row. MyMore1 asks for the next page when an idle list is
 * scrolled to its last item, and the PostHandler in init appends the results. Fields flag1,
 * flagMore1, page1 and pageFlag1 make sure only one request runs at a time and undo a page bump
 * when that request fails. Tapping an avatar opens a user page, or the invitation screen for an
 * empty slot in "mybaby" mode.
 */
package com.zalteno.ccoocity.ui.baby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on placeholder avatars, which open the invitation screen for the current
 * bbid.
 */
public class BabyHomeSmallFragment3 extends MyPageFragment implements OnClickListener{
	
	private Context context;
	private View view;
	private PublicUtils utils ;
	private LayoutInflater inflater;
	private String mybabyFlag;
	private View topView;
	/**
	 * Entries drawn only in the two large slots of row 0; every successful reply appends to this
	 * list.
	 */
	private List<CoverBean> topData;
	private ListView lv;
	private ListviewTool listTool1;
	private PostHandler handler;
	private MyMore1 myMore1;
	private UsermainScrollivew scrollView;
	/**
	 * flag1 is true while no request is running, so a new one may start; flagMore1 marks the
	 * running request as a next-page load rather than the first load.
	 */
	private boolean flag1 = true,flagMore1 = false;//加载判断的两个的逻辑标志
	/**
	 * page1 is the page sent as curPage; pageFlag1 keeps the page1 value from before a next-page
	 * bump so a failure can undo it.
	 */
	private int page1 = 1,pageFlag1 = 1,relayWidth;
	private int dp45, dp50;
	/**
	 * isAll1 stops further paging once a reply has fewer than 16 entries, is empty or fails to
	 * parse.
	 */
	private boolean isAll1 = false,isAllFlag1 = false;
	/**
	 * Paged entries shown four per row; pages are appended in the order they arrive.
	 */
	private List<CoverBean> data ;
	
	private MyBottomAdapter adapter;
	private LinearLayout layoutLoad, layoutFail ;
	
	public BabyHomeSmallFragment3(){}
	
	
	/**
	 * MyMore1 passes every scroll event to scrollView when one was given through this
	 * constructor.
	 */
	public BabyHomeSmallFragment3(UsermainScrollivew scrollView) {
		this.scrollView = scrollView;
	}


	/**
	 * Builds the view only once and reuses it when the fragment is shown again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dp45 = PublicUtils.dip2px(45);
		dp50 = PublicUtils.dip2px(50);
		if(view == null){
			view = inflater.inflate(R.layout.baby_listview_layout, null);
			init(view);
		}else{
			// A View can have only one parent, so the cached view is detached from the old
			// container before it is returned; otherwise adding it again would throw.
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}
		return view;
	}
	/**
	 * Sets up the list, its header and scroll paging, then sends the first-page request; it needs
	 * an arguments bundle, since getArguments() is read with no null check.
	 */
	public void init(View view){
		context = getActivity();
		utils = new PublicUtils(context);
		// The value may be absent; the later checks compare it null-safely against "mybaby".
		this.mybabyFlag = getArguments().getString("mybabyFlag");
		topData = new ArrayList<CoverBean>();
		data = new ArrayList<CoverBean>();
		myMore1 = new MyMore1();
		lv = (ListView) view.findViewById(R.id.lv);
		inflater = LayoutInflater.from(context);
		topView = inflater.inflate(R.layout.mypage_top_zhanwei,null);
		// The header is added before setAdapter because older ListView versions do not allow
		// headers once an adapter is set.
		lv.addHeaderView(topView);
		listTool1 = new ListviewTool(lv,context);
		// No footer is shown until a request is running.
		listTool1.removeFootView();
		lv.setOnScrollListener(myMore1);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);

		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);
		// Shared by the first load, the retry and every next-page request, so its branches depend
		// on flagMore1 to tell them apart.
		handler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Clearing the in-flight guard first lets the scroll listener start the next page
				// after this reply is parsed.
				flag1 = true;
				setListData2(content);
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				flag1 = true;
				// A failed next-page load restores page1 from pageFlag1, so the next scroll to the
				// end asks for the same page again.
				if(flagMore1){
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				}else{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
					layoutFail.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							layoutLoad.setVisibility(View.VISIBLE);
							layoutFail.setVisibility(View.GONE);
							// page1 was left unchanged on this path, so the retry asks for the
							// same page.
							HttpParamsTool.Post(creatParams(), handler,getActivity());
						}
					});
				}
			}
		};
		HttpParamsTool.Post(creatParams(), handler,getActivity());
	}
	/**
	 * Builds the request body: site id, the bbid argument, curPage from page1 and a fixed page
	 * size, wrapped under the named socket method.
	 */
	private String creatParams() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("siteID", PublicUtils.getCityId());
			jsonobj.put("BBID", getArguments().getString("bbid"));
			jsonobj.put("curPage", page1);
			// Must match the 16 used in setListData2: a reply shorter than this marks the list
			// complete.
			jsonobj.put("pageSize", 16); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetBaoBaoCoverFriAndRelaList",jsonobj);
	}
	/**
	 * Parses a reply and appends both lists. The counter a counts only the paged entries, so that
	 * count alone decides isAll1.
	 */
	private void setListData2(String json){
		if(json!=null && !json.equals("")){
			try {
				int a = 0;
				JSONObject object = new JSONObject(json);
				// Each level arrives as a string field and is parsed again, so a list is found
				// under a key of the same name inside an object of that name.
				JSONObject serverInfo = new JSONObject(object.getString("ServerInfo"));
				JSONObject topObj = new JSONObject(serverInfo.getString("TCoverBaoBaoFatherMotherList"));
				JSONArray topArray = new JSONArray(topObj.getString("TCoverBaoBaoFatherMotherList"));
				// Every reply appends its top entries again, so after n pages topData has n
				// copies; getView reads only indexes 0 and 1.
				for(int i = 0 ; i<topArray.length();i++){
					JSONObject objTemp = topArray.optJSONObject(i);
					CoverBean cb = new CoverBean();
					cb.setBBID(objTemp.get("BBID").toString());
					cb.setUserID(objTemp.get("UserID").toString());
					cb.setName(objTemp.get("Name").toString());
					cb.setUserface(objTemp.get("userface").toString());
					cb.setNick(objTemp.get("nick").toString());
					cb.setAge(objTemp.get("Age").toString());
					cb.setSex(objTemp.get("sex").toString());
					topData.add(cb);
				}
				JSONObject obj = new JSONObject(serverInfo.getString("GetBaoBaoCoverFriAndRelaList"));
				JSONArray array = new JSONArray(obj.getString("GetBaoBaoCoverFriAndRelaList"));
				// A missing field in any entry throws from get(), so the catch below drops the
				// rest of the reply.
				for(int i = 0 ; i<array.length();i++){
					JSONObject objTemp = array.optJSONObject(i);
					CoverBean cb = new CoverBean();
					cb.setBBID(objTemp.get("BBID").toString());
					cb.setUserID(objTemp.get("UserID").toString());
					cb.setName(objTemp.get("Name").toString());
					cb.setUserface(objTemp.get("userface").toString());
					cb.setNick(objTemp.get("nick").toString());
					cb.setAge(objTemp.get("Age").toString());
					cb.setSex(objTemp.get("sex").toString());
					data.add(cb);
					a++;
				}
				// Example: a page of 16 entries leaves paging on, while a page of 10 sets isAll1
				// and no further request is made.
				if(a<16){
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
		}else{
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		}
	}
	@Override
	public void updateFm() {
		
	}
	@Override
	public void onSelect() {
		// Moves the list back to the header when this page is selected.
		lv.setSelection(0);
	}

	/**
	 * Each row holds four entries of data in slots 3 to 6; row 0 also shows the first two topData
	 * entries in slots 1 and 2.
	 */
	class MyBottomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Rows are counted only from data, rounded up to whole rows of four: 8 entries give 2
			// rows and 9 give 3. When both lists are empty the result is 0.
			int allVideoSize = topData.size()+data.size();
			if(allVideoSize==0){
				return 0;
			}
			if(data.size() % 4 == 0){
				return data.size()/4;
			}else {
				return data.size()/4+1;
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
			// One intent is shared by every slot in this row; extras are added at click time, so
			// later clicks overwrite UID.
			final Intent intent = new Intent(context,MyPageMainActivity.class);
			ViewHolder vh = null;
			// Recycled rows reuse the holder; every slot below is rebound, so nothing is left over
			// from a previous position.
			if(convertView!=null){
				vh = (ViewHolder) convertView.getTag();
			}else {
				convertView = inflater.inflate(R.layout.baby_home_small_item3,null);
				vh = new ViewHolder();
				vh.lay1 = (LinearLayout)convertView.findViewById(R.id.lay1);
				vh.lay2 = (LinearLayout)convertView.findViewById(R.id.lay2);
				vh.relay1 = (RelativeLayout) convertView.findViewById(R.id.relay1);
				vh.lays1 = (LinearLayout) convertView.findViewById(R.id.lays1);
				vh.headImage1 = (SimpleDraweeView) convertView.findViewById(R.id.head_image1);
				vh.nameText1 = (TextView) convertView.findViewById(R.id.name_text1);
				vh.numText1 = (TextView) convertView.findViewById(R.id.num_text1);
				vh.nickText1 = (TextView) convertView.findViewById(R.id.nick_text1);
				vh.relay2 = (RelativeLayout) convertView.findViewById(R.id.relay2);
				vh.lays2 = (LinearLayout) convertView.findViewById(R.id.lays2);
				vh.headImage2 = (SimpleDraweeView) convertView.findViewById(R.id.head_image2);
				vh.nameText2 = (TextView) convertView.findViewById(R.id.name_text2);
				vh.numText2 = (TextView) convertView.findViewById(R.id.num_text2);
				vh.nickText2 = (TextView) convertView.findViewById(R.id.nick_text2);
				vh.relay3 = (RelativeLayout) convertView.findViewById(R.id.relay3);
				vh.lays3 = (LinearLayout) convertView.findViewById(R.id.lays3);
				vh.headImage3 = (SimpleDraweeView) convertView.findViewById(R.id.head_image3);
				vh.nameText3 = (TextView) convertView.findViewById(R.id.name_text3);
				vh.numText3 = (TextView) convertView.findViewById(R.id.num_text3);
				vh.nickText3 = (TextView) convertView.findViewById(R.id.nick_text3);
				vh.relay4 = (RelativeLayout) convertView.findViewById(R.id.relay4);
				vh.lays4 = (LinearLayout) convertView.findViewById(R.id.lays4);
				vh.headImage4 = (SimpleDraweeView) convertView.findViewById(R.id.head_image4);
				vh.nameText4 = (TextView) convertView.findViewById(R.id.name_text4);
				vh.numText4 = (TextView) convertView.findViewById(R.id.num_text4);
				vh.nickText4 = (TextView) convertView.findViewById(R.id.nick_text4);
				vh.relay5 = (RelativeLayout) convertView.findViewById(R.id.relay5);
				vh.lays5 = (LinearLayout) convertView.findViewById(R.id.lays5);
				vh.headImage5 = (SimpleDraweeView) convertView.findViewById(R.id.head_image5);
				vh.nameText5 = (TextView) convertView.findViewById(R.id.name_text5);
				vh.numText5 = (TextView) convertView.findViewById(R.id.num_text5);
				vh.nickText5 = (TextView) convertView.findViewById(R.id.nick_text5);
				vh.relay6 = (RelativeLayout) convertView.findViewById(R.id.relay6);
				vh.lays6 = (LinearLayout) convertView.findViewById(R.id.lays6);
				vh.headImage6 = (SimpleDraweeView) convertView.findViewById(R.id.head_image6);
				vh.nameText6 = (TextView) convertView.findViewById(R.id.name_text6);
				vh.numText6 = (TextView) convertView.findViewById(R.id.num_text6);
				vh.nickText6 = (TextView) convertView.findViewById(R.id.nick_text6);
				convertView.setTag(vh);
			}
			// Only row 0 shows the two large slots; other rows hide lay1.
			if(position == 0){
				if(!topData.get(0).getUserface().trim().equals("")){
					ImageLoaderTools.display(Uri.parse(topData.get(0).
							getUserface()),vh.headImage1,dp50,dp50);
					vh.nameText1.setText(topData.get(0).getName());
					// The age badge shows only when age is neither empty nor "0"; its background
					// is red when sex is "女" and blue otherwise.
					if(!topData.get(0).getAge().equals("") && !topData.get(0).getAge().equals("0")){
						vh.numText1.setVisibility(View.VISIBLE);
						vh.numText1.setText(topData.get(0).getAge());
						if (topData.get(0).getSex().equals("女")) {
							vh.numText1.setBackgroundResource(R.drawable.task_redround);
						} else {
							vh.numText1.setBackgroundResource(R.drawable.task_blueround);
						}
					}else{
						vh.numText1.setVisibility(View.GONE);
					}
					vh.nickText1.setText(utils.getTextSplit(topData.get(0).getNick(), 4, 6, 8, "..."));
					vh.headImage1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								// A UserID that does not parse as an int throws, and the catch
								// shows a user-id error toast instead of opening the page.
								intent.putExtra("UID", Integer.parseInt(topData.get(0).getUserID()));
								intent.putExtra("flag", "萌宝");
								intent.putExtra("TYPE", 2);
								startActivity(intent);
							}catch(Exception e){
								CustomToast.showToastUserIdError(context);
							}
						}
					});
				}else{
					ImageLoaderTools.display(Uri.parse("res:///"+R.drawable.user_head_large_diff),vh.headImage1,dp50,dp50);
					vh.nameText1.setText(topData.get(0).getName());
					vh.numText1.setVisibility(View.GONE);
					// In "mybaby" mode, tapping the placeholder runs the fragment's onClick, which
					// opens the invitation screen; otherwise the slot reads as not joined.
					if(mybabyFlag != null && mybabyFlag.equals("mybaby")){
						vh.nickText1.setText("邀请加入");
						vh.headImage1.setOnClickListener(BabyHomeSmallFragment3.this);
					}else{
						vh.nickText1.setText("未加入");
					}
					
				}
				if(!topData.get(1).getUserface().trim().equals("")){
					ImageLoaderTools.display(Uri.parse(topData.get(1).
							getUserface()),vh.headImage2,dp50,dp50);
					vh.nameText2.setText(topData.get(1).getName());
					if(!topData.get(1).getAge().equals("") && !topData.get(1).getAge().equals("0")){
						vh.numText2.setVisibility(View.VISIBLE);
						vh.numText2.setText(topData.get(1).getAge());
						if (topData.get(1).getSex().equals("女")) {
							vh.numText2.setBackgroundResource(R.drawable.task_redround);
						} else {
							vh.numText2.setBackgroundResource(R.drawable.task_blueround);
						}
					}else{
						vh.numText2.setVisibility(View.GONE);
					}
					vh.nickText2.setText(utils.getTextSplit(topData.get(1).getNick(),4,6,8,"..."));
					vh.headImage2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								intent.putExtra("UID", Integer.parseInt(topData.get(1).getUserID()));
								intent.putExtra("TYPE", 2);
								startActivity(intent);
							}catch(Exception e){
								CustomToast.showToastUserIdError(context);
							}
						}
					});
				}else{
					ImageLoaderTools.display(Uri.parse("res:///"+R.drawable.user_head_large_diff),vh.headImage2,dp50,dp50);
					vh.nameText2.setText(topData.get(1).getName());
					vh.numText2.setVisibility(View.GONE);
					if(mybabyFlag != null && mybabyFlag.equals("mybaby")){
						vh.nickText2.setText("邀请加入");
						vh.headImage2.setOnClickListener(BabyHomeSmallFragment3.this);
					}else{
						vh.nickText2.setText("未加入");
					}
				}
			
				// lay1 is set on every bind because a recycled row-0 view may later be shown at
				// another position.
				vh.lay1.setVisibility(View.VISIBLE);
			}else{
				vh.lay1.setVisibility(View.GONE);
			}
			
			// Slot k of row p shows data index p*4+k; for example, row 2 with 9 entries shows only
			// index 8 in slot 3.
			if(data.size() > position*4){
				if(!data.get(position*4).getUserface().trim().equals("")){
					ImageLoaderTools.display(Uri.parse(data.get(position*4).
							getUserface()),vh.headImage3,dp45,dp45);
					vh.nameText3.setText(data.get(position*4).getName());
					if(!data.get(position*4).getAge().equals("") && !data.get(position*4).getAge().equals("0")){
						vh.numText3.setVisibility(View.VISIBLE);
						vh.numText3.setText(data.get(position*4).getAge());
						if (data.get(position*4).getSex().equals("女")) {
							vh.numText3.setBackgroundResource(R.drawable.task_redround);
						} else {
							vh.numText3.setBackgroundResource(R.drawable.task_blueround);
						}
					}else{
						vh.numText3.setVisibility(View.GONE);
					}
					vh.nickText3.setText(utils.getTextSplit(data.get(position*4).getNick(), 4, 6, 8, "..."));
					vh.headImage3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								// The index is computed again when the click happens, from the
								// final position captured for this row.
								intent.putExtra("UID", Integer.parseInt(data.get(position*4).getUserID()));
								intent.putExtra("TYPE", 2);
								startActivity(intent);
							}catch(Exception e){
								CustomToast.showToastUserIdError(context);
							}
						}
					});
				}else{
					ImageLoaderTools.display(Uri.parse("res:///"+R.drawable.user_head_large_diff),vh.headImage3,dp45,dp45);
					vh.nameText3.setText(data.get(position*4).getName());
					vh.numText3.setVisibility(View.GONE);
					if(mybabyFlag != null && mybabyFlag.equals("mybaby")){
						vh.nickText3.setText("邀请加入");
						vh.headImage3.setOnClickListener(BabyHomeSmallFragment3.this);
					}else{
						// The listener is cleared so a recycled slot does not keep the click of an
						// earlier user.
						vh.headImage3.setOnClickListener(null);
						vh.nickText3.setText("未加入");
					}
				}
				vh.relay3.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps an empty slot's width, so the slots that are
				// filled stay aligned with the full rows above.
				vh.relay3.setVisibility(View.INVISIBLE);
			}
			
			if(data.size() > position*4+1){
				if(!data.get(position*4+1).getUserface().trim().equals("")){
					ImageLoaderTools.display(Uri.parse(data.get(position*4+1).
							getUserface()),vh.headImage4,dp45,dp45);
					vh.nameText4.setText(data.get(position*4+1).getName());
					if(!data.get(position*4+1).getAge().equals("") && !data.get(position*4+1).getAge().equals("0")){
						vh.numText4.setVisibility(View.VISIBLE);
						vh.numText4.setText(data.get(position*4+1).getAge());
						if (data.get(position*4+1).getSex().equals("女")) {
							vh.numText4.setBackgroundResource(R.drawable.task_redround);
						} else {
							vh.numText4.setBackgroundResource(R.drawable.task_blueround);
						}
					}else{
						vh.numText4.setVisibility(View.GONE);
					}
					vh.nickText4.setText(utils.getTextSplit(data.get(position*4+1).getNick(),4,6,8,"..."));
					vh.headImage4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								intent.putExtra("UID", Integer.parseInt(data.get(position*4+1).getUserID()));
								intent.putExtra("TYPE", 2);
								startActivity(intent);
							}catch(Exception e){
								CustomToast.showToastUserIdError(context);
							}
						}
					});
				}else{
					ImageLoaderTools.display(Uri.parse("res:///"+R.drawable.user_head_large_diff),vh.headImage4,dp45,dp45);
					vh.nameText4.setText(data.get(position*4+1).getName());
					vh.numText4.setVisibility(View.GONE);
					if(mybabyFlag != null && mybabyFlag.equals("mybaby")){
						vh.nickText4.setText("邀请加入");
						vh.headImage4.setOnClickListener(BabyHomeSmallFragment3.this);
					}else{
						vh.headImage4.setOnClickListener(null);
						vh.nickText4.setText("未加入");
					}
				}
				vh.relay4.setVisibility(View.VISIBLE);
			}else{
				vh.relay4.setVisibility(View.INVISIBLE);
			}
			
			if(data.size() > position*4+2){
				if(!data.get(position*4+2).getUserface().trim().equals("")){
					ImageLoaderTools.display(Uri.parse(data.get(position*4+2).
							getUserface()),vh.headImage5,dp45,dp45);
					vh.nameText5.setText(data.get(position*4+2).getName());
					if(!data.get(position*4+2).getAge().equals("") && !data.get(position*4+2).getAge().equals("0")){
						vh.numText5.setVisibility(View.VISIBLE);
						vh.numText5.setText(data.get(position*4+2).getAge());
						if (data.get(position*4+2).getSex().equals("女")) {
							vh.numText5.setBackgroundResource(R.drawable.task_redround);
						} else {
							vh.numText5.setBackgroundResource(R.drawable.task_blueround);
						}
					}else{
						vh.numText5.setVisibility(View.GONE);
					}
					vh.nickText5.setText(utils.getTextSplit(data.get(position*4+2).getNick(), 4, 6, 8, "..."));
					vh.headImage5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								intent.putExtra("UID", Integer.parseInt(data.get(position*4+2).getUserID()));
								intent.putExtra("TYPE", 2);
								startActivity(intent);
							}catch(Exception e){
								CustomToast.showToastUserIdError(context);
							}
						}
					});
				}else{
					ImageLoaderTools.display(Uri.parse("res:///"+R.drawable.user_head_large_diff),vh.headImage5,dp45,dp45);
					vh.nameText5.setText(data.get(position*4+2).getName());
					vh.numText5.setVisibility(View.GONE);
					if(mybabyFlag != null && mybabyFlag.equals("mybaby")){
						vh.nickText5.setText("邀请加入");
						vh.headImage5.setOnClickListener(BabyHomeSmallFragment3.this);
					}else{
						vh.headImage5.setOnClickListener(null);
						vh.nickText5.setText("未加入");
					}
				}
				vh.relay5.setVisibility(View.VISIBLE);
			}else{
				vh.relay5.setVisibility(View.INVISIBLE);
			}
			
			if(data.size() > position*4+3){
				if(!data.get(position*4+3).getUserface().trim().equals("")){
					ImageLoaderTools.display(Uri.parse(data.get(position*4+3).
							getUserface()),vh.headImage6,dp45,dp45);
					vh.nameText6.setText(data.get(position*4+3).getName());
					if(!data.get(position*4+3).getAge().equals("") && !data.get(position*4+3).getAge().equals("0")){
						vh.numText6.setVisibility(View.VISIBLE);
						vh.numText6.setText(data.get(position*4+3).getAge());
						if (data.get(position*4+3).getSex().equals("女")) {
							vh.numText6.setBackgroundResource(R.drawable.task_redround);
						} else {
							vh.numText6.setBackgroundResource(R.drawable.task_blueround);
						}
					}else{
						vh.numText6.setVisibility(View.GONE);
					}
					vh.nickText6.setText(utils.getTextSplit(data.get(position*4+3).getNick(),4,6,8,"..."));
					vh.headImage6.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								intent.putExtra("UID", Integer.parseInt(data.get(position*4+3).getUserID()));
								intent.putExtra("TYPE", 2);
								startActivity(intent);
							}catch(Exception e){
								CustomToast.showToastUserIdError(context);
							}
						}
					});
				}else{
					ImageLoaderTools.display(Uri.parse("res:///"+R.drawable.user_head_large_diff),vh.headImage6,dp45,dp45);
					vh.nameText6.setText(data.get(position*4+3).getName());
					vh.numText6.setVisibility(View.GONE);
					if(mybabyFlag != null && mybabyFlag.equals("mybaby")){
						vh.nickText6.setText("邀请加入");
						vh.headImage6.setOnClickListener(BabyHomeSmallFragment3.this);
					}else{
						vh.headImage6.setOnClickListener(null);
						vh.nickText6.setText("未加入");
					}
				}
				vh.relay6.setVisibility(View.VISIBLE);
			}else{
				vh.relay6.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}
	/**
	 * Caches each row's views so recycling does not need findViewById again; slots 1 and 2 are the
	 * large top slots, and slots 3 to 6 are the paged ones.
	 */
	static class ViewHolder {
		LinearLayout lay1,lay2,lays1,lays2,lays3,lays4,lays5,lays6;
		RelativeLayout relay1,relay2,relay3,relay4,relay5,relay6;
		SimpleDraweeView headImage1,headImage2,headImage3,headImage4,headImage5,headImage6;
		TextView nameText1,nameText2,nameText3,nameText4,nameText5,nameText6;
		TextView numText1,numText2,numText3,numText4,numText5,numText6;
		TextView nickText1,nickText2,nickText3,nickText4,nickText5,nickText6;
	}
	/**
	 * Pages the list and reports to scrollView whether the list is at its top.
	 */
	private class MyMore1 implements OnScrollListener{
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The report depends only on whether the first visible item, the header, is at
			// position 0.
			if (scrollView != null && view.getFirstVisiblePosition() == 0) {
				scrollView.setWaibuFlase();
			} else if (scrollView != null) {
				scrollView.setWaibuTrue();
			}
			// The next request needs all of these: more pages remain, no request is running,
			// scrolling has stopped, and the last item (the ListView count includes the header) is
			// visible.
			if (!isAll1) {
				if (flag1
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					flagMore1 = true;
					flag1 = false;
					pageFlag1 = page1;
					// page1 is advanced only once some data exists, so an empty list asks for the
					// same page again.
					if(data.size() != 0){
						page1++;
					}
					HttpParamsTool.Post(creatParams(), handler,getActivity());
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Sends the same top-or-not report on every scroll frame, not only when the scroll
			// state changes.
			if (scrollView != null && firstVisibleItem == 0) {
				scrollView.setWaibuFlase();
			} else if (scrollView != null) {
				scrollView.setWaibuTrue();
			}
		}
	}
	/**
	 * Sets the layout height to relayWidth times num; for example, 100 and 3 give 300 pixels.
	 */
	public void method(RelativeLayout relay,int num){
		LayoutParams lps = relay.getLayoutParams();
		lps.height = relayWidth*num;
		relay.setLayoutParams(lps);
	}
	/**
	 * Opens the invitation screen for the bbid argument; it is reached only from placeholder
	 * avatars in "mybaby" mode.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context,BabyInvitationCodeActivity.class);
		intent.putExtra("bbid", getArguments().getString("bbid"));
		startActivity(intent);
	}
}
