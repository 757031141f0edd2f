/*
 * Gets the permissions a capture screen needs, one request at a time. The public overloads fill in
 * defaults and start a chain of three nested requests through the shared PermissionPopCheckUtil.
 * The chain asks for type 3, then type 3 again in checkRadio, then type 1 in startCheckStore, and
 * each request starts only from the previous one's onAgreed. Once all are granted, takeType 3
 * opens VideoTakePlugActivity and finishes the calling activity, while other types open
 * VideoTakeActivity. Any denial, temporary or permanent, ends the chain at the same settings
 * dialog.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.hjq.permissions.XXPermissions;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.VideoTakePlugActivity;

import java.util.List;

public class PermissionUtils {
    /**
     * Sets isFront to false and videoMaxLength to 30; each of the other two short overloads fixes
     * only one of these defaults.
     */
    public static void jumpTakePhotoVideo(final Context context, final int takeType){
        jumpTakePhotoVideo(context,takeType,false,30);
    }
    public static void jumpTakePhotoVideo(final Context context, final int takeType, boolean isFront){
        jumpTakePhotoVideo(context,takeType,isFront,30);
    }

    public static void jumpTakePhotoVideo(final Context context, final int takeType,final int videoMaxLength){
        jumpTakePhotoVideo(context,takeType,false,videoMaxLength);
    }

    /**
     * Finds the activity from the context with scanForActivity before requesting; onError is
     * empty, so an error ends the chain with no message.
     */
    public static void jumpTakePhotoVideo(final Context context, final int takeType, final boolean isFront,final int videoMaxLength){
        //拍摄
        PermissionPopCheckUtil.getInstance().withActivity(PublicUtils.scanForActivity(context)).withPermissionType(3).withListener(new PermissionListener() {
            @Override
            public void onAgreed() {
                checkRadio(context,takeType,isFront,videoMaxLength);
            }

            @Override
            public void onDeAgreed(List<String> permissionAskAgain) {
                showErrorPer(context, permissionAskAgain);
            }


            @Override
            public void onNeverAsk(List<String> deniedForever) {
                showErrorPer(context, deniedForever);
            }

            @Override  //可以不处理
            public void onError() {

            }
        }).questPermission();
    }

    private static void checkRadio(final Context context,final int takeType, final boolean isFront,final int videoMaxLength) {
        // Asks for the same permission type as the first step; a grant moves on to the read-write
        // request.
        PermissionPopCheckUtil.getInstance().withActivity(PublicUtils.scanForActivity(context)).withPermissionType(3).withListener(new PermissionListener() {
            @Override
            public void onAgreed() {
                startCheckStore(context, takeType, isFront,videoMaxLength);
            }

            @Override
            public void onDeAgreed(List<String> permissionAskAgain) {
                showErrorPer(context, permissionAskAgain);
            }


            @Override
            public void onNeverAsk(List<String> deniedForever) {
                showErrorPer(context, deniedForever);
            }

            @Override  //可以不处理
            public void onError() {

            }
        }).questPermission();
    }


    private static void startCheckStore(final Context context,final int takeType, final boolean isFront,final int videoMaxLength) {
        //查询读写权限
        PermissionPopCheckUtil.getInstance().withActivity(PublicUtils.scanForActivity(context)).withPermissionType(1).withListener(new PermissionListener() {
            @Override
            public void onAgreed() {
                // takeType 3 passes only videoMaxLength to the plugin screen, leaving out isFront,
                // and closes the caller when the context is an Activity so going back skips it.
                if(takeType==3){//小视频录制
                    VideoTakePlugActivity.jump(context,videoMaxLength,"");
                    if(context!=null && context instanceof Activity){
                        ((Activity) context).finish();
                    }
                }else{
                    VideoTakeActivity.jump(context,takeType,isFront,videoMaxLength);
                }
            }

            @Override
            public void onDeAgreed(List<String> permissionAskAgain) {
                showErrorPer(context, permissionAskAgain);
            }


            @Override
            public void onNeverAsk(List<String> deniedForever) {
                showErrorPer(context, deniedForever);
            }

            @Override  //可以不处理
            public void onError() {

            }
        }).questPermission();
    }

    /**
     * Both denial callbacks come here with their denied list; the message is always
     * permission_camera_audio, whichever step failed.
     */
    private static void showErrorPer(final Context context, final List<String> permission) {
        DialogCommon dialogCommon = new DialogCommon(context,"", context.getString(R.string.permission_camera_audio),
                "取消","去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                // Then opens the system settings page for the denied permissions; the chain does
                // not resume afterwards, so the user must start it again.
                dialog.dismiss();
                //跳转到系统设置
                XXPermissions.startPermissionActivity(context,permission);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so only the two buttons close it.
        dialogCommon.setCancelable(false);
        dialogCommon.setRightBold();
        dialogCommon.show();
    }
}
