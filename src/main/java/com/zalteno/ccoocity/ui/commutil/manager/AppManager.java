/*
 * Keeps a static stack of Activity references behind a lazily created singleton, so every caller
 * reaches the same stack. Screens are pushed with addActivity, and currentActivity reads the top.
 * Each finish method removes the matched screen from the stack, then calls finish on it unless it
 * is already finishing.
 */
package com.zalteno.ccoocity.ui.commutil.manager;

import android.app.Activity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * The stack of the app's open screens (those built on BaseFragmentActivity add themselves), to
 * find or close screens by class.
 */
public class AppManager {

    /**
     * Single Stack calls are synchronized because Stack extends Vector. The loops below are not
     * synchronized, so a change from another thread during a loop would throw
     * ConcurrentModificationException.
     */
    private static final Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * Synchronized so that two threads calling at once still get one instance.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public Stack<Activity> getStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** The screen opened last, null when none is open. */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** Closes the screen opened last. */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removes the screen wherever it sits, not only at the top. If it isn't in the stack
        // nothing is removed, but it is still finished.
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Closes every open screen of the class. */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Matches the exact class, so a subclass of cls is not closed. The loop must remove
            // through the iterator, because removing through the stack mid-loop throws
            // ConcurrentModificationException.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /** Closes every open screen whose class has one of the names. */
    public void finishActivitysByName(String... names) {
        List<String> list = Arrays.asList(names);
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Compares getName, the binary name, so a nested class must be given in its
            // Outer$Inner form. An empty names array closes nothing.
            if (list.contains(activity.getClass().getName())) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // Pops from the top, so screens are finished newest first.
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Uses the same exact-class match as finishActivity(Class); a subclass doesn't count.
     */
    public boolean isContains(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
