/*
 * Binds TouTiaoHeadBean.ServerInfoBean items into the base adapter's holders, showing nick, time,
 * title, like count and one picture, and handles likes. A tap on the like icon runs addZan. addZan
 * checks network, login and an earlier like, then sends the request through dianZan. It updates
 * the icon and count right away. The per-request handler then either stores the new count or rolls
 * the view back through undoZan. zanHandler shows the server's message and is also called by that
 * per-request handler.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.WaterImageTools;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseTuShuoPubuliuViewHolder;

import java.util.List;

public class NaoNaoAdapter extends BaseTuShuoPubuliuAdpater<TouTiaoHeadBean.ServerInfoBean,BaseTuShuoPubuliuViewHolder> {
    /**
     * PublicUtils instance for the context-bound helpers used here: reading result codes, showing
     * messages and the like animation.
     */
    private PublicUtils utils;
    public NaoNaoAdapter(Context context, List<TouTiaoHeadBean.ServerInfoBean> data) {
        super(context, data);
        utils=new PublicUtils(context);
    }

    @Override
    public void bindDataAndClickToViews(final BaseTuShuoPubuliuViewHolder holder, final TouTiaoHeadBean.ServerInfoBean mServerInfoBean, final int position) {
        holder.nameTextview.setText(PublicUtils.getTextSplit(context,mServerInfoBean.getNick(),4,6,8,"."));
        holder.timeTextview.setText(TimeTool.getTime(mServerInfoBean.getLastTime()));
        holder.contentTextview.setText(mServerInfoBean.getTitle());
        holder.ding.setText(mServerInfoBean.getDing()+"");
        // isLike of 1 means the item is already liked and shows the selected icon.
        if(mServerInfoBean.getIsLike()==1){
            holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_sec);
        }else{
            holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_nor);
        }
        String url="";
        String videoWH="";
        try {
            // Items without video data show the first image; otherwise the first video cover is
            // shown along with its size string.
            if (mServerInfoBean.getVideoData() == null || mServerInfoBean.getVideoData().size() <= 0) {
                holder.isVideoImg.setVisibility(View.GONE);
                // Splitting on an escaped "|" keeps only the first of several picture URLs. Any
                // exception leaves url and videoWH empty, and the image call below still runs with
                // them.
                url = mServerInfoBean.getImage().split("\\|")[0];
            } else {
                holder.isVideoImg.setVisibility(View.VISIBLE);
                url = mServerInfoBean.getVideoData().get(0).getVideoPic().split("\\|")[0];
                videoWH=mServerInfoBean.getVideoData().get(0).getVideoWH();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        WaterImageTools.requestLayoutImageView(context, holder.imageview,url,30,videoWH);
        holder.zanImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addZan(holder.zanImageview,mServerInfoBean,holder.ding);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the card navigates by the item's nav link.
                PublicUtils.splitTiaoZhuanNavAndTurn(mServerInfoBean.getNav(),context);
            }
        });
    }
    /**
     * Likes one item and updates its icon and count in the holder's views; it returns early with a
     * toast or a login screen when a like cannot be sent.
     */
    private void addZan(final ImageView zan, final TouTiaoHeadBean.ServerInfoBean data,final TextView tvzan){
        if(!HttpParamsTool.isNetworkConnected(context)){
            CustomToast.showToast(context,"哎呀 网络连接不上~");
            return;
        }
        if(!PublicUtils.isLogin()){
            context.startActivity(new Intent(context,UsernameLoginActivity.class));
            return;
        }
        // isLike is set before the reply arrives, so a second tap while the request is in flight
        // stops here.
        if(data.getIsLike()==1){
            CustomToast.showToast(context,"你已点过赞啦~");
            return;
        }
        // dianZan returns true as soon as the request is posted. The count and icon therefore
        // change locally before the server answers, and are put back if it reports failure.
        boolean isSuccess = dianZan(data.getNav(),data.getId(),data.getUserID(),new PostHandler(){
            @Override
            public void onSuccess(String message) {
                zanHandler.onSuccess(message);
                // 1000 is the code zanHandler also treats as success. Only then is the raised
                // count written into the bean, so ding holds only confirmed likes.
                if(utils.getResult2(message) == 1000){
                    data.setDing(PublicUtils.addZanNum(data.getDing()));
                }else{
                    undoZan(zan,data,tvzan);
                }
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                zanHandler.onFailure(error);
                // A network failure rolls the icon and count back, just as a non-1000 reply does.
                undoZan(zan,data,tvzan);
            }
        });
        // When no request URL could be built, nothing was sent, and the view and bean are left
        // unchanged.
        if(!isSuccess)return;
        data.setIsLike(1);
        utils.startAnim(zan);
        // The shown count is ding plus one, computed from the old value without storing it, so
        // undoZan can restore the previous number.
        tvzan.setText(PublicUtils.dealNumber(PublicUtils.addZanNum(data.getDing())+""));
        zan.setImageResource(R.drawable.toutiao_dianzan_sec);
        data.setIsLike(1);
    }


    /**点赞
     */
    private boolean dianZan(String baseUrl,int id,int userId){
        return dianZan(baseUrl,id,userId,zanHandler);
    }
    /**
     * Returns false without posting when creatZanParams yields an empty URL; otherwise it posts
     * and returns true before any reply.
     */
    private boolean dianZan(String baseUrl,int id,int userId,PostHandler handler){
        String url = PublicUtils.creatZanParams(baseUrl, id, userId);
        if(TextUtils.isEmpty(url))return false;
        HttpParamsTool.post(context,url,handler);
        return true;
    }
    /**
     * Resets isLike and the icon, and shows the stored ding again; ding needs no change because it
     * is raised only after a success.
     */
    private void undoZan(ImageView zan, TouTiaoHeadBean.ServerInfoBean data, TextView tvzan){
        data.setIsLike(0);
        tvzan.setText(PublicUtils.dealNumber(data.getDing()+""));
        zan.setImageResource(R.drawable.toutiao_dianzan_nor);
    }
    /**
     * Shared response handler: a 1000 result shows the success message, and any other result
     * toasts the server's text.
     */
    private PostHandler zanHandler=new PostHandler(){
        @Override
        public void onSuccess(String message) {
            super.onSuccess(message);
            String reEnd = utils.getResult(message);
            if(utils.getResult2(message) == 1000){    //点赞成功
                utils.setMessageShow(message, "点赞成功");
            }else {
                CustomToast.showToast(context, reEnd);
            }
        }
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }
    };
    /**
     * The item id is the position itself, so ids follow positions rather than the items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
