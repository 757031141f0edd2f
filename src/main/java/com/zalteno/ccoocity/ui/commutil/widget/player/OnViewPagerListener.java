/*
 * Callbacks a paged video list fires on setup, page release and page selection.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

/**
 * 视频列表滑动监听
 */
public interface OnViewPagerListener {


    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
