/*
 * Shows the user's locally stored posts and the send state of each in a RecyclerView, and gives
 * failed posts a retry-or-delete path. For each position, getItemViewType reads the PublishDBModel
 * and its attached file list to choose a row layout. onBindViewHolder loads that file list again,
 * parses the post's stored JSON through getArticle, and fills in the text, time, thumbnails and a
 * status line. A failed row's retry button opens a PublishDialog through showPublishEdit. Retry
 * checks the network and the board, re-queues the post with PublishMuliService and marks it as
 * sending; delete removes the record and posts an EventBus string. showProgress and
 * dismissProgress share one lazily created MyProgressDialog across retries.
 */
package com.zalteno.ccoocity.ui.my.page.publish;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.my.page.imageutil.ImageSizeUtil;
import com.zalteno.ccoocity.ui.publishserver.PublishDBFileModel;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.publishserver.PublishUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for color resources, toasts, the screen width, the progress dialog and PublishDialog.
     */
    private Context mContext;
    /**
     * The adapter keeps the caller's reference rather than a copy, so each bind and getItemCount
     * read the list as it stands at that moment.
     */
    private List<PublishDBModel> mPublishDBModelList;
    private int width;

    /**
     * getItemViewType returns these codes and onCreateViewHolder maps them to layouts; they must
     * stay distinct because RecyclerView pools holders by this number.
     */
    private final int EMPTY_TYPE = 1111;
    /**
     * Posts that are not "闹闹" and have no files, or a null file list.
     */
    private final int HOME_ITEM_NOPIC = 1;
    /**
     * Posts that are not "闹闹" and have one or two files; the row draws only the first file and
     * shows a count label when there are two.
     */
    private final int HOME_ITEM_ONE = 2;
    /**
     * Posts that are not "闹闹" and have three or more files; the row draws the first three.
     */
    private final int HOME_ITEM_TWO = 3;
    /**
     * Every post whose source is "闹闹", whatever its file count; the image grid inside the row
     * changes with the count.
     */
    private final int HOME_ITEM_NAONAO = 100;

    /**
     * Created on the first showProgress call and reused after that; it stays null until then,
     * which is why dismissProgress checks it.
     */
    private MyProgressDialog myProgressDialog;

    public PublishAdapter(Context context, List<PublishDBModel> publishDBModelList) {
        this.mContext = context;
        this.mPublishDBModelList = publishDBModelList;

        // Picks a size by screen-type bucket: 0 gives 75 dp, 1 gives 95 dp and any other value
        // falls back to 110 dp, each converted to pixels by dip2px.
        int screenType = PublicUtils.getScreenType();
        if (screenType == 0) {
            this.width = PublicUtils.dip2px(75);
        } else if (screenType == 1) {
            this.width = PublicUtils.dip2px(95);
        } else {
            this.width = PublicUtils.dip2px(110);
        }
    }

    /**
     * An unknown view-type code falls back to the empty layout, so inflation never fails on a new
     * code.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE) {
            return VH.get(parent, R.layout.page_item_layout_empty);
        } else if (viewType == HOME_ITEM_NOPIC) {
            return VH.get(parent, R.layout.page_item_item_article_nopic_layout);
        } else if (viewType == HOME_ITEM_ONE) {
            return VH.get(parent, R.layout.page_item_item_article_single_layout);
        } else if (viewType == HOME_ITEM_TWO) {
            return VH.get(parent, R.layout.page_item_item_article_two_layout);
        } else if (viewType == HOME_ITEM_NAONAO) {
            return VH.get(parent, R.layout.page_item_item_nao_layout);
        }
        return VH.get(parent, R.layout.page_item_layout_empty);
    }

    /**
     * Binds one row. The branch getItemViewType picks decides which view ids are read, so the
     * layouts and this switch must agree on ids. Holders are recycled, so each branch sets every
     * toggled view both visible and gone as needed instead of relying on layout defaults.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type rather than asking the holder, so the file list is queried once
        // inside getItemViewType and again just below.
        int type = getItemViewType(position);
        if (type != EMPTY_TYPE) {
            final PublishDBModel publishDBModel = mPublishDBModelList.get(position);
            // The stored JSON is parsed again on every bind; if parsing fails partway, the entity
            // can lack content, title or time.
            final PublishEntity publishEntity = getArticle(publishDBModel.getArticleJson());
            // Loaded by the post's file id. The ONE and TWO branches index into this list with no
            // null check, relying on getItemViewType having chosen them only when the list had at
            // least one or three entries.
            final List<PublishDBFileModel> publishDBFileModelList = PublishDBFileModel.getCurrentPublishFileList(publishDBModel.getArticleFileId());
            switch (type) {
                case HOME_ITEM_NAONAO:
                    //闹闹
                    final VH viewHolderThr = (VH) holder;
                    // The delete checkbox and the user header in this layout are hidden for local
                    // posts.
                    viewHolderThr.getView(R.id.iv_check_for_delete_page_nao).setVisibility(View.GONE);
                    viewHolderThr.getView(R.id.ll_user_part_page_nao).setVisibility(View.GONE);

                    TextView textView = (TextView) viewHolderThr.getView(R.id.tv_content_page_nao);
                    // With a board name, the text is built as "#board#content" (board "A" and
                    // content "hi" give "#A#hi") and the board name is passed to SmileyParser with
                    // true; without one, the plain content is used with false.
                    if (!TextUtils.isEmpty(publishDBModel.getArticleBoardName())) {
                        String content = publishEntity.getContent();
                        String boardContent = publishDBModel.getArticleBoardName();
                        SpannableString sp = new SpannableString("#" + boardContent + "#" + content);
                        textView.setText(SmileyParser.getInstances().addSmileySpans(sp, boardContent, true, 16));
                    } else {
                        textView.setText(SmileyParser.getInstances().addSmileySpans(publishEntity.getContent(), false, 16));
                    }

                    // Grid by file count: 1 shows a single image or a video cover, 2 and 3 get
                    // their own rows, 4 to 6 use the "more" grid with two rows, and 7 or more use
                    // all three rows.
                    if (publishDBFileModelList != null && publishDBFileModelList.size() > 0) {
                        viewHolderThr.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                        // These are the defaults for the image case; the single-video case below
                        // swaps which part is shown.
                        viewHolderThr.getView(R.id.page_video_image_part).setVisibility(View.GONE);
                        viewHolderThr.getView(R.id.page_only_image_part).setVisibility(View.VISIBLE);

                        if (publishDBFileModelList.size() == 1) {
                            final PublishDBFileModel publishDBFileModel = publishDBFileModelList.get(0);
                            // A lone video uses the video part, sized from its cover path and its
                            // stored scale.
                            if (publishDBFileModel.isVideo()) {
                                viewHolderThr.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                                viewHolderThr.getView(R.id.page_video_image_part).setVisibility(View.VISIBLE);
                                viewHolderThr.getView(R.id.page_only_image_part).setVisibility(View.GONE);
                                ImageSizeUtil.setPageVideoLocalSize(publishDBFileModel.getVideoImagePath(), (SimpleDraweeView) viewHolderThr.getView(R.id.page_video_image_show), publishDBFileModel.getVideoScale());
                            } else {
                                // Uses the video cover path when the file has no path of its own;
                                // every thumbnail in this adapter follows the same rule.
                                String path = TextUtils.isEmpty(publishDBFileModel.getPath()) ? publishDBFileModel.getVideoImagePath() : publishDBFileModel.getPath();
                                viewHolderThr.getView(R.id.page_only_image_imageone).setVisibility(View.VISIBLE);
                                viewHolderThr.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                                viewHolderThr.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                                viewHolderThr.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                                ImageSizeUtil.setPageNaoImageOneLocalSize(path, (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imageone));
                            }
                        } else if (publishDBFileModelList.size() == 2) {
                            viewHolderThr.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_two).setVisibility(View.VISIBLE);
                            viewHolderThr.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);

                            final PublishDBFileModel publishDBFileModel2 = publishDBFileModelList.get(0);
                            final PublishDBFileModel publishDBFileModel3 = publishDBFileModelList.get(1);

                            String path1 = TextUtils.isEmpty(publishDBFileModel2.getPath()) ? publishDBFileModel2.getVideoImagePath() : publishDBFileModel2.getPath();
                            String path2 = TextUtils.isEmpty(publishDBFileModel3.getPath()) ? publishDBFileModel3.getVideoImagePath() : publishDBFileModel3.getPath();
                            ImageSizeUtil.setPageNaoImageTwoLocalSize(path1, (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagetwo_one), path2, (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagetwo_two));
                        } else if (publishDBFileModelList.size() == 3) {
                            viewHolderThr.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_thr).setVisibility(View.VISIBLE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);

                            final PublishDBFileModel publishDBFileModel4 = publishDBFileModelList.get(0);
                            final PublishDBFileModel publishDBFileModel5 = publishDBFileModelList.get(1);
                            final PublishDBFileModel publishDBFileModel6 = publishDBFileModelList.get(2);

                            String path1 = TextUtils.isEmpty(publishDBFileModel4.getPath()) ? publishDBFileModel4.getVideoImagePath() : publishDBFileModel4.getPath();
                            String path2 = TextUtils.isEmpty(publishDBFileModel5.getPath()) ? publishDBFileModel5.getVideoImagePath() : publishDBFileModel5.getPath();
                            String path3 = TextUtils.isEmpty(publishDBFileModel6.getPath()) ? publishDBFileModel6.getVideoImagePath() : publishDBFileModel6.getPath();
                            ImageSizeUtil.setPageNaoImageThrLocalSize(path1, (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagethr_one), path2, (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagethr_two), path3, (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagethr_thr));
                        } else if (publishDBFileModelList.size() <= 6) {
                            viewHolderThr.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.GONE);

                            // The array is as long as the file count, so ImageSizeUtil decides
                            // which of the nine views passed below get an image.
                            String[] paths = new String[publishDBFileModelList.size()];
                            for (int i = 0; i < publishDBFileModelList.size(); i++) {
                                PublishDBFileModel model = publishDBFileModelList.get(i);
                                String lpath = TextUtils.isEmpty(model.getPath()) ? model.getVideoImagePath() : model.getPath();
                                paths[i] = lpath;
                            }

                            ImageSizeUtil.setPageNaoImageMoreLocalSize(paths, (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_one), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_two), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_thr), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_fou), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_fiv), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_six), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_sen), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_eig), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_nin));
                        } else {
                            viewHolderThr.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                            viewHolderThr.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.VISIBLE);

                            String[] paths = new String[publishDBFileModelList.size()];
                            for (int i = 0; i < publishDBFileModelList.size(); i++) {
                                PublishDBFileModel model = publishDBFileModelList.get(i);
                                String lpath = TextUtils.isEmpty(model.getPath()) ? model.getVideoImagePath() : model.getPath();
                                paths[i] = lpath;
                            }

                            ImageSizeUtil.setPageNaoImageMoreLocalSize(paths, (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_one), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_two), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_thr), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_fou), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_fiv), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_six), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_sen), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_eig), (SimpleDraweeView) viewHolderThr.getView(R.id.page_only_image_imagemore_nin));
                        }
                    } else {
                        // With no files, the whole image part is hidden so a recycled row does not
                        // keep another post's images.
                        viewHolderThr.getView(R.id.ll_image_part_page_nao).setVisibility(View.GONE);
                    }

                    ImageView ivWronPartMsgPageNao = (ImageView) viewHolderThr.getView(R.id.iv_page_nao_worn);
                    TextView tvReTryPageNaoDo = (TextView) viewHolderThr.getView(R.id.tv_page_nao_do);
                    // Status line: sendType 1 shows "发布中..." with the clock icon in grey, 2 shows
                    // "发布失败" in red with the retry button, and any other value is shown the same
                    // as 1. The time view is aligned to the end while sending and to the start on
                    // failure.
                    if (publishDBModel.getSendType() == 1) {
                        viewHolderThr.setText(R.id.tv_page_nao_msg, "发布中...");
                        ivWronPartMsgPageNao.setImageResource(R.drawable.ccoo_icon_time);
                        TextView tvPartMsgPageNao = (TextView) viewHolderThr.getView(R.id.tv_page_nao_msg);
                        tvPartMsgPageNao.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        tvReTryPageNaoDo.setVisibility(View.GONE);
                        ((TextView) viewHolderThr.getView(R.id.tv_page_nao_time)).setGravity(Gravity.END);
                    } else if (publishDBModel.getSendType() == 2) {
                        viewHolderThr.setText(R.id.tv_page_nao_msg, "发布失败");
                        TextView tvPartMsgPageNao = (TextView) viewHolderThr.getView(R.id.tv_page_nao_msg);
                        tvPartMsgPageNao.setTextColor(mContext.getResources().getColor(R.color.red_publish_type));
                        ivWronPartMsgPageNao.setImageResource(R.drawable.ic_publish_failed);
                        ((TextView) viewHolderThr.getView(R.id.tv_page_nao_time)).setGravity(Gravity.START);
                        tvReTryPageNaoDo.setVisibility(View.VISIBLE);
                        // The listener is set only on failure. In other states the button is GONE,
                        // so a listener left behind by recycling cannot be clicked.
                        tvReTryPageNaoDo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPublishEdit(publishDBModel);
                            }
                        });
                    } else {
                        viewHolderThr.setText(R.id.tv_page_nao_msg, "发布中...");
                        ivWronPartMsgPageNao.setImageResource(R.drawable.ccoo_icon_time);
                        TextView tvPartMsgPageNao = (TextView) viewHolderThr.getView(R.id.tv_page_nao_msg);
                        tvPartMsgPageNao.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        tvReTryPageNaoDo.setVisibility(View.GONE);
                        ((TextView) viewHolderThr.getView(R.id.tv_page_nao_time)).setGravity(Gravity.END);
                    }

                    // TimeTool formats the requestTime string that getArticle took from the stored
                    // JSON.
                    viewHolderThr.setText(R.id.tv_page_nao_time, TimeTool.getTime(publishEntity.getRequestTime()));

                    break;
                // Row with no images. It reuses the "#board#" prefix rule from the "闹闹" row and
                // the same status handling, on this layout's own ids.
                case HOME_ITEM_NOPIC:
                    VH viewHolderInner = (VH) holder;
                    TextView tvContentPageOne = (TextView) viewHolderInner.getView(R.id.tv_page_content);
                    if (publishDBModel.getArticleFrom().equals("闹闹")) {
                        if (!TextUtils.isEmpty(publishDBModel.getArticleBoardName())) {
                            String content = publishEntity.getContent();
                            String boardContent = publishDBModel.getArticleBoardName();
                            SpannableString sp = new SpannableString("#" + boardContent + "#" + content);
                            tvContentPageOne.setText(SmileyParser.getInstances().addSmileySpans(sp, boardContent, true, 16));
                        } else {
                            tvContentPageOne.setText(SmileyParser.getInstances().addSmileySpans(publishEntity.getContent(), false, 16));
                        }
                    } else {
                        tvContentPageOne.setText(SmileyParser.getInstances().addSmileySpans(publishEntity.getContent(), false, 16));
                    }

                    viewHolderInner.setText(R.id.tv_page_time, TimeTool.getTime(publishEntity.getRequestTime()));

                    // Same three-way status handling as the "闹闹" row; only the failure state shows
                    // and wires the retry button.
                    ImageView ivWronPartMsgPage = (ImageView) viewHolderInner.getView(R.id.iv_page_worn);
                    TextView tvReTryPageNoPicDo = (TextView) viewHolderInner.getView(R.id.tv_page_do);
                    if (publishDBModel.getSendType() == 1) {
                        viewHolderInner.setText(R.id.tv_page_msg, "发布中...");
                        ivWronPartMsgPage.setImageResource(R.drawable.ccoo_icon_time);
                        TextView tvPartMsgPageOne = (TextView) viewHolderInner.getView(R.id.tv_page_msg);
                        tvPartMsgPageOne.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        tvReTryPageNoPicDo.setVisibility(View.GONE);
                        ((TextView) viewHolderInner.getView(R.id.tv_page_time)).setGravity(Gravity.END);
                    } else if (publishDBModel.getSendType() == 2) {
                        viewHolderInner.setText(R.id.tv_page_msg, "发布失败");
                        TextView tvPartMsgPageOne = (TextView) viewHolderInner.getView(R.id.tv_page_msg);
                        tvPartMsgPageOne.setTextColor(mContext.getResources().getColor(R.color.red_publish_type));
                        ivWronPartMsgPage.setImageResource(R.drawable.ic_publish_failed);
                        ((TextView) viewHolderInner.getView(R.id.tv_page_time)).setGravity(Gravity.START);
                        tvReTryPageNoPicDo.setVisibility(View.VISIBLE);
                        tvReTryPageNoPicDo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPublishEdit(publishDBModel);
                            }
                        });
                    } else {
                        viewHolderInner.setText(R.id.tv_page_msg, "发布中...");
                        ivWronPartMsgPage.setImageResource(R.drawable.ccoo_icon_time);
                        TextView tvPartMsgPageOne = (TextView) viewHolderInner.getView(R.id.tv_page_msg);
                        tvPartMsgPageOne.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        tvReTryPageNoPicDo.setVisibility(View.GONE);
                        ((TextView) viewHolderInner.getView(R.id.tv_page_time)).setGravity(Gravity.END);
                    }
                    break;
                // Single-thumbnail row; its text comes from the entity's title, which getArticle
                // fills from content when the JSON has no title.
                case HOME_ITEM_ONE:
                    VH viewHolderOne = (VH) holder;

                    ((TextView) viewHolderOne.getView(R.id.tv_page_one_content)).setText(SmileyParser.getInstances().addSmileySpans(publishEntity.getTitle(), false, 16));

                    viewHolderOne.setText(R.id.tv_page_one_time, TimeTool.getTime(publishEntity.getRequestTime()));

                    SimpleDraweeView view = (SimpleDraweeView) viewHolderOne.getView(R.id.iv_page_one_image);
                    // getItemViewType returns this type only for one or two files, so index 0
                    // exists.
                    final PublishDBFileModel publishDBFileModelOne = publishDBFileModelList.get(0);
                    // Square side is a third of the screen width after 24 dp is removed. For
                    // example, with a 1080 px screen and dip2px(24) giving 72, the side is (1080 -
                    // 72) / 3 = 336 px; integer division drops any remainder.
                    int imageWidth = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3;
                    String path = TextUtils.isEmpty(publishDBFileModelOne.getPath()) ? publishDBFileModelOne.getVideoImagePath() : publishDBFileModelOne.getPath();
                    // The cast assumes the image sits directly inside a FrameLayout in this
                    // layout; the params are changed in place and then set again.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                    lp.width = imageWidth;
                    lp.height = imageWidth;
                    view.setLayoutParams(lp);

                    // The video overlay icon is set both ways so a recycled row is reset.
                    if (publishDBFileModelOne.isVideo()) {
                        viewHolderOne.getView(R.id.iv_page_one_image_video).setVisibility(View.VISIBLE);
                    } else {
                        viewHolderOne.getView(R.id.iv_page_one_image_video).setVisibility(View.GONE);
                    }

                    // Loads the local file scaled to the square size just applied.
                    ImageLoaderTools.displaySDCard(path, view, imageWidth, imageWidth);

                    // Only the first file is drawn; with exactly two files a "共2张" label shows the
                    // count.
                    if (publishDBFileModelList.size() == 2) {
                        viewHolderOne.getView(R.id.tv_page_one_two_image).setVisibility(View.VISIBLE);
                        viewHolderOne.setText(R.id.tv_page_one_two_image, "共2张");
                    } else {
                        viewHolderOne.getView(R.id.tv_page_one_two_image).setVisibility(View.GONE);
                    }

                    TextView tvTipPageOneMsg = (TextView) viewHolderOne.getView(R.id.tv_page_one_msg);
                    ImageView ivWronPartMsgPageOne = (ImageView) viewHolderOne.getView(R.id.iv_page_one_worn);
                    TextView tvReTryPageOneDo = (TextView) viewHolderOne.getView(R.id.tv_page_one_do);
                    if (publishDBModel.getSendType() == 1) {
                        viewHolderOne.setText(R.id.tv_page_one_msg, "发布中...");
                        tvTipPageOneMsg.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        ivWronPartMsgPageOne.setImageResource(R.drawable.ccoo_icon_time);
                        ((TextView) viewHolderOne.getView(R.id.tv_page_one_time)).setGravity(Gravity.END);
                        tvReTryPageOneDo.setVisibility(View.GONE);
                    } else if (publishDBModel.getSendType() == 2) {
                        viewHolderOne.setText(R.id.tv_page_one_msg, "发布失败");
                        tvTipPageOneMsg.setTextColor(mContext.getResources().getColor(R.color.red_publish_type));
                        ivWronPartMsgPageOne.setImageResource(R.drawable.ic_publish_failed);
                        ((TextView) viewHolderOne.getView(R.id.tv_page_one_time)).setGravity(Gravity.START);
                        tvReTryPageOneDo.setVisibility(View.VISIBLE);
                        tvReTryPageOneDo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPublishEdit(publishDBModel);
                            }
                        });
                    } else {
                        viewHolderOne.setText(R.id.tv_page_one_msg, "发布中...");
                        tvTipPageOneMsg.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        ivWronPartMsgPageOne.setImageResource(R.drawable.ccoo_icon_time);
                        ((TextView) viewHolderOne.getView(R.id.tv_page_one_time)).setGravity(Gravity.END);
                        tvReTryPageOneDo.setVisibility(View.GONE);
                    }
                    break;
                // Three-thumbnail row; for non-"闹闹" posts the text is the title, the same as in
                // the single-thumbnail row.
                case HOME_ITEM_TWO:
                    VH viewHolderTwo = (VH) holder;

                    TextView tvContentPageTwo = (TextView) viewHolderTwo.getView(R.id.tv_page_two_content);
                    if (publishDBModel.getArticleFrom().equals("闹闹")) {
                        if (!TextUtils.isEmpty(publishDBModel.getArticleBoardName())) {
                            String content = publishEntity.getContent();
                            String boardContent = publishDBModel.getArticleBoardName();
                            SpannableString sp = new SpannableString("#" + boardContent + "#" + content);
                            tvContentPageTwo.setText(SmileyParser.getInstances().addSmileySpans(sp, boardContent, true, 16));
                        } else {
                            tvContentPageTwo.setText(SmileyParser.getInstances().addSmileySpans(publishEntity.getContent(), false, 16));
                        }
                    } else {
                        tvContentPageTwo.setText(SmileyParser.getInstances().addSmileySpans(publishEntity.getTitle(), false, 16));
                    }

                    viewHolderTwo.setText(R.id.tv_page_two_time, TimeTool.getTime(publishEntity.getRequestTime()));

                    SimpleDraweeView ivOne = (SimpleDraweeView) viewHolderTwo.getView(R.id.iv_page_two_image_one);
                    SimpleDraweeView ivTwo = (SimpleDraweeView) viewHolderTwo.getView(R.id.iv_page_two_image_two);
                    SimpleDraweeView ivThr = (SimpleDraweeView) viewHolderTwo.getView(R.id.iv_page_two_image_thr);
                    FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) ivOne.getLayoutParams();
                    // Same square size formula as the single-thumbnail row.
                    int imageWidthSec = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3;
                    final PublishDBFileModel publishDBFileModelOneSec = publishDBFileModelList.get(0);
                    final PublishDBFileModel publishDBFileModelTwoSec = publishDBFileModelList.get(1);
                    if (publishDBFileModelOneSec.isVideo()) {
                        viewHolderTwo.getView(R.id.iv_page_two_image_one_video).setVisibility(View.VISIBLE);
                    } else {
                        viewHolderTwo.getView(R.id.iv_page_two_image_one_video).setVisibility(View.GONE);
                    }

                    if (publishDBFileModelTwoSec.isVideo()) {
                        viewHolderTwo.getView(R.id.iv_page_two_image_two_video).setVisibility(View.VISIBLE);
                    } else {
                        viewHolderTwo.getView(R.id.iv_page_two_image_two_video).setVisibility(View.GONE);
                    }

                    String pathOne = TextUtils.isEmpty(publishDBFileModelOneSec.getPath()) ? publishDBFileModelOneSec.getVideoImagePath() : publishDBFileModelOneSec.getPath();
                    String pathTwo = TextUtils.isEmpty(publishDBFileModelTwoSec.getPath()) ? publishDBFileModelTwoSec.getVideoImagePath() : publishDBFileModelTwoSec.getPath();

                    lp1.width = imageWidthSec;
                    lp1.height = imageWidthSec;
                    ivOne.setLayoutParams(lp1);
                    // The one LayoutParams object taken from ivOne is set on all three views, so
                    // they share a size; changing it for one changes all three.
                    ivTwo.setLayoutParams(lp1);
                    ivThr.setLayoutParams(lp1);

                    ImageLoaderTools.displaySDCard(pathOne, ivOne, imageWidthSec, imageWidthSec);
                    ImageLoaderTools.displaySDCard(pathTwo, ivTwo, imageWidthSec, imageWidthSec);

                    // The third slot is always shown, because this type is only chosen with at
                    // least three files.
                    viewHolderTwo.getView(R.id.fl_page_two_thr_part).setVisibility(View.VISIBLE);
                    final PublishDBFileModel publishDBFileModelThrSec = publishDBFileModelList.get(2);
                    String pathThr = TextUtils.isEmpty(publishDBFileModelThrSec.getPath()) ? publishDBFileModelThrSec.getVideoImagePath() : publishDBFileModelThrSec.getPath();
                    ImageLoaderTools.displaySDCard(pathThr, ivThr, imageWidthSec, imageWidthSec);

                    if (publishDBFileModelThrSec.isVideo()) {
                        viewHolderTwo.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.VISIBLE);
                    } else {
                        viewHolderTwo.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.GONE);
                    }

                    // With more than three files only three are drawn, and a label gives the
                    // total; for example, 5 files show "共5张".
                    if (publishDBFileModelList.size()>3){
                        viewHolderTwo.getView(R.id.tv_page_two_more_image).setVisibility(View.VISIBLE);
                        viewHolderTwo.setText(R.id.tv_page_two_more_image,"共"+publishDBFileModelList.size()+"张");
                    }else {
                        viewHolderTwo.getView(R.id.tv_page_two_more_image).setVisibility(View.GONE);
                    }

                    // Same status handling as the other rows, on this layout's ids.
                    TextView tvPartMsgPageTwo = (TextView) viewHolderTwo.getView(R.id.tv_page_two_msg);
                    ImageView ivWronPartMsgPageTwo = (ImageView) viewHolderTwo.getView(R.id.iv_page_two_worn);
                    TextView tvReTryPageTwoDo = (TextView) viewHolderTwo.getView(R.id.tv_page_two_do);
                    if (publishDBModel.getSendType() == 1) {
                        viewHolderTwo.setText(R.id.tv_page_two_msg, "发布中...");
                        ivWronPartMsgPageTwo.setImageResource(R.drawable.ccoo_icon_time);
                        tvPartMsgPageTwo.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        tvReTryPageTwoDo.setVisibility(View.GONE);
                        ((TextView) viewHolderTwo.getView(R.id.tv_page_two_time)).setGravity(Gravity.END);
                    } else if (publishDBModel.getSendType() == 2) {
                        viewHolderTwo.setText(R.id.tv_page_two_msg, "发布失败");
                        tvPartMsgPageTwo.setTextColor(mContext.getResources().getColor(R.color.red_publish_type));
                        ivWronPartMsgPageTwo.setImageResource(R.drawable.ic_publish_failed);
                        ((TextView) viewHolderTwo.getView(R.id.tv_page_two_time)).setGravity(Gravity.START);
                        tvReTryPageTwoDo.setVisibility(View.VISIBLE);
                        tvReTryPageTwoDo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPublishEdit(publishDBModel);
                            }
                        });
                    } else {
                        viewHolderTwo.setText(R.id.tv_page_two_msg, "发布中...");
                        tvPartMsgPageTwo.setTextColor(mContext.getResources().getColor(R.color.color_999));
                        ivWronPartMsgPageTwo.setImageResource(R.drawable.ccoo_icon_time);
                        tvReTryPageTwoDo.setVisibility(View.GONE);
                        ((TextView) viewHolderTwo.getView(R.id.tv_page_two_time)).setGravity(Gravity.END);
                    }
                    break;
            }
        }

    }

    /**
     * Empty list gives EMPTY_TYPE, and a "闹闹" source gives HOME_ITEM_NAONAO whatever its files.
     * Otherwise, a null or empty file list gives HOME_ITEM_NOPIC, one or two files give
     * HOME_ITEM_ONE, and three or more give HOME_ITEM_TWO. Each call queries the file list by the
     * post's file id.
     */
    @Override
    public int getItemViewType(int position) {

        if (mPublishDBModelList.size() == 0) {
            return EMPTY_TYPE;
        }
        final PublishDBModel publishDBModel = mPublishDBModelList.get(position);
        List<PublishDBFileModel> publishDBFileModelList = PublishDBFileModel.getCurrentPublishFileList(publishDBModel.getArticleFileId());
        // An exact string match on the source; getArticleFrom must not return null here.
        if (publishDBModel.getArticleFrom().equals("闹闹")) {
            //闹闹
            return HOME_ITEM_NAONAO;
        } else {
            if (publishDBFileModelList != null && publishDBFileModelList.size() > 0) {
                if (publishDBFileModelList.size() == 1 || publishDBFileModelList.size() == 2) {
                    return HOME_ITEM_ONE;
                } else {
                    return HOME_ITEM_TWO;
                }
            } else {
                return HOME_ITEM_NOPIC;
            }
        }

    }

    /**
     * Equals the list size, so an empty list gives zero rows.
     */
    @Override
    public int getItemCount() {
        return mPublishDBModelList.size();
    }

    /**
     * Reads requestTime, Param.content and an optional Param.title, using content when the title
     * is blank. It then strips "[video]" and "[image]" markers and newlines from both; for
     * example, content "Hi[image]\nall" becomes "Hiall". A JSONException is printed and the partly
     * filled entity is still returned; for example, a missing Param leaves content and title unset
     * while requestTime is kept.
     */
    private PublishEntity getArticle(String articleJosn) {
        PublishEntity publishEntity = new PublishEntity();
        try {
            JSONObject json = new JSONObject(articleJosn);
            publishEntity.setRequestTime(json.getString("requestTime"));
            JSONObject jsonParam = json.getJSONObject("Param");
            String fullContent = jsonParam.getString("content");
            String fullTitle = !TextUtils.isEmpty(jsonParam.optString("title")) ? jsonParam.optString("title") : fullContent;
            String content = fullContent.replaceAll("\\[video\\]", "").replaceAll("\\[image\\]", "").replaceAll("\n", "");
            String title = fullTitle.replaceAll("\\[video\\]", "").replaceAll("\\[image\\]", "").replaceAll("\n", "");

            publishEntity.setContent(content);
            publishEntity.setTitle(title);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return publishEntity;

    }

    /**
     * Maps the source string to a type number for the retry: 论坛 0, 投票 1, 闹闹 2, 秀场 3, 论坛编辑 4, 闹闹编辑
     * 5, anything else -1. It then opens PublishDialog with retry and delete actions bound to this
     * post.
     */
    private void showPublishEdit(final PublishDBModel publishDBModel) {

        final int finalType;
        if (publishDBModel.getArticleFrom().equals("论坛")) {
            finalType = 0;
        } else if (publishDBModel.getArticleFrom().equals("投票")) {
            finalType = 1;
        } else if (publishDBModel.getArticleFrom().equals("闹闹")) {
            finalType = 2;
        } else if (publishDBModel.getArticleFrom().equals("秀场")) {
            finalType = 3;
        } else if (publishDBModel.getArticleFrom().equals("论坛编辑")) {
            finalType = 4;
        } else if (publishDBModel.getArticleFrom().equals("闹闹编辑")) {
            finalType = 5;
        } else {
            finalType = -1;
        }
        PublishDialog dialog = new PublishDialog(mContext);
        dialog.setListener(new PublishDialog.PublishEditListener() {
            @Override
            public void onReTry() {

                // Without a network only a toast appears and the record is left as it is. With
                // one, the progress dialog stays up until checkBoardCan calls back, and both of
                // its callbacks dismiss it.
                if (PublicUtils.isNetworkAvailable(mContext)) {
                    //能连接网络，看有没有权限再发布
                    showProgress();
                    // The check runs on the post's board id; only onSuccess re-queues the post,
                    // and onError just shows a retry toast.
                    PublishUtils.checkBoardCan(mContext, publishDBModel.getArticleBoardId(), new PublishUtils.CheckCallBack() {
                        @Override
                        public void onSuccess() {

                            // The intent carries the file id and the source type number and is
                            // handed to PublishMuliService.enqueueWork with the application
                            // instance and a fixed number.
                            Intent intent = new Intent();
                            intent.putExtra("publishArticleID", publishDBModel.getArticleFileId());
                            intent.putExtra("publishArticleType", finalType);
                            PublishMuliService.enqueueWork(CcooApp.getInstance(), PublishMuliService.class, 1989, intent);
                            // Stores the post with sendType 1 and its existing JSON, which the
                            // status lines show as sending, then rebinds every row with
                            // notifyDataSetChanged.
                            PublishDBModel.updatePublishDBModel(publishDBModel.getArticleFileId(), 1, false, "", publishDBModel.getArticleJson());
                            notifyDataSetChanged();
                            dismissProgress();
                        }

                        @Override
                        public void onError() {
                            dismissProgress();
                            Toast.makeText(mContext, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    //不能网络联接，
                    Toast.makeText(mContext, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onDelete() {

                // Removes the stored record and posts the string "PU_ERROR" on the default
                // EventBus. This adapter's own list is not changed here, so removing the row
                // depends on whoever handles that event.
                PublishDBModel.deletePublishDBModel(publishDBModel.getArticleFileId());
                EventBus.getDefault().post("PU_ERROR");
            }
        });
        dialog.show();
    }

    /**
     * Converts with the application's display density and truncates to int; for example, 10 dp at
     * density 2.75 is 27.5 and becomes 27.
     */
    public static int dp2px(final int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, CcooApp.getInstance()
                        .getResources().getDisplayMetrics());
    }

    /**
     * Creates the dialog on first use and shows it only if it is not already showing, so repeated
     * retries do not stack dialogs. Any exception from creating or showing it is printed and
     * ignored.
     */
    public void showProgress() {
        try {
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(mContext);
            }

            if (!myProgressDialog.isShowing()) {
                myProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭加载框
     */
    public void dismissProgress() {
        // Safe to call before showProgress has ever run; an exception from dismiss is printed and
        // ignored.
        try {
            if (myProgressDialog != null)
                myProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
