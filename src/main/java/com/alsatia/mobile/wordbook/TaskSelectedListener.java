/*
 * Sets the creation screen's dailyCount from the daily task amount chosen in a spinner, by
 * matching the item's label text.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alsatia.mobile.AppConstants;

/**
 * 选择器参数监听（每日任务量）
 *
 */
final class TaskSelectedListener implements AdapterView.OnItemSelectedListener {

	private WordBookCreation creation;

	TaskSelectedListener(WordBookCreation creation) {
		this.creation = creation;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		String label = parent.getItemAtPosition(position).toString();
		int count;
		if (label != null) {
			// Fewer maps to 2, normal to 3 and more to 4. Any other label, or a null one, stores
			// -1.
			if (label.equals("较少")) {
				count = 2;
			} else if (label.equals("一般")) {
				count = 3;
			} else if (label.equals("较多")) {
				count = 4;
			} else {
				count = -1;
			}
		} else {
			count = -1;
		}
		// The value is stored even when it is -1, so it replaces any earlier valid count.
		this.creation.dailyCount = count;
		if (Log.isLoggable("WordBookCreation", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookCreation", "pos:" + position + " | task:"
					+ parent.getItemAtPosition(position).toString()
					+ " | type:" + this.creation.dailyCount);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		//什么也不做
	}

}
