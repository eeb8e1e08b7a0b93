package com.alsatia.mobile;

import android.content.DialogInterface;

// 对话框响应的重置监听器
final class ResetDialogListener implements DialogInterface.OnClickListener
{
	private Login login = null;

	ResetDialogListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		login.resetInput();
	}
}
