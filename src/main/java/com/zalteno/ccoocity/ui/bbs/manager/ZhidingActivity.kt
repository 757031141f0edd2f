/*
 * Lets a manager set or cancel the pinned state of one topic. onCreate reads the topic ID and
 * current type from the launching Intent. It then wires three exclusive choice rows, four duration
 * buttons and a push toggle, keeping the user's picks in fields. The confirm button opens a dialog
 * whose prompt depends on selType and selTime, and only that dialog's ok button calls postData.
 * postData sends the fields as JSON through HttpParamsTool, and on a success status it closes both
 * ManagerEditActivity and this screen.
 */
package com.zalteno.ccoocity.ui.bbs.manager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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

import org.json.JSONObject

class ZhidingActivity : BaseFragmentActivity() {

    /**
     * Index of the chosen row (0 cancel_ll, 1 bankuai_ll, 2 quanju_ll). It is sent as "type" and
     * starts equal to the Intent's type.
     */
    private var selType = 0
    private var topicID = 0
    private var type = 0
    /**
     * Days to pin. The default of 1 matches the one-day button, which onCreate marks as selected.
     */
    private var selTime = 1
    /**
     * Holds 1 or 0, is flipped by the push toggle and is sent as "isPush". It starts at 1.
     */
    private var isOpenPush = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_zhiding)
        type = this.intent.getIntExtra("type", 0)
        topicID = this.intent.getIntExtra("topicID", 0)

        findViewById<View>(R.id.backTv).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.is_push_iv).setOnClickListener {
            if (isOpenPush == 1) {
                isOpenPush = 0
                findViewById<ImageView>(R.id.is_push_iv).setImageResource(R.drawable.rd2_setting_false)
            } else {
                isOpenPush = 1
                findViewById<ImageView>(R.id.is_push_iv).setImageResource(R.drawable.rd1_setting_true)
            }
        }

        findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            showConfirmDialog()
        }

        // The row chosen on entry is the topic's current type, so confirming without touching the
        // rows resends that type.
        selType = type

        val checkStatusViews = arrayListOf(
                findViewById<LinearLayout>(R.id.cancel_ll),
                findViewById<LinearLayout>(R.id.bankuai_ll),
                findViewById<LinearLayout>(R.id.quanju_ll)
        )

        val checksByView = arrayListOf(
                findViewById<View>(R.id.cancel_check_v),
                findViewById<View>(R.id.bankuai_check_v),
                findViewById<View>(R.id.quanju_check_v)
        )

        // A type outside 0..2 leaves every check view hidden, while selType still holds that
        // value.
        changeZhingdingStatus(checksByView, type)
        checkStatusViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                selType = index
                changeZhingdingStatus(checksByView, index)
            }
        }

        val timeIvs = arrayListOf(findViewById<ImageView>(R.id.one_day_iv),
                findViewById<ImageView>(R.id.three_day_iv),
                findViewById<ImageView>(R.id.seven_day_iv),
                findViewById<ImageView>(R.id.thirty_day_iv))
        // Each tag holds the number of days for that option
        findViewById<ImageView>(R.id.one_day_iv).tag = 1
        findViewById<ImageView>(R.id.three_day_iv).tag = 3
        findViewById<ImageView>(R.id.seven_day_iv).tag = 7
        findViewById<ImageView>(R.id.thirty_day_iv).tag = 30

        timeIvs.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                // Reads the days from the tag rather than using the index, so the third button
                // gives 7, not 2.
                selTime = it.tag as Int
                changeTimeStatus(timeIvs, index)
            }
        }
        // Marks the one-day button so the display agrees with selTime's default of 1.
        changeTimeStatus(timeIvs, 0)


    }

    private fun showConfirmDialog() {
        // Any selType other than 0 or 1 falls to the last prompt. Only the non-zero cases show
        // selTime in the prompt.
        val title = when (selType) {
            0 -> {
                "确定取消置顶吗"
            }
            1 -> {
                "确定设置为版块置顶${selTime}天吗"
            }
            else -> {
                "确定设置为全局置顶${selTime}天吗"
            }
        }

        DialogCommon(activity, "", title, "取消", "确定", object : DialogCommon.CallBack {
            override fun ok(dialog: Dialog?) {
                dialog?.dismiss()
                // The request is sent only from ok. Cancel just closes the dialog and keeps the
                // current picks.
                postData()
            }

            override fun cancel(dialog: Dialog?) {
                dialog?.dismiss()

            }
        }).show()

    }

    private fun postData() {
        showProgress()
        // The reason is trimmed before sending, so leading and trailing spaces are dropped.
        val reason = findViewById<EditText>(R.id.reason_et).text.toString()
        val trimReason = reason.trim()
        val data = JSONObject().apply {
            put("siteID", PublicUtils.getCityId())
            put("topicID", topicID)
            put("userName", PublicUtils.getUserName())
            put("type", selType)
            put("day", selTime)
            put("reason", trimReason)
            put("isPush", isOpenPush)
        }
        // Wraps the JSON with the PHSocket_SetTopicTop method name for the post.
        val param = Parameter.createnewsParam("PHSocket_SetTopicTop", data)
        HttpParamsTool.post(activity, param, object : CcooStringCallBack() {
            override fun onFailure(throwable: Throwable) {
                super.onFailure(throwable)
                // Both callbacks dismiss the progress shown at the start of postData.
                dismissProgress()
                PublicUtils.showConnectFail(activity, throwable)
            }

            override fun onSuccess(content: String) {
                super.onSuccess(content)
                dismissProgress()
                val status = CommonResult.parserStatus(content)
                // The server message is shown whether or not the status succeeded.
                CustomToast.showToast(activity, status.msg)
                if (status.success()) {
                    // On success, ManagerEditActivity is also asked to finish through AppManager.
                    // On failure this screen stays open, so the user can try again.
                    AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                    finish()
                }
            }
        })
    }

    /**
     * Shows the selected image on the button at position and the unselected image on all the
     * others.
     */
    private fun changeTimeStatus(timeIvs: ArrayList<ImageView>, position: Int) {
        timeIvs.forEachIndexed { index, imageView ->
            if (index == position) {
                imageView.setImageResource(R.drawable.rd1_setting_true)
            } else {
                imageView.setImageResource(R.drawable.rd2_setting_false)
            }
        }
    }


    /**
     * Shows only the check view at position. For example, position 1 shows bankuai_check_v and
     * hides the other two.
     */
    private fun changeZhingdingStatus(checksByView: ArrayList<View>, position: Int) {
        checksByView.forEachIndexed { index, view ->
            view.visibility = if (position == index) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    companion object {
        /**
         * The extra keys must match the ones onCreate reads, and onCreate uses 0 for any key that
         * is missing.
         */
        fun jump(context: Context, topicID: Int, type: Int) {
            val intent = Intent(context, ZhidingActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("topicID", topicID)
            context.startActivity(intent)
        }
    }


}
