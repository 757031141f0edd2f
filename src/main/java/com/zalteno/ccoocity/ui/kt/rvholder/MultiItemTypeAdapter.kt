package com.zalteno.ccoocity.ui.kt.rvholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView.Adapter whose rows are drawn by [ItemDelegate]s (the first whose isThisType
 * accepts the item), with footer views after the items and a click listener for the items.
 */
open class MultiItemTypeAdapter<T>(val data: List<T>) : RecyclerView.Adapter<ViewHolder>() {

    private val delegates = ArrayList<ItemDelegate<T>>()
    private val footers = ArrayList<View>()
    private var onItemClick: ((data: List<T>, holder: RecyclerView.ViewHolder, position: Int) -> Unit)? = null

    fun addItemDelegate(delegate: ItemDelegate<T>): MultiItemTypeAdapter<T> {
        delegates.add(delegate)
        return this
    }

    fun addFooterView(view: View) {
        footers.add(view)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (data: List<T>, holder: RecyclerView.ViewHolder, position: Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemViewType(position: Int): Int {
        if (position >= data.size) {
            return FOOTER_TYPE + position - data.size
        }
        val index = delegates.indexOfFirst { it.isThisType(data[position], position) }
        if (index < 0) {
            throw IllegalArgumentException("No ItemDelegate for the item at position $position")
        }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType >= FOOTER_TYPE) {
            return ViewHolder(footers[viewType - FOOTER_TYPE])
        }
        val view = LayoutInflater.from(parent.context).inflate(delegates[viewType].layoutId, parent, false)
        val holder = ViewHolder(view)
        view.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION && position < data.size) {
                onItemClick?.invoke(data, holder, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < data.size) {
            delegates[getItemViewType(position)].bind(holder, data[position], position)
        }
    }

    override fun getItemCount(): Int = data.size + footers.size

    companion object {
        private const val FOOTER_TYPE = 100000
    }
}
