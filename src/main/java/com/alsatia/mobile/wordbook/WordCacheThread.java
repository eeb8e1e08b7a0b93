/*
 * Writes a word book's words into the local word_list table on its own thread, one insert per word
 * through the shared helper. Start and end times are logged when debug logging is on.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;

import com.alsatia.mobile.AppConstants;

import java.util.ArrayList;

/**
 * 单词缓存数据库线程
 *
 */
public final class WordCacheThread extends Thread {

	private static String tag = "WordCacheThread";
	
	private WordBookDbHelper dbHelper;
	private ArrayList/*WordItem*/ words;
	private String wordBookId;
	
	public WordCacheThread(WordBookDbHelper dbHelper, ArrayList words, String wordBookId) {
		this.dbHelper = dbHelper;
		this.words = words;
		this.wordBookId = wordBookId;
	}

	@Override
	public final void run() {
		if(Log.isLoggable(tag, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(tag, "start cache:" + System.currentTimeMillis());
		}
		
		// Without a helper or a list nothing is written, and insertWordItem skips null entries.
		// The list must not change while the thread runs.
		if(this.dbHelper != null && this.words != null) {
			for(int i = 0; i < this.words.size(); i ++) {
				WordItem word = (WordItem) this.words.get(i);
				this.dbHelper.insertWordItem(word, this.wordBookId);
			}
		}
		
		if(Log.isLoggable(tag, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(tag, "end cache:" + System.currentTimeMillis());
		}
	}

}
