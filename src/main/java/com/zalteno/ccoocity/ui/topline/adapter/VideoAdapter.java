/*
 * Binds video-feed items of type TouTiaoHeadBean.ServerInfoBean into the waterfall adapter base,
 * filling in the like count, nickname, avatar, cover image, play count and like state. Tapping a
 * row adds one to the first video's hit count locally, then hands the whole data list to
 * VideoPlayJumpTool, jumps to the player for this channel and position, and posts a hit update
 * built by createVideoParams. Tapping the like icon runs addZan. addZan checks network and login,
 * posts the like through dianZan and updates the UI at once. Its PostHandler forwards replies to
 * zanHandler for the toast and calls undoZan to restore the old count and icon when the result
 * isn't 1000 or the request fails.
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
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.WaterImageTools;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.tieba.model.TiebaVideoDianzaObject;
import com.zalteno.ccoocity.ui.tieba.tiebatool.VideoPlayJumpTool;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.List;

import org.json.JSONObject;

public class VideoAdapter extends BaseVideoPubuliuAdpater<TouTiaoHeadBean.ServerInfoBean,BaseVideoPubuliuAdpater.ViewHolder>{
    /**
     * Channel passed to VideoPlayJumpTool.jump when a row is tapped.
     */
    private String channelID;
    /**
     * Instance helper used for parsing results, showing messages and running the like animation.
     */
    private PublicUtils utils;
    public VideoAdapter(final Context con, List<TouTiaoHeadBean.ServerInfoBean> data, String channelID) {
        super(con, data);
        this.utils = new PublicUtils(con);
        this.channelID = channelID;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindDataAndClickToViews(final ViewHolder holder, final TouTiaoHeadBean.ServerInfoBean mServerInfoBean, final int position) {
        try{
            // Appending "" selects the String overload of setText; passing the int alone would be
            // read as a resource id.
            holder.ding.setText(mServerInfoBean.getDing() + "");
            holder.nameText.setText(PublicUtils.getTextSplit(context, mServerInfoBean.getNick(), 4, 6, 8, "..."));

            // 加载头像
            ImageLoaderTools.display(mServerInfoBean.getUserFace(),holder.head_img);

            // The isVideoImg marker is hidden on every bind, whatever the item holds.
            holder.isVideoImg.setVisibility(View.GONE);
            String imageUrl = "";
            String videoWH = "";

            // With video data, the cover is the part of the first video's VideoPic before the
            // first '|' (for example "a.jpg|b.jpg" gives "a.jpg"), and the play count, duration
            // and videoWH come from that same video. Without video data, dateText is cleared, the
            // video overlay is hidden and the item's Image is split the same way, while videoWH
            // stays empty.
            if (mServerInfoBean.getVideoData() != null && mServerInfoBean.getVideoData().size() > 0) {
                imageUrl = mServerInfoBean.getVideoData().get(0).getVideoPic().split("\\|")[0];
                holder.dateText.setText("播放" + PublicUtils.dealNumber(mServerInfoBean.getVideoData().get(0).getHit()) + "次");
                holder.videoTimeTxt.setText(mServerInfoBean.getVideoData().get(0).getVideoTime());
                holder.videoLayout.setVisibility(View.VISIBLE);
                videoWH = mServerInfoBean.getVideoData().get(0).getVideoWH();
            } else {
                holder.dateText.setText("");
                holder.videoLayout.setVisibility(View.GONE);
                imageUrl = mServerInfoBean.getImage().split("\\|")[0];
            }

            WaterImageTools.requestLayoutImageView(context,holder.imageview,imageUrl,30,videoWH);

            // Only isLike == 1 shows the selected icon; any other value shows the normal one.
            if (mServerInfoBean.getIsLike() == 1) {
                //  已点赞
                holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_sec);
            } else {
                //  未点赞
                holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_nor);
            }
            // Listeners are set again on each bind, so they capture this holder, this item and
            // this position.
            holder.zanImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addZan(holder.zanImageview, mServerInfoBean, holder.ding);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A rapid repeat tap returns here and skips everything, including the jump
                        // and the hit post.
                        if (PublicUtils.isFastClick()){
                            return;
                        }
                        // The hit is parsed as an integer, incremented and written back as a
                        // string, so "99" becomes "100", and the bean is stored again at position.
                        // With no video data or a non-numeric hit, the exception is caught below
                        // and the jump and hit post still run.
                        holder.dateText.setText("播放" + PublicUtils.dealNumber(Integer.parseInt(mServerInfoBean.getVideoData().get(0).getHit()) + 1 +"") + "次");
                        mServerInfoBean.getVideoData().get(0).setHit(Integer.parseInt(mServerInfoBean.getVideoData().get(0).getHit()) + 1 + "");
                        data.set(position,mServerInfoBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //跳转视频播放页面
                    VideoPlayJumpTool.setAdapterData(TiebaVideoDianzaObject.convertTiebaDianzanEntity(data));
                    VideoPlayJumpTool.jump(context, channelID, position);
                    HttpParamsTool.post(context, createVideoParams(mServerInfoBean.getId()));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     */
    private void addZan(final ImageView imageview, final TouTiaoHeadBean.ServerInfoBean mServerInfoBean, final TextView ding) {
        // Network is checked first, then login. Without login, only the login screen opens and
        // nothing is liked.
        if (!HttpParamsTool.isNetworkConnected(context)) {
            CustomToast.showToast(context, "哎呀 网络连接不上~");
            return;
        }
        if (!PublicUtils.isLogin()) {
            //未登录，跳转登录页面
            context.startActivity(new Intent(context, UsernameLoginActivity.class));
            return;
        }
        // An item already liked only gets a toast and no request.
        if (mServerInfoBean.getIsLike() == 1) {
            CustomToast.showToast(context, "你已点过赞啦~");
        } else {
            // dianZan returns true as soon as the request is posted, so the count, icon and
            // animation update before the server replies, and are put back if it reports failure.
            final int oldDing = mServerInfoBean.getDing();
            if (dianZan(mServerInfoBean.getNav(), mServerInfoBean.getId(), mServerInfoBean.getUserID(), new PostHandler() {
                @Override
                public void onSuccess(String content) {
                    // zanHandler shows the toast first; any result other than 1000 then reverts
                    // the optimistic change.
                    zanHandler.onSuccess(content);
                    if (utils.getResult2(content) != 1000) {
                        undoZan(imageview, mServerInfoBean, ding, oldDing);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    zanHandler.onFailure(error);
                    undoZan(imageview, mServerInfoBean, ding, oldDing);
                }
            })) {
                // This runs only when dianZan actually posted; with empty params, nothing on
                // screen changes.
                mServerInfoBean.setIsLike(1);
                mServerInfoBean.setDing(PublicUtils.addZanNum(mServerInfoBean.getDing()));
                utils.startAnim(imageview);
                ding.setText(PublicUtils.dealNumber(mServerInfoBean.getDing() + ""));
                imageview.setImageResource(R.drawable.toutiao_dianzan_sec);
                mServerInfoBean.setIsLike(1);
            }
        }
    }

    /**
     * 方法描述：赞
     */
    private void undoZan(ImageView imageview, TouTiaoHeadBean.ServerInfoBean mServerInfoBean, TextView ding, int oldDing) {
        // Puts the item back to not liked: isLike 0, the count back to oldDing and the normal
        // icon.
        mServerInfoBean.setIsLike(0);
        mServerInfoBean.setDing(oldDing);
        ding.setText(PublicUtils.dealNumber(oldDing + ""));
        imageview.setImageResource(R.drawable.toutiao_dianzan_nor);
    }

    /**
     * Builds the params with creatZanParams and returns false without posting when they are empty.
     * Otherwise it posts with the given handler and returns true before any reply arrives.
     */
    private boolean dianZan(String nav, int currentid, int id, PostHandler handler) {
        boolean user = false;
        String params = PublicUtils.creatZanParams(nav, currentid, id);
        if (TextUtils.isEmpty(params)) {
            return user;
        }
        HttpParamsTool.post(context, params, handler);
        user = true;
        return user;
    }

    /**
     * Shared reply handler for likes. Result 1000 passes the content and "点赞成功" to setMessageShow;
     * any other result toasts the message from getResult.
     */
    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            String message = utils.getResult(content);
            if (utils.getResult2(content) == 1000) {
                utils.setMessageShow(content, "点赞成功");
            } else {
                CustomToast.showToast(context, message);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }
    };

    /**
     * Builds the hit-update request from siteID (from getCityId) and tId, wrapped by
     * createnewsParam under PHSocket_EditTieBaVideoHit. A failed put is printed, and whatever
     * fields were added are still sent.
     */
    private String createVideoParams(int tId){
        JSONObject params = new JSONObject();
        try {
            params.put("siteID", PublicUtils.getCityId());
            params.put("tId",tId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_EditTieBaVideoHit",params);
    }


}
