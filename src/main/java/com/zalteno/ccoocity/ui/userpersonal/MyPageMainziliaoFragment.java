/*
 * Shows a user's profile tab: one list row under a placeholder header, holding up to four received
 * gifts, personal details and impression tags. On the first view creation it posts a request built
 * by creatParams through HttpParamsTool. The PostHandler from initHandler passes the reply to
 * setListData2, which fills infoBean, giftData, impressionData and the privacy fields and then
 * attaches MyBottomAdapter. That adapter's single row reads all of this shared state. Whether the
 * shown user is the signed-in one decides the texts, the placeholder wording and the click
 * targets. Failures turn the loading area into a tap-to-retry label that reposts the same request.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyGridView1;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageMainBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks in this page are handled by anonymous listeners set in initView, initHandler and the
 * adapters. MyPageFragment's onSelect and updateFm are implemented at the end.
 */
public class MyPageMainziliaoFragment extends MyPageFragment implements
        OnClickListener {
    private Context context;
    private View view;
    private TextView load_text;
    private PublicUtils utils;
    private LinearLayout load_lay;
    private ProgressBar pro;
    private ListviewTool listTool1;
    /**
     * Both lists are filled by setListData2 from GiftList and UserImpression. Both are cleared
     * before each fill, so a repeated load does not append duplicates.
     */
    private List<MyPageMainBean> giftData, impressionData;
    /**
     * A single bean for the profile fields, created in initTools. Every UserInfo entry overwrites
     * it in place, so with several entries the last entry's values are what the row shows.
     */
    private MyPageMainBean infoBean;
    private LayoutInflater inflater;
    private ListView lv;
    private View topView;
    private MyBottomAdapter adapter;
    private int relayWidth;
    private LinearLayout layoutLoad, layoutFail;
    /**
     * Set back to true after each reply passes through setListData2 and after a failed first load.
     * MyMore1 returns early while it is true.
     */
    private boolean flag1 = true;
    private MyMore1 myMore1;
    // 底部数据加载的标志
    private boolean flagMore1 = false;
    /**
     * page1 is the page being requested. pageFlag1 is the value page1 returns to when a next-page
     * request fails.
     */
    private int page1 = 1, pageFlag1 = 1;
    private boolean isAll1 = false, isAllFlag1 = false;
    private PostHandler handler;
    /**
     * Id of the profile being shown. It is compared as text with the signed-in user's id to decide
     * own-profile behaviour.
     */
    private int userId;
    /**
     * The own-profile links shown when there are no gifts pick a route by whether this equals "女".
     */
    private String sex = "男";
    /**
     * The system recreates the fragment with this constructor; onCreate then reads userId and sex
     * back from the arguments. Without arguments userId stays 0 and sex "男".
     */
    public MyPageMainziliaoFragment() {
    }

    /**
     * Keeps uid and sex in the fields and also in the arguments Bundle. onCreate can then restore
     * them when the system rebuilds the fragment through the empty constructor.
     */
    public MyPageMainziliaoFragment(int uid, String sex) {
        this.userId = uid;
        this.sex = sex;
        Bundle args = new Bundle();
        args.putInt("userId", uid);
        args.putString("sex", sex);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from the arguments replace the fields. With the empty constructor and no Bundle,
        // the defaults remain.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
            sex = getArguments().getString("sex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is built and the request posted only the first time. Later calls return
        // the cached view, which keeps the loaded content and sends no second request.
        if (view == null) {
            view = inflater.inflate(R.layout.mypage_dongtai_layout, null);
            // The order matters: initView needs the inflater and utils from initTools, and the
            // handler must exist before the post that reports to it.
            initTools();
            initView(view);
            initHandler();
            HttpParamsTool.Post(creatParams(), handler, getActivity());
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    public void initTools() {
        context = getActivity();
        utils = new PublicUtils(getActivity());
        giftData = new ArrayList<>();
        impressionData = new ArrayList<>();
        infoBean = new MyPageMainBean();
        // This is the inflater that initView and MyBottomAdapter use, taken from the activity
        // context.
        inflater = LayoutInflater.from(context);
    }

    public void initView(View view) {
        myMore1 = new MyMore1();
        lv = (ListView) view.findViewById(R.id.listview);
        topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
        // The placeholder header sits above the single row. The row is therefore at list position
        // 1, and position 0, which onSelect jumps to, is the header.
        lv.addHeaderView(topView);
        listTool1 = new ListviewTool(lv, context);
        // The list starts without a footer; onFailure removes it again when a next-page load
        // fails.
        listTool1.removeFootView();
        lv.setOnScrollListener(myMore1);

        adapter = new MyBottomAdapter();

        load_lay = (LinearLayout) view.findViewById(R.id.load_lay);
        pro = (ProgressBar) view.findViewById(R.id.pro);
        load_text = (TextView) view.findViewById(R.id.load_text);
        // Until a reply is parsed, only the loading area is visible. setListData2 swaps it for the
        // list.
        load_lay.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
        // Hides both status layouts and reposts the same request. The reply goes to the shared
        // handler, exactly as on the first load.
        layoutFail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.GONE);
                HttpParamsTool.Post(creatParams(), handler, getActivity());
            }
        });
    }

    /**
     * One handler serves the first load, every retry and next-page loads. Its branches therefore
     * depend on flagMore1, not on which caller posted.
     */
    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                // setListData2 builds the data and attaches the adapter. flag1 is set after it
                // whether or not parsing succeeded, since setListData2 catches its own errors.
                setListData2(str);
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                // Shows the connection error before choosing one of the two recovery paths below.
                utils.showConnectFail(error);
                // flagMore1 marks a next-page request. In that case only the footer goes away and
                // page1 returns to pageFlag1, leaving the loaded content untouched.
                if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.GONE);
                    pro.setVisibility(View.GONE);
                    // Turns the loading area into a retry button. A tap reposts only while the
                    // label still reads "点击重新加载"; the label changes on the first tap, so further
                    // taps during a pending request send nothing.
                    load_text.setText("点击重新加载");
                    load_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (load_text.getText().toString()
                                    .equals("点击重新加载")) {
                                load_text.setText("正在好努力滴加载~");
                                pro.setVisibility(View.VISIBLE);
                                // 获取自己的接口
                                HttpParamsTool.Post(creatParams(),
                                        handler, getActivity());
                            }
                        }
                    });
                    flag1 = true;
                }
            }
        };
    }

    /**
     * 得到数据
     *
     * @return
     */
    private String creatParams() {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("uSiteId", PublicUtils.getCityId());
            // The viewer's id goes in userId and the viewed id in fuserId, except when viewing
            // oneself, where fuserId is 0. Example: signed in as 42, opening profile 42 sends
            // userId "42" and fuserId 0. Opening 57 sends fuserId 57. Signed out, opening 57 sends
            // userId 0 and fuserId 57.
            if(PublicUtils.isLogin()) {
                paramsObject.put("userId", PublicUtils.getUserID());
                //本人
                if(PublicUtils.getUserID().equals(userId + "")) {
                    paramsObject.put("fuserId", 0);
                } else {
                    paramsObject.put("fuserId", userId);
                }
            } else {
                paramsObject.put("userId", 0);
                paramsObject.put("fuserId", userId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the object, under the action name PHSocket_GetUserInfoDetails, into the request
        // string that HttpParamsTool posts.
        return Parameter.createnewsParam("PHSocket_GetUserInfoDetails",
                paramsObject);
    }


    /**
     * Privacy fields from ServerInfo, 0 when absent. getView reads ChkPower and IsChkPower, so
     * they must be set before the adapter is attached, which setListData2 does.
     */
    private int ChkPower,TimePower,IsChkPower;

    /**
     * 封装主界面的数据
     *
     * @param str
     */
    private void setListData2(String str) {
        // A null or empty reply shows an error toast and hides the status layouts. It sets no
        // retry label on the loading area.
        if (str == null || str.equals("")) {
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            CustomToast.showToastError2(context);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // ServerInfo is read as a string and parsed again, which works whether the field
                // holds an object or JSON text. If it is missing or not valid JSON, the exception
                // lands in the catch below.
                JSONObject jsonObject3 = new JSONObject(jsonObject.getString("ServerInfo"));
                ChkPower = jsonObject3.optInt("ChkPower",0);
                TimePower = jsonObject3.optInt("TimePower",0);
                IsChkPower = jsonObject3.optInt("IsChkPower",0);
                JSONArray jarr1 = jsonObject3.optJSONArray("UserInfo");
                // 用户信息
                impressionData.clear();
                giftData.clear();
                if (jarr1 != null) {
                    for (int i = 0; i < jarr1.length(); i++) {
                        JSONObject jo1 = jarr1.optJSONObject(i);
                        // get throws when a key is missing, which sends the whole reply to the
                        // catch. Every field here writes into the same infoBean.
                        infoBean.setUserId(jo1.get("UserId").toString());
                        infoBean.setBirthday(jo1.get("Birthday").toString());
                        infoBean.setXingZuo(jo1.get("XingZuo").toString());
                        infoBean.setJob(jo1.get("Job").toString());
                        infoBean.setSignInfo(jo1.get("SignInfo").toString());
                        infoBean.setMarry(jo1.get("Marry").toString());
                        infoBean.setWeiXin(jo1.get("WeiXin").toString());
                        infoBean.setQQ(jo1.get("QQ").toString());
                        infoBean.setAge(jo1.get("Age").toString());
                        infoBean.setSex(jo1.get("Sex").toString());
                        infoBean.setAddress(jo1.get("Address").toString());
                    }
                }
                // 印象选择
                JSONArray jarr2 = jsonObject3.optJSONArray("UserImpression");
                if (jarr2 != null) {
                    for (int i = 0; i < jarr2.length(); i++) {
                        JSONObject jo2 = jarr2.optJSONObject(i);
                        MyPageMainBean bean = new MyPageMainBean();
                        bean.setImId(jo2.get("ImId").toString());
                        bean.setImName(jo2.get("ImName").toString());
                        bean.setImSum(jo2.get("ImSum").toString());
                        impressionData.add(bean);
                    }
                }
                // 礼物
                JSONArray jarr3 = jsonObject3.optJSONArray("GiftList");
                if (jarr3 != null) {
                    for (int i = 0; i < jarr3.length(); i++) {
                        JSONObject jo3 = jarr3.optJSONObject(i);
                        MyPageMainBean bean = new MyPageMainBean();
                        bean.setCID(jo3.get("CID").toString());
                        bean.setName(jo3.get("Name").toString());
                        bean.setImages(jo3.get("Images").toString());
                        bean.setTotal(jo3.get("Total").toString());
                        giftData.add(bean);
                    }
                }
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                // The adapter is attached only after all three arrays are read. setAdapter also
                // makes the list rebuild its row from the new data.
                lv.setAdapter(adapter);
                load_lay.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                pro.setVisibility(View.GONE);
                load_text.setText("点击重新加载");
                load_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (load_text.getText().toString()
                                .equals("点击重新加载")) {
                            load_text.setText("正在好努力滴加载~");
                            pro.setVisibility(View.VISIBLE);
                            // 获取自己的接口
                            HttpParamsTool.Post(creatParams(), handler,
                                    getActivity());
                        }
                    }
                });
            }
        }
    }

    // 监听滚动事件
    private class MyMore1 implements OnScrollListener {
        /**
         * Attached to the list in initView. This callback returns at once while all pages are
         * loaded (isAll1) or flag1 is set.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (isAll1 || flag1) {
                return;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }

    // 底部控件的适配器
    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row only: the whole profile body is a single item below the header, so getView
            // ignores position.
            return 1;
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
            // A fresh row is inflated on every call rather than reusing convertView. Every
            // visibility and listener below therefore starts from the layout's defaults.
            convertView = inflater.inflate(R.layout.mypagemain_ziliao_item, null);
            RelativeLayout giftRelay = (RelativeLayout) convertView
                    .findViewById(R.id.gift_relay);
            LinearLayout giftLay = (LinearLayout) convertView
                    .findViewById(R.id.gift_lay);
            RelativeLayout r1 = (RelativeLayout) convertView
                    .findViewById(R.id.gift_relay1), r2 = (RelativeLayout) convertView
                    .findViewById(R.id.gift_relay2), r3 = (RelativeLayout) convertView
                    .findViewById(R.id.gift_relay3), r4 = (RelativeLayout) convertView
                    .findViewById(R.id.gift_relay4);
            SimpleDraweeView l1 = (SimpleDraweeView) convertView
                    .findViewById(R.id.gift_image1), l2 = (SimpleDraweeView) convertView
                    .findViewById(R.id.gift_image2), l3 = (SimpleDraweeView) convertView
                    .findViewById(R.id.gift_image3), l4 = (SimpleDraweeView) convertView
                    .findViewById(R.id.gift_image4);
            TextView t1 = (TextView) convertView.findViewById(R.id.gift_count_text1), t2 = (TextView) convertView
                    .findViewById(R.id.gift_count_text2), t3 = (TextView) convertView
                    .findViewById(R.id.gift_count_text3), t4 = (TextView) convertView
                    .findViewById(R.id.gift_count_text4), tg1 = (TextView) convertView
                    .findViewById(R.id.gift_name1), tg2 = (TextView) convertView
                    .findViewById(R.id.gift_name2), tg3 = (TextView) convertView
                    .findViewById(R.id.gift_name3), tg4 = (TextView) convertView
                    .findViewById(R.id.gift_name4), gt = (TextView) convertView
                    .findViewById(R.id.gift_null_text);
            ImageView arrowImage = (ImageView) convertView.findViewById(R.id.arrow_image);

            LinearLayout info_lay = (LinearLayout) convertView.findViewById(R.id.info_lay);
            LinearLayout info_lay_child = (LinearLayout) convertView.findViewById(R.id.info_lay_child);
            TextView yinsi_tv = (TextView) convertView.findViewById(R.id.yinsi_tv);
            TextView sexTextView = (TextView) convertView.findViewById(R.id.sex_text);
            TextView ageTextView = (TextView) convertView.findViewById(R.id.age_text);
            TextView xingzuoTextView = (TextView) convertView
                    .findViewById(R.id.xingzuo_text);
            TextView zhiyeTextView = (TextView) convertView
                    .findViewById(R.id.zhiye_text);
            TextView qingganTextView = (TextView) convertView
                    .findViewById(R.id.qinggan_text);
            TextView addressTextView = (TextView) convertView
                    .findViewById(R.id.address_text);
            MyGridView1 gridView = (MyGridView1) convertView.findViewById(R.id.gridview);
            TextView impressionNullText = (TextView) convertView.findViewById(R.id.impression_null_text);

            // 设置数据
            if (giftData.size() >= 1) {
                giftLay.setVisibility(View.VISIBLE);
                gt.setVisibility(View.INVISIBLE);
                r1.setVisibility(View.VISIBLE);
                // Images is parsed as a URI for the drawee view to load. Total gets an "x" prefix,
                // so a total of 3 reads "x3".
                l1.setImageURI(Uri.parse(giftData.get(0).getImages()));
                t1.setText("x" + giftData.get(0).getTotal());
                tg1.setText(giftData.get(0).getName());
                if (giftData.size() >= 2) {
                    r2.setVisibility(View.VISIBLE);
                    l2.setImageURI(Uri.parse(giftData.get(1).getImages()));
                    t2.setText("x" + giftData.get(1).getTotal());
                    tg2.setText(giftData.get(1).getName());
                    if (giftData.size() >= 3) {
                        r3.setVisibility(View.VISIBLE);
                        l3.setImageURI(Uri.parse(giftData.get(2).getImages()));
                        t3.setText("x" + giftData.get(2).getTotal());
                        tg3.setText(giftData.get(2).getName());
                        if (giftData.size() >= 4) {
                            r4.setVisibility(View.VISIBLE);
                            l4.setImageURI(Uri.parse(giftData.get(3).getImages()));
                            t4.setText("x" + giftData.get(3).getTotal());
                            tg4.setText(giftData.get(3).getName());
                        }
                    }
                }
                // Both the gift area and the arrow open MyPagePersonActivity with TYPE 2 and the
                // viewed user's id under UID.
                giftRelay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                MyPagePersonActivity.class);
                        intent.putExtra("TYPE", 2);
						intent.putExtra("UID", userId);
                        startActivity(intent);
                    }
                });
                arrowImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                MyPagePersonActivity.class);
                        intent.putExtra("TYPE", 2);
						intent.putExtra("UID", userId);
                        startActivity(intent);
                    }
                });
            } else {
                // 如果没有礼物
                giftLay.setVisibility(View.INVISIBLE);
                gt.setVisibility(View.VISIBLE);
                // Own-profile check: the signed-in id as text against userId as text. For example,
                // "42" equals 42 + "".
                if (utils.getUserID().equals(userId + "")) {
                    // The styling relies on fixed character offsets inside this literal, so
                    // changing its text needs new offsets in styleTextMe.
                    styleTextMe(
                            gt,
                            "还没收到任何礼物\n"
                                    + "想让粉丝送礼给您，快去上传照片~");
                    gt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Own profile without gifts: the text and the arrow open the same
                            // route, chosen by whether sex equals "女". The two branches differ
                            // only in the route string.
                            if(sex.equals("女")){
                                PageTurnUtils.turnPage("3,9,0,0","1", "", "", context);
                            }else {
                                PageTurnUtils.turnPage("3,10,0,0","1", "", "", context);
                            }
                        }
                    });
                    arrowImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(sex.equals("女")){
                                PageTurnUtils.turnPage("3,9,0,0","1", "", "", context);
                            }else {
                                PageTurnUtils.turnPage("3,10,0,0","1", "", "", context);
                            }
                        }
                    });
                } else {
                    // Someone else's profile without gifts: both the text and the arrow call
                    // pageToSongli.
                    styleTextTA(
                            gt,
                            "TA还没收到任何礼物，快送TA一个吧~");
                    gt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pageToSongli();
                        }
                    });
                    arrowImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pageToSongli();
                        }
                    });
                }
            }
            // 设置资料
            if (utils.getUserID().equals(userId + "")) {
                info_lay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageTurnUtils.turnPage("6,17,0,0","1", "", "", context);
                    }
                });
                if (infoBean.getSex().equals("")||infoBean.getSex().equals("未公开")) {
                    sexTextView.setText("去设置");
                    sexTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    sexTextView.setText(infoBean.getSex());
                    sexTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getAge().equals("")||infoBean.getAge().equals("未公开")) {
                    ageTextView.setText("去设置");
                    ageTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    ageTextView.setText(infoBean.getAge());
                    ageTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getXingZuo().equals("")||infoBean.getXingZuo().equals("未公开")) {
                    xingzuoTextView.setText("去设置");
                    xingzuoTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    xingzuoTextView.setText(infoBean.getXingZuo());
                    xingzuoTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getJob().equals("")||infoBean.getJob().equals("未公开")) {
                    zhiyeTextView.setText("去设置");
                    zhiyeTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    zhiyeTextView.setText(infoBean.getJob());
                    zhiyeTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getMarry().equals("")||infoBean.getMarry().equals("未公开")) {
                    qingganTextView.setText("去设置");
                    qingganTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    qingganTextView.setText(infoBean.getMarry());
                    qingganTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getAddress().equals("")||infoBean.getAddress().equals("未公开")) {
                    addressTextView.setText("去设置");
                    addressTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    addressTextView.setText(infoBean.getAddress());
                    addressTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
            } else {
                // When IsChkPower is not 1, the detail rows are hidden and the notice is shown.
                // The field texts below are still written into the hidden views.
                if(IsChkPower!=1) {
                    info_lay_child.setVisibility(View.GONE);
                    yinsi_tv.setVisibility(View.VISIBLE);
                    String text = null;
                    // ChkPower 4, 3, or 2 and 1 each pick a notice. Any other value leaves text
                    // null, so the notice view is shown without setTvChkPowerLock being called.
                    switch (ChkPower) {
                        case 4:
                            text = "对方资料仅对自己开放";
                            break;
                        case 3:
                            text = "对方资料仅对TA关注的人开放";
                            break;
                        case 2:
                        case 1:
                            text = "对方资料仅对TA关注的人和TA的粉丝开放";
                            break;
                    }
                    if(!TextUtils.isEmpty(text)){
                        PublicUtils.setTvChkPowerLock(yinsi_tv, text);
                    }
                }
                if (infoBean.getSex().equals("")||infoBean.getSex().equals("未公开")) {
                    sexTextView.setText("未公开");
                    sexTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    sexTextView.setText(infoBean.getSex());
                    sexTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getAge().equals("")||infoBean.getAge().equals("未公开")) {
                    ageTextView.setText("未公开");
                    ageTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    ageTextView.setText(infoBean.getAge());
                    ageTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getXingZuo().equals("")||infoBean.getXingZuo().equals("未公开")) {
                    xingzuoTextView.setText("未公开");
                    xingzuoTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    xingzuoTextView.setText(infoBean.getXingZuo());
                    xingzuoTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getJob().equals("")||infoBean.getJob().equals("未公开")) {
                    zhiyeTextView.setText("未公开");
                    zhiyeTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    zhiyeTextView.setText(infoBean.getJob());
                    zhiyeTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getMarry().equals("")||infoBean.getMarry().equals("未公开")) {
                    qingganTextView.setText("未公开");
                    qingganTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    qingganTextView.setText(infoBean.getMarry());
                    qingganTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
                if (infoBean.getAddress().equals("")||infoBean.getAddress().equals("未公开")) {
                    addressTextView.setText("未公开");
                    addressTextView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    addressTextView.setText(infoBean.getAddress());
                    addressTextView.setTextColor(getResources().getColor(R.color.color_333));
                }
            }
            // 设置印象
            if (impressionData.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                impressionNullText.setVisibility(View.GONE);
                gridView.setAdapter(new ImpressionAdapter());
            } else {
                gridView.setVisibility(View.GONE);
                impressionNullText.setVisibility(View.VISIBLE);
                if (utils.getUserID().equals(userId + "")) {
                    impressionNullText.setText("你还没收到网友印象~");
                } else {
                    impressionNullText.setText("TA还没收到网友印象~");
                }
            }
            return convertView;
        }
    }

    /**
     * Feeds the impression grid from impressionData. getItem and getItemId return fixed values, so
     * rows depend on position alone.
     */
    private class ImpressionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return impressionData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // convertView is reused when given. The background and colour are therefore set on
            // every call, replacing what the reused view had.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.mypage_tag_item_item, null);
            }
            TextView name_textview = (TextView) convertView.findViewById(R.id.name_textview);
            TextView num_textview = (TextView) convertView.findViewById(R.id.num_textview);

            name_textview.setText(impressionData.get(i).getImName());
            num_textview.setText(impressionData.get(i).getImSum());

            // The first divisor that divides i wins, checked from 5 down to 2. Example: i of 0 and
            // 5 give tag5, 4 and 12 give tag4, 3 and 6 give tag3, 2 gives tag2, and 1 and 7 give
            // tag1.
            if(i%5==0){
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag5);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag5));
            }else if(i%4==0){
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag4);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag4));
            }else if(i%3==0){
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag3);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag3));
            }else if(i%2==0){
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag2);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag2));
            }else{
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag1);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag1));
            }

            return convertView;
        }
    }

    /**
     * 设置布局的高
     *
     * @param relay
     * @param multiple
     */
    public void method(RelativeLayout relay, int multiple) {
        // Makes the layout's height relayWidth times multiple. For example, relayWidth 100 and
        // multiple 2 give a height of 200 pixels.
        LayoutParams params = relay.getLayoutParams();
        params.height = relayWidth * multiple;
        relay.setLayoutParams(params);
    }

    public void styleTextMe(TextView textView, String string1) {
        SpannableString styledText = new SpannableString(
                string1);
        // Three spans over character offsets: 0 to 20 and 25 to the end use mypage_style2, and 20
        // to 24 use mypage_style1. The offsets match the own-profile message; a string shorter
        // than 25 characters makes setSpan throw IndexOutOfBoundsException.
        styledText.setSpan(new TextAppearanceSpan(context,
                R.style.mypage_style2), 0, 20,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context,
                R.style.mypage_style1), 20, 24,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context,
                        R.style.mypage_style2), 25, string1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styledText, TextView.BufferType.SPANNABLE);
    }

    public void styleTextTA(TextView textView, String string1) {
        SpannableString styledText = new SpannableString(
                string1);
        // Same pattern for the other-user message: mypage_style1 over offsets 12 to 17, with
        // mypage_style2 on either side. A string shorter than 17 characters makes setSpan throw.
        styledText.setSpan(new TextAppearanceSpan(context,
                R.style.mypage_style2), 0, 12,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context,
                R.style.mypage_style1), 12, 17,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context,
                        R.style.mypage_style2), 17, string1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styledText, TextView.BufferType.SPANNABLE);
    }

    public void pageToSongli(){
        // Only a host of type MyPageMainActivity sends a gift. In any other host the tap has no
        // effect.
        if(context instanceof MyPageMainActivity){
            ((MyPageMainActivity) context).sendGift();
        }
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSelect() {
        // Scrolls to position 0, the placeholder header added in initView. This needs onCreateView
        // to have run, since lv is set there.
        lv.setSelection(0);
    }

    @Override
    public void updateFm() {

    }

}
