/*
 * Builds an XListView with one row and a listener that counts onLoadMore calls in loads, then
 * clicks the footer view that the list's wrapped adapter returns. stopLoadMore and
 * setPullLoadEnable are called between clicks to show the footer asks once while loading and not
 * at all once paging is off. hint() reads the footer's first TextView child.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** XListView's footer loads the next page, once at a time, and only while paging is on. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /**
     * JUnit makes a new instance for each test, so the count starts at 0.
     */
    private int loads;

    @Test
    public void footerLoadsOnePageAtATimeWhilePagingIsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        List<String> rows = new ArrayList<>();
        rows.add("第1条");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        list.setPullLoadEnable(true);
        list.setAdapter(adapter);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // the footer is the last row, after the list's own rows
        assertEquals(adapter.getCount() + list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        TextView hint = hint(footer);
        assertEquals("查看更多", hint.getText().toString());

        footer.performClick();
        assertEquals(1, loads);
        assertEquals("正在加载...", hint.getText().toString());
        // still loading: a second tap asks nothing
        footer.performClick();
        assertEquals(1, loads);

        rows.add("第2条");
        adapter.notifyDataSetChanged();
        // stopLoadMore ends the load, so the hint is back to "查看更多" and a click asks again.
        list.stopLoadMore();
        assertEquals("查看更多", hint.getText().toString());
        footer.performClick();
        assertEquals(2, loads);

        // the last page: paging off, the footer asks nothing
        list.stopLoadMore();
        list.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(2, loads);
    }

    private static TextView hint(ViewGroup footer) {
        for (int i = 0; i < footer.getChildCount(); i++) {
            View child = footer.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
        }
        // Fails the test when the footer has no TextView child.
        throw new AssertionError("no hint in the footer");
    }
}
