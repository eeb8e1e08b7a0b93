/*
 * Dialog button listener that calls gotoWordBookList on its stored Login and ignores the dialog
 * and button index.
 */
package com.alsatia.mobile;

import android.content.DialogInterface;

// 更新对话框的“知道了”监听器：继续进入词汇书列表
final class UpdateAwareListener implements DialogInterface.OnClickListener
{
	private Login login = null;

	UpdateAwareListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		login.gotoWordBookList();
	}
}
