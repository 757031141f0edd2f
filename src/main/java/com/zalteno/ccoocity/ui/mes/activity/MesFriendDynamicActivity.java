/*
 * Shows the signed-in user's friend activity feed in a pull-to-refresh list, loaded twenty rows at
 * a time through the PHSocket_GetFriendDynamicList call. init wires the list, its adapter, the
 * refresh listener and the scroll listener, then sends the first request. RequestData1 posts one
 * page; its handler updates the loading state and passes the body to setListData1, which parses
 * rows into data1 and chooses between the empty, failure and end-of-list views. Every request path
 * shares flag1 as a busy gate. page1 has a saved copy in pageFlag1, so a failed refresh or
 * load-more can roll back. Leaving the screen posts a NoticeBusBean(0) event before finishing.
 */
package com.zalteno.ccoocity.ui.mes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.mes.entity.MesBean;
import com.zalteno.ccoocity.ui.mes.entity.NoticeBusBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MesFriendDynamicActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView backText;
    private TextView noneText1;
    private TextView titleText;
    private LinearLayout noneLay;
    private LayoutInflater inflater;

    private XListView lv1;
    private MyBottomAdapter adapter1;
    private ListviewTool listTool1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;

    private List<MesBean> data1;
    /**
     * Set by pull-to-refresh so the success callback clears data1; the old rows stay on screen
     * until the new page has actually arrived.
     */
    private boolean isRefresh1 = false;
    /**
     * True while no request is in flight. Every path that sends a request checks it and sets it
     * false, and both response callbacks set it back to true. Item clicks are also ignored while
     * it is false.
     */
    private boolean flag1 = true;
    /**
     * Marks a request started by scrolling to the bottom, so its failure only drops the footer and
     * rolls back the page instead of showing the fail layout.
     */
    private boolean flagMore1 = false;
    /**
     * One-based page index sent as pageindex; raised by load-more and reset to 1 by refresh.
     */
    private int page1 = 1;
    /**
     * Value of page1 saved just before a refresh or load-more, restored when that request fails.
     */
    private int pageFlag1 = 1;
    /**
     * Set once a page returns fewer than 20 rows; it blocks further load-more requests until a
     * refresh clears it.
     */
    private boolean isAll1 = false;
    /**
     * isAll1 as it was before a refresh, restored if that refresh fails.
     */
    private boolean isAllFlag1 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replytome_layout);
        PacyLogUtils.i("好友动态--");
        // The request needs the user name from PublicUtils.getUserInfo(), so without a login the
        // screen closes before init runs.
        if (!PublicUtils.isLogin()) {
            finish();
            return;
        }
        init();
    }

    public void init() {
        context = this;
        backText = (TextView) this.findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        noneLay = (LinearLayout) this.findViewById(R.id.none_lay);
        noneText1 = (TextView) this.findViewById(R.id.none_text1);
        noneText1.setText("没有任何好友动态~");
        titleText = (TextView) this.findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("好友动态");
        inflater = LayoutInflater.from(context);
        data1 = new ArrayList<MesBean>();

        lv1 = (XListView) this.findViewById(R.id.lv);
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
                try {
                    // Clicks are ignored while a request is running, because a successful refresh
                    // empties and refills data1.
                    if (flag1) {
                        // the list has a header row, so item positions are shifted by one
                        int itemPosition = position - 1;
                        if (itemPosition >= 0 && itemPosition < data1.size()) {
                            // The first argument joins FirstType, SecondType, TheirID and PartID
                            // with commas, giving for example "a,b,12,3"; the item's Url is passed
                            // separately.
                            PageTurnUtils.turnPage(data1.get(itemPosition).getFirstType() + "," + data1.get(itemPosition).getSecondType() + ","
                                    + data1.get(itemPosition).getTheirID() + "," + data1.get(itemPosition).getPartID(), "1", data1
                                    .get(itemPosition).getUrl(), "", context);
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        });
        layoutLoad1 = (LinearLayout) this.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) this.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
        // flag1 starts true, so the first load always runs; clearing it here stops a
        // pull-to-refresh or a scroll from sending a second request before this one answers.
        if (flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    /**
     * 请求数据
     */
    private void RequestData1() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteid", PublicUtils.getCityId());
            object.put("username", PublicUtils.getUserInfo().getUserName());
            // Must stay in step with the 20 in setListData1, which treats any page with fewer rows
            // as the last one.
            object.put("pagesize", 20);
            object.put("pageindex", page1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String params = Parameter.createParam("PHSocket_GetFriendDynamicList", object);
        PacyLogUtils.i("好友动态---" + params);
        HttpParamsTool.post(context, params, new PostHandler() {

            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                PacyLogUtils.i("好友动态---" + responseString);
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                // A refresh replaces the list: old rows are dropped only now that the new page is
                // here, and the footer left by earlier load-more requests is removed.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(responseString);
                // The gate reopens after parsing, whichever outcome setListData1 reached.
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                layoutLoad1.setVisibility(View.GONE);
                LogUtils.showErrorLog(error.getMessage());
                // A failed refresh keeps the old rows, since data1 is cleared only on success, and
                // restores the page and end-of-list state saved in onRefresh.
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
                flag1 = true;
            }

        });

    }

    private void setListData1(String result) {

        // An empty body counts as a failure; showFailure1 then decides whether to hide the list or
        // roll back a page.
        if (result == null || result.equals("")) {
            showFailure1();
            CustomToast.showToastError2(context);
        } else {
            try {
                JSONObject b = new JSONObject(result);

                int numberCount = 0;
                // JSONObject.get throws when ServerInfo is absent, which reaches the catch and
                // showFailure1. The literal string "null" is treated as an empty page instead, and
                // numberCount stays 0.
                if (b.get("ServerInfo") != null
                        && !b.getString("ServerInfo").equals("null")) {
                    JSONArray ar = new JSONArray(b.getString("ServerInfo"));
                    numberCount = ar.length();
                    // A non-object entry makes temp null and throws. Rows added before it stay in
                    // data1; a first page then shows the fail layout, a later page rolls back.
                    for (int j = 0; j < ar.length(); j++) {
                        JSONObject temp = ar.optJSONObject(j);
                        MesBean bean = new MesBean();
                        bean.setId(temp.optString("Id"));
                        bean.setFirstType(temp.optString("FirstType"));
                        bean.setSecondType(temp.optString("SecondType"));
                        bean.setSource(temp.optString("Source"));
                        bean.setTheirID(temp.optString("TheriID"));
                        bean.setPartID(temp.optString("PartID"));
                        bean.setTitle(temp.optString("Title"));
                        bean.setUrl(temp.optString("Url", ""));
                        bean.setMassage(temp.optString("Massage"));
                        bean.setMassage1(temp.optString("Massage1"));
                        bean.setImage(temp.optString("Image"));
                        bean.setFromUserID(temp.optString("FromUserID"));
                        bean.setFromRoleName(temp.optString("FromRoleName"));
                        bean.setFromRoleImg(temp.optString("FromRoleImg"));
                        bean.setFromAddr(temp.optString("FromAddr"));
                        bean.setXYZ(temp.optString("XYZ"));
                        bean.setZan(temp.optString("Zan"));
                        bean.setPingLun(temp.optString("PingLun"));
                        bean.setTheirTime(temp.optString("TheirTime"));
                        bean.setCreateTime(temp.optString("CreateTime"));
                        JSONArray videoJsonArray = temp.optJSONArray("VideoPic");
                        // Empty thumbnail URLs are dropped. When VideoPic is missing or empty the
                        // bean's list is left unset, and getView checks it for null.
                        if (videoJsonArray != null && videoJsonArray.length() > 0) {
                            List<String> videPics = new ArrayList<String>();
                            for (int i = 0; i < videoJsonArray.length(); i++) {
                                if (!TextUtils.isEmpty(videoJsonArray.optString(i))) {
                                    videPics.add(videoJsonArray.optString(i));
                                }
                            }
                            bean.setVideoPic(videPics);
                        }
                        bean.setIsVideo(temp.optString("IsVideo"));
                        data1.add(bean);
                    }
                }
                layoutFail1.setVisibility(View.GONE);
                // data1 holds every row since the last successful refresh, so the empty layout
                // appears only when nothing has loaded, such as a first page whose ServerInfo is
                // "null".
                if (data1.size() == 0) {
                    noneLay.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                } else {
                    noneLay.setVisibility(View.GONE);
                    lv1.setVisibility(View.VISIBLE);
                    // A short page ends paging. A page of 20 rows keeps load-more open; a page of
                    // 7 sets isAll1 and calls MyChangeFootView on the footer. If a full page is
                    // followed by an empty one, numberCount 0 ends paging at that point.
                    if (numberCount < 20) {
                        isAll1 = true;
                        listTool1.MyChangeFootView();
                    }
                    adapter1.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showFailure1();
            }

        }
    }

    // A later page that fails rolls back to the last good one; a first page shows the fail layout.
    private void showFailure1() {
        // page1 is above 1 only after a load-more, because the first load and a refresh both use
        // page 1. A refresh whose body fails to parse therefore shows the fail layout, since data1
        // was already cleared.
        if (page1 > 1) {
            listTool1.removeFootView();
            page1 = pageFlag1;
        } else {
            layoutFail1.setVisibility(View.VISIBLE);
            lv1.setVisibility(View.GONE);
        }
        // Redraws so the list matches data1, including any rows parsed before a failure.
        adapter1.notifyDataSetChanged();
    }

    /**
     * Binds each MesBean in data1 to a mes_friend_item row. The click handler reads data1 by
     * position rather than calling getItem, which returns null here.
     */
    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Width of each of the three thumbnails: screen width less 34dp, split three ways. For
         * example, 1080px less 102px (34dp at 3x density) gives 326px. CcooApp.mScreenWidth is
         * read once, when init builds the adapter.
         */
        private int picItemWidth = (CcooApp.mScreenWidth - PublicUtils.dip2px(34)) / 3;
        private int picItemHeight = PublicUtils.getXiaotuHeight();
        private int headItemSize = PublicUtils.dip2px(38);

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows reuse their holder. Because of this, every view below gets its
            // visibility set in both branches, so state from the previous row does not carry over.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.mes_friend_item, null);
                holder = new ViewHolder();
                holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.head_image);
                holder.imageLay = (LinearLayout) convertView.findViewById(R.id.image_lay);
                holder.image1 = (SimpleDraweeView) convertView.findViewById(R.id.image1);
                holder.image2 = (SimpleDraweeView) convertView.findViewById(R.id.image2);
                holder.image3 = (SimpleDraweeView) convertView.findViewById(R.id.image3);
                holder.zanImage = (ImageView) convertView.findViewById(R.id.zan_image);
                holder.discussImage = (ImageView) convertView.findViewById(R.id.discuss_image);
                holder.fl1 = convertView.findViewById(R.id.fl1);
                holder.fl2 = convertView.findViewById(R.id.fl2);
                holder.fl3 = convertView.findViewById(R.id.fl3);
                holder.play1 = convertView.findViewById(R.id.play1);
                holder.play2 = convertView.findViewById(R.id.play2);
                holder.play3 = convertView.findViewById(R.id.play3);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
                holder.rightText = (TextView) convertView.findViewById(R.id.right_text);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
                holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
                holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
                holder.addressImage = (ImageView) convertView.findViewById(R.id.address_image);
                holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
                holder.zanText = (TextView) convertView.findViewById(R.id.zan_text);
                holder.discussText = (TextView) convertView.findViewById(R.id.discuss_text);
                convertView.setTag(holder);
            }

            String imageUrl = data1.get(position).getFromRoleImg();
            ImageLoaderTools.display(imageUrl, holder.headImage, headItemSize, headItemSize);
            // Listeners are replaced on every bind, so a recycled row opens the profile of the row
            // now shown. A FromUserID that is not an integer throws NumberFormatException and
            // shows the user-id toast.
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent tIntent = new Intent(context, MyPageMainActivity.class);
                        tIntent.putExtra("UID", Integer.parseInt(data1.get(position).getFromUserID()));
                        context.startActivity(tIntent);
                    } catch (Exception e) {
                        CustomToast.showToastUserIdError(context);
                    }
                }
            });
            holder.nameText.setText(utils.getTextSplit(data1.get(position).getFromRoleName(), 6, 8, 10, "..."));
            // Same profile jump as the avatar, keyed on the same FromUserID.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent tIntent = new Intent(context, MyPageMainActivity.class);
                        tIntent.putExtra("UID", Integer.parseInt(data1.get(position).getFromUserID()));
                        context.startActivity(tIntent);
                    } catch (Exception e) {
                        CustomToast.showToastUserIdError(context);
                    }
                }
            });
            holder.rightText.setText(data1.get(position).getSource());
            holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
            // The parser stores optString results, which are "" for missing keys, so an absent
            // title or message hides its view instead of leaving it blank.
            if (!data1.get(position).getTitle().equals("")) {
                holder.titleText.setText(data1.get(position).getTitle());
                holder.titleText.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            if (!data1.get(position).getMassage().equals("")) {
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(data1.get(position).getMassage());
            } else {
                holder.infoText.setVisibility(View.GONE);
            }
            // An empty address hides both the icon and the text but keeps their space, since
            // INVISIBLE is used rather than GONE.
            if (data1.get(position).getFromAddr().equals("")) {
                holder.addressImage.setVisibility(View.INVISIBLE);
                holder.addressText.setVisibility(View.INVISIBLE);
            } else {
                holder.addressImage.setVisibility(View.VISIBLE);
                holder.addressText.setVisibility(View.VISIBLE);
                holder.addressText.setText(data1.get(position).getFromAddr());
            }
            // The like and comment icons and counts are hidden on every row; the counts are still
            // written into the hidden views.
            holder.zanImage.setVisibility(View.INVISIBLE);
            holder.zanText.setVisibility(View.INVISIBLE);
            holder.discussImage.setVisibility(View.INVISIBLE);
            holder.discussText.setVisibility(View.INVISIBLE);
            holder.zanText.setText(data1.get(position).getZan());
            holder.discussText.setText(data1.get(position).getPingLun());

            String[] str = Tools.imageMethod(data1.get(position).getImage());
            // All three slots and play badges are reset before filling, since the row may be
            // recycled from one that had more images or videos.
            holder.imageLay.setVisibility(View.GONE);
            holder.fl1.setVisibility(View.INVISIBLE);
            holder.fl2.setVisibility(View.INVISIBLE);
            holder.fl3.setVisibility(View.INVISIBLE);
            holder.play1.setVisibility(View.GONE);
            holder.play2.setVisibility(View.GONE);
            holder.play3.setVisibility(View.GONE);
            List<String> myImageStr = new ArrayList<String>();
            // 优先处理视频的截图
            if (data1.get(position).getVideoPic() != null && data1.get(position).getVideoPic().size() > 0) {
                for (String videoPic : data1.get(position).getVideoPic()) {
                    if (!TextUtils.isEmpty(videoPic)) {
                        myImageStr.add(videoPic);
                    }
                }
            }
            // Plain images come next, skipping empty entries and any URL already added as a video
            // frame. For example, VideoPic [v1] with images [a, v1, b, c] gives [v1, a, b, c]: the
            // slots show v1 with a play badge, then a and b, and c is not shown.
            for (String imageStr : str) {
                if (!TextUtils.isEmpty(imageStr) && !myImageStr.contains(imageStr)) {
                    myImageStr.add(imageStr);
                }
            }
            if (myImageStr.size() > 0) {
                holder.imageLay.setVisibility(View.VISIBLE);
                int length = myImageStr.size();
                if (length > 0) {
                    ImageLoaderTools.display(myImageStr.get(0), holder.image1, picItemWidth, picItemHeight);
                    holder.fl1.setVisibility(View.VISIBLE);
                    // The play badge marks a slot whose URL came from VideoPic rather than from
                    // the plain image list.
                    if (data1.get(position).getVideoPic() != null
                            && data1.get(position).getVideoPic().contains(myImageStr.get(0))) {
                        holder.play1.setVisibility(View.VISIBLE);
                    }
                    if (length > 1) {
                        ImageLoaderTools.display(myImageStr.get(1), holder.image2, picItemWidth, picItemHeight);
                        holder.fl2.setVisibility(View.VISIBLE);
                        if (data1.get(position).getVideoPic() != null
                                && data1.get(position).getVideoPic().contains(myImageStr.get(1))) {
                            holder.play2.setVisibility(View.VISIBLE);
                        }
                        if (length > 2) {
                            ImageLoaderTools.display(myImageStr.get(2), holder.image3, picItemWidth, picItemHeight);
                            holder.fl3.setVisibility(View.VISIBLE);
                            if (data1.get(position).getVideoPic() != null
                                    && data1.get(position).getVideoPic().contains(myImageStr.get(2))) {
                                holder.play3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {
                holder.imageLay.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Caches a row's child views on the convert view's tag, so getView skips findViewById for
     * recycled rows.
     */
    static class ViewHolder {
        SimpleDraweeView headImage;
        TextView zanText;
        TextView discussText;
        TextView nameText;
        TextView rightText;
        TextView titleText;
        TextView infoText;
        TextView dateText;
        TextView addressText;
        ImageView addressImage;
        SimpleDraweeView image1;
        View fl1;
        SimpleDraweeView image2;
        View fl2;
        SimpleDraweeView image3;
        View fl3;
        LinearLayout imageLay;
        ImageView zanImage;
        ImageView discussImage;
        View play1;
        View play2;
        View play3;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts NoticeBusBean(0) on the default EventBus before closing, as the back text
        // does, and returns true so the default back handling does not also run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            EventBus.getDefault().post(new NoticeBusBean(0));
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zalteno.ccoocity.ui.R.id.back_text) {// 返回
            EventBus.getDefault().post(new NoticeBusBean(0));
            this.finish();
        } else if (id == R.id.layout_fail) {
            // Retry runs only when idle and online. With no network a toast is shown; while a
            // request is running and the network is up, the tap does nothing.
            if (flag1 && Tool.isNetworkConnected(context)) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                RequestData1();
            } else if (!Tool.isNetworkConnected(context)) {
                CustomToast.showToastError1(context);
            }
        }
    }

    /**
     * Pull-to-refresh handler. Loading further pages is driven by MyMore1 instead, and onLoadMore
     * is left empty.
     */
    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                // Saves the page and end-of-list state so onFailure can restore them; isAll1 is
                // cleared so the new first page decides it again.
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

        /**
         * Shows the current time as the list's last refresh time before the request is sent.
         */
        private void onLoad() {
            String thistime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(thistime);
        }
    }

    /**
     * Starts a load-more request when scrolling stops at the bottom of the list.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll1 && flag1) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The footer is added whenever scrolling stops while more pages may exist. The
                    // request fires only when the last visible position is the last of
                    // view.getCount().
                    listTool1.addFootView();
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        flag1 = false;
                        flagMore1 = true;
                        // pageFlag1 keeps the current page so a failed request can undo the
                        // increment: page1 2 becomes 3, and a failure returns it to 2.
                        pageFlag1 = page1;
                        page1++;
                        RequestData1();
                    }
                }
            }
        }

    }

}
