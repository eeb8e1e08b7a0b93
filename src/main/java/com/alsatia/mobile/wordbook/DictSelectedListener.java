/*
 * Sets the creation screen's testType from the word book kind chosen in a spinner. The item's
 * label text is turned into a type index by WordBookItem.typeIndexOf.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alsatia.mobile.AppConstants;

/**
 * 选择器参数监听（单词本种类）
 *
 */
final class DictSelectedListener implements AdapterView.OnItemSelectedListener {

	private WordBookCreation creation;

	DictSelectedListener(WordBookCreation creation) {
		this.creation = creation;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// Only the label text reaches typeIndexOf, not the position, so reordering the spinner
		// items does not change which type a label yields.
		this.creation.testType = WordBookItem.typeIndexOf(parent
				.getItemAtPosition(position).toString());
		if (Log.isLoggable("WordBookCreation", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookCreation", "pos:" + position + " | dict:"
					+ parent.getItemAtPosition(position).toString()
					+ " | type:" + this.creation.testType);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		//什么也不做
	}

}
