package com.zalteno.ccoocity.ui.commutil.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

/**
 * The footer of a paged list: "loading" while the next page comes, or the "all shown" text once
 * the list has no more.
 */
public class ListviewTool {

    private final ListView listView;
    private final Context context;
    private final LinearLayout footView;
    private final ProgressBar progressBar;
    private final TextView textView;
    private String allText = "没有更多内容了~";
    private boolean added = false;

    public ListviewTool(ListView listView, Context context) {
        this.listView = listView;
        this.context = context;
        footView = new LinearLayout(context);
        footView.setOrientation(LinearLayout.HORIZONTAL);
        footView.setGravity(Gravity.CENTER);
        int padding = PublicUtils.dip2px(context, 12);
        footView.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = PublicUtils.dip2px(context, 20);
        footView.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(13);
        textView.setTextColor(Color.GRAY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = PublicUtils.dip2px(context, 8);
        footView.addView(textView, params);
    }

    private void attach() {
        if (!added) {
            listView.addFooterView(footView, null, false);
            added = true;
        }
    }

    /** Shows "loading" under the list. */
    public void addFootView() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在加载...");
        attach();
    }

    /** Shows the "all shown" text under the list. */
    public void addAllFootView() {
        progressBar.setVisibility(View.GONE);
        textView.setText(allText);
        attach();
    }

    public void removeFootView() {
        if (added) {
            listView.removeFooterView(footView);
            added = false;
        }
    }

    /** The list has no more pages: the footer turns into the "all shown" text. */
    public void MyChangeFootView() {
        addAllFootView();
    }

    /** Like MyChangeFootView, with no text (for lists whose header says enough). */
    public void MyChangeFootView2() {
        progressBar.setVisibility(View.GONE);
        textView.setText("");
        attach();
    }

    /**
     * The "all shown" footer, only once the list holds at least count rows (a short list needs
     * none).
     */
    public void setFullText(int count) {
        ListAdapter adapter = listView.getAdapter();
        int rows = adapter == null ? 0 : adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        if (rows >= count) {
            addAllFootView();
        } else {
            removeFootView();
        }
    }

    public void setAllText(String text) {
        allText = text;
        if (progressBar.getVisibility() != View.VISIBLE) {
            textView.setText(text);
        }
    }

    public void setBgColor(int color) {
        footView.setBackgroundColor(color);
    }

    /**
     * Height of all rows of a list, to size a list inside a scrolling page.
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        return total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }
}
