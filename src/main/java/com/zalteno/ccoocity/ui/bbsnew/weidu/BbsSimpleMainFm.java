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

    /**
     * The container's id stays the same when the page is recreated, so the restored list finds
     * it again (outside the app's and the framework's resource id ranges).
     */
    private static final int CONTAINER_ID = 0x0b5e0001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(CONTAINER_ID);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, BbsKantieMainFm.newInstance(this))
                    .commit();
        }
    }
}
