/*
 * Base fragment that tracks whether the user can see it through setUserVisibleHint. It calls
 * lazyLoad each time it becomes visible and onInvisible when it is hidden. Subclasses combine that
 * visibility flag with isPrepared through isCanLoadData to decide when loading is allowed. It also
 * holds an optional TopScrollNavTool, which gates posting a left/right update event and is dropped
 * when the view is destroyed.
 */
package com.zalteno.ccoocity.ui.common;

import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;

import org.greenrobot.eventbus.EventBus;

public abstract class LazyFragment extends CommonBaseFragment {
    public TopScrollNavTool mTopScrollNavTool;
    /**
     * Never set in this class; whoever sets it decides, together with the visibility flag, what
     * isCanLoadData returns.
     */
    public boolean isPrepared;
    private boolean isFmVisible;//fragment 是否可用

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isFmVisible = true;
            onVisible();
        } else {
            isFmVisible = false;

            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        // Runs on every transition to visible, not just the first, so a subclass that should load
        // only once needs its own check.
        lazyLoad();
    }

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 是否能加载数据
     */
    protected boolean isCanLoadData() {
        return isPrepared && isFmVisible;
    }

    /**
     * 通知修改左侧和右侧数据
     */
    public void sendUpdateLeftAndRightNotice() {
        // The event is posted only when a nav tool has been set, although the event itself carries
        // no reference to the tool.
        if (mTopScrollNavTool != null) {
            RightLeftUpdateEntity entity = new RightLeftUpdateEntity();
            EventBus.getDefault().post(entity);
        }
    }

    public void setTopScrollNavTool(TopScrollNavTool mTopScrollNavTool) {
        this.mTopScrollNavTool = mTopScrollNavTool;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment stops posting update events once its view is gone, until a new
        // tool is set.
        mTopScrollNavTool=null;
    }
}
