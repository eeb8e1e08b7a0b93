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
		// Every click reloads the unit list, and repeated taps reload it again.
		this.unitList.loadUnitList();
	}

}
