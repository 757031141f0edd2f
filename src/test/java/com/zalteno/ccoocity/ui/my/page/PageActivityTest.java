package com.zalteno.ccoocity.ui.my.page;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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

/** My page: what I published, from the server, with its next page; and my favourites. */
@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listsMyPostsAndLoadsTheNextPage() throws Exception {
        SignedIn.asTestUser();
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "洛阳牡丹文化节赏花攻略"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("洛阳牡丹文化节赏花攻略") && shown.contains("已发布"));

        RecyclerView list = activity.findViewById(R.id.ry_page);
        int firstPage = list.getAdapter().getItemCount();
        list.smoothScrollBy(0, 100000);
        AppServer.settle(() -> list.getAdapter().getItemCount() > firstPage);
        assertTrue(list.getAdapter().getItemCount() + " after " + firstPage, list.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void listsMyFavourites() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class);
        intent.putExtra("FROM", "SHOU");
        PageActivity activity = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "洛阳老城十字街的早餐地图"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("洛阳老城十字街的早餐地图") && shown.contains("老街坊"));
    }
}
