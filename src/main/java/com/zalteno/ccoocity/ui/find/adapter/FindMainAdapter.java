/*
 * Feeds a RecyclerView from one mixed list. FindBean entries become small-picture rows, String
 * entries become section titles, and one extra footer row follows the last entry. getItemViewType
 * picks the type from the element's class. onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder casts both the holder and the element by that same type. Elements of any other
 * class fall back to the footer type. Tapping a bound FindBean row hands its channel fields to
 * PageTurnUtils through jump.
 */
package com.zalteno.ccoocity.ui.find.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.find.FindBean;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import java.util.List;

public class FindMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder, so the three values must stay distinct.
     */
    public final int PIC_SMALL = 0;
    private final int TITLE_PART = 1;
    private final int FOOT_PART = 2;
    private Context mContext;
    /**
     * Holds the caller's list by reference, without a copy, so later changes to that list show up
     * here.
     */
    private List<Object> data;

    public FindMainAdapter(Context context, List list) {
        mContext = context;
        data = list;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PIC_SMALL) {
            return new FindSmallHolder(LayoutInflater.from(mContext).inflate(R.layout.find_item_small_pic, parent, false));
        } else if (viewType == TITLE_PART) {
            return new FindTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.find_item_title_part, parent, false));
        }
        // The footer, and any element that is neither FindBean nor String, reuses the title layout
        // wrapped in FindFootHolder.
        return new FindFootHolder(LayoutInflater.from(mContext).inflate(R.layout.find_item_title_part, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == PIC_SMALL) {
            final FindBean p = (FindBean) data.get(position);

            FindSmallHolder sholder = (FindSmallHolder) holder;
            // Each small row is forced to a fixed 90dp height, converted to pixels, on every bind.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(90.0F));
            sholder.llFindItem.setLayoutParams(layoutParams);
            sholder.title.setText(p.getTitle());

            // An empty channelUrl marks a placeholder cell. getChannelUrl() must not return null,
            // because equals is called on its result.
            if (!p.getChannelUrl().equals("")) {
                sholder.sdvSmall.setVisibility(View.VISIBLE);
                sholder.sdvSmall.setImageURI(Uri.parse(p.getIcon()));
                sholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump(p.getChannelInfo(), p.getChannelType(), p.getChannelUrl(), p.getTitle());
                    }
                });
                if (p.getCornerOpen() == 1) {
                    // Style 1 with non-blank text shows a text badge tinted by cornerColor; with
                    // blank text it shows none. Any other style loads cornerImg as an image.
                    if (p.getCornerStyle() == 1 && !TextUtils.isEmpty(p.getCornerImg().trim())) {
                        sholder.iv_find_tip.setVisibility(View.GONE);
                        sholder.tv_find_tip.setVisibility(View.VISIBLE);
                        sholder.tv_find_tip.setText(p.getCornerImg());
                        TipBackUtil.setBackFrom(p.getCornerColor(),sholder.tv_find_tip);
                    } else {
                        sholder.iv_find_tip.setVisibility(p.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        sholder.tv_find_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(sholder.iv_find_tip, p.getCornerImg());
                    }
                } else {
                    // Both badges are cleared explicitly because holders are recycled, and a view
                    // bound to a badged row would otherwise keep its badge.
                    sholder.iv_find_tip.setVisibility(View.GONE);
                    sholder.tv_find_tip.setVisibility(View.GONE);
                }

            } else {
                // INVISIBLE keeps the icon's space so placeholders align with real cells. The
                // listener is removed so a recycled view stops opening the previous row's channel.
                sholder.sdvSmall.setVisibility(View.INVISIBLE);
                sholder.itemView.setOnClickListener(null);
                sholder.itemView.setClickable(false);
                sholder.iv_find_tip.setVisibility(View.GONE);
                sholder.tv_find_tip.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == TITLE_PART) {
            FindTitleHolder holder1 = (FindTitleHolder) holder;
            holder1.mView.setVisibility(View.VISIBLE);
            holder1.title.setText((String) data.get(position));
            // The top spacer separates sections. The title at position 0 gets none, so the list
            // starts flush.
            if(position != 0){
                holder1.mTopView.setVisibility(View.VISIBLE);
            }else {
                holder1.mTopView.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == FOOT_PART) {
            FindFootHolder holder1 = (FindFootHolder) holder;
            // The footer shows only the top spacer; its llFootView stays hidden.
            holder1.llFootView.setVisibility(View.GONE);
            holder1.mTopView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            // The +1 reserves the footer slot. A null list yields no rows at all, not even the
            // footer.
            return data.size()+1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Index data.size() is the footer slot added by getItemCount. For example, with 3 entries,
        // positions 0 to 2 map to their elements and position 3 maps to FOOT_PART.
        if (position == data.size()) {
            return FOOT_PART;
        }
        if (data.get(position) instanceof FindBean) {
            return PIC_SMALL;
        } else if (data.get(position) instanceof String) {
            return TITLE_PART;
        }
        return FOOT_PART;
    }

    /**
     * 页面跳转
     *
     * @param info  标识
     * @param type  类型
     * @param url   链接
     * @param title 标题
     */
    private void jump(String info, String type, String url, String title) {
        // Navigation is left entirely to PageTurnUtils, which receives the row's channel info,
        // type, URL and title with this adapter's context.
        PageTurnUtils.turnPage(info, type, url, title, mContext);
    }
}
