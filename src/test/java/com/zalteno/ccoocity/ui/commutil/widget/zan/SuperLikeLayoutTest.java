/*
 * Checks the like burst by drawing a SuperLikeLayout into a bitmap and counting painted pixels.
 * The count is taken before a launch, 300 ms after it, and 1300 ms after it. The layout is
 * measured and placed at 720x1280 by hand, which matches the bitmap `drawn` paints into. Time
 * moves only when the main looper is idled for a set span. NATIVE graphics mode makes `draw` write
 * real pixels, so the count means something.
 */
package com.zalteno.ccoocity.ui.commutil.widget.zan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The like burst of the video player: icons fly from the tap and are gone within a second. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperLikeLayoutTest {

    @Test
    public void burstShowsAtTheTapAndEnds() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        SuperLikeLayout like = new SuperLikeLayout(player);
        like.setProvider(BitmapProviderFactory.getHDProvider(player));
        like.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        like.layout(0, 0, 720, 1280);
        // Nothing is drawn before `launch`.
        assertEquals(0, drawn(like));

        // Fires the burst from a point in the middle of the lower part of the view.
        like.launch(360, 900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(drawn(like) > 0);

        // A further 1000 ms, so 1300 ms have passed since the launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        drawn(like);
        assertEquals(0, drawn(like));
    }

    /** Draws the view and counts the pixels it painted. */
    private static int drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int painted = 0;
        // Samples every fourth pixel in each direction: 180 by 320 gives 57,600 samples. The
        // result is a count of painted samples rather than of every pixel.
        for (int y = 0; y < 1280; y += 4) {
            for (int x = 0; x < 720; x += 4) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    painted++;
                }
            }
        }
        return painted;
    }
}
