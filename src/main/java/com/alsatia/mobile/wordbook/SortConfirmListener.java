/*
 * Confirm-button listener that applies the sort code stored on the shared SortOrderClickListener
 * to its WordUnitList and toasts the chosen order's label. Both values are whatever
 * SortSelectListener last wrote to that shared object.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alsatia.mobile.R;

/**
 * <p>Title: SortConfirmListener</p><p>Description: 保存排序方式</p>
 */
final class SortConfirmListener implements DialogInterface.OnClickListener
{
	//SortOrderClickListener类的一个实例
	private SortOrderClickListener state;
	
	//构造函数
	SortConfirmListener(SortOrderClickListener state)
	{
		this.state = state;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int whichButton)
	{
		WordUnitList.updateSortType(state.unitList, state.choice);
		
		// The toast text is the tip string followed directly by the label, with no separator
		// added.
		String msg = state.unitList.getString(R.string.tip_set_sort_type) + state.orderLabel;
		//弹出提示框
		Toast.makeText(state.unitList.context, msg, Toast.LENGTH_SHORT).show();
	}
}
