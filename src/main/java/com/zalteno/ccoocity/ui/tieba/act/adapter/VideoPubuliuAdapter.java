/*
 * Binds a grid of forum posts that carry a video or pictures, on top of BaseVideoPubuliuAdpater.
 * Each bind shows the like count, a shortened nickname, the avatar and a cover picture, then
 * attaches two click handlers. A tap on the like icon runs addZan, which posts the like through
 * dianZan and updates the item and views at once. A wrapper PostHandler hands the reply to the
 * shared zanHandler and calls undoZan when the request fails or is refused. A tap on the item
 * raises its play count, passes the whole list to VideoPlayJumpTool, opens playback and reports
 * the play to the server.
 */
package com.zalteno.ccoocity.ui.tieba.act.adapter;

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
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.tieba.model.TiebaVideoDianzaObject;
import com.zalteno.ccoocity.ui.tieba.tiebatool.VideoPlayJumpTool;
import com.zalteno.ccoocity.ui.topline.adapter.BaseVideoPubuliuAdpater;

import java.util.List;

import org.json.JSONObject;

public class VideoPubuliuAdapter extends BaseVideoPubuliuAdpater<TiebaListInfo, BaseVideoPubuliuAdpater.ViewHolder> {

    private PublicUtils utils;
    public VideoPubuliuAdapter(Context context, List<TiebaListInfo> data) {
        super(context, data);
        utils = new PublicUtils(context);
    }

    @Override
    public void bindDataAndClickToViews(BaseVideoPubuliuAdpater.ViewHolder holder, TiebaListInfo object, int position) {
        try {
            holder.ding.setText(object.getDing());
            holder.nameText.setText(PublicUtils.getTextSplit(context, object.getNick(), 4, 6, 8, "..."));
            ImageLoaderTools.display(object.getUserFace(), holder.head_img);
            //设置item的布局
            String pic = "";
            String whStr = "";
            // Reset on every bind; no branch below makes it visible again.
            holder.isVideoImg.setVisibility(View.GONE);
            if (object.getVideoData() != null && object.getVideoData().size() > 0) {
                // split takes a regex, so the bar is escaped; index 0 keeps the first picture,
                // e.g. "a.jpg|b.jpg" becomes "a.jpg", and a value without a bar comes back whole.
                pic = object.getVideoData().get(0).getVideoPic().split("\\|")[0];
                holder.dateText.setText("播放" + PublicUtils.dealNumber("" + object.getVideoData().get(0).getHit()) + "次");
                holder.videoTimeTxt.setText(object.getVideoData().get(0).getVideoTime());
                holder.videoLayout.setVisibility(View.VISIBLE);
                // Only video items supply a width/height string; picture items keep whStr at its
                // initial value.
                whStr = object.getVideoData().get(0).getVideoWH();
            } else {
                holder.dateText.setText("");
                holder.videoLayout.setVisibility(View.GONE);
                // Picture items take their cover from the first bar-separated entry of the image
                // field.
                pic = object.getImage().split("\\|")[0];
            }
            WaterImageTools.requestLayoutImageView(context, holder.imageview, pic, 30, whStr);

            // Only the value 1 selects the filled icon; every other value shows the plain one.
            if (object.getIsLike() == 1) {
                holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_sec);
            } else {
                holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_nor);
            }

            // The listeners are set again on every bind, so a recycled holder always acts on the
            // item it currently shows.
            holder.zanImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addZan(holder.zanImageview, object, holder.ding);
                }
            });
            // The click reads getVideoData().get(0), so it depends on the item having at least one
            // video entry; otherwise the catch below ends the click with nothing else done.
            holder.itemView.setOnClickListener(v -> {
                try {
                    if (PublicUtils.isFastClick())
                        return;
                    object.getVideoData().get(0).setHit(object.getVideoData().get(0).getHit() + 1);//播放+1
                    holder.dateText.setText("播放" + object.getVideoData().get(0).getHit() + "次");
                    // position is the value captured at bind time, so the updated item goes back
                    // into the slot it was bound from.
                    data.set(position, object);
                    // The converted list must be handed over before jump, since the player
                    // receives only position as an index into it.
                    VideoPlayJumpTool.setAdapterData(TiebaVideoDianzaObject.convertZnzVideoListEntity(data));
                    VideoPlayJumpTool.jump(context, 1, 7, position);
                    // This report runs after the jump, so if the id does not parse as an int,
                    // playback still opens but the play is not reported.
                    HttpParamsTool.post(context, createVideoParams(Integer.parseInt(object.getId())));//上报播放数加1
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared response handler for likes; the per-request wrapper in addZan calls it first and then
     * decides whether to undo. A messageID of 1000 counts as success and shows the server message
     * with a default text; any other code shows the server's result text as a toast.
     */
    private PostHandler zanHandler = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            String result = utils.getResult(content);
            int messageID = utils.getResult2(content);
            if (messageID == 1000) {
                utils.setMessageShow(content, "点赞成功");
            } else {
                CustomToast.showToast(context, result);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Wrapped so that a failure while showing the error message cannot escape the
            // callback.
            try {
                PublicUtils.showConnectFail(context, error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Checks run in a fixed order: no network shows a toast, a logged-out user is sent to the
     * login screen, and an already-liked item only shows a toast. Only a logged-in user with
     * network and an unliked item reaches the request and the optimistic update.
     */
    private void addZan(final ImageView zan_imageview, final TiebaListInfo tiebaListInfo, final TextView ding) {
        if (!HttpParamsTool.isNetworkConnected(context)) {
            CustomToast.showToast(context, "哎呀 网络连接不上~");
            return;
        }
        if (PublicUtils.isLogin()) {
            if (tiebaListInfo.getIsLike() == 1) {
                CustomToast.showToast(context, "你已点过赞啦~");
            } else {
                // Captured before the count is raised, so undoZan can put back the exact earlier
                // string instead of subtracting one.
                final String oldDing = tiebaListInfo.getDing();
                if (!dianZan(Integer.parseInt(tiebaListInfo.getId()), Integer.parseInt(tiebaListInfo.getUserName()), new PostHandler() {
                    @Override
                    public void onSuccess(String content) {
                        zanHandler.onSuccess(content);
                        // A reply that arrives but carries any code other than 1000 is undone the
                        // same way as a network failure.
                        if (utils.getResult2(content) != 1000) {
                            undoZan(zan_imageview, tiebaListInfo, ding, oldDing);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        zanHandler.onFailure(error);
                        undoZan(zan_imageview, tiebaListInfo, ding, oldDing);
                    }
                })) {
                    // When dianZan builds no parameters, nothing is sent and the item and views
                    // stay unchanged.
                    return;
                }
                // The like is marked as soon as the request is posted, not when the server
                // answers, and is put back if the server fails or refuses it.
                tiebaListInfo.setIsLike(1);
                tiebaListInfo.setDing("" + PublicUtils.addZanNum(tiebaListInfo.getDing()));
                utils.startAnim(zan_imageview);
                ding.setText(PublicUtils.dealNumber("" + tiebaListInfo.getDing()));
                zan_imageview.setImageResource(R.drawable.toutiao_dianzan_sec);
                tiebaListInfo.setIsLike(1);
            }
        } else {
            // No like is recorded for a logged-out user; the tap only opens the login screen.
            context.startActivity(new Intent(context, UsernameLoginActivity.class));
        }
    }

    /**
     * Reverses each change addZan made, on the same item and the same view references it was
     * given.
     */
    private void undoZan(ImageView zan_imageview, TiebaListInfo tiebaListInfo, TextView ding, String oldDing) {
        tiebaListInfo.setIsLike(0);
        tiebaListInfo.setDing(oldDing);
        ding.setText(PublicUtils.dealNumber("" + oldDing));
        zan_imageview.setImageResource(R.drawable.toutiao_dianzan_nor);
    }

    /**
     * Returns false without sending anything when no parameter string could be built, and true
     * once the request is posted. For id 42 the descriptor passed on is "2,1,42,0|".
     */
    private boolean dianZan(int id, int userID, PostHandler handler) {
        String params = PublicUtils.creatZanParams("2,1," + id + ",0|", id, userID);
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        HttpParamsTool.post(context, params, handler);
        return true;
    }

    /**
     * Builds the play-count report as a JSON body with the city id and the post id, wrapped by
     * Parameter.createnewsParam under the named server method. If a put throws, the exception is
     * printed and the object is still wrapped with whatever keys it already holds.
     */
    private String createVideoParams(int tId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("tId", tId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_EditTieBaVideoHit", jsonObject);
    }
}
