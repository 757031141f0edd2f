/*
 * Holds a header row; its item view is tagged false, as list rows are, while sticky rows are
 * tagged true.
 */
package com.zalteno.ccoocity.ui.adbook.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AdBookHeadHolder extends RecyclerView.ViewHolder {

	public TextView mTitle;
	
	public AdBookHeadHolder(View itemView) {
		super(itemView);
		itemView.setTag(false);
	}

}
