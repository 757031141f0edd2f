/*
 * Reports the first and last visible item positions of a ListView or a RecyclerView as a
 * two-element array {first, last}, through one lazily created shared instance.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 
 * 判断摆局view 获取当前显示的条目
 * 
 * 
 */
public class LayoutUtil {

	private static volatile LayoutUtil mInstance;
	/**
	 * Double-checked locking on the volatile field creates a single instance even when called from
	 * several threads.
	 */
	public static LayoutUtil get() {
		if (null == mInstance) {
			synchronized (LayoutUtil.class) {
				if (null == mInstance) {
					mInstance = new LayoutUtil();
				}
			}
		}
		return mInstance;
	}
	
	
	/**
	 * Requires a StaggeredGridLayoutManager, otherwise the cast throws. The first position comes
	 * from span 0 and the last from the final span, and either can be -1 when that span shows no
	 * item.
	 */
	public int[] judeGridLayout(RecyclerView recychatmsgList){
		StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager)recychatmsgList.getLayoutManager();
		int[] pos = new int[]{0,0};
		int[] firstVisibleItem = new int[linearLayoutManager.getSpanCount()];
		linearLayoutManager.findFirstVisibleItemPositions(firstVisibleItem);
		int spanCount = linearLayoutManager.getSpanCount();
		int[] lastVisiblePosition1 = new int[spanCount];
		linearLayoutManager.findLastVisibleItemPositions(lastVisiblePosition1);
		int firstVisiblePosition = firstVisibleItem[0];
		int lastVisiblePosition = lastVisiblePosition1[spanCount-1];
		pos[0] = firstVisiblePosition;
		pos[1] = lastVisiblePosition;
		return pos;
		
	}
	
	public int[] judeXListLayout(ListView mListView){
		int[] pos = new int[]{0,0};
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		pos[0] = firstVisiblePosition;
		pos[1] = lastVisiblePosition;
		return pos;
	}
	
	/**
	 * Requires a LinearLayoutManager, and returns {0, 0} when either edge item has no attached
	 * view.
	 */
	public int[] judeLayout(RecyclerView recyclerView){
		 int[] pos = new int[]{0,0};
		 LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
         int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
         int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
         linearLayoutManager.findLastCompletelyVisibleItemPosition();
         int firstcompletePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        
         View firstItem=linearLayoutManager.findViewByPosition(firstVisiblePosition);
         View endItem=linearLayoutManager.findViewByPosition(lastVisiblePosition);
         if(firstItem!=null&&endItem!=null){
        	 // b is the fraction of the first item hidden above the list, since height minus
        	 // bottom equals minus top. Example: height 200 and bottom 120 give b = 0.4, so the
        	 // partly visible item counts as first. A bottom of 60 gives 0.7, so the first
        	 // completely visible position is kept.
        	 float b= (firstItem.getHeight()-firstItem.getBottom())/(float)firstItem.getHeight();
             if (firstItem.getTop()==0 || b<=0.5){
            	 firstcompletePos=firstVisiblePosition;
             }                             
             pos[0] = firstcompletePos;
             pos[1] = lastVisiblePosition;
         }
         return pos;
	}
}
