package com.zalteno.ccoocity.ui.kt.rvholder

/**
 *  RecyclerView.Adapter based on [MultiItemTypeAdapter].
 *  You just need to implement [bind]
 *  and the constructor with items and layoutId
 */
abstract class EasyAdapter<T>(data: List<T>, protected var mLayoutId: Int) : MultiItemTypeAdapter<T>(data) {

    init {
        addItemDelegate(object : ItemDelegate<T> {
            // Reads mLayoutId when called, so later assignments are seen.
            override val layoutId: Int
                get() = mLayoutId

            override fun bind(holder: ViewHolder, t: T, position: Int) {
                this@EasyAdapter.bind(holder, t, position)
            }

            // Matches every item, so all rows use this one delegate and mLayoutId.
            override fun isThisType(item: T, position: Int): Boolean = true
        })
    }

    protected abstract fun bind(holder: ViewHolder, t: T, position: Int)
}
