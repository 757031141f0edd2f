/*
 * Tests of the app's web screen and of the page's script calling the app. Each test builds
 * NH5WebViewActivity with a URL extra, finds its WebView by walking the view tree, and calls what
 * a page would reach: the JsApi registered as "app", the WebViewClient or the DownloadListener.
 * Results are read from the intents and toasts the application shadow records, waiting with settle
 * where the app answers asynchronously. One test clears FileProvider's static cache by reflection
 * before it runs.
 */
package com.zalteno.ccoocity.ui.web;

import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.common.share.ShareComActivity;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page as the app opens it (H5WebActivity hands it to NH5WebViewActivity) and the page's
 * script calling the app through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * The outside-link test registers this host as the app's own site.
     */
    private static final String PAGE = "http://m.city.example/news/1.html";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void pageLoadsAndItsScriptReachesTheApp() throws Exception {
        Robolectric.buildActivity(H5WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), H5WebActivity.class).putExtra("url", PAGE)).setup();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NH5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // startsWith allows for parameters the app adds to the address.
        assertTrue(page.getStringExtra("URL").startsWith(PAGE));

        NH5WebViewActivity web = Robolectric.buildActivity(NH5WebViewActivity.class, page).setup().get();
        WebView view = webView(web.getWindow().getDecorView());
        assertNotNull(view);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(PAGE));

        // the page's script: window.app.tips(...), app.onShare(...), app.closeWindow()
        JsApi app = (JsApi) shadowOf(view).getJavascriptInterface("app");
        app.tips("已收藏");
        // The toast comes asynchronously, so the test waits for it before asserting.
        AppServer.settle(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        app.onShare("本地新闻", "城区新增三条公交线路", PAGE, "");
        Intent[] share = new Intent[1];
        // A one-element array lets the lambda keep the intent it found.
        AppServer.settle(() -> (share[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ShareComActivity.class.getName(), share[0].getComponent().getClassName());

        app.closeWindow();
        assertTrue(web.isFinishing());
    }

    @Test
    public void titleThePageGivesIsCentredInItsBarWhole() {
        NH5WebViewActivity web = Robolectric.buildActivity(NH5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NH5WebViewActivity.class).putExtra("URL", PAGE)).setup().get();
        JsApi app = (JsApi) shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("app");
        // The bar takes the title the page sends through the bridge.
        app.getMetaTitle("验证页", "");
        assertTrue(Screen.shows(web, "验证页"));
        // where its words are drawn: inside the title, their middle at the bar's
        TextView title = web.findViewById(R.id.tv_title);
        Layout words = title.getLayout();
        // The screen x where the first line is drawn: the view's left, plus its padding, plus the
        // line's offset in the layout, minus any scroll.
        float left = title.getLeft() + title.getTotalPaddingLeft() + words.getLineLeft(0) - title.getScrollX();
        float right = left + words.getLineWidth(0);
        assertTrue(left + ".." + right, left >= title.getLeft() && right <= title.getRight());
        // The text's middle must be within 1 pixel of the middle of the title's parent.
        assertEquals(((View) title.getParent()).getWidth() / 2f, (left + right) / 2, 1);
    }

    @Test
    public void phoneNumberOnThePageOpensTheDialler() {
        NH5WebViewActivity web = Robolectric.buildActivity(NH5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NH5WebViewActivity.class).putExtra("URL", PAGE)).setup().get();
        JsApi app = (JsApi) shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("app");
        app.makePhoneCall("05551234567");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // ACTION_DIAL only fills the dialler, so the app needs no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05551234567", dial.getDataString());
    }

    @Test
    public void linkWithNoScreenIdsOpensItsAddress() throws Exception {
        NH5WebViewActivity web = Robolectric.buildActivity(NH5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NH5WebViewActivity.class).putExtra("URL", PAGE)).setup().get();
        WebView view = webView(web.getWindow().getDecorView());
        String next = "http://m.city.example/news/2.html";
        // true means the app handled the link itself; with empty ids it opens the url parameter in
        // H5WebActivity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ccoo://jumpLink?ids=&type=0&url=" + next));
        Intent[] opened = new Intent[1];
        AppServer.settle(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(H5WebActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(next, opened[0].getStringExtra("url"));
    }

    @Test
    public void linkToAnOutsideSiteOpensOutsideTheAppsWebView() {
        // Registers the page's host as the app's own site, so links to it stay in the WebView.
        PublicUtils.saveWapSqUrl("m.city.example");
        NH5WebViewActivity web = Robolectric.buildActivity(NH5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NH5WebViewActivity.class).putExtra("URL", PAGE)).setup().get();
        WebView view = webView(web.getWindow().getDecorView());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.city.example/news/2.html"));
        // false lets the WebView load the link; the payment page stays in the app as well.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1"));
        String outside = "http://other.example/page.html";
        // A link to another host is handled by the app and handed to ACTION_VIEW for another app.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, outside));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(outside, opened.getDataString());
        // the same in a page of H5View
        WebView h5 = webView(new H5View(web, PAGE, PAGE, web, web, web));
        // H5View's own client applies the same rule to the same outside link.
        assertTrue(shadowOf(h5).getWebViewClient().shouldOverrideUrlLoading(h5, outside));
        assertEquals(outside, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void weixinLinkWithNoWeixinInstalledLeavesThePageOpen() {
        NH5WebViewActivity web = Robolectric.buildActivity(NH5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NH5WebViewActivity.class).putExtra("URL", PAGE)).setup().get();
        WebView view = webView(web.getWindow().getDecorView());
        // With activity checking on, starting an intent that no app resolves fails, as on a device
        // without that app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business/?t=1"));
        // The failed start must leave the page open.
        assertFalse(web.isFinishing());
    }

    @Test
    public void httpsPageLoadsNoPlainHttpContent() {
        NH5WebViewActivity web = Robolectric.buildActivity(NH5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NH5WebViewActivity.class).putExtra("URL", PAGE)).setup().get();
        // MIXED_CONTENT_NEVER_ALLOW stops an https page from loading http resources.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                webView(web.getWindow().getDecorView()).getSettings().getMixedContentMode());
    }

    @Test
    public void fileThePageDownloadsOpensInAnotherApp() throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is reached by reflection and read with a null
        // instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        NH5WebViewActivity web = Robolectric.buildActivity(NH5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NH5WebViewActivity.class).putExtra("URL", PAGE)).setup().get();
        shadowOf(webView(web.getWindow().getDecorView())).getDownloadListener()
                .onDownloadStart(Constants.SERVER_ADDRESS_RELEASE + "files/webconfig.txt", "", "", "text/plain", 0);
        Intent[] opened = new Intent[1];
        AppServer.settle(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // a content address the other app can read, as Android 7+ lets no file address leave the app
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The content scheme is checked, not the file scheme.
        assertEquals("content", opened[0].getData().getScheme());
        try (InputStream in = web.getContentResolver().openInputStream(opened[0].getData())) {
            // The bytes read through the content address must equal those of the file saved under
            // the app's folder.
            assertArrayEquals(Files.readAllBytes(new File(StroageUtil.getCcooAppPath() + "webconfig.txt").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void noAddressClosesTheScreen() {
        // Without a "url" extra the screen closes and starts nothing.
        H5WebActivity empty = Robolectric.buildActivity(H5WebActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null if there is
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
