package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;

import com.alsatia.mobile.AppConstants;

final class WordPageShowNoteListener implements View.OnClickListener {

	private WordPage page;
	
	WordPageShowNoteListener(WordPage wordPage) {
		this.page = wordPage;
	}

	@Override
	public final void onClick(View v) {
		if(Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "mLkShowNote onClick");
		}

		// The mode is set before showNotes so that the redraw happens in mode 3.
		this.page.loadMode = 3;
		WordPage.showNotes(this.page);
	}

}
