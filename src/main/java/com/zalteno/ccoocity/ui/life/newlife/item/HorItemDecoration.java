package com.zalteno.ccoocity.ui.life.newlife.item;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal list: the given dp before the first item and after every item.
 */
public class HorItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public HorItemDecoration(int spaceDp, Context context) {
        mSpace = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(position == 0 ? mSpace : 0, 0, mSpace, 0);
    }
}
