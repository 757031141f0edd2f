/*
 * Downloads an update apk in a started service and, once a checked copy is on disk, opens
 * DialogActivity to install it. onStartCommand reads the AppInfo extra, then either reuses a file
 * already saved under the final name or downloads to a temporary timestamped name and renames it
 * when complete. checkApk then verifies size, signature and version off the main thread, deletes
 * files that fail, and calls installApkDialog on the main thread. The static isDownLoading flag
 * and CcooApp.DOWN_TIME together keep a second start from beginning another download while one is
 * running.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.unity.AppInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;

/**
 * @项目名 ccoocity
 * @Description 下载更新包service
 */
public class DownApkService extends Service {
    private Context context;
    private AppInfo info;
    /**
     * Static, so it is shared across service instances and start commands. It is true from the
     * start of a download until onError or onComplete.
     */
    public static boolean isDownLoading = false;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A missing extras bundle throws here and is caught. If info was never set, the null
            // check below stops the service.
            info = (AppInfo) intent.getExtras().getSerializable("bean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        if (!isDownLoading) {
            // Besides isDownLoading, DOWN_TIME must be 0. The callback sets it to 1 when the
            // transfer starts and back to 0 on error or completion.
            if (CcooApp.DOWN_TIME == 0) {
                isDownLoading = true;
                final File file = new File(StroageUtil.getCcooAppPath() + info.getVersionCode() + "com.brivono.ui-ccoocity.apk");
                // An apk already saved under the final name for this version skips the download
                // and goes straight to verification.
                if (file.exists()) {
                    isDownLoading = false;
                    checkApk(file);
                } else {
                    // The timestamp prefix keeps an incomplete download from ever carrying the
                    // final name that the exists check above and DialogActivity look for.
                    final String appPath = StroageUtil.getCcooAppPath()
                            + System.currentTimeMillis() + info.getVersionCode() +
                            "com.brivono.ui-ccoocity.apk";

                    HttpParamsTool.downloadFile(info.getUrlDown(), appPath, new CcooDownCallBack() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            isDownLoading = true;
                            CcooApp.DOWN_TIME = 1;
                        }

                        @Override
                        public void onError(Throwable ex) {
                            super.onError(ex);
                            ex.printStackTrace();
                            isDownLoading = false;
                            CustomToast.showToast(context, "下载失败，请重试~");
                            CcooApp.DOWN_TIME = 0;
                            stopSelf();
                            // Also stores the error text in the errormsg preferences under
                            // error_msg; commit writes synchronously.
                            context.getSharedPreferences("errormsg", Context.MODE_PRIVATE)
                                    .edit().putString("error_msg", "DownLoadERROR" + ex.getMessage()).commit();
                        }


                        @Override
                        public void onComplete() {
                            super.onComplete();
                            isDownLoading = false;//下载完毕，等待安装
                            try {
                                File file = new File(appPath);
                                File toFile = new File(StroageUtil.getCcooAppPath()
                                        + info.getVersionCode() + "com.brivono.ui-ccoocity.apk");
                                // The rename result is not checked; checkApk tests again that the
                                // target exists before verifying.
                                file.renameTo(toFile);
                                checkApk(toFile);
                                CcooApp.DOWN_TIME = 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                                CcooApp.DOWN_TIME = 0;
                                stopSelf();
                            }

                        }
                    });
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Files smaller than 100 * 1024 = 102400 bytes are deleted without verification. Verification runs
     * on the io scheduler and the dialog is opened on the main thread.
     */
    private void checkApk(File file) {
        /********************校验是否可用********************/
        if ((file != null) && file.exists() && file.length() >= 100 * 1024) {
            // When the signature does not match, or PublicUtils.isNeedUpdate returns false for the
            // apk's version name, the file is deleted. A later start then finds no file and
            // downloads again.
            Observable.just(file)
                    .map(file1 -> {
                        boolean isNeed = isSignedAsApp(file1.getAbsolutePath())
                                && PublicUtils.isNeedUpdate(PublicUtils.getApkFileVersionName(file1.getAbsolutePath()));
                        if (!isNeed) {
                            file1.delete();
                        }
                        return isNeed;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        if(aBoolean){
                            installApkDialog();
                        }
                    }, Throwable::printStackTrace);
        } else if ((file != null) && file.exists()) {
            file.delete();
        }
    }


    /**
     * 校验安装包签名与当前应用一致
     */
    private boolean isSignedAsApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo apkInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo appInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Any missing package info, or an empty archive signature list, counts as a mismatch
            // rather than an error.
            if (apkInfo == null || apkInfo.signatures == null || apkInfo.signatures.length == 0
                    || appInfo == null || appInfo.signatures == null) {
                return false;
            }
            // Arrays.equals needs the same signatures in the same order.
            return Arrays.equals(apkInfo.signatures, appInfo.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 弹出安装apk提示框
     */
    private void installApkDialog() {
        Intent setup = new Intent(this, DialogActivity.class);
        // Required because the activity is started from a Service context, which has no task of
        // its own.
        setup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // DialogActivity reads this same "bean" key.
        bundle.putSerializable("bean", info);
        setup.putExtras(bundle);
        startActivity(setup);
    }


    /**
     * 检测运行环境
     */
    public boolean check() {
        // Returns false and shows a toast when external storage is not mounted. Otherwise it
        // creates the ccoo/ccoocity folder under external storage if absent and returns true.
        String sdcardPath = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            sdcardPath = null;
        }
        if (sdcardPath == null) {
            CustomToast.showToast(context, "请确认你的sd卡可用并挂载上");
            return false;
        }
        String filepath = sdcardPath + File.separator + "ccoo/ccoocity";
        File file = new File(filepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
