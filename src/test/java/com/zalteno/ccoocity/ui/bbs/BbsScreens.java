package com.zalteno.ccoocity.ui.bbs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the forum tests share: the forum tab and a thread tapped there, the views of a type, the last toast. */
public final class BbsScreens {

    private BbsScreens() {
    }

    /** The main screen on its forum tab, its thread list loaded, its first-use guide tapped away. */
    public static MainCcooActivity forumTab() throws Exception {
        MainCcooActivity main = SignedIn.onMainTab(3);
        AppServer.settle(() -> main.findViewById(R.id.ry) != null && ((RecyclerView) main.findViewById(R.id.ry)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.ry)).getAdapter().getItemCount() > 10);
        Screen.tapAway(main.findViewById(R.id.guide_image4)); // the forum's first-use guide, over the rows' titles
        return main;
    }

    /** The thread whose title holds title, as a user scrolls the forum tab's list to it and taps it, its body in. */
    public static BbsTieInformation threadFromForumTab(String title) throws Exception {
        MainCcooActivity main = forumTab();
        RecyclerView threads = main.findViewById(R.id.ry);
        org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
        if (!Screen.scrollTo(threads, title) || !Screen.click(threads, title)) {
            throw new AssertionError(title + " not tapped in the forum tab: " + Screen.texts(main));
        }
        Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        BbsTieInformation thread = Robolectric.buildActivity(BbsTieInformation.class, intent).setup().get();
        ListView list = thread.findViewById(R.id.listview);
        AppServer.settle(() -> Screen.shows(thread, title) && list.getAdapter() != null
                && thread.findViewById(R.id.loadingView).getVisibility() == View.GONE); // it goes once the screen has put back the read position
        return thread;
    }

    /** Views under root of the given type. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
