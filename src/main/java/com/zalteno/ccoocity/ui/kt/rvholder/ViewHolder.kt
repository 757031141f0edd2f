package com.zalteno.ccoocity.ui.kt.rvholder

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of the rvholder adapters: keeps the views of its row looked up by id.
 */
class ViewHolder(private val convertView: View) : RecyclerView.ViewHolder(convertView) {

    private val views = SparseArray<View>()

    fun getConvertView(): View = convertView

    fun getView(viewId: Int): View {
        var view = views.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view
    }

    /**
     * The same view, typed by the caller: `getView<TextView>(id)`. (The unused second parameter
     * keeps it apart from the untyped [getView].)
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int, unused: Unit = Unit): T = getView(viewId) as T

    fun setText(viewId: Int, text: CharSequence?): ViewHolder {
        (getView(viewId) as TextView).text = text
        return this
    }
}
