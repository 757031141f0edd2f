/*
 * Moves one topic, named by the topicID extra, to another board. The user picks a board in a
 * dialog, confirms the move in a second dialog, and the choice is then sent as a
 * PHSocket_SetTopicBoardId request. The picker callback sets the board id and name fields, and the
 * confirm step and the request builder read them, so the order is pick, confirm, post. When the
 * reply succeeds, ManagerEditActivity and BbsTieInformation are closed through AppManager before
 * this screen finishes.
 */
package com.zalteno.ccoocity.ui.bbs.manager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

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

import org.json.JSONObject

class TieziZhuanyiActivity : BaseFragmentActivity() {

    /**
     * Stays 0 until the picker callback runs, and the confirm button treats 0 as meaning no target
     * has been chosen.
     */
    private var mBoardId = 0
    private var mOldBoardId = 0
    private var topicID = 0
    private var mBoardName = ""
    private var mOldBoardName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_tiezi_zhuanyi)
        topicID = intent.getIntExtra("topicID", 0)
        // jump sets this extra, and the !! throws during start-up if the screen is launched
        // without it.
        mOldBoardName = intent.getStringExtra("mOldBoardName")!!
        findViewById<View>(R.id.backTv).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            // The confirm dialog opens only after a board has been picked; until then a toast asks
            // the user to choose a board first.
            if (mBoardId == 0) {
                CustomToast.showToast(activity, "请先选择目标版块~")
            } else {
                showConfirmDialog()
            }
        }
        findViewById<LinearLayout>(R.id.select_bankuai_ll).setOnClickListener { showBankuaiDialog() }
    }


    private fun showBankuaiDialog() {
        // Picking again overwrites the previous id and name, so the last choice is the one that
        // gets sent.
        TieziZhuanyiBankuai(activity).showDialog { boardId, boardName ->
            mBoardId = boardId
            mBoardName = boardName
            findViewById<TextView>(R.id.bankuai_name_tv).text = mBoardName
        }
    }


    private fun showConfirmDialog() {
        // The old board name comes from the launching intent and the new one from the picker.
        val msg = "确定将此贴由“" + mOldBoardName + "”版块移入到“" + mBoardName + "”版块？"
        DialogCommon(activity, "", msg, "取消", "确定", object : DialogCommon.CallBack {
            override fun ok(dialog: Dialog?) {
                // Cancelling only closes the dialog, so the chosen board is kept for another
                // attempt.
                dialog?.dismiss()
                postData()
            }

            override fun cancel(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }).show()
    }


    private fun postData() {
        // Both callbacks dismiss the progress indicator, so every reply path ends it.
        showProgress()
        val obj = JSONObject()
        obj.put("siteID", PublicUtils.getCityId())
        obj.put("topicID", topicID)//主题ID
        obj.put("userName", PublicUtils.getUserName())//当前用户名
        obj.put("toBoardId", mBoardId)
        obj.put("toBoardName", mBoardName)
        val params = Parameter.createnewsParam("PHSocket_SetTopicBoardId", obj)
        HttpParamsTool.post(activity, params, object : CcooStringCallBack() {
            override fun onSuccess(content: String?) {
                super.onSuccess(content)
                dismissProgress()
                val result = CommonResult.parserStatus(content)
                // The server message is shown whether or not the move succeeded.
                CustomToast.showToast(activity, result.getMsg())
                if (result.success()) {
                    AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                    AppManager.getAppManager().finishActivity(BbsTieInformation::class.java)
                    finish()
                }
            }

            override fun onFailure(error: Throwable?) {
                super.onFailure(error)
                dismissProgress()
                // A network failure leaves the screen and the picked board in place, so the user
                // can confirm again.
                PublicUtils.showConnectFail(activity, error)
            }
        })
    }


    companion object {
        /**
         * Sets both extras that onCreate reads, and boardName becomes the old board name in the
         * confirm text.
         */
        fun jump(context: Context, topicID: Int, boardName: String) {
            val intent = Intent(context, TieziZhuanyiActivity::class.java)
            intent.putExtra("topicID", topicID)
            intent.putExtra("mOldBoardName", boardName)
            context.startActivity(intent)
        }
    }
}
