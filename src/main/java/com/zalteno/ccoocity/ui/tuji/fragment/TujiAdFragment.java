/*
 * Closing ad page of the atlas detail pager: shows the brand picture, opens its target on tap, and
 * offers a link to the recommendation page through the host activity. newInstance stores the brand
 * bean in the arguments, and onViewCreated reads it back after onCreateView has found the views it
 * needs.
 */
package com.zalteno.ccoocity.ui.tuji.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.entity.NewsTujiResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.tuji.activity.TujiDetailActivity;

/**
 *
 *  图集详情结束广告页
 */

public class TujiAdFragment extends CommonBaseFragment {

    private TujiDetailActivity activity;
    private SimpleDraweeView iv;
    private View moreTujiView;
    private NewsTujiResultEntity.DivBrandInfoListBean divBrandInfoListBean;


    public static TujiAdFragment newInstance(NewsTujiResultEntity.DivBrandInfoListBean divBrandInfoListBean){
        TujiAdFragment fragment = new TujiAdFragment();
        Bundle bundle=new Bundle();
        // Arguments are always set; a null bean is simply left out, so later reads see null.
        if (divBrandInfoListBean!=null){
            bundle.putSerializable("bean",divBrandInfoListBean);

        }
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be TujiDetailActivity, or this cast throws; jumpEndPage and finish are
        // called on it.
        activity=(TujiDetailActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LayoutInflater mInflater=LayoutInflater.from(activity);
        View mView=mInflater.inflate(R.layout.fm_tuijian_ad,container,false);
        iv=(SimpleDraweeView)mView.findViewById(R.id.iv);
        moreTujiView=mView.findViewById(R.id.moreTujiView);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle=getArguments();
        if (bundle!=null){
            divBrandInfoListBean=(NewsTujiResultEntity.DivBrandInfoListBean) bundle.getSerializable("bean");
        }

        // Without a bean the image stays empty, yet tapping it still finishes the activity.
        if (divBrandInfoListBean!=null){
            ImageLoaderTools.display(divBrandInfoListBean.getPic(),iv);
        }

        // The listeners read divBrandInfoListBean at click time, so they see the value loaded just
        // above.
        iv.setOnClickListener(v -> {
            if (divBrandInfoListBean!=null){
                PageTurnUtils.turnPage(divBrandInfoListBean.getNId(),divBrandInfoListBean.getUrlType()+"",divBrandInfoListBean.getWeburl(),divBrandInfoListBean.getTitle(),activity);
            }
            // Finishing runs whether or not a target was opened, so an ad tap always leaves the
            // detail screen.
            activity.finish();


        });

        moreTujiView.setOnClickListener(v -> activity.jumpEndPage());
    }
}
