package com.alsatia.mobile.wordbook;

import android.os.Handler;
import android.os.Message;

/**
 * 界面处理类
 *
 */
final class WordBookCreationHandler extends Handler {

	private WordBookCreation creation;

	WordBookCreationHandler(WordBookCreation creation) {
		this.creation = creation;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 0 loads the book list, 1 handles a failed request and 2 a timeout. Any other code
		// is ignored.
		switch (msg.what) {
		case 0:
			this.creation.loadBookList();
			break;
		case 1:
			this.creation.handleRequestFailed();
			break;
		case 2:
			this.creation.handleRequestTimeout();
			break;
		}
	}
}
