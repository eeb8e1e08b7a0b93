/*
 * Dialog button listener that finishes the WordBookList activity and then stops the whole process.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

/**
 * 退出监听器
 * 
 */
final class ExitClickListener implements DialogInterface.OnClickListener
{
	//WordBookList类的一个实例
	private WordBookList list = null;
	
	/**
	 * 构造函数
	 * @param list WordBookList类的一个实例
	 */
	ExitClickListener(WordBookList list)
	{
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		list.finish();
		// Ends the process with status 0 right after finish(), whichever button was pressed.
		System.exit(0);
	}
}
