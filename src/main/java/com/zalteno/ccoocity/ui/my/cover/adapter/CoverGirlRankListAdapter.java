/*
 * Feeds a RecyclerView ranking screen with two kinds of row: row 0 is a single header showing up
 * to three leaders from topData, and every later row shows one entry from data. setData stores
 * both lists, getItemViewType tells onCreateViewHolder which layout to inflate, and
 * onBindViewHolder fills the views. The flagType string given to the constructor picks the header
 * background and the score label text for both row kinds. Tapping a leader's picture or a whole
 * list row goes through setClick to open MyPageMainActivity for that user.
 */
package com.zalteno.ccoocity.ui.my.cover.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.List;

public class CoverGirlRankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Compared by exact string in onBindViewHolder: "欣赏榜" and "土豪榜" each pick their own background
     * and label, and any other value falls to the third style.
     */
    private String flagType;
    private PublicUtils utils;

    /**
     * Leaders shown in the header row; only the first three entries are ever read.
     */
    private List<CoverBean> topData;
    /**
     * Rows after the header; the list row at adapter position p shows data.get(p - 1).
     */
    private List<CoverBean> data;



    /**
     * Keeps the given list references as they are and does not call notifyDataSetChanged, so the
     * caller must trigger a refresh for new lists to appear.
     */
    public void setData(List<CoverBean> topData,List<CoverBean> data) {
        this.topData = topData;
        this.data = data;
    }

    public CoverGirlRankListAdapter(Context mContext, LayoutInflater mInflater, String flagType) {
        this.mContext = mContext;
        this.mInflater = mInflater;
        this.flagType = flagType;

        // Built once per adapter and used to shorten nick and position names in list rows.
        this.utils = new PublicUtils(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType value comes from getItemViewType, where only position 0 yields 0. Inflating
        // with a null parent means the layout root's layout_ attributes are not resolved against
        // the RecyclerView.
        if (viewType == 0) {
            return new TopViewHolder(mInflater.inflate(R.layout.cover_ranking_item, null));
        } else {
            return new ListViewHolder(mInflater.inflate(R.layout.cover_ranking_item2, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopViewHolder) {
            TopViewHolder holder1 = (TopViewHolder) holder;

            // Each leader slot is filled only when topData has that many entries; slots beyond its
            // size are left untouched.
            if (topData != null && topData.size() >= 1) {
                ImageLoaderTools.displayCircle(topData.get(0).getUserface(),holder1.ranking_image1);
                holder1.topNameText1.setText(topData.get(0).getNick());
                holder1.giftText1.setText(topData.get(0).getLikeTotal());
                setClick(holder1.ranking_image1, topData.get(0).getUserID());

                if (topData.size() >= 2) {
                    ImageLoaderTools.displayCircle(topData.get(1).getUserface(),holder1.ranking_image2);
                    holder1.topNameText2.setText(topData.get(1).getNick());
                    holder1.giftText2.setText(topData.get(1).getLikeTotal());
                    setClick(holder1.ranking_image2, topData.get(1).getUserID());

                    if (topData.size() >= 3) {
                        ImageLoaderTools.displayCircle(topData.get(2).getUserface(),holder1.ranking_image3);
                        holder1.topNameText3.setText(topData.get(2).getNick());
                        holder1.giftText3.setText(topData.get(2).getLikeTotal());
                        setClick(holder1.ranking_image3, topData.get(2).getUserID());
                    }
                }

                // The header style and score labels are set only inside this non-empty check,
                // after the slots are filled.
                if (flagType.equals("欣赏榜")) {
                    holder1.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg2);
                    holder1.giftTexts1.setText("点赞数");
                    holder1.giftTexts2.setText("点赞数");
                    holder1.giftTexts3.setText("点赞数");
                } else if (flagType.equals("土豪榜")) {
                    holder1.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg1);
                    holder1.giftTexts1.setText("送礼价值");
                    holder1.giftTexts2.setText("送礼价值");
                    holder1.giftTexts3.setText("送礼价值");
                } else {
                    holder1.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg3);
                    holder1.giftTexts1.setText("魅力值");
                    holder1.giftTexts2.setText("魅力值");
                    holder1.giftTexts3.setText("魅力值");
                }
            }


        } else {
            ListViewHolder holder1 = (ListViewHolder) holder;
            // Position 0 is the header, so list rows shift by one: position 3 reads data.get(2).
            // getItemCount returns 1 when data is null, so this line is reached only when data is
            // set.
            CoverBean bean = data.get(position - 1);

            // Same three-way choice on flagType as in the header, here with a trailing colon on
            // the label.
            if (flagType.equals("欣赏榜")) {
                holder1.giftCountText0.setText("点赞数:");
            } else if (flagType.equals("土豪榜")) {
                holder1.giftCountText0.setText("送礼价值:");
            } else {
                holder1.giftCountText0.setText("魅力值:");
            }

            holder1.levelText.setText(bean.getNumber());
            ImageLoaderTools.displayCircle(bean.getUserface(),holder1.headImage);

            // Nick and position name both go through PublicUtils.getTextSplit with the same
            // arguments and an ellipsis suffix.
            holder1.nameText.setText(utils.getTextSplit(bean.getNick(), 6, 8, 10, "..."));

            // Only the exact string "女" selects the first icon and background; any other sex value
            // gets the second pair.
            if (bean.getSex().equals("女")) {
                holder1.sexImage.setImageResource(R.drawable.my_main_women);
                holder1.sexLay.setBackgroundResource(R.drawable.level_bg2);
            } else {
                holder1.sexImage.setImageResource(R.drawable.my_main_man);
                holder1.sexLay.setBackgroundResource(R.drawable.sex_bg2);
            }
            holder1.ageText.setText(bean.getAge());
            holder1.positionText.setText(utils.getTextSplit(bean.getPositionName(), 6, 8, 10, "..."));
            holder1.giftCountText.setText(bean.getLikeTotal());

            // The whole row opens the user page, while in the header only each leader's picture is
            // clickable.
            setClick(holder1.itemView, bean.getUserID());

        }
    }

    /**
     * Replaces any earlier listener on the view, which matters because holders are rebound while
     * scrolling. The id is parsed only at tap time; a null or non-numeric id makes
     * Integer.parseInt throw. That failure, like any failure of startActivity, is caught and shown
     * as a user-id error toast instead of crashing.
     */
    private void setClick(View view, final String id) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(id));
                    intent.putExtra("flag", "帅男");
                    intent.putExtra("TYPE", 2);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    CustomToast.showToastUserIdError(mContext);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One header row plus one per data entry: 5 entries give 6 rows, and with data null there
        // is still the header row.
        return (data != null) ? data.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is at position 0 only; these 0 and 1 values must match the branch in
        // onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }

    /**
     * Looks up the list row's views once when the holder is created, so binding only sets their
     * content.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relay;
        TextView levelText;
        SimpleDraweeView headImage;
        TextView nameText;
        LinearLayout sexLay;
        ImageView sexImage;
        TextView ageText;
        TextView positionText;
        TextView giftCountText0;
        TextView giftCountText;

        public ListViewHolder(View convertView) {
            super(convertView);
            relay = (RelativeLayout) convertView.findViewById(R.id.relay);
            levelText = (TextView) convertView.findViewById(R.id.level_text);
            headImage = (SimpleDraweeView) convertView.findViewById(R.id.head_image);
            nameText = (TextView) convertView.findViewById(R.id.name_text);
            sexLay = (LinearLayout) convertView.findViewById(R.id.sex_lay);
            sexImage = (ImageView) convertView.findViewById(R.id.sex_image);
            ageText = (TextView) convertView.findViewById(R.id.age_text);
            positionText = (TextView) convertView.findViewById(R.id.position_text);
            giftCountText0 = (TextView) convertView.findViewById(R.id.gift_count_text0);
            giftCountText = (TextView) convertView.findViewById(R.id.gift_count_text);
        }
    }

    /**
     * Holds the three leader slots, each with picture, name, score and score label, plus the
     * background container whose drawable flagType chooses.
     */
    static class TopViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout top_relay;
        TextView giftTexts1;
        TextView giftTexts2;
        TextView giftTexts3;
        SimpleDraweeView ranking_image1;
        SimpleDraweeView ranking_image2;
        SimpleDraweeView ranking_image3;
        TextView topNameText1;
        TextView topNameText2;
        TextView topNameText3;
        TextView giftText1;
        TextView giftText2;
        TextView giftText3;

        public TopViewHolder(View convertView) {
            super(convertView);
            top_relay = (RelativeLayout) convertView.findViewById(R.id.top_relay);
            giftTexts1 = (TextView) convertView.findViewById(R.id.gift_texts1);
            giftTexts2 = (TextView) convertView.findViewById(R.id.gift_texts2);
            giftTexts3 = (TextView) convertView.findViewById(R.id.gift_texts3);
            ranking_image1 = (SimpleDraweeView) convertView.findViewById(R.id.ranking_image1);
            ranking_image2 = (SimpleDraweeView) convertView.findViewById(R.id.ranking_image2);
            ranking_image3 = (SimpleDraweeView) convertView.findViewById(R.id.ranking_image3);
            topNameText1 = (TextView) convertView.findViewById(R.id.top_name_text1);
            topNameText2 = (TextView) convertView.findViewById(R.id.top_name_text2);
            topNameText3 = (TextView) convertView.findViewById(R.id.top_name_text3);
            giftText1 = (TextView) convertView.findViewById(R.id.gift_text1);
            giftText2 = (TextView) convertView.findViewById(R.id.gift_text2);
            giftText3 = (TextView) convertView.findViewById(R.id.gift_text3);
        }
    }

}
