/*
 * Shows a bottom-anchored dialog where the user picks one baby relationship tag from a list
 * fetched from the server. The constructor builds the views and the response handler, shows a
 * progress dialog and posts the request. On success the tags are parsed into `data`, split into
 * pages of nine, the page dots are trimmed and the tag dialog is shown. Each page's grid reads the
 * shared `data` and the current choice held in `gvFlagId` and `gvFlagName`. Confirm copies that
 * choice into the caller's TextView and StringBuffer.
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

/**
 * 
 * 宝宝亲友关系标签选择框
 * 
 */
public class BabyFriendGroupDialog {

	private Context context;
	private LayoutInflater inflater;
	private Dialog dialog;
	private PostHandler viewpagerHandler;
	private PublicUtils utils;
	private MyProgressDialog smallDialog;
	private View shareview;
	private ViewPager viewPager;
	private TextView impressionText;
	/**
	 * Caller-owned buffer; on confirm its contents are replaced in place, so the caller reads the
	 * chosen id through the same object.
	 */
	private StringBuffer impressionID;

	/**
	 * Tags in server order; page p, cell c maps to index p*9+c.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();
	//小点点
	private ImageView roundImage1,roundImage2,roundImage3;
	/**
	 * Assigned only in viewpagerSetData, before the adapter is set, so the page listener only runs
	 * once it exists.
	 */
	private ImageView[] roundImage;
	private LinearLayout roundLay;
	//确定按钮
	private Button conFirmbtn;

	/**
	 * Empty means nothing chosen yet; confirm checks this and each grid cell compares against it
	 * to show its check mark.
	 */
	private String gvFlagId = "";
	private String gvFlagName = "";

	/**
	 * Order matters: initTool supplies the context and inflater that initView needs, and initView
	 * creates smallDialog before it is shown. The request goes out last, once the handler exists.
	 */
	public BabyFriendGroupDialog(Context context, TextView impressionText,StringBuffer impressionID) {

		this.impressionText = impressionText;
		this.impressionID = impressionID;

		initTool(context);

		initView();

		initHandler();

		// The progress dialog is dismissed in both onSuccess and onFailure; the tag dialog itself
		// appears only after a successful parse.
		smallDialog.show();
		HttpParamsTool.post(context, viewpagerCreatParams(), viewpagerHandler);
	}

	/****************************************************************************给控件赋值，赋事件****************************************************************************/

	public void initTool(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		utils = new PublicUtils(context);
	}

	public void initView() {

		shareview = inflater.inflate(
				R.layout.baby_upload_viewpager_layout, null);
		
		TextView title = (TextView) shareview.findViewById(R.id.title_text);
		title.setText("你是宝宝的：");
		
		roundLay = (LinearLayout) shareview.findViewById(R.id.round_lay);
		roundImage1 = (ImageView) shareview.findViewById(R.id.round_image1);
		roundImage2 = (ImageView) shareview.findViewById(R.id.round_image2);
		roundImage3 = (ImageView) shareview.findViewById(R.id.round_image3);

		viewPager = (ViewPager) shareview.findViewById(R.id.viewpager);

		// Keeps neighbouring pages attached as ViewPager children, which the grid click's refresh
		// loop walks.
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

				// Exactly one dot is lit, for example page 1 lights roundImage[1] and dims the
				// other two.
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
		conFirmbtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// An empty id means no tag was tapped, so the dialog stays open and a toast asks
				// for a choice.
				if(!gvFlagId.equals("")){
					impressionText.setText(gvFlagName);
					// Clears then appends, so the buffer holds only the new id rather than a
					// concatenation.
					impressionID.delete(0, impressionID.length());
					impressionID.append(gvFlagId);
					dialog.dismiss();
				}else{
					CustomToast.showToast(context, "请选择一个标签");
				}
			}
			
		});

		dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(shareview);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the window toward the bottom edge; width spans
		// the screen.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		// 设置显示位置
		wl.width = CcooApp.mScreenWidth;

		// Applies the edited x, y and width to the window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		smallDialog = new MyProgressDialog(context);

	}

	public void initHandler() {

		viewpagerHandler = new PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				viewpagerSetData(content);
				smallDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error) {

				utils.showConnectFail(error);
				smallDialog.dismiss();
			}

		};

	}

	/****************************************************************************网络请求****************************************************************************/

	/**
	 * 封面数据标签
	 */
	private String viewpagerCreatParams() {
		JSONObject value = new JSONObject();

		try {
			// A JSONException here is only printed, and the request is still built with whatever
			// was put.
			value.put("siteID", PublicUtils.getCityId());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return Parameter.createParam(
				"PHSocket_GetCoverBaoBaoRelativesTagList", value);

	}

	private void viewpagerSetData(String content) {
		if (content != null && !content.equals("")) {

			try {
				// Expects ServerInfo as a JSON string, holding GetCoverBaoBaoRelativesTagList as a
				// string, whose same-named key holds a string array of objects with Id and Name.
				// Any missing key throws into the catch and shows the error toast.
				JSONObject obj = new JSONObject(content);
				JSONObject sINFO = new JSONObject(obj.getString("ServerInfo"));
				JSONObject REQ_COVER_IMPRESSIONTAGLIST = new JSONObject(
						sINFO.getString("GetCoverBaoBaoRelativesTagList"));
				JSONArray newArray = new JSONArray(
						REQ_COVER_IMPRESSIONTAGLIST
								.getString("GetCoverBaoBaoRelativesTagList"));

				// 加载data;
				for (int j = 0; j < newArray.length(); j++) {
					JSONObject jsonObject = newArray.optJSONObject(j);
					CoverBean dataBean = new CoverBean();
					dataBean.setId(jsonObject.get("Id").toString());
					dataBean.setName((jsonObject.get("Name").toString()));
					// Appends without clearing; the constructor sends one request, so the list is
					// filled once.
					data.add(dataBean);

				}

				// With no tags the dialog is never shown, only a toast.
				if (data.size() == 0) {
					CustomToast.showToast(context, "暂无印象可以评选");
					return;
				}

				// Ceiling division by nine: 10 tags give 1 plus 1 = 2 pages, and 18 tags give
				// exactly 2.
				int count = 0;
				if (data.size() % 9 == 0) {
					count = data.size() / 9;
				} else {
					count = data.size() / 9 + 1;
				}

				//设置小点点的个数
				roundImage = new ImageView[] { roundImage1, roundImage2,
						roundImage3 };
				// Hides dots past the page count; with 2 pages, roundImage3 is hidden.
				for (int i = 1; i <= 3; i++) {
					if (i > count) {
						roundImage[i - 1].setVisibility(View.GONE);
					}
				}

				// With a single page the first dot is hidden too, so no indicator shows at all.
				if (count == 1) {
					roundImage[0].setVisibility(View.GONE);
				}

				roundLay.setVisibility(View.VISIBLE);

				viewPager.setVisibility(View.VISIBLE);

				TopPagerAdapater adapter = new TopPagerAdapater();
				viewPager.setAdapter(adapter);

				dialog.show();

			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			}
		}

		else {
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * Supplies one page per nine tags, each a grid bound to its page index.
	 */
	class TopPagerAdapater extends PagerAdapter {

		@Override
		public int getCount() {

			// The same ceiling division as viewpagerSetData, so the page count matches the visible
			// dots.
			if (data.size() == 0) {
				return 0;
			} else {
				if (data.size() % 9 == 0) {
					return data.size() / 9;
				} else {

					return data.size() / 9 + 1;
				}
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
		public Object instantiateItem(View container,
				final int position1) {
			// Each call inflates a new page; destroyItem removes it from the pager again.
			View view = inflater.inflate(R.layout.baby_upload_gv_layout, null);
			GridView gv = (GridView) view.findViewById(R.id.gv1);
			
			final gvAdapter adapter = new gvAdapter(position1);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position2, long id) {
					
					//存储真是的ID;position的计算比较重要，已经加到九个；
					int position = position1*9+position2;
					// Page index times nine plus cell index gives the tag's position in data; page
					// 1, cell 4 gives index 13.
					gvFlagId = data.get(position).getId();
					gvFlagName = data.get(position).getName();
					// Redraws every live page's grid so the check mark moves to the newly chosen tag.
					for (int i = 0; i < viewPager.getChildCount(); i++) {
						GridView pageGv = (GridView) viewPager.getChildAt(i).findViewById(R.id.gv1);
						((BaseAdapter) pageGv.getAdapter()).notifyDataSetChanged();
					}
				}
			});

			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	/**
	 * Renders one page of the grid, using `item` as the page index to find its slice of data.
	 */
	class gvAdapter extends BaseAdapter {

		private int item;

		public gvAdapter(int item) {
			this.item = item;
		}

		@Override
		public int getCount() {
			// Always nine cells, so the last page is padded with cells that getView hides.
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a fresh view on every call instead of reusing convertView.
			View view = inflater.inflate(
					R.layout.cover_homepage_data_impression_item, null);
			TextView text = (TextView) view.findViewById(R.id.name_textview);
			ImageView okImage = (ImageView) view.findViewById(R.id.ok_image);
			TextView bg_text = (TextView) view.findViewById(R.id.bg_text);

			// Check order decides overlaps: cell 0 matches %5 first and gets item5, 4 and 8 get
			// item4, 3 and 6 get item3, 2 gets item2, and 1 and 7 get item1.
			if (position % 5 == 0) {
				text.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
			} else if (position % 4 == 0) {
				text.setBackgroundResource(R.drawable.mypage_dra_tag_item4);

			} else if (position % 3 == 0) {
				text.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
			} else if (position % 2 == 0) {
				text.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
			} else {
				text.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
			}

			// 判断是否小于data.size()
			int a = item * 9 + position;
			// Cells past the end of data are set GONE; with 10 tags, page 1 shows only cell 0
			// (index 9) and hides cells 1 to 8 (indexes 10 to 17).
			if (a < data.size()) {

				text.setText(data.get(a).getName());

				// 判断用户是否点击该印象，动态显示选中图片
				if (gvFlagId.equals(data.get(a).getId())) {
					okImage.setVisibility(View.VISIBLE);
					bg_text.setVisibility(View.VISIBLE);
				} else {
					okImage.setVisibility(View.GONE);
					bg_text.setVisibility(View.GONE);

				}

				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}

			return view;
		}

	}

}
