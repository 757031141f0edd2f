/*
 * Feeds WeChat payment answers straight into WXPayEntryActivity.onResp and checks the title of the
 * result dialog for each error code. Before an answer, PublicUtils.setPay registers a handler, the
 * paying activity and a number (7). After a success, that number comes back to the handler as
 * arg1. One test registers a callback handler and answers once before setPay, then checks that a
 * later failure still shows its code. A separate test compares the login exchange client's
 * hostname verifier with a fresh OkHttpClient's.
 */
package com.zalteno.ccoocity.ui.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.WebForYiActivity;
import com.zalteno.ccoocity.ui.commutil.net.MHClientWithOutClient;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * WeChat's answer to a payment, through the app's WXPayEntryActivity: the result dialog and the
 * paying screen told what came of it; a cancelled payment says so. The client of the login's code
 * exchange keeps the platform's host checks.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void paidAndCancelledPayments() throws Exception {
        // A real WebForYiActivity serves as the paying screen handed to setPay.
        Activity paying = Robolectric.buildActivity(WebForYiActivity.class).setup().get();
        List<Message> told = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is kept because the looper recycles the original message once
                // handleMessage returns, which would clear its what and arg1.
                told.add(Message.obtain(msg));
            }
        };
        // Must come before answer(0), since this registration is what the answer reports to; the 7
        // is checked as arg1 below.
        PublicUtils.setPay(0, handler, paying, 7);

        answer(0);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.title_text)).getText().toString());
        // The handler's message is only awaited after 确定 is clicked and the dialog has closed.
        assertTrue(Screen.click(result.getWindow().getDecorView(), "确定"));
        assertFalse(result.isShowing());
        AppServer.settle(() -> !told.isEmpty());
        // what 0 and arg1 7 show that the success reached the registered handler with the number
        // given to setPay.
        assertEquals(0, told.get(0).what);
        assertEquals(7, told.get(0).arg1);

        // Errcode -2 gets its own cancelled title rather than the generic failure one.
        answer(-2);
        assertEquals("用户支付取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void failedPaymentAfterARewardPayment() throws Exception {
        Activity paying = Robolectric.buildActivity(WebForYiActivity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        // With the flag true, the first answer(0) goes to this callback handler before setPay
        // registers the ordinary payment, so the failure that follows is the second answer the app
        // receives.
        PublicUtils.setCallBackHandler(handler, true);
        answer(0);
        PublicUtils.setPay(0, handler, paying, 7);

        answer(-1);
        Dialog result = ShadowDialog.getLatestDialog();
        // The failure title carries the errCode in parentheses, e.g. -1 gives "支付失败(code:-1)".
        assertEquals("支付失败(code:-1)", ((TextView) result.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void aPaymentTheWalletCouldNotSendShowsItsCode() throws Exception {
        Activity paying = Robolectric.buildActivity(WebForYiActivity.class).setup().get();
        PublicUtils.setPay(0, new Handler(Looper.getMainLooper()), paying, 7);

        // Same format for -3: "支付失败(code:-3)".
        answer(-3);
        assertEquals("支付失败(code:-3)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void theLoginExchangeClientChecksHostsAsThePlatformDoes() {
        // assertSame demands the very verifier instance OkHttpClient uses by default, so any
        // verifier the client installs itself fails the check.
        assertSame(new OkHttpClient().hostnameVerifier(), MHClientWithOutClient.INSTANCE.getClient().hostnameVerifier());
    }

    /**
     * Each answer builds a fresh entry activity, delivers the response without WeChat, and
     * requires the activity to finish itself afterwards.
     */
    private static void answer(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }
}
