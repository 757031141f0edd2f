/*
 * Lists the accounts returned by PHSocket_GetBBSFriendList for the user passed in, and lets the
 * logged-in viewer toggle a follow state on each row. onCreate restores username from the
 * arguments and builds the helper, adapter and progress dialog; onCreateView inflates the layout,
 * attaches the adapter and posts the list request. The handler field runs parserResult, which
 * fills the shared data list, then picks list or empty text and hides the loading layout. Each
 * row's button posts PHSocket_SetAddFriend and flips that entry's flag on success; tapping a row
 * opens MyPageMainActivity, and a failure while doing so shows a toast instead.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMainGuanFragment extends Fragment {

    /**
     * The user whose list is requested; creatParams sends it as userName, with the logged-in
     * account as loginName. It stays empty unless the one-argument constructor or the arguments
     * set it.
     */
    private String username = "";
    private ListView listview;
    private LinearLayout loadLayout;
    private TextView noneText1;
    private UserMainFansAdapter adapter;
    private MyProgressDialog dialog;
    /**
     * Shared by parserResult, the adapter and the click callbacks; it is cleared and refilled in
     * place, so the adapter always reads this same list object.
     */
    private List<TiebaFriendInfo> data = new ArrayList<>();
    private PublicUtils utils;

    /**
     * When the framework recreates this fragment it calls this constructor; onCreate then reads
     * username back from the arguments. Without arguments username stays empty.
     */
    public UserMainGuanFragment() {
        super();
    }

    /**
     * Stores the name both in the field and in the arguments bundle; only the bundle survives
     * re-creation, which goes through the no-argument constructor.
     */
    public UserMainGuanFragment(String username) {
        super();
        this.username = username;
        Bundle args = new Bundle();
        args.putString("username", username);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            username = getArguments().getString("username");
        }
        // Runs in onCreate, after the fragment is attached, so getActivity is available to the
        // helpers, and the adapter already exists when onCreateView attaches it.
        initTool();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.usermian_fans_fragment, null);
        initView(view);
        set();
        // This is posted after the adapter is attached, so notifyDataSetChanged reaches the list.
        // Each new view posts again, and parserResult replaces data with the answer.
        HttpParamsTool.Post(creatParams(), handler, getActivity());
        return view;
    }


    private void initView(View view) {

        listview = (ListView) view.findViewById(R.id.usermian_fans_listview);
        loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
        noneText1 = (TextView) view.findViewById(R.id.none_text);
        // Shown in place of the list whenever a parsed reply leaves data empty.
        noneText1.setText("TA还未关注任何人~");
    }

    private void initTool() {
        utils = new PublicUtils(getActivity());
        adapter = new UserMainFansAdapter();
        dialog = new MyProgressDialog(getActivity());
    }

    private void set() {
        listview.setAdapter(adapter);

    }


    /**
     * Binds each entry of data to a recycled row; getItem and getItemId return fixed values, so
     * code that needs an entry reads data by position instead.
     */
    private class UserMainFansAdapter extends BaseAdapter {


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
            // convertView may still carry a previous entry's text, images and listeners, which is
            // why every view and listener below is set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.usermian_fans_item,
                        null);
            }
            LinearLayout toplayout = (LinearLayout) convertView
                    .findViewById(R.id.usermian_fans_top_item_layout);
            // The top section of the shared item layout is hidden for every row in this list.
            toplayout.setVisibility(View.GONE);
            SimpleDraweeView headImageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.usermain_item_head_imageview);
            ImageView sex = (ImageView) convertView.findViewById(R.id.sex);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            TextView guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
            // The role name is shortened by PublicUtils.getTextSplit with the limits shown before
            // it is displayed.
            name.setText(utils.getTextSplit(data.get(position).getRoleName(), 4, 6, 8, "..."));

            String owersign = data.get(position).getOWERSIGN();
            content.setText(owersign);

            LinearLayout sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            TextView age_textview = (TextView) convertView.findViewById(R.id.age_textview);
            age_textview.setText(data.get(position).getAge());
            // Only an exact match selects the first icon and background; any other value, empty
            // included, gets the second pair.
            if (data.get(position).getSex().equals("女")) {
                sex.setImageResource(R.drawable.ccoo_icon_girl_white);
                sex_layout.setBackgroundResource(R.drawable.ccoo_dra_pink_null_yuan);
            } else {
                sex.setImageResource(R.drawable.ccoo_icon_boy_white);
                sex_layout.setBackgroundResource(R.drawable.ccoo_dra_blue_null_yuan);
            }
            // The entry's flag picks both the button look and the status sent: a set flag sends
            // status 1, a clear one sends status 0, so each tap asks for the opposite state.
            if (data.get(position).isB()) {
                guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_after);
                guanzhu.setText("已关注");
                guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When isCanConnect is false nothing is sent and the dialog is not shown.
                        if (utils.isCanConnect()) {
                            dialog.show();
                            HttpParamsTool.Post(creatParamsGuan(data.get(position).getUserName(), 1), new PostHandler() {
                                @Override
                                public void onSuccess(String res) {
                                    super.onSuccess(res);
                                    int result = utils.getResult2(res);
                                    String mess = utils.getResult(res);
                                    // Result code 1000 counts as success; any other code shows the
                                    // server's message and leaves the flag as it was. The dialog
                                    // is dismissed on every outcome: success, error code or
                                    // failure.
                                    if (result == 1000) {
                                        CustomToast.showToast(getActivity(), "已取消关注~");
                                        data.get(position).setB(false);
                                        // Rebinding the rows redraws this button with the other
                                        // text, background and listener, so the next tap sends the
                                        // opposite status.
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        CustomToast.showToast(getActivity(), mess);
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    utils.showConnectFail(error);
                                    dialog.dismiss();
                                }
                            }, getActivity());
                        }
                    }
                });
            } else {
                guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_befor);
                guanzhu.setText("关注");
                guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (utils.isCanConnect()) {
                            dialog.show();
                            HttpParamsTool.Post(creatParamsGuan(data.get(position).getUserName(), 0), new PostHandler() {
                                @Override
                                public void onSuccess(String res) {
                                    super.onSuccess(res);
                                    int result = utils.getResult2(res);
                                    String mess = utils.getResult(res);
                                    if (result == 1000) {
                                        // Unlike the other branch, success here goes through
                                        // setMessageShow with the reply and a default text rather
                                        // than a plain toast.
                                        utils.setMessageShow(res, "你已关注此网友~");
                                        data.get(position).setB(true);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        CustomToast.showToast(getActivity(), mess);
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    utils.showConnectFail(error);
                                    dialog.dismiss();
                                }

                            }, getActivity());
                        }
                    }
                });
            }
            String headPhoto = data.get(position).getRoleImg();
            ImageLoaderTools.display(headPhoto, headImageView);
            // Opens the selected user's page, passing UserID parsed to an int as the UID extra.
            convertView.setOnClickListener(v -> {
                try {
                    Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(data.get(position).getUserID()));
                    startActivity(intent);
                } catch (Exception e) {
                    // Any exception while building or starting the intent, such as a UserID that
                    // is not a number, ends here with a toast rather than escaping the click.
                    CustomToast.showToast(getActivity(), "数据异常，访问失败~");
                }
            });

            return convertView;
        }

    }

    /**
     * Only page 1 with a page size of 50 is requested; nothing here asks for later pages. If a put
     * fails, the exception is printed and the partly filled object is still wrapped and sent.
     */
    private String creatParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("userName", username);
            obj.put("loginName", PublicUtils.getUserName());
            obj.put("curPage", 1);
            obj.put("pageSize", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBBSFriendList", obj);
    }

    /**
     * Sets no visibility itself; the handler does that once this returns. A null reply leaves data
     * untouched, and an exception after the clear keeps the entries parsed so far: if item 3 lacks
     * Age, data ends with items 1 and 2.
     */
    private void parserResult(String s) {
        if (s != null) {
            try {
                JSONObject obj = new JSONObject(s);
                // org.json getString throws when ServerInfo is missing, so such a reply skips the
                // clear and keeps the old list.
                if (obj.getString("ServerInfo") != null) {
                    data.clear();
                    JSONArray array = obj.getJSONArray("ServerInfo");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj_item = array.getJSONObject(i);
                            String Friendid = obj_item.getString("FriendID");
                            String username = obj_item.getString("UserName");
                            String rolename = obj_item.getString("RoleName");
                            String rolephoto = obj_item.getString("RoleImg");
                            String userid = obj_item.getString("UserID");
                            String sex = obj_item.getString("Sex");
                            String age = obj_item.getString("Age");
                            String owersign = obj_item.getString("OWERSIGN");
                            String isfriend = obj_item.getString("IsFriend");
                            // FriendID is read from each item and passed as the first constructor
                            // argument.
                            TiebaFriendInfo info = new TiebaFriendInfo(Friendid, username, rolename, rolephoto,
                                    userid, sex, age, owersign);
                            // Only the exact string "1" sets the flag; "0", an empty value or
                            // anything else clears it.
                            if (isfriend.equals("1")) {
                                info.setB(true);
                            } else {
                                info.setB(false);
                            }
                            data.add(info);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Created with the fragment, so it exists before onCreateView posts with it; it touches
     * listview, noneText1 and loadLayout, which initView has set by the time it runs.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            parserResult(response);
            if (data.size() == 0) {
                listview.setVisibility(View.GONE);
                noneText1.setVisibility(View.VISIBLE);
            } else {
                listview.setVisibility(View.VISIBLE);
                // The adapter is refreshed only when there are rows; an empty result just hides
                // the list.
                adapter.notifyDataSetChanged();
                noneText1.setVisibility(View.GONE);
            }
            loadLayout.setVisibility(View.GONE);
        }
        @Override
        public void onFailure(Throwable error) {
            // On failure only the loading layout is hidden; the list and the empty text keep their
            // current visibility.
            super.onFailure(error);
            loadLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Builds the follow toggle request: userName is the logged-in account, fUserName is the row's
     * user and status is the 0 or 1 chosen in getView.
     */
    private String creatParamsGuan(String username, int status) {// 关注用户

        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("fUserName", username);
            obj.put("status", status);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAddFriend", obj);
    }

}
