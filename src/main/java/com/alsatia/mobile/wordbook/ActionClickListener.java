package com.alsatia.mobile.wordbook;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
	private WordList wordList;
	
	ActionClickListener(WordList wordlist)
	{
		wordList = wordlist;
	}
	
	@Override
	public final void onClick(View paramView)
    {
        // Opens the shared current index, not the position of the clicked view.
        wordList.openWordPage(WordList.currentWordIndex);
    }
}
