package com.zalteno.ccoocity.ui.common.share;

/**
 *
 * 分享板块
 *
 */
public enum ShareType {

    /**
     *分享到微信
     */
    WX,

    /**
     *分享到微信朋友圈
     */
    WXC,

    /**
     *分享到qq
     */
    QQ,

    /**
     *分享到qq空间
     */
    ZONE,

    /**
     * 分享到微博
     */
    SINA,

    /**
     * 查看详情
     */
    DETAIL,

    /**
     * Adding or reordering constants changes ordinal values and the order of values().
     */
    FRIEND,
    COPY,
    REPORT,//举报
    EDIT,//编辑
    DEL,//删除
    COLLECTION,//收藏
    REFRESH,//刷新
    MANAGER,//管理员
    SHIELD,//屏蔽
    HOME,//回主页

}
