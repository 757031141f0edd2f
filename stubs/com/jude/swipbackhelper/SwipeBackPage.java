// Stand-in for SwipeBackHelper (com.jude.swipbackhelper, not served here): a small replacement
// written from the app's calls. The swipe-back settings of one activity.
package com.jude.swipbackhelper;

public class SwipeBackPage {

    private boolean swipeBackEnable = true;
    private float swipeEdgePercent;
    private boolean swipeRelateEnable;

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float swipeEdgePercent) {
        this.swipeEdgePercent = swipeEdgePercent;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        this.swipeRelateEnable = enable;
        return this;
    }
}
