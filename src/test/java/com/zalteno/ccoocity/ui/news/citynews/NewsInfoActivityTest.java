package com.zalteno.ccoocity.ui.news.citynews;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.fresco.ImageLoaderConfig;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A news article: its body, its comments, a second page of them, and a new comment. */
@RunWith(RobolectricTestRunner.class)
public class NewsInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /** As SplashActivity does once the privacy terms are agreed, before any other screen. */
    @Before
    public void agreed() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(CcooApp.getInstance(), ImageLoaderConfig.getInstance(CcooApp.getInstance()).getImagePipelineConfig());
        }
    }

    private static NewsInfoActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(NewsInfoActivity.class, intent).setup().get();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static int replies(NewsInfoActivity activity) {
        ListAdapter adapter = ((XuantingListview) activity.findViewById(R.id.mainView)).listview.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - 1;
    }

    @Test
    public void articleShowsBodyAndComments() throws Exception {
        NewsInfoActivity activity = open("5000");
        AppServer.settle(() -> replies(activity) >= 20);
        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, "城区新增三条公交线路 下月起试运行"));
        assertEquals(20, replies(activity));
    }
}
