/*
 * Shows a titled panel of up to eight recommended users, each in a ChatTuijianItemView, with
 * divider lines between them. init inflates the layout, gathers the eight item views and seven
 * dividers into ordered lists, and hides all of them, so the panel starts empty. initData hides
 * everything again, sets the title, then binds and reveals the first users in order. It wires each
 * revealed cell to open the entity URL with that user's id appended, and shows one divider for
 * every item after the first.
 */
package com.zalteno.ccoocity.ui.im.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.object.HntjEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatHntjView extends FrameLayout {

    private TextView hintTv;
    private ChatTuijianItemView itemView0, itemView1, itemView2, itemView3, itemView4, itemView5, itemView6, itemView7;
    /**
     * Index i holds itemView i; the divider lineViews[j] is shown together with item j+1.
     */
    private List<ChatTuijianItemView> itemViews;
    private View line0, line1, line2, line3, line4, line5, line6;
    private List<View> lineViews;

    public ChatHntjView(Context context) {
        super(context);
        init(context);
    }

    public ChatHntjView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatHntjView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, which is why findViewById works on them right after.
        LayoutInflater.from(context).inflate(R.layout.chat_item_hntj, this);
        hintTv = findViewById(R.id.hintTv);
        itemView0 = findViewById(R.id.itemView0);
        line0 = findViewById(R.id.line0);
        itemView1 = findViewById(R.id.itemView1);
        line1 = findViewById(R.id.line1);
        itemView2 = findViewById(R.id.itemView2);
        line2 = findViewById(R.id.line2);
        itemView3 = findViewById(R.id.itemView3);
        line3 = findViewById(R.id.line3);
        itemView4 = findViewById(R.id.itemView4);
        line4 = findViewById(R.id.line4);
        itemView5 = findViewById(R.id.itemView5);
        line5 = findViewById(R.id.line5);
        itemView6 = findViewById(R.id.itemView6);
        line6 = findViewById(R.id.line6);
        itemView7 = findViewById(R.id.itemView7);

        itemViews = new ArrayList<>();
        itemViews.add(itemView0);
        itemViews.add(itemView1);
        itemViews.add(itemView2);
        itemViews.add(itemView3);
        itemViews.add(itemView4);
        itemViews.add(itemView5);
        itemViews.add(itemView6);
        itemViews.add(itemView7);

        lineViews = new ArrayList<>();
        lineViews.add(line0);
        lineViews.add(line1);
        lineViews.add(line2);
        lineViews.add(line3);
        lineViews.add(line4);
        lineViews.add(line5);
        lineViews.add(line6);

        for (ChatTuijianItemView itemView : itemViews) {
            itemView.setVisibility(GONE);
        }
        for (View lineView : lineViews) {
            lineView.setVisibility(GONE);
        }
    }

    public void initData(HntjEntity entity) {
        // A null entity returns early, leaving the previous title and items as they were.
        if (entity == null) return;
        PublicUtils.addTvBlod(hintTv);
        if (TextUtils.isEmpty(entity.getTitle())) {
            hintTv.setText("");
        } else {
            hintTv.setText(entity.getTitle());
        }

        // Hiding all views first means that rebinding with fewer users does not leave cells from
        // an earlier bind on screen.
        for (ChatTuijianItemView itemView : itemViews) {
            itemView.setVisibility(GONE);
        }
        for (View lineView : lineViews) {
            lineView.setVisibility(GONE);
        }

        if (entity.getUserList() != null) {
            // The count is capped at 8, the number of item views. For 3 users, items 0 to 2 and
            // dividers 0 to 1 are shown.
            final int count = Math.min(8, entity.getUserList().size());
            for (int i = 0; i < count; i++) {
                HntjEntity.UserListBean userListBean = entity.getUserList().get(i);
                itemViews.get(i).initData(userListBean);
                // The link is the entity URL concatenated directly with the user id, with no
                // separator added. The listener is replaced on each bind; cells beyond the count
                // keep old listeners but stay hidden.
                itemViews.get(i).setOnClickListener(v -> PageTurnUtils.turnUrl(getContext(), entity.getUrl() + userListBean.getUserId(), ""));
                itemViews.get(i).setVisibility(VISIBLE);
                // Each item after the first reveals the divider before it, so n users show n-1
                // dividers.
                if (i > 0 && i < count) {
                    lineViews.get(i - 1).setVisibility(VISIBLE);
                }
            }
        }
    }
}
