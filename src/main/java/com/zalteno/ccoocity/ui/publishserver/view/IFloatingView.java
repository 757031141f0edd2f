/*
 * Chainable contract for a floating publish badge: each command returns a FloatingViewManager so
 * calls can be strung together, covering adding and removing the badge, attaching it to an
 * activity or FrameLayout container, setting or reading an int state, and showing progress, error,
 * success or an uploaded image.
 */
package com.zalteno.ccoocity.ui.publishserver.view;

import android.app.Activity;
import android.widget.FrameLayout;

public interface IFloatingView {

    FloatingViewManager add();

    FloatingViewManager remove();

    FloatingViewManager changeState(int state);

    FloatingViewManager showSuccess(String title, String msg, String articleID, String topicID, int articleType);

    FloatingViewManager showError(String title, String msg);

    FloatingViewManager showUploadImage(String articleID);

    FloatingViewManager first();

    FloatingViewManager attach(Activity activity);

    FloatingViewManager detach(Activity activity);

    FloatingViewManager attach(FrameLayout container);

    FloatingViewManager detach(FrameLayout container);

    int currentState();

    FloatingViewManager hidden();
}
