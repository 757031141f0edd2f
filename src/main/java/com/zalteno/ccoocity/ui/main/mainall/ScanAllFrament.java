/*
 * Adds one abstract hook, sendmessage, to IndexFmBase for its subclasses.
 */
package com.zalteno.ccoocity.ui.main.mainall;

import com.zalteno.ccoocity.ui.common.IndexFmBase;

/**
 * 各一级页面的基类
 */
public abstract class ScanAllFrament extends IndexFmBase {

    public abstract void sendmessage();

}
