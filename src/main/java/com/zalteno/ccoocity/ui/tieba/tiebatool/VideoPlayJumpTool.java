/*
 * Opens VideoPlayerActivity in three ways, each with its own extras: a channel ID with a position,
 * a query type and flag with a position, or a single post ID. setAdapterData passes a list
 * straight to the activity's static setAdapterData.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.content.Context;
import android.content.Intent;

import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.widget.player.VideoPlayerActivity;

import java.util.List;

public class VideoPlayJumpTool {

    public static void setAdapterData(List<TiebaDianzanEntity> data){
        VideoPlayerActivity.setAdapterData(data);
    }
    /**
     * 跳转到视频播放界面
     * @param context
     * @param channelID 频道ID
     * @param clickPos 点击的位置
     */
    public static void jump(Context context,String channelID,int clickPos){
        Intent intent=new Intent(context,VideoPlayerActivity.class);
        // Channel ID and clicked position go in under the keys "channelID" and "position".
        intent.putExtra("channelID",channelID);
        intent.putExtra("position",clickPos);
        context.startActivity(intent);
    }
    /**
     * 跳转到视频播放界面
     * @param context
     * @param queryType
     * @param queryFlag
     * @param position 点击的位置
     */
    public static void jump(Context context,int queryType,int queryFlag,int position){
        Intent intent=new Intent(context,VideoPlayerActivity.class);
        intent.putExtra("queryType",queryType);
        // queryFlag is sent under the key "flag", not "queryFlag".
        intent.putExtra("flag",queryFlag);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }
    /**
     * 跳转到视频播放界面
     * @param context
     * @param lastTid 帖子ID
     */
    public static void jump(Context context,int lastTid){
        Intent intent=new Intent(context,VideoPlayerActivity.class);
        // Only the post ID is sent here, with no position.
        intent.putExtra("lastTid",lastTid);
        context.startActivity(intent);
    }

}
