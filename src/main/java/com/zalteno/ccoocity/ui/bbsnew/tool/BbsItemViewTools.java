/*
 * Binds one forum post's data onto a row holder: the avatar with a tap that opens the author's
 * page, the name, time, like and reply counts, title and summary colours, board name, and as many
 * media thumbnails as the holder's image row has children. There are three overloads that follow
 * the same steps. Two take a BbsTieListInfo, one for each holder type, and the third takes a
 * TiebaListInfo with its own getters. Most conditions set both the shown and the hidden state, so
 * a recycled row does not keep the previous post's state.
 */
package com.zalteno.ccoocity.ui.bbsnew.tool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.GifIconView;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

public class BbsItemViewTools {

    /**
     * Binds a BbsTieListInfo onto the RecyclerView holder; its steps match the BbsItemViewHolder
     * overload line for line.
     */
    public static void initDataBbsNewNavItemViewHolder(final Context context, BbsNewNavItemViewHolder bbsItemViewHolder, final BbsTieListInfo info){
        // The listener captures info, and a rebind replaces it, so a tap opens the author of the
        // post bound last.
        bbsItemViewHolder.head_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPageMainActivity.class);
                intent.putExtra("UID", info.getUserId());
                intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                context.startActivity(intent);
            }
        });
        // The avatar is loaded as a circle on every bind, replacing the previous post's face.
        ImageLoaderTools.displayCircle(info.getUserface(), bbsItemViewHolder.head_iv);
        // Only an IsBest value of exactly 1 shows the highlight mark; any other value hides it.
        if (info.getIsBest() == 1){
            bbsItemViewHolder.jinghua_view.setVisibility(View.VISIBLE);
        }else {
            bbsItemViewHolder.jinghua_view.setVisibility(View.GONE);
        }
        bbsItemViewHolder.name_tv.setText(PublicUtils.getTextSplit(context, info.getRole(), 6, 8, 10, "..."));
        bbsItemViewHolder.time_tv.setText(TimeTool.getTime(info.getReplyTime()));
        // Like and reply counts pass through PublicUtils.dealNumber rather than being shown raw.
        bbsItemViewHolder.zan_tv.setText(PublicUtils.dealNumber(info.getSUP()));
        bbsItemViewHolder.reply_tv.setText(PublicUtils.dealNumber(info.getReply()));
        // A getIsColor of "1" takes precedence over read status: the title turns red and the
        // summary keeps its normal grey. getIsColor must not be null, because equals is called on
        // it.
        if (info.getIsColor().equals("1")) {
            bbsItemViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.red_text));
            bbsItemViewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.color_666));
        } else {
            // Read state is looked up under the key "1_" plus the topic id, for example "1_123"
            // for topic 123; a read post greys out both title and summary.
            if (CcooApp.hasReadStatus("1"+"_"+info.getTopicID())) {
                bbsItemViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.color_999));
                bbsItemViewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.color_999));
            }else{
                bbsItemViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.color_333));
                bbsItemViewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.color_666));
            }
        }
        // An empty or null body hides the summary line instead of leaving a blank space.
        if (TextUtils.isEmpty(info.getTbody())) {
            bbsItemViewHolder.content_tv.setVisibility(View.GONE);
        } else {
            bbsItemViewHolder.content_tv.setText(info.getTbody());
            bbsItemViewHolder.content_tv.setVisibility(View.VISIBLE);
        }
        // A board name that is empty, or that contains the text "null" anywhere, hides the whole
        // source row.
        if (TextUtils.isEmpty(info.getBNAME()) || info.getBNAME().contains("null")) {
            bbsItemViewHolder.laizi_layout.setVisibility(View.GONE);
        } else {
            bbsItemViewHolder.laizi_layout.setVisibility(View.VISIBLE);
            bbsItemViewHolder.laizi_tv.setText(info.getBNAME());
        }

        // The media block is shown only for a non-empty list; a null or empty list hides it.
        if (info.getVideoData()!= null&&info.getVideoData().size()>0) {
            bbsItemViewHolder.image_layout2.setVisibility(View.VISIBLE);
            // All slots are first set INVISIBLE, which keeps their space in the row, so slots left
            // over from a longer previous post do not show old images.
            for (int i = 0; i < bbsItemViewHolder.image_layout.getChildCount(); i++) {
                bbsItemViewHolder.image_layout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            // Fills no more slots than exist: with three children and five items, num is 3 and
            // items 3 and 4 are not drawn.
            int num = Math.min(bbsItemViewHolder.image_layout.getChildCount(), info.getVideoData().size());
            // Above three items the label shows the full total, e.g. "共5张" for five; at three or
            // fewer it is hidden.
            if (info.getVideoData().size() > 3) {
                bbsItemViewHolder.image_num_tv.setVisibility(View.VISIBLE);
                bbsItemViewHolder.image_num_tv.setText("共" + info.getVideoData().size() + "张");
            } else {
                bbsItemViewHolder.image_num_tv.setVisibility(View.GONE);
            }
            for (int i = 0; i < num; i++) {
                bbsItemViewHolder.image_layout.getChildAt(i).setVisibility(View.VISIBLE);
                // Each child is cast to GifIconView; a child of any other type throws
                // ClassCastException here.
                GifIconView iconView = ((GifIconView)bbsItemViewHolder.image_layout.getChildAt(i));
                BbsTieListInfo.ThumbsImagesEntity info1 = info.getVideoData().get(i);
                String url = info1.getUrl();
                // Videos show the play overlay and hide the GIF hint. Images hide the overlay and
                // show the hint only for URLs ending in .gif or .GIF, so a mixed-case ending such
                // as .Gif gets no hint.
                if (info1.isVideo()){
                    iconView.gif_hint_tv.setVisibility(View.GONE);
                    iconView.play_view.setVisibility(View.VISIBLE);
                    iconView.play_view.setBackgroundResource(R.drawable.video_play_big);
                }else {
                    iconView.play_view.setVisibility(View.GONE);
                    if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                        iconView.gif_hint_tv.setVisibility(View.VISIBLE);
                    } else {
                        iconView.gif_hint_tv.setVisibility(View.GONE);
                    }
                }
                // The same URL is loaded into the slot for both videos and images.
                ImageLoaderTools.display(url, iconView.iv);
            }
        } else {
            bbsItemViewHolder.image_layout2.setVisibility(View.GONE);
        }
    }


    /**
     * Same binding for the plain BbsItemViewHolder; a change to the RecyclerView overload above
     * must be repeated here, since the two holder types share no common type that declares these
     * fields.
     */
    public static void initDataBbsItemViewHolder(final Context context, BbsItemViewHolder bbsItemViewHolder, final BbsTieListInfo info){
        bbsItemViewHolder.head_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPageMainActivity.class);
                intent.putExtra("UID", info.getUserId());
                intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                context.startActivity(intent);
            }
        });
        ImageLoaderTools.displayCircle(info.getUserface(), bbsItemViewHolder.head_iv);
        if (info.getIsBest() == 1){
            bbsItemViewHolder.jinghua_view.setVisibility(View.VISIBLE);
        }else {
            bbsItemViewHolder.jinghua_view.setVisibility(View.GONE);
        }
        bbsItemViewHolder.name_tv.setText(PublicUtils.getTextSplit(context, info.getRole(), 6, 8, 10, "..."));
        bbsItemViewHolder.time_tv.setText(TimeTool.getTime(info.getReplyTime()));
        bbsItemViewHolder.zan_tv.setText(PublicUtils.dealNumber(info.getSUP()));
        bbsItemViewHolder.reply_tv.setText(PublicUtils.dealNumber(info.getReply()));
        if (info.getIsColor().equals("1")) {
            bbsItemViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.red_text));
            bbsItemViewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.color_666));
        } else {
            // Checks the same read key as the other overload.
            if (CcooApp.hasReadStatus("1"+"_"+info.getTopicID())) {
                bbsItemViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.color_999));
                bbsItemViewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.color_999));
            }else{
                bbsItemViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.color_333));
                bbsItemViewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.color_666));
            }
        }
        if (TextUtils.isEmpty(info.getTbody())) {
            bbsItemViewHolder.content_tv.setVisibility(View.GONE);
        } else {
            bbsItemViewHolder.content_tv.setText(info.getTbody());
            bbsItemViewHolder.content_tv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(info.getBNAME()) || info.getBNAME().contains("null")) {
            bbsItemViewHolder.laizi_layout.setVisibility(View.GONE);
        } else {
            bbsItemViewHolder.laizi_layout.setVisibility(View.VISIBLE);
            bbsItemViewHolder.laizi_tv.setText(info.getBNAME());
        }

        // A null or empty media list hides the whole thumbnail block, the count label included.
        if (info.getVideoData()!= null&&info.getVideoData().size()>0) {
            bbsItemViewHolder.image_layout2.setVisibility(View.VISIBLE);
            for (int i = 0; i < bbsItemViewHolder.image_layout.getChildCount(); i++) {
                bbsItemViewHolder.image_layout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            // Same slot cap as above: num is the smaller of the child count and the media count.
            int num = Math.min(bbsItemViewHolder.image_layout.getChildCount(), info.getVideoData().size());
            if (info.getVideoData().size() > 3) {
                bbsItemViewHolder.image_num_tv.setVisibility(View.VISIBLE);
                bbsItemViewHolder.image_num_tv.setText("共" + info.getVideoData().size() + "张");
            } else {
                bbsItemViewHolder.image_num_tv.setVisibility(View.GONE);
            }
            for (int i = 0; i < num; i++) {
                bbsItemViewHolder.image_layout.getChildAt(i).setVisibility(View.VISIBLE);
                GifIconView iconView = ((GifIconView)bbsItemViewHolder.image_layout.getChildAt(i));
                BbsTieListInfo.ThumbsImagesEntity info1 = info.getVideoData().get(i);
                String url = info1.getUrl();
                if (info1.isVideo()){
                    iconView.gif_hint_tv.setVisibility(View.GONE);
                    iconView.play_view.setVisibility(View.VISIBLE);
                    iconView.play_view.setBackgroundResource(R.drawable.video_play_big);
                }else {
                    iconView.play_view.setVisibility(View.GONE);
                    if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                        iconView.gif_hint_tv.setVisibility(View.VISIBLE);
                    } else {
                        iconView.gif_hint_tv.setVisibility(View.GONE);
                    }
                }
                ImageLoaderTools.display(url, iconView.iv);
            }
        } else {
            bbsItemViewHolder.image_layout2.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a TiebaListInfo: the name comes from getNick, the time from getLastTime, the like
     * count from getDing and the reply count from getTchild. Unlike the BbsTieListInfo overloads,
     * it has no highlight or read-state step and sets only the title colour.
     */
    public static void initDataBbsItemViewHolder(final Context context, BbsItemViewHolder bbsItemViewHolder, final TiebaListInfo info){
        bbsItemViewHolder.head_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getUserId is a string here and is parsed to an int for the UID extra; for a
                // non-numeric id the catch prints the stack trace and nothing opens.
                try {
                    Intent intent = new Intent(context, MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(info.getUserId()));
                    intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                    context.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        ImageLoaderTools.displayCircle(info.getUserFace(), bbsItemViewHolder.head_iv);
        bbsItemViewHolder.name_tv.setText(PublicUtils.getTextSplit(context, info.getNick(), 6, 8, 10, "..."));
        bbsItemViewHolder.time_tv.setText(TimeTool.getTime(info.getLastTime()));
        bbsItemViewHolder.zan_tv.setText(PublicUtils.dealNumber(info.getDing()));
        bbsItemViewHolder.reply_tv.setText(PublicUtils.dealNumber(info.getTchild()));
        // getStrColor must not be null; "1" gives a red title and any other value the normal dark
        // colour, with no read check.
        if (info.getStrColor().equals("1")) {
            bbsItemViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.red_text));
        } else {
            bbsItemViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.color_333));
        }
        if (TextUtils.isEmpty(info.getDescription())) {
            bbsItemViewHolder.content_tv.setVisibility(View.GONE);
        } else {
            bbsItemViewHolder.content_tv.setText(info.getDescription());
            bbsItemViewHolder.content_tv.setVisibility(View.VISIBLE);
        }
        // The topic name fills the board-name row, under the same empty or "null" rule.
        if (TextUtils.isEmpty(info.getGambitName()) || info.getGambitName().contains("null")) {
            bbsItemViewHolder.laizi_layout.setVisibility(View.GONE);
        } else {
            bbsItemViewHolder.laizi_layout.setVisibility(View.VISIBLE);
            bbsItemViewHolder.laizi_tv.setText(info.getGambitName());
        }

            // Media comes from getBbsZDYKVideoData, whose items are
            // BbsTieListInfo.ThumbsImagesEntity, so the slot logic below matches the other
            // overloads.
            if (info.getBbsZDYKVideoData()!= null&&info.getBbsZDYKVideoData().size()>0) {
            bbsItemViewHolder.image_layout2.setVisibility(View.VISIBLE);
            for (int i = 0; i < bbsItemViewHolder.image_layout.getChildCount(); i++) {
                bbsItemViewHolder.image_layout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            int num = Math.min(bbsItemViewHolder.image_layout.getChildCount(), info.getBbsZDYKVideoData().size());
            // The count label appears above three items, e.g. "共4张" for four.
            if (info.getBbsZDYKVideoData().size() > 3) {
                bbsItemViewHolder.image_num_tv.setVisibility(View.VISIBLE);
                bbsItemViewHolder.image_num_tv.setText("共" + info.getBbsZDYKVideoData().size() + "张");
            } else {
                bbsItemViewHolder.image_num_tv.setVisibility(View.GONE);
            }
            for (int i = 0; i < num; i++) {
                bbsItemViewHolder.image_layout.getChildAt(i).setVisibility(View.VISIBLE);
                GifIconView iconView = ((GifIconView)bbsItemViewHolder.image_layout.getChildAt(i));
                BbsTieListInfo.ThumbsImagesEntity info1 = info.getBbsZDYKVideoData().get(i);
                        String url = info1.getUrl();
                if (info1.isVideo()){
                    iconView.gif_hint_tv.setVisibility(View.GONE);
                    iconView.play_view.setVisibility(View.VISIBLE);
                    iconView.play_view.setBackgroundResource(R.drawable.video_play_big);
                }else {
                    iconView.play_view.setVisibility(View.GONE);
                    if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                        iconView.gif_hint_tv.setVisibility(View.VISIBLE);
                    } else {
                        iconView.gif_hint_tv.setVisibility(View.GONE);
                    }
                }
                ImageLoaderTools.display(url, iconView.iv);
            }
        } else {
            bbsItemViewHolder.image_layout2.setVisibility(View.GONE);
        }
    }
}
