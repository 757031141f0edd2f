/*
 * Feeds a RecyclerView with a user's published entries followed by one trailing footer row that
 * shows a loading-more state. getItemViewType picks one of five row layouts for each entry from
 * its data type and image count, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills in title, time, images, review status and a tap action. The footer always
 * sits at index mDatas.size(). setLoadStyle stores the footer state in LoadingStyle and refreshes
 * only that row, and isCanLoadMore reads the same field. Most taps open the entry's nav target,
 * while rejected or pending tip-off rows show a one-button explanation dialog instead.
 */
package com.zalteno.ccoocity.ui.my.page.publishall;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.my.page.imageutil.ImageSizeUtil;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageShouChangEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;

import java.util.List;

/**
 * Holder types are mixed: the footer uses MyViewFootHolder and every entry row uses VH. The
 * adapter is therefore typed on the common RecyclerView.ViewHolder, and onBindViewHolder casts
 * according to the same view type that created the holder.
 */
public class PublishAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is stored as given, and its size is read on every layout pass. Entries
     * occupy indexes 0 to size-1 and the footer takes index size, so whoever changes this list
     * must notify the adapter.
     */
    private List<PublishAllEntity> mDatas;
    /**
     * Footer state handed to MyViewFootHolder.setLoadingState on each footer bind. It starts at 0,
     * which is the value isCanLoadMore treats as still able to load more.
     */
    private int LoadingStyle;
    /**
     * Passed to every footer holder when it is created.
     */
    private LoadingMoreFooter.CallBack mCallback;
    /**
     * Footer view type. Its value is far from the row type values 1, 2, 3, 100 and 110, so the two
     * never collide.
     */
    private final int FOOT_TYPE = 1111;
    /**
     * Row view types as chosen in getItemViewType. NOPIC is for null or empty image lists, ONE for
     * one or two images, TWO for three or more, NAONAO for data type 3 and BAOLIAO for data type
     * 4.
     */
    private final int HOME_ITEM_NOPIC = 1;
    private final int HOME_ITEM_ONE = 2;
    private final int HOME_ITEM_TWO = 3;
    private final int HOME_ITEM_NAONAO = 100;
    private final int HOME_ITEM_BAOLIAO = 110;

    /**
     * LoadingStyle is not set here, so the footer begins in state 0 until setLoadStyle is called.
     */
    public PublishAllAdapter(Context context, List<PublishAllEntity> datas, LoadingMoreFooter.CallBack callback) {
        mContext = context;
        mDatas = datas;
        mCallback = callback;
    }

    /**
     * Maps each view type to a layout. An unrecognised type falls back to a footer holder instead
     * of failing, so the FOOT_TYPE branch and the final else build the same kind of holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(mContext, parent, mCallback);
        } else if (viewType == HOME_ITEM_NOPIC) {
            return VH.get(parent, R.layout.page_item_item_article_nopic_layout);
        } else if (viewType == HOME_ITEM_ONE) {
            return VH.get(parent, R.layout.page_item_item_article_single_layout);
        } else if (viewType == HOME_ITEM_TWO) {
            return VH.get(parent, R.layout.page_item_item_article_two_layout);
        } else if (viewType == HOME_ITEM_NAONAO) {
            return VH.get(parent, R.layout.page_item_item_nao_layout);
        } else if (viewType == HOME_ITEM_BAOLIAO) {
            return VH.get(parent, R.layout.page_item_item_baolian_layout);
        } else {
            return new MyViewFootHolder(mContext, parent, mCallback);
        }
    }

    /**
     * Recomputes the view type for the position and binds by case. Holders are recycled between
     * entries of the same type, so the cases set both the shown and the hidden outcome of each
     * optional child. Otherwise a badge, label or image from an earlier entry could remain
     * visible.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer check must come first, because index mDatas.size() has no entity and
        // mDatas.get would throw there.
        if (getItemViewType(position) == FOOT_TYPE) {
            MyViewFootHolder h = (MyViewFootHolder) holder;
            h.setLoadingState(LoadingStyle);
        } else {
            // Declared final so the click listeners created below can capture this exact entry.
            final PublishAllEntity publishAllEntity = mDatas.get(position);
            switch (getItemViewType(position)) {
                case HOME_ITEM_NOPIC:
                    VH holder_nopic = (VH) holder;
                    final TextView tv_page_content = (TextView) holder_nopic.getView(R.id.tv_page_content);
                    // For data type 3 with a BName, the name is wrapped in # marks ahead of the
                    // title. For example, BName "Park" and title "Hello" become "#Park#Hello", and
                    // the name is passed to addSmileySpans along with the combined text. Without a
                    // BName, only the title is parsed for smileys.
                    if (publishAllEntity.getDataType() == 3) {
                        if (TextUtils.isEmpty(publishAllEntity.getBName())) {
                            tv_page_content.setText(SmileyParser.getInstances().addSmileySpans(publishAllEntity.getTitle(), false, 16));
                        } else {
                            String contentPublish = publishAllEntity.getTitle();
                            String name = publishAllEntity.getBName();
                            SpannableString nameColorStr;
                            nameColorStr = new SpannableString("#" + name + "#" + contentPublish);
                            tv_page_content.setText(SmileyParser.getInstances().addSmileySpans(nameColorStr, name, true, 16));
                        }
                    } else {
                        // Other data types show the raw title through VH.setText, with no smiley
                        // processing.
                        holder_nopic.setText(R.id.tv_page_content, publishAllEntity.getTitle());
                    }
                    // TimeTool turns the entry's creation time into the displayed string.
                    holder_nopic.setText(R.id.tv_page_time, TimeTool.getTime(publishAllEntity.getCreateTime()));
                    // The action label is hidden for this row type.
                    holder_nopic.getView(R.id.tv_page_do).setVisibility(View.GONE);
                    final TextView tv_page_msg = (TextView) holder_nopic.getView(R.id.tv_page_msg);
                    tv_page_msg.setText(publishAllEntity.getStateName());
                    final ImageView iv_page_worn = (ImageView) holder_nopic.getView(R.id.iv_page_worn);
                    // State 1 means approved and 2 means rejected, as the inline notes say. Any
                    // other value, including 0, gets the pending look. Each branch sets both the
                    // text colour and the icon, so a recycled holder never keeps the previous
                    // entry's status style.
                    if (publishAllEntity.getState() == 1) {//审核成功
                        tv_page_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        iv_page_worn.setImageResource(R.drawable.ic_publish_success);
                    } else if (publishAllEntity.getState() == 2) {//审核失败
                        tv_page_msg.setTextColor(mContext.getResources().getColor(R.color.red_publish_type));
                        iv_page_worn.setImageResource(R.drawable.ic_publish_failed);
                    } else {//未审核
                        tv_page_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        iv_page_worn.setImageResource(R.drawable.ccoo_icon_time);
                    }
                    // A new listener is attached on each bind and replaces the one left from the
                    // holder's earlier entry. It opens the entry's nav whatever its review state.
                    holder_nopic.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(publishAllEntity.getNav(), mContext);
                        }
                    });
                    break;
                case HOME_ITEM_ONE:
                    VH holder_one = (VH) holder;
                    TextView tv_page_one_content = (TextView) holder_one.getView(R.id.tv_page_one_content);
                    // In this layout, the title always goes through the smiley parser and a BName
                    // is never added in front of it.
                    tv_page_one_content.setText(SmileyParser.getInstances().addSmileySpans(publishAllEntity.getTitle(), false, 16));
                    holder_one.setText(R.id.tv_page_one_time, TimeTool.getTime(publishAllEntity.getCreateTime()));
                    SimpleDraweeView iv_page_one_image = (SimpleDraweeView) holder_one.getView(R.id.iv_page_one_image);
                    // Only the first image is shown. This row type is chosen only for one or two
                    // images, so index 0 always exists, and a second image is not displayed.
                    PageShouChangEntity.PageShouChanImage image = publishAllEntity.getImage().get(0);
                    // The thumbnail side is one third of the screen width after a 24 dp allowance.
                    // On a 1080 px screen where dip2px(24) gives 72, this is (1080 - 72) / 3 = 336
                    // px square. Integer division drops any remainder.
                    int width = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3;
                    int height = width;
                    String url = image.getPic();
                    // The video badge follows the first image's IsVideo flag. It is set in both
                    // directions so a recycled holder does not keep it.
                    if (image.getIsVideo() == 1) {
                        holder_one.getView(R.id.iv_page_one_image_video).setVisibility(View.VISIBLE);
                    } else {
                        holder_one.getView(R.id.iv_page_one_image_video).setVisibility(View.GONE);
                    }
                    ImageLoaderTools.displayWith(url, iv_page_one_image, width, height);
                    // The image-count label is hidden for this row type.
                    holder_one.getView(R.id.tv_page_one_two_image).setVisibility(View.GONE);
                    holder_one.setText(R.id.tv_page_one_msg, publishAllEntity.getStateName());
                    holder_one.getView(R.id.tv_page_one_do).setVisibility(View.GONE);
                    final TextView orderState = (TextView) holder_one.getView(R.id.tv_page_one_msg);
                    orderState.setText(publishAllEntity.getStateName());
                    ImageView iv_page_one_worn = (ImageView) holder_one.getView(R.id.iv_page_one_worn);
                    // Same status mapping as the no-picture row: approved is grey with the success
                    // icon, rejected is red with the failed icon, anything else is grey with the
                    // clock icon.
                    if (publishAllEntity.getState() == 1) {//审核成功
                        orderState.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        iv_page_one_worn.setImageResource(R.drawable.ic_publish_success);
                    } else if (publishAllEntity.getState() == 2) {//审核失败
                        orderState.setTextColor(mContext.getResources().getColor(R.color.red_publish_type));
                        iv_page_one_worn.setImageResource(R.drawable.ic_publish_failed);
                    } else {//未审核
                        orderState.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        iv_page_one_worn.setImageResource(R.drawable.ccoo_icon_time);
                    }
                    // Taps navigate regardless of review state, as in the no-picture row.
                    holder_one.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(publishAllEntity.getNav(), mContext);
                        }
                    });
                    break;
                case HOME_ITEM_TWO:
                    VH holder_two = (VH) holder;
                    TextView tv_page_two_content = (TextView) holder_two.getView(R.id.tv_page_two_content);
                    // Same BName handling as the no-picture row: data type 3 with a name becomes
                    // "#name#title" before smiley parsing.
                    if (publishAllEntity.getDataType() == 3) {
                        if (TextUtils.isEmpty(publishAllEntity.getBName())) {
                            tv_page_two_content.setText(SmileyParser.getInstances().addSmileySpans(publishAllEntity.getTitle(), false, 16));
                        } else {
                            String contentPublish = publishAllEntity.getTitle();
                            String name = publishAllEntity.getBName();
                            SpannableString nameColorStr;
                            nameColorStr = new SpannableString("#" + name + "#" + contentPublish);
                            tv_page_two_content.setText(SmileyParser.getInstances().addSmileySpans(nameColorStr, name, true, 16));
                        }
                    } else {
                        // Unlike the no-picture row, other data types here still go through the
                        // smiley parser.
                        tv_page_two_content.setText(SmileyParser.getInstances().addSmileySpans(publishAllEntity.getTitle(), false, 16));
                    }
                    holder_two.setText(R.id.tv_page_two_time, TimeTool.getTime(publishAllEntity.getCreateTime()));
                    SimpleDraweeView iv_page_two_image_one = (SimpleDraweeView) holder_two.getView(R.id.iv_page_two_image_one);
                    SimpleDraweeView iv_page_two_image_two = (SimpleDraweeView) holder_two.getView(R.id.iv_page_two_image_two);
                    SimpleDraweeView iv_page_two_image_thr = (SimpleDraweeView) holder_two.getView(R.id.iv_page_two_image_thr);
                    // Reuses width and height declared in the HOME_ITEM_ONE case. Switch cases
                    // share one scope, but a variable declared in one case is not assigned in
                    // another, so both are reassigned here. The same 336 px example applies.
                    width = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3;
                    height = width;
                    // Indexes 0 to 2 exist because this row type is chosen only when the list
                    // holds at least three images. Any images past the third are not shown, and
                    // the more-images label is hidden further down.
                    PageShouChangEntity.PageShouChanImage image_one = publishAllEntity.getImage().get(0);
                    PageShouChangEntity.PageShouChanImage image_two = publishAllEntity.getImage().get(1);
                    PageShouChangEntity.PageShouChanImage image_thr = publishAllEntity.getImage().get(2);

                    // Each of the three slots sets its own video badge from that image's IsVideo
                    // flag, in both directions.
                    if (image_one.getIsVideo() == 1) {
                        holder_two.getView(R.id.iv_page_two_image_one_video).setVisibility(View.VISIBLE);
                    } else {
                        holder_two.getView(R.id.iv_page_two_image_one_video).setVisibility(View.GONE);
                    }
                    if (image_two.getIsVideo() == 1) {
                        holder_two.getView(R.id.iv_page_two_image_two_video).setVisibility(View.VISIBLE);
                    } else {
                        holder_two.getView(R.id.iv_page_two_image_two_video).setVisibility(View.GONE);
                    }
                    ImageLoaderTools.displayWith(image_one.getPic(), iv_page_two_image_one, width, height);
                    ImageLoaderTools.displayWith(image_two.getPic(), iv_page_two_image_two, width, height);
                    ImageLoaderTools.displayWith(image_thr.getPic(), iv_page_two_image_thr, width, height);
                    // The frame around the third image is forced visible, since this row type
                    // always has a third image.
                    holder_two.getView(R.id.fl_page_two_thr_part).setVisibility(View.VISIBLE);
                    if (image_thr.getIsVideo() == 1) {
                        holder_two.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.VISIBLE);
                    } else {
                        holder_two.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.GONE);
                    }
                    holder_two.getView(R.id.tv_page_two_more_image).setVisibility(View.GONE);
                    holder_two.setText(R.id.tv_page_two_msg, publishAllEntity.getStateName());
                    holder_two.getView(R.id.tv_page_two_do).setVisibility(View.GONE);
                    final TextView tv_page_two_msg = (TextView) holder_two.getView(R.id.tv_page_two_msg);
                    tv_page_two_msg.setText(publishAllEntity.getStateName());
                    final ImageView iv_page_two_worn = (ImageView) holder_two.getView(R.id.iv_page_two_worn);
                    if (publishAllEntity.getState() == 1) {//审核成功
                        tv_page_two_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        iv_page_two_worn.setImageResource(R.drawable.ic_publish_success);
                    } else if (publishAllEntity.getState() == 2) {//审核失败
                        tv_page_two_msg.setTextColor(mContext.getResources().getColor(R.color.red_publish_type));
                        iv_page_two_worn.setImageResource(R.drawable.ic_publish_failed);
                    } else {//未审核
                        tv_page_two_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        iv_page_two_worn.setImageResource(R.drawable.ccoo_icon_time);
                    }
                    // Data types 2 and 3 always navigate. Any other data type navigates only when
                    // approved (state 1), so tapping a pending or rejected entry of that kind does
                    // nothing.
                    holder_two.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //直接跳转
                            if (publishAllEntity.getDataType() == 2 || publishAllEntity.getDataType() == 3) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(publishAllEntity.getNav(), mContext);
                            } else {
                                if (publishAllEntity.getState() == 1) {
                                    PublicUtils.splitTiaoZhuanNavAndTurn(publishAllEntity.getNav(), mContext);
                                }
                            }
                        }
                    });
                    break;
                case HOME_ITEM_NAONAO:
                    // The delete checkbox and user block of this shared layout are hidden in this
                    // list.
                    final VH holder_naonao = (VH) holder;
                    holder_naonao.getView(R.id.iv_check_for_delete_page_nao).setVisibility(View.GONE);
                    holder_naonao.getView(R.id.ll_user_part_page_nao).setVisibility(View.GONE);
                    TextView tv_content_page_nao = (TextView) holder_naonao.getView(R.id.tv_content_page_nao);
                    // An empty BName shows the smiley-parsed title alone. Otherwise the text
                    // becomes "#name#title" and the name is passed along, as in the other layouts.
                    if (TextUtils.isEmpty(publishAllEntity.getBName())) {
                        tv_content_page_nao.setText(SmileyParser.getInstances().addSmileySpans(publishAllEntity.getTitle(), false, 16));
                    } else {
                        String contentPublish = publishAllEntity.getTitle();
                        String name = publishAllEntity.getBName();
                        SpannableString nameColorStr;
                        nameColorStr = new SpannableString("#" + name + "#" + contentPublish);
                        tv_content_page_nao.setText(SmileyParser.getInstances().addSmileySpans(nameColorStr, name, true, 16));
                    }
                    holder_naonao.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(publishAllEntity.getNav(), mContext);
                        }
                    });
                    // The entry-level IsVideo flag, not an image's flag, selects the video panel.
                    // Its cover and scale come from the first image's pic and video scale. When
                    // there are no images, empty strings are passed so the panel is still set up.
                    if (publishAllEntity.getIsVideo() == 1) {//视频
                        holder_naonao.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                        holder_naonao.getView(R.id.page_video_image_part).setVisibility(View.VISIBLE);
                        holder_naonao.getView(R.id.page_only_image_part).setVisibility(View.GONE);
                        if (publishAllEntity.getImage() != null && publishAllEntity.getImage().size() > 0) {
                            PageShouChangEntity.PageShouChanImage image_video = publishAllEntity.getImage().get(0);
                            ImageSizeUtil.setPageVideoSize(image_video.getPic(), ((SimpleDraweeView) holder_naonao.getView(R.id.page_video_image_show)), image_video.getVideoScale());
                        } else {
                            ImageSizeUtil.setPageVideoSize("", ((SimpleDraweeView) holder_naonao.getView(R.id.page_video_image_show)), "");
                        }
                    } else {//图片
                        // With images, the count selects exactly one of four grids: a single
                        // image, a pair, a triple, or the multi-row grid. Each case shows its own
                        // grid and hides the other three, because a recycled holder may have shown
                        // a different one before.
                        if (publishAllEntity.getImage() != null && publishAllEntity.getImage().size() > 0) {//有图
                            holder_naonao.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                            holder_naonao.getView(R.id.page_video_image_part).setVisibility(View.GONE);
                            holder_naonao.getView(R.id.page_only_image_part).setVisibility(View.VISIBLE);
                            switch (publishAllEntity.getImage().size()) {
                                case 1:
                                    holder_naonao.getView(R.id.page_only_image_imageone).setVisibility(View.VISIBLE);
                                    holder_naonao.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                    // One image gets the single-image view, sized by ImageSizeUtil
                                    // from its pic.
                                    ImageSizeUtil.setPageNaoImageOneSize(publishAllEntity.getImage().get(0).getPic(), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imageone)));
                                    break;
                                case 2:
                                    holder_naonao.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_two).setVisibility(View.VISIBLE);
                                    holder_naonao.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                    // Two images fill the pair layout, first image on the left and
                                    // second on the right.
                                    ImageSizeUtil.setPageNaoImageTwoSize(publishAllEntity.getImage().get(0).getPic(), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagetwo_one)), publishAllEntity.getImage().get(1).getPic(), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagetwo_two)));
                                    break;
                                case 3:
                                    holder_naonao.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_thr).setVisibility(View.VISIBLE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                    // Three images fill the three-view layout in list order.
                                    ImageSizeUtil.setPageNaoImageThrSize(publishAllEntity.getImage().get(0).getPic(), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagethr_one)), publishAllEntity.getImage().get(1).getPic(), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagethr_two)), publishAllEntity.getImage().get(2).getPic(), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagethr_thr)));
                                    break;
                                // Four to six images use the multi-row grid with its first two
                                // rows shown and the third hidden. All nine image views are
                                // passed, and ImageSizeUtil receives the whole image list to fill
                                // them.
                                case 4:
                                case 5:
                                case 6:
                                    holder_naonao.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.GONE);
                                    ImageSizeUtil.setPageNaoImageMoreSize(publishAllEntity.getImage(), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_one)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_two)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_thr)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_fou)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_fiv)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_six)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_sen)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_eig)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_nin)));
                                    break;
                                // Seven to nine images show all three rows of the multi-row grid
                                // and use the same nine views.
                                case 7:
                                case 8:
                                case 9:
                                    holder_naonao.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                                    holder_naonao.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.VISIBLE);
                                    ImageSizeUtil.setPageNaoImageMoreSize(publishAllEntity.getImage(), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_one)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_two)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_thr)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_fou)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_fiv)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_six)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_sen)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_eig)), ((SimpleDraweeView) holder_naonao.getView(R.id.page_only_image_imagemore_nin)));
                                    break;
                            }
                        } else {//无图
                            // With neither a video nor any images, the whole image area is hidden.
                            holder_naonao.getView(R.id.ll_image_part_page_nao).setVisibility(View.GONE);
                        }
                    }
                    // The action label is hidden. The status text, time and status icon follow,
                    // using the same state mapping as the other rows.
                    holder_naonao.getView(R.id.tv_page_nao_do).setVisibility(View.GONE);
                    final TextView tv_page_nao_msg = (TextView) holder_naonao.getView(R.id.tv_page_nao_msg);
                    tv_page_nao_msg.setText(publishAllEntity.getStateName());
                    final ImageView iv_page_nao_worn = (ImageView) holder_naonao.getView(R.id.iv_page_nao_worn);
                    holder_naonao.setText(R.id.tv_page_nao_time, TimeTool.getTime(publishAllEntity.getCreateTime()));
                    if (publishAllEntity.getState() == 1) {//审核成功
                        tv_page_nao_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        iv_page_nao_worn.setImageResource(R.drawable.ic_publish_success);
                    } else if (publishAllEntity.getState() == 2) {//审核失败
                        tv_page_nao_msg.setTextColor(mContext.getResources().getColor(R.color.red_publish_type));
                        iv_page_nao_worn.setImageResource(R.drawable.ic_publish_failed);
                    } else {//未审核
                        tv_page_nao_msg.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        iv_page_nao_worn.setImageResource(R.drawable.ccoo_icon_time);
                    }
                    break;
                case HOME_ITEM_BAOLIAO:
                    VH holder_baoliao = (VH) holder;
                    publishAllEntity.getTitle();
                    // The title is set as plain text here, with no smiley processing.
                    holder_baoliao.setText(R.id.tv_title_page_baoliao, publishAllEntity.getTitle());

                    //设置主题
                    if (TextUtils.isEmpty(publishAllEntity.getBName())) {
                        holder_baoliao.setText(R.id.tv_type_page_baoliao, "其它");
                    } else {
                        holder_baoliao.setText(R.id.tv_type_page_baoliao, publishAllEntity.getBName());
                    }
                    holder_baoliao.setText(R.id.tv_time_page_baoliao, TimeTool.getTime(publishAllEntity.getCreateTime()));
                    holder_baoliao.setText(R.id.tv_state_page_baoliao, publishAllEntity.getStateName());
                    SimpleDraweeView sdv_image_page_baoliao = (SimpleDraweeView) holder_baoliao.getView(R.id.sdv_image_page_baoliao);
                    // Only the first image is displayed. With more than one image, a count label
                    // reads 共N张; for example, four images give 共4张. With one image, the label is
                    // hidden.
                    if (publishAllEntity.getImage() != null && publishAllEntity.getImage().size() > 0) {
                        holder_baoliao.getView(R.id.fl_image_page_baoliao).setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(publishAllEntity.getImage().get(0).getPic(), sdv_image_page_baoliao);
                        if (publishAllEntity.getImage().size() > 1) {
                            holder_baoliao.getView(R.id.tv_more_page_page_baoliao).setVisibility(View.VISIBLE);
                            holder_baoliao.setText(R.id.tv_more_page_page_baoliao, "共" + publishAllEntity.getImage().size() + "张");
                        } else {
                            holder_baoliao.getView(R.id.tv_more_page_page_baoliao).setVisibility(View.GONE);
                        }
                        // The video badge follows the first image's IsVideo flag.
                        if (publishAllEntity.getImage().get(0).getIsVideo() == 1) {
                            holder_baoliao.getView(R.id.iv_video_page_baoliao).setVisibility(View.VISIBLE);
                        } else {
                            holder_baoliao.getView(R.id.iv_video_page_baoliao).setVisibility(View.GONE);
                        }
                    } else {
                        holder_baoliao.getView(R.id.fl_image_page_baoliao).setVisibility(View.GONE);
                    }
                    //打回信息
                    if (publishAllEntity.getState() == 2) {//审核失败
                        holder_baoliao.getView(R.id.ll_msg_worn_page_baoliao).setVisibility(View.VISIBLE);
                        holder_baoliao.setText(R.id.tv_state_msg_page_baoliao, "说明:" + publishAllEntity.getStateStr());
                    } else {
                        holder_baoliao.getView(R.id.ll_msg_worn_page_baoliao).setVisibility(View.GONE);
                    }
                    // Rejected (2) and pending (0) tip-offs open an explanation dialog that
                    // carries StateStr instead of navigating. Any other state, approved included,
                    // opens the nav target.
                    holder_baoliao.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (publishAllEntity.getState() == 2) {//审核失败
                                showBaoliaoWorn("您的信息未被采纳！", publishAllEntity.getStateStr());
                            } else if (publishAllEntity.getState() == 0) {//待审核
                                showBaoliaoWorn("您的信息正在等待审核采纳...", publishAllEntity.getStateStr());
                            } else {
                                PublicUtils.splitTiaoZhuanNavAndTurn(publishAllEntity.getNav(), mContext);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Index mDatas.size() is the footer. Data types 3 and 4 map straight to their own layouts.
     * Every other data type, 2 included, is bucketed by image count: null or empty gives NOPIC,
     * one or two gives ONE, three or more gives TWO. For example, data type 2 with five images
     * gives HOME_ITEM_TWO, and data type 7 with a null list gives HOME_ITEM_NOPIC.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mDatas.size()) {
            return FOOT_TYPE;
        } else {
            PublishAllEntity entity = mDatas.get(position);
            if (entity.getDataType() == 2) {
                if (entity.getImage() != null) {
                    if (entity.getImage().size() == 0) {
                        return HOME_ITEM_NOPIC;
                    } else if (entity.getImage().size() == 1 || entity.getImage().size() == 2) {
                        return HOME_ITEM_ONE;
                    } else {
                        return HOME_ITEM_TWO;
                    }
                } else {
                    return HOME_ITEM_NOPIC;
                }
            } else if (entity.getDataType() == 3) {
                return HOME_ITEM_NAONAO;
            } else if (entity.getDataType() == 4) {//报料
                return HOME_ITEM_BAOLIAO;
            } else {//文章
                if (entity.getImage() != null) {
                    if (entity.getImage().size() == 0) {
                        return HOME_ITEM_NOPIC;
                    } else if (entity.getImage().size() == 1 || entity.getImage().size() == 2) {
                        return HOME_ITEM_ONE;
                    } else {
                        return HOME_ITEM_TWO;
                    }
                } else {
                    return HOME_ITEM_NOPIC;
                }
            }
        }
    }

    /**
     * True only while LoadingStyle is 0, the initial footer state. Any other value set through
     * setLoadStyle makes this return false.
     */
    public boolean isCanLoadMore() {
        return LoadingStyle == 0;
    }

    /**
     * 设置底部为加载状态
     */
    public void setLoadStyle(int LoadingStyle) {
        // Stores the new state first, then refreshes only the footer row at index mDatas.size(),
        // so the entry rows are not rebound. If notifyItemChanged throws, the stack trace is
        // printed and the whole list is refreshed instead, with the new state already stored.
        try {
            this.LoadingStyle = LoadingStyle;
            notifyItemChanged(mDatas.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * One more than the entry count, for the footer. A null list still reports 1, which is the
     * footer alone.
     */
    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 1;
        }
        return mDatas.size() + 1;
    }

    /**
     * 打回报料提示框
     */
    private void showBaoliaoWorn(String title, String msg) {
        // Both dialog callbacks simply dismiss the dialog, so it does nothing beyond showing the
        // title and message until the user closes it.
        DialogCommon dialog = new DialogCommon(mContext, title, "", "", "我知道了", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }
            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.content_tv.setGravity(Gravity.CENTER_VERTICAL);
        PublicUtils.setTypeFace(14, new TextView[]{dialog.content_tv});
        // The message is the entry's StateStr. LinkMovementMethod lets any clickable spans in that
        // text respond to taps.
        dialog.content_tv.setText(msg);
        dialog.content_tv.setGravity(Gravity.CENTER);
        dialog.content_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // notCancel, setRightBold and setOneBtn are applied before show, so the dialog is
        // configured before it first appears.
        dialog.notCancel();
        dialog.setRightBold();
        dialog.setOneBtn();
        dialog.show();
    }
}
