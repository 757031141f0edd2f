/*
 * Sets up, on each onCreate, a PublicUtils helper bound to this activity and two URL strings taken
 * from Tools and PublicUtils, which subclasses can use once super.onCreate has returned.
 */
package com.zalteno.ccoocity.ui.commutil.base;

import android.os.Bundle;
import android.view.View;

import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

public abstract class BaseOldActivity extends BaseActivity implements View.OnClickListener {
    public PublicUtils utils;
    protected String urlApp;
    protected String urlIphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = new PublicUtils(BaseOldActivity.this);
        urlApp = Tools.getUrlApp();
        urlIphone = PublicUtils.getWapSqUrl();
    }
}
