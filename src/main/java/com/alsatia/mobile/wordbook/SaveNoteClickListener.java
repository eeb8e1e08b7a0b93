/*
 * On click, reads the page's noteEdit text as a plain string and passes it to the page's saveNote,
 * logging first when debug logging is enabled.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;

import com.alsatia.mobile.AppConstants;

final class SaveNoteClickListener implements View.OnClickListener {

	private WordPage page;
	
	SaveNoteClickListener(WordPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "save note onClick");
		}
		
		String content = page.noteEdit.getText().toString();
		page.saveNote(content);
	}

}
