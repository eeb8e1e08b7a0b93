/*
 * Runs on every rating change, whether from the user or from code, since fromUser is not checked.
 * It stores the rating as targetFamiliarity, refreshes the familiarity label, and shows the
 * explanation when possible.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.widget.RatingBar;

import com.alsatia.mobile.AppConstants;

final class WordPageRatingListener implements RatingBar.OnRatingBarChangeListener {
	
	private WordPage page;
	
	WordPageRatingListener(WordPage page) {
		this.page = page;
	}

	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "onRatingChanged:" + rating);
		}
		// The cast truncates, so a rating of 2.5 becomes 2.
		page.targetFamiliarity = (int)rating;
		WordPage.updateFamiliarLabel(page, page.targetFamiliarity);
		// wordExpView may be null, in which case the explanation is not shown.
		if (page.wordExpView != null) {
			WordPage.showExplanation(page);
		}
	}
}
