/*
 * Runs the numbered registration steps posted to Register's handler: 0 sends the request, 1 shows
 * a failure alert and 2 shows a welcome alert. It reads and writes Register's fields directly, so
 * they must be set before message 0 arrives.
 */
package com.alsatia.mobile;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.network.HttpRequest;
import com.alsatia.mobile.network.ResponseCallback;

import org.json.JSONObject;

final class RegisterHandler extends Handler {

	private Register register;

	RegisterHandler(Register reg) {
		super();
		this.register = reg;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// do register
			if (Log.isLoggable("Register", AppConstants.DEBUG_LOG_LEVEL))
				Log.d("Register", "doRegister");
			if (register.progressDialog != null
					&& !register.progressDialog.isShowing()) {
				register.progressDialog.show();
			}

			// The callback answers by posting message 1 or 2 back to this handler.
			ResponseCallback registerCallback = new RegisterResponseCallback(
					register);
			HttpRequest request = new HttpRequest(register.context,
					Register.USER_REGISTER_METHOD, registerCallback);
			String host = "https://www.vocab-app.example/webservices/mobile/ws_mobileutils.asmx/"
					+ Register.USER_REGISTER_METHOD;
			request.setUrl(host);
			try {
				// The body carries the mail, plain password, nickname, sex and loginCode set by
				// RegisterSubmitListener.
				JSONObject json = new JSONObject();
				json.put(AppConstants.KEY_USER_MAIL, register.mail);
				json.put(AppConstants.KEY_USER_PWD, register.password);
				json.put(AppConstants.KEY_USER_NAME, register.nickName);
				json.put(AppConstants.KEY_SEX, register.sex);
				json.put(AppConstants.KEY_VAL_CODE, register.loginCode);
				String data = json.toString();
				request.setBody(data);

				request.start();
			} catch (Exception e) {
				e.printStackTrace();
				// errorMessage is set before posting 1 because case 1 shows it as the alert text.
				register.errorMessage = register
						.getString(R.string.tip_register_network_error);
				Message response = Message.obtain();
				response.what = 1;
				register.handler.sendMessage(response);
			}

			break;
		case 1:
			// Register failed
			if (register.progressDialog != null
					&& register.progressDialog.isShowing()) {
				register.progressDialog.dismiss();
			}
			// FailDialogListener only cancels the alert, leaving the form filled in for another
			// try.
			new AlertDialog.Builder(register)
					.setTitle(R.string.title_register_fail)
					.setMessage(register.errorMessage)
					.setPositiveButton(R.string.dlg_btn_confirm,
							new FailDialogListener(register)).show();
			break;
		case 2:
			// Success
			if (register.progressDialog != null
					&& register.progressDialog.isShowing()) {
				register.progressDialog.dismiss();
			}
			String content = register
					.getString(R.string.tip_register_succ_welcome);
			// The registered mail is appended to the welcome text; confirming hands the account
			// back to Login through RegisterSuccessListener.
			content = content + register.mail;
			new AlertDialog.Builder(register)
					.setTitle(R.string.title_register_succ).setMessage(content)
					.setPositiveButton(R.string.dlg_btn_confirm,
							new RegisterSuccessListener(register)).show();

			break;
		}
	}

}
