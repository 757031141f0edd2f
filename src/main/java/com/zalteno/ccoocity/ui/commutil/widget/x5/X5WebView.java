/*
 * Configures an X5 web view for the app. At construction it enables JavaScript, DOM storage,
 * cache-first loading and wide-viewport zoom, and it appends the device ID and an MD5 signature of
 * it to the user agent. Page-initiated downloads go through doDownFile. That method picks a file
 * name from the response headers, the URL path and, for non-apk names, a live request to the
 * server, then hands the transfer to HttpParamsTool and opens the finished file. Scroll changes
 * are reported to an optional OnScrollCallback.
 */
package com.zalteno.ccoocity.ui.commutil.widget.x5;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.OpenFileUtil;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class X5WebView extends WebView {
    //定义滚动监听;
    private OnScrollCallback scrollCallback;

    public X5WebView(Context context) {
        super(context);
        initX5WebView();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initX5WebView();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initX5WebView();
    }


    /**
     * Called by all three constructors, so every instance gets the same settings whether it is
     * created in code or inflated from a layout.
     */
    private void initX5WebView() {
        getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
        String ua = getSettings().getUserAgentString();
        // The signature is the MD5 of the lowercased device ID joined to a fixed suffix, so a
        // given device ID always yields the same sign.
        String sign = Parameter.encodeByMD5((CcooApp.PHONEID + "YOUR_SIGN_SALT").toLowerCase());
        String userAgent = "device=" + CcooApp.PHONEID + ";sign=" + sign + ";" + "ccoocity_android_7.3.0";
        // The app fields go after the engine's own user agent, separated by ';', so the standard
        // browser tokens still come first.
        String newUserAgent = ua + ";" + userAgent;
        getSettings().setUserAgentString(newUserAgent);
        //允许JS自动打开窗口
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A cached copy is used even if it is stale; the network is used only when nothing is
        // cached.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存:cache；
        //启用DOM存储
        getSettings().setDomStorageEnabled(true);
        //缩放适应屏幕 -->双击缩放
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setSupportZoom(true); //support zoom out
        getSettings().setBuiltInZoomControls(true);
        //隐藏缩放按钮
        getSettings().setDisplayZoomControls(false);
        //支持自动加载图片
        getSettings().setLoadsImagesAutomatically(true);
        // The mixed-content setting is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Only the URL, Content-Disposition and MIME type are passed on; the user agent and
        // content length are ignored.
        setDownloadListener((url, userAgentValue, contentDisposition, mimetype, contentLength) -> doDownFile(url, contentDisposition, mimetype));
    }

    /**
     * Returns the last segment after the separator, query included: "a/b/c.pdf?x=1" gives
     * "c.pdf?x=1". Null or empty input gives "".
     */
    public static String getFileName(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) return "";
        String[] t = pathandname.split(File.separator);
        String ret = t[t.length - 1];
        return ret;
    }

    /**
     * Makes a real request to the URL. On HTTP 200 it takes the last path segment of the URL the
     * connection ended on, with any query: "/d/app.apk?t=1" gives "app.apk?t=1". Any other status
     * or an exception yields "".
     */
    private static String getWebFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String filename = "";
        URL myURL = null;

        try {
            myURL = new URL(url);
            myURL.openConnection();
            URLConnection conn = myURL.openConnection();
            conn.connect();

            HttpURLConnection httpConn = (HttpURLConnection) conn;
            int httpResponseCode = httpConn.getResponseCode();
            if (httpResponseCode == HttpURLConnection.HTTP_OK) {
                String filePath = conn.getURL().getFile();
                filename = filePath.substring(filePath.lastIndexOf('/') + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filename;
    }

    /**
     * Keeps only the text after the last '/' or '\' and rejects "." and "..", so the name cannot
     * point outside the download directory. For example, "..\\..\\a.txt" gives "a.txt" and
     * "dir/.." gives "". Null gives "".
     */
    private static String toLocalFileName(String name) {
        if (name == null) return "";
        String n = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(n) || "..".equals(n)) return "";
        return n;
    }

    private void doDownFile(String url, String contentDisposition, String mimetype) {
        LogUtils.showErrorLog("------ startdown X5------" + url);
        // Guesses a name from the Content-Disposition header, the URL and the MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        if (TextUtils.isEmpty(fileName)) {
            fileName = getFileName(url);
        }
        if (fileName.endsWith(".bin")) {
            String oldName = getFileName(url);
            if (oldName != "") {
                int n = oldName.indexOf('?');
                // Requiring n > 0 keeps a segment that starts with '?' whole instead of cutting it
                // to an empty name.
                if (n > 0) {
                    fileName = oldName.substring(0, n);
                } else {
                    fileName = oldName;
                }
            }
        }

        // For any name not ending in ".apk", a successful server lookup overrides the earlier
        // guess. Apk names skip this extra request.
        if (!fileName.endsWith(".apk")) {
            String oldName = getWebFileName(url);
            if (!TextUtils.isEmpty(oldName)) {
                int n = oldName.indexOf('?');
                if (n > 0) {
                    fileName = oldName.substring(0, n);
                } else {
                    fileName = oldName;
                }
            }
        }
        // Whichever candidate won is reduced to a bare file name before it is joined to the app
        // storage path.
        fileName = toLocalFileName(fileName);
        final String path = StroageUtil.getCcooAppPath() + fileName;
        // The callbacks show a toast when the download starts, open the file on completion, and
        // show a failure toast on error.
        HttpParamsTool.downloadFile(url, path, new CcooDownCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                CustomToast.showToast(getContext(), "\u6b63\u5728\u540e\u53f0\u4e3a\u60a8\u4e0b\u8f7d~");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                File file = new File(path);
                // The file is opened only if it actually exists at the path. Otherwise the same
                // failure toast as onError is shown.
                if (file.exists()) {
                    Context context = getContext();
                    OpenFileUtil.getInstance(getContext());
                    // The Intent built for the file is started from this view's context.
                    context.startActivity(OpenFileUtil.openFile(file));
                } else {
                    CustomToast.showToast(getContext(), "\u4e0b\u8f7d\u5931\u8d25~");
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                CustomToast.showToast(getContext(), "\u4e0b\u8f7d\u5931\u8d25~");
            }
        });

    }

    /**
     * 将回调转发给WebView的super实现
     */
    class X5WebCallbackClient implements WebViewCallbackClient {
        @Override
        public boolean onTouchEvent(final MotionEvent ev, final View view) {
            return super_onTouchEvent(ev);
        }

        @Override
        public boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX, final int scrollY,
                                    final int scrollRangeX, final int scrollRangeY, final int maxOverScrollX, final int maxOverScrollY,
                                    final boolean isTouchEvent, final View view) {
            return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        public boolean dispatchTouchEvent(final MotionEvent motionEvent, final View view) {
            return super_dispatchTouchEvent(motionEvent);
        }

        @Override
        public void computeScroll(final View view) {
            super_computeScroll();
        }

        @Override
        public void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY, final View view) {
            super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public boolean onInterceptTouchEvent(final MotionEvent ev, final View view) {
            return super_onInterceptTouchEvent(ev);
        }

        @Override
        public void onScrollChanged(final int l, final int t, final int oldl, final int oldt, final View view) {
            super_onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public void invalidate() {
        }
    }

    /**
     * The superclass handles the change first. The listener then gets only the new horizontal and
     * vertical offsets; the old offsets are not passed on.
     */
    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScroll(l, t);
        }
    }

    /**
     * Only one listener is held; a new call replaces it, and passing null stops notifications.
     */
    public void setScrollCallback(OnScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * 接口实现滚动监听
     */
    public interface OnScrollCallback {
        /**
         * Receives the view's new scroll offsets after each change.
         */
        void onScroll(int scrollX, int scrollY);
    }

}
