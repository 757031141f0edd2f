/*
 * parseData takes the whole reply text, picks out ServerInfo, and lets Gson fill the fields by
 * name. The class has only getters, so values are fixed once parsed. The package key is a Java
 * keyword, which is why @SerializedName maps it to package_str.
 */
package com.zalteno.ccoocity.ui.commutil.pay;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The WeChat payment the server ordered (ServerInfo of the reply): what PayReq needs.
 */
public class WxPayEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    @SerializedName("package")
    private String package_str;
    private String sign;
    private String extData;

    /**
     * From a reply; null when it has no ServerInfo or it can't be read.
     */
    public static WxPayEntity parseData(String result) {
        try {
            // optJSONObject gives null when ServerInfo is absent or not an object, so a string
            // value there also yields null. Malformed text lands in the catch and yields null too.
            JSONObject info = new JSONObject(result).optJSONObject("ServerInfo");
            return info == null ? null : new Gson().fromJson(info.toString(), WxPayEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackage_str() {
        return package_str;
    }

    public String getSign() {
        return sign;
    }

    public String getExtData() {
        return extData;
    }
}
