/*
 * Collects the settings for one share action: the content (title, description, link, image URL or
 * bitmap) and two ordered lists of entries, one for share targets and one for other actions such
 * as copy, report or refresh. All of this state lives in static fields, so every instance reads
 * and overwrites the same values, and constructing a new instance resets most of them. The usual
 * order is to construct, chain setters (each returns this), then call startShareWithView or
 * startShareOnly, which launch ShareComActivity with the "ShowBoard" extra. Setters that touch the
 * two lists need a constructor to have run first, because only the constructors create the lists.
 */
package com.zalteno.ccoocity.ui.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.share.entity.ShareItemInfo;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Function:分享操作
 */

public class ShareComAction {

    /**
     * Set by the two-argument constructor or setActionID, and zeroed by the no-argument
     * constructor.
     */
    public static int mActionID;
    public static int mArticleID;
    /**
     * Starts at 0. Each constructor resets it to 0, and setShareShareStatus overwrites it.
     */
    public static int mCurrentStatus = 0;
    public static String mFourIDS;
    /**
     * Share-target entries, in display order. It stays null until a constructor runs, so any
     * preset or add method called before that throws NullPointerException.
     */
    public static List<ShareItemInfo> mShareTypeList;
    /**
     * Entries for non-share actions, such as copy link, report, collect or refresh. Like
     * mShareTypeList, it is created only by the constructors.
     */
    public static List<ShareItemInfo> mDealTypeList;
    //分享
    public static String mShareAppTitle;
    public static String mShareAppdes;
    public static String mOnlyImg;
    public static Bitmap mShareBit;
    /**
     * IMG is set by setImgShare, setShareImgUrl and setShareBitmap, and WEB by setUrlShare, so the
     * last of these calls decides the model. No constructor resets it, so a previous share's model
     * carries over until one of them is called.
     */
    public static ShareModel mShareModel;
    public static String mShareTitle = "示例门户";
    public static String mShareDes = "示例门户";
    public static String mShareImgUrl = "";
    /**
     * Evaluated once at class load. Both constructors evaluate it again, so a change in
     * Tools.getUrlApp() is picked up by the next instance.
     */
    public static String mShareUrl = Tools.getUrlApp();
    /**
     * The no-argument constructor sets this to false and the two-argument constructor sets it to
     * true. setCallBack can override either.
     */
    public static boolean canCallBack = true;
    /**
     * Written only by setShareToNoBoard and never cleared by a constructor, so a target chosen for
     * one share stays set for later ones.
     */
    public static ShareType mCurrentShare;
    public static boolean HuaTiShare = false;

    private static ShareComAction shareComAction;


    /**
     * Resets the shared state for a share that has no action or article id. The lists are replaced
     * by new empty ones, so any reference taken to the old lists no longer reflects this share.
     */
    public ShareComAction() {
        mShareTypeList = new ArrayList<>();
        mDealTypeList = new ArrayList<>();
        mActionID = 0;
        mArticleID = 0;
        mFourIDS = "";
        mShareAppTitle = "";
        mShareAppdes = "";
        mOnlyImg = "";
        mShareTitle = "示例门户";
        mShareDes = "示例门户";
        mShareUrl = Tools.getUrlApp();
        // Replaces the empty-string initial value with the default logo URL. setUrlShare falls
        // back to this same URL when it is given no usable image.
        mShareImgUrl = "http://img.example/wap/images/logo.png";
        mShareBit = null;

        mCurrentStatus = 0;

        // This is the only difference in reset behaviour from the two-argument constructor, which
        // enables the callback.
        canCallBack = false;
        setHuaTiShare(false);
    }

    /**
     * Same reset as the no-argument constructor, but it stores the given action and article ids
     * and sets canCallBack to true.
     */
    public ShareComAction(int action, int article) {
        mShareTypeList = new ArrayList<>();
        mDealTypeList = new ArrayList<>();
        mActionID = action;
        mArticleID = article;
        mFourIDS = "";
        mShareAppTitle = "";
        mShareAppdes = "";
        mOnlyImg = "";
        mShareTitle = "示例门户";
        mShareDes = "示例门户";
        mShareUrl = Tools.getUrlApp();
        mShareImgUrl = "http://img.example/wap/images/logo.png";
        mShareBit = null;

        mCurrentStatus = 0;
        canCallBack = true;
        setHuaTiShare(false);

    }

    public ShareComAction setCallBack(boolean canBack) {
        canCallBack = canBack;
        return this;
    }

    public ShareComAction setActionID(int actionID) {
        mActionID = actionID;
        return this;
    }

    /**
     * Despite its parameter name, this writes mArticleID, not mActionID.
     */
    public ShareComAction setArticleID(int actionID) {
        mArticleID = actionID;
        return this;
    }
    public ShareComAction setShareFourIds(String ids) {
        mFourIDS = ids;
        return this;
    }

    //设置share状态
    public ShareComAction setShareShareStatus(int status) {
        mCurrentStatus = status;
        return this;
    }

    //普通分享
    public ShareComAction setShareNormal() {
        mShareTypeList.clear();
        mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", true, ShareType.WX));
        mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", true, ShareType.WXC));
        mShareTypeList.add(new ShareItemInfo("QQ", "推荐", false, ShareType.QQ));
        mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", false, ShareType.ZONE));
        if (!PublicUtils.isDzOrSpecialDz()) {
            mShareTypeList.add(new ShareItemInfo("新浪微博", "推荐", false, ShareType.SINA));
        }
        mShareTypeList.add(new ShareItemInfo("关注好友", "推荐", false, ShareType.FRIEND));
        return this;
    }
    //图片分享
    public ShareComAction setShareImg() {
        mShareTypeList.clear();
        mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", true, ShareType.WX));
        mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", true, ShareType.WXC));
        mShareTypeList.add(new ShareItemInfo("QQ", "推荐", false, ShareType.QQ));
        mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", false, ShareType.ZONE));
        return this;
    }

    /**
     * Same as setShareNormal, with the DETAIL (图文分享) entry placed third and Weibo still subject to
     * the isDzOrSpecialDz check.
     */
    public ShareComAction setShareNormalWithDetail() {
        mShareTypeList.clear();
        mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", true, ShareType.WX));
        mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", true, ShareType.WXC));
        mShareTypeList.add(new ShareItemInfo("图文分享", "推荐", false, ShareType.DETAIL));
        mShareTypeList.add(new ShareItemInfo("QQ", "推荐", false, ShareType.QQ));
        mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", false, ShareType.ZONE));
        if (!PublicUtils.isDzOrSpecialDz()) {
            mShareTypeList.add(new ShareItemInfo("新浪微博", "推荐", false, ShareType.SINA));
        }
        mShareTypeList.add(new ShareItemInfo("关注好友", "推荐", false, ShareType.FRIEND));
        return this;
    }

    //所有分享
    public ShareComAction setShareAll() {
        mShareTypeList.clear();
        mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", true, ShareType.WX));
        mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", true, ShareType.WXC));
        mShareTypeList.add(new ShareItemInfo("图文分享", "推荐", false, ShareType.DETAIL));
        mShareTypeList.add(new ShareItemInfo("QQ", "推荐", false, ShareType.QQ));
        mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", false, ShareType.ZONE));
        mShareTypeList.add(new ShareItemInfo("新浪微博", "推荐", false, ShareType.SINA));
        mShareTypeList.add(new ShareItemInfo("关注好友", "推荐", false, ShareType.FRIEND));
        return this;
    }

    /**
     * The same seven targets as setShareAll, but with DETAIL moved to the front.
     */
    public ShareComAction setShareDeFirst() {
        mShareTypeList.clear();
        mShareTypeList.add(new ShareItemInfo("图文分享", "推荐", false, ShareType.DETAIL));
        mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", true, ShareType.WX));
        mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", true, ShareType.WXC));
        mShareTypeList.add(new ShareItemInfo("QQ", "推荐", false, ShareType.QQ));
        mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", false, ShareType.ZONE));
        mShareTypeList.add(new ShareItemInfo("新浪微博", "推荐", false, ShareType.SINA));
        mShareTypeList.add(new ShareItemInfo("关注好友", "推荐", false, ShareType.FRIEND));
        return this;
    }
    //所有分享－但没有图文分享
    public ShareComAction setShareAllNoDetail() {
        mShareTypeList.clear();
        mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", true, ShareType.WX));
        mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", true, ShareType.WXC));
        mShareTypeList.add(new ShareItemInfo("QQ", "推荐", false, ShareType.QQ));
        mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", false, ShareType.ZONE));
        mShareTypeList.add(new ShareItemInfo("新浪微博", "推荐", false, ShareType.SINA));
        mShareTypeList.add(new ShareItemInfo("关注好友", "推荐", false, ShareType.FRIEND));
        return this;
    }
    //除新浪微博外分享 有图文
    public ShareComAction setShareNoSina() {
        mShareTypeList.clear();
        mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", true, ShareType.WX));
        mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", true, ShareType.WXC));
        mShareTypeList.add(new ShareItemInfo("QQ", "推荐", false, ShareType.QQ));
        mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", false, ShareType.ZONE));
        mShareTypeList.add(new ShareItemInfo("关注好友", "推荐", false, ShareType.FRIEND));
        mShareTypeList.add(new ShareItemInfo("图文分享", "推荐", false, ShareType.DETAIL));
        return this;
    }

    public ShareComAction setShareNoSinaDeFirst() {
        mShareTypeList.clear();
        mShareTypeList.add(new ShareItemInfo("图文分享", "推荐", false, ShareType.DETAIL));
        mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", true, ShareType.WX));
        mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", true, ShareType.WXC));
        mShareTypeList.add(new ShareItemInfo("QQ", "推荐", false, ShareType.QQ));
        mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", false, ShareType.ZONE));
        mShareTypeList.add(new ShareItemInfo("关注好友", "推荐", false, ShareType.FRIEND));
        return this;
    }

    //除新浪微博外分享 无图文
    public ShareComAction setShareNoSinaNoDetail() {
        mShareTypeList.clear();
        mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", true, ShareType.WX));
        mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", true, ShareType.WXC));
        mShareTypeList.add(new ShareItemInfo("QQ", "推荐", false, ShareType.QQ));
        mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", false, ShareType.ZONE));
        mShareTypeList.add(new ShareItemInfo("关注好友", "推荐", false, ShareType.FRIEND));
        return this;
    }

    //所有操作
    public ShareComAction setDealAll() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("举报", "推荐", false, ShareType.REPORT));
        mDealTypeList.add(new ShareItemInfo("编辑", "推荐", false, ShareType.EDIT));
        mDealTypeList.add(new ShareItemInfo("删除", "推荐", false, ShareType.DEL));
        mDealTypeList.add(new ShareItemInfo("收藏", "推荐", false, ShareType.COLLECTION));
        mDealTypeList.add(new ShareItemInfo("刷新", "推荐", false, ShareType.REFRESH));
        mDealTypeList.add(new ShareItemInfo("帖子管理", "推荐", false, ShareType.MANAGER));

        return this;
    }
    //默认操作
    public ShareComAction setDealDefault() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("举报", "推荐", false, ShareType.REPORT));
        mDealTypeList.add(new ShareItemInfo("收藏", "推荐", false, ShareType.COLLECTION));

        return this;
    }
    //默认操作
    public ShareComAction setDealDefaultWithoutRe() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("收藏", "推荐", false, ShareType.COLLECTION));

        return this;
    }
    /**
     * Appends without clearing or checking for duplicates, so calling it twice, or after a preset
     * that already has EDIT, shows two edit entries.
     */
    public ShareComAction addDealUserEdit() {
        mDealTypeList.add(new ShareItemInfo("编辑", "推荐", false, ShareType.EDIT));
        return this;
    }
    /**
     * Appends a delete entry, with the same no-duplicate-check behaviour as addDealUserEdit.
     */
    public ShareComAction addDealUserDel() {
        mDealTypeList.add(new ShareItemInfo("删除", "推荐", false, ShareType.DEL));
        return this;
    }
    /**
     * SHIELD is not handled by setDealTo, so an append like this is the only way shown here to add
     * it.
     */
    public ShareComAction addDealPingBi() {
        mDealTypeList.add(new ShareItemInfo("屏蔽", "推荐", false, ShareType.SHIELD));
        return this;
    }

    /**
     * Appends a HOME entry. setDealTo has no case for HOME either.
     */
    public ShareComAction addDealBackHome() {
        mDealTypeList.add(new ShareItemInfo("首页", "推荐", false, ShareType.HOME));
        return this;
    }
    /**
     * Appends a COLLECTION entry whose label is the caller's text, not the fixed 收藏 used by the
     * presets.
     */
    public ShareComAction addWebCollection(String coll) {
        mDealTypeList.add(new ShareItemInfo(coll, "推荐", false, ShareType.COLLECTION));
        return this;
    }
    /**
     * Removes only the first COLLECTION entry and leaves it alone if there is none.
     */
    public ShareComAction removeWebCollection() {
        for (ShareItemInfo shareItemInfo : mDealTypeList) {
            if (shareItemInfo.getType() == ShareType.COLLECTION) {
                // The break right after remove is required. Continuing a for-each over an
                // ArrayList after removing from it would throw ConcurrentModificationException on
                // the next step.
                mDealTypeList.remove(shareItemInfo);
                break;
            }
        }
        return this;
    }
    public ShareComAction clearDeal() {
        mDealTypeList.clear();
        return this;
    }

    //账户－用户操作
    public ShareComAction setDealUserDeal() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("举报", "推荐", false, ShareType.REPORT));
        mDealTypeList.add(new ShareItemInfo("收藏", "推荐", false, ShareType.COLLECTION));
        mDealTypeList.add(new ShareItemInfo("编辑", "推荐", false, ShareType.EDIT));
        mDealTypeList.add(new ShareItemInfo("删除", "推荐", false, ShareType.DEL));
        return this;
    }
    /**
     * The default three plus a MANAGER entry labelled 帖子管理.
     */
    public ShareComAction setDealManaDeal() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("举报", "推荐", false, ShareType.REPORT));
        mDealTypeList.add(new ShareItemInfo("收藏", "推荐", false, ShareType.COLLECTION));
        mDealTypeList.add(new ShareItemInfo("帖子管理", "推荐", false, ShareType.MANAGER));
        return this;
    }
    /**
     * Same as setDealManaDeal without report, and here the MANAGER entry is labelled 互动管理. The
     * label differs while the type stays the same.
     */
    public ShareComAction setDealManaDealOutRe() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("收藏", "推荐", false, ShareType.COLLECTION));
        mDealTypeList.add(new ShareItemInfo("互动管理", "推荐", false, ShareType.MANAGER));
        return this;
    }
    /**
     * The default three plus refresh.
     */
    public ShareComAction setDealRefresh() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("举报", "推荐", false, ShareType.REPORT));
        mDealTypeList.add(new ShareItemInfo("收藏", "推荐", false, ShareType.COLLECTION));
        mDealTypeList.add(new ShareItemInfo("刷新", "推荐", false, ShareType.REFRESH));
        return this;
    }
    /**
     * Only copy and refresh, with no report or collect entry.
     */
    public ShareComAction setDealWebRefresh() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("刷新", "推荐", false, ShareType.REFRESH));
        return this;
    }
    /**
     * The default three plus edit, delete and refresh, in that order.
     */
    public ShareComAction setDealRefreshUser() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("举报", "推荐", false, ShareType.REPORT));
        mDealTypeList.add(new ShareItemInfo("收藏", "推荐", false, ShareType.COLLECTION));
        mDealTypeList.add(new ShareItemInfo("编辑", "推荐", false, ShareType.EDIT));
        mDealTypeList.add(new ShareItemInfo("删除", "推荐", false, ShareType.DEL));
        mDealTypeList.add(new ShareItemInfo("刷新", "推荐", false, ShareType.REFRESH));
        return this;
    }

    /**
     * The default three plus manager and refresh.
     */
    public ShareComAction setDealRefreshMana() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        mDealTypeList.add(new ShareItemInfo("举报", "推荐", false, ShareType.REPORT));
        mDealTypeList.add(new ShareItemInfo("收藏", "推荐", false, ShareType.COLLECTION));
        mDealTypeList.add(new ShareItemInfo("帖子管理", "推荐", false, ShareType.MANAGER));
        mDealTypeList.add(new ShareItemInfo("刷新", "推荐", false, ShareType.REFRESH));
        return this;
    }

    public ShareComAction setDealCopy() {
        mDealTypeList.clear();
        mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", false, ShareType.COPY));
        return this;
    }

    /**
     * Relabels the first COLLECTION entry in place, for example to show a collected or uncollected
     * state. If the list has no COLLECTION entry, nothing changes.
     */
    public ShareComAction freshCollection(String name) {
        for (ShareItemInfo shareItemInfo : mDealTypeList) {
            if (shareItemInfo.getType() == ShareType.COLLECTION) {
                shareItemInfo.setName(name);
                break;
            }
        }
        return this;
    }
    //APP分享
    public ShareComAction setShareAppTitle(String title) {
        mShareAppTitle = title;
        return this;
    }
    public ShareComAction setShareAppDesc(String description) {
        mShareAppdes = description;
        return this;
    }

    //图片分享
    public ShareComAction setImgShare(String img) {
        mShareModel = ShareModel.IMG;
        mOnlyImg = img;
        return this;
    }
    /**
     * Also switches the model to IMG. A later setUrlShare flips it back to WEB and overwrites this
     * URL, so the call order matters.
     */
    public ShareComAction setShareImgUrl(String img) {
        mShareModel = ShareModel.IMG;
        mShareImgUrl = img;
        return this;
    }
    //链接分享
    public ShareComAction setUrlShare(String title, String dec, String url, String img) {
        mShareModel = ShareModel.WEB;
        //设置分享标题
        mShareTitle = TextUtils.isEmpty(title) ? "示例门户" : title;
        //设置内容
        mShareDes = TextUtils.isEmpty(dec) ? "示例门户" : dec;
        // An image string counts as usable only if "http" appears somewhere in it. For example,
        // "//img/a.png" is replaced by the default logo.
        if (TextUtils.isEmpty(img) || !img.contains("http")) {
            mShareImgUrl = "http://img.example/wap/images/logo.png";
        } else {
            mShareImgUrl = img;
        }
        //过滤分享链接
        if (url.startsWith("/")) {
            url = Tools.getUrlApp() + url;
        }
        // A link such as "news/1.html" is prefixed with no separator added, so the app URL and
        // path are joined directly.
        if (!url.startsWith("http")) {
            url = Tools.getUrlApp() + url;
        }
        // Decoding runs after prefixing, so "a%20b" becomes "a b" and "+" becomes a space. A "%"
        // not followed by two hex digits makes URLDecoder throw IllegalArgumentException, in which
        // case the link is kept undecoded.
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Every occurrence of the getWapSqUrl() address is replaced by the getWapSiteUrl()
        // address, but only when the site URL is not empty. That check keeps the sq address from
        // being deleted.
        if (url.contains(PublicUtils.getWapSqUrl()) && !TextUtils.isEmpty(PublicUtils.getWapSiteUrl())) {
            url = url.replace(PublicUtils.getWapSqUrl(), PublicUtils.getWapSiteUrl());
        }
        // Applies only to links on either address that contain all three markers. For example,
        // ".../appvote/1?id=5&device=a&sign=b" becomes ".../appvote/1?id=5", dropping everything
        // from "&device=" onward.
        if ((url.contains(PublicUtils.getWapSiteUrl()) || url.contains(PublicUtils.getWapSqUrl())) && url.contains("&device=") && url.contains("&sign=") && url.contains("/appvote/")) {
            url = url.split("&device=")[0];
        }
        if (url.startsWith("http:///")) {
            url = url.replace("http:///", "http://");
        }

        mShareUrl = url;
        return this;
    }

    //分享顺序
    public ShareComAction setShareTo(LinkedHashMap<ShareType, Boolean> linkedHashMap) {
        mShareTypeList.clear();
        for (ShareType shareType : linkedHashMap.keySet()) {
            boolean canShow = linkedHashMap.get(shareType);
            switch (shareType) {
                case WX:
                    mShareTypeList.add(new ShareItemInfo("微信好友", "推荐", canShow, ShareType.WX));
                    break;
                case WXC:
                    mShareTypeList.add(new ShareItemInfo("朋友圈", "推荐", canShow, ShareType.WXC));
                    break;
                case QQ:
                    mShareTypeList.add(new ShareItemInfo("QQ", "推荐", canShow, ShareType.QQ));
                    break;
                case ZONE:
                    mShareTypeList.add(new ShareItemInfo("QQ空间", "推荐", canShow, ShareType.ZONE));
                    break;
                case SINA:
                    mShareTypeList.add(new ShareItemInfo("新浪微博", "推荐", canShow, ShareType.SINA));
                    break;
                case DETAIL:
                    mShareTypeList.add(new ShareItemInfo("图文分享", "推荐", canShow, ShareType.DETAIL));
                    break;
                case FRIEND:
                    mShareTypeList.add(new ShareItemInfo("关注好友", "推荐", canShow, ShareType.FRIEND));
                    break;
            }
        }
        return this;
    }
    //操作顺序
    public ShareComAction setDealTo(LinkedHashMap<ShareType, Boolean> linkedHashMap) {
        mDealTypeList.clear();
        for (ShareType shareType : linkedHashMap.keySet()) {
            boolean canShow = linkedHashMap.get(shareType);
            switch (shareType) {
                case COPY:
                    mDealTypeList.add(new ShareItemInfo("复制链接", "推荐", canShow, shareType));
                    break;
                case REPORT:
                    mDealTypeList.add(new ShareItemInfo("举报", "推荐", canShow, shareType));
                    break;
                case EDIT:
                    mDealTypeList.add(new ShareItemInfo("编辑", "推荐", canShow, shareType));
                    break;
                case DEL:
                    mDealTypeList.add(new ShareItemInfo("删除", "推荐", canShow, shareType));
                    break;
                case COLLECTION:
                    mDealTypeList.add(new ShareItemInfo("收藏", "推荐", canShow, shareType));
                    break;
                case REFRESH:
                    mDealTypeList.add(new ShareItemInfo("刷新", "推荐", canShow, shareType));
                    break;
                case MANAGER:
                    mDealTypeList.add(new ShareItemInfo("管理", "推荐", canShow, shareType));
                    break;
            }
        }
        return this;
    }
    //图片二进制
    public ShareComAction setShareBitmap(Bitmap bit) {
        mShareModel = ShareModel.IMG;
        mShareBit = bit;
        return this;
    }
    //分享到具体平台
    public ShareComAction setShareToNoBoard(ShareType shareType) {
        mCurrentShare = shareType;
        return this;
    }
    //显示分享面板
    public void startShareWithView(Activity context) {
        Intent intent = new Intent(context, ShareComActivity.class);
        intent.putExtra("ShowBoard", true);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.share_act_scale_in, 0);
    }

    //不显示分享面板（直接分）
    public void startShareOnly(Activity context) {
        Intent intent = new Intent(context, ShareComActivity.class);
        intent.putExtra("ShowBoard", false);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.share_act_scale_in, 0);
    }

    //share串
    public ShareComAction customShare(List<ShareItemInfo> shareFront, List<ShareItemInfo> shareBack) {
        mShareTypeList.addAll(shareFront);
        mDealTypeList.addAll(shareBack);
        return this;
    }

    /**
     * A static flag. Both constructors reset it to false.
     */
    public ShareComAction setHuaTiShare(boolean share) {
        HuaTiShare = share;
        return this;
    }

    public ShareComAction customJsonShare(String sharejson, int type) {
        return this;

    }
}
