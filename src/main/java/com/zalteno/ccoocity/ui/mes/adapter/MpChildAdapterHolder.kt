/*
 * Finds a conversation row's child views once, when the holder is created, so MpChildAdapter can
 * reuse them from the view tag on every bind. The casts will throw if the layout gives one of
 * these ids to a view of a different type.
 */
package com.zalteno.ccoocity.ui.mes.adapter

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.zalteno.ccoocity.ui.R

class MpChildAdapterHolder(view: View) {

    lateinit var image: SimpleDraweeView
    lateinit var titleText: TextView
    lateinit var dateText: TextView // 时间
    lateinit var infoText: TextView
    lateinit var numText: TextView
    lateinit var zhanwei:View
    lateinit var hint_tv:TextView



    init {

        image=view.findViewById(R.id.image) as SimpleDraweeView


        titleText = view.findViewById(R.id.title_text) as TextView

        dateText = view.findViewById(R.id.date_text) as TextView
        infoText = view.findViewById(R.id.info_text) as TextView
        numText = view.findViewById(R.id.num_text) as TextView

        zhanwei = view.findViewById(R.id.zhanwei)

        hint_tv = view.findViewById(R.id.hint_tv) as TextView
    }
}
