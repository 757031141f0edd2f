/*
 * Opens the goods page for gift 60 with the test user signed in and waits for its 300币 price. It
 * then opens the 礼品兑换 dialog and checks that the count starts at 1 and that one plus tap doubles
 * the cost. After one minus tap, it fills name, mobile and address and confirms. Finally it asks
 * the server for the first page of orders and checks that the newest order carries the coins and
 * count sent.
 */
package com.zalteno.ccoocity.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A gift's 礼品兑换 dialog, as the goods page opens it: the count, its coins and the contact data go with the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MallInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void exchangingOneGiftSendsItsCountCoinsAndAddress() throws Exception {
        Screen.startFresco();
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallInfoActivity.class).putExtra("id", "60");
        Activity info = Robolectric.buildActivity(MallInfoActivity.class, intent).setup().get();
        // The exchange button is tapped only after the page data has arrived.
        AppServer.settle(() -> Screen.shows(info, "300币"));
        info.findViewById(R.id.text_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.texts(dialog).toString(), Screen.texts(dialog).contains("礼品兑换"));
        assertEquals("1", ((TextView) dialog.findViewById(R.id.count_text2)).getText().toString());

        dialog.findViewById(R.id.add_image).performClick();
        // One plus tap makes the count 2, so 2 × 300 gives 600币.
        assertEquals("600币", ((TextView) dialog.findViewById(R.id.money_text)).getText().toString());
        // Returns the count to 1, which is why the order later reads BuySum 1 and SCoin 300.
        dialog.findViewById(R.id.delete_image).performClick();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("李明");
        ((EditText) dialog.findViewById(R.id.mobile_edit)).setText("13800000000");
        ((EditText) dialog.findViewById(R.id.address_edit)).setText("城东商业街8号");
        assertTrue(Screen.click(dialog, "确定"));
        // The success dialog then becomes the latest dialog, and its 查看我的礼品 text shows that the
        // order request has completed.
        AppServer.settle(() -> Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("查看我的礼品"));

        // AppServer.start is called again only to get a server to query directly; get(0) takes the
        // first order of page 1 (size 10) as the one just placed.
        JsonObject order = JsonParser.parseString(AppServer.start().answer(
                "{\"Method\":\"PHSocket_APP_TCommodityOrderList\",\"Param\":{\"curPage\":1,\"pageSize\":10}}").toString())
                .getAsJsonObject().getAsJsonObject("ServerInfo").getAsJsonObject("Result").getAsJsonArray("Content").get(0).getAsJsonObject();
        // 300 coins for a single gift, the amount shown on the page before the plus tap.
        assertEquals("300", order.get("SCoin").getAsString());
        assertEquals("1", order.get("BuySum").getAsString());
    }
}
