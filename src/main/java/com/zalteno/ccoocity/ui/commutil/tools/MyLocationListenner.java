package com.zalteno.ccoocity.ui.commutil.tools;

import com.baidu.location.BDAbstractLocationListener;

/**
 * A location listener that may also be handed a text (an address the caller looked up).
 */
public abstract class MyLocationListenner extends BDAbstractLocationListener {

    public abstract void setContent(String s);
}
