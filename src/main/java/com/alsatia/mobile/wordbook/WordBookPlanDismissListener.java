/*
 * Cancels the dialog whose button was pressed; it takes the same BookmarkDialogClickListener owner
 * as the plan's confirm and cancel listeners.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

final class WordBookPlanDismissListener implements DialogInterface.OnClickListener {
	
	private BookmarkDialogClickListener owner;
	
	WordBookPlanDismissListener(BookmarkDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 取消Dialog
		dialog.cancel();
	}

}
