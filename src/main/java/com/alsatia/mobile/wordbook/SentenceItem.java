package com.alsatia.mobile.wordbook;

/**
 * Holds an example sentence's ID, English text and Chinese text, with no checks.
 */
public final class SentenceItem {

	public String sentenceId;
	
	public String enSentence;

	public String cnSentence;

}
