package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * 词库列表详细展示模式按钮的刷新功能实现
 * 
 */
final class ListRefreshClickListener implements View.OnClickListener
{
	//词库列表实例
	private WordBookList list;

	//构造函数
	ListRefreshClickListener(WordBookList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Delegates to WordBookList.openLogin, and the clicked view is ignored.
		WordBookList.openLogin(list);
	}
}
