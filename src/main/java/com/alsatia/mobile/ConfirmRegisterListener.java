/*
 * Runs when the user confirms the registration dialog. It shows Register's progress dialog, then
 * posts the fields held by Register as one JSON body to the user-register web method, and the
 * reply goes to RegisterResponseCallback. A failure while building or starting the request is
 * reported through Register's handler instead.
 */
package com.alsatia.mobile;

import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.network.HttpRequest;
import com.alsatia.mobile.network.ResponseCallback;

import org.json.JSONObject;

final class ConfirmRegisterListener implements
		DialogInterface.OnClickListener {

	private Register register;

	ConfirmRegisterListener(Register rgt) {
		this.register = rgt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (Log.isLoggable("Register", AppConstants.DEBUG_LOG_LEVEL))
			Log.d("Register", "doRegister");
		// Skip when there is no progress dialog, or when it is already up.
		if (register.progressDialog != null
				&& !register.progressDialog.isShowing()) {
			register.progressDialog.show();
		}

		ResponseCallback registerCallback = new RegisterResponseCallback(
				register);
		HttpRequest request = new HttpRequest(register.context,
				Register.USER_REGISTER_METHOD, registerCallback);
		// The web method name is appended to the fixed service path, so request name and URL
		// always match.
		String host = "https://www.vocab-app.example/webservices/mobile/ws_mobileutils.asmx/"
				+ Register.USER_REGISTER_METHOD;
		request.setUrl(host);
		try {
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
			register.errorMessage = register
					.getString(R.string.tip_register_network_error);
			// what = 1 goes with the network-error text just put in errorMessage.
			Message msg = Message.obtain();
			msg.what = 1;
			register.handler.sendMessage(msg);
		}
	}

}
