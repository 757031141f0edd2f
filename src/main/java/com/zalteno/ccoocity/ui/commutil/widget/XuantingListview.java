/*
 * Wraps an inflated ListView whose first header is a white, vertical LinearLayout that callers
 * fill with their own scrolling content. A separate container from the layout is shown only once
 * that header has scrolled out of first position. The list's scroll listener does this toggling
 * itself and then passes both scroll events on to an optional callback.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalteno.ccoocity.ui.R;

//悬停的Listview
public class XuantingListview extends LinearLayout {
    //总容器
    public ListView listview;
    //悬停容器
    public LinearLayout nav_menu_container;
    //滚动容器
    public LinearLayout contentContainer;

    private OnScrollCallBack onScrollCallBack;

    public XuantingListview(Context context) {
        super(context);
        init(context);
    }


    public XuantingListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xuanting_listview, this);
        listview = (ListView) findViewById(R.id.listview);
        // Doubling the default friction makes a fling slow down and stop sooner.
        listview.setFriction(ViewConfiguration.getScrollFriction() * 2);
        // Child views cannot take focus, so focus stays on this container rather than moving into
        // the list rows.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        nav_menu_container = (LinearLayout) findViewById(R.id.nav_menu_container);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            //监听滚动 控制悬停容器的显示
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollCallBack != null) {
                    onScrollCallBack.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the contentContainer header, so index 1 or more means the header
                // has scrolled off the top and the pinned container takes its place.
                if (firstVisibleItem >= 1) {
                    nav_menu_container.setVisibility(View.VISIBLE);
                } else {
                    nav_menu_container.setVisibility(View.GONE);
                }
                // The container's visibility is updated before the callback runs, so the callback
                // always sees the new state.
                if (onScrollCallBack != null) {
                    onScrollCallBack.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        // The container is built in code and added as a list header, so anything placed in it
        // scrolls with the list rows.
        contentContainer = new LinearLayout(context);
        contentContainer.setBackgroundColor(getResources().getColor(R.color.white));
        contentContainer.setOrientation(VERTICAL);
        // These are AbsListView layout params because the header becomes a child of the ListView.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        contentContainer.setLayoutParams(params);

        // 加入滚动容器                Header
        listview.addHeaderView(contentContainer);

    }

    public interface OnScrollCallBack {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Only one callback is held, and each call replaces the previous one; passing null is allowed
     * because both events check for null before forwarding.
     */
    public void setOnScrollCallBack(OnScrollCallBack onScrollCallBack) {
        this.onScrollCallBack = onScrollCallBack;
    }


}
