/*
 * Finishes the registration screen when the title's left button is clicked, returning to Login
 * with no result.
 */
package com.alsatia.mobile;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseActivityListener implements OnClickListener {

	private Register register;

	CloseActivityListener(Register rgt) {
		this.register = rgt;
	}

	@Override
	public final void onClick(View v) {
		this.register.finish();
	}

}
