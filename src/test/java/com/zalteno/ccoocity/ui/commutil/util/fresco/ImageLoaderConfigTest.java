package com.zalteno.ccoocity.ui.commutil.util.fresco;

import android.content.Intent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.userpersonal.nmy.NMyPageCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/** Pictures show: a user's face, named by the stand-in's data, is fetched and decoded by Fresco as the app sets it up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderConfigTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void aUsersPageShowsTheirFace() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NMyPageCenterActivity.class);
        intent.putExtra("UID", 1002);
        intent.putExtra("TYPE", 1);
        NMyPageCenterActivity page = Robolectric.buildActivity(NMyPageCenterActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(page, "同城小明"));
        GenericDraweeHierarchy face = ((SimpleDraweeView) page.findViewById(R.id.head_imageview)).getHierarchy();
        AppServer.settle(face::hasImage);
        assertTrue(face.hasImage());
    }
}
