// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served here): a small
// replacement written from the app's calls.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    /** A holder for one page, made from the view inflated from getLayoutId(). */
    Holder createHolder(View itemView);

    int getLayoutId();
}
