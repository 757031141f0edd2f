/*
 * Shows a bottom-anchored dialog that fetches a list of tags from the server and lays them out
 * nine per page in a ViewPager of grids, with up to three dot indicators. The constructor builds
 * the views, shows a progress dialog and posts the request. On success the response is parsed into
 * data, the pager is filled and the dialog is shown. Tapping a cell stores that tag's id and name
 * in shared fields and redraws every page so the tick moves. Confirming writes the name into the
 * caller's TextView and the id into the caller's StringBuffer, both changed in place.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyUploadBottomDialog {
	private Context context;
	private Dialog dialog;
	private LayoutInflater inflater;
	private View shareview;

	private ViewPager viewPager;
	private ImageView roundImage1, roundImage2, roundImage3;
	private LinearLayout roundLay;
	private ImageView[] roundImage;
	private List<CoverBean> data = new ArrayList<CoverBean>();
	private Button conFirmbtn;
	private PublicUtils utils;
	private MyProgressDialog smallDialog;

	private PostHandler viewpagerHandler;

	private TextView impressionText;// 最后将回传的是这个显示印象的自定义textView和肯定标示id
	/**
	 * Owned by the caller; it is emptied and refilled on confirm, never reassigned, so the
	 * caller's reference sees the chosen id.
	 */
	private StringBuffer impressionID;
	/**
	 * An empty string means no tag has been picked yet, which the confirm button checks before
	 * returning a result.
	 */
	private String gvFlagId = "";
	private String gvFlagName = "";
	private List<gvAdapter> gvAdapters = new ArrayList<gvAdapter>();

	/**
	 * Call order matters: initTool sets context and inflater for initView, initView creates
	 * smallDialog, and initHandler must set viewpagerHandler before the request is posted.
	 */
	public BabyUploadBottomDialog(Context context, TextView impressionText,
			StringBuffer impressionID) {
		this.impressionText = impressionText;
		this.impressionID = impressionID;
		initTool(context);
		initView();
		initHandler();
		smallDialog.show();

		String params = viewpagerCreatParams();
		HttpParamsTool.Post(params, viewpagerHandler, context);
	}

	public void initTool(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		utils = new PublicUtils(context);
	}

	public void initView() {
		shareview = inflater.inflate(R.layout.baby_upload_viewpager_layout,
				null);
		roundLay = (LinearLayout) shareview.findViewById(R.id.round_lay);
		roundImage1 = (ImageView) shareview.findViewById(R.id.round_image1);
		roundImage2 = (ImageView) shareview.findViewById(R.id.round_image2);
		roundImage3 = (ImageView) shareview.findViewById(R.id.round_image3);

		viewPager = (ViewPager) shareview.findViewById(R.id.viewpager);
		// The request asks for at most 27 tags, which is three pages of nine, so this keeps every
		// page alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Only three dots exist, so this assumes at most three pages.
				for (int i = 0; i <= 2; i++) {
					if (i == position) {
						roundImage[i]
								.setImageResource(R.drawable.main_tuan_dian1);
					} else {
						roundImage[i]
								.setImageResource(R.drawable.main_tuan_dian2);
					}
				}
			}
		});

		conFirmbtn = (Button) shareview.findViewById(R.id.confirm_btn);
		conFirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!gvFlagId.equals("")) {
					impressionText.setText(gvFlagName);
					// Clearing and appending replaces the whole buffer contents with the single
					// chosen id.
					impressionID.delete(0, impressionID.length());
					impressionID.append(gvFlagId);
					dialog.dismiss();
				} else {
					CustomToast.showToast(context, "请选择一个标签");
				}
			}
		});

		dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(shareview);
		dialog.setCanceledOnTouchOutside(true);
		Window mWindow = dialog.getWindow();
		mWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = mWindow.getAttributes();
		wl.x = 0;
		// The context must be an Activity or this cast throws. Setting y to the display height
		// pushes the window to the bottom edge, and the width spans the screen.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		wl.width = CcooApp.mScreenWidth;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		smallDialog = new MyProgressDialog(context);
	}

	public void initHandler() {
		viewpagerHandler = new PostHandler() {
			@Override
			public void onSuccess(String result) {
				// The progress dialog is dismissed only after parsing, and also after the early
				// return for an empty list.
				super.onSuccess(result);
				viewpagerSetData(result);
				smallDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				smallDialog.dismiss();
			}
		};
	}

	private String viewpagerCreatParams() {
		JSONObject RequestParam = new JSONObject();
		try {
			RequestParam.put("userID", PublicUtils.getUserID());
			RequestParam.put("siteID", PublicUtils.getCityId());
			RequestParam.put("curPage", 1);
			// 27 is three pages of nine, matching the three indicator dots.
			RequestParam.put("pageSize", 27);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetTCoverBaoBaoTagList",
				RequestParam);
	}

	private void viewpagerSetData(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject root = new JSONObject(result);
				// The list sits at ServerInfo, then GetTCoverBaoBaoTagList, then a second
				// GetTCoverBaoBaoTagList. Each level is read as a string and parsed again, and any
				// missing key or bad JSON falls to the catch below.
				JSONObject serverinfo = new JSONObject(
						root.getString("ServerInfo"));
				JSONObject listObject = new JSONObject(
						serverinfo.getString("GetTCoverBaoBaoTagList"));
				JSONArray array = new JSONArray(
						listObject.getString("GetTCoverBaoBaoTagList"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject impressiondata = array.optJSONObject(i);
					CoverBean item = new CoverBean();
					// Appending "" turns a numeric or string Id into text, so later equals checks
					// compare strings.
					item.setId(impressiondata.get("Id") + "");
					item.setName(impressiondata.get("Name") + "");
					data.add(item);
				}

				// With no tags the dialog is never shown; only a toast appears.
				if (data.size() == 0) {
					CustomToast.showToast(context, "暂无印象可以评选");
					return;
				}
				// nine tags per page
				int viewpage_count;
				// Ceiling division by nine: 18 tags give 2 pages, and 20 tags give 20/9 = 2 plus
				// 1, so 3 pages.
				if (data.size() % 9 == 0) {
					viewpage_count = data.size() / 9;
				} else {
					viewpage_count = data.size() / 9 + 1;
				}

				roundImage = new ImageView[] { roundImage1, roundImage2,
						roundImage3 };
				// Hides the dots past the page count; with 2 pages, only i = 3 hides the third
				// dot.
				for (int i = 1; i <= 3; i++) {
					if (i > viewpage_count) {
						roundImage[i - 1].setVisibility(View.GONE);
					}
				}
				// With one page the second and third dots are already hidden, so hiding the first
				// leaves no indicator.
				if (viewpage_count == 1) {
					roundImage[0].setVisibility(View.GONE);
				}
				roundLay.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new TopPagerAdapater());
				dialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
				CustomToast.showToastError2(context);
			}
		} else {
			CustomToast.showToastError2(context);
		}
	}

	class TopPagerAdapater extends PagerAdapter {
		@Override
		public int getCount() {
			// Same ceiling as viewpage_count, so the page count matches the dots that stay
			// visible.
			if (data.size() == 0) {
				return 0;
			} else if (data.size() % 9 == 0) {
				return data.size() / 9;
			} else {
				return data.size() / 9 + 1;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, final int position1) {
			// Each page gets its own grid and a gvAdapter holding its page index. The adapter is
			// kept in gvAdapters so a click on one page can redraw them all.
			View viewPager = inflater.inflate(R.layout.baby_upload_gv_layout,
					null);

			GridView gridView = (GridView) viewPager.findViewById(R.id.gv1);
			final gvAdapter adapter = new gvAdapter(position1);
			gridView.setAdapter(adapter);
			gvAdapters.add(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// Maps a cell to its index in data: page 1, cell 4 gives 1 * 9 + 4 = 13.
					gvFlagId = data.get(position1 * 9 + pos).getId();
					gvFlagName = data.get(position1 * 9 + pos).getName();
					// Redraws every page's grid so the tick follows the new choice.
					for (gvAdapter a : gvAdapters) {
						a.notifyDataSetChanged();
					}
				}
			});

			((ViewPager) container).addView(viewPager);
			return viewPager;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	/**
	 * Draws one page of nine cells; item is the page index used to offset into data.
	 */
	class gvAdapter extends BaseAdapter {
		private int item;

		public gvAdapter(int item) {
			this.item = item;
		}

		@Override
		public int getCount() {
			// Always nine cells, even on a short last page; the extra cells are hidden in getView.
			return 9;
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			View fgv = inflater.inflate(
					R.layout.cover_homepage_data_impression_item, null);
			TextView tv = (TextView) fgv.findViewById(R.id.name_textview);
			ImageView tick = (ImageView) fgv.findViewById(R.id.ok_image);
			TextView bgImage = (TextView) fgv.findViewById(R.id.bg_text);
			// The first divisor that matches, tried as 5, 4, 3, 2, picks the colour. Cells 0 and 5
			// get item5, cells 4 and 8 get item4, cells 3 and 6 get item3, cell 2 gets item2, and
			// cells 1 and 7 get item1.
			if (pos % 5 == 0) {
				tv.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
			} else if (pos % 4 == 0) {
				tv.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
			} else if (pos % 3 == 0) {
				tv.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
			} else if (pos % 2 == 0) {
				tv.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
			} else {
				tv.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
			}

			// Cells past the end of data are hidden. With 20 tags, page 2 shows cells 0 and 1
			// (indexes 18 and 19) and hides cells 2 to 8.
			if (item * 9 + pos < data.size()) {
				tv.setText(data.get(item * 9 + pos).getName());
				// Only a cell whose id equals the stored choice shows the tick and highlight, so
				// tags sharing an id are all ticked together.
				if (gvFlagId.equals(data.get(item * 9 + pos).getId())) {
					tick.setVisibility(View.VISIBLE);
					bgImage.setVisibility(View.VISIBLE);
				} else {
					tick.setVisibility(View.GONE);
					bgImage.setVisibility(View.GONE);
				}

				fgv.setVisibility(View.VISIBLE);
			} else {
				fgv.setVisibility(View.GONE);
			}
			return fgv;
		}
	}

}
