package com.alsatia.mobile.wordbook;

/**
 * EnMeaningItem is a data object, keeping one English meaning of a word: its part of speech & explanation
 */
public final class EnMeaningItem {

	/** explanation of the word in this part of speech */
	public String explanation;
	/** part of speech of this meaning */
	public String wordSpeech;
}
