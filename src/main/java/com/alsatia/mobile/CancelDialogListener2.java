package com.alsatia.mobile;

import android.content.DialogInterface;

// 对话框响应的CANCEL监听器
final class CancelDialogListener2 implements DialogInterface.OnClickListener
{
	private Login login = null;

	CancelDialogListener2(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
