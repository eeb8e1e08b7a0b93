package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

/**
 * 对话框确认按钮的监听器
 *
 */
final class WordBookListConfirmListener implements DialogInterface.OnClickListener {

	private WordBookList list;

	WordBookListConfirmListener(WordBookList list) {
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// The AlertDialog closes itself after a button press, so only the creation screen is
		// opened here.
		WordBookList.openBookCreation(this.list);
	}

}
