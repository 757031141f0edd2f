/*
 * Reports one video hit for a post to the server by posting a "PHSocket_EditTieBaVideoHit" request
 * built from the city id and the post id.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;

import org.json.JSONObject;

public class VideoHitUtils {

	/**
	 * If building the JSON fails, the error is only printed and the body is sent as far as it was
	 * filled.
	 */
	private static String createVideoParams(int tid) {
		JSONObject body = new JSONObject();
		try {
			body.put("siteID", PublicUtils.getCityId());
			body.put("tId", tid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_EditTieBaVideoHit", body);
	}
	/**
	 * A tid that is not a valid integer throws NumberFormatException, which is caught and printed,
	 * and nothing is posted.
	 */
	public static void hintVideo(String tid) {
		try {
			HttpParamsTool.post(CcooApp.getInstance(), createVideoParams(Integer.parseInt(tid)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
