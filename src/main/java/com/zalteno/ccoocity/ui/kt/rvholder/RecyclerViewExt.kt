package com.zalteno.ccoocity.ui.kt.rvholder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list, or a vertical grid of [spanCount] columns when spanCount > 1.
 */
fun RecyclerView.vertical(spanCount: Int = 0): RecyclerView {
    layoutManager = if (spanCount > 1) {
        GridLayoutManager(context, spanCount)
    } else {
        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }
    return this
}

/**
 * Shows [data] in rows of [layoutId], each bound by [bindView].
 */
fun <T> RecyclerView.bindData(data: List<T>, layoutId: Int,
                              bindView: (holder: ViewHolder, t: T, position: Int) -> Unit): MultiItemTypeAdapter<T> {
    val easyAdapter = object : EasyAdapter<T>(data, layoutId) {
        override fun bind(holder: ViewHolder, t: T, position: Int) {
            bindView(holder, t, position)
        }
    }
    adapter = easyAdapter
    return easyAdapter
}

/**
 * Shows [data] with one kind of row per delegate.
 */
fun <T> RecyclerView.multiTypes(data: List<T>, delegate: List<ItemDelegate<T>>): MultiItemTypeAdapter<T> {
    val multiAdapter = MultiItemTypeAdapter(data)
    delegate.forEach { multiAdapter.addItemDelegate(it) }
    adapter = multiAdapter
    return multiAdapter
}

/**
 * Tells [listener] which item of the list was tapped.
 */
fun <T> MultiItemTypeAdapter<T>.itemClick(
        listener: (data: List<T>, holder: RecyclerView.ViewHolder, position: Int) -> Unit): MultiItemTypeAdapter<T> {
    setOnItemClickListener(listener)
    return this
}

/**
 * The same for the adapter that bindData or multiTypes set on this RecyclerView.
 */
@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.itemClick(
        listener: (data: List<T>, holder: RecyclerView.ViewHolder, position: Int) -> Unit): RecyclerView {
    (adapter as MultiItemTypeAdapter<T>).setOnItemClickListener(listener)
    return this
}

/**
 * Adds [footerView] after the items.
 */
fun <T> MultiItemTypeAdapter<T>.addFooter(footerView: View): MultiItemTypeAdapter<T> {
    addFooterView(footerView)
    return this
}

/**
 * The same for the adapter that bindData or multiTypes set on this RecyclerView.
 */
fun RecyclerView.addFooter(footerView: View): RecyclerView {
    (adapter as MultiItemTypeAdapter<*>).addFooterView(footerView)
    return this
}
