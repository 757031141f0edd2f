/*
 * Shows a titled dialog with two on/off image toggles and a reason text field, and hands the
 * toggle states and reason to a callback when the confirm button is pressed. Each toggle keeps its
 * state in its view tag, which clicks flip and the confirm handler reads back. Both toggles start
 * on.
 */
package com.zalteno.ccoocity.ui.bbs.manager

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalteno.ccoocity.ui.R

/**
 * The block receives the first toggle's state, the reason text, then the push toggle's state.
 */
class UserManagerPingbiDialog (context : Context,title : String,block : (Boolean,String,Boolean) -> Unit) :
    Dialog(context, R.style.Theme_CustomDialog2) {

    init {
        setContentView(R.layout.dialog_bbs_manager_user_manager)

        findViewById<TextView>(R.id.title_tv).text = title
        // The tag holds the switch state: "1" is on, "0" is off
        findViewById<ImageView>(R.id.is_pingbi_iv).tag = "1"
        findViewById<ImageView>(R.id.is_pingbi_iv).setOnClickListener {

            if ((findViewById<ImageView>(R.id.is_pingbi_iv).tag as String) == "1"){
                findViewById<ImageView>(R.id.is_pingbi_iv).tag = "0"
                // This toggle swaps its background drawable, while the push toggle below swaps its
                // image source.
                findViewById<ImageView>(R.id.is_pingbi_iv).setBackgroundResource(R.drawable.rd2_setting_false)
            }else{
                findViewById<ImageView>(R.id.is_pingbi_iv).tag = "1"
                findViewById<ImageView>(R.id.is_pingbi_iv).setBackgroundResource(R.drawable.rd1_setting_true)
            }
        }

        findViewById<ImageView>(R.id.is_push_iv).tag = "1"
        findViewById<ImageView>(R.id.is_push_iv).setOnClickListener {

            if ((findViewById<ImageView>(R.id.is_push_iv).tag as String) == "1"){
                findViewById<ImageView>(R.id.is_push_iv).tag = "0"
                findViewById<ImageView>(R.id.is_push_iv).setImageResource(R.drawable.rd2_setting_false)
            }else{
                findViewById<ImageView>(R.id.is_push_iv).tag = "1"
                findViewById<ImageView>(R.id.is_push_iv).setImageResource(R.drawable.rd1_setting_true)
            }
        }

        // The confirm button shows the same text as the title.
        findViewById<TextView>(R.id.ok_tv).text = title


        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.ok_tv).setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            // Any tag other than "1" counts as off.
            val ispingbi = findViewById<ImageView>(R.id.is_pingbi_iv).tag.toString() == "1"
            val isPush = findViewById<ImageView>(R.id.is_push_iv).tag.toString() == "1"
            // The reason is passed as typed and may be empty.
            block(ispingbi,findViewById<EditText>(R.id.reason_et).text.toString(),isPush)
        }



    }

}
