/*
 * A Dialog that mirrors its visibility in Constants.UPDATE_DIALOG_IS_Show (1 while shown, 0 after
 * dismiss). While shown it is registered on the default EventBus, so any posted AdAndUpdateEvent
 * dismisses it on the main thread.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.app.Dialog;
import android.content.Context;

import com.zalteno.ccoocity.ui.commutil.event.AdAndUpdateEvent;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义对话框
 */
public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        Constants.UPDATE_DIALOG_IS_Show = 1;
        // Registered only while visible and unregistered in dismiss, so each show has to be paired
        // with a dismiss; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Constants.UPDATE_DIALOG_IS_Show = 0;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDissMiss(AdAndUpdateEvent event) {
        dismiss();
    }

}
