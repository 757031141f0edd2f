/*
 * Lets a manager set an automatic like count on a topic, which the dialog says cannot be undone.
 * onCreate reads the topic and channel type, then confirm_tv checks that the typed count is not
 * empty, not zero and not above 30 before showing the confirmation dialog. Accepting the dialog
 * runs push, which posts the count to PHSocket_SetAutoLike. On success it closes
 * ManagerEditActivity and this screen.
 */
package com.zalteno.ccoocity.ui.bbs.manager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.bbs.ManagerEditActivity
import com.zalteno.ccoocity.ui.common.CommonResult
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon
import com.zalteno.ccoocity.ui.commutil.manager.AppManager
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool
import com.zalteno.ccoocity.ui.commutil.parser.Parameter
import com.zalteno.ccoocity.ui.commutil.util.CustomToast
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import kotlinx.android.synthetic.main.activity_manager_majia.*
import org.json.JSONObject

/**
 * 帖子马甲点赞
 */
class MajiaDianZanActivity : BaseFragmentActivity() {
    private var pushMsg: String? = null
    private var topicID: Int = 0
    /**
     * Sent as channelType; 5 is used both here and when the intent has no type extra.
     */
    private var type = 5

    companion object {
        /**
         * The type passed by the caller becomes channelType in the request.
         */
        fun jump(context: Context, topicID: Int, type: Int) {
            val intent = Intent(context, MajiaDianZanActivity::class.java)
            intent.putExtra("topicID", topicID)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_majia)
        topicID = intent.getIntExtra("topicID", 0)
        type = intent.getIntExtra("type", 5)
        title_tv.text = "马甲点赞"
        backTv.setOnClickListener { finish() }
        confirm_tv.setOnClickListener {
            // Checks run in order: empty text, then zero, then above 30. "0" stops at the second
            // check, "31" at the third, and "12" reaches the dialog.
            val msg = reason_et.text.toString().trim()
            if (TextUtils.isEmpty(msg)) {
                CustomToast.showToast(activity, "点赞数不能为空")
                return@setOnClickListener
            }
            if (msg.toInt() == 0) {
                CustomToast.showToast(activity, "点赞数不能为0")
                return@setOnClickListener
            }
            if (msg.toInt() > 30) {
                CustomToast.showToast(activity, "点赞数只能在30以内")
                return@setOnClickListener
            }
            showPushDialog()
        }
    }

    /**
     * 提示框
     */
    private fun showPushDialog() {
        // Only ok leads to push; cancel just closes the dialog and leaves the typed count in
        // place.
        DialogCommon(activity, "", "确定需要设置当前帖子马甲自动点赞？设置后不可撤销！", "取消", "确定", object : DialogCommon.CallBack {
            override fun ok(dialog: Dialog?) {
                dialog?.dismiss()
                push()
            }

            override fun cancel(dialog: Dialog?) {
                dialog?.dismiss()
            }

        }).show()
    }

    /**
     * 提交马甲自动点赞设置
     */
    private fun push() {
        showProgress()
        // The count is read again from the field rather than passed from the click handler. It is
        // sent as the trimmed text, not as the parsed number.
        val msg = reason_et.text.toString().trim()
        val params = JSONObject()
        params.put("siteID", PublicUtils.getCityId())
        params.put("tID", topicID)
        params.put("userName", PublicUtils.getUserName())
        params.put("channelType", type)
        params.put("num", msg)
        val requestParam = Parameter.createnewsParam("PHSocket_SetAutoLike", params)
        HttpParamsTool.post(activity, requestParam, object : CcooStringCallBack() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                dismissProgress()
                // The server message is shown on every reply. Success closes ManagerEditActivity
                // and this screen, but unlike the lock and set screens it leaves BbsTieInformation
                // open.
                val result = CommonResult.parserStatus(t)
                CustomToast.showToast(activity, result.msg)
                if (result.success()) {
                    AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                    finish()
                }
            }

            // Hides the progress started in push and hands the error to PublicUtils to show.
            override fun onFailure(t: Throwable?) {
                super.onFailure(t)
                dismissProgress()
                PublicUtils.showConnectFail(activity, t)
            }
        })
    }
}
