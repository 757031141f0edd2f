/*
 * Renders each DraftModel as a swipe-list row showing the body text with smileys, a type label, a
 * formatted time, a thumbnail and a video marker. setData swaps in the list and triggers a
 * refresh. getView reads the draft at each position from that list, so the list must be set before
 * rows are drawn, and getCount reports zero while it is null.
 */
package com.zalteno.ccoocity.ui.draft.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.BaseSwipListAdapter;

import java.util.List;

/**
 * 草稿箱adapter
 */
public class MyDraftAdapter extends BaseSwipListAdapter {
    private Context mContext;
    private List<DraftModel> mData;

    public MyDraftAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the DraftModel, so callers read the draft from
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Rows are recycled through the ViewHolder kept as the view's tag, so every branch below
        // sets each property it touches; otherwise a reused row would keep the previous draft's
        // color, visibility or line count.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.act_mydraft_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty or null body shows a grey placeholder instead of the text.
        if (TextUtils.isEmpty(mData.get(position).getBody())) {
            mViewHolder.mTitle.setText("暂无...");
            mViewHolder.mTitle.setTextColor(Color.parseColor("#999999"));
        } else {
            mViewHolder.mTitle.setTextColor(Color.parseColor("#333333"));
            mViewHolder.mTitle.setText(SmileyParser.getInstances().addSmileySpansBySD(mData.get(position).getBody(), false, 17));
        }
        // Only type 0 is labelled as a post; any other type is labelled as a topic.
        mViewHolder.mType.setText(mData.get(position).getType() == 0 ? "帖子" : "话题");
        // The time text comes from the info flag, the same value used when deleting a draft.
        mViewHolder.mTime.setText(TimeTool.getTime(mData.get(position).getInfoFlag()));

        if (mData.get(position).getImgType() == 0) {
            // 0 图片，否则显示视频标记
            mViewHolder.mVideoFlag.setVisibility(View.GONE);
        } else {
            mViewHolder.mVideoFlag.setVisibility(View.VISIBLE);
        }


        // A thumbnail is loaded from local storage only when an image path is present, and the
        // title then keeps at least two lines.
        if (!TextUtils.isEmpty(mData.get(position).getImgPath())) {
            ImageLoaderTools.displaySDCard(mData.get(position).getImgPath(), mViewHolder.mImg);
            mViewHolder.mImgSub.setVisibility(View.VISIBLE);
            mViewHolder.mTitle.setMinLines(2);// 如果有图片，就二行
        } else {
            mViewHolder.mImgSub.setVisibility(View.GONE);
            mViewHolder.mTitle.setMinLines(1);// 如果无图片，就一行
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView mTitle;
        public TextView mType;
        public TextView mTime;
        public SimpleDraweeView mImg;
        public ImageView mVideoFlag;
        public View mImgSub;

        public ViewHolder(View view) {
            this.mTitle = (TextView) view.findViewById(R.id.mTitle);
            this.mType = (TextView) view.findViewById(R.id.mType);
            this.mTime = (TextView) view.findViewById(R.id.mTime);
            this.mImg = (SimpleDraweeView) view.findViewById(R.id.mImg);
            this.mVideoFlag = (ImageView) view.findViewById(R.id.is_video);
            this.mImgSub = view.findViewById(R.id.img_sub);
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so in-place changes by the caller
     * appear after the next notifyDataSetChanged.
     */
    public void setData(List<DraftModel> Data) {
        this.mData = Data;
        notifyDataSetChanged();
    }
}
