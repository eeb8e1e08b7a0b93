/*
 * Dispatches Login messages by their what code: 0 starts the request, 1 shows the failure and 2
 * handles success. Any other code is ignored.
 */
package com.alsatia.mobile;

import android.os.Handler;
import android.os.Message;

// 处理UI消息传递
final class LoginHandler extends Handler
{
	private Login login = null;

	LoginHandler(Login l)
	{
		super();
		this.login = l;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			// 发起HTTP请求
			login.doLogin();
			break;
		case 1:
			// 登录失败，给出错误提示
			Login.showLoginFailed(login);
			break;
		case 2:
			// 处理登录成功的情况
			Login.handleLoginSuccess(login);
			break;
		default:
			break;
		}
	}
}
