/*
 * Feeds a RecyclerView with posts plus one trailing footer row. getItemViewType picks a layout
 * from each post's image count (none, one or two, three or more), onCreateViewHolder inflates the
 * matching VH layout or a MyViewFootHolder, and onBindViewHolder fills in the title, images, video
 * badges, review state and the date part of the add time. The footer sits at index mDatas.size(),
 * so getItemCount adds one to the list size. LoadingStyle is shared with the footer: setLoadStyle
 * stores it and redraws only that row, and isCanLoadMore reports whether it is 0.
 */
package com.zalteno.ccoocity.ui.my.page.tieba;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;

import java.util.List;

public class PageItemTieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed unchanged to every footer holder this adapter creates.
     */
    private LoadingMoreFooter.CallBack mCallback;
    private Context mContext;
    /**
     * Held by reference, so rows the owner adds to this list appear after a notify call without
     * passing the list again.
     */
    private List<PageTieEntity> mDatas;  //数据源
    /**
     * Kept well above the item types 1 to 3 so the footer can never share a type with a content
     * layout.
     */
    private final int FOOT_TYPE = 1111;  //脚布局
    /**
     * Posts with a null or empty image list.
     */
    private final int HOME_ITEM_NOPIC = 1;
    /**
     * Posts with one or two images; only the first image is drawn.
     */
    private final int HOME_ITEM_ONE = 2;
    /**
     * Posts with three or more images; its layout has three image slots.
     */
    private final int HOME_ITEM_TWO = 3;
    /**
     * Footer state passed to MyViewFootHolder on each bind; starts at 0, which is the only value
     * that allows another page request.
     */
    private int LoadingStyle;

    public PageItemTieAdapter(Context mContext ,List<PageTieEntity> mDatas ,LoadingMoreFooter.CallBack mCallback){
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mCallback = mCallback;
    }

    /**
     * Any view type outside the four known ones falls back to a footer holder, so a holder is
     * always returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == FOOT_TYPE){
            holder = new MyViewFootHolder(mContext, parent,mCallback);
        }else if(viewType == HOME_ITEM_NOPIC){
            holder =  VH.get(parent, R.layout.page_item_item_article_nopic_layout);
        }else  if(viewType == HOME_ITEM_ONE){
            holder =  VH.get(parent, R.layout.page_item_item_article_single_layout);
        }else if(viewType == HOME_ITEM_TWO){
            holder =  VH.get(parent, R.layout.page_item_item_article_two_layout);
        }else{
            holder = new MyViewFootHolder(mContext, parent,mCallback);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer check must come before mDatas.get, because the footer position equals
        // mDatas.size() and would be out of range for the list.
        int viewType = getItemViewType(position);
        if(viewType == FOOT_TYPE){
            MyViewFootHolder viewFoot = (MyViewFootHolder) holder;
            viewFoot.setLoadingState(LoadingStyle);
            return;
        }
        PageTieEntity entity = mDatas.get(position);
        if(viewType == HOME_ITEM_NOPIC){
            VH viewHolder12 = (VH)holder;
            ((TextView)viewHolder12.getView(R.id.tv_page_content)).setText(entity.getTitle());
            ImageView iv_page_worn = (ImageView) viewHolder12.getView(R.id.iv_page_worn);
            TextView tv_page_msg = (TextView) viewHolder12.getView(R.id.tv_page_msg);
            // Review state 2 shows the grey pending text, 3 the pink rejection text, and any other
            // value, including 0, the grey success text; the other two branches repeat this rule.
            if(entity.getAuditState() == 2){
                tv_page_msg.setText("待审核");
                tv_page_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }else if(entity.getAuditState() == 3){
                tv_page_msg.setText("未通过审核");
                tv_page_msg.setTextColor(mContext.getResources().getColor(R.color.pink_text));
            }else{
                tv_page_msg.setText("发布成功");
                tv_page_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }
            // Shows only the part of the add time before the first space, so a date and time
            // joined by a space shows just the date, and a value with no space is shown whole.
            viewHolder12.setText(R.id.tv_page_do,entity.getAddTime().split(" ")[0]);
        }else  if(viewType == HOME_ITEM_ONE){
            VH viewHolder12 = (VH)holder;
            ((TextView)viewHolder12.getView(R.id.tv_page_one_content)).setText(entity.getTitle());
            // Square thumbnail side: screen width less dip2px(24), split in three; with 1080 and
            // 72 it is (1080 - 72) / 3 = 336. The multi-image branch uses the same side.
            int width = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24.0F)) / 3;
            ImageView iv_page_one_image = (ImageView) viewHolder12.getView(R.id.iv_page_one_image);
            // Index 0 exists here because this type is chosen only for lists of one or two images.
            PageTieEntity.ImageEntity imageEntity = entity.getImages().get(0);
            ImageLoad.loadNormalImageWithError(iv_page_one_image ,imageEntity.getPic() ,width, width);
            if(imageEntity.getIsVideo() ==1){
                viewHolder12.getView(R.id.iv_page_one_image_video).setVisibility(View.VISIBLE);
            }else{
                viewHolder12.getView(R.id.iv_page_one_image_video).setVisibility(View.GONE);
            }
            // With two images the label is the fixed two-image text, while the second image itself
            // is not drawn.
            if(entity.getImages().size()>1){
                viewHolder12.getView(R.id.tv_page_one_two_image).setVisibility(View.VISIBLE);
                viewHolder12.setText(R.id.tv_page_one_two_image , "共2张");
            }else{
                viewHolder12.getView(R.id.tv_page_one_two_image).setVisibility(View.GONE);
            }
            ImageView iv_page_one_worn = (ImageView) viewHolder12.getView(R.id.iv_page_one_worn);
            TextView tv_page_one_msg = (TextView) viewHolder12.getView(R.id.tv_page_one_msg);
            if(entity.getAuditState() == 2){
                tv_page_one_msg.setText("待审核");
                tv_page_one_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }else if(entity.getAuditState() == 3){
                tv_page_one_msg.setText("未通过审核");
                tv_page_one_msg.setTextColor(mContext.getResources().getColor(R.color.pink_text));
            }else{
                tv_page_one_msg.setText("发布成功");
                tv_page_one_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }
            viewHolder12.setText(R.id.tv_page_one_do,entity.getAddTime().split(" ")[0]);
        }  else if(viewType == HOME_ITEM_TWO) {
            VH viewHolder12 = (VH)holder;
            ((TextView)viewHolder12.getView(R.id.tv_page_two_content)).setText(entity.getTitle());
            int width = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24.0F)) / 3;
            ImageView iv_page_two_image_one = (ImageView) viewHolder12.getView(R.id.iv_page_two_image_one);
            ImageView iv_page_two_image_two = (ImageView) viewHolder12.getView(R.id.iv_page_two_image_two);
            ImageView iv_page_two_image_thr = (ImageView) viewHolder12.getView(R.id.iv_page_two_image_thr);
            // The third slot is always shown, since this layout holds three or more images.
            iv_page_two_image_thr.setVisibility(View.VISIBLE);
            // Indexes 0 to 2 exist because this type is chosen only for lists of three or more
            // images.
            PageTieEntity.ImageEntity imageEntity1 = entity.getImages().get(0);
            PageTieEntity.ImageEntity imageEntity2 = entity.getImages().get(1);
            PageTieEntity.ImageEntity imageEntity3 = entity.getImages().get(2);
            ImageLoad.loadNormalImageWithError(iv_page_two_image_one ,imageEntity1.getPic() ,width, width);
            ImageLoad.loadNormalImageWithError(iv_page_two_image_two ,imageEntity2.getPic() ,width, width);
            ImageLoad.loadNormalImageWithError(iv_page_two_image_thr ,imageEntity3.getPic() ,width, width);
            if(imageEntity1.getIsVideo() ==1){
                viewHolder12.getView(R.id.iv_page_two_image_one_video).setVisibility(View.VISIBLE);
            }else{
                viewHolder12.getView(R.id.iv_page_two_image_one_video).setVisibility(View.GONE);
            }
            if(imageEntity2.getIsVideo() ==1){
                viewHolder12.getView(R.id.iv_page_two_image_two_video).setVisibility(View.VISIBLE);
            }else{
                viewHolder12.getView(R.id.iv_page_two_image_two_video).setVisibility(View.GONE);
            }
            if(imageEntity3.getIsVideo() ==1){
                viewHolder12.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.VISIBLE);
            }else{
                viewHolder12.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.GONE);
            }
            // The count label appears only above three: five images draw the first three and a
            // label with 5, while exactly three hide it.
            if(entity.getImages().size()>3){
                viewHolder12.getView(R.id.tv_page_two_more_image).setVisibility(View.VISIBLE);
                viewHolder12.setText(R.id.tv_page_two_more_image , "共" + entity.getImages().size() +"张");
            }else{
                viewHolder12.getView(R.id.tv_page_two_more_image).setVisibility(View.GONE);
            }
            ImageView iv_page_two_worn = (ImageView) viewHolder12.getView(R.id.iv_page_two_worn);
            TextView tv_page_two_msg = (TextView) viewHolder12.getView(R.id.tv_page_two_msg);
            if(entity.getAuditState() == 2){
                tv_page_two_msg.setText("待审核");
                tv_page_two_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }else if(entity.getAuditState() == 3){
                tv_page_two_msg.setText("未通过审核");
                tv_page_two_msg.setTextColor(mContext.getResources().getColor(R.color.pink_text));
            }else{
                tv_page_two_msg.setText("发布成功");
                tv_page_two_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }
            viewHolder12.setText(R.id.tv_page_two_do,entity.getAddTime().split(" ")[0]);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The index one past the last post is the footer.
        if (position == mDatas.size()) {
            return FOOT_TYPE;
        }
        PageTieEntity entity = mDatas.get(position);
        // Null and empty image lists map to the text-only layout, sizes 1 and 2 to the single
        // layout, and 3 and up to the multi-image layout.
        if(entity.getImages() !=null && entity.getImages().size() >0 ){
            if(entity.getImages().size() == 1 || entity.getImages().size() == 2){
                return HOME_ITEM_ONE;
            }else{
                return HOME_ITEM_TWO;
            }
        }else{
            return HOME_ITEM_NOPIC;
        }
    }

    public boolean isCanLoadMore() {
        // Only style 0 permits another page; owners check this before paging.
        return LoadingStyle == 0;
    }

    /**
     * Stores the style and refreshes only the footer row at mDatas.size(); if that notify throws,
     * the whole list is redrawn instead.
     */
    public void setLoadStyle(int loadStyle) {
        try {
            this.LoadingStyle = loadStyle;
            notifyItemChanged(mDatas.size());
        } catch (Exception e2) {
            e2.printStackTrace();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // With no list, only the footer is counted.
        if (mDatas == null) {
            return 1;
        }
        return mDatas.size()+1;
    }
}
