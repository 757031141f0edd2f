package com.zalteno.ccoocity.ui.commutil.parser;

import org.json.JSONException;

/**
 * 负责解释解析 json 数据
 * 
 */
public interface BaseParser {
	/**
	 * 解析数据
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public Object parser(String json) throws JSONException;

}
