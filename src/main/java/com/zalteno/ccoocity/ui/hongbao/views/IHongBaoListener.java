/*
 * Contract for controlling one floating banner: add it with texts, hide or remove it, attach it to
 * or detach it from an activity or frame, and ask whether it is shown. Every method except
 * isCurrentShow is declared to return the manager.
 */
package com.zalteno.ccoocity.ui.hongbao.views;

import android.app.Activity;
import android.widget.FrameLayout;

public interface IHongBaoListener {
    /**
     * 显示
     *
     */
    IHongBaoManager show();
    /**
     * Creates the banner if needed and starts it with the sponsor name and tip text.
     */
    IHongBaoManager add(String compName, String tips);

    /**
     * 隐藏
     *
     */
    IHongBaoManager hidden();

    /**
     * Takes the banner out of its container and drops it.
     */
    IHongBaoManager remove();

    /**
     * 附着界面
     */
    IHongBaoManager attach(Activity activity);

    /**
     * 附着容器
     */
    IHongBaoManager attach(FrameLayout frameLayout);

    /**
     * 解除界面
     */
    IHongBaoManager detach(Activity activity);

    /**
     * 解除容器
     */
    IHongBaoManager detach(FrameLayout frameLayout);

    /**
     * 当前是否已显示
     */
    boolean isCurrentShow();
}
