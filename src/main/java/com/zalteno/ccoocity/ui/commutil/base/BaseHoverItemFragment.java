package com.zalteno.ccoocity.ui.commutil.base;

import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.callback.HoverItemRequest;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;

/**
 * Pages shown by BaseHoverFragment, which calls autoScrollTop and requestData on the current one.
 */
public abstract class BaseHoverItemFragment extends CommonBaseFragment implements HoverItemRequest {
    private int requestCount;

    public abstract void autoScrollTop();

    /**
     * Hands the answer to handler only while no later request was sent through latest, so a page
     * still loading when a tag is tapped can't land as the new tag's first page.
     */
    protected PostHandler latest(final PostHandler handler) {
        final int request = ++requestCount;
        return new PostHandler() {
            @Override
            public void onSuccess(String content) {
                if (request == requestCount) handler.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error) {
                if (request == requestCount) handler.onFailure(error);
            }
        };
    }
}
