/*
 * Holds a parsed HntjEntity but draws nothing in `showMessage`. Instead the caller hands
 * `initData` a container and a reusable ChatHntjView. `initData` detaches that view from any
 * previous parent, fills it from the entity, and adds it as the container's only child.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.im.object.HntjEntity;
import com.zalteno.ccoocity.ui.im.ui.ChatHntjView;

public class HntjMessage extends CustomMessage {
    private HntjEntity mHntjEntity;
    public String content;

    public HntjMessage(String hntj) {
        super(Type.HNTJ, hntj);
        this.content = hntj;
        mHntjEntity = GsonUtils.parseData(hntj, HntjEntity.class);
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {

    }

    /**
     * Does nothing while the entity is null, leaving the container's existing children in place.
     */
    public void initData(LinearLayout hntjLl, ChatHntjView hntj) {
        if (mHntjEntity == null) {
            return;
        }
        
        hntjLl.removeAllViews();
        // An Android View may have only one parent, and `addView` throws IllegalStateException if
        // the view is still attached elsewhere. The shared view is therefore removed from its old
        // parent first.
        if (hntj.getParent() != null) {
            ((ViewGroup)hntj.getParent()).removeView(hntj);
        }
        hntj.initData(mHntjEntity);
        hntjLl.addView(hntj);
    }

    @Override
    public String getSummary() {
        return content;
    }

    @Override
    public void save() {

    }
}
