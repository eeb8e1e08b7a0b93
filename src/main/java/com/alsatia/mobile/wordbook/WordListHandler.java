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
	public final void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		// Codes 1 and 4 both report a failed load; unknown codes do nothing.
		switch(paramMessage.what) 
		{
		case 0x5:
			WordList.showWordList(wordList);
	        // Takes focus in touch mode before selecting, so the current word shows as selected.
	        wordList.listView.requestFocusFromTouch();
	        wordList.listView.setSelection(WordList.currentWordIndex);
	        return;
		case 0x4:
		case 0x1:
			WordList.onLoadWordsFailed(wordList);
			return;
		case 0:
			WordList.loadWords(wordList, WordList.modeDefault);
			return;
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
