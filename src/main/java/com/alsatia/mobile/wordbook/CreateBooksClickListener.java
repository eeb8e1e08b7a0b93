package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * 词库列表中“创建词汇书”一栏的按钮监听器
 * 
 */
final class CreateBooksClickListener implements View.OnClickListener
{
	//词库列表实例
	private WordBookList list;
	
	//构造函数
	CreateBooksClickListener(WordBookList list)
	{
		this.list = list;
	}

	@Override
	public final void onClick(View v)
	{
		// Delegates to WordBookList.openBookCreation, and the clicked view is ignored.
		WordBookList.openBookCreation(list);
	}
}
