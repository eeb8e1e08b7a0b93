/*
 * When the success alert is confirmed, returns the registered mail and plain password as RESULT_OK
 * extras under the keys Login.onActivityResult reads, so Login logs in with them. Then closes the
 * registration screen.
 */
package com.alsatia.mobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class RegisterSuccessListener implements
		DialogInterface.OnClickListener {

	private Register register;

	RegisterSuccessListener(Register rgt) {
		this.register = rgt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString(AppConstants.KEY_USER_MAIL, register.mail);
		b.putString(AppConstants.KEY_USER_PWD, register.password);
		i.putExtras(b);
		register.setResult(Activity.RESULT_OK, i);
		register.finish();
	}

}
