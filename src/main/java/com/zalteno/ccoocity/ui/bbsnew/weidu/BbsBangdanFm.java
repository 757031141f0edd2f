/*
 * Lazily loaded fragment that fetches one of two user ranking lists, chosen by the "type"
 * argument, and shows it as a top-three podium header followed by plain rows from rank 4 down.
 * onCreateView builds the ListviewUtils wrapper around the list layout and posts the request at
 * once. The refresh, load-more and first-failure callbacks post the same parameters again, with
 * responses routed back through listUtils.handler to the listener registered in set(). A
 * successful response is cached in BbsModel under a key built from site, user and method, then
 * parsed into the shared data list that the adapter reads. A failure while the list is empty falls
 * back to parsing that cached text.
 */
package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.content.Intent;
import android.net.Uri;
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
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaBangdanInfo;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：帖子榜单
 */
public class BbsBangdanFm extends LazyFragment implements HomePressRefresh, ILeftAndRightLoadDataListener {

    /**
     * Read from the "type" argument in onCreate. A value of 1 selects the received-replies method
     * and the "获得回复" label; any other value selects the reply-count method and "回帖数".
     */
    private int type_ = 0; //0回帖数排行 1获得回复排行
    private LayoutInflater mInflater;
    private UserMainFatieAdapter adapter;
    private ListviewUtils listUtils;
    private RelativeLayout layout;
    private MyProgressDialog dialog;

    /**
     * Shared between parserResult, which appends to it, and the adapter, which reads it. It is
     * cleared only before a successful refresh is parsed, so load-more results are added after
     * existing entries.
     */
    private List<TiebaBangdanInfo> data = new ArrayList<TiebaBangdanInfo>();
    /**
     * Holds ServerInfo.Rank from the latest parse that reached it. When empty, the header's
     * message line is hidden.
     */
    private String Rank = "";

    /**
     * The type travels in the arguments Bundle, so onCreate can read it back even when the
     * framework recreates the fragment.
     */
    public static BbsBangdanFm newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        BbsBangdanFm fragment = new BbsBangdanFm();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 0, the reply-count ranking, when the key is missing.
            type_ = getArguments().getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.common_page_layout, null);
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
        adapter = new UserMainFatieAdapter();
        // The adapter is handed to ListviewUtils here. Its handler is passed to every post, so
        // responses arrive at the listener installed by set().
        listUtils = new ListviewUtils(layout, getActivity(), adapter);
        dialog = new MyProgressDialog(getActivity());
        set();
        // set() runs before this first post, so the state listener is in place when the response
        // is handled.
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
        return view;
    }

    private void set() {

        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
            @Override
            public void onRefresh(String time) {
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onLoadMore() {
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);

            }

            @Override
            public void onSuccess(boolean Refresh, String result) {
                // Only a response that CommonResult accepts is saved, so a rejected response
                // leaves the cached entry for this key as it was.
                if (CommonResult.isSuccess(result)) {
                    BbsModel.saveAndUpdate(BbsModel.class, getDBKey(), result);
                }

                // A refresh empties the list so the new response replaces it. Any other success
                // appends to it and calls sendUpdateLeftAndRightNotice.
                if (Refresh) {
                    data.clear();
                } else {
                    sendUpdateLeftAndRightNotice();
                }

                // This runs even when isSuccess was false. Any missing key then throws inside
                // parserResult, which catches and prints the error, leaving data as it stood after
                // the step above.
                parserResult(result);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onFailure(boolean Refresh, String result) {
                dialog.dismiss();
                // If entries are already displayed, they stay as they are. The cache is consulted
                // only when nothing is shown.
                if(data.size()>0){
                    listUtils.showNormal();
                }else {
                    // Uses the same getDBKey as the save in onSuccess, so a hit is the last
                    // accepted raw response for this site, user and ranking type.
                    BbsModel cacheData =BbsModel.getCacheData(BbsModel.class, getDBKey());
                    if(cacheData!=null) {
                        parserResult(cacheData.getContent());
                        listUtils.showNormal();
                        adapter.notifyDataSetChanged();
                    }else {
                        listUtils.showFail();
                    }
                }
            }

            @Override
            public void onFirstFailure() {
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);

            }
        });
    }

    private JSONObject dbJson = new JSONObject();
    /**
     * 回帖数排行榜 / 获得回复排行榜的请求参数
     * 返回数据的列表字段为Info
     */
    private String creatParams(){
        JSONObject json=new JSONObject();
        try {
            json.put("siteID",PublicUtils.getCityId());
            json.put("userID",PublicUtils.getUserIDInt());

            dbJson.put("siteID",PublicUtils.getCityId());
            dbJson.put("userID",PublicUtils.getUserIDInt());

            if(type_==1){
                dbJson.put("method","PHSocket_GetBBSToReplyRank");
            }else {
                dbJson.put("method","PHSocket_GetBBSReplyRank");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(type_==1){
            return Parameter.createnewsParam("PHSocket_GetBBSToReplyRank", json);
        }else {
            return  Parameter.createnewsParam("PHSocket_GetBBSReplyRank", json);
        }

    }

    /**
     * Required by HomePressRefresh. It hands the refresh to the list view wrapped by listUtils.
     */
    @Override
    public void autoRefresh() {
        listUtils.getListview().autoRefresh();
    }

    /**
     * Builds the JSON text of siteID, userID and the method name, giving each city, user and
     * ranking type its own cache entry. It must stay in step with creatParams, or saved and
     * looked-up entries will not match.
     */
    private String getDBKey(){
        JSONObject json=new JSONObject();
        try {
            json.put("siteID",PublicUtils.getCityId());
            json.put("userID",PublicUtils.getUserIDInt());

            if(type_==1){
                json.put("method","PHSocket_GetBBSToReplyRank");
            }else {
                json.put("method","PHSocket_GetBBSReplyRank");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * When Count is 0, it marks the list complete through setDataAll and adds nothing. Otherwise
     * it stores ServerInfo.Rank and appends one TiebaBangdanInfo per Info entry. getString and
     * getInt throw on a missing key, so an entry lacking a field ends the loop there, keeping the
     * entries added before it and skipping setNoBottom. A null result is ignored.
     */
    private void parserResult(String result) {
        JSONObject job;
        if (result != null) {
            try {
                job = new JSONObject(result);
                int count=job.getInt("Count");
                if(count==0){
                    listUtils.setDataAll();
                }else {
                    if(job.getString("ServerInfo")!=null){
                        Rank=job.getJSONObject("ServerInfo").getString("Rank");
                        JSONArray array = job.getJSONObject("ServerInfo").getJSONArray("Info");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data1 = array.getJSONObject(i);
                                String UserID=data1.getString("UserID");
                                String UserName=data1.getString("UserName");
                                String Nick=data1.getString("Nick");
                                String img=data1.getString("UserFace");
                                String num=data1.getString("Sum");
                                String LifeAddr = data1.getString("LifeAddr");
                                String Level=data1.getString("Level");
                                TiebaBangdanInfo info = new TiebaBangdanInfo(UserID, UserName, Nick, img, num);
                                info.setLifeAddr(LifeAddr);
                                info.setLevel(Level);

                                data.add(info);
                            }
                            // Reached only when Info has at least one entry and every entry parsed
                            // without throwing.
                            listUtils.setNoBottom();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private class UserMainFatieAdapter extends BaseAdapter {

        /**
         * Position 0 is the podium header and every other row uses the plain layout.
         * getViewTypeCount returning 2 lets the ListView recycle each kind separately, which the
         * tag casts in getView rely on.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * The header shows entries 0 to 2, so rows = 1 + (size − 3) = size − 2 once there are more
         * than three entries. With three or fewer, including none, only the header row is shown.
         * Example: 10 entries give 8 rows, the header plus ranks 4 to 10.
         */
        @Override
        public int getCount() {

            if (data.size() <= 3) {
                return 1;
            }
            return data.size() - 2;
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
            // Only the holder matching this row's view type is filled; the other stays null and is
            // not touched below.
            ViewHolderTop hold = null;
            ViewHolder holder = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                if (type == 0) {
                    convertView = mInflater.inflate(R.layout.tieba_bangdan_top, null);
                    hold = new ViewHolderTop();
                    hold.name1TextView = (TextView) convertView.findViewById(R.id.name1_textview);
                    hold.name2TextView = (TextView) convertView.findViewById(R.id.name2_textview);
                    hold.name3TextView = (TextView) convertView.findViewById(R.id.name3_textview);

                    hold.num1TextView = (TextView) convertView.findViewById(R.id.num1_textview);
                    hold.num2TextView = (TextView) convertView.findViewById(R.id.num2_textview);
                    hold.num3TextView = (TextView) convertView.findViewById(R.id.num3_textview);
                    hold.type1TextView = (TextView) convertView.findViewById(R.id.type1_textview);
                    hold.type2TextView = (TextView) convertView.findViewById(R.id.type2_textview);
                    hold.type3TextView = (TextView) convertView.findViewById(R.id.type3_textview);
                    hold.messageTextView=(TextView) convertView.findViewById(R.id.message_textview);

                    hold.head1ImageView = (SimpleDraweeView) convertView.findViewById(R.id.head1_imageview);
                    hold.head2ImageView = (SimpleDraweeView) convertView.findViewById(R.id.head2_imageview);
                    hold.head3ImageView = (SimpleDraweeView) convertView.findViewById(R.id.head3_imageview);

                    hold.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
                    convertView.setTag(hold);
                }else if (type == 1) {
                    convertView = mInflater.inflate(R.layout.tieba_bangdan_item, null);
                    holder = new ViewHolder();
                    holder.positionTextView = (TextView) convertView.findViewById(R.id.position_textview);
                    holder.nameTextView = (TextView) convertView.findViewById(R.id.name_textview);
                    holder.typeTextView = (TextView) convertView.findViewById(R.id.type_textview);
                    holder.numTextView = (TextView) convertView.findViewById(R.id.num_textview);

                    holder.headImageView = (SimpleDraweeView) convertView.findViewById(R.id.head_imageview);

                    holder.dengji = (TextView) convertView.findViewById(R.id.dengji_textview);
                    holder.location=(TextView) convertView.findViewById(R.id.location);
                    convertView.setTag(holder);
                }
            } else {
                if (type == 0) {
                    hold = (ViewHolderTop) convertView.getTag();
                }else if (type == 1) {
                    holder = (ViewHolder) convertView.getTag();
                }
            }

            if (type == 0) {
                // Each header slot is filled only when that many entries exist. Slots beyond
                // data.size() are cleared here.
                if (data.size() >= 1) {
                    final TiebaBangdanInfo info = data.get(0);
                    ImageLoaderTools.displayCircle(info.getUserFace(), hold.head1ImageView);
                    hold.name1TextView.setText(info.getNick());
                    hold.num1TextView.setText(info.getSum());
                    if (type_ == 1) {
                        hold.type1TextView.setText("获得回复");
                    } else {
                        hold.type1TextView.setText("回帖数");
                    }

                    hold.head1ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),
                                    MyPageMainActivity.class);
                            // The profile screen receives the entry's user ID as an int under
                            // "UID" and the forum label string under "flag"; the plain rows and
                            // the other two podium slots pass the same extras.
                            intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                            intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                            startActivity(intent);
                        }
                    });
                } else {
                    hold.name1TextView.setText("");
                    hold.num1TextView.setText("");
                    hold.type1TextView.setText("");
                    // The header view is recycled, so a slot that earlier showed a user must lose
                    // its image and click target when the current list is shorter.
                    hold.head1ImageView.setImageURI((Uri) null);
                    hold.head1ImageView.setOnClickListener(null);
                }
                if (data.size() >= 2) {
                    final TiebaBangdanInfo info = data.get(1);

                    ImageLoaderTools.displayCircle(info.getUserFace(), hold.head2ImageView);
                    hold.name2TextView.setText(info.getNick());
                    hold.num2TextView.setText(info.getSum());
                    if (type_ == 1) {
                        hold.type2TextView.setText("获得回复");
                    } else {
                        hold.type2TextView.setText("回帖数");
                    }

                    hold.head2ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),
                                    MyPageMainActivity.class);
                            intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                            intent.putExtra("flag",  CcooApp.getInstance().getString(R.string.bbs));
                            startActivity(intent);
                        }
                    });
                } else {
                    hold.name2TextView.setText("");
                    hold.num2TextView.setText("");
                    hold.type2TextView.setText("");
                    hold.head2ImageView.setImageURI((Uri) null);
                    hold.head2ImageView.setOnClickListener(null);
                }
                if (data.size() >= 3) {
                    final TiebaBangdanInfo info = data.get(2);

                    ImageLoaderTools.displayCircle(info.getUserFace(), hold.head3ImageView);
                    hold.name3TextView.setText(info.getNick());
                    hold.num3TextView.setText(info.getSum());
                    if (type_ == 1) {
                        hold.type3TextView.setText("获得回复");
                    } else {
                        hold.type3TextView.setText("回帖数");
                    }
                    hold.head3ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),
                                    MyPageMainActivity.class);
                            intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                            intent.putExtra("flag",  CcooApp.getInstance().getString(R.string.bbs));
                            startActivity(intent);
                        }
                    });
                } else {
                    hold.name3TextView.setText("");
                    hold.num3TextView.setText("");
                    hold.type3TextView.setText("");
                    hold.head3ImageView.setImageURI((Uri) null);
                    hold.head3ImageView.setOnClickListener(null);
                }

                // Rank comes from the last parse that reached ServerInfo. Null or empty hides the
                // message line instead of showing a blank one.
                if(TextUtils.isEmpty(Rank)){
                    hold.messageTextView.setVisibility(View.GONE);
                }else {
                    hold.messageTextView.setText(Rank);
                    hold.messageTextView.setVisibility(View.VISIBLE);
                }


                // The background is set on every bind, so a recycled header always gets this
                // drawable.
                hold.topLayout.setBackgroundResource(R.drawable.tieba_top_bg1);

            }else if (type == 1) {
                // Row position p shows data[p + 2] with rank label p + 3, because the header uses
                // data[0..2]. Example: row 1 shows data[3] labelled 4. getCount keeps p + 2 below
                // data.size().
                final TiebaBangdanInfo info = data.get(position + 2);
                ImageLoaderTools.displayCircle(info.getUserFace(), holder.headImageView);
                holder.positionTextView.setText(position + 3 + "");
                holder.nameTextView.setText(info.getNick());
                if (type_ == 1) {
                    holder.typeTextView.setText("获得回复");
                } else {
                    holder.typeTextView.setText("回帖数");
                }
                holder.numTextView.setText(info.getSum());
                PublicUtils.setLevelBg(holder.dengji, info.getLevel());
                holder.location.setText(PublicUtils.getTextSplit(getActivity(),info.getLifeAddr(),6,8,10,"..."));
                // The listener is replaced on every bind, so a recycled row opens the profile of
                // the entry it now shows rather than the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),
                                MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                        intent.putExtra("flag",  CcooApp.getInstance().getString(R.string.bbs));
                        startActivity(intent);
                    }
                });


            }

            return convertView;
        }
    }

    private class ViewHolderTop {
        SimpleDraweeView head1ImageView;
        SimpleDraweeView head2ImageView;
        SimpleDraweeView head3ImageView;
        TextView name1TextView;
        TextView name2TextView;
        TextView name3TextView;
        TextView num1TextView;
        TextView num2TextView;
        TextView num3TextView;
        TextView type1TextView;
        TextView type2TextView;
        TextView type3TextView;
        RelativeLayout topLayout;
        TextView messageTextView;

    }


    private class ViewHolder {
        SimpleDraweeView headImageView;
        TextView positionTextView;
        TextView nameTextView;
        TextView typeTextView;
        TextView numTextView;
        TextView dengji;
        TextView location;
    }

    /**
     * Returns true only when the adapter and list wrapper exist, the list is not marked complete,
     * no load-more or refresh is in progress, and the list's load layout is visible.
     */
    private boolean isVaild() {
        if (adapter != null && listUtils != null && !listUtils.isAll && !listUtils.isLoadMore
                && !listUtils.isRefresh && listUtils.isLoadLayoutVisible()) {
            return true;
        }
        return false;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void lazyLoad() {

    }
}
