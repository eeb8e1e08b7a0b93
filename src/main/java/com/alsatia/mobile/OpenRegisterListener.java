/*
 * Click listener that hands control to Login.gotoRegister with the Login it was built with.
 */
package com.alsatia.mobile;

import android.view.View;

// 注册监听器
final class OpenRegisterListener implements View.OnClickListener
{
	private Login login = null;

	OpenRegisterListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(View v)
	{
		Login.gotoRegister(login);
	}
}
