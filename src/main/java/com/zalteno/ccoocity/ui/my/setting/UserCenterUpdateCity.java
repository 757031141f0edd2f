/*
 * Shows the current city and, for a logged-in user, the city the account was registered in.
 * Tapping either row opens CitiesActivity for a result with request code 111, passing the current
 * city and a "register" flag. The register row only goes ahead after the user accepts a
 * confirmation dialog. That dialog warns that each user may switch the registration city just
 * once.
 */
package com.zalteno.ccoocity.ui.my.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.city.CitiesActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

/**
 * 类功能：切换城市（注册城市、城市切换）
 */
public class UserCenterUpdateCity extends BaseFragmentActivity {

	private TextView backText;
	private TextView titleText;

	private RelativeLayout ll_change_current_city;
	private RelativeLayout ll_change_register_city;
	private TextView tv_now_city;// 当前城市名称
	private TextView tv_now_register_city;// 注册城市名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_city_change);
		// initView must run first, since initData and initEvent both use the views it finds.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);

		ll_change_current_city = (RelativeLayout) findViewById(R.id.ll_change_current_city);
		ll_change_register_city = (RelativeLayout) findViewById(R.id.ll_change_register_city);
		tv_now_city = (TextView) findViewById(R.id.tv_now_city);
		tv_now_register_city = (TextView) findViewById(R.id.tv_now_register_city);
	}

	private void initData() {
		titleText.setText("切换城市");
		tv_now_city.setText(PublicUtils.getCityName());
		// For a logged-out user, the register row is hidden and its name is never filled in. The
		// early return skips that.
		if (!PublicUtils.isLogin()) {
			// 未登录时不显示注册城市
			ll_change_register_city.setVisibility(View.GONE);
			return;
		}
		// The row is made visible explicitly for a logged-in user rather than relying on the
		// layout default.
		ll_change_register_city.setVisibility(View.VISIBLE);
		tv_now_register_city.setText(PublicUtils.getRegisterCityName());

	}

	private void initEvent() {
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ll_change_current_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseCity(false);
			}
		});
		ll_change_register_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangeDialog();
			}
		});
	}

	/**
	 * Only the 确定 button goes on to chooseCity(true); 取消 just closes the dialog, and nothing
	 * changes.
	 */
	private void showChangeDialog() {
		String msg = "如您是其他城市注册的城市通账号，希望把账号切换到家乡城市便于享受跟精准的、更优质的用户服务可选择此项，每个用户仅支持一次切换，切换后将影响您在原注册站点的部分会员特权，您确定需要切换吗？";
		DialogCommon dialogCommon = new DialogCommon(activity, "切换须知 ", msg, "取消", "确定", new DialogCommon.CallBack() {
			@Override
			public void ok(Dialog dialog) {
				chooseCity(true);
				dialog.dismiss();
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
		dialogCommon.setLeftBold();
		dialogCommon.show();
	}

	/**
	 * Packs the current city into a City built from PublicUtils values and utils.getNamePinyin.
	 * isRegister is false from the current-city row and true only after the confirmation dialog.
	 * It tells CitiesActivity which city is being changed.
	 */
	private void chooseCity(boolean isRegister) {
		Intent intent = new Intent(this, CitiesActivity.class);
		intent.putExtra("currentCity", new City(PublicUtils.getCityId(), PublicUtils.getName(), utils.getNamePinyin(), PublicUtils.getCityName(), PublicUtils.getCityUrl()));
		intent.putExtra("register", isRegister);
		startActivityForResult(intent, 111);
	}
}
