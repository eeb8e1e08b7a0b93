/*
 * Maps the sort label chosen in the creation screen's spinner to its sortType: alphabetical order
 * gives 0, and exam frequency gives 2.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alsatia.mobile.AppConstants;

/**
 * 选择器参数监听（排序方式）
 *
 */
final class SortSelectedListener implements AdapterView.OnItemSelectedListener {

	private WordBookCreation creation;

	SortSelectedListener(WordBookCreation creation) {
		this.creation = creation;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		String label = parent.getItemAtPosition(position).toString();
		int type;
		if (label != null) {
			// Labels are matched by exact text, so any other label, or a null one, sets -1. The
			// value 1 is never produced here.
			if (label.equals("字母正序")) {
				type = 0;
			} else if (label.equals("考试频率")) {
				type = 2;
			} else {
				type = -1;
			}
		} else {
			type = -1;
		}
		this.creation.sortType = type;
		if (Log.isLoggable("WordBookCreation", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookCreation", "pos:" + position + " | sort:" + parent.getItemAtPosition(position).toString() + " | type:" + this.creation.sortType);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		//什么也不做
	}

}
