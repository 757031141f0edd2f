/*
 * Integer codes for list types, in two separate groups: Tieba codes 0 to 9 plus 16, and Bbs codes
 * 0 to 9. The two groups share values, so a code only has meaning together with the group it came
 * from.
 */
package com.zalteno.ccoocity.ui.common;

public interface Const {

	// 评论整合LIST用
	public static final int TiebaNaonaodi = 0; // 脑脑帝：

	public static final int TiebaNaonaowang = 1; // 脑脑王

	public static final int TiebaNaonaoXing = 2; // 脑脑星

	public static final int TiebaGuangchang = 3; // 广场

	public static final int TiebaHuati = 4; // 话题

	public static final int TiebaRetie = 5; // 热贴

	public static final int TiebaShaitu = 6; // 晒图

	public static final int TiebaWangyouzijian = 7; // 网友自荐

	public static final int TiebaSimple = 8;

	/**
	 * Out of sequence: TiebaBangDan takes 16, while TiebaZuixin takes 9.
	 */
	public static final int TiebaBangDan = 16;
	/** 最新 */
	public static final int TiebaZuixin = 9;

	// 评论整合LIST用
	public static final int BbsPengchangwang = 0; // 碰撞王(bbs)首页名人堂：

	public static final int BbsMingrentang = 1; // 名人堂(bbs)

	public static final int BbsBanqu = 2; // 版区

	public static final int BbsZuixin = 3; // 最新

	public static final int BbsTongchengbaoliao = 4; // 同城爆料

	public static final int BbsRetie = 5; // 热贴

	public static final int BbsTushuo = 6; // 图说

	public static final int BbsJinriguanzhu = 7; // 今日关注

	public static final int BbsZhuantiHuodong = 8; // 专题活动

	public static final int BbsZhideyikan = 9; // 值得一看

}
