/*
 * Shows a paged list of cover entries fetched from a remote method, with pull-to-refresh and
 * scroll-to-end paging. The flow runs onCreateView → lazyLoad → loadData → RequestData1, whose
 * callbacks call setListData1, which appends parsed rows to data1 and notifies the adapter. page1,
 * isAll1 and the busy flags are shared by the refresh, load-more, retry and first-load paths; each
 * path saves the old page and end state first so a failed request can roll back. Responses for the
 * first page or a refresh are cached under the request JSON, and that cache fills an empty list
 * when a request fails. Tapping a row opens the user's main page.
 */
package com.zalteno.ccoocity.ui.my.cover.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.GirlModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of cover entries at a time into an XListView. flag1 acts as the busy gate: it is
 * cleared before a refresh, retry, first load or load-more, and set again only when a request
 * succeeds or fails.
 */
public class CoverListCoverGirlFragment extends LazyFragment implements View.OnClickListener, ILeftAndRightLoadDataListener {

    /**
     * Kept across onCreateView calls, so the inflated layout and its wiring are built only once
     * per fragment instance.
     */
    private View view;
    private Context context;
    private XListView lv1;
    private MyBottomAdapter adapter1;
    private LinearLayout layoutLoad1, layoutFail1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private LayoutInflater inflater;
    /**
     * True from the start of a pull-to-refresh until its response arrives; onSuccess then clears
     * the old rows, and onFailure restores the saved paging state.
     */
    private boolean isRefresh1 = false;
    private boolean flag1 = true;

    /**
     * Marks a load-more request in flight, so a failure removes the footer and rolls page1 back.
     */
    private boolean flagMore1 = false;
    /**
     * Page requested next; pageFlag1 holds the value from before the last change so a failed
     * request can put it back.
     */
    private int page1 = 1;
    private int pageFlag1 = 1;
    /**
     * Set when a page returns fewer than 20 rows or cannot be parsed; it stops scroll paging and
     * makes isVaild refuse new loads. isAllFlag1 saves it across a refresh.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;

    private ListviewTool listTool1;
    private List<CoverBean> data1;
    /**
     * Available width for the item image container, set in init and read by method.
     */
    private int relayWidth;

    /**
     * Holds the last request's parameters plus the method name; its string form is the key for the
     * local cache. The same object is overwritten by every request.
     */
    private JSONObject dbJson = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the saved view, which must first be removed from its old parent,
        // because a View can have only one parent.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
            init(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Marked prepared before lazyLoad so the lazy-loading checks see the view as ready.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    public void init(View view) {
        context = getActivity();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Screen width minus 26 pixels; for example, a 1080-pixel-wide screen gives 1054.
        relayWidth = width - 20 - 6;
        inflater = LayoutInflater.from(context);
        data1 = new ArrayList<CoverBean>();
        lv1 = (XListView) view.findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag1) {
                    // List positions run one higher than data1 indices, so the row at position 0
                    // and any row past the data, such as the footer, are ignored.
                    if ((position - 1) >= 0 && (position - 1) < data1.size()) {
                        // parseInt throws if the stored user ID is not numeric; the catch turns
                        // that into a toast instead of a crash.
                        try {
                            Intent intent = new Intent(context, MyPageMainActivity.class);//跳转到用户主页面界面
                            intent.putExtra("UID", Integer.parseInt(data1.get(position - 1).getUserID()));
                            intent.putExtra("flag", "美女");
                            intent.putExtra("TYPE", 2);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            CustomToast.showToast(context, "用户名有问题，无法查看");
                        }
                    }
                }
            }
        });
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
    }

    /**
     * Sets the container height to relayWidth times scale; with scale 1 and relayWidth 1054 the
     * height becomes 1054 pixels.
     */
    public void method(RelativeLayout relay, double scale) {
        ViewGroup.LayoutParams linearParams = relay.getLayoutParams();
        linearParams.height = (int) ((relayWidth) * scale);
        relay.setLayoutParams(linearParams);
    }


    private class MyRush1 implements XListView.IXListViewListener {

        /**
         * Runs only when no other request is in flight. The current page and end flag are saved
         * before resetting to page 1, so a failed refresh can restore them.
         */
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                // Stamps the refresh time before the request is sent, whatever its outcome.
                onLoad();
                RequestData1();

            }
        }

        /**
         * Left empty; more pages are requested by the scroll listener instead.
         */
        public void onLoadMore() {

        }

        private void onLoad() {
            // kk gives the hour as 1 to 24, and the quoted parts are literal separators.
            String str = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(str);
        }
    }

    private class MyMore1 implements AbsListView.OnScrollListener {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll1 && flag1) {
                // A scroll state of 0 is the idle state. A load starts when the last visible
                // position is within three of the item count; for example, with a count of 22, a
                // last visible position of 19 triggers it.
                if (scrollState == 0 && view.getLastVisiblePosition() >= view.getCount() - 3) {
                    listTool1.addFootView();
                    flag1 = false;
                    flagMore1 = true;
                    // The page number is saved before it is incremented, so onFailure can undo the
                    // increment.
                    pageFlag1 = page1;
                    page1++;
                    RequestData1();
                }
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }

    /**
     * True only between sending a request and its callback; isVaild reads it to block overlapping
     * loads.
     */
    private boolean isLoading = false;

    private void RequestData1() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("curPage", page1);
            jsonObject.put("pageSize", 20);
            // dbJson receives the same values as the request so the cache key matches the page
            // this response belongs to.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetFigureTCoverInfo");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String params = Parameter.createParam("PHSocket_GetFigureTCoverInfo", jsonObject);
        isLoading = true;
        HttpParamsTool.post(context, params, new PostHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                // Only the first page or a refreshed page is cached, because the list is empty in
                // the first case and reset in the second; the key includes curPage.
                if (adapter1.getCount() <= 0 || isRefresh1) {
                    //存入数据库
                    GirlModel.saveAndUpdate(GirlModel.class, dbJson.toString(), s);
                }
                // Old rows are cleared only after a refresh succeeds, so a failed refresh leaves
                // the current list on screen.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(s);
                // The gate reopens only after the new rows are in place, so the next load sees the
                // updated page and end state.
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                LogUtils.showErrorLog(error.getMessage());
                // There are three cases. A failed refresh restores the saved page and end flag; a
                // failed load-more drops the footer and undoes the page increment; any other
                // failure (first load or retry) swaps the list for the failure layout.
                if (isRefresh1) {
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {//加载更多失败
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                lv1.stopRefresh();
                // With no rows on screen, the cached response for the current dbJson key is parsed
                // instead. If that yields rows, the list is shown again and the failure layout is
                // hidden.
                if (adapter1.getCount() <= 0) {
                    GirlModel girl = GirlModel.getCacheData(GirlModel.class, dbJson.toString());
                    if (girl != null) {
                        setListData1(girl.getContent());
                    }
                }
                if (adapter1.getCount() > 0) {
                    lv1.setVisibility(View.VISIBLE);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                flag1 = true;
            }
        });
    }

    /**
     * Holds the row's child views so a recycled row is rebound without repeating findViewById.
     */
    static class ViewHolder {
        RelativeLayout imageRelay;
        SimpleDraweeView image;
        SimpleDraweeView bottomImage1;
        SimpleDraweeView bottomImage2;
        SimpleDraweeView bottomImage3;
        SimpleDraweeView bottomImage4;
        TextView topCountText;
        TextView nameText;
        ImageView sex_image;
        TextView ageText;
        TextView starText;
        TextView descriptionText;
        TextView feelingText;
        TextView addressText;
        TextView positionText;
        TextView loveText;
        TextView discussText;
    }

    /**
     * Appends to data1 and never replaces it; callers clear it first when needed. Null or empty
     * input, a short page and any parse error all mark the list as complete.
     */
    private void setListData1(String json) {
        if (json == null || json.equals("")) {
            isAll1 = true;
            listTool1.MyChangeFootView();
            adapter1.notifyDataSetChanged();
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // The payload is nested: ServerInfo holds a string that parses to an object, and its
            // FigureTCoverInfoList holds another object with an array under the same key.
            JSONObject jsonObject = new JSONObject(obj.getString("ServerInfo"));
            JSONObject jsonObjectList = new JSONObject(jsonObject.getString("FigureTCoverInfoList"));
            JSONArray jayy = new JSONArray(jsonObjectList.getString("FigureTCoverInfoList"));
            int size = 0;
            for (int i = 0; i < jayy.length(); i++) {
                // optJSONObject returns null for a non-object element, and the get calls that
                // follow then throw into the catch below. Rows added before the error stay in
                // data1.
                JSONObject jay = jayy.optJSONObject(i);
                CoverBean cb = new CoverBean();
                cb.setId(jay.get("Id").toString());
                cb.setUserID(jay.get("UserID").toString());
                cb.setPhoto(jay.get("Photo").toString());
                cb.setMapName(jay.get("MapName").toString());
                cb.settName(jay.get("tName").toString());
                cb.setNick(jay.get("nick").toString());
                cb.setPositionName(jay.get("positionName").toString());
                cb.setIssue(jay.get("Issue").toString());
                cb.setReplyTotal(jay.get("ReplyTotal").toString());
                cb.setuXinZuo(jay.get("uXinZuo").toString());
                cb.setAge(jay.get("Age").toString());
                cb.setPicUrls(jay.get("PicUrls").toString());
                cb.setLikeTotal(jay.get("LikeTotal").toString());
                data1.add(cb);
                size++;
            }
            layoutFail1.setVisibility(View.GONE);
            // A page of 20 rows means more may follow. For example, 13 rows set isAll1 and change
            // the footer, so scrolling stops requesting pages.
            if (size < 20) {
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
            adapter1.notifyDataSetChanged();
            lv1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            isAll1 = true;
            listTool1.MyChangeFootView();
            adapter1.notifyDataSetChanged();
        }

    }

    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data1.size();
        }

        /**
         * getItem and getItemId return fixed values; the click handler reads data1 directly
         * instead.
         */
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
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.cover_covergirl_item, null);
                holder = new ViewHolder();
                holder.imageRelay = (RelativeLayout) convertView.findViewById(R.id.image_relay);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                holder.bottomImage1 = (SimpleDraweeView) convertView.findViewById(R.id.bottom_image1);
                holder.bottomImage2 = (SimpleDraweeView) convertView.findViewById(R.id.bottom_image2);
                holder.bottomImage3 = (SimpleDraweeView) convertView.findViewById(R.id.bottom_image3);
                holder.bottomImage4 = (SimpleDraweeView) convertView.findViewById(R.id.bottom_image4);
                holder.topCountText = (TextView) convertView.findViewById(R.id.top_count_text);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
                holder.sex_image = (ImageView) convertView.findViewById(R.id.sex_image);
                holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
                holder.starText = (TextView) convertView.findViewById(R.id.star_text);
                holder.feelingText = (TextView) convertView.findViewById(R.id.feeling_text);
                holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
                holder.positionText = (TextView) convertView.findViewById(R.id.position_text);
                holder.descriptionText = (TextView) convertView.findViewById(R.id.description_text);
                holder.loveText = (TextView) convertView.findViewById(R.id.love_text);
                holder.discussText = (TextView) convertView.findViewById(R.id.discuss_text);
                convertView.setTag(holder);

            }

            // Reapplied on every bind so each image container gets the computed height, recycled
            // or not.
            method(holder.imageRelay, 1);
            holder.image.setImageURI(Uri.parse(data1.get(position).getPhoto()));

            holder.topCountText.setText("- 第" + data1.get(position).getIssue() + "期 -");
            holder.nameText.setText(data1.get(position).getNick());
            holder.ageText.setText(data1.get(position).getAge());
            holder.starText.setText(data1.get(position).getuXinZuo());
            holder.sex_image.setImageResource(R.drawable.my_main_women);
            holder.feelingText.setVisibility(View.INVISIBLE);
            holder.addressText.setText(data1.get(position).getMapName());
            holder.positionText.setText(data1.get(position).getPositionName());
            holder.descriptionText.setText(data1.get(position).gettName());

            // All four thumbnails are hidden first, because a recycled row may still show images
            // from its previous entry.
            holder.bottomImage1.setVisibility(View.GONE);
            holder.bottomImage2.setVisibility(View.GONE);
            holder.bottomImage3.setVisibility(View.GONE);
            holder.bottomImage4.setVisibility(View.GONE);
            String[] picUrls = Tools.imageMethod(data1.get(position).getPicUrls());
            // An empty first element means no thumbnails. Otherwise up to four are shown in order,
            // and any further URLs are ignored.
            if (!picUrls[0].equals("")) {
                ImageLoaderTools.displayCircle(picUrls[0], holder.bottomImage1);
                holder.bottomImage1.setVisibility(View.VISIBLE);
                if (picUrls.length >= 2) {
                    ImageLoaderTools.displayCircle(picUrls[1], holder.bottomImage2);
                    holder.bottomImage2.setVisibility(View.VISIBLE);
                    if (picUrls.length >= 3) {
                        ImageLoaderTools.displayCircle(picUrls[2], holder.bottomImage3);
                        holder.bottomImage3.setVisibility(View.VISIBLE);
                        if (picUrls.length >= 4) {
                            holder.bottomImage4.setImageURI(Uri.parse(picUrls[3]));
                            ImageLoaderTools.displayCircle(picUrls[3], holder.bottomImage4);
                            holder.bottomImage4.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // This is an exact string comparison, so only the literal "0" shows the no-likes text.
            if (data1.get(position).getLikeTotal().equals("0")) {
                holder.loveText.setText("还没有人点赞过");
            } else {
                holder.loveText.setText("等" + data1.get(position).getLikeTotal() + "人表示喜欢");
            }
            holder.discussText.setText(data1.get(position).getReplyTotal());
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fail:
                // A retry starts only when no request is in flight and the network is connected.
                // If the network is connected but a request is already running, the tap does
                // nothing.
                if (flag1 && Tool.isNetworkConnected(context)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                } else if (!Tool.isNetworkConnected(context)) {
                    CustomToast.showToastError1(context);
                }
                break;
        }
    }

    /**
     * True only when the adapter exists, more pages remain, no request is in flight and the
     * loading layout is visible, so loadData acts only while the loading placeholder is showing.
     */
    private boolean isVaild() {
        if (adapter1 != null && !isAll1 && !isLoading) {
            if (layoutLoad1 != null && layoutLoad1.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void loadData() {
        // Closes the gate and shows the loading layout before requesting, so repeated calls cannot
        // start a second first-load request.
        if (isVaild() && flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    @Override
    protected void lazyLoad() {
        // With a navigation tool present, data loads only when this fragment is the one showing
        // and isCanLoadData allows it. Without one, loadData runs at once.
        if (mTopScrollNavTool != null) {
            if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
                loadData();
            }
        } else {
            loadData();
        }
    }
}
