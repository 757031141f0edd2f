/*
 * Runs a privacy settings screen with two single-choice groups: five rows for ChkPower and four
 * for TimePower. Each field holds the index of the chosen row, and only that row's check view is
 * visible. Every onResume asks the server for the current values, stores a successful reply in
 * yinsiInfo and then applies the stored copy. Tapping a different row changes the field and the
 * checks at once, then sends both values; a rejected or failed send reverts to the stored copy,
 * and an accepted one writes the sent values into it.
 */
package com.zalteno.ccoocity.ui.my.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalteno.ccoocity.ui.CcooApp
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.common.CommonResult
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool
import com.zalteno.ccoocity.ui.commutil.parser.Parameter
import com.zalteno.ccoocity.ui.commutil.util.CustomToast
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.kt.ext.SpExt

import org.json.JSONObject

/**
 * 隐私设置
 */

class YinSiSetupActivity : BaseFragmentActivity() {



    /**
     * Raw JSON of the last successful PHSocket_GetAppUserPower reply, with the values of each
     * accepted update written into it, kept through SpExt under this key. It is empty until the
     * first success, and it is the state reapplied whenever a reply is applied or an update fails.
     */
    private var yinsiInfo: String by SpExt("app_persion_yinsi_setup", "")

    /**
     * Row containers and their check views are matched by list position, so tapping checkViews[n]
     * sets ChkPower to n, and only checkGouViews[n] is then shown.
     */
    private var checkViews: MutableList<LinearLayout> = mutableListOf()
    private var checkGouViews: MutableList<View> = mutableListOf()

    private var checkTimeViews: MutableList<LinearLayout> = mutableListOf()
    private var checkTimeGouViews: MutableList<View> = mutableListOf()
    /**
     * Index of the selected row, 0 before any reply is applied. It is read from
     * ServerInfo.ChkPower and sent back as chkPower, so it is both the list index and the value
     * held on the server.
     */
    private var ChkPower = 0
    private var TimePower = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yinsi_setup)
        initUI()
        findViewById<View>(R.id.backTv).setOnClickListener { finish() }
    }

    private fun initUI() {
        checkViews.add(findViewById(R.id.ll_0) as LinearLayout)
        checkViews.add(findViewById(R.id.ll_1) as LinearLayout)
        checkViews.add(findViewById(R.id.ll_2) as LinearLayout)
        checkViews.add(findViewById(R.id.ll_3) as LinearLayout)
        checkViews.add(findViewById(R.id.ll_4) as LinearLayout)

        checkGouViews.add(findViewById(R.id.check_view_0))
        checkGouViews.add(findViewById(R.id.check_view_1))
        checkGouViews.add(findViewById(R.id.check_view_2))
        checkGouViews.add(findViewById(R.id.check_view_3))
        checkGouViews.add(findViewById(R.id.check_view_4))

        // The order of these adds, not the ID suffix, sets each TimePower value: ll_03 is index 0
        // and ll_00 is index 1.
        checkTimeViews.add(findViewById(R.id.ll_03) as LinearLayout)
        checkTimeViews.add(findViewById(R.id.ll_00) as LinearLayout)
        checkTimeViews.add(findViewById(R.id.ll_01) as LinearLayout)
        checkTimeViews.add(findViewById(R.id.ll_02) as LinearLayout)

        checkTimeGouViews.add(findViewById(R.id.check_view_03))
        checkTimeGouViews.add(findViewById(R.id.check_view_00))
        checkTimeGouViews.add(findViewById(R.id.check_view_01))
        checkTimeGouViews.add(findViewById(R.id.check_view_02))

        for ((index, item) in checkViews.withIndex()) {
            item.setOnClickListener {
                // Tapping the row that is already selected sends nothing. Otherwise the UI changes
                // before the request, so the new check shows while the request is in flight.
                if (ChkPower != index) {
                    ChkPower = index
                    refreshChkUi()

                    //重新请求接口 更新
                    updateData();
                }
            }
        }

        for ((index, item) in checkTimeViews.withIndex()) {
            item.setOnClickListener {
                if (TimePower != index) {
                    TimePower = index
                    refreshTimeUi()

                    //重新请求接口 更新
                    updateData();
                }
            }
        }

        //黑名单
        (findViewById(R.id.blackLl) as LinearLayout).setOnClickListener {
            startActivity(Intent(activity, BlackActivity::class.java))
        }

        (findViewById(R.id.out_btn) as TextView).setOnClickListener {
            startActivity(Intent(activity, CancellationActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        fetchData()
    }

    /**
     * Reads both indexes from ServerInfo and redraws. An empty or malformed string, or a missing
     * ServerInfo, throws before ChkPower is assigned and is swallowed, so both fields and the
     * checks stay as they were. An index beyond a group's size hides every check in that group.
     */
    private fun dealJsonResult(json: String) {
        try {
            val jsonObject = JSONObject(json)
            ChkPower = jsonObject.optJSONObject("ServerInfo").optInt("ChkPower", 0)
            TimePower = jsonObject.optJSONObject("ServerInfo").optInt("TimePower", 0)
            refreshChkUi()
            refreshTimeUi()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun refreshChkUi() {

        checkGouViews.forEachIndexed { index, view ->
            if (index == ChkPower) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    private fun refreshTimeUi() {
        checkTimeGouViews.forEachIndexed { index, view ->

            if (index == TimePower) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    private fun fetchData() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("userId", PublicUtils.getUserIDInt());
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only a reply that CommonResult reports as successful replaces yinsiInfo. A rejected
        // reply shows its message and leaves the stored copy as it was.
        val param = Parameter.createnewsParam("PHSocket_GetAppUserPower", jsonObject)
        HttpParamsTool.post(activity, param, object : CcooStringCallBack() {
            override fun onSuccess(json: String) {
                super.onSuccess(json)
                val result = CommonResult.parserStatus(json)

                if (result.success()) {
                    yinsiInfo = json
                } else {
                    CustomToast.showToast(activity, result.getMsg())
                }
            }

            override fun onComplete() {
                super.onComplete()
                // Applies the stored copy rather than the reply, so after a rejected reply the
                // screen shows the last accepted values.
                dealJsonResult(yinsiInfo)
            }

            override fun onFailure(errorMsg: Throwable) {
                super.onFailure(errorMsg)
                PublicUtils.showConnectFail(activity, errorMsg);
            }
        })
    }
    private fun updateData() {
        showProgress()
        // Snapshots the values being sent, because another tap can change ChkPower or TimePower
        // before this reply arrives, and the cache must record what this request sent.
        val sentChk = ChkPower
        val sentTime = TimePower
        val jsonObject = JSONObject()
        try {
            jsonObject.put("siteId", PublicUtils.getCityId())
            jsonObject.put("userId", PublicUtils.getUserIDInt());
            jsonObject.put("chkPower", ChkPower)
            jsonObject.put("timePower", TimePower)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val param = Parameter.createnewsParam("PHSocket_AddAppUserPower", jsonObject)
        // Example: the stored ChkPower is 1 and the user taps row 3. A rejected reply or a network
        // failure calls dealJsonResult(yinsiInfo), and the check returns to row 1; success stores
        // 3 instead.
        HttpParamsTool.post(CcooApp.getInstance(), param, object : CcooStringCallBack() {
            override fun onSuccess(json: String) {
                super.onSuccess(json)
                dismissProgress();
                val result = CommonResult.parserStatus(json)

                if (!result.success()) {
                    dealJsonResult(yinsiInfo)
                    CustomToast.showToast(activity, result.getMsg())
                } else {
                    cacheSentPower(sentChk, sentTime)
                }
            }

            override fun onFailure(errorMsg: Throwable) {
                dismissProgress();
                super.onFailure(errorMsg)
                dealJsonResult(yinsiInfo)
                PublicUtils.showConnectFail(activity, errorMsg);
            }
        })
    }

    /**
     * Merges accepted values into the stored reply, so a later revert starts from them. With an
     * empty cache and values 3 and 0, it builds {"ServerInfo":{"ChkPower":3,"TimePower":0}}. A
     * cache that is not valid JSON throws, is logged and stays unchanged.
     */
    private fun cacheSentPower(chk: Int, time: Int) {
        try {
            val cached = if (yinsiInfo.isEmpty()) JSONObject() else JSONObject(yinsiInfo)
            val info = cached.optJSONObject("ServerInfo") ?: JSONObject().also { cached.put("ServerInfo", it) }
            info.put("ChkPower", chk)
            info.put("TimePower", time)
            yinsiInfo = cached.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Starts this screen from the given activity with no extras.
         */
        fun jump(activity: Activity) {
            val intent = Intent(activity, YinSiSetupActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
