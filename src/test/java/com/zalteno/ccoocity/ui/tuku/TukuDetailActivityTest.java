/*
 * Tests the picture picker TukuDetailActivity against a fake media ContentProvider serving three
 * temporary files, checking the selection limit, the list handed back over EventBus, the preview
 * screen's confirm, and a folder tap made before the pictures have loaded. Before each test the
 * files are written, PhoneMedia.PATHS is refilled in newest-first order, the provider is
 * registered under the authority media and the storage permissions are granted. The test
 * subscribes itself to the default EventBus only around the final confirming tap, so onPicked
 * collects just the lists posted during that tap.
 */
package com.zalteno.ccoocity.ui.tuku;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.image.ImageChoseShowActivity;
import com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture picker a posting form opens (TukuDetailActivity.jump): the phone's pictures, a limit, the picked ones handed back. */
@RunWith(RobolectricTestRunner.class)
public class TukuDetailActivityTest {

    /** The phone's picture store: three pictures, newest first by their modified time. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Static so the setup can fill it and the provider instance Robolectric creates can read
         * it; it is cleared before each fill so rows never pile up across tests.
         */
        public static final List<String> PATHS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values are placed by position, so they land in whatever five columns the caller's
            // projection names, and a projection of any other length makes addRow throw.
            // Selection, arguments and sort order are ignored; rows come in PATHS order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs whose path contains images get rows; any other query returns an empty
            // cursor with the requested columns.
            for (int i = 0; uri.getPath().contains("images") && i < PATHS.size(); i++) {
                // The time value drops by 60 per row: 1765000000, 1764999940 and 1764999880 for
                // IMG_3, IMG_2 and IMG_1, matching the newest-first order of PATHS.
                cursor.addRow(new Object[]{PATHS.get(i), 1765000000L - i * 60, 2048L, 640, 480});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> picked = new ArrayList<>();

    /**
     * EventBus matches subscribers by parameter type, so this receives a posted ArrayList and
     * records each entity's path in the list's order.
     */
    @Subscribe
    public void onPicked(ArrayList<MutiMediaUploadView.MutiMediaEntity> list) {
        for (MutiMediaUploadView.MutiMediaEntity entity : list) {
            picked.add(entity.getPath());
        }
    }

    @Before
    public void phoneHasPictures() throws Exception {
        Screen.startFresco();
        // Each file is written with one byte so its path exists and is not empty on disk.
        File dir = Files.createTempDirectory("dcim").toFile();
        PhoneMedia.PATHS.clear();
        for (String name : new String[]{"IMG_3.jpg", "IMG_2.jpg", "IMG_1.jpg"}) {
            File file = new File(dir, name);
            Files.write(file.toPath(), new byte[]{1});
            PhoneMedia.PATHS.add(file.getPath());
        }
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void picksUpToTheLimitAndHandsThePicturesBack() throws Exception {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        TukuDetailActivity.jump(form, 2, 1);
        TukuDetailActivity picker = Robolectric.buildActivity(TukuDetailActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        NewsTestSupport.layout(picker.getWindow().getDecorView());
        RecyclerView grid = (RecyclerView) ((ViewPager) picker.findViewById(R.id.mViewPager)).getChildAt(0);
        // the camera cell comes first
        AppServer.settle(() -> grid.getAdapter().getItemCount() == 4);
        // The 4 cells are the camera cell plus each of the three pictures.
        assertEquals(4, grid.getAdapter().getItemCount());

        // Confirming with nothing chosen gives only the toast and hands nothing back.
        picker.findViewById(R.id.complate_tv).performClick();
        assertEquals("请选择图片~", ShadowToast.getTextOfLatestToast());

        // Rows 1 to 3 are the three pictures; the third tap goes past the limit of 2 and is
        // refused with a toast, leaving the counter at 2.
        NewsTestSupport.row(grid, 1).performClick();
        NewsTestSupport.row(grid, 2).performClick();
        NewsTestSupport.row(grid, 3).performClick();
        assertEquals("最多只能选择2张图片~", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) picker.findViewById(R.id.selectNumTv)).getText().toString());

        // The finally unregisters even when the tap throws, so no stale subscriber stays on the
        // default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            picker.findViewById(R.id.complate_tv).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Rows 1 and 2 were the first two PATHS, so the handed-back paths equal that sublist in
        // that order, and the picker closes.
        assertEquals(PhoneMedia.PATHS.subList(0, 2), picked);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void confirmingThePreviewHandsThePicturesBackOnce() throws Exception {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        TukuDetailActivity.jump(form, 2, 1);
        TukuDetailActivity picker = Robolectric.buildActivity(TukuDetailActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        NewsTestSupport.layout(picker.getWindow().getDecorView());
        RecyclerView grid = (RecyclerView) ((ViewPager) picker.findViewById(R.id.mViewPager)).getChildAt(0);
        AppServer.settle(() -> grid.getAdapter().getItemCount() == 4);
        NewsTestSupport.row(grid, 1).performClick();
        assertTrue(Screen.tap(picker.findViewById(R.id.preview_tv)));
        // The preview is built from the intent preview_tv started. Its save must post the chosen
        // list exactly once, since a second post would add a duplicate path to picked and break
        // the one-element equality below.
        Activity preview = Robolectric.buildActivity(ImageChoseShowActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();

        EventBus.getDefault().register(this);
        try {
            assertTrue(Screen.tap(preview.findViewById(R.id.save)));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(PhoneMedia.PATHS.subList(0, 1), picked);
    }

    @Test
    public void folderButtonTappedWhileThePicturesLoadKeepsEachPictureOnce() throws Exception {
        // The TestScheduler stands in for the io scheduler, so work queued there runs only at
        // triggerActions; this lets the folder button be tapped while the pictures are still being
        // read.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            Activity form = Robolectric.buildActivity(Activity.class).setup().get();
            TukuDetailActivity.jump(form, 9, 1, 1);
            TukuDetailActivity picker = Robolectric.buildActivity(TukuDetailActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup().get();
            NewsTestSupport.layout(picker.getWindow().getDecorView());
            RecyclerView grid = (RecyclerView) ((ViewPager) picker.findViewById(R.id.mViewPager)).getChildAt(0);
            // the folder button, tapped while the pictures are still being read
            picker.findViewById(R.id.dirRl).performClick();
            io.triggerActions();
            AppServer.settle(() -> grid.getAdapter().getItemCount() > 1);
            // Still 4 cells: the camera cell and each of the three pictures once, so the early
            // folder tap added no second copy.
            assertEquals(4, grid.getAdapter().getItemCount());

            Screen.pastTapGuard();
            picker.findViewById(R.id.dirRl).performClick();
            shadowOf(picker.getMainLooper()).idle();
            // the folder list's first row, the whole gallery
            TextView all = Screen.withText(picker.getWindow().getDecorView(), "全部(3)");
            ((android.view.View) all.getParent()).performClick();
            shadowOf(picker.getMainLooper()).idle();
            // Choosing the whole gallery again must keep 4 cells rather than adding the pictures
            // on top of those already shown.
            assertEquals(4, grid.getAdapter().getItemCount());
        } finally {
            // reset restores the default scheduler handlers even after a failed assertion, so no
            // other test runs on the TestScheduler.
            RxJavaPlugins.reset();
        }
    }
}
