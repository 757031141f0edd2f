/*
 * Shows a paged grid of cover items for one baby, four to a list row, and lets the owner switch
 * each item on or off. onCreateView builds the view once, then posts a page request whose reply
 * goes to dataHandler; setListData parses the nested JSON into CoverBean objects and appends them
 * to data. MyMore1 asks for the next page of 16 when the list rests at its last row, and rolls the
 * page number back if that request fails. When mybabyFlag is "mybaby", each cell's button calls
 * btnCreatParams, which flips the item's isUse locally, tells OnPostSuccessListener the item's tag
 * and new state, and returns the dress-up request that btnHandler then sends. The scroll listener
 * also tells the outer UsermainScrollivew whether the list is at its top.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyHomeSmallFragment6 extends MyPageFragment implements
        View.OnClickListener {
    /**
     * The root view is kept across onCreateView calls, so inflation, setup and the first request
     * run only once per fragment instance.
     */
    private View view, topView;// 显示视图
    private ListView lv;// 显示列表
    private PublicUtils utils;
    private MyProgressDialog dialog;// 加载进度
    private LinearLayout layoutLoad, layoutFail;
    private Context context;
    private MyMore1 myMore1;
    private ListviewTool listTool1;
    private LayoutInflater inflater;

    /**
     * Read from the arguments in initTools; only the exact value "mybaby" shows the toggle
     * buttons, and any other value or null hides them.
     */
    private String mybabyFlag = "";//我的宝贝

    private PostHandler btnHandler;
    private PostHandler dataHandler;
    /**
     * btnCreatParams calls this without a null check, so it has to be set before any toggle button
     * is tapped.
     */
    private OnPostSuccessListener onPostSuccessListener;
    /**
     * Stays null when the no-argument constructor is used; both scroll callbacks check for that
     * before touching it.
     */
    private UsermainScrollivew scrollView;

    private LinearLayout noneLay;//无数据布局
    private TextView noneText1, noneText2;

    /**
     * Grows with every page that loads and is not cleared in this class; the adapter reads it four
     * items per row.
     */
    private List<CoverBean> data;
    /**
     * Computed in initTools as (screen width - 20) / 3; a 1080 px wide screen gives 1060 / 3 = 353
     * px.
     */
    private int relayWidth;//礼物布局的宽度
    private MyBottomAdapter adapter;

    /**
     * flag1 is true while no page request is in flight; flagMore1 marks the current request as a
     * load-more rather than the first load.
     */
    private boolean flag1 = true, flagMore1 = false;
    /**
     * page1 is the page sent in dataCreatParams; pageFlag1 keeps its value from before a load-more
     * so a failure can restore it.
     */
    private int page1 = 1, pageFlag1 = 1;//页码，缓存页码
    /**
     * isAll1 stops further paging once a short page, empty content or a parse error has been seen.
     */
    private boolean isAll1 = false, isAllFlag1 = false;

    public BabyHomeSmallFragment6() {
        super();
    }

    /**
     * Use this constructor when the list sits inside a UsermainScrollivew that needs to know
     * whether the list is at its top.
     */
    public BabyHomeSmallFragment6(UsermainScrollivew scrollview) {
        super();
        this.scrollView = scrollview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.baby_listview_layout, null);
            initTools();
            initView(view);
            initHandler();
            // First page request with page1 = 1; the reply arrives in dataHandler.
            HttpParamsTool.post(getActivity(), dataCreatParams(), dataHandler);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * 初始化工具类
     */
    public void initTools() {
        // context must be set first, because the display metrics, the inflater and the dialog
        // below all use it.
        context = getActivity();
        utils = new PublicUtils(getActivity());

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The height value is read but only the width feeds relayWidth.
        relayWidth = (screenWidth - 20) / 3;

        data = new ArrayList<CoverBean>();

        inflater = LayoutInflater.from(context);

        // The fragment must be created with an arguments Bundle; a missing Bundle throws a
        // NullPointerException here.
        mybabyFlag = getArguments().getString("mybabyFlag");

        dialog = new MyProgressDialog(context);
    }

    /**
     * 初始化UI控件
     */
    public void initView(View view) {
        myMore1 = new MyMore1();
        lv = (ListView) view.findViewById(R.id.lv);
        inflater = LayoutInflater.from(context);
        // The placeholder header takes list position 0, so the list's item count is the adapter's
        // row count plus one.
        topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
        lv.addHeaderView(topView);

        listTool1 = new ListviewTool(lv, context);
        // The footer loading view stays removed; a failed load-more also removes it again in
        // dataHandler.
        listTool1.removeFootView();// 移除底部加载View

        lv.setOnScrollListener(myMore1);// 设置监听
        lv.setPadding(0, 0, 0, 15);

        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
        // Retry sends the current page1 again and swaps the fail layout for the loading one until
        // the reply arrives.
        layoutFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                HttpParamsTool.post(getActivity(), dataCreatParams(), dataHandler);
            }
        });

        adapter = new MyBottomAdapter();
        lv.setAdapter(adapter);

        noneLay = (LinearLayout) view.findViewById(R.id.none_lay);
        noneText1 = (TextView) view.findViewById(R.id.none_text1);
        noneText2 = (TextView) view.findViewById(R.id.none_text2);
    }

    /**
     * 初始化接口
     */
    public void initHandler() {
        // Serves both the first load and every load-more; flag1 is reset on success and on failure
        // so scrolling can trigger the next request.
        dataHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                flag1 = true;
                JTools jTools = new JTools(context, utils);
                // Rows are parsed and appended only when JTools reports the reply as successful.
                boolean flag = jTools.success(content);
                if (flag) {
                    setListData(content);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                flag1 = true;
                // A failed load-more restores page1 to pageFlag1, so the next scroll to the bottom
                // asks for the same page again; a failed first load instead shows the fail layout,
                // whose click retries.
                if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }
        };
        // The item's isUse has already been flipped in btnCreatParams before this request is sent,
        // so neither result here changes data; both only close the dialog.
        btnHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                dialog.dismiss();
            }
        };
    }

    /**
     * 获取参数
     *
     * @return
     */
    private String dataCreatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());//地区ID
            json.put("BBID", getArguments().getString("bbid"));//宝贝ID
            json.put("TypeId", 1);
            json.put("curPage", page1);
            // The page size of 16 must match the length < 16 test in setListData, which decides
            // when the last page has arrived.
            json.put("pageSize", 16);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object is wrapped with the server method name into the request string that
        // HttpParamsTool posts.
        String request = Parameter.createParam(
                "PHSocket_GetBaoBaoCoverMyGiftList", json);
        return request;
    }

    /**
     * 设置数据
     *
     * @param content
     */
    private void setListData(String content) {
        // Empty content counts as the end of the list: paging stops, both status layouts are
        // hidden and an error toast is shown.
        if (content == null || content.equals("")) {
            isAll1 = true;
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            CustomToast.showToastError2(context);
            return;
        }
        try {
            JSONObject job = new JSONObject(content);
            // Each level holds a JSON string, not an object: ServerInfo is parsed, its
            // GetBaoBaoCoverMyGiftList string is parsed, and that object's field of the same name
            // is parsed as the array of items.
            JSONObject Job = new JSONObject(job.getString("ServerInfo"));
            job = new JSONObject(Job.getString("GetBaoBaoCoverMyGiftList"));
            String temp = job.getString("GetBaoBaoCoverMyGiftList");
            JSONArray array = new JSONArray(temp);
            // length ends equal to array.length(); it counts the items on this page only, not the
            // total in data.
            int length = 0;
            for (int i = 0; i < array.length(); i++) {
                length++;
                JSONObject json = array.optJSONObject(i);
                CoverBean bean = new CoverBean();
                // getString throws JSONException if any of these keys is missing, and the catch
                // below then ends paging.
                bean.setCid(json.getString("CID"));//礼物ID
                bean.setImage(json.getString("Images"));//礼物图标
                bean.setIsUse(json.getString("IsUse"));//是否使用
                bean.setpCount(json.getString("pCount"));//收取数量
                bean.setName(json.getString("Title"));//名称
                bean.setTag(json.getString("Tag"));
                data.add(bean);
            }
            // A full page of 16 leaves paging open; a page of, say, 10 items marks the list as
            // complete.
            if (length < 16) {
                isAll1 = true;
            }
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // data is empty here only when the first page held no items, so the empty-state layout
            // shows only in that case.
            if (data.size() == 0) {
                noneLay.setVisibility(View.VISIBLE);
                noneText1.setText("");
                noneText2.setText("礼物空空如也~");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAll1 = true;
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
        }
    }

    /**
     * 获取参数
     *
     * @return
     */
    private String btnCreatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("BBId", getArguments().getString("bbid"));//宝贝ID
            json.put("siteID", PublicUtils.getCityId());//城市ID
            json.put("CID", data.get(isUsePositionFlag).getCid());//礼物CID
            // isUse "0" sends State 1; any other value sends State 0.
            if (data.get(isUsePositionFlag).getIsUse().equals("0")) {
                json.put("State", 1);//是否使用(0.不使用 1.使用)
            } else {
                json.put("State", 0);//是否使用(0.不使用 1.使用)
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String request = Parameter.createParam(
                "PHSocket_SetBaoBaoCoverMyGiftDressUp", json);
        // The local state is flipped and shown before the request is posted, so the button text
        // changes at once; "0" becomes "1" and anything else becomes "0".
        if (data.get(isUsePositionFlag).getIsUse().equals("0")) {
            CustomToast.showToast(context, "已装扮~");
            data.get(isUsePositionFlag).setIsUse("1");
        } else {
            CustomToast.showToast(context, "已移除~");
            data.get(isUsePositionFlag).setIsUse("0");
        }
        adapter.notifyDataSetChanged();
        // A new array is made per call: index 0 is the item's tag and index 1 its new isUse value.
        btnArray = new String[2];
        btnArray[0] = data.get(isUsePositionFlag).getTag();
        btnArray[1] = data.get(isUsePositionFlag).getIsUse();
        onPostSuccessListener.onSuccess(btnArray);
        return request;
    }

    /**
     * Index into data of the cell whose button was tapped last, computed as row * 4 + cell.
     */
    private int isUsePositionFlag;
    private String[] btnArray;

    /**
     * 监听滑动
     */
    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getFirstVisiblePosition() == 0 means the header placeholder is on screen, i.e. the
            // list is at its top.
            if (scrollView == null) {
                // No outer scroll view to update.
            } else if (view.getFirstVisiblePosition() == 0) {
                //判断ListView是否滑动到顶部item==0,view==最顶部的视图
                scrollView.setWaibuFlase();
            } else {
                scrollView.setWaibuTrue();
            }
            // Load more only when paging isn't finished, no request is in flight and scrolling has
            // stopped.
            if (!isAll1 && flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // getCount() here counts the header as well, so this holds when the last grid row
                // is visible.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    flagMore1 = true;
                    pageFlag1 = page1;
                    // With no items loaded yet, the same page is requested again instead of the
                    // next one.
                    if (data.size() != 0) {
                        page1++;
                    }
                    // Blocks further load-more requests until dataHandler resets flag1.
                    flag1 = false;
                    HttpParamsTool.post(getActivity(), dataCreatParams(), dataHandler);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Same top-of-list report as in onScrollStateChanged, but updated on every scroll
            // frame.
            if (scrollView == null) {
                // No outer scroll view to update.
            } else if (firstVisibleItem == 0) {
                //判断ListView是否滑动到顶部item==0,view==最顶部的视图
                scrollView.setWaibuFlase();
            } else {
                scrollView.setWaibuTrue();
            }
        }

    }

    /**
     * 防卡顿亲缓存布局
     */
    static class ViewHolder {
        RelativeLayout relay1, relay2, relay3, relay4;
        SimpleDraweeView headImage1, headImage2, headImage3, headImage4;
        TextView numText1, numText2, numText3, numText4;
        TextView nameText1, nameText2, nameText3, nameText4;
        Button btn1, btn2, btn3, btn4;
        View bottomView;
    }

    /**
     * 礼物墙适配器
     */
    class MyBottomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Rows are data.size() rounded up to a multiple of four, divided by four: 9 items give
            // 9 / 4 + 1 = 3 rows, 8 items give 2.
            if (data.size() == 0) {
                return 0;
            } else if (data.size() % 4 == 0) {
                return data.size() / 4;
            } else {
                return (data.size() / 4) + 1;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses its holder, so every field below must be set again for the new
            // position.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();// 缓存
            } else {
                convertView = inflater.inflate(R.layout.baby_home_small_item6, null);
                holder = new ViewHolder();
                holder.relay1 = (RelativeLayout) convertView.findViewById(R.id.relay1);
                holder.headImage1 = (SimpleDraweeView) convertView.findViewById(R.id.head_image1);//头像
                holder.numText1 = (TextView) convertView.findViewById(R.id.num_text1);//数量
                holder.nameText1 = (TextView) convertView.findViewById(R.id.name_text1);//名称
                holder.btn1 = (Button) convertView.findViewById(R.id.btn1);//装扮
                holder.relay2 = (RelativeLayout) convertView.findViewById(R.id.relay2);
                holder.headImage2 = (SimpleDraweeView) convertView.findViewById(R.id.head_image2);
                holder.numText2 = (TextView) convertView.findViewById(R.id.num_text2);
                holder.nameText2 = (TextView) convertView.findViewById(R.id.name_text2);
                holder.btn2 = (Button) convertView.findViewById(R.id.btn2);
                holder.relay3 = (RelativeLayout) convertView.findViewById(R.id.relay3);
                holder.headImage3 = (SimpleDraweeView) convertView.findViewById(R.id.head_image3);
                holder.numText3 = (TextView) convertView.findViewById(R.id.num_text3);
                holder.nameText3 = (TextView) convertView.findViewById(R.id.name_text3);
                holder.btn3 = (Button) convertView.findViewById(R.id.btn3);
                holder.relay4 = (RelativeLayout) convertView.findViewById(R.id.relay4);
                holder.headImage4 = (SimpleDraweeView) convertView.findViewById(R.id.head_image4);
                holder.numText4 = (TextView) convertView.findViewById(R.id.num_text4);
                holder.nameText4 = (TextView) convertView.findViewById(R.id.name_text4);
                holder.btn4 = (Button) convertView.findViewById(R.id.btn4);
                holder.bottomView = convertView.findViewById(R.id.bottom_view);
                convertView.setTag(holder);
            }

            //---------------------------------------------------------------
            if (data.size() > position * 4) {
                holder.relay1.setVisibility(View.VISIBLE);
                holder.headImage1.setImageURI(Uri.parse(data.get(position * 4).getImage()));
                holder.numText1.setText("x" + data.get(position * 4).getpCount());
                holder.nameText1.setText(data.get(position * 4).getName());
                // mybabyFlag does not change after initTools, so a recycled row whose button was
                // hidden never needs it shown again.
                if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
                    if (data.get(position * 4).getIsUse().equals("0")) {
                        holder.btn1.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.btn_userlogin);
                        holder.btn1.setText("装扮");
                    } else {
                        holder.btn1.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.btn_userlogin_shape3);
                        holder.btn1.setText("移除");
                    }
                    // A new listener is set on each bind so the captured position matches the row
                    // now shown.
                    holder.btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isUsePositionFlag = position * 4;
                            HttpParamsTool.post(getActivity(), btnCreatParams(), btnHandler);
                        }
                    });
                } else {
                    holder.btn1.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the cells of a
                // partly filled last row stay at their grid positions.
                holder.relay1.setVisibility(View.INVISIBLE);
            }
            //---------------------------------------
            if (data.size() > position * 4 + 1) {
                holder.relay2.setVisibility(View.VISIBLE);
                holder.headImage2.setImageURI(Uri.parse(data.get(position * 4 + 1).getImage()));
                holder.numText2.setText("x" + data.get(position * 4 + 1).getpCount());
                holder.nameText2.setText(data.get(position * 4 + 1).getName());
                if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
                    if (data.get(position * 4 + 1).getIsUse().equals("0")) {
                        holder.btn2.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.btn_userlogin);
                        holder.btn2.setText("装扮");
                    } else {
                        holder.btn2.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.btn_userlogin_shape3);
                        holder.btn2.setText("移除");
                    }
                    holder.btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isUsePositionFlag = position * 4 + 1;
                            HttpParamsTool.post(getActivity(), btnCreatParams(), btnHandler);
                        }
                    });
                } else {
                    holder.btn2.setVisibility(View.GONE);
                }
            } else {
                holder.relay2.setVisibility(View.INVISIBLE);
            }
            //----------------------------------------------
            if (data.size() > position * 4 + 2) {
                holder.relay3.setVisibility(View.VISIBLE);
                holder.headImage3.setImageURI(Uri.parse(data.get(position * 4 + 2).getImage()));
                holder.numText3.setText("x" + data.get(position * 4 + 2).getpCount());
                holder.nameText3.setText(data.get(position * 4 + 2).getName());
                if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
                    if (data.get(position * 4 + 2).getIsUse().equals("0")) {
                        holder.btn3.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.btn_userlogin);
                        holder.btn3.setText("装扮");
                    } else {
                        holder.btn3.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.btn_userlogin_shape3);
                        holder.btn3.setText("移除");
                    }
                    holder.btn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isUsePositionFlag = position * 4 + 2;
                            HttpParamsTool.post(getActivity(), btnCreatParams(), btnHandler);
                        }
                    });
                } else {
                    holder.btn3.setVisibility(View.GONE);
                }
            } else {
                holder.relay3.setVisibility(View.INVISIBLE);
            }
            //------------------------------------------------------
            if (data.size() > position * 4 + 3) {
                holder.relay4.setVisibility(View.VISIBLE);
                holder.headImage4.setImageURI(Uri.parse(data.get(position * 4 + 3).getImage()));
                holder.numText4.setText("x" + data.get(position * 4 + 3).getpCount());
                holder.nameText4.setText(data.get(position * 4 + 3).getName());
                if (mybabyFlag != null && mybabyFlag.equals("mybaby")) {
                    if (data.get(position * 4 + 3).getIsUse().equals("0")) {
                        holder.btn4.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.btn_userlogin);
                        holder.btn4.setText("装扮");
                    } else {
                        holder.btn4.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.btn_userlogin_shape3);
                        holder.btn4.setText("移除");
                    }
                    holder.btn4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isUsePositionFlag = position * 4 + 3;
                            HttpParamsTool.post(getActivity(), btnCreatParams(), btnHandler);
                        }
                    });
                } else {
                    holder.btn4.setVisibility(View.GONE);
                }
            } else {
                holder.relay4.setVisibility(View.INVISIBLE);
            }
            // The divider is hidden only on the last row: with 8 items it is row 1 (8 / 4 - 1),
            // with 9 items row 2 (9 / 4 + 1 - 1).
            if (data.size() % 4 == 0) {
                if (position == data.size() / 4 - 1) {
                    holder.bottomView.setVisibility(View.GONE);
                } else {
                    holder.bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                if (position == (data.size() / 4) + 1 - 1) {
                    holder.bottomView.setVisibility(View.GONE);
                } else {
                    holder.bottomView.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

    }

    /**
     * Sets the layout's height to relayWidth times the given factor; with relayWidth 353 and a
     * factor of 2 the height becomes 706 px.
     */
    public void method(RelativeLayout relay, int height) {
        ViewGroup.LayoutParams params = relay.getLayoutParams();
        params.height = relayWidth * height;//动态给高度赋值(适配)
        relay.setLayoutParams(params);
    }

    @Override
    public void updateFm() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Position 0 is the header placeholder, so this returns the list to its very top.
     */
    @Override
    public void onSelect() {
        lv.setSelection(0);
    }

    public void setOnPostSuccessListener(OnPostSuccessListener onPostSuccessListener) {
        this.onPostSuccessListener = onPostSuccessListener;
    }

    //消息接口
    public interface OnPostSuccessListener {
        void onSuccess(String[] array);
    }

}
