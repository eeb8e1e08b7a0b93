package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

final class WordBookPlanConfirmListener implements DialogInterface.OnClickListener {
	
	private BookmarkDialogClickListener owner;
	
	WordBookPlanConfirmListener(BookmarkDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Confirming opens the bookmarked stage from the plan's stored bookmark preferences.
		WordBookPlan.openBookmark(owner.plan, owner.plan.bookmarkPrefs);
	}
	
}
