/*
 * Declares the chainable contract for the error panel manager. Each method returns the manager, so
 * calls such as attach, then add, and later hidden or detach can be chained.
 */
package com.zalteno.ccoocity.ui.hongbao.errorview;

import android.app.Activity;
import android.widget.FrameLayout;

public interface IHongBaoListenerError {
    //添加到当前页面
    IHongBaoManagerError add(String compName, String content, String urlDes, String url0, String urlDes2, String url1, String tips);

    //attach到当前页面
    IHongBaoManagerError attach(Activity activity);

    IHongBaoManagerError attach(FrameLayout frameLayout);

    //detach当前页面
    IHongBaoManagerError detach(Activity activity);

    IHongBaoManagerError detach(FrameLayout frameLayout);

    //移除
    IHongBaoManagerError hidden();

    IHongBaoManagerError remove();
}
