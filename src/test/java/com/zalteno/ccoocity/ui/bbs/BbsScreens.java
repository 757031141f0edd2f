package com.zalteno.ccoocity.ui.bbs;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the forum tests share: the views of a type, the last toast. */
public final class BbsScreens {

    private BbsScreens() {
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
