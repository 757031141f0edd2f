/*
 * Shows the image paths handed in by the launching intent as swipeable pages, all starting
 * selected, and lets the user untick or retick them page by page. onCreate turns the paths into
 * ImageBean objects, then init binds the views and set builds the pages and listeners, so init
 * must run first. The bean list is shared by three parts: the check button flips a bean, the page
 * listener redraws the icon from it, and both exits post it on EventBus inside an OkResult.
 */
package com.zalteno.ccoocity.ui.image;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.entity.ImageBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageChoseShowActivity extends BaseActivity {
	// viewpage对象
	private ViewPager viewPager;
	//返回
	private ImageView back;
	//选择
	private ImageView check;
	//标题
	private TextView tag;
	private PublicUtils utils;
	//保存
	private TextView save;

	private TextView selectNumTv;

	/**
	 * One inflated page per bean, in bean order, so a pager position indexes both lists.
	 */
	private List<View> dataView = new ArrayList<View>();

	/**
	 * Each bean's selected flag is the only record of the user's choice. It is changed in place,
	 * and these same objects reach OkResult subscribers.
	 */
	private List<ImageBean> imageBeanList;

	private int maxNum = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_chose_show_activity);
		Bundle bundle = getIntent().getBundleExtra("data");
		List<String> items = bundle.getStringArrayList("list");
		// Needs a bundle extra "data" holding a string list "list". With a missing or empty list
		// the screen closes before init, so nothing is bound.
		if (items != null && items.size() > 0) {
			imageBeanList = new ArrayList<>();
			for (String path : items) {
				ImageBean imageBean = new ImageBean();
				// All beans start selected, so the counter first shows the input size.
				imageBean.setSelected(true);
				imageBean.setAfterImagePath(path);
				imageBeanList.add(imageBean);
			}
		} else {
			finish();
			return;
		}
		 maxNum = getIntent().getExtras().getInt("maxNum");
		init();
		set();
	}

	/**
	 * 绑定控件
	 */
	private void init() {
		// 初始化控件
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		back = (ImageView) findViewById(R.id.back);
		check = (ImageView) findViewById(R.id.check);
		tag = (TextView) findViewById(R.id.tag);
		save = (TextView) findViewById(R.id.save);
		selectNumTv = (TextView) findViewById(R.id.selectNumTv);
		utils = new PublicUtils(getApplicationContext());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through returnBack so subscribers are told. Returning true consumes the key,
		// so the default handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 返回
	 */
	private void returnBack() {
		if(imageBeanList!=null&&imageBeanList.size()>0) {
			OkResult okResult=new OkResult();
			// The full list is posted with unselected beans included, so a subscriber must read
			// isSelected itself.
			okResult.setOkBack(false);
			okResult.setData(imageBeanList);
			EventBus.getDefault().post(okResult);
		}
		finish();
	}

	/**
	 * 等数据渲染
	 */
	private void set() {

		// The pager opens on page 0, which is shown one-based as "1/N".
		tag.setText(1 + "/" + imageBeanList.size());

		selectNumTv.setText(imageBeanList.size() + "");


		for (ImageBean localImageIno : imageBeanList) {
			// 图片镜像
			String path = localImageIno.getAfterImagePath();
			View view = LayoutInflater.from(activity).inflate(R.layout.photo_show_layout, null);
			SimpleDraweeView photoView = (SimpleDraweeView) view.findViewById(R.id.image);

			ImageLoaderTools.displaySDCard(path,photoView);


			// 将图片镜像加入集合
			dataView.add(view);
		}


		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnBack();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				for(int i=0;i<imageBeanList.size();i++){
					if(imageBeanList.get(i).isSelected()){
						list.add(imageBeanList.get(i).getAfterImagePath());
					}
				}
				// With nothing selected the user gets a toast and the screen stays open.
				if(list.size()<=0){
					CustomToast.showToast(activity,"请选择图片~");
					return;
				}
				if(imageBeanList!=null&&imageBeanList.size()>0) {
					OkResult okResult=new OkResult();
					okResult.setOkBack(true);
					okResult.setData(imageBeanList);
					EventBus.getDefault().post(okResult);
				}
				// The event carries every bean with okBack true, while the result carries only the
				// selected paths under "list" with code 20. For example, three images with the
				// second unticked give two paths but three beans.
				Intent data = new Intent();
				data.putExtra("list", (Serializable) list);
				setResult(20, data);
				finish();
			}
		});

		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int current =viewPager.getCurrentItem();
				ImageBean imageBean =imageBeanList.get(current);
				boolean eh = imageBean.isSelected();
				imageBean.setSelected(!eh);

				// The count is rebuilt from the whole list on each click: three selected images
				// with one unticked show 2.
				int num=0;
				for(int i=0;i<imageBeanList.size();i++){
					if(imageBeanList.get(i).isSelected()){
						num++;
					}
				}
				// eh is the state before the flip, so eh true means the bean is now unselected and
				// gets btn_choose_photo_n.
				if(eh){
					check.setImageResource(R.drawable.btn_choose_photo_n);
				}else{
					check.setImageResource(R.drawable.btn_choose_photo_s);
				}
				selectNumTv.setText(num+"");

			}
		});

		// 绑定适配器
		viewPager.setAdapter(new Adapter());
		// 选择图片自身变换
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tag.setText((position+1) + "/" + imageBeanList.size());
				// The single check icon is shared by all pages, so it is reset from the bean on
				// each page change.
				if(imageBeanList.get(position).isSelected()){
					check.setImageResource(R.drawable.btn_choose_photo_s);
				}else{
					check.setImageResource(R.drawable.btn_choose_photo_n);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Serves the prebuilt views without recycling. instantiateItem returns the view itself as the
	 * page key, isViewFromObject compares keys by identity, and destroyItem removes views by
	 * position.
	 */
	private class Adapter extends PagerAdapter {

		@Override
		public int getCount() {
			return dataView.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(dataView.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(dataView.get(position));// 绑定
			return dataView.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}


	}



	public static class OkResult implements Parcelable {

		List<ImageBean> data;
		private boolean isOkBack;

		public List<ImageBean> getData() {
			return data;
		}

		public void setData(List<ImageBean> data) {
			this.data = data;
		}

		public boolean isOkBack() {
			return isOkBack;
		}

		public void setOkBack(boolean okBack) {
			isOkBack = okBack;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The list is written before the flag, and the Parcel constructor reads them in that
			// order, so the two must change together.
			dest.writeTypedList(this.data);
			dest.writeByte(this.isOkBack ? (byte) 1 : (byte) 0);
		}

		public OkResult() {
		}

		protected OkResult(Parcel in) {
			this.data = in.createTypedArrayList(ImageBean.CREATOR);
			this.isOkBack = in.readByte() != 0;
		}

		public static final Parcelable.Creator<OkResult> CREATOR = new Parcelable.Creator<OkResult>() {
			@Override
			public OkResult createFromParcel(Parcel source) {
				return new OkResult(source);
			}

			@Override
			public OkResult[] newArray(int size) {
				return new OkResult[size];
			}
		};


	}
}
