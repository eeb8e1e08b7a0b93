/*
 * Opens a date picker preset to the creation screen's year, month and day fields. The picked date
 * is delivered to that screen's dateSetListener.
 */
package com.alsatia.mobile.wordbook;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;

/**
 * 启动日期选择器点击按钮监听器
 *
 */
final class DatePickClickListener implements View.OnClickListener {

	private WordBookCreation creation;

	DatePickClickListener(WordBookCreation creation) {
		this.creation = creation;
	}

	@Override
	public final void onClick(View v) {
		Log.d("WordBookCreation", "set date");
		new DatePickerDialog(this.creation.context,
				this.creation.dateSetListener, this.creation.year,
				this.creation.month, this.creation.day).show();
	}

}
