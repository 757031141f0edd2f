package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dialogs a post's manager and a poster see: the delete reason, the photo source. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTieziReasonDialogTest {

    @Test
    public void pickedAndEditedReasonIsHandedOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] result = new String[2];
        DeleteTieziReasonDialog dialog = new DeleteTieziReasonDialog(activity, (reason, remark) -> {
            result[0] = reason;
            result[1] = remark;
        });
        dialog.setData(new String[]{"广告帖", "重复发帖", "内容违规"});
        dialog.show();

        View choose = dialog.findViewById(R.id.xuanze_click);
        choose.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.select_view).getVisibility());
        ListView reasons = dialog.findViewById(R.id.lv);
        reasons.performItemClick(null, 1, 1);
        assertEquals(View.GONE, dialog.findViewById(R.id.select_view).getVisibility());
        assertEquals("重复发帖", ((TextView) dialog.findViewById(R.id.reason_tv)).getText().toString());
        ((EditText) dialog.findViewById(R.id.reason_et)).setText("  重复发帖三次 ");

        dialog.findViewById(R.id.ok_tv).performClick();
        assertEquals("重复发帖", result[0]);
        assertEquals("重复发帖三次", result[1]);
        // closing is left to the owner
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_tv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void photoSourceItemsRunTheOwnersChoiceAndCancelOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder chosen = new StringBuilder();
        ShowPhotoChoseDialog dialog = new ShowPhotoChoseDialog(activity);
        dialog.setItemOneOlick(v -> chosen.append("拍照"));
        dialog.setItemTwoOlick(v -> chosen.append("相册"));
        dialog.show();
        click(dialog, "从相册选取");
        assertEquals("相册", chosen.toString());
        click(dialog, "取消");
        assertFalse(dialog.isShowing());
        assertEquals("相册", chosen.toString());
    }

    private static void click(ShowPhotoChoseDialog dialog, String text) {
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
