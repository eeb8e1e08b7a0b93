package com.alsatia.mobile.wordbook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alsatia.mobile.AppConstants;

/**
 * Mode 0 picks from undoneUnits and any other mode from doneUnits. position indexes that list.
 */
final class UnitItemClickListener implements AdapterView.OnItemClickListener {
	
	private WordUnitList unitList;
	private int mode;

	UnitItemClickListener(WordUnitList unitList, int mode) {
		this.unitList = unitList;
		this.mode = mode;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Log.isLoggable(WordUnitList.LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(WordUnitList.LOG_TAG, "poistion:" + position);
		}
		UnitItem itemInfo = null;
		if (mode == 0) {
			itemInfo = (UnitItem) unitList.book.undoneUnits.get(position);
		} else {
			itemInfo = (UnitItem) unitList.book.doneUnits.get(position);
		}
		if (Log.isLoggable(WordUnitList.LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(WordUnitList.LOG_TAG, "img_unit -- List ID:" + itemInfo.listId);
		}
		// The unit's progress tip is updated before the word list opens.
		unitList.updateUnitProcessTip(itemInfo);
		
		// 开启单词列表
		Intent intent = new Intent(unitList.activity, WordList.class);
		// These keys must match what WordList reads. from_bookmark false marks entry from a unit.
		Bundle unitList_dataBundle = new Bundle();
		unitList_dataBundle.putString("user_id", unitList.userId);
		unitList_dataBundle.putString("book_id", unitList.book.bookId);
		unitList_dataBundle.putInt("dict_type", unitList.book.dictType);
		unitList_dataBundle.putInt("sort_type", unitList.sortType);
		unitList_dataBundle.putBoolean("from_bookmark", false);
		unitList_dataBundle.putParcelable("unit", itemInfo);
		intent.putExtras(unitList_dataBundle);

		// Request code 101 identifies this result when the word list returns.
		unitList.startActivityForResult(intent, 101);
	}

}
