/*
 * Shows a grid of posts handed in as a list and lets the user open one or close the screen.
 * newInstance stores the list in the arguments Bundle. onAttach keeps the host Activity, and
 * onCreateView inflates the layout and wires the close view. onViewCreated then copies the
 * arguments into adapterData, which the grid's adapter reads. Picking an item starts
 * BbsTieInformation with that item's ID and finishes the host, so this screen does not stay behind
 * it.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.adapter.BbsMorePicAdapter;
import com.zalteno.ccoocity.ui.bbs.bean.BbsMorePicBean;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BbsMorePicFm extends CommonBaseFragment {
    private Activity activity;
    private LayoutInflater mInflater;
    private List<BbsMorePicBean> adapterData = new ArrayList<>(8);
    private BbsMorePicAdapter adapter;
    private GridView mGridView;
    private View close_view;

    /**
     * A null list leaves the arguments unset, so onViewCreated shows an empty grid. The cast needs
     * a list that is Serializable at runtime, such as ArrayList; any other List fails here with
     * ClassCastException.
     */
    public static BbsMorePicFm newInstance(List<BbsMorePicBean> list) {
        BbsMorePicFm fm = new BbsMorePicFm();
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) list);
            fm.setArguments(bundle);
        }
        return fm;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; both click handlers call finish on it.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        mInflater = LayoutInflater.from(activity);
        view = mInflater.inflate(R.layout.fm_bbs_more_pic, container, false);
        initUi(view);
        return view;
    }

    /**
     * Must run before onViewCreated, which sets the adapter on the mGridView assigned here.
     */
    private void initUi(View view) {
        close_view = view.findViewById(R.id.close_view);
        mGridView = (GridView) view.findViewById(R.id.mGridView);
        close_view.setOnClickListener((v) -> {
            if (activity != null) {
                activity.finish();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            List list = (List) getArguments().getSerializable("data");
            if (list != null) {
                // adapterData is the same list object handed to the adapter below, so the grid
                // shows exactly these items in this order.
                adapterData.addAll(list);
            }
        }
        adapter = new BbsMorePicAdapter(activity, mInflater, adapterData);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener((parent, view1, position, id) -> {
            Intent infoIntent = new Intent(activity, BbsTieInformation.class);
            // position indexes adapterData directly; because the adapter is built over this list,
            // grid positions and list indexes match.
            infoIntent.putExtra("id", adapterData.get(position).getID());
            startActivity(infoIntent);
            activity.finish();
        });
    }
}
