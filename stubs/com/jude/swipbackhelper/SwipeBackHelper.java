// Stand-in for SwipeBackHelper (com.jude.swipbackhelper, not served here): a small replacement
// written from the app's calls. Keeps one SwipeBackPage of settings per activity between onCreate
// and onDestroy; there is no swipe gesture, the back key still closes the page.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        getCurrentPage(activity);
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) {
            page = new SwipeBackPage();
            PAGES.put(activity, page);
        }
        return page;
    }
}
