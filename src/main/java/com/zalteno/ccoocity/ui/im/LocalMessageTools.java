/*
 * Builds the server-side JSON text for a chat message. Each of the nine arguments goes under a key
 * spelled like its parameter, e.g. MsgType 1 becomes "MsgType":1.
 */
package com.zalteno.ccoocity.ui.im;

import org.json.JSONObject;

public class LocalMessageTools {
    //消息体转换
    public static String msgToServerJson(String Massage, int MsgType, String Expression, String Image,
                                         int ToUserID, int FUserID, String FRoleName, String FRoleImg,
                                         String Create) {
        JSONObject body = new JSONObject();
        try {
            body.put("Massage", Massage);
            body.put("MsgType", MsgType);
            body.put("Expression", Expression);
            body.put("Image", Image);
            body.put("ToUserID", ToUserID);
            body.put("FUserID", FUserID);
            body.put("FRoleName", FRoleName);
            body.put("FRoleImg", FRoleImg);
            body.put("Create", Create);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

}
