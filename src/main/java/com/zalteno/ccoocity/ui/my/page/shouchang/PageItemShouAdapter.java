/*
 * Renders a list of PageShouChangEntity records in a RecyclerView and always adds one
 * loading-footer row after the last record. getItemViewType picks a row type from each record's
 * data type and image count, onCreateViewHolder maps that type to a layout resource, and
 * onBindViewHolder fills the row. Two helpers do the shared work: setTitleClick turns a label plus
 * a title into two separately tappable spans, and createTagView lays out up to three tag chips. An
 * edit mode, switched with setIsEdit, shows a check icon on each row; tapping the icon updates the
 * shared mSelectDatas list and reports the row position to an onSingleItemClickListener.
 * setLoadStyle stores the footer state and refreshes only the footer row, and isCanLoadMore reads
 * that same value.
 */
package com.zalteno.ccoocity.ui.my.page.shouchang;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.my.page.TipUtils;
import com.zalteno.ccoocity.ui.my.page.imageutil.ImageSizeUtil;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Row types are plain int constants, and the same values are compared in getItemViewType,
 * onCreateViewHolder and onBindViewHolder, so a new type must be added to all three. The footer
 * always sits at index mDatas.size(), one past the last record.
 */
public class PageItemShouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied. Positions 0 to size-1 are records and
     * position size is the footer, so the adapter has to be notified whenever the caller changes
     * the list.
     */
    private List<PageShouChangEntity> mDatas;
    /**
     * Footer state passed to MyViewFootHolder.setLoadingState each time the footer binds. It
     * starts at the int default 0, and 0 is the only value for which isCanLoadMore returns true.
     */
    private int LoadingStyle;
    /**
     * May be null. In that case a tap on a check icon neither reports anything nor changes the
     * selection, because both toggle branches are guarded by a null check.
     */
    private onSingleItemClickListener mOnSingleItemClickListener;

    /**
     * Kept well away from the item type values 1–3, 10–12 and 100 so the footer can never be
     * mistaken for a record row.
     */
    private final int FOOT_TYPE = 1111;

    /**
     * The three article types are chosen by image count in getItemViewType: none goes to
     * HOME_ITEM_NOPIC, one or two to HOME_ITEM_ONE, and three or more to HOME_ITEM_TWO.
     */
    private final int HOME_ITEM_NOPIC = 1;//没有图片
    private final int HOME_ITEM_ONE = 2;//一张图片
    private final int HOME_ITEM_TWO = 3;//多张图片

    /**
     * Types for records that are not topic or news articles. A t_tieba record maps to
     * HOME_ITEM_NAONAO and a job_jl record to HOME_ITEM_JIANLI. Every other data type falls
     * through to HOME_ITEM_SHOUCHANG.
     */
    private final int HOME_ITEM_SHOUCHANG = 10;//收藏
    private final int HOME_ITEM_JIANLI = 11;//简历投递
    private final int HOME_ITEM_XIANGQING = 12;//详情推荐
    private final int HOME_ITEM_NAONAO = 100;//吐槽闹闹

    /**
     * Records currently checked in edit mode. Membership uses List.contains, so it depends on the
     * entity's equals. Toggle taps add and remove entries, and setIsEdit clears the list when edit
     * mode is turned off.
     */
    private List<PageShouChangEntity> mSelectDatas;//展示被选中的
    private LoadingMoreFooter.CallBack mCallback;
    /**
     * Controls whether every row shows its check icon. It is read at bind time, so changing it
     * takes effect only after the rows are rebound; setIsEdit does that with a full refresh.
     */
    private boolean isEdit = false;//初始不可编辑

    /**
     * The selection list starts empty here, so it is never null. The footer callback is stored
     * only to be handed to each MyViewFootHolder that gets created.
     */
    public PageItemShouAdapter(Context mContext, List<PageShouChangEntity> mDatas, LoadingMoreFooter.CallBack mCallback, onSingleItemClickListener mOnSingleItemClickListener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mCallback = mCallback;
        this.mOnSingleItemClickListener = mOnSingleItemClickListener;
        mSelectDatas = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer is tested first because FOOT_TYPE lies outside the range of record types.
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(mContext, parent, mCallback);
        }
        // Each record type gets its own layout. Several article types share view ids of the form
        // *_page_no, *_page_one and *_page_two, and the bind code looks up exactly those ids.
        if (viewType == HOME_ITEM_NOPIC) {
            return VH.get(parent, R.layout.page_item_item_article_nopic_layout);
        } else if (viewType == HOME_ITEM_ONE) {
            return VH.get(parent, R.layout.page_item_item_article_single_layout);
        } else if (viewType == HOME_ITEM_TWO) {
            return VH.get(parent, R.layout.page_item_item_article_two_layout);
        } else if (viewType == HOME_ITEM_SHOUCHANG) {
            return VH.get(parent, R.layout.page_item_item_house_zhaopin_ershou_layout);
        } else if (viewType == HOME_ITEM_JIANLI) {
            return VH.get(parent, R.layout.page_item_item_jianli_layout);
        } else if (viewType == HOME_ITEM_XIANGQING) {
            return VH.get(parent, R.layout.page_item_item_xiangqing_layout);
        } else if (viewType == HOME_ITEM_NAONAO) {
            return VH.get(parent, R.layout.page_item_item_nao_layout);
        } else {
            // Any type value not listed above also gets a footer holder, so this method never
            // returns null.
            return new MyViewFootHolder(mContext, parent, mCallback);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer position has no record behind it. The mDatas.get call must therefore stay in
        // the else branch, because get(mDatas.size()) would be out of range.
        if (getItemViewType(position) == FOOT_TYPE) {
            MyViewFootHolder footHolder = (MyViewFootHolder) holder;
            footHolder.setLoadingState(LoadingStyle);
        } else {
            // Every case below reads this one record. The click listeners capture both the record
            // and the position as they were at bind time, and that position is what gets reported
            // to onSingleItemClickListener.
            PageShouChangEntity pageHuaEntity = mDatas.get(position);
            switch (getItemViewType(position)) {
                case HOME_ITEM_NOPIC://无图
                    VH chuCaoHolder = (VH) holder;
                    // These article layouts contain a user header block and a bottom bar. The
                    // adapter shows the header and hides the bar, and the one-image and
                    // multi-image cases repeat the same toggle on their own ids.
                    chuCaoHolder.getView(R.id.ll_user_part_page_no).setVisibility(View.VISIBLE);
                    chuCaoHolder.getView(R.id.ll_page_bottom).setVisibility(View.GONE);
                    //用户部分
                    ImageLoaderTools.display(pageHuaEntity.getUserFace(), (SimpleDraweeView) chuCaoHolder.getView(R.id.sdv_user_header_page_no));
                    // TextUtils.isEmpty treats null and "" alike, so a missing nickname shows
                    // PublicUtils.getCityName() instead.
                    if (TextUtils.isEmpty(pageHuaEntity.getNick())) {
                        chuCaoHolder.setText(R.id.tv_user_name_page_none, PublicUtils.getCityName());
                    } else {
                        chuCaoHolder.setText(R.id.tv_user_name_page_none, pageHuaEntity.getNick());
                    }
                    ImageView iv_check_for_delete_page_chucao = (ImageView) chuCaoHolder.getView(R.id.iv_check_for_delete_page_no);
                    // In edit mode the icon is shown and its image is set from the current
                    // selection. A recycled holder therefore never keeps the checked look of the
                    // record it showed before.
                    if (isEdit) {//可编辑
                        iv_check_for_delete_page_chucao.setVisibility(View.VISIBLE);
                        if (mSelectDatas.contains(pageHuaEntity)) {//选中
                            iv_check_for_delete_page_chucao.setImageResource(R.drawable.btn_choose_photo_s);
                        } else {
                            iv_check_for_delete_page_chucao.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        //点击事件
                        iv_check_for_delete_page_chucao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each tap flips this record's membership. A checked record is
                                // reported through onSingleNoCheck and then removed; an unchecked
                                // one is reported through onSingleCheck and then added. The
                                // listener is called before the list changes, and the icon image
                                // is swapped directly, without rebinding the row.
                                if (mSelectDatas.contains(pageHuaEntity)) {//包含--取消
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        iv_check_for_delete_page_chucao.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                } else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        iv_check_for_delete_page_chucao.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    } else {
                        // Outside edit mode the icon is set to GONE, so it takes no space and
                        // cannot be tapped.
                        iv_check_for_delete_page_chucao.setVisibility(View.GONE);
                    }
                    // getCreateTime is shown exactly as the record provides it; no formatting is
                    // done here.
                    chuCaoHolder.setText(R.id.tv_publish_time_page_none, pageHuaEntity.getCreateTime());
                    //内容部分
                    TextView tv_chucao_content = (TextView) chuCaoHolder.getView(R.id.tv_page_content);
                    // A topic record always shows its bare title, even when a label name is
                    // present. The other article type, t_news_info, gets the tappable label plus
                    // title from setTitleClick whenever getBName is non-empty.
                    if (pageHuaEntity.getDataType().equals("topic")) {
                        tv_chucao_content.setText(pageHuaEntity.getTitle());
                    } else {
                        if (!TextUtils.isEmpty(pageHuaEntity.getBName())) {
                            setTitleClick(tv_chucao_content, pageHuaEntity.getBName(), pageHuaEntity.getTagUrl(), pageHuaEntity.getTitle(), pageHuaEntity.getNav());
                        } else {
                            tv_chucao_content.setText(pageHuaEntity.getTitle());
                        }
                    }
                    //点击事件
                    chuCaoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                        }
                    });

                    break;
                // getItemViewType routes only topic or news records with one or two images here,
                // so index 0 of the image list always exists.
                case HOME_ITEM_ONE://单张图片
                    VH chuCaoOneHolder = (VH) holder;
                    chuCaoOneHolder.getView(R.id.ll_user_part_page_one).setVisibility(View.VISIBLE);
                    chuCaoOneHolder.getView(R.id.ll_page_one_bottom).setVisibility(View.GONE);
                    //用户部分
                    ImageLoaderTools.display(pageHuaEntity.getUserFace(), (SimpleDraweeView) chuCaoOneHolder.getView(R.id.sdv_user_header_page_one));
                    if (TextUtils.isEmpty(pageHuaEntity.getNick())) {
                        chuCaoOneHolder.setText(R.id.tv_user_name_page_one, PublicUtils.getCityName());
                    } else {
                        chuCaoOneHolder.setText(R.id.tv_user_name_page_one, pageHuaEntity.getNick());
                    }
                    ImageView iv_check_for_delete_page_chucao_one = (ImageView) chuCaoOneHolder.getView(R.id.iv_check_for_delete_page_one);
                    if (isEdit) {//可编辑
                        iv_check_for_delete_page_chucao_one.setVisibility(View.VISIBLE);
                        if (mSelectDatas.contains(pageHuaEntity)) {//选中
                            iv_check_for_delete_page_chucao_one.setImageResource(R.drawable.btn_choose_photo_s);
                        } else {
                            iv_check_for_delete_page_chucao_one.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        //点击事件
                        iv_check_for_delete_page_chucao_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mSelectDatas.contains(pageHuaEntity)) {//包含--取消
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        iv_check_for_delete_page_chucao_one.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                } else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        iv_check_for_delete_page_chucao_one.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    } else {
                        iv_check_for_delete_page_chucao_one.setVisibility(View.GONE);
                    }
                    chuCaoOneHolder.setText(R.id.tv_publish_time_page_one, pageHuaEntity.getCreateTime());
                    //内容部分
                    TextView tv_chucao_content_one = (TextView) chuCaoOneHolder.getView(R.id.tv_page_one_content);
                    if (pageHuaEntity.getDataType().equals("topic")) {
                        tv_chucao_content_one.setText(pageHuaEntity.getTitle());
                    } else {
                        if (!TextUtils.isEmpty(pageHuaEntity.getBName())) {
                            setTitleClick(tv_chucao_content_one, pageHuaEntity.getBName(), pageHuaEntity.getTagUrl(), pageHuaEntity.getTitle(), pageHuaEntity.getNav());
                        } else {
                            tv_chucao_content_one.setText(pageHuaEntity.getTitle());
                        }
                    }
                    SimpleDraweeView iv_page_one_image = (SimpleDraweeView) chuCaoOneHolder.getView(R.id.iv_page_one_image);
                    List<PageShouChangEntity.PageShouChanImage> mOneImageList = pageHuaEntity.getImage();
                    //简约图片
                    int imageOneWidth = CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24);
                    int imageOneSize = imageOneWidth / 3;

                    // The computed size is passed to displayWith for both width and height, so the
                    // request is for a square image.
                    ImageLoaderTools.displayWith(mOneImageList.get(0).getPic(), iv_page_one_image, imageOneSize, imageOneSize);
                    // Only the first picture is drawn. When there is a second one, the row shows
                    // the "共2张" label instead of displaying it.
                    if (mOneImageList.size() == 2) {
                        chuCaoOneHolder.getView(R.id.tv_page_one_two_image).setVisibility(View.VISIBLE);
                        chuCaoOneHolder.setText(R.id.tv_page_one_two_image, "共2张");
                    } else {
                        chuCaoOneHolder.getView(R.id.tv_page_one_two_image).setVisibility(View.GONE);
                    }

                    //当有视频的时候显示三角
                    if (mOneImageList.get(0).getIsVideo() == 1) {
                        chuCaoOneHolder.getView(R.id.iv_page_one_image_video).setVisibility(View.VISIBLE);
                    } else {
                        chuCaoOneHolder.getView(R.id.iv_page_one_image_video).setVisibility(View.GONE);
                    }

                    //点击事件
                    chuCaoOneHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                        }
                    });
                    break;
                // getItemViewType sends only lists of three or more images here, so indexes 0, 1
                // and 2 below are always present.
                case HOME_ITEM_TWO://多张图片
                    VH chuCaoTwoHolder = (VH) holder;
                    chuCaoTwoHolder.getView(R.id.ll_user_part_page_two).setVisibility(View.VISIBLE);
                    chuCaoTwoHolder.getView(R.id.ll_page_two_bottom).setVisibility(View.GONE);
                    //用户部分
                    ImageLoaderTools.display(pageHuaEntity.getUserFace(), (SimpleDraweeView) chuCaoTwoHolder.getView(R.id.sdv_user_header_page_two));
                    if (TextUtils.isEmpty(pageHuaEntity.getNick())) {
                        chuCaoTwoHolder.setText(R.id.tv_user_name_page_two, PublicUtils.getCityName());
                    } else {
                        chuCaoTwoHolder.setText(R.id.tv_user_name_page_two, pageHuaEntity.getNick());
                    }
                    ImageView iv_check_for_delete_page_chucao_two = (ImageView) chuCaoTwoHolder.getView(R.id.iv_check_for_delete_page_two);
                    if (isEdit) {//可编辑
                        iv_check_for_delete_page_chucao_two.setVisibility(View.VISIBLE);
                        if (mSelectDatas.contains(pageHuaEntity)) {//选中
                            iv_check_for_delete_page_chucao_two.setImageResource(R.drawable.btn_choose_photo_s);
                        } else {
                            iv_check_for_delete_page_chucao_two.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        //点击事件
                        iv_check_for_delete_page_chucao_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mSelectDatas.contains(pageHuaEntity)) {//包含--取消
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        iv_check_for_delete_page_chucao_two.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                } else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        iv_check_for_delete_page_chucao_two.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    } else {
                        iv_check_for_delete_page_chucao_two.setVisibility(View.GONE);
                    }
                    chuCaoTwoHolder.setText(R.id.tv_publish_time_page_two, pageHuaEntity.getCreateTime());
                    //内容部分
                    TextView tv_chucao_content_two = (TextView) chuCaoTwoHolder.getView(R.id.tv_page_two_content);
                    if (pageHuaEntity.getDataType().equals("topic")) {
                        tv_chucao_content_two.setText(pageHuaEntity.getTitle());
                    } else {
                        if (!TextUtils.isEmpty(pageHuaEntity.getBName())) {
                            setTitleClick(tv_chucao_content_two, pageHuaEntity.getBName(), pageHuaEntity.getTagUrl(), pageHuaEntity.getTitle(), pageHuaEntity.getNav());
                        } else {
                            tv_chucao_content_two.setText(pageHuaEntity.getTitle());
                        }
                    }

                    //图片部分
                    int imageTwoWidth = CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24);
                    // These are the same one-third-width squares as the single-image row, which
                    // keeps the thumbnails the same size in both layouts.
                    int imageTwoSize = imageTwoWidth / 3;
                    SimpleDraweeView iv_page_two_image_one = (SimpleDraweeView) chuCaoTwoHolder.getView(R.id.iv_page_two_image_one);
                    SimpleDraweeView iv_page_two_image_two = (SimpleDraweeView) chuCaoTwoHolder.getView(R.id.iv_page_two_image_two);
                    SimpleDraweeView iv_page_two_image_thr = (SimpleDraweeView) chuCaoTwoHolder.getView(R.id.iv_page_two_image_thr);


                    List<PageShouChangEntity.PageShouChanImage> mImages = pageHuaEntity.getImage();
                    // The first three pictures go into the three slots in order. Any pictures
                    // beyond the third are represented only by the count label further down.
                    ImageLoaderTools.displayWith(mImages.get(0).getPic(), iv_page_two_image_one, imageTwoSize, imageTwoSize);
                    ImageLoaderTools.displayWith(mImages.get(1).getPic(), iv_page_two_image_two, imageTwoSize, imageTwoSize);
                    ImageLoaderTools.displayWith(mImages.get(2).getPic(), iv_page_two_image_thr, imageTwoSize, imageTwoSize);

                    iv_page_two_image_thr.setVisibility(View.VISIBLE);

                    //视频判断
                    if (mImages.get(0).getIsVideo() == 1) {
                        chuCaoTwoHolder.getView(R.id.iv_page_two_image_one_video).setVisibility(View.VISIBLE);
                    } else {
                        chuCaoTwoHolder.getView(R.id.iv_page_two_image_one_video).setVisibility(View.GONE);
                    }
                    if (mImages.get(1).getIsVideo() == 1) {
                        chuCaoTwoHolder.getView(R.id.iv_page_two_image_two_video).setVisibility(View.VISIBLE);
                    } else {
                        chuCaoTwoHolder.getView(R.id.iv_page_two_image_two_video).setVisibility(View.GONE);
                    }
                    if (mImages.get(2).getIsVideo() == 1) {
                        chuCaoTwoHolder.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.VISIBLE);
                    } else {
                        chuCaoTwoHolder.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.GONE);
                    }
                    // The count label appears only when more pictures exist than the three shown.
                    // For example, five images show three thumbnails and the label "共5张"; exactly
                    // three images hide the label.
                    if (mImages.size() > 3) {
                        chuCaoTwoHolder.getView(R.id.tv_page_two_more_image).setVisibility(View.VISIBLE);
                        chuCaoTwoHolder.setText(R.id.tv_page_two_more_image, "共" + mImages.size() + "张");
                    } else {
                        chuCaoTwoHolder.getView(R.id.tv_page_two_more_image).setVisibility(View.GONE);
                    }

                    //点击事件
                    chuCaoTwoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                        }
                    });
                    break;
                case HOME_ITEM_SHOUCHANG://收藏条目
                    // Covers every record type not otherwise matched. Unlike the article rows, it
                    // toggles no header or bottom blocks and fills the user header directly.
                    VH households = (VH) holder;
                    ImageLoaderTools.display(pageHuaEntity.getUserFace(), (SimpleDraweeView) households.getView(R.id.sdv_user_header_page_shouchang_house));
                    if (TextUtils.isEmpty(pageHuaEntity.getNick())) {
                        households.setText(R.id.tv_user_name_page_shouchang_house, PublicUtils.getCityName());
                    } else {
                        households.setText(R.id.tv_user_name_page_shouchang_house, pageHuaEntity.getNick());
                    }
                    // The edit check icon and the toggle below follow the same rules as in the
                    // article rows: the listener is told first, and the list and icon are updated
                    // afterwards.
                    ImageView iv_check_cang_house = (ImageView) households.getView(R.id.iv_check_for_delete_page_shouchang_house);
                    if (isEdit) {//可编辑
                        iv_check_cang_house.setVisibility(View.VISIBLE);
                        if (mSelectDatas.contains(pageHuaEntity)) {//选中
                            iv_check_cang_house.setImageResource(R.drawable.btn_choose_photo_s);
                        } else {
                            iv_check_cang_house.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        //点击事件
                        iv_check_cang_house.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mSelectDatas.contains(pageHuaEntity)) {//包含--取消
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        iv_check_cang_house.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                } else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        iv_check_cang_house.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    } else {
                        iv_check_cang_house.setVisibility(View.GONE);
                    }
                    //发布时间
                    households.setText(R.id.tv_publish_time_page_shouchang_house, pageHuaEntity.getCreateTime());

                    //标题
                    TextView householdsTextView = (TextView) households.getView(R.id.tv_content_page_shouchang_house);
                    // Plain title text is used only when both the label name and the kind are
                    // empty. In every other case a tappable label is shown, taken from getBName
                    // or, when that is empty, derived from getKind.
                    if (TextUtils.isEmpty(pageHuaEntity.getBName()) && TextUtils.isEmpty(pageHuaEntity.getKind())) {
                        householdsTextView.setText(pageHuaEntity.getTitle());
                    } else {
                        String bName = pageHuaEntity.getBName();
                        if (TextUtils.isEmpty(bName)) {
                            // The outer condition already guarantees that kind is non-empty
                            // whenever bName is empty. When kind contains a hyphen, the label is
                            // the second piece of split("-"); for example, "A-B-C" gives "B".
                            // Without a hyphen, the whole kind becomes the label.
                            if (pageHuaEntity.getKind().contains("-") && !TextUtils.isEmpty(pageHuaEntity.getKind())) {
                                bName = pageHuaEntity.getKind().split("-")[1];
                            } else {
                                bName = pageHuaEntity.getKind();
                            }
                        }
                        setTitleClick(householdsTextView, bName, pageHuaEntity.getTagUrl(), pageHuaEntity.getTitle(), pageHuaEntity.getNav());
                    }
                    //图片
                    SimpleDraweeView simpleDraweeViewHouseholds = (SimpleDraweeView) households.getView(R.id.iv_pic_page_shouchang_house);
                    // The image frame is shown only when there is at least one image, and only the
                    // first image is used, drawn as a one-third-width square.
                    if (pageHuaEntity.getImage() != null && pageHuaEntity.getImage().size() > 0) {
                        households.getView(R.id.fl_image_part_page_shouchang).setVisibility(View.VISIBLE);
                        int shouhouseWidth = CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24);
                        int shouhouseSize = shouhouseWidth / 3;
                        if (pageHuaEntity.getImage() != null && pageHuaEntity.getImage().size() > 0) {
                            ImageLoaderTools.displayWith(pageHuaEntity.getImage().get(0).getPic(), simpleDraweeViewHouseholds, shouhouseSize, shouhouseSize);
                        } else {
                            ImageLoaderTools.displayWith("", simpleDraweeViewHouseholds, shouhouseSize, shouhouseSize);
                        }
                        // The video marker follows the first image's flag, the same rule the
                        // single-image article row uses.
                        if (pageHuaEntity.getImage().get(0).getIsVideo() == 1) {
                            households.getView(R.id.iv_pic_vid_page_shouchang_house).setVisibility(View.VISIBLE);
                        } else {
                            households.getView(R.id.iv_pic_vid_page_shouchang_house).setVisibility(View.GONE);
                        }

                    } else {
                        households.getView(R.id.fl_image_part_page_shouchang).setVisibility(View.GONE);
                    }
                    //Data
                    if (pageHuaEntity.getData() != null) {
                        PageShouChangEntity.ShouChangData mData = pageHuaEntity.getData();
                        TextView tv_content_des_page_shouchang_house = (TextView) households.getView(R.id.tv_content_des_page_shouchang_house);
                        //信息条目
                        if (TextUtils.isEmpty(mData.getVar1())) {
                            tv_content_des_page_shouchang_house.setVisibility(View.GONE);
                        } else {
                            tv_content_des_page_shouchang_house.setVisibility(View.VISIBLE);
                            tv_content_des_page_shouchang_house.setText(mData.getVar1());
                        }
                        TextView tv_content_des2_page_shouchang_house = (TextView) households.getView(R.id.tv_content_des2_page_shouchang_house);
                        if (TextUtils.isEmpty(mData.getVar2())) {
                            tv_content_des2_page_shouchang_house.setVisibility(View.GONE);
                        } else {
                            tv_content_des2_page_shouchang_house.setVisibility(View.VISIBLE);
                            tv_content_des2_page_shouchang_house.setText(mData.getVar2());
                        }
                        //内容条目

                        if (TextUtils.isEmpty(mData.getVar3())) {
                            households.getView(R.id.tv_content_msg_page_shouchang_house).setVisibility(View.GONE);
                        } else {
                            // The Var3 line is built by TipUtils.colorRedTipStr from the price and
                            // Var3, and the result is set as the whole text of the message view.
                            households.getView(R.id.tv_content_msg_page_shouchang_house).setVisibility(View.VISIBLE);
                            ((TextView) households.getView(R.id.tv_content_msg_page_shouchang_house)).setText(TipUtils.colorRedTipStr(mData.getPrice(), mData.getVar3()));
                        }
                        // Var5 holds the tag text for createTagView. When it is empty, the
                        // container is cleared instead, so a recycled row does not keep tags from
                        // the record it showed before.
                        if (!TextUtils.isEmpty(mData.getVar5())) {
                            LinearLayout ll_content_msgContent_page_shouchang_house = (LinearLayout) households.getView(R.id.ll_content_msgContent_page_shouchang_house);
                            createTagView(ll_content_msgContent_page_shouchang_house, mData.getVar5());
                        } else {
                            ((LinearLayout) households.getView(R.id.ll_content_msgContent_page_shouchang_house)).removeAllViews();
                        }
                        // The wrapper around the Var3 line and the tags is hidden only when both
                        // are empty; if either has content, the wrapper stays visible.
                        if (TextUtils.isEmpty(mData.getVar3()) && TextUtils.isEmpty(mData.getVar5())) {
                            households.getView(R.id.ll_content_msg_part_page_shouchang_house).setVisibility(View.GONE);
                        } else {
                            households.getView(R.id.ll_content_msg_part_page_shouchang_house).setVisibility(View.VISIBLE);
                        }
                        TextView tv_content_do_page_shouchang_house = (TextView) households.getView(R.id.tv_content_do_page_shouchang_house);
                        // The action text view appears only when getButtonTxt has content. Its
                        // text is simply set here; no click handling is attached to it.
                        if (TextUtils.isEmpty(mData.getButtonTxt())) {
                            tv_content_do_page_shouchang_house.setVisibility(View.GONE);
                        } else {
                            tv_content_do_page_shouchang_house.setVisibility(View.VISIBLE);
                            tv_content_do_page_shouchang_house.setText(mData.getButtonTxt());
                        }
                    } else {
                        // With no Data object, the two description lines, the message line and the
                        // action text are all hidden.
                        households.getView(R.id.tv_content_des_page_shouchang_house).setVisibility(View.GONE);
                        households.getView(R.id.tv_content_des2_page_shouchang_house).setVisibility(View.GONE);
                        households.getView(R.id.tv_content_msg_page_shouchang_house).setVisibility(View.GONE);
                        households.getView(R.id.tv_content_do_page_shouchang_house).setVisibility(View.GONE);
                    }
                    //点击事件
                    households.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                        }
                    });
                    break;
                case HOME_ITEM_JIANLI://简历投递
                    // The job_jl row shows the avatar but sets no nickname and no publish time;
                    // its text comes from the title and the Data fields.
                    VH jianliHolder = (VH) holder;
                    //用户部分
                    ImageLoaderTools.display(pageHuaEntity.getUserFace(), (SimpleDraweeView) jianliHolder.getView(R.id.sdv_user_header_page_jianli));
                    ImageView iv_check_for_delete_page_jianli = (ImageView) jianliHolder.getView(R.id.iv_check_for_delete_page_jianli);
                    if (isEdit) {//可编辑
                        iv_check_for_delete_page_jianli.setVisibility(View.VISIBLE);
                        if (mSelectDatas.contains(pageHuaEntity)) {//选中
                            iv_check_for_delete_page_jianli.setImageResource(R.drawable.btn_choose_photo_s);
                        } else {
                            iv_check_for_delete_page_jianli.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        //点击事件
                        iv_check_for_delete_page_jianli.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mSelectDatas.contains(pageHuaEntity)) {//包含--取消
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        iv_check_for_delete_page_jianli.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                } else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        iv_check_for_delete_page_jianli.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    } else {
                        iv_check_for_delete_page_jianli.setVisibility(View.GONE);
                    }
                    //标题
                    TextView jianliTitle = (TextView) jianliHolder.getView(R.id.tv_jianliname_page_jianli);
                    // The label-plus-title treatment applies whenever getBName is non-empty; there
                    // is no data-type check like the one in the article rows.
                    if (!TextUtils.isEmpty(pageHuaEntity.getBName())) {
                        setTitleClick(jianliTitle, pageHuaEntity.getBName(), pageHuaEntity.getTagUrl(), pageHuaEntity.getTitle(), pageHuaEntity.getNav());
                    } else {
                        jianliTitle.setText(pageHuaEntity.getTitle());
                    }
                    //内容部分
                    if (pageHuaEntity.getData() != null) {
                        PageShouChangEntity.ShouChangData data = pageHuaEntity.getData();
                        jianliHolder.setText(R.id.tv_username_page_jianli, data.getVar1());
                        // A Var4 value of exactly "1" selects the zhaopin_nan background for the
                        // icon, and any other value selects zhaopin_nv.
                        if (data.getVar4().equals("1")) {
                            jianliHolder.getView(R.id.iv_usersex_page_jianli).setBackgroundResource(R.drawable.zhaopin_nan);
                        } else {
                            jianliHolder.getView(R.id.iv_usersex_page_jianli).setBackgroundResource(R.drawable.zhaopin_nv);
                        }
                        jianliHolder.setText(R.id.tv_user_des_page_jianli, data.getVar2());
                        // Var5 goes straight to createTagView here. If Var5 is the empty string,
                        // that produces a single tag with blank text rather than an empty
                        // container.
                        createTagView((LinearLayout) jianliHolder.getView(R.id.ll_user_msg_page_jianli), data.getVar5());
                    }
                    //点击事件
                    jianliHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                        }
                    });
                    break;
                case HOME_ITEM_XIANGQING://详情页推荐

                    break;
                case HOME_ITEM_NAONAO://吐槽闹闹
                    // The check icon is hidden first and then set again by the edit block below,
                    // which makes the final visibility depend only on isEdit.
                    VH naoHolder = (VH) holder;
                    naoHolder.getView(R.id.iv_check_for_delete_page_nao).setVisibility(View.GONE);
                    naoHolder.getView(R.id.ll_user_part_page_nao).setVisibility(View.VISIBLE);
                    //用户部分
                    ImageLoaderTools.display(pageHuaEntity.getUserFace(), (SimpleDraweeView) naoHolder.getView(R.id.sdv_user_header_page_nao));
                    if (TextUtils.isEmpty(pageHuaEntity.getNick())) {
                        naoHolder.setText(R.id.tv_user_name_page_nao, PublicUtils.getCityName());
                    } else {
                        naoHolder.setText(R.id.tv_user_name_page_nao, pageHuaEntity.getNick());
                    }
                    naoHolder.setText(R.id.tv_publish_time_page_nao, pageHuaEntity.getCreateTime());
                    //内容部分
                    TextView contentNao = (TextView) naoHolder.getView(R.id.tv_content_page_nao);
                    // As in the job_jl row, any non-empty label name produces the tappable label,
                    // whatever the data type.
                    if (!TextUtils.isEmpty(pageHuaEntity.getBName())) {
                        setTitleClick(contentNao, pageHuaEntity.getBName(), pageHuaEntity.getTagUrl(), pageHuaEntity.getTitle(), pageHuaEntity.getNav());
                    } else {
                        contentNao.setText(pageHuaEntity.getTitle());
                    }
                    //跳转
                    naoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                        }
                    });
                    //编辑
                    ImageView iv_check_for_delete_page_nao = (ImageView) naoHolder.getView(R.id.iv_check_for_delete_page_nao);
                    // In this row the icon image is set before the icon is made visible, while the
                    // other rows do it the other way round; the end result is the same.
                    if (isEdit) {//可编辑
                        if (mSelectDatas.contains(pageHuaEntity)) {//选中
                            iv_check_for_delete_page_nao.setImageResource(R.drawable.btn_choose_photo_s);
                        } else {
                            iv_check_for_delete_page_nao.setImageResource(R.drawable.btn_choose_photo_n);
                        }
                        iv_check_for_delete_page_nao.setVisibility(View.VISIBLE);
                        //点击事件
                        iv_check_for_delete_page_nao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mSelectDatas.contains(pageHuaEntity)) {//包含--取消
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleNoCheck(position);
                                        mSelectDatas.remove(pageHuaEntity);
                                        iv_check_for_delete_page_nao.setImageResource(R.drawable.btn_choose_photo_n);
                                    }
                                } else {
                                    if (mOnSingleItemClickListener != null) {
                                        mOnSingleItemClickListener.onSingleCheck(position);
                                        mSelectDatas.add(pageHuaEntity);
                                        iv_check_for_delete_page_nao.setImageResource(R.drawable.btn_choose_photo_s);
                                    }
                                }
                            }
                        });
                    } else {
                        iv_check_for_delete_page_nao.setVisibility(View.GONE);
                    }
                    // The bottom bar is hidden in this row as well, matching the article rows.
                    naoHolder.getView(R.id.ll_page_nao_bottom).setVisibility(View.GONE);
                    //图片
                    if (pageHuaEntity.getIsVideo() == 1) {//视频
                        naoHolder.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                        naoHolder.getView(R.id.page_video_image_part).setVisibility(View.VISIBLE);
                        naoHolder.getView(R.id.page_only_image_part).setVisibility(View.GONE);
                        SimpleDraweeView videoImage = (SimpleDraweeView) naoHolder.getView(R.id.page_video_image_show);
                        // The preview uses the first image's picture and its getVideoScale. With
                        // no images, ImageSizeUtil.setPageVideoSize is called with empty strings.
                        if (pageHuaEntity.getImage() != null && pageHuaEntity.getImage().size() > 0) {
                            PageShouChangEntity.PageShouChanImage mPageShouChanImage = pageHuaEntity.getImage().get(0);
                            ImageSizeUtil.setPageVideoSize(mPageShouChanImage.getPic(), videoImage, mPageShouChanImage.getVideoScale());
                        } else {
                            ImageSizeUtil.setPageVideoSize("", videoImage, "");
                        }
                    } else {
                        if (pageHuaEntity.getImage() != null && pageHuaEntity.getImage().size() > 0) {//有图
                            naoHolder.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                            naoHolder.getView(R.id.page_video_image_part).setVisibility(View.GONE);
                            naoHolder.getView(R.id.page_only_image_part).setVisibility(View.VISIBLE);
                            // The layout depends on the picture count: one picture uses the single
                            // view, two use a two-up row, three use a three-up row, and 4 to 9 use
                            // the nine-cell grid.
                            switch (pageHuaEntity.getImage().size()) {
                                case 1://一张图片
                                    naoHolder.getView(R.id.page_only_image_imageone).setVisibility(View.VISIBLE);
                                    naoHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                    SimpleDraweeView simpleDraweeViewOne = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imageone);
                                    // Sizing and loading of the single picture are left entirely
                                    // to ImageSizeUtil.setPageNaoImageOneSize.
                                    ImageSizeUtil.setPageNaoImageOneSize(pageHuaEntity.getImage().get(0).getPic(), simpleDraweeViewOne);
                                    break;
                                case 2://两张图片
                                    naoHolder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.VISIBLE);
                                    naoHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                    PageShouChangEntity.PageShouChanImage mPageShouChanImage2T1 = pageHuaEntity.getImage().get(0);
                                    PageShouChangEntity.PageShouChanImage mPageShouChanImage2T2 = pageHuaEntity.getImage().get(1);
                                    SimpleDraweeView simpleDraweeView2one = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagetwo_one);
                                    SimpleDraweeView simpleDraweeView2two = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagetwo_two);
                                    // Both pictures are passed in one call so that ImageSizeUtil
                                    // can lay out the pair together.
                                    ImageSizeUtil.setPageNaoImageTwoSize(mPageShouChanImage2T1.getPic(), simpleDraweeView2one, mPageShouChanImage2T2.getPic(), simpleDraweeView2two);
                                    break;
                                case 3://三张图片
                                    naoHolder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.VISIBLE);
                                    naoHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                    PageShouChangEntity.PageShouChanImage mPageShouChanImageT1 = pageHuaEntity.getImage().get(0);
                                    PageShouChangEntity.PageShouChanImage mPageShouChanImageT2 = pageHuaEntity.getImage().get(1);
                                    PageShouChangEntity.PageShouChanImage mPageShouChanImageT3 = pageHuaEntity.getImage().get(2);
                                    SimpleDraweeView simpleDraweeViewthrOne = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagethr_one);
                                    SimpleDraweeView simpleDraweeViewthrTwo = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagethr_two);
                                    SimpleDraweeView simpleDraweeViewthrThr = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagethr_thr);
                                    // The three pictures go in one call, in list order.
                                    ImageSizeUtil.setPageNaoImageThrSize(mPageShouChanImageT1.getPic(), simpleDraweeViewthrOne, mPageShouChanImageT2.getPic(), simpleDraweeViewthrTwo, mPageShouChanImageT3.getPic(), simpleDraweeViewthrThr);
                                    break;
                                case 4:
                                case 5:
                                case 6:
                                    // For 4 to 6 pictures, only the first two grid rows are made
                                    // visible.
                                    naoHolder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                                    naoHolder.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                                    naoHolder.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                                    naoHolder.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.GONE);
                                    SimpleDraweeView more_one_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_one);
                                    SimpleDraweeView more_two_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_two);
                                    SimpleDraweeView more_thr_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_thr);
                                    SimpleDraweeView more_fou_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_fou);
                                    SimpleDraweeView more_fiv_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_fiv);
                                    SimpleDraweeView more_six_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_six);
                                    SimpleDraweeView more_sen_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_sen);
                                    SimpleDraweeView more_eig_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_eig);
                                    SimpleDraweeView more_nin_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_nin);
                                    // All nine grid cells are passed along with the complete
                                    // picture list. Which cells receive pictures is decided inside
                                    // ImageSizeUtil.setPageNaoImageMoreSize.
                                    ImageSizeUtil.setPageNaoImageMoreSize(pageHuaEntity.getImage(), more_one_img, more_two_img, more_thr_img, more_fou_img, more_fiv_img, more_six_img, more_sen_img, more_eig_img, more_nin_img);
                                    break;
                                case 7:
                                case 8:
                                case 9:
                                    // For 7 to 9 pictures, all three grid rows are made visible;
                                    // otherwise this repeats the 4–6 case.
                                    naoHolder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                    naoHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                                    naoHolder.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                                    naoHolder.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                                    naoHolder.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.VISIBLE);
                                    SimpleDraweeView more_sen_one_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_one);
                                    SimpleDraweeView more_sen_two_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_two);
                                    SimpleDraweeView more_sen_thr_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_thr);
                                    SimpleDraweeView more_sen_fou_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_fou);
                                    SimpleDraweeView more_sen_fiv_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_fiv);
                                    SimpleDraweeView more_sen_six_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_six);
                                    SimpleDraweeView more_sen_sen_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_sen);
                                    SimpleDraweeView more_sen_eig_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_eig);
                                    SimpleDraweeView more_sen_nin_img = (SimpleDraweeView) naoHolder.getView(R.id.page_only_image_imagemore_nin);
                                    ImageSizeUtil.setPageNaoImageMoreSize(pageHuaEntity.getImage(), more_sen_one_img, more_sen_two_img, more_sen_thr_img, more_sen_fou_img, more_sen_fiv_img, more_sen_six_img, more_sen_sen_img, more_sen_eig_img, more_sen_nin_img);
                                    break;
                            }
                        } else {//没有图片或者视频
                            // With neither video nor pictures, the whole image area is collapsed.
                            naoHolder.getView(R.id.ll_image_part_page_nao).setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position mDatas.size() is the extra row that getItemCount adds, so it must be checked
        // before mDatas.get is called.
        if (position == mDatas.size()) {
            return FOOT_TYPE;
        }
        PageShouChangEntity mEntity = mDatas.get(position);
        if (mEntity.getDataType().equals("t_tieba")) {
            //吐槽闹闹
            return HOME_ITEM_NAONAO;
        } else if ((mEntity.getDataType().equals("topic")) || mEntity.getDataType().equals("t_news_info")) {
            // A null image list and an empty one are handled the same way, as the no-picture type.
            if (mEntity.getImage() == null || mEntity.getImage().size() <= 0) {
                return HOME_ITEM_NOPIC;
            } else {
                List<PageShouChangEntity.PageShouChanImage> mImageList = mEntity.getImage();
                // For example, two images give HOME_ITEM_ONE and three or more give HOME_ITEM_TWO,
                // which is why the multi-image bind can read indexes 0 through 2.
                if (mImageList.size() == 1 || mImageList.size() == 2) {
                    return HOME_ITEM_ONE;
                } else {
                    return HOME_ITEM_TWO;
                }
            }
        } else {//收藏与简历投递
            if (mEntity.getDataType().equals("job_jl")) {
                return HOME_ITEM_JIANLI;
            } else {
                return HOME_ITEM_SHOUCHANG;
            }
        }
    }

    /**
     * Returns true only when LoadingStyle is 0. Any other stored footer state reports that no more
     * loading should start.
     */
    public boolean isCanLoadMore() {
        if (LoadingStyle == 0) {
            return true;
        }
        return false;
    }

    /**
     * Stores the new footer state and refreshes only the footer row, which lives at index
     * mDatas.size().
     */
    public void setLoadStyle(int loaddingStyle) {
        try {
            LoadingStyle = loaddingStyle;
            notifyItemChanged(mDatas.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 1;
        } else {
            return mDatas.size() + 1;
        }
    }

    //创建tag标签的
    private void createTagView(LinearLayout linearLayout, String Kind) {
        //清空数据
        linearLayout.removeAllViews();
        //初始化填充器
        if (Kind.isEmpty()) {
            // The container has just been emptied. An empty Kind still produces one tag, inflated
            // from item_house_tag_no_bak with blank text, so the container never ends up with no
            // children.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, linearLayout, false)
                    .findViewById(R.id.tv_tag_huse_no_back);
            tv.setText("");
            linearLayout.addView(tv);
        } else {
            //初始化填充器
            LayoutInflater inflater = LayoutInflater.from(mContext);
            //判断tag个数
            if (Kind.contains(",")) {
                // Comma-separated text takes precedence over pipes. At most the first three pieces
                // become gray tags, and blank pieces are still added; for example, "a,b,c,d" gives
                // a, b and c.
                String[] kindz = Kind.split(",");
                int lengthz = kindz.length;
                if (lengthz > 3) {
                    lengthz = 3;
                }
                for (int i = 0; i < lengthz; i++) {
                    //获取tv,并且同时赋值
                    TextView textView = (TextView) inflater.inflate(R.layout.item_house_tag, linearLayout, false)
                            .findViewById(R.id.tv_tag_huse);
                    textView.setBackgroundResource(R.drawable.shape_house_tag_gray);
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setText(kindz[i]);
                    linearLayout.addView(textView);

                }
            } else if (Kind.contains("|")) {
                // String.split takes a regular expression, so the pipe is escaped; an unescaped
                // "|" would split between every character.
                String[] kindz = Kind.split("\\|");
                int lengthz = kindz.length;
                if (lengthz > 3) {
                    lengthz = 3;
                }
                for (int i = 0; i < lengthz; i++) {
                    // Blank pieces are skipped but still use up one of the three slots. For
                    // example, "a||b|c" shows a and b, and c is never reached.
                    if (!kindz[i].isEmpty() && !kindz[i].trim().isEmpty()) {
                        TextView textView = (TextView) inflater.inflate(R.layout.item_house_tag, linearLayout, false)
                                .findViewById(R.id.tv_tag_huse);
                        textView.setText(kindz[i]);
                        textView.setBackgroundResource(R.drawable.shape_house_tag_gray);
                        textView.setTextColor(Color.parseColor("#999999"));
                        linearLayout.addView(textView);
                    }

                }
            } else {
                //获取tv,并且同时赋值
                TextView textView = (TextView) inflater.inflate(R.layout.item_house_tag, linearLayout, false)
                        .findViewById(R.id.tv_tag_huse);
                // Text without a comma or a pipe becomes one gray tag holding the whole string.
                textView.setBackgroundResource(R.drawable.shape_house_tag_gray);
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setText(Kind);
                linearLayout.addView(textView);

            }
        }


    }

    private void setTitleClick(TextView tvTitle, String labelStr, String labelUrl, String titleStr, String titleUrl) {
        // TipUtils.articleTipStr builds the visible text. The span offsets below rely on its
        // layout: the label fills the first labelStr.length() + 2 characters, followed directly by
        // titleStr, so the string must be at least that long or setSpan throws.
        SpannableString spannableString = TipUtils.articleTipStr(labelStr, titleStr);

        // Tapping the label part opens labelUrl, which callers pass as the record's getTagUrl.
        ClickableSpan labelClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PublicUtils.splitTiaoZhuanNavAndTurn(labelUrl, mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super is not called, so the default ClickableSpan styling, which recolours the
                // text as a link and underlines it, is skipped. The label and title keep whatever
                // colouring articleTipStr gave them.
                ds.setUnderlineText(false);
            }
        };

        // Tapping the title part opens titleUrl, which callers pass as the record's nav, the same
        // target as a tap on the row.
        ClickableSpan titleClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PublicUtils.splitTiaoZhuanNavAndTurn(titleUrl, mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // For example, a two-character label and a five-character title give a label span of [0,
        // 4) and a title span of [4, 9). The title span starts exactly where the label span ends.
        int labelSpanLength = labelStr.length() + 2;//标签部分长度，含额外两个字符
        int titleSpanLength = labelStr.length() + 2 + titleStr.length();

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing if text is later inserted at its
        // edges.
        spannableString.setSpan(labelClickSpan, 0, labelSpanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(titleClickSpan, labelSpanLength, titleSpanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans, and
        // neither span would respond.
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setText(spannableString);

    }

    //设置可以编辑
    public void setIsEdit(boolean isEdit) {
        // Entering edit mode keeps any existing selection, and leaving it clears the selection.
        // The full refresh then rebinds every row, so check icons appear or disappear and their
        // checked images match mSelectDatas.
        this.isEdit = isEdit;
        if (mSelectDatas.size() > 0 && !isEdit) {//退出编辑时清空选中项
            mSelectDatas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Receives edit-mode check events from the row icons. The position passed is the adapter
     * position captured when the row was last bound.
     */
    public interface onSingleItemClickListener {
        void onSingleClick(int position);

        /**
         * Called when an unchecked record is tapped, before the record is added to mSelectDatas.
         */
        void onSingleCheck(int position);

        /**
         * Called when a checked record is tapped, before the record is removed from mSelectDatas.
         */
        void onSingleNoCheck(int position);
    }
}
