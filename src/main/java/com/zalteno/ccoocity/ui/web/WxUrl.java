package com.zalteno.ccoocity.ui.web;

import java.util.HashMap;

public class WxUrl {

    /**
     * Created on the first newInstance() call and reused afterwards.
     */
    private static WxUrl instance;

    HashMap<String, Long> schemeFlags;

    /**
     * Public, so new WxUrl() builds a separate table instead of returning the shared instance.
     */
    public WxUrl() {
        schemeFlags = new HashMap<String, Long>();
        // The bare scheme maps to 0, so it sets no bit.
        schemeFlags.put("weixin://", (long) 0);
        schemeFlags.put("weixin://dl/stickers", (long) 1);
        schemeFlags.put("weixin://dl/games", (long) 2);
        schemeFlags.put("weixin://dl/moments", (long) 4);
        schemeFlags.put("weixin://dl/add", (long) 0x8);
        schemeFlags.put("weixin://dl/shopping", (long) 0x10);
        schemeFlags.put("weixin://dl/groupchat", (long) 0x20);
        schemeFlags.put("weixin://dl/scan", (long) 0x40);
        schemeFlags.put("weixin://dl/profile", (long) 0x80);
        schemeFlags.put("weixin://dl/settings", (long) 0x100);
        schemeFlags.put("weixin://dl/general", (long) 0x200);
        schemeFlags.put("weixin://dl/help", (long) 0x400);
        schemeFlags.put("weixin://dl/notifications", (long) 0x800);
        schemeFlags.put("weixin://dl/terms", (long) 0x1000);
        schemeFlags.put("weixin://dl/chat", (long) 0x2000);
        schemeFlags.put("weixin://dl/features", (long) 0x4000);
        schemeFlags.put("weixin://dl/clear", (long) 0x8000);
        schemeFlags.put("weixin://dl/feedback", (long) 0x10000);
        schemeFlags.put("weixin://dl/faq", (long) 0x20000);
        schemeFlags.put("weixin://dl/recommendation", (long) 0x40000);
        schemeFlags.put("weixin://dl/groups", (long) 0x80000);
        schemeFlags.put("weixin://dl/tags", (long) 0x100000);
        schemeFlags.put("weixin://dl/officialaccounts", (long) 0x200000);
        schemeFlags.put("weixin://dl/posts", (long) 0x400000);
        schemeFlags.put("weixin://dl/favorites", (long) 0x800000);
        schemeFlags.put("weixin://dl/privacy", (long) 0x1000000);
        schemeFlags.put("weixin://dl/security", (long) 0x2000000);
        schemeFlags.put("weixin://dl/wallet", (long) 0x4000000);
        schemeFlags.put("weixin://dl/businessPay", (long) 0x8000000);
        schemeFlags.put("weixin://dl/businessPay/", (long) 0x8000000);
        schemeFlags.put("weixin://dl/wechatout", (long) 0x10000000);
        schemeFlags.put("weixin://dl/protection", (long) 0x40000000);
        // The L suffix is needed because, as an int, 0x80000000 is negative, and widening it to
        // long would give 0xFFFFFFFF80000000 instead of bit 31.
        schemeFlags.put("weixin://dl/card", 0x80000000L);
        schemeFlags.put("weixin://dl/about", 0x4000000000000L);
        // The lowercase l makes the literal a long before the shift, so 0x1l << 32 is 0x100000000.
        // As an int, the shift count would be taken mod 32, and 1 << 32 would give 1.
        schemeFlags.put("weixin://dl/blacklist", 0x1l << 32);
        schemeFlags.put("weixin://dl/textsize", 0x2l << 32);
        schemeFlags.put("weixin://dl/sight", 0x4l << 32);
        schemeFlags.put("weixin://dl/languages", 0x8l << 32);
        schemeFlags.put("weixin://dl/chathistory", 0x10l << 32);
        schemeFlags.put("weixin://dl/bindqq", 0x20l << 32);
        schemeFlags.put("weixin://dl/bindmobile", 0x40l << 32);
        schemeFlags.put("weixin://dl/bindemail", 0x80l << 32);
        schemeFlags.put("weixin://dl/securityassistant", 0x100l << 32);
        schemeFlags.put("weixin://dl/broadcastmessage", 0x200l << 32);
        schemeFlags.put("weixin://dl/setname", 0x400l << 32);
        schemeFlags.put("weixin://dl/myQRcode", 0x800l << 32);
        schemeFlags.put("weixin://dl/myaddress", 0x1000l << 32);
        schemeFlags.put("weixin://dl/hidemoments", 0x2000l << 32);
        schemeFlags.put("weixin://dl/blockmoments", 0x4000l << 32);
        schemeFlags.put("weixin://dl/stickersetting", 0x8000l << 32);
        schemeFlags.put("weixin://dl/log", 0x10000l << 32);
        schemeFlags.put("weixin://dl/wechatoutcoupon", 0x20000l << 32);
        schemeFlags.put("weixin://dl/wechatoutshare", 0x400000l << 32);
        schemeFlags.put("weixin://dl/personalemoticon", 0x100000l << 32);
        schemeFlags.put("weixin://dl/designeremoji", 0x200000l << 32);
        // Here 0x800000000000000 is bit 59; the next two values add bit 0 and bit 1 to it, so they
        // are not single bits.
        schemeFlags.put("weixin://dl/sightdraft", 0x800000000000000l);
        schemeFlags.put("weixin://dl/jumpWxa/", 0x800000000000001l);
        schemeFlags.put("weixin://dl/offlinepay/", 0x800000000000002l);
    }

    /**
     * Returns the same object on every call after the first; the table is built only on the first
     * call.
     */
    public static WxUrl newInstance() {
        if (instance == null) {
            instance = new WxUrl();
        }
        return instance;
    }
}
