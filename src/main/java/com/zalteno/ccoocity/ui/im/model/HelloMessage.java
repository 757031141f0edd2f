/*
 * Wraps a job-greeting payload in a text bubble. The constructor parses the string into a
 * JobHelloEntity. If the parse yields no usable message, it rebuilds the entity from a nested
 * `actionParam` JSON string. `showMessage` writes the greeting, with smiley codes turned into
 * spans, into the holder's text view. It picks the text colour by side and shows the bottom hint
 * only on the right-hand holder. The raw payload is kept as the summary, and `save` does nothing
 * for this type.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.JobHelloEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class HelloMessage extends CustomMessage {
    public JobHelloEntity mJobHelloEntity;
    public String content;

    public HelloMessage(String hello) {
        super(Type.HELLO, hello);

        this.content = hello;
        // The direct parse runs first. The fallback below only replaces its result when that
        // result is null or has an empty message.
        mJobHelloEntity = GsonUtils.parseData(hello, JobHelloEntity.class);
        // When the payload does not parse or its top-level message is empty, and it mentions
        // "actionParam", the entity is rebuilt from the nested object instead.
        if ((mJobHelloEntity == null || TextUtils.isEmpty(mJobHelloEntity.getMessage())) && hello.contains("actionParam")) {
            // A fresh entity is assigned before any JSON parsing, so `mJobHelloEntity` stays
            // non-null even if the parsing below throws.
            mJobHelloEntity = new JobHelloEntity();
            try {
                JSONObject jsonObject = new JSONObject(hello);
                // `getString` returns the value as text (an object value comes back as its JSON
                // text), which is then parsed a second time. A missing key throws JSONException
                // and ends in the catch.
                String actionParam = jsonObject.getString("actionParam");
                JSONObject innerObject = new JSONObject(actionParam);
                // The `opt` getters give 0 or an empty string for absent keys instead of throwing,
                // so a partial inner object still fills the entity.
                mJobHelloEntity.setEnterpriseUserID(innerObject.optInt("EnterpriseUserID"));
                mJobHelloEntity.setMessage(innerObject.optString("Message"));
                mJobHelloEntity.setType(innerObject.optInt("Type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {
        if (mJobHelloEntity == null) {
            return;
        }
        
        TextView textTv;
        
        // Any holder that is not a RightHolder is cast to LeftHolder. Only the right side turns
        // the bottom hint on.
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            textTv = ((ChatAdapter.RightHolder) viewHolder).textTv;
            ((ChatAdapter.RightHolder) viewHolder).bottomHintTv.setVisibility(View.VISIBLE);
        } else {
            textTv = ((ChatAdapter.LeftHolder) viewHolder).textTv;
        }

        // History records pick the colour from the `isRight` flag and live messages from
        // `isSelf()`. Either way the sender side is white and the other side is `color_666`.
        if (isRecord) {
            textTv.setTextColor(CcooApp.getInstance().getResources().getColor(isRight ? R.color.white : R.color.color_666));
        } else {
            textTv.setTextColor(CcooApp.getInstance().getResources().getColor(
                    isSelf() ? R.color.white : R.color.color_666));
        }

        // An empty message explicitly clears the text so that a recycled view does not keep an
        // earlier message's words.
        if (TextUtils.isEmpty(mJobHelloEntity.getMessage())) {
            textTv.setText("");
        } else {
            textTv.setText(SmileyParser.getInstances().addSmileySpansBySD(mJobHelloEntity.getMessage(), false, 18));
        }
        textTv.setVisibility(View.VISIBLE);
  
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return content;
    }

    /**
     * Saving has no effect for greeting messages.
     */
    @Override
    public void save() {

    }
}
