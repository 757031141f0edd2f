/*
 * Base class for the JSON parsers, adding getMessage, which reads MessageList.code,
 * MessageList.message and the top-level PageNum into an MSG. Every exception is swallowed, so it
 * returns an MSG holding whatever fields were set before the failure.
 */
package com.zalteno.ccoocity.ui.commutil.parser;

import com.zalteno.ccoocity.ui.commutil.unity.MSG;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json解析基类
 * 
 */
public abstract class MyParser implements BaseParser {

	public MSG getMessage(String msgStr) throws JSONException {
		MSG msg = new MSG();
		try {
			String json = msgStr;
			if (json != null && json.startsWith("\ufeff")) {
				json = json.substring(1); // 去除bom头 (如使用"编码utf-8不带bom
			}
			JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
			JSONObject messageJson = object.optJSONObject("MessageList");
			// Without MessageList, messageJson is null and this throws. The catch then returns MSG
			// with its defaults.
			msg.setCode(messageJson.optInt("code"));
			msg.setMessage(messageJson.optString("message"));
			// A numeric PageNum such as 3 is returned as "3".
			msg.setPageNum(object.has("PageNum") ? object.getString("PageNum") : "0");
		}catch (Exception e){

		}

		return msg;
	}
}
