/*
 * Click handler that calls finish on the WordList passed to its constructor.
 */
package com.alsatia.mobile.wordbook;

import android.view.View;

final class WordListFinishClickListener implements View.OnClickListener 
{
	private WordList wordList;
	
	WordListFinishClickListener(WordList wordlist)
	{
		wordList = wordlist;
	}
	
	@Override
	public final void onClick(View v)
    {
		wordList.finish();
    }
}
