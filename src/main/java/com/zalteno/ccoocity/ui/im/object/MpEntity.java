/*
 * Holds one group entry (icon, name, intro text, date and a list of Data rows) plus a display date
 * derived on demand. getDateStr converts the Date string with TimeUtil.strToDate, formats it with
 * TimeUtil.getChatTimeStr, and caches the result in dateStr so later calls skip the conversion.
 * The nested Data class carries the per-row fields, each row with its own StyleCode separate from
 * the group's.
 */
package com.zalteno.ccoocity.ui.im.object;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.im.utils.TimeUtil;

import java.util.List;

public class MpEntity {

	private String GroupIcon;
	private String Date;
	private String GroupName;
	private String Introl;
	private String IntrolBG;
	private String ShowMore;
	private String MoreLink;
	private int StyleCode;
	/**
	 * The accessors for this list are named getData and setData, not getDatas; both pass the list
	 * reference through without copying, and getData returns null when none was set.
	 */
	private List<Data> Datas;
	/**
	 * Cache for getDateStr; it has no setter and is never copied from Date directly, so it stays
	 * null until getDateStr first runs.
	 */
	private String dateStr;

	public String getDateStr() {
		// The isEmpty check treats both null and an empty string as not cached, so if
		// getChatTimeStr returns an empty string the conversion runs again on every call.
		if (TextUtils.isEmpty(dateStr)) {
			dateStr = TimeUtil.getChatTimeStr(TimeUtil.strToDate(Date));
		}
		return dateStr;
	}

	public String getGroupIcon() {
		return GroupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		GroupIcon = groupIcon;
	}

	public String getDate() {
		return Date;
	}

	/**
	 * Does not clear dateStr, so once getDateStr has cached a non-empty value, changing Date no
	 * longer changes what getDateStr returns.
	 */
	public void setDate(String date) {
		Date = date;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getIntrol() {
		return Introl;
	}

	public void setIntrol(String introl) {
		Introl = introl;
	}

	public String getIntrolBG() {
		return IntrolBG;
	}

	public void setIntrolBG(String introlBG) {
		IntrolBG = introlBG;
	}

	public String getShowMore() {
		return ShowMore;
	}

	public void setShowMore(String showMore) {
		ShowMore = showMore;
	}

	public String getMoreLink() {
		return MoreLink;
	}

	public void setMoreLink(String moreLink) {
		MoreLink = moreLink;
	}

	public int getStyleCode() {
		return StyleCode;
	}

	public void setStyleCode(int styleCode) {
		StyleCode = styleCode;
	}

	public List<Data> getData() {
		return Datas;
	}

	public void setData(List<Data> data) {
		Datas = data;
	}

	/**
	 * Static nested, so a Data row can be created without an MpEntity; it has only getters and
	 * setters for the per-row fields below.
	 */
	public static class Data {
		private String Content; // 内容正文
		private String Title; // 主副标题
		private String Introl; // 顶部提示描述
		private String TitleLIcon; // 主副标题ICON
		private String TitleRIcon; // 主副标题ICON
		private String Img; // 图片
		private String ImgCover; // 图片覆盖层
		private String ImBLIcon; // 左下角ICON
		private String ImgBLTxt; // 左下角提示语
		private String ImgBRIcon; // 右下角ICON
		private String ImgBRTxt; // 右下角提示语
		private int StyleCode; // 行内展示的模式
		private String Nav; // 详情地址
		/**
		 * var1 through var6 are extra string slots that this class only stores and returns, with
		 * no meaning attached here.
		 */
		private String var1;
		private String var2;
		private String var3;
		private String var4;
		private String var5;
		private String var6;

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getIntrol() {
			return Introl;
		}

		public void setIntrol(String introl) {
			Introl = introl;
		}

		public String getTitleLIcon() {
			return TitleLIcon;
		}

		public void setTitleLIcon(String titleLIcon) {
			TitleLIcon = titleLIcon;
		}

		public String getTitleRIcon() {
			return TitleRIcon;
		}

		public void setTitleRIcon(String titleRIcon) {
			TitleRIcon = titleRIcon;
		}

		public String getImg() {
			return Img;
		}

		public void setImg(String img) {
			Img = img;
		}

		public String getImgCover() {
			return ImgCover;
		}

		public void setImgCover(String imgCover) {
			ImgCover = imgCover;
		}

		public String getImBLIcon() {
			return ImBLIcon;
		}

		public void setImBLIcon(String imBLIcon) {
			ImBLIcon = imBLIcon;
		}

		public String getImgBLTxt() {
			return ImgBLTxt;
		}

		public void setImgBLTxt(String imgBLTxt) {
			ImgBLTxt = imgBLTxt;
		}

		public String getImgBRIcon() {
			return ImgBRIcon;
		}

		public void setImgBRIcon(String imgBRIcon) {
			ImgBRIcon = imgBRIcon;
		}

		public String getImgBRTxt() {
			return ImgBRTxt;
		}

		public void setImgBRTxt(String imgBRTxt) {
			ImgBRTxt = imgBRTxt;
		}

		public int getStyleCode() {
			return StyleCode;
		}

		public void setStyleCode(int styleCode) {
			StyleCode = styleCode;
		}

		public String getNav() {
			return Nav;
		}

		public void setNav(String nav) {
			Nav = nav;
		}

		public String getVar1() {
			return var1;
		}

		public void setVar1(String var1) {
			this.var1 = var1;
		}

		public String getVar2() {
			return var2;
		}

		public void setVar2(String var2) {
			this.var2 = var2;
		}

		public String getVar3() {
			return var3;
		}

		public void setVar3(String var3) {
			this.var3 = var3;
		}

		public String getVar4() {
			return var4;
		}

		public void setVar4(String var4) {
			this.var4 = var4;
		}

		public String getVar5() {
			return var5;
		}

		public void setVar5(String var5) {
			this.var5 = var5;
		}

		public String getVar6() {
			return var6;
		}

		public void setVar6(String var6) {
			this.var6 = var6;
		}
	}

}
