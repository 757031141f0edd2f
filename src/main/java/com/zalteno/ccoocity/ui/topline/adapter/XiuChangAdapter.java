/*
 * Binds each ServerInfoBean onto a reused holder from the staggered-feed base adapter: text
 * fields, video badges, a cover image and the like icon. Tapping the item opens the bean's nav
 * target. Tapping the heart calls addZan, which checks network, login and the isLike flag, then
 * updates the icon, count and bean before posting. undoZan puts them back when the post fails or
 * the server rejects it. The shared zanHandler shows the outcome message for every post.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.pubuliu.BaseCoverPubuliuAdpater;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.WaterImageTools;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.List;

public class XiuChangAdapter extends BaseCoverPubuliuAdpater<TouTiaoHeadBean.ServerInfoBean, BaseCoverPubuliuAdpater.ViewHolder>{


    /**
     * Used by addZan for the +1 animation and for reading the server's result code, and by
     * zanHandler for its messages.
     */
    private PublicUtils utils;

    public XiuChangAdapter(Context context, List<TouTiaoHeadBean.ServerInfoBean> data) {
        super(context, data);

        utils = new PublicUtils(context);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, not an error.
        return data == null ? 0 : data.size();
    }

    @Override
    public void bindDataAndClickToViews(ViewHolder holder, final TouTiaoHeadBean.ServerInfoBean mServerInfoBean, int position) {

        // Appending "" makes a string, so setText takes the int as text rather than as a resource
        // id.
        holder.ding.setText(mServerInfoBean.getDing() + "");
        holder.nameText.setText(PublicUtils.getTextSplit(context, mServerInfoBean.getNick(), 4, 6, 8, "..."));
        holder.positionText.setText(mServerInfoBean.getAge());
        holder.addressText.setText(PublicUtils.getTextSplit(context, mServerInfoBean.getMapName(), 4, 6, 8, "..."));
        holder.dateText.setText(TimeTool.getTime(mServerInfoBean.getLastTime()));

        // Both branches set visibility because the holder may still carry the state of the item it
        // last showed.
        if (mServerInfoBean.getIsVideo() == 1) {
            holder.isVideoTv.setVisibility(View.VISIBLE);
        } else {
            holder.isVideoTv.setVisibility(View.GONE);
        }

        // Both values stay empty if the lookup below throws, and are still passed to the image
        // loader.
        String picUrl = "";
        String videoWh = "";

        try {
            // Video data wins: the first video's cover and size are used, and otherwise the bean's
            // image field. Only the segment before the first '|' is kept, so "a.jpg|b.jpg" gives
            // "a.jpg". The pipe is escaped because split takes a regex.
            if (mServerInfoBean.getVideoData() != null && mServerInfoBean.getVideoData().size() > 0) {
                holder.isVideoImg.setVisibility(View.VISIBLE);

                picUrl = mServerInfoBean.getVideoData().get(0).getVideoPic().split("\\|")[0];
                videoWh = mServerInfoBean.getVideoData().get(0).getVideoWH();

            } else {
                holder.isVideoImg.setVisibility(View.GONE);

                picUrl = mServerInfoBean.getImage().split("\\|")[0];
            }
        } catch (Exception e) {
            // Any exception, such as a null image string, is only logged, and binding goes on.
            e.printStackTrace();
        }

        WaterImageTools.requestLayoutImageView(context, holder.imageview, picUrl, 30, videoWh);
        // The icon follows the bean's isLike flag on every bind, so a liked item stays filled
        // after the view is recycled.
        if (mServerInfoBean.getIsLike() == 1) {
            holder.image.setImageResource(R.drawable.cover_info_love2);
        } else {
            holder.image.setImageResource(R.drawable.cover_info_love1);
        }

        // The listener is set again on each bind, so it always points at the bean now shown in
        // this holder.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addZan(holder.image, mServerInfoBean, holder.ding);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicUtils.splitTiaoZhuanNavAndTurn(mServerInfoBean.getNav(), context);
            }
        });
    }

    /**
     * Does nothing when the adapter's list is null or empty, even though a bean is passed in.
     */
    private void addZan(final ImageView view, final TouTiaoHeadBean.ServerInfoBean bean, final TextView ding) {
        if (data != null && data.size() > 0) {
            if (!HttpParamsTool.isNetworkConnected(context)) {
                CustomToast.showToast(context, "哎呀 网络连接不上~");
                return;
            }
            if (!PublicUtils.isLogin()) {
                //如果还没登录
                context.startActivity(new Intent(context, UsernameLoginActivity.class));
                return;
            }

            // An item that is already liked gets its filled icon set again and a toast, and no
            // request is sent.
            if (bean.getIsLike() == 1) {
                //已经点赞过了
                view.setImageResource(R.drawable.cover_info_love2);
                CustomToast.showToast(context, "你已点赞过啦~");
                return;
            }

            // Saved before the bean changes so undoZan can restore the exact earlier count.
            final int oldDing = bean.getDing();
            int addZanNum = PublicUtils.addZanNum(bean.getDing());

            view.setImageResource(R.drawable.cover_info_love2);
            ding.setText(PublicUtils.dealNumber(addZanNum + ""));

            // Marking the bean as liked means any later tap takes the already-liked branch, even
            // while the post is still pending.
            bean.setDing(addZanNum);
            bean.setIsLike(1);

            //加一动画特效
            utils.startAnim(view);

            // The request is only posted when the built parameters are non-empty. If the server
            // fails or refuses the like, the icon, count and bean are put back.
            if (!TextUtils.isEmpty(PublicUtils.creatZanParams(bean.getNav(), bean.getId(), bean.getUserID()))) {
                HttpParamsTool.post(context, PublicUtils.creatZanParams(bean.getNav(), bean.getId(), bean.getUserID()), new PostHandler() {
                    @Override
                    public void onSuccess(String content) {
                        // The shared handler shows its message first. Any result code other than
                        // 1000 then rolls back the optimistic change.
                        zanHandler.onSuccess(content);
                        if (utils.getResult2(content) != 1000) {
                            undoZan(view, bean, ding, oldDing);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        zanHandler.onFailure(error);
                        undoZan(view, bean, ding, oldDing);
                    }
                });
            }

        }

    }


    /**
     * Clears the like flag, restores the saved count in the bean and the label, and shows the
     * empty heart.
     */
    private void undoZan(ImageView view, TouTiaoHeadBean.ServerInfoBean bean, TextView ding, int oldDing) {
        bean.setIsLike(0);
        bean.setDing(oldDing);
        ding.setText(PublicUtils.dealNumber(oldDing + ""));
        view.setImageResource(R.drawable.cover_info_love1);
    }

    /**
     * Built as a field initializer, so utils is null-checked before use.
     */
    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (utils != null) {
                utils.getConnectState(content, "点赞成功");
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (utils != null) {
                utils.showConnectFail(error);
            }

        }
    };


    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id moves with its row when the list changes.
        return position;
    }
}
