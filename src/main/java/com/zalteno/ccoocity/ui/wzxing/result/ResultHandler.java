package com.zalteno.ccoocity.ui.wzxing.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/**
 * What to do with a decoded code: its text to show (getDisplayContents) and the action a tap runs
 * (execute). ResultHandlerFactory picks the kind from the code's content.
 */
public abstract class ResultHandler {

    private final Activity activity;
    private final ParsedResult result;

    ResultHandler(Activity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    public Activity getActivity() {
        return activity;
    }

    public ParsedResult getResult() {
        return result;
    }

    public CharSequence getDisplayContents() {
        return result.getDisplayResult().replace("\r", "");
    }

    public abstract void execute();
}
