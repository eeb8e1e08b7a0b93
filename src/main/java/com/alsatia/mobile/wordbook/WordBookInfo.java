package com.alsatia.mobile.wordbook;

/**
 * WordBookInfo is a data object, keeping name & description about a word book
 */
public final class WordBookInfo {

	/** description about this WordBook */
	public String description;
	/** human readable name of this WordBook */
	public String name;
}
