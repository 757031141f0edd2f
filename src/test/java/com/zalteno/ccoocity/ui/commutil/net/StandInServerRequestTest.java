package com.zalteno.ccoocity.ui.commutil.net;

import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.AppServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own request code (Parameter, HttpParamsTool, DoQuest, MHClient) against the stand-in
 * server: the blacklist of my/setting/BlackActivity, its pages, an unknown Method and a kept add.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listAndSecondPage() throws Exception {
        JSONObject first = new JSONObject(post(blacklist(1)));
        assertTrue(CommonResult.parserStatus(first.toString()).success());
        assertEquals(20, first.getJSONArray("ServerInfo").length());
        JSONArray second = new JSONObject(post(blacklist(2))).getJSONArray("ServerInfo");
        assertTrue(second.length() > 0 && second.length() < 20);
        assertNotEquals(first.getJSONArray("ServerInfo").getJSONObject(0).getString("FUserID"),
                second.getJSONObject(0).getString("FUserID"));
    }

    @Test
    public void unknownMethodIsAnError() throws Exception {
        CommonResult result = CommonResult.parserStatus(post(Parameter.createParam("PHSocket_NoSuchMethod", new JSONObject())));
        assertNotEquals(1000, result.getStatus());
    }

    @Test
    public void addedUserShowsInTheList() throws Exception {
        JSONObject add = new JSONObject();
        add.put("userID", 1001);
        add.put("fuserID", 2099);
        assertTrue(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_AddUserBlack", add))).success());
        JSONObject top = new JSONObject(post(blacklist(1))).getJSONArray("ServerInfo").getJSONObject(0);
        assertEquals("2099", top.getString("FUserID"));

        assertTrue(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_DelUserBlackInfo", add))).success());
        top = new JSONObject(post(blacklist(1))).getJSONArray("ServerInfo").getJSONObject(0);
        assertNotEquals("2099", top.getString("FUserID"));
    }

    /** The request of BlackActivity.RequestData2. */
    private static String blacklist(int page) throws Exception {
        JSONObject object = new JSONObject();
        object.put("userID", 1001);
        object.put("curPage", page);
        object.put("pageSize", 20);
        return Parameter.createParam("PHSocket_GetUserBlacklist", object);
    }

    /** Posts as the app does and runs the main looper until the reply (or failure) arrives. */
    private static String post(String params) throws InterruptedException {
        final String[] reply = new String[1];
        HttpParamsTool.post(null, params, new PostHandler() {
            @Override
            public void onSuccess(String s) {
                reply[0] = s;
            }

            @Override
            public void onFailure(Throwable throwable) {
                reply[0] = "failed: " + throwable;
            }
        });
        AppServer.settle(() -> reply[0] != null);
        assertNotNull("no reply", reply[0]);
        return reply[0];
    }
}
