/*
 * Shows one of three user ranking lists for a forum section, chosen by the "type" argument ("0",
 * "1" or "2"; any other value requests the same list as "0"). A load goes through lazyLoad or
 * loadData into requestData, which posts the creatParams body via HttpParamsTool. The reply
 * reaches the ListviewUtils callbacks set up in initTool, where onSuccess caches it under the
 * dbJson key, parserResult appends entries to data, and the adapter redraws. The adapter shows the
 * first three entries together in one header row and each later entry in its own numbered row.
 * onFailure falls back to the cached reply only while nothing is shown yet.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaBangdanInfo;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaBangdanFragment extends LazyFragment implements HomePressRefresh, ILeftAndRightLoadDataListener {
    private View view;
    private Activity mActivity;
    private RelativeLayout layout;
    private UserMainFatieAdapter adapter;
    private ListviewUtils listUtils;
    /**
     * Ranking entries in server order: indexes 0 to 2 feed the header row and index 3 onward feed
     * the numbered rows. The list is cleared only when a first load succeeds.
     */
    private List<TiebaBangdanInfo> data = new ArrayList<>();
    /**
     * Message text taken from ServerInfo.Rank in the last parsed reply; it is shown in the header
     * and hidden when empty.
     */
    private String Rank = "";
    /**
     * Ranking kind read from the arguments; it selects the request method, the count labels and
     * the header background.
     */
    private String mType = "0";

    /**
     * Cache key filled by creatParams with site, user and method, so each ranking kind and user
     * gets its own saved reply in TiebaModel. onSuccess and onFailure both read it, so creatParams
     * must have run before either.
     */
    private JSONObject dbJson = new JSONObject();

    /**
     * The type travels in the arguments Bundle so it survives fragment recreation; onCreateView
     * reads it back with "0" as the default.
     */
    public static TiebaBangdanFragment getInstance(String type) {
        TiebaBangdanFragment fragment = new TiebaBangdanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mType = getArguments().getString("type", "0");

        view = LayoutInflater.from(mActivity).inflate(R.layout.common_page_layout, null);
        // initView must run before initTool, because ListviewUtils is built around the layout that
        // initView finds.
        initView(view);
        initTool();
        // Marks the view as built before the first lazyLoad attempt.
        isPrepared = true;
        lazyLoad();
        return view;
    }


    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
    }

    private void initTool() {
        adapter = new UserMainFatieAdapter();
        listUtils = new ListviewUtils(layout, mActivity, adapter);
        // All list events come through this listener, and each posted request reports back through
        // listUtils.handler.
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
            @Override
            public void onRefresh(String time) {
                // Refresh and load-more send the same parameters, because the request body carries
                // no page value.
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onLoadMore() {
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onSuccess(boolean isFirst, String result) {
                // The raw reply is saved under the current dbJson key before parsing, so onFailure
                // can show it later.
                TiebaModel.saveAndUpdate(TiebaModel.class, dbJson.toString(), result);
                // A first load replaces the list; later loads append to it and notify the linked
                // views.
                if (isFirst) {
                    data.clear();
                } else {
                    //发左右联动通知
                    sendUpdateLeftAndRightNotice();
                }

                parserResult(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(boolean errorType, String result) {
                // The cache is used only while the list is empty, so a failed load-more keeps what
                // is already shown.
                if (data.size() <= 0) {
                    //查询缓存
                    TiebaModel model = TiebaModel.getCacheData(TiebaModel.class, dbJson.toString());
                    if (model != null) {
                        parserResult(model.getContent());
                        adapter.notifyDataSetChanged();
                        listUtils.showNormal();
                    } else {
                        listUtils.showFail();
                    }
                } else {
                    // With data already on screen, the list just returns to its normal state.
                    listUtils.showNormal();
                }
            }

            @Override
            public void onFirstFailure() {
                // Repeats the request after the first load has failed.
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }
        });
    }

    private void requestData() {
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
    }

    /**
     * Builds the request body from the site and user IDs and, as a side effect, refreshes dbJson
     * with the same IDs plus the method name. Both switches map an unknown type to the reply
     * ranking: for example, mType "5" puts PHSocket_GetTieBaReplyRank in both the body and the
     * key.
     */
    private String creatParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userID", PublicUtils.getUserIDInt());

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            // Set first as the fallback, then overwritten by the switch below.
            dbJson.put("method", "PHSocket_GetTieBaReplyRank");
            switch (mType) {
                case "1":
                    dbJson.put("method", "PHSocket_GetTieBaTopicRank");
                    break;
                case "2":
                    dbJson.put("method", "PHSocket_GetTieBaToReplyRank");
                    break;
                case "0":
                default:
                    dbJson.put("method", "PHSocket_GetTieBaReplyRank");
                    break;
            }
        } catch (JSONException e) {
            // On a JSON error, the body and the key keep whatever fields were put before the
            // failure.
            e.printStackTrace();
        }
        switch (mType) {
            // default sits before case "0" and falls through into it, so unknown types return the
            // reply-ranking body.
            default:
            case "0":
                return Parameter.createnewsParam("PHSocket_GetTieBaReplyRank", object);
            case "1":
                return Parameter.createnewsParam("PHSocket_GetTieBaTopicRank", object);
            case "2":
                return Parameter.createnewsParam("PHSocket_GetTieBaToReplyRank", object);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mTopScrollNavTool = null;
        // With listUtils and adapter now null, isVaild returns false, so later loadData calls do
        // nothing.
        listUtils.setOnListStateChangeListener(null);
        listUtils = null;
        adapter = null;
    }

    @Override
    protected void lazyLoad() {
        // Inside a tab strip, data loads only when this tab is the one shown and isCanLoadData
        // allows it; without a strip it loads at once. Either way, loadData still applies isVaild.
        if (mTopScrollNavTool != null) {
            if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
                loadData();
            }
        } else {
            loadData();
        }
    }

    @Override
    public void autoRefresh() {
        // Starts the list's own pull-to-refresh, which leads back to onRefresh.
        listUtils.getListview().autoRefresh();
    }

    /**
     * Appends one entry per ServerInfo.Info item to data and never clears it, so callers clear on
     * a first load. A Count of 0 marks the list as fully loaded and returns before the adapter is
     * notified here.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                int count = object.getInt("Count");
                if (count == 0) {
                    listUtils.setDataAll();
                    return;
                }
                // Any missing field makes getString or getJSONObject throw; the catch then keeps
                // the entries already added from earlier items.
                if (object.getString("ServerInfo") != null) {
                    Rank = object.getJSONObject("ServerInfo").getString("Rank");
                    JSONArray jsonArray = object.getJSONObject("ServerInfo").getJSONArray("Info");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String userID = jsonObject.getString("UserID");
                            String userName = jsonObject.getString("UserName");
                            String Nick = jsonObject.getString("Nick");
                            String userFace = jsonObject.getString("UserFace");
                            String Sum = jsonObject.getString("Sum");
                            String LifeAddr = jsonObject.getString("LifeAddr");
                            String Level = jsonObject.getString("Level");
                            TiebaBangdanInfo bangdanInfo = new TiebaBangdanInfo(userID, userName, Nick, userFace, Sum);
                            bangdanInfo.setLifeAddr(LifeAddr);
                            bangdanInfo.setLevel(Level);
                            data.add(bangdanInfo);
                        }
                        // After a non-empty reply the list is marked as fully loaded, so isVaild
                        // blocks further requests until that mark is cleared.
                        listUtils.setDataAll();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * True only when the adapter and list exist, the list is not fully loaded, no refresh or
     * load-more is running, and the load layout is visible.
     */
    private boolean isVaild() {
        if (adapter == null
                || listUtils == null
                || listUtils.isAll
                || listUtils.isLoadMore
                || listUtils.isRefresh
                || !listUtils.isLoadLayoutVisible()) {
            return false;
        }
        return true;
    }

    @Override
    public void loadData() {
        if (isVaild()) {
            requestData();
        }
    }

    /**
     * Row 0 is a header showing entries 0 to 2 side by side; each later row shows one entry from
     * index 3 on.
     */
    private class UserMainFatieAdapter extends BaseAdapter {

        public UserMainFatieAdapter() {
        }

        /**
         * Two view types keep header and plain rows apart when views are recycled, so the tag cast
         * in getView always matches the layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getCount() {
            // The header stands alone while there are at most three entries. Otherwise the count
            // is 1 header plus size − 3 rows, which is size − 2. With 10 entries the count is 8,
            // and positions 1 to 7 show entries 3 to 9.
            if (data.size() <= 3) {
                return 1;
            } else {
                return data.size() - 2;
            }
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed this way; getView reads data directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            int javaType = getItemViewType(position);
            ViewHolderTop holderTop = null;
            ViewHolder holder = null;
            // A recycled view already carries the holder for its type, set when it was inflated
            // below.
            if (null != convertView) {
                switch (javaType) {
                    case 0:
                        holderTop = (ViewHolderTop) v.getTag();
                        break;
                    case 1:
                        holder = (ViewHolder) v.getTag();
                        break;
                }
            } else {
                switch (javaType) {
                    case 0:
                        v = LayoutInflater.from(mActivity).inflate(R.layout.tieba_bangdan_top, null);
                        holderTop = new ViewHolderTop();
                        holderTop.name1TextView = (TextView) v.findViewById(R.id.name1_textview);
                        holderTop.name2TextView = (TextView) v.findViewById(R.id.name2_textview);
                        holderTop.name3TextView = (TextView) v.findViewById(R.id.name3_textview);
                        holderTop.num1TextView = (TextView) v.findViewById(R.id.num1_textview);
                        holderTop.num2TextView = (TextView) v.findViewById(R.id.num2_textview);
                        holderTop.num3TextView = (TextView) v.findViewById(R.id.num3_textview);
                        holderTop.type1TextView = (TextView) v.findViewById(R.id.type1_textview);
                        holderTop.type2TextView = (TextView) v.findViewById(R.id.type2_textview);
                        holderTop.type3TextView = (TextView) v.findViewById(R.id.type3_textview);
                        holderTop.messageTextView = (TextView) v.findViewById(R.id.message_textview);
                        holderTop.head1ImageView = (SimpleDraweeView) v.findViewById(R.id.head1_imageview);
                        holderTop.head2ImageView = (SimpleDraweeView) v.findViewById(R.id.head2_imageview);
                        holderTop.head3ImageView = (SimpleDraweeView) v.findViewById(R.id.head3_imageview);
                        holderTop.topLayout = (RelativeLayout) v.findViewById(R.id.top_layout);
                        v.setTag(holderTop);
                        break;
                    case 1:
                        v = LayoutInflater.from(mActivity).inflate(R.layout.tieba_bangdan_item, null);
                        holder = new ViewHolder();
                        holder.positionTextView = (TextView) v.findViewById(R.id.position_textview);
                        holder.nameTextView = (TextView) v.findViewById(R.id.name_textview);
                        holder.typeTextView = (TextView) v.findViewById(R.id.type_textview);
                        holder.numTextView = (TextView) v.findViewById(R.id.num_textview);
                        holder.headImageView = (SimpleDraweeView) v.findViewById(R.id.head_imageview);
                        holder.dengji = (TextView) v.findViewById(R.id.dengji_textview);
                        holder.location = (TextView) v.findViewById(R.id.location);
                        v.setTag(holder);
                        break;
                }
            }
            switch (javaType) {
                case 0:
                    // Each header slot is filled only when that many entries exist; unfilled slots
                    // keep the layout's defaults.
                    if (data.size() >= 1) {
                        final TiebaBangdanInfo bangdanInfo = data.get(0);
                        ImageLoaderTools.displayCircle(bangdanInfo.getUserFace(), holderTop.head1ImageView);
                        holderTop.name1TextView.setText(bangdanInfo.getNick());
                        holderTop.num1TextView.setText(bangdanInfo.getSum());
                        // The label follows the ranking kind; an unknown type leaves the label
                        // unchanged.
                        switch (mType) {
                            case "0":
                                holderTop.type1TextView.setText("回帖数");
                                break;
                            case "1":
                                holderTop.type1TextView.setText("发帖数");
                                break;
                            case "2":
                                holderTop.type1TextView.setText("获得回复数");
                                break;
                            default:
                                break;
                        }

                        //跳转用户中心
                        holderTop.head1ImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(mActivity, MyPageMainActivity.class);
                                it.putExtra("UID", Integer.parseInt(bangdanInfo.getUserID()));
                                it.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                                startActivity(it);
                            }
                        });
                    }
                    if (data.size() >= 2) {
                        final TiebaBangdanInfo bangdanInfo2 = data.get(1);
                        ImageLoaderTools.displayCircle(bangdanInfo2.getUserFace(), holderTop.head2ImageView);
                        holderTop.name2TextView.setText(bangdanInfo2.getNick());
                        holderTop.num2TextView.setText(bangdanInfo2.getSum());
                        switch (mType) {
                            case "0":
                                holderTop.type2TextView.setText("回帖数");
                                break;
                            case "1":
                                holderTop.type2TextView.setText("发帖数");
                                break;
                            case "2":
                                holderTop.type2TextView.setText("获得回复数");
                                break;
                            default:
                                break;
                        }
                        holderTop.head2ImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(mActivity, MyPageMainActivity.class);
                                it.putExtra("UID", Integer.parseInt(bangdanInfo2.getUserID()));
                                it.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                                startActivity(it);
                            }
                        });
                    }
                    if (data.size() >= 3) {
                        final TiebaBangdanInfo bangdanInfo3 = data.get(2);
                        ImageLoaderTools.displayCircle(bangdanInfo3.getUserFace(), holderTop.head3ImageView);
                        holderTop.name3TextView.setText(bangdanInfo3.getNick());
                        holderTop.num3TextView.setText(bangdanInfo3.getSum());
                        switch (mType) {
                            case "0":
                                holderTop.type3TextView.setText("回帖数");
                                break;
                            case "1":
                                holderTop.type3TextView.setText("发帖数");
                                break;
                            case "2":
                                holderTop.type3TextView.setText("获得回复数");
                                break;
                            default:
                                break;
                        }
                        holderTop.head3ImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(mActivity, MyPageMainActivity.class);
                                it.putExtra("UID", Integer.parseInt(bangdanInfo3.getUserID()));
                                it.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                                startActivity(it);
                            }
                        });
                    }

                    // The header message is hidden when the reply carried no Rank text.
                    if (TextUtils.isEmpty(Rank)) {
                        holderTop.messageTextView.setVisibility(View.GONE);
                    } else {
                        holderTop.messageTextView.setText(Rank);
                        holderTop.messageTextView.setVisibility(View.VISIBLE);
                    }

                    // The header background depends on the ranking kind, with the first background
                    // as the default.
                    switch (mType) {
                        case "1":
                            holderTop.topLayout.setBackgroundDrawable(SetImageTool.getDrawable(getActivity(), R.drawable.tieba_top_bg2));
                            break;
                        case "2":
                            holderTop.topLayout.setBackgroundDrawable(SetImageTool.getDrawable(getActivity(), R.drawable.tieba_top_bg3));
                            break;
                        case "0":
                        default:
                            holderTop.topLayout.setBackgroundDrawable(SetImageTool.getDrawable(getActivity(), R.drawable.tieba_top_bg1));
                            break;
                    }

                    break;
                case 1:
                    // Position p shows entry p + 2 with rank number p + 3, because the header
                    // holds ranks 1 to 3; position 1 gives entry 3, shown as rank 4.
                    final TiebaBangdanInfo bangdanInfo = data.get(position + 2);
                    ImageLoaderTools.displayCircle(bangdanInfo.getUserFace(), holder.headImageView);
                    holder.positionTextView.setText((position + 3) + "");
                    holder.nameTextView.setText(bangdanInfo.getNick());
                    switch (mType) {
                        case "0":
                            holder.typeTextView.setText("回帖数:");
                            break;
                        case "1":
                            holder.typeTextView.setText("发帖数:");
                            break;
                        case "2":
                            holder.typeTextView.setText("获得回复数:");
                            break;
                        default:
                            break;
                    }
                    holder.numTextView.setText(bangdanInfo.getSum());
                    //设置等级背景
                    PublicUtils.setLevelBg(holder.dengji, bangdanInfo.getLevel());
                    // The address is shortened by PublicUtils.getTextSplit, which appends a "..."
                    // marker.
                    holder.location.setText(PublicUtils.getTextSplit(mActivity, bangdanInfo.getLifeAddr(), 6, 8, 10, "..."));
                    // The whole row opens the user's page. The listener is replaced on each bind,
                    // so a recycled row points at its current entry.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent(mActivity, MyPageMainActivity.class);
                            it.putExtra("UID", Integer.parseInt(bangdanInfo.getUserID()));
                            it.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                            startActivity(it);
                        }
                    });
                    break;
            }

            return v;
        }

    }

    /**
     * Child views of a numbered row, cached in the view tag so getView skips repeated lookups.
     */
    private class ViewHolder {
        TextView nameTextView;
        TextView typeTextView;
        TextView numTextView;
        TextView positionTextView;
        SimpleDraweeView headImageView;
        TextView dengji;
        TextView location;
    }

    /**
     * Child views of the header row: three entry slots, the message text and the layout that takes
     * the background.
     */
    private class ViewHolderTop {
        TextView name1TextView;
        TextView name2TextView;
        TextView name3TextView;
        TextView num1TextView;
        TextView num2TextView;
        TextView num3TextView;
        TextView type1TextView;
        TextView type2TextView;
        TextView type3TextView;
        TextView messageTextView;
        SimpleDraweeView head1ImageView;
        SimpleDraweeView head2ImageView;
        SimpleDraweeView head3ImageView;
        RelativeLayout topLayout;
    }
}
