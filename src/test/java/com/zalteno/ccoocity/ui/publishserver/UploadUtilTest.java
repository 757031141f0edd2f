/*
 * Robolectric tests, run with native graphics so that real JPEG files get written, of UploadUtil
 * sending a publish picture. Each test saves a draft article whose JSON names the picture by its
 * escaped local path, plus a file record for that picture. It submits the record and waits on the
 * listener for success or failure. On success the record is marked sent, and the JSON's local path
 * is replaced by the server's files/ address, which is then fetched. On failure the server address
 * points where no upload can go through, so the record stays unsent and the local path stays in
 * the JSON.
 */
package com.zalteno.ccoocity.ui.publishserver;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.publishserver.uploadutil.OnUploadListener;
import com.zalteno.ccoocity.ui.publishserver.uploadutil.UploadUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A picture of an article being published is uploaded and its address put into the article. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadUtilTest {

    /**
     * Runs once, so the uploads in every test here go to this server unless the address is
     * changed.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void uploadedPictureGetsTheServersAddressInTheArticle() throws Exception {
        File picture = picture("a.jpg");
        PublishDBFileModel file = article("art1", picture);
        assertEquals("success", upload(file, "art1"));

        // The file record is read back from the database, not from the local object, so isSend
        // reflects what the upload stored.
        PublishDBFileModel stored = PublishDBFileModel.getCurrentPublishFileList("art1").get(0);
        assertTrue(stored.isSend());
        String json = PublishDBModel.getPublishModelByID("art1").getArticleJson();
        // The JSON escapes slashes, so the path is searched in that form: /x/a.jpg appears as
        // \/x\/a.jpg.
        assertFalse(json, json.contains(picture.getAbsolutePath().replace("/", "\\/")));
        // the address the server answered, escaped as the article JSON keeps it
        String url = json.substring(json.indexOf("http"), json.indexOf("\"", json.indexOf("http"))).replace("\\/", "/");
        assertTrue(url, url.startsWith(Constants.SERVER_ADDRESS_RELEASE + "files/"));
        // A positive content length shows that the server really stored the picture at that
        // address.
        assertTrue(new URL(url).openConnection().getContentLength() > 0);
    }

    @Test
    public void failedUploadKeepsTheLocalPicture() throws Exception {
        File picture = picture("b.jpg");
        PublishDBFileModel file = article("art2", picture);
        String server = Constants.SERVER_ADDRESS_RELEASE;
        // Points uploads at a port on this machine where they fail, so the failure path runs.
        Constants.setServerAddress("http://127.0.0.1:9/");
        try {
            assertEquals("failed", upload(file, "art2"));
        } finally {
            // Restored in finally so that the other tests upload to the real server even when this
            // one fails.
            Constants.setServerAddress(server);
        }
        assertFalse(PublishDBFileModel.getCurrentPublishFileList("art2").get(0).isSend());
        assertTrue(PublishDBModel.getPublishModelByID("art2").getArticleJson().contains(picture.getAbsolutePath().replace("/", "\\/")));
    }

    /** Saves an article whose JSON names the picture by its local path, as the publish screens do. */
    private static PublishDBFileModel article(String id, File picture) {
        // The path is escaped the same way the JSON escapes slashes, so later searches can find
        // it.
        String escaped = picture.getAbsolutePath().replace("/", "\\/");
        PublishDBModel article = new PublishDBModel();
        article.setArticleFileId(id);
        // The content is an img tag whose src is the escaped local path. This is the text the
        // upload is expected to replace.
        article.setArticleJson("{\"Method\":\"PHSocket_SetBBSTopicInfo\",\"Param\":{\"content\":\"<img src=\\\"" + escaped + "\\\">\"}}");
        // The article is saved before the file record, and both share the article id that the
        // upload uses to find them.
        article.save();
        PublishDBFileModel file = new PublishDBFileModel();
        file.setArticleFileId(id);
        file.setDbFileID(id + "file1");
        file.setPath(picture.getAbsolutePath());
        file.setImageUploadPath(picture.getAbsolutePath());
        file.setUploadFilePath("2");
        file.save();
        return file;
    }

    private static String upload(PublishDBFileModel file, String id) throws InterruptedException {
        // A one-element array lets the anonymous listener store the result. It stays null until
        // onAllSuccess or onAllFailed runs.
        String[] result = new String[1];
        UploadUtil util = new UploadUtil();
        util.setOnUploadListener(new OnUploadListener() {
            @Override
            public void onThreadFinish(int position) {
            }

            @Override
            public void onThreadProgressChange(int position, int progress) {
            }

            @Override
            public void onThreadInterrupted(int position) {
            }

            @Override
            public void onAllSuccess() {
                result[0] = "success";
            }

            @Override
            public void onAllFailed() {
                result[0] = "failed";
            }
        });
        // A single file is submitted, so the "all" callbacks depend on that one upload alone.
        util.submitAll(Collections.singletonList(file), id);
        // Waits until one of the two final callbacks has set the result.
        AppServer.settle(() -> result[0] != null);
        return result[0];
    }

    private static File picture(String name) throws Exception {
        // A 64×48 bitmap filled with blue is written as a JPEG at quality 90 into the app's cache
        // directory.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The stream is closed by try-with-resources before the file is used, so the whole picture
        // is written by then.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
