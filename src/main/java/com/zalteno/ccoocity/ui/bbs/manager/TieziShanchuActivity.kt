/*
 * Deletes a forum post after confirmation, taking a trimmed reason as "memo". onCreate reads
 * topicID, the list positions and isTieba from the intent. The dialog's OK sends the request
 * through shanchuTieBa when isTieba is true and through shanchu otherwise. Both send
 * "PHSocket_DeleteTopic" and differ in the "type" field (1 or 0), in how they parse the reply and
 * in what they close afterwards. On success each path posts an EventBean(topicID, position) and
 * pings a list handler, but only when its position is not -1.
 */
package com.zalteno.ccoocity.ui.bbs.manager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation
import com.zalteno.ccoocity.ui.bbs.ManagerEditActivity
import com.zalteno.ccoocity.ui.bbsnew.BbsPubuliuFm
import com.zalteno.ccoocity.ui.common.CommonResult
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon
import com.zalteno.ccoocity.ui.commutil.manager.AppManager
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler
import com.zalteno.ccoocity.ui.commutil.parser.Parameter
import com.zalteno.ccoocity.ui.commutil.util.CustomToast
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaPubuliuFm
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean

import kotlinx.android.synthetic.main.activity_manager_tiezi_shanchu.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class TieziShanchuActivity : BaseFragmentActivity() {
    private var topicID = 0
    private var isTieba: Boolean = false
    /**
     * Used only by shanchuTieBa. It stays -1 unless the second jump overload supplied it.
     */
    private var shangtiePos: Int = -1

    /**
     * The initial 0 is always replaced in onCreate, which falls back to -1 when the extra is
     * missing.
     */
    private var shantiePos = 0
    private var isOpenPush = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_tiezi_shanchu)
        topicID = intent.getIntExtra("topicID", 0)
        shantiePos = intent.getIntExtra("shantiePos", -1)
        // The hasExtra checks keep false and -1 for callers that used the first jump overload.
        if (intent.hasExtra("isTieba")) {
            isTieba = intent.getBooleanExtra("isTieba", false)
        }
        if (intent.hasExtra("shangtiePos")) {
            shangtiePos = intent.getIntExtra("shangtiePos", -1)
        }

        backTv.setOnClickListener { finish() }
        is_push_iv.setOnClickListener {
            if (isOpenPush == 1) {
                isOpenPush = 0
                is_push_iv.setImageResource(R.drawable.rd2_setting_false)
            } else {
                isOpenPush = 1
                is_push_iv.setImageResource(R.drawable.rd1_setting_true)
            }
        }
        confirm_tv.setOnClickListener { showShanchuDialog() }
    }

    private fun showShanchuDialog() {
        val dialog = DialogCommon(activity, "", "您确定需要删除此贴吗？", "取消", "确定", object : DialogCommon.CallBack {
            override fun ok(dialog: Dialog?) {
                dialog?.dismiss()
                // Chooses which list is notified and how the server reply is interpreted.
                if (isTieba) shanchuTieBa() else shanchu()
            }

            override fun cancel(dialog: Dialog?) {
                dialog?.dismiss()
            }
        })
        dialog.show()
    }

    private fun shanchuTieBa() {
        val reason = reason_et.text.toString()
        val ss = reason.trim()
        val info = JSONObject()
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // already added.
        try {
            info.put("siteId", PublicUtils.getCityId())
            info.put("topicId", topicID)
            info.put("type", 1)
            info.put("userId", PublicUtils.getUserIDInt())
            info.put("memo", ss)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val params = Parameter.createnewsParam("PHSocket_DeleteTopic", info)

        HttpParamsTool.post(activity, params, object : PostHandler() {
            override fun onSuccess(content: String) {
                super.onSuccess(content)
                dismissProgress()
                // Starting at 0 means that any failed parse, such as non-JSON content or a missing
                // "MessageList" or "code", falls into the error branch below.
                var code = 0
                try {
                    val jb = JSONObject(content)
                    val jo = jb.getJSONObject("MessageList")
                    code = jo.getInt("code")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Only 1000 counts as success on this path.
                if (code == 1000) {
                    CustomToast.showToast(activity, "删除成功")
                    // A value of -1 means no list position was given, so no event or handler
                    // message is sent. The screen still closes.
                    if (shangtiePos != -1) {
                        EventBus.getDefault().post(EventBean(topicID, shangtiePos))
                        // Message 0 is sent only when TiebaPubuliuFm returns a handler. Calling
                        // getHandler twice assumes it does not become null in between.
                        if (TiebaPubuliuFm.getHandler() != null) TiebaPubuliuFm.getHandler().sendEmptyMessage(0)
                    }
                    finish()
                } else {
                    // The else branch shows utils.getResult(content) as the toast, so the user
                    // sees the reply text instead of a generic error.
                    val msg = utils.getResult(content)
                    CustomToast.showToast(activity, msg)
                }
            }

            override fun onFailure(error: Throwable) {
                super.onFailure(error)
                dismissProgress()
                utils.showConnectFail(error)
            }
        })
    }

    /**
     * Unlike shanchuTieBa, this path decides success with CommonResult and always toasts the
     * server message.
     */
    private fun shanchu() {
        showProgress()
        val reason = reason_et.text.toString()
        val ss = reason.trim()
        val info = JSONObject()
        info.put("siteId", PublicUtils.getCityId())
        info.put("topicId", topicID)
        info.put("type", 0)
        info.put("userId", PublicUtils.getUserIDInt())
        info.put("memo", ss)
        val param = Parameter.createnewsParam("PHSocket_DeleteTopic", info)
        HttpParamsTool.post(activity, param, object : CcooStringCallBack() {
            override fun onSuccess(content: String?) {
                super.onSuccess(content)
                dismissProgress()
                val parserStatus = CommonResult.parserStatus(content)
                CustomToast.showToast(activity, parserStatus.msg)
                if (parserStatus.success()) {
                    // This path checks shantiePos and BbsPubuliuFm, while the other path checks
                    // shangtiePos and TiebaPubuliuFm.
                    if (shantiePos != -1) {
                        EventBus.getDefault().post(EventBean(topicID, shantiePos))
                        if (BbsPubuliuFm.getHandler() != null) BbsPubuliuFm.getHandler().sendEmptyMessage(0)
                    }
                    // Closes the management and post-detail screens so the deleted post is no
                    // longer on screen.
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

    companion object {
        /**
         * Leaves isTieba false, so deletion always goes through shanchu.
         */
        fun jump(context: Context, topicID: Int, shantiePos: Int) {
            val intent = Intent(context, TieziShanchuActivity::class.java)
            intent.putExtra("shantiePos", shantiePos)
            intent.putExtra("topicID", topicID)
            context.startActivity(intent)
        }

        /**
         * With isTieba true, only shangtiePos drives notifications; shantiePos is stored but not
         * used on that path.
         */
        fun jump(context: Context, topicID: Int, shantiePos: Int, isTieba: Boolean
                 , shangtiePos: Int) {
            val intent = Intent(context, TieziShanchuActivity::class.java)
            intent.putExtra("shantiePos", shantiePos)
            intent.putExtra("topicID", topicID)
            intent.putExtra("isTieba", isTieba)
            intent.putExtra("shangtiePos", shangtiePos)
            context.startActivity(intent)
        }
    }
}
