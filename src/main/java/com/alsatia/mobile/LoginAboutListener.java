/*
 * View click listener that passes its stored Login to Login.gotoAbout and ignores the clicked
 * view.
 */
package com.alsatia.mobile;

import android.view.View;

// 针对“关于”按键的监听器
final class LoginAboutListener implements View.OnClickListener
{
	private Login login = null;

	LoginAboutListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(View v)
	{
		Login.gotoAbout(login);
	}
}
