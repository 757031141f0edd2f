/*
 * Shows IntelligcenGroup entries as video rows and, when there are at least two entries, appends
 * one footer row after them. getItemCount adds the footer slot, and getItemViewType marks the slot
 * just past the last entry as FOOT_TYPE. onBindViewHolder wires the footer to open the first
 * entry's home URL. Taps on entry rows go to the OnItemClickCallBack given at construction.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiNengZuFootHolder;

import java.util.List;

public class ZnzVideoAdapter extends RecyclerView.Adapter {
    public Context mContext;
    List<com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup> intelligcenGroups;
    OnItemClickCallBack clickCallBack;
    /**
     * FOOT_TYPE marks the appended footer row and NORMAL_TYPE every entry row.
     */
    int FOOT_TYPE = 1111;
    int NORMAL_TYPE = 1;

    public ZnzVideoAdapter(Context mContext, List<IntelligcenGroup> intelligcenGroups, OnItemClickCallBack clickCallBack) {
        this.mContext = mContext;
        this.intelligcenGroups = intelligcenGroups;
        this.clickCallBack = clickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // Any type other than NORMAL_TYPE gets the footer holder.
      if(viewType == NORMAL_TYPE) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tt_znz_item_video, viewGroup, false);
        return new VH(view);
      }else{

        return new ZhiNengZuFootHolder(mContext,viewGroup);
      }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
       try{
      if(getItemViewType(position) == FOOT_TYPE){

        ((ZhiNengZuFootHolder) viewHolder).footView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            // The footer always opens the home URL of the first entry; a footer exists only with
            // at least two entries, so index 0 is present.
            PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(),mContext);
          }
        });

        // Returns early so the footer holder is never cast to VH.
        return;
      }
      VH holder = (VH) viewHolder;
      holder.itemView.setOnClickListener((v) -> {
        if (clickCallBack != null) {
          // The callback receives the position captured when the row was bound, not re-read at tap
          // time.
          clickCallBack.onItemclick(v, position);
        }
      });

          // Any exception while binding an entry row is only logged.
          com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup group = intelligcenGroups.get(position);
          ImageLoaderTools.display(group.getPic(), holder.iv);
          holder.titleTv.setText(group.getTitle());
          holder.hintTv.setText(group.getVar5());
      }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public int getItemCount() {
      if(intelligcenGroups == null ){
        return 0;
      }
    // A footer is added only for two or more entries: 3 entries give 4 rows with the footer at
    // position 3, while 1 entry gives 1 row and no footer.
    if(intelligcenGroups.size()>1){

      return intelligcenGroups.size()+1;
    }else{

      return intelligcenGroups.size();
    }
    }

  @Override
  public int getItemViewType(int position) {
    // The footer is the slot at index size. The position > 1 test holds there whenever a footer
    // exists, since size is then at least 2.
    if (position >= intelligcenGroups.size() && position>1) {
      return FOOT_TYPE;
    } else {
      return NORMAL_TYPE;
    }
  }

    /**
     * Holds the views of tt_znz_item_video, looked up once per holder.
     */
    static class VH extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView iv;
        TextView titleTv;
        TextView hintTv;
        ImageView video_img;

        public VH(View itemView) {
            super(itemView);
            rootView = itemView;
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            titleTv = (TextView) rootView.findViewById(R.id.titleTv);
            video_img = (ImageView) rootView.findViewById(R.id.video_img);
            hintTv = (TextView) rootView.findViewById(R.id.hintTv);
        }
    }


    /**
     * Implemented by the caller to react to taps on entry rows.
     */
    public interface OnItemClickCallBack {
        void onItemclick(View view, int position);
    }
}
