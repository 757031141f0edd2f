/*
 * Shows the privacy menu. Each row opens a web page through PageTurnUtils.turnUrl with a page
 * title. The qualification row and the view paired with it are hidden when
 * PublicUtils.isDzOrSpecialDz is true. That row builds its address from Tools.getUrlApp at tap
 * time, while the other rows use fixed addresses.
 */
package com.zalteno.ccoocity.ui.my.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

/**
 * 类功能：隐私页面
 */
public class YinSiActivity extends BaseFragmentActivity {

	private TextView backText;
	private TextView titleText;
	private RelativeLayout rlYinSi;// 隐私政策
	private RelativeLayout rlYongHu;// 用户协议
	private RelativeLayout rlQuanXian;// 权限说明
	private RelativeLayout rlSDK;// 第三方SDK目录
	private RelativeLayout rlZhiZi;// 资质公示
	/**
	 * Hidden and shown together with rlZhiZi, always in the same state.
	 */
	private View viewZhiZi;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yinsi_layout);
		// initView also sets the title and calls initEvent, so this single call sets up the whole
		// screen.
		initView();
	}

	private void initView() {
		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		rlYinSi = (RelativeLayout) findViewById(R.id.rlYinSi);
		rlYongHu = (RelativeLayout) findViewById(R.id.rlYongHu);
		rlQuanXian = (RelativeLayout) findViewById(R.id.rlQuanXian);
		rlSDK = (RelativeLayout) findViewById(R.id.rlSDK);
		viewZhiZi = findViewById(R.id.viewZhiZi);
		rlZhiZi = (RelativeLayout) findViewById(R.id.rlZhiZi);

		// Checked only once at creation; if the result changes later, the row does not update
		// until the screen is recreated.
		if (PublicUtils.isDzOrSpecialDz()){
			viewZhiZi.setVisibility(View.GONE);
			rlZhiZi.setVisibility(View.GONE);
		}else {
			viewZhiZi.setVisibility(View.VISIBLE);
			rlZhiZi.setVisibility(View.VISIBLE);
		}
		titleText.setText("隐私");
		initEvent();
	}

	private void initEvent() {
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlYinSi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDzOrSpecialDz is re-read on each tap, and either branch opens the privacy
				// policy page titled 隐私政策.
				if (PublicUtils.isDzOrSpecialDz()){
					PageTurnUtils.turnUrl(activity, "https://www.cityportal.example/bqys_diy.html?siteid=789", "隐私政策");
				}else{
					PageTurnUtils.turnUrl(activity, "https://www.cityportal.example/bqys_diy.html?siteid=789", "隐私政策");
				}
			}
		});
		rlYongHu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either branch opens the user agreement page titled 用户协议.
				if (PublicUtils.isDzOrSpecialDz()){
					PageTurnUtils.turnUrl(activity, "https://www.cityportal.example/yhxy_diy.html?siteid=789", "用户协议");
				}else{
					PageTurnUtils.turnUrl(activity, "https://www.cityportal.example/yhxy_diy.html?siteid=789", "用户协议");
				}
			}
		});
		rlQuanXian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The permissions and third-party SDK pages are the same for every user, so they
				// have no branch.
				PageTurnUtils.turnUrl(activity, "https://www.cityportal.example/qxsm.html?siteid=789", "应用权限说明");
			}
		});
		rlSDK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageTurnUtils.turnUrl(activity, "https://www.cityportal.example/sdk_info.html?siteid=789", "第三方SDK目录");
			}
		});
		rlZhiZi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address is built on each tap from the base returned by Tools.getUrlApp plus
				// /User/SiteCertificate. This row is only reachable when it is visible, which
				// means isDzOrSpecialDz was false at creation.
				String urlApp = Tools.getUrlApp();
				PageTurnUtils.turnUrl(activity, urlApp + "/User/SiteCertificate", "资质公示");
			}
		});
	}

}
