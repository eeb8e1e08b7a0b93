/*
 * Turns message codes into WordList steps: loading words in one of two modes, showing the list,
 * applying a bookmark, or reporting a failed load.
 */
package com.alsatia.mobile.wordbook;

import android.os.Handler;
import android.os.Message;

final class WordListHandler extends Handler
{
	private WordList wordList;
	
	WordListHandler(WordList wordlist)
	{		
		wordList = wordlist;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Codes 1 and 4 both report a failed load; unknown codes do nothing.
		switch(msg.what) 
		{
		case 5:
			WordList.showWordList(wordList);
	        // Leaving touch mode first lets setSelection highlight the row at currentWordIndex.
	        wordList.listView.requestFocusFromTouch();
	        wordList.listView.setSelection(WordList.currentWordIndex);
	        return;
		case 4:
		case 1:
			WordList.onLoadWordsFailed(wordList);
			return;
		case 0:
			WordList.loadWords(wordList, WordList.modeDefault);
			return;
		// The stored bookmark is applied before the extended-mode load begins; code 0 loads in
		// default mode without one.
		case 3:
			WordList.continueWithBookmark(wordList, wordList.bookmarkStore);
            WordList.loadWords(wordList, WordList.modeExtended);
            return;
		case 2:
			WordList.showWordList(wordList);
			return;
		default:
			
		}
	}
}
