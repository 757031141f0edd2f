/*
 * Wraps an IM SDK location message. One constructor builds a new V2TIMMessage from coordinates and
 * a description, and the other wraps a received message. showMessage reads the location element,
 * puts its description into the right or left holder's location text, and makes the frame
 * tappable. A tap opens a map list at those coordinates. The frame is also stored in partent,
 * which jumpMapLocation passes to MapUtils along with the activity found from the context.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;

import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.MapUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;

public class LocationMessage extends Message {
    public String content;
    private View partent;

    public LocationMessage(double latitude, double longitude, String description) {
        super();
        // Fields are joined with "|": 30.5, 114.3, "Park" gives "30.5|114.3|Park". The wrapping
        // constructor leaves content null.
        this.content = latitude + "|" + longitude + "|" + description;
        message = V2TIMManager.getMessageManager().createLocationMessage(description, latitude, longitude);
    }

    public LocationMessage(V2TIMMessage message) {
        this.message = message;
    }

    @Override
    public void save() {
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder holder, Context context) {
        // Display reads the SDK element, not content, so messages from both constructors render
        // the same way.
        V2TIMLocationElem locationElem = message.getLocationElem();
        View locationFl;
        if (holder instanceof ChatAdapter.RightHolder) {
            locationFl = ((ChatAdapter.RightHolder) holder).locationFl;
            ((ChatAdapter.RightHolder) holder).locationTv.setText(locationElem.getDesc());
            ((ChatAdapter.RightHolder) holder).messageLl.setPadding(0, 0, 0, 0);

        } else {
            locationFl = ((ChatAdapter.LeftHolder) holder).locationFl;
            ((ChatAdapter.LeftHolder) holder).locationTv.setText(locationElem.getDesc());
            ((ChatAdapter.LeftHolder) holder).messageLl.setPadding(0, 0, 0, 0);
        }
        locationFl.setBackgroundResource(R.drawable.im_location_msg);
        locationFl.setVisibility(View.VISIBLE);
        locationFl.setOnClickListener(v -> {
            jumpMapLocation(context, locationElem.getLatitude(), locationElem.getLongitude(), locationElem.getDesc());
        });
        showStatus(holder);
        // partent is read only when the frame is tapped, so it holds the frame from the latest
        // showMessage call.
        partent = locationFl;
    }

    @Override
    public String getSummary() {
        // A revoked message is summarized by the revoke text; otherwise a fixed location string
        // resource is used.
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        return CcooApp.getInstance().getString(R.string.summary_location);
    }

    private void jumpMapLocation(final Context context, final double latitude, final double longitude, final String desc) {
        // JZUtils.scanForActivity resolves the hosting activity from the context before MapUtils
        // opens the map list.
        MapUtils.getInstences().openMapList(JZUtils.scanForActivity(context), latitude, longitude, desc, 0, partent);
    }
}
