/*
 * Shows a grid of publish entries whose configuration is cached in preferences, under a key built
 * from "HOME_FABU" plus the city id. When the cache is empty, isHaveData starts a network request
 * and returns at once. Only a later call sees the stored response. initView fills a FaBuAdapter
 * from the data field or from the cache. A grid item click and a click on relay both end in
 * FaBuCallBack.animEnd. mContext comes from onAttach and is used for inflation, so the views need
 * the fragment attached.
 */
package com.zalteno.ccoocity.ui.my.page.fabu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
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
import com.zalteno.ccoocity.ui.main.fabu.FabuBean;

import java.util.List;

import org.json.JSONObject;

public class CenterFaBuFragment extends CommonBaseFragment {

    public MyGridView mGridView;
    private FaBuAdapter adapter;
    public View relay;
    private FaBuCallBack mEndCallBack;
    private Context mContext;
    /**
     * Shared by isHaveData and initData. If isHaveData has already parsed the cache, initData
     * reuses the result without parsing it again.
     */
    private List<FabuBean.ServerInfoBean.ConfigDataBean> data;

    /**
     * The relay click handler calls this callback without a null check, so set it before the view
     * can be tapped. The grid item path checks for null.
     */
    public void setmEndCallBack(FaBuCallBack mEndCallBack) {
        this.mEndCallBack = mEndCallBack;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * An empty cache starts a fetch and returns false. If the cache parses, the method returns
     * true only when the config list is non-empty, for example four cached entries put four items
     * in data and return true. If parsing gives null, it returns true.
     */
    public boolean isHaveData() {
        String fabudata = PreferencesManager.getString("HOME_FABU", "HOME_FABU" + PublicUtils.getCityId(), "");
        if (TextUtils.isEmpty(fabudata)) {
            // The request is asynchronous and its result is not awaited, so this call always
            // reports no data.
            HttpParamsTool.post(mFragment, creatParamsPeizhi(), handlerPeizhi);
            return false;
        } else {
            FabuBean baseBean = BaseJsonParser.fromJson(fabudata, new TypeToken<FabuBean>() {
            });
            if (baseBean != null) {
                data = baseBean.getServerInfo().getConfigData();
                if (data != null && data.size() > 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Only a response whose status is success is written to the cache. A failure leaves the cache
     * empty, so the next isHaveData call requests again.
     */
    private PostHandler handlerPeizhi = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult parserStatus = CommonResult.parserStatus(content);
            if (parserStatus.success()) {
                // Stores the whole response body, which isHaveData and initData later parse as
                // FabuBean.
                PreferencesManager.putString("HOME_FABU", "HOME_FABU" + PublicUtils.getCityId(), content);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_ attributes are not resolved
        // against the container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.linkpage2, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mGridView = view.findViewById(R.id.link_page_gridview);
        adapter = new FaBuAdapter(mContext, new FaBuAdapter.OnItemClick() {
            @Override
            public void onItemClick() {
                if (mEndCallBack != null) {
                    mEndCallBack.animEnd();
                }
            }
        });
        mGridView.setAdapter(adapter);
        relay = view.findViewById(R.id.relay);
        initData();
        initEvent();
    }

    private void initData() {
        // Uses data parsed earlier by isHaveData when present. Otherwise it parses the cache,
        // catching parse errors. data may stay null, and the adapter then reports zero items.
        if (data != null && data.size() > 0) {
            adapter.setData(data);
        } else {
            String fabudata = PreferencesManager.getString("HOME_FABU", "HOME_FABU" + PublicUtils.getCityId(), "");
            if (!TextUtils.isEmpty(fabudata)) {
                try {
                    FabuBean baseBean = BaseJsonParser.fromJson(fabudata, new TypeToken<FabuBean>() {
                    });
                    if (baseBean != null) {
                        data = baseBean.getServerInfo().getConfigData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            adapter.setData(data);
        }
    }

    /**
     * Builds the request body with siteid set to the current city id, wrapped with the method name
     * by Parameter.createnewsParam.
     */
    private String creatParamsPeizhi() {
        JSONObject ajson = new JSONObject();
        try {
            ajson.put("siteid", PublicUtils.getCityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetPubConfigInfo", ajson);
    }

    private void initEvent() {
        relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndCallBack.animEnd();
            }
        });
    }

    public interface FaBuCallBack {
        void animEnd();
    }
}
