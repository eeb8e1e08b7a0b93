package com.alsatia.mobile.wordbook;

import android.os.Message;
import android.view.View;

/**
 * 注册创建词表按钮的监听器
 *
 */
final class WordBookCreateClickListener implements View.OnClickListener {
	
	private WordBookCreation creation;
	
	WordBookCreateClickListener(WordBookCreation creation) {
		this.creation = creation;
	}

	@Override
	public final void onClick(View v) {
		// Posted through the handler instead of called directly. Code 0 is the one
		// WordBookCreationHandler maps to createWordBook.
		Message msg = Message.obtain();
		msg.what = 0;
		this.creation.handler.sendMessage(msg);
	}

}
