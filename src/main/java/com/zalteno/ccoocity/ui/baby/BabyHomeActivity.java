/*
 * Shows a baby's home page and loads its data from the server. Creation wires up the header,
 * twelve gift images, a six-tab ViewPager of fragments and a bottom action bar, then posts a
 * request for the baby's dress-up record. setListData2 parses the reply into a CoverBean. It then
 * calls topSetView1 for the profile, parents and relatives state, calls topSetView2 for which
 * gifts are visible, and picks the opening tab from the sendGiftFlag extra. The mybabyFlag value
 * decides which controls are shown and how tall the pager is. The sixth fragment reports gift
 * changes through a listener that updates the bean and redraws the gifts, and most tab changes
 * reset a stored "Tag" preference and notify an OnHomeListener.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.my.cover.CoverHomePageCameraActivity;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;
import com.zalteno.ccoocity.ui.userpersonal.MyPageGiftChoseActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the header, tab, bottom-bar, invite, camera and
 * parent-name views, and onClick dispatches on the view id.
 */
public class BabyHomeActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView back, personImage, shareImage, cameraImage;
	private TextView titleText, inviteText;

	private View bottom_view;
	private LinearLayout bottomLay;
	private RelativeLayout bottomRelay1, bottomRelay2, topRelay;
	private TextView myChangeText2;

	private ImageView giftImage1, giftImage2, giftImage3, giftImage4, giftImage5;
	private ImageView giftImage6, giftImage7, giftImage8, giftImage9, giftImage10, giftImage11, giftImage12;
	private LayoutInflater inflater;
	private View view1;
	private SimpleDraweeView headImage;
	private LinearLayout sexLay;
	private ImageView sexImage;
	private TextView ageText, addressText, motherText, fatherText, fansText, giftText, likeText;
	private UsermainScrollivew scrollView;
	private ViewPager viewPager;

	/**
	 * Holds the six tab fragments in page order, so a list index equals a ViewPager position;
	 * ViewAdapter and onPageSelected both index it, and the second fragment receives the list
	 * itself.
	 */
	private ArrayList<MyPageFragment> dataFra = new ArrayList<MyPageFragment>();

	private LinearLayout viewpagerLay1, viewpagerLay2, viewpagerLay3, viewpagerLay4, viewpagerLay5, viewpagerLay6;
	private TextView viewpagerText1, viewpagerText2, viewpagerText3, viewpagerText4, viewpagerText5, viewpagerText6;
	private PopupWindow popupWindow;// 点击更多后弹出的小窗口

	/**
	 * Set to "mybaby" only when the "bbid" extra equals the logged-in user's BBID, otherwise null;
	 * init always overwrites the initial empty value before anything reads it.
	 */
	private String mybabyFlag = "";
	/**
	 * Holds the "bbid" extra, replaced by "0" when it is missing or empty, so every later reader
	 * sees a non-empty string.
	 */
	private String bbid = "";
	private PostHandler handler;
	private ListView listview1;

	/**
	 * Null until setListData2 parses a reply; topSetView1, topSetView2 and the gift listener read
	 * it without a check, while the two bottom buttons test it for null first.
	 */
	private CoverBean bean;
	private Context context;
	private PublicUtils utils;
	private LinearLayout layoutLoad, layoutFail;

	ShareDialogTool shareDialogTool;

	/**
	 * Filled in the order title, memo, image, url from the reply's Extend.reShare object; it stays
	 * null when that object is absent or incomplete.
	 */
	private String[] shareArray;

	private HorizontalScrollView mHorizontalScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before init, because init looks up every view by id.
		setContentView(R.layout.baby_home_layout);
		// init has to run first: set reads scrollView, viewPager and mybabyFlag, which init
		// assigns.
		init();
		set();

	}

	/**
	 * Loads the fixed artwork for the top banner and the twelve gift slots; whether each slot is
	 * visible is decided separately by topSetView2, and init calls this only after all twelve gift
	 * views have been found.
	 */
	public void setGiftImage() {
		topRelay.setBackgroundDrawable(SetImageTool.getDrawable(this, R.drawable.baby_home_top1));
		giftImage1.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift1));
		giftImage2.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift2));
		giftImage3.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift3));
		giftImage4.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift4));
		giftImage5.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift5));

		giftImage6.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift6));
		giftImage7.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift7));
		giftImage8.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift8));
		giftImage9.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift9));
		giftImage10.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift10));
		giftImage11.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift11));
		giftImage12.setImageBitmap(SetImageTool.getBitmap(this, R.drawable.baby_home_gift12));
	}

	/**
	 * The "BabyHomeCameraFlag" preferences file holds a "Tag" string that onPageSelected resets to
	 * "0"; because "0" is also the default, a missing key counts as already reset.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public void init() {
		context = BabyHomeActivity.this;
		utils = new PublicUtils(context);
		sp = context.getSharedPreferences("BabyHomeCameraFlag", Context.MODE_PRIVATE);
		editor = sp.edit();

		// equals is called on the extra, so a missing extra throws NullPointerException; the catch
		// then treats the page as someone else's baby, as it does for any exception from
		// getUserInfo.
		try {
			if (getIntent().getStringExtra("bbid").equals(PublicUtils.getUserInfo().getBBID())) {
				mybabyFlag = "mybaby";
			} else {
				mybabyFlag = null;
			}
		} catch (Exception e) {
			mybabyFlag = null;
		}

		// The empty-or-missing fallback to "0" means creatParams always sends a BBID and the
		// parseInt calls below get a digit string when no id was passed.
		bbid = getIntent().getStringExtra("bbid");
		if (TextUtils.isEmpty(bbid)) {
			bbid = "0";
		}

		shareDialogTool = new ShareDialogTool(context, (Activity) context, 153, Integer.parseInt(bbid));
		back = (ImageView) findViewById(R.id.usermain_back_imageview);
		back.setOnClickListener(this);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.daohang_scrollview);

		topRelay = (RelativeLayout) findViewById(R.id.top_relay);
		shareImage = (ImageView) findViewById(R.id.share_image);
		shareImage.setOnClickListener(this);
		personImage = (ImageView) findViewById(R.id.usermain_user_imageview);
		cameraImage = (ImageView) findViewById(R.id.camera_image);

		bottom_view = findViewById(R.id.bottom_view);
		bottomLay = (LinearLayout) findViewById(R.id.bottom_lay);
		bottomRelay1 = (RelativeLayout) findViewById(R.id.bottom_relay1);
		bottomRelay2 = (RelativeLayout) findViewById(R.id.bottom_relay2);
		myChangeText2 = (TextView) findViewById(R.id.mychange_text2);

		titleText = (TextView) findViewById(R.id.title_text);
		inviteText = (TextView) findViewById(R.id.invi_text);

		// The owner gets the invite link, the more-menu button and the camera button, and the
		// bottom bar is hidden. A visitor gets the reverse, and only in that case do the bottom
		// buttons get click listeners. setViewpagerHeight tests the same flag to size the pager.
		if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
			inviteText.setVisibility(View.VISIBLE);
			inviteText.setOnClickListener(this);
			personImage.setVisibility(View.VISIBLE);
			personImage.setOnClickListener(this);
			cameraImage.setVisibility(View.VISIBLE);
			cameraImage.setOnClickListener(this);

			bottom_view.setVisibility(View.GONE);
			bottomLay.setVisibility(View.GONE);
		} else {
			cameraImage.setVisibility(View.GONE);
			personImage.setVisibility(View.GONE);
			inviteText.setVisibility(View.GONE);

			bottom_view.setVisibility(View.VISIBLE);
			bottomLay.setVisibility(View.VISIBLE);

			bottomRelay1.setOnClickListener(this);
			bottomRelay2.setOnClickListener(this);
		}

		giftImage1 = (ImageView) findViewById(R.id.gift_image1);
		giftImage2 = (ImageView) findViewById(R.id.gift_image2);
		giftImage3 = (ImageView) findViewById(R.id.gift_image3);
		giftImage4 = (ImageView) findViewById(R.id.gift_image4);
		giftImage5 = (ImageView) findViewById(R.id.gift_image5);
		// giftPosition reads giftImage5's layout params, so it must come after giftImage5 is
		// found.
		giftPosition();
		giftImage6 = (ImageView) findViewById(R.id.gift_image6);
		giftImage7 = (ImageView) findViewById(R.id.gift_image7);
		giftImage8 = (ImageView) findViewById(R.id.gift_image8);
		giftImage9 = (ImageView) findViewById(R.id.gift_image9);
		giftImage10 = (ImageView) findViewById(R.id.gift_image10);
		giftImage11 = (ImageView) findViewById(R.id.gift_image11);
		giftImage12 = (ImageView) findViewById(R.id.gift_image12);
		// This must follow all twelve gift lookups, because setGiftImage sets a bitmap on each
		// view.
		setGiftImage();

		view1 = findViewById(R.id.view1);
		headImage = (SimpleDraweeView) findViewById(R.id.head_image);
		sexLay = (LinearLayout) findViewById(R.id.sex_lay);
		sexImage = (ImageView) findViewById(R.id.sex_image);
		ageText = (TextView) findViewById(R.id.age_text);
		addressText = (TextView) findViewById(R.id.address_text);
		motherText = (TextView) findViewById(R.id.mother_text);
		fatherText = (TextView) findViewById(R.id.father_text);
		fansText = (TextView) findViewById(R.id.fans_text);
		giftText = (TextView) findViewById(R.id.gift_text);
		likeText = (TextView) findViewById(R.id.like_text);
		scrollView = (UsermainScrollivew) findViewById(R.id.scrollview);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// One Bundle is shared as the arguments of all six fragments, carrying bbid and
		// mybabyFlag, which may be null for a visitor.
		Bundle bundle = new Bundle();
		bundle.putString("bbid", bbid);
		bundle.putString("mybabyFlag", mybabyFlag);

		BabyHomeSmallFragment1 bhsf1 = new BabyHomeSmallFragment1(scrollView, viewPager);
		bhsf1.setArguments(bundle);
		BabyHomeSmallFragment2 bhsf2 = new BabyHomeSmallFragment2(scrollView, dataFra, BabyHomeActivity.this);
		bhsf2.setArguments(bundle);
		BabyHomeSmallFragment3 bhsf3 = new BabyHomeSmallFragment3(scrollView);
		bhsf3.setArguments(bundle);
		BabyHomeSmallFragment4 bhsf4 = new BabyHomeSmallFragment4(scrollView);
		bhsf4.setArguments(bundle);
		BabyHomeSmallFragment5 bhsf5 = new BabyHomeSmallFragment5(scrollView);
		bhsf5.setArguments(bundle);
		BabyHomeSmallFragment6 bhsf6 = new BabyHomeSmallFragment6(scrollView);
		bhsf6.setArguments(bundle);
		// giftInfo[0] is the slot number as text, "1" to "12", and giftInfo[1] is the new value
		// for that slot. For example, {"3", "0"} sets BBGift3 to "0", and topSetView2 then hides
		// giftImage3. Any other slot text sets nothing, but the gifts are still redrawn. The
		// listener writes to bean, which only setListData2 assigns.
		bhsf6.setOnPostSuccessListener(new BabyHomeSmallFragment6.OnPostSuccessListener() {
			@Override
			public void onSuccess(String[] giftInfo) {
				if (giftInfo[0].equals("1")) {
					bean.setBBGift1(giftInfo[1]);
				} else if (giftInfo[0].equals("2")) {
					bean.setBBGift2(giftInfo[1]);
				} else if (giftInfo[0].equals("3")) {
					bean.setBBGift3(giftInfo[1]);
				} else if (giftInfo[0].equals("4")) {
					bean.setBBGift4(giftInfo[1]);
				} else if (giftInfo[0].equals("5")) {
					bean.setBBGift5(giftInfo[1]);
				} else if (giftInfo[0].equals("6")) {
					bean.setBBGift6(giftInfo[1]);
				} else if (giftInfo[0].equals("7")) {
					bean.setBBGift7(giftInfo[1]);
				} else if (giftInfo[0].equals("8")) {
					bean.setBBGift8(giftInfo[1]);
				} else if (giftInfo[0].equals("9")) {
					bean.setBBGift9(giftInfo[1]);
				} else if (giftInfo[0].equals("10")) {
					bean.setBBGift10(giftInfo[1]);
				} else if (giftInfo[0].equals("11")) {
					bean.setBBGift11(giftInfo[1]);
				} else if (giftInfo[0].equals("12")) {
					bean.setBBGift12(giftInfo[1]);
				}
				topSetView2();
			}
		});

		// The insertion order fixes tab positions 0 to 5, matching viewpagerLay1 to viewpagerLay6
		// and the setCurrentItem indexes in onClick.
		dataFra.add(bhsf1);
		dataFra.add(bhsf2);
		dataFra.add(bhsf3);
		dataFra.add(bhsf4);
		dataFra.add(bhsf5);
		dataFra.add(bhsf6);

		viewpagerLay1 = (LinearLayout) findViewById(R.id.viewpager_lay1);
		viewpagerLay2 = (LinearLayout) findViewById(R.id.viewpager_lay2);
		viewpagerLay3 = (LinearLayout) findViewById(R.id.viewpager_lay3);
		viewpagerLay4 = (LinearLayout) findViewById(R.id.viewpager_lay4);
		viewpagerLay5 = (LinearLayout) findViewById(R.id.viewpager_lay5);
		viewpagerLay6 = (LinearLayout) findViewById(R.id.viewpager_lay6);
		viewpagerText1 = (TextView) findViewById(R.id.viewpager_text1);
		viewpagerText2 = (TextView) findViewById(R.id.viewpager_text2);
		viewpagerText3 = (TextView) findViewById(R.id.viewpager_text3);
		viewpagerText4 = (TextView) findViewById(R.id.viewpager_text4);
		viewpagerText5 = (TextView) findViewById(R.id.viewpager_text5);
		viewpagerText6 = (TextView) findViewById(R.id.viewpager_text6);
		viewpagerLay1.setOnClickListener(this);
		viewpagerLay2.setOnClickListener(this);
		viewpagerLay3.setOnClickListener(this);
		viewpagerLay4.setOnClickListener(this);
		viewpagerLay5.setOnClickListener(this);
		viewpagerLay6.setOnClickListener(this);

		// The adapter serves the fragments straight from dataFra, so the page count is that list's
		// size.
		viewPager.setAdapter(new ViewAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int selectedPos) {
				// Tells the fragment at the new position that it became the visible tab.
				dataFra.get(selectedPos).onSelect();
				int viewpagerWidth = 0;

				// 累加选中项之前各标签的宽度
				for (int i = 0; i < selectedPos; i++) {
					viewpagerWidth += viewpagerLay1.getWidth() + 6;
				}

				// The last tab scrolls to a fixed x of 500 instead of the computed offset;
				// HorizontalScrollView clamps any scroll beyond its content.
				if (selectedPos == 5) {
					mHorizontalScrollView.smoothScrollTo(500, 0);
				} else {
					mHorizontalScrollView.smoothScrollTo(viewpagerWidth, 0);
				}

				// Each branch gives exactly one tab the baby_home_bg2 background and white text,
				// and gives the other five baby_home_bg1 and color_666 text.
				if (selectedPos == 0) {
					// When the stored Tag is not "0", it is written back as "0" with a synchronous
					// commit and onHomeListener is called. The listener therefore fires again only
					// after Tag has changed away from "0".
					if (!sp.getString("Tag", "0").equals("0")) {
						editor.putString("Tag", "0");
						editor.commit();

						onHomeListener.onSuccess();
					}

					viewpagerLay1.setBackgroundResource(R.drawable.baby_home_bg2);
					viewpagerLay2.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay3.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay4.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay5.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay6.setBackgroundResource(R.drawable.baby_home_bg1);

					viewpagerText1.setTextColor(getResources().getColor(R.color.white));
					viewpagerText2.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText3.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText4.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText5.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText6.setTextColor(getResources().getColor(R.color.color_666));
				} else if (selectedPos == 1) {

					viewpagerLay1.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay2.setBackgroundResource(R.drawable.baby_home_bg2);
					viewpagerLay3.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay4.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay5.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay6.setBackgroundResource(R.drawable.baby_home_bg1);

					viewpagerText1.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText2.setTextColor(getResources().getColor(R.color.white));
					viewpagerText3.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText4.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText5.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText6.setTextColor(getResources().getColor(R.color.color_666));
				} else if (selectedPos == 2) {
					if (!sp.getString("Tag", "0").equals("0")) {
						editor.putString("Tag", "0");
						editor.commit();

						onHomeListener.onSuccess();
					}

					viewpagerLay1.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay2.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay3.setBackgroundResource(R.drawable.baby_home_bg2);
					viewpagerLay4.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay5.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay6.setBackgroundResource(R.drawable.baby_home_bg1);

					viewpagerText1.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText2.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText3.setTextColor(getResources().getColor(R.color.white));
					viewpagerText4.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText5.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText6.setTextColor(getResources().getColor(R.color.color_666));
				} else if (selectedPos == 3) {
					if (!sp.getString("Tag", "0").equals("0")) {
						editor.putString("Tag", "0");
						editor.commit();

						onHomeListener.onSuccess();
					}

					viewpagerLay1.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay2.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay3.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay4.setBackgroundResource(R.drawable.baby_home_bg2);
					viewpagerLay5.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay6.setBackgroundResource(R.drawable.baby_home_bg1);

					viewpagerText1.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText2.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText3.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText4.setTextColor(getResources().getColor(R.color.white));
					viewpagerText5.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText6.setTextColor(getResources().getColor(R.color.color_666));
				} else if (selectedPos == 4) {
					if (!sp.getString("Tag", "0").equals("0")) {
						editor.putString("Tag", "0");
						editor.commit();

						onHomeListener.onSuccess();
					}

					viewpagerLay1.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay2.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay3.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay4.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay5.setBackgroundResource(R.drawable.baby_home_bg2);
					viewpagerLay6.setBackgroundResource(R.drawable.baby_home_bg1);

					viewpagerText1.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText2.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText3.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText4.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText5.setTextColor(getResources().getColor(R.color.white));
					viewpagerText6.setTextColor(getResources().getColor(R.color.color_666));
				} else if (selectedPos == 5) {
					if (!sp.getString("Tag", "0").equals("0")) {
						editor.putString("Tag", "0");
						editor.commit();

						onHomeListener.onSuccess();
					}

					viewpagerLay1.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay2.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay3.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay4.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay5.setBackgroundResource(R.drawable.baby_home_bg1);
					viewpagerLay6.setBackgroundResource(R.drawable.baby_home_bg2);

					viewpagerText1.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText2.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText3.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText4.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText5.setTextColor(getResources().getColor(R.color.color_666));
					viewpagerText6.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		// The failure panel works as a retry button: it shows the loader again and re-posts the
		// same request. The handler is assigned further down in init, and this click can only
		// happen after init has returned.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.post(getApplicationContext(), creatParams(), handler);
			}
		});

		// This must be assigned before the initial post below, which receives it. Both the first
		// load and each retry share this one handler.
		handler = new PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				// Bad or empty content is handled inside setListData2, which switches to the
				// failure panel itself.
				setListData2(content);

			}

			@Override
			public void onFailure(Throwable error) {
				// A network failure shows the connection error and then the failure panel, which
				// the listener above turns into a retry.
				utils.showConnectFail(error);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		};

		HttpParamsTool.post(getApplicationContext(), creatParams(), handler);

	}

	/**
	 * Builds the request body. siteID is always sent. BBID is sent when bbid is non-empty, which
	 * holds after init's fallback. userID is sent only when the logged-in id is neither empty nor
	 * "0". A JSONException is only printed, and whatever fields were already put are still wrapped
	 * by Parameter.createnewsParam under the method name shown.
	 */
	private String creatParams() {

		JSONObject js = new JSONObject();
		try {
			js.put("siteID", PublicUtils.getCityId());

			if (bbid != null && !bbid.equals("")) {
				js.put("BBID", bbid);
			}

			if (PublicUtils.getUserID() != null && !PublicUtils.getUserID().equals("") && !PublicUtils.getUserID().equals("0")) {
				js.put("userID", PublicUtils.getUserID());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBaoBaoDressUpList", js);
	}

	/**
	 * Reads the path ServerInfo, then GetBaoBaoDressUpList, then another GetBaoBaoDressUpList
	 * holding a string-encoded array, and uses the array's first element. A null or empty reply
	 * shows the failure panel plus an error toast; any exception while parsing shows the failure
	 * panel without the toast.
	 */
	private void setListData2(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject json = new JSONObject(result);
				JSONObject serverInfoJson = new JSONObject(json.getString("ServerInfo"));
				JSONObject jsonObject = new JSONObject(serverInfoJson.getString("GetBaoBaoDressUpList"));
				JSONArray array = new JSONArray(jsonObject.getString("GetBaoBaoDressUpList"));
				// optJSONObject returns null for an empty array, so the first get below then
				// throws and the outer catch shows the failure panel.
				JSONObject json2 = array.optJSONObject(0);

				bean = new CoverBean();
				// Each get throws JSONException for a missing key, which goes to the outer catch.
				// Values are stored as their toString text, so numbers become digit strings.
				bean.setId(json2.get("Id").toString());
				bean.setUserID(json2.get("UserID").toString());
				bean.setNick(json2.get("nickname").toString());
				bean.setBirthday(json2.get("birthday").toString());
				bean.setUserface(json2.get("userface").toString());
				bean.setGender(json2.get("gender").toString());
				bean.setFensiCount(json2.get("FensiCount").toString());
				bean.setQinyouCount(json2.get("QinyouCount").toString());
				bean.setPresentCount(json2.get("PresentCount").toString());
				bean.setBBAddress(json2.get("BBAddress").toString());
				bean.setBbFatherNick(json2.get("bbFatherNick").toString());
				bean.setBbFatherID(json2.get("bbFatherID").toString());
				bean.setBbMotherNick(json2.get("bbMotherNick").toString());
				bean.setBbMotherID(json2.get("bbMotherID").toString());
				// "1" means already a member; both topSetView1 and the bottom_relay2 click test
				// for exactly that value.
				bean.setIsRelatives(json2.get("IsRelatives").toString());// 判断是否亲友

				// topSetView2 hides a slot whose value is "0" and shows it for any other value.
				bean.setBBGift1(json2.get("BBGift1").toString());
				bean.setBBGift2(json2.get("BBGift2").toString());
				bean.setBBGift3(json2.get("BBGift3").toString());
				bean.setBBGift4(json2.get("BBGift4").toString());
				bean.setBBGift5(json2.get("BBGift5").toString());
				bean.setBBGift6(json2.get("BBGift6").toString());
				bean.setBBGift7(json2.get("BBGift7").toString());
				bean.setBBGift8(json2.get("BBGift8").toString());
				bean.setBBGift9(json2.get("BBGift9").toString());
				bean.setBBGift10(json2.get("BBGift10").toString());
				bean.setBBGift11(json2.get("BBGift11").toString());
				bean.setBBGift12(json2.get("BBGift12").toString());
				// Share data is optional: any failure here is swallowed, leaving shareArray as it
				// was, and the page still loads.
				try {
					JSONObject extendOjbect = new JSONObject(json.getString("Extend"));
					JSONObject object = new JSONObject(extendOjbect.getString("reShare"));
					String title = object.getString("title");
					String memo = object.getString("memo");
					String iamge = object.getString("image");// 图片
					String url = object.getString("url");// 链接
					shareArray = new String[] { title, memo, iamge, url };
				} catch (Exception e) {
				}

				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);

				// Both views are filled before the tab is chosen, so the first onPageSelected sees
				// a populated bean.
				topSetView1();
				topSetView2();
				// "0" to "4" open that tab, any other non-empty value opens the last tab, and a
				// missing or empty extra opens tab 0. For example, "9" selects position 5.
				String sendGiftFlag = getIntent().getStringExtra("sendGiftFlag");
				if (sendGiftFlag != null && !sendGiftFlag.equals("")) {
					if (sendGiftFlag.equals("0")) {
						viewPager.setCurrentItem(0);
					} else if (sendGiftFlag.equals("1")) {
						viewPager.setCurrentItem(1);
					} else if (sendGiftFlag.equals("2")) {
						viewPager.setCurrentItem(2);
					} else if (sendGiftFlag.equals("3")) {
						viewPager.setCurrentItem(3);
					} else if (sendGiftFlag.equals("4")) {
						viewPager.setCurrentItem(4);
					} else {
						viewPager.setCurrentItem(5);
					}

				} else {
					viewPager.setCurrentItem(0);
				}

			} catch (Exception e) {
				e.printStackTrace();

				// A parsing failure hides the loader and shows the retry panel, but shows no
				// toast.
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		} else {
			layoutLoad.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError1(context);
		}
	}

	/**
	 * Requires bean to be non-null; it fills the title, avatar, gender badge, age, address,
	 * counts, parent labels and the join-button text.
	 */
	public void topSetView1() {
		titleText.setText(bean.getNick());

		ImageLoaderTools.display(Uri.parse(bean.getUserface()), headImage, PublicUtils.dip2px(50), PublicUtils.dip2px(50));

		// Only the exact value "女" selects the women icon with level_bg2; any other value,
		// including an empty string, gets the man icon with sex_bg2.
		if (bean.getGender().equals("女")) {
			sexImage.setImageResource(R.drawable.my_main_women);
			sexLay.setBackgroundResource(R.drawable.level_bg2);
		} else {
			sexImage.setImageResource(R.drawable.my_main_man);
			sexLay.setBackgroundResource(R.drawable.sex_bg2);
		}
		ageText.setText(bean.getBirthday());
		addressText.setText(bean.getBBAddress());
		fansText.setText(bean.getFensiCount());
		giftText.setText(bean.getPresentCount());
		likeText.setText(bean.getQinyouCount());

		// An empty mother nickname hides the mother label. Otherwise the name is shortened by
		// getTextSplit and the label is routed to onClick's mother_text case.
		if (bean.getBbMotherNick().equals("")) {
			motherText.setVisibility(View.GONE);
		} else {
			motherText.setText("宝妈：" + utils.getTextSplit(bean.getBbMotherNick(), 4, 6, 8, "..."));
			motherText.setOnClickListener(this);
		}

		if (bean.getBbFatherNick().equals("")) {
			fatherText.setVisibility(View.GONE);
		} else {
			// With only a father, his name moves into the mother label, and that label gets its
			// own listener that opens the father's page instead of onClick's mother_text case.
			if (bean.getBbMotherNick().equals("")) {
				motherText.setVisibility(View.VISIBLE);
				motherText.setText("宝爸：" + utils.getTextSplit(bean.getBbFatherNick(), 4, 6, 8, "..."));
				fatherText.setVisibility(View.GONE);

				motherText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent i1 = new Intent(context, MyPageMainActivity.class);
							// parseInt sits inside the try, so a non-numeric id shows the user-id
							// error toast instead of opening the page.
							i1.putExtra("UID", Integer.parseInt(bean.getBbFatherID()));
							i1.putExtra("flag", "萌宝");
							i1.putExtra("TYPE", 2);
							startActivity(i1);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}

					}
				});
			} else {
				fatherText.setText("宝爸：" + utils.getTextSplit(bean.getBbFatherNick(), 4, 6, 8, "..."));
				fatherText.setOnClickListener(this);
			}

		}

		// The divider is hidden when either parent is missing, because at most one parent label is
		// then visible.
		if (bean.getBbFatherNick().equals("") || bean.getBbMotherNick().equals("")) {
			view1.setVisibility(View.GONE);
		}

		// This text matches the test on the same field in the bottom_relay2 click handler.
		if (bean.getIsRelatives().equals("1")) {
			myChangeText2.setText("已是亲友团成员");
		} else {
			myChangeText2.setText("加入亲友团");
		}
	}

	/**
	 * Sets each gift slot's visibility from its bean value. INVISIBLE keeps the slot's space, so
	 * the remaining gifts keep their positions. Slot 1 also switches the top background:
	 * baby_home_top2 when it is "0", and baby_home_top1 otherwise. It runs after every load and
	 * after every gift change reported by the sixth fragment.
	 */
	public void topSetView2() {
		if (bean.getBBGift1().equals("0")) {
			giftImage1.setVisibility(View.INVISIBLE);
			topRelay.setBackgroundResource(R.drawable.baby_home_top2);
		} else {
			topRelay.setBackgroundResource(R.drawable.baby_home_top1);
			giftImage1.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift2().equals("0")) {
			giftImage2.setVisibility(View.INVISIBLE);
		} else {
			giftImage2.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift3().equals("0")) {
			giftImage3.setVisibility(View.INVISIBLE);
		} else {
			giftImage3.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift4().equals("0")) {
			giftImage4.setVisibility(View.INVISIBLE);
		} else {
			giftImage4.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift5().equals("0")) {
			giftImage5.setVisibility(View.INVISIBLE);
		} else {
			giftImage5.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift6().equals("0")) {
			giftImage6.setVisibility(View.INVISIBLE);
		} else {
			giftImage6.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift7().equals("0")) {
			giftImage7.setVisibility(View.INVISIBLE);
		} else {
			giftImage7.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift8().equals("0")) {
			giftImage8.setVisibility(View.INVISIBLE);
		} else {
			giftImage8.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift9().equals("0")) {
			giftImage9.setVisibility(View.INVISIBLE);
		} else {
			giftImage9.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift10().equals("0")) {
			giftImage10.setVisibility(View.INVISIBLE);
		} else {
			giftImage10.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift11().equals("0")) {
			giftImage11.setVisibility(View.INVISIBLE);
		} else {
			giftImage11.setVisibility(View.VISIBLE);
		}

		if (bean.getBBGift12().equals("0")) {
			giftImage12.setVisibility(View.INVISIBLE);
		} else {
			giftImage12.setVisibility(View.VISIBLE);
		}
	}

	public void giftPosition() {
		// The cast requires giftImage5's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftImage5.getLayoutParams();
		// The left margin steps with the screen width in dp: under 360 gives 90dp, under 400 gives
		// 100dp, otherwise 120dp; the top margin is always 50dp. For example, 1080 px at density 3
		// is 360dp, which gives 100dp.
		if (PublicUtils.px2dip(CcooApp.mScreenWidth) < 360) {
			layoutParams.setMargins(PublicUtils.dip2px(90), PublicUtils.dip2px(50), 0, 0);
		} else if (PublicUtils.px2dip(CcooApp.mScreenWidth) < 400) {
			layoutParams.setMargins(PublicUtils.dip2px(100), PublicUtils.dip2px(50), 0, 0);
		} else {
			layoutParams.setMargins(PublicUtils.dip2px(120), PublicUtils.dip2px(50), 0, 0);
		}
		giftImage5.setLayoutParams(layoutParams);
	}

	/**
	 * Hands back the existing fragment objects from dataFra instead of creating new ones, so every
	 * position always maps to the same instance.
	 */
	private class ViewAdapter extends FragmentStatePagerAdapter {

		public ViewAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = dataFra.get(position);
			return fragment;
		}

		@Override
		public int getCount() {
			return dataFra.size();
		}

	}

	/**
	 * Sizes the pager and gives the custom scroll view a position listener whose two callbacks do
	 * nothing.
	 */
	private void set() {
		setViewpagerHeight();
		scrollView.setOnPositionListener(new UsermainScrollivew.OnPositionListener() {

			@Override
			public void onOther() {

			}

			@Override
			public void onBottom() {

			}
		});

	}

	/**
	 * 计算viewpage的高度
	 */
	private void setViewpagerHeight() {
		// The pager height is the screen height minus a 50dp top bar, a 73dp block, the status
		// bar, and 50dp more for a visitor's bottom bar (0 for the owner). For example, at density
		// 3 with a 2340 px screen and a 72 px status bar, a visitor gets 2340 − 150 − 219 − 72 −
		// 150 = 1749 px and the owner gets 1899 px.
		int topHeight = PublicUtils.dip2px(50);// 上面的topviewheight
		int wdyViewHeight = PublicUtils.dip2px(73);
		int statusBarHeight = utils.getStatusBarHeight();
		int waiHeight = PublicUtils.dip2px(50);
		if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
			waiHeight = PublicUtils.dip2px(0);
		}

		// The scroll view receives the same bottom allowance plus the status bar height.
		scrollView.setWaiHeight(waiHeight + statusBarHeight);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CcooApp.mScreenWidth, CcooApp.mScreenHeight - topHeight - wdyViewHeight - statusBarHeight - waiHeight);
		viewPager.setLayoutParams(params);
	}

	/**
	 * 显示更多
	 */
	public void showMore() {
		// Builds a new popup on each call, anchored under the more-menu button, with a
		// data-management row and a photo-management row; the share row is hidden.
		View popView5 = LayoutInflater.from(context).inflate(R.layout.phone_top_more, null);
		ImageView more_image1 = (ImageView) popView5.findViewById(R.id.image1);
		more_image1.setImageResource(R.drawable.cover_homepage_topimage3);
		TextView text_more1 = (TextView) popView5.findViewById(R.id.text1);
		text_more1.setText("资料管理");

		ImageView image_more_guanzhu = (ImageView) popView5.findViewById(R.id.image_more_guanzhu);
		image_more_guanzhu.setImageResource(R.drawable.cover_homepage_topimage4);
		TextView text_more_guanzhu = (TextView) popView5.findViewById(R.id.text_more_guanzhu);
		text_more_guanzhu.setText("照片管理");

		LinearLayout message_layout = (LinearLayout) popView5.findViewById(R.id.bbsinformation_more_message);
		message_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BabyDataActivity.class);
				intent.putExtra("bbid", bbid);
				// Request code 111 is matched in onActivityResult, where a result of 111 reloads
				// the avatar.
				startActivityForResult(intent, 111);
				popupWindow.dismiss();
			}
		});

		LinearLayout guanzhu_layout = (LinearLayout) popView5.findViewById(R.id.bbsinformation_more_guanzhu);
		guanzhu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CoverHomePageCameraActivity.class);
				intent.putExtra("mybabyFlag", mybabyFlag);
				intent.putExtra("bbid", bbid);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});

		LinearLayout share_layout = (LinearLayout) popView5.findViewById(R.id.bbsinformation_more_share);
		share_layout.setVisibility(View.GONE);

		// 自定义View的宽高
		popupWindow = new PopupWindow(popView5, PublicUtils.dip2px(140), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// The window is 140dp wide with wrapping height. Outside touches together with a
		// background let a tap outside the popup dismiss it.
		popupWindow.setOutsideTouchable(true);
		// 添加背景，点击区域外会自动关闭
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置为false时，点击小控件后popupwindow会回弹
		popupWindow.setFocusable(true);
		// 关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(personImage, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.usermain_back_imageview:
			finish();
			break;

		case R.id.share_image:
			// The stored order is title, memo, image, url, and show receives title, url, image,
			// memo. When no share data arrived, the fixed strings "1" to "4" are passed instead.
			if (shareArray != null) {
				shareDialogTool.show(shareArray[0], shareArray[3], shareArray[2], shareArray[1]);
			} else {
				shareDialogTool.show("1", "2", "3", "4");
			}

			break;

		case R.id.usermain_user_imageview:
			// The more menu opens only when the connectivity check passes.
			if (utils.isCanConnect()) {
				showMore();
			}

			break;

		case R.id.viewpager_lay1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.viewpager_lay2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.viewpager_lay3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.viewpager_lay4:
			viewPager.setCurrentItem(3);
			break;
		case R.id.viewpager_lay5:
			viewPager.setCurrentItem(4);
			break;
		case R.id.viewpager_lay6:
			viewPager.setCurrentItem(5);
			break;

		case R.id.bottom_relay1:
			// Opens the gift chooser with TYPE 4, the owner id from bean as UID and bbid as BID.
			// Nothing happens before the data has loaded or while offline.
			if (bean != null && utils.isCanConnect()) {
				Intent intent = new Intent(getApplicationContext(), MyPageGiftChoseActivity.class);
				intent.putExtra("UID", Integer.parseInt(bean.getUserID()));
				intent.putExtra("BID", Integer.parseInt(bbid));
				intent.putExtra("TYPE", 4);
				startActivity(intent);
			}
			break;

		case R.id.bottom_relay2:
			if (bean != null && utils.isCanConnect()) {
				// A member only gets a toast. Otherwise the join page opens with request code 123,
				// and a result of 555 from it closes this page.
				if (bean.getIsRelatives().equals("1")) {
					CustomToast.showToast(context, "已是亲友团成员~");
				} else {
					Intent intent = new Intent(BabyHomeActivity.this, BabyPersonHomeActivity.class);
					intent.putExtra("bbid", bbid);
					startActivityForResult(intent, 123);
				}
			}
			break;

		case R.id.camera_image:
			// Logged-out users are sent to the login screen instead of the upload page.
			if (!PublicUtils.isLogin()) {
				Intent i = new Intent(context, UsernameLoginActivity.class);
				context.startActivity(i);
			} else {
				Intent i = new Intent(context, BabyUploadDataActivity.class);
				context.startActivity(i);
			}

			break;

		case R.id.invi_text:
			Intent intent = new Intent(BabyHomeActivity.this, BabyInvitationCodeActivity.class);
			intent.putExtra("bbid", bbid);
			startActivity(intent);
			break;

		// This case is reached only while the mother label keeps this activity as its listener; in
		// the father-only case topSetView1 replaces it with a listener for the father.
		case R.id.mother_text:
			try {
				Intent i1 = new Intent(context, MyPageMainActivity.class);
				i1.putExtra("UID", Integer.parseInt(bean.getBbMotherID()));
				i1.putExtra("flag", "萌宝");
				i1.putExtra("TYPE", 2);
				startActivity(i1);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}

			break;

		case R.id.father_text:
			try {
				Intent i1 = new Intent(context, MyPageMainActivity.class);
				i1.putExtra("UID", Integer.parseInt(bean.getBbFatherID()));
				i1.putExtra("flag", "萌宝");
				i1.putExtra("TYPE", 2);
				startActivity(i1);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Request 123 with result 555 closes the page. Request 111 with result 111 reloads the avatar
	 * from the "headimage" extra. Any other pair with both codes non-zero goes to the share tool's
	 * callback, and a zero code on either side is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 123 && resultCode == 555) {
			finish();
		} else if (requestCode == 111 && resultCode == 111) {
			ImageLoaderTools.display(Uri.parse(data.getStringExtra("headimage")), headImage, PublicUtils.dip2px(50), PublicUtils.dip2px(50));
		} else if (requestCode != 0 && resultCode != 0) {
			shareDialogTool.shareCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * Set through setOnHomeListener; onPageSelected calls it whenever it resets a non-"0" Tag, on
	 * every tab except position 1.
	 */
	private OnHomeListener onHomeListener;

	public void setOnHomeListener(OnHomeListener listener) {
		this.onHomeListener = listener;
	}

	/**
	 * Callback with no arguments that signals the stored Tag was reset to "0".
	 */
	public interface OnHomeListener {
		void onSuccess();
	}

}
