/*
 * Dialog button listener that cancels the dialog it belongs to, and keeps the
 * BookmarkDialogClickListener it was given as owner.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

final class WordBookPlanCancelListener implements DialogInterface.OnClickListener {

	private BookmarkDialogClickListener owner;
	
	WordBookPlanCancelListener(BookmarkDialogClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
	
}
