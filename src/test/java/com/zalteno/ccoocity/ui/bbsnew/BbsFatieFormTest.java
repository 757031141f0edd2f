/*
 * Signs in, opens the post form for board 12 named 城市杂谈, and checks that the title field, the
 * body, the submit button and the emoji button are each shown, have height and lie wholly within a
 * window 1280 px tall.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The post form as a board opens it: the title, the body and the publish bar all lie inside the window. */
@RunWith(RobolectricTestRunner.class)
public class BbsFatieFormTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void titleBodyAndPublishBarLieInTheWindow() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsFatieActicity.class);
        // The board id goes in as the String "12".
        intent.putExtra("id", "12");
        intent.putExtra("name", "城市杂谈");
        intent.putExtra("isWenShi", false);
        BbsFatieActicity form = Robolectric.buildActivity(BbsFatieActicity.class, intent).setup().get();
        assertTrue(Screen.shows(form, "城市杂谈"));
        for (int id : new int[]{R.id.title, R.id.edit, R.id.submit_tv, R.id.reply_biaoqing_imageview2}) {
            View view = form.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The message names the view and its top; a bar at y 1200 that is 100 px tall ends at
            // 1300 and fails.
            assertTrue(form.getResources().getResourceEntryName(id) + " at " + at[1],
                    view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 1280);
        }
    }
}
