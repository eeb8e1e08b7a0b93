/*
 * Click listener that, whenever the view it is set on is clicked, logs when debug logging is
 * enabled and hands its WordPage to the static WordPage.showExplanation.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.alsatia.mobile.AppConstants;

/**
 * Shows the explanation content of the word page when clicked.
 */
final class ShowExpListener implements OnClickListener {
	
	private WordPage page;
	
	ShowExpListener(WordPage page) {
        this.page = page;
	}

	@Override
	public final void onClick(View v) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "mBtnShowExp onClick");
		}
		
		WordPage.showExplanation(page);
	}
}
