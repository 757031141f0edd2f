package com.zalteno.ccoocity.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points mall: the server's recommended goods with their price in city coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MallMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void mallShowsTheServersGoods() throws Exception {
        Activity activity = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "保温杯"));

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "保温杯"));
        assertTrue(Screen.texts(decor).toString(), Screen.scrollTo(activity.findViewById(R.id.gv), "洗衣液"));
    }

    @Test
    public void goodsOpenWithTheirDetails() throws Exception {
        Activity mall = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(mall, "保温杯"));
        assertTrue(Screen.click(mall.findViewById(R.id.gv), "保温杯"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(MallInfoActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(info, "300币"));
        assertTrue(Screen.texts(info).toString(), Screen.shows(info, "保温杯"));
        assertTrue(Screen.texts(info).toString(), Screen.shows(info, "300币"));
        assertTrue(Screen.sees(info.findViewById(R.id.viewpager).findViewById(R.id.image)));
        ListView reviews = info.findViewById(R.id.listview);
        AppServer.settle(() -> Screen.scrollTo(reviews, "东西收到了，质量不错，保温效果很好"));
        assertTrue(Screen.texts(info).toString(), Screen.scrollTo(reviews, "东西收到了，质量不错，保温效果很好"));
    }

    @Test
    public void aReviewNeedsTenCharactersThenIsSent() throws Exception {
        SignedIn.asTestUser();
        // as the exchanges list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallEvaluationActivity.class)
                .putExtra("name", "保温杯").putExtra("id", "60").putExtra("order", "123");
        Activity activity = Robolectric.buildActivity(MallEvaluationActivity.class, intent).setup().get();
        EditText text = activity.findViewById(R.id.feel_edit);
        text.setText("很好用");
        activity.findViewById(R.id.btn).performClick();
        assertEquals("输入评价内容，不低于10字~", ShadowToast.getTextOfLatestToast());

        text.setText("保温效果很好，一整天水都是热的");
        activity.findViewById(R.id.btn).performClick();
        AppServer.settle(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myExchangesTabsSitInOneRowAndTheTappedOneIsUnderlined() throws Exception {
        SignedIn.asTestUser();
        Activity mine = Robolectric.buildActivity(MallMyChangeActivity.class).setup().get();
        assertEquals(mine.findViewById(R.id.relay1).getTop(), mine.findViewById(R.id.relay4).getTop());
        assertTrue(Screen.texts(mine).toString(), Screen.click(mine, "优惠券"));
        assertEquals(2, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
        int red = mine.getResources().getColor(R.color.red_text);
        assertEquals(red, ((TextView) mine.findViewById(R.id.text3)).getCurrentTextColor());
        View line = mine.findViewById(R.id.redline3);
        assertTrue(Screen.sees(line) && ((ColorDrawable) line.getBackground()).getColor() == red);
    }

    @Test
    public void anExchangeAwaitingItsReviewOpensTheReviewPage() throws Exception {
        SignedIn.asTestUser();
        Activity mine = Robolectric.buildActivity(MallMyChangeActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(mine, "雨伞"));
        View row = (View) Screen.find(mine.getWindow().getDecorView(), "雨伞").getParent();
        assertTrue(Screen.tap(row.findViewById(R.id.evaluation_text)));
        Intent review = shadowOf(mine).getNextStartedActivity();
        assertEquals(MallEvaluationActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("雨伞", review.getStringExtra("name"));
    }
}
