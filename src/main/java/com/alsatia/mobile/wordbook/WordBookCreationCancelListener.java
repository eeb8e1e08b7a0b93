/*
 * Dialog button listener that cancels the dialog for any button, so any cancel listener set on
 * that dialog also runs.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

final class WordBookCreationCancelListener implements DialogInterface.OnClickListener {
	
	private WordBookCreation creation;
	
	WordBookCreationCancelListener(WordBookCreation creation) {
		this.creation = creation;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
