/*
 * Opens the sub-account picker for a comment on a post by xiaoma2, with the test user signed in.
 * It checks that the server's sub-accounts come back as three rows and that the first row is 巷口阿姨,
 * marked as the author. The tall h2000dp screen lets every row lay out, so child views can be read
 * by position. Fresco is started before each test, ahead of building the activity.
 */
package com.zalteno.ccoocity.ui.maka;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sub-accounts: the user's sub-accounts to post as, the post's own author first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MakaUserActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void subAccountsListPutsThePostsAuthorFirst() throws Exception {
        SignedIn.asTestUser(); // the sub-accounts are ccoo_test's
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakaUserActivity.class)
                .putExtra("ArticleUser", "xiaoma2").putExtra("Type", "Commit");
        Activity activity = Robolectric.buildActivity(MakaUserActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recy_maka_page);
        // The list is filled after a server reply, so the checks below wait until the expected
        // name is on screen.
        AppServer.settle(() -> Screen.shows(list, "巷口阿姨"));

        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Screen.texts(list.getChildAt(0)).toString(), Screen.shows(list.getChildAt(0), "巷口阿姨"));
        // getChildAt(0) is the adapter's first item only because the list has not been scrolled.
        assertTrue(list.getChildAt(0).findViewById(R.id.make_user_author_item).getVisibility() == android.view.View.VISIBLE);
    }
}
