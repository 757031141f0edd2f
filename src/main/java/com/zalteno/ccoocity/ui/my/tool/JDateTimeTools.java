/*
 * Shows a date picker dialog and writes the chosen "yyyy-MM-dd" text into a text view. The
 * constructor fixes the start date, and dateTimePicKDialog builds, initialises and shows the
 * dialog. After each date or time change, onDateChanged reads the picker back into dateTime, the
 * dialog title and the label, and the OK button copies dateTime into the target view.
 * onDateChanged uses ad, datePicker and timeText, so it works only after dateTimePicKDialog has
 * set them.
 */
package com.zalteno.ccoocity.ui.my.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog that starts on the given "yyyy-MM-dd" date (today when empty) and writes
 * the chosen date, as "yyyy-MM-dd", into the given text view.
 */
public class JDateTimeTools implements OnDateChangedListener, OnTimeChangedListener {

    private Activity activity;
    private String initDateTime;
    private String dateTime;
    private AlertDialog ad;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView timeText;

    public JDateTimeTools(Activity activity, String initDate) {
        this.activity = activity;
        if (initDate != null && !initDate.equals("")) {
            this.initDateTime = initDate;
        } else {
            // A null or empty start date falls back to today, so init always has a date string to
            // parse.
            this.initDateTime = Tools.dateFormat2(new Date().getTime());
        }
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.jdatetime_layout, null);
        timeText = (TextView) dateTimeLayout.findViewById(R.id.time_text);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        // Puts the picker on the start date and registers this object as its listener before the
        // dialog is shown.
        init(datePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        ad = new AlertDialog.Builder(activity).setView(dateTimeLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                inputDate.setText(dateTime);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
        // Runs once after show(), when ad exists. This fills the title and label and gives
        // dateTime a value, so pressing OK without a change writes the start date and not null.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    private void init(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        try {
            // "yyyy-MM-dd"; Calendar counts months from 0.
            String[] parts = initDateTime.split(" ")[0].split("-");
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A time change only refreshes the same date text; the chosen time never enters the
        // result.
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * The date is always read back from the picker, so the arguments are not used.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        // Only the day is formatted, so the current time of day that Calendar keeps has no effect.
        dateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        ad.setTitle(dateTime);
        timeText.setText(dateTime);
    }
}
