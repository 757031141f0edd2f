/*
 * Wraps MHService calls in RxJava pipelines and hands results to an NCallBack as JSON strings. It
 * offers GET, plain POST, and POST variants backed by a local cache. Every public method first
 * checks connectivity: the plain variants fail at once when offline, while the cache variants
 * serve a CacheDBTool entry instead. Requests run on the io scheduler and callbacks arrive on the
 * main thread, except offline results, which are delivered synchronously on the caller's thread.
 * startPostWithCacheFirst keeps a per-Method timestamp in PreferencesManager and leaves the actual
 * request to postMsg, which refreshes that timestamp on a usable response.
 */
package com.zalteno.ccoocity.ui.commutil.net

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalteno.ccoocity.ui.CcooApp
import com.zalteno.ccoocity.ui.commutil.net.cache.CacheDBTool
import com.zalteno.ccoocity.ui.commutil.net.cache.NetBaseInfo
import com.zalteno.ccoocity.ui.commutil.tools.Constants
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object DoQuest {


     /**
     * get请求
     */
    fun startGetWithOutSSL(params: String,callBack: NCallBack) {
        // The offline check runs before any request is built; when it fails the callback gets
        // onError synchronously on the calling thread and never onComplete.
        if (!NetUtil.isNetworkAvailable(CcooApp.getInstance())){
            callBack.onError(Throwable("net work error!"))
            return
        }
        // Goes through MHClientWithOutClient's service rather than MHClient, whose handleBuilder
        // adds only the header interceptor and retry; subscribeOn puts the call on the io
        // scheduler and observeOn delivers every callback on the Android main thread.
        MHClientWithOutClient.service
                .getData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JsonObject> {
                    override fun onComplete() {
                        callBack.onComplete()
                    }
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(responseBody: JsonObject) {
                        // The parsed JsonObject is serialized again, so callers receive the body
                        // as a JSON string rather than a Gson tree.
                        callBack.onNext(responseBody.toString())
                    }

                    override fun onError(e: Throwable) {
                        callBack.onError(e)
                    }

                })
    }



    /**
     * get请求
     */
    fun startGet(params: String,callBack: NCallBack) {
        if (!NetUtil.isNetworkAvailable(CcooApp.getInstance())){
            callBack.onError(Throwable("net work error!"))
            return
        }
        // Same flow as startGetWithOutSSL but through MHClient, whose builder adds the cache,
        // header and encoding interceptors.
        MHClient.service
                .getData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JsonObject> {
                    override fun onComplete() {
                        callBack.onComplete()
                    }
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(responseBody: JsonObject) {
                        callBack.onNext(responseBody.toString())
                    }

                    override fun onError(e: Throwable) {
                        callBack.onError(e)
                    }

                })
    }

    /**
     * post请求
     */
    fun startPost(map : HashMap<String,String>,callBack: NCallBack) {
        if (!NetUtil.isNetworkAvailable(CcooApp.getInstance())){
            callBack.onError(Throwable("net work error!"))
            return
        }
        // Posts the form map to Constants.SERVER_ADDRESS_RELEASE, the same address
        // MHClient.service was built with.
        MHClient.service
                .postData(Constants.SERVER_ADDRESS_RELEASE,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JsonObject> {
                    override fun onComplete() {
                        callBack.onComplete()
                    }
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(responseBody: JsonObject) {
                        callBack.onNext(responseBody.toString())
                    }

                    override fun onError(e: Throwable) {
                        callBack.onError(e)
                    }

                })
    }

    /**
     * post请求
     */
    fun startPost(url:String,map : HashMap<String,String>,callBack: NCallBack) {
        if (!NetUtil.isNetworkAvailable(CcooApp.getInstance())){
            callBack.onError(Throwable("net work error!"))
            return
        }
        // url is passed to postData as given; the offline check and callback wiring match
        // startPost(map).
        MHClient.service
                .postData(url,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JsonObject> {
                    override fun onComplete() {
                        callBack.onComplete()
                    }
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(responseBody: JsonObject) {
                        callBack.onNext(responseBody.toString())
                    }

                    override fun onError(e: Throwable) {
                        callBack.onError(e)
                    }

                })
    }


    /**
     * post请求,数据有缓存
     */
    fun startPostWithCache(map : HashMap<String,String>,callBack: NCallBack) {
        // Deriving the cache key parses map["param"] as JSON, which throws if the entry is missing
        // or lacks a Method string or Param object; this runs before the network check, so offline
        // calls need a valid param too.
        var objec = JSONObject(map.get("param"))
        var method = objec.getString("Method")
        var cacheParams = objec.getJSONObject("Param")
        // Adds method into the Param object itself, so equal Param values under different Methods
        // get different keys; for example, Method X with Param {a:1} yields the serialized
        // {a:1,method:X} followed by _V.7.3.0.
        cacheParams.put("method",method)
        var cackekey = cacheParams.toString()+"_V.7.3.0"

        // When offline, a cached entry goes to onNext as if the server had sent it, and this path
        // calls no onComplete.
        if (!NetUtil.isNetworkAvailable(CcooApp.getInstance())){
            var cache = CacheDBTool.getCache(cackekey)
            if(cache != null){
                callBack.onNext(cache.cacheContent)
            }else{
                callBack.onError(Throwable("net work error!"))
            }
            return
        }
        MHClient.service
                .postData(Constants.SERVER_ADDRESS_RELEASE,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JsonObject> {
                    override fun onComplete() {
                        callBack.onComplete()
                    }
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(responseBody: JsonObject) {
                        // Gson maps the body onto NetBaseInfo only to inspect messageList; a null
                        // result or a missing messageList counts as unusable and falls back to the
                        // cache, then to onError carrying the raw body.
                        var netWordInfo = Gson().fromJson(responseBody.toString(),NetBaseInfo::class.java)
                        if(netWordInfo == null){
                            var cache = CacheDBTool.getCache(cackekey)
                            if(cache != null){
                                callBack.onNext(cache.cacheContent)
                            }else{
                                callBack.onError(Throwable(responseBody.toString()))
                            }
                        }else if(netWordInfo.messageList == null){
                            var cache = CacheDBTool.getCache(cackekey)
                            if(cache != null){
                                callBack.onNext(cache.cacheContent)
                            }else{
                                callBack.onError(Throwable(responseBody.toString()))
                            }
                        }else{
                            // Only code 1000 is written to the cache, under
                            // cacheParams.toString(); a response with any other code is still
                            // passed to onNext without being stored.
                            if(netWordInfo.messageList!!.code == 1000) { //接口返回数据没问题 计入缓存
                                CacheDBTool.saveAndUpdate(cacheParams.toString(),responseBody.toString())
                            }
                            callBack.onNext(responseBody.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        // On a transport or HTTP failure, cached content wins over the error;
                        // onError gets the original throwable only when no cache entry exists.
                        var cache = CacheDBTool.getCache(cackekey)
                        if(cache != null){
                            callBack.onNext(cache.cacheContent)
                        }else{
                            callBack.onError(e)
                        }
                    }

                })
    }



    /**
     * post请求(缓存优先，并定义时间更新)
     */
    fun startPostWithCacheFirst(time:Long,map : HashMap<String,String>,callBack: NCallBack) {
        // Builds the same cache key as startPostWithCache, with the same throwing rules for a bad
        // param entry.
        var objec = JSONObject(map.get("param"))
        var method = objec.getString("Method")
        var cacheParams = objec.getJSONObject("Param")
        cacheParams.put("method",method)
        var cackekey = cacheParams.toString()+"_V.7.3.0"

        if (!NetUtil.isNetworkAvailable(CcooApp.getInstance())){
            var cache = CacheDBTool.getCache(cackekey)
            if(cache != null){
                callBack.onNext(cache.cacheContent)
            }else{
                callBack.onError(Throwable("net work error!"))
            }
        }else{
            // Freshness is tracked per Method in the MAININTRODUCE preferences, regardless of
            // Param values, so every Param set sent with the same Method shares one timestamp.
            var checkLocal = "${method}_V.7.3.0"
            var lastTime = PreferencesManager.getLong("MAININTRODUCE",checkLocal,0)
            var newTime = System.currentTimeMillis()
            // time is in minutes, so time 5 gives a window of 300000 ms; a missing timestamp
            // defaults to 0, so the first call always posts, and inside the window a cache hit
            // skips the request entirely.
            if((newTime - lastTime) < 60*1000*time){
                var cache = CacheDBTool.getCache(cackekey)
                if(cache != null){
                    callBack.onNext(cache.cacheContent)
                }else{
                    // Inside the window but with no cache entry, the request is sent anyway.
                    postMsg(cackekey,callBack,map,cacheParams,checkLocal)
                }
            }else{
                postMsg(cackekey,callBack,map,cacheParams,checkLocal)
            }
        }
    }

    /**
     * Used only by startPostWithCacheFirst; it handles responses as startPostWithCache does and
     * also writes the timestamp that opens the next freshness window.
     */
    private fun postMsg(cackekey:String,callBack: NCallBack,map : HashMap<String,String>,cacheParams: JSONObject,checkLocal:String){
        MHClient.service
                .postData(Constants.SERVER_ADDRESS_RELEASE,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JsonObject> {
                    override fun onComplete() {
                        callBack.onComplete()
                    }
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(responseBody: JsonObject) {
                        var netWordInfo = Gson().fromJson(responseBody.toString(),NetBaseInfo::class.java)
                        if(netWordInfo == null){
                            var cache = CacheDBTool.getCache(cackekey)
                            if(cache != null){
                                callBack.onNext(cache.cacheContent)
                            }else{
                                callBack.onError(Throwable(responseBody.toString()))
                            }
                        }else if(netWordInfo.messageList == null){
                            var cache = CacheDBTool.getCache(cackekey)
                            if(cache != null){
                                callBack.onNext(cache.cacheContent)
                            }else{
                                callBack.onError(Throwable(responseBody.toString()))
                            }
                        }else{
                            if(netWordInfo.messageList!!.code == 1000) {
                                //接口返回数据没问题 计入缓存
                                CacheDBTool.saveAndUpdate(cacheParams.toString(),responseBody.toString())
                            }
                            callBack.onNext(responseBody.toString())
                            // The timestamp is written after onNext whenever messageList is
                            // present, whatever its code, so a response other than 1000 also
                            // starts a new window.
                            PreferencesManager.putLong("MAININTRODUCE",checkLocal,System.currentTimeMillis())
                        }
                    }

                    override fun onError(e: Throwable) {
                        var cache = CacheDBTool.getCache(cackekey)
                        if(cache != null){
                            callBack.onNext(cache.cacheContent)
                        }else{
                            callBack.onError(e)
                        }
                    }

                })
    }

}
