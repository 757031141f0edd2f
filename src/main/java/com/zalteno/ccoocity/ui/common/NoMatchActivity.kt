/*
 * Hosts NoMatchFragment in the body_sub container of a shared child layout. Its back button
 * finishes the screen, and the more button is hidden.
 */
package com.zalteno.ccoocity.ui.common

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity

class NoMatchActivity : BaseFragmentActivity() {

    private lateinit var btn_back: ImageView
    private lateinit var btn_more: ImageView
    private lateinit var tv_title: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_base_child)
        btn_back = findViewById(R.id.btn_back)
        btn_more = findViewById(R.id.btn_more)
        tv_title = findViewById(R.id.tv_title)

        btn_back.setOnClickListener { finish() }
        btn_more.visibility = View.GONE
        tv_title.text = "版本过低"

        // Using replace instead of add keeps a single fragment in body_sub. The commit runs
        // asynchronously, after onCreate returns.
        supportFragmentManager.beginTransaction().replace(R.id.body_sub, NoMatchFragment.newInstance()).commit()

    }
}
