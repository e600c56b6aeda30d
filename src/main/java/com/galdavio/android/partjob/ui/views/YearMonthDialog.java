/*
 * Dialog with year and month NumberPickers that reports the chosen pair to a TaskCallBack as a
 * MonthInfo. The year is bounded to startYear through endYear and the month to 1 through 12. Each
 * picker starts at the given value, or at today's year or month when that value is 0. Agree
 * delivers the picked values and then cancels; refuse only cancels.
 */
package com.galdavio.android.partjob.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.velvivio.core.common.model.MonthInfo;
import com.velvivio.core.message.TaskCallBack;

import java.util.Calendar;

public class YearMonthDialog extends Dialog implements View.OnClickListener, NumberPicker.OnScrollListener {
	private TaskCallBack<MonthInfo> listener;
	private NumberPicker yearNumberPicker;
	private NumberPicker monthNumberPicker;
	private TextView agreeButton;
	private TextView refuseButton;

	public YearMonthDialog(Context context, TaskCallBack<MonthInfo> callback,
			int startYear, int endYear, int year, int month) {
		super(context);
		Calendar calendar = Calendar.getInstance();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.year_month);

		yearNumberPicker = (NumberPicker) findViewById(R.id.date_year);
		// Blocking descendant focus stops the picker's text field from taking focus and opening
		// the keyboard.
		yearNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// The range is set before the value, so setValue keeps the starting year inside startYear
		// through endYear.
		yearNumberPicker.setMaxValue(endYear);
		yearNumberPicker.setMinValue(startYear);
		if (year == 0) {
			yearNumberPicker.setValue(calendar.get(Calendar.YEAR));
		} else {
			yearNumberPicker.setValue(year);
		}
		yearNumberPicker.setOnScrollListener(this);

		monthNumberPicker = (NumberPicker) findViewById(R.id.date_month);
		monthNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthNumberPicker.setMinValue(1);
		monthNumberPicker.setMaxValue(12);
		if (month == 0) {
			// Calendar.MONTH is zero-based, so 1 is added; March is 2 and becomes 3.
			monthNumberPicker.setValue(calendar.get(Calendar.MONTH) + 1);
		} else {
			monthNumberPicker.setValue(month);
		}
		monthNumberPicker.setOnScrollListener(this);

		agreeButton = (TextView) findViewById(R.id.agree_complete);
		refuseButton = (TextView) findViewById(R.id.refuse_complete);
		agreeButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		
		listener = callback;
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.agree_complete) {
			MonthInfo monthInfo = new MonthInfo();
			monthInfo.setYear(yearNumberPicker.getValue());
			monthInfo.setMonth(monthNumberPicker.getValue());
			listener.taskCallBack(monthInfo);
		}
		// cancel() runs for either button, so agree also closes the dialog after reporting. Unlike
		// dismiss, cancel also notifies any cancel listener.
		cancel();
	}

}
