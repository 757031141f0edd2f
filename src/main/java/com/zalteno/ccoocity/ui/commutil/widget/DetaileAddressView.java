/*
 * Shows an address line from the detail_address layout and hides the whole view when
 * PublicUtils.isShowAddress rejects the address.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

public class DetaileAddressView extends LinearLayout {

    private TextView location_textview;
    private Context context;

    public DetaileAddressView(Context context) {
        super(context);
        init(context);
    }

    public DetaileAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.detail_address, this);
        location_textview = (TextView) findViewById(R.id.location_textview);
    }

    /**
     * Visibility and text are decided separately: an empty or null address never replaces the old
     * text, and a non-empty address is still set while the view is hidden.
     */
    public void setData(String address) {
        if (PublicUtils.isShowAddress(address)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(address)) {
            location_textview.setText(address);
        }
    }
}
