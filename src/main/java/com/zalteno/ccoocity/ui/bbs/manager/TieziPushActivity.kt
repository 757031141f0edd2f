/*
 * Sends an app push notification about one post, using a title the manager can edit. onCreate
 * prefills the text field from the "pushMsg" extra. The confirm button rejects a blank title and
 * otherwise opens a confirmation dialog. OK runs push, which posts "PHSocket_PushTopicInfo" with
 * the trimmed text as "title". On success ManagerEditActivity and this screen are closed.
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

import kotlinx.android.synthetic.main.activity_manager_push.*

import org.json.JSONObject

class TieziPushActivity : BaseFragmentActivity() {
    private var topicID = 0
    /**
     * Holds whatever the caller passed as "pushMsg". It is used only to prefill reason_et.
     */
    private var pushMsg: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_push)
        topicID = intent.getIntExtra("topicID", 0)
        pushMsg = intent.getStringExtra("pushMsg")
        title_tv.text = "APP推送"
        backTv.setOnClickListener { finish() }
        // This is only a starting value. push reads the field again at send time, so edits made
        // here are what get sent.
        reason_et.setText(pushMsg)

        confirm_tv.setOnClickListener {
            val reason = reason_et.text.toString()
            // Text made only of whitespace counts as empty. For example, "   " trims to "" and
            // shows the toast instead of the dialog.
            if (TextUtils.isEmpty(reason.trim())) {
                CustomToast.showToast(activity, "推送标题不能为空~")
            } else {
                showPushDialog()
            }
        }
    }

    private fun showPushDialog() {
        val dialog = DialogCommon(activity, "", "确定将此贴信息推送给所有用户吗？", "取消", "推送", object : DialogCommon.CallBack {

            override fun ok(dialog: Dialog?) {
                dialog?.dismiss()
                push()
            }

            override fun cancel(dialog: Dialog?) {
                dialog?.dismiss()
            }
        })

        dialog.show()
    }

    private fun push() {
        showProgress()
        val reason = reason_et.text.toString()
        // The text is trimmed again here because the field may have changed since validation. The
        // server never receives leading or trailing spaces.
        val ss = reason.trim()
        val info = JSONObject()
        info.put("siteID", PublicUtils.getCityId())
        info.put("topicID", topicID)
        info.put("userName", PublicUtils.getUserName())
        info.put("title", ss)
        val param = Parameter.createnewsParam("PHSocket_PushTopicInfo", info)
        HttpParamsTool.post(activity, param, object : CcooStringCallBack() {
            override fun onSuccess(content: String?) {
                super.onSuccess(content)
                dismissProgress()
                val parserStatus = CommonResult.parserStatus(content)
                CustomToast.showToast(activity, parserStatus.msg)
                // On failure the toast still shows the server message and the screen stays open
                // for another attempt.
                if (parserStatus.success()) {
                    AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                    finish()
                }
            }

            override fun onFailure(error: Throwable?) {
                super.onFailure(error)
                dismissProgress()
                PublicUtils.showConnectFail(activity, error)
            }
        })
    }

    companion object {
        /**
         * pushMsg is declared non-null here, but onCreate still stores it in a nullable field.
         */
        fun jump(context: Context, topicID: Int, pushMsg: String) {
            val intent = Intent(context, TieziPushActivity::class.java)
            intent.putExtra("pushMsg", pushMsg)
            intent.putExtra("topicID", topicID)
            context.startActivity(intent)
        }
    }
}
