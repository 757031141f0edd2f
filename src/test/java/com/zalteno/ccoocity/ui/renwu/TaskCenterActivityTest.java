package com.zalteno.ccoocity.ui.renwu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.bbs.BbsBaoliaoListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task centre: the server's tasks with their rewards, and the count of tasks waiting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskCenterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void taskCenterShowsTheServersTasks() throws Exception {
        Activity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        TextView badge = activity.findViewById(R.id.num_text1);
        AppServer.settle(() -> Screen.shows(decor, "每日签到") && badge.length() > 0);

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "每日签到"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "发表一篇帖子"));
        assertEquals("3", ((TextView) activity.findViewById(R.id.num_text1)).getText().toString());
        // a full first page (20 of the 25 tasks) leaves more to load
        assertFalse(Screen.texts(decor).toString(), Screen.shows(decor, "观看视频"));
    }

    @Test
    public void aTappedTaskOpensItsDetails() throws Exception {
        Activity center = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(center, "发表一篇帖子"));
        assertTrue(Screen.click(center, "发表一篇帖子"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(info, "奖励说明"));
        assertTrue(Screen.texts(info).toString(), Screen.shows(info, "发表一篇帖子"));
        // its coins, points and end date, each with the word that names it, in one row under 奖励说明
        assertEquals("6 城币", withWord(info, R.id.money_text));
        assertEquals("15 积分", withWord(info, R.id.money_text2));
        assertEquals("截止日期 2026-12-31", withWord(info, R.id.date_text0));
        int[] heading = new int[2];
        int[] coins = new int[2];
        int[] date = new int[2];
        info.findViewById(R.id.taskname_text).getLocationInWindow(heading);
        info.findViewById(R.id.money_text).getLocationInWindow(coins);
        info.findViewById(R.id.date_text).getLocationInWindow(date);
        assertTrue(heading[1] + " " + coins[1], coins[1] >= heading[1] + info.findViewById(R.id.taskname_text).getHeight());
        assertTrue(coins[1] + " " + date[1], Math.abs(coins[1] + info.findViewById(R.id.money_text).getHeight() / 2
                - date[1] - info.findViewById(R.id.date_text).getHeight() / 2) < 8);
    }

    /** The text of the view id and, seen at its right on its line, the word that follows it. */
    private static String withWord(Activity activity, int id) {
        TextView value = activity.findViewById(id);
        ViewGroup row = (ViewGroup) value.getParent();
        TextView word = (TextView) row.getChildAt(row.indexOfChild(value) + 1);
        assertTrue(Screen.sees(value) && Screen.sees(word));
        int[] at = new int[2];
        int[] wordAt = new int[2];
        value.getLocationInWindow(at);
        word.getLocationInWindow(wordAt);
        assertTrue(at[0] + "," + at[1] + " " + wordAt[0] + "," + wordAt[1], wordAt[0] >= at[0] + value.getWidth()
                && wordAt[1] < at[1] + value.getHeight() && at[1] < wordAt[1] + word.getHeight());
        return value.getText() + " " + word.getText();
    }

    @Test
    public void aClaimedTaskGoesOnAndOpensTheScreenItNames() throws Exception {
        // the claim sends the user's id; the server keeps it, so 回复三个帖子 is no other test's
        SignedIn.asTestUser();
        Activity center = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(center, "回复三个帖子"));
        assertEquals("已完成", state(center, "每日签到"));
        assertEquals("领取", state(center, "回复三个帖子"));
        assertTrue(Screen.click(center, "回复三个帖子"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(info, "领取任务"));
        assertTrue(Screen.texts(info).toString(), Screen.click(info, "领取任务"));
        AppServer.settle(() -> Screen.shows(info, "立即前往"));

        // opened again, the details and the list show the task claimed
        Activity again = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(again, "奖励说明"));
        assertTrue(Screen.texts(again).toString(), Screen.click(again, "立即前往"));
        assertEquals(BbsBaoliaoListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Activity list = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(list, "回复三个帖子"));
        assertEquals("继续", state(list, "回复三个帖子"));
    }

    /** The button word of the task row titled title. */
    private static String state(Activity center, String title) {
        View row = Screen.find(center.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.text4)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the window Screen lays out (720x1280)
    public void myLevelShowsTheStepsAlongABarAndEachLevelInARow() throws Exception {
        // opened from the signed-in user's own page (PersonInfoActivity), with no extras
        SignedIn.asTestUser();
        Activity level = Robolectric.buildActivity(TaskMyLevelActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(level, "社区达人"));
        assertTrue(Screen.texts(level).toString(), Screen.shows(level, "热心市民"));

        // the user at Lv.4: five steps left to right along one bar, Lv.2 to Lv.6 each under its step
        int[][] steps = {{R.id.top_circle1, R.id.topview1_1, R.id.topview1_2, R.id.level_text1},
                {R.id.top_circle2, R.id.topview2_1, R.id.topview2_2, R.id.level_text2},
                {R.id.top_circle3, R.id.topview3_1, R.id.topview3_2, R.id.level_text3},
                {R.id.top_circle4, R.id.topview4_1, R.id.topview4_2, R.id.level_text4},
                {R.id.top_circle5, R.id.topview5_1, R.id.topview5_2, R.id.level_text5}};
        Rect last = null;
        for (int i = 0; i < 5; i++) {
            Rect step = box(level, steps[i][0]);
            Rect left = box(level, steps[i][1]);
            Rect right = box(level, steps[i][2]);
            Rect text = box(level, steps[i][3]);
            assertEquals("Lv." + (i + 2), ((TextView) level.findViewById(steps[i][3])).getText().toString());
            assertTrue(step + " " + left + " " + right, left.right <= step.left && right.left >= step.right
                    && Math.abs(left.centerY() - step.centerY()) < 3 && Math.abs(right.centerY() - step.centerY()) < 3);
            assertTrue(step + " " + text, text.top >= step.bottom && Math.abs(text.centerX() - step.centerX()) < 4);
            assertTrue(last + " " + step, last == null || (step.left > last.right && step.centerY() == last.centerY()));
            last = step;
        }
        // the user's face on the middle step
        Rect face = box(level, R.id.head_image3);
        Rect middle = box(level, R.id.top_circle3);
        assertTrue(face + " " + middle, face.contains(middle.centerX(), middle.centerY()));
        assertTrue(Screen.shows(level.findViewById(R.id.top_relay3), "Lv.4"));

        // the list's rows: level, name and points side by side
        View row = (View) Screen.find(level.findViewById(R.id.lv), "社区达人").getParent();
        Rect rank = box(row, R.id.level_text);
        Rect name = box(row, R.id.name_text);
        Rect points = box(row, R.id.value_text);
        assertEquals("1500", ((TextView) row.findViewById(R.id.value_text)).getText().toString());
        assertTrue(rank + " " + name + " " + points, rank.right <= name.left && name.right <= points.left
                && Math.abs(rank.centerY() - name.centerY()) < 4 && Math.abs(points.centerY() - name.centerY()) < 4);
    }

    @Test
    public void myLevelRefusedByTheServerOffersARetry() throws Exception {
        // nobody signed in: the server answers the level request with its error
        Activity level = Robolectric.buildActivity(TaskMyLevelActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(level, "加载失败，点击重试"));
        assertTrue(Screen.texts(level).toString(), Screen.shows(level, "加载失败，点击重试"));
        assertFalse(Screen.sees(level.findViewById(R.id.layout_load)));
    }

    /** Where the view of id under root lies in the window, once seen there. */
    private static Rect box(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        assertTrue(view.getResources().getResourceEntryName(id), Screen.sees(view));
        return Screen.box(view);
    }

    @Test
    public void medalsAndCityMoneyShowTheUsersOwn() throws Exception {
        // each opened from the signed-in user's own page (PersonInfoActivity), with no extras
        SignedIn.asTestUser();

        // a medal the user holds shows up top; one not yet won, below as not lit
        Activity medal = Robolectric.buildActivity(TaskMyMedalActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(medal, "签到达人"));
        assertTrue(Screen.texts(medal).toString(), Screen.shows(medal, "签到达人") && Screen.shows(medal, "未点亮"));

        // the balance counts up to the server's figure, over the log of changes
        Activity money = Robolectric.buildActivity(TaskMycityMoneyActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(money, "1280"));
        assertTrue(Screen.texts(money).toString(), Screen.shows(money, "1280") && Screen.shows(money, "发布帖子"));
        // each change reads as one row: what it was for, with its amount at the right
        int[] change = new int[2];
        int[] amount = new int[2];
        Screen.find(money.getWindow().getDecorView(), "发布帖子").getLocationInWindow(change);
        Screen.withText(money.getWindow().getDecorView(), "+10").getLocationInWindow(amount);
        assertTrue(change[0] + "," + change[1] + " " + amount[0] + "," + amount[1], amount[0] > 360 && Math.abs(amount[1] - change[1]) < 40);
        // the exchange rules, from the foot bar
        assertTrue(Screen.texts(money).toString(), Screen.click(money, "兑换规则"));
        View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.texts(rules).toString(), Screen.shows(rules, "100城市币可兑换1元"));
    }

    @Test
    public void aMedalThatCanBeLitIsLitFromItsCard() throws Exception {
        SignedIn.asTestUser();
        // as my page's medals open it
        Activity medals = Robolectric.buildActivity(TaskMyMedalActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(medals, "人气王"));
        GridView toLight = medals.findViewById(R.id.gv2);
        assertTrue(Screen.tap(((View) Screen.find(toLight, "人气王").getParent()).findViewById(R.id.image)));
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.texts(card).toString(), Screen.shows(card, "点亮可获得50城市币"));
        assertTrue(Screen.click(card, "可点亮"));
        AppServer.settle(() -> Screen.shows(medals.findViewById(R.id.gv), "人气王"));

        assertTrue(Screen.texts(medals).toString(), Screen.shows(medals.findViewById(R.id.gv), "人气王"));
        assertFalse(Screen.texts(medals).toString(), Screen.shows(toLight, "人气王"));
    }
}
