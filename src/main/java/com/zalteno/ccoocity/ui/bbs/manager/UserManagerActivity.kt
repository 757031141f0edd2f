/*
 * Lists four actions against the user named by the toUserName extra. Each row opens
 * UserManagerPingbiDialog, and the callback from that dialog opens a confirm dialog whose OK sends
 * a PHSocket_EditUserState request through postData. The four action methods differ only in the
 * dialog title, the confirm texts and the operation number they pass. Clicks are matched by label
 * text, so adapterData and the when branches must hold identical strings.
 */
package com.zalteno.ccoocity.ui.bbs.manager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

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
import com.zalteno.ccoocity.ui.kt.rvholder.bindData
import com.zalteno.ccoocity.ui.kt.rvholder.itemClick
import com.zalteno.ccoocity.ui.kt.rvholder.vertical

import org.json.JSONObject

class UserManagerActivity : BaseFragmentActivity() {

    /**
     * Sets the row order and labels, and the click handler switches on these exact strings, so
     * renaming one here without changing its when branch leaves that row doing nothing.
     */
    private val adapterData = mutableListOf("屏蔽发帖", "禁止私信", "冻结账号", "清空资料")
    private var toUserName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_user_manager)
        // jump always sets this extra, and the !! throws if the screen is started without it.
        toUserName = intent.getStringExtra("toUserName")!!
        findViewById<View>(R.id.backTv).setOnClickListener { this.finish() }
        findViewById<RecyclerView>(R.id.mRecyclerView).vertical()
                .bindData(adapterData, R.layout.adapter_manager_item, { holder, info, position ->
                    holder.setText(R.id.nameTv, info)
                    // The first row hides its lineView and every other row shows it. Both branches
                    // are needed because a recycled holder keeps whatever visibility it was given
                    // last.
                    if (position == 0) {
                        holder.getView(R.id.lineView).visibility = View.GONE
                    } else {
                        holder.getView(R.id.lineView).visibility = View.VISIBLE
                    }
                }).itemClick({ data: List<String>, holder: RecyclerView.ViewHolder, position: Int ->
                    when (data[position]) {
                        "屏蔽发帖" -> {
                            pingbiFatie()
                        }
                        "禁止私信" -> {
                            jinzhiChat()
                        }
                        "冻结账号" -> {
                            dongjie()
                        }
                        "清空资料" -> {
                            qingkongZiliao()
                        }
                    }
                })
    }

    private fun qingkongZiliao() {
        // UserManagerPingbiDialog calls this lambda. isChecked only chooses the confirm text, and
        // msg becomes the reason that is sent.
        val func = { isChecked: Boolean, msg: String, date: Boolean ->
            val text = if (isChecked) "操作后将清空此账号签名、介绍、动态、相册等信息" else "解除冻结后此用户将能进行登录、发帖、回复、私信等操作"
            DialogCommon(activity, "", text, "取消", "确定", object : DialogCommon.CallBack {
                override fun ok(dialog: Dialog?) {
                    // Operation 3 is sent whether isChecked was true or false, because only the
                    // wording changes.
                    postData(3, msg, dialog)
                }

                override fun cancel(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            }).show()
        }
        // The dialog title is the same label as the list row.
        UserManagerPingbiDialog(activity, "清空资料", func).show()

    }

    private fun dongjie() {
        val func = { isChecked: Boolean, msg: String, date: Boolean ->
            val text = if (isChecked) "冻结后此用户将不能进行登录、发帖、回复、私信等操作" else "解除冻结后此用户将能进行登录、发帖、回复、私信等操作"
            DialogCommon(activity, "", text, "取消", "确定", object : DialogCommon.CallBack {
                override fun ok(dialog: Dialog?) {
                    // Operation 0 with the reason from the first dialog; isChecked changes only
                    // the confirm text shown above.
                    postData(0, msg, dialog)
                }

                override fun cancel(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            }).show()
        }
        UserManagerPingbiDialog(activity, "冻结账号", func).show()
    }


    private fun jinzhiChat() {
        val func = { isChecked: Boolean, msg: String, date: Boolean ->
            val text = if (isChecked) "设置后此用户将不能发送私信" else "设置后此用户将能发帖或回复"
            DialogCommon(activity, "", text, "取消", "确定", object : DialogCommon.CallBack {
                override fun ok(dialog: Dialog?) {
                    // Operation 2; pingbiFatie sends 1, dongjie 0 and qingkongZiliao 3.
                    postData(2, msg, dialog)
                }

                override fun cancel(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            }).show()
        }
        UserManagerPingbiDialog(activity, "禁止私信", func).show()
    }


    private fun pingbiFatie() {
        val func = { isChecked: Boolean, msg: String, date: Boolean ->
            val text = if (isChecked) "设置后此用户将不能发帖或回复" else "设置后此用户将能发帖或回复"
            DialogCommon(activity, "", text, "取消", "确定", object : DialogCommon.CallBack {
                override fun ok(dialog: Dialog?) {
                    // Operation 1, carrying msg as the reason, with no different request for the
                    // unchecked case.
                    postData(1, msg, dialog)
                }

                override fun cancel(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            }).show()
        }
        UserManagerPingbiDialog(activity, "屏蔽发帖", func).show()
    }


    /**
     * type goes to the server as "operation": 1 from pingbiFatie, 2 from jinzhiChat, 0 from
     * dongjie and 3 from qingkongZiliao. dialogs is the confirm dialog that stays open until the request
     * succeeds.
     */
    fun postData(type: Int, reason: String, dialogs: Dialog?) {
        // The success and failure callbacks both dismiss the progress indicator.
        showProgress()
        val obj = JSONObject()
        // JSONObject.put throws only for values it rejects, such as NaN doubles. In that case the
        // catch logs the error and the request still goes out with the fields added before it.
        try {
            obj.put("siteID", PublicUtils.getCityId())
            obj.put("userName", PublicUtils.getUserName())
            obj.put("toUserName", toUserName)
            obj.put("operation", type)
            obj.put("reason", reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Wraps the body under the PHSocket_EditUserState method name for HttpParamsTool.post.
        val params = Parameter.createnewsParam("PHSocket_EditUserState", obj)
        HttpParamsTool.post(activity, params, object : CcooStringCallBack() {
            override fun onSuccess(content: String?) {
                super.onSuccess(content)
                dismissProgress()
                val result = CommonResult.parserStatus(content)
                // The server message is shown on every parsed reply, including rejections.
                CustomToast.showToast(activity, result.getMsg())
                if (result.success()) {
                    dialogs?.dismiss()
                    // Besides the confirm dialog, success closes ManagerEditActivity and
                    // BbsTieInformation through AppManager and then this screen.
                    AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                    AppManager.getAppManager().finishActivity(BbsTieInformation::class.java)
                    finish()
                }
            }

            override fun onFailure(error: Throwable?) {
                super.onFailure(error)
                dismissProgress()
                // After a network error the confirm dialog is still showing, so OK can resend the
                // same operation and reason.
                PublicUtils.showConnectFail(activity, error)
            }
        })
    }


    companion object {
        /**
         * toUserName names the account that every operation on this screen acts on.
         */
        fun jump(context: Context, toUserName: String) {
            val intent = Intent(context, UserManagerActivity::class.java)
            intent.putExtra("toUserName", toUserName)
            context.startActivity(intent)
        }
    }
}
