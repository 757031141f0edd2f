/*
 * Shows the TouTiaoBaoliaoFm fragment, created with getInstance(1), under a fixed title, and uses
 * the right title button to share the fragment's cached head data.
 */
package com.zalteno.ccoocity.ui.bbs;

import com.zalteno.ccoocity.ui.commutil.base.AbstractChildActivity;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoBaoliaoFm;

/*
 * 爆料列表
 */
public class BbsBaoliaoListActivity extends AbstractChildActivity<TouTiaoBaoliaoFm> {
	@Override
	public TouTiaoBaoliaoFm createFm() {
		return TouTiaoBaoliaoFm.getInstance(1);
	}

	@Override
	public String getActTitle() {
		return "同城爆料";
	}

	@Override
	public void clickRightBtn() {
		super.clickRightBtn();
		// Sharing runs only after the fragment has cached head data that includes an extend part;
		// until then a tap only shows the loading toast.
		if (mFragment != null && mFragment.mCacheTouTiaoHeadBean != null && mFragment.mCacheTouTiaoHeadBean.getExtend() != null) {
			share(mFragment.mCacheTouTiaoHeadBean.getExtend().getReShare(), 229, "1,20,0,0",0);
		} else {
			toastDataLoading();
		}
	}
}
