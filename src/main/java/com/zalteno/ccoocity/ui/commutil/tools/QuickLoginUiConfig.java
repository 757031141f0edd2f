/*
 * Builds the screen configurations for a one-tap phone-number login library: one screen for
 * logging in and one for binding a number. Each static method inflates custom layouts, places them
 * with margins given in dp, and sets colours, sizes, vertical offsets and agreement text on a
 * UnifyUiConfig.Builder before building it. The login screen keeps its own copy of the agreement
 * checkbox state in a one-element array. The library's click listener flips that copy, and the QQ,
 * WeChat and Weibo icons read it before forwarding a tap; while it is unchecked they show and
 * shake a hint view instead. Taps on custom views reach the caller as integer codes through the
 * static oneLoginClickInterface.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.OneLoginClickInterface;
import com.zalteno.ccoocity.ui.login.PopForAgree;

public class QuickLoginUiConfig {
    /**
     * Shared by both builders and replaced on every call. The listeners read this field when a tap
     * happens rather than capturing the argument, so taps on a screen built earlier go to
     * whichever interface was registered last.
     */
    public static OneLoginClickInterface oneLoginClickInterface;
    private PopForAgree popForAgree;
    /**
     * isAgreedOld seeds both the library's checkbox state and the local isAgree copy, so the two
     * start out equal. After that, the click listener only toggles the copy, so it stays in step
     * only while every checkbox tap arrives as a type 2 event.
     */
    public static UnifyUiConfig getUiConfig(final Context mContext, boolean isAgreedOld, OneLoginClickInterface onLoginClickInterface){

        oneLoginClickInterface = onLoginClickInterface;
        LinearLayout.LayoutParams params;

        ImageView closeIv=new ImageView(mContext);//返回按钮
        closeIv.setImageResource(R.drawable.close);
        closeIv.setScaleType(ImageView.ScaleType.FIT_XY);
        closeIv.setBackgroundColor(Color.TRANSPARENT);
        // These sizes and margins are raw pixel values passed straight into
        // RelativeLayout.LayoutParams, unlike the inflated layouts below, whose margins go through
        // dip2px.
        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(50,50);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.CENTER_VERTICAL);
        params2.topMargin = 80;
        params2.rightMargin = 50;
        closeIv.setLayoutParams(params2);


        /***************************** 标语 ************************************************************************/
        final boolean[] isAgree = {false};//是否勾选 ，true 勾选 ； false 未勾选
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent drops the layout_ attributes of the XML root, which is why
        // explicit LayoutParams are assigned right after each inflate.
        final LinearLayout sloganLayout = (LinearLayout)inflater.inflate(R.layout.one_login_slogen,null);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        sloganLayout.setLayoutParams(params);
        /***************************** 其他方式登录--密码、手机号 ************************************************************************/
        LinearLayout passLayout = (LinearLayout)inflater.inflate(R.layout.one_login_pass,null);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The "other ways to log in" block sits 470 dp below the top, which puts it beneath the
        // login button and the privacy row.
        params.setMargins(0, PublicUtils.dip2px(mContext, 470), 0, 0);
        passLayout.setLayoutParams(params);
        TextView passTV = passLayout.findViewById(R.id.pass_tv);
        TextView passTVPhone = passLayout.findViewById(R.id.pass_tv_by_phone);
        /***************************** 一键登录 未勾选提示框 ************************************************************************/
        final LinearLayout popShow = (LinearLayout)inflater.inflate(R.layout.layout_pop_login_for_agree_onpass,null);
        TextView tvLoginTip = popShow.findViewById(R.id.tv_login_tip_show);
        tvLoginTip.setText("请先勾选并同意后再登录和注册");
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The hint starts GONE. Only the listeners below make it visible: the checkbox and
        // login-button events from the library, and taps on the QQ, WeChat or Weibo icons while
        // agreement is unchecked.
        params.setMargins(PublicUtils.dip2px(mContext,35), PublicUtils.dip2px(mContext,340), 0, 0);
        popShow.setLayoutParams(params);
        popShow.setVisibility(View.GONE);
        /***************************** 一键登录 第三方登录 ************************************************************************/
        final RelativeLayout bottomRl = (RelativeLayout)inflater.inflate(R.layout.one_login_bottom_view,null);
        // The third-party login row is centred horizontally and held 25 dp above the bottom edge
        // of its parent.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.setMargins(0,0,0, PublicUtils.dip2px(mContext,25));
        bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRl.setLayoutParams(bottomParams);
        ImageView phoneIv = bottomRl.findViewById(R.id.phone_iv);
        ImageView qqIv = bottomRl.findViewById(R.id.qq_iv);
        ImageView weixinIv = bottomRl.findViewById(R.id.weixin_iv);
        ImageView weiboIv = bottomRl.findViewById(R.id.weibo_iv);
        RelativeLayout sinaRl = bottomRl.findViewById(R.id.sinaRl);
        sinaRl.setVisibility(View.GONE);//隐藏微博登录
        /***************************** uiConfig  ************************************************************************/
        UnifyUiConfig.Builder uiConfig = new UnifyUiConfig.Builder();
        uiConfig.setStatusBarColor(Color.WHITE);//状态栏颜色
        uiConfig.setStatusBarDarkColor(true);//状态栏字体是否为深色
        //导航栏
        uiConfig.setNavigationTitle(" ");//标题
        uiConfig.setNavigationTitleColor(mContext.getResources().getColor(R.color.color_333));
        uiConfig.setNavigationBackgroundColor(Color.WHITE);
        // Images are passed by drawable name rather than resource id here, as with the logo, the
        // button background and the checkbox images below.
        uiConfig.setNavigationIcon("btn_back_press");

        uiConfig.setNavigationBackIconWidth(50);
        uiConfig.setNavigationBackIconHeight(50);
        uiConfig.setHideNavigation(false);
        //logo
        uiConfig.setLogoIconName(PublicUtils.isDzOrSpecialDz()?"ic_launcher":"aboutwe_logo");
        uiConfig.setLogoWidth(70);
        uiConfig.setLogoHeight(70);
        uiConfig.setLogoXOffset(0);
        uiConfig.setLogoTopYOffset(70);
        uiConfig.setHideLogo(false);
        //slogan
        uiConfig.setSloganSize(13);
        uiConfig.setSloganColor(mContext.getResources().getColor(R.color.color_999));

        uiConfig.setSloganXOffset(0);
        // The top offsets stack the screen from top to bottom: logo at 70, slogan at 185, masked
        // number at 200, login button at 270 (48 high, so its bottom edge is at 318), and privacy
        // row at 330. Below these, the custom hint sits at 340 dp and the password/phone block at
        // 470 dp.
        uiConfig.setSloganTopYOffset(185);
        uiConfig.setSloganBottomYOffset(0);
        //电话号码
        uiConfig.setMaskNumberColor(mContext.getResources().getColor(R.color.color_333));
        uiConfig.setMaskNumberSize(27);
        uiConfig.setMaskNumberXOffset(0);
        uiConfig.setMaskNumberTopYOffset(200);
        uiConfig.setMaskNumberBottomYOffset(0);
        //登录按钮
        uiConfig.setLoginBtnText("一键登录");
        uiConfig.setLoginBtnTextColor(Color.WHITE);
        uiConfig.setLoginBtnBackgroundRes("dialog_item_go");
        uiConfig.setLoginBtnWidth(320);
        uiConfig.setLoginBtnHeight(48);
        uiConfig.setLoginBtnTextSize(18);
        uiConfig.setLoginBtnXOffset(0);
        uiConfig.setLoginBtnTopYOffset(270);
        uiConfig.setLoginBtnBottomYOffset(0);
        //隐私条款
        uiConfig.setPrivacyTextGravityCenter(true);//居中
        uiConfig.setPrivacyTextStart("已阅读并同意");
        uiConfig.setProtocolText("《城市通用户协议/隐私条款》");
        String privacyUrl = "https://www.cityapp.example/yhxy_diy.html?siteid=789";
        PublicUtils.isDzOrSpecialDz();
        uiConfig.setProtocolLink(privacyUrl);
        uiConfig.setPrivacyTextColor(mContext.getResources().getColor(R.color.color_999));
        uiConfig.setPrivacyProtocolColor(Color.parseColor("#333333"));
        uiConfig.setPrivacyMarginRight(30);
        uiConfig.setHidePrivacyCheckBox(false);//false显示
        uiConfig.setCheckBoxGravity(48);//顶部对齐
        uiConfig.setPrivacyMarginLeft(35);  //隐私条款按钮左边间距 35
        // The initial checkbox state comes straight from the caller. It must agree with isAgree,
        // which is seeded from the same flag a few lines below.
        if(isAgreedOld){
            uiConfig.setPrivacyState(true);//勾选
        }else{
            uiConfig.setPrivacyState(false);//未勾选
        }
        uiConfig.setPrivacySize(13);
        uiConfig.setPrivacyCheckBoxHeight(20);
        uiConfig.setPrivacyCheckBoxWidth(20);
        uiConfig.setPrivacyTopYOffset(330);
        uiConfig.setPrivacyTextGravityCenter(false);//不居中
        uiConfig.setCheckedImageName("xuanzhong");
        uiConfig.setUnCheckedImageName("xuanze");
        //二级页面导航栏
        uiConfig.setProtocolPageNavTitle("用户协议与隐私政策");
        uiConfig.setProtocolPageNavBackIcon("btn_back_press");
        uiConfig.setProtocolPageNavColor(Color.WHITE);
        //自定义布局
        uiConfig.addCustomView(bottomRl,"relative",0,null);
        uiConfig.addCustomView(sloganLayout,"slogen",0,null);
        uiConfig.addCustomView(passLayout,"pass",0,null);
        uiConfig.addCustomView(popShow,"popShow",0,null);

        // Local copy of the checkbox state. It is a final one-element array so that the anonymous
        // listeners below can both read it and change it.
        if (isAgreedOld) {
            isAgree[0] = true;//勾选
        }else{
            isAgree[0] = false;//未勾选
        }

        uiConfig.setClickEventListener(new ClickEventListener() {
            @Override
            public void onClick(int type, int strPriavcy) {
                if(type == 2){
                    isAgree[0] = !isAgree[0];//反转checkbox点击事件
                    if(strPriavcy == 1) {
                        popShow.setVisibility(View.GONE);
                    }else{
                        popShow.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Shake).duration(500).playOn(popShow);
                    }
                }else if(type == 4){
                    if(strPriavcy == 0) {
                        popShow.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Shake).duration(500).playOn(popShow);
                    }
                }
            }
        });
        uiConfig.setLoginListener(new LoginListener(){
            @Override
            public boolean onDisagreePrivacy(TextView tvPrivacy, Button btnLogin) {
                if (!isAgree[0]) {
                    YoYo.with(Techniques.Shake).duration(500).playOn(tvPrivacy);
                }
                return true;
            }
        });



        // The listeners on the inflated views are attached after the build. They use the same view
        // objects that were registered with the builder above.
        UnifyUiConfig uu = uiConfig.build(mContext);


        // The phone-login text and the phone icon both send code 1 and do not check the agreement
        // state first.
        passTVPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneLoginClickInterface.loginClick(1);
            }
        });
        phoneIv.setOnClickListener(new View.OnClickListener() {//手机号登录
            @Override
            public void onClick(View v) {
                oneLoginClickInterface.loginClick(1);
            }
        });
        qqIv.setOnClickListener(new View.OnClickListener() {//qq登录
            @Override
            public void onClick(View v) {
                // QQ, WeChat and Weibo all follow the same gate. While the copy is unchecked the
                // hint shows and shakes; once it is checked, they send codes 2, 3 and 4
                // respectively.
                if (!isAgree[0]) {//勾选按钮状态处理
                    popShow.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(500).playOn(popShow);
                } else {
                    oneLoginClickInterface.loginClick(2);
                }
            }
        });
        weixinIv.setOnClickListener(new View.OnClickListener() {//weChat
            @Override
            public void onClick(View v) {
                if (!isAgree[0]) {//勾选按钮状态处理
                    popShow.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(500).playOn(popShow);
                } else {
                    oneLoginClickInterface.loginClick(3);
                }
            }
        });
        weiboIv.setOnClickListener(new View.OnClickListener() {//sina
            @Override
            public void onClick(View v) {
                if (!isAgree[0]) {//勾选按钮状态处理
                    popShow.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(500).playOn(popShow);
                } else {
                    oneLoginClickInterface.loginClick(4);
                }
            }
        });

        // The password entry sends code 5 without checking agreement, the same as the phone
        // entries.
        passTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneLoginClickInterface.loginClick(5);
            }
        });

        return uu;
    }


    /**
     * Number-binding variant. It follows the same steps but has no third-party row, no hint view,
     * no agreement copy and no library click or login listener. The logo is hidden and the button
     * reads 一键绑定. The only custom tap it handles is on the password text, which sends code 6.
     */
    public static UnifyUiConfig getUiConfigBind(final Context mContext, boolean isOldAgree, OneLoginClickInterface onLoginClickInterface) {
        oneLoginClickInterface = onLoginClickInterface;

        LinearLayout.LayoutParams params;

        /***************************** 返回 ************************************************************************/
        ImageView closeIv = new ImageView(mContext);//返回按钮
        closeIv.setImageResource(R.drawable.close);
        closeIv.setScaleType(ImageView.ScaleType.FIT_XY);
        closeIv.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(50, 50);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
        params2.topMargin = 30;
        params2.rightMargin = 50;
        closeIv.setLayoutParams(params2);


        /***************************** 标语 ************************************************************************/

        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout sloganLayout = (LinearLayout) inflater.inflate(R.layout.one_bind_slogen, null);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sloganLayout.setLayoutParams(params);
        /***************************** 其他方式--密码 ************************************************************************/
        LinearLayout passLayout = (LinearLayout) inflater.inflate(R.layout.one_bind_pass, null);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The password block sits 298 dp from the top on this screen, higher than the 470 dp used
        // on the login screen.
        params.setMargins(0, PublicUtils.dip2px(mContext, 298), 0, 0);
        passLayout.setLayoutParams(params);
        TextView passTV = passLayout.findViewById(R.id.pass_tv);




        /***************************** uiConfig  ************************************************************************/
        UnifyUiConfig.Builder uiConfig = new UnifyUiConfig.Builder();
        uiConfig.setStatusBarColor(Color.WHITE);//状态栏颜色
        uiConfig.setStatusBarDarkColor(true);//状态栏字体是否为深色
        //导航栏
        uiConfig.setNavigationTitle(" ");//标题
        uiConfig.setNavigationTitleColor(mContext.getResources().getColor(R.color.color_333));
        uiConfig.setNavigationBackgroundColor(Color.WHITE);
        uiConfig.setNavigationIcon("btn_back_press");
        uiConfig.setNavigationBackIconWidth(50);
        uiConfig.setNavigationBackIconHeight(50);
        uiConfig.setHideNavigation(false);
        //logo
        uiConfig.setLogoIconName(PublicUtils.isDzOrSpecialDz()?"ic_launcher":"aboutwe_logo");
        uiConfig.setLogoWidth(70);
        uiConfig.setLogoHeight(70);
        uiConfig.setLogoXOffset(0);
        uiConfig.setLogoTopYOffset(30);
        uiConfig.setHideLogo(true);
        //slogan
        uiConfig.setSloganSize(13);
        uiConfig.setSloganColor(mContext.getResources().getColor(R.color.color_999));

        uiConfig.setSloganXOffset(0);
        // Top offsets for this screen: slogan at 150, masked number at 180, and button at 230 (48
        // high, so its bottom edge is at 278). The privacy row is placed at 378.
        uiConfig.setSloganTopYOffset(150);
        uiConfig.setSloganBottomYOffset(0);
        //电话号码
        uiConfig.setMaskNumberColor(mContext.getResources().getColor(R.color.color_333));
        uiConfig.setMaskNumberSize(27);
        uiConfig.setMaskNumberXOffset(0);
        uiConfig.setMaskNumberTopYOffset(180);
        uiConfig.setMaskNumberBottomYOffset(0);
        //登录按钮
        uiConfig.setLoginBtnText("一键绑定");
        uiConfig.setLoginBtnTextColor(Color.WHITE);
        uiConfig.setLoginBtnBackgroundRes("dialog_item_go");
        uiConfig.setLoginBtnWidth(320);
        uiConfig.setLoginBtnHeight(48);
        uiConfig.setLoginBtnTextSize(18);
        uiConfig.setLoginBtnXOffset(0);
        uiConfig.setLoginBtnTopYOffset(230);
        uiConfig.setLoginBtnBottomYOffset(0);
        //隐私条款
        uiConfig.setPrivacyTextStart("绑定后可使用手机号一键登录,绑定即同意");
        uiConfig.setProtocolText("《用户协议与隐私政策》");
        String privacyUrl = "https://www.cityapp.example/yhxy_diy.html?siteid=789";
        PublicUtils.isDzOrSpecialDz();
        uiConfig.setProtocolLink(privacyUrl);


        uiConfig.setPrivacyTextEnd(" ");
        uiConfig.setPrivacyTextColor(mContext.getResources().getColor(R.color.color_999));
        uiConfig.setPrivacyProtocolColor(Color.parseColor("#333333"));
        uiConfig.setPrivacyMarginRight(30);
        uiConfig.setHidePrivacyCheckBox(false);//false显示
        // The checkbox state comes from isOldAgree. Nothing else in this method reads or tracks it
        // afterwards.
        if(isOldAgree){
            uiConfig.setPrivacyState(true);
        }else{
            uiConfig.setPrivacyState(false);
        }
        uiConfig.setCheckBoxGravity(48);//顶部对齐
        uiConfig.setPrivacyMarginLeft(30);  //隐私条款按钮左边间距
        uiConfig.setPrivacySize(13);
        uiConfig.setPrivacyCheckBoxHeight(22);
        uiConfig.setPrivacyCheckBoxWidth(22);
        uiConfig.setCheckedImageName(String.valueOf(R.drawable.xuanzhong));
        uiConfig.setUnCheckedImageName(String.valueOf(R.drawable.xuanze));
        uiConfig.setPrivacySize(12);
        uiConfig.setPrivacyTopYOffset(378);
        uiConfig.setCheckedImageName("one_login_check");
        uiConfig.setUnCheckedImageName("one_login_uncheck");

        //二级页面导航栏
        uiConfig.setProtocolPageNavTitle("用户协议与隐私政策");
        uiConfig.setProtocolPageNavBackIcon("btn_back_press");
        uiConfig.setProtocolPageNavColor(Color.WHITE);

        //自定义布局
        uiConfig.addCustomView(sloganLayout, "slogen", 0, null);
        uiConfig.addCustomView(passLayout, "pass", 0, null);


        passTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 6 lets the caller tell this password tap apart from the login screen's
                // password tap, which sends 5.
                oneLoginClickInterface.loginClick(6);
            }
        });


        UnifyUiConfig uu = uiConfig.build(mContext);

        return uu;
    }


}
