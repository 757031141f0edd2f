package com.zalteno.ccoocity.ui.commutil.util;

/**
 * Plain int ids kept as constants. Values in one group must stay distinct, so a new entry needs a
 * number not already used here.
 */
public class ActionIDUtils {
    /**
     * 活动详情
     */
    public final static int huodong = 230;
    /**
     * 论坛
     */
    public final static int luntan = 229;


    /**
     * 列表后两位数值及type
     */
    public final static int mainpage = 236;//首页
    /**
     * The list ids run as one block from 235 to 248. The declaration order does not follow the
     * numbers: shuainan is 235 and mainpage is 236.
     */
    public final static int shuainan = 235;//帅男
    public final static int zhaopin = 237;//招聘
    public final static int fangchan = 238;//房产
    public final static int ershou = 239;//二手
    public final static int cheliang = 240;//车辆
    public final static int loupan = 241;//楼盘
    public final static int jiaoyou = 242;//交友
    public final static int chongwu = 243;//宠物
    public final static int lifeservice = 244;//生活服务

    public final static int yellowpage = 245;//黄页大全
    public final static int phonebook = 246;//通讯录

    public final static int mingdian = 247;//名店推荐
    public final static int web = 248;//二屏

    /**
     * app其他类型
     */
    public final static int APPelse = 249;

    /***
     * 母婴社区首页
     */
    public final static int babymainpage = 250;

    /***
     * pk投票
     */
    public final static int voteplayer = 251;

    /***
     * 二屏对接 注册登录邀请码
     */
    public final static int APPinvite = 252;


    /**
     * 美女 152 tab2
     */
    public final static int meinv = 152;

    /**
     * 宝宝 153 tab3
     */
    public final static int baobao = 153;
    /**
     * 城市频道 110 tab1
     */
    public final static int chenghshi = 110;
    /**
     * 车友贴吧 107 tab6
     */
    public final static int tieba = 107;


}
