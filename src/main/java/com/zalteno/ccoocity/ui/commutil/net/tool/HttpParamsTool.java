/*
 * Static entry points for the app's HTTP work: building the JSON request envelope, sending it as a
 * form POST or a GET through DoQuest, checking connectivity and starting file downloads through
 * the downloader library. A typical call passes createParam's output to a post method. That method
 * stores the string under the form key param, gives the same string to the callback so failures
 * can be logged against it, and lets DoQuest deliver the result to that callback. Downloads report
 * to a CcooDownCallBack through a listener that maps each library event to one callback method.
 */
package com.zalteno.ccoocity.ui.commutil.net.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.DoQuest;
import com.zalteno.ccoocity.ui.commutil.net.NetUtil;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OKHTTP封装工具
 */
public class HttpParamsTool {

    private static Exception netNotOpenError = new Exception("1001");
    private static Exception fileNotExit = new Exception("1011");

    /**
     * 获取入参
     */
    public static String createParam(String methodName, JSONObject object) {


        // Wraps the caller's parameters with fixed client identification fields plus Method and
        // Param; for example, createParam("GetList", obj) yields one object whose Method is
        // GetList and whose Param is obj. If a put throws, the fields already added are returned.
        JSONObject param = new JSONObject();
        try {
            param.put("customerID", 8001);
            param.put("customerKey", "YOUR_CUSTOMER_KEY");
            param.put("appName", "CcooCity");
            param.put("version", "7.3.0");
            param.put("Method", methodName);
            param.put("Param", object);
            return param.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return param.toString();
        }
    }


    /**
     * Sends paramsJson as the form field param through DoQuest.startPost without a url. A non-null
     * handler first receives the same string, so its error records can name the Method.
     */
    @Deprecated
    public static void Post(String paramsJson, final PostHandler handler) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("param", paramsJson);
        if (handler != null) {
            handler.setParamsJson(paramsJson);
        }
        DoQuest.INSTANCE.startPost(maps,handler);
    }

    /**
     * Same request as the deprecated overload above.
     */
    public static void Post(String paramsJson, final PostHandler handler, Object tag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("param", paramsJson);
        if (handler != null) {
            handler.setParamsJson(paramsJson);
        }
        DoQuest.INSTANCE.startPost(params,handler);
    }

    /**
     * Same flow as Post: the envelope goes under the form field param, the callback learns the
     * envelope first, then DoQuest.startPost sends it.
     */
    public static void post(Object tag, String params,
                            final PostHandler postHandler) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("param", params);
        if (postHandler != null) {
            postHandler.setParamsJson(params);
        }
        DoQuest.INSTANCE.startPost(hashMap,postHandler);
    }

    /**
     * Sends exactly as post does, through the same DoQuest.startPost call.
     */
    public static void postCacheFirst(long time, String params,
                                      final PostHandler postHandler) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("param", params);
        if (postHandler != null) {
            postHandler.setParamsJson(params);
        }
        DoQuest.INSTANCE.startPost(hashMap,postHandler);
    }

    public static void postCacheFirst(long time, String params,
                                      final CcooStringCallBack stringCallBack) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("param", params);
        if (stringCallBack != null) {
            stringCallBack.setParamsJson(params);
        }
        DoQuest.INSTANCE.startPost(hashMap,stringCallBack);
    }

    /**
     * Sets the envelope on the callback before building the form map; the order makes no
     * difference, because nothing is sent until startPost.
     */
    public static void post(Object tag, String params,
                            final CcooStringCallBack stringCallBack) {

        if (stringCallBack != null) {
            stringCallBack.setParamsJson(params);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("param", params);
        DoQuest.INSTANCE.startPost(hashMap,stringCallBack);
    }

    /**
     * GET requests go straight to DoQuest with the url unchanged. paramsJson is not set here, so
     * the callback writes no error records unless the caller set it.
     */
    public static void getWithOutSSL(Object tag, String url, final CcooStringCallBack stringCallBack) {
        DoQuest.INSTANCE.startGetWithOutSSL(url,stringCallBack);
    }

    public static void getWithOutSSL(String url, final CcooStringCallBack stringCallBack) {
        DoQuest.INSTANCE.startGetWithOutSSL(url,stringCallBack);
    }

    public static void get(String url, final CcooStringCallBack stringCallBack) {
        DoQuest.INSTANCE.startGet(url,stringCallBack);
    }

    public static void get(Object tag, String url, final CcooStringCallBack stringCallBack) {
        DoQuest.INSTANCE.startGet(url,stringCallBack);
    }

    /**
     * Posts a caller-built form map to the given url; the callback's paramsJson is left as it was.
     */
    public static void post(Object tag, String url, HashMap<String, String> params,
                            final CcooStringCallBack stringCallBack) {
        DoQuest.INSTANCE.startPost(url,params,stringCallBack);
    }

    /**
     * Wraps params under the key param like the posts above, but sends them to the given url.
     */
    public static void post(Object tag, String url, String params,
                            final CcooStringCallBack stringCallBack) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("param", params);
        DoQuest.INSTANCE.startPost(url,hashMap,stringCallBack);
    }

    /**
     * Posts with a fresh CcooStringCallBack whose paramsJson is never set, so the response goes to
     * empty hooks and no record is saved.
     */
    public static void post(Object tag, String params) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("param", params);
        DoQuest.INSTANCE.startPost(hashMap,new CcooStringCallBack());
    }

    /**
     * 检查网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise returns
        // the active network's isAvailable flag.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取下载文件名
     */
    private static String getFileName(String url) {
        String fileName = "";
        if (TextUtils.isEmpty(url)) {
            return fileName;
        }
        Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            response = okHttpClient.newCall(request).execute();
            HttpUrl httpUrl = response.request().url();
            if (httpUrl != null) {
                String fullUrl = httpUrl.toString();
                fileName = fullUrl.substring(fullUrl.lastIndexOf("/") + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * 下载文件
     */
    public static void downloadFile(String url, String localPath,
                                    final CcooDownCallBack callback) {

        LogUtils.showErrorLog("------ startdown downloadFile------");

        // Without a network, the callback gets onError then onComplete, and nothing is queued.
        // This is the only path where onComplete follows onError.
        if (!NetUtil.Companion.isNetworkAvailable(CcooApp.getInstance())) {
            callback.onError(new Throwable(
                    "net work error!"));
            callback.onComplete();
            return;
        }

        // A url with no '.' has no extension. The last '.' anywhere in the url is used, so a path
        // with no dot takes its text from the host onward.
        String extension = url.contains(".") ? url.substring(url.lastIndexOf(".")) : "";

        // The extension is considered only when it is non-empty, localPath does not already end
        // with it, and localPath does not end in apk.
        if (!TextUtils.isEmpty(extension) && !localPath.endsWith(extension) && !localPath.endsWith("apk")) {
            int dotIndex = localPath.lastIndexOf(".");
            if (dotIndex > 0 && TextUtils.isEmpty(localPath.substring(dotIndex))) {
                localPath = localPath + extension;
            }
        }

        DownloadManager downloadManager = DownloadService
                .getDownloadManager(CcooApp.getInstance());

        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(url)
                .setPath(localPath).build();
        // Maps library events onto the callback: start, pause and progress pass through, removal
        // and failure become onError, and success becomes onComplete. onWaited is ignored, and
        // neither error path calls onComplete, so a caller can treat onComplete here as success.
        downloadInfo.setDownloadListener(new DownloadListener() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onWaited() {
            }

            @Override
            public void onPaused() {
                callback.onPause();
            }

            @Override
            public void onDownloading(long progress, long size) {
                // Forwards progress as onProgress's first argument and size as its second, in that
                // order.
                callback.onProgress(progress, size);
            }

            @Override
            public void onRemoved() {
                callback.onError(new Throwable(
                        "down load cancel!"));
            }

            @Override
            public void onDownloadSuccess() {
                callback.onComplete();
            }

            @Override
            public void onDownloadFailed(DownloadException e) {
                e.printStackTrace();
                callback.onError(new Throwable(e.getMessage()));
            }

        });

        // Queues the download; every later result arrives through the listener above.
        downloadManager.download(downloadInfo);

    }


    /**
     * 下载GIF文件
     */
    public static void downloadGIFFile(String url, String localPath,
                                       final CcooDownCallBack callback) {

        // Same flow as downloadFile, but the path is used exactly as given: no extension is added
        // and no stack trace is printed on failure.
        if (!NetUtil.Companion.isNetworkAvailable(CcooApp.getInstance())) {
            callback.onError(new Throwable(
                    "net work error!"));
            callback.onComplete();
            return;
        }

        DownloadManager downloadManager = DownloadService
                .getDownloadManager(CcooApp.getInstance());

        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(url)
                .setPath(localPath).build();
        downloadInfo.setDownloadListener(new DownloadListener() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onWaited() {
            }

            @Override
            public void onPaused() {
                callback.onPause();
            }

            @Override
            public void onDownloading(long progress, long size) {
                callback.onProgress(progress, size);
            }

            @Override
            public void onRemoved() {
                callback.onError(new Throwable(
                        "down load cancel!"));
            }

            @Override
            public void onDownloadSuccess() {
                callback.onComplete();
            }

            @Override
            public void onDownloadFailed(DownloadException e) {
                callback.onError(new Throwable(e.getMessage()));
            }

        });
        downloadManager.download(downloadInfo);
    }
}
