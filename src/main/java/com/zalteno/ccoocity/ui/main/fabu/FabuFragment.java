/*
 * Shows the publish menu as a grid that springs up from below the screen and drops away again.
 * Config first comes from a per-city cache in preferences. isHaveData requests
 * PHSocket_GetPubConfigInfo when data or animations are missing. The handler caches a successful
 * reply and sends it through the same initData path, falling back to the cache on failure.
 * initData parses the JSON into data, hands it to the adapter, then builds and starts the entry
 * animations after layout; endAnim plays the exit animations and notifies EndCallBack.
 */
package com.zalteno.ccoocity.ui.main.fabu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FabuFragment extends CommonBaseFragment {

    public MyGridView mGridView;
    private FabuGridViewAdapter adapter;
    private List<FabuBean.ServerInfoBean.ConfigDataBean> data;
    private ArrayList<SpringAnimation> mLetterAnims;
    private ArrayList<SpringAnimation> mLetterAnims2;
    public View relay;

    private Context mContext;

    private EndCallBack mEndCallBack;

    public void setmEndCallBack(EndCallBack mEndCallBack) {
        this.mEndCallBack = mEndCallBack;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.linkpage2, null);
        initView(view);
        // The cache key joins a fixed prefix with the city id, so each city keeps its own config.
        // The empty default means nothing is cached yet.
        String caches = PreferencesManager.getString("HOME_FABU", "HOME_FABU" + PublicUtils.getCityId(), "");
        initData(caches);
        return view;
    }

    private void initData(String caches) {
        parserResult(caches);
        adapter.setData(data);
        // Posting defers the animation setup until the grid has laid out cells for the new data.
        // Run earlier, getChildCount could still see the old cells or none.
        mGridView.post(() -> {
            initAnim();
            startAnim();
        });
    }

    /**
     * Rebuilt on every initData call. mLetterAnims holds one entry spring per laid-out child, in
     * grid order, moving from a screen height below to its place. mLetterAnims2 holds the exit
     * springs in reverse child order; they are softer (stiffness 300 against 500) and start from
     * rest.
     */
    private void initAnim() {
        float screenHeight = CcooApp.getScreenHeight(mContext);
        mLetterAnims = new ArrayList<>();
        for (int i = 0; i < mGridView.getChildCount(); i++) {
            View child = mGridView.getChildAt(i);
            child.setTranslationY(screenHeight);
            SpringAnimation anim = new SpringAnimation(child, SpringAnimation.TRANSLATION_Y, 0);
            anim.getSpring().setStiffness(500);
            anim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
            anim.setStartVelocity(200);
            mLetterAnims.add(anim);
        }

        mLetterAnims2 = new ArrayList<>();
        for (int i = mGridView.getChildCount() - 1; i >= 0; i--) {
            View child = mGridView.getChildAt(i);
            SpringAnimation anim = new SpringAnimation(child, SpringAnimation.TRANSLATION_Y, screenHeight);
            anim.getSpring().setStiffness(300);
            anim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
            anim.setStartVelocity(0);
            mLetterAnims2.add(anim);
        }

    }

    public void startAnim(){
        for (int i = 0; i < mGridView.getChildCount(); i++) {
          final View child = mGridView.getChildAt(i);
          // Moving every child back below the screen lets the entry replay from the same start on
          // each call. It relies on initAnim having filled mLetterAnims.
          child.setTranslationY(CcooApp.getScreenHeight(mContext));
        }
        for (final SpringAnimation anim : mLetterAnims) {
            // Entries start 30 ms apart in grid order: with four children the delays are 0, 30, 60
            // and 90 ms.
            mGridView.postDelayed(() -> anim.start(), 30 * mLetterAnims.indexOf(anim));
        }

    }

    public void endAnim(){
        try {
            for (final SpringAnimation anim : mLetterAnims2) {
                mGridView.postDelayed(() -> {
                    // The last list entry is child 0, which gets the longest delay; with five
                    // children that is 160 ms. The callback runs just before that animation
                    // starts, not when the drop finishes.
                    if (mLetterAnims2.indexOf(anim) == mLetterAnims2.size() - 1) {
                        if (mEndCallBack != null) {
                            mEndCallBack.animEnd();
                        }
                    }
                    anim.start();
                }, 40 * mLetterAnims2.indexOf(anim));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String creatParamsPeizhi() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteid", PublicUtils.getCityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetPubConfigInfo", jo);
    }

    private void initView(View view) {
        mGridView = (MyGridView) view.findViewById(R.id.link_page_gridview);
        adapter = new FabuGridViewAdapter(mContext);
        mGridView.setAdapter(adapter);
        relay = view.findViewById(R.id.relay);
        relay.setOnClickListener(v -> endAnim());
    }

    private PostHandler handlerPeizhi = new PostHandler() {
        public void onSuccess(String response) {
            super.onSuccess(response);

            // Only a reply whose status reports success overwrites the cache, but initData runs
            // with the reply either way.
            if (CommonResult.parserStatus(response).success()) {
                PreferencesManager.putString("HOME_FABU","HOME_FABU" + PublicUtils.getCityId(),response);
            }
            initData(response);
        };

        public void onFailure(Throwable error) {
            super.onFailure(error);
            String caches = PreferencesManager.getString("HOME_FABU", "HOME_FABU" + PublicUtils.getCityId(), "");
            if (!TextUtils.isEmpty(caches)){
                initData(caches);
            }

        };
    };

    private void parserResult(String response) {
        try {
            FabuBean fabuBean = BaseJsonParser.fromJson(response, new TypeToken<FabuBean>() {
            });
            if (null != fabuBean) {
                data = fabuBean.getServerInfo().getConfigData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface EndCallBack{
        void animEnd();
    }

    public boolean isHaveData(){
        // Missing data or missing entry animations both count as not ready. In that case this
        // sends a new config request and returns false, and handlerPeizhi later fills the grid.
        if (null == data || data.size() == 0 || null == mLetterAnims || mLetterAnims.size() == 0){
            HttpParamsTool.post(mFragment, creatParamsPeizhi(), handlerPeizhi);
            return false;
        }else {
            return true;
        }
    }

}
