/*
 * Lays out channel groups as titled four-column grids inside a scroll view, and moves channels
 * between the first group and the others when they are tapped. setStyleAdapter copies the
 * adapter's groups into groupNames and groups. Every change then calls refresh, which throws away
 * all views and rebuilds them from those lists. Each channel view carries a ChannelAttr tag, and
 * taps go through onChannelClick either to the listener or to moveChannel. The editing state lives
 * in isEditState and changes only through setEditState, which also reports when editing starts and
 * finishes.
 */
package com.zalteno.ccoocity.ui.channel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.channel.adapter.StyleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel management panel. The first group of the adapter's data is "my channels", the others
 * are more channels. A tap on a channel reports it; a long press (or "编辑") starts editing, where
 * a tap on one of my channels (not the first fixed ones) moves it to the first other group and a
 * tap on another channel moves it to mine; "完成" or onChannelClose ends editing.
 */
public class ChannelView extends ScrollView {

    /**
     * Callbacks of the panel.
     */
    public interface OnChannelListener2 {
        /**
         * Called after the views have been rebuilt in edit style.
         */
        void channelEditStart();

        /**
         * Receives the live first-group list, not a copy, so later moves change the list it holds.
         */
        void channelEditFinish(List<Channel> finalSequence);

        /**
         * Called outside editing when one of my channels is tapped; position is its current index
         * in my group.
         */
        void channelItemClick(int position, Channel channel);

        /**
         * Called after every move, including a tap on another channel outside editing; position is
         * the index the channel had in the group it left.
         */
        void channelEditStateItemClick(int position, Channel channel);
    }

    /**
     * Cells per row; each cell in a row gets equal weight.
     */
    private static final int COLUMNS = 4;

    private final LinearLayout content;
    private StyleAdapter styleAdapter;
    private OnChannelListener2 onChannelListener;
    /**
     * Starts at 0, so until it is set every one of my channels can be moved.
     */
    private int channelFixedCount;
    private boolean isEditState;

    /**
     * Runs parallel to groups: entry g names group g, in the iteration order of the adapter's map.
     */
    private final List<String> groupNames = new ArrayList<>();
    /**
     * Holds copies of the adapter's lists, so moves reorder these copies and leave the adapter's
     * own lists as they were; the Channel objects themselves are shared.
     */
    private final List<List<Channel>> groups = new ArrayList<>();

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(10);
        content.setPadding(pad, 0, pad, pad);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * How many of my channels, from the first, cannot be moved.
     */
    public void setChannelFixedCount(int channelFixedCount) {
        this.channelFixedCount = channelFixedCount;
        refresh();
    }

    /**
     * Replaces all groups. The first map entry becomes my channels, and a null or empty map leaves
     * the panel empty.
     */
    public void setStyleAdapter(StyleAdapter styleAdapter) {
        this.styleAdapter = styleAdapter;
        groupNames.clear();
        groups.clear();
        LinkedHashMap<String, List<Channel>> data = styleAdapter.getChannelData();
        if (data != null) {
            for (Map.Entry<String, List<Channel>> entry : data.entrySet()) {
                groupNames.add(entry.getKey());
                groups.add(new ArrayList<>(entry.getValue()));
            }
        }
        refresh();
    }

    public void setOnChannelListener(OnChannelListener2 onChannelListener) {
        this.onChannelListener = onChannelListener;
    }

    /**
     * Returns the live list. With no groups it returns a new empty list that is not kept.
     */
    public List<Channel> getMyChannel() {
        return groups.isEmpty() ? new ArrayList<>() : groups.get(0);
    }

    /**
     * The outer list is new on each call, but the lists inside it are the live ones.
     */
    public List<List<Channel>> getOtherChannel() {
        List<List<Channel>> other = new ArrayList<>();
        for (int i = 1; i < groups.size(); i++) {
            other.add(groups.get(i));
        }
        return other;
    }

    /**
     * The panel is being closed: ends editing first.
     */
    public void onChannelClose() {
        // Reports channelEditFinish only when editing was on, so closing twice reports once.
        if (isEditState) {
            setEditState(false);
        }
    }

    /**
     * The views are rebuilt before the listener runs, so the listener already sees the new state
     * on screen.
     */
    private void setEditState(boolean edit) {
        isEditState = edit;
        refresh();
        if (onChannelListener != null) {
            if (edit) {
                onChannelListener.channelEditStart();
            } else {
                onChannelListener.channelEditFinish(getMyChannel());
            }
        }
    }

    /**
     * A full rebuild also recomputes each cell's fixed flag and style from the new positions, and
     * the click handlers capture these values when the views are built.
     */
    private void refresh() {
        content.removeAllViews();
        if (styleAdapter == null) {
            return;
        }
        for (int g = 0; g < groups.size(); g++) {
            content.addView(createTitle(g));
            List<Channel> channels = groups.get(g);
            LinearLayout row = null;
            for (int i = 0; i < channels.size(); i++) {
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    content.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                FrameLayout cell = new FrameLayout(getContext());
                int pad = dp(4);
                cell.setPadding(pad, pad, pad, pad);
                cell.addView(createChannelView(g, i, channels.get(i)));
                row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            // keep the last row's cells as wide as the others
            if (row != null) {
                // Example: 6 channels leave 2 in the last row, so k runs 2 and 3 and adds two
                // empty weighted views. With 8 channels k starts at 0 and nothing is added.
                for (int k = channels.size() % COLUMNS; k > 0 && k < COLUMNS; k++) {
                    row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
                }
            }
        }
    }

    private View createTitle(int groupIndex) {
        LinearLayout title = new LinearLayout(getContext());
        title.setOrientation(LinearLayout.HORIZONTAL);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(dp(4), dp(12), dp(4), dp(6));
        TextView name = new TextView(getContext());
        name.setText(groupNames.get(groupIndex));
        name.setTextColor(Color.parseColor("#333333"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Only my group's title gets the 编辑/完成 toggle. Its text is chosen when the title is built,
        // which stays correct because every state change calls refresh.
        if (groupIndex == 0) {
            TextView edit = new TextView(getContext());
            edit.setText(isEditState ? "完成" : "编辑");
            edit.setTextColor(Color.parseColor("#ff5a5f"));
            edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            edit.setOnClickListener(v -> setEditState(!isEditState));
            title.addView(edit);
        }
        return title;
    }

    @SuppressWarnings("unchecked")
    private View createChannelView(final int groupIndex, final int position, final Channel channel) {
        // The adapter builds the view; the click handlers later read the channel and its group
        // back from the ChannelAttr tag.
        ViewHolder holder = styleAdapter.createStyleView(this, channel.getChannelName());
        ChannelAttr attr = new ChannelAttr();
        attr.type = ChannelAttr.CHANNEL;
        attr.groupIndex = groupIndex;
        attr.channel = channel;
        holder.itemView.setTag(attr);
        // Style priority: fixed comes first, then edit style for my movable channels while
        // editing, otherwise normal. Other groups never get edit style.
        boolean fixed = groupIndex == 0 && position < channelFixedCount;
        if (fixed) {
            styleAdapter.setFixedStyle(holder);
        } else if (isEditState && groupIndex == 0) {
            styleAdapter.setEditStyle(holder);
        } else {
            styleAdapter.setNormalStyle(holder);
        }
        holder.itemView.setOnClickListener(v -> onChannelClick((ChannelAttr) v.getTag(), fixed));
        // Returning true consumes the long press, so no click follows it; a long press while
        // already editing does nothing more.
        holder.itemView.setOnLongClickListener(v -> {
            if (!isEditState) {
                setEditState(true);
            }
            return true;
        });
        return holder.itemView;
    }

    /**
     * Outside editing, a tap on my channel is only reported, while a tap on another channel moves
     * it straight into mine. While editing, fixed channels ignore taps and all others move.
     */
    private void onChannelClick(ChannelAttr attr, boolean fixed) {
        List<Channel> group = groups.get(attr.groupIndex);
        // Channel does not override equals, so this finds this exact object; its index can differ
        // from the one it had when its view was built.
        int position = group.indexOf(attr.channel);
        if (!isEditState) {
            if (attr.groupIndex == 0 && onChannelListener != null) {
                onChannelListener.channelItemClick(position, attr.channel);
            } else if (attr.groupIndex != 0) {
                // a channel that is not mine yet is added to mine
                moveChannel(attr, position);
            }
            return;
        }
        if (fixed) {
            return;
        }
        moveChannel(attr, position);
    }

    /**
     * A move needs a second group to go into. Example with fixed count 1 and my channels [A, B,
     * C]: tapping B leaves [A, C] and puts B first in group 1; tapping B there again appends it to
     * mine, giving [A, C, B].
     */
    private void moveChannel(ChannelAttr attr, int position) {
        if (groups.size() < 2) {
            return;
        }
        groups.get(attr.groupIndex).remove(attr.channel);
        if (attr.groupIndex == 0) {
            groups.get(1).add(0, attr.channel);
        } else {
            groups.get(0).add(attr.channel);
        }
        refresh();
        if (onChannelListener != null) {
            onChannelListener.channelEditStateItemClick(position, attr.channel);
        }
    }

    /**
     * The cast truncates: at density 2.75, dp(10) gives 27.5, which becomes 27.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
