/*
 * Cancels the WordPage dialog on button press, which also runs any cancel listener attached to it.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

/**
 * WordPage中关闭对话框的按钮监听器
 *
 */
final class WordPageCancelListener implements DialogInterface.OnClickListener {

	private WordPage page;

	WordPageCancelListener(WordPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
