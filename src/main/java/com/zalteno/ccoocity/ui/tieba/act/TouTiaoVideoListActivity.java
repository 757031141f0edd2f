/*
 * Hosts a VideoPubuliuFragment created with argument 7 under the title 小视频. The right button
 * shares the fragment's reShare once the fragment exists, and otherwise shows the loading toast.
 */
package com.zalteno.ccoocity.ui.tieba.act;

import com.zalteno.ccoocity.ui.commutil.base.AbstractChildActivity;
import com.zalteno.ccoocity.ui.tieba.act.fragment.VideoPubuliuFragment;

/**
 * 同城头条- 小视频
 */
public class TouTiaoVideoListActivity extends AbstractChildActivity<VideoPubuliuFragment> {

    @Override
    public VideoPubuliuFragment createFm() {
        return VideoPubuliuFragment.newInstance(7);
    }


    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
        if (mFragment != null) {
            share(mFragment.reShare, 107, "2,17,0,0", 0);
        } else {
            toastDataLoading();
        }


    }

    @Override
    public String getActTitle() {
        return "小视频";
    }
}
