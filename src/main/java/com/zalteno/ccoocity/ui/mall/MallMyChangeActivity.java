/*
 * Shows the user's mall records on four swipeable tabs: two exchange-order lists requested with
 * cType 3 and cType 1, a coupon list, and a holiday gift list. The pager adapter builds each tab's
 * list, adapter, pull-to-refresh and scroll listeners when the page is instantiated, then starts
 * that tab's first request. Each tab owns a parallel set of fields: rows, page, saved page, busy
 * flag, refresh flag, load-more flag and end-of-data flag. RequestDataN sets these up, its
 * callbacks roll them forward or back, and setListDataN fills the rows from the parsed response.
 * Gift rows open a claim dialog posted through handler, with positionFlag naming the row. Coupon
 * rows can open a code-verification dialog posted through sncCodehandler, with changeFlag naming
 * the row.
 */
package com.zalteno.ccoocity.ui.mall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.renwu.entity.TaskLevelBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城：我的兑换
 */
public class MallMyChangeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in init and shared by the pager adapter and all four row adapters to inflate page
     * and row layouts.
     */
    private LayoutInflater inflater;
    private TextView backText;
    private TextView titleText;
    private RelativeLayout topRelay1;
    private RelativeLayout topRelay2;
    private RelativeLayout topRelay3;
    private RelativeLayout topRelay4;
    /**
     * Tab header labels and the underline bars below them; the page-change listener paints the
     * selected tab's pair red and resets the other three.
     */
    private TextView redText1;
    private TextView redText2;
    private TextView redText3;
    private TextView redText4;
    private TextView redLine1;
    private TextView redLine2;
    private TextView redLine3;
    private TextView redLine4;
    /**
     * Holds the four tab pages built by MyPagerAdapater; header taps and intent extras only change
     * its current item, and the page-change listener keeps the header in step.
     */
    private ViewPager viewPager;
    private List<TaskLevelBean> data;
    /**
     * Callback for the gift claim request posted from giftDialog; built in init, it reads
     * positionFlag to know which gift row to update.
     */
    private PostHandler handler;
    /**
     * Fields ending in 1 serve pager position 0, which lists exchange orders requested with cType
     * 3; suffix 2 serves position 1 (cType 1 orders), suffix 3 the coupon list at position 2, and
     * suffix 4 the gift list at position 3.
     */
    private XListView lv1;
    private MyAdapter1 adapter1;
    /**
     * True from onRefresh until a callback ends the request; success uses it to clear the old rows
     * before page 1 is added, failure uses it to restore page1 and isAll1.
     */
    private boolean isRefresh1 = false;
    private MyRush1 myRush1;
    /**
     * True while no first-load, retry, refresh or load-more request for this tab is in flight.
     * Those paths clear it before sending and both callbacks set it again. Item clicks and
     * load-more are ignored while it is false. It starts true so the first instantiation loads.
     */
    private boolean flag1 = true;
    /**
     * True while a scroll-triggered next-page request is out; on failure it selects the branch
     * that removes the footer and rolls page1 back instead of showing the failure overlay.
     */
    private boolean flagMore1 = false;
    /**
     * Page index sent as pageIndex. It starts at 1, MyMore1 adds one before each next-page
     * request, and MyRush1 sets it back to 1 for a refresh.
     */
    private int page1 = 1;
    /**
     * Copy of page1 taken just before a refresh or next-page request so a failure can undo the
     * change; for example page1 3 becomes 4 for a load-more, and a failure sets it back to 3.
     */
    private int pageFlag1 = 1;
    /**
     * Rows shown by adapter1. Replaced by a new empty list each time position 0 is instantiated,
     * cleared on a successful refresh, and appended to by setListData1.
     */
    private List<MallMainBean> data1;
    private MyMore1 myMore1;
    /**
     * Manages lv1's footer view for the load-more and end-of-data states.
     */
    private ListviewTool listTool1;
    private XListView lv2;
    private MyAdapter2 adapter2;
    private boolean isRefresh2 = false;
    private MyRush2 myRush2;
    private boolean flag2 = true;
    private boolean flagMore2 = false;
    private int page2 = 1;
    private int pageFlag2 = 1;
    private List<MallMainBean> data2;
    private MyMore2 myMore2;
    private ListviewTool listTool2;
    private XListView lv3;
    private MyAdapter3 adapter3;
    private boolean isRefresh3 = false;
    private MyRush3 myRush3;
    private boolean flag3 = true;
    private boolean flagMore3 = false;
    private int page3 = 1;
    private int pageFlag3 = 1;
    private List<MallMainBean> data3;
    private MyMore3 myMore3;
    private ListviewTool listTool3;
    /**
     * Judges each post response through getConnectState and reports connection failures for the
     * gift and coupon callbacks.
     */
    private PublicUtils utils;
    /**
     * Small progress dialog shown while a gift claim is posting; both callbacks of handler and of
     * sncCodehandler dismiss it.
     */
    private MyProgressDialog smallDialog;
    private MyOnClick1 onclick1;
    /**
     * Loading and failure overlays of the first tab's page; instantiateItem looks them up and
     * attaches the retry listener to the failure overlay.
     */
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;
    private MyOnClick2 onclick2;
    private LinearLayout layoutLoad2;
    private LinearLayout layoutFail2;
    private MyOnClick3 onclick3;
    private LinearLayout layoutLoad3;
    private LinearLayout layoutFail3;
    /**
     * Set once a response brings fewer than 20 rows, is empty, or cannot be parsed; while it is
     * true MyMore1 neither adds a footer nor requests another page. isAllFlag1 keeps its value
     * from before a refresh so a failed refresh can put it back.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;
    private boolean isAll2 = false;
    private boolean isAllFlag2 = false;
    private boolean isAll3 = false;
    private boolean isAllFlag3 = false;
    /**
     * Index into data3 of the coupon whose code was last submitted; set just before posting so
     * sncCodehandler updates that row.
     */
    private int changeFlag = 0;
    /**
     * Verification dialog opened from a coupon row; sncCodehandler dismisses it only after a
     * successful check, so otherwise it stays open for another attempt.
     */
    Dialog changeDialog;
    private XListView lv4;
    private MyAdapter4 adapter4;
    private boolean isRefresh4 = false;
    private MyRush4 myRush4;
    private boolean flag4 = true;
    private boolean flagMore4 = false;
    private int page4 = 1;
    private int pageFlag4 = 1;
    private List<MallMainBean> data4;
    private MyMore4 myMore4;
    private ListviewTool listTool4;
    private MyOnClick4 onclick4;
    private LinearLayout layoutLoad4;
    private LinearLayout layoutFail4;
    private boolean isAll4 = false;
    private boolean isAllFlag4 = false;
    /**
     * Index into data4 of the gift whose claim dialog was last opened; -1 until a claimable row is
     * clicked, then read by dialogcreatParams and by handler on success.
     */
    int positionFlag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init looks up views by id.
        setContentView(R.layout.mall_mychange_layout);
        init();
    }

    public void init() {
        // utils and smallDialog are created before the handler and dialogs that use them.
        utils = new PublicUtils(activity);
        smallDialog = new MyProgressDialog(activity);

        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);

        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("我的兑换");

        topRelay1 = (RelativeLayout) findViewById(R.id.relay1);
        topRelay1.setOnClickListener(this);
        topRelay2 = (RelativeLayout) findViewById(R.id.relay2);
        topRelay2.setOnClickListener(this);
        topRelay3 = (RelativeLayout) findViewById(R.id.relay3);
        topRelay3.setOnClickListener(this);
        topRelay4 = (RelativeLayout) findViewById(R.id.relay4);
        topRelay4.setOnClickListener(this);

        redText1 = (TextView) findViewById(R.id.text1);
        redText2 = (TextView) findViewById(R.id.text2);
        redText3 = (TextView) findViewById(R.id.text3);
        redText4 = (TextView) findViewById(R.id.text4);
        redLine1 = (TextView) findViewById(R.id.redline1);
        redLine2 = (TextView) findViewById(R.id.redline2);
        redLine3 = (TextView) findViewById(R.id.redline3);
        redLine4 = (TextView) findViewById(R.id.redline4);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With four pages and an offscreen limit of 4, every page lies within the retained range,
        // so ViewPager builds all four tabs, and starts their first requests, without the user
        // visiting them. Keeping them alive matters because instantiateItem replaces a tab's rows,
        // adapter and listeners each time it runs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MyPagerAdapater());
        // Only the selected position matters here; positions 0 to 2 highlight their own tab, and
        // every other position falls to the last branch and highlights the fourth.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    redLine1.setBackgroundResource(R.color.red_text);
                    redLine2.setBackgroundResource(R.color.transparent);
                    redLine3.setBackgroundResource(R.color.transparent);
                    redLine4.setBackgroundResource(R.color.transparent);

                    redText1.setTextColor(getResources().getColor(R.color.red_text));
                    redText2.setTextColor(getResources().getColor(R.color.color_333));
                    redText3.setTextColor(getResources().getColor(R.color.color_333));
                    redText4.setTextColor(getResources().getColor(R.color.color_333));
                } else if (position == 1) {
                    redLine1.setBackgroundResource(R.color.transparent);
                    redLine2.setBackgroundResource(R.color.red_text);
                    redLine3.setBackgroundResource(R.color.transparent);
                    redLine4.setBackgroundResource(R.color.transparent);

                    redText1.setTextColor(getResources().getColor(R.color.color_333));
                    redText2.setTextColor(getResources().getColor(R.color.red_text));
                    redText3.setTextColor(getResources().getColor(R.color.color_333));
                    redText4.setTextColor(getResources().getColor(R.color.color_333));
                } else if (position == 2) {
                    redLine1.setBackgroundResource(R.color.transparent);
                    redLine2.setBackgroundResource(R.color.transparent);
                    redLine3.setBackgroundResource(R.color.red_text);
                    redLine4.setBackgroundResource(R.color.transparent);

                    redText1.setTextColor(getResources().getColor(R.color.color_333));
                    redText2.setTextColor(getResources().getColor(R.color.color_333));
                    redText3.setTextColor(getResources().getColor(R.color.red_text));
                    redText4.setTextColor(getResources().getColor(R.color.color_333));
                } else {
                    // Reached for position 3, the gift tab.
                    redLine1.setBackgroundResource(R.color.transparent);
                    redLine2.setBackgroundResource(R.color.transparent);
                    redLine3.setBackgroundResource(R.color.transparent);
                    redLine4.setBackgroundResource(R.color.red_text);

                    redText1.setTextColor(getResources().getColor(R.color.color_333));
                    redText2.setTextColor(getResources().getColor(R.color.color_333));
                    redText3.setTextColor(getResources().getColor(R.color.color_333));
                    redText4.setTextColor(getResources().getColor(R.color.red_text));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // On success, if utils.getConnectState accepts the content (it is given the claim
        // message), the row at positionFlag is relabelled "已领取", so it loses the orange claim
        // colour and later clicks show the already-claimed toast. Both the gift dialog and the
        // progress dialog are dismissed either way.
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (utils.getConnectState(content, "已成功领取该礼包，获得一笔不小奖励^_^")) {
                    data4.get(positionFlag).setIsUser("已领取");
                    adapter4.notifyDataSetChanged();
                }
                dialog.dismiss();
                smallDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                // Failure reports the connection error and closes both dialogs, so the user
                // reopens the gift from the list to try again.
                utils.showConnectFail(error);
                dialog.dismiss();
                smallDialog.dismiss();
            }
        };

        utils = new PublicUtils(activity);

        inflater = LayoutInflater.from(this);

        // Intent extras choose the opening tab; "flag" equal to "myhome" opens the gift tab at
        // position 3.
        if (getIntent().getStringExtra("flag") != null) {
            if (getIntent().getStringExtra("flag").equals("myhome")) {
                viewPager.setCurrentItem(3);
            }
        }
        // "cTypeFlag" 1 opens position 1, 2 opens position 2 and 3 opens position 0. This check
        // runs second, so when both extras match, cTypeFlag decides; any other value leaves the
        // earlier choice or page 0.
        if (getIntent().getStringExtra("cTypeFlag") != null) {
            if (getIntent().getStringExtra("cTypeFlag").equals("1")) {
                viewPager.setCurrentItem(1);
            } else if (getIntent().getStringExtra("cTypeFlag").equals("2")) {
                viewPager.setCurrentItem(2);
            } else if (getIntent().getStringExtra("cTypeFlag").equals("3")) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Gift claim dialog; each giftDialog call replaces it, and handler dismisses whichever one is
     * current.
     */
    public Dialog dialog;

    /**
     * 弹出节日礼包领取对话框
     */
    public void giftDialog(final Context context, String name, String title, String num1, String num2, String num3, String color) {
        // Builds the claim dialog from the clicked gift's holiday name, title, coin, growth and
        // item counts and text colour; all arrive as the strings parsed by setListData4.
        View view = LayoutInflater.from(context).inflate(R.layout.mall_gift_dialog, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.relay);
        TextView view1 = (TextView) view.findViewById(R.id.title_text);
        view1.setText(title);
        TextView view2 = (TextView) view.findViewById(R.id.text1);
        view2.setText("城市币 × " + num1);
        TextView view3 = (TextView) view.findViewById(R.id.text2);
        view3.setText("成长值 × " + num2);
        TextView view4 = (TextView) view.findViewById(R.id.text3);
        // A third reward line appears only when the item count is neither empty nor "0";
        // INVISIBLE, unlike GONE, keeps its space so the layout does not shift.
        if (!num3.equals("") && !num3.equals("0")) {
            view4.setVisibility(View.VISIBLE);
            view4.setText("随机道具 × " + num3);
        } else {
            view4.setVisibility(View.INVISIBLE);
        }

        // The holiday name selects one of sixteen background drawables by exact string match; any
        // name not listed, including an empty one, gets mall_gift16.
        if (name.equals("元旦")) {
            layout.setBackgroundResource(R.drawable.mall_gift1);
        } else if (name.equals("中秋节")) {
            layout.setBackgroundResource(R.drawable.mall_gift2);
        } else if (name.equals("春节")) {
            layout.setBackgroundResource(R.drawable.mall_gift3);
        } else if (name.equals("端午节")) {
            layout.setBackgroundResource(R.drawable.mall_gift4);
        } else if (name.equals("国庆节")) {
            layout.setBackgroundResource(R.drawable.mall_gift5);
        } else if (name.equals("七夕")) {
            layout.setBackgroundResource(R.drawable.mall_gift6);
        } else if (name.equals("情人节")) {
            layout.setBackgroundResource(R.drawable.mall_gift7);
        } else if (name.equals("圣诞节")) {
            layout.setBackgroundResource(R.drawable.mall_gift8);
        } else if (name.equals("劳动节")) {
            layout.setBackgroundResource(R.drawable.mall_gift9);
        } else if (name.equals("元宵节")) {
            layout.setBackgroundResource(R.drawable.mall_gift10);
        } else if (name.equals("儿童节")) {
            layout.setBackgroundResource(R.drawable.mall_gift11);
        } else if (name.equals("父亲节")) {
            layout.setBackgroundResource(R.drawable.mall_gift12);
        } else if (name.equals("母亲节")) {
            layout.setBackgroundResource(R.drawable.mall_gift13);
        } else if (name.equals("光棍节")) {
            layout.setBackgroundResource(R.drawable.mall_gift14);
        } else if (name.equals("万圣节")) {
            layout.setBackgroundResource(R.drawable.mall_gift15);
        } else {
            layout.setBackgroundResource(R.drawable.mall_gift16);
        }

        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot read, so the gift's Color value must be in
        // such a form.
        view1.setTextColor(Color.parseColor(color));
        view2.setTextColor(Color.parseColor(color));
        view3.setTextColor(Color.parseColor(color));
        view4.setTextColor(Color.parseColor(color));

        // The dialog is shown before the claim button's listener is attached; the listener is in
        // place by the time the user can tap.
        dialog = new Dialog(context, R.style.Theme_taskDialog);
        dialog.setContentView(view);
        dialog.show();


        // A tap posts the claim only when utils.isCanConnect() allows it, showing smallDialog
        // until handler dismisses it.
        view.findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utils.isCanConnect()) {
                    smallDialog.show();
                    HttpParamsTool.Post(dialogcreatParams(), handler, getApplicationContext());
                }
            }
        });
    }

    /**
     * Builds the claim body: siteID, userID only for a logged-in user, and gID parsed from the id
     * of data4[positionFlag]. If a parse throws, the catch only logs it and the keys already put
     * are still sent; for example a non-numeric gift id leaves out gID.
     */
    private String dialogcreatParams() {
        JSONObject o = new JSONObject();
        try {
            o.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin()) {
                o.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            }
            o.put("gID", Integer.parseInt(data4.get(positionFlag).getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The JSON is wrapped by Parameter.createnewsParam under the method name
        // PHSocket_UpGiftUserInfo.
        return Parameter.createnewsParam("PHSocket_UpGiftUserInfo", o);
    }

    /**
     * Callback for coupon code verification. A success accepted by utils.getConnectState marks
     * data3[changeFlag] as "待评价", redraws and closes the verification dialog; smallDialog is
     * dismissed in both callbacks.
     */
    PostHandler sncCodehandler = new PostHandler() {
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (utils.getConnectState(content, "确认成功~")) {
                // MyAdapter3 draws any state other than "已过期", "已评价" or "去消费" as "待评价" with the
                // evaluation link, so this switches the row from verification to evaluation.
                data3.get(changeFlag).setState("待评价");
                adapter3.notifyDataSetChanged();
                changeDialog.dismiss();
            }
            smallDialog.dismiss();
        }

        ;

        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            smallDialog.dismiss();
        }

        ;
    };

    /**
     * Builds the coupon-use body: siteId, numeric userId, couponId parsed from the row's CouponId,
     * the SN code and the typed confirmation code, under PHSocket_UseCoupon. A
     * NumberFormatException on couponId is logged and the keys after it are left out.
     */
    public String snCodeCreateParams(String id, String SNCode, String confirmCode) {
        JSONObject o = new JSONObject();
        try {
            o.put("siteId", PublicUtils.getCityId());
            o.put("userId", PublicUtils.getUserIDInt());
            o.put("couponId", Integer.parseInt(id));
            o.put("snCode", SNCode);
            o.put("useCode", confirmCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_UseCoupon", o);
    }


    /**
     * Returns a new greyscale copy: the source is drawn onto a same-size canvas through a colour
     * matrix with saturation 0, which maps every colour to grey; the source bitmap is not changed.
     */
    public static Bitmap bitmap2Gray(Bitmap bmSrc) {
        //得到图片的长和宽
        int width = bmSrc.getWidth();
        int height = bmSrc.getHeight();
        //创建目标灰度图像
        Bitmap bmpGray = null;
        // RGB_565 has no alpha channel, so transparent areas of the source come out opaque in the
        // copy.
        bmpGray = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        //创建一个画布
        Canvas c = new Canvas(bmpGray);
        //画笔
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        //色彩矩阵滤镜：饱和度为0，将任何颜色转换为灰色
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmSrc, 0, 0, paint);
        return bmpGray;
    }


    /**
     * Sets the coupon row's height from the screen width in dp: under 360 dp the row is 170 dp
     * tall, otherwise 140 dp; for example a 411 dp wide screen gets 140 dp. The cast requires the
     * row's parent to be a LinearLayout, otherwise it throws ClassCastException.
     */
    public void size(RelativeLayout mainRelay) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mainRelay
                .getLayoutParams();
        if (PublicUtils.px2dip(CcooApp.mScreenWidth) < 360) {
            linearParams.height = PublicUtils.dip2px(170);
            mainRelay.setLayoutParams(linearParams);
        } else if (PublicUtils.px2dip(CcooApp.mScreenWidth) < 400) {
            linearParams.height = PublicUtils.dip2px(140);
            mainRelay.setLayoutParams(linearParams);
        } else {
            linearParams.height = PublicUtils.dip2px(140);
            mainRelay.setLayoutParams(linearParams);
        }
    }

    /**
     * Back closes the screen; the four header cells only move the pager, and the page-change
     * listener then updates the highlight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                finish();
                break;
            case R.id.relay1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.relay2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.relay3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.relay4:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Posts a page request for the first tab's orders with cType 3, pageIndex page1 and 20 rows.
     * Callers clear flag1 and set isRefresh1 or flagMore1 beforehand, and the callbacks read those
     * to decide how to finish.
     */
    private void RequestData1() {
        JSONObject o = new JSONObject();
        try {
            o.put("siteId", PublicUtils.getCityId());
            o.put("userId", PublicUtils.getUserID());
            o.put("cType", 3);
            o.put("pageIndex", page1);
            o.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String creatParams = Parameter.createParam(
                "PHSocket_APP_TCommodityOrderList", o);
        // Success hides the loading overlay, ends any load-more and, for a refresh, stops the pull
        // animation, clears data1 and drops the footer before the new page is appended, so page 1
        // does not land after the old rows.
        HttpParamsTool.post(activity, creatParams, new PostHandler() {
            public void onSuccess(String content) {
                super.onSuccess(content);
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                // 获取内容
                setListData1(content);
                // 数据加载完成
                adapter1.notifyDataSetChanged();
                // The list is made visible here because a failed first load hides it behind the
                // failure overlay.
                lv1.setVisibility(View.VISIBLE);
                flag1 = true;
            }

            ;

            // Failure finishes one of three cases. A failed refresh keeps the old rows and
            // restores isAll1 and page1 from their saved copies; a failed load-more removes the
            // footer and restores page1; a failed first load or retry shows the failure overlay,
            // whose tap runs MyOnClick1. For example after a load-more from page 2 to 3 fails,
            // page1 returns to 2 and the next scroll asks for 3 again.
            public void onFailure(Throwable error) {
                super.onFailure(error);
                layoutLoad1.setVisibility(View.GONE);
                CustomToast.showToastError1(activity);
                if (isRefresh1) {
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                flag1 = true;
            }
        });
    }

    /**
     * Second-tab twin of RequestData1, differing only in cType 1, page2 and the suffix-2 fields.
     */
    private void RequestData2() {
        JSONObject o = new JSONObject();
        try {
            o.put("siteId", PublicUtils.getCityId());
            o.put("userId", PublicUtils.getUserID());
            o.put("cType", 1);
            o.put("pageIndex", page2);
            o.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String creatParams = Parameter.createParam("PHSocket_APP_TCommodityOrderList", o);
        HttpParamsTool.post(activity, creatParams, new PostHandler() {
            public void onSuccess(String content) {
                super.onSuccess(content);
                layoutLoad2.setVisibility(View.GONE);
                flagMore2 = false;
                if (isRefresh2) {
                    lv2.stopRefresh();
                    data2.clear();
                    isRefresh2 = false;
                    listTool2.removeFootView();
                }
                // 获取内容
                setListData2(content);
                // 数据加载完成
                adapter2.notifyDataSetChanged();
                lv2.setVisibility(View.VISIBLE);
                flag2 = true;
            }

            ;

            public void onFailure(Throwable error) {
                super.onFailure(error);
                layoutLoad2.setVisibility(View.GONE);
                CustomToast.showToastError1(activity);
                if (isRefresh2) {
                    isRefresh2 = false;
                    isAll2 = isAllFlag2;
                    page2 = pageFlag2;
                    lv2.stopRefresh();
                } else if (flagMore2) {
                    listTool2.removeFootView();
                    page2 = pageFlag2;
                    flagMore2 = false;
                } else {
                    layoutFail2.setVisibility(View.VISIBLE);
                    lv2.setVisibility(View.GONE);
                }
                flag2 = true;
            }
        });
    }

    /**
     * Coupon-tab request: PHSocket_APP_GetUserCouponInfoList with pageIndex page3 and 20 rows and
     * no cType; its callbacks follow RequestData1's pattern over the suffix-3 fields.
     */
    private void RequestData3() {
        JSONObject o = new JSONObject();
        try {
            o.put("siteId", PublicUtils.getCityId());
            o.put("userId", PublicUtils.getUserID());
            o.put("pageIndex", page3);
            o.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String creatParams = Parameter.createParam("PHSocket_APP_GetUserCouponInfoList", o);
        HttpParamsTool.post(activity, creatParams, new PostHandler() {
            public void onSuccess(String content) {
                super.onSuccess(content);
                layoutLoad3.setVisibility(View.GONE);
                flagMore3 = false;
                if (isRefresh3) {
                    lv3.stopRefresh();
                    data3.clear();
                    isRefresh3 = false;
                    listTool3.removeFootView();
                }
                // 获取内容
                setListData3(content);
                // 数据加载完成
                adapter3.notifyDataSetChanged();
                lv3.setVisibility(View.VISIBLE);
                flag3 = true;
            }

            ;

            public void onFailure(Throwable error) {
                super.onFailure(error);
                layoutLoad3.setVisibility(View.GONE);
                CustomToast.showToastError1(activity);
                if (isRefresh3) {
                    isRefresh3 = false;
                    isAll3 = isAllFlag3;
                    page3 = pageFlag3;
                    lv3.stopRefresh();
                } else if (flagMore3) {
                    listTool3.removeFootView();
                    page3 = pageFlag3;
                    flagMore3 = false;
                } else {
                    layoutFail3.setVisibility(View.VISIBLE);
                    lv3.setVisibility(View.GONE);
                }
                flag3 = true;
            }
        });
    }

    /**
     * Gift-tab request: PHSocket_GetGiftInfo with keys siteID and page instead of siteId and
     * pageIndex, and userID sent as a number only for a logged-in user; its callbacks follow
     * RequestData1's pattern over the suffix-4 fields.
     */
    private void RequestData4() {
        JSONObject o = new JSONObject();
        try {
            o.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin()) {
                o.put("userID", PublicUtils.getUserIDInt());
            }
            o.put("page", page4);
            o.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String creatParams = Parameter.createParam(
                "PHSocket_GetGiftInfo", o);
        HttpParamsTool.post(activity, creatParams, new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                layoutLoad4.setVisibility(View.GONE);
                flagMore4 = false;
                if (isRefresh4) {
                    lv4.stopRefresh();
                    data4.clear();
                    isRefresh4 = false;
                    listTool4.removeFootView();
                }
                // 获取内容
                setListData4(content);
                // 数据加载完成
                adapter4.notifyDataSetChanged();
                lv4.setVisibility(View.VISIBLE);
                flag4 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                layoutLoad4.setVisibility(View.GONE);
                CustomToast.showToastError1(activity);
                if (isRefresh4) {
                    isRefresh4 = false;
                    isAll4 = isAllFlag4;
                    page4 = pageFlag4;
                    lv4.stopRefresh();
                } else if (flagMore4) {
                    listTool4.removeFootView();
                    page4 = pageFlag4;
                    flagMore4 = false;
                } else {
                    layoutFail4.setVisibility(View.VISIBLE);
                    lv4.setVisibility(View.GONE);
                }
                flag4 = true;

            }
        });
    }

    /**
     * Appends one page of order rows to data1 and decides whether more pages exist. Null or empty
     * content counts as the end of data, with an error toast. ServerInfo, Result and Content are
     * each read as text and parsed again, so each may arrive as a JSON string or as a nested
     * value.
     */
    private void setListData1(String content) {
        if (content == null || content.equals("")) {
            isAll1 = true;
            listTool1.MyChangeFootView();
            CustomToast.showToastError2(activity);
            return;
        }
        try {
            int size = 0;
            JSONObject object = new JSONObject(content);
            // get throws JSONException when ServerInfo is absent, which lands in the catch; a JSON
            // null reads as the text "null" and skips the loop, leaving size 0 so the list is
            // marked complete.
            if (object.get("ServerInfo") != null && !object.getString("ServerInfo").equals("null")) {
                object = new JSONObject(object.getString("ServerInfo"));
                object = new JSONObject(object.getString("Result"));
                JSONArray array = new JSONArray(object.getString("Content"));
                size = array.length();
                // Each element must carry every key read below; JSONObject.get throws on a missing
                // key, ending the loop in the catch with this page's earlier rows already
                // appended.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    MallMainBean data = new MallMainBean();
                    data.setCId(o.get("CId").toString());
                    data.setTitle(o.get("Title").toString());
                    data.setOrder(o.get("Order").toString());
                    data.setPing(o.get("ping").toString());
                    data.setDescription(o.get("Description").toString());
                    data.setSCoin(o.get("SCoin").toString());
                    data.setMoney(o.get("Money").toString());
                    data.setImages(o.get("Images").toString());
                    data.setImages(o.get("Images").toString());
                    data.setShowImages(o.get("ShowImages").toString());
                    data.setCTypeName(o.get("CTypeName").toString());
                    data.setBuySum(o.get("BuySum").toString());
                    data.setPayTime(o.get("PayTime").toString());
                    data.setScore(o.get("Score").toString());
                    data.setSTime(o.get("STime").toString());
                    data.setETime(o.get("ETime").toString());
                    data1.add(data);
                }
            }
            layoutFail1.setVisibility(View.GONE);
            // A full page of 20 means more may follow; for example 20 rows leave isAll1 false so
            // scrolling can ask for the next page, while 7 rows mark the end.
            if (size < 20) {
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
        } catch (Exception e) {
            // A parse failure also counts as the end of data, so no further pages are requested
            // until a refresh resets isAll1.
            e.printStackTrace();
            isAll1 = true;
            listTool1.MyChangeFootView();
            CustomToast.showToastError2(activity);
        }
    }

    /**
     * Same parsing path as setListData1 for the second tab; these rows add the state text that
     * MyAdapter2 shows and leave out the ping reward.
     */
    private void setListData2(String content) {
        if (content == null || content.equals("")) {
            isAll2 = true;
            listTool2.MyChangeFootView();
            CustomToast.showToastError2(activity);
            return;
        }
        try {
            int size = 0;
            JSONObject object = new JSONObject(content);
            if (object.get("ServerInfo") != null && !object.getString("ServerInfo").equals("null")) {
                object = new JSONObject(object.getString("ServerInfo"));
                object = new JSONObject(object.getString("Result"));
                JSONArray array = new JSONArray(object.getString("Content"));
                size = array.length();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    MallMainBean data = new MallMainBean();
                    data.setCId(o.get("CId").toString());
                    data.setTitle(o.get("Title").toString());
                    data.setDescription(o.get("Description").toString());
                    data.setOrder(o.get("Order").toString());
                    data.setState(o.get("state").toString());
                    data.setSCoin(o.get("SCoin").toString());
                    data.setMoney(o.get("Money").toString());
                    data.setImages(o.get("Images").toString());
                    data.setShowImages(o.get("ShowImages").toString());
                    data.setCTypeName(o.get("CTypeName").toString());
                    data.setBuySum(o.get("BuySum").toString());
                    data.setPayTime(o.get("PayTime").toString());
                    data.setScore(o.get("Score").toString());
                    data.setSTime(o.get("STime").toString());
                    data.setETime(o.get("ETime").toString());
                    data2.add(data);
                }
            }
            layoutFail2.setVisibility(View.GONE);
            if (size < 20) {
                isAll2 = true;
                listTool2.MyChangeFootView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAll2 = true;
            listTool2.MyChangeFootView();
            CustomToast.showToastError2(activity);
        }
    }

    /**
     * Coupon rows come through the same ServerInfo, Result, Content path with different keys: the
     * row's id lands in CId, CouponId is sent when verifying, CommodityID opens the product, SN
     * and Comp give the code and provider, and OrderId fills order.
     */
    private void setListData3(String content) {
        if (content == null || content.equals("")) {
            isAll3 = true;
            listTool3.MyChangeFootView();
            CustomToast.showToastError2(activity);
            return;
        }
        try {
            int size = 0;
            JSONObject object = new JSONObject(content);
            if (object.get("ServerInfo") != null && !object.getString("ServerInfo").equals("null")) {
                object = new JSONObject(object.getString("ServerInfo"));
                object = new JSONObject(object.getString("Result"));
                JSONArray array = new JSONArray(object.getString("Content"));
                size = array.length();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    MallMainBean data = new MallMainBean();
                    data.setCId(o.get("id").toString());
                    data.setTitle(o.get("Title").toString());
                    data.setCouponId(o.get("CouponId").toString());
                    data.setCommodityID(o.get("CommodityID").toString());
                    data.setDescription(o.get("Description").toString());
                    data.setComp(o.get("Comp").toString());
                    data.setSN(o.get("SN").toString());
                    data.setMoney(o.get("Money").toString());
                    data.setCreateTime(o.get("createtime").toString());
                    data.setSTime(o.get("STime").toString());
                    data.setState(o.get("state").toString());
                    data.setOrder(o.get("OrderId").toString());
                    data3.add(data);
                }
            }
            layoutFail3.setVisibility(View.GONE);
            if (size < 20) {
                isAll3 = true;
                listTool3.MyChangeFootView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAll3 = true;
            listTool3.MyChangeFootView();
            CustomToast.showToastError2(activity);
        }
    }

    /**
     * Gift rows differ from the other tabs: ServerInfo itself is read as the row array, with no
     * Result or Content level. IsUser holds the claim status text that drives both the row colour
     * and the click branch.
     */
    private void setListData4(String content) {
        if (content == null || content.equals("")) {
            isAll4 = true;
            listTool4.MyChangeFootView();
            CustomToast.showToastError2(activity);
            return;
        }
        try {
            int size = 0;
            JSONObject object = new JSONObject(content);
            if (object.get("ServerInfo") != null && !object.getString("ServerInfo").equals("null")) {
                JSONArray array = new JSONArray(object.getString("ServerInfo"));
                size = array.length();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    MallMainBean data = new MallMainBean();
                    data.setId(o.get("Id").toString());
                    data.setTime(o.get("Time").toString());
                    data.setTitle(o.get("Title").toString());
                    data.setHoliday(o.get("Holiday").toString());
                    data.setImage(o.get("Image").toString());
                    data.setColor(o.get("Color").toString());
                    data.setStime(o.get("Stime").toString());
                    data.setEtime(o.get("Etime").toString());
                    data.setCoin(o.get("Coin").toString());
                    data.setIntegral(o.get("Integral").toString());
                    data.setVirtualID(o.get("VirtualID").toString());
                    data.setVirtualGiftID(o.get("VirtualGiftID").toString());
                    data.setVirtualNum(o.get("VirtualNum").toString());
                    data.setContent(o.get("Content").toString());
                    data.setLevel(o.get("Level").toString());
                    data.setIsUser(o.get("IsUser").toString());
                    data4.add(data);
                }
            }
            layoutFail4.setVisibility(View.GONE);
            if (size < 20) {
                isAll4 = true;
                listTool4.MyChangeFootView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAll4 = true;
            listTool4.MyChangeFootView();
            CustomToast.showToastError2(activity);
        }
    }

    /**
     * Fixed four-page adapter; each page's view doubles as its key object, which isViewFromObject
     * checks by identity.
     */
    class MyPagerAdapater extends PagerAdapter {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = inflater.inflate(R.layout.task_center_viewpager_item,
                    null);
            ((ViewPager) container).removeView(view);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Builds the page for a position: a fresh row list, adapter, refresh and scroll listeners
         * and footer helper for that tab, the item click handler, the overlays and the
         * failure-retry listener, then the first request if that tab is idle.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            View view = inflater.inflate(R.layout.task_center_viewpager_item,
                    null);
            if (position == 0) {
                data1 = new ArrayList<MallMainBean>();
                lv1 = (XListView) view.findViewById(R.id.listview);
                adapter1 = new MyAdapter1();
                myRush1 = new MyRush1();
                myMore1 = new MyMore1();
                // listTool1 wraps lv1 and must exist before any request callback touches the
                // footer.
                listTool1 = new ListviewTool(lv1, activity);
                lv1.setAdapter(adapter1);
                lv1.setXListViewListener(myRush1);
                lv1.setOnScrollListener(myMore1);
                // Clicks do nothing while a request for this tab is out; an order row opens
                // MallInfoActivity with its CId.
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (flag1) {
                            // The list reports rows one place after their index in data1, so the
                            // first order arrives as position 1 and reads data1[0]; the bounds
                            // check drops clicks outside the row range.
                            int i = position - 1;
                            if (i >= 0 && i < data1.size()) {
                                Intent intent = new Intent(activity,
                                        MallInfoActivity.class);
                                intent.putExtra("id", data1.get(i).getCId());
                                startActivity(intent);
                            }
                        }
                    }
                });
                layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);

                // 加载失败监听器
                onclick1 = new MyOnClick1();
                layoutFail1.setOnClickListener(onclick1);

                // 加载时，加载失败不显示
                if (flag1) {
                    // flag1 is cleared before the request, so taps, refresh, scrolling or another
                    // instantiation cannot start a second one; the overlays switch from failure to
                    // loading.
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                }
            } else if (position == 1) {
                // Second tab: same setup as position 0 over the suffix-2 fields; its rows also
                // open MallInfoActivity by CId.
                data2 = new ArrayList<MallMainBean>();
                lv2 = (XListView) view.findViewById(R.id.listview);
                adapter2 = new MyAdapter2();
                myRush2 = new MyRush2();
                myMore2 = new MyMore2();
                listTool2 = new ListviewTool(lv2, activity);
                lv2.setAdapter(adapter2);
                lv2.setXListViewListener(myRush2);
                lv2.setOnScrollListener(myMore2);
                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (flag2) {
                            int i = position - 1;
                            if (i >= 0 && i < data2.size()) {
                                Intent intent = new Intent(activity,
                                        MallInfoActivity.class);
                                intent.putExtra("id", data2.get(i).getCId());
                                startActivity(intent);
                            }
                        }
                    }
                });
                layoutLoad2 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail2 = (LinearLayout) view.findViewById(R.id.layout_fail);

                // 加载失败监听器
                onclick2 = new MyOnClick2();
                layoutFail2.setOnClickListener(onclick2);

                // 加载时，加载失败不显示
                if (flag2) {
                    flag2 = false;
                    layoutFail2.setVisibility(View.GONE);
                    layoutLoad2.setVisibility(View.VISIBLE);
                    RequestData2();
                }
            } else if (position == 2) {
                // Coupon tab: same setup, but a row click opens MallInfoActivity with the coupon's
                // CommodityID rather than its own id.
                data3 = new ArrayList<MallMainBean>();
                lv3 = (XListView) view.findViewById(R.id.listview);
                adapter3 = new MyAdapter3();
                myRush3 = new MyRush3();
                myMore3 = new MyMore3();
                listTool3 = new ListviewTool(lv3, activity);
                lv3.setAdapter(adapter3);
                lv3.setXListViewListener(myRush3);
                lv3.setOnScrollListener(myMore3);
                lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {
                        if (flag3) {
                            int i = position - 1;
                            if (i >= 0 && i < data3.size()) {
                                Intent intent = new Intent(activity, MallInfoActivity.class);
                                intent.putExtra("id", data3.get(i).getCommodityID());
                                startActivity(intent);
                            }
                        }
                    }
                });
                layoutLoad3 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail3 = (LinearLayout) view.findViewById(R.id.layout_fail);

                // 加载失败监听器
                onclick3 = new MyOnClick3();
                layoutFail3.setOnClickListener(onclick3);

                // 加载时，加载失败不显示
                if (flag3) {
                    flag3 = false;
                    layoutFail3.setVisibility(View.GONE);
                    layoutLoad3.setVisibility(View.VISIBLE);
                    RequestData3();
                }
            } else {
                // Gift tab: rows open no detail screen; a click acts on the gift's claim status
                // instead.
                data4 = new ArrayList<MallMainBean>();
                lv4 = (XListView) view.findViewById(R.id.listview);
                adapter4 = new MyAdapter4();
                myRush4 = new MyRush4();
                myMore4 = new MyMore4();
                listTool4 = new ListviewTool(lv4, activity);
                lv4.setAdapter(adapter4);
                lv4.setXListViewListener(myRush4);
                lv4.setOnScrollListener(myMore4);
                lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {
                        if (flag4) {
                            int i = position - 1;
                            if (i >= 0 && i < data4.size()) {
                                // Only "立即领取" opens the claim dialog, after positionFlag records
                                // the row for dialogcreatParams and handler; "已失效" and "已领取" show
                                // their toasts, and any other status text does nothing.
                                if (data4.get(i).getIsUser().equals("立即领取")) {
                                    positionFlag = i;
                                    giftDialog(activity, data4.get(i).getHoliday(), data4.get(i).getTitle(), data4.get(i).getCoin(), data4.get(i).getIntegral(), data4.get(i).getVirtualNum(), data4.get(i).getColor());
                                } else if (data4.get(i).getIsUser().equals("已失效")) {
                                    CustomToast.showToast(activity, "很遗憾！你错过了领取时间，礼包已失效~");
                                } else if (data4.get(i).getIsUser().equals("已领取")) {
                                    CustomToast.showToast(activity, "你已领取过该礼包~");
                                }
                            }
                        }
                    }
                });
                layoutLoad4 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail4 = (LinearLayout) view.findViewById(R.id.layout_fail);

                // 加载失败监听器
                onclick4 = new MyOnClick4();
                layoutFail4.setOnClickListener(onclick4);

                // 加载时，加载失败不显示
                if (flag4) {
                    flag4 = false;
                    layoutFail4.setVisibility(View.GONE);
                    layoutLoad4.setVisibility(View.VISIBLE);
                    RequestData4();
                }
            }
            ((ViewPager) container).addView(view);
            // The returned view is the key object that isViewFromObject compares against.
            return view;
        }
    }

    /**
     * Order rows for the first tab; a new row view is inflated on every getView call and filled
     * from data1.
     */
    class MyAdapter1 extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.mall_mychange_item1, null);
            ImageView smallImage = (ImageView) view.findViewById(R.id.small_image);
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
            TextView titleText = (TextView) view.findViewById(R.id.title_text);
            TextView infoText = (TextView) view.findViewById(R.id.info_text);
            TextView countText = (TextView) view.findViewById(R.id.count_text);
            TextView moneyText = (TextView) view.findViewById(R.id.money_text);
            TextView pingText = (TextView) view.findViewById(R.id.ping_text);
            TextView dateText = (TextView) view.findViewById(R.id.date_text2);
            TextView evaluationMoneyText = (TextView) view.findViewById(R.id.evaluationmoney_text);
            TextView evaluationText = (TextView) view.findViewById(R.id.evaluation_text);
            ImageView rating1 = (ImageView) view.findViewById(R.id.rating1);
            ImageView rating2 = (ImageView) view.findViewById(R.id.rating2);
            ImageView rating3 = (ImageView) view.findViewById(R.id.rating3);
            ImageView rating4 = (ImageView) view.findViewById(R.id.rating4);
            ImageView rating5 = (ImageView) view.findViewById(R.id.rating5);

            smallImage.setImageResource(R.drawable.mall_angle2);
            // ImageLoaderTools loads the ShowImages address into the SimpleDraweeView.
            ImageLoaderTools.display(data1.get(position).getShowImages(), image);
            titleText.setText(data1.get(position).getTitle());
            infoText.setText(data1.get(position).getOrder());
            countText.setText("X" + data1.get(position).getBuySum());

            // Score "1" to "5" fills that many stars with mall_rating1 and leaves the rest as
            // mall_rating2; "0" or any other text leaves all five empty. For example "3" gives
            // three filled and two empty stars.
            if (data1.get(position).getScore().equals("1")) {
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating2);
                rating3.setImageResource(R.drawable.mall_rating2);
                rating4.setImageResource(R.drawable.mall_rating2);
                rating5.setImageResource(R.drawable.mall_rating2);
            } else if (data1.get(position).getScore().equals("2")) {
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating1);
                rating3.setImageResource(R.drawable.mall_rating2);
                rating4.setImageResource(R.drawable.mall_rating2);
                rating5.setImageResource(R.drawable.mall_rating2);
            } else if (data1.get(position).getScore().equals("3")) {
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating1);
                rating3.setImageResource(R.drawable.mall_rating1);
                rating4.setImageResource(R.drawable.mall_rating2);
                rating5.setImageResource(R.drawable.mall_rating2);
            } else if (data1.get(position).getScore().equals("4")) {
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating1);
                rating3.setImageResource(R.drawable.mall_rating1);
                rating4.setImageResource(R.drawable.mall_rating1);
                rating5.setImageResource(R.drawable.mall_rating2);
            } else if (data1.get(position).getScore().equals("5")) {
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating1);
                rating3.setImageResource(R.drawable.mall_rating1);
                rating4.setImageResource(R.drawable.mall_rating1);
                rating5.setImageResource(R.drawable.mall_rating1);
            } else {
                rating1.setImageResource(R.drawable.mall_rating2);
                rating2.setImageResource(R.drawable.mall_rating2);
                rating3.setImageResource(R.drawable.mall_rating2);
                rating4.setImageResource(R.drawable.mall_rating2);
                rating5.setImageResource(R.drawable.mall_rating2);
            }

            moneyText.setText(data1.get(position).getSCoin());
            // Only the text before the first space of PayTime is shown; a value without a space is
            // shown whole.
            dateText.setText("兑换日期：" + data1.get(position).getPayTime().split(" ")[0]);
            // Shows the ping reward with "+" in front and "币" after it.
            evaluationMoneyText.setText("+" + data1.get(position).getPing() + "币");
            // Score "0" marks an unrated order: its link opens MallEvaluationActivity with name,
            // id and order number; any other score makes the link show an already-rated toast.
            if (data1.get(position).getScore().equals("0")) {
                pingText.setText("(待评价)");
                evaluationText.setTextColor(getResources().getColor(R.color.color_666));
                evaluationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MallEvaluationActivity.class);
                        intent.putExtra("name", data1.get(position).getTitle());
                        intent.putExtra("id", data1.get(position).getCId());
                        // The order number is the part after the full-width colon in Order;
                        // without that colon split returns one element and [1] throws
                        // ArrayIndexOutOfBoundsException on the click.
                        intent.putExtra("order", data1.get(position).getOrder().split("：")[1]);
                        startActivity(intent);
                    }
                });
            } else {
                pingText.setText("(已评价)");
                evaluationText.setTextColor(getResources().getColor(R.color.color_ccc));
                evaluationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomToast.showToast(activity, "你已评价过了~");
                    }
                });
            }
            return view;
        }

    }

    /**
     * Rows for the second tab, inflated fresh on each call. The description goes through
     * Tools.deleteHTMLTag, and both dates show only the part before the first space.
     */
    class MyAdapter2 extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.mall_mychange_item2, null);

            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
            TextView titleText = (TextView) view.findViewById(R.id.title_text);
            TextView countText = (TextView) view.findViewById(R.id.count_text);
            TextView infoText = (TextView) view.findViewById(R.id.info_text);
            TextView dateText = (TextView) view.findViewById(R.id.date_text);
            TextView dateText2 = (TextView) view.findViewById(R.id.date_text2);
            TextView evaluationText = (TextView) view.findViewById(R.id.evaluation_text);

            ImageLoaderTools.display(data2.get(position).getShowImages(), image);
            titleText.setText(data2.get(position).getTitle());
            infoText.setText(Tools.deleteHTMLTag(data2.get(position).getDescription()));
            dateText.setText("有效期截至：" + data2.get(position).getETime().split(" ")[0]);
            dateText2.setText("兑换日期：" + data2.get(position).getPayTime().split(" ")[0]);

            countText.setText("x" + data2.get(position).getBuySum());
            // The state text is shown as received; any state other than "可使用" greys the count and
            // state label, while usable items keep the layout's own colours since rows are never
            // reused.
            evaluationText.setText(data2.get(position).getState());

            if (!data2.get(position).getState().equals("可使用")) {
                countText.setTextColor(getResources().getColor(R.color.color_666));
                evaluationText.setTextColor(getResources().getColor(R.color.color_999));
            }

            return view;
        }
    }

    /**
     * Coupon rows, inflated fresh on each call. The state text picks one of four looks: "已过期"
     * greys every text, "已评价" shows a grey label, "去消费" opens the code verification dialog, and
     * any other state is labelled "待评价" and opens the evaluation screen.
     */
    class MyAdapter3 extends BaseAdapter {

        @Override
        public int getCount() {
            return data3.size();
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
            View view = inflater.inflate(R.layout.mall_mychange_item3, null);

            RelativeLayout mainRelay = (RelativeLayout) view.findViewById(R.id.main_relay);
            // Row height follows the screen width through size.
            size(mainRelay);

            TextView moneyText1 = (TextView) view.findViewById(R.id.money_text1);
            TextView moneyText2 = (TextView) view.findViewById(R.id.money_text2);
            TextView titleText = (TextView) view.findViewById(R.id.title_text);
            TextView changeCountText = (TextView) view.findViewById(R.id.changenumber_text);
            TextView changeCountText2 = (TextView) view.findViewById(R.id.changenumber_text2);

            TextView addressText = (TextView) view.findViewById(R.id.address_text);
            TextView dateText = (TextView) view.findViewById(R.id.date_text);
            TextView dateText2 = (TextView) view.findViewById(R.id.date_text2);
            TextView evaluationText = (TextView) view.findViewById(R.id.evaluation_text);

            if (data3.get(position).getState().equals("已过期")) {
                moneyText1.setTextColor(getResources().getColor(R.color.color_ccc));
                moneyText2.setTextColor(getResources().getColor(R.color.color_ccc));

                changeCountText.setTextColor(getResources().getColor(R.color.color_ccc));
                changeCountText2.setTextColor(getResources().getColor(R.color.color_ccc));

                addressText.setTextColor(getResources().getColor(R.color.color_ccc));
                dateText.setTextColor(getResources().getColor(R.color.color_ccc));
                dateText2.setTextColor(getResources().getColor(R.color.color_ccc));
                evaluationText.setTextColor(getResources().getColor(R.color.color_666));
                evaluationText.setText("已过期");
            } else if (data3.get(position).getState().equals("已评价")) {
                evaluationText.setTextColor(getResources().getColor(R.color.color_666));
                evaluationText.setText("已评价");
            } else if (data3.get(position).getState().equals("去消费")) {
                evaluationText.setText("去消费");
                evaluationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The verification dialog reuses mall_dialog: it hides the address title
                        // and the change button, shows the SN row and the code input row, and
                        // fills in the coupon title and SN.
                        View view = inflater.inflate(R.layout.mall_dialog, null);
                        TextView view1 = (TextView) view.findViewById(R.id.title_text);
                        // Each tap creates a new dialog and replaces changeDialog, which
                        // sncCodehandler closes on success.
                        changeDialog = new Dialog(activity, R.style.Theme_CustomDialog2);

                        view1.setText("消费使用验证");
                        ((TextView) view.findViewById(R.id.name_text1)).setText("您正在使用：");
                        ((TextView) view.findViewById(R.id.name_text2)).setText(data3.get(position).getTitle());
                        ((TextView) view.findViewById(R.id.SNcode_text2)).setText(data3.get(position).getSN());
                        view.findViewById(R.id.address_text1).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.address_text2)).setText("兑换后，到本券提供商家处提供SN码，待商家确认后即可消费抵用!");
                        view.findViewById(R.id.SNcode_relay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.changecount_relay3).setVisibility(View.VISIBLE);

                        final EditText changeEdit = (EditText) view.findViewById(R.id.change_edit);

                        view.findViewById(R.id.change_btn).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.confirm)).setText("提交验证");
                        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty or blank code only shows a prompt. Otherwise changeFlag
                                // is set to this row before posting, so sncCodehandler marks the
                                // right coupon; the code is trimmed before it is sent.
                                if (!changeEdit.getText().toString().trim().equals("")) {
                                    changeFlag = position;
                                    HttpParamsTool.Post(snCodeCreateParams(data3.get(position).getCouponId(), data3.get(position).getSN(), changeEdit.getText().toString().trim()), sncCodehandler, getApplicationContext());
                                } else {
                                    CustomToast.showToast(activity, "请输入商家确认码~");
                                }
                            }
                        });

                        changeDialog.setContentView(view);
                        changeDialog.show();
                    }
                });
            } else {
                // A coupon verified through sncCodehandler becomes "待评价" and reaches this branch;
                // the evaluation screen receives the commodity id and the OrderId value unchanged.
                evaluationText.setText("待评价");
                evaluationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MallEvaluationActivity.class);
                        intent.putExtra("name", data3.get(position).getTitle());
                        intent.putExtra("id", data3.get(position).getCommodityID());
                        intent.putExtra("order", data3.get(position).getOrder());
                        startActivity(intent);
                    }
                });
            }

            titleText.setText(data3.get(position).getTitle());
            moneyText2.setText(data3.get(position).getMoney());
            changeCountText2.setText(data3.get(position).getSN());
            addressText.setText("提供商：" + data3.get(position).getComp());

            dateText.setText(data3.get(position).getSTime());
            // dateText shows STime as received, while the exchange date is cut at its first space.
            dateText2.setText("兑换日期：" + data3.get(position).getCreateTime().split(" ")[0]);
            return view;
        }
    }

    static class ViewHolder {
        ImageView smallImage;
        ImageView image;
        TextView titleText;
        TextView pingText;
        TextView evaluationText;
        TextView countText;
        TextView moneyText;
        TextView evaluationMoneyText;
        TextView dateText;
    }

    /**
     * Gift rows. Unlike the other adapters this one reuses convertView, so every view state below
     * is set on each call to keep a previous row's spacer, text or colour from carrying over.
     */
    class MyAdapter4 extends BaseAdapter {

        @Override
        public int getCount() {
            return data4.size();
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
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mall_mychange_item4, null);
            }

            SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.small_image);
            TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
            TextView dateText = (TextView) convertView.findViewById(R.id.date_text);
            TextView infoText2 = (TextView) convertView.findViewById(R.id.info_text2);
            TextView dateText2 = (TextView) convertView.findViewById(R.id.date_text2);
            TextView evaluationText = (TextView) convertView.findViewById(R.id.evaluation_text);
            View zhanwei = convertView.findViewById(R.id.zhanwei_view);

            // The spacer below a row is hidden only on the last row; for example with 5 gifts,
            // positions 0 to 3 show it and position 4 hides it.
            if (position == data4.size() - 1) {
                zhanwei.setVisibility(View.GONE);
            } else {
                zhanwei.setVisibility(View.VISIBLE);
            }
            ImageLoaderTools.display(data4.get(position).getImage(), image);
            titleText.setText(data4.get(position).getTitle());
            dateText.setText(data4.get(position).getLevel());
            infoText2.setText(data4.get(position).getContent());
            // The claim window is built from the parts of Stime and Etime before their first
            // spaces.
            dateText2.setText("有效领取时间：" + data4.get(position).getStime().split(" ")[0] + "至" + data4.get(position).getEtime().split(" ")[0]);
            evaluationText.setText(data4.get(position).getIsUser());

            // Only claimable gifts are orange; the else branch has to reset the colour because a
            // reused row may have been orange.
            if (data4.get(position).getIsUser().equals("立即领取")) {
                evaluationText.setTextColor(getResources().getColor(R.color.orange));
            } else {
                evaluationText.setTextColor(getResources().getColor(R.color.color_666));
            }

            return convertView;
        }

    }

    /**
     * Pull-to-refresh for the first tab; next pages are requested by MyMore1 from scroll events,
     * not by this listener's onLoadMore.
     */
    private class MyRush1 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            // A refresh is skipped while another first-load, retry, refresh or load-more is in flight.
            if (flag1) {
                // The current page and end flag are saved so a failed refresh can restore them,
                // then page 1 is requested. For example with page1 3 and isAll1 true, pageFlag1
                // becomes 3, isAllFlag1 true, and page 1 is requested with isAll1 false.
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                // Stamps the list's last-refresh time before the request is sent.
                onLoad();
                RequestData1();
            }
        }

        @Override
        public void onLoadMore() {

        }

        /**
         * Formats the current time as year-month-day and hour:minute:second for XListView's
         * refresh label.
         */
        private void onLoad() {
            String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date()).toString();
            lv1.setRefreshTime(date);
        }
    }

    /**
     * Second-tab twin of MyRush1 over the suffix-2 fields.
     */
    private class MyRush2 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            if (flag2) {
                flag2 = false;
                isRefresh2 = true;
                pageFlag2 = page2;
                isAllFlag2 = isAll2;
                isAll2 = false;
                page2 = 1;
                onLoad();
                RequestData2();
            }
        }

        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date()).toString();
            lv2.setRefreshTime(date);
        }
    }

    /**
     * Coupon-tab twin of MyRush1 over the suffix-3 fields.
     */
    private class MyRush3 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            if (flag3) {
                flag3 = false;
                isRefresh3 = true;
                pageFlag3 = page3;
                isAllFlag3 = isAll3;
                isAll3 = false;
                page3 = 1;
                onLoad();
                RequestData3();
            }
        }

        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date()).toString();
            lv3.setRefreshTime(date);
        }
    }

    /**
     * Gift-tab twin of MyRush1 over the suffix-4 fields.
     */
    private class MyRush4 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            if (flag4) {
                flag4 = false;
                isRefresh4 = true;
                pageFlag4 = page4;
                isAllFlag4 = isAll4;
                isAll4 = false;
                page4 = 1;
                onLoad();
                RequestData4();
            }
        }

        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date()).toString();
            lv4.setRefreshTime(date);
        }
    }

    /**
     * Next-page loading for the first tab. When scrolling stops with more data expected and no
     * request out, the footer is added; the next page is requested only if the last visible
     * position is the list's last one, header and footer included.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll1 && flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 添加尾部
                listTool1.addFootView();

                // 如果现在滚动底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // 发送加载数据的请求
                    flag1 = false;
                    // The page is saved before it is advanced so a failure can roll it back; for
                    // example page1 2 is saved in pageFlag1, page 3 is requested, and a failure
                    // returns page1 to 2.
                    flagMore1 = true;
                    pageFlag1 = page1;
                    page1++;
                    RequestData1();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Twin of MyMore1 for the second tab over the suffix-2 fields.
     */
    private class MyMore2 implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll2 && flag2 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 添加尾部
                listTool2.addFootView();

                // 如果现在滚动底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // 发送加载数据的请求
                    flag2 = false;
                    flagMore2 = true;
                    pageFlag2 = page2;
                    page2++;
                    RequestData2();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Twin of MyMore1 for the coupon tab over the suffix-3 fields.
     */
    private class MyMore3 implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll3 && flag3 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 添加尾部
                listTool3.addFootView();

                // 如果现在滚动底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // 发送加载数据的请求
                    flag3 = false;
                    flagMore3 = true;
                    pageFlag3 = page3;
                    page3++;
                    RequestData3();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Twin of MyMore1 for the gift tab over the suffix-4 fields.
     */
    public class MyMore4 implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll4 && flag4 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 添加尾部
                listTool4.addFootView();
                // 如果现在滚动底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // 发送加载数据的请求
                    flag4 = false;
                    flagMore4 = true;
                    pageFlag4 = page4;
                    page4++;
                    RequestData4();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Retry from the failure overlay: starts a fresh request for the current page1 only when no
     * request is out and the network is connected; without a network it shows the error toast, and
     * while a request is out it does nothing.
     */
    private class MyOnClick1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_fail) {
                if (flag1 && Tools.isNetworkConnected(activity)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                } else if (!Tools.isNetworkConnected(activity)) {
                    CustomToast.showToastError1(activity);
                }
            }
        }
    }

    /**
     * Twin of MyOnClick1 for the second tab.
     */
    private class MyOnClick2 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_fail) {
                if (flag2 && Tools.isNetworkConnected(activity)) {
                    flag2 = false;
                    layoutFail2.setVisibility(View.GONE);
                    layoutLoad2.setVisibility(View.VISIBLE);
                    RequestData2();
                } else if (!Tools.isNetworkConnected(activity)) {
                    CustomToast.showToastError1(activity);
                }
            }
        }
    }

    /**
     * Twin of MyOnClick1 for the coupon tab.
     */
    private class MyOnClick3 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_fail) {
                if (flag3 && Tools.isNetworkConnected(activity)) {
                    flag3 = false;
                    layoutFail3.setVisibility(View.GONE);
                    layoutLoad3.setVisibility(View.VISIBLE);
                    RequestData3();
                } else if (!Tools.isNetworkConnected(activity)) {
                    CustomToast.showToastError1(activity);
                }
            }
        }
    }

    /**
     * Twin of MyOnClick1 for the gift tab.
     */
    private class MyOnClick4 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_fail) {
                if (flag4 && Tools.isNetworkConnected(activity)) {
                    flag4 = false;
                    layoutFail4.setVisibility(View.GONE);
                    layoutLoad4.setVisibility(View.VISIBLE);
                    RequestData4();
                } else if (!Tools.isNetworkConnected(activity)) {
                    CustomToast.showToastError1(activity);
                }
            }
        }
    }

}
