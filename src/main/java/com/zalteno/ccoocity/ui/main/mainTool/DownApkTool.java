/*
 * Shows app-update dialogs and starts or performs the APK download for the version described by
 * one AppInfo. createDialog is the entry point. A version below the server minimum goes straight
 * to a forced-update dialog that downloads in place. Any other update first needs storage
 * permission, asked for by openTip and, after a refusal, by opePermission through the settings
 * screen, before doDownAPK runs. doDownAPK reuses an APK already stored at apkPath when its
 * version still needs updating and offers installDialog; otherwise it shows the update details and
 * hands the download to DownApkService. apkPath is the file that both install buttons read and
 * that the forced download finally writes.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.unity.AppInfo;
import com.zalteno.ccoocity.ui.commutil.util.CheckPermission;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.NumberPb;
import com.zalteno.ccoocity.ui.commutil.widget.UpdateDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/***
 * 更新的弹出框以及下载的处理
 */
public class DownApkTool {
    private Context context;
    private AppInfo info;

    /**
     * Base directory from StroageUtil; both apkPath and the forced-download temporary file are
     * built by appending a name straight onto it.
     */
    private String apkDir; //app下载后放置的位置
    /**
     * Versioned target file: for versionCode 53 it becomes apkDir +
     * "53com.brivono.ui-ccoocity.apk", so a file stored under another version's name is not
     * matched by the existence checks in doDownAPK and showForceUpdateByMinVersion.
     */
    private String apkPath = "";

    public DownApkTool(Context context, AppInfo appInfo) {
        this.context = context;
        this.info = appInfo;
        apkDir = StroageUtil.getCcooAppPath();
        // Both paths are computed once here, so later changes to the AppInfo's version code do not
        // move apkPath.
        apkPath = apkDir + appInfo.getVersionCode() + "com.brivono.ui-ccoocity.apk";
    }

    /**
     * 新版升级弹窗调用
     */
    public void createDialog() {
        // Returns without showing anything when PublicUtils reports that the context cannot host a
        // dialog.
        if (!PublicUtils.isDialogContextCanUse(this.context)) {
            return;
        }
        // The forced path is chosen before the permission check, and its own download flow does
        // not request storage permission.
        if (info.isAppVersionIsTooLow()) {
            /*If the minimum required version of the server is reached,
             *you will be prompted to update  mandatory */
            showForceUpdateByMinVersion();
            return;
        }
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // If either storage permission is missing, the explanation dialog appears; with both
        // granted, the update dialog or install prompt appears at once.
        if (CheckPermission.lacksPermissions(permissions)) {
            Activity activity = PublicUtils.scanForActivity(this.context);
            openTip(activity);
        } else {
            doDownAPK();
        }
    }

    /**
     * First permission prompt: the right button requests permission type 1 through
     * PermissionPopCheckUtil. Every result other than agreement (error, refusal, never-ask) falls
     * through to opePermission, which offers the system settings page instead. Cancel only
     * dismisses.
     */
    private void openTip(final Activity activity) {
        //弹窗提示开启文件存储权限
        DialogCommon dialogRecord = new DialogCommon(activity, "", "您有新版安装包可更新，开启文件存储权限后，可安装", "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                PermissionPopCheckUtil.getInstance().withActivity(PublicUtils.scanForActivity(DownApkTool.this.context))
                        .withPermissionType(1).withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        doDownAPK();
                    }

                    @Override
                    public void onError() {
                        opePermission(PublicUtils.scanForActivity(DownApkTool.this.context));
                    }

                    @Override
                    public void onDeAgreed(List<String> permissionsList) {
                        opePermission(PublicUtils.scanForActivity(DownApkTool.this.context));
                    }

                    @Override
                    public void onNeverAsk(List<String> permissionsList) {
                        opePermission(PublicUtils.scanForActivity(DownApkTool.this.context));
                    }
                }).questPermission();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogRecord.setCancelable(false);
        dialogRecord.setRightBold();
        dialogRecord.show();
    }

    /**
     * Second-stage prompt with the same text, reached after the request failed or was refused; its
     * right button opens this app's details page in system settings, where storage access can be
     * switched on by hand.
     */
    private void opePermission(final Activity activity) {
        DialogCommon dialogRecord = new DialogCommon(activity, "", "您有新版安装包可更新，开启文件存储权限后，可安装", "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                // The app-details settings action combined with a "package:" URI of this app
                // selects its details screen; if starting it throws, the exception is only printed
                // and the user stays on the current screen.
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                try {
                    activity.startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogRecord.setCancelable(false);
        dialogRecord.setRightBold();
        dialogRecord.show();
    }

    private void doDownAPK() {
        File isHave = new File(apkPath);
        // Reading the archive's version name is file work, so it runs on the io scheduler and only
        // the yes/no result reaches the main thread. A stored file that no longer needs updating
        // is deleted and no dialog is shown.
        if (isHave.exists() && isHave.isFile()) {
            //检测已下载apk的版本名称，需要更新时提示安装
            Observable.just(isHave).map((s) -> {
                String versionName = PublicUtils.getApkFileVersionName(s.getAbsolutePath());
                boolean isNeed = PublicUtils.isNeedUpdate(versionName);
                LogUtils.showLog("checkApk", "versionName:" + versionName + " needUpdate=" + isNeed);
                if (!isNeed) {
                    //不需要更新的话，删除这个文件
                    s.delete();
                }
                return isNeed;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            installDialog();
                        }
                    }, Throwable::printStackTrace);

        } else {
            // No stored APK: build the update-details dialog from the layout, filling the title,
            // size and formatted update time from AppInfo.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.update_dialog, null);
            TextView title_text = (TextView) view
                    .findViewById(R.id.title_text);
            title_text.setText("发现新版本 " + info.getVersionCode());
            TextView date_text = (TextView) view
                    .findViewById(R.id.date_text);
            date_text.setText("（版本大小：" + info.getSize() + " 更新时间：" + TimeTool.getTime(info.getUpTime()) + "）");
            TextView confirm = (TextView) view
                    .findViewById(R.id.confirm);
            confirm.getPaint().setFakeBoldText(true);
            TextView info_text = (TextView) view
                    .findViewById(R.id.info_text);

            // Each space in the update explanation becomes a line break, so "fix1 fix2" shows as
            // two lines under the heading; an empty explanation hides the text view.
            String genxin = info.getUpExplain();
            if (genxin.length() > 0) {
                info_text.setVisibility(View.VISIBLE);
                info_text.setText("更新内容：\n" + genxin.replace(" ", "\n"));
            } else {
                info_text.setVisibility(View.GONE);
            }

            final Dialog dialog = new UpdateDialog(context,
                    R.style.Theme_CustomDialog2);
            dialog.setCanceledOnTouchOutside(false);

            // A version below the minimum, or getIsQZ() equal to "1", hides the cancel button and
            // its divider view, leaving confirm as the only button.
            if (info.isAppVersionIsTooLow() || info.getIsQZ().equals("1")) {
                view.findViewById(R.id.cancle).setVisibility(View.GONE);
                view.findViewById(R.id.bottom_view).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.cancle).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
            }
            view.findViewById(R.id.confirm).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // An upType of 2 passes the download URL to getToWebView instead of
                            // downloading inside the app.
                            if (info.getUpType() == 2) {//跳转第三方
                                getToWebView(info.getUrlDown());
                            } else {
                                //申请权限
                                PermissionPopCheckUtil.getInstance().withActivity(PublicUtils.scanForActivity(DownApkTool.this.context))
                                        .withPermissionType(1)
                                        .withListener(new PermissionListener() {
                                            @Override
                                            public void onAgreed() {
                                                //后台下载
                                                CustomToast.showToast(context, "正在后台为你进行省流量下载~");
                                                // Any running DownApkService is stopped first; a
                                                // fresh start then carries the AppInfo as the
                                                // Serializable extra "bean". The dialog is dismissed
                                                // only after that start.
                                                Intent intent = new Intent(context.getApplicationContext(), DownApkService.class);
                                                context.stopService(intent);
                                                if (info != null) {
                                                    Intent serviceIntent = new Intent(context, DownApkService.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("bean", info);
                                                    serviceIntent.putExtras(bundle);
                                                    context.startService(serviceIntent);
                                                    dialog.dismiss();
                                                }
                                            }

                                            // A permission error leaves the dialog open without
                                            // any message, so confirm can be tapped again.
                                            @Override
                                            public void onError() {

                                            }

                                            @Override
                                            public void onDeAgreed(List<String> permissions) {
                                                Toast.makeText(context, R.string.permission_storage, Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onNeverAsk(List<String> permissions) {
                                                Toast.makeText(context, R.string.permission_storage, Toast.LENGTH_SHORT).show();
                                            }


                                        }).questPermission();
                            }
                        }

                    });
            // Returning true consumes every key event, including back. With outside touches also
            // disabled, only the buttons can close this dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    return true;
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }


    /**
     * 本地升级弹窗调用
     */
    public void installDialog() {

        // Install prompt for the APK stored at apkPath, shown by doDownAPK once that file's
        // version is confirmed as still needed; like createDialog, it returns early when the
        // context cannot show dialogs.
        if (!PublicUtils.isDialogContextCanUse(this.context)) {
            return;
        }
        final Dialog dialog = new UpdateDialog(context,
                R.style.Theme_CustomDialog2);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(
                R.layout.setup_dialog_item, null);

        TextView title_text = (TextView) view
                .findViewById(R.id.title_text);
        View over_rlay = view.findViewById(R.id.main_rlay);
        over_rlay.setVisibility(View.VISIBLE);
        title_text.setText("安装提示");

        TextView infoTV = (TextView) view.findViewById(R.id.info);
        infoTV.setText("最新版安装包已准备就绪，恭请主人尝鲜!");
        final TextView cancle = view.findViewById(R.id.cancle);
        cancle.setText("一会再说");
        final TextView bottom_view = view.findViewById(R.id.bottom_view);
        final TextView confirm = view.findViewById(R.id.confirm);
        confirm.getPaint().setFakeBoldText(true);
        confirm.setText("立即安装");
        // When getIsQZ() returns "1", the "later" button and its divider are hidden, and because
        // keys are consumed below, installing is the only way out.
        if (info.getIsQZ().equals("1")) {
            cancle.setVisibility(View.GONE);
            bottom_view.setVisibility(View.GONE);
        }

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first, then hands apkPath to PublicUtils.installApk; the file is not
                // checked again at this point.
                dialog.dismiss();
                PublicUtils.installApk(context, apkPath);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return true;
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * @param url 跳转的URL
     */
    private void getToWebView(String url) {
        // Delegates navigation for the download URL to PublicUtils, using this object's context.
        PublicUtils.splitTiaoZhuanNavAndTurn(url, this.context);
    }

    private void goToTencentMarket() {
        // Builds a market details URI from this app's own package name and pins the intent to a
        // fixed package and activity class, so startActivity throws ActivityNotFoundException when
        // that package is not installed.
        Uri uri = Uri.parse("market://details?id=" + this.context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
        this.context.startActivity(intent);
    }

    /**
     * Forced-update dialog with no cancel control; keys are consumed and outside touches are off,
     * and nothing in this method dismisses it. The button's label doubles as its state: the
     * install text installs apkPath, and any other label starts a download.
     */
    private void showForceUpdateByMinVersion() {
        View view = LayoutInflater.from(context).inflate(R.layout.update_force_by_min_version, null);
        NumberPb numberPb = (NumberPb) view.findViewById(R.id.numberPb);
        TextView tv_update = (TextView) view.findViewById(R.id.tv_update);
        tv_update.getPaint().setFakeBoldText(true);
        tv_update.setOnClickListener((v) -> {
            // The label is compared with the install text on every click, and onStart, onComplete
            // and onError rewrite it so that the next click takes the right branch.
            if (tv_update.getText().equals("立即安装")) {
                PublicUtils.installApk(context, apkPath);
            } else {
                //下载
                if (StroageUtil.isSDExist()) {
                    // The download goes to an unversioned temporary name in apkDir and is moved to
                    // the versioned apkPath only in onComplete, so the existence check at the end
                    // of this method never sees a partial file from this download.
                    String savePath = apkDir + "com.brivono.ui-ccoocity.apk";
                    String downUrl = info.getUrlDown();
                    HttpParamsTool.downloadFile(downUrl, savePath, new CcooDownCallBack() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The install label is set as soon as the download starts, but the
                            // button stays disabled and greyed until onComplete, so a click during
                            // the download cannot reach installApk.
                            tv_update.setText("立即安装");
                            tv_update.setTextColor(Color.parseColor("#C8C8C8"));
                            tv_update.setEnabled(false);
                            numberPb.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            File file = new File(savePath);
                            //判断下载文件是否存在
                            if (file.exists()) {
                                tv_update.setEnabled(true);
                                tv_update.setTextColor(Color.parseColor("#0099ff"));
                                File resultFile = new File(apkPath);
                                file.renameTo(resultFile);
                            } else {
                                CustomToast.showToast(context, "下载失败~");
                                numberPb.setVisibility(View.GONE);
                                numberPb.reset();
                                tv_update.setTextColor(Color.parseColor("#0099ff"));
                                tv_update.setEnabled(true);
                                tv_update.setText("重新下载");
                            }

                        }

                        @Override
                        public void onError(Throwable errorMsg) {
                            super.onError(errorMsg);
                            // A failure resets the bar and restores a download label, so the next
                            // click starts over from the beginning.
                            CustomToast.showToast(context, "下载失败~");
                            numberPb.setVisibility(View.GONE);
                            numberPb.reset();
                            tv_update.setTextColor(Color.parseColor("#0099ff"));
                            tv_update.setEnabled(true);
                            tv_update.setText("立即下载");
                        }

                        @Override
                        public void onProgress(long progress, long size) {
                            super.onProgress(progress, size);
                            // Only the progress value reaches the bar; the size argument is not
                            // passed on.
                            numberPb.setProgress(progress);
                        }
                    });

                } else {
                    CustomToast.showToast(context, "下载失败，请检查内存卡是否可用");
                }
            }
        });

        // An APK already at apkPath from an earlier forced download opens the dialog ready to
        // install, with the bar shown full.
        File file = new File(apkPath);
        if (file.exists() && file.isFile()) {
            tv_update.setEnabled(true);
            tv_update.setTextColor(Color.parseColor("#0099ff"));
            tv_update.setText("立即安装");
            numberPb.setProgress(1.0F);
            numberPb.setVisibility(View.VISIBLE);
        }

        final Dialog dialog = new UpdateDialog(context, R.style.Theme_CustomDialog2);
        dialog.setCanceledOnTouchOutside(false);
        // Consumes every key, back included, so this dialog cannot be closed from the keyboard.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

}
