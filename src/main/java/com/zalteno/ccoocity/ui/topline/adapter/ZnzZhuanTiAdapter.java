/*
 * Fills a RecyclerView with IntelligcenGroup rows inflated from tt_znz_item_zhuanti. Each bind
 * loads pic into the image view, writes nick and var1 into the two hint texts, and lets sourceType
 * pick the title text, its fixed line count and whether videoView shows. The last row also shows
 * zhanweiV, and row taps go to the OnItemClickCallBack with the bound position.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;

import java.util.List;

public class ZnzZhuanTiAdapter extends RecyclerView.Adapter {

    public Context mContext;
    /**
     * Kept by reference, not copied.
     */
    List<IntelligcenGroup> intelligcenGroups;
    /**
     * May be null, in which case taps are ignored.
     */
    OnItemClickCallBack clickCallBack;
    /**
     * 1 selects the title-and-video layout; any other value selects the var5 layout.
     */
    private int sourceType=0;
    public ZnzZhuanTiAdapter(Context mContext, List<IntelligcenGroup> intelligcenGroups,OnItemClickCallBack clickCallBack) {
        this.mContext = mContext;
        this.intelligcenGroups = intelligcenGroups;
        this.clickCallBack=clickCallBack;
    }
    /**
     * Does not notify the adapter, so rows already bound keep their old layout until they are
     * bound again.
     */
    public void setSourceType(int sourceType){
        this.sourceType=sourceType;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tt_znz_item_zhuanti, parent, false);
        VH vh = new VH(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is printed and swallowed, so that row keeps whatever
        // its reused views held instead of ending the app.
        try {
            VH viewHolder = (VH) holder;
            // The listener is replaced on each bind and reports the position captured here.
            viewHolder.itemView.setOnClickListener(v -> {
                if(clickCallBack!=null){
                    clickCallBack.onItemclick(v,position);
                }
            });
            IntelligcenGroup intelligcenGroup = intelligcenGroups.get(position);
            ImageLoaderTools.display(intelligcenGroup.getPic(), viewHolder.iv);
            viewHolder.leftHintTv.setText(intelligcenGroup.getNick());
            viewHolder.rightHintTv.setText(intelligcenGroup.getVar1());
            // Both branches set the title, line count and videoView visibility because holders are
            // reused between rows; for example, sourceType 1 with var2 "1" gives a two-line title
            // and a visible videoView.
            if(sourceType==1){
                viewHolder.titleTv.setText(intelligcenGroup.getTitle());
                viewHolder.titleTv.setMaxLines(2);
                viewHolder.titleTv.setMinLines(2);
                if(intelligcenGroup.getVar2().equals("1")){
                    viewHolder.videoView.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.videoView.setVisibility(View.GONE);
                }
            }else{
                viewHolder.titleTv.setText(intelligcenGroup.getVar5());
                viewHolder.titleTv.setMaxLines(3);
                viewHolder.titleTv.setMinLines(3);
                viewHolder.videoView.setVisibility(View.GONE);
            }
            // With 5 items only position 4 shows zhanweiV; the else hides it again on reused
            // holders.
            if(position==(getItemCount() - 1)){
                viewHolder.zhanweiV.setVisibility(View.VISIBLE);
            }else {
                viewHolder.zhanweiV.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return intelligcenGroups == null ? 0 : intelligcenGroups.size();
    }

    /**
     * Looks up the row's child views once per inflated layout; rootView is the same object as
     * itemView.
     */
    static class VH extends RecyclerView.ViewHolder {
        SimpleDraweeView iv;
        TextView titleTv;
        TextView leftHintTv;
        TextView rightHintTv;
        View rootView;
        View zhanweiV;
        View videoView;
        public VH(View itemView) {
            super(itemView);
            rootView=itemView;
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            titleTv = (TextView) rootView.findViewById(R.id.titleTv);
            leftHintTv = (TextView) rootView.findViewById(R.id.leftHintTv);
            rightHintTv = (TextView) rootView.findViewById(R.id.rightHintTv);
            zhanweiV = rootView.findViewById(R.id.zhanweiV);
            videoView = rootView.findViewById(R.id.videoView);
        }
    }

    public interface OnItemClickCallBack{
        void onItemclick(View v,int position);
    }
}
