/*
 * Dialog button listener that cancels the dialog it belongs to, whichever button index is passed;
 * the SortOrderClickListener it holds is not read by onClick.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

/**
 * <p>Title: CancelClickListener</p><p>Description: 取消选择排序方法</p>
 */
final class CancelClickListener implements DialogInterface.OnClickListener
{
	//SortOrderClickListener类的一个实例
	private SortOrderClickListener state;
	
	//构造方法
	CancelClickListener(SortOrderClickListener state)
	{
		this.state = state;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}
}
