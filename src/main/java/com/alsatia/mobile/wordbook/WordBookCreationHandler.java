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
		// Code 0 creates the word book, 1 shows the failure and 2 returns after success. Any other
		// code is ignored.
		switch (msg.what) {
		case 0:
			this.creation.createWordBook();
			break;
		case 1:
			this.creation.showCreateFailDialog();
			break;
		case 2:
			this.creation.finishWithRefresh();
			break;
		}
	}
}
