package com.zalteno.ccoocity.ui.wzxing.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;

/**
 * A code holding a web address: opens it the way the app opens links.
 */
final class URIResultHandler extends ResultHandler {

    URIResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void execute() {
        PageTurnUtils.turnUrl(getActivity(), ((URIParsedResult) getResult()).getURI());
    }
}
