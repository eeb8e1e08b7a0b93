package com.alsatia.mobile;

import android.content.DialogInterface;

// 对话框响应的重试监听器
final class RetryDialogListener implements DialogInterface.OnClickListener
{
	private Login login = null;

	RetryDialogListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		login.resetLogin();
	}
}
