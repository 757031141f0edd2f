/*
 * Shows one category of activity listings as a paged list, fetched 20 rows at a time with the
 * PHSocket_GetActiviesPubList method. onCreateView builds the list tools and wires the list
 * callbacks in set(), then lazyLoad may start the first request through loadData. Responses come
 * back through listUtils.handler into onSuccess or onFailure, which parse rows into data for
 * UserMainFatieAdapter to draw. page and lastLoadPage are shared between these callbacks, so each
 * one changes or rolls back page around its request. dbJson is rebuilt by every creatParams call
 * and serves as the cache key for saving responses and restoring them on failure.
 */
package com.zalteno.ccoocity.ui.huodong;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.HuodongModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.huodong.info.HuodongListInfo;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongListFragment extends LazyFragment implements HomePressRefresh, ILeftAndRightLoadDataListener {

    private View view;
    private PublicUtils utils;
    private RelativeLayout layout;
    private ListviewUtils listUtils;
    private MyProgressDialog dialog;
    /**
     * 1-based page sent as pageindex; it is moved before each request is built and rolled back in
     * onFailure.
     */
    private int page = 1;
    private int lastLoadPage = 1;

    private LayoutInflater mInflater;
    private UserMainFatieAdapter adapter;
    private int cateID = 0;
    /**
     * Rows from every loaded page, appended in order; only a successful refresh clears them.
     */
    private List<HuodongListInfo> data = new ArrayList<HuodongListInfo>();
    /**
     * Parameters of the last request built plus the method name, turned into a string and used as
     * the HuodongModel cache key.
     */
    private JSONObject dbJson = new JSONObject();

    public HuodongListFragment() {
    }

    /**
     * cateId is sent as the cateID request parameter. It is kept in the arguments, from which
     * onCreate reads it back when the system recreates the fragment through the no-argument
     * constructor. Without arguments it stays 0.
     */
    public HuodongListFragment(int cateId) {
        cateID = cateId;
        Bundle args = new Bundle();
        args.putInt("cateID", cateId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cateID = getArguments().getInt("cateID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        view = mInflater.inflate(R.layout.common_page_layout, null);
        initView(view);
        initTool();
        set();
        // lazyLoad runs here too, so a page that is already shown starts loading as soon as its
        // views and tools exist.
        isPrepared=true;
        lazyLoad();
        return view;
    }
    
    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
    }
    
    private void initTool() {
        utils = new PublicUtils(getActivity());
        adapter = new UserMainFatieAdapter();
        listUtils = new ListviewUtils(layout, getActivity(), adapter);
        dialog = new MyProgressDialog(getActivity());
    }
    
    private void set() {
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

            @Override
            public void onRefresh(String time) {
                // A refresh always restarts at the first page. The current page is kept so that a
                // failed refresh can put it back in onFailure.
                lastLoadPage = page;
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onLoadMore() {
                // Incremented before creatParams so the request asks for the next page; onFailure
                // decrements it again.
                page++;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onSuccess(boolean Refresh, String result) {
                // Responses are cached only for a first page, a refresh or an empty list. Because
                // dbJson carries pageindex, a later page such as 3 would use a different key and
                // is not saved once rows exist.
                if (page<=1||Refresh||data.size()<=0) {
                    HuodongModel.saveAndUpdate(HuodongModel.class, dbJson.toString(), result);
                }
                // Clearing before parserResult makes the refreshed first page replace the old rows
                // instead of being appended to them.
                if (Refresh) {
                    data.clear();
                    listUtils.startUpdate(0);
                } else if(page==1){
                    sendUpdateLeftAndRightNotice();
                }
                parserResult(result);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onFailure(boolean Refresh, String erroMsg) {
                // A failed load-more rolls page back so the next attempt asks for the same page. A
                // failed refresh puts back the page held before it, as the old rows stay shown.
                if (!Refresh) {
                    page--;
                } else {
                    page = lastLoadPage;
                }
                dialog.dismiss();
                // With nothing shown, the cache is read under dbJson, which still holds the key of
                // the request that failed.
                if (data.size() <= 0) {
                    HuodongModel cacheData = HuodongModel.getCacheData(HuodongModel.class,dbJson.toString());
                    if (cacheData!=null) {
                        parserResult(cacheData.getContent());
                    }else{
                        listUtils.showFail();
                    }
                }
                // Also covers rows just restored from the cache, so the list replaces the failure
                // view.
                if (data.size() > 0) {
                    listUtils.showNormal();
                }
            }

            @Override
            public void onFirstFailure() {
                // The retry always asks for page 1, whatever page was reached before.
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

        });
    }
    
    /**
     * Fills the request object and dbJson with the same values. It runs before each post, so
     * onSuccess caches under the key of the request just sent.
     */
    private String creatParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("pageindex", page);
            // Must stay equal to the 20 that parserResult compares against to detect the last
            // page.
            object.put("pagesize", 20);
            object.put("cateID", cateID);
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("pageindex", page);
            dbJson.put("pagesize", 20);
            dbJson.put("cateID", cateID);
            dbJson.put("method","PHSocket_GetActiviesPubList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String pa = Parameter.createnewsParam(
                "PHSocket_GetActiviesPubList", object);
        return pa;
    }
    
    private void parserResult(String result){
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                // With a Count of 0, the list is marked complete and the method returns before
                // PageNum is read and before its own notifyDataSetChanged.
                if (object.getInt("Count") == 0) {
                    listUtils.setDataAll();
                    return;
                }
                // PageNum arrives as a string; a value that is not a number throws into the catch
                // below and shows the error toast.
                int pageCount = Integer.parseInt(object.getString("PageNum"));
                listUtils.setPageNum(pageCount);
                if (object.getString("ServerInfo") != null) {
                    JSONArray jArrary = object.getJSONObject("ServerInfo")
                            .getJSONArray("activeList");
                    if (jArrary != null && jArrary.length() > 0) {
                        for (int i = 0; i < jArrary.length(); i++) {
                            JSONObject obj = jArrary.getJSONObject(i);
                            // Every field is read with getString, so a missing key throws and
                            // stops the loop. Rows added before it stay in data.
                            String id = obj.getString("ID");
                            String Url = obj.getString("Url");
                            String Title = obj.getString("Title");
                            String CoverImg = obj.getString("CoverImg");
                            String ShowNum = obj.getString("ShowNum");
                            String State = obj.getString("State");
                            String Labels = obj.getString("Labels");
                            HuodongListInfo info = new HuodongListInfo(id,
                                    Url, Title, CoverImg, ShowNum, State, Labels);
                            data.add(info);
                        }
                        // A page of fewer than 20 rows is the last one. For example, a first page
                        // of 7 rows marks the list complete.
                        if (jArrary.length() < 20) {
                            listUtils.setDataAll();
                        }
                    }
                }
            } catch (Exception e) {
                // The response can arrive after the fragment is detached, when getActivity returns
                // null and no toast can be shown.
                if (getActivity()!=null) {
                    CustomToast.showToastError2(getActivity());
                }
            }

        }
        adapter.notifyDataSetChanged();
    }
    

    @Override
    public void autoRefresh() {
        listUtils.getListview().autoRefresh();
    }
    
    /**
     * Allows a load only while the list is still in its initial loading state: tools exist, the
     * list is not complete, no refresh or load-more is running, and the load layout is visible.
     * Once rows are shown, loadData does nothing.
     */
    private boolean isVaild(){
        if (adapter!=null&&listUtils!=null&&!listUtils.isAll&&!listUtils.isLoadMore&&!listUtils.isRefresh&&listUtils.isLoadLayoutVisible()) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Also called from HuodongMainFragment to preload a neighbouring page; isVaild keeps this from
     * repeating a load that already ran.
     */
    @Override
    public void loadData() {
        if(isVaild()){
            HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
        }
    }

    @Override
    protected void lazyLoad() {
        // Inside the top navigation pager, only the page currently shown and allowed by
        // isCanLoadData loads. Without the pager it loads at once.
        if (mTopScrollNavTool!=null) {
            if(mTopScrollNavTool.thisFmIsCurrentShow()&&isCanLoadData()){
                loadData();
            }
        }else{
            loadData();
        }
    }
    
    /**
     * Draws each row from data by position; getItem and getItemId return fixed values, so callers
     * can't look rows up through them.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.huodong_list_item,
                        null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content1 = (TextView) convertView
                        .findViewById(R.id.content1);
                holder.content2 = (TextView) convertView
                        .findViewById(R.id.content2);
                holder.layout = (LinearLayout) convertView
                        .findViewById(R.id.layout);
                holder.imageview = (SimpleDraweeView) convertView.findViewById(R.id.imageview);
                holder.tagImage = (ImageView) convertView.findViewById(R.id.tag_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // info is final so the click listener below opens the row it was bound with.
            final HuodongListInfo info = data.get(position);
            holder.title.setText(info.getTitle());
            holder.content1.setText("感兴趣  " + info.getShowNum() + "人");
            holder.content2.setText(info.getState());

            String str = info.getLabels();
            // Labels are comma-separated and at most the first four become chips. For example,
            // "a,b,c,d,e" shows a, b, c and d. An empty Labels string splits to a single empty
            // entry, which hides the tag image.
            String[] array = str.split(",");
            // Recycled rows still hold the chips of the row they showed before, so these are
            // removed before new ones are added.
            holder.layout.removeAllViews();
            if (array.length >= 1&&!array[0].equals("")) {
                holder.tagImage.setVisibility(View.VISIBLE);
                for (int i = 0; i < array.length; i++) {
                    if(i <= 3){
                        View view = mInflater.inflate(R.layout.huodong_textview, null);
                        TextView text = (TextView) view.findViewById(R.id.text);
                        text.setText(array[i]);
                        holder.layout.addView(view);
                    }
                }
            }else{
                holder.tagImage.setVisibility(View.INVISIBLE);
            }

            if (info.getLabels().equals("")) {
                holder.layout.setVisibility(View.GONE);
            } else {
                holder.layout.setVisibility(View.VISIBLE);
            }

            // Rows without a cover URL collapse the image view so no earlier image stays visible
            // in a recycled row.
            if(info.getCoverImg() != null && !info.getCoverImg().equals("")){
                holder.imageview.setVisibility(View.VISIBLE);
                holder.imageview.setImageURI(Uri.parse(info.getCoverImg()));
            }else{
                holder.imageview.setVisibility(View.GONE);
            }

            // The listener is set on every bind so a recycled row opens the URL and title of its
            // current item.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnUrl(getActivity(),info.getUrl(),info.getTitle());
                }
            });
            return convertView;
        }

    }
    
    private class ViewHolder {
        TextView title;
        TextView content1;
        TextView content2;
        LinearLayout layout;
        SimpleDraweeView imageview;
        ImageView tagImage;
    }
    
}
