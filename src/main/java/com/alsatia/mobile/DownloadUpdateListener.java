/*
 * Dialog button listener that hands each click to Login.downloadUpdate with the Login it was built
 * for.
 */
package com.alsatia.mobile;

import android.content.DialogInterface;

// 更新对话框的“下载”监听器：打开新版本的下载地址
final class DownloadUpdateListener implements DialogInterface.OnClickListener
{
	private Login login = null;

	DownloadUpdateListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Login.downloadUpdate(login);
	}
}
