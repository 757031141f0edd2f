package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalteno.ccoocity.ui.bbsnew.BbsKantieMainFm;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;

/**
 * The simple forum page: hosts the board and post list (BbsKantieMainFm), which keeps this page as
 * its parent.
 */
public class BbsSimpleMainFm extends CommonBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(View.generateViewId());
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), BbsKantieMainFm.newInstance(this))
                    .commit();
        }
    }
}
