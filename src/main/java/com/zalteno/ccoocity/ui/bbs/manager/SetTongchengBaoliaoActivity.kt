/*
 * Lets a manager mark a forum post as 同城爆料 or remove that mark, and send the choice to the server.
 * onCreate reads the "type" and "topicID" extras and preselects one of two check marks. The
 * visibility of set_check_v is the only record of the current choice. The confirm button compares
 * that choice with type: if nothing would change it shows a toast, otherwise it opens a dialog
 * whose OK runs submitInfo. On success the post request closes ManagerEditActivity,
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

import kotlinx.android.synthetic.main.activity_manager_set_tongcheng_baoliao.*

import org.json.JSONObject

class SetTongchengBaoliaoActivity : BaseFragmentActivity() {
    // 0 设置   1  取消
    private var type: Int = 0
    /**
     * Stays 0 when the launching intent carries no "topicID" extra, and that 0 is then sent to the
     * server unchanged.
     */
    private var topicID = 0
    /**
     * Holds 1 or 0. Each tap on is_push_iv flips it, and submitInfo sends its current value as
     * "isPush".
     */
    private var isOpenPush = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_set_tongcheng_baoliao)
        type = intent.getIntExtra("type", 0)
        topicID = intent.getIntExtra("topicID", 0)
        // Only type 0 preselects the set row; 1 or any other value preselects the cancel row.
        if (type == 0) {
            set_check_v.visibility = View.VISIBLE
            cancel_check_v.visibility = View.GONE
        } else {
            set_check_v.visibility = View.GONE
            cancel_check_v.visibility = View.VISIBLE
        }

        // Each row shows its own check and hides the other, so exactly one of the two stays
        // visible. submitInfo relies on this when it reads set_check_v.
        cancel_ll.setOnClickListener {
            set_check_v.visibility = View.GONE
            cancel_check_v.visibility = View.VISIBLE
        }
        set_ll.setOnClickListener {
            set_check_v.visibility = View.VISIBLE
            cancel_check_v.visibility = View.GONE
        }
        backTv.setOnClickListener { finish() }

        confirm_tv.setOnClickListener {
            // Reads as (type 0 with cancel chosen) or (type 1 with set chosen), because && binds
            // tighter than ||. For example, type 0 with the set row still checked opens the
            // dialog, while type 0 with cancel picked only shows a toast. A type other than 0 or 1
            // always reaches the dialog.
            if (type == 0 && cancel_check_v.visibility == View.VISIBLE || type == 1 && set_check_v.visibility == View.VISIBLE) {
                val s = if (type == 1) "该帖子已是同城爆料帖子，无需操作~" else "该帖子不是同城爆料帖子，无需操作~"
                CustomToast.showToast(activity, s)
            } else {
                showConfirmDialog()
            }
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
        val reason = reason_et.text.toString()
        val ss = reason.trim()
        val info = JSONObject()
        info.put("siteID", PublicUtils.getCityId())
        info.put("topicID", topicID)
        info.put("userName", PublicUtils.getUserName())
        // The numbering here is the reverse of the "type" extra. Launched with type 0 and with the
        // set row kept, this sends 1.
        info.put("type", if (set_check_v.visibility == View.VISIBLE) 1 else 0)
        info.put("operateType", 2)
        info.put("reason", ss)
        info.put("isPush", isOpenPush)
        val param = Parameter.createnewsParam("PHSocket_SetTopicOperateInfo", info)
        HttpParamsTool.post(activity, param, object : CcooStringCallBack() {
            override fun onSuccess(content: String?) {
                super.onSuccess(content)
                dismissProgress()
                val parserStatus = CommonResult.parserStatus(content)
                CustomToast.showToast(activity, parserStatus.msg)
                // The server message is shown as a toast on both outcomes. Only a successful
                // status closes the screens; after a failure the user can edit and retry.
                if (parserStatus.success()) {
                    AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                    AppManager.getAppManager().finishActivity(BbsTieInformation::class.java)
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

    private fun showConfirmDialog() {
        val s = if (type == 0) "确定将此贴设为同城爆料吗？" else "确定取消同城爆料设置吗"
        val dialog = DialogCommon(activity, "", s, "取消", "确定", object : DialogCommon.CallBack {

            override fun ok(dialog: Dialog?) {
                dialog?.dismiss()
                submitInfo()
            }

            override fun cancel(dialog: Dialog?) {
                dialog?.dismiss()
            }
        })
        dialog.show()
    }

    companion object {
        /**
         * Both values become the extras that onCreate reads back under the same keys.
         */
        fun jump(context: Context, topicID: Int, type: Int) {
            val intent = Intent(context, SetTongchengBaoliaoActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("topicID", topicID)
            context.startActivity(intent)
        }
    }
}
