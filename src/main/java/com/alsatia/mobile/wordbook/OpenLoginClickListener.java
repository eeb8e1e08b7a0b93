package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * 词库列表界面返回登录界面的按钮监听器
 * 
 */
final class OpenLoginClickListener implements View.OnClickListener
{
	//词库列表实例
	private WordBookList list;

	//构造函数
	OpenLoginClickListener(WordBookList list)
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
