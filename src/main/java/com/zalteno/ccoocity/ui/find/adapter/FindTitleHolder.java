/*
 * Caches a section title row's views: the title text, a left marker the adapter always shows, and
 * a top spacer it hides only at position 0.
 */
package com.zalteno.ccoocity.ui.find.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class FindTitleHolder extends RecyclerView.ViewHolder {
    TextView title;

    View mView;
    View mTopView;
    public FindTitleHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.tvTitlePolyTitle);
        mTopView = view.findViewById(R.id.top_view);
        mView = view.findViewById(R.id.view_left);
    }
}
