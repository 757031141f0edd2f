/*
 * Shows a two-tab ViewPager that lists either the user's posts or topics, with the "pos" extra
 * choosing the mode once in onCreate. The mode (isHuati) sets the title and tab labels, decides
 * which pair of fragments the adapter builds, and decides which compose screen the edit button
 * opens. Tapping a tab label moves the pager. Every page change, from a swipe or a tap, goes
 * through onPageSelected to setviewpage, which recolors the tab labels and their indicator views.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;

/**
 * 我的帖子
 */
public class UsernameInvitationActivity extends BaseFragmentActivity implements OnClickListener {
	private ImageView btn_back,btn_more;
	private TextView tv_news_message_invi,tv_theme_message_invi;
	private ImageView user_name_message_a2,user_name_message_a3;
	private ViewPager viewpage_message_invi;
	/**
	 * Value of the "pos" extra. It is only compared against 2 to choose the mode and does not pick
	 * the starting page.
	 */
	private int jumpPosition = 0;
	/**
	 * True in topic mode. It is fixed in onCreate, copied into the pager adapter, and read again
	 * by onClick to choose the compose screen.
	 */
	private boolean isHuati = false;


	/**
	 * @param jumpPosition 大于等于2时显示我的话题，否则显示我的帖子
	 * */
	public static void jump(Context context,int jumpPosition){
		// The position travels in the "pos" extra; for example, jump(ctx, 3) opens topic mode and
		// jump(ctx, 1) opens post mode.
		Intent intent = new Intent(context, UsernameInvitationActivity.class);
		intent.putExtra("pos", jumpPosition);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_name_invitation);
		if (this.getIntent() != null) {
			// A missing extra gives 0, which means post mode; pos 2 or 5 sets topic mode, while
			// pos 1 does not.
			jumpPosition = this.getIntent().getIntExtra("pos", 0);
			if (jumpPosition >=2)
				isHuati = true;
		}
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		btn_back = (ImageView)findViewById(R.id.btn_back);
		btn_more=(ImageView)findViewById(R.id.btn_more);
		// The more button is given an edit drawable; onClick uses it to open a compose screen.
		btn_more.setBackgroundResource(R.drawable.btn_edit_gray);

		tv_news_message_invi = (TextView)findViewById(R.id.tv_news_message_invi);
		tv_theme_message_invi = (TextView)findViewById(R.id.tv_theme_message_invi);
		user_name_message_a2 = (ImageView)findViewById(R.id.user_name_message_a2);
		user_name_message_a3 = (ImageView)findViewById(R.id.user_name_message_a3);
		viewpage_message_invi = (ViewPager)findViewById(R.id.viewpage_message_invi);
		
		btn_back.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		tv_news_message_invi.setOnClickListener(this);
		tv_theme_message_invi.setOnClickListener(this);
		
		if (isHuati) {
			tv_title.setText("我的话题");
			tv_news_message_invi.setText("我的话题");
			tv_theme_message_invi.setText("话题回复");
		}else {
			tv_title.setText("我的帖子");
			tv_news_message_invi.setText("我的帖子");
			tv_theme_message_invi.setText("帖子回复");
		}

		// The adapter gets the mode once; isHuati does not change after this point.
		viewpage_message_invi.setAdapter(new NewspageAdapter(getSupportFragmentManager(),isHuati));
		// A limit of 2 covers both pages, so neither fragment's view is torn down when switching
		// tabs.
		viewpage_message_invi.setOffscreenPageLimit(2);
		viewpage_message_invi.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int selectedPage) {
				// getCount is 2, so only pages 0 and 1 can be selected.
				switch(selectedPage){
					case 0:
						setviewpage(0);
						break;
					case 1:
						setviewpage(1);
						break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_more:
			// Topic mode starts TiebaFabuActivity with no extras; post mode starts
			// BbsFatieActicity with isWenShi set to false.
			if (isHuati) {
				Intent intent2 = new Intent(this,TiebaFabuActivity.class);
				startActivity(intent2);
			}else {
				Intent intent = new Intent(this,BbsFatieActicity.class);
				intent.putExtra("isWenShi", false);
				startActivity(intent);
			}
			break;
		case R.id.tv_news_message_invi:
			// Moving the pager fires onPageSelected, which then recolors the tabs.
			viewpage_message_invi.setCurrentItem(0);
			break;
		case R.id.tv_theme_message_invi:
			viewpage_message_invi.setCurrentItem(1);
			break;
		}
	}
	
	/**
	 * Despite its name, the argument is the newly selected page. The selected label and its
	 * indicator get red_text, the other label gets item_tv_title and its indicator gets
	 * white_message.
	 */
	private void setviewpage(int oldPagePosition) {
		switch(oldPagePosition){
		case 0:
			tv_news_message_invi.setTextColor(getResources().getColor(R.color.red_text));
			user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.red_text));
			tv_theme_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a3.setBackgroundColor(getResources().getColor(R.color.white_message));
			break;
		case 1:
			tv_news_message_invi.setTextColor(getResources().getColor(R.color.item_tv_title));
			user_name_message_a2.setBackgroundColor(getResources().getColor(R.color.white_message));
			tv_theme_message_invi.setTextColor(getResources().getColor(R.color.red_text));
			user_name_message_a3.setBackgroundColor(getResources().getColor(R.color.red_text));
			break;
		}
	}

	@Override
	protected boolean isCurrentActivityCanSwipeBack() {
		return false;
	}


	/**
	 * Builds fragments from the mode captured at construction: MyTopicFragment and MyPlateFragment
	 * in topic mode, MyinviFragment and MyinviReplyFragment otherwise.
	 */
	private class NewspageAdapter extends FragmentPagerAdapter{
		public NewspageAdapter(FragmentManager fm, boolean isHuati) {
			super(fm);
			this.isHuati = isHuati;
		}

		private boolean isHuati;
		@Override
		public Fragment getItem(int position) {
			if (isHuati) {
				if(position == 0){
					return new MyTopicFragment();
				}else {
					return new MyPlateFragment();
				}
			}else {
				if(position == 0){
					return new MyinviFragment();
				}else {
					return new MyinviReplyFragment();
				}
			}
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
