/*
 * Shows the signed-in user's medals in three sections and lets the user light a medal that is
 * ready. onCreate checks the connection, builds the views and the two PostHandler callbacks, then
 * posts the medal-list request. On a successful reply, mainInfoHandler clears data1 (lit), data2
 * (can be lit) and data3 (the full list), refills them through mainInfoSetData, and set() binds
 * each list to its grid or list view or shows that section's empty-state view. Tapping a medal
 * opens dialog1, which stores curTaskMedalBean; for a medal that can be lit, it posts the light
 * request, and btnHandler then moves that bean from data2 to data1. The bottom list shows
 * data3flag, a filtered copy of data3 that the filter rows in onClick rebuild.
 */
package com.zalteno.ccoocity.ui.renwu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyGridView1;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.renwu.entity.TaskMedalBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick dispatches on the view id for the back button,
 * the four filter rows, the filter-panel toggle, the retry view, the task-center link and the two
 * pager arrows.
 */
public class TaskMyMedalActivity extends BaseActivity implements View.OnClickListener {
    //成员变量
    private TextView titleText, backText;
    private Context context;

    private LayoutInflater inflater;

    /**
     * data1 feeds gv, data2 feeds gv2, data3 is the full list, and data3flag is the filtered copy
     * of data3 that lv shows. pagerData is read by the pager adapter. The filters always read from
     * data3, so data3flag has to be rebuilt whenever data3 changes.
     */
    private List<TaskMedalBean> data1, data2, data3, data3flag, pagerData;

    private MyGridView1 gv, gv2;
    private ListView lv;

    /**
     * The adapters are kept as fields so btnHandler can call notifyDataSetChanged after lighting a
     * medal. Each stays null until set() finds items for its list, or, for adapter1, until
     * btnHandler creates it.
     */
    private MyGridAdapter adapter1;
    private MyGridAdapter2 adapter2;

    //控制底下bottom的显示
    private RelativeLayout stateArrowRelay, stateMainRelay, stateRelay0, stateRelay1, stateRelay2, stateRelay3;

    private LinearLayout bottomLay;
    private TextView bottomText;

    private ImageView stateArrowImage;
    /**
     * True while the filter panel stateMainRelay is hidden. state_arrow_relay flips it, and
     * choosing any filter row sets it back to true.
     */
    private boolean stateMainFlag = true;

    private RelativeLayout topRelay, midRelay;
    private TextView topText2;

    /**
     * mainInfoHandler receives the medal-list reply; btnHandler receives the reply to a light
     * request.
     */
    private PostHandler mainInfoHandler, btnHandler;

    private LinearLayout layoutLoad, layoutFail;//加载布局控制

    //点亮勋章
    private TaskMedalBean curTaskMedalBean;
    private MyProgressDialog smallDialog;
    /**
     * Holds only the pager dialog built in dialog2, which the pager page button dismisses; dialog1
     * works with its own local Dialog.
     */
    protected Dialog dialog;

    //弹出dialog
    protected ViewPager viewPager;
    /**
     * Fixed page count of the pager. The arrow clicks and onPageSelected treat the valid pages as
     * 0 to viewPagerItemCount - 1.
     */
    private int viewPagerItemCount = 3;
    /**
     * Built by dialog1 from the opened medal's coin and growth values, and passed to
     * getConnectState when the light reply arrives.
     */
    private String successFlag = "";//点亮后连带的信息
    /**
     * Set by each filter row in onClick: "3" for all, and "1", "0" or "2" for the MState value
     * that row keeps.
     */
    private String bottomStateFlag = "1";//默认为已点亮
    /**
     * Stays true until the first successful parse. While it is true, a failed load swaps the
     * loading view for the retry view; after that, a failed reload leaves the shown content in
     * place.
     */
    private boolean layoutFlag = true;//首次加载时的加载布局
    public ImageView arrowImage1, arrowImage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_medalmain_layout);
        // Without a connection, the activity finishes before any view lookup or request. The
        // return stops initView and the post from running on a finishing activity.
        if (!(new PublicUtils(this)).isCanConnect()) {
            this.finish();
            return;
        }
        // The order matters. initTools sets context and the lists that initView and the handlers
        // use, and mainInfoHandler must exist before Post receives it.
        initTools();
        initView();
        initHandler();
        HttpParamsTool.Post(MainInfoCreateParams(), mainInfoHandler, context);
    }

    /**
     * All four lists start empty, never null, so parsing can add to them at once and the adapters'
     * getCount always has a list to measure. pagerData stays null until dialog2 runs.
     */
    public void initTools() {
        context = this;
        inflater = LayoutInflater.from(this);

        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        data3 = new ArrayList<>();
        data3flag = new ArrayList<>();
    }

    public void initView() {
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
        // Tapping the retry view re-sends the list request (see the layout_fail case in onClick).
        layoutFail.setOnClickListener(this);

        // Shown while a light request is in flight, and dismissed on every outcome of btnHandler.
        smallDialog = new MyProgressDialog(context);

        gv = (MyGridView1) findViewById(R.id.gv);
        gv2 = (MyGridView1) findViewById(R.id.gv2);
        lv = (ListView) findViewById(R.id.lv);

        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("我的勋章");

        // The arrow row shows or hides stateMainRelay, the panel that holds the four filter rows
        // stateRelay0 to stateRelay3.
        stateArrowRelay = (RelativeLayout) findViewById(R.id.state_arrow_relay);
        stateArrowRelay.setOnClickListener(this);
        stateArrowImage = (ImageView) findViewById(R.id.state_image);

        stateMainRelay = (RelativeLayout) findViewById(R.id.state_relaymain);
        stateRelay0 = (RelativeLayout) findViewById(R.id.state_relay0);
        stateRelay1 = (RelativeLayout) findViewById(R.id.state_relay1);
        stateRelay2 = (RelativeLayout) findViewById(R.id.state_relay2);
        stateRelay3 = (RelativeLayout) findViewById(R.id.state_relay3);
        stateRelay0.setOnClickListener(this);
        stateRelay1.setOnClickListener(this);
        stateRelay2.setOnClickListener(this);
        stateRelay3.setOnClickListener(this);

        // topRelay is the empty-state view for the lit grid gv, and topText2 inside it links to
        // the task center. midRelay plays the same part for gv2.
        topRelay = (RelativeLayout) findViewById(R.id.top_text_relay);
        topText2 = (TextView) findViewById(R.id.top_text2);

        midRelay = (RelativeLayout) findViewById(R.id.top_text_relays);

        // bottomLay holds the full-list ListView; bottomText is shown in its place when data3 is
        // empty.
        bottomLay = (LinearLayout) findViewById(R.id.bottom_listview_lay);
        bottomText = (TextView) findViewById(R.id.bottom_text);
    }

    //勋章中心初始化数据
    public void initHandler() {
        //1获取数据
        mainInfoHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JTools jTools = new JTools(TaskMyMedalActivity.this.context, utils);
                // Only a reply that JTools accepts reaches the parser. Any other reply shows the
                // retry view, but only before the first successful load.
                if (jTools.success(content)) {
                    // data1, data2 and data3 are emptied before parsing, so a reload replaces their
                    // contents instead of appending to them.
                    data1.clear();
                    data2.clear();
                    data3.clear();
                    mainInfoSetData(content);
                } else if (layoutFlag) {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                if (layoutFlag) {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }

            }
        };

        //2点亮勋章
        btnHandler = new PostHandler() {
            // btnHandler is used in two ways. With a current medal, a successful reply updates the
            // lists locally; with no current medal, a successful reply reloads the whole list.
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (curTaskMedalBean != null) {
                    // If the reply is not a success, the dialog is dismissed and the method
                    // returns, leaving data1 and data2 unchanged.
                    if (!utils.getConnectState(content, successFlag)) {
                        smallDialog.dismiss();
                        return;
                    }
                    if (data1 == null) {
                        data1 = new ArrayList<>();
                    }
                    // Marking the bean as lit matters because dialog1 reads this condition text
                    // when the bean is reopened from gv; it then shows the already-lit branch.
                    curTaskMedalBean.setCanBeLitCondition("已点亮");
                    data1.add(curTaskMedalBean);

                    // gv has no adapter when data1 was empty at set() time. In that case the
                    // adapter is created here and the empty-state topRelay is hidden, so the first
                    // lit medal appears at once.
                    if (adapter1 == null) {
                        adapter1 = new MyGridAdapter();
                        gv.setAdapter(adapter1);
                        gv.setOnItemClickListener((parent, view, position, id) -> dialog1(data1, position));
                        gv.setVisibility(View.VISIBLE);
                        topRelay.setVisibility(View.GONE);
                    }
                    if (adapter1 != null) {
                        adapter1.notifyDataSetChanged();
                    }

                    if (data2 != null) {
                        // Removes the first data2 entry whose MID matches the lit medal. The break
                        // right after remove ends the for-each before it advances over the changed
                        // list, which would otherwise throw ConcurrentModificationException.
                        for (TaskMedalBean b : data2) {
                            if (b.getMID().equals(curTaskMedalBean.getMID())) {
                                data2.remove(b);
                                if (adapter2 != null) {
                                    adapter2.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                } else {
                    if (utils.getConnectState(content, successFlag)) {
                        HttpParamsTool
                                .post(activity, MainInfoCreateParams(),
                                        mainInfoHandler);
                    }
                }
                // Runs on both paths; the early return above dismisses the dialog itself.
                smallDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                smallDialog.dismiss();
            }
        };
    }

    /**
     * 创建数据参数
     *
     * @return json字符串
     */
    private String btnCreateParams(String MID) {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userID", PublicUtils.getUserID());
            object.put("MID", Integer.parseInt(MID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_APP_SetTMedalLit", object);
    }

    /**
     * 创建数据参数
     *
     * @return json字符串
     */
    private String MainInfoCreateParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userID", PublicUtils.getUserID());
            object.put("curPage", 1);
            object.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_APP_MyUserMedalList", object);
    }

    /**
     * 解析json数据成list
     *
     * @param jsonStr
     */
    private void mainInfoSetData(String jsonStr) {
        if (jsonStr != null
                && !jsonStr.equals("")) {
            TaskMedalBean medalBean;
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject jsonObject2 = new JSONObject(
                        jsonObject.getString("ServerInfo"));
                JSONObject jsonObject3 = new JSONObject(
                        jsonObject2.getString("TUserMedalList"));
                JSONArray array = new JSONArray(
                        jsonObject3.getString("TUserMedalList"));
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject4 = array
                            .optJSONObject(j);
                    String imageStr = jsonObject4.get(
                            "HImage").toString();
                    // In the lit and can-be-lit lists, entries with an empty HImage are skipped.
                    // The full TMedalList below keeps every entry.
                    if (imageStr.equals("")) {
                        continue;
                    }
                    medalBean = new TaskMedalBean();
                    medalBean.setMID(jsonObject4.get("MID")
                            .toString());
                    medalBean.setsName(jsonObject4.get("sName")
                            .toString());
                    medalBean.setDescription(jsonObject4.get("Description")
                            .toString());
                    // The bean's Image receives the HImage field and its HImage receives the Image
                    // field. The adapters and dialogs show getImage as the large picture and
                    // getHImage as the small one.
                    medalBean.setImage(jsonObject4.get("HImage")
                            .toString());
                    medalBean.setHImage(jsonObject4.get("Image")
                            .toString());
                    medalBean.setIProgress(jsonObject4.get("IProgress")
                            .toString());
                    medalBean.setDCoin(jsonObject4.get("DCoin")
                            .toString());
                    medalBean.setDIntegral(jsonObject4.get("DIntegral")
                            .toString());
                    medalBean.setEffectivetime(jsonObject4.get("Effectivetime")
                            .toString());
                    medalBean.setMState(jsonObject4.get("MState").toString());
                    medalBean.setIsAdvanced(jsonObject4.get("IsAdvanced").toString());
                    medalBean.setIsAdvancedStr(jsonObject4.get("IsAdvancedStr").toString());
                    // getString throws when CanBeLitCondition is absent, which ends the whole
                    // parse through the catch below.
                    medalBean.setCanBeLitCondition(jsonObject4.getString("CanBeLitCondition").toString());
                    data1.add(medalBean);
                }

                jsonObject3 = new JSONObject(
                        jsonObject2.getString("TUserCanBeLitMedalList"));
                array = new JSONArray(
                        jsonObject3.getString("TUserCanBeLitMedalList"));
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject4 = array
                            .optJSONObject(j);
                    String imageStr = jsonObject4.get(
                            "HImage").toString();
                    if (imageStr.equals("")) {
                        continue;
                    }
                    medalBean = new TaskMedalBean();
                    medalBean.setMID(jsonObject4.get("MID")
                            .toString());
                    medalBean.setsName(jsonObject4.get("sName")
                            .toString());
                    medalBean.setDescription(jsonObject4.get("Description")
                            .toString());
                    medalBean.setImage(jsonObject4.get("HImage")
                            .toString());
                    medalBean.setHImage(jsonObject4.get("Image")
                            .toString());
                    medalBean.setIProgress(jsonObject4.get("IProgress")
                            .toString());
                    medalBean.setDCoin(jsonObject4.get("DCoin")
                            .toString());
                    medalBean.setDIntegral(jsonObject4.get("DIntegral")
                            .toString());
                    medalBean.setEffectivetime(jsonObject4.get("Effectivetime")
                            .toString());
                    medalBean.setMState(jsonObject4.get("MState").toString());
                    medalBean.setIsAdvanced(jsonObject4.get("IsAdvanced").toString());
                    medalBean.setIsAdvancedStr(jsonObject4.get("IsAdvancedStr").toString());
                    medalBean.setCanBeLitCondition(jsonObject4.getString("CanBeLitCondition").toString());
                    data2.add(medalBean);
                }

                jsonObject3 = new JSONObject(jsonObject2.getString("TMedalList"));
                array = new JSONArray(jsonObject3.getString("TMedalList"));
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject4 = array.optJSONObject(j);
                    medalBean = new TaskMedalBean();
                    medalBean.setMID(jsonObject4.get("MID").toString());
                    medalBean.setsName(jsonObject4.get("sName").toString());
                    medalBean.setDescription(jsonObject4.get("Description").toString());
                    medalBean.setImage(jsonObject4.get("HImage").toString());
                    medalBean.setHImage(jsonObject4.get("Image").toString());
                    medalBean.setIProgress(jsonObject4.get("IProgress").toString());
                    medalBean.setDCoin(jsonObject4.get("DCoin").toString());
                    medalBean.setDIntegral(jsonObject4.get("DIntegral").toString());
                    medalBean.setEffectivetime(jsonObject4.get("Effectivetime").toString());
                    medalBean.setMState(jsonObject4.get("MState").toString());
                    medalBean.setIsAdvanced(jsonObject4.get("IsAdvanced").toString());
                    medalBean.setIsAdvancedStr(jsonObject4.get("IsAdvancedStr").toString());
                    medalBean.setCanBeLitCondition(jsonObject4.getString("CanBeLitCondition").toString());
                    data3.add(medalBean);
                }
                // Only after all three lists parse cleanly are both status views hidden.
                // layoutFlag is then cleared, so later failures keep this content on screen.
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                layoutFlag = false;
                set();
            } catch (Exception e) {
                e.printStackTrace();
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }

        } else {
            // A null or empty body always shows the retry view and an error toast, whatever
            // layoutFlag is.
            layoutLoad.setVisibility(View.GONE);
            layoutFail.setVisibility(View.VISIBLE);
            CustomToast.showToastError2(context);
        }
    }

    //dialog
    public void dialog1(List<TaskMedalBean> data0, final int position) {
        // curTaskMedalBean is set before anything else, because btnHandler relies on it to know
        // which bean to move once the light request succeeds.
        curTaskMedalBean = data0.get(position);
        final List<TaskMedalBean> data = data0;
        final Dialog dialog = new Dialog(context, R.style.Theme_taskDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.task_mymedal_dialog_item, null);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(data.get(position).getsName());

        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
        ImageLoaderTools.display(data.get(position).getImage(), image);
        image = (SimpleDraweeView) view.findViewById(R.id.small_image);
        ImageLoaderTools.display(data.get(position).getHImage(), image);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        text1.setText(data.get(position).getDescription());
        final TextView text2 = (TextView) view.findViewById(R.id.text2);
        text2.setText("（当前完成数：" + data.get(position).getIProgress() + "）");
        TextView text3 = (TextView) view.findViewById(R.id.text3);
        text3.setText("点亮可获得" + data.get(position).getDCoin() + "城市币"
                + "," + data.get(position).getDIntegral() + "成长值");

        // successFlag is rebuilt each time a dialog opens, so it always matches the medal whose
        // light request is sent next.
        successFlag = "已点亮成功（额外获得" + data.get(position).getDCoin() + "城市币"
                + data.get(position).getDIntegral() + "成长值）";

        ImageView image2 = (ImageView) view.findViewById(R.id.circle_image);
        final TextView button = (TextView) view.findViewById(R.id.btn);
        final String mState = data.get(position).getMState();
        final String canBeLitCondition = data.get(position).getCanBeLitCondition();

        // The button depends on two values. With MState "0", "可点亮" gives a light button plus the
        // circle marker; "已点亮" hides the progress text and makes the button just close the dialog;
        // any other condition gives a grey button with no listener. Any MState other than "0"
        // hides the progress text and shows a grey, inactive button. In every case the button text
        // is the condition followed by Effectivetime.
        if (mState.equals("0")) {
            if (canBeLitCondition.equals("可点亮") || canBeLitCondition.equals("已点亮")) {
                button.setBackgroundResource(R.drawable.btn_userlogin);
                button.setText(data.get(position).getCanBeLitCondition() + data.get(position).getEffectivetime());
                if (canBeLitCondition.equals("可点亮")) {
                    //点亮
                    image2.setVisibility(View.VISIBLE);
                    button.setOnClickListener(v -> {
                        // The click shows the progress dialog and closes this dialog before
                        // posting. smallDialog is dismissed later by btnHandler; without a
                        // connection, only the error toast is shown.
                        if (utils.isCanConnect()) {
                            smallDialog.show();
                            dialog.dismiss();
                            try {
                                HttpParamsTool.post(activity, btnCreateParams(data.get(position).getMID()), btnHandler);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            CustomToast.showToastError1(context);
                        }
                    });
                } else {
                    //已点亮，点击按钮只关闭弹窗
                    text2.setVisibility(View.GONE);
                    text3.setText("已额外获得" + data.get(position).getDCoin() + "城市币"
                            + "," + data.get(position).getDIntegral() + "成长值");
                    button.setOnClickListener(v -> dialog.dismiss());
                }
            } else {
                button.setBackgroundResource(R.drawable.btn_userlogin_shape3);
                button.setText(data.get(position).getCanBeLitCondition() + data.get(position).getEffectivetime());

            }
        } else {
            text2.setVisibility(View.GONE);
            button.setBackgroundResource(R.drawable.btn_userlogin_shape3);
            button.setText(data.get(position).getCanBeLitCondition() + data.get(position).getEffectivetime());
        }

        //关闭图标
        view.findViewById(R.id.delete_image).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Stores the list in pagerData so that MyPagerAdapater can read it, then builds a pager dialog
     * with viewPagerItemCount pages. The arrows are handled by onClick through viewPager, and the
     * dialog is kept in the dialog field, which the page button dismisses.
     */
    public void dialog2(List<TaskMedalBean> data0, int position) {
        //position为要显示的勋章在列表中的位置

        pagerData = data0;
        View view = LayoutInflater.from(context).inflate(
                R.layout.task_mymedal_dialog_viewpager, null);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(data0.get(position).getsName());
        arrowImage1 = (ImageView) view.findViewById(R.id.arrow_image1);
        arrowImage2 = (ImageView) view.findViewById(R.id.arrow_image2);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        //设置页卡
        viewPager.setAdapter(new MyPagerAdapater(position));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Picks the arrow images from the current item. A "2" arrow marks an edge: the
                // first branch applies only when there is a single page. With 3 pages, page 0
                // gives left2/right1, page 1 gives left1/right1 and page 2 gives left1/right2.
                if (viewPager.getCurrentItem() == 0
                        && viewPager.getCurrentItem() == (viewPagerItemCount - 1)) {
                    arrowImage1.setImageResource(R.drawable.task_mymeda_leftarrow2);
                    arrowImage2.setImageResource(R.drawable.task_mymeda_rightarrow2);
                } else if (viewPager.getCurrentItem() == 0) {
                    arrowImage1.setImageResource(R.drawable.task_mymeda_leftarrow2);
                    arrowImage2.setImageResource(R.drawable.task_mymeda_rightarrow1);
                } else if (viewPager.getCurrentItem() == (viewPagerItemCount - 1)) {
                    arrowImage1.setImageResource(R.drawable.task_mymeda_leftarrow1);
                    arrowImage2.setImageResource(R.drawable.task_mymeda_rightarrow2);
                } else {
                    arrowImage1.setImageResource(R.drawable.task_mymeda_leftarrow1);
                    arrowImage2.setImageResource(R.drawable.task_mymeda_rightarrow1);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        arrowImage1.setOnClickListener(this);
        arrowImage2.setOnClickListener(this);

        dialog = new Dialog(context, R.style.Theme_taskDialog);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.delete_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //设置显示内容
    public void set() {

        if (data3.size() != 0) {
            data3flag.clear();
            for (int i = 0; i < data3.size(); i++) {
                // data3flag is rebuilt as a copy, not an alias, so the filters in onClick can
                // clear it while data3 stays intact.
                data3flag.add(data3.get(i));
            }
            lv.setAdapter(new MyBottomAdapter());
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    dialog1(data3flag, position);
                }
            });
            bottomLay.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.GONE);
        } else {
            bottomLay.setVisibility(View.GONE);
            bottomText.setVisibility(View.VISIBLE);
        }

        if (data2.size() != 0) {
            adapter2 = new MyGridAdapter2();
            gv2.setAdapter(adapter2);
            // Each listener passes the same list its adapter reads, so the tapped position in
            // dialog1 points to the bean that was drawn.
            gv2.setOnItemClickListener((parent, view, position, id) -> dialog1(data2, position));
            gv2.setVisibility(View.VISIBLE);
            midRelay.setVisibility(View.GONE);
        } else {
            gv2.setVisibility(View.GONE);
            midRelay.setVisibility(View.VISIBLE);
        }

        if (data1.size() != 0) {
            adapter1 = new MyGridAdapter();
            gv.setAdapter(adapter1);
            gv.setOnItemClickListener((parent, view, position, id) -> dialog1(data1, position));
            gv.setVisibility(View.VISIBLE);
            topRelay.setVisibility(View.GONE);
        } else {
            gv.setVisibility(View.GONE);
            topRelay.setVisibility(View.VISIBLE);
            // The task-center link is wired only when the lit grid is empty, which is the only
            // time topRelay is visible.
            topText2.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                this.finish();
                break;
            // Each filter row hides the panel, resets the arrow, rebuilds data3flag from data3 and
            // sets a new adapter. Row 0 keeps every medal; rows 1, 2 and 3 keep MState "1", "0"
            // and "2". For example, MStates [1,0,2,1] give two rows for state_relay1.
            case R.id.state_relay0:
                stateMainRelay.setVisibility(View.GONE);
                stateMainFlag = true;
                stateArrowImage.setImageResource(R.drawable.task_arrow2);
                bottomStateFlag = "3";
                data3flag.clear();
                for (int i = 0; i < data3.size(); i++) {
                    data3flag.add(data3.get(i));
                }
                lv.setAdapter(new MyBottomAdapter());
                break;
            case R.id.state_relay1:
                stateMainRelay.setVisibility(View.GONE);
                stateMainFlag = true;
                stateArrowImage.setImageResource(R.drawable.task_arrow2);
                bottomStateFlag = "1";
                data3flag.clear();
                for (int i = 0; i < data3.size(); i++) {
                    if (data3.get(i).getMState().equals("1")) {
                        data3flag.add(data3.get(i));
                    }
                }
                lv.setAdapter(new MyBottomAdapter());
                break;
            case R.id.state_relay2:
                stateMainRelay.setVisibility(View.GONE);
                stateMainFlag = true;
                stateArrowImage.setImageResource(R.drawable.task_arrow2);
                bottomStateFlag = "0";
                data3flag.clear();
                for (int i = 0; i < data3.size(); i++) {
                    if (data3.get(i).getMState().equals("0")) {
                        data3flag.add(data3.get(i));
                    }
                }
                lv.setAdapter(new MyBottomAdapter());
                break;
            case R.id.state_relay3:
                stateMainRelay.setVisibility(View.GONE);
                stateMainFlag = true;
                bottomStateFlag = "2";
                data3flag.clear();
                for (int i = 0; i < data3.size(); i++) {
                    if (data3.get(i).getMState().equals("2")) {
                        data3flag.add(data3.get(i));
                    }
                }
                lv.setAdapter(new MyBottomAdapter());
                stateArrowImage.setImageResource(R.drawable.task_arrow2);
                break;
            case R.id.top_text2:
                // Opens the task center only when a connection is available; otherwise nothing
                // happens.
                if (utils.isCanConnect()) {
                    Intent intent = new Intent(context, TaskCenterActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.arrow_image1:
                // Stays within range: the left arrow does nothing on page 0, and with 3 pages the
                // right arrow does nothing on page 2.
                if (viewPager.getCurrentItem() - 1 >= 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.arrow_image2:
                if (viewPager.getCurrentItem() + 1 <= viewPagerItemCount - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.state_arrow_relay:
                if (stateMainFlag) {
                    stateArrowImage.setImageResource(R.drawable.task_arrow1);
                    stateMainRelay.setVisibility(View.VISIBLE);
                    stateMainFlag = false;
                } else {
                    stateArrowImage.setImageResource(R.drawable.task_arrow2);
                    stateMainRelay.setVisibility(View.GONE);
                    stateMainFlag = true;
                }
                break;
            case R.id.layout_fail:
                // Shows the loading view again and re-posts the same list request; mainInfoHandler
                // then clears and refills the lists.
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                HttpParamsTool.Post(MainInfoCreateParams(), mainInfoHandler, getApplicationContext());
                break;
        }
    }

    /**
     * Reads data1 on every call instead of copying it, so calling notifyDataSetChanged after data1
     * changes is enough to redraw the grid. getItem and getItemId are placeholders; the click
     * listeners index the list by position.
     */
    class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data1.size();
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
        public View getView(int position, View _convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run only when a row is first inflated.
            if (_convertView != null) {
                holder = (ViewHolder) _convertView.getTag();
            } else {
                _convertView = inflater.inflate(R.layout.task_medal_item,
                        null);

                holder = new ViewHolder();
                holder.image = (SimpleDraweeView) _convertView
                        .findViewById(R.id.image);
                holder.smallImage = (SimpleDraweeView) _convertView
                        .findViewById(R.id.small_image);
                holder.circleImage = (ImageView) _convertView
                        .findViewById(R.id.circle_image);
                holder.text = (TextView) _convertView
                        .findViewById(R.id.text);
                _convertView.setTag(holder);
            }

            ImageLoaderTools.display(data1.get(position).getImage(),
                    holder.image);
            ImageLoaderTools.display(data1.get(position).getHImage(),
                    holder.smallImage);
            // The circle marker is always hidden here because every medal in this grid is already
            // lit.
            holder.circleImage.setVisibility(View.INVISIBLE);
            holder.text.setText(data1.get(position).getsName());
            return _convertView;
        }
    }

    /**
     * Same row layout and view recycling as MyGridAdapter, but it reads data2 and leaves the
     * circle marker as the layout sets it.
     */
    class MyGridAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return data2.size();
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
        public View getView(int position, View _convertView, ViewGroup parent) {
            ViewHolder holder;
            if (_convertView != null) {
                holder = (ViewHolder) _convertView.getTag();
            } else {
                _convertView = inflater.inflate(R.layout.task_medal_item,
                        null);

                holder = new ViewHolder();
                holder.image = (SimpleDraweeView) _convertView
                        .findViewById(R.id.image);
                holder.smallImage = (SimpleDraweeView) _convertView
                        .findViewById(R.id.small_image);
                holder.circleImage = (ImageView) _convertView
                        .findViewById(R.id.circle_image);
                holder.text = (TextView) _convertView
                        .findViewById(R.id.text);
                _convertView.setTag(holder);
            }

            ImageLoaderTools.display(data2.get(position).getImage(),
                    holder.image);
            ImageLoaderTools.display(data2.get(position).getHImage(),
                    holder.smallImage);
            holder.text.setText(data2.get(position).getsName());

            return _convertView;
        }
    }

    /**
     * Draws the filtered data3flag. The state text maps MState "1" to lit, "0" to unlit, and any
     * other value to the advanced label.
     */
    class MyBottomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data3flag.size();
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
        public View getView(final int position, View _convertView,
                            ViewGroup parent) {
            ViewHolder2 holder;
            if (_convertView != null) {
                holder = (ViewHolder2) _convertView.getTag();
            } else {
                _convertView = inflater.inflate(R.layout.task_medallv_item, null);

                holder = new ViewHolder2();
                holder.image = (SimpleDraweeView) _convertView.findViewById(R.id.medal_image);
                holder.nameText = (TextView) _convertView.findViewById(R.id.name_text);
                holder.stateText = (TextView) _convertView.findViewById(R.id.state_text);
                holder.topView = _convertView.findViewById(R.id.top_view);

                _convertView.setTag(holder);
            }
            ImageLoaderTools.display(data3flag.get(position).getImage(),
                    holder.image);

            holder.nameText.setText(data3flag.get(position).getsName());

            if (data3flag.get(position).getMState().equals("1")) {
                holder.stateText.setText("已点亮");
            } else if (data3flag.get(position).getMState().equals("0")) {
                holder.stateText.setText("未点亮");
            } else {
                holder.stateText.setText("进阶");
            }

            // topView is hidden only on the first row, so the separator appears above every row
            // but the first.
            if (position == 0) {
                holder.topView.setVisibility(View.GONE);
            } else {
                holder.topView.setVisibility(View.VISIBLE);
            }
            return _convertView;
        }

    }

    /**
     * Caches the views of one grid cell so that MyGridAdapter and MyGridAdapter2 can reuse them.
     */
    class ViewHolder {
        SimpleDraweeView image, smallImage;
        ImageView circleImage;
        TextView text;
    }

    /**
     * Caches the views of one bottom-list row for MyBottomAdapter.
     */
    class ViewHolder2 {
        SimpleDraweeView image;
        TextView nameText, stateText;
        View topView;
    }

    /**
     * Fills every pager page from the pagerData entry at the position given to the constructor.
     * MState "1" gets a grey button with a prefixed label; any other MState gets the normal
     * button. The button on each page dismisses the dialog field.
     */
    class MyPagerAdapater extends PagerAdapter {
        int posi;

        public MyPagerAdapater(int posi) {
            super();

            this.posi = posi;
        }

        @Override
        public int getCount() {
            return viewPagerItemCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so a reference
            // comparison is enough here.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = inflater.inflate(R.layout.task_mymedal_dialog_viewpager_item, null);
            SimpleDraweeView image = (SimpleDraweeView) view
                    .findViewById(R.id.image);
            ImageLoaderTools.display(pagerData.get(posi).getImage(), image);
            TextView text1 = (TextView) view.findViewById(R.id.text1);
            text1.setText(pagerData.get(posi).getDescription());
            TextView text2 = (TextView) view.findViewById(R.id.text2);
            text2.setText("(当前你已发布" + pagerData.get(posi).getIProgress() + "个)");
            TextView text3 = (TextView) view.findViewById(R.id.text3);
            text3.setText("点亮可获得" + pagerData.get(posi).getDCoin() + "城市币"
                    + "," + pagerData.get(posi).getDIntegral() + "成长值"
                    + "," + pagerData.get(posi).getEffectivetime() + "天内有效");
            Button btn = (Button) view.findViewById(R.id.btn);
            if (pagerData.get(posi).getMState().equals("1")) {
                btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
                btn.setText("已过期 " + pagerData.get(posi).getCanBeLitCondition());
            } else {
                btn.setBackgroundResource(R.drawable.btn_userlogin);
                btn.setText(pagerData.get(posi).getCanBeLitCondition());
            }


            ((ViewPager) container).addView(view);
            view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return view;
        }
    }
}
