/*
 * Shows the account cancellation notice and puts two dialogs in front of the next cancellation
 * step. Tapping out_btn opens a confirmation dialog. Confirming it checks the stored phone number,
 * then either asks the user to bind one through BindPhoneActivity or starts
 * AuthCancellationActivity. The back text closes the screen.
 */
package com.zalteno.ccoocity.ui.my.setting

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.my.auth.AuthCancellationActivity
import com.zalteno.ccoocity.ui.login.activity.BindPhoneActivity

/**
 * 注销须知
 */
class CancellationActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cancellation_layout)
        initUI()
    }

    /**
     * Wires the title and the two buttons. setContentView must have run first, because each view
     * is found by ID and cast to TextView.
     */
    private fun initUI() {
        (findViewById(R.id.toptitle_text) as TextView).text = "注销须知"

        (findViewById(R.id.back_text) as TextView).setOnClickListener { finish() }

        (findViewById(R.id.out_btn) as TextView).setOnClickListener { showTipsDialog() }

    }

    private fun showTipsDialog() {
        val dialog = DialogCommon(activity, "重要提醒", "账号注销后无法还原，请务必考虑清楚，如果仅是希望简历信息不对外展示您可以到“我的求职”设置求职状态即可！您确定要注销吗？", "取消", "确定", object : DialogCommon.CallBack {
            override fun ok(dialog1: Dialog?) {
                dialog1?.dismiss()
                // A phone number counts as bound only when it is non-empty and longer than six
                // characters. For example, "123456" leads to the bind dialog, while "1234567" goes
                // on to AuthCancellationActivity.
                if (TextUtils.isEmpty(PublicUtils.getUserInfoTel())
                        || PublicUtils.getUserInfoTel().length<=6) {
                    //未绑定手机号
                    val dialog = DialogCommon(activity, "请绑定手机号", "亲^_^需要绑定手机号才能进行操作哦", "取消", "去绑定", object : DialogCommon.CallBack {
                        override fun ok(dialog1: Dialog) {
                            dialog1.dismiss()
                            val intent = Intent(activity, BindPhoneActivity::class.java)
                            activity.startActivity(intent)
                            dialog1.dismiss()
                        }

                        override fun cancel(dialog1: Dialog) {
                            dialog1.dismiss()
                        }
                    })
                    dialog.setRightBold()
                    // This dialog can be closed only through its two buttons, not by touching
                    // outside it or pressing back.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }else {
                    startActivity(Intent(this@CancellationActivity,AuthCancellationActivity::class.java))
                }
            }

            override fun cancel(dialog1: Dialog?) {
                dialog1?.dismiss()
            }
        })
        dialog.setLeftBold()
        dialog.show()
    }

    /**
     * Builds a single-button notice whose ok and cancel callbacks both just dismiss it.
     */
    private fun showSuccessDialog() {
        val dialog = DialogCommon(activity, "注销成功", "帐号注销成功，如果您仍使用当前帐号登录。系统会为您创建一个新用户。", "取消", "确定", object : DialogCommon.CallBack {
            override fun ok(dialog1: Dialog?) {
                dialog1?.dismiss()
            }

            override fun cancel(dialog1: Dialog?) {
                dialog1?.dismiss()

            }
        })
        dialog.setLeftBold()
        dialog.setOneBtn()
        dialog.show()
    }

}
