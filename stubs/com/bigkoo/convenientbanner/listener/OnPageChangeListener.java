// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served here): a small
// replacement written from the app's calls.
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /** index: the item now shown, as an index of the list given to setPages. */
    void onPageSelected(int index);
}
