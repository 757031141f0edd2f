/*
 * Shows a monthly ranking in a pull-to-refresh list. When the view is created, it posts a
 * "PHSocket_GetTieBaMonthRank" request built from the city and user ids, parses the JSON reply
 * with Gson, and gives the info list to an adapter. In that adapter, row 0 is a header image and
 * each later row is one ranked user. A non-empty successful reply is cached under a key made from
 * the same parameters, and on a network failure the cached reply is replayed through the success
 * path. A three-way visibility switch chooses between the list, a failure view and a loading view.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.entity.SimpleBangdanEntity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴吧简洁版 排行榜
 *
 */
public class TiebaSimpleBangdanFm extends Fragment implements HomePressRefresh{

    private Activity mActivity;
    private XListView lv;
    private View faile_layout;
    private View loading_layout;
    private ListviewTool listviewTool;
    private MyAdapter adapter;
    private List<SimpleBangdanEntity.ServerInfoBean.InfoBean> adapterData = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Cache key for this request, filled by creatParams; onSuccess and onFailure both read it, so
     * creatParams must run before any reply arrives, which requestData guarantees.
     */
    private JSONObject dbJson = new JSONObject();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity stored in onAttach rather than the passed inflater, so onAttach must
        // have run first; getView reuses this field.
        mInflater = LayoutInflater.from(mActivity);
        View view = mInflater.inflate(R.layout.tieba_simple_bangdan_fm, null);
        initView(view);
        initTool();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts as soon as the view exists; later loads come from pull-to-refresh,
        // autoRefresh or a tap on the failure view.
        requestData();
    }

    private void initView(View view) {
        lv = view.findViewById(R.id.lv);
        faile_layout = view.findViewById(R.id.faile_layout);
        loading_layout = view.findViewById(R.id.loading_layout);
        // Only pull-to-refresh is enabled: every load replaces the whole list, and there is no
        // paging.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        faile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading view before retrying, so the failure view cannot be
                // tapped again while the request is pending.
                showNormal(1);
                requestData();
            }
        });
    }

    private void initTool() {
        listviewTool = new ListviewTool(lv, mActivity);
        adapter = new MyAdapter();
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // The adapter reads the adapterData field on every call, so reassigning that field and
        // then calling notifyDataSetChanged is enough to show new rows.
        lv.setAdapter(adapter);
    }

    /**
     * As a side effect, this also writes siteID, userID and method into dbJson, so cached replies
     * are kept apart per city and per user.
     */
    private String creatParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetTieBaMonthRank");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PacyLogUtils.i("榜单参数----" + Parameter.createnewsParam("PHSocket_GetTieBaMonthRank", object));
        return Parameter.createnewsParam("PHSocket_GetTieBaMonthRank", object);
    }

    private void requestData() {
        HttpParamsTool.Post(creatParams(), postHandler, mActivity);
    }

    private PostHandler postHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            PacyLogUtils.i("榜单---" + result);
            SimpleBangdanEntity entity = null;
            try {
                // Malformed JSON leaves entity null, which leads to the failure view below.
                entity = new Gson().fromJson(result, SimpleBangdanEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
                PacyLogUtils.i("榜单---" + e.toString());
            }
            // Code 1000 marks a successful reply; any other code, or a missing message list, shows
            // the failure view.
            if (entity != null && entity.getMessageList() != null && entity.getMessageList().getCode() == 1000) {
                // Only a non-empty list is cached and replaces the rows, so an empty success keeps
                // the earlier rows but still shows the list.
                if (entity.getServerInfo() != null && entity.getServerInfo().getInfo() != null && entity.getServerInfo().getInfo().size() > 0) {
                    TiebaModel.saveAndUpdate(TiebaModel.class, dbJson.toString(), result);
                    adapterData = entity.getServerInfo().getInfo();
                    adapter.notifyDataSetChanged();
                }
                showNormal(0);
                listviewTool.removeFootView();
                listviewTool.addAllFootView();
            } else {
                showNormal(2);
            }
            // Stops the pull-refresh animation on every outcome, including replays of the cache
            // from onFailure.
            if (lv != null) {
                lv.stopRefresh();
            }
            loading_layout.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Only the "1001" message is logged; every failure still falls through to the cache
            // lookup.
            if (error.getMessage() != null && error.getMessage().equals("1001")) {
                LogUtils.showErrorLog(error.getMessage());
            }
            // Uses the same key that onSuccess saved with, so this hits only if this city and user
            // had an earlier non-empty reply.
            TiebaModel dbModel = TiebaModel.getCacheData(TiebaModel.class, dbJson.toString());
            if (dbModel != null) {
                // Replays the cached body through onSuccess, which re-saves it, stops the refresh
                // and hides the loading view.
                onSuccess(dbModel.getContent());
            } else {
                // When rows from an earlier load are already shown, they stay visible; the failure
                // view appears only if nothing has loaded.
                if (adapterData == null || adapterData.size() <= 0) {
                    showNormal(2);
                }
                if (lv != null) {
                    lv.stopRefresh();
                }
                loading_layout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Adds one header row in front of the data, so data index = row position - 1.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (adapterData != null) {
                // For example, 10 ranked users give 11 rows: the header plus ten.
                return adapterData.size()+1;
            } else {
                // With no data, only the header row is shown.
                return 1;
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
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tieba_simple_bangdan_item_1, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The header row hides bottom_view, so it carries no click target and reads no data.
            if (position == 0) {
                holder.top_iv.setVisibility(View.VISIBLE);
                holder.top_iv.setBackgroundResource(R.drawable.tieba_simplerank_head);
                holder.bottom_view.setVisibility(View.GONE);
            } else {
                holder.top_iv.setVisibility(View.GONE);
                holder.bottom_view.setVisibility(View.VISIBLE);
                // Rows are recycled, so the crown is hidden first and shown again only for rows 1
                // to 3.
                holder.king_iv.setVisibility(View.GONE);
                switch (position) {
                    case 1:
                        holder.king_iv.setVisibility(View.VISIBLE);
                        holder.king_iv.setBackgroundResource(R.drawable.news_rankings1);
                        break;
                    case 2:
                        holder.king_iv.setVisibility(View.VISIBLE);
                        holder.king_iv.setBackgroundResource(R.drawable.news_rankings3);
                        break;
                    case 3:
                        holder.king_iv.setVisibility(View.VISIBLE);
                        holder.king_iv.setBackgroundResource(R.drawable.news_rankings2);
                        break;
                }
                // Row 1 maps to element 0, the top-ranked user.
                SimpleBangdanEntity.ServerInfoBean.InfoBean bean = adapterData.get(position-1);
                holder.head_iv.setImageURI(Uri.parse(bean.getUserFace()));
                holder.name_tv.setText(bean.getNick());
                PublicUtils.setLevelBg(holder.level_tv, bean.getLevel() + "");
                holder.address_tv.setText(bean.getLifeAddr());
                // The rank label comes from the row position; for example, row 4 shows "NO.4".
                holder.order_tv.setText("NO."+String.valueOf(position));
                holder.active_tv.setText("活跃度"+bean.getSum()+"°C");
                // Hides every thumbnail first, so a recycled row does not keep the previous user's
                // images; INVISIBLE still keeps their space.
                for (int i = 0; i < holder.image_layout.getChildCount(); i++) {
                    holder.image_layout.getChildAt(i).setVisibility(View.INVISIBLE);
                }
                int size = bean.getImagesList().size();
                if (size > 0) {
                    // Shows at most three images; for example, 5 images show the first 3.
                    // image_layout must have at least three children.
                    int all = size <= 3 ? size : 3;
                    for (int i = 0; i < all; i++) {
                        holder.image_layout.getChildAt(i).setVisibility(View.VISIBLE);
                        ((SimpleDraweeView) holder.image_layout.getChildAt(i)).setImageURI(Uri.parse(bean.getImagesList().get(i)));
                    }
                } else {
                    holder.image_layout.setVisibility(View.VISIBLE);
                }
                // 点击榜单条目跳转到该用户的个人主页
                holder.bottom_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), MyPageMainActivity.class);
                        // The clicked row's user id and the tieba string are passed to the profile
                        // screen.
                        intent.putExtra("UID", bean.getUserID());
                        intent.putExtra("flag",CcooApp.getInstance().getString(R.string.tieba));
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Made once per inflated row and stored as its tag, so getView looks up child views only when
     * it inflates a new row.
     */
    public static class ViewHolder {
        public View rootView;
        private View bottom_view;
        public ImageView top_iv;
        public ImageView king_iv;
        public SimpleDraweeView head_iv;
        public TextView name_tv;
        public TextView level_tv;
        public TextView address_tv;
        public TextView order_tv;
        public TextView active_tv;
        public LinearLayout image_layout;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            bottom_view = rootView.findViewById(R.id.bottom_view);
            top_iv = rootView.findViewById(R.id.top_iv);
            king_iv = rootView.findViewById(R.id.king_iv);
            head_iv = rootView.findViewById(R.id.head_iv);
            name_tv = rootView.findViewById(R.id.name_tv);
            level_tv = rootView.findViewById(R.id.level_tv);
            address_tv = rootView.findViewById(R.id.address_tv);
            order_tv = rootView.findViewById(R.id.order_tv);
            active_tv = rootView.findViewById(R.id.active_tv);
            image_layout = rootView.findViewById(R.id.image_layout);
        }
    }

    /**
     * 0显示，1加载状态，2失败
     */
    private void showNormal(int type) {
        // Any type other than 0, 1 or 2 changes nothing.
        switch (type) {
            case 0:
                lv.setVisibility(View.VISIBLE);
                faile_layout.setVisibility(View.GONE);
                loading_layout.setVisibility(View.GONE);
                break;
            case 1:
                lv.setVisibility(View.GONE);
                faile_layout.setVisibility(View.GONE);
                loading_layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                lv.setVisibility(View.GONE);
                faile_layout.setVisibility(View.VISIBLE);
                loading_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void autoRefresh() {
        // Called by a host through HomePressRefresh. It needs lv, which is set in onCreateView, so
        // it must not be called before the view exists.
        lv.autoRefresh();
    }
}
