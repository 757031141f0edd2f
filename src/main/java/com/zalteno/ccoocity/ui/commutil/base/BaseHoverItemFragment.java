package com.zalteno.ccoocity.ui.commutil.base;

import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.callback.HoverItemRequest;

/**
 * Pages shown by BaseHoverFragment, which calls autoScrollTop and requestData on the current one.
 */
public abstract class BaseHoverItemFragment extends CommonBaseFragment implements HoverItemRequest {
    public abstract void autoScrollTop();
}
