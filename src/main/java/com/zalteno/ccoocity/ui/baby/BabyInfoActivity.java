/*
 * Shows baby cover photo records in a ViewPager, one BabyInfoFragment per record. onCreate reads
 * isAdd and id from the intent, builds the views and the handler, then posts a detail request. A
 * reply that JTools accepts is parsed into data2, after which the first-run guide and the pager
 * adapter are set up. A failed request or parse shows a fail layout, and tapping it repeats the
 * request. The more button opens a share menu for the current page's record, and the back key
 * returns the bean field's isDZ value as the result code.
 */
package com.zalteno.ccoocity.ui.baby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.my.tool.JshowMore2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/* 初始化工具 */
	private String cameraId = "0";
	/**
	 * Sent as isAdd in every detail request. It is 0 when the intent has no such extra.
	 */
	private int mIsAdd = 0;
	private Context context;
	/* 上方menu */
	private ImageView btn_back;
	private ImageView btn_more;
	private TextView tv_title;
	private ViewPager viewPager;
	private LinearLayout layoutLoad, layoutFail;
	private RelativeLayout guideRelay;
	private ImageView guideImage1;
	private ImageView guideImage2;

	/* 接受数据 */
	private List<CoverBean> data2;
	/**
	 * Holds the last parsed record. It is replaced by setBean or by the more button, and onKeyDown
	 * reads it for the result code.
	 */
	private CoverBean bean;

	private PostHandler requestHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_info_list_layout);
		if (getIntent() != null)
			mIsAdd = getIntent().getIntExtra("isAdd", 0);
		initTool();
		initView();
		initHandler();
		HttpParamsTool.Post(infoCreateParams(), requestHandler,
				getApplicationContext());
	}

	public void initTool() {
		context = this;
		// This is null when the intent carries no "id" extra. infoCreateParams then leaves ID out
		// of the request.
		cameraId = getIntent().getStringExtra("id");
	}

	public void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		tv_title.setVisibility(View.VISIBLE);

		btn_back.setOnClickListener(this);
		btn_more.setOnClickListener(this);

		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries reuse infoCreateParams, so they send the same cameraId and mIsAdd as the
				// first request.
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(infoCreateParams(), requestHandler,
						getApplicationContext());
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);

	}

	/**
	 * The "babyinfoguide" flag defaults to true. It is set to false and committed before the
	 * overlay shows, so the guide appears only on the first successful load even though every load
	 * calls this. A tap on the first image swaps it for the second, and a tap on the second hides
	 * the overlay.
	 */
	public void setGuide() {
		SharedPreferences mSharePerferences = context.getSharedPreferences(
				"guide", Context.MODE_PRIVATE);
		Boolean bl = mSharePerferences.getBoolean("babyinfoguide", true);
		if (bl) {
			SharedPreferences.Editor mEditor = mSharePerferences.edit();
			mEditor.putBoolean("babyinfoguide", false);
			mEditor.commit();
			guideRelay = (RelativeLayout) findViewById(R.id.guide_relay);
			guideImage1 = (ImageView) findViewById(R.id.guide_image1);
			guideImage2 = (ImageView) findViewById(R.id.guide_image2);
			guideImage1.setImageDrawable(SetImageTool.getDrawable(this,
					R.drawable.mengbaoguide3));
			guideImage2.setImageDrawable(SetImageTool.getDrawable(this,
					R.drawable.mengbaoguide2));
			guideRelay.setVisibility(View.VISIBLE);
			guideImage1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideImage1.setVisibility(View.GONE);
					guideImage2.setVisibility(View.VISIBLE);
				}
			});
			guideImage2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideImage2.setVisibility(View.GONE);
					guideRelay.setVisibility(View.GONE);
				}
			});
		}
	}

	public void initHandler() {
		requestHandler = new PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JTools tools = new JTools(context, utils);
				// The loading layout stays visible on this path until setListData2 hides it.
				// Replies JTools rejects go straight to the fail layout.
				if (tools.success(content)) {
					setListData2(content);
				} else {
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		};

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// A new BabyInfoFragment is built for the current record only to reach its
			// shareDialogTool and pass the result on. If data2 is still null, the exception is
			// caught and printed.
			new BabyInfoFragment(this, data2.get(viewPager.getCurrentItem())).shareDialogTool
					.shareCallBack(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建加载第一次数据的param
	 */
	private String infoCreateParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			// ID is sent only when non-empty and userID only when logged in. One page of up to 100
			// records is requested.
			if (cameraId != null && !cameraId.equals("")) {
				object.put("ID", cameraId);
			}
			if (PublicUtils.isLogin()) {
				object.put("userID", PublicUtils.getUserID());
			}
			object.put("curPage", 1);
			object.put("pageSize", 100);
			object.put("isAdd", mIsAdd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBaoBaoCoverPhotoDetails", object);
	}

	/**
	 * Parses ServerInfo, then GetBaoBaoCoverPhotoDetails, then the array of the same name, each
	 * level held as a JSON string. data2 is replaced before the loop, so a failure partway leaves
	 * it partly filled while the fail layout shows. Because get throws on a missing key, one
	 * absent field in any record fails the whole load.
	 */
	private void setListData2(String content) {
		if (content != null && !content.equals("")) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject content2 = new JSONObject(
						json.getString("ServerInfo"));
				JSONObject content3 = new JSONObject(
						content2.getString("GetBaoBaoCoverPhotoDetails"));
				JSONArray content4 = new JSONArray(
						content3.getString("GetBaoBaoCoverPhotoDetails"));
				data2 = new ArrayList<CoverBean>();
				for (int i = 0; i < content4.length(); i++) {
					JSONObject object = content4.optJSONObject(i);
					bean = new CoverBean();
					bean.setId(object.get("Id").toString());
					bean.setBBID(object.get("BBID").toString());
					// Only when the intent has a non-empty "new" extra is the first record's BBID
					// saved to the "userinfo" preferences.
					if(getIntent().getStringExtra("new") != null && 
							!getIntent().getStringExtra("new").equals("") && i==0){
						SharedPreferences.Editor mEditor = context.getSharedPreferences("userinfo",
								Context.MODE_PRIVATE).edit();
						mEditor.putString("BBID", object.get("BBID").toString());
						mEditor.commit();
					}
					bean.setUserID(object.get("UserID").toString());
					bean.setDescription(object.get("Description").toString());
					bean.setPhoto(object.get("Photo").toString());
					bean.setUserface(object.get("userface").toString());
					bean.setMapName(object.get("MapName").toString());
					bean.setCreateTime(object.get("CreateTime").toString());
					bean.setLikeTotal(object.get("LikeTotal").toString());
					bean.setReplyTotal(object.get("ReplyTotal").toString());
					bean.setNick(object.get("nick").toString());
					bean.setIsDZ(object.get("isDZ").toString());
					bean.setGender(object.get("gender").toString());
					bean.setBirthday(object.get("birthday").toString());
					bean.setImName(object.get("ImName").toString());
					bean.setBbFatherNick(object.get("bbFather").toString());
					bean.setBbFatherID(object.get("bbFatherID").toString());
					bean.setBbMotherNick(object.get("bbMother").toString());
					bean.setBbMotherID(object.get("bbMotherID").toString());

					// Extend.reShare comes from the top-level reply, not the record. Every bean
					// therefore gets the same share title, memo, image and url, re-parsed on each
					// pass.
					JSONObject content4x = new JSONObject(
							json.getString("Extend"));
					JSONObject content4m = new JSONObject(
							content4x.getString("reShare"));
					bean.setTitle(content4m.getString("title"));
					bean.setMemo(content4m.getString("memo"));
					bean.setImage(content4m.getString("image"));
					bean.setUrl(content4m.getString("url"));

					if (i == 0) {
						tv_title.setText(bean.getNick());
					}
					data2.add(bean);
				}
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				// The guide is set up before the pager adapter, and only after all records have
				// parsed.
				setGuide();
				setViewPager();

			} catch (Exception e) {
				e.printStackTrace();
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		} else {
			layoutLoad.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError2(context);
		}
	}

	public void setViewPager() {
		viewPager.setAdapter(new ViewAdapter(getSupportFragmentManager()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the back key. isDZ must be numeric text, because it becomes the result
		// code through parseInt. Without a bean or isDZ, the activity finishes without setting a
		// result.
		if (4 == keyCode) {
			if (bean != null) {
				if (bean.getIsDZ() != null && !bean.getIsDZ().equals("")) {
					setResult(Integer.parseInt(bean.getIsDZ()), getIntent());
				}
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	class ViewAdapter extends FragmentStatePagerAdapter {

		public ViewAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a fresh fragment bound to the record at that position.
			return new BabyInfoFragment(BabyInfoActivity.this, data2.get(position));
		}

		@Override
		public int getCount() {
			return data2.size();
		}

	}

	public void setBean(CoverBean bean) {
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_more:
			// With no data or an out-of-range page the button does nothing. A null bean shows a
			// loading toast instead.
			if (data2 == null || data2.size() <= 0) {
				return;
			}
			if (viewPager == null
					|| data2.size() <= viewPager.getCurrentItem()) {
				return;
			}
			bean = data2.get(viewPager.getCurrentItem());
			if (bean == null) {
				CustomToast.showLoad(context);
				return;
			}
			ArrayList<String> types = new ArrayList<String>();
			types.add("2");
			// The share strings are title, url with its id replaced, resized photo, memo and BBID.
			new JshowMore2(context, utils, 3, 8, bean.getId(), types,
					new String[] { bean.getTitle(),
							patternUrl(bean.getUrl(), "?id=" + bean.getId()),
							patternImage(bean.getPhoto()), bean.getMemo(),
							bean.getBBID() },
					btn_more, 153, PublicUtils.getUserID(), false);
			break;
		default:
			break;
		}
	}

	/**
	 * The first "digits x digits (one char)" match is replaced everywhere it occurs. For example,
	 * "p_640x480(b).jpg" becomes "p_300x225(s).jpg", and text without a match is returned
	 * unchanged.
	 */
	public String patternImage(String image) {
		String pattern = "\\d+x\\d+\\(.\\)";
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(image);
		if (m.find()) {
			return image.replace(m.group(0), "300x225(s)");
		} else {
			return image;
		}
	}

	/**
	 * For example, "x.html?id=12" with new_id "?id=57" becomes "x.html?id=57". A url without
	 * "?id=" followed by digits is returned unchanged.
	 */
	public String patternUrl(String url, String new_id) {
		String pattern = "\\?id=\\d+";
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(url);
		if (m.find()) {
			return url.replace(m.group(0), new_id);
		} else {
			return url;
		}
	}

}
