/*
 * Turns server JSON replies into chat entities: each parser expects an object holding a ServerInfo
 * array and builds its result from one element of it. Caught errors are printed and the method
 * returns null, or in one case a partly filled entity, instead of throwing.
 */
package com.zalteno.ccoocity.ui.im.object;

import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatObject {
	/**
	 * Returns null when the text is not a JSON object, or ServerInfo is missing or empty.
	 */
	public static BaseChatEntity parseBaseChatEntity(String chatContent) {
		BaseChatEntity baseChat = null;
		try {
			JSONObject jsonObject = new JSONObject(chatContent);
			JSONArray array = jsonObject.optJSONArray("ServerInfo");
			if (array != null && array.length() > 0) {
				JSONObject object = null;

				// Stops at the first element with MsgType 5; with no match the loop ends on the
				// last element, which is then used. For MsgType values [1, 5, 2] the second entry
				// is chosen; for [1, 2] the last.
				for (int i = 0; i < array.length(); i++) {
					object = array.optJSONObject(i);
					if (object != null) {
						if (object.optInt("MsgType") == 5) {
							break;
						}
					}
				}

				if (object != null) {
					baseChat = new BaseChatEntity();
					baseChat.setId(object.optInt("Id"));
					baseChat.setMsgType(object.optInt("MsgType"));
					baseChat.setExpression(object.optString("Expression"));
					baseChat.setImage(object.optString("Image"));
					baseChat.setToUserID(object.optInt("ToUserID"));
					baseChat.setFUserID(object.optInt("FUserID"));
					baseChat.setFRoleName(object.optString("FRoleName"));
					baseChat.setFRoleImg(object.optString("FRoleImg"));
					baseChat.setCreate(object.optString("Create"));
					baseChat.setIsPush(object.optBoolean("IsPush"));
					baseChat.setEqualSite(object.optBoolean("IsEqualSite"));
					String massage = object.optString("Massage");
					// Massage must itself hold JSON object text; otherwise the exception is caught
					// after baseChat exists, so it is returned with top-level fields set but
					// Massage and the job fields unset.
					JSONObject massageObject = new JSONObject(massage);
					baseChat.setMassage(massage);
					baseChat.setTitle(massageObject.optString("Title"));
					baseChat.setJobId(massageObject.optInt("JobID"));
					baseChat.setEnterpriseId(massageObject
							.optInt("EnterpriseUserID"));
					baseChat.setJobType(massageObject.optInt("JobType"));
					baseChat.setType(massageObject.optInt("Type"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baseChat;
	}

	public static ChatJobInfoEntity parseJobInfo(String result) {
		ChatJobInfoEntity entity = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray array = jsonObject.optJSONArray("ServerInfo");
			if (array != null && array.length() > 0) {
				// Only the first ServerInfo element is read; any later ones are ignored.
				JSONObject object = array.optJSONObject(0);
				if (object != null) {
					entity = new ChatJobInfoEntity();
					entity.setJobID(object.optInt("JobID"));
					entity.setJobType(object.optInt("JobType"));
					entity.setTitle(object.optString("Title"));
					entity.setSalary(object.optString("Salary"));
					entity.setRecord(object.optString("Record"));
					entity.setEducation(object.optString("Education"));
					entity.setRequirementStr(object
							.optString("RequirementStr"));
					entity.setCompName(object.optString("CompName"));
					entity.setFuli(object.optString("Fuli"));
					entity.setWebUrl(object.optString("WebUrl"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	// 解析简历信息
	public static JianliEntity parseJlInfo(String result) {
		JianliEntity entity = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray array = jsonObject.optJSONArray("ServerInfo");
			if (array != null && array.length() > 0) {
				// The first element's text goes to GsonUtils.parseData with JianliEntity.class; a
				// thrown exception leaves entity null.
				entity = GsonUtils.parseData(array.getString(0),JianliEntity.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
}
