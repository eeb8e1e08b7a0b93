/*
 * Cancels the registration confirmation dialog from its cancel button, so nothing is sent and the
 * form stays filled.
 */
package com.alsatia.mobile;

import android.content.DialogInterface;

final class CancelDialogListener implements
		DialogInterface.OnClickListener {

	private Register register;

	CancelDialogListener(Register rgt) {
		this.register = rgt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
