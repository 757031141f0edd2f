package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.os.Bundle;

import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the post lists that open a post with its position ("pos"): when that post is deleted on
 * its detail page (EventBean), the list that opened it (isJumpReturn) takes it out through
 * updateListData. Listens on EventBus while it exists, so subclasses' own subscriptions work too.
 */
public abstract class ShantieBasefragment extends LazyFragment {

    /**
     * Set by the list just before it opens a post; cleared when the list shows again.
     */
    protected boolean isJumpReturn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        isJumpReturn = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShantieEvent(EventBean event) {
        if (isJumpReturn) {
            updateListData(event);
        }
    }

    /**
     * The post this list opened was deleted: subclasses remove the row at event.pos.
     */
    public void updateListData(EventBean event) {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
