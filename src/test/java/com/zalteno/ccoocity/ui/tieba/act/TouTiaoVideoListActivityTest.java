package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.tieba.TiebaTesting;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Short videos: the list shows the server's videos and loads the next page at its end. */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoVideoListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void startApp() {
        TiebaTesting.startLikeSplash();
    }

    @Test
    public void showsVideosAndLoadsTheNextPage() throws Exception {
        TouTiaoVideoListActivity activity = Robolectric.buildActivity(TouTiaoVideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TouTiaoVideoListActivity.class)).setup().get();
        MRecyclerView list = find(activity.getWindow().getDecorView());
        AppServer.settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        // 20 videos between the refresh header and the load-more footer
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("[3, 小城故事, 播放120次, 00:15]", Screen.texts(row(list, 1)).toString());

        // reaching the end loads page 2, the last six
        list.loadMore();
        AppServer.settle(() -> list.getAdapter().getItemCount() > 22);
        assertEquals(28, list.getAdapter().getItemCount());
        assertEquals("[28, 阳光男孩, 播放145次, 00:15]", Screen.texts(row(list, 26)).toString());
    }

    private static View row(MRecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    private static MRecyclerView find(View v) {
        if (v instanceof MRecyclerView) {
            return (MRecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MRecyclerView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
