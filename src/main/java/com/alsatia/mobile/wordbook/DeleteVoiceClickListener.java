package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * WordPage中“删除发音”按钮的点击监听器
 *
 */
final class DeleteVoiceClickListener implements View.OnClickListener {

	private WordPage page;

	DeleteVoiceClickListener(WordPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		// Each click deletes the current word's stored voice file.
		this.page.deleteWordAudio();
	}

}
