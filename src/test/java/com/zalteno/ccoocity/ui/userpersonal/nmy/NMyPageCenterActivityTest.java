package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.userpersonal.UserMainFansActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's home page: the profile from the server with the face it names, the list of the user's fans, and the album. */
@RunWith(RobolectricTestRunner.class)
public class NMyPageCenterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode
    public void showsAnotherUsersPageAndTheirFans() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NMyPageCenterActivity.class);
        intent.putExtra("UID", 1002);
        intent.putExtra("TYPE", 1);
        NMyPageCenterActivity page = Robolectric.buildActivity(NMyPageCenterActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(page, "粉丝 36"));
        String shown = Screen.texts(page).toString();
        assertTrue(shown, shown.contains("同城小明") && shown.contains("粉丝 36") && shown.contains("爱骑行"));
        // the face the stand-in's data names is fetched and decoded by Fresco as the app sets it up
        GenericDraweeHierarchy face = ((SimpleDraweeView) page.findViewById(R.id.head_imageview)).getHierarchy();
        AppServer.settle(face::hasImage);
        assertTrue(face.hasImage());

        assertTrue(Screen.click(page, "粉丝 36"));
        Intent fansIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserMainFansActivity.class.getName(), fansIntent.getComponent().getClassName());
        assertEquals(1, fansIntent.getIntExtra("type", 0));
        assertEquals("13800000000", fansIntent.getStringExtra("username"));

        Activity fans = Robolectric.buildActivity(UserMainFansActivity.class, fansIntent).setup().get();
        AppServer.settle(() -> Screen.shows(fans, "老街坊"));
        shown = Screen.texts(fans).toString();
        assertTrue(shown, shown.contains("老街坊") && shown.contains("清风徐来"));
    }

    @Test
    public void albumShowsTheUsersPhotos() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NMyPageCenterActivity.class);
        intent.putExtra("UID", 1002);
        intent.putExtra("TYPE", 2); // opens on the album
        NMyPageCenterActivity page = Robolectric.buildActivity(NMyPageCenterActivity.class, intent).setup().get();
        View[] album = new View[1];
        AppServer.settle(() -> (album[0] = albumView(page)) != null && album[0].findViewById(R.id.iv1) != null);
        Screen.texts(page);
        View photo = album[0].findViewById(R.id.iv1);
        View cell = album[0].findViewById(R.id.image_layout);
        // each photo fills its cell
        assertTrue(photo.getWidth() + "x" + photo.getHeight(), photo.getWidth() > cell.getWidth() / 2 && photo.getHeight() > cell.getHeight() / 2);
    }

    private static View albumView(NMyPageCenterActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyPageCenterXiangCeFragment) {
                return f.getView();
            }
        }
        return null;
    }
}
