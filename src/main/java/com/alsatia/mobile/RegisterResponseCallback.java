/*
 * Turns the registration reply into a message for Register's handler. The message defaults to 1
 * and becomes 2 only when the reply string has a colon and contains SUCCESS_TOKEN. errorMessage or
 * userId is written before sending.
 */
package com.alsatia.mobile;

import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.network.ResponseCallback;

import org.json.JSONObject;
import org.json.JSONTokener;

final class RegisterResponseCallback implements
		ResponseCallback {

	private Register register;

	RegisterResponseCallback(Register reg) {
		this.register = reg;
	}

	@Override
	public final void onFailure(String url, int statusCode, Exception error) {
		// A transport failure always ends as message 1 with the server error text.
		Log.e("Register", url + " | " + statusCode);
		if (error != null) {
			error.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.what = 1;
		this.register.errorMessage = this.register
				.getString(R.string.tip_register_server_error);
		this.register.handler.sendMessage(msg);
	}

	@Override
	public final void onSuccess(String url, int statusCode,
			byte[] responseBody) {
		if (Log.isLoggable("Register", AppConstants.DEBUG_LOG_LEVEL))
			Log.d("Register", url + " | " + statusCode);
		Message msg = Message.obtain();
		msg.what = 1;
		// With a null body nothing is parsed, and message 1 goes out with errorMessage unchanged.
		if (responseBody != null) {
			String body = new String(responseBody);
			try {
				JSONTokener jsonParser = new JSONTokener(body);
				// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
				JSONObject object = (JSONObject) jsonParser.nextValue();
				String rsp = object
						.getString(AppConstants.JSON_DATA_KEY);
				if (rsp != null) {
					// The text is split at the first colon. SUCC:1057 gives userId 1057 and
					// message 2; ERR:mail taken gives the error "mail taken"; text without a colon
					// is shown whole.
					int colon = rsp.indexOf(":");
					if (colon == -1) {
						this.register.errorMessage = rsp;
					} else {
						if (rsp.contains(AppConstants.SUCCESS_TOKEN)) {
							this.register.userId = rsp.substring(colon + 1);
							if (Log.isLoggable("Register",
									AppConstants.DEBUG_LOG_LEVEL))
								Log.d("Register", "UserId:"
										+ this.register.userId);
							msg.what = 2;
						} else {
							this.register.errorMessage = rsp.substring(colon + 1);
						}
					}
				} else {
					this.register.errorMessage = register
							.getString(R.string.tip_register_server_error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.register.errorMessage = register
						.getString(R.string.tip_register_server_error);
			}
		}
		this.register.handler.sendMessage(msg);
	}

}
