/*
 * Finds the LoadingMoreFooter with id foot and gives it the callback when the holder is created.
 * After that, setLoadingState passes each state value straight to the footer.
 */
package com.zalteno.ccoocity.ui.mes.adapter

import android.view.View
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter

class MpFootHolder(view: View, mCallBack: LoadingMoreFooter.CallBack) {

    lateinit var mLoadingMoreFooter: LoadingMoreFooter

    init {
        mLoadingMoreFooter = view.findViewById(R.id.foot) as LoadingMoreFooter
        mLoadingMoreFooter.setCallBack(mCallBack)
    }

    fun setLoadingState(state: Int) {
        mLoadingMoreFooter.setState(state)
    }
}
