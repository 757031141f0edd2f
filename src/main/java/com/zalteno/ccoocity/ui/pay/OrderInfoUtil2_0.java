/*
 * Turns a pay order into the two halves of the string handed to Alipay. buildOrderParamMap
 * collects the non-empty fields, buildOrderParam writes them URL-encoded in insertion order, and
 * getSign signs the same map's raw values in sorted key order. Callers join the two halves with
 * '&', so both must be given the same map.
 */
package com.zalteno.ccoocity.ui.pay;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds Alipay's order string from an order: the fields as "key=value" pairs and their RSA2
 * signature.
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildOrderParamMap(ZFBpayTool.PayOrderBean bean) {
        // A LinkedHashMap keeps the put order below, which is the order the pairs appear in
        // buildOrderParam's output.
        Map<String, String> map = new LinkedHashMap<>();
        put(map, "app_id", bean.getApp_id());
        put(map, "biz_content", bean.getBiz_content());
        put(map, "charset", bean.getCharset());
        put(map, "method", bean.getMethod());
        put(map, "sign_type", bean.getSign_type());
        put(map, "timestamp", bean.getTimestamp());
        put(map, "version", bean.getVersion());
        put(map, "notify_url", bean.getNotify_url());
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        // Null or empty values are left out, so that key is missing from both the order text and
        // the signed text.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /** "key=value&..." with the values URL-encoded. */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                builder.append('&');
            }
            // Example: app_id 1 and method 'a b' give "app_id=1&method=a+b", since URLEncoder
            // writes a space as '+'.
            builder.append(keys.get(i)).append('=').append(encode(map.get(keys.get(i))));
        }
        return builder.toString();
    }

    /**
     * "sign=..." : the sorted "key=value&..." text signed with the PKCS8 key (base64); an empty
     * signature when the key can't be used.
     */
    public static String getSign(Map<String, String> map, String rsaKey) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Signing uses ascending String order, so notify_url comes before sign_type, and the
        // values below are signed raw, not URL-encoded.
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                content.append('&');
            }
            content.append(keys.get(i)).append('=').append(map.get(keys.get(i)));
        }
        // Stays empty when the key can't be decoded or signing throws, which yields just "sign=".
        String sign = "";
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base64 signature may hold '+', '/' and '=', which are URL-encoded here.
        return "sign=" + encode(sign);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
