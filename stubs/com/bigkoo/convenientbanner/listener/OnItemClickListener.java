// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served here): a small
// replacement written from the app's calls.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** position: index of the tapped item in the list given to setPages. */
    void onItemClick(int position);
}
