/*
 * Forwards a click to the page's nextWord, first writing a debug line when the "WordPage" tag is
 * loggable at the app's debug level.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;

import com.alsatia.mobile.AppConstants;

final class NextClickListener implements View.OnClickListener {
	
	private WordPage page;
	
	NextClickListener(WordPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "mImgNext onClick");
		}
		page.nextWord();
	}
	
}
