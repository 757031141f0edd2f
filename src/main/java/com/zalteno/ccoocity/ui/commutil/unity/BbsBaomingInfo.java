/*
 * Serializable holder for one registration topic's details, mostly kept as strings exactly as they
 * are passed in. The constructor fills the eight core fields; Sorting, other, Kaiguan and IsBmEnd
 * are set only through their setters and otherwise stay null or 0.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

public class BbsBaomingInfo implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;
		private String Photo;//报名主题图片
		private String Title;//报名主题
		private String BeginTime;//开始时间
		private String EndTime;//结束时间
		private String BmEndTime;//报名截止时间
		private String Nick;//发布人
		private String BmTotal;//已报名人数
		private String MustItem;//报名要求
		private String  other;
		private String  Kaiguan;
	
		
		
		private String Sorting		;						//报名人排序设置	   
		public String getSorting() {
			return Sorting;
		}
		public void setSorting(String sorting) {
			Sorting = sorting;
		}



		public String getMustItem() {
			return MustItem;
		}
		public void setMustItem(String mustItem) {
			MustItem = mustItem;
		}
		public String getOther() {
			return other;
		}
		public void setOther(String other) {
			this.other = other;
		}
		public String getKaiguan() {
			return Kaiguan;
		}
		public void setKaiguan(String kaiguan) {
			Kaiguan = kaiguan;
		}
		public String getPhoto() {
			return Photo;
		}
		public void setPhoto(String photo) {
			Photo = photo;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public String getBeginTime() {
			return BeginTime;
		}
		public void setBeginTime(String beginTime) {
			BeginTime = beginTime;
		}
		public String getEndTime() {
			return EndTime;
		}
		public void setEndTime(String endTime) {
			EndTime = endTime;
		}
		public String getBmEndTime() {
			return BmEndTime;
		}
		public void setBmEndTime(String bmEndTime) {
			BmEndTime = bmEndTime;
		}
		public String getNick() {
			return Nick;
		}
		public void setNick(String nick) {
			Nick = nick;
		}
		public String getBmTotal() {
			return BmTotal;
		}
		public void setBmTotal(String bmTotal) {
			BmTotal = bmTotal;
		}



		/**
		 * Reads the stored int as a flag: only 1 gives true, so 0, 2 or a never-set field all give
		 * false.
		 */
		public boolean getIsBmEnd() {
			return IsBmEnd == 1;
		}

		/**
		 * Takes the raw int rather than a boolean, so callers pass the value as received; anything
		 * other than 1 reads back as false.
		 */
		public void setIsBmEnd(int isBmEnd) {
			IsBmEnd = isBmEnd;
		}

	private int IsBmEnd;

	/**
	 * Copies the arguments without checks, so null or empty values are stored as they come.
	 */
	public BbsBaomingInfo(String photo, String title, String beginTime,
						  String endTime, String bmEndTime, String nick, String bmTotal, String mustItem) {

		Photo = photo;
		Title = title;
		BeginTime = beginTime;
		EndTime = endTime;
		BmEndTime = bmEndTime;
		Nick = nick;
		BmTotal = bmTotal;
		MustItem = mustItem;
	}

}
