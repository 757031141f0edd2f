/*
 * Shows the list of child entries under one message account, whose id and name arrive as Intent
 * extras. onCreate builds the views, the adapter, the swipe-to-delete menu, the footer and the
 * scroll listener, then calls loadDataOne for the first page. loadDataOne fills the list from both
 * dataList and otherChilds. loadData appends later pages of otherChilds only, and runs when the
 * user scrolls to the bottom and stops. Both loaders share adapterData, page, isMore and the
 * footer. After every successful load the whole list is re-sorted, newest lastInfoTime first.
 */
package com.zalteno.ccoocity.ui.mes.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView

import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity
import com.zalteno.ccoocity.ui.commutil.entity.MpChildListResultEntity
import com.zalteno.ccoocity.ui.commutil.entity.MpChildListResultEntity.DataListBean
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool
import com.zalteno.ccoocity.ui.commutil.parser.Parameter
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenu
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuItem
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuListView
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter
import com.zalteno.ccoocity.ui.mes.adapter.MpChildAdapter

import org.json.JSONObject

/**
 * 订阅号子栏目_List
 * */
class MpChildListActivity : BaseFragmentActivity(){

    private lateinit var back_text: View
    private lateinit var toptitle_text: TextView
    private lateinit var top_right_text: TextView
    private lateinit var topimage2: ImageView

    private lateinit var layout_load: View
    private lateinit var layout_fail: View
    private lateinit var loadAndFailView: View

    private lateinit var mListView: SwipeMenuListView
    var footView: View? = null
    var mLoadingMoreFooter: LoadingMoreFooter? = null

    //初始数据
    private var xxhName: String? = null
    /**
     * Read in onCreate from the "xxhId" extra, 0 when absent; sent as pid in both requests and
     * given to the adapter.
     */
    private var xxhId: Int = 0

    /**
     * Backs the adapter directly: loadDataOne clears and refills it, loadData appends to it, and
     * the adapter only shows changes after notifyDataSetChanged.
     */
    private val adapterData: MutableList<DataListBean> = mutableListOf()
    private lateinit var adapter: MpChildAdapter

    /**
     * Page number sent in the next request; starts at 1 and advances only after a response with
     * code 1000.
     */
    private var page = 1
    /**
     * Cleared once a response brings fewer than 20 otherChilds; after that the scroll listener
     * stops calling loadData.
     */
    private var isMore = true
    /**
     * Set by loadData before posting and cleared in both of its callbacks, so a second load-more
     * cannot start while one is in flight.
     */
    private var isLoading = false

    companion object {
        @JvmStatic
        fun jump(context: Context, xxhId: Int, xxhName: String) {
            val intent: Intent = Intent(context, MpChildListActivity::class.java)
            intent.putExtra("xxhId", xxhId)
            intent.putExtra("xxhName", xxhName)
            context.startActivity(intent)
        }

        /**
         * @param xxhId 信息号id
         * @param xxhName 信息号名称
         * */
        @JvmStatic
        fun jumpIntent(context: Context, xxhId: Int, xxhName: String = ""): Intent{
            // The extra keys written here must match the ones onCreate reads; the default empty
            // name makes onCreate show the fallback title.
            val intent: Intent = Intent(context, MpChildListActivity::class.java)
            intent.putExtra("xxhId", xxhId)
            intent.putExtra("xxhName", xxhName)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_mp_child_list)

        xxhId = intent.getIntExtra("xxhId", 0)
        xxhName = intent.getStringExtra("xxhName")

        back_text = findViewById(com.zalteno.ccoocity.ui.R.id.back_text)
        toptitle_text = findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text)
        top_right_text = findViewById(R.id.top_right_text)
        topimage2 = findViewById(R.id.topimage2)

        layout_load = findViewById(R.id.layout_load)
        layout_fail = findViewById(R.id.layout_fail)
        loadAndFailView = findViewById(R.id.loadAndFailView)

        back_text.setOnClickListener(View.OnClickListener { finish() })
        // Both a missing extra (null) and an empty name fall back to "消息号".
        toptitle_text.setText(if (xxhName.isNullOrEmpty()) "消息号" else xxhName)

        // 加载失败时点击重新加载
        layout_fail.setOnClickListener {
            // Puts the loading view back before retrying, so the user sees progress instead of the
            // failure view.
            layout_load.setVisibility(View.VISIBLE)
            layout_fail.setVisibility(View.GONE)
            loadDataOne()
        }

        /**
         * 订阅号信息号_List
         * */
        mListView = findViewById(R.id.listview)
        // The adapter receives the same list instance, so the loaders' in-place changes reach it
        // without a new adapter.
        adapter = MpChildAdapter(activity, adapterData, xxhId)
        mListView.setAdapter(adapter, activity)

        //侧滑显示删除按钮
        mListView.setMenuCreator { menu ->
            val deleteItem = SwipeMenuItem(activity)
            deleteItem.title = "删除"
            deleteItem.titleColor = Color.WHITE
            deleteItem.titleSize = 18
            deleteItem.setBackground(R.color.all_top_bg)
            deleteItem.width = 240
            menu.addMenuItem(deleteItem)
        }
        mListView.setSwipeDirection(1)
        mListView.setOnMenuItemClickListener(object : SwipeMenuListView.OnMenuItemClickListener {
            override fun onMenuItemClick(position: Int, menu: SwipeMenu, index: Int): Boolean {
                when (index) {
                    // 删除
                    0 -> {
                        try {
                            // The adapter deletes the entry at the swiped position; any exception,
                            // such as a position outside the list, is printed and ignored.
                            adapter.deletePost(adapterData[position])
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return false
            }
        })

        // The footer and the scroll listener are attached before the first request, so both are in
        // place when data arrives.
        addFootView()
        addScrroll()

        layout_load.setVisibility(View.VISIBLE)
        layout_fail.setVisibility(View.GONE)
        loadDataOne()

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 添加底部加载更多提示框
     */
    fun addFootView() {
        var view: View = LayoutInflater.from(activity).inflate(R.layout.item_foot, null)
        footView = view
        mLoadingMoreFooter = view.findViewById(R.id.foot);
        // Starts the footer in state 0; both loaders switch it to state 2 once no further page
        // exists.
        mLoadingMoreFooter!!.setState(0);
        mListView.addFooterView(view)
    }

    /**
     * listview滚动监听器
     */
    fun addScrroll() {
        mListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            // Set by onScroll when the last row becomes visible and consumed when scrolling stops,
            // so reaching the bottom triggers one load instead of one per scroll callback.
            var isLastRow = false
            override fun onScrollStateChanged(
                view: AbsListView,
                scrollState: Int
            ) {
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isLastRow = false
                    PacyLogUtils.i("加载更多")
                    if (isMore && !isLoading) { //循环底部加载更多
                        loadData()
                    }
                }
            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // totalItemCount includes the footer view; with 20 rows plus the footer,
                // firstVisibleItem 15 and visibleItemCount 6 give 21 == 21, so the bottom is
                // reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true
                }
            }
        })
    }

    /**
     *
     * 首次加载数据信息号和订阅号数据
     * */
    private fun loadDataOne() {

        // pageSize 20 matches the threshold of 20 that both loaders use to decide whether another
        // page exists.
        val jsonArray = JSONObject().apply {
            put("pid", xxhId)
            put("siteID",  PublicUtils.getCityId())
            put("userID",  PublicUtils.getUserIDInt())
            put("page",  page)
            put("pageSize",  20)
        }

        // 拼接请求断头
        val param = Parameter.createnewsParam("PHSocket_GetMsgSignPulisherList", jsonArray)

        PacyLogUtils.i("loadDataOne"+param)

        HttpParamsTool.post(activity, param, object : CcooStringCallBack() {
            override fun onSuccess(response: String) {
                super.onSuccess(response)

                try {
                    val entity : MpChildListResultEntity = GsonUtils.parseData(response, MpChildListResultEntity::class.java)
                    // Any code other than 1000 shows the failure view and returns without
                    // notifying the adapter or advancing page.
                    if (entity.messageList.code == 1000) { // 请求默认1000：请求成功
                        // The first load replaces the contents, so a retry from the failure view
                        // does not duplicate rows.
                        adapterData.clear()
                        entity.serverInfo?.dataList?.forEach {
                            it.isXxh = true //添加分组标识
                            it.icon = if (!it.icon.startsWith("http:") && !it.icon.startsWith("https:")) "https:${it.icon}" else it.icon
                            adapterData.add(it)
                        }

                        entity.serverInfo?.otherChilds?.forEach {
                            it.isXxh = false //添加分组标识
                            it.icon = if (!it.icon.startsWith("http:") && !it.icon.startsWith("https:")) "https:${it.icon}" else it.icon
                            adapterData.add(it)
                        }

                        // 按时间排序
                        adapterData.sortWith { s1, s2 ->
                            val time1: Long = TimeTool.convertStrToLong(s1.lastInfoTime)
                            // Descending by the converted lastInfoTime, so dataList and
                            // otherChilds entries end up interleaved by time rather than grouped;
                            // entries with equal times keep their insertion order.
                            val time2: Long = TimeTool.convertStrToLong(s2.lastInfoTime)
                            // 降序排序
                            if (time1 > time2){
                                -1
                            }else if (time1 < time2){
                                1
                            }else{
                                0
                            }
                        }


                    } else {
                        layout_load.setVisibility(View.GONE)
                        layout_fail.setVisibility(View.VISIBLE)
                        return
                    }
                    adapter.notifyDataSetChanged()

                    // Reached only on a code 1000 response, so the overlay stays until a first
                    // successful load.
                    loadAndFailView.visibility = View.GONE
                    // page advances only after a response with code 1000, so the
                    // next scroll-triggered request asks for the following page.
                    page++
                    if (entity.serverInfo?.otherChilds != null && entity.serverInfo?.otherChilds?.size!! >= 20) {
                        // A full page of 20 or more otherChilds leaves isMore true and the footer
                        // unchanged, so the next bottom scroll calls loadData; the dataList count
                        // plays no part here.
                        return
                    }
                    // Fewer than 20 otherChilds, or none at all, ends paging; for example, 7 items
                    // set the footer to state 2 and isMore to false.
                    mLoadingMoreFooter!!.setState(2)
                    isMore = false

                } catch (e: Exception) {
                    e.printStackTrace()

                    //如果adapter中数据为空，页面显示异常
                    if (adapterData.size <= 0) {
                        // The failure view appears only when nothing is shown yet, so rows already
                        // on screen stay visible after an error.
                        layout_load.setVisibility(View.GONE)
                        layout_fail.setVisibility(View.VISIBLE)
                    }
                }
            }

            override fun onFailure(throwable: Throwable) {
                super.onFailure(throwable)
                PublicUtils.showConnectFail(activity, throwable)
                // Same rule as in the parse-error path: a network failure replaces the list only
                // when it is empty.
                if (adapterData.size <= 0) {
                    layout_load.setVisibility(View.GONE)
                    layout_fail.setVisibility(View.VISIBLE)
                }
            }
        })
    }

    /**
     *
     * 加载更多
     * */
    private fun loadData() {

        // Same body as the first load but sent to a different method name, with the page advanced
        // by earlier successful loads.
        val jsonArray = JSONObject().apply {
            put("pid", xxhId)
            put("siteID",  PublicUtils.getCityId())
            put("userID",  PublicUtils.getUserIDInt())
            put("page",  page)
            put("pageSize",  20)
        }

        // 拼接请求断头
        val param = Parameter.createnewsParam("PHSocket_GetMsgSignPersonList", jsonArray)

        PacyLogUtils.i("loadData"+param)
        isLoading = true

        HttpParamsTool.post(activity, param, object : CcooStringCallBack() {
            override fun onSuccess(response: String) {
                super.onSuccess(response)
                // Cleared before parsing, so a malformed response still allows the next bottom
                // scroll to try again.
                isLoading = false
                PacyLogUtils.i("loadData"+response)
                try {
                    val entity : MpChildListResultEntity = GsonUtils.parseData(response, MpChildListResultEntity::class.java)
                    if (entity.messageList.code == 1000) { // 请求默认1000：请求成功
                        // Only otherChilds are read on later pages, and every appended row is
                        // flagged isXxh false.
                        entity.serverInfo?.otherChilds?.forEach {
                            it.isXxh = false
                            it.icon = if (!it.icon.startsWith("http:") && !it.icon.startsWith("https:")) "https:${it.icon}" else it.icon
                            adapterData.add(it)
                        }

                        // 按时间排序
                        adapterData.sortWith { s1, s2 ->
                            val time1: Long = TimeTool.convertStrToLong(s1.lastInfoTime)
                            // The whole list is re-sorted, so newly appended rows can move in
                            // among rows from earlier pages.
                            val time2: Long = TimeTool.convertStrToLong(s2.lastInfoTime)
                            // 降序排序
                            if (time1 > time2){
                                -1
                            }else if (time1 < time2){
                                1
                            }else{
                                0
                            }
                        }

                        page++
                        // 不足一页时没有更多数据
                        if (entity.serverInfo?.otherChilds == null || entity.serverInfo?.otherChilds?.size!! < 20) {
                            // For example, 20 returned items keep paging open and page moves on,
                            // while 12 items end it here.
                            mLoadingMoreFooter!!.setState(2)
                            isMore = false
                        }
                    }
                    // Runs even when the code is not 1000; the list is unchanged then, so the
                    // refresh has no visible effect.
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                    PacyLogUtils.i(e.toString())
                }
            }

            override fun onFailure(throwable: Throwable) {
                super.onFailure(throwable)
                // page and isMore are left as they are, so the next bottom scroll asks for the
                // same page again.
                isLoading = false
                PublicUtils.showConnectFail(activity, throwable)
            }
        })
    }

}
