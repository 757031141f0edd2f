/*
 * Exercises expression packs against the test server, which is started once for the class, with
 * the app prepared by `TiebaTesting.startLikeSplash` before each test. The first test lists the
 * server's ten packs, taps the first one, and checks that GifInfoActivity shows its four
 * expressions. The second starts a signed-in reply form and reaches the pack list through the
 * reply panel's + button. It downloads the second pack there, then picks that pack's first
 * expression back in the panel. The third seeds a downloaded pack into preferences, deletes it
 * through GifDeleteActivity's confirm dialog, and checks that the list, the empty notice and the
 * stored entry all reflect the deletion.
 */
package com.zalteno.ccoocity.ui.expression.controller;

import android.app.Dialog;
import android.content.Intent;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.tieba.TiebaTesting;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zalteno.ccoocity.ui.tieba.TiebaTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Expressions: the packs to add, a pack's expressions, downloading a pack and using it in the reply panel, deleting a downloaded pack. */
@RunWith(RobolectricTestRunner.class)
public class GifAddActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void startApp() {
        TiebaTesting.startLikeSplash();
    }

    @Test
    public void listsPacksAndShowsAPack() throws Exception {
        GifAddActivity add = Robolectric.buildActivity(GifAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GifAddActivity.class)).setup().get();
        XListView list = add.findViewById(R.id.lv);
        // The condition given to `settle` is the one asserted next, so the check runs only once
        // ten rows are in.
        AppServer.settle(() -> rows(list) >= 10);
        assertEquals(10, rows(list));
        // Position `getHeaderViewsCount()` is the first data row behind the list's headers. A
        // fresh row view is built for it instead of relying on laid-out children.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(Screen.texts(first).toString(), Screen.shows(first, "萌萌兔"));

        // a tap opens the pack with its expressions
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        // Robolectric records the started intent rather than launching it, so the pack screen is
        // built from that intent by hand.
        Intent info = shadowOf(add).getNextStartedActivity();
        GifInfoActivity pack = Robolectric.buildActivity(GifInfoActivity.class, info).setup().get();
        GridView grid = pack.findViewById(R.id.gv);
        AppServer.settle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The first pack holds four expressions.
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(Screen.shows(pack.getWindow().getDecorView(), "萌萌兔"));
    }

    @Test
    public void downloadsAPackThatThePanelThenOffers() throws Exception {
        // The form is built as the signed-in test user.
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsFatieActicity.class);
        intent.putExtra("id", "12");
        intent.putExtra("name", "城市杂谈");
        BbsFatieActicity form = Robolectric.buildActivity(BbsFatieActicity.class, intent).setup().get();
        // The first-use guide is tapped away first, so later taps reach the reply controls.
        Screen.tapAway(form.findViewById(R.id.guide_relay));
        View panel = form.findViewById(R.id.reply_bottom_layout);
        // Opens the expression panel; its + button (`add_relay`) then starts the pack list.
        assertTrue(Screen.tap(form.findViewById(R.id.reply_biaoqing_imageview2)));
        assertTrue(Screen.tap(panel.findViewById(R.id.add_relay)));

        // the pack list the panel's + opens: 下载 on the second pack fetches its pictures
        GifAddActivity add = Robolectric.buildActivity(GifAddActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        XListView list = add.findViewById(R.id.lv);
        AppServer.settle(() -> rows(list) >= 10);
        // The child at `getHeaderViewsCount() + 1` is the second laid-out pack row; its
        // `down_text` is the download control.
        assertTrue(Screen.tap(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.down_text)));
        // The page shows 已下载 only after the pack's pictures have been fetched.
        AppServer.settle(() -> Screen.shows(add, "已下载"));
        assertTrue(Screen.texts(add).toString(), Screen.shows(add, "已下载"));

        // the panel has the pack's tab; its first expression goes into the text as a picture
        assertTrue(Screen.click(panel, "胖胖猫"));
        // The newly added pack's grid is the one the panel tags 3 among its face views.
        GridView faces = form.findViewById(R.id.face_view).findViewWithTag(3);
        assertEquals(4, faces.getAdapter().getCount());
        assertTrue(Screen.sees(faces));
        assertTrue(Screen.tap(faces.getChildAt(0)));
        EditText edit = form.findViewById(R.id.edit);
        // Picking the expression inserts its code text, [:602_orange1:].
        assertTrue(edit.getText().toString(), edit.getText().toString().contains("[:602_orange1:]"));
        // Exactly one ImageSpan covers the text, so the code is shown as a picture.
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
    }

    @Test
    public void deletesADownloadedPack() throws Exception {
        // a pack as GifDownTool keeps it once downloaded: tag~showPath~gifPath~imageUrl per expression
        PreferencesManager.putString("gifflag", "胖胖猫", "[胖胖猫1]~/gif/a~/gif/b~http://img/b.gif,[胖胖猫2]~/gif/c~/gif/d~http://img/d.gif");
        // The pack seeded above is the only stored one, so the list holds one row.
        GifDeleteActivity manage = Robolectric.buildActivity(GifDeleteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GifDeleteActivity.class)).setup().get();
        ListView list = manage.findViewById(R.id.lv);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Screen.shows(row, "胖胖猫"));

        // In this list `down_text` opens the delete confirmation instead of starting a download.
        row.findViewById(R.id.down_text).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screen.shows(ask.getWindow().getDecorView(), "表情删除后需重新下载，确定删除吗？"));
        // Confirms with the button labelled 删除.
        Screen.withText(ask.getWindow().getDecorView(), "删除").performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.none_text2).getVisibility());
        // After deletion the stored value for the pack reads as empty. Since the default is also
        // "", a removed key and a key set to "" both pass this check.
        assertEquals("", PreferencesManager.getString("gifflag", "胖胖猫", ""));
    }
}
