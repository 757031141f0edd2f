/*
 * Lets a manager move a forum post into the home-page headline pool, optionally pinned, after
 * entering a title of at least five characters. The launch extras set the post id, the prefilled
 * title, an isTieba flag that picks which server action to call, and optional author details used
 * for tipping. After a successful non-tieba move, a RefundDialog offers to tip the author through
 * RewardActivity. The tipping result comes back as an EventBus RewardTransResult, which triggers a
 * final notification request and then closes this screen and ManagerEditActivity. One lazily
 * created RefundDialog is shared by the tip prompt and the refund prompt, and each use swaps in
 * its own texts and listener.
 */
package com.zalteno.ccoocity.ui.bbs.manager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.bbs.ManagerEditActivity
import com.zalteno.ccoocity.ui.common.CommonResult
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon
import com.zalteno.ccoocity.ui.commutil.dialog.RefundDialog
import com.zalteno.ccoocity.ui.commutil.manager.AppManager
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool
import com.zalteno.ccoocity.ui.commutil.parser.Parameter
import com.zalteno.ccoocity.ui.commutil.util.CustomToast
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity
import com.zalteno.ccoocity.ui.reward.model.RewardTransResult

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class YiruToutiaoActivity : BaseFragmentActivity() {
    /**
     * Defaults to 0 when the extra is missing. It is sent as "tID" on the tieba path and as
     * "topicID" everywhere else.
     */
    private var topicID: Int = 0
    private var pushMsg: String? = null
    /**
     * Either 0 or 1, flipped by the push switch icon. It is sent unchanged as "isTop" in the move
     * and notification requests.
     */
    private var isOpenPush = 0
    /**
     * Set by showRefundDialog. After a refund succeeds, true closes the screen and false only
     * resets the reward views.
     */
    internal var isFinishActivity = false
    private var bUserName: String? = null
    private var bUserImage: String? = null
    private var bUserID: String? = null
    /**
     * Sent as "oId" in the refund request and set to 0 after a refund that keeps the screen open.
     */
    internal var rewardOrderID: Int? = null
    /**
     * Created on first use by showDaShang or showRefundDialog and reused after that. setInfo
     * replaces its texts and listener each time it is shown.
     */
    internal var refundDialog: RefundDialog? = null
    /**
     * Only read in onBackPressed, where true routes the back press into the refund dialog.
     */
    private var rewarded = false
    /**
     * Chooses the tieba action in yiru, whose success closes the screen at once instead of
     * offering a tip.
     */
    private var isTieba = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with unregister in onDestroy, so receiveReward only gets events
        // while this activity exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_manager_yiru_toutiao)
        init()
    }

    private fun init() {
        topicID = intent.getIntExtra("topicID", 0)
        pushMsg = intent.getStringExtra("pushMsg")
        // The hasExtra guards keep the defaults (false or null) for extras that a given jump
        // overload does not put.
        if (intent.hasExtra("isTieba")) {
            isTieba = intent.getBooleanExtra("isTieba", false)
        }
        if (intent.hasExtra("bUserName")) {
            bUserName = intent.getStringExtra("bUserName")
        }
        if (intent.hasExtra("bUserImage")) {
            bUserImage = intent.getStringExtra("bUserImage")
        }
        if (intent.hasExtra("bUserID")) {
            bUserID = intent.getStringExtra("bUserID")
        }
        initView()
        initEvent()
    }

    private fun initView() {
        // The reward-author block starts hidden. The refund success handler later changes
        // visibility on other reward views in the same layout.
        findViewById<LinearLayout>(R.id.ll_reward_author_part).visibility = View.GONE
        // Prefills the title with the pushed message; a null pushMsg leaves the field empty.
        findViewById<EditText>(R.id.reason_et).setText(pushMsg)
    }

    private fun initEvent() {
        findViewById<View>(R.id.backTv).setOnClickListener {
            onBackPressed()
        }
        // Only local state and the icon change here; the flag reaches the server when the move is
        // confirmed.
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
            // Length is checked after trimming, so "  abcd  " becomes "abcd" with length 4 and is
            // rejected, while five characters pass to the confirm dialog.
            val text = findViewById<EditText>(R.id.reason_et).text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                CustomToast.showToast(activity, "请输入标题")
                return@setOnClickListener
            }
            if (text.length < 5) {
                CustomToast.showToast(activity, "标题内容不能少于5个字~")
                return@setOnClickListener
            }
            showYiruDialog()
        }
    }

    private fun showYiruDialog() {
        // The confirm text mentions pinning only when the push switch is on.
        val msg = if (isOpenPush == 1) {
            "确定将此贴移入首页信息池并置顶展示？"
        } else {
            "确定将此贴移入首页信息池展示？"
        }
        // Only the ok callback goes on to yiru; cancel just closes the dialog.
        DialogCommon(activity, "", msg, "取消", "移入", object : DialogCommon.CallBack {
            override fun ok(dialog: Dialog?) {
                dialog?.dismiss()
                yiru()
            }

            override fun cancel(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }).show()
    }

    private fun yiru() {
        // The progress indicator is dismissed in each branch's onSuccess and onFailure.
        showProgress()
        // The two branches differ in action name, id key ("tID" or "topicID") and what happens on
        // success.
        if (isTieba) {
            val title = findViewById<EditText>(R.id.reason_et).text.toString().trim()
            val json = JSONObject()
            json.put("siteID", PublicUtils.getCityId())
            json.put("tID", topicID)
            json.put("userName", PublicUtils.getUserName())
            json.put("title", title)
            json.put("isTop", isOpenPush)
            val createnewsParam = Parameter.createnewsParam("PHSocket_SetTiebaToTouTiao", json)
            HttpParamsTool.post(activity, createnewsParam, object : CcooStringCallBack() {
                override fun onSuccess(content: String) {
                    super.onSuccess(content)
                    dismissProgress()
                    val statusModel = CommonResult.parserStatus(content)
                    CustomToast.showToast(activity, statusModel.msg)
                    // The server message is always toasted. Only success closes
                    // ManagerEditActivity and this screen.
                    if (statusModel.success()) {
                        AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                        finish()
                    }
                }

                override fun onFailure(error: Throwable) {
                    super.onFailure(error)
                    dismissProgress()
                    PublicUtils.showConnectFail(activity, error)
                }
            })
        } else {
            val title = findViewById<EditText>(R.id.reason_et).text.toString().trim()
            val json = JSONObject()
            json.put("siteID", PublicUtils.getCityId())
            json.put("topicID", topicID)
            json.put("userName", PublicUtils.getUserName())
            json.put("title", title)
            json.put("isTop", isOpenPush)
            val createnewsParam = Parameter.createnewsParam("PHSocket_SetTopicToTouTiao", json)
            HttpParamsTool.post(activity, createnewsParam, object : CcooStringCallBack() {
                override fun onSuccess(content: String) {
                    super.onSuccess(content)
                    dismissProgress()
                    val statusModel = CommonResult.parserStatus(content)
                    // On success this screen stays open and offers tipping. On failure only the
                    // server message is shown.
                    if (statusModel.success()) {
                        showDaShang()
                    } else {
                        CustomToast.showToast(activity, statusModel.msg)
                    }
                }

                override fun onFailure(error: Throwable) {
                    super.onFailure(error)
                    dismissProgress()
                    PublicUtils.showConnectFail(activity, error)
                }
            })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so sendMsgType can show progress and post directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveReward(rewardCityResult: RewardTransResult) {
        // A successful tip reports isReward 1 with the paid amount; otherwise isReward 0 is sent
        // with the event's money value.
        if (rewardCityResult.moneyIsSucess) {
            //移入头条赞赏成功
            try {
                sendMsgType(1, rewardCityResult.money)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            //仅仅移入头条成功
            sendMsgType(0, rewardCityResult.money)
        }
    }

    /**
     * With rewarded set, back opens the refund warning (isFinish true) instead of leaving. A
     * successful refund then finishes the screen.
     */
    override fun onBackPressed() {
        if (rewarded) {
            showRefundDialog(true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * @param isReward 是否已经赞赏成功
     * @param rewardMoney 赞赏的赏金
     */
    private fun sendMsgType(isReward: Int, rewardMoney: Double) {
        this.showProgress()
        val jsonObject = JSONObject()
        // A JSONException is only logged, and the request is still posted with whatever fields
        // were added before it.
        try {
            jsonObject.put("siteID", PublicUtils.getCityId())
            jsonObject.put("topicID", topicID)
            jsonObject.put("userName", PublicUtils.getUserName())
            jsonObject.put("isTop", isOpenPush)
            jsonObject.put("money", rewardMoney)
            jsonObject.put("isReward", isReward)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val createnewsParam = Parameter.createnewsParam("PHSocket_SendTopicToTouTiaoMsg", jsonObject)
        HttpParamsTool.post(this, createnewsParam, object : CcooStringCallBack() {
            override fun onSuccess(content: String) {
                super.onSuccess(content)
                dismissProgress()
                val statusModel = CommonResult.parserStatus(content)
                // For isReward 0 the response is parsed but no toast is shown; the message appears
                // only after a tip.
                if (isReward == 0) {
                    return
                }
                Toast.makeText(this@YiruToutiaoActivity, statusModel.msg, Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(error: Throwable) {
                super.onFailure(error)
                dismissProgress()
                utils.showConnectFail(error)

            }

            // Closing ManagerEditActivity and this screen happens in onComplete rather than in
            // onSuccess or onFailure.
            override fun onComplete() {
                super.onComplete()
                AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                finish()
            }
        })
    }

    /**
     * Listener for the tip prompt shown by showDaShang. Here cancel opens the tipping screen and
     * close skips tipping.
     */
    private val mRewardDoListener = object : RefundDialog.RewardListener {
        override fun cancel() {
            refundDialog!!.dismiss()
            //打赏打开
            val intent = Intent(activity, RewardActivity::class.java)
            // Author fields are null when launched through a jump overload that does not pass
            // them.
            intent.putExtra("ID", topicID)
            intent.putExtra("UserID", bUserID)
            intent.putExtra("UserName", bUserName)
            intent.putExtra("UserFace", bUserImage)
            intent.putExtra("mRewardType", "bbs")
            intent.putExtra("RewardNoBalanceCoin", true)
            startActivity(intent)
        }

        override fun close() {
            refundDialog!!.dismiss()
            //不打赏，移入头条成功
            sendMsgType(0, 0.0)
            AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
            finish()
        }
    }

    private fun showDaShang() {
        // The isShowing check keeps a dialog already on screen from having its texts and listener
        // replaced.
        if (refundDialog == null) {
            refundDialog = RefundDialog(this)
        }
        val showDaShang = refundDialog
        if (!showDaShang!!.isShowing) {
            showDaShang.setInfo("文章移入头条成功",
                    "打赏作者鼓励TA创作更多优质内容",
                    "我要打赏", "不用了", mRewardDoListener)
            showDaShang.show()
        }

    }

    /**
     * Listener for the refund prompt built in showRefundDialog. Here cancel requests a refund of
     * rewardOrderID and close only dismisses.
     */
    private val mRewardListener = object : RefundDialog.RewardListener {
        override fun cancel() {
            refundDialog!!.dismiss()
            showProgress()
            HttpParamsTool.post(this, creatParam(), object : CcooStringCallBack() {
                override fun onSuccess(content: String) {
                    super.onSuccess(content)
                    dismissProgress()
                    val statusModel = CommonResult.parserStatus(content)
                    // This handler tests for status 1000 directly rather than calling success() as
                    // the move handlers do.
                    if (statusModel.status == 1000) {
                        refundDialog!!.dismiss()
                        findViewById<TextView>(R.id.tv_reward_author).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_reward_part).visibility = View.GONE
                        Toast.makeText(this@YiruToutiaoActivity, statusModel.msg, Toast.LENGTH_SHORT).show()
                        // isFinishActivity comes from the showRefundDialog call that opened this
                        // prompt.
                        if (isFinishActivity) {
                            finish()
                        } else {
                            findViewById<TextView>(R.id.tv_reward_author).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_reward_part).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_reward_money).text = ""
                            rewardOrderID = 0
                        }
                    } else {
                        Toast.makeText(this@YiruToutiaoActivity, statusModel.msg, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(error: Throwable) {
                    super.onFailure(error)
                    dismissProgress()
                    utils.showConnectFail(error)
                }
            })
        }

        override fun close() {
            refundDialog!!.dismiss()
        }
    }

    /**
     * isFinish picks between the refund-confirmation text (false) and the cancel-move warning
     * (true). It also decides what a successful refund does next.
     */
    private fun showRefundDialog(isFinish: Boolean) {
        isFinishActivity = isFinish
        if (refundDialog == null)
            refundDialog = RefundDialog(this)
        val refundDo = refundDialog
        if (!refundDo!!.isShowing) {
            if (!isFinish)
                refundDo.setInfo("撤销提醒", "此操作将撤销打赏，已支付金额将原路返还，请确认？",
                        "撤销打赏", "关闭", mRewardListener)
            else
                refundDo.setInfo("打赏提醒", "您已经对用户进行打赏，取消移入操作所有操作将不会保存，已支付金额将原路返还！",
                        "取消移入", "关闭", mRewardListener)
            refundDo.show()
        }
    }

    /**
     * Unlike the other requests, this one uses the keys "siteId" and "oId" and sends the stored
     * order id.
     */
    private fun creatParam(): String {
        val json = JSONObject()
        try {
            json.put("siteId", PublicUtils.getCityId())
            json.put("oId", rewardOrderID)
            json.put("userName", PublicUtils.getUserName())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return Parameter.createnewsParam("PHSocket_RewardRefund", json)
    }

    companion object {
        /**
         * Passes only the title and post id, so isTieba stays false and the author fields stay
         * null.
         */
        fun jump(context: Context, topicID: Int, pushMsg: String) {
            val yiruToutiaoActivity = Intent(context, YiruToutiaoActivity::class.java)
            yiruToutiaoActivity.putExtra("pushMsg", pushMsg)
            yiruToutiaoActivity.putExtra("topicID", topicID)
            context.startActivity(yiruToutiaoActivity)
        }

        /**
         * Adds the author name, image and id that mRewardDoListener forwards to RewardActivity.
         */
        fun jump(context: Context, topicID: Int, pushMsg: String, bUserName: String, bUserImage: String, bUserID: String) {
            val yiruToutiaoActivity = Intent(context, YiruToutiaoActivity::class.java)
            yiruToutiaoActivity.putExtra("pushMsg", pushMsg)
            yiruToutiaoActivity.putExtra("topicID", topicID)
            yiruToutiaoActivity.putExtra("bUserName", bUserName)
            yiruToutiaoActivity.putExtra("bUserImage", bUserImage)
            yiruToutiaoActivity.putExtra("bUserID", bUserID)
            context.startActivity(yiruToutiaoActivity)
        }

        /**
         * Sets isTieba, which makes yiru use the tieba action and close on success without the tip
         * prompt.
         */
        fun jump(context: Context, topicID: Int, pushMsg: String, isTieba: Boolean) {
            val yiruToutiaoActivity = Intent(context, YiruToutiaoActivity::class.java)
            yiruToutiaoActivity.putExtra("pushMsg", pushMsg)
            yiruToutiaoActivity.putExtra("topicID", topicID)
            yiruToutiaoActivity.putExtra("isTieba", isTieba)
            context.startActivity(yiruToutiaoActivity)
        }
    }
}
