package com.alsatia.mobile.wordbook;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	
	private WordPage page;
	
	ReloadClickListener(WordPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		// Clicking calls goBack. No reload happens here.
		page.goBack();
	}
	
}
