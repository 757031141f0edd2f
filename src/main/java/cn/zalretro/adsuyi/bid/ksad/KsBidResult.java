/*
 * Holds a parsed bid reply: the raw JSON and the items parsed from it. buildBidJson writes a bid
 * price and notice URL into the first adBids entry in place and returns the whole reply as a
 * string, or null when there is no raw JSON, no adBids entry, or a put fails.
 */
package cn.zalretro.adsuyi.bid.ksad;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KsBidResult {
    public JSONObject rawJson;
    public List<KsBidItem> bidItems;

    public String buildBidJson(int bidEcpm,String url) {
        if (rawJson == null) {
            return null;
        }
        JSONArray bidJsonArray = rawJson.optJSONArray("adBids");
        if (bidJsonArray == null || bidJsonArray.length() == 0) {
            return null;
        }
        try {
            JSONObject jsonObject = bidJsonArray.getJSONObject(0);
            jsonObject.put("bidEcpm", bidEcpm);
            jsonObject.put("winNoticeUrl",url);
            return rawJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ecpm and bidEcpm are in cents, taken from the first adBids entry of the reply.
     */
    public static class KsBidItem {
        public long creativeId;
        public String materialId;
        public int ecpm;
        public int bidEcpm;
        public String winNoticeUrl;
    }
}
