/*
 * Shows a list of TCoverWallTypeEntity items as colored tags where at most one is marked selected.
 * setData replaces the backing list and redraws it. onBindViewHolder picks a tag background from
 * the row position and shows the check image and overlay only for the selected entity. A click
 * clears the select flag on every entity, sets it on the tapped one and redraws all rows. The
 * selection is stored in the entities themselves, so it can be read from the list given to
 * setData.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity.fabu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.show.TCoverWallTypeEntity;

import java.util.List;

/**
 * 频道选择列表（单选）
 */

public class ShowPindaoAdapter extends RecyclerView.Adapter<ShowPindaoAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setData is called, and getItemCount reports 0 while it is null.
     */
    private List<TCoverWallTypeEntity> mData;

    public ShowPindaoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<TCoverWallTypeEntity> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cover_homepage_data_impression_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TCoverWallTypeEntity bean = mData.get(position);
        // Five backgrounds repeat by position: positions 0 and 5 fall to default and get item5,
        // and position 7 gives 7 % 5 = 2 and gets item2.
        switch (position % 5) {
            case 1:
                holder.textView.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
                break;
            case 2:
                holder.textView.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
                break;
            case 3:
                holder.textView.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
                break;
            case 4:
                holder.textView.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
                break;
            default:
                holder.textView.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
                break;
        }
        holder.textView.setText(bean.getWallName());
        // Both visibility states are set on every bind because recycled holders keep whatever the
        // previous row set.
        if (bean.isSelect()) {
            holder.okImage.setVisibility(View.VISIBLE);
            holder.bgText.setVisibility(View.VISIBLE);
        } else {
            holder.okImage.setVisibility(View.GONE);
            holder.bgText.setVisibility(View.GONE);
        }
        //点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one keeps at most one entity
                // selected.
                for (TCoverWallTypeEntity entity : mData) {
                    entity.setSelect(false);
                }
                bean.setSelect(true);
                // The whole list is redrawn because the previously selected row can be at any
                // position.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the tag text, check image and overlay text views found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        private View itemView;
        ImageView okImage;
        TextView bgText;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            textView = (TextView) itemView.findViewById(R.id.name_textview);
            okImage = (ImageView) itemView.findViewById(R.id.ok_image);
            bgText = (TextView) itemView.findViewById(R.id.bg_text);
        }
    }
}
