/*
 * Reloads the word book list each time the bound view is clicked, by calling loadBookList.
 */
package com.alsatia.mobile.wordbook;

import android.view.View;

final class WordBookListClickListener implements View.OnClickListener {
	
	private WordBookList list;
	
	WordBookListClickListener(WordBookList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		this.list.loadBookList();
	}
	
}
