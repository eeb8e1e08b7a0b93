/*
 * Opens the About screen from the registration screen's right title button, using Register's
 * context as the intent's origin.
 */
package com.alsatia.mobile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenAboutListener implements OnClickListener {

	private Register register;

	OpenAboutListener(Register rgt) {
		this.register = rgt;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.register.context, About.class);
		this.register.startActivity(intent);
	}

}
