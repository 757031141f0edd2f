/*
 * Shows a popup list of StrBean choices, where the isSelect flag on each shared bean marks the
 * single choice. Without the footer, a tap moves the mark, closes the popup and reports the bean
 * through mCallBack. With the footer, taps only move the mark, and OK or Cancel decide. tmpBean
 * holds the choice present when the popup was built and selectBean the last tapped one.
 * isConfirmed tells onDismiss whether OK closed the popup, so any other close puts tmpBean back.
 */
package com.zalteno.ccoocity.ui.fenlei.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.impl.PartShadowPopupView
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.fenlei.entity.FenleiScreenResultEntity.StrBean
import com.zalteno.ccoocity.ui.kt.rvholder.ViewHolder
import com.zalteno.ccoocity.ui.kt.rvholder.addFooter
import com.zalteno.ccoocity.ui.kt.rvholder.bindData
import com.zalteno.ccoocity.ui.kt.rvholder.itemClick
import com.zalteno.ccoocity.ui.kt.rvholder.vertical

class HouseCommonPop(private val activiy:Activity,
                     val data:List<StrBean>,
                     val mCallBack: CallBack?=null,
                     private val isShowFooter:Boolean=false) : PartShadowPopupView(activiy) {

    private var selectBean: StrBean? = null
    private var tmpBean: StrBean? = null
    private var isConfirmed = false
    override fun getImplLayoutId(): Int {
        return R.layout.pop_fenlei_house_zone
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate() {
        super.onCreate()
        val rv = findViewById<RecyclerView>(R.id.rv)
        var isSelect = false
        for (bean in data) {
            if (bean.isSelect){
                isSelect = true
                tmpBean = bean
                break
            }
        }
        // Needs data to be non-empty. When no bean was marked, the first one is marked for display
        // but tmpBean stays null, so a later restore leaves nothing marked.
        if(!isSelect) data[0].isSelect = true

        val bindData = rv.vertical().bindData(data, R.layout.pop_fenlei_house_item) { holder: ViewHolder,
                                                                                      t: StrBean,
                                                                                      position: Int ->
            val name = t.name
            holder.setText(R.id.tv, name)

            // Both branches set the background because rows are reused and would otherwise keep a
            // previous item's state.
            if (t.isSelect){
                val statueView = holder.getView<View>(R.id.statueView)
                statueView.setBackgroundResource(R.drawable.house_pop_sel)
            }else{
                val statueView = holder.getView<View>(R.id.statueView)
                statueView.setBackgroundResource(R.drawable.shape_pop_house_circle)
            }
        }

        // Clearing every flag before marking the tapped bean keeps exactly one bean selected.
        bindData.itemClick { data: List<StrBean>, holder: RecyclerView.ViewHolder, position: Int ->
            data.forEach {
                it.isSelect = false
            }
            selectBean = data[position]
            selectBean?.isSelect = true

            // In footer mode the whole list is redrawn so the old mark disappears. Otherwise the
            // popup closes before the callback runs, and selectBean was set just above, so the !!
            // holds.
            if (isShowFooter){
                val adapter = rv.adapter
                adapter?.notifyDataSetChanged()
            }else{
                dismiss()
                if (mCallBack != null) mCallBack.click(selectBean!!)
            }

        }

        if (isShowFooter){

            val footerView =
                LayoutInflater.from(activiy).inflate(R.layout.pop_house_more_child_footer, null)
            val okTv = footerView.findViewById<TextView>(R.id.okTv)
            val cancelTv = footerView.findViewById<TextView>(R.id.cancelTv)
            // Cancel restores the selection that was active when the pop opened
            cancelTv.setOnClickListener {
                data.forEach{
                    it.isSelect = false
                }
                tmpBean?.isSelect = true
                dismiss()
            }
            okTv.setOnClickListener {
                try {
                    // isConfirmed is set before dismiss so that onDismiss keeps the choice. If OK
                    // is pressed with no tap, selectBean is null and !! throws after dismiss has
                    // run, so no callback is made.
                    isConfirmed = true
                    dismiss()
                    if (mCallBack != null) mCallBack.click(selectBean!!)
                }catch (e:Exception){e.printStackTrace()}

            }

            rv.addFooter(footerView)
        }

    }

    // With the footer, closing without OK restores the selection that was active when the pop opened
    override fun onDismiss() {
        super.onDismiss()
        if (!isShowFooter) return
        if (isConfirmed) {
            // The confirmed choice becomes the one that later restores return to.
            if (selectBean != null) tmpBean = selectBean
            isConfirmed = false
        } else {
            data.forEach {
                it.isSelect = false
            }
            tmpBean?.isSelect = true
            findViewById<RecyclerView>(R.id.rv)?.adapter?.notifyDataSetChanged()
        }
    }
}
