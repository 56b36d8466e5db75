/*
 * Handles a picked date: stores it in the shared calendar, shows it in the TextView, then notifies
 * an optional listener, in that order so the listener reads the new date.
 */
package com.jalvivik.view.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Writes the picked date into the calendar and, as yyyy-MM-dd, into the TextView.
 */
public class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public interface OnDateChangeListener {
        void onDateChange();
    }

    private final Calendar calendar;
    private final TextView textView;
    /**
     * Optional; while it is null, only the calendar and the text are updated.
     */
    private OnDateChangeListener listener;

    public DatePickerListener(Calendar calendar, TextView textView) {
        this.calendar = calendar;
        this.textView = textView;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only year, month and day are set, so the calendar's time of day stays as it was; month
        // arrives zero-based, e.g. 2 for March.
        calendar.set(year, month, dayOfMonth);
        // Locale.US keeps the digits ASCII whatever the device language.
        textView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
        if (listener != null) {
            listener.onDateChange();
        }
    }
}
