/*
 * Shows one baby cover in a view built once and reused, and handles liking, impressions, parent
 * pages, gifts and the baby's home. onCreate runs first: it sets ac and bean and registers for
 * EventBus. The first onCreateView then binds views, creates the handlers and fills them from
 * bean; later calls only detach the cached view from its old parent. A like updates bean and the
 * views at once and saves the old values in zanOldTotal and zanOldIsDZ, so a failed request can
 * put them back. A gift tap made while logged out is remembered in isLoginBack, and the LoginBack
 * event replays it.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;
import com.zalteno.ccoocity.ui.userpersonal.MyPageGiftChoseActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Shows one baby cover (bean) and handles liking, impressions, gifts, parent pages and the baby's
 * home. ac and bean come from the two-argument constructor, which also keeps bean in the
 * arguments; when the system recreates the fragment through the no-argument constructor, onCreate
 * takes ac from the activity and bean from the arguments. The lifecycle methods below read both.
 */
public class BabyInfoFragment extends MyPageFragment implements View.OnClickListener{
	/**
	 * Set only when the gift button is tapped while logged out; loginBack reads it and then clears
	 * it.
	 */
	private boolean isLoginBack = false;
	private Context context;
	private View view;
	BabyInfoActivity ac;
	/**
	 * Given only to BabyImpressionDialog; a message with what 1000 carries new impression text in
	 * obj.
	 */
	private Handler activityHandler;
	private PostHandler zanHandler;
	private TextView infoText,addressText,dateText,nameText,ageText;//信息，地址，时间，昵称，年龄
	private TextView fatherText,motherText,impressionText;
	private SimpleDraweeView bgImage,headImage;
	private ImageView topZanImage,submit3,sexImage,submit2,submit4;
	private TextView topZanText;
	private PublicUtils utils;
	private CoverBean bean;
	private MyProgressDialog dialog;
	private RelativeLayout homeRelay;
	public ShareDialogTool shareDialogTool;
	/**
	 * Snapshot of the like count and the liked flag, taken just before the optimistic update;
	 * zanHandler.onFailure restores both.
	 */
	private String zanOldTotal, zanOldIsDZ;

	@Override
	public void updateFm() {}
	
	@Override
	public void onSelect() {}
	
	public BabyInfoFragment() {}
	
	private View views;

	public BabyInfoFragment(BabyInfoActivity ac, CoverBean bean) {
		this.ac = ac;
		this.bean = bean;
		Bundle args = new Bundle();
		args.putSerializable("bean", bean);
		setArguments(args);
	}
	
	private LinearLayout sexLay;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context comes from initTool, which runs in onCreateView before onActivityCreated.
		// parseInt needs bean's id to be numeric text, or it throws.
		shareDialogTool = new ShareDialogTool(context, (Activity)context,
				153, Integer.parseInt(bean.getId()));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Gives the bean to the host activity on every start, not only on the first view creation.
		ac.setBean(bean);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so a reused view must leave its old container before it
		// is returned again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.baby_main_layout, null);
			// initTool must come first, because initView's progress dialog and the click handlers
			// use context and utils.
			initTool();
			initView(view);
			initHandler();
			ac.setBean(bean);
			setInfo();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	
	public void initTool(){
		context = getActivity();
		utils = new PublicUtils((FragmentActivity) context);
	}
	
	public void initView(View view){
		dialog=new MyProgressDialog(context);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		homeRelay = (RelativeLayout) view.findViewById(R.id.home_relay);
		submit2 = (ImageView) view.findViewById(R.id.submit2);
		submit3 = (ImageView) view.findViewById(R.id.submit3);
		submit4 = (ImageView) view.findViewById(R.id.submit4);
		topZanImage=(ImageView)view.findViewById(R.id.topzan_image);
		topZanText=(TextView)view.findViewById(R.id.topzan_text);
		infoText=(TextView)view.findViewById(R.id.top_info_text);
		addressText=(TextView)view.findViewById(R.id.top_address_text);
		dateText=(TextView)view.findViewById(R.id.top_date_text);
		nameText=(TextView)view.findViewById(R.id.bottom_name_text);
		ageText=(TextView)view.findViewById(R.id.age_text);
		fatherText = (TextView) view.findViewById(R.id.father_text);
		motherText = (TextView) view.findViewById(R.id.mother_text);
		impressionText = (TextView) view.findViewById(R.id.impression_text);
		bgImage=(SimpleDraweeView)view.findViewById(R.id.topbg_image);
		headImage=(SimpleDraweeView)view.findViewById(R.id.head_image);
		sexLay=(LinearLayout)view.findViewById(R.id.sex_lay);
		sexImage=(ImageView)view.findViewById(R.id.sex_image);
		views = view.findViewById(R.id.views);
	}
	
	public void initHandler(){
		// On success the response goes to getConnectState with a success message. On failure the
		// bean and both like views get their saved values back and the image returns to the
		// unliked drawable.
		zanHandler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				utils.getConnectState(content,"点赞成功");
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				bean.setLikeTotal(zanOldTotal);
				bean.setIsDZ(zanOldIsDZ);
				topZanImage.setImageResource(R.drawable.baby_mouth);
				topZanText.setText(zanOldTotal);
			}
		};
		activityHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the impression dialog gets this handler, so 1000 is its signal to show the
				// new impression.
				if (msg.what == 1000) {
					impressionText.setText("印象："+msg.obj);
					impressionText.setVisibility(View.VISIBLE);
				}
			}
		};
	}
	
	public void setInfo(){
		bgImage.setImageURI(Uri.parse(bean.getPhoto()));
		submit2.setOnClickListener(this);
		submit3.setOnClickListener(this);
		submit4.setOnClickListener(this);
		homeRelay.setOnClickListener(this);
		//点赞
		if (bean.getIsDZ().equals("1")) {
			topZanImage.setImageResource(R.drawable.baby_mouth2);
		} else {
			topZanImage.setImageResource(R.drawable.baby_mouth);
		}
		topZanText.setText(bean.getLikeTotal());
		topZanImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops users liking their own baby by comparing the cover's BBID with the
				// logged-in user's BBID.
				if(bean.getBBID().equals(PublicUtils.getUserInfo().getBBID())){
					CustomToast.showToast(context, "不能给自己的宝宝点赞！");
					return;
				}
				if (bean.getIsDZ().equals("1")) {
					CustomToast.showToast(context, "你已点赞过啦~");
				} else {
					if (!utils.isCanConnect())
						return;
					// A null result means an id would not parse, so the UI is left unchanged and
					// no request is sent.
					String params = zanCreatParams();
					if (params == null) {
						CustomToast.showToastUserIdError(context);
						return;
					}
					// Saved before any change, so a failed request can undo the optimistic update
					// below.
					zanOldTotal = bean.getLikeTotal();
					zanOldIsDZ = bean.getIsDZ();
					int num = PublicUtils.addZanNum(bean.getLikeTotal());
					topZanImage.setImageResource(R.drawable.baby_mouth2);
					topZanText.setText(num + "");
					bean.setLikeTotal(num + "");
					bean.setIsDZ("1");
					utils.startAnim(topZanImage);
					HttpParamsTool.Post(params, zanHandler, context);
				}
			}
		});
		// A description that is blank after trimming hides the text view; otherwise it is shown
		// with the "描述:" prefix.
		if(bean.getDescription().trim().equals("")){
			infoText.setVisibility(View.GONE);
		}else{
			infoText.setText("描述:" + bean.getDescription());
		}
		// A blank map name shows the placeholder for an unshared location.
		if(bean.getMapName().trim().equals("")){
			addressText.setText("暂未共享位置");
		}else{
			addressText.setText(bean.getMapName());
		}
		dateText.setText(TimeTool.getTime(bean.getCreateTime()));
		ImageLoaderTools.display(Uri.parse(bean.getUserface()), headImage,
				PublicUtils.dip2px(40), PublicUtils.dip2px(40));
		nameText.setText(bean.getNick());
		// Only "女" selects the female icon and background; any other value gets the male ones.
		if (bean.getGender().equals("女")) {
			sexImage.setImageResource(R.drawable.my_main_women);
			sexLay.setBackgroundResource(R.drawable.level_bg2);
		} else {
			sexImage.setImageResource(R.drawable.my_main_man);
			sexLay.setBackgroundResource(R.drawable.sex_bg2);
		}
		ageText.setText(bean.getBirthday());
		// An empty parent nickname hides that label and never attaches a click listener, so
		// onClick can't be reached for a missing parent.
		if(bean.getBbMotherNick().equals("")){
			motherText.setVisibility(View.GONE);
		}else{
			motherText.setText(bean.getBbMotherNick());
			motherText.setOnClickListener(this);
		}
		if(bean.getBbFatherNick().equals("")){
			fatherText.setVisibility(View.GONE);
		}else{
			fatherText.setText(bean.getBbFatherNick());
			fatherText.setOnClickListener(this);
		}
		// The views element stays visible only when both parent nicknames are present.
		if (bean.getBbFatherNick().equals("")
				|| bean.getBbMotherNick().equals("")){
			views.setVisibility(View.GONE);
		}
		// With no impression name yet, a placeholder is shown; the impression dialog can later
		// replace it through message 1000.
		if (bean.getImName().equals("")) {
			impressionText.setText("还没有人评价过");
		} else {
			impressionText.setText("印象："+bean.getImName());
		}
	}
	
	/**
	 * Builds the like request. A parse failure is printed and null is returned, so no request
	 * goes out.
	 */
	private String zanCreatParams(){
		JSONObject object=new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("toUserID", Integer.parseInt(bean.getBBID()));
			// ID is sent only when the cover has a non-empty id.
			if(bean.getId()!=null&&!bean.getId().equals("")){
				object.put("ID", Integer.parseInt(bean.getId()));
			}
			object.put("userId", Integer.parseInt(PublicUtils.getUserID()));
			object.put("TypeId", 1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return Parameter.createnewsParam("PHSocket_SetBaoBaoCoverInfoDing",object);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BabyInfoActivity, or the cast throws. Setting ac here, and bean from
		// the arguments, gives onCreateView both values after the system recreates the fragment.
		ac = (BabyInfoActivity) getActivity();
		if (getArguments() != null) {
			bean = (CoverBean) getArguments().getSerializable("bean");
		}
		// Paired with unregister in onDestroy; while registered, loginBack receives LoginBack
		// events on the main thread.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.father_text:
			try {
				// Opens the father's page with TYPE 2. A non-numeric father id is caught and shown
				// as a user-id error toast instead.
				Intent i=new Intent(context, MyPageMainActivity.class);
				i.putExtra("UID", Integer.parseInt(bean.getBbFatherID()));
				i.putExtra("flag", "萌宝");
				i.putExtra("TYPE", 2);
				startActivity(i);
				
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}
			break;
		case R.id.mother_text:
			try {
				Intent intent=new Intent(context, MyPageMainActivity.class);
				intent.putExtra("UID", Integer.parseInt(bean.getBbMotherID()));
				intent.putExtra("flag", "萌宝");
				intent.putExtra("TYPE", 2);
				// Opens the same screen as the father case, but goes through context.startActivity
				// rather than the fragment's startActivity.
				context.startActivity(intent);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}
			break;
		case R.id.submit3:
			if (PublicUtils.isLogin()) {
				// Passes the cover id, the BBID, the tag "baby" and activityHandler, through which
				// the impression text is updated.
				BabyImpressionDialog dialog = new BabyImpressionDialog(context,
						bean.getId(), bean.getBBID(), "baby", activityHandler);
			} else {
				CustomToast.showToastLogin(context);
			}
			break;
		case R.id.submit4:
			if (PublicUtils.isLogin()) {
				Intent intent = new Intent(context,
						MyPageGiftChoseActivity.class);
				// The gift screen gets the owner's user id as UID, the BBID as BID, and TYPE 4.
				intent.putExtra("UID", Integer.parseInt(bean.getUserID()));
				intent.putExtra("BID", Integer.parseInt(bean.getBBID()));
				intent.putExtra("TYPE", 4);
				startActivity(intent);
			} else {
				// Marks the gift tap as pending, so a successful login can replay it through
				// loginBack.
				isLoginBack = true;
				startActivity(new Intent(ac, UsernameLoginActivity.class));
			}
			break;
		case R.id.submit2:
		// Both the submit2 button and the home row open the baby's home with the BBID string.
		case R.id.home_relay:
			//家园
			Intent intent = new Intent(context, BabyHomeActivity.class);
			intent.putExtra("bbid", bean.getBBID());
			startActivity(intent);
			break;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginBack(LoginBack loginBack) {
		// Replays the gift click only if a gift tap started this login and the login succeeded.
		// The flag is cleared in every case, so later logins elsewhere do not open the gift
		// screen.
		if (bean != null) {
			if (isLoginBack) {
				if(loginBack!=null&&loginBack.isSuccess()){
					submit4.performClick();
				}
			}
		}
		isLoginBack = false;
	}
	
}
