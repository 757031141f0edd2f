/*
 * Shows locally saved post drafts in a RecyclerView and lets the user resume or discard each one.
 * getItemViewType picks one of four row layouts from the draft's type and its comma-separated
 * image list, and onBindViewHolder fills that layout from the same DraftModel at that position.
 * Each image entry has the form path=kind, and a kind of "Video" adds a video badge. Tapping a row
 * calls doEdit. The row's action view opens an OperateDialog whose edit choice also calls doEdit
 * and whose delete choice removes the stored draft. Both paths post a DraftEvent on EventBus and
 * redraw the list.
 */
package com.zalteno.ccoocity.ui.my.page.draft;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.draft.model.DraftEvent;
import com.zalteno.ccoocity.ui.draft.model.TieBaDraftBean;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.my.page.OperateDialog;
import com.zalteno.ccoocity.ui.my.page.imageutil.ImageSizeUtil;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //没有数据展示的时候
    private final int EMPTY_TYPE = 1111;
    /**
     * View type codes returned by getItemViewType and mapped to layouts in onCreateViewHolder; the
     * values only need to differ from each other and from EMPTY_TYPE.
     */
    private final int HOME_ITEM_NOPIC = 1;
    private final int HOME_ITEM_ONE = 2;
    private final int HOME_ITEM_TWO = 3;
    private final int HOME_ITEM_NAONAO = 100;
    /**
     * The constructor stores the caller's list itself, not a copy, so changes the caller makes to
     * it appear on the next notifyDataSetChanged.
     */
    private List<DraftModel> mDraftModelList;
    private Context mContext;

    public DraftAdapter(Context context, List<DraftModel> userMangeList) {
        mContext = context;
        mDraftModelList = userMangeList;
    }

    /**
     * Maps each view type code to its row layout through VH.get; any unknown code gets the empty
     * layout instead of failing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == EMPTY_TYPE) {
            return VH.get(viewGroup, R.layout.page_item_layout_empty);
        } else if (viewType == HOME_ITEM_NOPIC) {
            return VH.get(viewGroup, R.layout.page_item_item_article_nopic_layout);
        } else if (viewType == HOME_ITEM_ONE) {
            return VH.get(viewGroup, R.layout.page_item_item_article_single_layout);
        } else if (viewType == HOME_ITEM_TWO) {
            return VH.get(viewGroup, R.layout.page_item_item_article_two_layout);
        } else if (viewType == HOME_ITEM_NAONAO) {
            return VH.get(viewGroup, R.layout.page_item_item_nao_layout);
        } else {
            return VH.get(viewGroup, R.layout.page_item_layout_empty);
        }
    }

    /**
     * Every branch sets each optional view both visible and gone on its different paths, because a
     * recycled holder keeps whatever visibility an earlier draft left on it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        final DraftModel draftModel;
        int type = getItemViewType(position);
        // For any type other than EMPTY_TYPE, a draft exists at this position, so the list lookup
        // is in range.
        if (type != EMPTY_TYPE) {
            draftModel = mDraftModelList.get(position);

            int viewType = getItemViewType(position);

            // Text-only row: body text with smileys, time, the draft marker and the two click
            // targets.
            if (viewType == HOME_ITEM_NOPIC) {
                VH holder = (VH) viewHolder;
                TextView tv_content = (TextView) holder.getView(R.id.tv_page_content);
                tv_content.setText(SmileyParser.getInstances().addSmileySpans(draftModel.getBody(), false, 16));
                // getInfoFlag is used both as the source of the displayed time and as the key that
                // delteInfo removes, so one value identifies and dates each draft.
                holder.setText(R.id.tv_page_time, TimeTool.getTime(draftModel.getInfoFlag()));
                ((TextView) holder.getView(R.id.tv_page_time)).setGravity(Gravity.START);
                // The action view opens the edit/delete dialog, while a tap on the rest of the row
                // goes straight to editing.
                holder.getView(R.id.tv_page_do).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDraft(draftModel);
                    }
                });
                ((ImageView) holder.getView(R.id.iv_page_worn)).setImageResource(R.drawable.ic_draft_icon_center);
                holder.setText(R.id.tv_page_msg, "草稿");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doEdit(draftModel);
                    }
                });
            } else if (viewType == HOME_ITEM_ONE) {
                // Row for one or two image entries, showing only the first entry as a square
                // thumbnail.
                VH holder = (VH) viewHolder;
                TextView tv_one_content = (TextView) holder.getView(R.id.tv_page_one_content);
                tv_one_content.setText(SmileyParser.getInstances().addSmileySpans(draftModel.getBody(), false, 16));
                holder.setText(R.id.tv_page_one_time, TimeTool.getTime(draftModel.getInfoFlag()));
                ((TextView) holder.getView(R.id.tv_page_one_time)).setGravity(Gravity.START);
                SimpleDraweeView simpleDraweeView_One = (SimpleDraweeView) holder.getView(R.id.iv_page_one_image);

                // Thumbnail side is a third of the screen width after a 24 dp margin; if
                // dip2px(24) gives 72 px on a 1080 px screen, w = (1080 - 72) / 3 = 336 px.
                int w = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3;

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) simpleDraweeView_One.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = w;
                simpleDraweeView_One.setLayoutParams(layoutParams);

                // getImages holds entries separated by commas, each split on "=" into a local path
                // (index 0) and a kind (index 1).
                String images = draftModel.getImages();
                // Two entries, e.g. "a.jpg=Image,b.mp4=Video": only the first entry's badge and
                // thumbnail are drawn, and the count label is shown.
                if (images.contains(",")) {
                    String[] split = images.split(",");
                    String[] split1 = split[0].split("=");
                    if (split1[1].equals("Video")) {
                        holder.getView(R.id.iv_page_one_image_video).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_page_one_image_video).setVisibility(View.GONE);
                    }
                    ImageLoaderTools.displaySDCard(split1[0], simpleDraweeView_One, w, w);
                    holder.getView(R.id.tv_page_one_two_image).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_page_one_two_image, "共2张");
                } else {
                    // One entry with no comma: its kind decides the badge, and the count label is
                    // hidden so a recycled holder does not keep an old count.
                    String[] split1 = images.split("=");
                    if (split1[1].equals("Video")) {
                        holder.getView(R.id.iv_page_one_image_video).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_page_one_image_video).setVisibility(View.GONE);
                    }
                    holder.getView(R.id.tv_page_one_two_image).setVisibility(View.GONE);
                    ImageLoaderTools.displaySDCard(split1[0], simpleDraweeView_One, w, w);
                }
                ((ImageView) holder.getView(R.id.iv_page_one_worn)).setImageResource(R.drawable.ic_draft_icon_center);
                holder.setText(R.id.tv_page_one_msg, "草稿");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doEdit(draftModel);
                    }
                });
                holder.getView(R.id.tv_page_one_do).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDraft(draftModel);
                    }
                });
            } else if (viewType == HOME_ITEM_TWO) {
                // Row for three or more entries, drawing the first three as equal squares with a
                // video badge on each entry whose kind is "Video".
                VH holder = (VH) viewHolder;
                TextView tv_two_content = (TextView) holder.getView(R.id.tv_page_two_content);
                holder.setText(R.id.tv_page_two_time, TimeTool.getTime(draftModel.getInfoFlag()));
                ((TextView) holder.getView(R.id.tv_page_two_time)).setGravity(Gravity.START);

                SimpleDraweeView simpleDraweeView_one = (SimpleDraweeView) holder.getView(R.id.iv_page_two_image_one);
                SimpleDraweeView simpleDraweeView_two = (SimpleDraweeView) holder.getView(R.id.iv_page_two_image_two);
                SimpleDraweeView simpleDraweeView_thr = (SimpleDraweeView) holder.getView(R.id.iv_page_two_image_thr);

                int w = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3;

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) simpleDraweeView_one.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = w;
                simpleDraweeView_one.setLayoutParams(layoutParams);
                // One LayoutParams object sized w by w is set on all three thumbnails, so they
                // share the same square size.
                simpleDraweeView_two.setLayoutParams(layoutParams);
                simpleDraweeView_thr.setLayoutParams(layoutParams);

                String images = draftModel.getImages();
                String[] split = images.split(",");
                ((ImageView) holder.getView(R.id.iv_page_two_worn)).setImageResource(R.drawable.ic_draft_icon_center);
                holder.setText(R.id.tv_page_two_msg, "草稿");
                // Smileys here are drawn at 14 instead of the 16 used by the other rows.
                tv_two_content.setText(SmileyParser.getInstances().addSmileySpans(draftModel.getBody(), false, 14));
                //截取三张图
                holder.getView(R.id.fl_page_two_thr_part).setVisibility(View.VISIBLE);

                // Only indexes 0 to 2 are read; getItemViewType sends a draft here only when it
                // has more than two entries.
                String one = split[0];
                String two = split[1];
                String thr = split[2];
                String[] split1 = one.split("=");
                String[] split2 = two.split("=");
                String[] split3 = thr.split("=");

                if (split1[1].equals("Video")) {
                    holder.getView(R.id.iv_page_two_image_one_video).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_page_two_image_one_video).setVisibility(View.GONE);
                }
                if (split2[1].equals("Video")) {
                    holder.getView(R.id.iv_page_two_image_two_video).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_page_two_image_two_video).setVisibility(View.GONE);
                }

                if (split3[1].equals("Video")) {
                    holder.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.GONE);
                }

                ImageLoaderTools.displaySDCard(split1[0], simpleDraweeView_one, w, w);
                ImageLoaderTools.displaySDCard(split2[0], simpleDraweeView_two, w, w);
                ImageLoaderTools.displaySDCard(split3[0], simpleDraweeView_thr, w, w);

                // With five entries, split.length is 5 and the label reads "共5张"; with exactly
                // three the label is hidden.
                if (split.length > 3) {
                    holder.getView(R.id.tv_page_two_more_image).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_page_two_more_image, "共" + split.length + "张");
                } else {
                    holder.getView(R.id.tv_page_two_more_image).setVisibility(View.GONE);
                }
                // The text view is hidden when the body, after the smiley spans, trims to empty,
                // so an image-only draft takes no text row.
                if (TextUtils.isEmpty(tv_two_content.getText().toString().trim())) {
                    tv_two_content.setVisibility(View.GONE);
                } else {
                    tv_two_content.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doEdit(draftModel);
                    }
                });
                holder.getView(R.id.tv_page_two_do).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDraft(draftModel);
                    }
                });
            } else if (viewType == HOME_ITEM_NAONAO) {

                // Row for drafts of type 1, reusing a post layout with its delete checkbox and
                // author part hidden because a draft has neither.
                VH holder = (VH) viewHolder;
                holder.getView(R.id.iv_check_for_delete_page_nao).setVisibility(View.GONE);
                holder.getView(R.id.ll_user_part_page_nao).setVisibility(View.GONE);

                final TextView tv_content_page_nao = (TextView) holder.getView(R.id.tv_content_page_nao);
                //草稿，是否有话题
                TieBaDraftBean draftBean = BaseJsonParser.fromJson(draftModel.getContent(), new TypeToken<TieBaDraftBean>() {
                });

                // The stored content JSON is parsed into a TieBaDraftBean only to read the topic
                // name.
                String huaTiName;
                if (!TextUtils.isEmpty(draftBean.getHuaTiName())) {
                    String body = draftModel.getBody();
                    huaTiName = draftBean.getHuaTiName();
                    // With topic "Food" and body "hi" the text becomes "#Food#hi"; the topic name
                    // is also passed to addSmileySpans along with the full text.
                    SpannableString contentss = new SpannableString("#" + huaTiName + "#" + body);
                    CharSequence span = SmileyParser.getInstances().addSmileySpans(contentss, huaTiName, true, 16);
                    tv_content_page_nao.setText(span);
                } else {
                    tv_content_page_nao.setText(SmileyParser.getInstances().addSmileySpans(draftModel.getBody(), false, 16));
                }
                if (TextUtils.isEmpty(tv_content_page_nao.getText().toString().trim())) {
                    tv_content_page_nao.setVisibility(View.GONE);
                } else {
                    tv_content_page_nao.setVisibility(View.VISIBLE);
                }


                String images = draftModel.getImages();

                // Any non-empty image list shows the image area and starts from the photo-only
                // part, hiding the video part; the single video case below switches them.
                if (!TextUtils.isEmpty(images)) {
                    holder.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                    holder.getView(R.id.page_video_image_part).setVisibility(View.GONE);
                    holder.getView(R.id.page_only_image_part).setVisibility(View.VISIBLE);
                    if (images.contains(",")) {
                        String[] split = images.split(",");

                        // Each multi-entry case shows exactly one of the one, two, three or grid
                        // sub-layouts and hides the rest. Entries are passed whole, still in
                        // path=kind form.
                        if (split.length == 2) {
                            holder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_two).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);

                            ImageSizeUtil.setPageNaoImageTwoLocalSize(split[0],
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagetwo_one), split[1],
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagetwo_two));

                        } else if (split.length == 3) {
                            holder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_thr).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);

                            ImageSizeUtil.setPageNaoImageThrLocalSize(split[0],
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagethr_one), split[1],
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagethr_two), split[2],
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagethr_thr));
                        } else if (split.length <= 6) {
                            // Four to six entries use the grid with its first two rows visible and
                            // the third hidden; all nine grid views are passed whatever the count.
                            holder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.GONE);

                            ImageSizeUtil.setPageNaoImageMoreLocalSize(split,
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_one),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_two),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_thr),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_fou),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_fiv),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_six),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_sen),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_eig),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_nin));

                        } else {
                            // Seven or more entries show all three grid rows.
                            holder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.VISIBLE);

                            ImageSizeUtil.setPageNaoImageMoreLocalSize(split,
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_one),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_two),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_thr),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_fou),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_fiv),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_six),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_sen),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_eig),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imagemore_nin));
                        }

                    } else {

                        // A single entry with imgType 1 is drawn in the video part instead of the
                        // photo part.
                        if (draftModel.getImgType() == 1) {
                            holder.getView(R.id.ll_image_part_page_nao).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_video_image_part).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_part).setVisibility(View.GONE);

                            // The fixed "1080,1920" string is the size argument given for the
                            // video preview.
                            ImageSizeUtil.setPageVideoLocalSize(draftModel.getImages(), (SimpleDraweeView) holder.getView(R.id.page_video_image_show)
                                    , "1080,1920");

                        } else {
                            // A single non-video entry uses the one-image view and hides the
                            // multi-image layouts.
                            holder.getView(R.id.page_only_image_imageone).setVisibility(View.VISIBLE);
                            holder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                            holder.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);

                            //单图片加载
                            ImageSizeUtil.setPageNaoImageOneLocalSize(draftModel.getImages(),
                                    (SimpleDraweeView) holder.getView(R.id.page_only_image_imageone));
                        }
                    }

                } else {
                    // With no images the whole image area is hidden.
                    holder.getView(R.id.ll_image_part_page_nao).setVisibility(View.GONE);
                }

                // Time, action view, marker and row tap are set as in the other layouts.
                holder.setText(R.id.tv_page_nao_time, TimeTool.getTime(draftModel.getInfoFlag()));
                ((TextView) holder.getView(R.id.tv_page_nao_time)).setGravity(Gravity.START);
                holder.getView(R.id.tv_page_nao_do).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDraft(draftModel);
                    }
                });
                ((ImageView) holder.getView(R.id.iv_page_nao_worn)).setImageResource(R.drawable.ic_draft_icon_center);
                holder.setText(R.id.tv_page_nao_msg, "草稿");

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doEdit(draftModel);
                    }
                });
            }
        }
    }

    /**
     * The count is the list size, so getItemViewType and onBindViewHolder are only called for
     * positions that index into the list.
     */
    @Override
    public int getItemCount() {
        return mDraftModelList.size();
    }

    //按图片数量区分布局：无图、一到两张、三张及以上；type为1的草稿单独使用闹闹布局
    @Override
    public int getItemViewType(int position) {

        if (mDraftModelList.size() == 0) {
            return EMPTY_TYPE;
        } else {
            DraftModel draftModel = mDraftModelList.get(position);
            String images = draftModel.getImages();
            int type = draftModel.getType();

            // Type 1 wins before any image check, so such drafts always use the HOME_ITEM_NAONAO
            // layout whatever their images.
            if (type == 1) {
                return HOME_ITEM_NAONAO;
            }
            if (TextUtils.isEmpty(images)) {
                return HOME_ITEM_NOPIC;
            } else {
                // "a=Image,b=Image" splits into 2 entries and gives HOME_ITEM_ONE;
                // "a=Image,b=Image,c=Video" gives 3 and HOME_ITEM_TWO; a single entry without a
                // comma also gives HOME_ITEM_ONE.
                if (images.contains(",")) {
                    String[] split = images.split(",");
                    if (split.length == 2) {
                        return HOME_ITEM_ONE;
                    } else {
                        return HOME_ITEM_TWO;
                    }
                } else {
                    return HOME_ITEM_ONE;
                }
            }
        }
    }

    /**
     * Builds a dialog whose edit choice reuses doEdit and whose delete choice removes the stored
     * draft without opening an editor.
     */
    private void showEditDraft(final DraftModel draftModel) {
        OperateDialog dialog = new OperateDialog(mContext);
        dialog.setInfo(new OperateDialog.OnOprateListener() {
            @Override
            public void onEdit() {
                doEdit(draftModel);
            }

            @Override
            public void onDelete() {
                // Removal goes by infoFlag; the adapter's own list is not changed here, so
                // notifyDataSetChanged only redraws from whatever mDraftModelList holds by then.
                DraftModel.delteInfo(draftModel.getInfoFlag());
                EventBus.getDefault().post(new DraftEvent());
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Reopens the draft in the editor that matches its type, passing the stored content string
     * under "DRAFT_CONTENT" and setting the "DRAFT" flag so the editor can tell it is resuming a
     * draft.
     */
    private void doEdit(DraftModel draftModel) {
        Intent intent = new Intent();
        // Type 0 opens BbsFatieActicity; every other type opens TiebaFabuActivity.
        if (draftModel.getType() == 0) {
            intent.setClass(mContext, BbsFatieActicity.class);
            intent.putExtra("DRAFT_CONTENT", draftModel.getContent());
            intent.putExtra("DRAFT", true);
        } else {
            intent.setClass(mContext, TiebaFabuActivity.class);
            intent.putExtra("DRAFT_CONTENT", draftModel.getContent());
            intent.putExtra("DRAFT", true);
            // Only drafts with getIsFromThird equal to 1 add the "thridFabu" extra.
            if (draftModel.getIsFromThird() == 1) {
                intent.putExtra("thridFabu", true);
            }
        }
        mContext.startActivity(intent);
        // The stored draft is deleted as soon as the editor starts, so the opened editor holds the
        // content only through the intent extras.
        DraftModel.delteInfo(draftModel.getInfoFlag());
        EventBus.getDefault().post(new DraftEvent());
        notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels with the application's display metrics, truncating toward zero; at
     * density 2.75, 10 dp gives 27.5, returned as 27.
     */
    public static int dp2px(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, CcooApp
                .getInstance().getResources().getDisplayMetrics());
    }
}
