/*
 * A drawable item that supplies a bitmap, a paint and a position, and recomputes them through
 * evaluate from the host size and a fraction.
 */
package com.zalteno.ccoocity.ui.commutil.widget.zan;

import android.graphics.Bitmap;
import android.graphics.Paint;

public interface Element {

    Bitmap getBitmap();

    Paint getPaint();

    int getX();

    int getY();

    void evaluate(int hostWidth , int hostHeight , double fraction);
}
