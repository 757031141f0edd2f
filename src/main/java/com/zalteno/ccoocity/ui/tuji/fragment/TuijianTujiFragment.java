/*
 * Shows the recommended atlases from the detail pager as a grid; tapping one opens its target
 * through PageTurnUtils and closes the host activity. The list travels in the fragment arguments,
 * set in newInstance and read back in onCreateView.
 */
package com.zalteno.ccoocity.ui.tuji.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.entity.NewsTujiResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.tuji.adapter.TuijianAdapter;

import java.io.Serializable;
import java.util.List;

/**
 *  图集详情推荐图集
 */

public class TuijianTujiFragment extends CommonBaseFragment {

    private Activity activity;
    private LayoutInflater mInflater;
    private GridView mGridView;

    private TuijianAdapter adapter;
    private List< NewsTujiResultEntity.ZwInfoBean> data;

    public static TuijianTujiFragment newInstance(List<NewsTujiResultEntity.ZwInfoBean> data){
        TuijianTujiFragment fragment = new TuijianTujiFragment();
        // A null list leaves no arguments, so the grid stays without an adapter. The cast needs
        // the list implementation to be Serializable, or it throws ClassCastException.
        if (data!=null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) data);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; it is used for inflation, for the adapter and for
        // finishing after a tap.
        activity=(Activity)context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        if (bundle!=null){
            data= (List<NewsTujiResultEntity.ZwInfoBean>) bundle.getSerializable("list");
        }

        mInflater=LayoutInflater.from(activity);
        View mView=mInflater.inflate(R.layout.fm_tuiji_tuijian,container,false);

        mGridView=(GridView)mView.findViewById(R.id.mGridView);


        // Empty or missing data leaves an empty grid with no click handling.
        if (data!=null&&data.size()>0){
            adapter=new TuijianAdapter(activity,mInflater,data);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener((parent, view, position, id) -> {
                // Uses the tapped item's navId and url with "1" and an empty title, then finishes
                // the host activity.
                PageTurnUtils.turnPage(data.get(position).getNavId(), "1", data.get(position).getUrl(), "", activity);
                activity.finish();
            });
        }

        return mView;
    }
}
