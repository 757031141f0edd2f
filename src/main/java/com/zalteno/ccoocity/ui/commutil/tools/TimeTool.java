/*
 * Turns timestamp strings in the yyyy-MM-dd HH:mm:ss layout into short relative labels, either
 * written into a TextView or returned, and converts such strings to epoch milliseconds. setTime
 * and getTime(String) share the two static formatters. getTime(String) tries isYesterday first,
 * then splits the elapsed milliseconds into days, hours, minutes and seconds, passing date-style
 * results through takeHours to zero-pad the hour. getTime(long) formats a millisecond value and
 * reuses that path.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.text.TextUtils;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import m.framework.utils.Utils;

public class TimeTool {

	/**
	 * Shared full-timestamp formatter; it parses leniently, so a one-digit hour such as 7:05:00
	 * still parses.
	 */
	private static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Yields only the current four-digit year, compared against the first four characters of the
	 * input.
	 */
	private static SimpleDateFormat mSimpleDateFormatYear = new SimpleDateFormat("yyyy");

	public static String getNowTimeStr()
	{
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date currentTime = new java.util.Date();
		String nowTime = mSimpleDateFormat.format(currentTime);
		return nowTime;
	}
	
	/**
	 * Returns 0 for empty input, the literal text null, or any string that fails to parse; slashes
	 * become dashes first so yyyy/MM/dd HH:mm:ss also parses.
	 */
	public static long convertStrToLong(String strDate)
	{
		if (TextUtils.isEmpty(strDate) || strDate.equals("null"))
		{
			return 0;
		}
		try
		{
			strDate = strDate.replace("/", "-");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return (format.parse(strDate).getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	public static void setTime(TextView txtView, String strDate)
	{

		if (TextUtils.isEmpty(strDate) || Utils.isNullOrEmpty(strDate))
		{
			txtView.setText("");
			return;
		}
		// Slash-separated dates are normalised so the shared dash formatter can parse them.
		if (strDate.contains("/"))
		{
			strDate = strDate.replace("/", "-");
		}
		Date currDate = new Date();
		Date startDate = null;
		try
		{
			startDate = mSimpleDateFormat.parse(strDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// An unparseable string is shown as given rather than blanked.
		if (startDate == null)
		{
			txtView.setText(strDate);
			return;
		}
		// Each unit subtracts the larger units already counted, so 3,725,000 ms gives day 0, hour
		// 1, minutes 2, second 5.
		long ts = currDate.getTime() - startDate.getTime();
		long day = ts / (1000 * 60 * 60 * 24);// 相差的天数
		long hour = ts / (3600 * 1000) - day * 24;// 相差的小时数
		long minutes = ts / (60 * 1000) - day * 24 * 60 - hour * 60;// 相差的分钟数
		long second = ts / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minutes * 60;// 相差的秒数
		if (day > 0)
		{// 天数大于0，显示最后一次发布的年月日
			Date currDateYear = new Date();
			String strCurrDate = mSimpleDateFormatYear.format(currDateYear);
			// Assumes the string begins with its year; a same-year date drops the yyyy- prefix at
			// index 5, and both branches cut the seconds from the last colon, giving MM-dd HH:mm
			// or yyyy-MM-dd HH:mm.
			String strStartDate = (String) strDate.subSequence(0, 4);
			if (strStartDate.equals(strCurrDate))
			{
				txtView.setText(strDate.subSequence(5, strDate.lastIndexOf(":")));
			}
			else
			{
				txtView.setText(strDate.subSequence(0, strDate.lastIndexOf(":")));
			}
		}
		else
		{
			if (hour > 0)
			{// 小时数大于0显示小时
				txtView.setText(hour + "小时前");
			}
			else
			{
				if (minutes > 0)
				{
					txtView.setText(minutes + "分钟前");
				}
				else
				{
					// Division truncates toward zero, so a timestamp a few seconds in the future
					// gives negative parts and lands here; abs turns -30 seconds into 30秒前.
					txtView.setText(Math.abs(second) + "秒前");
				}
			}
		}
	}

	/**
	 * Returns 昨天 plus the HH:mm part, with its leading space, when startDate lies strictly between
	 * midnight yesterday and midnight today; otherwise null.
	 */
	private static String isYesterday(Date startDate, String strDate) {
		
		Calendar currdate = Calendar.getInstance();
		Calendar topcurrdate = Calendar.getInstance();
		Calendar startcurrdate = Calendar.getInstance();
		
		currdate.set(currdate.YEAR, topcurrdate.get(Calendar.YEAR));
		currdate.set(currdate.MONTH, topcurrdate.get(Calendar.MONTH));
		currdate.set(currdate.DATE, topcurrdate.get(Calendar.DATE));
		currdate.set(Calendar.HOUR_OF_DAY, 0);
		currdate.set(Calendar.MINUTE, 0);
		currdate.set(Calendar.SECOND, 0);

		startcurrdate.set(Calendar.YEAR, topcurrdate.get(Calendar.YEAR));
		startcurrdate.set(Calendar.MONTH, topcurrdate.get(Calendar.MONTH ));
		// Calendar is lenient, so DATE - 1 on the first of a month rolls back to the previous
		// month's last day.
		startcurrdate.set(Calendar.DATE, topcurrdate.get(Calendar.DATE) - 1);
		startcurrdate.set(Calendar.HOUR_OF_DAY, 0);
		startcurrdate.set(Calendar.MINUTE, 0);
		startcurrdate.set(Calendar.SECOND, 0);
		
		topcurrdate.setTime(startDate);
		try
		{
			if (topcurrdate.before(currdate) && topcurrdate.after(startcurrdate))
			{
				String now_date_time = "昨天" + strDate.substring(strDate.indexOf(" "), strDate.lastIndexOf(":"));
				return now_date_time;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 设置时间显示格式
	 */
	public static String getTime(String strDate)
	{
		if (Utils.isNullOrEmpty(strDate) || strDate == null || strDate.equals(""))
		{
			return "";
		}
		if (strDate.contains("/"))
		{
			strDate = strDate.replace("/", "-");
		}
		Date currDate = new Date();
		Date startDate = null;
		try
		{
			startDate = mSimpleDateFormat.parse(strDate);
			if (startDate == null)
			{
				return "";
			}
		}
		catch (ParseException e)
		{
			// Unlike a blank input, an unparseable string is returned unchanged.
			return strDate;
		}

		String is_yesterday = isYesterday(startDate, strDate);
		if (is_yesterday != null)
		{
			return is_yesterday;
		}
		long ts = currDate.getTime() - startDate.getTime();
		long day = ts / (1000 * 60 * 60 * 24);// 相差的天数
		long hour = ts / (3600 * 1000) - day * 24;// 相差的小时数
		long minutes = ts / (60 * 1000) - day * 24 * 60 - hour * 60;// 相差的分钟数
		long second = ts / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minutes * 60;// 相差的秒数
		// Besides any whole-day gap, negative hours or minutes, meaning the timestamp is a minute
		// or more in the future, also fall back to showing the date.
		if (day != 0 || hour < 0 || minutes < 0)
		{// 天数大于0，显示最后一次发布的年月日
			Date currDateYear = new Date();
			String strCurrDate = mSimpleDateFormatYear.format(currDateYear);
			String strStartDate = (String) strDate.subSequence(0, 4);
			if (strStartDate.equals(strCurrDate))
			{
				return takeHours((String)strDate.subSequence(5, strDate.lastIndexOf(":")));
			}
			else
			{
				return takeHours((String)strDate.subSequence(0, strDate.lastIndexOf(":")));
			}
		}
		else
		{
			if (hour > 0)
			{// 小时数大于0显示小时
				return hour + "小时前";
			}
			else
			{
				if (minutes > 0)
				{
					return minutes + "分钟前";
				}
				else
				{

					// Gaps under five seconds in either direction read as 刚刚.
					if (Math.abs(second) < 5)
					{
						return "刚刚";
					}
					return Math.abs(second) + "秒前";
				}
			}
		}
	}
	
	// 抽取有小时的时间
		public static String takeHours(String str){
			// Pads a one-digit hour after the first space, so MM-dd 7:05 becomes MM-dd 07:05; a
			// two-digit hour, or input that makes substring throw, is returned unchanged.
			try {
				String oneStr = str.substring(0, str.indexOf(" ")+1);
				String twoStr = str.substring(str.indexOf(" ")+1, str.indexOf(":"));
				String theStr = str.substring(str.indexOf(":"));
				if(twoStr.length() == 1){
					twoStr = "0"+twoStr;
					PacyLogUtils.i("时间截取----oneStr="+oneStr+"      twoStr="+twoStr+"     theStr="+theStr);
					PacyLogUtils.i("时间截取----"+oneStr+twoStr+theStr);
					return oneStr+twoStr+theStr;
				}else{
					return str;
				}
			} catch (Exception e) {
			}
			return str;
		}
		
		
	/**
	 * Formats millis in the default locale and time zone, then applies the same labels as
	 * getTime(String).
	 */
	public static String getTime(long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String date_str = sdf.format(new Date(date));

		return getTime(date_str);

	}
	/**
	 * Stricter variant: no slash normalisation, blank text for any unparseable string, and only
	 * the part before the first space for gaps of a day or more.
	 */
	public static void setTime2(TextView txtView, String strDate)
	{

		if (strDate == null || strDate.equals("") || Utils.isNullOrEmpty(strDate))
		{
			txtView.setText("");
			return;
		}
		Date currDate = new Date();
		Date startDate = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			startDate = sdf.parse(strDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		if (startDate == null)
		{
			txtView.setText("");
			return;
		}
		long ts = currDate.getTime() - startDate.getTime();
		long day = ts / (1000 * 60 * 60 * 24);// 相差的天数
		long hour = ts / (3600 * 1000) - day * 24;// 相差的小时数
		long minutes = ts / (60 * 1000) - day * 24 * 60 - hour * 60;// 相差的分钟数
		long second = ts / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minutes * 60;// 相差的秒数
		if (day > 0)
		{// 天数大于0，显示最后发布的年月日
			txtView.setText(strDate.split(" ")[0]);
		}
		else
		{
			if (hour > 0)
			{// 小时数大于0显示小时
				txtView.setText(hour + "小时前");
			}
			else
			{
				if (minutes > 0)
				{
					txtView.setText(minutes + "分钟前");
				}
				else
				{
					txtView.setText(Math.abs(second) + "秒前");
				}
			}
		}
	}

}
