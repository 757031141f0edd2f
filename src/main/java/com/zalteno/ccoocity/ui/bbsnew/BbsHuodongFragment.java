/*
 * Shows a paged list of topics and events for one board inside a lazily loaded fragment, fetched
 * with the PHSocket_GetZthdInfoList request. creatParams builds each request from the current page
 * and also fills dbJson, the key under which early pages are cached through BbsModel.
 * ListviewUtils drives refresh and load-more and calls back into the listener set up in set().
 * Responses are parsed into the shared data list, which the inner adapter renders, and failures
 * roll the page counter back and fall back to the cached copy when the list is empty. Tapping a
 * row opens the item's page in H5WebActivity.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.SpecialInfo;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsHuodongFragment extends LazyFragment implements HomePressRefresh,ILeftAndRightLoadDataListener {


    /**
     * Value read from each response's GxNum field. A refresh passes it to startUpdate before the
     * new response is parsed, so startUpdate gets the figure from the previous parse.
     */
    private int GxNum = 0;
    /**
     * Board id taken from the "ID" argument and sent as boardID.
     */
    private int id = 0;
    /**
     * One-based page that the next request asks for. It is moved before the request is sent and
     * moved back in onFailure.
     */
    private int page = 1;
    private View view;
    private ListviewUtils listUtils;
    private UserMainFatieAdapter adapter;
    private List<SpecialInfo> data = new ArrayList<SpecialInfo>();
    private RelativeLayout layout;
    private LayoutInflater mInflater;
    private MyProgressDialog dialog;
    private UsermainScrollivew usermainScrollivew;
    /**
     * Page number saved just before a refresh resets page to 1, so that a failed refresh can
     * return to where the list was.
     */
    private int lastLoadPage=1;
    /**
     * Copy of the request fields plus the method name, rewritten by every creatParams call. Its
     * string form is the BbsModel cache key, so it describes the most recent request, including
     * one that failed.
     */
    private JSONObject dbJson=new JSONObject();

    public void setUsermainScrollivew(UsermainScrollivew usermainScrollview) {
        usermainScrollivew = usermainScrollview;
    }

    /**
     * Stores the id under "ID". onCreate reads it back from the arguments, so the fragment expects
     * to be built through this factory.
     */
    public static BbsHuodongFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("ID", id);
        BbsHuodongFragment fragment = new BbsHuodongFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getInt("ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        view = mInflater.inflate(R.layout.common_page_layout, null);
        initView(view);
        initTool();
        set();
        isPrepared = true;
        // Starts the first page request as soon as the view exists rather than in lazyLoad, which
        // is empty. The response reaches onSuccess or onFailure through listUtils.handler.
        HttpParamsTool.post(getActivity(), creatParams(), listUtils.handler);
        return view;
    }

    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
    }

    private void initTool() {
        adapter = new UserMainFatieAdapter();
        // ListviewUtils works on the layout found by initView, so initView must run first.
        listUtils = new ListviewUtils(layout, getActivity(), adapter);
        dialog= new MyProgressDialog(getActivity());
    }

    private void set() {
        // The scroll view must be given through setUsermainScrollivew before onCreateView;
        // otherwise the field is still null when it is passed here.
        listUtils.setUsermainScrollivew(usermainScrollivew);
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
            @Override
            public void onRefresh(String tag) {
                // Example: with pages 1 to 3 loaded, a refresh saves 3 and requests page 1, and a
                // failure restores 3.
                lastLoadPage = page;
                page = 1;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }

            @Override
            public void onLoadMore() {
                // The counter moves first so that creatParams sends the next page. onFailure
                // subtracts it again if the request fails.
                page++;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }

            @Override
            public void onSuccess(boolean isRefresh, String result) {
                    // Only responses for pages 1 and 2 are cached, each keyed by the dbJson of the
                    // request that produced it.
                    if (page<=2){
                        BbsModel.saveAndUpdate(BbsModel.class,dbJson.toString(),result);
                    }

                // A refresh replaces the list, so old rows are dropped before parserResult appends
                // the new page.
                if (isRefresh) {
                    data.clear();
                    listUtils.startUpdate(GxNum);
                } else {
                    //第一次加载
                    if (page==1){
                        sendUpdateLeftAndRightNotice();
                    }
                }
                parserResult(result);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onFailure(boolean isRefresh, String result) {
                // Rollback example: a load-more from page 2 raised page to 3, and on failure it
                // drops back to 2. The clamp below keeps it at 1 or more.
                if (isRefresh){
                    page = lastLoadPage;
                }else {
                    page --;
                }
                if(page <1){
                    page=1;
                }
                dialog.dismiss();
                // When nothing is shown yet, the cached response for the failed request's dbJson
                // is parsed instead. The fail state appears only when no cache entry exists.
                if(data.size()<=0)
                {
                    BbsModel bbsModel=BbsModel.getCacheData(BbsModel.class,dbJson.toString());
                    if (bbsModel!=null){
                        parserResult(bbsModel.getContent());
                        listUtils.showNormal();
                        adapter.notifyDataSetChanged();
                    }else {
                        listUtils.showFail();
                    }
                }else{


                    listUtils.showNormal();
                }
            }

            @Override
            public void onFirstFailure() {
                // Retries from the first page, whatever page had been reached.
                page = 1;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }
        });

    }


    /**
     * Builds the same fields as dbJson in a new object and returns its string form, leaving dbJson
     * unchanged.
     */
    private String getDBKey(){
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("classID", 0);
            json.put("categoryID", 0);
            json.put("boardID", id);
            json.put("curPage", page);
            json.put("pageSize", 20);
            json.put("method", "PHSocket_GetZthdInfoList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
     * Builds the request body from the current page and board. It sets dbJson to the same fields
     * plus the method name, so the cache key matches this request. A JSONException is only
     * printed, which can leave both objects partly filled.
     */
    private String creatParams() {

        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("classID", 0);
            json.put("categoryID", 0);
            json.put("boardID", id);
            json.put("curPage", page);
            json.put("pageSize", 20);

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("classID", 0);
            dbJson.put("categoryID", 0);
            dbJson.put("boardID", id);
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetZthdInfoList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetZthdInfoList", json);
    }

    /**
     * 解析返回信息
     */
    private void parserResult(String result) {
        // A null result skips parsing but still refreshes the adapter.
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                // getInt throws when a field is missing or not numeric. The catch below then stops
                // parsing and keeps any rows added before the failure.
                GxNum = object.getInt("GxNum");
                int PageNum = object.getInt("PageNum");
                listUtils.setPageNum(PageNum);
                int Count = object.getInt("Count");
                // An empty result marks the list complete and returns before notifying the
                // adapter. The callers in the listener notify it themselves.
                if (Count == 0) {
                    listUtils.setDataAll();
                    return;
                }
                // getString throws if ServerInfo is absent, and the catch then ends parsing.
                String temp = object.getString("ServerInfo");
                if (temp != null) {
                    JSONArray array = object.getJSONArray("ServerInfo");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.optJSONObject(i);
                            long specoalID = json.optLong("ZTID");
                            String title = json.optString("Title");
                            String image = json.optString("Image");
                            String classType = json.optString("ClassType");//0是专题， 1是活动
                            String hit = json.optString("Hit");
                            String addTime = json.optString("AddTime");
                            String startTime = json.optString("StartTime");
                            String endTime = json.optString("EndTime");
                            String otherID = json.optString("OtherID");
                            String editor = json.optString("Editor");
                            // When State is absent it defaults to "0", which falls to the default
                            // branch of the state switch in getView.
                            String state = json.optString("State","0");
                            SpecialInfo info = new SpecialInfo(specoalID, title, image, classType, hit, addTime, startTime, endTime, otherID, editor);
                            info.setState(state);
                            data.add(info);
                        }
                    }
                    // This tests the size of the page just parsed. A page with fewer than 20 rows
                    // marks the list complete.
                    if (array == null || array.length()<20){
                        listUtils.setDataAll();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void loadData() {
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Renders data directly. Rows are recycled through ViewHolder, so each bind sets every field,
     * visibility included, to clear what the previous row left behind.
     */
    private class UserMainFatieAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.bbs_huodong_item, null);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.imageview);
                holder.huodong = (ImageView) convertView.findViewById(R.id.huodong);
                holder.state = (ImageView) convertView.findViewById(R.id.state);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
                holder.guanzhuHint = (TextView) convertView.findViewById(R.id.guanzhuHint);
                holder.guanzhuNumTv = (TextView) convertView.findViewById(R.id.guanzhuNumTv);
                holder.renTv = (TextView) convertView.findViewById(R.id.renTv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //图片
            Uri uri = Uri.parse(data.get(position).getImage());
            holder.image.setImageURI(uri);
            //标题
            holder.title.setText(data.get(position).getTitle());
            // ClassType "0" rows show the start time and the hit count. Every other value shows a
            // state icon and a start/end range, with the count views hidden.
            if(data.get(position).getClassType().equals("0")){
                holder.huodong.setImageResource(R.drawable.bbs_zhuanti_left);
                holder.state.setVisibility(View.GONE);
                holder.timeTv.setText(data.get(position).getStartTime());
                holder.guanzhuHint.setVisibility(View.VISIBLE);
                holder.guanzhuNumTv.setVisibility(View.VISIBLE);
                holder.renTv.setVisibility(View.VISIBLE);
                holder.guanzhuNumTv.setText(data.get(position).getHit());

            }else{
                holder.huodong.setImageResource(R.drawable.bbs_huodong_left);
                holder.state.setVisibility(View.VISIBLE);
                // Any state other than "1" or "2", including the default "0", uses the default
                // icon.
                switch (data.get(position).getState()){
                    case "1"://进行中
                        holder.state.setImageResource(R.drawable.bbs_huodong_jinxing);
                        break;
                    case "2"://结束
                        holder.state.setImageResource(R.drawable.bbs_huodong_jieshu);
                        break;
                    default:
                        holder.state.setImageResource(R.drawable.ccoo_hd_weikaishi);

                }
                holder.guanzhuHint.setVisibility(View.GONE);
                holder.guanzhuNumTv.setVisibility(View.GONE);
                holder.renTv.setVisibility(View.GONE);
                holder.timeTv.setText(data.get(position).getStartTime()
                        +"/"
                        +data.get(position).getEndTime());
            }

            // A new listener is attached on each bind because a recycled row changes position. It
            // opens the item's page, by its ZTID, in H5WebActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String h5Url = Tools.getUrlApp();
                    Intent aliPayIntent = new Intent();
                    aliPayIntent.setClass(getActivity(), H5WebActivity.class);
                    aliPayIntent.putExtra("name", "专题活动");
                    aliPayIntent.putExtra("url", h5Url + "/bbs/zthdshow.aspx?id="+data.get(position).getSpecoalID());
                    startActivity(aliPayIntent);

                }
            });


            return convertView;
        }
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        SimpleDraweeView image;
        ImageView huodong;
        ImageView state;// 活动状态
        TextView  title;
        TextView  timeTv;
        TextView guanzhuHint;
        TextView guanzhuNumTv;
        TextView renTv;
    }

    /**
     * Implements HomePressRefresh by handing the refresh to the list widget owned by listUtils.
     */
    @Override
    public void autoRefresh() {
        listUtils.getListview().autoRefresh();
    }

    /**
     * True only when both helpers exist, the list is neither complete nor loading more or
     * refreshing, and the load-more layout is visible.
     */
    private boolean isVaild(){
        if (adapter!=null&&listUtils!=null){

            if(listUtils.isAll||listUtils.isLoadMore||listUtils.isRefresh){
                return false;
            }else if(!listUtils.isLoadLayoutVisible()){
                return false;
            }
            return true;

        }else {
            return false;
        }

    }

}
