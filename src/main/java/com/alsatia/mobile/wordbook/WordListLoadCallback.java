/*
 * Handles the server's reply to a word list load in one of two modes set at construction. The
 * default load rebuilds the shared WordList.wordItems from the reply and then starts a
 * WordCacheThread to store those items for the book. The extended load updates existing items in
 * place, passing each entry's index. Results reach the WordList handler as message codes: 2 or 5
 * for success and 1 or 4 for failure, in default or extended mode respectively. A transport
 * failure sends 1 in either mode.
 */
package com.alsatia.mobile.wordbook;

import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.network.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

final class WordListLoadCallback implements ResponseCallback {

	private WordList wordList;

	/**
	 * Meant to equal WordList.modeDefault or modeExtended; any other value sends a message with
	 * what 0 and leaves the items untouched.
	 */
	private int loadType = 0;

	WordListLoadCallback(WordList wordList, int loadType) {
		this.wordList = wordList;
		this.loadType = loadType;
	}

	@Override
	public final void onFailure(String url, int statusCode, Exception ex) {
		if (Log.isLoggable(WordList.LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(WordList.LOG_TAG, url + " | " + statusCode);
		}
		if (ex != null) {
			ex.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.what = 1;
		wordList.handler.sendMessage(msg);
	}

	@Override
	public final void onSuccess(String url, int statusCode, byte[] rspData) {
		if (Log.isLoggable(WordList.LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(WordList.LOG_TAG, url + " | " + statusCode);
			Log.d(WordList.LOG_TAG,
					"loadWords end timestamp:" + System.currentTimeMillis());
		}
		Message msg = Message.obtain();
		if (loadType == WordList.modeDefault) {
			msg.what = 2;
		} else if (loadType == WordList.modeExtended) {
			msg.what = 5;
		}
		if (rspData != null) {
			String response = new String(rspData);
			if (Log.isLoggable(WordList.LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d(WordList.LOG_TAG, "rsp:" + response);
			}

			// Only the default load empties the shared list and this book's cached rows before parsing.
			if (loadType == WordList.modeDefault) {
				if (WordList.wordItems != null) {
					WordList.wordItems.clear();// 清空上一次加载的List数据
				}

				if (wordList.database != null) {
					wordList.database.deleteByWordBookId(wordList.bookId);
				}
			}

			try {
				JSONObject rspJson = (JSONObject) new JSONTokener(response)
						.nextValue();
				JSONArray itemArray = rspJson
						.optJSONArray(AppConstants.JSON_DATA_KEY);
				if (itemArray != null) {
					// wordCount is set to the reply's length before the loop, so it keeps that
					// count even when a failing item ends the loop early.
					wordList.wordCount = itemArray.length();
					for (int i = 0; i < wordList.wordCount; i++) {
						JSONObject wordJson = itemArray.getJSONObject(i);
						if (loadType == WordList.modeDefault) {
							if (!wordList.addWordItem(wordJson)) {
								msg.what = 1;
								break;
							}
						} else if (loadType == WordList.modeExtended) {
							if (!WordList.updateWordItem(wordJson, i)) {
								msg.what = 4;
								break;
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if (loadType == WordList.modeDefault) {
					msg.what = 1;
				} else if (loadType == WordList.modeExtended){
					msg.what = 4;
				}
			}
		}
		// In default mode the cache thread starts for every reply, including a null body or a
		// parse failure, and stores whatever wordItems holds at that moment.
		if ((loadType == WordList.modeDefault) && (WordList.wordItems != null) 
				&& (wordList.database != null)) {
			// 开启本地数据缓存线程
			WordCacheThread cacheThread = new WordCacheThread(wordList.database, WordList.wordItems, 
				wordList.bookId);
			cacheThread.start();
		}
		if (Log.isLoggable(WordList.LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(WordList.LOG_TAG,
					"initWords end timestamp:" + System.currentTimeMillis());
		}
		wordList.handler.sendMessage(msg);
	}
}
