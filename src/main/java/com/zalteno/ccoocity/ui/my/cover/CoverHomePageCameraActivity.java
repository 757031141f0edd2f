/*
 * Shows a baby's cover photos as a paged grid of three per row, lets the user tick photos and
 * delete them in one request, and uses the camera icon to ask the server which upload screen to
 * open. onCreate posts the first page request, and handler parses each reply into data, skipping
 * ids already held. MyBottomAdapter turns data into rows, and MyMore1 requests the next page when
 * the list comes to rest at its last row. deleteList is shared by the cell click listeners,
 * btnBgMethod, deleteCreatParams and deleteHandler. The flags flag1, flagMore1 and isAll1 keep
 * paging to one request at a time and stop it once the list is complete.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.baby.BabyHomeSmallFragment1;
import com.zalteno.ccoocity.ui.baby.BabyUploadActivity;
import com.zalteno.ccoocity.ui.baby.BabyUploadDataActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverHomePageCameraActivity extends BaseActivity implements OnClickListener {


	ArrayList<MyPageFragment> list;
	private MyBottomAdapter adapter;
	private LayoutInflater inflater;
	private BabyHomeSmallFragment1 fragment;
	private Button deleteBtn;
	private TextView backText,titleText;
	private ImageView cameraImage;
	private ListView lv;
	private LinearLayout layoutLoad, layoutFail,noneLay;
	/**
	 * True when no page request is in flight. It is cleared before a load-more post and set back
	 * in both callbacks of handler, so scrolling cannot start a second request.
	 */
	private boolean flag1 = true;
	private boolean flagMore1 = false;
	/**
	 * page1 is the page sent by creatParams. pageFlag1 keeps the previous value so a failed
	 * load-more can restore it.
	 */
	private int page1 = 1, pageFlag1 = 1;
	private Context context;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	private PostHandler handler, requestHandler,deleteHandler;
	/**
	 * Once isAll1 is set, MyMore1 stops requesting pages. It is set on a short page, an empty
	 * reply or a parse error.
	 */
	private boolean isAll1 = false, isAllFlag1 = false;
	private PublicUtils utils;
	private MyProgressDialog smallDialog;
	private BabyHomeActivity babyHomeActivity;
	private List<CoverBean> data;
	/**
	 * Side length in pixels of one grid cell. It is computed once in initTools and read by
	 * method().
	 */
	private int relayWidth;
	/**
	 * Ids of the photos the user has ticked. Cell clicks add and remove entries, and deleteHandler
	 * clears the list after a successful delete.
	 */
	private List<String> deleteList = new ArrayList<String>();
	private TextView noneText1, noneText2;
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_cameraadmin_layout);
		initTools();
		initView();
		initHandler();
		initDeleteDialog();
		// Posts the first page. This must come after initHandler, because handler is passed here
		// and would otherwise still be null.
		HttpParamsTool.Post(creatParams(), handler, context);
	}
	
	public void initTools() {
		context = this;
		utils = new PublicUtils(context);
		smallDialog = new MyProgressDialog(context);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Splits the screen width into three cells after a 20 px allowance, for example (1080 -
		// 20) / 3 = 353 px.
		relayWidth = (width - 20) / 3;
		data = new ArrayList<CoverBean>();
		
	}

	public void initView() {
		backText = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("照片管理");
		cameraImage = (ImageView)findViewById(R.id.topimage2);
		cameraImage.setVisibility(View.VISIBLE);
		cameraImage.setImageResource(R.drawable.camera_selector);
		cameraImage.setOnClickListener(this);
		
		myMore1 = new MyMore1();
		lv = (ListView) findViewById(R.id.lv);
		lv.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		listTool1 = new ListviewTool(lv, context);
		listTool1.removeFootView();
		lv.setOnScrollListener(myMore1);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(),handler, context);
			}
		});
		
		noneLay = (LinearLayout)findViewById(R.id.none_lay);
		noneText1 = (TextView)findViewById(R.id.none_text1);
		noneText2= (TextView)findViewById(R.id.none_text2);
		
		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);
		inflater = LayoutInflater.from(context);
		
		deleteBtn = (Button)findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(this);
	}
	
	public void initHandler() {
		// Handles both the first load and every load-more reply. Parsing happens only when JTools
		// reports success.
		handler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				flag1 = true;
				JTools tools = new JTools(context,utils);
				if(tools.success(content)){
					setListData2(content);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				flag1 = true;
				// A failed load-more keeps the rows already shown and only rolls back the page
				// number. A failed first load swaps the spinner for the tap-to-retry layout.
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				}else{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}
		};
		// On success, drops every ticked id from data, clears the selection, and shows the empty
		// state if no photos remain.
		deleteHandler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Success is judged by utils.getConnectState, which is given the delete-success
				// message text.
				if (utils.getConnectState(content,"删除成功")) {
					for(int i=0;i<deleteList.size();i++){
						for(int j=0;j<data.size();j++){
							if(data.get(j).getId().equals(deleteList.get(i))){
								data.remove(j);
							}
						}
					}
					deleteList.clear();
					adapter.notifyDataSetChanged();
					if(data.size() ==0 ){
						noneLay.setVisibility(View.VISIBLE);
						// Only when the caller passed mybabyFlag "mybaby" does the empty-state
						// text become a link to the upload screen. Otherwise it shows that this
						// baby has no photos.
						if(getIntent().getStringExtra("mybabyFlag") !=null &&
								getIntent().getStringExtra("mybabyFlag").equals("mybaby")){
							noneText1.setOnClickListener(CoverHomePageCameraActivity.this);
						}else{
							noneText1.setText("");
							noneText2.setText("该宝宝还未上传任何照片~");
						}
						
					}
					
				} 
				smallDialog.dismiss();
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				smallDialog.dismiss();
			}
		};
		requestHandler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				setListData(content);
				smallDialog.dismiss();
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				smallDialog.dismiss();
			}
		};
	}

	/**
	 * Builds the cover-list request for the baby id passed as the "bbid" extra, with 12 items per
	 * page. The page size of 12 must match the 12 used in setListData2 and MyMore1.
	 */
	private String creatParams(){
		JSONObject params = new JSONObject();
		try {
			params.put("siteID", PublicUtils.getCityId());
			params.put("BBID", getIntent().getStringExtra("bbid"));
			params.put("curPage", page1);
			params.put("pageSize", 12);
			params.put("Tag", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetMyBaoBaoCoverList", params);
	}

	/**
	 * Builds the request, keyed by site and current user, whose first tag entry decides which
	 * upload screen the camera icon opens.
	 */
	private String upCreatParams(){
		JSONObject params = new JSONObject();
		try {
			params.put("siteID", PublicUtils.getCityId());
			params.put("userID", PublicUtils.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetIsFirstTCoverBaoBaoTagList", params);
	}


	/**
	 * Appends one page of covers from the ServerInfo, then GetMyBaoBaoCoverList, then
	 * GetMyBaoBaoCoverList nesting. Any missing key throws and ends paging through the catch
	 * below.
	 */
	private void setListData2(String content){
		// An empty reply is treated as the end of the list, and both overlays are hidden.
		if (content == null || content.equals("")) {
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject json0 = new JSONObject(content);
				JSONObject json1 = new JSONObject(json0.getString("ServerInfo"));
				JSONObject json2 = new JSONObject(json1.getString("GetMyBaoBaoCoverList"));
				JSONArray result = new JSONArray(json2.getString("GetMyBaoBaoCoverList"));
				JSONObject  data0;
				int length = 0;
				for(int i=0; i<result.length(); i++){
					data0 = result.optJSONObject(i);
					CoverBean info = new CoverBean();
					info.setId(data0.get("Id").toString());
					info.setBBID(data0.get("BBID").toString());
					info.setPhoto(data0.get("Photo").toString());
					// Ids already in data are skipped but still counted in length. A page that
					// overlaps earlier rows therefore does not end paging early.
					if (hasCover(info.getId())) {
						length++;
						continue;
					}
					
					data.add(info);					
					length++;
					}
					// fewer than a full page means everything has been loaded
					if(length<12){
						isAll1=true;
					}
					layoutFail.setVisibility(View.GONE);
					layoutLoad.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					if(data.size() ==0 ){
						noneLay.setVisibility(View.VISIBLE);
						if(getIntent().getStringExtra("mybabyFlag") !=null &&
								getIntent().getStringExtra("mybabyFlag").equals("mybaby")){
							noneText1.setOnClickListener(CoverHomePageCameraActivity.this);
						}else{
							noneText1.setText("");
							noneText2.setText("该宝宝还未上传任何照片~");
						}
					}
				
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that cannot be parsed also stops further paging, so scrolling does not
				// keep retrying it.
				isAll1 = true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				
			}
			
		}
	
	}
	
	/**
	 * Linear scan of data by id, used to keep duplicates out when pages overlap.
	 */
	private boolean hasCover(String id){
		for (CoverBean bean : data) {
			if (bean.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads only the first entry of the tag list. Id "0" opens the data-entry screen. Any other id
	 * stores that entry's BBID in the saved user info before opening the upload screen.
	 */
	private void setListData(String content){
		if (content == null || content.equals("")) {
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject json0 = new JSONObject(content);
				JSONObject json1 = new JSONObject(json0.getString("ServerInfo"));
				JSONObject json2 = new JSONObject(json1.getString("GetIsFirstTCoverBaoBaoTagList"));
				JSONArray result = new JSONArray(json2.getString("GetIsFirstTCoverBaoBaoTagList"));
				JSONObject  data0;
				// optJSONObject returns null for an empty array, so the getString call below
				// throws and ends in the error toast.
				data0 = result.optJSONObject(0);
			if(data0.getString("Id").equals("0")){
				startActivity(new Intent(CoverHomePageCameraActivity.this,BabyUploadDataActivity.class));
			}else{
				UserInfo userInfo = PublicUtils.getUserInfo();
				userInfo.setBBID(data0.getString("BBID"));
				PublicUtils.saveUserInfo(userInfo);
				startActivity(new Intent(context,BabyUploadActivity.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.showToastError2(context);
			
		}
			
		}
	}
	
	
	
	
	/**
	 * Joins the ticked ids with commas, for example ["5", "9", "12"] gives "5,9,12". The ids are
	 * sent in the order they were ticked.
	 */
	private String deleteCreatParams(){
		JSONObject params = new JSONObject();
		try {
			params.put("siteID", PublicUtils.getCityId());
			String id = "";
			for(int i=0;i<deleteList.size();i++){
				if(i==0){
					id += deleteList.get(i);
				}else{
						id =id + "," +deleteList.get(i);
					
				}
			}
			params.put("ID", id);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_SetBaoBaoCoverInfoDel", params);
	}

	/**
	 * Each list row shows up to three photos, and photo index = row * 3 + column.
	 */
	class MyBottomAdapter extends BaseAdapter{
		public MyBottomAdapter() {
		}

		// three photos per row
		@Override
		public int getCount() {
			// Rounds up, so 7 photos give 7 / 3 = 2 full rows plus 1 partial row, 3 rows in all.
			if(data.size()==0){
				return 0;
			}else{
			if(data.size()%3==0){
				return data.size()/3;
			}else{
				return data.size()/3 + 1;
			}}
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
			View view = convertView;			
			// Rows are recycled, so every cell's visibility, icon and click listener is reset on
			// each call. Otherwise a reused row would show the previous row's photos and
			// selection.
			if (view == null) {
				view = inflater.inflate(R.layout.coverhomepage_item1, null);
			}
			RelativeLayout relay1 = (RelativeLayout)view.findViewById(R.id.relay1);
			RelativeLayout relay2 = (RelativeLayout)view.findViewById(R.id.relay2);
			RelativeLayout relay3 = (RelativeLayout)view.findViewById(R.id.relay3);
			LinearLayout zanLay1 = (LinearLayout)view.findViewById(R.id.zan_lay1);
			LinearLayout zanLay2 = (LinearLayout)view.findViewById(R.id.zan_lay2);
			LinearLayout zanLay3 = (LinearLayout)view.findViewById(R.id.zan_lay3);
			SimpleDraweeView image1 = (SimpleDraweeView)view.findViewById(R.id.image1);
			SimpleDraweeView image2 = (SimpleDraweeView)view.findViewById(R.id.image2);
			SimpleDraweeView image3 = (SimpleDraweeView)view.findViewById(R.id.image3);
			final ImageView deleteImage1 = (ImageView)view.findViewById(R.id.delete_image1);
			final ImageView deleteImage2 = (ImageView)view.findViewById(R.id.delete_image2);
			final ImageView deleteImage3 = (ImageView)view.findViewById(R.id.delete_image3);

				// Sets each cell's height to relayWidth so the row matches the computed cell
				// width.
				method(relay1,1);
				method(relay2,1);
				method(relay3,1);
				zanLay1.setVisibility(View.GONE);
				zanLay2.setVisibility(View.GONE);
				zanLay3.setVisibility(View.GONE);
					
					// The first cell is filled only if the photo at position * 3 exists. Otherwise
					// its image and tick icon are hidden, as happens in the last partial row.
					if(data.size()>position*3){
						ImageLoaderTools.display(data.get(position*3).getPhoto(), image1);
						image1.setVisibility(View.VISIBLE);
						deleteImage1.setVisibility(View.VISIBLE);
						if(deleteList.contains(data.get(position*3).getId())){
							deleteImage1.setImageResource(R.drawable.ccoo_icon_aite_press);
							btnBgMethod();
						}else{
							deleteImage1.setImageResource(R.drawable.btn_choose_photo_n);
							btnBgMethod();
						}
						// The click toggles the photo's id in deleteList and swaps the tick icon.
						// The listener captures the final position, so it always refers to the
						// photo this row was bound to.
						relay1.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if(deleteList.contains(data.get(position*3).getId())){
									deleteImage1.setImageResource(R.drawable.btn_choose_photo_n);
									deleteList.remove(data.get(position*3).getId());
										btnBgMethod();
								}else{
									deleteImage1.setImageResource(R.drawable.ccoo_icon_aite_press);
									deleteList.add(data.get(position*3).getId());
										btnBgMethod();
								}
							}
							
						});
					}else{
						image1.setVisibility(View.GONE);
						deleteImage1.setVisibility(View.GONE);
					}
					// Second cell, for photo position * 3 + 1, with the same toggle logic as the
					// first.
					if(data.size()>position*3+1){
					ImageLoaderTools.display(data.get(position*3+1).getPhoto(), image2);
					image2.setVisibility(View.VISIBLE);
					deleteImage2.setVisibility(View.VISIBLE);
					if(deleteList.contains(data.get(position*3+1).getId())){
						deleteImage2.setImageResource(R.drawable.ccoo_icon_aite_press);
						btnBgMethod();
					}else{
						deleteImage2.setImageResource(R.drawable.btn_choose_photo_n);
						btnBgMethod();
					}
					relay2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(deleteList.contains(data.get(position*3+1).getId())){
								deleteImage2.setImageResource(R.drawable.btn_choose_photo_n);
								deleteList.remove(data.get(position*3+1).getId());
									btnBgMethod();
							}else{
								deleteImage2.setImageResource(R.drawable.ccoo_icon_aite_press);
								deleteList.add(data.get(position*3+1).getId());
								btnBgMethod();
							}
						}
					});
					}else{
						image2.setVisibility(View.GONE);
						deleteImage2.setVisibility(View.GONE);
					}
					
					// Third cell, for photo position * 3 + 2. In this cell btnBgMethod runs once
					// after either branch.
					if(data.size()>position*3+2){
					ImageLoaderTools.display(data.get(position*3+2).getPhoto(), image3);
					image3.setVisibility(View.VISIBLE);
					deleteImage3.setVisibility(View.VISIBLE);
					if(deleteList.contains(data.get(position*3+2).getId())){
						deleteImage3.setImageResource(R.drawable.ccoo_icon_aite_press);
						btnBgMethod();
					}else{
						deleteImage3.setImageResource(R.drawable.btn_choose_photo_n);
						btnBgMethod();
					}
					relay3.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(deleteList.contains(data.get(position*3+2).getId())){
								deleteImage3.setImageResource(R.drawable.btn_choose_photo_n);
								deleteList.remove(data.get(position*3+2).getId());
							}else{
								deleteImage3.setImageResource(R.drawable.ccoo_icon_aite_press);
								deleteList.add(data.get(position*3+2).getId());
							}
							btnBgMethod();
						}
						
					});
					}else{
						image3.setVisibility(View.GONE);
						deleteImage3.setVisibility(View.GONE);
					}
					
				

			return view;
			
		}
		
	}

	/**
	 * Sets a cell's height to s times relayWidth. Every call here passes s = 1.
	 */
	public void method(RelativeLayout relay,int s){
		ViewGroup.LayoutParams params = relay.getLayoutParams();
		params.height = relayWidth*s;
		relay.setLayoutParams(params);
	}
	/**
	 * Switches the delete button's background between its empty-selection and active look, based
	 * on whether any photo is ticked.
	 */
	public void btnBgMethod(){
		if(deleteList.size()==0){
			deleteBtn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
		}else{
			deleteBtn.setBackgroundResource(R.drawable.btn_userlogin);	
		}
		
	}
	 
	 /**
	  * Builds the delete confirmation dialog once. Confirming shows the progress dialog, posts the
	  * joined ids to deleteHandler and closes the confirmation.
	  */
	 public void initDeleteDialog() {
			View view = LayoutInflater.from(context).inflate(R.layout.setup_dialog_item, null);
			TextView txt = (TextView) view.findViewById(R.id.title_text);
			dialog = new Dialog(context, R.style.Theme_CustomDialog2);
			view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
			txt.setText("你确定要删除吗?");
			((TextView)view.findViewById(R.id.info)).setText("照片删除后不可恢复，你确定操作吗？");
			dialog.setContentView(view);
			view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					smallDialog.show();
					HttpParamsTool.Post(deleteCreatParams(), deleteHandler, context);
					dialog.dismiss();
				}
			});
		}

	@Override
	public void onClick(View v) {
		// The camera icon and the delete button act only when utils.isCanConnect() is true.
		// Otherwise the tap does nothing here.
		switch (v.getId()) {
		case com.zalteno.ccoocity.ui.R.id.back_text:
			finish();
			break;
		case R.id.topimage2:
			if(utils.isCanConnect()){
				smallDialog.show();
				HttpParamsTool.Post(upCreatParams(), requestHandler, context);
			}
			break;
		case R.id.delete_btn:
			if(utils.isCanConnect()){
				// With nothing ticked, a toast is shown instead of the confirmation dialog.
				if(deleteList.size()==0){
					CustomToast.showToast(context, "请选择要删除的照片~");
				}else{
					dialog.show();
					}
				}
			break;
		// This case is reached only after deleteHandler or setListData2 registers the listener,
		// which happens for the "mybaby" flag.
		case R.id.none_text1:
			startActivity(new Intent(context,BabyUploadActivity.class));
			break;
		default:
			break;
		}
	}


	/**
	 * Scroll listener whose only job is paging. onScroll is left empty.
	 */
	public class MyMore1 implements OnScrollListener {

		// loads the next page when the list stops at its last row
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Gated by isAll1 and flag1, so no request is made after the last page or while one is
			// pending.
			if (!isAll1 && flag1) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only when the list is idle and its last visible position is the final
					// item.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flagMore1 = true;
						pageFlag1 = page1;
						if (data.size() != 0) {
							// Derives the next page from how many photos are held. For example, 24
							// photos give page 3, while 20 give 20 / 12 + 1 = 2, and repeats on
							// that page are dropped by hasCover.
							page1 = data.size() / 12 + 1;
						}
						// Cleared before posting. handler sets it back in onSuccess or onFailure.
						flag1 = false;
						HttpParamsTool.Post(creatParams(), handler, context);
					}
				}
			}
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		}
		
	}
}
