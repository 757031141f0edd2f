/*
 * Drives a MRecyclerView inside a bare activity and counts how often it calls back for the next
 * page or a refresh. Its adapter reads the `rows` field, and its listener bumps the `loads` and
 * `refreshes` counters, so the assertions read those counters. Each test first calls `shownList`,
 * which wires the list, attaches it and lays out a first page. A scroll coming to rest is
 * simulated by calling `onScrollStateChanged(SCROLL_STATE_IDLE)` straight on the list. JUnit makes
 * a new instance per test, so each test starts with an empty list and zeroed counters.
 */
package com.zalteno.ccoocity.ui.commutil.widget.refresh;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MRecyclerView asks for the next page at the end of the list, once at a time and while pages remain. */
@RunWith(RobolectricTestRunner.class)
public class MRecyclerViewTest {

    /**
     * Backs the adapter. `page` only appends to it, so numbering runs on across pages: after two
     * pages it holds 第1条 to 第6条.
     */
    private final List<String> rows = new ArrayList<>();
    /**
     * Each increment is one `onLoadMore` call, so each one is a request for the next page.
     */
    private int loads;
    private int refreshes;

    @Test
    public void endOfListLoadsTheNextPageOnceAndNotPastTheLast() {
        // Already holds three rows, laid out in a 480x1600 window.
        MRecyclerView list = shownList();
        // the end of the list is in view: the next page is asked for
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The first idle with the end in view triggers exactly one load.
        assertEquals(1, loads);
        // still loading: not again
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Calling `loadMore` directly while a load is pending is held back as well.
        list.loadMore();
        assertEquals(1, loads);

        // The second page arrives: rows 第4条 to 第6条. `loadMoreComplete` then clears the pending
        // load, so the next idle counts again and `loads` becomes 2.
        page(list, 3);
        list.loadMoreComplete();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
        // `getAdapter` returns the list's own wrapping adapter here, not the one set in
        // `shownList`. Its count is 8, so 8 minus 2 gives the six rows.
        assertEquals(6, list.getAdapter().getItemCount() - 2); // header and footer around the rows

        // the last page: no more asking
        list.setNoMore(true);
        // Once no more pages are marked, a scroll coming to rest asks for nothing.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
        // a refresh starts over
        list.startRefresh();
        assertEquals(1, refreshes);
        // The test expects `refreshComplete` to lift the no-more state, so the next idle asks
        // again and `loads` becomes 3.
        list.refreshComplete();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(3, loads);
    }

    @Test
    public void failedPageIsReloadedFromTheFooterAndLoadingCanBeOff() {
        MRecyclerView list = shownList();
        // The first request is counted through `loadMore` itself (`loads` becomes 1).
        list.loadMore();
        // After a failed load, a tap on the footer asks for the same page again, which makes the
        // second count.
        list.setLoadError();
        LoadingMoreFooter footer = footer(list);
        footer.performClick();
        assertEquals(2, loads);

        list.loadMoreComplete();
        // With loading switched off, neither `loadMore` nor a resting scroll reaches the listener.
        list.setLoadingMoreEnabled(false);
        list.loadMore();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
    }

    private MRecyclerView shownList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MRecyclerView list = new MRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A plain adapter over `rows`; the list adds the header and the footer around it.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // `RecyclerView.ViewHolder` is abstract, so an empty anonymous subclass is enough
                // to wrap the TextView.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        // Only the two counted callbacks matter here; the scroll and fling callbacks are left
        // empty.
        list.setLoadingListener(new MRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }

            @Override
            public void onRvScrolled(int dx, int dy) {
            }

            @Override
            public void isFling(boolean isFling) {
            }
        });
        // Attaching the list to the activity's window lets its children be laid out and found
        // later.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page(list, 3);
        return list;
    }

    private void page(MRecyclerView list, int count) {
        // Row numbers continue from the current size: with 3 rows present and `count` 3, the new
        // rows are 第4条, 第5条 and 第6条.
        int start = rows.size();
        for (int i = 0; i < count; i++) {
            rows.add("第" + (start + i + 1) + "条");
        }
        list.getAdapter().notifyDataSetChanged();
        // Measuring and laying out by hand creates the children at once rather than on a later
        // frame. The resting-scroll check and the footer search both depend on those children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Runs whatever the data change and the layout posted to the main thread before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks only among attached children, so the footer must be laid out. If it is not there, the
     * AssertionError fails the test with a reason.
     */
    private static LoadingMoreFooter footer(MRecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LoadingMoreFooter) {
                return (LoadingMoreFooter) list.getChildAt(i);
            }
        }
        throw new AssertionError("no footer in view");
    }
}
