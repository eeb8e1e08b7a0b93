package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * WordPage中按钮的点击监听器
 *
 */
final class WordPageClickListener implements View.OnClickListener {

	private WordPage page;

	WordPageClickListener(WordPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		// Each click requests the current word's audio again.
		this.page.playWordAudio();
	}

}
