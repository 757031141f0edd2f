/*
 * Builds and shows a popup for claiming a holiday gift package, then sends the claim to the
 * server. The constructor prepares the helpers that the popup and the request share. giftDialog
 * checks the bean, stores it in GiftBean and fills the texts. It picks a background from the
 * holiday name and a text colour from the bean. Pressing the button posts parameters from
 * dialogcreatParams, which reads GiftBean, so it only works after giftDialog has stored a bean.
 * Any server response records the gift locally, clears the bean's id and hides the view that was
 * passed in.
 */
package com.zalteno.ccoocity.ui.mall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.database.GiftDao;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

import org.json.JSONException;
import org.json.JSONObject;

/**领取礼包的弹窗*/
public class giftDialog {
    private PublicUtils utils;
    private Context context;
    private Dialog giftdialog;
    private GiftDao Dao;
    /**
     * Shared by the click handler and dialogcreatParams. It is the same bean object the caller
     * passed in, so clearing its id is visible to the caller.
     */
    private MallMainBean GiftBean;
    /**
     * Progress indicator shown during the claim request; giftdialog is the gift popup itself.
     */
    private  MyProgressDialog dialog;

    public giftDialog(Context context) {

        this.utils = new PublicUtils(context);
        this.Dao = new GiftDao(context);
        this.dialog = new MyProgressDialog(context);
        this.context = context;

    }

    public void giftDialog(final Context context, MallMainBean bean, final View view){

        // A null bean or an empty id shows a toast and opens no popup. An empty id is also what a
        // successful claim leaves behind, so showing an already claimed bean again ends here.
        if (bean==null||bean.getId().equals("")){
            CustomToast.showToast(context,"没有礼包信息");
            return;

        }
        GiftBean = bean;
        // 判断当前活动是哪个节日
        String holiday = bean.getHoliday();
        // 显示的文字
        String title = bean.getTitle();
        String coin = bean.getCoin();
        String integral = bean.getIntegral();
        String virtualNum = bean.getVirtualNum();

        LayoutInflater inflater = LayoutInflater.from(context);
        View giftView = inflater.inflate(R.layout.mall_gift_dialog, null);
        RelativeLayout relay = (RelativeLayout) giftView.findViewById(R.id.relay);
        TextView titleText = (TextView) giftView.findViewById(R.id.title_text);
        titleText.setText(title);
        TextView tv1 = (TextView) giftView.findViewById(R.id.text1);
        tv1.setText("城市币 × " + coin);
        TextView tv2 = (TextView) giftView.findViewById(R.id.text2);
        tv2.setText("成长值 × " + integral);
        TextView tv3 = (TextView) giftView.findViewById(R.id.text3);
        // The third line appears only when virtualNum is neither empty nor "0". INVISIBLE still
        // reserves its space in the layout.
        if(!virtualNum.equals("")&&!virtualNum.equals("0")) {
            tv3.setVisibility(View.VISIBLE);
            tv3.setText("随机道具 × " + virtualNum);
        }else{
            tv3.setVisibility(View.INVISIBLE);
        }

        // 判断节日并且赋背景
        if (holiday.equals("元旦")) {
            relay.setBackgroundResource(R.drawable.mall_gift1);
        } else if (holiday.equals("中秋节")) {
            relay.setBackgroundResource(R.drawable.mall_gift2);
        } else if (holiday.equals("春节")) {
            relay.setBackgroundResource(R.drawable.mall_gift3);
        } else if (holiday.equals("端午节")) {
            relay.setBackgroundResource(R.drawable.mall_gift4);
        } else if (holiday.equals("国庆节")) {
            relay.setBackgroundResource(R.drawable.mall_gift5);
        } else if (holiday.equals("七夕")) {
            relay.setBackgroundResource(R.drawable.mall_gift6);
        } else if (holiday.equals("情人节")) {
            relay.setBackgroundResource(R.drawable.mall_gift7);
        } else if (holiday.equals("圣诞节")) {
            relay.setBackgroundResource(R.drawable.mall_gift8);
        } else if (holiday.equals("劳动节")) {
            relay.setBackgroundResource(R.drawable.mall_gift9);
        } else if (holiday.equals("元宵节")) {
            relay.setBackgroundResource(R.drawable.mall_gift10);
        } else if (holiday.equals("儿童节")) {
            relay.setBackgroundResource(R.drawable.mall_gift11);
        } else if (holiday.equals("父亲节")) {
            relay.setBackgroundResource(R.drawable.mall_gift12);
        } else if (holiday.equals("母亲节")) {
            relay.setBackgroundResource(R.drawable.mall_gift13);
        } else if (holiday.equals("光棍节")) {
            relay.setBackgroundResource(R.drawable.mall_gift14);
        } else if (holiday.equals("万圣节")) {
            relay.setBackgroundResource(R.drawable.mall_gift15);
        } else {
            relay.setBackgroundResource(R.drawable.mall_gift16);
        }

        //文字的颜色
        titleText.setTextColor(Color.parseColor(bean.getColor()));
        tv1.setTextColor(Color.parseColor(bean.getColor()));
        tv2.setTextColor(Color.parseColor(bean.getColor()));
        tv3.setTextColor(Color.parseColor(bean.getColor()));

        // 显示出这个对话框
        giftdialog = new Dialog(context,R.style.Theme_taskDialog);
        giftdialog.setContentView(giftView);
        giftdialog.show();

        // 点击确定领取礼物并且记录到数据库，同时隐藏传入的控件
        giftView.findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When isCanConnect is false, the click does nothing and the popup stays open.
                if (utils.isCanConnect()){
                    //开启加载框
                    dialog.show();
                    HttpParamsTool.Post(dialogcreatParams(), new PostHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);

                            // Both branches do the same work. Whatever getConnectState returns,
                            // the gift is recorded for the current user, the bean id is cleared
                            // and the view is hidden.
                            if (utils.getConnectState(content,"已成功领取该礼包，获得一笔不小奖励^_^")) {

                                // 记录到本地数据库
                                Dao.giftInsert(PublicUtils.getUserID(),GiftBean.getId());
                                // Clearing the id sends any later giftDialog call with this bean
                                // into the empty-id toast.
                                GiftBean.setId("");
                                if (view!=null)
                                    view.setVisibility(View.GONE);
                            }else{

                                // 记录到本地数据库
                                Dao.giftInsert(PublicUtils.getUserID(),GiftBean.getId());
                                GiftBean.setId("");
                                if (view!=null)
                                    view.setVisibility(View.GONE);

                            }
                            dialog.dismiss();
                            giftdialog.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            utils.showConnectFail(error);
                            dialog.dismiss();
                            giftdialog.dismiss();
                        }

                    }, context);

                }
            }
        });
    }


    /**
     * userID is included only when the user is logged in. Integer.parseInt throws
     * NumberFormatException for a non-numeric id, and the JSONException catch below does not
     * handle that.
     */
    public String dialogcreatParams(){
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin()){
                jo.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            }
            jo.put("gID", Integer.parseInt(GiftBean.getId()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_UpGiftUserInfo", jo);

    }

}
