/*
 * Gift-picking screen with two tabbed pages in a ViewPager. onCreate reads the UID, BID, TYPE and
 * tId extras, then builds the adapter, binds the views and wires the listeners, in that order. The
 * adapter creates MyPageGiveGiftFragment1 for page 0 and MyPageGiveGiftFragment2 for every other
 * position, passing both the same ids plus the CAMERAID extra. Tapping a header switches pages,
 * and each page change recolors the headers to mark the selected one.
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

/**
 * 选择礼物
 *
 */

public class MyPageGiftChoseActivity extends BaseFragmentActivity{
	
	
	private TextView title;
	private LinearLayout tabLayout1;
	private LinearLayout tabLayout2;
	private LinearLayout topMenuLayout;
	private ImageView back;
	private ViewPager viewpager;
	private ViewAdapter adapter;
	/**
	 * Sets both the page count and how many header children are recolored, so topmenu_layout needs
	 * at least this many LinearLayout children, each holding two TextViews.
	 */
	private int adapterCount = 2; 
	private int uid = 0;
	private int bid = 0;
	private int type = 2;
	private int tId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage_gift_chose_activity);
		// A missing UID or BID extra keeps the field default of 0, a missing TYPE gives 2 and a
		// missing tId gives 0.
		uid = this.getIntent().getIntExtra("UID", uid);
		bid = this.getIntent().getIntExtra("BID", bid);
		type = this.getIntent().getIntExtra("TYPE", 2);
		tId = this.getIntent().getIntExtra("tId", 0);
		// initTool and initView must run before set, because set attaches the adapter and the
		// listeners to the views found here.
		initTool();
		initView();
		set();
	}
	
	
	private void initTool(){
		adapter = new ViewAdapter(getSupportFragmentManager());
	}
	
	private void initView(){
		title = (TextView)findViewById(R.id.tv_title);
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		topMenuLayout = (LinearLayout)findViewById(R.id.topmenu_layout);
		tabLayout1 = (LinearLayout)findViewById(R.id.tab_layout1);
		tabLayout2 = (LinearLayout)findViewById(R.id.tab_layout2);
		back = (ImageView)findViewById(R.id.btn_back);
		// Hides the shared title bar's more button but keeps its space in the layout.
		findViewById(R.id.btn_more).setVisibility(View.INVISIBLE);
	}
	
	private void set(){
		title.setText("选择礼物");
		viewpager.setAdapter(adapter);
		
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            LinearLayout layout;
            TextView tv1, tv2;
			@Override
			public void onPageSelected(int position) {
                // Every header is first reset to color_333 text with a transparent underline, and
                // only the one at the selected position is then painted orange. For example,
                // selecting page 1 resets headers 0 and 1 and then colors header 1.
                for (int i = 0; i < adapterCount; i++) {
                    layout = (LinearLayout) topMenuLayout.getChildAt(i);
                    tv1 = (TextView) layout.getChildAt(0);
                    tv2 = (TextView) layout.getChildAt(1);
                    tv1.setTextColor(getResources().getColor(R.color.color_333));
                    tv2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    if (position == i) {
                        tv1.setTextColor(getResources().getColor(R.color.orange));
                        tv2.setBackgroundColor(getResources().getColor(R.color.orange));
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
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		tabLayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		
		tabLayout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
				
			}
		});
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
	 * position yet.
	 */
	private class ViewAdapter extends FragmentPagerAdapter{

		public ViewAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if(position == 0){
				// CAMERAID is read from the intent each time a page is built and is null when the
				// extra is absent.
				return new MyPageGiveGiftFragment1(uid, bid, type, getIntent().getStringExtra("CAMERAID"), tId);
			}
			else{
				return new MyPageGiveGiftFragment2(uid, bid, type, getIntent().getStringExtra("CAMERAID"), tId);
			}
		}

		@Override
		public int getCount() {
			return adapterCount;
		}
		
	}
}
