/*
 * Binds a list of CoverBean entries to RecyclerView cards, one card per entry, each with avatar,
 * nick, age, position, place, a formatted creation time and up to three photos. The photo width
 * and height are computed once in the constructor and reused for every photo on every card.
 * Tapping a card opens MyPageMainActivity for that entry's user.
 */
package com.zalteno.ccoocity.ui.my.cover.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.List;

public class CoverXinRenXiuAdapter extends RecyclerView.Adapter<CoverXinRenXiuAdapter.CoverViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Given at construction and never replaced; binding reads it by adapter position.
     */
    private List<CoverBean> data;
    private int picItemWidth;
    private int picItemHeight;

    public CoverXinRenXiuAdapter(Context mContext, LayoutInflater mInflater, List<CoverBean> data) {
        this.mContext = mContext;
        this.mInflater = mInflater;
        this.data = data;

        // Three photos share the screen width minus 34dp of spacing, using integer division. On a
        // 1080px screen where dip2px(34) gives 102, each photo is (1080 - 102) / 3 = 326px.
        this.picItemWidth = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(34.0F)) / 3;
        // Fixed photo height of 90dp, converted to pixels.
        this.picItemHeight = PublicUtils.dip2px(90.0F);
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoverViewHolder(mInflater.inflate(R.layout.item_cover_xinrenxiu, null));
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        final CoverBean bean = data.get(position);

        // The spacer view after each card is hidden only on the last card. It must be set back to
        // visible in the else branch because holders are reused.
        if (position == data.size() - 1) {
            holder.zhanwei_view.setVisibility(View.GONE);
        } else {
            holder.zhanwei_view.setVisibility(View.VISIBLE);

        }

        ImageLoaderTools.displayCircle(bean.getPhoto(), holder.headImage);//头像
        holder.nameText.setText(bean.getNick());//昵称
        holder.ageText.setText(bean.getAge());//年龄
        holder.positionText.setText(bean.getPositionName());
        holder.addressText.setText(bean.getMapName());//地点
        holder.dateText.setText(TimeTool.getTime(bean.getCreateTime()));//时间

        // Hide all three photos first so a recycled holder does not keep pictures from an earlier
        // entry; the branches below then show only as many as there are URLs.
        holder.image1.setVisibility(View.GONE);
        holder.image2.setVisibility(View.GONE);
        holder.image3.setVisibility(View.GONE);

        // Tools.imageMethod turns the picture URL field into an array. When its first entry is
        // empty no photo is shown, and entries past the third are ignored.
        String[] ss = Tools.imageMethod(bean.getPicUrls());
        if (!ss[0].equals("")) {
            ImageLoaderTools.display(ss[0], holder.image1, picItemWidth, picItemHeight);
            holder.image1.setVisibility(View.VISIBLE);

            if (ss.length >= 2) {
                ImageLoaderTools.display(ss[1], holder.image2, picItemWidth, picItemHeight);
                holder.image2.setVisibility(View.VISIBLE);

                if (ss.length >= 3) {
                    ImageLoaderTools.display(ss[2], holder.image3, picItemWidth, picItemHeight);
                    holder.image3.setVisibility(View.VISIBLE);
                }
            }
        }

        // bean is final so the listener reads the entry bound at this time; each bind replaces the
        // previous listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or non-numeric user id makes Integer.parseInt throw; that, or a failed
                // startActivity, is caught and shown as a toast.
                try {
                    Intent intent = new Intent(mContext, MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(bean.getUserID()));
                    intent.putExtra("flag", "美女");
                    intent.putExtra("TYPE", 2);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    CustomToast.showToast(mContext, "用户名有问题，无法查看");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null, so onBindViewHolder never calls data.get on it.
        return data == null ? 0 : data.size();
    }

    /**
     * Finds every card view once per holder, so binding only sets content.
     */
    static class CoverViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView headImage;
        ImageView sexImage;
        SimpleDraweeView image1;
        SimpleDraweeView image2;
        SimpleDraweeView image3;
        TextView nameText;
        TextView ageText;
        TextView positionText;
        TextView addressText;
        TextView dateText;
        TextView attentionText;
        View zhanwei_view;

        public CoverViewHolder(View itemView) {
            super(itemView);
            // Stores the root view in this class's own itemView field, which hides the base class
            // field of the same name; both refer to the same view.
            this.itemView = itemView;
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.head_image);
            sexImage = (ImageView) itemView.findViewById(R.id.sex_image);
            image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
            image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
            image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            ageText = (TextView) itemView.findViewById(R.id.age_text);
            positionText = (TextView) itemView.findViewById(R.id.position_text);
            addressText = (TextView) itemView.findViewById(R.id.address_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            attentionText = (TextView) itemView.findViewById(R.id.attention_text);
            zhanwei_view = itemView.findViewById(R.id.zhanwei_view);
        }
    }
}
