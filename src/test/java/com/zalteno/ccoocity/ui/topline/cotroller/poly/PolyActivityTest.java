package com.zalteno.ccoocity.ui.topline.cotroller.poly;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A polymer page of the headline feed: its title and the topics of its first tab. */
@RunWith(RobolectricTestRunner.class)
public class PolyActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void agreed() {
        NewsTestSupport.agreed();
    }

    @Test
    public void polyPageShowsTitleAndTopics() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolyActivity.class);
        intent.putExtra("id", 1);
        PolyActivity activity = Robolectric.buildActivity(PolyActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        AppServer.settle(() -> {
            RecyclerView list = activity.findViewById(R.id.ry);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        NewsTestSupport.layout(activity.getWindow().getDecorView());
        assertEquals("城市专题", title.getText().toString());
        RecyclerView list = activity.findViewById(R.id.ry);
        boolean shown = false;
        for (int i = 0; i < list.getAdapter().getItemCount() && !shown; i++) {
            shown = NewsTestSupport.rowShows(list, i, "春节年货大集专题");
        }
        assertTrue(shown);
    }
}
