/*
 * Dialog button listener that passes its stored Login to Login.exitApp. The dialog and button
 * index are not used.
 */
package com.alsatia.mobile;

import android.content.DialogInterface;

// 退出对话框的确认监听器
final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	private Login login = null;

	ExitConfirmListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Login.exitApp(login);
	}
}
