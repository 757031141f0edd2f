/*
 * Loads pages of cover entries from the server into adapterData, shows them through MyAdapter, and
 * lets the user like an entry or open its detail page. requestJson builds the request from page
 * and the "flag" argument, and HttpParamsTool posts it through the refresh helper's postHandler.
 * onListStateListener then moves page forward or back, and parserResult appends the parsed beans.
 * The first response that arrives while the list is empty is cached under dbJson's string, and
 * that cache is read back when a load fails with nothing shown. initUIAndData must create
 * mRefreshUtils and the adapter before any requestData call.
 */
package com.zalteno.ccoocity.ui.baby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.pubuliu.BaseCoverPubuliuAdpater;
import com.zalteno.ccoocity.ui.common.pubuliu.PubuliuFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BabyModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.WaterImageTools;
import com.zalteno.ccoocity.ui.commutil.widget.RoundImageView;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRefreshUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyCoverPubuliuFragment extends PubuliuFragment implements ILeftAndRightLoadDataListener{

    /**
     * True only when the "flag" argument equals the literal tested in initUIAndData. It picks the
     * server method, the JSON list key in setListData1, and the top-bar request in onResume.
     */
    private boolean isZuixin;

    private RoundImageView topHeadImage;//导航头像
    private TextView topInfoText;//导航内容
    private RelativeLayout topRelay;//导航栏
    /**
     * Backs the adapter. A refresh clears it, parserResult appends to it, and its emptiness
     * decides when a response is cached or the cache is read.
     */
    private List<CoverBean> adapterData = new ArrayList<CoverBean>();
    private MyAdapter adapter;
    /**
     * Set from ServerInfo.UpdateCount in parserResult and passed to startUpdate after a refresh.
     */
    private int GxNum=0;

    //用于加载出错  返回上一页
    private int lastLoadPage = 1;

    private MRefreshUtils.OnListStateListener onListStateListener = new MRefreshUtils.OnListStateListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request so requestJson sends the next page; for
            // example page 3 requests 4, and a failure makes onFailure step back to 3.
            page++;
            requestData();
        }

        @Override
        public void onRefresh() {
            //刷新出错  需要返回之前记录的上一页
            lastLoadPage = page;
            // Example: a refresh while on page 3 stores 3 and requests page 1; if that fails,
            // onFailure restores page 3.
            page = 1;
            requestData();

        }

        @Override
        public void onSuccess(boolean Refresh, String result) {
            // The list is still empty only on a first load or when nothing has loaded yet. dbJson
            // then holds the parameters of the request that produced this result, so it serves as
            // the cache key.
            if (adapterData.size() <= 0) {
                //缓存数据
                BabyModel.saveAndUpdate(BabyModel.class, dbJson.toString() ,result);
            }
            // A refresh clears the list before parsing, so the new first page replaces the old
            // rows instead of being appended.
            if (Refresh) {
                adapterData.clear();
            }else{
                if(page ==1){
                    sendUpdateLeftAndRightNotice();
                }
            }
            parserResult(result);
            mRefreshUtils.showNormal();
            // startUpdate runs after parserResult so it receives the UpdateCount from this
            // response.
            if (Refresh) {
                mRefreshUtils.startUpdate(GxNum);
            }
        }

        @Override
        public void onFailure(boolean Refresh, String result) {
            // A failed refresh returns to the page saved in onRefresh, and a failed load-more
            // steps back one page. Example: a first load-more from page 1 fails, page drops to 0,
            // and the clamp below sets it back to 1.
            if (Refresh) {
                page = lastLoadPage;
            } else {
                page--;
            }
            if (page < 1) {
                page = 1;
            }
            // With nothing on screen, the cached response stored under the same key is parsed
            // instead. If there is no cache, the helper's state is left unchanged.
            if(adapterData.size()<=0) {
                //获取到缓存的数据  ：成功ID  和缓存Json字符串
                BabyModel cacheData = BabyModel.getCacheData(BabyModel.class, dbJson.toString());
                if (cacheData != null) {
                    parserResult(cacheData.getContent());
                    adapter.notifyDataSetChanged();
                    mRefreshUtils.showNormal();
                }
            }else{
                mRefreshUtils.showNormal();
            }

        }

        @Override
        public void onFirstFailure() {
            // A failed first load retries from page 1.
            page = 1;
            requestData();
        }
    };

    /**
     * Mirrors the request fields plus the method name; its string form is the cache key used by
     * BabyModel. requestJson rewrites it on every request and removes userID when logged out, so
     * each login state keeps its own entry.
     */
    private JSONObject dbJson = new JSONObject();

    /**
     * Both initUIAndData and requestJson read the "flag" argument, so the fragment should be
     * created with it set, as this factory does.
     */
    public static BabyCoverPubuliuFragment getInstance(String flag){
        BabyCoverPubuliuFragment pubuliuFragment = new BabyCoverPubuliuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag",flag);
        pubuliuFragment.setArguments(bundle);
        return pubuliuFragment;
    }
    @Override
    protected void initUIAndData() {
        super.initUIAndData();

        if (getArguments() != null) {
            // A missing flag defaults to "", which leaves isZuixin false.
            isZuixin = getArguments().getString("flag","").equals("最新") ? true : false;
        }

        // layout comes from the base class; the helper exists before the adapter is attached to
        // it.
        mRefreshUtils = new MRefreshUtils(getActivity(),layout , onListStateListener);
        adapter = new MyAdapter(getActivity(), adapterData);
        mRefreshUtils.setAdapter(adapter);

        page = 1;
    }

    private void initZuixinUI(){
        if(isZuixin){
            // Runs on every resume, so the top bar is requested again each time the flagged list
            // becomes visible.
            new TopRelayRequestTool().request(getActivity(), mRootView);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        initZuixinUI();
    }

    private void requestData() {
        // The response goes to the refresh helper's postHandler, not to a handler kept in this
        // class.
        HttpParamsTool.post(getActivity(),requestJson(), mRefreshUtils.postHandler);
    }

    /**
     * Builds two objects with the same fields: jsonHost is sent, and dbJson is kept as the cache
     * key. pageSize 20 matches the "fewer than 20" end-of-list test in parserResult. userID is
     * parsed to an int and is added only when logged in.
     */
    private String requestJson() {
        JSONObject jsonHost = new JSONObject();
        try {
            jsonHost.put("siteID", PublicUtils.getCityId());
            if(utils.isLogin()){
                jsonHost.put("userID",Integer.parseInt(utils.getUserID()));
            }
            jsonHost.put("curPage", page);
            jsonHost.put("pageSize", 20);
            jsonHost.put("ImName", getArguments().getString("flag"));

            dbJson.put("siteID", PublicUtils.getCityId());
            if(utils.isLogin()){
                dbJson.put("userID",Integer.parseInt(utils.getUserID()));
            }else{
                dbJson.remove("userID");
            }
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("ImName", getArguments().getString("flag"));
            if(isZuixin){
                dbJson.put("method", "PHSocket_GetBaoBaoNewTCoverInfo");
            }else {
                dbJson.put("method", "PHSocket_GetImpressionBaoBaoTCoverInfo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isZuixin ? Parameter.createParam("PHSocket_GetBaoBaoNewTCoverInfo", jsonHost) : Parameter.createParam("PHSocket_GetImpressionBaoBaoTCoverInfo", jsonHost);
    }

    // 详情页打开的条目id
    private String detailId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // detailId is the id of the item opened in the detail page, and result code 1 marks that
        // item as liked. Matching by id covers a refresh that changed the list while the detail
        // page was open.
        if(resultCode==1 && detailId != null){
            // Only the first bean with the matching id is updated, followed by a single redraw.
            for (CoverBean item : adapterData) {
                if (detailId.equals(item.getId())) {
                    item.setIsDZ("1");
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Binds each CoverBean into the base adapter's ViewHolder and wires the like and open-detail
     * clicks.
     */
    class MyAdapter extends BaseCoverPubuliuAdpater<CoverBean,BaseCoverPubuliuAdpater.ViewHolder> {

        public MyAdapter(Context context, List<CoverBean> data) {
            super(context,data);
        }

        @Override
        public void bindDataAndClickToViews(final ViewHolder holder, final CoverBean bean, final int position) {
            WaterImageTools.requestLayoutImageView(getContext(),holder.imageview,bean.getPhoto(),30,"");

            holder.ding.setText(bean.getLikeTotal());
            holder.nameText.setText(utils.getTextSplit(bean.getNick(),4,6,8, "..."));
            holder.positionText.setText(bean.getPositionName());
            holder.addressText.setText(utils.getTextSplit(bean.getMapName(),4,6,8, "..."));
            holder.dateText.setText(TimeTool.getTime(bean.getCreateTime()));
            // Both branches set the image, so a recycled view never keeps the previous row's liked
            // state. isDZ "1" means liked.
            if(bean.getIsDZ().equals("1")){
                holder.image.setImageResource(R.drawable.baby_mouth2);
            }else{
                holder.image.setImageResource(R.drawable.baby_mouth);
            }
            // The listeners are set again on every bind, so each click acts on the bean now shown
            // in that row.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addZan(holder.image,bean,holder.ding);
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到详情页
                    Intent it =new Intent(context,BabyInfoActivity.class);
                    it.putExtra("id",bean.getId());
                    // The position is passed as the request code; the opened id is kept for
                    // onActivityResult.
                    detailId = bean.getId();
                    startActivityForResult(it,position);
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Item ids are row positions, not entry ids.
            return position;
        }

    }

    private void addZan(ImageView image, final CoverBean bean, TextView ding){
        // Checks run in order: no data, no network (toast), not logged in (opens login), already
        // liked (toast). Only then is a like sent.
        if(adapterData==null||adapterData.size()<=0){
            return;
        }
        if (!HttpParamsTool.isNetworkConnected(getActivity())) {
            CustomToast.showToast(getActivity(),"哎呀 网络连接不上~");
            return;
        }

        if (!utils.isLogin()) {
            startActivity(new Intent(getActivity(), UsernameLoginActivity.class));
            return;
        }

        if (bean.getIsDZ().equals("1")) {
            image.setImageResource(R.drawable.baby_mouth2);
            CustomToast.showToast(getActivity(), "你已点赞过啦~");
            return;
        }
        // The count and the liked flag change locally before the request is sent. A failed or
        // rejected request undoes them.
        final String oldTotal = bean.getLikeTotal();
        final String oldDZ = bean.getIsDZ();
        int num = utils.addZanNum(bean.getLikeTotal());
        image.setImageResource(R.drawable.baby_mouth2);
        ding.setText(PublicUtils.dealNumber(String.valueOf(num)));

        // The bean stores the raw count, while the view shows the dealNumber-formatted text.
        bean.setLikeTotal(""+num);
        bean.setIsDZ("1");
        utils.startAnim(image);
        HttpParamsTool.post(getActivity(),creatParams(bean.getId(),bean.getBBID()),new PostHandler() {
            @Override
            public void onSuccess(String result) {
                // A reply that getConnectState rejects restores the saved count and flag and
                // redraws every row.
                if (utils != null && !utils.getConnectState(result, "点赞成功")) {
                    bean.setLikeTotal(oldTotal);
                    bean.setIsDZ(oldDZ);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                bean.setLikeTotal(oldTotal);
                bean.setIsDZ(oldDZ);
                adapter.notifyDataSetChanged();
                // After rolling back, the failure is passed to zanHandler so the connection error
                // is shown.
                zanHandler.onFailure(throwable);
            }
        });
    }

    /**
     * A shared handler whose onFailure shows the connection error through utils, when utils is
     * present.
     */
    private PostHandler zanHandler = new PostHandler() {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (utils != null) {
                utils.getConnectState(result, "点赞成功");
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (utils != null) {
                utils.showConnectFail(throwable);
            }
        }
    };

    /**
     * The ids are sent as ints. If a parse throws, the remaining fields are skipped, and the
     * request is still built from whatever was put before the failure.
     */
    private String creatParams(String id,String bbid) {
        org.json.JSONObject jsonHost = new org.json.JSONObject();
        try {
            jsonHost.put("siteID", utils.getCityId());
            jsonHost.put("userId", Integer.parseInt(utils.getUserID()));
            jsonHost.put("toUserID", Integer.parseInt(bbid));
            jsonHost.put("ID", Integer.parseInt(id));
            jsonHost.put("TypeId", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_SetBaoBaoCoverInfoDing", jsonHost);
    }

    /**
     * Reads UpdateCount and TotalPage, then the beans. Example: a page of 20 beans calls
     * loadMoreComplete, while 13 beans marks the list as having no more. An empty result only ends
     * the load-more state.
     */
    private void parserResult(String result){
        if(!TextUtils.isEmpty(result)){
            //解析数据
            try{
                JSONObject json = new JSONObject(result);
                JSONObject jsonServer=new JSONObject(json.getString("ServerInfo"));
                GxNum=jsonServer.getInt("UpdateCount");
                int totalPage = jsonServer.getInt("TotalPage");
                mRefreshUtils.setPageNums(totalPage);
            }catch (Exception e){
                e.printStackTrace();
            }
            List<CoverBean> list = setListData1(result);
            // Runs even when the ServerInfo read above failed; in that case setListData1 usually
            // returns an empty list.
            if (list.size() < 20) {
                mRefreshUtils.setNoMore(true);
            }else {
                mRefreshUtils.loadMoreComplete();
            }
            adapterData.addAll(list);
            adapter.notifyDataSetChanged();
        }
        else {
            mRefreshUtils.loadMoreComplete();
        }
    }

    /**
     * ServerInfo is a JSON string, and inside it the list object is itself a string whose field of
     * the same name holds the array string. Any exception ends the loop but keeps the beans parsed
     * so far; for example, a third entry missing "nick" returns the first two.
     */
    private List<CoverBean> setListData1(String jsonStr) {
        List<CoverBean> list = new ArrayList<CoverBean>();
        if(jsonStr ==null||jsonStr.equals("")){
            return list;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonServer=new JSONObject(jsonObj.getString("ServerInfo"));
            JSONArray jsonArray;
            if(isZuixin){
                JSONObject jsonZuixin=new JSONObject(jsonServer.getString("NewBaoBaoTCoverInfoList"));
                jsonArray = new JSONArray(jsonZuixin.getString("NewBaoBaoTCoverInfoList"));
            }else {
                JSONObject jsonMessageWall=new JSONObject(jsonServer.getString("ImpressionBaoBaoTCoverInfoList"));
                jsonArray = new JSONArray(jsonMessageWall.getString("ImpressionBaoBaoTCoverInfoList"));
            }


            CoverBean bean = null;
            for (int n = 0; n < jsonArray.length(); n++) {
                JSONObject obj = jsonArray.optJSONObject(n);
                bean = new CoverBean();
                bean.setId(obj.get("Id").toString());//Id
                bean.setBBID(obj.get("BBID").toString());//BBID
                bean.setUserID(obj.get("UserID").toString());//UserID
                bean.setPhoto(obj.get("Photo").toString());//Photo
                bean.setMapName(obj.get("MapName").toString());//MapName
                bean.setNick(obj.get("nick").toString());//nick
                bean.setPositionName(obj.get("positionName").toString());//positionName
                bean.setCreateTime(obj.get("CreateTime").toString());//CreateTime
                bean.setLikeTotal(obj.get("LikeTotal").toString());//LikeTotal
                bean.setIsDZ(obj.get("isDZ").toString());//isDZ
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }




    /**
     * 左右刷新 相关
     */
    private boolean isVaild(){
        // Loading is refused while a load or refresh is running, once everything is loaded, or
        // when the load layout is not visible.
        if(adapter == null ||  mRefreshUtils == null || mRefreshUtils.isAll || mRefreshUtils.isLoadMore || mRefreshUtils.isRefresh || !mRefreshUtils.isLoadLayoutVisible()){
            return false;
        }else{
            return true;
        }
    }
    /*
     * 懒加载请求数据
     */
    @Override
    public void loadData() {
        if(isVaild()){
            requestData();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
         // Inside a tab navigator, loading happens only when this fragment is the tab on show and
         // isCanLoadData allows it. Without a navigator, it loads right away.
         if(mTopScrollNavTool!=null){
             if(mTopScrollNavTool.thisFmIsCurrentShow()){
                 if(isCanLoadData()){
                     loadData();
                 }
             }
         }else {
             loadData();
         }
    }
}
