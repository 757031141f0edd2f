/*
 * Returns the string at ServerInfo.Version after stripping a leading BOM. Null input gives null.
 */
package com.zalteno.ccoocity.ui.commutil.parser;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取城市版本号解析
 * 
 */
public class CityVersionParser extends MyParser {

	@Override
	public String parser(String msgstr) throws JSONException {
		String json = msgstr;
		String version = null;
		if (json == null)
			return null;

		if (json != null && json.startsWith("\ufeff")) {
			json = json.substring(1); // 去除bom头 (如使用"编码utf-8不带bom
		}
		JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
		// ServerInfo must be an object here, not an array as in the city replies. If it or Version
		// is missing, JSONException is thrown.
		JSONObject info = object.getJSONObject("ServerInfo");
		version = info.getString("Version");

		return version;
	}

}
