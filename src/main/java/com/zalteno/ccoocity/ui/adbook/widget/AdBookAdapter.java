/*
 * Renders an address book in a RecyclerView from one list of beans, where each bean's type picks
 * its row: type 1 is a letter section header, type 2 a head row, and any other type a contact row.
 * getItemViewType drives both onCreateViewHolder and onBindViewHolder, so all three must agree on
 * the same constants. Tapping a contact opens a chat unless it is the current user or there is no
 * network. Tapping the head row posts an AdBookEvent on the default EventBus. getLetterPosition
 * returns the index of the first section header for a given letter.
 */
package com.zalteno.ccoocity.ui.adbook.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.adbook.model.AdBookBean;
import com.zalteno.ccoocity.ui.adbook.model.AdBookEvent;
import com.zalteno.ccoocity.ui.adbook.model.AdBookHeadHolder;
import com.zalteno.ccoocity.ui.adbook.model.AdBookListHolder;
import com.zalteno.ccoocity.ui.adbook.model.AdBookStickyHolder;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three values only need to differ from each other; onCreateViewHolder and
     * onBindViewHolder compare against them to pick the layout and the holder.
     */
    static final int VIEW_TYPE_NON_STICKY = 0x0064;
    public static final int VIEW_TYPE_STICKY = 0x01f4;
    public static final int VIEW_TYPE_HEAD = 0x014d;

    private List<AdBookBean> bookBeans;
    private Context mContext;

    /**
     * The caller's list is stored by reference, not copied, and every row is redrawn.
     */
    public void setBookBeans(List<AdBookBean> bookBeans) {
        this.bookBeans = bookBeans;
        notifyDataSetChanged();
    }


    public AdBookAdapter(Context context, List<AdBookBean> bookBeans) {
        this.bookBeans = bookBeans;
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (VIEW_TYPE_NON_STICKY == viewType) {
            View view = inflater.inflate(R.layout.item_adbook_list, parent, false);
            return new AdBookListHolder(view);
        } else if (VIEW_TYPE_HEAD == viewType) {
            View view = inflater.inflate(R.layout.item_adbook_head, parent, false);
            return new AdBookHeadHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_adbook_sticky, parent, false);
            return new AdBookStickyHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_NON_STICKY) {
            final AdBookListHolder viewHolder = (AdBookListHolder) holder;

            viewHolder.mNick.setText(bookBeans.get(position).getUserNick());
            ImageLoaderTools.display(bookBeans.get(position).getUserFace(), viewHolder.mHeadImg);

            // The divider is hidden on the last row and on a contact row directly above a section
            // header. For example, with types [1,0,0,1,0], row 2 hides its line and row 1 shows
            // it. Both branches set visibility because holders are reused.
            if (position == getItemCount() - 1) {
                //设置最后一行查找聊天没有分割线，和系统的样式一致。
                viewHolder.mLine.setVisibility(View.GONE);
            } else {
                if (getItemViewType(position + 1) == VIEW_TYPE_STICKY) {
                    viewHolder.mLine.setVisibility(View.GONE);
                } else {
                    viewHolder.mLine.setVisibility(View.VISIBLE);
                }
            }

            // The listener captures the bound position and reads bookBeans at that index when the
            // tap happens.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comparing against the logged-in user's ID stops a chat with oneself.
                    if (bookBeans.get(position).getUserID() == PublicUtils.getUserIDInt()){
                        CustomToast.showToast(mContext, "不能私信自己~");
                        return;
                    }
                    if (!Tool.isNetworkConnected(mContext)) {
                        CustomToast.showToastError1(mContext);
                        return;
                    }
                    // A source of 1 is passed as 3 to ChatActivity.jump; every other source is
                    // passed as 0.
                    ChatActivity.jump(mContext, bookBeans.get(position).getUserID(), bookBeans.get(position).getUserFace(), bookBeans.get(position).getUserNick(), bookBeans.get(position).getSource() == 1 ? 3 : 0);
                }
            });
        } else if (getItemViewType(position) == VIEW_TYPE_HEAD) {
            final AdBookHeadHolder viewHolder = (AdBookHeadHolder) holder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AdBookEvent());
                }
            });
        } else {
            final AdBookStickyHolder viewHolder = (AdBookStickyHolder) holder;
            // The header shows the bean's ABC in upper case, so "a" displays as "A".
            viewHolder.mTitle.setText(bookBeans.get(position).getABC().toUpperCase());
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list is treated as a contact row instead of throwing.
        // With 5 beans, position 5 gives VIEW_TYPE_NON_STICKY.
        if (position > bookBeans.size() - 1) return VIEW_TYPE_NON_STICKY;
        int rtnViewType;
        if (bookBeans.get(position).getType() == 1) {
            rtnViewType = VIEW_TYPE_STICKY;
        } else if (bookBeans.get(position).getType() == 2) {
            rtnViewType = VIEW_TYPE_HEAD;
        } else {
            rtnViewType = VIEW_TYPE_NON_STICKY;
        }
        return rtnViewType;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return bookBeans == null ? 0 : bookBeans.size();
    }


    /**
     * 获取字母的首次出现的位置
     */
    public int getLetterPosition(String letter) {
        // This is a linear scan that only considers section headers. A header matches when its
        // upper-cased ABC equals letter exactly, so letter must already be upper case. "★" also
        // matches a header whose ABC is "客服". The method returns -1 for a null list or when
        // nothing matches.
        if (bookBeans == null) return -1;
        for (int i = 0; i < bookBeans.size(); i++) {
            if (bookBeans.get(i).getType() == 1 && bookBeans.get(i).getABC().toUpperCase().equals(letter)) {
                return i;
            } else if ("★".equals(letter) && bookBeans.get(i).getType() == 1 && "客服".equals(bookBeans.get(i).getABC())) {
                return i;
            }
        }
        return -1;
    }

}
