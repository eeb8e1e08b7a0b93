/*
 * Validates the registration form on click, stops at the first failed check and toasts its
 * message. Only when every check passes does it store the values in Register and ask for
 * confirmation. The checks run in this order: mail not blank, password not blank, password length,
 * confirmation present and equal, nickname not blank.
 */
package com.alsatia.mobile;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class RegisterSubmitListener implements
		OnClickListener {

	private Register register;

	RegisterSubmitListener(Register rgt) {
		this.register = rgt;
	}

	@Override
	public final void onClick(View v) {
		boolean inputValid = false;
		// Check input 1st
		this.register.mail = this.register.mailInput.getText().toString()
				.trim();
		if (this.register.mail == null || this.register.mail.equals("")) {
			this.register.errorMessage = this.register
					.getString(R.string.tip_register_empty);
		} else {
			this.register.password = this.register.passwordInput.getText()
					.toString().trim();
			if (this.register.password == null
					|| this.register.password.equals("")) {
				this.register.errorMessage = this.register
						.getString(R.string.tip_register_empty);
			} else {
				// Lengths 6 through 12 pass after trimming; 5 or 13 characters fail.
				if (this.register.password.length() < 6
						|| this.register.password.length() > 12) {
					this.register.errorMessage = this.register
							.getString(R.string.tip_register_pwd_invalid_len);
				} else {
					String confirmNewPassword = this.register.confirmPasswordInput.getText().toString().trim();
					// A blank confirmation reports the same mismatch message as a different one.
					if (confirmNewPassword != null && !confirmNewPassword.equals("")) {
						if (!this.register.password.equals(confirmNewPassword)) {
							this.register.errorMessage = this.register
									.getString(R.string.tip_register_pwd_not_match);
						} else {
							this.register.nickName = this.register.nickNameInput.getText().toString().trim();
							if (this.register.nickName == null 
									|| this.register.nickName.equals("")) {
								this.register.errorMessage = this.register
										.getString(R.string.tip_register_nickname_empty);
							} else {
								// sex is always M and is not read from the form.
								this.register.sex = "M";
								this.register.loginCode = this.register.mail
										.substring(0, 1) + this.register.sex
										+ this.register.password.substring(0, 1);
								
								inputValid = true;
							}
						}
					} else {
						this.register.errorMessage = this.register
								.getString(R.string.tip_register_pwd_not_match);
					}
				}
			}
		}

		if (!inputValid) {
			if (Log.isLoggable("Register", AppConstants.DEBUG_LOG_LEVEL))
				Log.d("Register", "Invalid input:"
						+ this.register.errorMessage);
			Toast
					.makeText(this.register.context,
							this.register.errorMessage, Toast.LENGTH_LONG)
					.show();
		} else {
			// The text is the head string, the mail, a blank line and the tail string. Confirm
			// goes to ConfirmRegisterListener, and cancel only closes the dialog.
			String content = this.register
					.getString(R.string.tip_register_mail_conf_head);
			content = content + this.register.mail;
			content = content + "\n\n";
			content = content
					+ this.register.getString(R.string.tip_register_mail_conf_tail);
			new AlertDialog.Builder(this.register).setTitle(
					R.string.title_register_conf).setMessage(content).setPositiveButton(
					R.string.dlg_btn_confirm, new ConfirmRegisterListener(this.register)).setNegativeButton(
					R.string.dlg_btn_cancel,
					new CancelDialogListener(this.register)).show();
		}
	}

}
