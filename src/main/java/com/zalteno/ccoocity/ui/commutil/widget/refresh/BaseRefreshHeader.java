package com.zalteno.ccoocity.ui.commutil.widget.refresh;

/**
 * Base interface for refresh header
 */
interface BaseRefreshHeader {

    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    /**
     * call when finish refresh
     */
    void refreshComplete();

    /**
     * refresh value height with move value
     *
     * @param moveY move value
     */
    void onMove(float moveY);

    /**
     * refresh header view when release action
     *
     * @return true:do refreshing
     */
    boolean releaseAction();
}
