/*
 * Gives every download event an empty body. A caller can subclass it and override only the events
 * it needs, such as onProgress or onComplete.
 */
package com.zalteno.ccoocity.ui.commutil.net.tool;

import com.zalteno.ccoocity.ui.commutil.net.DCallBack;

public class CcooDownCallBack implements DCallBack {
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long allLength, long downLength) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onError(Throwable msg) {

    }

    @Override
    public void onComplete() {

    }
}
