/*
 * Shows a full-screen popup listing the user's items fetched from the server. Each row can be
 * flagged with a check button or, when its amount is "0", exchanged through a second request.
 * queryData calls CallBack.showProgress and posts the list request; daojuHandler parses the reply
 * into data, refreshes MyAdapter, sizes mHeight and opens the popup with showPop. The exchange
 * button posts through duihuanPH, which updates the row held in curTiebaDaojuInfo. The submit
 * button dismisses and hands the flagged rows to CallBack.select. mContext must be an Activity,
 * because showing and dismissing cast it to reach the window.
 */
package com.zalteno.ccoocity.ui.commutil.popwindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDaojuInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaojuPop extends PopupWindow {
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Backing list shared by MyAdapter and the submit handler; each parse clears and refills it,
     * so it holds only the latest reply's rows.
     */
    private List<TiebaDaojuInfo> data = new ArrayList<>();
    private FrameLayout fl_content;
    /**
     * Set from the constructor and recomputed on each list reply; showPop sizes the window from
     * the screen height rather than from this value.
     */
    private int mHeight = 0;
    /**
     * Set by each exchange tap just before posting; duihuanPH updates whichever row it holds when
     * the reply arrives.
     */
    private TiebaDaojuInfo curTiebaDaojuInfo;
    private TextView no_data_tv;
    private Context mContext;
    private PublicUtils utils;
    private CallBack callBack;
    private LayoutInflater layoutInflater;
    /**
     * Handles the item-list reply: hides progress, replaces the rows, then chooses list mode or
     * empty-text mode before showing the popup.
     */
    private PostHandler daojuHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (callBack!=null){
                callBack.dismissProgress();
            }
            // Parsed rows replace the rows already in data.
            parserResultDaoju(content);
            adapter.notifyDataSetChanged();
            if (data.size()>0){
                listview.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.GONE);
                // Height is the measured list plus 70dp, capped at the screen height; e.g. a 600px
                // list at density 2 gives 600+140=740, which becomes 700 on a 700px screen.
                mHeight = ListviewTool.getTotalHeightofListView(listview)+PublicUtils.dip2px(mContext,70);
                if (mHeight>CcooApp.mScreenHeight){
                    mHeight = CcooApp.mScreenHeight;
                }
            }else {
                listview.setVisibility(View.GONE);
                no_data_tv.setVisibility(View.VISIBLE);
                // With no rows, a fixed 95dp leaves room for the empty-state text alone.
                mHeight = PublicUtils.dip2px(mContext,95);
            }
            // The popup opens only here, after the reply, so queryData must run before anything is
            // displayed; showPop does nothing if the popup is already showing.
            showPop();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            if (callBack!=null){
                callBack.dismissProgress();
            }
            utils.showConnectFail(error);
        }
    };
    //兑换
    private PostHandler duihuanPH = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (callBack!=null){
                callBack.dismissProgress();
            }
            // Only when utils.getConnectState accepts the content does the row's amount become
            // "1", which makes getView show its check button instead of the exchange button.
            if (utils.getConnectState(content,"兑换成功~")){
                curTiebaDaojuInfo.setAmount("1");
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            if (callBack!=null){
                callBack.dismissProgress();
            }
            utils.showConnectFail(error);
        }
    };
    /**
     * Thumbnail size in pixels for 40dp, computed once in the constructor and used for every row's
     * image.
     */
    private int dp40;

    public int getDataSize(){
        return data.size();
    }

    /**
     * Starts the list request; daojuHandler shows the popup later, and progress is hidden on
     * either success or failure.
     */
    public void queryData() {
        if (callBack!=null){
            callBack.showProgress();
        }
        HttpParamsTool.post(mContext,creatParamsDaoju(),daojuHandler);
    }

    /**
     * Builds the content view and fixes the width and initial mHeight; the height passed here is
     * not applied to the window, because showPop sets it to the screen height.
     */
    public DaojuPop(Context context, int width, int height, PublicUtils utils, CallBack callBack) {
        dp40 = PublicUtils.dip2px(40);
        this.mContext = context;
        this.utils = utils;
        this.callBack = callBack;
        this.layoutInflater =  LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.pop_daoju, null);
        this.initView(view);
        setContentView(view);
        this.setWidth(width);
        this.mHeight = height;
        // Focusable so the popup takes input such as the back key; with outside touch off, taps on
        // the background frame close it through that frame's click listener.
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.VideoPhotoPublish);
    }

    private void initView(View view) {
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        // Taps on the background frame close the popup.
        fl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting, then passes only rows whose isB() is true; the list
                // may be empty, and nothing is reported when callBack is null.
                dismiss();
                if (callBack!=null){
                    List<TiebaDaojuInfo> datas = new ArrayList<TiebaDaojuInfo>();
                    for (TiebaDaojuInfo tiebaDaojuInfo : data){
                        if (tiebaDaojuInfo.isB()){
                            datas.add(tiebaDaojuInfo);
                        }
                    }
                    callBack.select(datas);
                }
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full window opacity on every close, whichever path triggered it.
        setBgAlpha(1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBgAlpha(float bgAlpha) {
        // Casts mContext to Activity, so a non-Activity context throws ClassCastException here.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows over the whole Activity window with FILL gravity at offset 0,0; repeat calls while the
     * popup is showing are ignored.
     */
    public void showPop() {
        if (!isShowing()){
            setHeight(CcooApp.mScreenHeight);
            showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.FILL, 0, 0);
        }
    }

    /**
     * Requests the first page of up to 50 items for the current user and site, wrapped by
     * Parameter.createnewsParam under the server method name.
     */
    private String creatParamsDaoju() {
        JSONObject json = new JSONObject();
        try {
            json.put("uSiteId", PublicUtils.getouSiteID());
            json.put("userId", PublicUtils.getUserIDInt());
            json.put("pageIndex", 1);
            json.put("pageSize", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetUserFunctionPropertyList", json);
        return param;
    }

    /**
     * Clears data only for non-null content, then adds one row per ServerInfo element. A missing
     * key or wrong type anywhere throws, is caught and logged, and keeps the rows parsed before
     * it. A reply without ServerInfo leaves data empty.
     */
    private void parserResultDaoju(String content) {
        if (content != null) {
            data.clear();
            JSONObject tp = null;
            try {
                tp = new JSONObject(content);
                if (tp.getString("ServerInfo") != null) {
                    JSONArray array = tp.getJSONArray("ServerInfo");
                    if (array != null && array.length()>0) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String id = object.getString("Id");
                            String title = object.getString("Title");
                            String images = object.getString("Images");
                            String desc = object.getString("Description");
                            String amount = object.getString("Amount");
                            // DjId is read as an int and stored separately because the row
                            // constructor takes only strings; createDuihuanParams later sends it
                            // as productId.
                            int djId = object.getInt("DjId");
                            TiebaDaojuInfo daojuInfo = new TiebaDaojuInfo(id, title, images, desc, amount);
                            daojuInfo.setDjId(djId);
                            data.add(daojuInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a one-unit order for the given row, keyed by its DjId as productId, using the user's
     * name and the registered phone from utils.
     */
    private String createDuihuanParams(TiebaDaojuInfo tiebaDaojuInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", PublicUtils.getUserID());
            json.put("siteId",  PublicUtils.getCityId());
            json.put("Description", PublicUtils.getUserName() + "提交了兑换订单" + tiebaDaojuInfo.getTitle());
            json.put("productId", tiebaDaojuInfo.getDjId());
            json.put("State", 0);
            json.put("source", 1);
            json.put("orderType", 1);
            json.put("Coin", tiebaDaojuInfo.getImages());
            json.put("kuaidi", 0);
            json.put("sum", 1);
            json.put("trueName", PublicUtils.getUserName());
            json.put("address", "");
            json.put("tel", utils.getPhoneReg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_APP_TCommodityOrderAdd", json);
        return param;
    }

    /**
     * Adapter over data; it keeps no state of its own, so every notifyDataSetChanged redraws from
     * the shared rows.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a row view and its ViewHolder when recycled; listeners are reattached on each
         * call, so a recycled view never keeps a previous row's click target.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tieba_daoju_select_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TiebaDaojuInfo info = data.get(position);
            // The title gets the remaining count appended. The amount, split on commas, is passed
            // with the red color to utils.setColer; e.g. amount "3" yields the array ["3"].
            String string = info.getTitle() + "（剩余" + info.getAmount() + "个）";
            final String[] split = ("" + info.getAmount()).split(",");
            utils.setColer(string, split,R.color.red_text,holder.title);
            holder.content.setText(info.getDescription());
            // A zero amount swaps the check button for the exchange button; any other value,
            // including "1" after a successful exchange, shows the check button.
            if (info.getAmount().equals("0")){
                holder.check.setVisibility(View.GONE);
                holder.duihuan_tv.setVisibility(View.VISIBLE);
                holder.duihuan_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers the row so duihuanPH can update it when the reply returns.
                        curTiebaDaojuInfo = info;
                        if (callBack!=null){
                            callBack.showProgress();
                        }
                        HttpParamsTool.post(mContext,createDuihuanParams(info),duihuanPH);
                    }
                });
            }else {
                holder.check.setVisibility(View.VISIBLE);
                holder.duihuan_tv.setVisibility(View.GONE);
                if (info.isB())
                    holder.check.setImageResource(R.drawable.btn_choose_photo_s);
                else
                    holder.check.setImageResource(R.drawable.btn_choose_photo_n);
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the row's flag and redraws, which swaps the check image between
                        // its two drawables.
                        info.setB(!info.isB());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            // Each row's image string is parsed as a URI and loaded at 40dp square.
            ImageLoaderTools.display(Uri.parse(info.getImages()),holder.imageview,dp40,dp40);
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            public View rootView;
            public SimpleDraweeView imageview;
            public TextView title;
            public TextView content;
            public ImageView check;
            public TextView duihuan_tv;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.imageview = (SimpleDraweeView) rootView.findViewById(R.id.imageview);
                this.title = (TextView) rootView.findViewById(R.id.title);
                this.content = (TextView) rootView.findViewById(R.id.content);
                this.check = (ImageView) rootView.findViewById(R.id.check);
                this.duihuan_tv = (TextView) rootView.findViewById(R.id.duihuan_tv);
            }

        }

    }

    /**
     * Host hooks: the progress calls wrap each request, and select receives the flagged rows on
     * submit.
     */
    public interface CallBack{
        void showProgress();
        void dismissProgress();
        void select(List<TiebaDaojuInfo> data);
    }

}
