/*
 * Passes the tapped row's position straight to WordList.openWordPage, so list view positions must
 * line up with the word list's own indexing.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alsatia.mobile.AppConstants;

final class WordListItemClickListener implements AdapterView.OnItemClickListener {
	
	private WordList list;
	
	WordListItemClickListener(WordList list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) {
		if (Log.isLoggable(WordList.LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(WordList.LOG_TAG, "poistion:" + position);
		}
		list.openWordPage(position);
	}
	
}
