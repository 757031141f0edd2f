package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShownText;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The baby contest: its tabs come from the server's navigation and the newest babies list shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BabyListMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        ShownText.startFresco();
    }

    @Test
    public void contestShowsItsTabsAndTheNewestBabies() throws Exception {
        Activity activity = Robolectric.buildActivity(BabyListMainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> ShownText.shows(decor, "豆豆"));

        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "最强亲友团"));
        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "新宝宝"));
        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "豆豆"));
        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "乐乐"));

        // at the end of the newest list the second page comes: 20 + 5 babies
        MRecyclerView list = newest(decor);
        int firstPage = list.getAdapter().getItemCount();
        list.loadMore();
        AppServer.settle(() -> list.getAdapter().getItemCount() > firstPage);
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());
    }

    /** The shown list with the most rows: the newest babies. */
    private static MRecyclerView newest(View view) {
        MRecyclerView best = null;
        if (view instanceof MRecyclerView && view.isShown() && ((MRecyclerView) view).getAdapter() != null) {
            best = (MRecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MRecyclerView found = newest(((ViewGroup) view).getChildAt(i));
            if (found != null && (best == null || found.getAdapter().getItemCount() > best.getAdapter().getItemCount())) {
                best = found;
            }
        }
        return best;
    }

    @Test
    public void aBabysPhotoTakesALikeOnce() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyInfoActivity.class).putExtra("id", "8100");
        Activity activity = Robolectric.buildActivity(BabyInfoActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        AppServer.settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);

        // the server's second photo is not liked yet: its count goes up and the server answers
        pager.setCurrentItem(1, false);
        AppServer.settle(() -> page(pager, "37") != null);
        View likes = page(pager, "37");
        likes.findViewById(R.id.topzan_image).performClick();
        AppServer.settle(() -> "点赞成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("38", ((TextView) likes.findViewById(R.id.topzan_text)).getText().toString());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    /** The page of the pager that shows text. */
    private static View page(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (ShownText.find(pager.getChildAt(i), text) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
