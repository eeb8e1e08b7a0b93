/*
 * Click listener that closes the statistics screen by calling finish on the WordStatistics it was
 * given.
 */
package com.alsatia.mobile.wordbook;

import android.view.View;

final class WordStatisticsFinishListener implements View.OnClickListener {
	
	private WordStatistics statistics;
	
	WordStatisticsFinishListener(WordStatistics statistics) {
		this.statistics = statistics;
	}

	@Override
	public final void onClick(View view) {
		statistics.finish();
	}

}
