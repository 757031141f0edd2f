/*
 * Scrolls a batch of like entries across the view as three rows of bullet comments.
 * setDataAndStartAnim cancels any running animator and refills the rows through refreshUiByData,
 * which also computes maxWidth and totalPlayTime. addAnim then slides the whole inflated container
 * left by animating its left margin from 0 to -maxWidth. createItemView builds each row item, and
 * getJuli sets the random gap before it. The layoutParams field belongs to the container and is
 * rewritten on every animation frame, and curPlayTime carries the elapsed time from the update
 * listener to the end listener.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.xiuchang.bean.detail.ShowLikeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DanmuView extends FrameLayout {

    private LinearLayout containerView;
    /**
     * Layout params of containerView; the update listener writes their leftMargin on each frame
     * and reapplies them, so this object must stay the container's params.
     */
    private FrameLayout.LayoutParams layoutParams;
    private int curWidth = 0;
    private ValueAnimator animator;
    /**
     * Milliseconds already played by the current animator; reset to 0 before each new run and
     * compared with totalPlayTime to tell whether a run finished.
     */
    private long curPlayTime = 0;
    /**
     * Run length in ms, derived from maxWidth in refreshUiByData.
     */
    private long totalPlayTime = 0;
    private LinearLayout ll1, ll2, ll3;
    /**
     * Distance in px the container slides over one run; set by refreshUiByData and passed to
     * addAnim.
     */
    private int maxWidth;
    private LayoutInflater mInflater;
    private int screenWidth;
    private List<ShowLikeEntity.LikeListBean> data;

    public DanmuView(Context context) {
        super(context);
        init(context);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates danmu_layout once, adds it at full width and keeps its three rows, which
     * refreshUiByData later fills.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        screenWidth = CcooApp.getScreenWidth(context);
        containerView = (LinearLayout) mInflater.inflate(R.layout.danmu_layout, null);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.addView(containerView, layoutParams);
        ll1 = (LinearLayout) containerView.findViewById(com.zalteno.ccoocity.ui.R.id.ll1);
        ll2 = (LinearLayout) containerView.findViewById(com.zalteno.ccoocity.ui.R.id.ll2);
        ll3 = (LinearLayout) containerView.findViewById(com.zalteno.ccoocity.ui.R.id.ll3);
    }

    /**
     * Keeps the list itself, not a copy, and restarts scrolling; a null or empty list leaves the
     * current animation and rows untouched.
     */
    public void setDataAndStartAnim(List<ShowLikeEntity.LikeListBean> listData) {
        this.data = listData;
        if (null != data && data.size() > 0) {
            // A list of 5 to 10 entries is doubled in place, e.g. 6 entries become 12, so the
            // caller's list grows too.
            if (data.size()>=5&&data.size()<=10) {
                data.addAll(data);
            }
            // Cancelling first stops the old run from moving the container while the rows are
            // rebuilt.
            if (null != animator) {
                animator.cancel();
            }
            // Reset so addAnim gives the new run the full totalPlayTime.
            curPlayTime = 0;
            refreshUiByData();
            addAnim(maxWidth);
        }
    }

    /**
     * 根据数据刷新弹幕
     */
    private void refreshUiByData() {
        // Rows are cleared before refilling, so each call shows only the current data.
        ll1.removeAllViews();
        ll2.removeAllViews();
        ll3.removeAllViews();
        int jianju;
        int itemWidth;
        int ll1JianJu = 0, ll2JianJu = 0, ll3JianJu = 0;
        int index;
        Random random = new Random();
        ShowLikeEntity.LikeListBean entity;
        LinearLayout.LayoutParams layoutParams;
        // Every item is a fixed 110 dp wide; the row length sums below depend on this width.
        itemWidth = PublicUtils.dip2px(110  );

        for (int i = 0; i < data.size(); i++) {
            // Each entry goes to a random row, 0 to 2, so row lengths differ between calls.
            index = random.nextInt(3);
            entity = data.get(i);
            layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            jianju = getJuli(random);
            switch (index) {
                case 0:
                    // Only a row's first item gets screenWidth added to its margin, so each row
                    // starts just off the right edge; later items are separated only by their
                    // random gap.
                    if (ll1.getChildCount() == 0) {
                        layoutParams.leftMargin = screenWidth + jianju;
                    } else {
                        layoutParams.leftMargin = jianju;
                    }
                    ll1.addView(createItemView(entity), layoutParams);
                    ll1JianJu += jianju;
                    break;
                case 1:
                    if (ll2.getChildCount() == 0) {
                        layoutParams.leftMargin = screenWidth + jianju;
                    } else {
                        layoutParams.leftMargin = jianju;
                    }
                    ll2.addView(createItemView(entity), layoutParams);
                    ll2JianJu += jianju;
                    break;
                case 2:
                    if (ll3.getChildCount() == 0) {
                        layoutParams.leftMargin = screenWidth + jianju;
                    } else {
                        layoutParams.leftMargin = jianju;
                    }
                    ll3.addView(createItemView(entity), layoutParams);
                    ll3JianJu += jianju;
                    break;
            }
        }
        // Row length in px is one screen width plus the row's gaps plus its items; e.g.
        // mScreenWidth 1080, gaps totalling 600 and 3 items of 330 give 1080 + 600 + 990 = 2670.
        int l1 = CcooApp.mScreenWidth + ll1JianJu + ll1.getChildCount() * itemWidth;
        int l2 = CcooApp.mScreenWidth + ll2JianJu + ll2.getChildCount() * itemWidth;
        int l3 = CcooApp.mScreenWidth + ll3JianJu + ll3.getChildCount() * itemWidth;
        // One more screen width is added so that the longest row's last item is past the left edge
        // by the end of the run.
        maxWidth = Math.max(Math.max(l1, l2), l3) + CcooApp.mScreenWidth;
        // Duration keeps the speed at one screen width per 4000 ms; e.g. maxWidth 5400 with
        // mScreenWidth 1080 gives 5 × 4000 = 20000 ms.
        totalPlayTime = (long) ((((float) maxWidth / CcooApp.mScreenWidth) * 4000));
    }

    /**
     * Inflates a fresh item and fills its text, avatar and icon from the entry; both images are
     * shown through ImageLoaderTools.displayCircle.
     */
    private View createItemView(ShowLikeEntity.LikeListBean entity) {
        View itemView = mInflater.inflate(R.layout.danmu_item_layout, null);
        TextView hintTv = (TextView) itemView.findViewById(R.id.hintTv);
        SimpleDraweeView headIv = (SimpleDraweeView) itemView.findViewById(R.id.headIv);
        SimpleDraweeView iconIv = (SimpleDraweeView) itemView.findViewById(R.id.likeIv);
        hintTv.setText(entity.getMemo());
        ImageLoaderTools.displayCircle(entity.getUserFace(), headIv);
        ImageLoaderTools.displayCircle(entity.getIcon(), iconIv);
        return itemView;
    }

    /**
     * Gap between items of 10 to 309 dp, since nextInt(300) returns 0 to 299, converted to px.
     */
    private int getJuli(Random random) {
        int s = 10 + random.nextInt(300);
        return PublicUtils.dip2px(s);
    }

    /**
     * Only toggles visibility; the animator keeps running, and stopAnim likewise hides the view
     * without cancelling it.
     */
    public void startAnim() {
        this.setVisibility(VISIBLE);
    }

    public void stopAnim() {
        this.setVisibility(GONE);
    }

    /**
     * Skips starting when less than 1 ms is left, which includes a totalPlayTime of 0.
     */
    private void addAnim(int maxW) {
        if (totalPlayTime - curPlayTime < 1) {
            return;
        }
        // Animates the offset from 0 to maxW with a linear interpolator, so the container moves at
        // constant speed.
        animator = ValueAnimator.ofInt(0, maxW);
        animator.setDuration(totalPlayTime - curPlayTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                // The elapsed time is stored, so the end listener can tell a full run from a cancel.
                curPlayTime = animation.getCurrentPlayTime();
                curWidth = v;
                // A negative left margin shifts the whole container, all three rows together, to
                // the left.
                layoutParams.leftMargin = -curWidth;
                containerView.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a run that used its full duration, the rows are emptied, so the view stays
                // blank until setDataAndStartAnim is called again.
                if (totalPlayTime - curPlayTime < 1) {
                    ll1.removeAllViews();
                    ll2.removeAllViews();
                    ll3.removeAllViews();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animator.setInterpolator(linearInterpolator);
        animator.start();
    }

    private void test() {
        List<String> ll1Data = new ArrayList<>();
        List<String> ll2Data = new ArrayList<>();
        List<String> ll3Data = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            ll1Data.add("第一行第" + i + "个");
        }
        for (int i = 0; i < 11; i++) {
            ll2Data.add("第二行第" + i + "个");
        }
        for (int i = 0; i < 11; i++) {
            ll3Data.add("第三行第" + i + "个");
        }
        Random random = new Random();
        int jianju;
        int itemWidth;
        int ll1JianJu = 0, ll2JianJu = 0, ll3JianJu = 0;
        int l1 = 0, l2 = 0, l3 = 0;
        itemWidth = PublicUtils.dip2px(130);
        for (int i = 0; i < ll1Data.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            jianju = getJuli(random);
            ll1JianJu += jianju;
            if (i == 0) {
                layoutParams.leftMargin = screenWidth + jianju;
            } else {
                layoutParams.leftMargin = jianju;
            }
            View itemView = mInflater.inflate(R.layout.danmu_item_layout, null);
            TextView hintTv = (TextView) itemView.findViewById(R.id.hintTv);
            hintTv.setText(ll1Data.get(i));
            ll1.addView(itemView, layoutParams);
        }
        l1 = ll1Data.size() * itemWidth + ll1JianJu + screenWidth;

        LogUtils.showLog("=====", "ll1.size=" + ll1.getChildCount() + " jianju=" + ll1JianJu + "  count1=" + l1 + " " + this);
        for (int i = 0; i < ll2Data.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            jianju = getJuli(random);
            ll2JianJu += jianju;
            if (i == 0) {
                layoutParams.leftMargin = screenWidth + jianju;
            } else {
                layoutParams.leftMargin = jianju;
            }
            View itemView = mInflater.inflate(R.layout.danmu_item_layout, null);
            TextView hintTv = (TextView) itemView.findViewById(R.id.hintTv);
            hintTv.setText(ll2Data.get(i));
            ll2.addView(itemView, layoutParams);
        }
        l2 = ll2Data.size() * itemWidth + ll2JianJu + screenWidth;
        LogUtils.showLog("=====", "ll2.size=" + ll2.getChildCount() + " jianju=" + ll2JianJu + "  count1=" + l2 + " " + this);
        for (int i = 0; i < ll3Data.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            jianju = getJuli(random);
            ll3JianJu += jianju;
            if (i == 0) {
                layoutParams.leftMargin = screenWidth + jianju;
            } else {
                layoutParams.leftMargin = jianju;
            }
            View itemView = mInflater.inflate(R.layout.danmu_item_layout, null);
            TextView hintTv = (TextView) itemView.findViewById(R.id.hintTv);
            hintTv.setText(ll3Data.get(i));
            ll3.addView(itemView, layoutParams);
        }
        l3 = ll3Data.size() * itemWidth + ll3JianJu + screenWidth;
        LogUtils.showLog("=====", "ll3.size=" + ll3.getChildCount() + " jianju=" + ll3JianJu + "  count1=" + l3 + " " + this + "  itemWidth=" + itemWidth);
        maxWidth = Math.max(Math.max(l1, l2), l3);
    }


}
