/*
 * Builds the tieba section's top tab bar from a navigation configuration requested by city id, and
 * shows a cached copy first when one exists. onViewCreated does one of three things: it shows the
 * close-mode stub, or it renders cached tabs and quietly refreshes the cache, or it posts the
 * request through handlerPeizhi. That handler caches a good reply, parses it into dataPei and
 * calls setData, and on failure it falls back to the cache. setData picks the starting tab and
 * hands the list to TopScrollNavTool, which the static handler, the EventBus subscriber and
 * autoRefresh later drive. creatParamsPeizhi must fill dbJson before any handler reads it as the
 * cache key.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaPeizhiInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaMainFragment extends CommonBaseFragment implements HomePressRefresh{
    private Context mContext;

    /**
     * Titles that setData appends in tab order; huatiPos is looked up in this list.
     */
    private ArrayList<String> dataTitle = new ArrayList<String>();
    /**
     * Tab configs parsed from the server or the cache; parserResultPeizhi appends to it and
     * setData reads it, and only onViewCreated clears it.
     */
    private List<TiebaPeizhiInfo> dataPei = new ArrayList<TiebaPeizhiInfo>();

    /**
     * Index of the tab matching itemClass and typeId; it is read only when isDefault is set, so
     * the starting value of 2 has no effect otherwise.
     */
    private int position = 2;
    private String typeId = "";
    private String itemClass = "";
    private boolean isDefault = false;

    /**
     * Passed to TopScrollNavTool with the tab data; it defaults to 1 when the argument is absent.
     */
    private int version = 1;
    private LinearLayout topLayout;
    private ViewStub closeModVs;

    //加载失败
    private ViewStub failLayout;
    private LinearLayout loadLayout;
    private PostHandler handlerPeizhi;
    private TopScrollNavTool topScrollNavTool;

    /**
     * When false, handlerPeizhi caches a successful reply but skips rebuilding the tabs, then sets
     * the flag back to true so the next reply is shown.
     */
    private boolean isNeedRefeshUi = true;
    /**
     * Set when a defend entry closes this module; autoRefresh then does nothing.
     */
    private boolean isCloseMod = false;
    /**
     * Static flags shared with other classes; this fragment only resets them in onDestroy.
     */
    public static boolean isShowJiantou = false;
    public static Fragment curTiebaFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Static and shared by every instance: it is created only when null and cleared in onDestroy.
     * Any message, whatever its content, moves the pager to the topic tab.
     */
    public static Handler mHandler;
    /**
     * Index of the tab titled "话题" from the last setData, or -1 when there is none; it is static
     * so the handler can read it.
     */
    private static int huatiPos = -1;

    public static Handler getHandler(){
        return mHandler;
    }

    private void initHandler(){
        // An existing handler is kept, so a second instance does not replace the one created
        // first.
        if(mHandler == null){
            mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Skips the jump when no topic tab exists or when onDestroy has cleared
                    // topScrollNavTool.
                    if(huatiPos != -1 && topScrollNavTool != null){
                        topScrollNavTool.setPagePos(huatiPos);
                    }

                }
            };
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PacyLogUtils.i("闹闹新版------");

        // Registered here and unregistered in onDestroy, so leftAndRightUpdate receives events for
        // the fragment's whole life, even while it has no view.
        EventBus.getDefault().register(this);
        if(getArguments() != null){
            // itemClass and typeId together choose the tab that setData opens first; the id
            // arrives under "NUM".
            itemClass = getArguments().getString("itemClass");
            typeId = getArguments().getString("NUM");
            version = getArguments().getInt("version",1);
        }
        initHandler();

        // Shared response handler for the first load and for retries; it writes the cache under
        // dbJson, which creatParamsPeizhi fills before each post.
        handlerPeizhi = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CommonResult result = CommonResult.parserStatus(content);
                // Any status other than 1000 counts as a failure: the server message is toasted
                // when present, and onFailure runs with the ERROR_PARSER marker so it skips
                // logging and falls back to the cache.
                if(result.getStatus() != 1000){
                    if(!TextUtils.isEmpty(result.getMsg())){
                        CustomToast.showToast(mContext, result.getMsg());
                    }
                    onFailure(new Throwable("ERROR_PARSER"));
                    return;
                }
                if(result.getStatus() == 1000){
                    TiebaModel.saveAndUpdate(TiebaModel.class,dbJson.toString(),content);
                }
                // The answer can come after the fragment has left its activity; only the cache is kept then.
                if(getActivity() == null){
                    return;
                }

                if(!isNeedRefeshUi){
                    isNeedRefeshUi = true;
                    return;
                }

                parserResultPeizhi(content);
                // An empty or unparsable reply leaves dataPei empty, which brings up the retry
                // layout.
                if(dataPei.size() > 0){
                    setData();
                    failLayout.setVisibility(View.GONE);
                } else{
                    failLayout.setVisibility(View.VISIBLE);
                }
                loadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if(getActivity() == null){
                    return;
                }
                // Transport errors are logged; the ERROR_PARSER marker from onSuccess is not
                // logged, since its message was already shown as a toast.
                if(error == null || error.getMessage() == null || !error.getMessage().equals("ERROR_PARSER")){
                    if(error.getMessage()!= null && error.getMessage().equals("1001")){
                        LogUtils.showErrorLog(error.getMessage());
                    }else if(error.getMessage()!=null){
                        LogUtils.showErrorLog(error.getMessage());
                    }else{
                        LogUtils.showErrorLog("网络异常");
                    }
                }
                // Shown first, then hidden again below if the cache yields tabs.
                failLayout.setVisibility(View.VISIBLE);
                // Reads the same key that the success path writes, so the last good reply is
                // reused.
                TiebaModel tiebaModel = TiebaModel.getCacheData(TiebaModel.class,dbJson.toString());
                if(tiebaModel != null){
                    parserResultPeizhi(tiebaModel.getContent());
                }

                if(dataPei.size() > 0){
                    setData();
                    failLayout.setVisibility(View.GONE);
                }else{
                    failLayout.setVisibility(View.VISIBLE);
                }

                loadLayout.setVisibility(View.GONE);
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_mian_fragment, container, false);
        initView(view);
        set();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A defend entry for id 2 switches the screen to the close-mode stub and skips all
        // loading.
        DefendBean defendBean = CcooApp.getDefendBean(2);
        if(defendBean != null){
            isCloseMod = true;
            PublicUtils.initCloseMod(closeModVs,defendBean);
            return;
        }
        //优先加载缓存数据
        dataPei.clear();
        // Both lists are emptied before parsing because parserResultPeizhi and setData only
        // append.
        dataTitle.clear();
        TiebaModel tiebaModel = TiebaModel.getCacheData(TiebaModel.class,creatParamsDbKey());
        if(tiebaModel!= null) {
            // Marks that the cached tabs are on screen, so a handlerPeizhi reply arriving in this
            // state only updates the cache.
            isNeedRefeshUi = false;
            parserResultPeizhi(tiebaModel.getContent());
            if(dataPei.size() > 0){
                setData();
                failLayout.setVisibility(View.GONE);
                loadLayout.setVisibility(View.GONE);
                // Refreshes the cache in the background; the new data appears only the next time
                // the view is created.
                updateNavDataCache();
            }else{
                // The cache exists but yields no tabs, so this response must build them.
                isNeedRefeshUi = true;
                HttpParamsTool.Post(creatParamsPeizhi(),handlerPeizhi,getActivity());
            }
        }else{
            // With no cache, the loading layout stays until handlerPeizhi answers.
            HttpParamsTool.Post(creatParamsPeizhi(),handlerPeizhi,getActivity());
        }

    }

    /**
     * Posts the same request with its own handler, which only saves a successful reply under
     * dbJson and never touches the views.
     */
    private void updateNavDataCache() {
        //异步拉新数据
        HttpParamsTool.Post(creatParamsPeizhi(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (CommonResult.isSuccess(content)) {
                    TiebaModel.saveAndUpdate(TiebaModel.class,dbJson.toString(),content);
                }
            }
        },getActivity());
    }

    private void initView(View view) {
        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        failLayout = (ViewStub) view.findViewById(R.id.fail_layout);
        loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
        closeModVs = (ViewStub) view.findViewById(R.id.closeModVs);

        // Created here so it exists before any data arrives; setData recreates it only if
        // onDestroy has cleared it.
        topScrollNavTool = new TopScrollNavTool(getActivity(),topLayout,getChildFragmentManager());
    }

    private void set() {
        // The ViewStub inflates the first time it is made visible; this listener then turns the
        // whole failure view into a retry button.
        failLayout.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A retry must rebuild the tabs, so the flag is forced on before the
                        // request is posted again.
                        isNeedRefeshUi = true;
                        failLayout.setVisibility(View.GONE);
                        loadLayout.setVisibility(View.VISIBLE);
                        HttpParamsTool.Post(creatParamsPeizhi(),handlerPeizhi,getActivity());
                    }
                });
            }
        });
    }

    private void setData() {

        ArrayList<String> dataSub = new ArrayList<String>();

        // Example: with LocationId values 0, 1, 1 the default tab is index 1, the first match;
        // when no tab has 1 the default stays 0.
        int defaultPos = 0;
        for (int i = 0; i < dataPei.size(); i++) {
            if(dataPei.get(i).getLocationId() == 1){
                defaultPos = i;
                break;
            }
        }

        for (int i = 0; i < dataPei.size(); i++) {
            TiebaPeizhiInfo peizhiInfo = dataPei.get(i);
            dataTitle.add(peizhiInfo.getName());
            // There is no break, so when several tabs match itemClass and typeId the last one
            // wins.
            if(peizhiInfo.getClasss().equals(itemClass) && peizhiInfo.getId().equals(typeId)){
                position = i;
                isDefault = true;
            }
        }

        if(topScrollNavTool == null){
            topScrollNavTool = new TopScrollNavTool(getActivity(),topLayout,getChildFragmentManager());
        }
        topScrollNavTool.setTieBaPeiZhiData(dataPei,version);
        // Example: titles 推荐, 话题, 热帖 give huatiPos 1; without that title it is -1 and the handler
        // does nothing.
        huatiPos = dataTitle.indexOf("话题");
        // A tab matched by the arguments takes precedence over the LocationId default.
        topScrollNavTool.setData(isDefault ? position : defaultPos ,dataTitle,dataSub);

    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);

        // Drops pending messages and the shared handler so the next instance creates a fresh one
        // that reads its own topScrollNavTool.
        if(null != mHandler){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        curTiebaFragment = null;
        isShowJiantou = false;
        // Cleared so the handler and leftAndRightUpdate find no tool and return early.
        topScrollNavTool = null;
        super.onDestroy();
    }

    /**
     * Cache key shared by both handlers; creatParamsPeizhi fills it with the same fields, in the
     * same order, that creatParamsDbKey uses, so reads in onViewCreated and writes in the handlers
     * refer to one cache entry.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Returns the request body with siteID and type 1, and as a side effect rewrites dbJson with
     * the current city id; a failed put is only printed.
     */
    private String creatParamsPeizhi() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("type",1);

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("type",1);
            dbJson.put("method","PHSocket_GetUseNavigationInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The method name goes into the wrapper that Parameter builds rather than into the body
        // object.
        return Parameter.createnewsParam("PHSocket_GetUseNavigationInfo", object);
    }

    private String creatParamsDbKey() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("type",1);
            object.put("method","PHSocket_GetUseNavigationInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Appends one TiebaPeizhiInfo per ServerInfo entry; a missing field or bad JSON stops at that
     * entry and keeps the ones already added, and null content adds nothing.
     */
    private void parserResultPeizhi(String content) {
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                // getString throws when ServerInfo is absent, and the catch below handles it.
                if (json.getString("ServerInfo") != null) {
                    JSONArray array = json.getJSONArray("ServerInfo");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.getJSONObject(i);

                            String id = info.getString("Id");
                            String classs = info.getString("Class");
                            String name = info.getString("Name");
                            String buju = info.getString("Buju");
                            int locationId = info.getInt("LocationId");

                            TiebaPeizhiInfo peizhiInfo = new TiebaPeizhiInfo(id,classs,name,buju,locationId);
                            dataPei.add(peizhiInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void leftAndRightUpdate(RightLeftUpdateEntity event){
        if(event == null) return;
        if(topScrollNavTool == null ||topScrollNavTool.pager == null
                ||topScrollNavTool.fragmentPagerAdapter == null) return;
        int pagerPos = topScrollNavTool.pager.getCurrentItem();
        int size = topScrollNavTool.fragmentPagerAdapter.getCount();
        // Neighbours are preloaded only while the tool's recorded position equals the pager's
        // current item. Example: at page 0 of 3, only page 1 is asked to load.
        if(topScrollNavTool.curPos == pagerPos){
            if(pagerPos< size-1){
                // instantiateItem returns the neighbour page, creating it if needed, and loadData
                // then asks it to fetch its content.
                Fragment rightFragment =
                        (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager,pagerPos+1);
                if(rightFragment != null){
                    if (rightFragment instanceof ILeftAndRightLoadDataListener){
                        ((ILeftAndRightLoadDataListener) rightFragment).loadData();
                    }
                }
            }
            if(pagerPos-1 >= 0){
                Fragment leftFragment =
                        (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager,pagerPos-1);
                if(leftFragment != null){
                    if (leftFragment instanceof ILeftAndRightLoadDataListener){
                        ((ILeftAndRightLoadDataListener) leftFragment).loadData();
                    }
                }
            }
        }
    }

    @Override
    public void autoRefresh() {
        // In close mode the tab bar was never filled, so nothing is forwarded; otherwise the
        // current page's fragment in tiebaMap must implement HomePressRefresh.
        if(isCloseMod) return;
        ((HomePressRefresh)topScrollNavTool.tiebaMap.get(topScrollNavTool.pager.getCurrentItem())).autoRefresh();
    }
}
