/*
 * Turns the login service's reply into a message for the Login handler. The reply is a JSON body
 * whose data string holds either a user id and a latest version, or a server hint. Results are
 * written into fields of the Login object before the message is sent, because this runs on the
 * request's pool thread and the handler reads those fields later. Code 2 means success and code 1
 * means failure.
 */
package com.alsatia.mobile;

import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.network.ResponseCallback;

import org.json.JSONObject;
import org.json.JSONTokener;

// 处理登录请求的回调
final class LoginCallback implements ResponseCallback
{
	private Login login = null;

	LoginCallback(Login l)
	{
		this.login = l;
	}

	@Override
	public void onSuccess(String operation, int code, byte[] rsp)
	{
		if (Log.isLoggable(Login.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(Login.TAG, operation + " | " + code);
		}

		// 设置消息类型
		Message msg = Message.obtain();
		// 默认为登录失败
		msg.what = 1;

		// Any parse error below, including a missing data key or a reply that is not a JSON
		// object, lands in the catch and still sends what 1.
		try {
			// A null body skips parsing, so what stays 1 and errorMessage keeps whatever it held
			// before.
			if (rsp != null) {
				// 处理返回消息
				String data = new String(rsp);

				JSONObject jobj = (JSONObject) new JSONTokener(data)
						.nextValue();
				String result = jobj.getString(AppConstants.JSON_DATA_KEY);
				if (result != null) {
					// Example: for a success reply shaped like "X:42-Y:1.3", the first ':' is at 1
					// and the first '-' is at 4, so userId becomes "42", and after the last ':'
					// latestVersion becomes "1.3". Without a '-', substring throws and the catch
					// reports the exception tip.
					int tokenIndex = result.indexOf(":");
					int dashIndex = result.indexOf("-");
					if (tokenIndex != -1) {
						if (result.contains(AppConstants.SUCCESS_TOKEN)) {
							// 验证成功
							// 分析UserId
							login.userId = result.substring(tokenIndex + 1,
									dashIndex);
							if (Log.isLoggable(Login.TAG,
									AppConstants.DEBUG_LOG_LEVEL)) {
								Log.d(Login.TAG, "UserId:" + login.userId);
							}

							// 分析版本号
							int lastindex = result.lastIndexOf(":");
							login.latestVersion = result.substring(lastindex + 1);
							if (Log.isLoggable(Login.TAG,
									AppConstants.DEBUG_LOG_LEVEL)) {
								Log.d(Login.TAG, "Version:" + login.latestVersion);
							}
							msg.what = 2;
						} else {
							// 登录失败，保存服务器返回的提示
							login.errorMessage = result
									.substring(tokenIndex + 1);
						}
					} else {
						// 获取不到UserId
						login.errorMessage = login
								.getString(R.string.tip_read_userid_failed);
					}
				} else {
					login.errorMessage = login.getString(R.string.tip_login_rsp_empty);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 发生异常错误
			login.errorMessage = login.getString(R.string.tip_login_exception);
		}

		// 通知UI线程
		login.handler.sendMessage(msg);
	}

	/**
	 * The code is 0 when the request failed before any status was read. In every case the user
	 * sees the generic exception tip.
	 */
	@Override
	public void onFailure(String operation, int code, Exception error)
	{
		Log.e(Login.TAG, operation + " | " + code);

		if (error != null) {
			error.printStackTrace();
		}

		// 设置消息类型
		Message msg = Message.obtain();
		msg.what = 1;
		// This is set before sending, so the handler finds the text when it shows the failure.
		login.errorMessage = login.getString(R.string.tip_login_exception);

		// 通知UI线程
		login.handler.sendMessage(msg);
	}
}
