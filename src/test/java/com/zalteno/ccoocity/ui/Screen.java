package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.fresco.ImageLoaderConfig;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests: what a user sees on a screen laid out on a phone-sized window (720x1280), and taps as a
 * finger gives them. A text counts when its view and all its parents are shown, it has a size and
 * some of it lies inside its parents and the window; a tap lands on that part (on a text, its words).
 */
public final class Screen {

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    /** The pictures frames are drawn into, one for each window size. */
    private static final Map<Point, Bitmap> FRAMES = new HashMap<>();

    private Screen() {
    }

    /** Call from @Before: the screens' SimpleDraweeViews need Fresco, which SplashActivity starts as here. */
    public static void startFresco() {
        if (!Fresco.hasBeenInitialized()) {
            CcooApp app = (CcooApp) RuntimeEnvironment.getApplication();
            Fresco.initialize(app, ImageLoaderConfig.getInstance(app).getImagePipelineConfig());
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts seen under root (a screen, a dialog's or popup's decor view, or a part of one), in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : seen(root)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** True when a TextView seen under root contains text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The first TextView seen under root whose text contains text, or null. */
    public static TextView find(View root, String text) {
        for (TextView view : seen(root)) {
            if (view.getText().toString().contains(text)) {
                return view;
            }
        }
        return null;
    }

    /** The first TextView under root whose text is text, seen or not (a dialog's button, a row off the window), or null. */
    public static TextView withText(View root, String text) {
        return first(root, TextView.class, view -> text.contentEquals(view.getText()));
    }

    /** The first view of type under root (root itself first, then its children in order) that passes test, seen or not, or null. */
    public static <T extends View> T first(View root, Class<T> type, Predicate<? super T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown list under root with the most rows (a screen's main list among its smaller ones), or null. */
    public static MRecyclerView longest(View root) {
        MRecyclerView best = null;
        if (root instanceof MRecyclerView && root.isShown() && ((MRecyclerView) root).getAdapter() != null) {
            best = (MRecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            MRecyclerView found = longest(((ViewGroup) root).getChildAt(i));
            if (found != null && (best == null || found.getAdapter().getItemCount() > best.getAdapter().getItemCount())) {
                best = found;
            }
        }
        return best;
    }

    /** True when some of view is seen: an image, a field, a row. */
    public static boolean sees(View view) {
        layOut(view);
        return part(view) != null;
    }

    /** Taps the text, as a finger would, once the app's double-tap guard lets a tap through. */
    public static boolean click(Activity activity, String text) {
        return click(activity.getWindow().getDecorView(), text);
    }

    /** False when the text isn't seen or nothing there takes the tap. */
    public static boolean click(View root, String text) {
        TextView view = find(root, text);
        return view != null && tap(view);
    }

    /**
     * Taps the seen part of view (a text on its words) as a finger would: the topmost clickable view there
     * takes the tap (a list's row, if a list is the first); false when none of view is seen, or the
     * tap goes to a view that neither holds view nor lies in it.
     */
    public static boolean tap(View view) {
        pastTapGuard();
        layOut(view);
        Rect part = part(view);
        if (part == null) {
            return false;
        }
        Point at = new Point(Math.round(part.exactCenterX()), Math.round(part.exactCenterY()));
        if (view instanceof TextView && ((TextView) view).getLayout() != null) { // on the words, as a finger taps a text
            TextView text = (TextView) view;
            Point word = origin(text);
            word.offset(text.getTotalPaddingLeft() + Math.round((text.getLayout().getLineLeft(0) + text.getLayout().getLineRight(0)) / 2),
                    text.getTotalPaddingTop() + (text.getLayout().getLineTop(0) + text.getLayout().getLineBottom(0)) / 2);
            if (part.contains(word.x, word.y)) {
                at = word;
            }
        }
        View taker = taker(view.getRootView(), at.x, at.y);
        if (taker == null || !taker.isEnabled()) {
            return false; // a disabled view takes the tap and does nothing
        }
        if (taker instanceof AdapterView && taker != view && holds(taker, view)) {
            AdapterView<?> list = (AdapterView<?>) taker;
            View row = view;
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            int position = list.getPositionForView(row);
            return list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        if (taker instanceof TextView && ((TextView) taker).getMovementMethod() != null) {
            // a text with links: the link under the finger takes the tap
            float x = at.x - origin(taker).x;
            float y = at.y - origin(taker).y;
            long now = SystemClock.uptimeMillis();
            taker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            taker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            taker.performClick();
        }
        return holds(taker, view) || holds(view, taker);
    }

    /** Taps an overlay that a screen shows once (a first-use guide) until it is gone, as a user does; nothing if it isn't seen. */
    public static void tapAway(View overlay) {
        for (int i = 0; i < 5 && overlay != null && sees(overlay) && tap(overlay); i++) {
            layOut(overlay);
        }
    }

    /**
     * Scrolls scroller (a RecyclerView, a list or a scroll view) down most of its height at a time, as a
     * finger would, until text is seen under it; false once it can scroll no further.
     */
    public static boolean scrollTo(View scroller, String text) {
        for (int i = 0; i < 100 && !shows(scroller, text); i++) {
            int by = scroller.getHeight() * 3 / 4;
            if (by == 0 || !scroller.canScrollVertically(1)) {
                return false;
            }
            if (scroller instanceof AbsListView) {
                ((AbsListView) scroller).scrollListBy(by);
            } else {
                scroller.scrollBy(0, by);
            }
        }
        return shows(scroller, text);
    }

    /**
     * Lets over half a second of the main looper's clock pass since the app's last tap, with the
     * looper running: PublicUtils.isFastClick drops quicker taps. The clock moves on once the
     * requests the app has out have come back, so what the screen shows then doesn't hang on how
     * busy the machine is.
     */
    public static void pastTapGuard() {
        PublicUtils.isFastClick();
        long at = System.currentTimeMillis();
        while (System.currentTimeMillis() - at <= 550) {
            AppServer.awaitAnswers();
            runFor(200);
            LockSupport.parkNanos(100_000_000L);
        }
    }

    /**
     * Runs the main looper's tasks due within the next millis of its clock, then lets the rest of
     * that time pass. Unlike idling until nothing is left, it ends while an animation that starts
     * itself again at its end (as a phone runs it on) keeps posting frames.
     */
    private static void runFor(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long until = SystemClock.uptimeMillis() + millis;
        for (Duration next = main.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= until
                && SystemClock.uptimeMillis() <= until; next = main.getNextScheduledTaskTime()) {
            main.runOneTask();
        }
        if (SystemClock.uptimeMillis() < until) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
        }
    }

    /** The TextViews with text under root that are seen, once the window is laid out. */
    private static List<TextView> seen(View root) {
        layOut(root);
        List<TextView> seen = new ArrayList<>();
        if (part(root) != null) {
            collect(root, seen);
        }
        return seen;
    }

    /** The view that takes a tap at x, y (in view's coordinates), as touch dispatch finds it: topmost first. */
    private static View taker(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = ((ViewGroup) view).getChildAt(i);
            View taker = taker(child, x + view.getScrollX() - child.getX(), y + view.getScrollY() - child.getY());
            if (taker != null) {
                return taker;
            }
        }
        return view.isClickable() || view instanceof AdapterView ? view : null;
    }

    /** Where view's top left corner lies in its window. */
    private static Point origin(View view) {
        Point at = new Point();
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            at.offset(Math.round(v.getX()) - ((View) v.getParent()).getScrollX(), Math.round(v.getY()) - ((View) v.getParent()).getScrollY());
        }
        return at;
    }

    private static boolean holds(View group, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static void layOut(View view) {
        View window = view.getRootView();
        keepInside(window);
        window.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, WIDTH, HEIGHT);
        // as a frame does, into a window-sized picture: views that scroll (a pager turning a page) move on, pictures fade in
        Bitmap frame = FRAMES.computeIfAbsent(new Point(window.getWidth(), window.getHeight()),
                size -> Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888));
        window.draw(new Canvas(frame));
    }

    /**
     * Moves a window that asks to lie past the display's edge (a dialog put at y = the display's
     * height) inside the display, at that edge, as a window manager does.
     */
    private static void keepInside(View window) {
        if (!(window.getLayoutParams() instanceof WindowManager.LayoutParams) || !window.isAttachedToWindow()) {
            return;
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        if (lp.x == 0 && lp.y == 0) {
            return; // placed by its gravity alone, inside
        }
        DisplayMetrics metrics = window.getResources().getDisplayMetrics();
        Rect display = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        // the window's size on the display, as its layout params ask
        window.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(display.width(), View.MeasureSpec.EXACTLY), 0, lp.width),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(display.height(), View.MeasureSpec.EXACTLY), 0, lp.height));
        Rect frame = new Rect();
        Gravity.apply(lp.gravity, Math.min(window.getMeasuredWidth(), display.width()), Math.min(window.getMeasuredHeight(), display.height()),
                display, lp.x, lp.y, frame);
        Rect inside = new Rect(frame);
        Gravity.applyDisplay(lp.gravity, display, inside);
        if (inside.equals(frame)) {
            return;
        }
        // an offset moves a window away from the edge its gravity names
        int right = (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? -1 : 1;
        int bottom = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? -1 : 1;
        lp.x += right * (inside.left - frame.left);
        lp.y += bottom * (inside.top - frame.top);
        ((WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(window, lp);
        runFor(100); // the window's next frame lays it out there
    }

    private static void collect(View view, List<TextView> seen) {
        if (view.getVisibility() != View.VISIBLE || part(view) == null) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            seen.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), seen);
        }
    }

    /** Where view lies in its window, whether or not a user can see it there. */
    public static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The part of view inside all its parents and the window, in the window's coordinates, or null if none is. */
    private static Rect part(View view) {
        Rect part = new Rect(0, 0, view.getWidth(), view.getHeight());
        View v = view;
        for (; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            part.offset(Math.round(v.getX()) - parent.getScrollX(), Math.round(v.getY()) - parent.getScrollY());
            if (v.getVisibility() != View.VISIBLE || part.isEmpty()
                    || !part.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                return null;
            }
        }
        boolean inside = v.getVisibility() == View.VISIBLE && !part.isEmpty() && part.intersect(0, 0, WIDTH, HEIGHT);
        return inside && !part.isEmpty() ? part : null;
    }
}
