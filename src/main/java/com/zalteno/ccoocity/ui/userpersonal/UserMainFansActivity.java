/*
 * Shows a user's fans and followed accounts as two pages of a ViewPager for the username passed in
 * the intent extras. onCreate builds the adapter, binds the views and then calls set, which
 * creates the two fragments and attaches the adapter. The starting page comes from the extra
 * "type". On each page change the title is updated and the matching tab in topMenuLayout is
 * highlighted, and tapping a tab switches the page.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class UserMainFansActivity extends BaseFragmentActivity {
	/**根据type显示哪个页*/
	private int type=0;
	private TextView title;
	private ImageView back;
	private String username="";

	private ViewPager viewpager;
	private LinearLayout topMenuLayout;
	private LinearLayout one,two;
	private ViewAdapter adapter;
	private List<Fragment> dataFra = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermian_fans_activity);
		initTool();
		initView();
		set();
	}

	/**初始化用到的工具类（adapter）*/
	private void initTool() {
		// The adapter is created here but attached only in set, after dataFra holds both
		// fragments.
		adapter=new ViewAdapter(getSupportFragmentManager());
	}
	private class ViewAdapter extends FragmentPagerAdapter{
		public ViewAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return dataFra.get(position);
		}

		@Override
		public int getCount() {
			return dataFra.size();
		}
		
	}
	/**初始化控件 以及控件设置*/
	private void initView() {
		title=(TextView)findViewById(R.id.tv_title);
		viewpager=(ViewPager)findViewById(R.id.usermainfans_viewpager);
		topMenuLayout=(LinearLayout)findViewById(R.id.usermainfans_topmenu_layout);
		findViewById(R.id.btn_more).setVisibility(View.INVISIBLE);
		back=(ImageView)findViewById(R.id.btn_back);
		one = (LinearLayout)findViewById(R.id.one);
		two = (LinearLayout)findViewById(R.id.two);
	}
	/**把ui与data进行关联 */
	private void set() {
		Bundle bundle = getIntent().getExtras();
		type=bundle.getInt("type");
		username = bundle.getString("username");
		// Order matters: index 0 is fans and index 1 is following, which matches the titles in
		// onPageSelected and the tabs one and two.
		dataFra.add(new UserMainFansFragment(username));
		dataFra.add(new UserMainGuanFragment(username));
		viewpager.setAdapter(adapter);
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(position==0){
					title.setText("TA的粉丝");
				}else{
					title.setText("TA的关注");
				}
				// Each child of topMenuLayout at index i must be a LinearLayout with the label at
				// child 0 and the underline at child 1. All tabs are reset, and then the selected
				// one is colored red.
				for (int i = 0; i < dataFra.size(); i++) {
					LinearLayout linearlayout=(LinearLayout) topMenuLayout.getChildAt(i);
					TextView tvFrom=(TextView) linearlayout.getChildAt(0);
					TextView tvLine=(TextView)linearlayout.getChildAt(1);
					tvFrom.setTextColor(getResources().getColor(R.color.color_333));
					tvLine.setBackgroundColor(getResources().getColor(R.color.transparent));
					if(position==i){
						tvFrom.setTextColor(getResources().getColor(R.color.red_text));
						tvLine.setBackgroundColor(getResources().getColor(R.color.red_text));
					}
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Any type other than 1, including a missing extra read as 0, opens on the following page.
		if(type==1){
			title.setText("Ta的粉丝");
			viewpager.setCurrentItem(0);
		}else{
			title.setText("Ta的关注");
			viewpager.setCurrentItem(1);
		}
		back.setOnClickListener(v -> finish());
		one.setOnClickListener(v -> {
				viewpager.setCurrentItem(0);
		});
		two.setOnClickListener(v -> {
				viewpager.setCurrentItem(1);
		});
	}
}
