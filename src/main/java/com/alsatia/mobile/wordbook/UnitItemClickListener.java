/*
 * Opens the word list for a tapped unit. It resolves the UnitItem at the clicked position and
 * saves it as the book's bookmark through WordUnitList. It then starts the WordList activity for a
 * result with request code 101. The user, book, dictionary type, sort order and the unit itself
 * travel in the intent extras, together with a from_bookmark flag set to false.
 */
package com.alsatia.mobile.wordbook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alsatia.mobile.AppConstants;

/**
 * Mode 0 picks from the stage's units and any other mode from its subUnits. position indexes that list.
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
		if (Log.isLoggable(WordUnitList.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(WordUnitList.TAG, "poistion:" + position);
		}
		UnitItem itemInfo = null;
		if (mode == 0) {
			// position comes straight from the list view, so it must index the same list the
			// adapter shows; a position beyond that list throws IndexOutOfBoundsException.
			itemInfo = (UnitItem) unitList.stageItem.units.get(position);
		} else {
			itemInfo = (UnitItem) unitList.stageItem.subUnits.get(position);
		}
		if (Log.isLoggable(WordUnitList.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(WordUnitList.TAG, "img_unit -- List ID:" + itemInfo.unitIndex);
		}
		// The unit is stored as the book's bookmark before the word list opens.
		WordUnitList.saveBookmark(unitList, itemInfo);
		
		// 开启单词列表
		Intent intent = new Intent(unitList.context, WordList.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_id", unitList.userId);
		bundle.putString("book_id", unitList.stageItem.bookId);
		bundle.putInt("dict_type", unitList.stageItem.dictType);
		bundle.putInt("sort_type", unitList.sortType);
		bundle.putBoolean("from_bookmark", false);
		bundle.putParcelable("unit", itemInfo);
		intent.putExtras(bundle);

		unitList.startActivityForResult(intent, 101);
	}

}
