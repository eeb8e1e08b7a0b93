package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * 单元列表界面按钮的点击监听器
 *
 */
final class WordUnitListClickListener implements View.OnClickListener {

	private WordUnitList unitList;
	
	WordUnitListClickListener(WordUnitList unitList) {
		this.unitList = unitList;
	}

	@Override
	public final void onClick(View v) {
		// Every click hands the stage back and closes the unit list, as the back key does.
		this.unitList.finishWithResult();
	}

}
