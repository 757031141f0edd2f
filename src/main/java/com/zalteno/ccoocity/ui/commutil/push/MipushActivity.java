/*
 * Opens the app when a push notification is tapped. The payload arrives as intent extras in
 * onCreate, or as a JSON "body" string in onMessage. Either way it is turned into one JSON string
 * and passed to dealMessage. dealMessage records the notification, checks the user's push settings
 * for the MsgType, and starts MainCcooActivity with push extras. When parsing fails or the string
 * is empty, it starts MainCcooActivity without them; when the setting for that type is off, it
 * returns without starting anything.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.message.UmengNotifyClickActivity;
import com.zalteno.ccoocity.ui.commutil.db.NotificationRecordModel;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.mes.entity.MesBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知点击进入
 */
public class MipushActivity extends UmengNotifyClickActivity {
    public static final String TAG = "---push---";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.showErrorLog(TAG + "MipushActivity onCreate ");
        // If the intent has no extras, extras is null and the exception is caught, so dealMessage
        // is never called from here.
        if (getIntent() != null) {
            try {
                Bundle extras = getIntent().getExtras();
                JSONObject responseJson = new JSONObject();
                if (extras.keySet().size() > 0) {
                    for (String key : extras.keySet()) {
                        // Each extra is copied as a top-level key, so dealMessage reads fields
                        // such as "ID" and "Title" directly.
                        responseJson.put(key, extras.get(key));
                    }
                }
                LogUtils.showErrorLog(TAG + "MipushActivity OPPO body:" + responseJson.toString());
                dealMessage(responseJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtils.showErrorLog(TAG + "MipushActivity onMessage body:" + body);
        try {
            // The expected shape is {"body":{"custom":{...}}}; if body or custom is missing, the
            // NullPointerException is caught and nothing is opened from this path.
            JSONObject jsonObject = new JSONObject(body);
            JSONObject bodyObject = jsonObject.optJSONObject("body");
            JSONObject customObject = bodyObject.optJSONObject("custom");
            dealMessage(customObject.toString());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void dealMessage(String jsonStr) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            MesBean mesBean = new MesBean();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optInt returns 0 for a missing key, and the record is written before the
                // getString calls below, so it is stored even if they throw.
                int mID = jsonObject.optInt("ID");
                int mMsgType = jsonObject.optInt("MsgType");
                NotificationRecordModel.addNotificationRecord(PublicUtils.getCityId(), mID, mMsgType);
                mesBean.setIsVoice(jsonObject.optInt("isVoice", 0));
                mesBean.setIsShock(jsonObject.optInt("isShock", 0));
                mesBean.setMsgType(jsonObject.optString("MsgType", ""));
                // getString throws JSONException for a missing key, which jumps to the catch and
                // then to the plain fallback launch.
                mesBean.setFirstType(jsonObject.getString("FirstType"));
                mesBean.setSecondType(jsonObject.getString("SecondType"));
                mesBean.setTheirID(jsonObject.getString("TheirID"));
                mesBean.setPartID(jsonObject.getString("PartID"));
                mesBean.setTitle(jsonObject.getString("Title"));
                mesBean.setMassage(jsonObject.getString("Message"));
                mesBean.setUrl(jsonObject.getString("Url"));

                // MsgType 0 to 2 is controlled by the "push" setting and 3 or more by "reply",
                // both defaulting to true. For example, MsgType 4 with "reply" off returns here,
                // skipping the fallback, so no activity starts.
                if (mMsgType <= 2 && !PreferencesManager.getBoolean("push", "push", true)) {
                    return;
                } else if (mMsgType >= 3 && !PreferencesManager.getBoolean("push", "reply", true)) {
                    return;
                }

                isSuccess = true;
                int msgSource = jsonObject.optInt("MsgSource");
                Intent intent = new Intent(this, MainCcooActivity.class);
                // CLEAR_TOP brings an existing MainCcooActivity forward and removes the activities
                // above it in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("welcomeFlag", false);
                intent.putExtra("type", "");
                intent.putExtra("ids", "");
                intent.putExtra("url", "");
                // The fields are joined with commas as
                // FirstType,SecondType,TheirID,PartID,MsgSource. PartID is read with optInt, so
                // "3" gives 3 and a non-numeric value gives 0.
                intent.putExtra("pushStr", jsonObject.optString("FirstType") + "," + jsonObject.optString("SecondType") + "," + jsonObject.optString("TheirID") + "," + jsonObject.optInt("PartID") + "," + msgSource);
                // pushType is "1" when there is no Url and "2" when there is one.
                if (jsonObject.optString("Url").equals("")) {
                    intent.putExtra("pushType", "1");
                } else {
                    intent.putExtra("pushType", "2");
                }
                intent.putExtra("pushUrl", jsonObject.getString("Url"));
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        // The fallback opens the main screen with no push extras.
        if (!isSuccess) {
            Intent intent = new Intent(this, MainCcooActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }


}
