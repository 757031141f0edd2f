/*
 * Wraps the caller's adapter so that each row is a sideways-scrolling container. The container
 * holds the adapter's own view, stretched to the list width, followed by a strip of buttons
 * rebuilt from a fresh SwipeMenu every time the row is bound. Whole containers are recycled, and
 * the inner view goes back to the wrapped adapter as its convertView. The creator, the click
 * listener and the direction live on the list, and each row reads them at bind or touch time. The
 * creator must therefore be set before rows are bound for those rows to get menus.
 */
package com.zalteno.ccoocity.ui.commutil.util.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left to show buttons (a SwipeMenu the creator fills for each row).
 * A tap on a button calls the OnMenuItemClickListener; a tap on a row that has no click listener
 * of its own is an item click.
 */
public class SwipeMenuListView extends ListView {

    /** Rows open to the left (the menu on the right), the only direction used. */
    public static final int DIRECTION_LEFT = 1;

    /**
     * Null means no row can swipe, because swipeEnabled checks it before a row is bound; that
     * check is also why bind can call create without testing for null.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Rows intercept drags only while this equals DIRECTION_LEFT; any other value leaves every row
     * fixed.
     */
    private int swipeDirection = DIRECTION_LEFT;

    public interface OnMenuItemClickListener {
        /**
         * @return true to leave the row open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.swipeDirection = direction;
    }

    /**
     * Menus appear only when the adapter is set through this method, which wraps it in
     * MenuAdapter; the context is used to build the row containers.
     */
    public void setAdapter(ListAdapter adapter, Context context) {
        super.setAdapter(new MenuAdapter(adapter, context));
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;
        private final Context context;

        MenuAdapter(ListAdapter inner, Context context) {
            this.inner = inner;
            this.context = context;
        }

        /**
         * Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches the
         * list without passing through this wrapper.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        /**
         * Recycling follows the wrapped adapter's view types, so a recycled container's inner view
         * has the type the wrapped adapter expects for that position.
         */
        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled container passes its old inner view as the convertView; a new one passes
            // null, because its content field is still unset.
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(context);
            View content = inner.getView(position, row.content, parent);
            row.bind(position, content, swipeEnabled(position));
            return row;
        }

        /**
         * True only when there is a creator; a BaseSwipListAdapter decides per position, and any
         * other adapter lets every row swipe.
         */
        private boolean swipeEnabled(int position) {
            return menuCreator != null && (!(inner instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) inner).getSwipEnableByPosition(position));
        }
    }

    /**
     * A row: the content the width of the list, then the menu; it scrolls sideways and snaps open
     * or shut.
     */
    private class RowLayout extends HorizontalScrollView {
        private final LinearLayout holder;
        private final LinearLayout menuView;
        View content;
        private int position;
        private boolean enabled;

        RowLayout(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            holder = new LinearLayout(context);
            holder.setOrientation(LinearLayout.HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(holder, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void bind(int position, View view, boolean enabled) {
            this.position = position;
            this.enabled = enabled;
            // The holder is refilled only when the adapter returned a different view; when it
            // reused the old one, content and menu stay attached.
            if (content != view) {
                holder.removeAllViews();
                content = view;
                // Before the list has been laid out its width is 0, so the screen width is used;
                // on a 1080-pixel-wide screen the content gets 1080 pixels and the menu sits off
                // to its right.
                int width = SwipeMenuListView.this.getWidth() > 0 ? SwipeMenuListView.this.getWidth()
                        : getResources().getDisplayMetrics().widthPixels;
                holder.addView(content, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The handler is set once per content view. It reads the row's position field, so it
            // stays correct after the row is rebound to another position. A content view that
            // already has its own listener gets no item click from here.
            if (!content.hasOnClickListeners()) {
                content.setOnClickListener(v -> {
                    // A tap on an open row closes it instead of clicking it.
                    if (getScrollX() > 0) {
                        smoothScrollTo(0, 0);
                    } else {
                        // Adapter positions exclude list headers, while performItemClick works in
                        // list positions, so the header count is added.
                        int listPosition = this.position + getHeaderViewsCount();
                        performItemClick(RowLayout.this, listPosition, getItemIdAtPosition(listPosition));
                    }
                });
            }
            // Clearing the buttons and scrolling shut on each bind keeps a row opened at one
            // position from showing up open at the position it is recycled for.
            menuView.removeAllViews();
            scrollTo(0, 0);
            if (!enabled) {
                return;
            }
            final SwipeMenu menu = new SwipeMenu(getContext());
            // menuCreator is not null here, because enabled was true only if swipeEnabled found a
            // creator.
            menuCreator.create(menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                // A title size or width of 0 or less keeps the default, and a background of 0 sets
                // none.
                if (item.getTitleSize() > 0) {
                    button.setTextSize(item.getTitleSize());
                }
                if (item.getBackground() != 0) {
                    button.setBackgroundResource(item.getBackground());
                }
                final int index = i;
                button.setOnClickListener(v -> {
                    // With no listener, or when the listener returns false, the row scrolls shut
                    // after the tap.
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(this.position, menu, index);
                    if (!keepOpen) {
                        smoothScrollTo(0, 0);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth()
                        : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // A disabled row never intercepts, so its content gets the touches and the list
            // scrolls as usual.
            return enabled && swipeDirection == DIRECTION_LEFT && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Returning false hands the touch back to the list.
            if (!enabled) {
                return false;
            }
            boolean handled = super.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                int menuWidth = menuView.getWidth();
                // On release the row snaps to the nearer end. With a 300-pixel menu, a scroll of
                // 160 is past half (150) and opens fully to 300, while 140 shuts back to 0.
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
            }
            return handled;
        }
    }
}
