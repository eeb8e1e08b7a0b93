package com.alsatia.mobile.wordbook;

/**
 * Holds a book's title, ID and name, with no checks.
 */
public final class WordBookInfo2 {

	public String title;
	
	public String bookId;

	public String bookName;

}
