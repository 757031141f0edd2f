/*
 * Reports which account was chosen by posting a PHSocket_AddUserLoginInfo request with the city id
 * and the account's user name. The response goes to a plain PostHandler, and no handling is added
 * here.
 */
package com.zalteno.ccoocity.ui.login.tool;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;

import org.json.JSONObject;

/**
 * Info: 选择账号统计
 */
public class XuanZeTongJiTool {

    /**
     * 选择账号统计
     */
    public static void sendXuanZe(AccoutBean accoutBean) {

        HttpParamsTool.post(CcooApp.getInstance(), XuanZeTongJiParams(accoutBean), new PostHandler());
    }

    /**
     * 选择账号统计
     */
    private static String XuanZeTongJiParams(AccoutBean accoutBean) {
        JSONObject object = new JSONObject();
        try {
            object.put("SiteID", PublicUtils.getCityId());
            // A null accoutBean throws here. The catch carries on, so the request is still sent
            // with only SiteID filled in.
            object.put("userName", accoutBean.getUserName());
            object.put("post", "8000");
            object.put("version", "7.3.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_AddUserLoginInfo", object);
    }
}
