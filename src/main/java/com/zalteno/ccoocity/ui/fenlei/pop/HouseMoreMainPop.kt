/*
 * Shows a top-level filter popup listing MoreBean groups. Each row shows the group's name and the
 * name of the first marked StrBean in its data, or a fixed default text. Tapping a row stores that
 * row's holder and opens a footer-mode HouseCommonPop over the group's list, anchored at this
 * popup's view. The child's callback writes the chosen name straight into the stored row. Because
 * the child marks the same StrBean objects, a later rebind of the row shows the same choice.
 */
package com.zalteno.ccoocity.ui.fenlei.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.util.CustomToast
import com.zalteno.ccoocity.ui.fenlei.entity.FenleiScreenResultEntity.MoreBean
import com.zalteno.ccoocity.ui.fenlei.entity.FenleiScreenResultEntity.StrBean
import com.zalteno.ccoocity.ui.kt.rvholder.ViewHolder
import com.zalteno.ccoocity.ui.kt.rvholder.addFooter
import com.zalteno.ccoocity.ui.kt.rvholder.bindData
import com.zalteno.ccoocity.ui.kt.rvholder.itemClick
import com.zalteno.ccoocity.ui.kt.rvholder.vertical

class HouseMoreMainPop(private val activiy:Activity,val data:List<MoreBean>) : PartShadowPopupView(activiy) {

    private var curCommonPop: HouseCommonPop? = null
    private var curMainMoreBean: MoreBean? = null
    private var curVh: ViewHolder? = null
    override fun getImplLayoutId(): Int {
        return R.layout.pop_fenlei_house_zone
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate() {
        super.onCreate()
        val rv = findViewById<RecyclerView>(R.id.rv)
        val footerView =
            LayoutInflater.from(activiy).inflate(R.layout.pop_house_more_main_screen_footer, null)
        footerView.setOnClickListener {
            dismiss()
            CustomToast.showToast(activiy, "筛选")
        }
        val bindData = rv.vertical().bindData(data, R.layout.pop_fenlei_house_more_item) { holder: ViewHolder,
                                                                                           t: MoreBean,
                                                                                           position: Int ->
            val name = t.name
            holder.setText(R.id.nameTv, name)

            // The default is set first so that a reused row does not keep another group's choice
            // when none is marked. The orEmpty below lets a group with null data show the default.
            holder.setText(R.id.hintTv, "不限")

            for (item in t.data.orEmpty()) {
                if (item.isSelect) {
                    val name = item.name
                    holder.setText(R.id.hintTv, name)
                    break
                }
            }
        }
        bindData.addFooter(footerView).itemClick { data1: List<MoreBean>, holder: RecyclerView.ViewHolder, position: Int ->
            try {
                curMainMoreBean = data1[position]
                // curVh must be set before showChildPop, since the callback writes into whichever
                // holder was tapped last. A failing cast or lookup is only printed.
                curVh = holder as ViewHolder
                val data = data1[position].data
                showChildPop(data)
            }
            catch (e: Exception){
                e.printStackTrace()
            }

        }
    }

    private fun showChildPop(data: List<StrBean>) {
       curCommonPop = XPopup.Builder(activiy)
            .atView(popupInfo.atView)
            .dismissOnTouchOutside(true)
            .asCustom(
                HouseCommonPop(
                    activiy,
                    data,
                    object : CallBack {
                        override fun click(bean: StrBean) {

                            // Only this row's text changes; the adapter is not notified.
                            curVh?.setText(R.id.hintTv,bean.name)
                            curCommonPop?.dismiss()
                        }

                    },
                    true
                )
            ) as HouseCommonPop
        // A new child popup is built on each tap.
        curCommonPop!!.show()
    }

}
