/*
 * Handles the upload response for a pending image message in the chat. The body is read as the
 * image URL. A non-empty URL is stored on the entity and wrapped as {"url": ...} in an IMAGE
 * CustomMessage, which is attached to the message and sent through the activity's presenter, and
 * tmpStatus becomes 1. An empty body or an error sets tmpStatus to 2, and both paths refresh the
 * adapter so the list redraws the status.
 */
package com.zalteno.ccoocity.ui.im;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.net.tool.PostBody;
import com.zalteno.ccoocity.ui.im.model.CustomMessage;
import com.zalteno.ccoocity.ui.im.model.ImageNewMessage;
import com.zalteno.ccoocity.ui.im.object.ImageNewEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class ImageMessageObserver implements Observer<ResponseBody> {
    final ChatActivity chatActivity;
    final ImageNewMessage imageNewMessage;
    final ImageNewEntity imageNewEntity;

    ImageMessageObserver(final ChatActivity chatActivity, final ImageNewMessage imageNewMessage,
                         final ImageNewEntity imageNewEntity) {
        this.chatActivity = chatActivity;
        this.imageNewMessage = imageNewMessage;
        this.imageNewEntity = imageNewEntity;
    }

    public void onSubscribe(Disposable disposable) {

    }

    public void onNext(ResponseBody responseBody) {
        // A null or empty string here counts as a failed upload and takes the tmpStatus 2 branch.
        String imgUrl = PostBody.INSTANCE.getResponseBody(responseBody);

        if (!TextUtils.isEmpty(imgUrl)) {
            imageNewEntity.setUrl(imgUrl);
            imageNewMessage.tmpStatus = 1;
            JSONObject params = new JSONObject();
            // If put throws, the message is still built and sent, but with an empty {} body.
            try {
                params.put("url", imgUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CustomMessage customMessage = new CustomMessage(CustomMessage.Type.IMAGE, params.toString());
            imageNewMessage.setCustomMessage(customMessage);
            // With no presenter the message still gets its CustomMessage and status 1, but nothing
            // is sent.
            if (this.chatActivity.presenter != null) {
                this.chatActivity.presenter.sendMessage(customMessage);
            }
        } else {
            imageNewMessage.tmpStatus = 2;
        }

        if (this.chatActivity.adapter != null) {
            this.chatActivity.adapter.notifyDataSetChanged();
        }

    }

    public void onError(Throwable throwable) {
        // Any stream error marks the message failed just like an empty URL.
        imageNewMessage.tmpStatus = 2;
        if (this.chatActivity.adapter != null) {
            this.chatActivity.adapter.notifyDataSetChanged();
        }

    }

    public void onComplete() {

    }
}
