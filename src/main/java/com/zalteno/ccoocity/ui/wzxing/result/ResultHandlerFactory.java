package com.zalteno.ccoocity.ui.wzxing.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * Picks the ResultHandler for a decoded code: web addresses open, anything else is shown as
 * text.
 */
public final class ResultHandlerFactory {

    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
        ParsedResult result = ResultParser.parseResult(rawResult);
        if (result.getType() == ParsedResultType.URI) {
            return new URIResultHandler(activity, result);
        }
        return new TextResultHandler(activity, result);
    }
}
