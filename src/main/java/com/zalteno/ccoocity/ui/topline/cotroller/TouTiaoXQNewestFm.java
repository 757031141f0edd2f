/*
 * Builds a multi-state list screen from the fragment_mutil_state layout: the view is inflated and
 * its child views bound once, then the same view is returned on later onCreateView calls.
 * autoRefresh and updateFm do nothing.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.IndexFmBase;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;

import org.greenrobot.eventbus.EventBus;

public class TouTiaoXQNewestFm extends IndexFmBase implements HomePressRefresh {
    private SmartRefreshLayout mRecyclerRefreshLayout;
    private RecyclerView recyclerView;
    private View loadLayout;
    private TextView tvUpdate;
    private SimpleDraweeView fabu_image;
    private ViewStub failureLayout;
    private View viewParent;
    private PublicUtils utils;
    private Activity mActivity;


    /**
     * Kept because onCreateView passes it to PublicUtils.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers with EventBus before the base class's own onViewCreated runs.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the first inflate the cached view is detached from its old parent, since Android
        // throws when a view that still has a parent is added to another.
        if (viewParent == null) {
            viewParent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mutil_state, null);
            utils = new PublicUtils(mActivity);
            initView(viewParent);
        } else {
            ViewGroup parent = (ViewGroup) viewParent.getParent();
            if (parent != null) {
                parent.removeView(viewParent);
            }
        }
        return viewParent;
    }

    /**
     * Binds refresh layout, list, publish button, failure stub, loading layout and update text by
     * their ids.
     */
    public void initView(View view) {
        mRecyclerRefreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        fabu_image = view.findViewById(R.id.fabu_image);
        failureLayout = view.findViewById(R.id.failureLayout);
        loadLayout = view.findViewById(R.id.loadLayout);
        tvUpdate = view.findViewById(R.id.tvUpdate);
    }

    @Override
    public void autoRefresh() {
    }

    @Override
    public void updateFm() {

    }

}
