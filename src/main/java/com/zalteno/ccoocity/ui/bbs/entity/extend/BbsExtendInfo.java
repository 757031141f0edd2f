/*
 * Gathers extended data for one record: int flags and a count, two strings, four nested objects
 * and five lists of entries. It declares no methods; ints start at 0 and object and list fields at
 * null until filled.
 */
package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

import java.util.List;

public class BbsExtendInfo extends BbsBaseInfo {

	private int IsMaster;
	private int IsEditPower;
	private int IsTopPower;
	private int IsOkTopPower;
	private int IsHb;
	private String HbIcon;
	private String HbUrl;
	private int IsHbTz;
	private BbsExtendRedPackInfo RedPackInfo;
	private BbsExtendShareInfo reShare;
	/**
	 * DivCount is a separate int; nothing here ties it to the size of any list.
	 */
	private int DivCount;
	private BbsExtendArticleRewardInfo ArticleReward;
	private List<BbsExtendDivBrandInfo> DivBrandInfoList;

	private BbsExtendDivTJAdvInfo DivTJAdvInfo;

	private List<BbsExtendDivTopBrandInfo> DivTopBrandList;

	private List<BbsExtendDivTopBrandInfo> DivMemoUpperBrandList;

	private List<BbsExtendDivTopBrandInfo> DivMemoLowerBrandList;

	private List<BbsExtendDivShortRangeInfo> DivShortRangeInfoList;
}
