/*
 * Records the item picked in the sort dialog as a sort code and a label on the shared
 * SortOrderClickListener, for SortConfirmListener to apply. Item 2 maps to code 5, item 1 to code
 * 2, and any other index, including 0, maps to code 0 with the default label.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;
import android.util.Log;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;

/**
 * <p>Title: SortSelectListener</p><p>Description: 保存某一排序方式</p>
 *
 */
final class SortSelectListener implements DialogInterface.OnClickListener
{
	//SortOrderClickListener类的一个实例
	private SortOrderClickListener state;
	
	//构造函数
	SortSelectListener(SortOrderClickListener state)
	{
		this.state = state;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which)
	{
		if(Log.isLoggable(WordUnitList.TAG, AppConstants.DEBUG_LOG_LEVEL)) Log.d(WordUnitList.TAG, "which item is selected:"+which);
		
		//开始单词表实现与某一种排序方式的关联
		if(which == 2)	//熟悉度排序方式
		{
			state.choice = 5;
			state.orderLabel = state.unitList.getString(R.string.lb_order_familar);
		}
		else if(which == 1)	//词频排序方式
		{
			state.choice = 2;
			state.orderLabel = state.unitList.getString(R.string.lb_order_frequency);
		}
		else	//默认排序方式
		{
			state.choice = 0;
			state.orderLabel = state.unitList.getString(R.string.lb_order_default);
		}
	}
}
