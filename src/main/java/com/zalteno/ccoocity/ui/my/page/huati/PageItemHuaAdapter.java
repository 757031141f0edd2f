/*
 * Feeds a RecyclerView with a PageHuaEntity list plus one trailing footer row that shows load-more
 * state. getItemViewType returns the footer type for the index just past the list, and otherwise
 * picks a text-only or an image layout per entry. onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills in text, up to two images and an audit-status label. setLoadStyle
 * stores the footer state that the footer row reads on bind and that isCanLoadMore reports.
 */
package com.zalteno.ccoocity.ui.my.page.huati;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.my.page.TipUtils;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;

import java.util.List;

public class PageItemHuaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PageHuaEntity> mDatas;
    private Context mContext;
    /**
     * Kept distinct from the entry types 1 to 3 so the footer type cannot collide with a content
     * layout.
     */
    private final int FOOT_TYPE = 1111;
    private LoadingMoreFooter.CallBack mCallback;

    /**
     * Keeps the list by reference, so changes the caller makes to it appear on the next bind or
     * notify. The callback is handed to each footer holder this adapter creates.
     */
    public PageItemHuaAdapter(Context context, List<PageHuaEntity> items, LoadingMoreFooter.CallBack callback) {
        this.mContext = context;
        this.mDatas = items;
        this.mCallback = callback;
    }


    /**
     * Footer state, 0 by default; isCanLoadMore returns true only while it is 0, and every value
     * is passed as-is to the footer holder's setLoadingState.
     */
    private int LoadingStyle;
    private final int HOME_ITEM_NOPIC = 1;
    private final int HOME_ITEM_ONE = 2;
    private final int HOME_ITEM_TWO = 3;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_TYPE) {
            MyViewFootHolder holder = new MyViewFootHolder(mContext, parent, mCallback);
            return holder;
        } else if (viewType == HOME_ITEM_NOPIC) {
            return VH.get(parent, R.layout.page_item_item_article_nopic_layout);
        } else if (viewType == HOME_ITEM_ONE) {
            return VH.get(parent, R.layout.page_item_item_article_single_layout);
        } else if (viewType == HOME_ITEM_TWO) {
            return VH.get(parent, R.layout.page_item_item_article_two_layout);
        } else {
            // Any unrecognised view type also gets a footer holder instead of failing.
            MyViewFootHolder holder = new MyViewFootHolder(mContext, parent, mCallback);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer check has to come before mDatas.get, because the footer position equals
        // mDatas.size() and would be out of range for the list.
        int viewType = getItemViewType(position);
        if (viewType == FOOT_TYPE) {
            ((MyViewFootHolder) holder).setLoadingState(LoadingStyle);
            return;
        }
        final PageHuaEntity item = mDatas.get(position);
        final int type = getItemViewType(position);
        if (type == HOME_ITEM_NOPIC) {
            VH mHolder = (VH) holder;

            TextView content = mHolder.getView(R.id.tv_page_content);
            if (!TextUtils.isEmpty(item.getGambitName())) {
                content.setText(TipUtils.articleTipStr(item.getGambitName(), item.getDescription()));
            } else {
                content.setText(item.getDescription());
            }

            ImageView at_worn = mHolder.getView(R.id.iv_page_worn);
            TextView at_msg = mHolder.getView(R.id.tv_page_msg);
            // Every branch sets both text and colour, so a recycled holder never keeps the
            // previous item's status; for example AuditState 0 falls to the else branch and shows
            // 待审核.
            if (item.getAuditState() == 1) {
                at_msg.setText("发布成功");
                at_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            } else if (item.getAuditState() == 2) {
                at_msg.setText("未通过审核");
                at_msg.setTextColor(mContext.getResources().getColor(R.color.pink_text));
            } else {
                at_msg.setText("待审核");
                at_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }

            mHolder.setText(R.id.tv_page_do, item.getLastTime());

        } else if (type == HOME_ITEM_TWO) {
            VH mHolder = (VH) holder;

            TextView tv_content = mHolder.getView(R.id.tv_page_two_content);
            if (!TextUtils.isEmpty(item.getGambitName())) {
                tv_content.setText(TipUtils.articleTipStr(item.getGambitName(), item.getDescription()));
            } else {
                tv_content.setText(item.getDescription());
            }

            // Splits the screen width minus three 8dp gaps into three equal squares. If dip2px(24)
            // returns 72, a 1080-pixel-wide screen gives (1080 - 72) / 3 = 336 pixels per side.
            int iamgeWidth = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(8 * 3)) / 3;
            SimpleDraweeView iv_one = mHolder.getView(R.id.iv_page_two_image_one);
            SimpleDraweeView iv_two = mHolder.getView(R.id.iv_page_two_image_two);
            // The third slot is always hidden; INVISIBLE, unlike GONE, keeps its space in the
            // layout.
            mHolder.getView(R.id.iv_page_two_image_thr).setVisibility(View.INVISIBLE);
            String giftPic = item.getImage();
            // split takes a regex, so the bar is escaped; an unescaped "|" would match the empty
            // string and break the text into single characters. "a.jpg|b.jpg|c.jpg" gives three
            // entries, of which only two are shown.
            String[] listPic = TextUtils.isEmpty(giftPic) ? new String[0] : giftPic.split("\\|");
            // Visibility is reset on every bind so a recycled holder cannot show an image from an
            // earlier item. An entry with VideoData but an empty Image leaves both views
            // invisible.
            iv_one.setVisibility(listPic.length > 0 ? View.VISIBLE : View.INVISIBLE);
            if (listPic.length > 0) {
                ImageLoaderTools.displayWith(listPic[0], iv_one, iamgeWidth, iamgeWidth);
            }
            iv_two.setVisibility(listPic.length > 1 ? View.VISIBLE : View.INVISIBLE);
            if (listPic.length > 1) {
                ImageLoaderTools.displayWith(listPic[1], iv_two, iamgeWidth, iamgeWidth);
            }

            ImageView at_worn = mHolder.getView(R.id.iv_page_two_worn);
            TextView at_msg = mHolder.getView(R.id.tv_page_two_msg);
            if (item.getAuditState() == 1) {
                at_msg.setText("发布成功");
                at_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            } else if (item.getAuditState() == 2) {
                at_msg.setText("未通过审核");
                at_msg.setTextColor(mContext.getResources().getColor(R.color.pink_text));
            } else {
                at_msg.setText("待审核");
                at_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }

            mHolder.setText(R.id.tv_page_two_do, item.getLastTime());
        }
    }


    @Override
    public int getItemViewType(int position) {
        // getItemCount adds one row beyond the data, so index mDatas.size() is the footer.
        if (position == mDatas.size()) {
            return FOOT_TYPE;
        } else {
            final PageHuaEntity item = mDatas.get(position);
            // Text-only only when there is no image string and no video data; any image or any
            // video sends the entry to HOME_ITEM_TWO.
            if (TextUtils.isEmpty(item.getImage()) && (item.getVideoData() == null || item.getVideoData().size() == 0)) {
                return HOME_ITEM_NOPIC;
            } else {
                return HOME_ITEM_TWO;
            }
        }
    }


    public boolean isCanLoadMore() {
        if (LoadingStyle == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setLoadStyle(int LoadingStyle) {
        try {
            this.LoadingStyle = LoadingStyle;
            // Refreshes only the footer row at index mDatas.size(); if that throws, the whole list
            // is redrawn instead.
            notifyItemChanged(mDatas.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row; a null list is counted as empty.
        if (mDatas == null) {
            return 1;
        } else {
            return mDatas.size() + 1;
        }
    }
}
