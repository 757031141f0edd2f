/*
 * HTTP client for a bidding endpoint and its notice URLs. requestBid builds a JSON body, posts it,
 * parses the reply into a KsBidResult and reports the outcome on the main thread as success or
 * failure codes -1, -2 or -3. sendNotice requests a notice URL and only logs the status and body.
 * Both run on one shared single-thread executor, so bid requests and notices run one at a time in
 * the order they were submitted. readBytes and readBody turn a response into text, and the static
 * adxId is a process-wide value set by setAdxId and read by callers.
 */
package cn.zalretro.adsuyi.bid.ksad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KsBidClient {
    /**
     * With one worker thread and 5000 ms connect and read timeouts on each connection, a stalled
     * request holds back every queued bid and notice until it finishes or times out.
     */
    public final static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so every BidCallback method runs on the UI thread rather than the
     * executor.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty until setAdxId runs; ADSuyiBidManagerIniter.bid treats an empty value as not
     * configured and makes no request.
     */
    private static String adxId = "";

    /**
     * Both methods are invoked through mainHandler, never on the executor thread.
     */
    public interface BidCallback {
        void onSuccess(KsBidResult result);
        void onFailed(int code, String msg);
    }

    /**
     * 竞价请求
     *
     * @param posId         快手PosId
     * @param adxId         adxId
     * @param sdkToken      快手sdkToken
     * @param cpmBidFloor   本次竞价底价(单位：分)
     * @param callback      回调
     */
    public static void requestBid(final int cpmBidFloor, final String adxId,
                                  final long posId, final String sdkToken,
                                  final BidCallback callback) {
        // requestBid returns at once; connecting, writing, reading and parsing all happen on the
        // executor thread.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("https://open.e.kuaishou.com/rest/e/v4/open/univ/bidding");
                    connection = (HttpURLConnection) url.openConnection();
                    // With doOutput set, writing the body through getOutputStream sends the
                    // request as a POST.
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    // buildBidRequestBody returns an empty string when building the JSON throws,
                    // which is reported as failure -1.
                    final String jsonPayload = buildBidRequestBody(sdkToken, posId, adxId, cpmBidFloor);
                    if(TextUtils.isEmpty(jsonPayload)){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(-1, "获取竞价信息失败");
                            }
                        });
                    }
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setUseCaches(false);
                    if (!TextUtils.isEmpty(jsonPayload)) {
                        OutputStream outputStream = connection.getOutputStream();
                        // getBytes uses the platform default charset, which on Android is UTF-8,
                        // matching the JSON content type.
                        outputStream.write(jsonPayload.getBytes());
                        outputStream.flush();
                    }
                    // getResponseCode sends the request and blocks for the status; a network error
                    // here throws IOException and becomes failure -1 below.
                    int responseCode = connection.getResponseCode();
                    // Only status 200 is read; any other status is reported as failure -1 without
                    // reading the body.
                    if (responseCode == 200) {
                        final String rawResponse = readBody(connection);
                        if (TextUtils.isEmpty(rawResponse)) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailed(-2, "回包中竞价信息为空");
                                }
                            });
                        } else {
                            // parseBidResponse returns null for a result other than 1, a missing
                            // or empty adBids array, or a JSON error, all reported as -3.
                            final KsBidResult bidResult = parseBidResponse(rawResponse);
                            if (bidResult == null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailed(-3, "竞价请求失败");
                                    }
                                });
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(bidResult);
                                    }
                                });
                            }
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(-1, "获取竞价信息失败");
                            }
                        });
                    }
                } catch (IOException e) {
                    // readBytes rethrows its IOException unchecked but unchanged, so read errors
                    // are also caught here and reported as -1.
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(-1, "获取竞价信息失败");
                        }
                    });
                } finally {
                    // Runs on every path, so each request's connection is released whether it
                    // succeeded, failed or threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 发送竞价结果
     *
     * @param url   竞价结果url
     */
    public static void sendNotice(final String url) {
        // Fire and forget: no callback and no retry; a failed notice is only logged or printed.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url1 = new URL(url);
                    connection = (HttpURLConnection) url1.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setUseCaches(false);
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        String rawResponse = readBody(connection);
                        Log.e("wsbid","success code = 200  rawResponse = " + rawResponse);
                    }else {
                        Log.e("wsbid","error code = " + responseCode);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * A reply counts only when its result field is 1, and only the first adBids entry becomes a
     * KsBidItem. ecpm and bidEcpm are read with getInt, so a missing one throws JSONException and
     * yields null, while creativeId, materialId and winNoticeUrl default to 0 or an empty string.
     */
    private static KsBidResult parseBidResponse(String raw) {
        try {
            KsBidResult bidResult = new KsBidResult();
            JSONObject rootJson = new JSONObject(raw);
            int result = rootJson.optInt("result");
            if (result != 1) {
                return null;
            }
            // The whole reply is kept so buildBidJson can later rewrite and re-serialize it as the
            // token.
            bidResult.rawJson = rootJson;
            JSONArray adBidsJson = rootJson.optJSONArray("adBids");
            if (adBidsJson == null || adBidsJson.length() == 0) {
                return null;
            }
            List<KsBidResult.KsBidItem> bidItems = new ArrayList<>();
            KsBidResult.KsBidItem bidItem = new KsBidResult.KsBidItem();
            JSONObject adBidJson = (JSONObject) adBidsJson.get(0);
            bidItem.creativeId = adBidJson.optLong("creativeId");
            bidItem.materialId = adBidJson.optString("materialId");
            int ecpm = adBidJson.getInt("ecpm");
            int bidEcpm = adBidJson.getInt("bidEcpm");
            bidItem.ecpm = ecpm;
            bidItem.bidEcpm = bidEcpm;
            bidItem.winNoticeUrl = adBidJson.optString("winNoticeUrl");
            bidItems.add(bidItem);
            bidResult.bidItems = bidItems;

            return bidResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read reports no more data, closes the stream in
     * finally, ignores errors on close, and rethrows any read error unchecked.
     */
    public static byte[] readBytes(HttpURLConnection connection) {
        byte[] resultBytes = null;
        InputStream inputStream = null;
        try {
            inputStream = connection.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            resultBytes = os.toByteArray();
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignore) {
            }
        }
        return resultBytes;
    }

    /**
     * Returns an empty string for an empty body and otherwise decodes the bytes with the
     * Content-Encoding header only when it names a supported charset.
     */
    public static String readBody(HttpURLConnection connection) {
        byte[] bodyBytes = readBytes(connection);
        if (bodyBytes == null) {
            return null;
        }
        if (bodyBytes.length == 0) {
            return "";
        }
        String contentEncoding = null;
        try {
            String header = connection.getContentEncoding();
            // Charset.isSupported throws for an illegal name; the catch below turns that into the
            // UTF-8 default as well.
            if (header != null && Charset.isSupported(header)) {
                contentEncoding = header;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // UTF-8 is used when the connection reports no usable encoding.
        if (contentEncoding == null) {
            contentEncoding = "UTF-8";
        }
        try {
            return new String(bodyBytes, contentEncoding);
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a body with one impression asking for one ad at the given floor in cents; the ip
     * field is sent empty, and any exception yields an empty string.
     */
    private static String buildBidRequestBody(String sdkToken,
                                             long posId,
                                              String adxId,
                                              int cpmBidFloor) {
        try {
            JSONObject rootObj = new JSONObject();
            rootObj.put("ip", "");
            rootObj.put("adxId", adxId);
            rootObj.put("sdkToken", sdkToken);

            JSONArray adImps = new JSONArray();
            JSONObject imp1 = new JSONObject();
            imp1.put("posId", posId);
            imp1.put("cpmBidFloor", cpmBidFloor);
            imp1.put("adCount", 1);
            adImps.put(imp1);
            rootObj.put("adImpInfos", adImps);

            return rootObj.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * A plain static write with no synchronization; callers copy the value when they read it, so
     * later changes do not reach instances that have already run init.
     */
    public static void setAdxId(String id) {
        adxId = id;
    }

    public static String getAdxId() {
        return adxId;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception propagates unchanged; callers write
        // throw sneakyThrow(e) so the compiler treats the statement as ending the method.
        throw (T) thrown;
    }
}
