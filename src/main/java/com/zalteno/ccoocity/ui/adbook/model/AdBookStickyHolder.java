/*
 * Holds a section title row whose item view is tagged true, the value the other holders here set
 * to false, so code that reads the tag can tell these rows apart.
 */
package com.zalteno.ccoocity.ui.adbook.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class AdBookStickyHolder extends RecyclerView.ViewHolder {
	public TextView mTitle;

	public AdBookStickyHolder(View itemView) {
		super(itemView);
		mTitle = (TextView) itemView.findViewById(R.id.tv_title);
		itemView.setTag(true);
	}

}
