/*
 * Shows a single-choice dialog for the unit list's sort order and preselects the row that matches
 * its current sortType. It saves that type in choice and the label shown in tv_new_sort_type in
 * orderLabel. The select, cancel and confirm listeners are all given this object.
 */
package com.alsatia.mobile.wordbook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alsatia.mobile.R;

/**
 * 选择列表排序方式的监听器
 *
 */
final class SortOrderClickListener implements View.OnClickListener {

	final WordUnitList unitList;
	
	int choice;
	String orderLabel;
	
	SortOrderClickListener(WordUnitList unitList) {
		this.unitList = unitList;
		this.choice = 0;
	}

	@Override
	public final void onClick(View v) {
		// Sort type 0 checks row 0 and type 2 checks row 1. Any other type leaves -1, so no row is
		// checked.
		int selected = -1;
		if(this.unitList.sortType == 0) {
			selected = 0;
		} else if(this.unitList.sortType == 2) {
			selected = 1;
		}
		// Confirming without tapping a row keeps the order now in use.
		this.choice = this.unitList.sortType;
		this.orderLabel = ((TextView) this.unitList.findViewById(R.id.tv_new_sort_type)).getText().toString();
		
		new AlertDialog.Builder(this.unitList.context)
		.setTitle(this.unitList.getString(R.string.title_order))
		.setSingleChoiceItems(
				new String[] {
						this.unitList.getString(R.string.lb_order_default),
						this.unitList.getString(R.string.lb_order_frequency)
				},
			selected, new SortSelectListener(this))
		.setNegativeButton(R.string.dlg_btn_cancel, new CancelClickListener(this))
		.setPositiveButton(R.string.dlg_btn_confirm, new SortConfirmListener(this))
		.show();
	}

}
