/*
 * Date picker dialog that opens on the given calendar's year, month and day and reports the picked
 * date through a DatePickerListener.
 */
package com.jalvivik.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Date picker opened on the calendar's date. setMinDate/setMaxDate take a Calendar field and an
 * amount added to today (e.g. Calendar.DAY_OF_YEAR, 1 = tomorrow).
 */
public class DatePickerDialogMine extends DatePickerDialog {

    public DatePickerDialogMine(Context context, DatePickerListener listener, Calendar calendar) {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed on unchanged.
        super(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setMinDate(int field, int amount) {
        getDatePicker().setMinDate(fromToday(field, amount));
    }

    public void setMaxDate(int field, int amount) {
        getDatePicker().setMaxDate(fromToday(field, amount));
    }

    /**
     * Keeps the current time of day; a negative amount reaches into the past, e.g.
     * setMinDate(Calendar.DAY_OF_YEAR, -7) allows dates from a week ago onward.
     */
    private static long fromToday(int field, int amount) {
        Calendar day = Calendar.getInstance();
        day.add(field, amount);
        return day.getTimeInMillis();
    }
}
