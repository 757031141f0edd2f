/*
 * Runs the app's own request path, with Parameter building the param string and
 * HttpParamsTool.post sending it, against the server started by AppServer, and checks that the
 * server's data changes across calls. Every case posts through post, which blocks with
 * AppServer.settle until onSuccess or onFailure fills the reply slot, so each request sees what
 * the earlier ones changed. Replies are read with CommonResult.parserStatus or as raw JSON.
 * Helpers build the blacklist page, the board thread list and the login request. One case sends
 * through SocketManager2 with a main-looper Handler instead of HttpParamsTool. The blacklist case
 * removes the entry it added; the other cases leave their threads, users and orders in place,
 * which is why their checks look only at the newest entries.
 */
package com.zalteno.ccoocity.ui.commutil.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.net.tool.SocketManager2;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own request code (Parameter, HttpParamsTool, DoQuest, MHClient) against the stand-in
 * server: the blacklist of my/setting/BlackActivity, its pages, an unknown Method and a kept add;
 * an edit that replaces, a registered user whose changed password signs in, a kept order.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listAndSecondPage() throws Exception {
        // Page 1 must be full at the page size of 20.
        JSONObject first = new JSONObject(post(blacklist(1)));
        assertTrue(CommonResult.parserStatus(first.toString()).success());
        assertEquals(20, first.getJSONArray("ServerInfo").length());
        JSONArray second = new JSONObject(post(blacklist(2))).getJSONArray("ServerInfo");
        // Page 2 holds between 1 and 19 rows, so the list has 21 to 39 entries in all; different
        // first FUserIDs show that paging actually moved on.
        assertTrue(second.length() > 0 && second.length() < 20);
        assertNotEquals(first.getJSONArray("ServerInfo").getJSONObject(0).getString("FUserID"),
                second.getJSONObject(0).getString("FUserID"));
    }

    @Test
    public void unknownMethodIsAnError() throws Exception {
        CommonResult result = CommonResult.parserStatus(post(Parameter.createParam("PHSocket_NoSuchMethod", new JSONObject())));
        // Only a status other than 1000 is required, not any given error code.
        assertNotEquals(1000, result.getStatus());
    }

    @Test
    public void addedUserShowsInTheList() throws Exception {
        JSONObject add = new JSONObject();
        add.put("userID", 1001);
        add.put("fuserID", 2099);
        // Blacklists user 2099 for user 1001, the same user whose list the blacklist helper reads.
        assertTrue(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_AddUserBlack", add))).success());
        JSONObject top = new JSONObject(post(blacklist(1))).getJSONArray("ServerInfo").getJSONObject(0);
        // The newly added entry lists first on page 1.
        assertEquals("2099", top.getString("FUserID"));

        // The same JSON removes the entry again, so the top of the list is someone else
        // afterwards.
        assertTrue(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_DelUserBlackInfo", add))).success());
        top = new JSONObject(post(blacklist(1))).getJSONArray("ServerInfo").getJSONObject(0);
        assertNotEquals("2099", top.getString("FUserID"));
    }

    @Test
    public void editedThreadReplacesIt() throws Exception {
        JSONObject add = new JSONObject();
        add.put("uID", "1001");
        add.put("boardID", 13);
        add.put("title", "新线路试乘");
        add.put("content", "今天试乘了新线路");
        JSONObject added = new JSONObject(post(Parameter.createnewsParam("PHSocket_SetTopicInfoAdd", add)));
        // The add reply carries the new thread's TopicID under ServerInfo, which the edit, detail
        // and move steps below all use.
        String id = added.getJSONObject("ServerInfo").getString("TopicID");
        JSONArray board = threads(13);
        // The new thread lists first on board 13, with the role text shown for user 1001.
        assertEquals("新线路试乘", board.getJSONObject(0).getString("Title"));
        assertEquals("测试用户", board.getJSONObject(0).getString("Role"));

        // The same add call with id set edits that thread instead of adding one, which the
        // unchanged list length below proves.
        add.put("id", id);
        add.put("title", "新线路试乘（补记）");
        assertTrue(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_SetTopicInfoAdd", add))).success());
        JSONArray edited = threads(13);
        assertEquals(board.length(), edited.length());
        assertEquals("新线路试乘（补记）", edited.getJSONObject(0).getString("Title"));
        JSONObject detail = new JSONObject();
        detail.put("topicID", id);
        // The detail request by topicID sees the new title too.
        assertEquals("新线路试乘（补记）", new JSONObject(post(Parameter.createnewsParam("PHSocket_GetBBSTopicInfo", detail)))
                .getJSONObject("ServerInfo").getJSONObject("TopicInfo").getString("Title"));
        // The thread must not appear on another board; board 12 is the one checked.
        assertTrue(threads(12).toString().indexOf("新线路试乘") < 0);

        // moved by a moderator, it lists in its new board only
        JSONObject move = new JSONObject();
        move.put("topicID", id);
        move.put("toBoardId", 15);
        move.put("toBoardName", "交通出行");
        assertTrue(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_SetTopicBoardId", move))).success());
        // After the move the thread lists first on board 15 and is gone from board 13.
        assertEquals(id, threads(15).getJSONObject(0).getString("TopicID"));
        assertTrue(threads(13).toString().indexOf("新线路试乘") < 0);
    }

    @Test
    public void socketManagerSendsAPlusAndAnAmpersandAsTyped() throws Exception {
        JSONObject add = new JSONObject();
        add.put("uID", "1001");
        add.put("boardID", 13);
        add.put("title", "1+1 & 100% 拼车");
        add.put("content", "今天拼车去机场");
        final String[] reply = new String[1];
        // SocketManager2 reports through this Handler on the main looper, and msg.obj carries the
        // reply text.
        new SocketManager2(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = String.valueOf(msg.obj);
            }
        }).request(Parameter.createnewsParam("PHSocket_SetTopicInfoAdd", add), 0);
        AppServer.settle(() -> reply[0] != null);
        assertTrue(reply[0], CommonResult.parserStatus(reply[0]).success());
        // The title must be stored as typed; in URL-encoded forms + stands for a space and &
        // separates fields, so a badly encoded send would change it here.
        assertEquals("1+1 & 100% 拼车", threads(13).getJSONObject(0).getString("Title"));
    }

    @Test
    public void registeredUserHasAProfileAndSignsInWithAChangedPassword() throws Exception {
        JSONObject user = new JSONObject();
        user.put("Tel", "13900000077");
        user.put("UserPWD", "pw111111");
        user.put("RoleName", "新邻居");
        JSONObject reg = new JSONObject();
        reg.put("InUser", user);
        // The first registration of the number succeeds, and a second one with the same number
        // must fail.
        assertTrue(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_SetRegUserInfo", reg))).success());
        assertFalse(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_SetRegUserInfo", reg))).success());
        JSONObject profile = new JSONObject();
        profile.put("userName", "13900000077");
        // The profile looked up by phone number gives back the registered RoleName as the nick
        // through UserInfoParseTool.
        assertEquals("新邻居", UserInfoParseTool.parseUserInfo(post(Parameter.createnewsParam("PHSocket_GetBBSUsersInfoNew", profile))).getNick());

        JSONObject reset = new JSONObject();
        reset.put("phone", "13900000077");
        reset.put("newPassWord", "pw222222");
        // Resets the password by phone; afterwards only the new password signs in.
        assertTrue(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_SetUserFindNewPassWord", reset))).success());
        assertFalse(signsIn("13900000077", "pw111111"));
        assertTrue(signsIn("13900000077", "pw222222"));
    }

    @Test
    public void keptOrderTakesTheGoodsAndFillsInsideStrings() throws Exception {
        JSONObject order = new JSONObject();
        order.put("productId", 61);
        order.put("sum", 1);
        // Orders one item of product 61.
        assertTrue(CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_APP_TCommodityOrderAdd", order))).success());
        JSONObject list = new JSONObject();
        list.put("cType", 3);
        list.put("pageIndex", 1);
        JSONObject top = new JSONObject(post(Parameter.createParam("PHSocket_APP_TCommodityOrderList", list)))
                .getJSONObject("ServerInfo").getJSONObject("Result").getJSONArray("Content").getJSONObject(0);
        assertEquals("雨伞", top.getString("Title"));
        assertTrue(top.getString("Order").matches("订单号：DH\\d+"));
        list.put("cType", 1);
        // The same order must not show in the cType 1 list.
        assertTrue(post(Parameter.createParam("PHSocket_APP_TCommodityOrderList", list)).indexOf("雨伞") < 0);
    }

    /**
     * Returns the ServerInfo array of page 1 of a board, 20 threads per page, with flag 2.
     */
    private static JSONArray threads(int board) throws Exception {
        JSONObject object = new JSONObject();
        object.put("boardID", board);
        object.put("flag", 2);
        object.put("curPage", 1);
        object.put("pageSize", 20);
        return new JSONObject(post(Parameter.createnewsParam("PHSocket_GetBBSTopicList", object))).getJSONArray("ServerInfo");
    }

    private static boolean signsIn(String name, String password) throws Exception {
        JSONObject object = new JSONObject();
        object.put("loginName", name);
        object.put("userPWD", password);
        // True when the login reply parses as a success.
        return CommonResult.parserStatus(post(Parameter.createnewsParam("PHSocket_CheckUserLogin", object))).success();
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
                // A failure still fills the slot, with a failed prefix, so the settle ends and the
                // throwable's text shows up in the caller's parse or assertion.
                reply[0] = "failed: " + throwable;
            }
        });
        AppServer.settle(() -> reply[0] != null);
        // If the settle returns without any reply, the test fails here with a clear message rather
        // than a null later.
        assertNotNull("no reply", reply[0]);
        return reply[0];
    }
}
