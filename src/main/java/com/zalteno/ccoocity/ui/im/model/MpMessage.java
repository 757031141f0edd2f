/*
 * Represents an MP-type custom message built from a JSON string passed to the constructor. It
 * keeps the raw string as content and a parsed MpEntity, while drawing and saving do nothing here
 * and the summary is null.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.im.object.MpEntity;

import org.json.JSONObject;

/**
 * mp 消息
 */

public class MpMessage extends CustomMessage {

    public MpEntity mMpEntity;
    public String content;
    private String data;

    public MpMessage(String filename) {
        super(Type.MP, filename);
        content = filename;
        // The same string serves as the custom data given to the parent constructor, as content,
        // and as the source parsed into MpEntity.
        mMpEntity = GsonUtils.parseData(filename, MpEntity.class);
    }

    private void parse(byte[] data) {
        try {
            String json = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            this.data = jsonObject.getString("actionParam");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder holder, Context context) {

    }

    @Override
    public void save() {

    }

    @Override
    public String getSummary() {
        return null;
    }
}
