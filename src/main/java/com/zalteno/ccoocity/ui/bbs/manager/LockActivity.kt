/*
 * Lets a manager lock a topic or lift its lock. It uses the same request name as the other topic
 * operation, but with operateType 1. The type extra decides which check mark starts visible,
 * lock_ll and cancel_lock_ll move the mark, and confirm_tv sends only a state-changing choice on
 * to the confirmation dialog. Accepting the dialog runs submitInfo, which sends the selection,
 * reason and push flag. When the server reports success, it closes ManagerEditActivity,
 * BbsTieInformation and this screen.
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
import kotlinx.android.synthetic.main.activity_manager_lock.*
import org.json.JSONObject

class LockActivity : BaseFragmentActivity() {

    /**
     * The guard's toasts treat 1 as already locked and 0 as not locked; 0 preselects the lock
     * mark.
     */
    private var type: Int = 0
    private var topicID: Int = 0
    /**
     * The isPush value; it is 1 until the user taps is_push_iv, then it alternates.
     */
    private var isOpenPush = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_lock)
        type = intent.getIntExtra("type", 0)
        topicID = intent.getIntExtra("topicID", 0)

        if (type == 0) {
            lock_check_v.visibility = View.VISIBLE
            cancel_lock_check_v.visibility = View.GONE
        } else {
            lock_check_v.visibility = View.GONE
            cancel_lock_check_v.visibility = View.VISIBLE
        }

        // Each row click leaves exactly one of the two check views visible, and that visible view
        // is the selection.
        cancel_lock_ll.setOnClickListener {
            lock_check_v.visibility = View.GONE
            cancel_lock_check_v.visibility = View.VISIBLE
        }
        lock_ll.setOnClickListener {
            lock_check_v.visibility = View.VISIBLE
            cancel_lock_check_v.visibility = View.GONE
        }
        backTv.setOnClickListener { finish() }
        confirm_tv.setOnClickListener {
            // Stops when the pick equals the state on entry and shows a toast instead of the
            // dialog. For example, type 0 with cancel lock picked is stopped, while type 0 with
            // lock picked goes on.
            if (type == 0 && cancel_lock_check_v.visibility == View.VISIBLE
                    || type == 1 && lock_check_v.visibility == View.VISIBLE) {
                CustomToast.showToast(activity, if (type == 1) "该帖子已被锁定，无需操作~" else "该贴未被锁定，无需操作~")
                return@setOnClickListener
            }
            showConfirmDialog()
        }
        // The icon is swapped to match isOpenPush. Before the first tap, the layout decides which
        // image shows.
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
        // Sends 1 when lock is picked and 0 for cancel. With type 0 the guard leaves only lock, so
        // 1 is sent.
        params.put("type", if (lock_check_v.visibility == View.VISIBLE) 1 else 0)
        // Separates this request from the one JiaJingActivity sends to the same
        // PHSocket_SetTopicOperateInfo call with operateType 0.
        params.put("operateType", 1)
        params.put("reason", reason)
        params.put("isPush", isOpenPush)

        val p = Parameter.createnewsParam("PHSocket_SetTopicOperateInfo", params)
        HttpParamsTool.post(activity, p, object : CcooStringCallBack() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                dismissProgress()
                // The message is toasted on every reply. Only a successful status closes the edit
                // and detail screens and then this activity.
                val result = CommonResult.parserStatus(t)
                CustomToast.showToast(activity, result.msg)
                if (result.success()) {
                    AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                    AppManager.getAppManager().finishActivity(BbsTieInformation::class.java)
                    finish()
                }
            }

            // Hides the progress started in submitInfo and lets PublicUtils report the failure.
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
        // For type 1 it asks to lift the lock. Otherwise it asks to lock and warns that replies
        // will no longer be allowed. Cancel only closes the dialog.
        DialogCommon(activity, "", if (type == 1) "确定取消锁定吗？" else "确定将此贴锁定吗，锁定后帖子将不再支持回复操作！",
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

    companion object {
        /**
         * The extra keys match what onCreate reads; either one missing becomes 0.
         */
        fun jump(context: Context, topicID: Int, type: Int) {
            val intent = Intent(context, LockActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("topicID", topicID)
            context.startActivity(intent)
        }
    }
}
