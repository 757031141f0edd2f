/*
 * RecyclerView holder for a second-hand row that nests its own RecyclerView and caches the same
 * four views as CommonViewHolder: del, lose_interest, recycler_view and flag.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

//二手
public class ErShouVH extends RecyclerView.ViewHolder {

	public ImageView mDel;
	public TextView lose_interest;
	public RecyclerView mRecycleView;
	public TextView mFlag;

	public ErShouVH(View view) {
		super(view);
		mDel = (ImageView) view.findViewById(R.id.del);
		lose_interest = (TextView) view.findViewById(R.id.lose_interest);
		mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
		mFlag = (TextView) view.findViewById(R.id.flag);

	}

}
