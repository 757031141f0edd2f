/*
 * Abstract base for forum tab fragments: subclasses respond to selection through onSelect, and
 * setCanLoad sets the protected isCanLoad flag, which starts false.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.view.View;

import com.zalteno.ccoocity.ui.common.CommonBaseFragment;

/**
 * 贴吧tab fragment基类
 */
public abstract class TiebaFragment extends CommonBaseFragment {

    protected boolean isHasCanLoad = false;

    protected boolean isCanLoad = false;

    public abstract void onSelect(View view);

    public void setCanLoad(boolean isCanLoad) {
        this.isCanLoad = isCanLoad;
    }

}
