package com.galdavio.android.partjob.ui.identification;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.galdavio.android.partjob.db.CacheManager;

import java.util.Calendar;

/**
 * 日期选择器
 */
public class DatePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the last server time as the default date in the picker
        final Calendar c = Calendar.getInstance();

        // Seeds the picker with the cached server time instead of the device clock, so a wrong
        // phone date does not move the default date.
        c.setTimeInMillis(CacheManager.getInstance().getLastServerTime());
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so it is
        // passed through unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog= new DatePickerDialog(getActivity(), CacheManager.getInstance().getDateSetListener(), year, month, day);
        // Earliest selectable date is one day after the server time
        dialog.getDatePicker().setMinDate(CacheManager.getInstance().getLastServerTime() + 3600 * 24 * 1000);
        return dialog;
    }

}
