/*
 * Sets up the child activity from its intent extras. createFm builds the fragment from the ID
 * extra, which defaults to 0, and the title falls back to a fixed label when TITLE is missing.
 */
package com.zalteno.ccoocity.ui.tieba.act.huati;

import com.zalteno.ccoocity.ui.commutil.base.AbstractChildActivity;

/**
 * 话题详情：extras "ID"（话题 ID）、"TITLE"（话题名）、"URL"（话题图）；页面内容是 TiebaHuatiFm，
 * 右上角按钮分享话题。
 */
public class TiebaHuatiActivity extends AbstractChildActivity<TiebaHuatiFm> {

    @Override
    public TiebaHuatiFm createFm() {
        return TiebaHuatiFm.getInstance(getIntent().getIntExtra("ID", 0));
    }

    @Override
    public String getActTitle() {
        String title = getIntent().getStringExtra("TITLE");
        return title == null ? "话题" : title;
    }

    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
        // Until the fragment exists, the right button calls toastDataLoading instead of sharing.
        if (mFragment != null) {
            mFragment.toShareHuaTi();
        } else {
            toastDataLoading();
        }
    }
}
