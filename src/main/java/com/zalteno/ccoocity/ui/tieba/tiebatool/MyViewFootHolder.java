/*
 * Holds the item_foot layout as a list footer: its LoadingMoreFooter gets the caller's callback,
 * and its state is set from outside through setLoadingState.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseViewHolder;

public class MyViewFootHolder extends BaseViewHolder<String> {
    LoadingMoreFooter mLoadingMoreFooter;
    LoadingMoreFooter.CallBack mCallBack;

    public MyViewFootHolder(Context context, ViewGroup root, LoadingMoreFooter.CallBack callBack) {
        super(context, root, R.layout.item_foot);
        // The callback is stored before initView, which hands it to the footer.
        this.mCallBack = callBack;
        initView();
    }

    private void initView() {
        mLoadingMoreFooter = (LoadingMoreFooter) itemView.findViewById(R.id.foot);
        mLoadingMoreFooter.setCallBack(mCallBack);
    }
    @Override
    public void bindData(String data, int pos) {

    }

    public void setLoadingState(int state) {
        mLoadingMoreFooter.setState(state);
    }

    public View getView() {
        return itemView;
    }
}
