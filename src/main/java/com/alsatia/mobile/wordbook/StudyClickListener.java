/*
 * Click handler that reopens the word page at WordList's static currentWordIndex, the position
 * shared with the list handler.
 */
package com.alsatia.mobile.wordbook;

import android.view.View;

final class StudyClickListener implements View.OnClickListener
{
	private WordList wordList;
	
	StudyClickListener(WordList wordlist)
	{
		wordList = wordlist;
	}
	
	@Override
	public final void onClick(View v)
    {
        wordList.openWordPage(WordList.currentWordIndex);
    }
}
