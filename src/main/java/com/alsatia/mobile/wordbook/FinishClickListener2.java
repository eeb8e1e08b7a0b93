package com.alsatia.mobile.wordbook;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener 
{
	private WordList wordList;
	
	FinishClickListener2(WordList wordlist)
	{
		wordList = wordlist;
	}
	
	@Override
	public final void onClick(View paramView)
    {
		// The clicked view is ignored; any click finishes the word list.
		wordList.finish();
    }
}
