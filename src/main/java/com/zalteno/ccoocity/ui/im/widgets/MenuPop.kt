/*
 * A dropdown popup that lists submenu entries in a vertical RecyclerView and hands the tapped
 * entry to the caller's block. The row count sets its height, and the caller chooses its width.
 */
package com.zalteno.ccoocity.ui.im.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.im.`object`.MpChatConfigResultEntity
import com.zalteno.ccoocity.ui.kt.rvholder.bindData
import com.zalteno.ccoocity.ui.kt.rvholder.itemClick
import com.zalteno.ccoocity.ui.kt.rvholder.vertical

class MenuPop(ctx:Context,width:Int,data:List<MpChatConfigResultEntity.MenusBean.ChildsBean>, block: (data: MpChatConfigResultEntity.MenusBean.ChildsBean) -> Unit) :
    PopupWindow(ctx) {
    private val rv:RecyclerView
    init {
        val view =LayoutInflater.from(ctx).inflate(R.layout.pop_fenlei_house_zone,null)
        contentView = view
        this.width = width
        // Each row takes 40.5dp, plus 10dp of extra space. With 3 entries, 121.5dp and 10dp are
        // converted separately and then summed, so each part is rounded on its own.
        height = PublicUtils.dip2px(ctx, data.size * 40.5f) + PublicUtils.dip2px(ctx, 10f)
        isTouchable = true
        // Being focusable and outside-touchable lets a tap outside close the popup. The background
        // drawable is set so this works on platforms that need one.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ctx.resources.getDrawable(R.color.transparent))
        animationStyle = android.R.style.Animation_Dialog
        rv = view.findViewById(R.id.rv)
        rv.vertical().bindData(data,R.layout.pop_mp_menu_item){
                holder, t, i ->
            val name = t.name
            holder.setText(R.id.nameTv,name)
            // Only the last row hides its divider. Rows are recycled, so the else branch must
            // restore visibility.
            if(i == data.size-1){
                holder.getView<View>(R.id.line).visibility = View.GONE
            }else{
                holder.getView<View>(R.id.line).visibility = View.VISIBLE
            }

        }.itemClick{
            // This data is the itemClick lambda's own list parameter, which shadows the
            // constructor's list, and pos indexes into it.
            data,_,pos ->
            val bean = data[pos]
            block(bean)
        }
    }
}
