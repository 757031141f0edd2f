/*
 * Zooms and pans a Fresco image by keeping its own Matrix and concatenating it onto the canvas in
 * onDraw, leaving Fresco's hierarchy untouched. A ScaleGestureDetector handles pinches and a
 * GestureDetector handles taps, double taps and long presses. Single-finger moves pan while the
 * image is zoomed in. Every matrix change is followed by checkBounds, which centres the image or
 * pulls it back to the edges, and then by invalidate. setPhotoUri resets the matrix and turns
 * gestures off until Fresco reports the final image.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.frescophotoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.OnPhotoTapListener;

/**
 * The app's zoomable photo view over Fresco: setPhotoUri loads the picture; pinch or double tap
 * zooms it (1x to 3x), a drag moves a zoomed picture, a tap is reported to the photo/view tap
 * listeners. Zooming (and the owner's long press) is on once the picture has loaded
 * (isEnableDraweeMatrix).
 */
public class AppPhotoDraweeView extends SimpleDraweeView {

    /**
     * Each pinch is clamped so the scale stays between MIN_SCALE and MAX_SCALE; MID_SCALE is the
     * double-tap target.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    /**
     * Changed only through postScale with equal factors and through postTranslate, so MSCALE_X is
     * always the current zoom for both axes.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Starts true, so touch works before any setPhotoUri call. It is false while an image loads
     * and after a failed load.
     */
    private boolean enableDraweeMatrix = true;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    /**
     * The last pointer position, used to turn each ACTION_MOVE into a drag distance.
     */
    private float lastX;
    private float lastY;

    /**
     * A tap anywhere on the view, at (x, y) in view pixels.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public AppPhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        // Every constructor calls init, so the detectors exist before any touch arrives;
        // onTouchEvent uses them without null checks.
        init();
    }

    public AppPhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public AppPhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppPhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the factor so the result stays in range. At scale 2.5, a factor of 1.5
                // would give 3.75, so the factor becomes 3 / 2.5 = 1.2 and the result is exactly
                // 3.
                float scale = getScale();
                float factor = detector.getScaleFactor();
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                // Scales about the fingers' focus point, so that point of the image stays under
                // the fingers.
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Bounds are checked before the redraw, so no frame shows a gap at an edge.
                checkBounds();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Fires only after the double-tap timeout, so a double tap doesn't also count as a
            // single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Reports the tap as fractions of the drawn image: a tap 150 px right of the left
                // edge of a 300 px wide image gives x = 0.5. Taps that miss the image don't reach
                // this listener.
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        photoTapListener.onPhotoTap(AppPhotoDraweeView.this,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                }
                // Runs after the photo listener, whether or not the tap hit the image.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(AppPhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom. Below 2 it goes to 2 (from 1 the factor is 2); at 2 or more it
                // goes back to 1 (from 3 the factor is 1/3).
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                // Scales about the tap point. When the image shrinks back to fit, checkBounds
                // re-centres it.
                drawMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkBounds();
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Passes the press on to the view's own long-click listener. This happens only
                // while gestures are on, because otherwise onTouchEvent skips the detector.
                performLongClick();
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        // Turns gestures off and resets the matrix to identity while the new image loads, so a
        // zoom from the previous image doesn't carry over.
        enableDraweeMatrix = false;
        drawMatrix.reset();
        // setOldController lets Fresco reuse the current controller instead of creating a new one.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        enableDraweeMatrix = true;
                        invalidate();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // After a failure gestures stay off, so touches fall back to
                        // SimpleDraweeView's default handling.
                        enableDraweeMatrix = false;
                    }
                })
                .build());
    }

    public boolean isEnableDraweeMatrix() {
        return enableDraweeMatrix;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Reads only the x scale, which is enough because both axes always share the same factor.
     */
    private float getScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the image's laid-out bounds through drawMatrix to give where the picture is drawn on
     * the view. Before layout there is no size, so it returns null.
     */
    private RectF getDisplayRect() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        RectF rect = new RectF();
        getHierarchy().getActualImageBounds(rect);
        // Falls back to the whole view while Fresco has no image bounds yet, so taps and bounds
        // checks still have a rectangle to work with.
        if (rect.isEmpty()) {
            rect.set(0, 0, getWidth(), getHeight());
        }
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps a zoomed picture over the view: no gap at an edge the picture is wider than.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        // A picture narrower than the view is centred: width 400 in a 1080 view with left 100
        // gives dx = 340 - 100 = 240. A wider picture only has a gap at an edge closed: left at 50
        // gives dx = -50.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        // The same rule applies vertically, using top, bottom and the view height.
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        drawMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before an image has loaded, or after a failure, touches get the default view handling,
        // with no zoom, pan or tap listener calls.
        if (!enableDraweeMatrix) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, so pinch and tap detection run side by side; the switch
        // below then handles panning.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, outside a pinch, and while zoomed past 1. At scale 1
                // a move neither pans nor asks the parent to hold off.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && getScale() > MIN_SCALE) {
                    drawMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    checkBounds();
                    invalidate();
                    // A zoomed picture keeps the drag from the pager around it.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Updated on every move, even when not panning, so the next distance is measured
                // from here and the image doesn't jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Takes the position from a finger still down: if pointer 0 lifts pointer 1 is
                // used, otherwise pointer 0, so panning goes on without a jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Returns true so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restoreToCount keep the matrix from affecting anything drawn after this view.
        int saveCount = canvas.save();
        if (enableDraweeMatrix) {
            // The matrix is applied only while gestures are on, so an image that is still loading
            // draws unzoomed.
            canvas.concat(drawMatrix);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
