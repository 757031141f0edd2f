/*
 * Sets the spacing around items in a two-column RecyclerView. Position 0 gets no side margins, and
 * neither does position 1 when hasHead is true. Other items get a wide outer margin (space*2), a
 * narrow inner margin (space/2) and a bottom gap of space*2. When isStagg is 1, the column comes
 * from the staggered span index. Otherwise it comes from the parity of the adapter position,
 * shifted by hasHead.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

public class LabelGridSpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int space;
	private StaggeredGridLayoutManager.LayoutParams params;
	private boolean hasHead;
	/**
	 * A scratch value, set again on each non-staggered call; it holds the position parity that
	 * marks a left-column item.
	 */
	private int flag;
	private final int isStagg;

	public LabelGridSpaceItemDecoration(int space, boolean hasHead,int isStagg) {
		// The constructor takes space in dp and stores it in pixels, so every offset below is in
		// px.
		this.space = PublicUtils.dip2px(space);
		this.hasHead = hasHead;
		this.isStagg = isStagg;
	}

	public void setHasHead(boolean hasHead) {
		this.hasHead = hasHead;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if(isStagg == 1){
			params = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
			if(parent.getChildAdapterPosition(view) == 1 && hasHead){
				//第一条数据项间距
				outRect.left = 0;
				outRect.right = 0;
				outRect.bottom = 0;
			}else{
				if(parent.getChildAdapterPosition(view) == 0){
					if(hasHead){
						outRect.bottom = 0;
					}else{
						outRect.bottom = PublicUtils.dip2px(8f);
					}

					outRect.left = 0;
					outRect.right = 0;
				}else{
					// Span index 0 is the left column. For example, with space at 4px this gives
					// left 8 and right 2, and span 1 mirrors it.
					if(params.getSpanIndex() % 2 == 0){
						outRect.left = space*2;
						outRect.right =space/2;
					}else{
						outRect.left =space/2;
						outRect.right =space*2;
					}
					//行间距
					outRect.bottom = space*2;
				}
			}
		}else {
			if(parent.getChildAdapterPosition(view) == 1 && hasHead) {
				//第一条数据项间距
				outRect.left = 0;
				outRect.right = 0;
				outRect.bottom = 0;
			} else if (parent.getChildAdapterPosition(view) == 0) {
				//头部距离底部
				if (hasHead) {
					outRect.bottom = 0;
				} else {
					outRect.bottom = space* 2;
				}

				outRect.left = 0;
				outRect.right = 0;
			} else {
				if (hasHead) {
					flag = 0;
				}else{
					flag = 1;
				}
				// With a head, positions 0 and 1 are already used, so even positions fall in the
				// left column; without a head only position 0 is used, so odd positions do.
				// Example: with hasHead false, position 1 gives 1%2 == 1 == flag and takes left
				// 2*space and right space/2, while position 2 takes the mirrored margins.
				if (parent.getChildAdapterPosition(view) % 2 == flag) {
					outRect.left = space*2;
					outRect.right = space/2;
					//行间距
					outRect.bottom = space*2;
				} else {
					outRect.bottom = space* 2;
					outRect.right = space*2;
					outRect.left = space/2;
				}
			}
		}
	}
}
