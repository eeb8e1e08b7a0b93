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
		// Codes 1 and 4 both rebind the list; unknown codes do nothing.
		switch(paramMessage.what) 
		{
		case 0x5:
			wordList.refresListView();
	        // Takes focus in touch mode before selecting, so the current word shows as selected.
	        wordList.listView.requestFocusFromTouch();
	        wordList.listView.setSelection(WordList.currentWordIndex);
	        return;
		case 0x4:
		case 0x1:
			wordList.bindListView();
			return;
		case 0:
			wordList.setDisplayMode(WordList.modeDefault);
			return;
		case 3:
			wordList.bindBookmarksListView(wordList.bookmarkStore);
            wordList.setDisplayMode(WordList.modeExtended);
            return;
		case 2:
			wordList.refresListView();
			return;
		default:
			
		}
	}
}
