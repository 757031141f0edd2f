package com.zalteno.ccoocity.ui.commutil.parser;

import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.my.tool.JTools;

import org.json.JSONObject;

/**
 * Builds the form field "param" of a call: {Method, Param, customerID, ...}.
 */
public class Parameter {

    public static String createParam(String method, JSONObject param) {
        return HttpParamsTool.createParam(method, param);
    }

    /**
     * The same envelope; isCache marks a call whose answer may be kept for offline reading.
     */
    public static String createParam(String method, JSONObject param, boolean isCache) {
        return HttpParamsTool.createParam(method, param);
    }

    /**
     * The newer interfaces take the same envelope.
     */
    public static String createnewsParam(String method, JSONObject param) {
        return HttpParamsTool.createParam(method, param);
    }

    /**
     * MD5 of the text as 32 upper-case hex characters (null for null).
     */
    public static String encodeByMD5(String text) {
        return JTools.encodeByMD5(text);
    }
}
