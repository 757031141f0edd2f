/*
 * Shows a paged grid of a baby entry's fans, three per list row, loaded from the server by site ID
 * and the "bbid" argument. init builds the list with a placeholder header, adapter and scroll
 * listener, creates a PostHandler and sends the first request. Each successful reply is parsed
 * into CoverBean items, appended to data, and the adapter is refreshed. When the list comes to
 * rest on its last row, the scroll listener asks for the next page, and loading stops once a page
 * returns fewer than 12 items. page1 and pageFlag1 together let a failed page request roll the
 * page counter back. An empty panel appears when no fans exist, and on the own-baby variant it
 * leads to the upload screen or to login.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyHomeSmallFragment4 extends MyPageFragment implements
        android.view.View.OnClickListener {
    /**
     * Kept across onCreateView calls, so the inflated layout, list position and loaded data
     * survive when the fragment's view is recreated.
     */
    private View view;
    private Context context;
    private ListviewTool listTool1;
    /**
     * One third of the screen width less 20 px, used by method() to size cells; on a 1080 px wide
     * screen it is (1080 - 20) / 3 = 353.
     */
    private int relayWidth;
    /**
     * Pixel size of 45 dp, recomputed on every onCreateView before init, and used as the target
     * width and height for each avatar image.
     */
    private int dp45;
    /**
     * Flat list of every fan loaded so far; adapter row r shows indexes 3r, 3r+1 and 3r+2.
     */
    private List<CoverBean> data;
    private MyBottomAdapter adapter;
    private MyMore1 myMore1;
    /**
     * True while no scroll-triggered request is pending. It is cleared just before such a request
     * and set back by both handler callbacks.
     */
    private boolean flag1 = true;
    private boolean flagMore1 = false; // 判断用户是否看到加载更多
    /**
     * Page number sent as curPage. pageFlag1 holds its value from before the last increment, so a
     * failed request can restore it.
     */
    private int page1 = 1;
    private int pageFlag1 = 1;
    /**
     * Set once a page comes back short or unreadable with nothing loaded; after that the scroll
     * listener sends no further page requests.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;
    private ListView lv;
    private LinearLayout layoutLoad;
    private LinearLayout layoutFail;
    private PostHandler handler;
    private PublicUtils utils;
    private LinearLayout noneLay;
    private TextView noneText0, noneText1, noneText2;
    private View topView;
    private LayoutInflater inflater;
    /**
     * Outer scroll view told whether the list sits at its top. It is null when the no-argument
     * constructor is used.
     */
    private UsermainScrollivew scrollView;


    public BabyHomeSmallFragment4(UsermainScrollivew scrollview) {
        this.scrollView = scrollview;
    }

    public BabyHomeSmallFragment4() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        dp45 = PublicUtils.dip2px(45);
        // The first call inflates and initialises the layout. Later calls reuse the cached view
        // but detach it from its old parent first, because a view may have only one parent and
        // re-adding it would throw.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.baby_listview_layout, null);
            init(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Reads the fragment arguments through creatParams, so the "bbid" argument must be set before
     * the view is created.
     */
    @SuppressLint("NewApi")
    public void init(View v) {
        context = getActivity();
        utils = new PublicUtils(context);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Only the width feeds relayWidth; screen density is not applied, so the 20 px margin is
        // in raw pixels.
        relayWidth = (width - 20) / 3;
        data = new ArrayList<>();
        myMore1 = new MyMore1();
        lv = (ListView) v.findViewById(R.id.lv);
        // 头部占位
        inflater = LayoutInflater.from(context);
        topView = inflater.inflate(
                R.layout.mypage_top_zhanwei, null);
        // The placeholder header is added before setAdapter, as older ListView versions require.
        // The header also counts in the list's getCount, which the scroll listener's last-row
        // check relies on.
        lv.addHeaderView(topView);

        listTool1 = new ListviewTool(lv, context);
        listTool1.removeFootView();
        lv.setOnScrollListener(myMore1);
        layoutLoad = (LinearLayout) v.findViewById(R.id.layout_load);// 正在加载页面
        layoutFail = (LinearLayout) v.findViewById(R.id.layout_fail);// 加载失败页面

        // Retry after a failed first load: shows the loading panel again and re-sends a request
        // for the current page1. This path does not change flag1.
        layoutFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                HttpParamsTool.Post(creatParams(), handler, getActivity());
            }
        });
        noneLay = (LinearLayout) v.findViewById(R.id.none_lay);
        noneText0 = (TextView) v.findViewById(R.id.none_text0);
        noneText1 = (TextView) v.findViewById(R.id.none_text1);
        noneText2 = (TextView) v.findViewById(R.id.none_text2);

        adapter = new MyBottomAdapter();
        lv.setAdapter(adapter);
        // Both callbacks set flag1 back to true so that scrolling can request again. Success
        // appends the parsed data. On failure, a pending "load more" removes the footer and
        // restores page1, while a failed first load switches from the loading panel to the failure
        // panel.
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                flag1 = true;
                setListData2(content);
            }

            @Override
            public void onFailure(Throwable error) {
                flag1 = true;
                utils.showConnectFail(error);
                if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1; // 有更多但数据加载失败而page已经加1，点重新加载更多时用来回退page
                    flagMore1 = false;
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }
        };
        // First request, always for page1 = 1, since page1 has not been incremented yet.
        HttpParamsTool.Post(creatParams(), handler, getActivity());
    }

    /**
     * Packs siteID, the "bbid" argument as BBID, curPage = page1 and pageSize = 12 into a JSON
     * object and wraps it under the server method name. A missing arguments bundle throws outside
     * the JSONException catch.
     */
    private String creatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("BBID", getArguments().getString("bbid"));
            json.put("curPage", page1);
            json.put("pageSize", 12);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetBaoBaoCoverFansList", json);
    }

    /**
     * Expects ServerInfo, then a GetBaoBaoCoverFansList object whose own GetBaoBaoCoverFansList
     * field holds the array as a string. Each element becomes a CoverBean whose user ID comes from
     * FanUserID. A missing key or element throws, and the catch below handles it.
     */
    private void setListData2(String content) {
        if (content != null && !content.equals("")) {
            try {
                JSONObject mainJson = new JSONObject(content);
                JSONObject infoJson = new JSONObject(
                        mainJson.getString("ServerInfo"));
                JSONObject dataJson1 = new JSONObject(
                        infoJson.getString("GetBaoBaoCoverFansList"));
                JSONArray jsonArray1 = new JSONArray(
                        dataJson1.getString("GetBaoBaoCoverFansList"));
                // Counts the items on this page. A page of 7 sets isAll1, while a full page of 12
                // leaves it clear, so the next scroll to the bottom asks for another page. If that
                // page returns 0 items, isAll1 is set then.
                int flag = 0;
                for (int i = 0; i < jsonArray1.length(); i++) {
                    flag++;
                    JSONObject obj = jsonArray1.optJSONObject(i);
                    CoverBean myBean = new CoverBean();
                    myBean.setBBID(obj.get("BBID").toString());
                    myBean.setUserID(obj.get("FanUserID").toString());
                    myBean.setUserface(obj.get("userface").toString());
                    myBean.setNick(obj.get("nick").toString());
                    myBean.setGender(obj.get("gender").toString());
                    myBean.setAge(obj.get("Age").toString());
                    data.add(myBean);
                }
                if (flag < 12) {
                    isAll1 = true;
                }
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                // 更新页面
                adapter.notifyDataSetChanged();
                // The empty panel appears only when nothing at all has been loaded. The "mybaby"
                // flag selects the clickable upload prompt, handled by onClick; otherwise a plain
                // no-fans message is shown.
                if (data.size() == 0) {
                    noneLay.setVisibility(View.VISIBLE);
                    if (getArguments().getString("mybabyFlag") != null
                            && getArguments().getString("mybabyFlag").equals("mybaby")) {
                        noneText0.setVisibility(View.VISIBLE);
                        noneText1.setText("上传照片");
                        noneText2.setText("，获得粉丝关注~");
                        noneText1.setOnClickListener(this);
                    } else {
                        noneText0.setVisibility(View.GONE);
                        noneText1.setText("");
                        noneText2.setText("还没有任何粉丝~");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (data.size() != 0) {
                    page1 = pageFlag1;
                    CustomToast.showToastError2(context);
                } else {
                isAll1 = true;
                noneLay.setVisibility(View.VISIBLE);
                if (getArguments().getString("mybabyFlag") != null
                        && getArguments().getString("mybabyFlag").equals("mybaby")) {
                    noneText0.setVisibility(View.VISIBLE);
                    noneText1.setText("上传照片");
                    noneText2.setText("，获得粉丝关注~");
                    noneText1.setOnClickListener(this);
                } else {
                    noneText0.setVisibility(View.GONE);
                    noneText1.setText("");
                    noneText2.setText("还没有任何粉丝~");
                }
                }
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
            }
        } else {
            isAll1 = true;
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            CustomToast.showToastError2(context);
        }
    }

    /**
     * Sets the given cell's height to i cell widths; with relayWidth 353 and i = 2 the height
     * becomes 706 px.
     */
    public void method(RelativeLayout relay, int i) {
        ViewGroup.LayoutParams layoutParams = relay.getLayoutParams();
        layoutParams.height = relayWidth * i;
        relay.setLayoutParams(layoutParams);
    }

    /**
     * Presents data as rows of three; getItem and getItemId return placeholders, so rows are bound
     * only through position.
     */
    class MyBottomAdapter extends BaseAdapter {

        /**
         * Number of rows is the item count divided by three, rounded up; 7 fans give 7 / 3 = 2
         * plus one partial row, so 3 rows.
         */
        @Override
        public int getCount() {
            if (data.size() == 0) {
                return 0;
            } else if (data.size() % 3 == 0) {
                return data.size() / 3;
            } else {
                return data.size() / 3 + 1;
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

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View view,
                            ViewGroup parent) {
            // Recycled rows carry their ViewHolder as the view tag, so findViewById runs only when
            // a row is first inflated.
            ViewHolder holder = null;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(
                        R.layout.baby_home_small_item4, null);
                holder = new ViewHolder();

                holder.relay1 = (RelativeLayout) view
                        .findViewById(R.id.relay1);
                holder.sexLay1 = (LinearLayout) view
                        .findViewById(R.id.sex_lay1);
                holder.headImage1 = (SimpleDraweeView) view
                        .findViewById(R.id.head_image1);
                holder.sexImage1 = (ImageView) view
                        .findViewById(R.id.sex_image1);
                holder.ageText1 = (TextView) view
                        .findViewById(R.id.age_text1);
                holder.nameText1 = (TextView) view
                        .findViewById(R.id.name_text1);

                holder.relay2 = (RelativeLayout) view
                        .findViewById(R.id.relay2);
                holder.sexLay2 = (LinearLayout) view
                        .findViewById(R.id.sex_lay2);
                holder.headImage2 = (SimpleDraweeView) view
                        .findViewById(R.id.head_image2);
                holder.sexImage2 = (ImageView) view
                        .findViewById(R.id.sex_image2);
                holder.ageText2 = (TextView) view
                        .findViewById(R.id.age_text2);
                holder.nameText2 = (TextView) view
                        .findViewById(R.id.name_text2);

                holder.relay3 = (RelativeLayout) view
                        .findViewById(R.id.relay3);
                holder.sexLay3 = (LinearLayout) view
                        .findViewById(R.id.sex_lay3);
                holder.headImage3 = (SimpleDraweeView) view
                        .findViewById(R.id.head_image3);
                holder.sexImage3 = (ImageView) view
                        .findViewById(R.id.sex_image3);
                holder.ageText3 = (TextView) view
                        .findViewById(R.id.age_text3);
                holder.nameText3 = (TextView) view
                        .findViewById(R.id.name_text3);

                view.setTag(holder);
            }

            // Each of the three slots is filled only if its index exists. For row 2 of 7 items,
            // slot one shows index 6, and slots two and three (indexes 7 and 8) become INVISIBLE.
            // INVISIBLE rather than GONE keeps their space, so the remaining cell keeps its
            // column.
            if (data.size() > position * 3) {
                holder.relay1.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(Uri.parse(data.get(position * 3)
                        .getUserface()), holder.headImage1, dp45, dp45);
                holder.ageText1.setText(data.get(position * 3).getAge());
                holder.nameText1.setText(utils.getTextSplit(
                        data.get(position * 3).getNick(), 4, 6, 8, "..."));
                // Only the exact value "女" picks the women icon and background. Any other gender
                // value falls back to the man style.
                if (data.get(position * 3).getGender().equals("女")) {
                    holder.sexImage1.setImageResource(R.drawable.my_main_women);
                    holder.sexLay1.setBackgroundResource(R.drawable.level_bg2);
                } else {
                    holder.sexImage1.setImageResource(R.drawable.my_main_man);
                    holder.sexLay1.setBackgroundResource(R.drawable.sex_bg2);
                }
                // The listener is set again on every bind because rows are recycled, and it
                // captures this bind's final position. A user ID that is not numeric makes
                // parseInt throw, which is caught and shown as a user-ID error toast.
                holder.relay1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(context, MyPageMainActivity.class);
                            intent.putExtra("UID", Integer.parseInt(data.get(position * 3).getUserID()));
                            intent.putExtra("flag", "萌宝");
                            intent.putExtra("TYPE", 2);
                            startActivity(intent);
                        }catch (Exception e){
                            CustomToast.showToastUserIdError(context);
                        }
                    }
                });
            } else {
                holder.relay1.setVisibility(View.INVISIBLE);
            }

            // Same binding as slot one, for index position * 3 + 1.
            if (data.size() > position * 3 + 1) {
                holder.relay2.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(Uri.parse(data.get(position * 3 + 1)
                        .getUserface()), holder.headImage2, dp45, dp45);
                holder.ageText2.setText(data.get(position * 3 + 1).getAge());
                holder.nameText2.setText(utils.getTextSplit(
                        data.get(position * 3 + 1).getNick(), 4, 6, 8, "..."));
                if (data.get(position * 3 + 1).getGender().equals("女")) {
                    holder.sexImage2.setImageResource(R.drawable.my_main_women);
                    holder.sexLay2.setBackgroundResource(R.drawable.level_bg2);
                } else {
                    holder.sexImage2.setImageResource(R.drawable.my_main_man);
                    holder.sexLay2.setBackgroundResource(R.drawable.sex_bg2);
                }
                holder.relay2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            Intent intent = new Intent(context, MyPageMainActivity.class);
                            intent.putExtra("UID", Integer.parseInt(data.get(position * 3 + 1).getUserID()));
                            intent.putExtra("flag", "萌宝");
                            intent.putExtra("TYPE", 2);
                            startActivity(intent);

                        }catch (Exception e){
                            CustomToast.showToastUserIdError(context);
                        }
                    }
                });
            } else {
                holder.relay2.setVisibility(View.INVISIBLE);
            }

            // Same binding as slot one, for index position * 3 + 2.
            if (data.size() > position * 3 + 2) {
                holder.relay3.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(Uri.parse(data.get(position * 3 + 2)
                        .getUserface()), holder.headImage3, dp45, dp45);
                holder.ageText3.setText(data.get(position * 3 + 2).getAge());
                holder.nameText3.setText(utils.getTextSplit(
                        data.get(position * 3 + 2).getNick(), 4, 6, 8, "..."));
                if (data.get(position * 3 + 2).getGender().equals("女")) {
                    holder.sexImage3.setImageResource(R.drawable.my_main_women);
                    holder.sexLay3.setBackgroundResource(R.drawable.level_bg2);
                } else {
                    holder.sexImage3.setImageResource(R.drawable.my_main_man);
                    holder.sexLay3.setBackgroundResource(R.drawable.sex_bg2);
                }
                holder.relay3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            Intent intent = new Intent(context, MyPageMainActivity.class);
                            intent.putExtra("UID", Integer.parseInt(data.get(position * 3 + 2).getUserID()));
                            intent.putExtra("flag", "萌宝");
                            intent.putExtra("TYPE", 2);
                            startActivity(intent);
                        }catch (Exception e){
                            CustomToast.showToastUserIdError(context);
                        }

                    }
                });
            } else {
                holder.relay3.setVisibility(View.INVISIBLE);
            }

            return view;
        }


    }

    /**
     * Holds the three cells' views for one row so they can be rebound without lookups.
     */
    static class ViewHolder {
        RelativeLayout relay1, relay2, relay3;
        LinearLayout sexLay1, sexLay2, sexLay3;
        SimpleDraweeView headImage1, headImage2, headImage3;
        ImageView sexImage1, sexImage2, sexImage3;
        TextView ageText1, ageText2, ageText3;
        TextView nameText1, nameText2, nameText3;

    }

    /**
     * Keeps the outer scroll view informed of whether the list is at its top, and drives paging.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Tells the outer scroll view through setWaibuFlase while the list's first visible
            // item is position 0, and through setWaibuTrue otherwise. This is skipped when
            // scrollView is not set, since only the one-argument constructor sets it.
            if (scrollView != null) {
                if (view.getFirstVisiblePosition() == 0) {
                    scrollView.setWaibuFlase();
                } else {
                    scrollView.setWaibuTrue();
                }
            }
            // Returns only after the outer scroll view has been notified, so that notification
            // continues after all pages are loaded.
            if (isAll1) {
                return;
            }

            // Loads more only when the list is idle, no request is pending, and the last visible
            // position is the list's final one, header included. For example, with page1 = 1 and
            // 12 fans loaded, pageFlag1 becomes 1, page1 becomes 2 and the request goes out; a
            // failure puts page1 back to 1. With data empty, page1 is not incremented, so the same
            // page is asked for again.
            if (flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    flagMore1 = true;
                    pageFlag1 = page1;
                    if (data.size() != 0) {
                        page1++;
                    }
                    flag1 = false;
                    HttpParamsTool.Post(creatParams(), handler, getActivity());


                }


        }

        /**
         * Sends the same top-or-not signal on every scroll frame, not only when scrolling stops.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollView == null) {
                return;
            }
            if (firstVisibleItem == 0) {
                scrollView.setWaibuFlase();
            } else {
                scrollView.setWaibuTrue();
            }

        }

    }

    /**
     * Has nothing to refresh here; paging alone drives updates.
     */
    @Override
    public void updateFm() {
    }

    /**
     * Registered only on the upload prompt of the own-baby empty panel. A user who is not logged
     * in goes to login first; otherwise the upload screen opens.
     */
    @Override
    public void onClick(View v) {
        if (!PublicUtils.isLogin()) {
            Intent intent = new Intent(context,
                    UsernameLoginActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(
                    context, BabyUploadDataActivity.class);

            context.startActivity(intent);
        }
    }

    /**
     * Scrolls the list back to its first row. lv exists only after init, so this relies on the
     * view having been created.
     */
    @Override
    public void onSelect() {

        lv.setSelection(0);
    }

}
