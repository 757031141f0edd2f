/*
 * Shows a paged list of cover-profile entries with pull-to-refresh, scroll-to-bottom paging and a
 * cached fallback. lazyLoad and loadData start the first request; RequestData1 sends a page
 * request through SocketManager2, whose reply arrives in handler1. On success the JSON may be
 * cached in BoyModel under the dbJson key, then passed to setListData1, which parses it into data1
 * and refreshes MyBottomAdapter. flag1 lets only one request run at a time: it turns false when a
 * request starts and true when handler1 finishes. pageFlag1 and isAllFlag1 hold the paging state
 * from before a request, so a failed refresh or load-more can roll it back.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zalteno.ccoocity.ui.commutil.db.BoyModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.SocketManager2;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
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
 * Also serves as the click handler for the retry layout and as the loader that LazyFragment and
 * the left/right notices call.
 */
public class ManCoverListCoverManFragment extends LazyFragment implements View.OnClickListener, ILeftAndRightLoadDataListener {
    private LayoutInflater inflater;
    private List<CoverBean> data1;
    private XListView lv1;
    private MyBottomAdapter adapter1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;
    /**
     * True from the start of a pull-to-refresh until its reply is handled; it tells handler1 to
     * clear data1 before appending.
     */
    private boolean isRefresh1 = false;
    /**
     * Request gate shared by refresh, paging, retry, loadData and item clicks; false while a
     * request is in flight.
     */
    private boolean flag1 = true;
    /**
     * True only while a load-more request is pending, so a failure knows to remove the footer and
     * restore the page.
     */
    private boolean flagMore1 = false;
    private int page1 = 1;
    /**
     * Value of page1 just before the latest refresh or load-more, restored on failure; e.g. page1
     * 3 → 4 on scroll, back to 3 if the reply fails.
     */
    private int pageFlag1 = 1;
    /**
     * Set once a page returns fewer than 20 entries or cannot be parsed; it stops further scroll
     * paging.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;
    private SocketManager2 manager1;
    /**
     * Cache key for BoyModel. It is rewritten by each RequestData1 with the same page as the
     * request, so failure lookups use the page last asked for.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Receives SocketManager2 results: what 0 carries the JSON string in obj, and -1 and -2 are
     * two failure kinds with different error toasts.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            // Cleared on every reply so isVaild allows another loadData.
            isLoading = false;
            sendUpdateLeftAndRightNotice();

            layoutLoad1.setVisibility(View.GONE);
            if (msg.what == -1 || msg.what == -2) {
                if (msg.what == -1) {
                    CustomToast.showToastError1(context);
                } else {
                    CustomToast.showToastError2(context);
                }
                // Failed refresh: page1 and isAll1 return to the values saved in onRefresh, so the
                // list keeps paging from where it was.
                if (isRefresh1) {
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                lv1.stopRefresh();
                // With nothing shown, the last cached response for the current dbJson key is
                // parsed instead, so an offline start can still show data.
                if (adapter1.getCount() <= 0) {
                    BoyModel b = BoyModel.getCacheData(
                            BoyModel.class, dbJson.toString());
                    if (b != null) {
                        String json = b.getContent();
                        setListData1(json);
                    }
                }

                // Cache data may have filled the list, which then overrides the failure screen
                // chosen above.
                if (adapter1.getCount() > 0) {
                    lv1.setVisibility(View.VISIBLE);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
            } else if (msg.what == 0) {
                // 获取数据成功
                flagMore1 = false;
                String json = (String) msg.obj;
                // Only a first load or a refresh is cached, so the cache holds the response that
                // starts a list, not an appended later page.
                if (adapter1.getCount() <= 0 || isRefresh1) {
                    BoyModel.saveAndUpdate(BoyModel.class,
                            dbJson.toString(), json);
                }
                // setListData1 only appends, so a refresh must empty data1 first or the first page
                // would appear twice.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(json);
            }
            // Reopens the gate for every message code, including ones not handled above.
            flag1 = true;
        }
    };
    private Context context;
    /**
     * True between RequestData1 and the next handler1 message; read by isVaild.
     */
    private boolean isLoading = false;
    private View view;
    /**
     * Width in pixels used by method to size the cover image area.
     */
    private int relayWidth;
    private ListviewTool listTool1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls; when it is reused it is first
        // detached from its old parent, because a view can have only one parent.
        if(view==null) {
            view=LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
            // View中的所有view的事件处理
            this.init(view);

        }else{
            ViewGroup mGroup = (ViewGroup)view.getParent();
            if(mGroup!=null){
                mGroup.removeView(view);
            }
        }
        // Marks the view as ready before lazyLoad so the LazyFragment checks can pass.
        isPrepared = true;
        lazyLoad();

        return view;
    }

    public void init(View view) {
        context = getActivity();
        // 获取屏幕宽高
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        int screenW = metric.widthPixels;
        int screenH = metric.heightPixels;
        // Screen width less a fixed 26 px; e.g. 1080 px → 1054 px.
        relayWidth = screenW - 20 - 6;
        // Replies from SocketManager2 are delivered to handler1, which drives all state changes
        // after a request.
        manager1 = new SocketManager2(handler1);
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
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Clicks are ignored while a request may be replacing data1.
                if (flag1 != true) {
                    return;
                }
                // Positions are shifted by one, so position 0 maps to no entry and position 1
                // opens data1[0].
                int num = position - 1;
                if (num < 0 || num >= data1.size()) {
                    return;
                }
                // A UserID that is not an integer makes parseInt throw, and the catch turns that
                // into a toast instead of a crash.
                try {
                    Intent intent = new Intent(context,
                            MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(data1
                            .get(num).getUserID()));
                    intent.putExtra("flag", "帅男");
                    intent.putExtra("TYPE", 2);

                    context.startActivity(intent);
                } catch (Exception e) {
                    CustomToast.showToast(context, "用户名有问题，无法查看");
                }
            }
        });
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
    }

    // 把长宽比放入relay中
    public void method(RelativeLayout relay, double bi) {
        ViewGroup.LayoutParams params = relay.getLayoutParams();
        params.height = (int) (relayWidth * bi);
        relay.setLayoutParams(params);
    }

    private class MyRush1 implements XListView.IXListViewListener {
        /**
         * Puts the current time, in 24-hour form, in the header as the last refresh time.
         */
        private void onLoad() {
            CharSequence Str;
            String format = "yyyy'-'MM'-'dd'  'kk':'mm':'ss'";//kk是24小时制；hh是12小时制
            Str = DateFormat.format(format, new Date());//这个是系统时间
            lv1.setRefreshTime(Str.toString());
        }

        @Override
        public void onRefresh() {
            // Saves the paging state before resetting to page 1, so handler1 can restore it if the
            // refresh fails.
            if (flag1 == true) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                RequestData1();
            }
        }

        @Override
        public void onLoadMore() {

        }
    }

    private class MyMore1 implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // No paging once the last page is known or while another request holds the gate.
            if (isAll1 || flag1 != true) {
                return;
            }
            // 判断滚动到底部
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() >= view.getCount() - 3) {
                listTool1.addFootView();
                flag1 = false;
                flagMore1 = true;
                // Remembers the page before incrementing so a failure can roll page1 back.
                pageFlag1 = page1;
                page1++;
                // 请求数据
                RequestData1();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * Builds the request for page1 with 20 entries per page; setListData1 treats fewer than 20
     * returned entries as the last page.
     */
    private void RequestData1() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", new PublicUtils(context).getCityId());
            json.put("curPage", page1);
            json.put("pageSize", 20);
            // dbJson gets the same page and site plus the method name, so the cache key matches
            // this request.
            dbJson.put("siteID", new PublicUtils(context).getCityId());
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetFigureTCoverBoyInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String mubUrl = "PHSocket_GetFigureTCoverBoyInfo";
        String subUrl = Parameter.createParam(mubUrl, json);
        // Marks a load as running until handler1 receives a reply.
        isLoading = true;
        manager1.request(subUrl, 0);
    }

    // 设置ListView的数据
    private void setListData1(String json) {
        // The reply nests JSON in strings: ServerInfo holds an object whose FigureTCoverInfoList
        // holds another object whose FigureTCoverInfoList is the array of entries. Each entry is
        // appended to data1.
        try {
            if (json != null && !json.equals("")) {
                JSONObject object = new JSONObject(json);
                json = object.getString("ServerInfo");
                object = new JSONObject(json);
                JSONObject object1 = new JSONObject(object.getString("FigureTCoverInfoList"));
                JSONArray array = new JSONArray(object1.getString("FigureTCoverInfoList"));
                int size = 0;
                for (int i = 0; i < array.length(); i++) {
                    // A missing key makes get throw, and a non-object entry leaves obj null;
                    // either way the outer catch ends parsing, and entries added before it stay in
                    // data1.
                    JSONObject obj = array.optJSONObject(i);
                    CoverBean coverBean=new CoverBean();
                    coverBean.setId(obj.get("Id").toString());
                    coverBean.setUserID(obj.get("UserID").toString());
                    coverBean.setPhoto(obj.get("Photo").toString());
                    coverBean.setMapName(obj.get("MapName").toString());
                    coverBean.settName(obj.get("tName").toString());
                    coverBean.setNick(obj.get("nick").toString());
                    coverBean.setPositionName(obj.get("positionName").toString());
                    coverBean.setIssue(obj.get("Issue").toString());
                    coverBean.setReplyTotal(obj.get("ReplyTotal").toString());
                    coverBean.setuXinZuo(obj.get("uXinZuo").toString());
                    coverBean.setAge(obj.get("Age").toString());
                    coverBean.setPicUrls(obj.get("PicUrls").toString());
                    coverBean.setLikeTotal(obj.get("LikeTotal").toString());

                    size++;
                    data1.add(coverBean);
                }
                layoutFail1.setVisibility(View.GONE);
                // A short page means the end; e.g. 13 entries set isAll1 and switch the footer to
                // its end state.
                if (size < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                adapter1.notifyDataSetChanged();
                lv1.setVisibility(View.VISIBLE);
            } else {
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAll1 = true;
            listTool1.MyChangeFootView();
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Renders one data1 entry per row; getItem and getItemId return placeholders, so other code
     * reads data1 directly.
     */
    class MyBottomAdapter extends BaseAdapter {
        public int getCount() {
            return data1.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(
                        R.layout.cover_covergirl_item, null);
                holder = new ViewHolder();
                holder.imageRelay = (RelativeLayout) convertView
                        .findViewById(R.id.image_relay);
                holder.image = (SimpleDraweeView) convertView
                        .findViewById(R.id.image);
                holder.left_Image = (ImageView) convertView
                        .findViewById(R.id.left_image);
                holder.top_lay = (LinearLayout) convertView
                        .findViewById(R.id.top_lay);
                holder.bottomImage1 = (SimpleDraweeView) convertView
                        .findViewById(R.id.bottom_image1);
                holder.bottomImage2 = (SimpleDraweeView) convertView
                        .findViewById(R.id.bottom_image2);
                holder.bottomImage3 = (SimpleDraweeView) convertView
                        .findViewById(R.id.bottom_image3);
                holder.bottomImage4 = (SimpleDraweeView) convertView
                        .findViewById(R.id.bottom_image4);
                holder.position_image = (ImageView) convertView
                        .findViewById(R.id.position_image);
                holder.topCountText = (TextView) convertView
                        .findViewById(R.id.top_count_text);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.name_text);
                holder.ageText = (TextView) convertView
                        .findViewById(R.id.age_text);
                holder.starText = (TextView) convertView
                        .findViewById(R.id.star_text);
                holder.feelingText = (TextView) convertView
                        .findViewById(R.id.feeling_text);
                holder.addressText = (TextView) convertView
                        .findViewById(R.id.address_text);
                holder.positionText = (TextView) convertView
                        .findViewById(R.id.position_text);
                holder.descriptionText = (TextView) convertView
                        .findViewById(R.id.description_text);
                holder.loveText = (TextView) convertView
                        .findViewById(R.id.love_text);
                holder.discussText = (TextView) convertView
                        .findViewById(R.id.discuss_text);
                convertView.setTag(holder);
            }
            // The cover image area is always sized square to relayWidth.
            method(holder.imageRelay, 1);
            holder.image.setImageURI(Uri
                    .parse(data1.get(position).getPhoto()));
            holder.topCountText.setText("- 第" + data1.get(position).getIssue()
                    + "期 -");
            holder.left_Image.setImageResource(R.drawable.cover_list_coverman_people);
            holder.position_image
                    .setImageResource(R.drawable.cover_list_coverman_headimage);
            holder.nameText.setText(data1.get(position).getNick());
            holder.ageText.setText(data1.get(position).getAge());
            holder.starText.setText(data1
                    .get(position).getuXinZuo());
            holder.feelingText.setTextColor(Color.parseColor("#0099ff"));
            holder.addressText.setText(data1.get(position)
                    .getMapName());
            holder.positionText.setText(data1.get(position)
                    .getPositionName());
            holder.positionText.setTextColor(Color.parseColor("#00ae97"));
            holder.descriptionText.setText(data1.get(position)
                    .gettName());
            holder.descriptionText.setTextColor(Color.parseColor("#20c557"));
            holder.top_lay.setBackgroundResource(R.drawable.cover_list_coverman_shape1);
            holder.addressText.setBackgroundResource(R.drawable.cover_list_coverman_shape2);
            holder.nameText.setTextColor(Color.parseColor("#0099ff"));

            // All four thumbnails are hidden first, so a recycled row does not keep images from
            // its previous entry.
            holder.bottomImage1.setVisibility(View.GONE);
            holder.bottomImage2.setVisibility(View.GONE);
            holder.bottomImage3.setVisibility(View.GONE);
            holder.bottomImage4.setVisibility(View.GONE);

                // Up to four thumbnails are shown in order; an empty first element shows none, and
                // three elements show the first three.
                String images[] = Tools.imageMethod(data1.get(position)
                        .getPicUrls());

                //判断img长度
                if (!images[0].equals("")) {
                    ImageLoaderTools.displayCircle(images[0], holder.bottomImage1);
                    holder.bottomImage1.setVisibility(View.VISIBLE);
                    if (images.length >= 2) {
                        ImageLoaderTools.displayCircle(images[1], holder.bottomImage2);
                        holder.bottomImage2.setVisibility(View.VISIBLE);
                        if (images.length >= 3) {
                            ImageLoaderTools.displayCircle(images[2], holder.bottomImage3);
                            holder.bottomImage3.setVisibility(View.VISIBLE);
                            if (images.length >= 4) {
                                ImageLoaderTools.displayCircle(images[3], holder.bottomImage4);
                                holder.bottomImage4.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            //设置内容
            if (data1.get(position).getLikeTotal()
                    .equals("0")) {
                holder.loveText.setText("还没有人点赞过");
            } else {
                holder.loveText.setText("等"
                        + data1.get(position).getLikeTotal() + "人表示喜欢");
            }
            holder.discussText.setText(data1
                    .get(position).getReplyTotal());
            return convertView;
        }
    }

    /**
     * Caches the row's child views so getView can fill a recycled row without looking them up
     * again.
     */
    static class ViewHolder {
        RelativeLayout imageRelay;
        SimpleDraweeView image;
        ImageView left_Image;
        SimpleDraweeView bottomImage1;
        SimpleDraweeView bottomImage2;
        SimpleDraweeView bottomImage3;
        SimpleDraweeView bottomImage4;
        ImageView position_image;
        TextView topCountText;
        TextView nameText;
        TextView ageText;
        TextView starText;
        TextView feelingText;
        TextView addressText;
        TextView positionText;
        TextView descriptionText;
        TextView loveText;
        TextView discussText;
        LinearLayout top_lay;
    }

    @Override
    public void onClick(View v) {
        // Retry from the failure screen runs only when no request is active and the network is
        // connected; otherwise it just shows the no-network toast when offline.
        if (v.getId() == R.id.layout_fail) {
            if (flag1 == true && Tool.isNetworkConnected(context)) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                RequestData1();
            } else {
                if (!Tool.isNetworkConnected(context)) {
                    CustomToast.showToastError1(context);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // 清理内存
        System.gc();
        super.onPause();
        // 清理内存
        System.gc();

    }

    @Override
    public void onDestroy() {
        // Pending replies are dropped so handler1 does not touch views after the fragment is
        // destroyed.
        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
            handler1 = null;
        }
        super.onDestroy();
    }

    /**
     * loadData may start only if the adapter exists, more pages remain, no load is running and the
     * loading layout is visible.
     */
    private boolean isVaild() {
        boolean vaild = true;
        if (null == adapter1
                || isAll1
                || isLoading
                || (layoutLoad1 == null || layoutLoad1.getVisibility() != View.VISIBLE)) {
            vaild = false;
        }
        return vaild;
    }
    /**
     * Entry point for the first load. It shows the loading layout and starts a request only when
     * isVaild and the flag1 gate both allow it.
     */
    @Override
    public void loadData() {
        if (isVaild() && flag1) {
             flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                RequestData1();
            }
    }

    /**
     * With a top navigation tool, loading waits until this fragment is the one shown and
     * isCanLoadData allows it; without one it loads at once.
     */
    @Override
    protected void lazyLoad() {
        if (null != mTopScrollNavTool) {
            if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
                loadData();
            }
        } else {
            loadData();
        }
    }
}
