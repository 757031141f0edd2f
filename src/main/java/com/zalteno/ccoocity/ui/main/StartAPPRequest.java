/*
 * Sends a PHSocket_GetStartUpRecord request carrying the current city id and user id. request
 * posts the body from createParams without a response handler, and createParams can also be called
 * on its own to get that body.
 */
package com.zalteno.ccoocity.ui.main;

import android.content.Context;

import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAPPRequest {

    public static void request(Context context) {
        HttpParamsTool.post(context, createParams());
    }

    public static String createParams(){
        JSONObject object=new JSONObject();
        try {
            object.put("siteID",PublicUtils.getCityId());
            object.put("userID",PublicUtils.getUserIDInt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetStartUpRecord",object);
    }


}
