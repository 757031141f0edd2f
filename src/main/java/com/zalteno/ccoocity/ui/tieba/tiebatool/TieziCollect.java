/*
 * Toggles whether a post is collected, using the local CollectionModel store under the category
 * "闹闹". The TiebaListInfo overload first sends a collect or uncollect request and changes the
 * local record only when the server answers with code 1000. The TouTiaoHeadBean overload only
 * changes the local store. Both isCollect overloads read the local store.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.content.Context;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子收藏
 *
 */
public class TieziCollect {

    /**
     * 收藏帖子，并显示提示
     * @param context
     * @param info
     */
    public static void collect(final Context context, final TiebaListInfo info ){
        final PublicUtils utils = new PublicUtils(context);
        // 1 asks the server to remove a post already collected, 0 to add one; it is captured so
        // the callback acts on the state at request time.
        final int finalType = CollectionModel.isHavaInfo("闹闹", String.valueOf(info.getId()))==true?1:0;
        HttpParamsTool.Post(createShouChang(finalType,String.valueOf(info.getId())), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                String msg = utils.getResult(content);
                // 1000 is success; any other code shows the server message and leaves the local
                // store unchanged.
                if (utils.getResult2(content)==1000) {
                    utils.setMessageShow(content, msg);
                    if(finalType ==1){
                        CollectionModel.delteInfo("闹闹", String.valueOf(info.getId()));
                    }else {
                        //取视频封面或第一张图片作为收藏图片
                        String playImg;
                        // Picture choice: the first video's picture if it is non-empty, else the
                        // first entry of the "|"-separated image list ("a.jpg|b.jpg" gives
                        // "a.jpg"), else an empty string.
                        if(info.getVideoData()!=null&&info.getVideoData().size()>0&&!TextUtils.isEmpty(info.getVideoData().get(0).getVideoPic())){
                            playImg=info.getVideoData().get(0).getVideoPic();
                        }else if(info.getImage()!=null&&info.getImage().length()>0){
                            String[] strs=info.getImage().split("\\|");
                            playImg=strs[0];
                        }else{
                            playImg="";
                        }
                        // The description is saved as the record's title.
                        CollectionModel collectionModel = new CollectionModel(String.valueOf(info.getId()),info.getDescription(),"闹闹",playImg);
                        collectionModel.save();

                    }

                }else{
                    CustomToast.showToast(context, msg);
                }
            }
        } , context);
    }

    /**
     * 收藏/取消收藏的请求参数
     *
     * @param type 1:取消收藏 0:收藏
     * @return
     */
    private static String createShouChang(int type,String data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("tid", data);
            // isDel carries the toggle type; stype is fixed at 3.
            obj.put("isDel", type);
            obj.put("stype", 3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_PostShouCang", obj);
    }

    /**
     * 判断是否被收藏过
     * @param context
     * @param info
     * @return
     */
    public static boolean isCollect( Context context,TiebaListInfo info){
        // A null context or info gives false without reading the store.
        return info != null&&context!=null?CollectionModel.isHavaInfo("闹闹", String.valueOf(info.getId())):false;
    }
    public static boolean isCollect( String mTieZiId){
        return CollectionModel.isHavaInfo("闹闹", mTieZiId);
    }
    /**
     * 收藏帖子，并显示提示
     * @param context
     * @param info
     */
    public static void collect(Context context, TouTiaoHeadBean.ServerInfoBean info ){
            // Local toggle only: a missing record is saved with the title and a picture chosen as
            // in the other overload; an existing one is deleted. Each branch shows its own toast.
            if (!CollectionModel.isHavaInfo("闹闹", String.valueOf(info.getId()))){
                String playImg;
                if(info.getVideoData()!=null&&info.getVideoData().size()>0&&!TextUtils.isEmpty(info.getVideoData().get(0).getVideoPic())){
                    playImg=info.getVideoData().get(0).getVideoPic();
                }else if(info.getImage()!=null&&info.getImage().length()>0){
                    String[] strs=info.getImage().split("\\|");
                    playImg=strs[0];
                }else{
                    playImg="";
                }
                CollectionModel collectionModel = new CollectionModel(String.valueOf(info.getId()),info.getTitle(),"闹闹",playImg);
                collectionModel.save();
                CustomToast.showToast(context, "收藏成功~");
            }else {

                CollectionModel.delteInfo("闹闹", String.valueOf(info.getId()));
                CustomToast.showToast(context, "取消成功~");
            }
    }
}
