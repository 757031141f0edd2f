/*
 * A background service that prefetches detail pages for forum topics, tieba posts and news items
 * (types 0, 1 and 2), one request at a time, and stores the results in the local database.
 * startCacheService packs the beans into the start intent, and onStartCommand appends them to the
 * static queue. The head of the queue is requested whenever isLoading shows no request in flight.
 * Each CcooCallBack response, success or error, removes its bean and schedules the next head after
 * 500 ms. When the queue is empty, stopDelay waits one more second and stops the service if
 * nothing new has arrived.
 */
package com.zalteno.ccoocity.ui.commutil.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.my.page.history.HistoryUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailCacheService extends Service {
    /**
     * Shared queue of pending requests; index 0 is always the one requested next, and a bean
     * leaves it only when its callback fires or the service is destroyed.
     */
    public static ArrayList<CacheDataBean> cacheDataBeanList = new ArrayList<>();
    long time = 0;
    private Handler mHandler = new Handler();
    /**
     * True from the moment a request is posted until its callback runs; every scheduler checks it
     * and starts a new request only when it is false.
     */
    private volatile boolean isLoading = false;

    @Override
    public void onCreate() {
        super.onCreate();
        time = System.currentTimeMillis();
    }

    /**
     * Copies the list into a new ArrayList for the intent extra; a null or empty list, or a null
     * activity, starts nothing.
     */
    public static void startCacheService(Activity activity, List<CacheDataBean> dataBeanList) {
        try {
            if (dataBeanList != null && dataBeanList.size() > 0) {
                if (activity != null) {
                    Intent intent = new Intent(activity, DetailCacheService.class);

                    intent.putParcelableArrayListExtra("list", new ArrayList<>(dataBeanList));

                    activity.startService(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 论坛详情    1 贴吧详情   2 资讯详情
     * 网络请求数据
     *
     * @param cacheDataBean
     */
    private void requestData(final CacheDataBean cacheDataBean) {
        try {

            // Stays empty if the type is not 0, 1 or 2 or the params string fails to parse, and is
            // still posted below in that case.
            String url = "";
            //0 论坛详情    1 贴吧详情   2 资讯详情
            int type = cacheDataBean.getType();
            switch (type) {

                case 0:

                    try {
                        // These two keys are used only locally in onSuccess, so they are stripped
                        // before the request params are built; the bean's own params string keeps
                        // them.
                        JSONObject jsonObject = new JSONObject(cacheDataBean.getParams());
                        if(jsonObject.has("History")){
                            jsonObject.remove("History");
                        }
                        if(jsonObject.has("LocalHis")){
                            jsonObject.remove("LocalHis");
                        }
                        url = "PHSocket_GetBBSTopicInfo";
                        url = Parameter.createParam(url, jsonObject, cacheDataBean.getLoadType() == 0 ? true : false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(cacheDataBean.getParams());
                        if(jsonObject.has("History")){
                            jsonObject.remove("History");
                        }
                        if(jsonObject.has("LocalHis")){
                            jsonObject.remove("LocalHis");
                        }
                        url = "PHSocket_GetTiebaByID";
                        url = Parameter.createParam(url, jsonObject, cacheDataBean.getLoadType() == 0 ? true : false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject object = new JSONObject(cacheDataBean.getParams());
                        // Only news requests add sourceType from CcooApp.headhomeFlag; it is not
                        // part of the cache key built in onSuccess, which starts again from the
                        // bean's params.
                        object.put("sourceType", CcooApp.headhomeFlag);

                        if(object.has("History")){
                            object.remove("History");
                        }
                        if(object.has("LocalHis")){
                            object.remove("LocalHis");
                        }
                        url = "PHSocket_GetCityNewsBody";
                        url = Parameter.createParam(url, object, cacheDataBean.getLoadType() == 0 ? true : false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
            // Set before the post so the 500 ms and one-second schedulers do not start a second
            // request while this one is pending.
            isLoading = true;
            HttpParamsTool.post(this, url, new CcooCallBack(cacheDataBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final check before stopping: after one second, an idle non-empty queue restarts with its
     * head, an empty queue stops the service, and a non-empty queue with a request in flight is
     * left to that request's callback.
     */
    private void stopDelay() {
        // 延迟一秒后继续处理剩余数据，没有数据则停止服务
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cacheDataBeanList.size() > 0) {
                    if (!isLoading) {
                        requestData(cacheDataBeanList.get(0));
                    }
                } else {
                    stopSelf();
                }
            }
        }, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        addData(intent);
        // The superclass return value is kept; addData tolerates a null intent, which a restarted
        // service can receive.
        return super.onStartCommand(intent, flags, startId);
    }

    private void addData(Intent intent) {
        if (intent != null) {
            List<CacheDataBean> dataBeanList = intent.getParcelableArrayListExtra("list");
            if (dataBeanList != null && dataBeanList.size() > 0) {

                // Appends under the list's lock and starts the head only if idle, so a second
                // start while a request is pending just grows the queue.
                synchronized (cacheDataBeanList) {
                    if (cacheDataBeanList == null) {
                        cacheDataBeanList = new ArrayList<>();
                    }
                    cacheDataBeanList.addAll(dataBeanList);
                    if (cacheDataBeanList.size() > 0 && !isLoading) {
                        requestData(cacheDataBeanList.get(0));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is static, so clearing it here keeps beans from a stopped service from being
        // requested by a later instance.
        cacheDataBeanList.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * One callback per bean; it remembers which bean to remove from the queue when the response
     * arrives.
     */
    class CcooCallBack extends CcooStringCallBack {

        CacheDataBean cacheDataBean;

        public CcooCallBack(CacheDataBean cacheDataBean) {
            this.cacheDataBean = cacheDataBean;
            setSaveError(false);
        }

        @Override
        public void onError(Throwable msg) {
            super.onError(msg);
            isLoading = false;
            if (cacheDataBeanList.size() > 0) {

                // remove(Object) drops the first element equal to this bean, so a failed bean is
                // not retried.
                if (cacheDataBeanList.contains(cacheDataBean)) {
                    cacheDataBeanList.remove(cacheDataBean);
                }
                if (cacheDataBeanList.size() > 0) {
                    // Waits 500 ms before requesting the next head, rechecking isLoading in case
                    // addData started one meanwhile.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (cacheDataBeanList.size() > 0 && !isLoading) {
                                requestData(cacheDataBeanList.get(0));
                            }
                        }
                    }, 500);
                } else {
                    stopDelay();
                }

            } else {
                stopDelay();
            }
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);

            if (cacheDataBean != null) {
                // Nothing is saved unless the parsed status reports success, but the queue still
                // advances below.
                CommonResult parserStatus = CommonResult.parserStatus(result);
                if(parserStatus.success()) {
                    int type = cacheDataBean.getType();
                    switch (type) {
                        case 0:
                            //存储用户浏览过的历史
                            try {
                                JSONObject object = new JSONObject(cacheDataBean.getParams());
                                if (object.has("History")) {
                                    // The History key only marks that a browsing-history entry
                                    // should be saved; topicID must be present as an int, or the
                                    // JSONException skips the history save, though the cache step
                                    // below still runs.
                                    String topicID = String.valueOf(object.getInt("topicID"));
                                    HistoryUtil.saveBbsHistory(result, topicID);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 合并本地浏览数据后缓存详情
                            try {
                                JSONObject object = new JSONObject(cacheDataBean.getParams());
                                if (object.has("History")) {
                                    object.remove("History");
                                }
                                // The full response is stored, keyed by the request params without
                                // History and LocalHis, after the local counters are merged into
                                // it.
                                JSONObject serverInfo = new JSONObject(result);

                                if (object.has("LocalHis")) {
                                    JSONObject localHis = new JSONObject(object.getString("LocalHis"));
                                    JSONObject serverJson = serverInfo.getJSONObject("ServerInfo");
                                    JSONObject topicInfo = serverJson.getJSONObject("TopicInfo");

                                    // Hits merge: a larger server count is bumped by one for this
                                    // view, otherwise the local count wins; e.g. server 10, local
                                    // 8 gives 11, while server 7, local 9 gives 9. IsFollow always
                                    // takes the local value.
                                    if(topicInfo.getInt("Hits") > localHis.getInt("Hits")){
                                        topicInfo.put("Hits" ,topicInfo.getInt("Hits")+1);
                                    } else {
                                        topicInfo.put("Hits", localHis.getInt("Hits"));
                                    }
                                    serverJson.put("IsFollow", localHis.getInt("IsFollow"));
                                    object.remove("LocalHis");
                                }

                                // Skipped if any getInt or getJSONObject above found a missing
                                // key, since the same catch covers the save.
                                DataModel.saveAndUpdate(  BbsModel.class, object.toString(), serverInfo.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 1:
                            //存储用户浏览过的历史
                            try {
                                JSONObject object = new JSONObject(cacheDataBean.getParams());
                                if (object.has("History")) {
                                    // Tieba params carry the id under "id", unlike "topicID" for
                                    // forum topics.
                                    String topicID = String.valueOf(object.getInt("id"));
                                    HistoryUtil.saveTieBaHistory(result, topicID);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 合并本地浏览数据后缓存详情
                            try {
                                JSONObject object = new JSONObject(cacheDataBean.getParams());
                                if (object.has("History")) {
                                    object.remove("History");
                                }
                                JSONObject serverInfo = new JSONObject(result);
                                if (object.has("LocalHis")) {
                                    JSONObject localHis = new JSONObject(object.getString("LocalHis"));
                                    JSONObject mServerInfo = serverInfo.getJSONObject("ServerInfo");
                                    // Same rule as Hits above, applied to Hit; e.g. server 5,
                                    // local 5 keeps 5. Ding and IsLike are copied from the local
                                    // values as strings.
                                    if (mServerInfo.getInt("Hit") > localHis.getInt("Hit")) {
                                        mServerInfo.put("Hit", mServerInfo.getInt("Hit") + 1);
                                    } else {
                                        mServerInfo.put("Hit", localHis.getInt("Hit"));
                                    }
                                    mServerInfo.put("Ding", localHis.getString("Ding"));
                                    mServerInfo.put("IsLike", localHis.getString("IsLike"));
                                    object.remove("LocalHis");
                                }
                                DataModel.saveAndUpdate(TiebaModel.class, object.toString(), serverInfo.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:

                            //存储用户浏览过的历史
                            try {
                                JSONObject object = new JSONObject(cacheDataBean.getParams());
                                if (object.has("History")) {
                                    // News ids are read as strings, not ints.
                                    String topicID = object.getString("newsID");
                                    HistoryUtil.saveNewsHistory(result, topicID);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // 合并本地浏览数据后缓存详情
                            try {
                                JSONObject object = new JSONObject(cacheDataBean.getParams());
                                if (object.has("History")) {
                                    object.remove("History");
                                }
                                JSONObject serverInfo = new JSONObject(result);
                                if (object.has("LocalHis")) {
                                    JSONObject localHis = new JSONObject(object.getString("LocalHis"));
                                    // Only the first NewsInfo entry is merged; optJSONArray
                                    // returns null for a missing array, so an absent or empty list
                                    // skips the merge, but LocalHis is still removed from the key.
                                    JSONArray newsArray = serverInfo.getJSONObject("ServerInfo").optJSONArray("NewsInfo");
                                    if (newsArray != null && newsArray.length() > 0) {
                                        JSONObject newsObject = newsArray.getJSONObject(0);
                                        // Browse follows the same rule, e.g. server 3, local 4
                                        // gives 4, and hasZan is copied from the local value.
                                        if (newsObject.getInt("Browse") > localHis.getInt("Browse")) {
                                            newsObject.put("Browse", newsObject.getInt("Browse") + 1);
                                        } else {
                                            newsObject.put("Browse", localHis.getInt("Browse"));
                                        }
                                        newsObject.put("hasZan", localHis.getString("hasZan"));
                                    }
                                    object.remove("LocalHis");
                                }
                                DataModel.saveAndUpdate(  NewsModel.class, object.toString(), serverInfo.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                }

            }

            // Cleared only after the database writes, whether or not the response succeeded.
            isLoading = false;

            if (cacheDataBeanList.size() > 0) {
                if (cacheDataBeanList.contains(cacheDataBean)) {
                    cacheDataBeanList.remove(cacheDataBean);
                }
                if (cacheDataBeanList.size() > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (cacheDataBeanList.size() > 0 && !isLoading) {
                                requestData(cacheDataBeanList.get(0));
                            }
                        }
                    }, 500);
                } else {
                    // Last bean done: stopDelay gives one second for new work to arrive before
                    // stopping.
                    stopDelay();
                }

            } else {
                stopDelay();
            }

        }
    }

}
