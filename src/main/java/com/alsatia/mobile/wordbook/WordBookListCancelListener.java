/*
 * Cancels the dialog whose button was pressed, which also runs any cancel listener set on that
 * dialog.
 */
package com.alsatia.mobile.wordbook;

import android.content.DialogInterface;

/**
 * 关闭对话框的按钮监听器
 *
 */
final class WordBookListCancelListener implements DialogInterface.OnClickListener {

	private WordBookList list;

	WordBookListCancelListener(WordBookList list) {
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
