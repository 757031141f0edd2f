/*
 * Binds a list of PageZanEntity records into a RecyclerView, one row per record plus a trailing
 * footer row that reports the loading state. getItemViewType picks a layout code from each
 * record's data type and image count, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder then fills that holder with avatar, nick (or the city name when empty), time,
 * title, thumbnails and video markers. Tapping a row opens its record's nav value through
 * PublicUtils, and some titles get two separately clickable spans from setTitleClick. The footer's
 * state lives in LoadingStyle, which setLoadStyle updates and isCanLoadMore reads.
 */
package com.zalteno.ccoocity.ui.my.page.zan;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalteno.ccoocity.ui.my.page.imageutil.ImageSizeUtil;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageShouChangEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;

import java.util.List;

/**
 * Positions 0 to mDatas.size()-1 map to records and position mDatas.size() is the footer, so with
 * three records getItemCount returns 4 and position 3 binds the footer.
 */
public class PageItemZanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; FOOT_TYPE sits apart from the record codes 1, 2, 3 and 100, so the footer
     * check never collides with a record type.
     */
    private final int FOOT_TYPE = 1111;
    private final int HOME_ITEM_NOPIC = 1;
    /**
     * Used for records with one or two images, shown as one square thumbnail plus an optional
     * count label.
     */
    private final int HOME_ITEM_ONE = 2;
    /**
     * Used for records with three or more images; the bind reads indices 0, 1 and 2, which the
     * size check in getItemViewType guarantees exist.
     */
    private final int HOME_ITEM_TWO = 3;
    /**
     * Used for every record whose data type is 2, whatever its image count.
     */
    private final int HOME_ITEM_NAONAO = 100;

    /**
     * Context for footer holders, screen width lookups and the navigation calls made from click
     * listeners.
     */
    private Context mContext;
    /**
     * The constructor stores the caller's list reference, so changes the caller makes to that list
     * show here once the adapter is notified.
     */
    private List<PageZanEntity> mDatas;
    /**
     * Footer state passed to setLoadingState on every footer bind; it starts at the int default 0,
     * the one value isCanLoadMore treats as able to load more.
     */
    private int LoadingStyle;
    /**
     * Handed to each MyViewFootHolder created in onCreateViewHolder.
     */
    private LoadingMoreFooter.CallBack mCallback;

    /**
     * The list and callback are kept exactly as given, with no copy or check.
     */
    public PageItemZanAdapter(Context context, List<PageZanEntity> datas,
                              LoadingMoreFooter.CallBack callback) {
        this.mContext = context;
        this.mDatas = datas;
        mCallback = callback;
    }

    /**
     * FOOT_TYPE and any unknown code both get a MyViewFootHolder, and each of the four record
     * types gets a VH from its own layout, so the casts in onBindViewHolder hold only while both
     * methods agree on the codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(this.mContext, viewGroup, mCallback);
        } else if (viewType == HOME_ITEM_NOPIC) {
            return VH.get(viewGroup, R.layout.page_item_item_article_nopic_layout);
        } else if (viewType == HOME_ITEM_ONE) {
            return VH.get(viewGroup, R.layout.page_item_item_article_single_layout);
        } else if (viewType == HOME_ITEM_TWO) {
            return VH.get(viewGroup, R.layout.page_item_item_article_two_layout);
        } else if (viewType == HOME_ITEM_NAONAO) {
            return VH.get(viewGroup, R.layout.page_item_item_nao_layout);
        } else {
            return new MyViewFootHolder(this.mContext, viewGroup, mCallback);
        }
    }

    /**
     * Calls getItemViewType again for the position, so the cast in each case matches what
     * onCreateViewHolder built for that type. Each case sets the visibility of its sections
     * explicitly, because holders are reused for other records of the same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Checked before mDatas.get because the footer position equals mDatas.size(), which is out
        // of range for the list.
        if (getItemViewType(position) == FOOT_TYPE) {
            MyViewFootHolder myViewHolder = (MyViewFootHolder) viewHolder;
            myViewHolder.setLoadingState(LoadingStyle);
            return;
        }

        // Final so the click listeners created below read the record bound at this moment; every
        // later bind installs new listeners with the new record.
        final PageZanEntity pageHuaEntity = mDatas.get(position);
        switch (getItemViewType(position)) {
            case HOME_ITEM_NOPIC:
                final VH viewHolder1 = (VH) viewHolder;
                // The header part is shown and the bottom bar hidden on every bind, so the row's
                // look never depends on what the layout or an earlier bind left.
                viewHolder1.getView(R.id.ll_user_part_page_no).setVisibility(View.VISIBLE);
                viewHolder1.getView(R.id.ll_page_bottom).setVisibility(View.GONE);
                SimpleDraweeView sdvUser = (SimpleDraweeView) viewHolder1.getView(R.id.sdv_user_header_page_no);
                ImageLoaderTools.display(pageHuaEntity.getUserFace(), sdvUser);
                // A null or empty nick falls back to the current city name from PublicUtils; the
                // same rule repeats in every record row type.
                if (TextUtils.isEmpty(pageHuaEntity.getNick())) {
                    viewHolder1.setText(R.id.tv_user_name_page_none, PublicUtils.getCityName());
                } else {
                    viewHolder1.setText(R.id.tv_user_name_page_none, pageHuaEntity.getNick());
                }
                viewHolder1.setText(R.id.tv_publish_time_page_none, pageHuaEntity.getCreateTime());
                TextView tvNoImageTitle = (TextView) viewHolder1.getView(R.id.tv_page_content);
                // The title stays plain text unless data type is 2 and BName is non-empty, in
                // which case setTitleClick splits it into two clickable parts.
                if (pageHuaEntity.getDataType() != 2) {
                    tvNoImageTitle.setText(pageHuaEntity.getTitle());
                } else {
                    if (!TextUtils.isEmpty(pageHuaEntity.getBName())) {
                        setTitleClick(tvNoImageTitle, pageHuaEntity.getBName(), pageHuaEntity.getBUrl(),
                                pageHuaEntity.getTitle(), pageHuaEntity.getNav());
                    } else {
                        tvNoImageTitle.setText(pageHuaEntity.getTitle());
                    }
                }
                // Replaced on each bind; tapping anywhere on the row sends the record's nav value
                // to PublicUtils.splitTiaoZhuanNavAndTurn with the adapter's context.
                viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                    }
                });
                break;
            case HOME_ITEM_ONE:
                final VH viewHolder2 = (VH) viewHolder;
                viewHolder2.getView(R.id.ll_user_part_page_one).setVisibility(View.VISIBLE);
                viewHolder2.getView(R.id.ll_page_one_bottom).setVisibility(View.GONE);
                SimpleDraweeView sdvUserOne = (SimpleDraweeView) viewHolder2.getView(R.id.sdv_user_header_page_one);
                ImageLoaderTools.display(pageHuaEntity.getUserFace(), sdvUserOne);
                if (TextUtils.isEmpty(pageHuaEntity.getNick())) {
                    viewHolder2.setText(R.id.tv_user_name_page_one, PublicUtils.getCityName());
                } else {
                    viewHolder2.setText(R.id.tv_user_name_page_one, pageHuaEntity.getNick());
                }
                viewHolder2.setText(R.id.tv_publish_time_page_one, pageHuaEntity.getCreateTime());

                viewHolder2.setText(R.id.tv_page_one_content, pageHuaEntity.getTitle());
                SimpleDraweeView sdvImageSingle = (SimpleDraweeView) viewHolder2.getView(R.id.iv_page_one_image);
                // getItemViewType returns HOME_ITEM_ONE only for a list of size 1 or 2, so get(0)
                // below always has an element.
                List<PageShouChangEntity.PageShouChanImage> imageList = pageHuaEntity.getImage();
                // Square thumbnail side is the screen width minus dip2px(24), split in three. With
                // a 1080 px screen and dip2px(24) giving 72, each side is (1080 - 72) / 3 = 336
                // px.
                int imageOneWidth = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3;
                ImageLoaderTools.displayWith(imageList.get(0).getPic(), sdvImageSingle,
                        imageOneWidth, imageOneWidth);
                // With exactly two images only the first is drawn and a count label tells the user
                // there is a second; with one image the label is hidden.
                if (imageList.size() == 2) {
                    viewHolder2.getView(R.id.tv_page_one_two_image).setVisibility(View.VISIBLE);
                    viewHolder2.setText(R.id.tv_page_one_two_image, "共2张");
                } else {
                    viewHolder2.getView(R.id.tv_page_one_two_image).setVisibility(View.GONE);
                }
                // The video marker follows the isVideo flag of the first image only.
                if (imageList.get(0).getIsVideo() == 1) {
                    viewHolder2.getView(R.id.iv_page_one_image_video).setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.getView(R.id.iv_page_one_image_video).setVisibility(View.GONE);
                }

                viewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                    }
                });
                break;
            case HOME_ITEM_TWO:
                final VH viewHolder3 = (VH) viewHolder;
                viewHolder3.getView(R.id.ll_user_part_page_two).setVisibility(View.VISIBLE);
                viewHolder3.getView(R.id.ll_page_two_bottom).setVisibility(View.GONE);
                SimpleDraweeView sdvUserTwo = (SimpleDraweeView) viewHolder3.getView(R.id.sdv_user_header_page_two);
                ImageLoaderTools.display(pageHuaEntity.getUserFace(), sdvUserTwo);
                if (TextUtils.isEmpty(pageHuaEntity.getNick())) {
                    viewHolder3.setText(R.id.tv_user_name_page_two, PublicUtils.getCityName());
                } else {
                    viewHolder3.setText(R.id.tv_user_name_page_two, pageHuaEntity.getNick());
                }
                viewHolder3.setText(R.id.tv_publish_time_page_two, pageHuaEntity.getCreateTime());
                TextView tvTitle = (TextView) viewHolder3.getView(R.id.tv_page_two_content);
                // Same title rule as the no-image row.
                if (pageHuaEntity.getDataType() != 2) {
                    tvTitle.setText(pageHuaEntity.getTitle());
                } else {
                    if (!TextUtils.isEmpty(pageHuaEntity.getBName())) {
                        setTitleClick(tvTitle, pageHuaEntity.getBName(), pageHuaEntity.getBUrl(),
                                pageHuaEntity.getTitle(), pageHuaEntity.getNav());
                    } else {
                        tvTitle.setText(pageHuaEntity.getTitle());
                    }
                }
                // Same three-column square side as the single-image row, shared by all three
                // thumbnails.
                int imageWith2 = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3;
                SimpleDraweeView sdvImageTwoOne = (SimpleDraweeView) viewHolder3.getView(R.id.iv_page_two_image_one);
                SimpleDraweeView sdvImageTwoTwo = (SimpleDraweeView) viewHolder3.getView(R.id.iv_page_two_image_two);
                SimpleDraweeView sdvImageTwoThr = (SimpleDraweeView) viewHolder3.getView(R.id.iv_page_two_image_thr);
                // getItemViewType routes here only when the list has at least three images, so
                // indices 0 to 2 below exist.
                final List<PageShouChangEntity.PageShouChanImage> imageList2 = pageHuaEntity.getImage();
                ImageLoaderTools.displayWith(imageList2.get(0).getPic(), sdvImageTwoOne, imageWith2, imageWith2);
                ImageLoaderTools.displayWith(imageList2.get(1).getPic(), sdvImageTwoTwo, imageWith2, imageWith2);
                sdvImageTwoThr.setVisibility(View.VISIBLE);
                ImageLoaderTools.displayWith(imageList2.get(2).getPic(), sdvImageTwoThr, imageWith2, imageWith2);
                // Each of the three thumbnails gets its own video marker from the matching image's
                // isVideo flag.
                if (imageList2.get(0).getIsVideo() == 1) {
                    viewHolder3.getView(R.id.iv_page_two_image_one_video).setVisibility(View.VISIBLE);
                } else {
                    viewHolder3.getView(R.id.iv_page_two_image_one_video).setVisibility(View.GONE);
                }
                if (imageList2.get(1).getIsVideo() == 1) {
                    viewHolder3.getView(R.id.iv_page_two_image_two_video).setVisibility(View.VISIBLE);
                } else {
                    viewHolder3.getView(R.id.iv_page_two_image_two_video).setVisibility(View.GONE);
                }
                if (imageList2.get(2).getIsVideo() == 1) {
                    viewHolder3.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.VISIBLE);
                } else {
                    viewHolder3.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.GONE);
                }
                // Only lists longer than three show the total; five images give a label built from
                // 5, while exactly three hide it.
                if (imageList2.size() > 3) {
                    viewHolder3.getView(R.id.tv_page_two_more_image).setVisibility(View.VISIBLE);
                    viewHolder3.setText(R.id.tv_page_two_more_image, "共" + imageList2.size() + "张");
                } else {
                    viewHolder3.getView(R.id.tv_page_two_more_image).setVisibility(View.GONE);
                }
                viewHolder3.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                    }
                });
                break;
            case HOME_ITEM_NAONAO:
                final VH viewHolder4 = (VH) viewHolder;
                // The delete checkbox is hidden on every bind here, and the bottom bar is hidden
                // further down.
                viewHolder4.getView(R.id.iv_check_for_delete_page_nao).setVisibility(View.GONE);
                viewHolder4.getView(R.id.ll_user_part_page_nao).setVisibility(View.VISIBLE);
                SimpleDraweeView sdvNao = (SimpleDraweeView) viewHolder4.getView(R.id.sdv_user_header_page_nao);
                ImageLoaderTools.display(pageHuaEntity.getUserFace(), sdvNao);
                if (TextUtils.isEmpty(pageHuaEntity.getNick())) {
                    viewHolder4.setText(R.id.tv_user_name_page_nao, PublicUtils.getCityName());
                } else {
                    viewHolder4.setText(R.id.tv_user_name_page_nao, pageHuaEntity.getNick());
                }
                viewHolder4.setText(R.id.tv_publish_time_page_nao, pageHuaEntity.getCreateTime());
                TextView tvNaoContent = (TextView) viewHolder4.getView(R.id.tv_content_page_nao);
                // This row type always holds data type 2, so only the BName check decides between
                // two-part clickable text and the plain title.
                if (!TextUtils.isEmpty(pageHuaEntity.getBName())) {
                    setTitleClick(tvNaoContent, pageHuaEntity.getBName(), pageHuaEntity.getBUrl(),
                            pageHuaEntity.getTitle(), pageHuaEntity.getNav());
                } else {
                    tvNaoContent.setText(pageHuaEntity.getTitle());
                }
                viewHolder4.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(pageHuaEntity.getNav(), mContext);
                    }
                });
                viewHolder4.getView(R.id.ll_page_nao_bottom).setVisibility(View.GONE);

                // The record-level isVideo flag picks the video cover layout over the image grid,
                // whatever the image count.
                if (pageHuaEntity.getIsVideo() == 1) {
                    viewHolder4.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                    viewHolder4.getView(R.id.page_video_image_part).setVisibility(View.VISIBLE);
                    viewHolder4.getView(R.id.page_only_image_part).setVisibility(View.GONE);
                    // With images, the first one is the cover and its videoScale goes to
                    // ImageSizeUtil; with a null or empty list the call still happens, with empty
                    // picture and scale strings.
                    if (pageHuaEntity.getImage() != null && pageHuaEntity.getImage().size() > 0) {
                        PageShouChangEntity.PageShouChanImage imagePic = pageHuaEntity.getImage().get(0);
                        SimpleDraweeView sdvVideoImage = (SimpleDraweeView) viewHolder4.getView(R.id.page_video_image_show);
                        ImageSizeUtil.setPageVideoSize(imagePic.getPic(), sdvVideoImage, imagePic.getVideoScale());
                    } else {
                        SimpleDraweeView sdvVideoImage = (SimpleDraweeView) viewHolder4.getView(R.id.page_video_image_show);
                        ImageSizeUtil.setPageVideoSize("", sdvVideoImage, "");
                    }
                } else {
                    // Without video, a non-empty list shows the image grid and picks a sub-layout
                    // by count; a null or empty list hides the whole image part and leaves text
                    // only.
                    if (pageHuaEntity.getImage() != null && pageHuaEntity.getImage().size() > 0) {
                        viewHolder4.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                        viewHolder4.getView(R.id.page_video_image_part).setVisibility(View.GONE);
                        viewHolder4.getView(R.id.page_only_image_part).setVisibility(View.VISIBLE);
                        // Counts map to layouts: 1 uses the single large view, 2 and 3 their own
                        // rows, and 4 to 9 the multi-row grid, where ImageSizeUtil receives the
                        // whole list and all nine views to fill.
                        switch (pageHuaEntity.getImage().size()) {
                            case 1:
                                viewHolder4.getView(R.id.page_only_image_imageone).setVisibility(View.VISIBLE);
                                viewHolder4.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                SimpleDraweeView imageOne = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imageone);
                                PageShouChangEntity.PageShouChanImage imageEntityOne = pageHuaEntity.getImage().get(0);
                                ImageSizeUtil.setPageNaoImageOneSize(imageEntityOne.getPic(), imageOne);
                                break;
                            case 2:
                                viewHolder4.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_two).setVisibility(View.VISIBLE);
                                viewHolder4.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                PageShouChangEntity.PageShouChanImage imageEntityTwo_one = pageHuaEntity.getImage().get(0);
                                SimpleDraweeView imageTwo_one = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagetwo_one);
                                PageShouChangEntity.PageShouChanImage imageEntityTwo_two = pageHuaEntity.getImage().get(1);
                                SimpleDraweeView imageTwo_two = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagetwo_two);
                                ImageSizeUtil.setPageNaoImageTwoSize(imageEntityTwo_one.getPic(), imageTwo_one,
                                        imageEntityTwo_two.getPic(), imageTwo_two);
                                break;
                            case 3:
                                viewHolder4.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_thr).setVisibility(View.VISIBLE);
                                viewHolder4.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                PageShouChangEntity.PageShouChanImage imageEntityThr_one = pageHuaEntity.getImage().get(0);
                                SimpleDraweeView imageThr_one = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagethr_one);
                                PageShouChangEntity.PageShouChanImage imageEntityThr_two = pageHuaEntity.getImage().get(1);
                                SimpleDraweeView imageThr_two = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagethr_two);
                                PageShouChangEntity.PageShouChanImage imageEntityThr_thr = pageHuaEntity.getImage().get(2);
                                SimpleDraweeView imageThr_thr = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagethr_thr);
                                ImageSizeUtil.setPageNaoImageThrSize(imageEntityThr_one.getPic(), imageThr_one,
                                        imageEntityThr_two.getPic(), imageThr_two,
                                        imageEntityThr_thr.getPic(), imageThr_thr);
                                break;
                            // For 4 to 6 images grid rows one and two are shown and row three is
                            // hidden, so with 5 images only the first two rows can display them.
                            case 4:
                            case 5:
                            case 6:
                                viewHolder4.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                                viewHolder4.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                                viewHolder4.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                                viewHolder4.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.GONE);
                                SimpleDraweeView imageMore_one = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_one);
                                SimpleDraweeView imageMore_two = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_two);
                                SimpleDraweeView imageMore_thr = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_thr);
                                SimpleDraweeView imageMore_fou = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_fou);
                                SimpleDraweeView imageMore_fiv = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_fiv);
                                SimpleDraweeView imageMore_six = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_six);
                                SimpleDraweeView imageMore_sen = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_sen);
                                SimpleDraweeView imageMore_eig = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_eig);
                                SimpleDraweeView imageMore_nin = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_nin);
                                ImageSizeUtil.setPageNaoImageMoreSize(pageHuaEntity.getImage(), imageMore_one, imageMore_two, imageMore_thr, imageMore_fou, imageMore_fiv,
                                        imageMore_six, imageMore_sen, imageMore_eig, imageMore_nin);
                                break;
                            // For 7 to 9 images all three grid rows are shown.
                            case 7:
                            case 8:
                            case 9:
                                viewHolder4.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                viewHolder4.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                                viewHolder4.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                                viewHolder4.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                                viewHolder4.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.VISIBLE);
                                SimpleDraweeView imageMore_one_ = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_one);
                                SimpleDraweeView imageMore_two_ = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_two);
                                SimpleDraweeView imageMore_thr_ = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_thr);
                                SimpleDraweeView imageMore_fou_ = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_fou);
                                SimpleDraweeView imageMore_fiv_ = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_fiv);
                                SimpleDraweeView imageMore_six_ = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_six);
                                SimpleDraweeView imageMore_sen_ = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_sen);
                                SimpleDraweeView imageMore_eig_ = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_eig);
                                SimpleDraweeView imageMore_nin_ = (SimpleDraweeView) viewHolder4.getView(R.id.page_only_image_imagemore_nin);
                                ImageSizeUtil.setPageNaoImageMoreSize(pageHuaEntity.getImage(), imageMore_one_, imageMore_two_, imageMore_thr_, imageMore_fou_, imageMore_fiv_,
                                        imageMore_six_, imageMore_sen_, imageMore_eig_, imageMore_nin_);
                                break;
                        }
                    } else {
                        //显示纯文本
                        viewHolder4.getView(R.id.ll_image_part_page_nao).setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Position mDatas.size() is the footer; data type 2 always gives HOME_ITEM_NAONAO; otherwise a
     * null or empty image list gives HOME_ITEM_NOPIC, one or two images give HOME_ITEM_ONE, and
     * three or more give HOME_ITEM_TWO. A data type 1 record with four images, for example, binds
     * as HOME_ITEM_TWO.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mDatas.size()) {
            return FOOT_TYPE;
        } else {
            PageZanEntity pageHuaEntity = mDatas.get(position);
            if (pageHuaEntity.getDataType() == 2) {
                return HOME_ITEM_NAONAO;
            } else {
                if (pageHuaEntity.getImage() == null || pageHuaEntity.getImage().size() <= 0) {
                    return HOME_ITEM_NOPIC;
                } else {
                    if (pageHuaEntity.getImage().size() == 1 || pageHuaEntity.getImage().size() == 2) {
                        return HOME_ITEM_ONE;
                    } else {
                        return HOME_ITEM_TWO;
                    }
                }
            }
        }
    }

    /**
     * True only while LoadingStyle is 0; any other value set through setLoadStyle reports false.
     */
    public boolean isCanLoadMore() {
        return LoadingStyle == 0;
    }

    /**
     * Stores the new footer state and rebinds just the footer position, mDatas.size(); if that
     * notification throws, the exception is printed and the whole list is refreshed instead, with
     * LoadingStyle already updated.
     */
    public void setLoadStyle(int loadStyle) {
        try {
            this.LoadingStyle = loadStyle;
            notifyItemChanged(mDatas.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * One more than the list size because of the footer row; a null list counts as footer only.
     */
    @Override
    public int getItemCount() {
        // +1 是加了foot
        return mDatas == null ? 1 : mDatas.size() + 1;
    }

    /**
     * Builds a title with two click targets from TipUtils.articleTipStr(bName, title): the leading
     * part opens bUrl and the rest opens nav, both through PublicUtils.splitTiaoZhuanNavAndTurn.
     */
    private void setTitleClick(TextView tvTitle, final String bName, final String bUrl,
                               final String title, final String nav) {
        SpannableString titleSpan = TipUtils.articleTipStr(bName, title);
        // Both spans override updateDrawState only to turn off the underline, and since they do
        // not call the parent method the text also keeps the TextView's own color instead of a
        // link color.
        ClickableSpan firstSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PublicUtils.splitTiaoZhuanNavAndTurn(bUrl, mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan secondSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PublicUtils.splitTiaoZhuanNavAndTurn(nav, mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };

        // The offsets assume the returned text holds bName plus two more characters first and
        // title right after. With bName "abc" and a four-letter title, the first span covers 0 to
        // 5 and the second 5 to 9; a text shorter than secondEndSize makes setSpan throw.
        int firstEndSize = bName.length() + 2;
        int secondEndSize = title.length() + firstEndSize;
        titleSpan.setSpan(firstSpan, 0, firstEndSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(secondSpan, firstEndSize, secondEndSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
        // spans would draw but never receive clicks.
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setText(titleSpan);
    }

}
