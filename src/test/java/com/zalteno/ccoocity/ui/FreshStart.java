package com.zalteno.ccoocity.ui;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.hongbao.errorview.IHongBaoManagerError;
import com.zalteno.ccoocity.ui.hongbao.views.IHongBaoManager;
import com.zalteno.ccoocity.ui.publishserver.view.FloatingViewManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Before each test, whatever ran before it: the app starts as a new process would, in what outlives
 * a test in the sandbox. The answers to earlier tests' requests come back first (Robolectric then
 * drops the work they posted to the main looper); the screens of earlier tests, never destroyed,
 * leave EventBus (a new default bus); the floating red packet managers and the publish notice's,
 * made with an earlier test's screen, are made anew; and the app's last tap (PublicUtils.isFastClick) is long past, as in a new
 * process. Robolectric finds it through META-INF/services.
 */
public final class FreshStart implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        AppServer.awaitAnswers();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(IHongBaoManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(IHongBaoManagerError.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FloatingViewManager.class, "instance", null);
        // long ago: the sandbox's clock (System.currentTimeMillis too) starts each test at 100 ms, so 0 is a tap just now
        ReflectionHelpers.setStaticField(PublicUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
    }
}
