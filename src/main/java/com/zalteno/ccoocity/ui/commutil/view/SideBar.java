/*
 * Draws the index letters in equal bands down its height and turns each touch into a section
 * number by the band it falls in. That section is looked up in the bound list's adapter, unwrapped
 * from any header wrapper, and the list jumps to the position returned.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter index at the right of the city list. Touching a letter moves the bound list to the
 * section the list's adapter (a SectionIndexer over ALPHABET_ARRAY) gives for it. Section 0, "#",
 * is the top of the list.
 */
public class SideBar extends View {

    /**
     * The index in this array is the section number passed to getPositionForSection.
     */
    public static final String[] ALPHABET_ARRAY = {"#", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l",
            "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    /**
     * Null until bindListView; until then touches are only consumed.
     */
    private ListView list;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setColor(0xff666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void bindListView(ListView listView) {
        list = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the down, moves and up of a drag coming here.
        super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // With a height of 540 pixels, a touch at y 100 gives 100 / 540 * 27 = 5, the section
            // for "e". The clamp keeps drags above or below the view at the first or last letter.
            int section = (int) (event.getY() / getHeight() * ALPHABET_ARRAY.length);
            section = Math.max(0, Math.min(ALPHABET_ARRAY.length - 1, section));
            if (list != null) {
                ListAdapter adapter = list.getAdapter();
                // A list with headers wraps its adapter and the headers shift positions, so the
                // wrapped adapter is asked and the header count is added back.
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                if (adapter instanceof SectionIndexer) {
                    int position = ((SectionIndexer) adapter).getPositionForSection(section);
                    if (position >= 0) {
                        list.setSelection(position + list.getHeaderViewsCount());
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / ALPHABET_ARRAY.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < ALPHABET_ARRAY.length; i++) {
            // Each letter's baseline sits a third of the text size below the middle of its band,
            // which roughly centres it.
            canvas.drawText(ALPHABET_ARRAY[i].toUpperCase(), x, itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }
}
