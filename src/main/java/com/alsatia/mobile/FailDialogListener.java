/*
 * Cancels the registration failure alert from its confirm button, leaving the form open for
 * another attempt.
 */
package com.alsatia.mobile;

import android.content.DialogInterface;

final class FailDialogListener implements
		DialogInterface.OnClickListener {

	private Register register;

	FailDialogListener(Register rgt) {
		this.register = rgt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
