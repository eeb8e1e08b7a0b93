/*
 * Validates the login form on each click. Valid input queues what 0 so the Login handler starts
 * the request; otherwise a long toast about empty input is shown.
 */
package com.alsatia.mobile;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

// 针对“登录”按键的监听器
final class LoginClickListener implements View.OnClickListener
{
	private Login login = null;

	LoginClickListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(View v)
	{
		// 先验证用户输入信息
		if (login.isInputValid()) {
			// 设置消息类型
			Message msg = Message.obtain();
			// LoginHandler maps what 0 to doLogin.
			msg.what = 0;

			// 启动HTTP请求
			login.handler.sendMessage(msg);
		} else {
			if (Log.isLoggable(Login.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
				Log.e(Login.TAG, "invalide input!");
			}

			// 给出提示
			Toast.makeText(login.context, R.string.tip_login_empty,
					Toast.LENGTH_LONG).show();
		}
	}
}
