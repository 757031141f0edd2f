/*
 * A RecyclerView that makes its own call on when a move gesture should be intercepted. On a down
 * or pointer-down it records which pointer to follow and where it started. On each move it
 * measures that pointer's travel against the touch slop on the axes the layout manager can scroll.
 * It only passes the event to RecyclerView's own intercept logic once the travel counts as a
 * scroll. Until then, children keep the touch.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HCustomRecyclerView extends RecyclerView {

    private static final int INVALID_POINTER = -1;

    private int mScrollPointerId = INVALID_POINTER;
    /**
     * Slop in pixels that a move must exceed before an intercept is allowed; setScrollingTouchSlop
     * keeps it in step with the slop given to the superclass.
     */
    private int mTouchSlop;
    private int mInitialTouchX;
    private int mInitialTouchY;

    public HCustomRecyclerView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        mTouchSlop = ViewConfiguration.get( getContext() ).getScaledTouchSlop();
    }

    public HCustomRecyclerView( Context context ) {
        this( context, null );
    }

    public HCustomRecyclerView( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    @Override
    public void setScrollingTouchSlop( int slopConstant ) {
        super.setScrollingTouchSlop( slopConstant );
        final ViewConfiguration vc = ViewConfiguration.get( getContext() );
        switch(slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop( vc );
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent e ) {
        final int action = MotionEventCompat.getActionMasked( e );
        final int actionIndex = MotionEventCompat.getActionIndex( e );

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are rounded to the nearest pixel by adding 0.5 before truncation,
                // e.g. 12.6 becomes 13; down events always go to the superclass so its own
                // tracking starts too.
                mScrollPointerId = e.getPointerId( 0 );
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent( e );
            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A new finger takes over as the tracked pointer, and its start point is the new
                // origin for dx and dy.
                mScrollPointerId = e.getPointerId( actionIndex );
                mInitialTouchX = (int) (MotionEventCompat.getX( e, actionIndex ) + 0.5f);
                mInitialTouchY = (int) (MotionEventCompat.getY( e, actionIndex ) + 0.5f);
                return super.onInterceptTouchEvent( e );
            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex( mScrollPointerId );
                // A negative index means the tracked pointer is no longer in the event, so the
                // decision goes back to the superclass.
                if(index < 0) {
                    return super.onInterceptTouchEvent( e );
                }
                final int x = (int) (e.getX( index ) + 0.5f);
                final int y = (int) (e.getY( index ) + 0.5f);

                final int dx = x - mInitialTouchX;
                final int dy = y - mInitialTouchY;
                final int scrollState = getScrollState();

                // Once scrolling is already under way, the superclass keeps handling the gesture
                // as usual.
                if(scrollState == SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent( e );
                }

                // Needs a layout manager to be set; this line dereferences it on every move that
                // gets this far.
                final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                final boolean canScrollVertically = getLayoutManager().canScrollVertically();


                boolean startScroll = false;

                // Horizontal scrolling counts once |dx| passes the slop and is at least |dy|, or
                // at once if vertical scrolling is also possible.
                if(canScrollHorizontally && Math.abs( dx ) > mTouchSlop) {
                    if (Math.abs(dx) >= Math.abs(dy)||canScrollVertically) {//允许纵向时，加大识别范围
                        startScroll = true;
                    }
                }

                if(canScrollVertically && Math.abs( dy ) > mTouchSlop) {
                    // With only vertical scrolling and a slop of 8, dy = 12 and dx = 15 still
                    // intercepts because 12 + 5 >= 15, while dy = 12 and dx = 20 does not.
                    if (Math.abs(dy) + 5 >= Math.abs(dx)||canScrollHorizontally) {//允许横向时，加大识别范围
                        startScroll = true;
                    }
                }

                // Even when startScroll is true, the superclass still makes the final intercept
                // decision.
                return startScroll && super.onInterceptTouchEvent( e );
            }
        }

        return super.onInterceptTouchEvent( e );
    }
}
