/*
 * Opens ImageChoseShowActivity with a bundle of picture paths and checks its page label, its
 * picked count and its result. Unchecking the shown picture drops it from the count and from the
 * list returned with result code 20. With nothing picked, save shows a toast and the screen stays
 * open, while an empty list finishes the activity at once. open builds the intent that both tests
 * use.
 */
package com.zalteno.ccoocity.ui.image;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preview of picked pictures, as TukuDetailActivity opens it: pages, unpicking, and the pictures handed back. */
@RunWith(RobolectricTestRunner.class)
public class ImageChoseShowActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void fresco() {
        // as SplashActivity does before any screen shows pictures
        Screen.startFresco();
    }

    @Test
    public void unpickedPictureIsLeftOutOfTheResult() {
        ImageChoseShowActivity preview = open("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg");
        // The label is page over total, so it reads 1/3 on the first of three; the picked count
        // starts at 3 because every passed picture starts picked.
        assertEquals("1/3", ((TextView) preview.findViewById(R.id.tag)).getText().toString());
        assertEquals("3", ((TextView) preview.findViewById(R.id.selectNumTv)).getText().toString());

        // check toggles the picture on the current page, a.jpg, so the result keeps only b.jpg and
        // c.jpg.
        preview.findViewById(R.id.check).performClick();
        assertEquals("2", ((TextView) preview.findViewById(R.id.selectNumTv)).getText().toString());
        ((androidx.viewpager.widget.ViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", ((TextView) preview.findViewById(R.id.tag)).getText().toString());

        preview.findViewById(R.id.save).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(20, shadowOf(preview).getResultCode());
        // The returned list keeps the order in which the paths were passed in.
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"),
                shadowOf(preview).getResultIntent().getSerializableExtra("list"));
    }

    @Test
    public void nothingPickedAsksForAPictureAndAnEmptyListCloses() {
        ImageChoseShowActivity preview = open("/sdcard/DCIM/a.jpg");
        // Unchecking the only picture leaves none picked, so the save below is refused.
        preview.findViewById(R.id.check).performClick();
        preview.findViewById(R.id.save).performClick();
        assertEquals("请选择图片~", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());

        // open() with no paths passes an empty list.
        assertTrue(open().isFinishing());
    }

    private static ImageChoseShowActivity open(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageChoseShowActivity.class);
        Bundle bundle = new Bundle();
        List<String> list = new ArrayList<>(Arrays.asList(paths));
        // The list is an ArrayList so it can go into the bundle as a Serializable.
        bundle.putSerializable("list", (Serializable) list);
        // maxNum is set to the number of paths, so all of them can be picked at once.
        intent.putExtra("maxNum", list.size());
        intent.putExtra("data", bundle);
        return Robolectric.buildActivity(ImageChoseShowActivity.class, intent).setup().get();
    }
}
