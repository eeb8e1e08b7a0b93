package com.alsatia.mobile;

import android.content.DialogInterface;

// 对话框响应的确认监听器
final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
	private Login login = null;

	ConfirmDialogListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Login.downloadUpdate(login);
	}
}
