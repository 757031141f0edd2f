/*
 * Requests pages of listings and shows them in a vertical list. getListParams builds each page's
 * request from the page number, with every filter left at zero or empty. onViewCreated binds
 * adapterData to a HouseChuShouAdapter, and success appends each parsed page and notifies the
 * adapter. The adapter is only created in onViewCreated, so a response handled before then is
 * added to adapterData but not announced, because adapter is still null.
 */
package com.zalteno.ccoocity.ui.fenlei

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalteno.ccoocity.ui.commutil.parser.Parameter
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.fenlei.adapter.HouseChuShouAdapter
import com.zalteno.ccoocity.ui.fenlei.entity.HouseChuShouResultEntity
import com.zalteno.ccoocity.ui.fenlei.entity.HouseChuShouResultEntity.HomeChuShouDataBean

import org.json.JSONObject

/**
 * Sale-listing page for page type 0. Each successful response is parsed and appended to
 * adapterData, which the list's adapter shows.
 */
class HouseChuShouFragment:AbstractHouseBaseHoverFm() {

    private val adapterData = mutableListOf<HomeChuShouDataBean>()
    private var adapter: HouseChuShouAdapter? = null
    private var footerView: View? = null

    override fun getPageType(): Int {
      return 0
    }

    /**
     * The pageSize of 20 must match the 20 checked in success, which treats any shorter page as
     * the last one. If a put throws, the error is only printed and the request is still built from
     * the fields added before it.
     */
    override fun getListParams(curPage: Int): String {

        val jsonObject = JSONObject()
            try {
                jsonObject.put("siteID", PublicUtils.getCityId())
                jsonObject.put("curPage", curPage)
                jsonObject.put("pageSize", 20)
                jsonObject.put("areaID", 0)
                jsonObject.put("xqID", 0)
                jsonObject.put("hType", 0)
                jsonObject.put("price", 0)
                jsonObject.put("proportion", 0)
                jsonObject.put("hClass", 0)
                jsonObject.put("decorate", 0)
                jsonObject.put("floor", 0)
                jsonObject.put("age", 0)
                jsonObject.put("keyWord", "")
                jsonObject.put("isDuty", "")
                jsonObject.put("isZJ", "")
                jsonObject.put("zjID", "0")
                jsonObject.put("userName", "")
                jsonObject.put("IsxqImage", 0)
                jsonObject.put("isVideo", 0)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            val param = Parameter.createParam("PHSocket_GetHomeChuShouInfoListApp", jsonObject)
        return param
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = HouseChuShouAdapter(activity, adapterData)
        recyclerView.adapter = adapter
    }

    override fun success(jsonStr: String?) {
        super.success(jsonStr)

        try {
            // A null parse result makes items!! throw, and the catch only prints it. So for that
            // response neither loadMoreComplete nor noMoreData is called.
            val items = GsonUtils.parseData(jsonStr, HouseChuShouResultEntity::class.java)
            val homeChuShouData = items!!.serverInfo.homeChuShouData
            // A missing list ends paging without calling loadMoreComplete.
            if (homeChuShouData == null) {
                noMoreData()
                return
            }
            recyclerView.loadMoreComplete()
            // A page shorter than the requested size is the last one
            if (homeChuShouData!!.size < 20) noMoreData()
            // Example: a page of 20 items is appended and paging stays open. A page of 7 items
            // calls noMoreData and is still appended. An empty list also counts as short.
            adapterData.addAll(homeChuShouData!!)
            adapter?.notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
