/*
 * Feeds a RecyclerView with browsing-history rows plus one trailing load-more footer, picking a
 * layout for each row from its history type and image count. getItemViewType decides the layout,
 * onCreateViewHolder inflates it, and onBindViewHolder fills in the author, time and title, then
 * sets up the row's images, delete checkbox and tap handler. Edit mode (isEdit) and the selected
 * entities (mSelectDatas) are shared by all rows: setIsEdit toggles the checkboxes, and checkbox
 * taps add or remove entities and report the change through onSingleItemClickListener. Tapping a
 * row in edit mode first leaves edit mode and posts "EDIT_CLICK" then "EDIT_FINISH" on the default
 * EventBus before navigating.
 */
package com.zalteno.ccoocity.ui.my.page.history;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.my.page.TipUtils;
import com.zalteno.ccoocity.ui.my.page.imageutil.ImageSizeUtil;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 浏览历史
 */
public class PageItemHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to build the footer holder, measure the screen, and start the activity a tapped row
     * opens.
     */
    private Context mContext;
    /**
     * The caller's list, stored as given, so rows added to it later appear once a notify call
     * rebinds. A null list is allowed: the adapter then shows only the footer.
     */
    private List<PageHistoryEntity> mDatas;
    /**
     * Footer state passed to MyViewFootHolder.setLoadingState on every footer bind; 0 is the value
     * isCanLoadMore treats as "more can be loaded".
     */
    private int LoadingStyle;
    /**
     * Handed unchanged to every MyViewFootHolder created for the footer row.
     */
    private LoadingMoreFooter.CallBack mCallback;
    /**
     * When true, every row shows its delete checkbox and a row tap ends edit mode before
     * navigating.
     */
    private boolean isEdit = false;

    /**
     * Told about checkbox toggles; when it is null, checkbox taps change neither the selection nor
     * the icon.
     */
    private onSingleItemClickListener mOnSingleItemClickListener;

    /**
     * Footer view type; 1111 is far from the row types 1, 2, 3 and 100 so it cannot collide with
     * them.
     */
    private final int FOOT_TYPE = 1111;
    /**
     * Row view types: no image, one or two images, three or more images, and the separate layout
     * used for history type 2.
     */
    private final int HOME_ITEM_NOPIC = 1;
    private final int HOME_ITEM_ONE = 2;
    private final int HOME_ITEM_TWO = 3;
    private final int HOME_ITEM_NAONAO = 100;


    /**
     * Entities ticked for deletion; membership is tested with List.contains, so it depends on
     * PageHistoryEntity equality. It is cleared only when edit mode is turned off.
     */
    private List<PageHistoryEntity> mSelectDatas;

    /**
     * Callback for selection changes; positions passed in are the adapter positions the row had
     * when it was last bound.
     */
    public interface onSingleItemClickListener{
        void onSingleClick(int position);
        /**
         * Called before the entity is removed from mSelectDatas, so the listener still sees it as
         * selected during the call.
         */
        void onSingleCheck(int position);
        void onSingleNoCheck(int position);
    }

    /**
     * The selection list starts empty; nothing is selected until the user ticks a checkbox in edit
     * mode.
     */
    public PageItemHistoryAdapter(Context context, List<PageHistoryEntity> datas, LoadingMoreFooter.CallBack callback
    ,onSingleItemClickListener onSingleItemClickListener
    ) {
        mContext = context;
        mDatas = datas;
        mCallback = callback;
        this.mOnSingleItemClickListener = onSingleItemClickListener;
        this.mSelectDatas = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Position size() is one past the last entity, i.e. the footer slot added by getItemCount.
        // With size 5, positions 0 to 4 are rows and 5 is the footer.
        if (mDatas == null || position == mDatas.size()) {
            return FOOT_TYPE;
        } else {
            PageHistoryEntity pageHuaEntity = mDatas.get(position);
            // History types 1 and 3 share the image-count rule with every type other than 2; only
            // type 2 gets its own layout whatever its images.
            if(pageHuaEntity.getFromHisType() == 1 || pageHuaEntity.getFromHisType() == 3){
                if (pageHuaEntity.getImages() != null && pageHuaEntity.getImages().size() > 0) {
                    // Example: 2 images give HOME_ITEM_ONE, 3 or more give HOME_ITEM_TWO, and a
                    // null or empty list gives HOME_ITEM_NOPIC.
                    if(pageHuaEntity.getImages().size() == 1 || pageHuaEntity.getImages().size() == 2){
                        return HOME_ITEM_ONE;
                    }else{
                        return HOME_ITEM_TWO;
                    }
                } else {
                    return HOME_ITEM_NOPIC;
                }
            }else if(pageHuaEntity.getFromHisType() == 2){
                return HOME_ITEM_NAONAO;
            }else{
                if (pageHuaEntity.getImages() != null && pageHuaEntity.getImages().size() > 0) {
                    if(pageHuaEntity.getImages().size() == 1 || pageHuaEntity.getImages().size() == 2){
                        return HOME_ITEM_ONE;
                    }else{
                        return HOME_ITEM_TWO;
                    }
                } else {
                    return HOME_ITEM_NOPIC;
                }
            }
        }
    }

    /**
     * Each view type maps to one layout; the binding in onBindViewHolder relies on the view ids of
     * the layout chosen here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(mContext, parent, mCallback);
        }else if(viewType == HOME_ITEM_NOPIC){//没有图片的item
            return VH.get(parent, R.layout.page_item_item_article_nopic_layout);
        }else if(viewType == HOME_ITEM_ONE){//一到两张图片的item
            return VH.get(parent, R.layout.page_item_item_article_single_layout);
        }else if(viewType == HOME_ITEM_TWO){//有三张及以上图片的item
            return VH.get(parent, R.layout.page_item_item_article_two_layout);
        }else if(viewType == HOME_ITEM_NAONAO){
            return VH.get(parent, R.layout.page_item_item_nao_layout);
        }else {
            return new MyViewFootHolder(mContext, parent, mCallback);
        }
    }

    /**
     * True only while the footer state is 0.
     */
    public boolean isCanLoadMore() {
        return LoadingStyle == 0;
    }

    /**
     * Stores the footer state and rebinds just the footer, which sits at position mDatas.size().
     */
    public void setLoadStyle(int LoadingStyle) {
        try {
            this.LoadingStyle = LoadingStyle;
            notifyItemChanged(mDatas.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * Turning edit mode off drops all selections; turning it on keeps any existing ones. A full
     * rebind then shows or hides every row's checkbox.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if(mSelectDatas.size()> 0){
            if(!isEdit)mSelectDatas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Every branch rebinds all the views it uses (visibility, text, icons and listeners), because
     * holders are reused and would otherwise show a previous row's state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is checked first so that mDatas.get is only called for real row positions.
        if (getItemViewType(position) == FOOT_TYPE) {
            MyViewFootHolder myViewFootHolder = (MyViewFootHolder) holder;
            myViewFootHolder.setLoadingState(LoadingStyle);
        } else {

            // Final so that the checkbox and row listeners below act on this entity even after the
            // list is rebound.
            final PageHistoryEntity pageHuaEntity = mDatas.get(position);



            // The type is computed again here, so it matches the layout onCreateViewHolder
            // inflated for this position.
            switch (this.getItemViewType(position)) {
                // Layout for rows with no images: author header, title and checkbox, with the
                // bottom strip hidden.
                case HOME_ITEM_NOPIC:
                    VH commonViewHolder = (VH) holder;
                    commonViewHolder.getView(R.id.ll_user_part_page_no).setVisibility(View.VISIBLE);
                    commonViewHolder.getView(R.id.ll_page_bottom).setVisibility(View.GONE);
                    // Author avatar loaded from the entity's user face URL.
                    ImageLoaderTools.display(pageHuaEntity.getFromUserFace(), (SimpleDraweeView) commonViewHolder.getView(R.id.sdv_user_header_page_no));
                      // Name fallback: the user nickname, else the board name, else the current
                      // city name from PublicUtils.
                      if(TextUtils.isEmpty(pageHuaEntity.getFromUserNick())){
                            if(TextUtils.isEmpty(pageHuaEntity.getFromBoardName())){
                                commonViewHolder.setText(R.id.tv_user_name_page_none, PublicUtils.getCityName());
                            }else{
                                commonViewHolder.setText(R.id.tv_user_name_page_none, pageHuaEntity.getFromBoardName());
                            }
                      }else{
                          commonViewHolder.setText(R.id.tv_user_name_page_none, pageHuaEntity.getFromUserNick());
                      }

                    // Publish time shown through TimeTool.getTime.
                    commonViewHolder.setText(R.id.tv_publish_time_page_none, TimeTool.getTime(pageHuaEntity.getFromPublishTime()));
                    TextView contentTitleNoUrl = (TextView) commonViewHolder.getView(R.id.tv_page_content);
                    contentTitleNoUrl.setText(pageHuaEntity.getFromPublishTitle());
                    // In edit mode the checkbox shows the selected or unselected icon for this
                    // entity; outside edit mode it is hidden.
                    if(isEdit){
                        final ImageView ivCheckNo = (ImageView) commonViewHolder.getView(R.id.iv_check_for_delete_page_no);
                        if (mSelectDatas.contains(pageHuaEntity)) {
                            ivCheckNo.setImageResource(R.drawable.btn_choose_photo_s);
                        }else  {
                            ivCheckNo.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        commonViewHolder.getView(R.id.iv_check_for_delete_page_no).setVisibility(View.VISIBLE);
                        // A new listener is set on each bind, replacing the one left by the
                        // holder's previous row.
                        commonViewHolder.getView(R.id.iv_check_for_delete_page_no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles membership: a selected entity is reported through
                                // onSingleNoCheck and removed, an unselected one through
                                // onSingleCheck and added, and the icon is swapped to match.
                                if (mSelectDatas.contains(pageHuaEntity)) {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        ivCheckNo.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                }else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        ivCheckNo.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    }else{
                        commonViewHolder.getView(R.id.iv_check_for_delete_page_no).setVisibility(View.GONE);
                    }

                         // Row tap: in edit mode, first leave edit mode and broadcast the two edit
                         // events, then open the entry for its history type.
                         commonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isEdit){
                                // setIsEdit(false) clears the selection and rebinds every row
                                // before the events are posted.
                                setIsEdit(false);
                                // Plain String events, posted in this order: "EDIT_CLICK" then
                                // "EDIT_FINISH".
                                EventBus.getDefault().post("EDIT_CLICK");
                                EventBus.getDefault().post("EDIT_FINISH");
                            }

                            // Type 1 opens BbsTieInformation, type 2 TiebaInformationActivity,
                            // type 3 NewsInfoActivity; any other type follows the entity's nav
                            // string.
                            if(pageHuaEntity.getFromHisType() == 1){

                                Intent intent = new Intent(mContext, BbsTieInformation.class);
                                // Types 1 and 2 send the id as an int, so fromId must parse as an
                                // integer or Integer.parseInt throws NumberFormatException; type 3
                                // passes it as the raw string.
                                intent.putExtra("id", Integer.parseInt(pageHuaEntity.getFromId()));
                                mContext.startActivity(intent);

                            }
                            else if(pageHuaEntity.getFromHisType() == 2){

                                Intent intent = new Intent(mContext, TiebaInformationActivity.class);
                                // This extra's key is upper-case "ID", unlike the "id" key used
                                // for the other two activities.
                                intent.putExtra("ID", Integer.parseInt(pageHuaEntity.getFromId()));
                                mContext.startActivity(intent);

                            } else if(pageHuaEntity.getFromHisType() == 3){

                                Intent intent = new Intent(mContext, NewsInfoActivity.class);
                                intent.putExtra("id", pageHuaEntity.getFromId());
                                mContext.startActivity(intent);
                            }else{
                                // Other types are routed through
                                // PublicUtils.splitTiaoZhuanNavAndTurn with the entity's nav
                                // value.
                                PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                            }
                        }
                    });
                    break;
                // Layout for one or two images: only the first image is shown as a square
                // thumbnail, with a count label when there are two.
                case HOME_ITEM_ONE:
                    VH	commonViewHolderOne =(VH) holder;
                    commonViewHolderOne.getView(R.id.ll_user_part_page_one).setVisibility(View.VISIBLE);
                    commonViewHolderOne.getView(R.id.ll_page_one_bottom).setVisibility(View.GONE);

                    ImageLoaderTools.display(pageHuaEntity.getFromUserFace(), (SimpleDraweeView) commonViewHolderOne.getView(R.id.sdv_user_header_page_one));


                    if(TextUtils.isEmpty(pageHuaEntity.getFromUserNick())){
                        if(TextUtils.isEmpty(pageHuaEntity.getFromBoardName())){
                            commonViewHolderOne.setText(R.id.tv_user_name_page_one, PublicUtils.getCityName());
                        }else{
                            commonViewHolderOne.setText(R.id.tv_user_name_page_one, pageHuaEntity.getFromBoardName());
                        }
                    }else{
                        commonViewHolderOne.setText(R.id.tv_user_name_page_one, pageHuaEntity.getFromUserNick());
                    }

                    commonViewHolderOne.setText(R.id.tv_publish_time_page_one, TimeTool.getTime(pageHuaEntity.getFromPublishTime()));
                    ((TextView)commonViewHolderOne.getView(R.id.tv_page_one_content)).setText(pageHuaEntity.getFromPublishTitle());



                    // getItemViewType guarantees one or two images here, so get(0) is always in
                    // range.
                    SimpleDraweeView imageViewOne = (SimpleDraweeView) commonViewHolderOne.getView(R.id.iv_page_one_image);
                    List<PageHistoryEntity.PageHistoryImageEntity> imageEntities = pageHuaEntity.getImages();
                    // Thumbnail side: screen width minus dip2px(24), divided by three. Example:
                    // with width 1080 and dip2px(24) returning 72, (1080 - 72) / 3 = 336 for both
                    // width and height.
                    int defaultSize = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3 ;
                    ImageLoaderTools.displayWith(imageEntities.get(0).getFromPublishImage(), imageViewOne, defaultSize, defaultSize);
                    // A video badge is laid over the thumbnail only when the first image's video
                    // flag is 1.
                    if (imageEntities.get(0).getFromPublishImageIsVideo() == 1) {
                        commonViewHolderOne.getView(R.id.iv_page_one_image_video).setVisibility(View.VISIBLE);
                    }else{
                        commonViewHolderOne.getView(R.id.iv_page_one_image_video).setVisibility(View.GONE);
                    }


                    // With two images only the first is drawn, so the label shows the total, e.g.
                    // "共2张".
                    if(imageEntities.size() == 2){
                        commonViewHolderOne.getView(R.id.tv_page_one_two_image).setVisibility(View.VISIBLE);
                        commonViewHolderOne.setText(R.id.tv_page_one_two_image, "共" + String.valueOf(imageEntities.size())+"张");
                    }else{
                        commonViewHolderOne.getView(R.id.tv_page_one_two_image).setVisibility(View.GONE);
                    }
                    // Same checkbox handling as the no-image layout, using this layout's checkbox
                    // id.
                    if(isEdit){
                        final ImageView ivCheckNo = (ImageView) commonViewHolderOne.getView(R.id.iv_check_for_delete_page_one);
                        if (mSelectDatas.contains(pageHuaEntity)) {
                            ivCheckNo.setImageResource(R.drawable.btn_choose_photo_s);
                        }else  {
                            ivCheckNo.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        commonViewHolderOne.getView(R.id.iv_check_for_delete_page_one).setVisibility(View.VISIBLE);
                        commonViewHolderOne.getView(R.id.iv_check_for_delete_page_one).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mSelectDatas.contains(pageHuaEntity)) {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        ivCheckNo.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                }else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        ivCheckNo.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    }else{
                        commonViewHolderOne.getView(R.id.iv_check_for_delete_page_one).setVisibility(View.GONE);
                    }



                    // Same tap handling as the no-image layout, without a type 2 branch: type 2
                    // rows are always bound as HOME_ITEM_NAONAO, so they never reach this layout.
                    commonViewHolderOne.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isEdit){
                                setIsEdit(false);
                                EventBus.getDefault().post("EDIT_CLICK");
                                EventBus.getDefault().post("EDIT_FINISH");
                            }

                            if(pageHuaEntity.getFromHisType() == 1){

                                Intent intent = new Intent(mContext, BbsTieInformation.class);
                                intent.putExtra("id", Integer.parseInt(pageHuaEntity.getFromId()));
                                mContext.startActivity(intent);

                            } else if(pageHuaEntity.getFromHisType() == 3){

                                Intent intent = new Intent(mContext, NewsInfoActivity.class);
                                intent.putExtra("id", pageHuaEntity.getFromId());
                                mContext.startActivity(intent);
                            }


                            else{
                                PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                            }
                        }
                    });




                    break;
                // Layout for three or more images: the first three are shown as equal square
                // thumbnails and any extra images are left out.
                case HOME_ITEM_TWO:
                    VH	commonViewHolderTwo =(VH) holder;
                    commonViewHolderTwo.getView(R.id.ll_user_part_page_two).setVisibility(View.VISIBLE);
                    commonViewHolderTwo.getView(R.id.ll_page_two_bottom).setVisibility(View.GONE);

                  ImageLoaderTools.display(pageHuaEntity.getFromUserFace(),  (SimpleDraweeView) commonViewHolderTwo.getView(R.id.sdv_user_header_page_two));


                    if(TextUtils.isEmpty(pageHuaEntity.getFromUserNick())){
                        if(TextUtils.isEmpty(pageHuaEntity.getFromBoardName())){
                            commonViewHolderTwo.setText(R.id.tv_user_name_page_two, PublicUtils.getCityName());
                        }else{
                            commonViewHolderTwo.setText(R.id.tv_user_name_page_two, pageHuaEntity.getFromBoardName());
                        }
                    }else{
                        commonViewHolderTwo.setText(R.id.tv_user_name_page_two, pageHuaEntity.getFromUserNick());
                    }

                    commonViewHolderTwo.setText(R.id.tv_publish_time_page_two, TimeTool.getTime(pageHuaEntity.getFromPublishTime()));
                    ((TextView)commonViewHolderTwo.getView(R.id.tv_page_two_content)).setText(pageHuaEntity.getFromPublishTitle());
                    // Same thumbnail side as in the one-image layout, one third of the screen
                    // width minus dip2px(24).
                    int defaultSizeTwo = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3 ;

                    SimpleDraweeView imageViewOneTwo = (SimpleDraweeView) commonViewHolderTwo.getView(R.id.iv_page_two_image_one);
                    SimpleDraweeView imageViewTwoTwo = (SimpleDraweeView) commonViewHolderTwo.getView(R.id.iv_page_two_image_two);
                    SimpleDraweeView imageViewThrTwo = (SimpleDraweeView) commonViewHolderTwo.getView(R.id.iv_page_two_image_thr);
                    commonViewHolderTwo.getView(R.id.iv_page_two_image_thr).setVisibility(View.INVISIBLE);

                    // getItemViewType guarantees at least three images here, so indexes 0 to 2 are
                    // in range.
                    List<PageHistoryEntity.PageHistoryImageEntity> imageEntitiesTwo = pageHuaEntity.getImages();

                    ImageLoaderTools.displayWith(imageEntitiesTwo.get(0).getFromPublishImage(),imageViewOneTwo, defaultSizeTwo, defaultSizeTwo );
                    ImageLoaderTools.displayWith(imageEntitiesTwo.get(1).getFromPublishImage(),imageViewTwoTwo, defaultSizeTwo, defaultSizeTwo );


                    // The third thumbnail and its container are made visible here, after being set
                    // INVISIBLE above.
                    commonViewHolderTwo.getView(R.id.fl_page_two_thr_part).setVisibility(View.VISIBLE);
                    commonViewHolderTwo.getView(R.id.iv_page_two_image_thr).setVisibility(View.VISIBLE);

                    ImageLoaderTools.displayWith(imageEntitiesTwo.get(2).getFromPublishImage(),imageViewThrTwo, defaultSizeTwo, defaultSizeTwo );

                    // The "more images" label is always hidden in this layout.
                    commonViewHolderTwo.getView(R.id.tv_page_two_more_image).setVisibility(View.GONE);
                    // Same checkbox handling as the other layouts, using this layout's checkbox
                    // id.
                    if(isEdit){
                        final ImageView ivCheckTwo = (ImageView) commonViewHolderTwo.getView(R.id.iv_check_for_delete_page_two);
                        if (mSelectDatas.contains(pageHuaEntity)) {
                            ivCheckTwo.setImageResource(R.drawable.btn_choose_photo_s);
                        }else  {
                            ivCheckTwo.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        commonViewHolderTwo.getView(R.id.iv_check_for_delete_page_two).setVisibility(View.VISIBLE);
                        commonViewHolderTwo.getView(R.id.iv_check_for_delete_page_two).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mSelectDatas.contains(pageHuaEntity)) {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        ivCheckTwo.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                }else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        ivCheckTwo.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    }else{
                        commonViewHolderTwo.getView(R.id.iv_check_for_delete_page_two).setVisibility(View.GONE);
                    }

                    // Same tap handling as the no-image layout.
                    commonViewHolderTwo.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isEdit){
                                setIsEdit(false);
                                EventBus.getDefault().post("EDIT_CLICK");
                                EventBus.getDefault().post("EDIT_FINISH");
                            }



                            if(pageHuaEntity.getFromHisType() == 1){

                                Intent intent = new Intent(mContext, BbsTieInformation.class);
                                intent.putExtra("id", Integer.parseInt(pageHuaEntity.getFromId()));
                                mContext.startActivity(intent);

                            } else if(pageHuaEntity.getFromHisType() == 2){
                                Intent intent = new Intent(mContext, TiebaInformationActivity.class);
                                intent.putExtra("ID", Integer.parseInt(pageHuaEntity.getFromId()));
                                mContext.startActivity(intent);

                            } else if(pageHuaEntity.getFromHisType() == 3){

                                Intent intent = new Intent(mContext, NewsInfoActivity.class);
                                intent.putExtra("id", pageHuaEntity.getFromId());
                                mContext.startActivity(intent);
                            }else{
                                PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                            }
                        }
                    });


                    break;
                // Layout for history type 2: author header, title with an optional board link, and
                // an image area that switches among video, single, double, triple and grid
                // sub-layouts.
                case HOME_ITEM_NAONAO:
                    VH	commonViewHolderNaoNao =(VH) holder;
                    // Hidden first and shown again below only in edit mode, so a reused holder
                    // never keeps a stale checkbox.
                    commonViewHolderNaoNao.getView(R.id.iv_check_for_delete_page_nao).setVisibility(View.GONE);
                    commonViewHolderNaoNao.getView(R.id.ll_user_part_page_nao).setVisibility(View.VISIBLE);


                    ImageLoaderTools.display(pageHuaEntity.getFromUserFace(), (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.sdv_user_header_page_nao));


                    if(TextUtils.isEmpty(pageHuaEntity.getFromUserNick())){
                        if(TextUtils.isEmpty(pageHuaEntity.getFromBoardName())){
                            commonViewHolderNaoNao.setText(R.id.tv_user_name_page_nao, PublicUtils.getCityName());
                        }else{
                            commonViewHolderNaoNao.setText(R.id.tv_user_name_page_nao, pageHuaEntity.getFromBoardName());
                        }
                    }else{
                        commonViewHolderNaoNao.setText(R.id.tv_user_name_page_nao, pageHuaEntity.getFromUserNick());
                    }

                    commonViewHolderNaoNao.setText(R.id.tv_publish_time_page_nao, TimeTool.getTime(pageHuaEntity.getFromPublishTime()));


                    TextView contentTitleNoT = (TextView) commonViewHolderNaoNao.getView(R.id.tv_content_page_nao);

                    // With a board name, the title becomes a two-part clickable text (board then
                    // title) built by setTitleClick; without one it is plain text.
                    if(!TextUtils.isEmpty(pageHuaEntity.getFromBoardName())){
                        setTitleClick( contentTitleNoT, pageHuaEntity.getFromBoardName(), pageHuaEntity.getHomeUrl(), pageHuaEntity.getFromPublishTitle(),pageHuaEntity.getNav());
                    }else{
                        contentTitleNoT.setText(pageHuaEntity.getFromPublishTitle());
                    }

                    // Same checkbox handling as the other layouts, using this layout's checkbox
                    // id.
                    if(isEdit){
                        final ImageView ivCheckNaoNao = (ImageView) commonViewHolderNaoNao.getView(R.id.iv_check_for_delete_page_nao);
                        if (mSelectDatas.contains(pageHuaEntity)) {
                            ivCheckNaoNao.setImageResource(R.drawable.btn_choose_photo_s);
                        }else  {
                            ivCheckNaoNao.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        commonViewHolderNaoNao.getView(R.id.iv_check_for_delete_page_nao).setVisibility(View.VISIBLE);
                        commonViewHolderNaoNao.getView(R.id.iv_check_for_delete_page_nao).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mSelectDatas.contains(pageHuaEntity)) {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        ivCheckNaoNao.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                }else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        ivCheckNaoNao.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    }else{
                        commonViewHolderNaoNao.getView(R.id.iv_check_for_delete_page_nao).setVisibility(View.GONE);
                    }



                    // Same tap handling as the no-image layout.
                    commonViewHolderNaoNao.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isEdit){
                                setIsEdit(false);
                                EventBus.getDefault().post("EDIT_CLICK");
                                EventBus.getDefault().post("EDIT_FINISH");
                            }

                            if(pageHuaEntity.getFromHisType() == 1){

                                Intent intent = new Intent(mContext, BbsTieInformation.class);
                                intent.putExtra("id", Integer.parseInt(pageHuaEntity.getFromId()));
                                mContext.startActivity(intent);

                            }else if(pageHuaEntity.getFromHisType() == 2){
                                Intent intent = new Intent(mContext, TiebaInformationActivity.class);
                                intent.putExtra("ID", Integer.parseInt(pageHuaEntity.getFromId()));
                                mContext.startActivity(intent);

                            } else if(pageHuaEntity.getFromHisType() == 3){

                                Intent intent = new Intent(mContext, NewsInfoActivity.class);
                                intent.putExtra("id", pageHuaEntity.getFromId());
                                mContext.startActivity(intent);
                            }else{
                                PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                            }
                        }
                    });

                    commonViewHolderNaoNao.getView(R.id.ll_page_nao_bottom).setVisibility(View.GONE);


                    // Video takes priority over the image count; the video cover comes from the
                    // first image, so a video entity needs at least one image.
                    if(pageHuaEntity.getIsVideo() == 1){
                        commonViewHolderNaoNao.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                        commonViewHolderNaoNao.getView(R.id.page_video_image_part).setVisibility(View.VISIBLE);
                        commonViewHolderNaoNao.getView(R.id.page_only_image_part).setVisibility(View.GONE);
                        // ImageSizeUtil sizes and loads the cover into the video view; the last
                        // argument is passed as an empty string.
                        ImageSizeUtil.setPageVideoSize(pageHuaEntity.getImages().get(0).getFromPublishImage(), (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_video_image_show), "");

                    }else if(pageHuaEntity.getImages() != null && pageHuaEntity.getImages().size()> 0){
                        commonViewHolderNaoNao.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                        commonViewHolderNaoNao.getView(R.id.page_video_image_part).setVisibility(View.GONE);
                        commonViewHolderNaoNao.getView(R.id.page_only_image_part).setVisibility(View.VISIBLE);

                        // Only counts 1 to 9 have a case; they pick the single, double, triple or
                        // grid sub-layout.
                        switch (pageHuaEntity.getImages().size()){
                            case 1:
                                commonViewHolderNaoNao.getView(R.id.page_only_image_imageone).setVisibility(View.VISIBLE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                // A single image goes into the one large view, sized by
                                // ImageSizeUtil.setPageNaoImageOneSize.
                                ImageSizeUtil.setPageNaoImageOneSize(pageHuaEntity.getImages().get(0).getFromPublishImage(),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imageone)
                                );
                                break;
                            case 2:
                                commonViewHolderNaoNao.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_two).setVisibility(View.VISIBLE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                PageHistoryEntity.PageHistoryImageEntity imageEntityTwo = pageHuaEntity.getImages().get(0);
                                PageHistoryEntity.PageHistoryImageEntity imageEntityThree = pageHuaEntity.getImages().get(1);
                                // Two images are paired into the two-image row by
                                // setPageNaoImageTwoSize, in list order.
                                ImageSizeUtil.setPageNaoImageTwoSize(
                                        imageEntityTwo.getFromPublishImage(),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagetwo_one)
                                        ,
                                        imageEntityThree.getFromPublishImage(),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagetwo_two)
                                );
                                break;
                            case 3:
                                commonViewHolderNaoNao.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_thr).setVisibility(View.VISIBLE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                PageHistoryEntity.PageHistoryImageEntity imageEntityFour = pageHuaEntity.getImages().get(0);
                                PageHistoryEntity.PageHistoryImageEntity imageEntityFive = pageHuaEntity.getImages().get(1);
                                PageHistoryEntity.PageHistoryImageEntity imageEntitySix = pageHuaEntity.getImages().get(2);
                                // Three images fill the three-image row in list order.
                                ImageSizeUtil.setPageNaoImageThrSize(
                                        imageEntityFour.getFromPublishImage(),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagethr_one)
                                        ,
                                        imageEntityFive.getFromPublishImage(),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagethr_two),
                                        imageEntitySix.getFromPublishImage(),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagethr_thr)
                                );
                                break;
                            // Four to six images use the grid with its first two rows visible and
                            // the third hidden; the full list and all nine views are handed to
                            // setPageNaoImageMoreHisSize to fill.
                            case 4:
                            case 5:
                            case 6:
                                commonViewHolderNaoNao.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.GONE);
                                ImageSizeUtil.setPageNaoImageMoreHisSize(
                                        pageHuaEntity.getImages(),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_one),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_two),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_thr),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_fou),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_fiv),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_six),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_sen),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_eig),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_nin)
                                );
                                break;
                            // Seven to nine images use all three grid rows; the same call fills
                            // the views from the full list.
                            case 7:
                            case 8:
                            case 9:
                                commonViewHolderNaoNao.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                                commonViewHolderNaoNao.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.VISIBLE);
                                ImageSizeUtil.setPageNaoImageMoreHisSize(
                                        pageHuaEntity.getImages(),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_one),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_two),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_thr),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_fou),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_fiv),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_six),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_sen),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_eig),
                                        (SimpleDraweeView) commonViewHolderNaoNao.getView(R.id.page_only_image_imagemore_nin)
                                );
                                break;
                        }


                    }else{
                        commonViewHolderNaoNao.getView(R.id.ll_image_part_page_nao).setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer; a null list still reports 1 so the footer is shown.
        return mDatas == null ? 1 : mDatas.size() + 1;
    }


    /**
     * Makes the title two tappable regions in tvTitle: the board-name prefix follows bUrl and the
     * title part follows nav.
     */
    private void setTitleClick(   final TextView tvTitle,final String bName,final String bUrl,final String title, final String nav) {
        // The text comes from TipUtils.articleTipStr; the span offsets below depend on how that
        // string lays out the board name and title.
        final SpannableString spannable = TipUtils.articleTipStr(bName,title);

        // Board-name link, routed through PublicUtils.splitTiaoZhuanNavAndTurn with the board's
        // home URL.
        ClickableSpan urlSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PublicUtils.splitTiaoZhuanNavAndTurn(bUrl, mContext);

            }
            // Only the underline is switched off; since super.updateDrawState is not called,
            // ClickableSpan's default link colour is not applied either.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                //去掉下划线
            }
        };

        // Title link, routed through the same helper with the entity's nav value.
        ClickableSpan navSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PublicUtils.splitTiaoZhuanNavAndTurn(nav, mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                //去掉下划线
            }
        };


        // The prefix is taken to be bName.length() + 2 characters and the title to follow it
        // directly. Example: a 3-character board name and a 10-character title give spans 0 to 5
        // and 5 to 15.
        int len1 = bName.length() + 2;
        int len2 = len1 + title.length();

        // SpannableString.setSpan throws IndexOutOfBoundsException if len2 exceeds the built
        // text's length, so articleTipStr must return at least that many characters.
        spannable.setSpan(urlSpan, 0, len1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(navSpan, len1, len2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod passes taps on the text to the ClickableSpans; without it the spans
        // would not respond.
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setText(spannable);
    }

}
