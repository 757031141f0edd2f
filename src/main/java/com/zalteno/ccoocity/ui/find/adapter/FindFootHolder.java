/*
 * Holds the views of the list's footer row. It looks up the same ids as the title row, plus
 * llFootView, which FindMainAdapter hides while it shows the top spacer.
 */
package com.zalteno.ccoocity.ui.find.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class FindFootHolder extends RecyclerView.ViewHolder {
    TextView title;
    LinearLayout llFootView;
    View mView;
    View mTopView;
    public FindFootHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.tvTitlePolyTitle);
        mTopView = view.findViewById(R.id.top_view);
        mView = view.findViewById(R.id.view_left);
        llFootView = (LinearLayout) view.findViewById(R.id.llFootView);
    }
}
