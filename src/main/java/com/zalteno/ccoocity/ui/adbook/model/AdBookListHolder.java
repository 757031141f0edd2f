/*
 * Keeps the avatar, nickname and divider views of one contact row, so an adapter can bind them
 * without repeated lookups. The item view is tagged false, unlike the section rows that
 * AdBookStickyHolder tags true.
 */
package com.zalteno.ccoocity.ui.adbook.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class AdBookListHolder extends RecyclerView.ViewHolder {
	
	public SimpleDraweeView mHeadImg;
	public TextView mNick;
	public View mLine;

	public AdBookListHolder(View itemView) {
		super(itemView);
		mHeadImg = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
		mNick = (TextView) itemView.findViewById(R.id.tv_title);
		mLine = itemView.findViewById(R.id.bottom_line);
		itemView.setTag(false);
	}

}
