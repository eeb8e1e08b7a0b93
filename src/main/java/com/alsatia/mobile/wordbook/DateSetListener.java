/*
 * Stores the date picked in the dialog on the creation screen and shows it as year-month-day text
 * in the start date field.
 */
package com.alsatia.mobile.wordbook;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日期选择器的回调函数监听
 *
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private WordBookCreation creation;

	DateSetListener(WordBookCreation creation) {
		this.creation = creation;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.creation.year = year;
		this.creation.month = monthOfYear;
		this.creation.day = dayOfMonth;

		// The picker's month is zero-based, so 1 is added: month 0 with day 7 ends in -1-7, with
		// no zero padding.
		this.creation.beginDate = this.creation.year + "-"
				+ (this.creation.month + 1) + "-" + this.creation.day;
		this.creation.startDateEdit.setText(this.creation.beginDate);
	}

}
