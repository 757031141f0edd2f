/*
 * Lets a manager switch a topic between a set state and a cancelled state, then submit that change
 * with a reason and a push flag. The incoming type decides which of two check marks starts
 * visible, and tapping a row moves the mark. The confirm button refuses a choice that would leave
 * the state unchanged; any other choice opens a confirmation dialog whose ok button calls
 * submitInfo. submitInfo posts with operateType 0 and, on success, closes ManagerEditActivity,
 * BbsTieInformation and this screen. The visibility of the two check views is the only record of
 * the selection.
 */
package com.zalteno.ccoocity.ui.bbs.manager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation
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
import kotlinx.android.synthetic.main.activity_manager_jiajing.*
import org.json.JSONObject

class JiaJingActivity : BaseFragmentActivity() {

    /**
     * The state on entry, taken from the intent: 0 preselects the set mark, and any other value
     * preselects the cancel mark.
     */
    private var type: Int = 0
    private var topicID: Int = 0
    /**
     * Sent as isPush; starts at 1 and flips between 1 and 0 on each tap of is_push_iv.
     */
    private var isOpenPush = 1

    companion object {
        /**
         * Puts the extras that onCreate reads; a missing key falls back to 0 there.
         */
        fun jump(context: Context, topicID: Int, type: Int) {
            val i = Intent(context, JiaJingActivity::class.java)
            i.putExtra("type", type)
            i.putExtra("topicID", topicID)
            context.startActivity(i)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_jiajing)
        type = intent.getIntExtra("type", 0)
        topicID = intent.getIntExtra("topicID", 0)

        if (type == 0) {
            set_jinghua_check_v.visibility = View.VISIBLE
            cancel_jinghua_check_v.visibility = View.GONE
        } else {
            set_jinghua_check_v.visibility = View.GONE
            cancel_jinghua_check_v.visibility = View.VISIBLE
        }

        // Each row click shows one check view and hides the other, so exactly one of them is
        // visible at any time.
        set_jinghua_ll.setOnClickListener {
            set_jinghua_check_v.visibility = View.VISIBLE
            cancel_jinghua_check_v.visibility = View.GONE
        }
        cancel_jinghua_ll.setOnClickListener {
            set_jinghua_check_v.visibility = View.GONE
            cancel_jinghua_check_v.visibility = View.VISIBLE
        }
        backTv.setOnClickListener { finish() }
        confirm_tv.setOnClickListener {
            // Stops a choice that matches the state on entry and shows a toast saying no action is
            // needed instead of the dialog. For example, type 1 with the set row picked stops
            // here, while type 1 with the cancel row picked goes on.
            if (type == 0 && cancel_jinghua_check_v.visibility == View.VISIBLE
                    || type == 1 && set_jinghua_check_v.visibility == View.VISIBLE) {
                CustomToast.showToast(activity, if (type == 1) "该帖子已是精华帖，无需操作~" else "该帖子不是精华帖，无需操作")
                return@setOnClickListener
            }
            showConfirmDialog()
        }
        is_push_iv.setOnClickListener {
            if (isOpenPush == 1) {
                isOpenPush = 0
                is_push_iv.setImageResource(R.drawable.rd2_setting_false)
            } else {
                isOpenPush = 1
                is_push_iv.setImageResource(R.drawable.rd1_setting_true)
            }
        }
    }

    private fun submitInfo() {
        showProgress()
        val reason = reason_et.text.toString().trim()
        val params = JSONObject()
        params.put("siteID", PublicUtils.getCityId())
        params.put("topicID", topicID)
        params.put("userName", PublicUtils.getUserName())
        // The sent type comes from the current selection, not the field. For type 0 or 1 the
        // confirm guard lets only the opposite choice through, so type 0 sends 1 and type 1 sends
        // 0.
        params.put("type", if (set_jinghua_check_v.visibility == View.VISIBLE) 1 else 0)
        params.put("operateType", 0)
        params.put("reason", reason)
        params.put("isPush", isOpenPush)
        val p = Parameter.createnewsParam("PHSocket_SetTopicOperateInfo", params)
        HttpParamsTool.post(activity, p, object : CcooStringCallBack() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                dismissProgress()
                // The server's message is shown whether or not the request succeeded. Only on
                // success are the edit and detail screens closed through AppManager, followed by
                // this one.
                val result = CommonResult.parserStatus(t)
                CustomToast.showToast(activity, result.msg)
                if (result.success()) {
                    AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                    AppManager.getAppManager().finishActivity(BbsTieInformation::class.java)
                    finish()
                }
            }

            // Both callbacks hide the progress shown at the start of submitInfo, so it never stays
            // up after a reply or a failure.
            override fun onFailure(t: Throwable?) {
                super.onFailure(t)
                dismissProgress()
                PublicUtils.showConnectFail(activity, t)
            }
        })
    }

    /**
     * 显示确认提示弹框
     */
    private fun showConfirmDialog() {
        // The question depends on type: it asks to set when type is 0 and to cancel otherwise.
        // Only ok goes on to submitInfo.
        DialogCommon(activity, "", if (type == 0) "确定设置为精华帖吗？" else "确定取消精华设置吗",
                "取消", "确定", object : DialogCommon.CallBack {
            override fun ok(dialog: Dialog?) {
                dialog?.dismiss()
                submitInfo()
            }

            override fun cancel(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }).show()
    }
}
