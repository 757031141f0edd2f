/*
 * Builds a small card from one SIYUInfo record and attaches it to a container the caller supplies.
 * With show type 0 it builds an article-page card with a shared source footer; with any other show
 * type it builds a video overlay, most variants of which have a close button. Callers chain
 * withActivity, withSIYUInfo and withViewParent, and optionally withShowType, then call show(),
 * which needs all three. externalInfo, marketPageDto and cardInfo are checked in that order: the
 * first non-null one picks the layout and the binder that fills it, and with none a plain user
 * card is built. Binders attach click handlers that open a web page, jump to a mini program, dial
 * a number, open a map chooser, or show the QR dialog built by the inner Dialog class.
 */
package com.zalteno.ccoocity.ui.commutil.util.swipemenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MapUtils;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.info.SIYUInfo;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

/**
 * Holds the chained settings and the views built from them. One instance can call show repeatedly;
 * each call rebuilds the card from the current fields, and the QR dialog and identify popup fields
 * carry over between calls.
 */
public class MiniShowUtil {
    /**
     * Context for inflation, popups, dialogs and every jump or dial. It is set only through
     * withActivity, which also creates mInflater, so show run before withActivity fails at the
     * first inflate with a null inflater.
     */
    private Activity mActivity;
    /**
     * Created from mActivity in withActivity and used by every layout inflation in both show
     * paths.
     */
    private LayoutInflater mInflater;
    /**
     * Container that receives the built card. The article path adds to it in show, the video path
     * adds to it inside setVideoPlayShowType, and the video close buttons empty it and set it
     * GONE.
     */
    private ViewGroup mShowParent;
    /**
     * Root of the card currently built. Each binder looks its child views up here, so it must be
     * assigned by the inflate call just before the binder runs; show resets it to null at the
     * start of each call.
     */
    private ConstraintLayout mParentLayout;
    /**
     * Click handlers read this field when they fire, not when they are bound, because the
     * anonymous classes reach it through the enclosing instance. Replacing it through withSIYUInfo
     * after show changes what the existing card's buttons open.
     */
    private SIYUInfo mSiYuInfo;
    /**
     * Read once per show call to pick between setArticleShowType and setVideoPlayShowType.
     */
    private int mShowType = 0;
//0:文章的显示，其他:视频播放

    private GeestExADDialog mGeestExAdDialog;

    /**
     * Not a singleton: each call returns a new object, so the settings, the current card and the
     * tracked dialog belong to that one caller's instance.
     */
    public static MiniShowUtil getInstance(){
        return new MiniShowUtil();
    }

    /**
     * Must run before show. Both the activity and the inflater derived from it are kept for the
     * life of this object and used by every later handler.
     */
    public MiniShowUtil withActivity(Activity activity){
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        return this;
    }

    /**
     * Only 0 selects the article layouts; any other value, negative ones included, selects the
     * video overlay layouts.
     */
    public MiniShowUtil withShowType(int showType){
        mShowType = showType;
        return this;
    }

    /**
     * The record must be non-null before show: both show paths call its getters with no null
     * check.
     */
    public MiniShowUtil withSIYUInfo(SIYUInfo siyu){
        mSiYuInfo = siyu;
        return this;
    }

    /**
     * The video path adds the card with LinearLayout.LayoutParams; ViewGroup.addView converts
     * params a parent does not accept through generateLayoutParams, so another parent type still
     * gets a child. In article mode the card is added with this parent's default params.
     */
    public MiniShowUtil withViewParent(ViewGroup viewParent){
        mShowParent = viewParent;
        return this;
    }

    /**
     * Rebuilds the card from the current settings. The article path leaves attaching the card to
     * this method, while the video path attaches it itself inside setVideoPlayShowType.
     */
    public void show(){
        // Empties the card built by an earlier call and drops the reference, so the null check
        // after setArticleShowType reflects only what this call built.
        if (mParentLayout != null){
            mParentLayout.removeAllViews();
            mParentLayout = null;
        }

        if (mShowType == 0){
            //文章的显示的布局
            setArticleShowType();
            // Still null when the article card type falls into the default case of
            // setArticleShowType, which returns before inflating anything; nothing is added then.
            // Otherwise the card is inflated with no root, so it is added using this parent's
            // default layout params.
            if (mParentLayout != null){
                mShowParent.addView(mParentLayout);
            }
        }else{
            // Inflates, binds and adds the card within this one call; show does not touch
            // mShowParent on this path.
            setVideoPlayShowType();
        }
    }

    /**
     * Last popup created by showIdentifyQrcodePop; each call there replaces it with a new one.
     */
    ImageIdentifyPop imageIdentifyPop;

    //展示文章的布局的时候
    private void setArticleShowType(){
        // Set to false only in the plain-user branch. Its only use is choosing the wording of the
        // source label once the branches below are done.
        boolean isNormal = true;

        // Only the first non-null of externalInfo, marketPageDto and cardInfo is used, in that
        // order. Inside externalInfo a non-zero showtype picks the layout directly: 1 zhaopin, 2
        // shopping, 3 house, 4 yingxiao, any other non-zero value store. showtype 0 defers to
        // mount_type: 2 zhaopin, 3 shopping, 4 house, anything else yingxiao. For example showtype
        // 0 with mount_type 1 gives the yingxiao card, and showtype 7 gives the store card.
        if (mSiYuInfo.getExternalInfo()!=null){
            //先判断扩展的信息的类型
            if (mSiYuInfo.getExternalInfo().getShowtype() != 0){
                // mount_type is consulted only when showtype is 0, and the mount_type mapping has
                // no store case, so a store card comes only from a non-zero showtype above 4 or
                // below 1.
                if (mSiYuInfo.getExternalInfo().getShowtype() == 1){
                    //展示招聘
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_zhaopin,null);
                    setMiniTypeZhaoPin();
                }else if (mSiYuInfo.getExternalInfo().getShowtype() == 2){
                    //展示购物
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_shopping, null);
                    setMiniTypeShopping();
                }else if (mSiYuInfo.getExternalInfo().getShowtype() == 3){
                    //展示房子
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_house, null);
                    setMiniTypeHouse();
                }else if (mSiYuInfo.getExternalInfo().getShowtype() == 4){
                    //展示营销的
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_yingxiao, null);
                    setMiniTypeYingXiao();
                }else{
                    //展示传统fragment
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_store, null);
                    setMiniTypeStore();
                }
            }else{
                //展示的是营销的类型
                if (mSiYuInfo.getMount_type() == 2){
                    //展示招聘
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_zhaopin,null);
                    setMiniTypeZhaoPin();
                } else if (mSiYuInfo.getMount_type() == 3){
                    //展示购物
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_shopping, null);
                    setMiniTypeShopping();
                } else if (mSiYuInfo.getMount_type() == 4){
                    //展示房子
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_house, null);
                    setMiniTypeHouse();
                } else{
                    //展示营销的
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_yingxiao, null);
                    setMiniTypeYingXiao();
                }
            }
            isNormal = true;
        }else if (mSiYuInfo.getMarketPageDto()!=null){
            //展示的是营销的信息
            mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_yingxiao,null);
            // Reuses the yingxiao layout but fills it from marketPageDto through setYingXiao, not
            // from externalInfo.
            setYingXiao();
            isNormal = true;
        }else if (mSiYuInfo.getCardInfo() != null){
            //展示的是查看的功能
            switch (mSiYuInfo.getCardInfo().getCardType()){
                // The card type picks both layout and binder. Types 2, 3, 5 and 6 fall through to
                // one QR layout and binder. Type 4 shows a person card, 7 a custom card, 8 an
                // address card, and 1 and 9 a personal or company phone card.
                case 1:
                    //展示的是拨打电话
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_card_phone,null);
                    setCardForUserPhone();
                    break;
                // Cases 2, 5 and 6 have no statements and fall through into case 3, so these four
                // types share the QR layout and setCardForQrCode.
                case 2:
                    //展示的是微信
                case 5:
                    //展示的是企业微信
                case 6:
                    //展示的是小程序
                case 3:
                    //展示的是微信群
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_qrcode,null);
                    setCardForQrCode(mSiYuInfo.getCardInfo().getCardType());
                    break;
                case 4:
                    //展示的是名片
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_card_ming, null);
                    setCardForMingPian();
                    break;
                case 7:
                    //展示的是自定义
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_dingyi,null);
                    setCardForDingYi();
                    break;
                case 8:
                    //展示地图
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_company_address,null);
                    setCardForPosition();
                    break;
                case 9:
                    //展示公司的电话
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_company_phone,null);
                    setCardForCompanyPhone();
                    break;
                // Any type not listed, for example 0 or 10, returns here before inflating and
                // before the footer code below, leaving mParentLayout null so show adds nothing to
                // the parent.
                default:
                    return;
            }
            // Reached only by the listed card types, since default has already returned.
            isNormal = true;
        }else{
            //展示普通的
            mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_normal, null);
            // Fills the head, name and job; the footer below is bound on this layout as on the
            // others.
            setNormalLittle();
            isNormal = false;
        }

        // Every article layout inflated above must contain these footer views with these ids. They
        // are used without null checks, so a layout missing one of them throws
        // NullPointerException here.
        LinearLayout from_part = mParentLayout.findViewById(R.id.siyu_from_part);
        TextView from_user = mParentLayout.findViewById(R.id.siyu_from_user);
        LinearLayout company_part = mParentLayout.findViewById(R.id.jump_company_mini);
        TextView company_name = mParentLayout.findViewById(R.id.siyu_company_name);
        ImageView from_logo = mParentLayout.findViewById(R.id.siyu_from_mini_logo);
        TextView from_des = mParentLayout.findViewById(R.id.siyu_from_mini_name);
        ImageLoad.loadNormalRes(from_logo,R.drawable.ic_siyu_logo_g);
        // The mini-program name view is hidden, yet it is still given its text.
        from_des.setVisibility(View.GONE);
        from_des.setText("私域视界");

        // Non-plain cards show a short owner label; plain cards show a longer attribution
        // sentence.
        if (isNormal){
            // getIpname must be non-null here. A name of 13 or more characters is cut to its first
            // 12 characters plus an ellipsis and gets no trailing 的; a shorter one gets 的
            // appended. For example, a 15-character name shows 12 characters then ..., and a
            // 5-character name shows those 5 characters followed by 的.
            if (mSiYuInfo.getIpname().length()>=13){
                from_user.setText(mSiYuInfo.getIpname().substring(0,12)+"...");
            }else{
                from_user.setText(mSiYuInfo.getIpname()+"的");
            }
        }else{
            // The plain card never truncates the name, however long it is.
            from_user.setText("此内容来自@"+mSiYuInfo.getIpname()+"的");
        }
        // The company line shows the enterprise name on every article card type.
        company_name.setText(mSiYuInfo.getEnterprisename());

        // The owner link opens the record's mini program at ippage, the same target as the user
        // area in setNormalLittle and type 0 in setTypeShow.
        from_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要跳转的是用户的小程序
                MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getGh_id(),mSiYuInfo.getIppage());
            }
        });

        // Same mini program id as the owner link but opened at the company page comppage.
        company_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getGh_id(),mSiYuInfo.getComppage());
            }
        });
    }

    //展示小程序类型里的招聘类
    private void setMiniTypeZhaoPin(){
        // Fills the zhaopin card. Every field comes from externalInfo, which setArticleShowType
        // has already found non-null before calling this.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_zhaopin_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_zhaopin_title);
        TextView money = mParentLayout.findViewById(R.id.siyu_zhaopin_money);
        TextView company = mParentLayout.findViewById(R.id.siyu_zhaopin_company);
        TextView detail = mParentLayout.findViewById(R.id.siyu_zhaopin_detail);

        // An empty or null icon URL falls back to the bundled logo instead of loading a blank
        // image.
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }
        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        // The pay text comes from getSalary_range.
        money.setText(mSiYuInfo.getExternalInfo().getSalary_range());
        company.setText(mSiYuInfo.getExternalInfo().getCompany_name());
        // Without a button name from the server the button shows the default label 详情.
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            detail.setText("详情");
        }else {
            detail.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exurltype and the URL fields are read from the record itself, not from
                // externalInfo. 1 opens exweburl as a web page; 2 opens mini program exgh_id with
                // exweburl as its page path; every other value, 0 included, treats exweburl as the
                // image URL of the QR dialog. This card's prompt is the short one, while the other
                // product cards add a second phrase.
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码");
                }
            }
        });

    }

    //展示小程序类型里的购物类
    private void setMiniTypeShopping(){
        // Fills the shopping card from externalInfo, with an optional struck-through old price.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_shopping_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_shopping_name);
        TextView money = mParentLayout.findViewById(R.id.siyu_shopping_price);
        TextView money_old = mParentLayout.findViewById(R.id.siyu_shopping_old_price);
        TextView des = mParentLayout.findViewById(R.id.siyu_shopping_desc);
        TextView detail = mParentLayout.findViewById(R.id.siyu_shopping_buy);

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }
        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        // The current price is read through getSalary_range, the same getter the zhaopin card uses
        // for pay.
        money.setText(mSiYuInfo.getExternalInfo().getSalary_range());

        // key1 holds the old price. When it is empty the view is set GONE and takes no space, so
        // no struck-through text appears.
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getKey1())){
            money_old.setVisibility(View.GONE);
        }else{
            money_old.setVisibility(View.VISIBLE);
            money_old.setText(mSiYuInfo.getExternalInfo().getKey1());
            // setFlags replaces the whole paint flag set, which also clears anti-aliasing; the
            // next line turns anti-aliasing back on so the struck-through text is not drawn
            // jagged.
            money_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            money_old.getPaint().setAntiAlias(true);//去除锯齿
        }

        // The description line shows company_name.
        des.setText(mSiYuInfo.getExternalInfo().getCompany_name());
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            detail.setText("详情");
        }else{
            detail.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exurltype dispatch as the zhaopin card, but with the longer QR prompt.
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码 去微信识别");
                }
            }
        });
    }

    //展示小程序类型里的房产类
    private void setMiniTypeHouse(){
        // Fills the house card: title, address, price and an optional price note, all from
        // externalInfo.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_house_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_house_name);
        TextView address = mParentLayout.findViewById(R.id.siyu_house_addr);
        TextView money = mParentLayout.findViewById(R.id.siyu_house_price);
        TextView money_des = mParentLayout.findViewById(R.id.siyu_house_price_desc);
        TextView detail = mParentLayout.findViewById(R.id.siyu_house_jump_do);

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }
        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        // The address line is filled from company_name, and the price from getSalary_range.
        address.setText(mSiYuInfo.getExternalInfo().getCompany_name());
        money.setText(mSiYuInfo.getExternalInfo().getSalary_range());
        // key1 is the price note; when it is empty the view is set GONE.
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getKey1())){
            money_des.setVisibility(View.GONE);
        }else{
            money_des.setVisibility(View.VISIBLE);
            money_des.setText(mSiYuInfo.getExternalInfo().getKey1());
        }

        if (mSiYuInfo.getExternalInfo().getVtype() == 1 || mSiYuInfo.getExternalInfo().getVtype() == 2){
            detail.setText("房源详情");
        }else if(mSiYuInfo.getExternalInfo().getVtype() == 3){
            detail.setText("店铺详情");
        }else {
            detail.setText("楼盘详情");
        }
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            detail.setText("详情");
        }else{
            detail.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码 去微信识别");
                }
            }
        });
    }

    //展示小程序类型里的营销类
    private void setMiniTypeYingXiao(){
        // Fills the yingxiao layout from externalInfo. setYingXiao fills the same layout from
        // marketPageDto when externalInfo is null.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_yingxiao_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_yingxiao_title);
        TextView des = mParentLayout.findViewById(R.id.siyu_yingxiao_desc);
        TextView jump_do = mParentLayout.findViewById(R.id.siyu_yingxiao_jump);

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }
        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        // The description line shows company_name.
        des.setText(mSiYuInfo.getExternalInfo().getCompany_name());

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            jump_do.setText("详情");
        }else{
            jump_do.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }

        jump_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exurltype dispatch and long QR prompt as the shopping card.
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码 去微信识别");
                }
            }
        });
    }

    //展示小程序类型里的传统fragment
    private void setMiniTypeStore(){
        // Fills the store card, including a row of tag views built from key1.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_store_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_store_title);
        LinearLayout tags = mParentLayout.findViewById(R.id.siyu_store_tag_container);
        TextView company = mParentLayout.findViewById(R.id.siyu_store_company);
        TextView detail = mParentLayout.findViewById(R.id.siyu_store_detail);

        // The tag row is rebuilt only when key1 has text; otherwise the container keeps whatever
        // its layout defines.
        if (!TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getKey1())){
            tags.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mActivity);

            //这里切分字符串
            String key_tags = mSiYuInfo.getExternalInfo().getKey1();
            // Splits key1 on commas and skips empty pieces: "a,,b" gives tags a and b. A string
            // with no comma becomes one tag as a whole, and a piece holding only spaces still
            // counts as non-empty and becomes a tag.
            if (key_tags.contains(",")){
                String[] tag_list = key_tags.split(",");
                for (String temp_tag : tag_list) {
                    if (!TextUtils.isEmpty(temp_tag)){
                        // Type 0 selects the article tag layout; the video store card passes 1.
                        addTag(inflater,tags,temp_tag,0);
                    }
                }
            }else{
                addTag(inflater,tags,key_tags,0);
            }
        }

        // Same icon fallback as the other product cards.
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }
        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        company.setText(mSiYuInfo.getExternalInfo().getCompany_name());

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            detail.setText("详情");
        }else{
            detail.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exurltype dispatch and long QR prompt as the shopping card.
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码 去微信识别");
                }
            }
        });
    }

    //添加tag
    private void addTag(LayoutInflater inflater,LinearLayout container,String text,int type){
        // 1 selects the video tag layout; any other value selects the article tag layout.
        if (type==1){
            // Inflated against the container without attaching, so the view gets LinearLayout
            // params from its XML attributes. Only the TextView with the given id is added, so it
            // must be the root of the tag layout: a nested TextView already has a parent, and
            // addView would throw IllegalStateException.
            View view = inflater.inflate(R.layout.siyu_item_for_store_tag_video_item,container,false);
            TextView text_tag = view.findViewById(R.id.siyu_store_label_video_name);
            text_tag.setText(text);
            container.addView(text_tag);
        }else{
            View view = inflater.inflate(R.layout.siyu_item_for_store_tag_item,container,false);
            TextView text_tag = view.findViewById(R.id.siyu_store_label_name);
            text_tag.setText(text);
            container.addView(text_tag);
        }
    }

    //营销功能
    private void setYingXiao(){
        // Fills the yingxiao layout from marketPageDto instead of externalInfo. The button label
        // is not set here, so it keeps the text from the layout.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_yingxiao_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_yingxiao_title);
        TextView des = mParentLayout.findViewById(R.id.siyu_yingxiao_desc);
        TextView jump_do = mParentLayout.findViewById(R.id.siyu_yingxiao_jump);
        // The cover is loaded without an empty check, unlike the externalInfo icons, which fall
        // back to a bundled logo.
        ImageLoad.loadNormalImage(logo,mSiYuInfo.getMarketPageDto().getMarketCover());
        // Falls back to the first-level type name when the market name is empty or null.
        if ( TextUtils.isEmpty(mSiYuInfo.getMarketPageDto().getMarketName())){
            title.setText(mSiYuInfo.getMarketPageDto().getMarketFirstTypeName());
        }else{
            title.setText(mSiYuInfo.getMarketPageDto().getMarketName());
        }

        // The description shows the enterprise name, not any field of marketPageDto.
        des.setText(mSiYuInfo.getEnterprisename());
        jump_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record's mini program at the market page path, read when tapped.
                MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getGh_id(),mSiYuInfo.getMarketPageDto().getPagepath());
            }
        });
    }

    //展示电子名片
    private void setCardForUserPhone(){
        // Fills the personal phone card (card type 1) from cardInfo: body text, round head image,
        // name and job.
        TextView top_des = mParentLayout.findViewById(R.id.siyu_user_phone_desc);
        ImageView logo = mParentLayout.findViewById(R.id.siyu_user_phone_head);
        TextView name = mParentLayout.findViewById(R.id.siyu_user_phone_name);
        TextView job = mParentLayout.findViewById(R.id.siyu_user_phone_job);
        LinearLayout dialog = mParentLayout.findViewById(R.id.siyu_user_phone_jump);

        top_des.setText(mSiYuInfo.getCardInfo().getCardBody());
        ImageLoad.loadCircleImg(logo, mSiYuInfo.getCardInfo().getCardHead());
        name.setText(mSiYuInfo.getCardInfo().getCardName());
        job.setText(mSiYuInfo.getCardInfo().getCardjob());
        // INVISIBLE instead of GONE keeps the space the job line takes in the layout, so the views
        // placed against it keep their positions when the job is empty.
        if (TextUtils.isEmpty(mSiYuInfo.getCardInfo().getCardjob())){
            job.setVisibility(View.INVISIBLE);
        }else{
            job.setVisibility(View.VISIBLE);
        }
        //拨打电话
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials cardPhone, the person's number; the company cards use cardCompTel instead.
                makePhone(mSiYuInfo.getCardInfo().getCardPhone());
            }
        });
    }

    //展示公司二维码之类的
    private void setCardForQrCode(int type){
        // Fills the QR card shared by card types 2, 3, 5 and 6; the same views and fields are used
        // for each of these types.
        ImageView code_url = mParentLayout.findViewById(R.id.siyu_qrcode_url);
        TextView code_name = mParentLayout.findViewById(R.id.siyu_qrcode_name);
        TextView code_des = mParentLayout.findViewById(R.id.siyu_qrcode_desc);
        LinearLayout code_part = mParentLayout.findViewById(R.id.qr_code_part);

        ImageLoad.loadNormalImage(code_url,mSiYuInfo.getCardInfo().getCardQRUrl());
        code_name.setText(mSiYuInfo.getCardInfo().getCardBody());
        // Every 识别 in the title becomes 保存. getCardBodyTitle must be non-null, because replace is
        // called on it directly, here and in both handlers below.
        code_des.setText(mSiYuInfo.getCardInfo().getCardBodyTitle().replace("识别","保存"));

        // The description and the whole code area open the same dialog with the same URL and
        // prompt, both read again when tapped.
        code_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code_urls = mSiYuInfo.getCardInfo().getCardQRUrl();
                String code_dess = mSiYuInfo.getCardInfo().getCardBodyTitle().replace("识别","保存");
                showQrCode(code_urls,code_dess);
            }
        });

        code_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code_urls = mSiYuInfo.getCardInfo().getCardQRUrl();
                String code_dess = mSiYuInfo.getCardInfo().getCardBodyTitle().replace("识别","保存");
                showQrCode(code_urls,code_dess);
            }
        });
    }

    //展示公司名片
    private void setCardForMingPian(){
        // Fills the person card (type 4), which has three actions: dial, show the QR code and open
        // the card page.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_mingpian_logo);
        TextView name = mParentLayout.findViewById(R.id.siyu_mingpian_name);
        TextView job = mParentLayout.findViewById(R.id.siyu_mingpian_job);
        LinearLayout callPhone = mParentLayout.findViewById(R.id.siyu_mingpian_phone_do);
        LinearLayout callWx = mParentLayout.findViewById(R.id.siyu_mingpian_wx);
        LinearLayout jump_mini = mParentLayout.findViewById(R.id.siyu_mingpian_jumpuser);

        // The head is loaded as a round image.
        ImageLoad.loadCircleImg(logo,mSiYuInfo.getCardInfo().getCardHead());
        name.setText(mSiYuInfo.getCardInfo().getCardName());
        job.setText(mSiYuInfo.getCardInfo().getCardjob());

        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the person's cardPhone, like the type 1 card.
                makePhone(mSiYuInfo.getCardInfo().getCardPhone());
            }
        });

        callWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code_url = mSiYuInfo.getCardInfo().getCardQRUrl();
                // Unlike the other QR paths this one checks the title first: an empty or null
                // title falls back to a fixed prompt, so a missing title cannot throw here.
                // Otherwise 识别 becomes 保存, as elsewhere.
                String code_des = TextUtils.isEmpty(mSiYuInfo.getCardInfo().getCardBodyTitle())?"长按保存二维码":mSiYuInfo.getCardInfo().getCardBodyTitle().replace("识别", "保存");
                showQrCode(code_url,code_des);
            }
        });

        // mppage is the card page inside the record's mini program; type 4 in setTypeShow opens
        // the same page.
        jump_mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到名片的小程序页面
                MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getGh_id(),mSiYuInfo.getMppage());
            }
        });

    }

    //展示自定义化的信息
    private void setCardForDingYi(){
        // Fills the custom card (type 7): picture, title, description and a server-labelled
        // button.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_zidingyi_logo);
        TextView name = mParentLayout.findViewById(R.id.siyu_zidingyi_name);
        TextView des = mParentLayout.findViewById(R.id.siyu_zidingyi_desc);
        TextView jump = mParentLayout.findViewById(R.id.siyu_zidingyi_do);

        ImageLoad.loadNormalImage(logo,mSiYuInfo.getCardInfo().getCardBodyPic());
        name.setText(mSiYuInfo.getCardInfo().getCardBody());
        des.setText(mSiYuInfo.getCardInfo().getCardBodyTitle());
        jump.setText(mSiYuInfo.getCardInfo().getCardBodyButton());

        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the button text: a label containing 电话 dials
                // cardBodyTEL, and any other label opens the QR dialog. The label must be
                // non-null, because contains is called on it directly.
                if (mSiYuInfo.getCardInfo().getCardBodyButton().contains("电话")){
                    makePhone(mSiYuInfo.getCardInfo().getCardBodyTEL());
                }else{
                    String code_urls = mSiYuInfo.getCardInfo().getCardQRUrl();
                    String code_dess = mSiYuInfo.getCardInfo().getCardBodyTitle().replace("识别", "保存");
                    showQrCode(code_urls,code_dess);
                }
            }
        });

    }

    //展示公司的地址
    private void setCardForPosition(){
        // Fills the address card (type 8) with a map button and a company-phone button.
        ImageView main_logo = mParentLayout.findViewById(R.id.siyu_company_addr_logo);
        TextView name = mParentLayout.findViewById(R.id.siyu_company_addr_name);
        TextView addr = mParentLayout.findViewById(R.id.siyu_company_addr_addr);
        LinearLayout go_map = mParentLayout.findViewById(R.id.siyu_company_do_addr);
        LinearLayout call_phone = mParentLayout.findViewById(R.id.siyu_company_do_call);

        ImageLoad.loadNormalImage(main_logo,mSiYuInfo.getCardInfo().getCardCompPic());
        name.setText(mSiYuInfo.getCardInfo().getCardBody());
        // The visible address text is cardBodyTitle, while the map call below passes cardCompAddr.
        addr.setText(mSiYuInfo.getCardInfo().getCardBodyTitle());

        go_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cardAxis is read as longitude, then latitude: "120.1,30.2" gives lon 120.1 and
                // lat 30.2, and openMapList takes lat before lon. Parts after the second are
                // ignored. There must be a number on each side of the first comma: "120.1," splits
                // into a single element, so reading index 1 throws ArrayIndexOutOfBoundsException,
                // and a non-numeric part throws NumberFormatException; neither is caught here.
                if (!TextUtils.isEmpty(mSiYuInfo.getCardInfo().getCardAxis())){
                    //说明开启了地图
                    String axis = mSiYuInfo.getCardInfo().getCardAxis();
                    if (axis.contains(",")){
                        //说明是正常的
                        String[] axis_array = axis.split(",");
                        Double lon = Double.parseDouble(axis_array[0]);
                        Double lat = Double.parseDouble(axis_array[1]);
                        MapUtils.getInstences().openMapList(mActivity, lat,lon, mSiYuInfo.getCardInfo().getCardCompAddr(), 1, null);
                    }else{
                        // A value with no comma and an empty value both get this same toast.
                        ToastUtils.show("地址信息不正确，请确认地址是否正确");
                    }
                }else{
                    ToastUtils.show("地址信息不正确，请确认地址是否正确");
                }

            }
        });

        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the company number rather than the person's cardPhone.
                makePhone(mSiYuInfo.getCardInfo().getCardCompTel());
            }
        });
    }

    //展示公司电话
    private void setCardForCompanyPhone(){
        // Fills the company phone card (type 9): body text, round company picture, name and
        // number.
        TextView top_des = mParentLayout.findViewById(R.id.siyu_company_phone_desc);
        ImageView logo = mParentLayout.findViewById(R.id.siyu_company_phone_logo);
        TextView name = mParentLayout.findViewById(R.id.siyu_company_phone_name);
        TextView phone = mParentLayout.findViewById(R.id.siyu_company_phone_phone);
        ImageView jump = mParentLayout.findViewById(R.id.siyu_company_phone_call);


        top_des.setText(mSiYuInfo.getCardInfo().getCardBody());
        ImageLoad.loadCircleImg(logo,mSiYuInfo.getCardInfo().getCardCompPic());
        name.setText(mSiYuInfo.getCardInfo().getCardCompName());
        phone.setText(mSiYuInfo.getCardInfo().getCardCompTel());

        // Dials the same number that is shown in the phone text.
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhone(mSiYuInfo.getCardInfo().getCardCompTel());
            }
        });
    }

    //展示普通的用户信息
    private void setNormalLittle(){
        // Fills the plain user card used when the record has no externalInfo, marketPageDto or
        // cardInfo.
        LinearLayout user_part = mParentLayout.findViewById(R.id.siyu_user_part);
        SimpleDraweeView user_header = mParentLayout.findViewById(R.id.siyu_user_header);
        TextView user_name = mParentLayout.findViewById(R.id.siyu_user_name);
        TextView user_job = mParentLayout.findViewById(R.id.siyu_user_job);

        // This layout's head is a Fresco SimpleDraweeView, so it is loaded through
        // ImageLoaderTools rather than ImageLoad.
        ImageLoaderTools.display(mSiYuInfo.getHead(),user_header);
        user_name.setText(mSiYuInfo.getIpname());
        user_job.setText(mSiYuInfo.getJob_title());

        // Same target as the owner link in the article footer.
        user_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要跳转的是用户的小程序
                MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getGh_id(),mSiYuInfo.getIppage());
            }
        });
    }

    //展示小程序类型里为视频播放
    private void setVideoPlayShowType(){
        // Same priority and showtype and mount_type mapping as setArticleShowType, but with video
        // layouts. Each branch adds the card to mShowParent itself, and no source footer is bound.
        if (mSiYuInfo.getExternalInfo() != null){
            //先判断扩展的信息的类型
            if (mSiYuInfo.getExternalInfo().getShowtype() != 0){
                if (mSiYuInfo.getExternalInfo().getShowtype() == 1){
                    //展示招聘
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_zhaopin_video,null);
                    setMiniVideoZhaoPin();
                }else if (mSiYuInfo.getExternalInfo().getShowtype() == 2){
                    //展示购物
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_shopping_video, null);
                    setMiniVideoShopping();
                }else if (mSiYuInfo.getExternalInfo().getShowtype() == 3){
                    //展示房子
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_house_video, null);
                    setMiniVideoHouse();
                }else if (mSiYuInfo.getExternalInfo().getShowtype() == 4){
                    //展示营销的
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_yingxiao_video, null);
                    setMiniVideoYingXiao();
                }else{
                    //展示传统fragment
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_store_video, null);
                    setMiniVideoStore();
                }
            }else{
                //展示的是营销的类型
                if (mSiYuInfo.getMount_type() == 2){
                    //展示招聘
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_zhaopin_video,null);
                    setMiniVideoZhaoPin();
                } else if (mSiYuInfo.getMount_type() == 3){
                    //展示购物
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_shopping_video, null);
                    setMiniVideoShopping();
                } else if (mSiYuInfo.getMount_type() == 4){
                    //展示房子
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_house_video, null);
                    setMiniVideoHouse();
                } else{
                    //展示营销的
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_yingxiao_video, null);
                    setMiniVideoYingXiao();
                }
            }
            // Full width and wrapped height; the params are LinearLayout ones whatever the
            // parent's type.
            LinearLayout.LayoutParams layoutDashboardInnerTopParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mShowParent.addView(mParentLayout,layoutDashboardInnerTopParams);
        }else if (mSiYuInfo.getMarketPageDto()!=null){
            // As in the article path, marketPageDto fills the yingxiao layout through its own
            // binder.
            mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_yingxiao_video,null);
            setVideoYingXiao();
            LinearLayout.LayoutParams layoutDashboardInnerTopParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mShowParent.addView(mParentLayout,layoutDashboardInnerTopParams);
        }else if (mSiYuInfo.getCardInfo() != null){
            //展示的是查看的功能
            switch (mSiYuInfo.getCardInfo().getCardType()){
                // Every card type except 7 gets the compact type_video layout with wrapped width,
                // filled by setTypeShow according to the type. Type 7 gets its own full-width
                // layout. There is no default case: any other type, 0 for example, adds nothing,
                // and mParentLayout stays null as show left it.
                case 1:
                    //展示的是拨打电话
                case 2:
                    //展示的是微信
                case 5:
                    //展示的是企业微信
                case 6:
                    //展示的是小程序
                case 3:
                    //展示的是微信群
                case 4:
                    //展示的是名片
                case 9:
                    //展示公司的电话
                case 8:
                    //展示地图
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_type_video,null);
                    // Passes the card type through unchanged; each type that can arrive here has a
                    // case in setTypeShow.
                    setTypeShow(mSiYuInfo.getCardInfo().getCardType());
                    LinearLayout.LayoutParams layoutDashboardInnerTopParamsC = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mShowParent.addView(mParentLayout,layoutDashboardInnerTopParamsC);
                    break;
                case 7:
                    //展示的是自定义
                    mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_dingyi_video,null);
                    setVideoDingYi();
                    LinearLayout.LayoutParams layoutDashboardInnerTopParamsD = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mShowParent.addView(mParentLayout,layoutDashboardInnerTopParamsD);
                    break;
            }
        }else{
            //展示普通的fragment
            mParentLayout = (ConstraintLayout) mInflater.inflate(R.layout.siyu_item_for_type_video,null);
            setTypeShow(0);
            LinearLayout.LayoutParams layoutDashboardInnerTopParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mShowParent.addView(mParentLayout,layoutDashboardInnerTopParams);
        }
    }

    //展示小程序类型里的招聘类
    private void setMiniVideoZhaoPin(){
        // Video form of the zhaopin card with its own view ids and a close button; its QR prompt
        // uses the longer wording.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_zhaopin_video_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_zhaopin_video_title);
        TextView money = mParentLayout.findViewById(R.id.siyu_zhaopin_video_money);
        TextView company = mParentLayout.findViewById(R.id.siyu_zhaopin_video_company);
        TextView detail = mParentLayout.findViewById(R.id.siyu_zhaopin_video_jump);
        ImageView close = mParentLayout.findViewById(R.id.siyu_zhaopin_video_close);

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }

        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        money.setText(mSiYuInfo.getExternalInfo().getSalary_range());
        company.setText(mSiYuInfo.getExternalInfo().getCompany_name());
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            detail.setText("详情");
        }else{
            detail.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exurltype dispatch as the article product cards.
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码 去微信识别");
                }
            }
        });

        // Closing removes every child of mShowParent, not only this card, and hides the container.
        // Nothing in this class makes it visible again, so a later show adds into a GONE container
        // unless the caller restores visibility.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowParent.removeAllViews();
                mShowParent.setVisibility(View.GONE);
            }
        });
    }

    //展示小程序类型里的购物类
    private void setMiniVideoShopping(){
        // Video form of the shopping card, with the same old-price handling and a close button.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_shopping_video_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_shopping_video_name);
        TextView money = mParentLayout.findViewById(R.id.siyu_shopping_video_price);
        TextView money_old = mParentLayout.findViewById(R.id.siyu_shopping_video_price_old);
        TextView des = mParentLayout.findViewById(R.id.siyu_shopping_video_price_name);
        TextView detail = mParentLayout.findViewById(R.id.siyu_shopping_video_buy);
        ImageView close = mParentLayout.findViewById(R.id.siyu_shopping_video_close);

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }
        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        des.setText(mSiYuInfo.getExternalInfo().getCompany_name());
        money.setText(mSiYuInfo.getExternalInfo().getSalary_range());

        // Hidden with GONE when there is no old price, as in the article card.
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getKey1())){
            money_old.setVisibility(View.GONE);
        }else{
            money_old.setVisibility(View.VISIBLE);
            money_old.setText(mSiYuInfo.getExternalInfo().getKey1());
            // Because setFlags clears anti-aliasing, the next line turns it back on, as in the
            // article card.
            money_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            money_old.getPaint().setAntiAlias(true);//去除锯齿
        }

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            detail.setText("详情");
        }else {
            detail.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码 去微信识别");
                }
            }
        });

        // Same close behaviour as the video zhaopin card: it clears and hides the whole container.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowParent.removeAllViews();
                mShowParent.setVisibility(View.GONE);
            }
        });
    }

    //展示小程序类型里的房产类
    private void setMiniVideoHouse(){
        // Video form of the house card with a close button; the fields come from the same
        // externalInfo getters as the article card.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_house_video_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_house_video_name);
        TextView address = mParentLayout.findViewById(R.id.siyu_house_video_addr);
        TextView money = mParentLayout.findViewById(R.id.siyu_house_video_price);
        TextView money_des = mParentLayout.findViewById(R.id.siyu_house_video_price_desc);
        TextView detail = mParentLayout.findViewById(R.id.siyu_house_video_jump_do);
        ImageView close = mParentLayout.findViewById(R.id.siyu_house_video_close);


        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }

        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        address.setText(mSiYuInfo.getExternalInfo().getCompany_name());
        money.setText(mSiYuInfo.getExternalInfo().getSalary_range());

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getKey1())){
            money_des.setVisibility(View.GONE);
        }else{
            money_des.setVisibility(View.VISIBLE);
            money_des.setText(mSiYuInfo.getExternalInfo().getKey1());
        }

        if (mSiYuInfo.getExternalInfo().getVtype() == 1 || mSiYuInfo.getExternalInfo().getVtype() == 2){
            detail.setText("房源详情");
        }else if(mSiYuInfo.getExternalInfo().getVtype() == 3){
            detail.setText("店铺详情");
        }else {
            detail.setText("楼盘详情");
        }

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            detail.setText("详情");
        }else {
            detail.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码 去微信识别");
                }
            }
        });

        // Same close behaviour as the other video cards.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowParent.removeAllViews();
                mShowParent.setVisibility(View.GONE);
            }
        });

    }

    //展示小程序类型里的营销类
    private void setMiniVideoYingXiao(){
        // Video form of the externalInfo yingxiao card, with a close button.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_yingxiao_video_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_yingxiao_video_name);
        TextView des = mParentLayout.findViewById(R.id.siyu_yingxiao_video_desc);
        TextView jump_do = mParentLayout.findViewById(R.id.siyu_yingxiao_video_do);
        ImageView close = mParentLayout.findViewById(R.id.siyu_yingxiao_video_close);

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }
        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        des.setText(mSiYuInfo.getExternalInfo().getCompany_name());
        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            jump_do.setText("详情");
        }else {
            jump_do.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }

        // Same exurltype dispatch and prompt as the other video product cards.
        jump_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码 去微信识别");
                }
            }
        });

        // Same close behaviour as the other video cards.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowParent.removeAllViews();
                mShowParent.setVisibility(View.GONE);
            }
        });
    }

    //展示小程序类型里的传统fragment
    private void setMiniVideoStore(){
        // Video form of the store card; tags are built with the video tag layout.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_store_video_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_store_video_title);
        LinearLayout tags = mParentLayout.findViewById(R.id.siyu_store_video_tag_container);
        TextView company = mParentLayout.findViewById(R.id.siyu_store_video_company);
        TextView detail = mParentLayout.findViewById(R.id.siyu_store_video_jump);
        ImageView close = mParentLayout.findViewById(R.id.siyu_store_video_close);

        // Same comma split and empty-piece skipping as the article store card.
        if (!TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getKey1())){
            tags.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(mActivity);
            //这里切分字符串
            String key_tags = mSiYuInfo.getExternalInfo().getKey1();
            if (key_tags.contains(",")){
                String[] tag_list = key_tags.split(",");
                for (String temp_tag : tag_list) {
                    if (!TextUtils.isEmpty(temp_tag)){
                        // Type 1 selects the video tag layout in addTag.
                        addTag(inflater,tags,temp_tag,1);
                    }
                }
            }else{
                addTag(inflater,tags,key_tags,1);
            }
        }

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getIcon())){
            ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
        }else{
            ImageLoad.loadNormalImage(logo,mSiYuInfo.getExternalInfo().getIcon());
        }
        title.setText(mSiYuInfo.getExternalInfo().getTitle());
        company.setText(mSiYuInfo.getExternalInfo().getCompany_name());

        if (TextUtils.isEmpty(mSiYuInfo.getExternalInfo().getButtonName())){
            detail.setText("详情");
        }else{
            detail.setText(mSiYuInfo.getExternalInfo().getButtonName());
        }

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSiYuInfo.getExurltype() == 1){
                    //打开链接
                    PageTurnUtils.turnUrl(mActivity,mSiYuInfo.getExweburl());
                }else if (mSiYuInfo.getExurltype() == 2){
                    //打开gh_id
                    MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getExgh_id(),mSiYuInfo.getExweburl());
                }else{
                    //打开二维码
                    showQrCode(mSiYuInfo.getExweburl(),"长按保存二维码 去微信识别");
                }
            }
        });

        // Same close behaviour as the other video cards.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowParent.removeAllViews();
                mShowParent.setVisibility(View.GONE);
            }
        });
    }

    //展示营销类型的功能
    private void setVideoYingXiao(){
        // Video form of setYingXiao: fills the layout from marketPageDto, with the same title
        // fallback and page jump, plus a close button.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_yingxiao_video_logo);
        TextView title = mParentLayout.findViewById(R.id.siyu_yingxiao_video_name);
        TextView des = mParentLayout.findViewById(R.id.siyu_yingxiao_video_desc);
        TextView jump_do = mParentLayout.findViewById(R.id.siyu_yingxiao_video_do);
        ImageView close = mParentLayout.findViewById(R.id.siyu_yingxiao_video_close);
        // No empty check on the cover here either, unlike the externalInfo icons.
        ImageLoad.loadNormalImage(logo,mSiYuInfo.getMarketPageDto().getMarketCover());
        if (TextUtils.isEmpty(mSiYuInfo.getMarketPageDto().getMarketName())){
            title.setText(mSiYuInfo.getMarketPageDto().getMarketFirstTypeName());
        }else{
            title.setText(mSiYuInfo.getMarketPageDto().getMarketName());
        }
        des.setText(mSiYuInfo.getEnterprisename());
        jump_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getGh_id(),mSiYuInfo.getMarketPageDto().getPagepath());
            }
        });

        // Same close behaviour as the other video cards.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowParent.removeAllViews();
                mShowParent.setVisibility(View.GONE);
            }
        });

    }

    //自定义页面
    //展示自定义化的信息
    private void setVideoDingYi(){
        // Video form of the custom card (type 7), with a close button.
        ImageView logo = mParentLayout.findViewById(R.id.siyu_zidingyi_video_logo);
        TextView name = mParentLayout.findViewById(R.id.siyu_zidingyi_video_name);
        TextView des = mParentLayout.findViewById(R.id.siyu_zidingyi_video_desc);
        TextView jump = mParentLayout.findViewById(R.id.siyu_zidingyi_video_do);
        ImageView close = mParentLayout.findViewById(R.id.siyu_zidingyi_video_close);

        ImageLoad.loadNormalImage(logo,mSiYuInfo.getCardInfo().getCardBodyPic());
        name.setText(mSiYuInfo.getCardInfo().getCardBody());
        des.setText(mSiYuInfo.getCardInfo().getCardBodyTitle());
        jump.setText(mSiYuInfo.getCardInfo().getCardBodyButton());

        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the article custom card: a label containing 电话 dials, anything else
                // shows the QR dialog, and the label must be non-null.
                if (mSiYuInfo.getCardInfo().getCardBodyButton().contains("电话")){
                    makePhone(mSiYuInfo.getCardInfo().getCardBodyTEL());
                }else{
                    String code_urls = mSiYuInfo.getCardInfo().getCardQRUrl();
                    String code_dess = mSiYuInfo.getCardInfo().getCardBodyTitle().replace("识别", "保存");
                    showQrCode(code_urls,code_dess);
                }
            }
        });
        // Same close behaviour as the other video cards.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowParent.removeAllViews();
                mShowParent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the compact single-line layout: the type picks the icon, the text and what a tap on
     * the text does. Only the text view gets a handler, not the icon, and this layout has no close
     * button bound here.
     */
    private void setTypeShow(int type){
        ImageView logo = mParentLayout.findViewById(R.id.siyu_type_video_logo);
        TextView des = mParentLayout.findViewById(R.id.siyu_type_video_name);

        switch (type){
            // Used for records with no externalInfo, marketPageDto or cardInfo: fixed text, and a
            // tap opens the owner's ippage.
            case 0:
                ImageLoad.loadNormalRes(logo,R.drawable.icon_siyu_logo);
                des.setText("进入TA的私域主页查看更多");
                des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //需要跳转的是用户的小程序
                        MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getGh_id(),mSiYuInfo.getIppage());
                    }
                });
                break;
            // Dials the person's cardPhone, matching the type 1 article card.
            case 1:
                ImageLoad.loadNormalRes(logo,R.drawable.ic_siyu_call_mini);
                des.setText(mSiYuInfo.getCardInfo().getCardBody());
                des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拨打电话
                        makePhone(mSiYuInfo.getCardInfo().getCardPhone());
                    }
                });
                break;
            // Types 2 and 5 share an icon; they, type 3 and type 6 all open the QR dialog with the
            // title's 识别 turned into 保存, so the title must be non-null.
            case 2:
            case 5:
                ImageLoad.loadNormalRes(logo,R.drawable.ic_siyu_mini_wx);
                des.setText(mSiYuInfo.getCardInfo().getCardBody());
                des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code_urls = mSiYuInfo.getCardInfo().getCardQRUrl();
                        String code_dess = mSiYuInfo.getCardInfo().getCardBodyTitle().replace("识别","保存");
                        showQrCode(code_urls,code_dess);
                    }
                });
                break;
            // Group type: only the icon differs from types 2 and 5.
            case 3:
                //展示的是微信群
                ImageLoad.loadNormalRes(logo,R.drawable.ic_siyu_mini_qun);
                des.setText(mSiYuInfo.getCardInfo().getCardBody());
                des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code_urls = mSiYuInfo.getCardInfo().getCardQRUrl();
                        String code_dess = mSiYuInfo.getCardInfo().getCardBodyTitle().replace("识别","保存");
                        showQrCode(code_urls,code_dess);
                    }
                });
                break;
            // Fixed text instead of the card body; a tap opens the card page mppage, like the
            // person card's jump button.
            case 4:
                //展示的是名片
                ImageLoad.loadNormalRes(logo,R.drawable.ic_siyu_mini_card);
                des.setText("我的私域电子名片请惠存");
                des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiniJumpUtil.jumpToMini(mActivity,mSiYuInfo.getGh_id(),mSiYuInfo.getMppage());
                    }
                });
                break;
            // Company phone: same icon as type 1, but dials cardCompTel.
            case 9:
                ImageLoad.loadNormalRes(logo,R.drawable.ic_siyu_call_mini);
                des.setText(mSiYuInfo.getCardInfo().getCardBody());
                des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拨打公司电话
                        makePhone(mSiYuInfo.getCardInfo().getCardCompTel());
                    }
                });
                break;
            // Mini-program type: only the icon differs from the other QR types.
            case 6:
                //展示的是小程序
                ImageLoad.loadNormalRes(logo,R.drawable.ic_siyu_mini_pro);
                des.setText(mSiYuInfo.getCardInfo().getCardBody());
                des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code_urls = mSiYuInfo.getCardInfo().getCardQRUrl();
                        String code_dess = mSiYuInfo.getCardInfo().getCardBodyTitle().replace("识别", "保存");
                        showQrCode(code_urls,code_dess);
                    }
                });
                break;
            // Same lon,lat parsing, the same requirements on cardAxis and the same toasts as
            // setCardForPosition.
            case 8:
                //展示地图
                ImageLoad.loadNormalRes(logo,R.drawable.ic_siyu_mini_loc);
                des.setText(mSiYuInfo.getCardInfo().getCardBody());
                des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mSiYuInfo.getCardInfo().getCardAxis())){
                            //说明开启了地图
                            String axis = mSiYuInfo.getCardInfo().getCardAxis();
                            if (axis.contains(",")){
                                //说明是正常的
                                String[] axis_array = axis.split(",");
                                Double lon = Double.parseDouble(axis_array[0]);
                                Double lat = Double.parseDouble(axis_array[1]);
                                MapUtils.getInstences().openMapList(mActivity, lat,lon, mSiYuInfo.getCardInfo().getCardCompAddr(), 1, null);
                            }else{
                                ToastUtils.show("地址信息不正确，请确认地址是否正确");
                            }
                        }else{
                            ToastUtils.show("地址信息不正确，请确认地址是否正确");
                        }
                    }
                });
                break;
        }

    }

    /**
     * Creates a new popup for the URL on each call and shows it at the bottom of the activity's
     * decor view; any exception from creating or showing it is printed and swallowed.
     */
    private void showImage(String cardQRUrl) {
        ImageIdentifyPop identifyPop = null;
        try {
            identifyPop = new ImageIdentifyPop(mActivity, cardQRUrl);
            if (!identifyPop.isShowing()) {
                try {
                    identifyPop.setImgUrl(cardQRUrl);
                    identifyPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every path ends with a new dialog for the given URL and prompt being shown. A dialog that is
     * still showing is dismissed first, and one already closed is simply replaced. An exception
     * from dismiss is printed, and the new dialog is created anyway.
     */
    private void showQrCode(String qr_url,String qr_des){
        if (mGeestExAdDialog==null){
            mGeestExAdDialog = new MiniShowUtil.GeestExADDialog(mActivity,qr_url,qr_des);
            mGeestExAdDialog.show();
        }else{
            if (mGeestExAdDialog.isShowing()) {
                try {
                    // Dismisses the dialog that is still on screen before its reference is
                    // overwritten.
                    mGeestExAdDialog.dismiss();
                    mGeestExAdDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mGeestExAdDialog = new GeestExADDialog(mActivity, qr_url, qr_des);
                mGeestExAdDialog.show();
            } else {
                // The old dialog is already closed, so only its reference is replaced.
                mGeestExAdDialog = new GeestExADDialog(mActivity, qr_url, qr_des);
                mGeestExAdDialog.show();
            }
        }
    }

    /**
     * 打开拨号界面
     *
     */
    private void makePhone(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed. A null tel becomes the text "tel:null" through string
        // concatenation.
        Intent dealTEL = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK starts the dialer as a new task; it is accepted from an Activity context as
        // well.
        dealTEL.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(dealTEL);
    }

    /**
     * Non-static inner class: it reads mActivity and calls showIdentifyQrcodePop on the enclosing
     * instance, and within this class only showQrCode creates it.
     */
    class GeestExADDialog extends Dialog {
        private ImageView siyu_code_url;
        private TextView siyu_code_desc;
        private ImageView ivClose;

        private String mQrUrl;//二维码地址
        private String mQrDesc;//二维码的描述信息

        /**
         * Order matters: setContentView must run before initView looks up the views, and initView
         * must fill the fields before initData and initEvent use them.
         */
        public GeestExADDialog(Context context, String qrurl,String qr_des) {
            // Uses the CustomDialog theme from the app resources.
            super(context, R.style.CustomDialog);
            setContentView(R.layout.siyu_item_for_dialog);
            mQrUrl = qrurl;
            mQrDesc = qr_des;
            initView();
            initData();
            initEvent();
        }

        private void initView() {
            siyu_code_url = findViewById(R.id.siyu_code_url);
            siyu_code_desc = findViewById(R.id.siyu_code_desc);
            ivClose = (ImageView) findViewById(R.id.ivClose);
            // Back presses and outside taps cannot cancel the dialog; it closes only through the
            // close icon or a long press on the code.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        private void initData() {
            Window dialogWindow = this.getWindow();
            WindowManager m = mActivity.getWindowManager();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            dialogWindow.setGravity(Gravity.CENTER);
            // FLAG_NOT_FOCUSABLE keeps the window from taking key focus, and Android then also
            // treats it as not touch-modal, so touches outside the dialog reach the window behind
            // it.
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // The QR image and its prompt come from the values passed to the constructor.
            ImageLoad.loadNormalImage(siyu_code_url,mQrUrl);
            siyu_code_desc.setText(mQrDesc);
        }

        private void initEvent() {
            siyu_code_url.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press hands the URL to the identify popup and then closes this
                    // dialog; returning true consumes the press, so no click follows it.
                    showIdentifyQrcodePop(mQrUrl);
                    GeestExADDialog.this.dismiss();
                    return true;
                }
            });
            // The close icon is the ordinary way to dismiss, since cancelling is turned off in
            // initView.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeestExADDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * An empty or null URL only shows a toast. Otherwise a new popup replaces the one held in
     * imageIdentifyPop and is shown at the bottom of the activity window; exceptions from creating
     * or showing it are printed and swallowed.
     */
    private void showIdentifyQrcodePop(String qrCodeUrl) {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            ToastUtils.show("未找到二维码信息");
            return;
        }
        try {
            imageIdentifyPop = new ImageIdentifyPop(mActivity,qrCodeUrl);
            if (!imageIdentifyPop.isShowing()) {
                try {
                    imageIdentifyPop.setImgUrl(qrCodeUrl);
                    imageIdentifyPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
