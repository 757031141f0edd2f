/*
 * Abstract fragment base that requires updateFragment; its state-saving override only defers to
 * the superclass.
 */
package com.zalteno.ccoocity.ui.commutil.base;

import android.os.Bundle;

import com.zalteno.ccoocity.ui.common.CommonBaseFragment;

public abstract class BaseFragment extends CommonBaseFragment {

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public abstract void updateFragment(String pName, int position, String s);
}
