/*
 * Dialog button listener that cancels its own dialog, which leaves the login screen open.
 */
package com.alsatia.mobile;

import android.content.DialogInterface;

// 退出对话框的取消监听器
final class ExitCancelListener implements DialogInterface.OnClickListener
{
	private Login login = null;

	ExitCancelListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
