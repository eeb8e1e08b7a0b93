package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * 词库列表详细信息展示模式的按钮监听器
 * 
 */
final class ListButtonClickListener implements View.OnClickListener
{
	//词库列表实例
	private WordBookList list;
	
	//构造函数
	ListButtonClickListener(WordBookList list)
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
