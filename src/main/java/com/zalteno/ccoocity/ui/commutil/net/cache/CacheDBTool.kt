/*
 * Keeps one cached response string per key and city in a LitePal table. saveAndUpdate runs on the
 * IO scheduler: it rejects an empty key or empty content, adds a version suffix to the key,
 * deletes the newest row already stored for that key and city, and saves a new row stamped with
 * the current time. The result is printed on the main thread. getCache adds no suffix, so readers
 * must pass the suffixed key.
 */
package com.zalteno.ccoocity.ui.commutil.net.cache

import com.zalteno.ccoocity.ui.CcooApp
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import org.litepal.LitePal

/**
 * 数据缓存操作
 */
object CacheDBTool {

    /**
     * 插入或者更新缓存
     */
    public fun saveAndUpdate(cacheStrKey: String, cacheContent: String) {
        Observable.create(ObservableOnSubscribe<Boolean> {
            if (cacheStrKey.length == 0) {
                it.onError(Throwable("请求参数为空"))
                it.onComplete()
                return@ObservableOnSubscribe
            }
            if (cacheContent.length == 0) {
                it.onError(Throwable("返回数据为空"))
                it.onComplete()
                return@ObservableOnSubscribe
            }
            // Lookups must use this same suffixed key to find the row.
            val saveKey = cacheStrKey + "_V.7.3.0"
            //如果有缓存 先删掉 在插入
            val cache = getCache(saveKey)
            // Only the last matching row is removed before the insert.
            cache?.delete()

            val cacheBean = CacheDBEntity(CcooApp.cityId.toString(), saveKey, cacheContent, Date())
            it.onNext(cacheBean.save())
            it.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it) print("数据缓存成功") else print("数据缓存失败")
                }, Consumer {
                    print(it.message)
                })
    }

    /**
     * 获取本地缓存
     */
    fun getCache(cacheStrKey: String): CacheDBEntity? {
        // Matches on both key and current city id, and returns the last match or null.
        return LitePal.where("cacheStrKey=? and siteID=?", cacheStrKey, CcooApp.cityId.toString()).findLast(CacheDBEntity::class.java)
    }
}
