/*
 * A contract for telling sticky views apart in an adapter.
 */
package com.zalteno.ccoocity.ui.adbook.widget;

import android.view.View;

/**
 * adapter的粘性布局接口
 */
public interface StickyView {

    boolean isStickyView(View view);

    int getStickViewType();

}
