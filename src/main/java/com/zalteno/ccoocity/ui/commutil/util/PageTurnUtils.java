package com.zalteno.ccoocity.ui.commutil.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tuji.activity.TujiDetailActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.web.H5WebActivity;
import com.zalteno.ccoocity.ui.web.WebUtils;

import java.io.Serializable;

/**
 * Opens the screen a link names. A link is a nav "first,second,id,site" (1,2 a forum thread,
 * 2,1 a post, 13,1 a news article, 13,17 a gallery, 6,20 a user's page) and/or a web address;
 * urlType "1" means the nav leads, any other the address.
 */
public class PageTurnUtils {

    /** Data a screen hands to the screen a link opens (read and cleared there). */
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
                if (ids.length >= 3 && !"0".equals(ids[2].trim())) {
                    String first = ids[0].trim();
                    String second = ids[1].trim();
                    String id = ids[2].trim();
                    try {
                        if ("1".equals(first) && "2".equals(second)) {
                            intent = new Intent(context, BbsTieInformation.class);
                            intent.putExtra("id", Integer.parseInt(id));
                        } else if ("2".equals(first) && "1".equals(second)) {
                            intent = new Intent(context, TiebaInformationActivity.class);
                            intent.putExtra("ID", Integer.parseInt(id));
                        } else if ("13".equals(first) && "1".equals(second)) {
                            intent = new Intent(context, NewsInfoActivity.class);
                            intent.putExtra("id", id);
                        } else if ("13".equals(first) && "17".equals(second)) {
                            intent = new Intent(context, TujiDetailActivity.class);
                            intent.putExtra("id", Integer.parseInt(id));
                        } else if ("6".equals(first) && "20".equals(second)) {
                            intent = new Intent(context, MyPageMainActivity.class);
                            intent.putExtra("UID", Integer.parseInt(id));
                        }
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
