/*
 * Shows a three-column grid of gifts and sends the one the user picks. onCreate restores the ids
 * from the arguments. onCreateView inflates the grid and posts a PHSocket_GetGiftCommodityList
 * request, whose handler parses ServerInfo into data and refreshes the adapter. Tapping a cell
 * opens MyPageGiftDialog, and on submit a SongliInfoEvent is filled in and a
 * PHSocket_APP_SendGiftToUser request is posted. When that reply succeeds, the event is posted on
 * EventBus and the host activity is finished for bid 0, 1 or 2; any other bid opens
 * BabyHomeActivity instead.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.event.SongliInfoEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.userpersonal.info.MypageGiftInfo;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.MyPageGiftDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送礼物
 */

public class MyPageGiveGiftFragment1 extends CommonBaseFragment{
	private View view;
	private GridView gridview;
	private MyAdapter adapter;
	/**
	 * Filled only by parserResult, and read by position in both the adapter and the click handler.
	 */
	private List<MypageGiftInfo> data = new ArrayList<>();
	private PublicUtils utils;
	private int uid = 0;
	private int bid = 0;
	private int type = 2;
	private int tId = 0;
    private String CAMERAID = "0";
	private MyProgressDialog myProgressDialog;
    /**
     * Built on submit and completed by handlerSongli with the server reply; a second submit before
     * the reply arrives replaces it.
     */
    private SongliInfoEvent mSongliInfo;


	/**
	 * The system recreates the fragment with this constructor; onCreate then reads the values back
	 * from the arguments. Without arguments the defaults apply: uid 0, bid 0, type 2, tId 0.
	 */
	public MyPageGiveGiftFragment1() {
	}

    /**
     * Stores the values both in fields and in the arguments, so an instance rebuilt through the
     * empty constructor gets the same values back in onCreate.
     */
    public MyPageGiveGiftFragment1(int uid, int bid, int type, String cAMERAID, int tId) {
        this.uid = uid;
		this.bid = bid;
		this.type = type;
		this.tId = tId;
        this.CAMERAID = cAMERAID;
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        args.putInt("bid", bid);
        args.putInt("type", type);
        args.putInt("tId", tId);
        args.putString("CAMERAID", cAMERAID);
        setArguments(args);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 and getString returns null for a key that is absent.
		if (getArguments() != null) {
			uid = getArguments().getInt("uid");
			bid = getArguments().getInt("bid");
			type = getArguments().getInt("type");
			tId = getArguments().getInt("tId");
			CAMERAID = getArguments().getString("CAMERAID");
		}
		// The helpers are created here because the adapter, the click handler and both handlers
		// use them once the view exists.
		utils = new PublicUtils(getActivity());
		adapter = new MyAdapter();
		myProgressDialog = new MyProgressDialog(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout attributes are not applied against the
		// container.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_noral, null);
		init(view);
		set();
		// The list is requested again every time the view is created, and parserResult appends to
		// data.
		HttpParamsTool.Post(creatParams(), handler, getActivity());
		return view;
	}
	
	private void init(View v){
		gridview = (GridView)v.findViewById(R.id.gridview);
		// Three columns match the thumbnail height computed in getView, which divides the width by
		// 3.
		gridview.setNumColumns(3);
	}
	
	private void set(){
		gridview.setAdapter(adapter);
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	        if (convertView == null) {
	            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mypage_givegift_item1, null);
	            holder = new ViewHolder(convertView);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        // The height is one third of the screen width after 120dp of spacing is removed. For
	        // example, with a 1080px screen and dip2px(120) giving 360, each image is (1080-360)/3
	        // = 240px tall.
	        holder.imageview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (CcooApp.mScreenWidth-PublicUtils.dip2px(120))/3));
			holder.imageview.setImageURI(Uri.parse(data.get(position).getImages()));
			holder.content.setText(data.get(position).getLevelName());
			holder.name.setText(utils.getTextSplit(data.get(position).getTitle(), 3, 4, 5, "."));
			holder.coin.setText(data.get(position).getSCoin());
			
			// The listener is replaced on every bind, so a recycled row captures its current
			// position and not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog receives the tapped gift, the constant 0 and bid.
					final MyPageGiftDialog dialog = new MyPageGiftDialog(getActivity(), data.get(position), 0, bid);
					dialog.setOnGiftSubmit(new MyPageGiftDialog.OnGiftSubmit() {
						
						@Override
						public void onSubmit(int num) {
							// When isCanConnect is false, nothing is sent and the dialog stays
							// open.
							if(utils.isCanConnect()){
								dialog.dismiss();
                                myProgressDialog.show();
                                final MypageGiftInfo info = data.get(position);
                                mSongliInfo = new SongliInfoEvent();
                                mSongliInfo.setTitle(info.getTitle());
                                mSongliInfo.setImages(info.getImages());
                                mSongliInfo.setTotal(num);
                                //获取系统时间
                                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String date = sDateFormat.format(new Date());
                                mSongliInfo.setSendTime(date);
								// Integer.parseInt throws NumberFormatException if the gift Id is
								// not numeric.
								String params = creatParamsSongli(num,Integer.parseInt(info.getId()));
								HttpParamsTool.Post(params, handlerSongli, getActivity());
							}
						}
					});
					dialog.show();
				}
			});
			return convertView;
		}
		
	}
	
	public static class ViewHolder {
        public View rootView;
        public SimpleDraweeView imageview;
        public TextView content;
        public LinearLayout layout;
        public TextView name;
        public TextView coin;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imageview = (SimpleDraweeView) rootView.findViewById(R.id.imageview);
            this.content = (TextView) rootView.findViewById(R.id.content);
            this.layout = (LinearLayout) rootView.findViewById(R.id.layout);
            this.name = (TextView) rootView.findViewById(R.id.name);
            this.coin = (TextView) rootView.findViewById(R.id.coin);
        }
    }
	
	private PostHandler handler = new PostHandler(){
		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			// The parsed items are added to data before notifyDataSetChanged lets the grid redraw
			// them.
			parserResult(json);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
		}
	};
	
	private PostHandler handlerSongli = new PostHandler(){
		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			// The status code and the message are both taken from the same reply through utils.
			int status = utils.getResult2(json);
			String msg =utils.getResult(json);
			// Only a status of 1000 takes the success path; any other status shows the message as
			// a toast.
			if(status == 1000){
				// Stops here if the fragment is no longer attached to an activity.
				if (getActivity() == null) {
					return;
				}
				utils.setMessageShow(json, "成功送出");
				CcooApp.MYPAGE_REFRESH_FLAG = true;
                // bid 0, 1 and 2 all post the completed event for subscribers and then close the
                // host activity.
                if(bid == 0){
                    if (mSongliInfo != null) {
                        mSongliInfo.setResult(json);
                        EventBus.getDefault().post(mSongliInfo);
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }else if(bid==1){

                    if (mSongliInfo != null) {
                        mSongliInfo.setResult(json);
                        EventBus.getDefault().post(mSongliInfo);
                    }
					if (getActivity() != null) {
						getActivity().finish();
					}
				}else if(bid == 2){
                    if (mSongliInfo != null) {
                        mSongliInfo.setResult(json);
                        EventBus.getDefault().post(mSongliInfo);
                    }
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
				else{
                    // Any other bid is used as the id of the target page and is passed as a
                    // string. For example, bid 57 gives bbid "57".
                    Intent intent = new Intent(getActivity(), BabyHomeActivity.class);
                    //防止多次开启BabyHomeActivity，清除栈中其上的activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bbid", bid + "");
                    intent.putExtra("sendGiftFlag", "123");
                    startActivity(intent);
					getActivity().finish();
				}
			}else{
				CustomToast.showToast(getActivity(), msg);
			}
			// The progress dialog is dismissed after both the success branch and the toast branch.
			myProgressDialog.dismiss();
		}
		
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			myProgressDialog.dismiss();
		}
	};
	
	/**
	 * Asks for page 1 with a page size of 1000, so the whole list arrives in one request, filtered
	 * by toUserType set from type.
	 */
	private String creatParams(){
		JSONObject object = new JSONObject();
		try {
			object.put("uSiteId", PublicUtils.getCityId());
			object.put("toUserType", type);
			object.put("pageIndex", 1);
			object.put("pageSize", 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return Parameter.createnewsParam("PHSocket_GetGiftCommodityList", object);
	}
	
	private String creatParamsSongli(int sum, int cId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uSiteId", PublicUtils.getCityId()); 
			jsonObject.put("siteId", PublicUtils.getCityId());
			jsonObject.put("userId", PublicUtils.getUserIDInt());
			// bid values 0 to 2 send toUseId 0, and any other bid is sent as is. For example, bid
			// 57 sends toUseId 57 while bid 1 sends 0.
			if(bid == 0 || bid == 1 || bid == 2){
				jsonObject.put("toUseId", 0);
			}else{
				jsonObject.put("toUseId", bid);
			}
			// The recipient is the uid given to the constructor or found in the arguments.
			jsonObject.put("toUserId", uid);
			jsonObject.put("cId", cId);
			jsonObject.put("tId", tId);
			jsonObject.put("sum", sum);
			jsonObject.put("source", 2);
			jsonObject.put("type", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		return Parameter.createnewsParam("PHSocket_APP_SendGiftToUser", jsonObject);
	}
	
	private void parserResult(String json){
		try {
			if(json != null){
				JSONObject jsonObject = new JSONObject(json);
				// getString throws JSONException when ServerInfo is missing, and the catch below
				// then leaves data unchanged.
				if(jsonObject.getString("ServerInfo") != null){
					JSONArray array = jsonObject.getJSONArray("ServerInfo");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						// Each of the eight keys is required, and one missing key throws and ends
						// the loop; gifts already added remain in data.
						String id = obj.getString("Id");
						String title = obj.getString("Title");
						String images = obj.getString("Images");
						String coin = obj.getString("SCoin");
						String limitType = obj.getString("LimitType");
						String limit = obj.getString("Limit");
						String level = obj.getString("Level");
						String levelName = obj.getString("LevelName");
						
						MypageGiftInfo info = new MypageGiftInfo(id, title, images, coin, limitType, limit, level, levelName);
						data.add(info);
					}
				}
			}
		} catch (Exception e) {
			// Parse errors are only printed, and the success handler still refreshes the grid with
			// whatever data holds.
			e.printStackTrace();
		}
	}
	
}
