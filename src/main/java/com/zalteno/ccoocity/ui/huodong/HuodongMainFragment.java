/*
 * Builds the activity section: it fetches the category navigation for the current city
 * (PHSocket_GetUseNavigationInfo, type 2), turns it into HuoDongBean entries and tab titles, and
 * hands them to TopScrollNavTool, which builds the pager of child pages. initView reads the
 * optional itemClass/itemID arguments, creates dataHandler through initRequest, then either posts
 * the request or shows the close-mod view from CcooApp.getDefendBean(5). A successful response is
 * cached under dbJson before parsing, and a failure falls back to that cache. Either path calls
 * init once data holds entries. While its view exists, the fragment also receives
 * RightLeftUpdateEntity events and asks the pages beside the shown one to load.
 */
package com.zalteno.ccoocity.ui.huodong;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.HuodongModel;
import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class HuodongMainFragment extends CommonBaseFragment implements
        View.OnClickListener , HomePressRefresh{

    private LinearLayout topLayout;
    private TextView titleText;
    
    private LinearLayout layoutLoad;
    private LinearLayout layoutFail;
    private Context context;
    private TextView backText;
    private ArrayList<String> titles = new ArrayList<String>();
    private PublicUtils utils;
    private List<HuoDongBean> data = new ArrayList<HuoDongBean>();
    
    /**
     * itemClass and itemID pick the tab to open on; they are replaced only when both arguments are
     * non-empty.
     */
    private String itemClass = "1";
    private String itemID = "0";
    /**
     * Tab index to show first; if no bean matches, it stays at 2 unless init clamps it to 0.
     */
    private int item = 2;
    private LayoutInflater mInflater;
    private PostHandler dataHandler;

    private TopScrollNavTool topScrollNavTool;
    private ViewStub closeModVs;
    /**
     * Request parameters plus method name, used as the HuodongModel cache key for the navigation
     * response.
     */
    private JSONObject dbJson = new JSONObject();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view lifetime registers
        // exactly once.
        EventBus.getDefault().register(this);
        mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.test_fragment, container, false);
        initView(view);
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void initView(View view) {
        if(this.getArguments()!=null){
            String itemClass = this.getArguments().getString("itemClass");
            String itemID = this.getArguments().getString("itemID");
            
            // A single non-empty argument is ignored; the defaults "1" and "0" are kept.
            if(itemClass!=null&&!itemClass.equals("")&&itemID!=null&&!itemID.equals("")){
                this.itemClass = itemClass;
                this.itemID = itemID;
            }
        }
        this.context = getActivity();
        this.utils = new PublicUtils((FragmentActivity) context);
        view.findViewById(R.id.mentcent_title).setVisibility(View.GONE);
        this.closeModVs = (ViewStub) view.findViewById(R.id.closeModVs);
        backText = (TextView) view.findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        this.layoutLoad=(LinearLayout)view.findViewById(R.id.layout_load);
        this.layoutFail=(LinearLayout)view.findViewById(R.id.layout_fail);
        titleText = (TextView) view.findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("活动");
        topLayout = (LinearLayout) view.findViewById(R.id.layout);
        topScrollNavTool = new TopScrollNavTool(context, topLayout, getChildFragmentManager());
        // Must come before any post below, because dataHandler is created only here.
        initRequest();
        this.layoutFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying shows the loading view and sends the same navigation request again.
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.VISIBLE);
                HttpParamsTool.post(mFragment, dataCreatParams(), dataHandler);
            }
        });
        DefendBean defendBean = CcooApp.getDefendBean(5);
        // With a defend bean for 5, the close-mod stub is shown and no navigation request is sent.
        if(defendBean==null){
            HttpParamsTool.post(mFragment, dataCreatParams(), dataHandler);
        }else{
            PublicUtils.initCloseMod(closeModVs,defendBean);
        }
    }

    public void initRequest() {
        dataHandler = new PostHandler() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                CommonResult common = CommonResult.parserStatus(responseString);
                // Any status other than 1000 shows the server message if there is one. It then
                // goes through onFailure with the ERROR_PARSER marker, so the cache fallback runs
                // without logging.
                if (common.getStatus() != 1000) {
                    if (!TextUtils.isEmpty(common.getMsg())) {
                        CustomToast.showToast(context, common.getMsg());
                    }
                    onFailure(new Throwable("ERROR_PARSER"));
                    return;
                }
                // Saved before parsing, under the dbJson key written by dataCreatParams for this
                // request.
                HuodongModel.saveAndUpdate(HuodongModel.class, dbJson.toString(), responseString);
                dataSetListData(responseString);
                if(data.size()>0){
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.GONE);
                    init();
                }else{
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                // Failures other than the ERROR_PARSER marker from onSuccess are logged with their
                // message, or with a fixed text when there is none.
                if(error==null||error.getMessage()==null||!error.getMessage().equals("ERROR_PARSER")){
                    if (error.getMessage()!=null&&error.getMessage().equals("1001")) {
                        LogUtils.showErrorLog(error.getMessage());
                    }else if(error.getMessage()!=null){
                        LogUtils.showErrorLog(error.getMessage());
                    }else{
                        LogUtils.showErrorLog("网络异常");
                    }
                }
                
                
                // The cache is read only when nothing was parsed yet, so data already loaded is
                // kept rather than overwritten.
                if(data.size()<=0){
                    HuodongModel cacheData = HuodongModel.getCacheData(HuodongModel.class,dbJson.toString());
                    if (cacheData!=null) {
                        dataSetListData(cacheData.getContent());
                    }
                }
                
               
                if(data.size()>0){
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.GONE);
                    init();
                }else{
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
                layoutLoad.setVisibility(View.GONE);
            }
        };
    }

    //获取顶部分类参数
    public String dataCreatParams(){
        // siteID and type are written into both objects; dbJson also stores the method name, so
        // this cache entry is separate from other methods.
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("type", 2);
            
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("type", 2);
            dbJson.put("method", "PHSocket_GetUseNavigationInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postParamsString = Parameter.createParam(
                "PHSocket_GetUseNavigationInfo", object);
        return postParamsString;
    }
    
  //bean对象数据存储
    public void dataSetListData(String JsonStr){
        // ServerInfo is parsed as an array before data is cleared, so a malformed response keeps
        // the previous entries. A missing Id, Class, Name or Buju throws mid-loop and leaves only
        // the entries added so far.
        if(JsonStr!=null&&!JsonStr.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(JsonStr);
                JSONArray array = new JSONArray(jsonObject.getString("ServerInfo"));
                data.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    HuoDongBean bean = new HuoDongBean();
                    bean.setId(obj.get("Id").toString());
                    bean.setClass1(obj.get("Class").toString());
                    bean.setName(obj.get("Name").toString());
                    bean.setBuju(obj.get("Buju").toString());
                    data.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(this.context);
            }
        }else{
            CustomToast.showToastError2(this.context);
        }
        
    }
    
 
    /**
     * Both branches of the Class check add the bean's Name, so titles follow data one to one.
     * Class must be numeric or parseInt throws.
     */
    public void init() {
        titles.clear();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (Integer.parseInt(data.get(i).getClass1()) == 0) {
                    titles.add(data.get(i).getName());
                } else {
                    titles.add(data.get(i).getName());
                }
            }
        } else {
            // The loop runs 11 times, but only cases 0 to 4 add a title, which gives five fallback
            // tabs.
            for (int i = 0; i < 11; i++) {
                switch (i) {
                    case 0:
                        titles.add("带头大哥");
                        break;
                    case 1:
                        titles.add("铁杆粉丝");
                        break;
                    case 2:
                        titles.add("最新活动");
                        break;
                    case 3:
                        titles.add("娱乐交友");
                        break;
                    case 4:
                        titles.add("亲子教育");
                        break;
                }
            }
        }
        // Because titles follow data one to one, a matching index in data is also the tab index.
        // If several beans match, the last one wins.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClass1().equals(itemClass) && data.get(i).getId().equals(itemID)) {
                item = i;
            }
        }
        // Keeps the start tab in range; for example, with two tabs the default 2 becomes 0.
        if (item >= titles.size()) {
            item = 0;
        }
        // The beans are passed before setData builds the tabs from item and titles.
        topScrollNavTool.setHuodongData(data);
        topScrollNavTool.setData(item,titles);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void autoRefresh() {
        // Forwards the refresh to the child page of the current pager index, which must implement
        // HomePressRefresh.
        HomePressRefresh fragment = (HomePressRefresh) topScrollNavTool.huodongMap.get(topScrollNavTool.pager.getCurrentItem());
        fragment.autoRefresh();
    }

    // Preloads the neighbouring pages of the currently shown one
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void leftAndRightUpdate(RightLeftUpdateEntity entity) {
        if (entity != null && topScrollNavTool != null && topScrollNavTool.pager != null
                && topScrollNavTool.fragmentPagerAdapter != null) {
            int currentItem = topScrollNavTool.pager.getCurrentItem();
            int count = topScrollNavTool.fragmentPagerAdapter.getCount();
            // Acts only when the pager's current item equals curPos. instantiateItem returns the
            // page's fragment, so with 5 pages and page 0 shown, only page 1 is asked to load, and
            // with page 4 shown, only page 3.
            if (topScrollNavTool.curPos == currentItem) {
                if (currentItem < count - 1) {
                    Fragment right = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, currentItem + 1);
                    if (right instanceof ILeftAndRightLoadDataListener) {
                        ((ILeftAndRightLoadDataListener) right).loadData();
                    }
                }
                if (currentItem - 1 >= 0) {
                    Fragment left = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, currentItem - 1);
                    if (left instanceof ILeftAndRightLoadDataListener) {
                        ((ILeftAndRightLoadDataListener) left).loadData();
                    }
                }
            }
        }
    }

}
