/*
 * Cancels the dialog on button press rather than dismissing it, so any cancel listener on that
 * dialog also runs.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

/**
 * 关闭对话框的按钮监听器
 *
 */
final class WordBookListDismissListener implements DialogInterface.OnClickListener {

	private WordBookList list;

	WordBookListDismissListener(WordBookList list) {
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
