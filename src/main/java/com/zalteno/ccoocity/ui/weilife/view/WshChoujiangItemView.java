/*
 * Renders one lottery card from a DataListBeanXXXXX bean and redraws it from the server whenever
 * its timer view calls back. The constructor inflates the layout and registers that callback.
 * choujiang fills every view and shows either an end-time text or a running countdown. refreshData
 * posts the request built by getParams, parses the first element of the reply and passes it back
 * into choujiang, so one instance can be redrawn many times.
 */
package com.zalteno.ccoocity.ui.weilife.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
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

public class WshChoujiangItemView extends FrameLayout {
    private TextView productNumTv, zanzhuTv, periodsTv, productNameTv, tuanTv, zanzhuNameTv, submitTv;
    private SimpleDraweeView numIconIv;
    private WeiLifeTimerView timerView;
    private SimpleDraweeView product_img;
    private TextView guanzhuTv;
    private SimpleDraweeView headIv;
    private int  productId;//新传过来的参数
    private Activity activity;

    public WshChoujiangItemView(Activity context, int productId) {
        super(context);
        this.productId = productId;
        activity = context;
        init(context);

    }

    private void init(Activity activity) {
        LayoutInflater.from(activity).inflate(R.layout.fm_weilife_item_choujiang, this);
        product_img = findViewById(R.id.product_img);
        productNumTv = findViewById(R.id.productNumTv);
        guanzhuTv = findViewById(R.id.guanzhuTv);
        timerView = findViewById(R.id.timerView);
        periodsTv = findViewById(R.id.periodsTv);
        productNameTv = findViewById(R.id.productNameTv);
        tuanTv = findViewById(R.id.tuanTv);
        zanzhuTv = findViewById(R.id.zanzhuTv);
        headIv = findViewById(R.id.headIv);
        zanzhuNameTv = findViewById(R.id.zanzhuNameTv);
        submitTv = findViewById(R.id.submitTv);
        numIconIv = findViewById(R.id.numIconIv);
        // Whenever the timer view invokes this callback, the card refetches and re-renders itself;
        // the views must already be found because refreshData ends in choujiang, which writes to
        // them.
        timerView.setCallBack(this::refreshData);
    }

    public void choujiang(WshResultEntity.ServerInfoBean.LotteryModuleBean.DataListBeanXXXXX choujiang) {
        ImageLoaderTools.display(choujiang.getOriginal_img(), product_img);
        ImageLoaderTools.display(choujiang.getNum_icon(), numIconIv);
        productNumTv.setText(choujiang.getStore_count_text());

        // Status 1 and 2 share one look: no countdown, the end time in guanzhuTv and a gray
        // button. Any other status starts the countdown from left_time with an orange button.
        if (choujiang.getShow_status() == 2 || choujiang.getShow_status() == 1) {
            timerView.setVisibility(View.GONE);
            guanzhuTv.setVisibility(View.VISIBLE);
            guanzhuTv.setText(choujiang.getEnd_show_time());
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_gray);
        } else {
            guanzhuTv.setVisibility(View.GONE);
            timerView.setVisibility(View.VISIBLE);
            timerView.setHintText(choujiang.getLeft_time_text());
            timerView.setDownTime(choujiang.getLeft_time());
            timerView.startDownTime();
            submitTv.setBackgroundResource(R.drawable.shape_weilife_item_btn_orange);
        }
        submitTv.setText(choujiang.getBtn_info());
        periodsTv.setText(choujiang.getPeriods_text());
        // Deferred with post so the width is read after periodsTv lays out its new text; reading
        // it right after setText could give a stale or zero width.
        periodsTv.post(() -> {
            int width = periodsTv.getMeasuredWidth();
            String blank = getLengthStr(width);
            // The spaces are as wide as periodsTv, so the title text begins only after that width.
            productNameTv.setText(blank + choujiang.getTitle());
        });
        // Html.fromHtml turns the font tag into a red span around the shop price, after the fixed
        // label in default color.
        tuanTv.setText(Html.fromHtml("奖品价值<font color=\"#E03016\">" + choujiang.getShop_price() + "</font>"));
        ImageLoaderTools.displayCircle(choujiang.getStore_avatar(), headIv);
        zanzhuNameTv.setText(choujiang.getStore_name());
        zanzhuTv.setText(choujiang.getStore_text());
        // Each call replaces the previous listener, so after a refresh a click opens the newest
        // bean's URL.
        setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(choujiang.getUrl(),activity);
        });
    }

    private String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("site_id", PublicUtils.getCityId());
            // Type is fixed at 4 here, whereas WshCommonItemView sends its own type field.
            jsonObject.put("type", 4);
            jsonObject.put("info_id", productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_ActiveDataInfo", jsonObject);
    }

    private void refreshData() {
        HttpParamsTool.post(this, getParams(), new CcooStringCallBack() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                CommonResult result = CommonResult.parserStatus(json);
                if (result.success()) {
                    try {
                        // Server info must parse as a JSON array; only its first element is used,
                        // and an empty array leaves the card as it was.
                        JSONArray array = new JSONArray(result.getServerInfo());
                        if (array.length() > 0) {
                            String data = array.optString(0);
                            WshResultEntity.ServerInfoBean.LotteryModuleBean.DataListBeanXXXXX choujiang = GsonUtils.parseData(data, WshResultEntity.ServerInfoBean.LotteryModuleBean.DataListBeanXXXXX.class);
                            choujiang(choujiang);
                        }
                    } catch (Exception e) {
                        // Parse errors and exceptions thrown while rendering, including a null
                        // bean reaching choujiang, are logged and swallowed, so the old display
                        // stays.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    //用空格占位 使文字对齐
    private String getLengthStr(int width) {
        TextPaint paint = productNameTv.getPaint();
        String blank = "";
        // The loop measures with the title's own paint until the blank reaches width pixels, then
        // one more space is added. If a space measured 4 px and width were 30, the loop stops at 8
        // spaces (32 px) and 9 are returned. A width of 0 returns a single space.
        while (paint.measureText(blank) < width) {
            blank += " ";
        }
        return blank + " ";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
