/*
 * Caches the word, meaning and status text views of one word row, plus the adapter that created
 * the holder.
 */
package com.alsatia.mobile.wordbook;

import android.widget.TextView;

/**
 * ListView单元项查看器
 *
 */
final class WordItemViewHolder {

	TextView wordText;
	TextView meaningText;
	TextView statusText;
	
	private WordListAdapter owner;
	
	WordItemViewHolder(WordListAdapter adapter) {
		this.owner = adapter;
	}
}
