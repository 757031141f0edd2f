package com.zalteno.ccoocity.ui.kt.rvholder

/**
 * One kind of row of a [MultiItemTypeAdapter]: its layout, which items it shows, and how it binds
 * them.
 */
interface ItemDelegate<T> {

    val layoutId: Int

    fun isThisType(item: T, position: Int): Boolean

    fun bind(holder: ViewHolder, t: T, position: Int)
}
