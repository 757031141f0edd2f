/*
 * Shows the user's task level screen. One posted request fetches the current level and the full
 * level table, and the reply fills a five-slot progress strip and a list of every level. onCreate
 * sets up fields, then views, then the response handler, and only then posts, because the handler
 * and the retry click use what the earlier steps built. setListData2 parses the reply into the
 * shared array and data list, attaches the adapter and then calls setTop; both the adapter and
 * setTop read array[0] as the current level. The loading and failure layouts are toggled on every
 * outcome, and tapping the failure layout reposts the same request.
 */
package com.zalteno.ccoocity.ui.renwu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.renwu.entity.TaskLevelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the back text and the top-right text, which onClick tells
 * apart by view id.
 */
public class TaskMyLevelActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private UserInfo userInfo;
	private LayoutInflater inflater;
	private TextView backText;
	private TextView titleText;
	private TextView topRightText;
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;
	/**
	 * The top strip has five slots, numbered left to right, each with a circle, two connector
	 * views, a level label, a relay layout holding the avatar, and a centre label. setTop marks
	 * the connectors and circles before the user's slot and makes exactly one relay visible.
	 */
	private ImageView circleImage1;
	private ImageView circleImage2;
	private ImageView circleImage3;
	private ImageView circleImage4;
	private ImageView circleImage5;
	private View view11;
	private View view12;
	private View view21;
	private View view22;
	private View view31;
	private View view32;
	private View view41;
	private View view42;
	private View view51;
	private View view52;
	private TextView levelText1;
	private TextView levelText2;
	private TextView levelText3;
	private TextView levelText4;
	private TextView levelText5;
	private RelativeLayout topRelay1;
	private RelativeLayout topRelay2;
	private RelativeLayout topRelay3;
	private RelativeLayout topRelay4;
	private RelativeLayout topRelay5;
	private TextView centerText1;
	private TextView centerText2;
	private TextView centerText3;
	private TextView centerText4;
	private TextView centerText5;
	private SimpleDraweeView headImage1;
	private SimpleDraweeView headImage2;
	private SimpleDraweeView headImage3;
	private SimpleDraweeView headImage4;
	private SimpleDraweeView headImage5;
	private ListView lv;
	
	/**
	 * Rows of the level table, filled by setListData2 and read by MyBottomAdapter by position.
	 */
	private List<TaskLevelBean> data;
	
	private String array[] = {"1","2","3"};//array[0]:当前等级 array[1]:名称 array[2]:积分
	/**
	 * Shared by the first post and every retry. It is built in initHandler, so initHandler must
	 * run before any post.
	 */
	private PostHandler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_mylevel_layout);
		if(!new PublicUtils(this).isCanConnect()){
			this.finish();
		}
		// Order matters: initView and initHandler use the context set here, and the post below
		// needs the handler built by initHandler.
		initTools();
		initView();
		initHandler();
		HttpParamsTool.Post(creatParams(), handler, context);
	}
	
	/**
	 * Stores the user record whose face is drawn in the strip and the inflater that
	 * MyBottomAdapter uses for rows.
	 */
	public void initTools(){
		context = this;
		userInfo = utils.getUserInfo();
		data = new ArrayList<TaskLevelBean>();
        inflater = LayoutInflater.from(context);
	}

	public void initView(){
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("我的等级");
		
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		
		// Retry: show the loading layout again and repost the same parameters with the same
		// handler, so the reply goes through onSuccess or onFailure just as on first load.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler, context);
			}
		});
		
		topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setVisibility(View.VISIBLE);
		topRightText.setOnClickListener(this);
		

		view11 = findViewById(R.id.topview1_1);
		view12 = findViewById(R.id.topview1_2);
		view21 = findViewById(R.id.topview2_1);
		view22 = findViewById(R.id.topview2_2);
		view31 = findViewById(R.id.topview3_1);
		view32 = findViewById(R.id.topview3_2);
		view41 = findViewById(R.id.topview4_1);
		view42 = findViewById(R.id.topview4_2);
		view51 = findViewById(R.id.topview5_1);
		view52 = findViewById(R.id.topview5_2);
		
		circleImage1 = (ImageView) findViewById(R.id.top_circle1);
		circleImage2 = (ImageView) findViewById(R.id.top_circle2);
		circleImage3 = (ImageView) findViewById(R.id.top_circle3);
		circleImage4 = (ImageView) findViewById(R.id.top_circle4);
		circleImage5 = (ImageView) findViewById(R.id.top_circle5);
		
		levelText1 = (TextView) findViewById(R.id.level_text1);
		levelText2 = (TextView) findViewById(R.id.level_text2);
		levelText3 = (TextView) findViewById(R.id.level_text3);
		levelText4 = (TextView) findViewById(R.id.level_text4);
		levelText5 = (TextView) findViewById(R.id.level_text5);
		
		topRelay1 = (RelativeLayout) findViewById(R.id.top_relay1);
		topRelay2 = (RelativeLayout) findViewById(R.id.top_relay2);
		topRelay3 = (RelativeLayout) findViewById(R.id.top_relay3);
		topRelay4 = (RelativeLayout) findViewById(R.id.top_relay4);
		topRelay5 = (RelativeLayout) findViewById(R.id.top_relay5);
		
		centerText1 = (TextView) findViewById(R.id.center_text1);
		centerText2 = (TextView) findViewById(R.id.center_text2);
		centerText3 = (TextView) findViewById(R.id.center_text3);
		centerText4 = (TextView) findViewById(R.id.center_text4);
		centerText5 = (TextView) findViewById(R.id.center_text5);
		
		headImage1 = (SimpleDraweeView) findViewById(R.id.head_image1);
		headImage2 = (SimpleDraweeView) findViewById(R.id.head_image2);
		headImage3 = (SimpleDraweeView) findViewById(R.id.head_image3);
		headImage4 = (SimpleDraweeView) findViewById(R.id.head_image4);
		headImage5 = (SimpleDraweeView) findViewById(R.id.head_image5);
		
		lv = (ListView) findViewById(R.id.lv);
	}
	
	public void initHandler(){
		handler = new PostHandler(){
			// A reply that JTools does not accept shows the failure layout at once. An accepted
			// reply goes to setListData2, which can still show the failure layout if parsing
			// fails.
			public void onSuccess(String t){
				super.onSuccess(t);
				JTools jTools = new JTools(context,utils);
				if(jTools.success(t)){
					setListData2(t);
				}else{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}
			// Network errors are reported through utils and then leave the failure layout showing,
			// which the user can tap to retry.
			public void onFailure(Throwable error){
				utils.showConnectFail(error);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		};
	}
	

	//当前等级获取成功后调用
	public void setTop(){
		// A current level that is not a whole number is reset to "1". This way the switch, the
		// parses in the default branch and the adapter's row highlight all see a valid int.
		try{
			Integer.valueOf(array[0]);
		}catch (Exception e) {
			array[0] = "1";
		}
		// Picks the slot that holds the avatar and the labels to show. Levels 0 and 1 use slot 1
		// and level 2 uses slot 2, both labelled Lv.1 to Lv.5. Levels 29 and 30 use slots 4 and 5,
		// labelled Lv.26 to Lv.30. Any other value puts the user in the middle slot 3.
		switch (Integer.valueOf(array[0])) {
		case 0:
		case 1:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			levelText1.setText("Lv.1");
			levelText2.setText("Lv.2");
			levelText3.setText("Lv.3");
			levelText4.setText("Lv.4");
			levelText5.setText("Lv.5");
			topRelay1.setVisibility(View.VISIBLE);
			centerText1.setText("Lv.1");
			ImageLoaderTools.display(userInfo.getUserFace(), headImage1);
			break;
		case 2:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			view12.setBackgroundResource(R.color.task_mylevel_topview1);
			view21.setBackgroundResource(R.color.task_mylevel_topview1);
			circleImage1.setImageResource(R.drawable.task_mylevel_head5);
			levelText1.setText("Lv.1");
			levelText2.setText("Lv.2");
			levelText3.setText("Lv.3");
			levelText4.setText("Lv.4");
			levelText5.setText("Lv.5");
			topRelay2.setVisibility(View.VISIBLE);
			centerText2.setText("Lv.2");
			ImageLoaderTools.display(userInfo.getUserFace(), headImage2);
			break;
		case 29:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			view12.setBackgroundResource(R.color.task_mylevel_topview1);
			view21.setBackgroundResource(R.color.task_mylevel_topview1);
			view22.setBackgroundResource(R.color.task_mylevel_topview1);
			view31.setBackgroundResource(R.color.task_mylevel_topview1);
			view32.setBackgroundResource(R.color.task_mylevel_topview1);
			view41.setBackgroundResource(R.color.task_mylevel_topview1);
			circleImage1.setImageResource(R.drawable.task_mylevel_head5);
			circleImage2.setImageResource(R.drawable.task_mylevel_head5);
			circleImage3.setImageResource(R.drawable.task_mylevel_head5);
			levelText1.setText("Lv.26");
			levelText2.setText("Lv.27");
			levelText3.setText("Lv.28");
			levelText4.setText("Lv.29");
			levelText5.setText("Lv.30");
			topRelay4.setVisibility(View.VISIBLE);
			centerText4.setText("Lv.29");
			ImageLoaderTools.display(userInfo.getUserFace(), headImage4);
			break;
		case 30:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			view12.setBackgroundResource(R.color.task_mylevel_topview1);
			view21.setBackgroundResource(R.color.task_mylevel_topview1);
			view22.setBackgroundResource(R.color.task_mylevel_topview1);
			view31.setBackgroundResource(R.color.task_mylevel_topview1);
			view32.setBackgroundResource(R.color.task_mylevel_topview1);
			view41.setBackgroundResource(R.color.task_mylevel_topview1);
			view42.setBackgroundResource(R.color.task_mylevel_topview1);
			view51.setBackgroundResource(R.color.task_mylevel_topview1);
			circleImage1.setImageResource(R.drawable.task_mylevel_head5);
			circleImage2.setImageResource(R.drawable.task_mylevel_head5);
			circleImage3.setImageResource(R.drawable.task_mylevel_head5);
			circleImage4.setImageResource(R.drawable.task_mylevel_head5);
			levelText1.setText("Lv.26");
			levelText2.setText("Lv.27");
			levelText3.setText("Lv.28");
			levelText4.setText("Lv.29");
			levelText5.setText("Lv.30");
			topRelay5.setVisibility(View.VISIBLE);
			centerText5.setText("Lv.30");
			ImageLoaderTools.display(userInfo.getUserFace(), headImage5);
			break;
		// The labels are centred on the current level. For level 10 they read Lv.8 to Lv.12, the
		// avatar sits in slot 3, connectors view11 through view31 are coloured, and circles 1 and
		// 2 get the passed image.
		default:
			view11.setBackgroundResource(R.color.task_mylevel_topview1);
			view12.setBackgroundResource(R.color.task_mylevel_topview1);
			view21.setBackgroundResource(R.color.task_mylevel_topview1);
			view22.setBackgroundResource(R.color.task_mylevel_topview1);
			view31.setBackgroundResource(R.color.task_mylevel_topview1);
			circleImage1.setImageResource(R.drawable.task_mylevel_head5);
			circleImage2.setImageResource(R.drawable.task_mylevel_head5);
			levelText1.setText("Lv."+(Integer.parseInt(array[0])-2));
			levelText2.setText("Lv."+(Integer.parseInt(array[0])-1));
			levelText3.setText("Lv."+Integer.parseInt(array[0]));
			levelText4.setText("Lv."+(Integer.parseInt(array[0])+1));
			levelText5.setText("Lv."+(Integer.parseInt(array[0])+2));
			topRelay3.setVisibility(View.VISIBLE);
			centerText3.setText("Lv."+Integer.parseInt(array[0]));
			ImageLoaderTools.display(userInfo.getUserFace(), headImage3);
			break;
		}
		// The level title taken from the reply goes into text1, and text2 is cleared.
		TextView text1 = (TextView) findViewById(R.id.text1);
		TextView text2 = (TextView) findViewById(R.id.text2);
		text1.setText(array[1]);
		text2.setText("");
	}
	
	//等级获取成功后调用
	private void setListData2(String str){
		// A null or empty reply shows the failure layout and an error toast. Any exception while
		// parsing below shows the failure layout without a toast.
		if(str!=null&&(!str.equals(""))){
			try{
				JSONObject serverInfoJo = new JSONObject(str);
				// Each nested value is read as text with getString and parsed again as its own
				// JSON object or array, so every key in this chain must be present or the catch
				// runs.
				JSONObject serverInfoJo1 = new JSONObject(serverInfoJo.getString("ServerInfo"));
				
				JSONObject mylevelJo = new JSONObject(serverInfoJo1.getString("MyTLevel"));
				JSONArray mylevelJa = new JSONArray(mylevelJo.getString("MyTLevel"));
				// Only the first entry of MyTLevel is read. If that array is empty, optJSONObject
				// returns null, the get call throws, and the catch shows the failure layout.
				array[0] = mylevelJa.optJSONObject(0).get("CurrLevel").toString();//当前等级
				array[1] = mylevelJa.optJSONObject(0).get("CTname").toString();//等级称谓
				array[2] = mylevelJa.optJSONObject(0).get("CIntegral").toString();//当前积分
				
				JSONObject levelListJo = new JSONObject(serverInfoJo1.getString("TLevelList"));
				JSONArray levelListJa = new JSONArray(levelListJo.getString("TLevelList"));
				// Rows replace any earlier contents of data. The row highlight in getView
				// treats row i as level i+1.
				data.clear();
				for(int i=0;i<levelListJa.length();i++){
					JSONObject joo = levelListJa.optJSONObject(i);
					TaskLevelBean bean = new TaskLevelBean();
					bean.setLevel(joo.get("Level").toString());
					bean.setTName(joo.get("TName").toString());
					bean.setIntegral(joo.get("Integral").toString());
					data.add(bean);
				}
				// The adapter is attached before setTop, but its getView runs on a later layout
				// pass. By the time rows are drawn, setTop has already reset a non-numeric
				// array[0].
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				lv.setAdapter(new MyBottomAdapter());
				setTop();
			}catch(Exception e){
				e.printStackTrace();
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		}else{
			layoutLoad.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError2(context);
		}
	}
	
	/**
	 * Draws one row per entry of data, showing the level badge, the title and the integral, and
	 * highlights the user's current level.
	 */
	class MyBottomAdapter extends BaseAdapter{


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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView, so the highlight
			// background set below never carries over to a row that should not have it.
			convertView = inflater.inflate(R.layout.task_mylevel_item, null);
			View topView = convertView.findViewById(R.id.top_view);
			TextView levelText = (TextView) convertView.findViewById(R.id.level_text);
			TextView nameText = (TextView) convertView.findViewById(R.id.name_text);
			TextView valueText = (TextView) convertView.findViewById(R.id.value_text);
			
			// The top view is hidden only for the first row and shown for all others.
			if(position==0){
				topView.setVisibility(View.GONE);
			}else{
				topView.setVisibility(View.VISIBLE);
			}
			// PublicUtils.setLevelBg styles the level label from the row's level string.
			PublicUtils.setLevelBg(levelText, data.get(position).getLevel());
			nameText.setText(data.get(position).getTName());
			valueText.setText(data.get(position).getIntegral());
			// Row i is highlighted when i+1 equals the current level: with level 3, the row at
			// position 2 gets my_listview_shape2. Level 0 matches no row, so nothing is
			// highlighted.
			if(position+1 == Integer.parseInt(array[0])){
				convertView.setBackgroundResource(R.drawable.my_listview_shape2);
			}
			return convertView;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Back closes this screen, and the top-right text opens TaskRightActivity on top of it.
		switch (v.getId()) {
		case R.id.back_text://返回
			this.finish();
			break;
		case R.id.top_right_text:
			startActivity(new Intent(this,TaskRightActivity.class));
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds the request body: site and user ids from utils and the first page with a page size of
	 * 30, wrapped by Parameter.createnewsParam under the method name PHSocket_APP_GetMyTLevel.
	 */
	private String creatParams(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", utils.getUserID());
			jo.put("curPage", 1);
			jo.put("pageSize", 30);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_APP_GetMyTLevel", jo);
	}


}
