/*
 * Reports whether a URL is one of a fixed set of detail pages by matching against path fragments;
 * isShow is a shared mutable static flag.
 */
package com.zalteno.ccoocity.ui.web;

public class PageConfig {
    private static String[] pageContent = {"cheliang/clshow.aspx?id=", "job/jobshow.aspx?id=", "shenghuo/shshow.aspx?id=",
            "pet/cwshow.aspx?id=", "qiuzhi/jlshow.aspx?id=", "jianzhi/jzshow.aspx?id=", "fangwu/fw_showcs.aspx?id=",
            "fangwu/fw_showcz.aspx?id=", "fangwu/chudui/shop_detail.aspx?id=", "fangwu/xq/xq_detail.aspx?id=",
            "bdt/jiaju/case_listInfo.aspx?id=", "bdt/jiaju/topic_info.aspx?id=", "ershou/ershou_show.aspx?id="};

    public static boolean isShow = false;

    public static boolean checkIsCollect(String url) {
        boolean is = false;
        for (int i = 0; i < pageContent.length; i++) {
            // Substring match, so a host-prefixed url such as x/job/jobshow.aspx?id=5 matches,
            // while a null url throws NullPointerException.
            if (url.contains(pageContent[i])) {
                is = true;
                break;
            }
        }
        return is;
    }
}
