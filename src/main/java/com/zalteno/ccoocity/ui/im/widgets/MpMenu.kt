/*
 * A menu bar with up to three slots inflated from mp_menu. initMenuByData shows one slot per
 * entry, using at most three entries, and wires each slot. An entry without children shows no icon
 * and navigates straight to its nav. An entry with children shows an 8dp icon and toggles a
 * MenuPop dropdown under its slot. All slots share mMenuPop, and menuSize from the last
 * initMenuByData call sets the popup width.
 */
package com.zalteno.ccoocity.ui.im.widgets

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zalteno.ccoocity.ui.CcooApp
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.im.`object`.MpChatConfigResultEntity
import kotlin.math.min

class MpMenu@JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int=0):FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var tv0:TextView
    private lateinit var ll0:LinearLayout
    private lateinit var line0:View
    private lateinit var tv1:TextView
    private lateinit var ll1:LinearLayout
    private lateinit var line1:View
    private lateinit var tv2:TextView
    private lateinit var ll2:LinearLayout
    private var lastTag = ""
    /**
     * Holds the most recent popup from any slot. Tapping any slot that has children while this
     * popup is showing only dismisses it.
     */
    var mMenuPop:MenuPop? = null
    /**
     * Holds the number of visible slots. It is read when a popup is opened to pick its width.
     */
    private var menuSize = 0

    init {
        init(context)
    }


    private fun init(context: Context){
        LayoutInflater.from(context).inflate(R.layout.mp_menu,this)
        tv0 = findViewById(R.id.tv0)
        ll0 = findViewById(com.zalteno.ccoocity.ui.R.id.ll0)
        line0 = findViewById(R.id.line0)
        tv1 = findViewById(R.id.tv1)
        ll1 = findViewById(com.zalteno.ccoocity.ui.R.id.ll1)
        line1 = findViewById(R.id.line1)
        tv2 = findViewById(R.id.tv2)
        ll2 = findViewById(com.zalteno.ccoocity.ui.R.id.ll2)
    }

    fun initMenuByData(menusList: MutableList<MpChatConfigResultEntity.MenusBean>) {
        // Only the first three entries are used, so 5 entries give size 3. An empty list gives 0,
        // no branch matches, and the slots keep their current state.
        val size = min(3, menusList.size)
        val drawbale = resources.getDrawable(R.drawable.mp_menu)
        val dip2px = PublicUtils.dip2px(8f)
        // setCompoundDrawables uses the drawable's bounds exactly as given, so without these
        // bounds the icon would not be drawn at a size.
        drawbale.setBounds(Rect(0,0,dip2px,dip2px))
        menuSize = size
        when(size){
            1->{
                ll0.visibility = View.VISIBLE
                ll1.visibility = View.GONE
                ll2.visibility = View.GONE
                // line0 and line1 are the dividers between slots. With a single slot, both are
                // hidden.
                line0.visibility = View.GONE
                line1.visibility = View.GONE
                initUi(drawbale,ll0,tv0,menusList[0])
            }
            2->{
                ll0.visibility = View.VISIBLE
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.GONE
                line0.visibility = View.VISIBLE
                line1.visibility = View.GONE
                initUi(drawbale, ll0, tv0, menusList[0])
                initUi(drawbale, ll1, tv1, menusList[1])
            }
            3->{
                ll0.visibility = View.VISIBLE
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                line0.visibility = View.VISIBLE
                line1.visibility = View.VISIBLE
                initUi(drawbale, ll0, tv0, menusList[0])
                initUi(drawbale, ll1, tv1, menusList[1])
                initUi(drawbale, ll2, tv2, menusList[2])
            }
        }
    }

    private fun initUi(drawbale:Drawable,ll:LinearLayout,tv:TextView,bean:MpChatConfigResultEntity.MenusBean) {
        tv.text = bean.name
        val childs = bean.childs
        // A leaf entry shows no icon, and its click navigates via bean.nav.
        if(childs.isNullOrEmpty()){
            tv.setCompoundDrawables(null,null,null,null)
            ll.setOnClickListener {
                PublicUtils.splitTiaoZhuanNavAndTurn(bean.nav, context)
            }
        }else{
            tv.setCompoundDrawables(drawbale,null,null,null)
            ll.setOnClickListener {
                val pop = mMenuPop
                if(pop!=null&&pop.isShowing){
                    mMenuPop?.dismiss()
                }else{
                    // A lone slot gets a popup one third of the screen wide, so 1080px gives
                    // 360px. Otherwise the popup matches the slot's measured width.
                    val width = if(menuSize<2){
                        CcooApp.getScreenWidth(context)/3
                    }else{
                        ll.measuredWidth
                    }
                    // A new popup is built on each open. Choosing a child dismisses the popup
                    // first and then navigates to that child's nav.
                    mMenuPop = MenuPop(ll.context,width,childs) {
                        mMenuPop?.dismiss()
                        PublicUtils.splitTiaoZhuanNavAndTurn(it.nav, context)
                    }
                    // This centers the popup under the slot. A slot 1080px wide with a 360px popup
                    // gives xoff 360, and equal widths give 0. The y offset raises the popup by
                    // 12dp.
                    val xoff = (ll.measuredWidth-width).div(2)
                    mMenuPop?.showAsDropDown(ll,xoff,-PublicUtils.dip2px(context,12f))
                }
            }
        }
    }

}
