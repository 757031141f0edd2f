/*
 * Shows a privilege page made of an eight-slot category grid and a list of stores loaded from the
 * server. onCreateView calls init, which wires the views and, unless a DefendBean marks the module
 * closed, calls requestData. That posts PHSocket_GetPreferentialIndex; a success saves the raw
 * reply to the ShopModel cache and parses it, and a failure falls back to that cache only while
 * dataStore is empty. parserResultThree refills dataStore and isTeyue and then refreshes both
 * adapters, since the grid's last two slots depend on isTeyue. Once isCloseMod is set, requestData
 * does nothing, and that includes retries from the fail layout.
 */
package com.zalteno.ccoocity.ui.main.mainall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.ShopModel;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特权
 *
 */
public class PriviligeFragment extends ScanAllFrament implements
        View.OnClickListener, HomePressRefresh {

    private FragmentActivity context;
    private LinearLayout layoutLoad1, layoutFail1, layoutFour;
    private RelativeLayout layoutStore;
    private GridView gridview;
    private ListView listView;
    private TextView more;
    private ScrollView scrollView;

    /**
     * Flag from the server reply: 0 folds the grid's last two slots into one "全部" entry, and any
     * other value shows "特约商家" and "全部" separately. It stays 0 until a reply is parsed.
     */
    private int isTeyue = 0;
    /**
     * Each parse replaces the contents of this list. Its size decides whether the
     * cache fallback is tried.
     */
    private List<PrivilGson.ServerInfoBean.StoreBean.StoreInfo> dataStore = new ArrayList<>();
    private AdapterGridview adapterGrid;
    private AdapterListview adapter;
    private int cityId;

    /**
     * Paired with images by index. The grid reports images.length (8) cells and reads names at the
     * same positions, so both arrays must stay the same length and in the same order.
     */
    private String[] names = {"家居", "美食", "婚嫁", "酒店", "汽车", "亲子", "特约商家", "全部"};
    private int[] images = {R.drawable.ico_jiaju, R.drawable.ico_meishi,
            R.drawable.ico_hunjia, R.drawable.ico_jiudian,
            R.drawable.ico_cheliang, R.drawable.ico_qinzi, R.drawable.ico_teyue,
            R.drawable.ico_quanbu};
    /**
     * Filled by PublicUtils.initCloseMod with the closed-module notice when a DefendBean exists.
     */
    private ViewStub closeModVs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.privilige_layout_main, null);
        init(view);
        setItemOnClickListener();
        return view;
    }

    /**
     * The cast assumes the host activity is a MainCcooActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void updateFm() {
        ((MainCcooActivity) getActivity()).updateOther(this);
    }

    /**
     * Set only in init; when true, requestData returns at once, so neither the first load nor a
     * retry tap ever posts.
     */
    private boolean isCloseMod = false;

    /**
     * init()：初始化
     */
    private void init(View view) {
        closeModVs = (ViewStub) view.findViewById(R.id.closeModVs);
        context = getActivity();
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);

        // Tapping the fail layout retries only when online: it swaps back to the loading layout
        // and posts again. Offline, it logs and shows an error toast and leaves the fail layout in
        // place.
        layoutFail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tool.isNetworkConnected(context)) {
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    requestData();
                } else {
                    if (!Tool.isNetworkConnected(context)) {
                        PacyLogUtils.e("KKD");
                        CustomToast.showToastError1(context);
                    }
                }
            }
        });

        layoutFour = (LinearLayout) view.findViewById(R.id.layout_four);
        layoutStore = (RelativeLayout) view.findViewById(R.id.layout_store);
        gridview = (GridView) view.findViewById(R.id.gridview);
        listView = (ListView) view.findViewById(R.id.listview_store);
        more = (TextView) view.findViewById(R.id.more);
        adapterGrid = new AdapterGridview();
        adapter = new AdapterListview();
        listView.setAdapter(adapter);
        gridview.setAdapter(adapterGrid);
        // Read once here and sent as siteID by createParemsThree; a later change of city is not
        // picked up until the view is created again.
        cityId = PublicUtils.getCityId();
        layoutFail1.setVisibility(View.GONE);
        layoutLoad1.setVisibility(View.VISIBLE);
        more.setOnClickListener(this);
        layoutFour.setOnClickListener(this);
        // 关闭模块
        DefendBean defendBean = CcooApp.getDefendBean(9);
        // No DefendBean for 9 means the module is open and data is requested. Otherwise the stub
        // shows the notice and no request is made.
        if (defendBean == null) {
            requestData();
        } else {
            isCloseMod = true;
            PublicUtils.initCloseMod(closeModVs, defendBean);
        }
    }

    private void requestData() {
        if (isCloseMod) {
            return;
        }
        HttpParamsTool.post(context, createParemsThree(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The raw reply is cached before it is parsed, keyed by dbJson's string form. That
                // is why createParemsThree has to run first, to fill dbJson.
                ShopModel.saveAndUpdate(ShopModel.class, dbJson.toString(),
                        content);
                parserResultThree(content);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // 无数据时尝试读取本地缓存
                if (dataStore.size() <= 0) {
                    ShopModel cacheData = ShopModel.getCacheData(ShopModel.class, dbJson.toString());
                    if (cacheData != null) {
                        parserResultThree(cacheData.getContent());
                        return;
                    }
                }
                // Reached when a list is already on screen, since the cache is not tried then, or
                // when no cached copy exists. Either way the fail layout replaces the loader.
                layoutFail1.setVisibility(View.VISIBLE);
                layoutLoad1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * setItemOnClickListener()：各模块的跳转
     */
    private void setItemOnClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Builds a "7,1,<storeId>,0" target for PageTurnUtils. The click position indexes
                // dataStore directly, so it relies on the list rows matching dataStore one for
                // one.
                String sUrl = "7," + 1 + ","
                        + dataStore.get(position).getStoreId() + "," + 0;
                PageTurnUtils.turnPage(sUrl, "1", "", dataStore.get(position).getStoreName(), getActivity());
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Slots 0 to 5 each send a fixed code in the second field with zeros after it. For
                // example, tapping slot 1 (美食) sends "7,5,0,0".
                switch (position) {
                    case 0:
                        String sUrl = "7," + 2 + "," + 0 + "," + 0;
                        PageTurnUtils.turnPage(sUrl, "1", "", "家居", getActivity());
                        break;
                    case 1:
                        String sUrl2 = "7," + 5 + "," + 0 + "," + 0;
                        PageTurnUtils.turnPage(sUrl2, "1", "", "美食", getActivity());
                        break;
                    case 2:
                        String sUrl3 = "7," + 3 + "," + 0 + "," + 0;
                        PageTurnUtils.turnPage(sUrl3, "1", "", "婚嫁", getActivity());
                        break;
                    case 3:
                        String sUrl4 = "7," + 6 + "," + 0 + "," + 0;
                        PageTurnUtils.turnPage(sUrl4, "1", "", "酒店", getActivity());
                        break;
                    case 4:
                        String sUrl5 = "7," + 4 + "," + 0 + "," + 0;
                        PageTurnUtils.turnPage(sUrl5, "1", "", "汽车", getActivity());
                        break;
                    case 5:
                        String sUrl6 = "7," + 7 + "," + 0 + "," + 0;
                        PageTurnUtils.turnPage(sUrl6, "1", "", "亲子", getActivity());
                        break;
                    case 6:
                        // Mirrors AdapterGridview: with isTeyue 0, slot 6 is drawn as "全部", so it
                        // opens the same store_list page as slot 7; otherwise it opens target code
                        // 27.
                        if (isTeyue == 0) {
                            PageTurnUtils.turnUrl(context, "/store/shop/store_list.aspx?Sort=0#1", "全部分类");
                        } else {
                            String sUrl7 = "7," + 27 + "," + 0 + "," + 0;
                            PageTurnUtils.turnPage(sUrl7, "1", "", "商家",
                                    getActivity());
                        }

                        break;
                    // Only reachable when isTeyue is nonzero, because the grid adapter hides slot
                    // 7 otherwise.
                    case 7:
                        PageTurnUtils.turnUrl(context, "/store/shop/store_list.aspx?Sort=0#1", "全部分类");
                        break;

                    default:
                        break;
                }
            }
        });
    }

    //请求服务器数据(3)
    private JSONObject dbJson = new JSONObject();
    private boolean isCacheData = false;

    /**
     * Fills two objects: jsonobj becomes the request body, and dbJson gets the same fields plus
     * the method name and serves as the ShopModel cache key. lat and lon are always sent as 0.
     * Because dbJson is a field that is only overwritten, the key stays stable across calls as
     * long as cityId does not change.
     */
    private String createParemsThree() {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("siteID", cityId);
            jsonobj.put("lat", 0);
            jsonobj.put("lon", 0);
            dbJson.put("siteID", cityId);
            dbJson.put("lat", 0);
            dbJson.put("lon", 0);
            dbJson.put("method", "PHSocket_GetPreferentialIndex");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam(
                "PHSocket_GetPreferentialIndex", jsonobj);
    }

    /**
     * Any throw during parsing, such as malformed JSON or a missing serverInfo or store object, is
     * caught and shows the fail layout. A null result does the same without parsing. Both the
     * network reply and the cached content come through here.
     */
    private void parserResultThree(String result) {
        try {
            if (result != null) {
                Gson gson = new Gson();
                PrivilGson gsonResult = new PrivilGson();
                gsonResult = gson.fromJson(result, PrivilGson.class);
                PrivilGson.ServerInfoBean serverInfo = gsonResult.getServerInfo();
                isTeyue = serverInfo.getIsTeYue();

                List<PrivilGson.ServerInfoBean.StoreBean.StoreInfo> storeList = serverInfo.getStore()
                        .getStoreList();
                // The store section and the "more" link are only ever made visible here and never
                // hidden again, so an empty list after a non-empty one leaves them showing.
                if (storeList.size() > 0) {
                    layoutStore.setVisibility(View.VISIBLE);
                    more.setVisibility(View.VISIBLE);
                }
                // Replaces the contents in place rather than assigning a new list, because both
                // adapters and the click listener read this same dataStore instance.
                dataStore.clear();
                dataStore.addAll(storeList);
                adapter.notifyDataSetChanged();
                // The grid is refreshed as well, since a new isTeyue changes what slots 6 and 7
                // show.
                adapterGrid.notifyDataSetChanged();

                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.GONE);
            } else {
                layoutFail1.setVisibility(View.VISIBLE);
                layoutLoad1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            layoutFail1.setVisibility(View.VISIBLE);
            layoutLoad1.setVisibility(View.GONE);
        }
    }

    /**
     * The "more" link and layout_four both open the same store list page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more) {
            PageTurnUtils.turnUrl(context, "/store/shop/store_list.aspx#1", "商家列表");
        } else if (id == R.id.layout_four) {
            PageTurnUtils.turnUrl(context, "/store/shop/store_list.aspx#1", "商家列表");
        }
    }

    /**
     * adapter
     *
     */
    private class AdapterListview extends BaseAdapter {

        /**
         * Set as a side effect of getCount and read by getView, so it depends on the ListView
         * calling getCount before it asks for rows.
         */
        private boolean hasData;

        @Override
        public int getCount() {
            // An empty list still reports one row, with hasData false. getView takes its separate
            // branch for that row instead of reading dataStore.
            if (dataStore.size() == 0) {
                hasData = false;
                return 1;
            } else {
                hasData = true;
                return dataStore.size();
            }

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
            View view = convertView;
            ViewHolder holder;
            if (hasData) {

                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(getActivity()).inflate(
                            R.layout.privilige_store_item, null);
                    holder.image = (SimpleDraweeView) view
                            .findViewById(R.id.image);

                    holder.title = (TextView) view.findViewById(R.id.title);
                    holder.time = (TextView) view.findViewById(R.id.time);
                    holder.address = (TextView) view
                            .findViewById(R.id.address);
                    holder.line = (ImageView) view.findViewById(R.id.line);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // The divider is hidden on the last row and shown on the others, for new and
                // recycled rows alike.
                if (position == getCount() - 1) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }

                holder.title.setText(dataStore.get(position).getStoreName());
                holder.time.setText(dataStore.get(position).getTel());
                holder.address.setText(dataStore.get(position).getAddress());

                // Loads the store's picture by URL into the recycled SimpleDraweeView, replacing
                // whatever image that row showed before.
                ImageLoaderTools.display(dataStore.get(position).getPicture(),
                        holder.image);
            } else {
                return null;
            }

            return view;
        }

        class ViewHolder {
            SimpleDraweeView image;
            TextView title, time, address;
            ImageView line;
        }

    }

    // GridView
    private class AdapterGridview extends BaseAdapter {

        @Override
        public int getCount() {
            // Always 8 cells. What slots 6 and 7 show is decided in getView from isTeyue.
            return images.length;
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
            View view = convertView;
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.life_item_util, null);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.image = (ImageView) view.findViewById(R.id.image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(names[position]);
            holder.image.setImageResource(images[position]);

            // With isTeyue 0, slot 6 borrows entry 7. For example, it shows "全部" and ico_quanbu
            // instead of "特约商家".
            if (position == 6) {
                if (isTeyue == 0) {
                    holder.name.setText(names[position + 1]);
                    holder.image.setImageResource(images[position + 1]);
                } else {
                    holder.name.setText(names[position]);
                    holder.image.setImageResource(images[position]);
                }
            }
            // With isTeyue 0, slot 7's view is set to GONE so that "全部" does not show twice. A
            // nonzero value makes it visible again and restores its own label and icon.
            if (position == 7) {
                if (isTeyue == 0) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    holder.name.setText(names[position]);
                    holder.image.setImageResource(images[position]);
                }
            }

            return view;
        }

        class ViewHolder {
            TextView name;
            ImageView image;
        }

    }

    /**
     * Only scrolls back to the top; it does not request new data.
     */
    @Override
    public void autoRefresh() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void sendmessage() {

    }


}
