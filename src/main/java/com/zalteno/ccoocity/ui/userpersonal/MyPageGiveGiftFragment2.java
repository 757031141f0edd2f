/*
 * Shows the gifts the current user can send as a three-column grid and sends the chosen gift to
 * another user. Creating the view posts a list request, and its handler parses the reply into the
 * shared data list that the adapter draws. Tapping a cell opens a dialog, and submitting it
 * records the tapped index and a SongliInfoEvent, then posts a send request. On a 1000 result the
 * send handler removes that index from the list. It then either posts the event and finishes the
 * activity (bid 0, 1 or 2) or opens BabyHomeActivity for any other bid.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.event.SongliInfoEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.userpersonal.info.MypageGiftInfo;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.MyPageGiftDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPageGiveGiftFragment2 extends CommonBaseFragment {

    private View view;

    /**
     * Grid of gift cells, given three columns in init and fed by the adapter.
     */
    private GridView gridview;
    /**
     * Empty-state text, made visible only when a list reply parses to no gifts.
     */
    private TextView message;

    /**
     * Gift list shared by the adapter and both handlers; parserResult refills it and a successful
     * send removes one entry.
     */
    private List<MypageGiftInfo> data = new ArrayList<MypageGiftInfo>();
    private MyAdapter adapter;

    private PublicUtils utils;

    /**
     * Defaults of 0 stay in effect when the no-argument constructor is used without arguments.
     */
    private int uid = 0;// 接收礼物的用户id
    private int bid = 0;// 0、1、2 以外的值作为 toUseId 发送
    /**
     * Sent as toUserType in the list request only; the send request always sends type 2 instead.
     */
    private int type = 2;
    private int tId = 0;
    /**
     * Kept in the arguments bundle and read back in onCreate, but no request in this class sends
     * it.
     */
    private String CAMERAID = "0";

    public MyPageGiveGiftFragment2() {
    }

    /**
     * Copies each value into a field and also into the arguments bundle, so onCreate can restore
     * the same values when the fragment is recreated through the no-argument constructor.
     */
    public MyPageGiveGiftFragment2(int uid, int bid, int type, String CAMERAID, int tId) {
        this.uid = uid;
        this.bid = bid;
        this.type = type;
        this.tId = tId;
        this.CAMERAID = CAMERAID;
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        args.putInt("bid", bid);
        args.putInt("type", type);
        args.putInt("tId", tId);
        args.putString("CAMERAID", CAMERAID);
        setArguments(args);
    }

    private MyProgressDialog myProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they overwrite every field; a missing key gives 0, or null for
        // CAMERAID.
        if (getArguments() != null) {
            uid = getArguments().getInt("uid");
            bid = getArguments().getInt("bid");
            type = getArguments().getInt("type");
            tId = getArguments().getInt("tId");
            CAMERAID = getArguments().getString("CAMERAID");
        }
        utils = new PublicUtils(getActivity());
        adapter = new MyAdapter();

        myProgressDialog = new MyProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_noral, null);
        init(view);
        set();
        // The list request goes out each time the view is created; handler fills the grid when the
        // reply arrives.
        HttpParamsTool.post(mFragment, creatParams(), handler);
        return view;
    }

    private void init(View view) {
        gridview = (GridView) view.findViewById(R.id.gridview);
        message = (TextView) view.findViewById(R.id.message);
        gridview.setNumColumns(3);
    }

    private void set() {
        gridview.setAdapter(adapter);
    }

    /**
     * Builds the body of the gift-list request for the current city and user. pageIndex 1 with
     * pageSize 1000 asks for everything in one page.
     */
    private String creatParams() {
        String result = null;
        JSONObject object = new JSONObject();
        try {
            object.put("uSiteId", PublicUtils.getCityId());
            object.put("userId", PublicUtils.getUserIDInt());
            // Reuses type, which defaults to 2 when the fragment has no arguments.
            object.put("toUserType", type);
            object.put("pageIndex", 1);
            object.put("pageSize", 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result = Parameter.createnewsParam("PHSocket_GetUserGiftCommodityList", object);

        return result;
    }

    /**
     * Handles the gift-list reply: the list is rebuilt from the reply, the grid redrawn, and the
     * empty-state text shown if nothing was parsed.
     */
    private PostHandler handler = new PostHandler() {
        public void onSuccess(String str) {
            super.onSuccess(str);
            parserResult(str);
            adapter.notifyDataSetChanged();

            if (data.size() == 0) {
                message.setVisibility(View.VISIBLE);
            }
        }

        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
        };
    };

    /**
     * Adapter over data, one cell per gift. getItem and getItemId return fixed values, so cells
     * are located by position alone.
     */
    private class MyAdapter extends BaseAdapter {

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
            // Uses the ViewHolder nested in MyPageGiveGiftFragment1, so the item layout must hold
            // the ids that class looks up.
            MyPageGiveGiftFragment1.ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mypage_givegift_item1, null);
                holder = new MyPageGiveGiftFragment1.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyPageGiveGiftFragment1.ViewHolder) convertView.getTag();
            }
            // Image height is a third of the screen width after subtracting dip2px(120). For a
            // 1080-pixel screen where dip2px(120) returns 360, the height is (1080 - 360) / 3 =
            // 240.
            holder.imageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (CcooApp.mScreenWidth - PublicUtils.dip2px(120)) / 3));
            holder.imageview.setImageURI(Uri.parse(data.get(position).getImages()));
            holder.content.setText(data.get(position).getLevelName());
            holder.name.setText(utils.getTextSplit(data.get(position).getTitle(), 3, 4, 5, "."));
            holder.coin.setText(data.get(position).getSCoin());

            // A new listener is set each time the cell is bound, so a recycled view always acts on
            // the position it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is given the tapped gift and bid; its submit callback passes the
                    // chosen quantity as num.
                    final MyPageGiftDialog dialog = new MyPageGiftDialog(getActivity(), data.get(position), 1,bid);
                    dialog.setOnGiftSubmit(new MyPageGiftDialog.OnGiftSubmit() {

                        @Override
                        public void onSubmit(int num) {
                            // When isCanConnect returns false nothing happens and the dialog stays
                            // open.
                            if (utils.isCanConnect()) {
                                dialog.dismiss();
                                myProgressDialog.show();

                                // Saved so handlerSongli knows which entry to remove; a later
                                // submit overwrites it.
                                positionFlag = position;
                                MypageGiftInfo info = data.get(position);
                                mSongliInfo = new SongliInfoEvent();
                                mSongliInfo.setTitle(info.getTitle());
                                mSongliInfo.setImages(info.getImages());
                                mSongliInfo.setTotal(num);
                                // The event carries the send date only (yyyy-MM-dd), with no time
                                // of day.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                mSongliInfo.setSendTime(sdf.format(new Date()));
                                // The gift id is parsed as an int here, so a non-numeric id throws
                                // NumberFormatException before any request is sent.
                                HttpParamsTool.Post(creatParamsSongli(num, Integer.parseInt(info.getId())),
                                        handlerSongli, getActivity());
                            }
                        }

                    });
                    dialog.show();
                }
            });

            return convertView;
        }

    }

    /**
     * Holder that looks up the image, content, layout, name and coin views of an item view by id.
     */
    public static class ViewHolder {
        public View rootView;
        public SimpleDraweeView imageview;
        public TextView content;
        public TextView name;
        public TextView coin;
        public LinearLayout layout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imageview = (SimpleDraweeView) rootView.findViewById(R.id.imageview);
            this.content = (TextView) rootView.findViewById(R.id.content);
            this.layout = (LinearLayout) rootView.findViewById(R.id.layout);
            this.name = (TextView) rootView.findViewById(R.id.name);
            this.coin = (TextView) rootView.findViewById(R.id.coin);
        }

    }

    /**
     * Builds the body of the send-gift request for num copies of the gift giftId to user uid. bid
     * 0, 1 or 2 is sent as toUseId 0; any other bid, such as 57, is sent as toUseId 57.
     */
    private String creatParamsSongli(int num, int giftId) {
        String result = null;
        JSONObject object = new JSONObject();
        try {
            object.put("uSiteId", PublicUtils.getCityId());
            object.put("siteId", PublicUtils.getCityId());
            object.put("userId", PublicUtils.getUserIDInt());
            if (bid == 0 || bid == 1||bid == 2) {
                object.put("toUseId", 0);
            } else {
                object.put("toUseId", bid);
            }
            object.put("toUserId", uid);
            object.put("cId", giftId);
            object.put("tId", tId);
            object.put("sum", num);
            object.put("source", 2);
            object.put("type", 2);
            object.put("toUserId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result = Parameter.createnewsParam("PHSocket_APP_SendGiftToUser", object);
        return result;
    }

    /**
     * Handles the send reply. The progress dialog shown in onSubmit is dismissed on success, on a
     * server error and on failure.
     */
    private PostHandler handlerSongli = new PostHandler() {
        public void onSuccess(String str) {
            super.onSuccess(str);
            int result = utils.getResult2(str);
            // This local message string hides the message TextView field within this method.
            String message = utils.getResult(str);

            // 1000 is the only result code treated as a successful send; any other code shows the
            // server's message as a toast.
            if (result == 1000) {
                // Removes the entry recorded at submit time; its position must still be valid in
                // data when the reply arrives.
                data.remove(positionFlag);
                adapter.notifyDataSetChanged();
                CustomToast.showToast(getActivity(), "刷新");
                utils.setMessageShow(str, "成功送出");
                // Static flag set to true here, outside this fragment's own state.
                CcooApp.MYPAGE_REFRESH_FLAG = true;
                // bid 0, 1 and 2 all take the same path: post the filled event with the raw reply,
                // then close the activity.
                if (bid == 0) {
                    if (mSongliInfo != null) {
                        mSongliInfo.setResult(str);
                        EventBus.getDefault().post(mSongliInfo);
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if(bid==1) {
                    if (mSongliInfo != null) {
                        mSongliInfo.setResult(str);
                        EventBus.getDefault().post(mSongliInfo);
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }else if(bid==2){
                    if (mSongliInfo != null) {
                        mSongliInfo.setResult(str);
                        EventBus.getDefault().post(mSongliInfo);
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                else {
                    // For any other bid, BabyHomeActivity is opened with CLEAR_TOP, receiving bid
                    // as the string extra bbid.
                    Intent intent = new Intent(getActivity(), BabyHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bbid", "" + bid);
                    intent.putExtra("sendGiftFlag", "123");
                    startActivity(intent);
                    // Unlike the branches above, getActivity() is not checked for null here.
                    getActivity().finish();
                }
            } else {
                CustomToast.showToast(getActivity(), message);
            }

            myProgressDialog.dismiss();

        }

        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            myProgressDialog.dismiss();
        };
    };

    /**
     * 标记当前要删除的索引
     */
    private int positionFlag = 0;

    private SongliInfoEvent mSongliInfo;

    /**
     * Clears data before parsing, so a null or unparsable reply leaves the list empty. A missing
     * ServerInfo or a missing field throws and is caught; gifts added before the failing entry
     * stay in the list.
     */
    private void parserResult(String result) {
        data.clear();
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                // getString throws when ServerInfo is absent, so the null check by itself never
                // skips the array.
                if (object.getString("ServerInfo") != null) {
                    JSONArray jsonArray = object.getJSONArray("ServerInfo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String Id = jsonObject.getString("Id");
                        String Title = jsonObject.getString("Title");
                        String Images = jsonObject.getString("Images");
                        String SCoin = jsonObject.getString("SCoin");
                        String LimitType = jsonObject.getString("LimitType");
                        String Limit = jsonObject.getString("Limit");
                        String Level = jsonObject.getString("Level");
                        String LevelName = jsonObject.getString("LevelName");

                        MypageGiftInfo info = new MypageGiftInfo(Id, Title, Images, SCoin, LimitType, Limit, Level, LevelName);
                        data.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
