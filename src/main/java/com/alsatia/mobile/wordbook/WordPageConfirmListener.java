/*
 * Sets the page unit's selected flag before calling returnResult, so the unit is already marked
 * done when the result is returned.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

/**
 * 确认按钮的监听器：标记当前单元已完成并返回结果
 *
 */
final class WordPageConfirmListener implements DialogInterface.OnClickListener {

	private WordPage page;

	WordPageConfirmListener(WordPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.page.unit.selected = true;
		this.page.returnResult();
	}

}
