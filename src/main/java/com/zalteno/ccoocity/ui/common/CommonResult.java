/*
 * Reads the status block of a JSON server reply. The reply holds a "MessageList" object with an
 * integer "code" and a "message", plus an optional top-level "ServerInfo" string. A code of 1000
 * counts as success. Each static helper parses the raw string again, prints any parse exception
 * and returns a default instead of throwing.
 */
package com.zalteno.ccoocity.ui.common;

import org.json.JSONObject;

public class CommonResult {
    private int status;
    private String msg;
    private String ServerInfo ;


    /**
     * Returns false for malformed JSON, for a missing MessageList, or for a missing code, which
     * defaults to -1.
     */
    public static boolean isSuccess(String param){
        boolean suc = false;
        try {
            JSONObject data = new JSONObject(param).getJSONObject("MessageList");
            suc =  1000 == data.optInt("code",-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suc;
    }

    public static String getMessage(String param){
        // This default survives only if parsing throws; a MessageList that has no "message" yields
        // an empty string instead.
        String msg = "服务器开小差了，请重试";
        try {
            msg = new JSONObject(param).getJSONObject("MessageList").optString("message","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public static CommonResult parserStatus(String param){
        // If parsing fails, status stays 0 and msg stays "", so success() is false. ServerInfo
        // stays null if the failure comes before it is set.
        CommonResult result = new CommonResult(0, "");
        try {
            JSONObject pJson = new JSONObject(param);
            JSONObject data = pJson.getJSONObject("MessageList");
            // When "code" is absent, optInt with no default gives 0.
            result.setStatus(data.optInt("code"));
            result.setMsg(data.optString("message", ""));
            String ServerInfo2 = pJson.optString("ServerInfo");
            // org.json's optString returns an empty string rather than null for a missing key, so
            // a missing ServerInfo ends up as "" through the else branch.
            if(ServerInfo2==null){
                result.setServerInfo("");
            }else{
                result.setServerInfo(ServerInfo2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public CommonResult(int status, String msg){
        this.status=status;
        this.msg=msg;
    }
    public CommonResult(){}


    public boolean success(){
        return status == 1000;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getServerInfo() {
        return ServerInfo;
    }
    public void setServerInfo(String servinfo) {
        ServerInfo = servinfo;
    }

}
