package com.zalteno.ccoocity.ui.commutil.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.baby.BabyUploadActivity;
import com.zalteno.ccoocity.ui.baby.BabyUploadDataActivity;
import com.zalteno.ccoocity.ui.bbs.BbsBaoliaoListActivity;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.collect.MyCollectActivity;
import com.zalteno.ccoocity.ui.draft.controller.MyDraftActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesFriendDynamicActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesMailListActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesVisitorActivity;
import com.zalteno.ccoocity.ui.mes.activity.ReplyToMeActivity;
import com.zalteno.ccoocity.ui.mes.activity.SystemNotificationActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.my.person.PersonInfoActivity;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.news.citynews.zhuanlan.ZhuanLanActivity;
import com.zalteno.ccoocity.ui.news.citynews.zhuanti.ZhuantiActivity;
import com.zalteno.ccoocity.ui.renwu.TaskCenterActivity;
import com.zalteno.ccoocity.ui.renwu.TaskMyLevelActivity;
import com.zalteno.ccoocity.ui.renwu.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.TouTiaoVideoListActivity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiInfo;
import com.zalteno.ccoocity.ui.topline.cotroller.poly.PolyActivity;
import com.zalteno.ccoocity.ui.topline.zhuanti.ZhuanTiPeopleActivity;
import com.zalteno.ccoocity.ui.tuji.activity.TujiDetailActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.userpersonal.UsernameInvitationActivity;
import com.zalteno.ccoocity.ui.web.H5WebActivity;
import com.zalteno.ccoocity.ui.web.WebUtils;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuPreActivity;

import java.io.Serializable;

/**
 * Opens the screen a link names. A link is a nav "first,second,id,site" (1,2 a forum thread,
 * 2,1 a post, 13,1 a news article, 6,20 a user's page, ...: navIntent) and/or a web address;
 * urlType "1" means the nav leads, any other the address, which also opens when the nav names no
 * screen.
 */
public class PageTurnUtils {

    /** Data a screen hands to the screen a link opens (read and cleared by the route). */
    public static Serializable mSerializable;

    public static void turnPage(String nav, Context context) {
        turnPage(nav, "1", "", "", context);
    }

    public static void turnPage(String nav, String urlType, String url, String title, Context context) {
        if (context == null) {
            return;
        }
        Intent intent = turnPage(nav, urlType, url, title, context, false);
        if (intent != null) {
            start(context, intent);
        }
    }

    /**
     * The same, from a list of the home page (from names the list).
     */
    public static void turnPage(String nav, String urlType, String url, String title, Context context, int from) {
        turnPage(nav, urlType, url, title, context);
    }

    /**
     * The intent of the screen the link names, not started (for a notification); isPush marks
     * it as opened from a push message. Null when the link names no screen.
     */
    public static Intent turnPage(String nav, String urlType, String url, String title, Context context, boolean isPush) {
        Intent intent = null;
        if (!"1".equals(urlType) && !TextUtils.isEmpty(url)) {
            intent = urlIntent(context, url, title);
        } else {
            if (!TextUtils.isEmpty(nav)) {
                String[] ids = nav.split("\\|")[0].split(",");
                if (ids.length >= 3) {
                    try {
                        intent = navIntent(context, nav, ids, url, title);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (intent == null && !TextUtils.isEmpty(url)) {
                intent = urlIntent(context, url, title);
            }
        }
        if (intent != null && isPush) {
            intent.putExtra("isJumpByPush", true);
        }
        return intent;
    }

    /**
     * The screen of a nav "first,second,id,site", null when it names none. A page of the user's
     * own (first 6, but another user's page 6,20) asks a signed-out user to sign in first, and the
     * sign-in screen then opens it.
     */
    private static Intent navIntent(Context context, String nav, String[] ids, String url, String title) {
        String key = ids[0].trim() + "," + ids[1].trim();
        Intent intent = screenIntent(context, key, ids, title);
        if (intent != null && key.startsWith("6,") && !"6,20".equals(key) && !PublicUtils.isLogin()) {
            intent = new Intent(context, UsernameLoginActivity.class);
            intent.putExtra("str", nav);
            intent.putExtra("type", "1");
            intent.putExtra("url", url);
            intent.putExtra("title", title);
        }
        return intent;
    }

    private static Intent screenIntent(Context context, String key, String[] ids, String title) {
        String id = ids[2].trim();
        boolean hasId = !"0".equals(id);
        switch (key) {
            case "1,2": // a forum thread
                return hasId ? new Intent(context, BbsTieInformation.class).putExtra("id", Integer.parseInt(id)) : null;
            case "1,10": // 社区发布
                return new Intent(context, BbsFatieActicity.class);
            case "1,20": // 同城爆料
                return new Intent(context, BbsBaoliaoListActivity.class);
            case "2,1": // a post
                return hasId ? new Intent(context, TiebaInformationActivity.class).putExtra("ID", Integer.parseInt(id)) : null;
            case "2,7": // a post, photos (site 1: published for another)
            case "2,15": // a post, video
                Intent fabu = new Intent(context, TiebaFabuActivity.class);
                if ("2,15".equals(key)) {
                    fabu.putExtra("tieziType", 1);
                }
                if (ids.length > 3 && "1".equals(ids[3].trim())) {
                    fabu.putExtra("thridFabu", true);
                }
                if (mSerializable instanceof TiebaHuatiInfo) {
                    fabu.putExtra("huati", mSerializable);
                    mSerializable = null;
                }
                return fabu;
            case "2,17": // short videos
                return new Intent(context, TouTiaoVideoListActivity.class);
            case "3,1": // a show, hers
            case "3,21": // his
                return hasId ? new Intent(context, ShowDetailActivity.class).putExtra("id", id) : null;
            case "3,9": // the show publishing entry
                return new Intent(context, ShowFabuPreActivity.class);
            case "3,10":
                return new Intent(context, ShowFabuActivity.class);
            case "3,11": // a baby's photos: the baby's data first when none is kept
                return new Intent(context, "0".equals(PublicUtils.getUserInfo().getBBID())
                        ? BabyUploadDataActivity.class : BabyUploadActivity.class);
            case "3,14": // the girls' votes
                return new Intent(context, CoverListMainActivity.class);
            case "3,19": // the boys'
                return new Intent(context, ManCoverListMainActivity.class);
            case "5,1": // a job
            case "5,2":
                return hasId ? urlIntent(context, "/post/job/jobshow.aspx?id=" + id, title) : null;
            case "5,4": // a house to rent (the life page's houses of Type 2, 租)
                return hasId ? urlIntent(context, "/post/fangwu/fw_showcz.aspx?id=" + id, title) : null;
            case "5,35": // a house for sale (the other Types)
                return hasId ? urlIntent(context, "/post/fangwu/fw_showcs.aspx?id=" + id, title) : null;
            case "5,99": // 写简历
                return urlIntent(context, "/post/fabu/form_jl.aspx", "写简历");
            case "6,0": // 我的主页
                return new Intent(context, MyPageMainActivity.class).putExtra("UID", PublicUtils.getUserIDInt());
            case "6,1": // 等级
                return new Intent(context, TaskMyLevelActivity.class);
            case "6,3": // 赚城市币
                return new Intent(context, TaskCenterActivity.class);
            case "6,5": // 城市币
                return new Intent(context, TaskMycityMoneyActivity.class);
            case "6,6": // 粉丝/关注
                return new Intent(context, MesMailListActivity.class);
            case "6,10":
                return new Intent(context, SystemNotificationActivity.class);
            case "6,11":
                return new Intent(context, MesFriendDynamicActivity.class);
            case "6,12":
                return new Intent(context, MesVisitorActivity.class);
            case "6,13":
                return new Intent(context, ReplyToMeActivity.class).putExtra("flag", "replyme");
            case "6,14":
                return new Intent(context, ReplyToMeActivity.class).putExtra("flag", "zambiame");
            case "6,15":
                return new Intent(context, ReplyToMeActivity.class).putExtra("flag", "callme");
            case "6,17": // 编辑个人资料
                return new Intent(context, PersonInfoActivity.class);
            case "6,18": // 城市币抽奖
                return urlIntent(context, "/choujiang.aspx", "抽奖");
            case "6,20": // a user's page
                return hasId ? new Intent(context, MyPageMainActivity.class).putExtra("UID", Integer.parseInt(id)) : null;
            case "6,21": // 帖子; id 2: 话题
                return new Intent(context, UsernameInvitationActivity.class).putExtra("pos", Integer.parseInt(id));
            case "6,22": // 我的分类
                return urlIntent(context, "/post/users/index.aspx", "分类信息");
            case "6,24": // 收藏
                return new Intent(context, MyCollectActivity.class);
            case "6,26": // 相册
                return new Intent(context, MyPageMainActivity.class).putExtra("UID", PublicUtils.getUserIDInt()).putExtra("TYPE", 2);
            case "6,69": // 草稿箱
                return new Intent(context, MyDraftActivity.class);
            case "13,1": // a news article
                return hasId ? new Intent(context, NewsInfoActivity.class).putExtra("id", id) : null;
            case "13,3": // a column
                return hasId ? new Intent(context, ZhuanLanActivity.class).putExtra("ID", id) : null;
            case "13,17": // a gallery
                return hasId ? new Intent(context, TujiDetailActivity.class).putExtra("id", Integer.parseInt(id)) : null;
            case "25,2": // a special topic
                return hasId ? new Intent(context, ZhuantiActivity.class).putExtra("id", Integer.parseInt(id)) : null;
            case "25,3": // a special topic's person
                return hasId ? new Intent(context, ZhuanTiPeopleActivity.class).putExtra("id", Integer.parseInt(id)) : null;
            case "26,3": // a collection of reports
                return hasId ? new Intent(context, PolyActivity.class).putExtra("id", Integer.parseInt(id)) : null;
            default:
                return null;
        }
    }

    public static void turnUrl(Context context, String url) {
        turnUrl(context, url, "");
    }

    /**
     * Opens the address in the app's web screen; a page of a forum thread of the site opens the
     * thread's screen.
     */
    public static void turnUrl(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String ids = PublicUtils.getFourIds(url);
        if (!TextUtils.isEmpty(ids) && WebUtils.isIntercept(url)) {
            String[] parts = ids.split(",");
            if (("1".equals(parts[0]) && "2".equals(parts[1])) || ("2".equals(parts[0]) && "1".equals(parts[1]))
                    || ("13".equals(parts[0]) && "1".equals(parts[1]))) {
                turnPage(ids, context);
                return;
            }
        }
        start(context, urlIntent(context, url, title));
    }

    private static Intent urlIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * The screen of a page of the user's own (e.g. the wallet at path): the web page when signed
     * in, else sign-in, which opens the page after.
     */
    public static Intent jumpLogin(Context context, String type, String title, String path) {
        String url = WebUtils.pinUrl(path);
        if (PublicUtils.isLogin()) {
            Intent intent = new Intent(context, H5WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            return intent;
        }
        Intent intent = new Intent(context, UsernameLoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
