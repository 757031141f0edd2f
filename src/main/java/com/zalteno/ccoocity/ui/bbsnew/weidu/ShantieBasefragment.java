package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.os.Bundle;

import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the post lists: listens (EventBus) while it exists, so that a post deleted on its detail
 * page (EventBean) is taken out of the list by updateListData, and subclasses' own subscriptions
 * work.
 */
public abstract class ShantieBasefragment extends CommonBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A post was deleted: subclasses remove the row at event.pos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListData(EventBean event) {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
