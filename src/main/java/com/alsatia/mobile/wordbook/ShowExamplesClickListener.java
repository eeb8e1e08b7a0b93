/*
 * Sets the page's loadMode to 1, the field the English-meanings listener sets to 0, and then calls
 * the static loadSentences on the same page.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;

import com.alsatia.mobile.AppConstants;

final class ShowExamplesClickListener implements View.OnClickListener {
	
	private WordPage page;
	
	ShowExamplesClickListener(WordPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "mShowExamples onClick");
		}
		page.loadMode = 1;
		WordPage.loadSentences(page);
	}

}
