package com.zalteno.ccoocity.ui.news.citynews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.Screen;

/** For the tests of the headline, news and gallery screens. */
public final class NewsTestSupport {

    private NewsTestSupport() {
    }

    public static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The rows of a list, none while it (or its adapter) isn't there yet. */
    public static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Whether row position of a list, as its adapter makes and binds it, shows text. */
    public static boolean rowShows(RecyclerView list, int position, String text) {
        return Screen.shows(row(list, position), text);
    }

    /** Row position of a list as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
