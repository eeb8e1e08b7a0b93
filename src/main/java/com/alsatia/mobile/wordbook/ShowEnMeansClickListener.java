/*
 * Sets the page's loadMode to 0, the field the examples listener sets to 1, and then calls the
 * static loadEnMeanings on the same page.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;

import com.alsatia.mobile.AppConstants;

final class ShowEnMeansClickListener implements View.OnClickListener {
	
	private WordPage page;
	
	ShowEnMeansClickListener(WordPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "mShowEnMeans onClick");
		}
		page.loadMode = 0;
		WordPage.loadEnMeanings(page);
	}
	
}
