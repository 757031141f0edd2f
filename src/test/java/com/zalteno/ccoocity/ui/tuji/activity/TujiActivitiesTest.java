/*
 * Walks the photo gallery flow against the local AppServer: the list screen loads a first page and
 * then a further one, a tapped row opens TujiDetailActivity with that gallery's id, and its reply
 * button leads to TujiReplyActivity, where an empty submit is refused and a signed-in comment
 * appears at the top. A second test opens the same gallery directly and likes it while signed out.
 * Each screen is built from the intent the previous one started, so extras pass exactly as the app
 * sets them.
 */
package com.zalteno.ccoocity.ui.tuji.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo galleries: the gallery list, a gallery's pictures, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class TujiActivitiesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void agreed() {
        Screen.startFresco();
    }

    @Test
    public void galleryListOpensAGalleryWithItsPicturesAndComments() throws Exception {
        TouTiaoTujiListActivity listScreen = Robolectric.buildActivity(TouTiaoTujiListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TouTiaoTujiListActivity.class)).setup().get();
        MRecyclerView list = listScreen.findViewById(R.id.recyclerView);
        // More than 20 rows means the first page has arrived; the count includes the refresh
        // header, which is why the first gallery sits at row 1.
        AppServer.settle(() -> rows(list) > 20);
        // the refresh header comes first
        assertTrue(NewsTestSupport.rowShows(list, 1, "雪后古城银装素裹"));
        // firstPage is captured before loadMore so the next settle waits for growth, and the
        // equality then pins the second page at exactly 5 more rows.
        int firstPage = rows(list);
        list.loadMore();
        AppServer.settle(() -> rows(list) > firstPage);
        assertEquals(firstPage + 5, rows(list));

        // a tap on a gallery opens it by its id
        NewsTestSupport.row(list, 1).performClick();
        Intent opened = shadowOf(listScreen).getNextStartedActivity();
        // 9000 is the id the first gallery row carries, the same id the second test opens
        // directly.
        assertEquals(9000, opened.getIntExtra("id", 0));
        TujiDetailActivity detail = Robolectric.buildActivity(TujiDetailActivity.class, opened).setup().get();
        TextView title = detail.findViewById(R.id.titleTv);
        AppServer.settle(() -> title.getText().length() > 0);
        assertEquals("雪后古城银装素裹", title.getText().toString());
        // countTv holds a leading space, a slash and the total of 3 pictures.
        assertEquals(" / 3", ((TextView) detail.findViewById(R.id.countTv)).getText().toString());
        assertEquals("新线路首班车从城东新区公交场站发车。", ((TextView) detail.findViewById(R.id.contentTv)).getText().toString());
        // the picture fills the pager behind the caption
        assertTrue(Screen.shows(detail, "新线路首班车"));
        View photo = detail.findViewById(R.id.mAppPhotoDraweeView);
        // The photo view must be laid out at exactly 720 wide and over 1000 high, so it fills the
        // pager rather than shrinking to the picture.
        assertTrue(photo.getWidth() == 720 && photo.getHeight() > 1000);

        detail.findViewById(R.id.reply_tv).performClick();
        TujiReplyActivity replies = Robolectric.buildActivity(TujiReplyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView replyList = replies.findViewById(R.id.listView);
        // The adapter can still be null before the replies arrive, hence the null check; 20 or
        // more entries stands for a loaded first page.
        AppServer.settle(() -> replyList.getAdapter() != null && replyList.getAdapter().getCount() >= 20);
        assertTrue(replyList.getAdapter().getCount() >= 20);

        // a signed-in user's comment heads the list
        SignedIn.asTestUser();
        View bar = replies.findViewById(R.id.bottom);
        bar.findViewById(R.id.reply_bottom_submit).performClick();
        // The empty submit is checked before any text is typed, and it must give only the toast.
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
        ((EditText) bar.findViewById(R.id.reply_bottom_edittext)).setText("雪景真美");
        bar.findViewById(R.id.reply_bottom_submit).performClick();
        // getView(0, null, ...) builds a fresh row 0 on every check, so it reflects the adapter's
        // current data rather than a recycled view.
        AppServer.settle(() -> Screen.shows(replyList.getAdapter().getView(0, null, replyList), "雪景真美"));
        assertTrue(Screen.shows(replyList.getAdapter().getView(0, null, replyList), "雪景真美"));
    }

    @Test
    public void aSignedOutUserLikesAGallery() throws Exception {
        TujiDetailActivity detail = Robolectric.buildActivity(TujiDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TujiDetailActivity.class).putExtra("id", 9000)).setup().get();
        TextView title = detail.findViewById(R.id.titleTv);
        AppServer.settle(() -> title.getText().length() > 0);

        View like = detail.findViewById(R.id.zanView);
        like.performClick();
        // The like count shown in the view becomes 3 once the server answers; the toast is read
        // after that wait.
        AppServer.settle(() -> Screen.shows(like, "3"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.shows(like, "3"));
    }
}
