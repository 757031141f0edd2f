/*
 * Shows a date-picking dialog that returns the chosen day as "yyyy-MM-dd". onCreate inflates the
 * layout and calls init. init starts the DatePicker on the default date, or on today when none is
 * given, and registers this class for date changes. onDateChanged keeps selDateTime and the label
 * up to date. The confirm button dismisses the dialog and then passes selDateTime to the listener,
 * while cancel only dismisses.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalteno.ccoocity.ui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *选择日期
 */
public class MyDatePicker extends AlertDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	/** 时间返回接口 */
	public interface MyPickerListener {
		/**
		 * Receives selDateTime as "yyyy-MM-dd". It is set by the three-argument constructor,
		 * by init when no default date is given, and by onDateChanged.
		 */
		public void callBack(String dateTime);
	}

	private MyPickerListener myPickerListener;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private TextView timeText;
	private String defaultTime;
	/**
	 * Value handed to the listener; if the user never changes the date, it is the default string
	 * exactly as it was passed in, not reformatted.
	 */
	private String selDateTime;
	private LayoutInflater inflater;

	private int type = 0;

	private TextView cancle_tv;
	private TextView ok_tv;

	public MyDatePicker(Context context) {
		super(context, R.style.Theme_CustomDialog2);
	}

	public MyDatePicker(Context context, int theme) {
		super(context, R.style.Theme_CustomDialog2);
	}

	/**
	 * Only this constructor supplies a default date, which must be "yyyy-MM-dd" or empty; the
	 * other constructors leave it null, so the picker opens on today.
	 */
	public MyDatePicker(Context context, int t, String defaulttime)
	{
		super(context,R.style.Theme_CustomDialog2);

		defaultTime = defaulttime;
		selDateTime = defaulttime;
		type = t;
	}

	public MyDatePicker(Context context, boolean cancelable,
						DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views exist only after this runs, so init and the listeners depend on the dialog
		// having been created.
		super.onCreate(savedInstanceState);
		init();
	}

	private void init(){
		setContentView(R.layout.dialog_my_datepicker);

		timeText = (TextView)findViewById(R.id.time_text);
		datePicker = (DatePicker)findViewById(R.id.datepicker);
		timePicker = (TimePicker)findViewById(R.id.timepicker);
		cancle_tv = (TextView)findViewById(R.id.cancle_tv);
		ok_tv = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.ok_tv);
		ok_tv.getPaint().setFakeBoldText(true);
		cancle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDatePicker.this.dismiss();
			}
		});
		ok_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback, and a null listener means confirm
				// just closes it.
				MyDatePicker.this.dismiss();
				if (myPickerListener != null) {
					myPickerListener.callBack(selDateTime);
				}
			}
		});

		init(datePicker , timePicker);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
	}

	/**
	 * Also registers this dialog as the DatePicker's change listener through datePicker.init,
	 * which is what drives onDateChanged.
	 */
	public void init(DatePicker datePicker, TimePicker timePicker) {

		Calendar calendar = Calendar.getInstance();

		if (!TextUtils.isEmpty(this.defaultTime)) {
			calendar = this.getCalendarByInintData(this.defaultTime);
		} else {
			// With no default, today's date becomes both the default and the current selection, so
			// confirming at once returns today.
			defaultTime = getDateString(new Date(), "yyyy-MM-dd");
			selDateTime = defaultTime;
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	/**
	 * Expects at least three dash-separated numeric parts; fewer parts or a non-numeric part
	 * throws, and nothing here catches it.
	 */
	private Calendar getCalendarByInintData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();

		String[] parts = initDateTime.split("-");

		// Calendar months start at 0, so a month field of "03" becomes index 2.
		calendar.set(Integer.parseInt(parts[0]),Integer.parseInt(parts[1])-1, Integer.parseInt(parts[2]));

		return calendar;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Reads the values back from the picker rather than the parameters, and formats only the
		// date part, so the time of day kept by Calendar.getInstance is ignored.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),datePicker.getDayOfMonth());
		selDateTime = getDateString(calendar.getTime(), "yyyy-MM-dd");
		timeText.setText(selDateTime);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {}

	public String getDateString(Date date, String pattern) {
		// A new formatter is built on each call with the default locale.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	public void setMyPickerListener(MyPickerListener pickerListener) {
		this.myPickerListener = pickerListener;
	}
}
