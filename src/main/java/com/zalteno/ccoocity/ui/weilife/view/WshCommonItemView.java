/*
 * Renders one activity card in one of three shapes (qianggou, kanjia or pintuan) and reloads it
 * when its timer view calls back. Each render method fills the shared views from its bean and uses
 * show_status to choose between status text in guanzhuTv and a running countdown, with a gray or
 * orange button. refreshData sends type and productId through getParams, takes the first element
 * of the reply and dispatches it by type to the matching render method. The constructor's type
 * should therefore match the render method first called, or a refresh redraws the card in another
 * shape.
 */
package com.zalteno.ccoocity.ui.weilife.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.WeiLifeTimerView;
import com.zalteno.ccoocity.ui.weilife.entity.WshResultEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class WshCommonItemView extends FrameLayout {
    WeiLifeTimerView timerView;
    SimpleDraweeView product_img, numIconIv;
    TextView productNumTv, guanzhuTv, product_name, price_now, tuanTv, product_pricebefore, submitTv, startTimeTv;
    /**
     * Picks the bean class and render method in refreshData (1 qianggou, 2 kanjia, 3 pintuan) and
     * is sent as the request's type; any other value makes refreshes render nothing.
     */
    private int type;
    private int productId;
    /**
     * Used for click navigation and for loading the icon resource in setTextViewStyle.
     */
    private Activity activity;
    public WshCommonItemView(Activity context, int type, int productId) {
        super(context);
        this.type = type;
        this.productId = productId;
        activity = context;
        init(context);

    }

    private void init(Activity context) {
        LayoutInflater.from(context).inflate(R.layout.fm_weilife_item_common, this);
        product_img = findViewById(R.id.product_img);
        productNumTv = findViewById(R.id.productNumTv);
        guanzhuTv = findViewById(R.id.guanzhuTv);
        timerView = findViewById(R.id.timerView);
        product_name = findViewById(R.id.product_name);
        submitTv = findViewById(R.id.submitTv);
        tuanTv = findViewById(R.id.tuanTv);
        price_now = findViewById(R.id.price_now);
        product_pricebefore = findViewById(R.id.product_pricebefore);
        numIconIv = findViewById(R.id.numIconIv);
        startTimeTv = findViewById(R.id.startTimeTv);
        // Each invocation of the timer callback triggers refreshData, which re-renders through
        // whichever method matches type.
        timerView.setCallBack(this::refreshData);
    }

    public void qianggou(WshResultEntity.ServerInfoBean.FlashsaleModuleBean.DataListBeanXX qianggou) {
        ImageLoaderTools.display(qianggou.getOriginal_img(), product_img);
        ImageLoaderTools.display(qianggou.getNum_icon(), numIconIv);
        productNumTv.setText(qianggou.getStore_count_text());
        // qianggou hides tuanTv in every status.
        tuanTv.setVisibility(GONE);
        // Status 2 shows the end time and a gray button, with no countdown or start time. Status 1
        // runs the countdown without the start time. Any other value runs the countdown and also
        // shows start_show_time. Both countdown branches use an orange button.
        if (qianggou.getShow_status()==2){
            guanzhuTv.setVisibility(VISIBLE);
            guanzhuTv.setText(qianggou.getEnd_show_time());
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_gray);
            timerView.setVisibility(GONE);
            startTimeTv.setVisibility(GONE);
        }else if (qianggou.getShow_status()==1){
            guanzhuTv.setVisibility(GONE);
            timerView.setHintText(qianggou.getTime_show_text());
            timerView.setDownTime(qianggou.getLeft_time());
            timerView.startDownTime();
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_orange);
            startTimeTv.setVisibility(GONE);
        }else {
            guanzhuTv.setVisibility(GONE);
            timerView.setHintText(qianggou.getTime_show_text());
            timerView.setDownTime(qianggou.getLeft_time());
            timerView.startDownTime();
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_orange);
            startTimeTv.setText(qianggou.getStart_show_time());
            startTimeTv.setVisibility(VISIBLE);
        }
        submitTv.setText(qianggou.getBtn_info());
        product_name.setText(qianggou.getTitle());
        price_now.setText(qianggou.getPrice());
        product_pricebefore.setText(qianggou.getShop_price());
        PublicUtils.addTvZhongHengxian(product_pricebefore);
        // Each render replaces the click listener, so clicks always open the URL of the latest
        // bean drawn.
        setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(qianggou.getUrl(),activity);
        });
    }

    public void kanjia(WshResultEntity.ServerInfoBean.BargainModuleBean.DataListBeanXXX kanjia) {
        ImageLoaderTools.display(kanjia.getProduct_img(), product_img);
        ImageLoaderTools.display(kanjia.getNum_icon(), numIconIv);
        productNumTv.setText(kanjia.getStore_count_text());
        tuanTv.setVisibility(GONE);
        // Status 1 and 2 differ only in the button, gray for 2 and orange for 1. In both,
        // guanzhuTv shows the active count with the icon from setTextViewStyle, and the timer and
        // start time are hidden. Other values run the countdown and show the start time.
        if (kanjia.getShow_status() == 2) {
            setTextViewStyle(kanjia.getActive_count_show());
            timerView.setVisibility(GONE);
            startTimeTv.setVisibility(GONE);
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_gray);
        } else if (kanjia.getShow_status()==1){
            setTextViewStyle(kanjia.getActive_count_show());
            timerView.setVisibility(GONE);
            startTimeTv.setVisibility(GONE);
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_orange);
        }else {
            guanzhuTv.setVisibility(GONE);
            timerView.setVisibility(VISIBLE);
            timerView.setHintText(kanjia.getTime_show_text());
            timerView.setDownTime(kanjia.getLeft_time());
            timerView.startDownTime();
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_orange);
            startTimeTv.setText(kanjia.getStart_show_time());
            startTimeTv.setVisibility(VISIBLE);
        }
        submitTv.setText(kanjia.getBtn_info());
        product_name.setText(kanjia.getTitle());
        // Unlike qianggou and pintuan, the current price comes from lowest_price and the second
        // price field from price rather than shop_price.
        price_now.setText(kanjia.getLowest_price());
        product_pricebefore.setText(kanjia.getPrice());
        PublicUtils.addTvZhongHengxian(product_pricebefore);
        setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(kanjia.getUrl(),activity);
        });
    }

    public void pintuan(WshResultEntity.ServerInfoBean.TeamModuleBean.DataListBeanXXXX pintuan) {
        ImageLoaderTools.display(pintuan.getOriginal_img(), product_img);
        ImageLoaderTools.display(pintuan.getNum_icon(), numIconIv);
        productNumTv.setText(pintuan.getStore_count_text());

        tuanTv.setVisibility(GONE);
        if (pintuan.getShow_status()==2){
            // Same status split as kanjia, but guanzhuTv shows click_count.
            setTextViewStyle(pintuan.getClick_count());
            timerView.setVisibility(GONE);
            startTimeTv.setVisibility(GONE);
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_gray);
        }else if (pintuan.getShow_status()==1){
            setTextViewStyle(pintuan.getClick_count());
            timerView.setVisibility(GONE);
            startTimeTv.setVisibility(GONE);
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_orange);
        }else {
            guanzhuTv.setVisibility(GONE);
            timerView.setVisibility(VISIBLE);
            timerView.setHintText(pintuan.getTime_show_text());
            timerView.setDownTime(pintuan.getLeft_time());
            timerView.startDownTime();

            startTimeTv.setText(pintuan.getStart_show_time());
            startTimeTv.setVisibility(VISIBLE);
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_orange);
        }
        // Runs after every status branch, so tuanTv ends visible with team_user even though it was
        // hidden above.
        tuanTv.setVisibility(VISIBLE);
        tuanTv.setText(pintuan.getTeam_user());
        submitTv.setText(pintuan.getBtn_info());
        product_name.setText(pintuan.getTitle());
        price_now.setText(pintuan.getPrice());
        product_pricebefore.setText(pintuan.getShop_price());
        PublicUtils.addTvZhongHengxian(product_pricebefore);
        setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(pintuan.getUrl(),activity);
        });
    }

    /**
     * Shows text in guanzhuTv behind one leading space, so "128" becomes " 128", with a left icon
     * 14 dp square. The bounds must be set before setCompoundDrawables, which draws the drawable
     * at the bounds it already has; a fresh drawable's bounds are empty, so the icon would not
     * appear.
     */
    private void setTextViewStyle(String text) {
        guanzhuTv.setVisibility(VISIBLE);
        String start = " ";
        String useNum = start + text;
        guanzhuTv.setText(useNum);

        //图片设置
        Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.xinxiliu_guanzhu);
        int drawableSize = PublicUtils.dip2px(getContext(), 14);// 设置图片显示大小
        drawableLeft.setBounds(0, 0, drawableSize, drawableSize);
        guanzhuTv.setCompoundDrawables(drawableLeft, null, null, null);
    }

    private void refreshData() {
        HttpParamsTool.post(this, getParams(), new CcooStringCallBack() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                CommonResult result = CommonResult.parserStatus(json);
                // Only a successful status is parsed. Server info must be a JSON array and only
                // its first element is used, so an empty array leaves the card unchanged.
                if (result.success()) {
                    try {
                        JSONArray array = new JSONArray(result.getServerInfo());
                        if (array.length() > 0) {
                            String data = array.optString(0);
                            // Each case parses the element into the bean class its render method
                            // takes and skips rendering when parsing yields null.
                            switch (type) {
                                case 1:
                                    WshResultEntity.ServerInfoBean.FlashsaleModuleBean.DataListBeanXX qianggou = GsonUtils.parseData(data, WshResultEntity.ServerInfoBean.FlashsaleModuleBean.DataListBeanXX.class);
                                    if (qianggou != null) {
                                        qianggou(qianggou);
                                    }
                                    break;
                                case 2:
                                    WshResultEntity.ServerInfoBean.BargainModuleBean.DataListBeanXXX kanjia = GsonUtils.parseData(data, WshResultEntity.ServerInfoBean.BargainModuleBean.DataListBeanXXX.class);
                                    if (kanjia != null) {
                                        kanjia(kanjia);
                                    }
                                    break;
                                case 3:
                                    WshResultEntity.ServerInfoBean.TeamModuleBean.DataListBeanXXXX pintuan = GsonUtils.parseData(data, WshResultEntity.ServerInfoBean.TeamModuleBean.DataListBeanXXXX.class);
                                    if (pintuan != null) {
                                        pintuan(pintuan);
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Parse and render exceptions are logged and swallowed, leaving the
                        // previous display.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failures get only the superclass handling, so the card keeps its current content
                // until the timer calls back again.
                super.onFailure(e);
            }
        });
    }

    private String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("site_id", PublicUtils.getCityId());
            // The same type that selects the parser in refreshData is sent here, so the reply is
            // read with the bean class matching what was requested.
            jsonObject.put("type", type);
            // productId from the constructor identifies the item as info_id; WshChoujiangItemView
            // sends the same fields with type fixed at 4.
            jsonObject.put("info_id", productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_ActiveDataInfo", jsonObject);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
