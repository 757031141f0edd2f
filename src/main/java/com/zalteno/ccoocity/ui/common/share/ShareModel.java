package com.zalteno.ccoocity.ui.common.share;

/**
 * 分享类型
 *          对内容分享
 *          对app分享
 *
 */
public enum ShareModel {

    /**
     *分享多张图片
     */
    IMG,


    /**
     * 分享网页链接
     */
    WEB

}
