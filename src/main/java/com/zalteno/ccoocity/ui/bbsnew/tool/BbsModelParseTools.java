/*
 * Turns a JSON response into a list of TiebaListInfo posts by reading each object in the
 * ServerInfo array and copying its fields into the constructor. Any parse error is caught and
 * printed, so the caller always gets a list back. That list may be empty, or may hold only the
 * posts read before the failure.
 */
package com.zalteno.ccoocity.ui.bbsnew.tool;

import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbsModelParseTools {

    public static List<TiebaListInfo> parsePhotoData(String json) {
        List<TiebaListInfo> list = new ArrayList<TiebaListInfo>();
        JSONObject json2;
        JSONArray jsonArray;
        try {
            json2 = new JSONObject(json);
            // getString throws when ServerInfo is missing; the catch then returns an empty list.
            if (json2.getString("ServerInfo") != null) {
                jsonArray = json2.getJSONArray("ServerInfo");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        // Every key read here is required: a missing key in any item stops parsing
                        // at that item, and the items read before it are kept.
                        String TopicID = j.getString("TopicID");
                        String Title = j.getString("Title");
                        String Tbody = j.getString("Tbody");
                        String Images = j.getString("Images");
                        String Reply = j.getString("Reply");//回复数
                        String SUP = j.getString("SUP");//支持数
                        String UserName = j.getString("UserName");
                        String Role = j.getString("Role");
                        String Userface = j.getString("Userface");
                        String ReplyTime = j.getString("ReplyTime");
                        String AddTime = j.getString("AddTime");
                        String MapName = j.getString("MapName");
                        String MapPoint = j.getString("MapPoint");
                        String IsTop = j.getString("IsTop");
                        String IsFire = j.getString("IsFire");
                        // Empty strings fill the constructor positions that are not read from the
                        // JSON.
                        TiebaListInfo temp = new TiebaListInfo(TopicID, Title, Tbody, Images, Reply, SUP, "", "", "", UserName,
                                Role, Userface, "", "", ReplyTime, AddTime,MapName,MapPoint,IsTop,"",IsFire,"");
                        String IsFollow = j.getString("IsFollow");
                        // Only an IsFollow of exactly "1" calls setZan(true); any other value
                        // leaves setZan uncalled.
                        if (IsFollow.equals("1")) {
                            temp.setZan(true);
                        }
                        list.add(temp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
