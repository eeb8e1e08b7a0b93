package com.alsatia.mobile.wordbook;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	private WordPage page;
	
	BackClickListener(WordPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		// Clicking goes back to the word list.
		page.goBack();
	}
	
}
