/*
 * Holds a money string, a URL string and a list of OrderListBean entries, all set and read through
 * plain accessors with no parsing or checks. Each entry carries face, nick, money and time strings
 * plus a boolean first flag.
 */
package com.zalteno.ccoocity.ui.redpart.util;

import java.util.List;

public class RedBean {
	   private String RpMoney;

	private String HbUrl;
	private List<OrderListBean> OrderList;

	public String getRpMoney() {
		return RpMoney;
	}
	public void setRpMoney(String rpMoney) {
		RpMoney = rpMoney;
	}
	public List<OrderListBean> getOrderList() {
		return OrderList;
	}
	public void setOrderList(List<OrderListBean> orderList) {
		OrderList = orderList;
	}
	public String getHbUrl() {
		return HbUrl;
	}
	public void setHbUrl(String hbUrl) {
		HbUrl = hbUrl;
	}

	/**
	 * One entry of OrderList; every value is kept exactly as set, with no conversion of the money
	 * or time strings.
	 */
	public static class OrderListBean {
		public void setFirst(boolean first) {
            this.first = first;
        }

        public boolean isFirst() {
            return first;
        }

        /**
         * first starts false and changes only through setFirst; nothing here derives it from the
         * other fields.
         */
        private boolean first=false;
		private String UserFace;
		public void setUserFace(String userFace) {
			UserFace = userFace;
		}

		public String getUserFace() {
			return UserFace;
		}

		private String Nick;
		private String RpMoney;
		private String Time;

		public String getNick() {
			return Nick;
		}

		public void setNick(String nick) {
			Nick = nick;
		}

		public String getRpMoney() {
			return RpMoney;
		}

		public void setRpMoney(String rpMoney) {
			RpMoney = rpMoney;
		}

		public String getTime() {
			return Time;
		}

		public void setTime(String time) {
			Time = time;
		}
	}
}
