/*
 * Runs a GET through HttpParamsTool.get and forwards the result to a Handler. On success it sends
 * message `what` with the response string. On failure it sends message -3 with the Throwable as
 * its object. Nothing is sent when handler is null.
 */
package com.zalteno.ccoocity.ui.commutil.net.tool;

import android.os.Handler;

public class SocketManager3 {
    Handler handler;
    public SocketManager3(Handler handler){
        this.handler=handler;
    }

    public void request(final String url, final int what) {
        HttpParamsTool.get(url, new CcooStringCallBack() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if(handler!=null){
                    handler.sendMessage(handler.obtainMessage(what,
                            s));
                }
            }
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if(handler!=null){
                    handler.sendMessage(handler.obtainMessage(-3,
                            t));
                }
            }
        });
    }
}
