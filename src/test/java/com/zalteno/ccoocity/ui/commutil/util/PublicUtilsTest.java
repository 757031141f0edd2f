/*
 * Checks the shared helpers after one city is saved: city id and name from saveCityId, text
 * shortening on a narrow screen, the upload address on the release server, JSON parsing into
 * NetBaseInfo, the MD5 digest, and the install intent for a downloaded update. The update test
 * clears FileProvider's cached roots by reflection before asking it for a file, then reads the
 * file back through the content address it gets.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.cache.NetBaseInfo;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The utilities every part leans on: the chosen city, shortened texts, the server's addresses, replies read into beans. */
@RunWith(RobolectricTestRunner.class)
public class PublicUtilsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void cityTextsAndAddressesFollowTheSettings() {
        PublicUtils.saveCityId(2103, "大连", "大连城市网", "http://m.dl.example/", 1, "dalian", "", "", "");
        assertEquals(2103, PublicUtils.getCityId());
        assertEquals("大连", PublicUtils.getCityName());

        // a narrow screen (under 360 dp) keeps the first "narrow" characters
        String title = "一二三四五六七八九十一二三四五六七八九十一二三四五";
        // The title has 25 characters; at 320 dp the first limit, 20, applies, so 20 characters
        // are kept and "..." added, while the 3-character "短标题" comes back unchanged.
        assertEquals("一二三四五六七八九十一二三四五六七八九十...", PublicUtils.getTextSplit(CcooApp.getInstance(), title, 20, 24, 30, "..."));
        assertEquals("短标题", PublicUtils.getTextSplit(CcooApp.getInstance(), "短标题", 20, 24, 30, "..."));

        // uploads go to the server of the setting
        assertEquals(Constants.SERVER_ADDRESS_RELEASE + "upload9?sourceType=2&siteID=2103&userID=7",
                Constants.getFileUploadU9Url("2", String.valueOf(PublicUtils.getCityId()), "7"));
        // The server-setting system property holds the release address, the one the upload URL
        // above starts with.
        assertEquals(System.getProperty(Constants.SERVER_SETTING), Constants.SERVER_ADDRESS_RELEASE);

        assertEquals(1000, JsonUtils.jsonToObject("{\"MessageList\":{\"code\":1000,\"message\":\"成功\"}}", NetBaseInfo.class).getMessageList().getCode());
        // A reply that is not JSON gives null, not an exception.
        assertNull(JsonUtils.jsonToObject("<html>502</html>", NetBaseInfo.class));
        // The standard MD5 of "123456", as 32 lower-case hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.md5("123456"));
    }

    @Test
    public void downloadedUpdateGoesToTheInstallerAsAContentAddress() throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is reached by reflection.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // where DownApkTool and DialogActivity keep a downloaded update
        String path = StroageUtil.getCcooAppPath() + "52com.brivono.ui-ccoocity.apk";
        byte[] apk = "apk".getBytes(StandardCharsets.UTF_8);
        // The file holds three known bytes, so the read through the content address can be
        // compared byte for byte.
        Files.write(Paths.get(path), apk);
        PublicUtils.installApk(RuntimeEnvironment.getApplication(), path);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content scheme, not file, means the path went through FileProvider; reading it back
        // equal to the written bytes shows it maps to that file.
        assertEquals("content", install.getData().getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
