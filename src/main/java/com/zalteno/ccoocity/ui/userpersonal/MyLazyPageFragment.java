/*
 * Base for fragments that load data lazily. setUserVisibleHint stores whether the fragment is
 * visible and calls onVisible, which runs lazyLoad, or onInvisible. isCanLoadData lets subclasses
 * require both a prepared view and visibility before loading. An optional TopScrollNavTool, once
 * set, allows a RightLeftUpdateEntity to be posted on the default EventBus, and it is dropped when
 * the view is destroyed.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;

import org.greenrobot.eventbus.EventBus;

/**
 * 懒加载Fragment
 */
public abstract class MyLazyPageFragment extends MyPageFragment {
    /**
     * Nothing in this class sets this flag, so a subclass must set it once its views exist or
     * isCanLoadData stays false.
     */
    public boolean isPrepared;
    private boolean isFmVisible;
    public TopScrollNavTool mTopScrollNavTool;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //setUserVisibleHint()这个方法在生命周期方法之前
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isFmVisible = true;
            onVisible();
        } else {
            isFmVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    protected boolean isCanLoadData() {
        //只有当View创建完了和Fragment可见的时候才能进行联网不然会空指针
        return isPrepared && isFmVisible;
    }

    /**
     * 发送左右更新通知
     */
    public void sendUpdateLeftAndRightNotice(){
        if (mTopScrollNavTool != null){
            EventBus.getDefault().post(new RightLeftUpdateEntity());
        }
    }

    public void setTopScrollNavTool(TopScrollNavTool topScrollNavTool) {
        mTopScrollNavTool = topScrollNavTool;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTopScrollNavTool = null;
    }
}
