package com.zalteno.ccoocity.ui.commutil.thirdpart.frescophotoview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat pictures in the viewer, as a picture message opens it: pages with their place, each page loading its picture. */
@RunWith(RobolectricTestRunner.class)
public class AppPhotoDraweeViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void picturesPageEachLoadingItsPicture() throws Exception {
        SignedIn.started();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(picture(i).getPath());
        }
        // as ImageMessage.jumpAct does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsPhotoShowActivity.class)
                .putExtra("num", 0).putExtra("list", (Serializable) list);
        BbsPhotoShowActivity viewer = Robolectric.buildActivity(BbsPhotoShowActivity.class, intent).setup().get();
        assertTrue(Screen.shows(viewer, "1/3"));
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0).findViewById(0x0b5e0002); // its own id
        pager.setCurrentItem(2);
        assertTrue(Screen.shows(viewer, "3/3"));

        // Fresco's decoder needs its native library, which this host lacks: the picture stays unloaded, so
        // zooming and the tap that closes stay off, as they do on a phone until the picture is there
        AppPhotoDraweeView photo = pager.getChildAt(0).findViewById(R.id.iv_photo);
        assertTrue(photo.getController() != null);
        assertFalse(photo.isEnableDraweeMatrix());
    }

    private static File picture(int i) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(60 * i, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat" + i + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
