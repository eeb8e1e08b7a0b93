package com.alsatia.mobile.wordbook;

import android.content.SharedPreferences;

public final class WordBookPrefs
{
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	public WordBookPrefs(SharedPreferences sharedpreferences) 
	{
		prefs = sharedpreferences;
		editor = prefs.edit();
	}
	
	/**
	 * Returns null when no value is stored under the key; getStageTitle does the same.
	 */
	public final String getUserId()
	{
		return prefs.getString(WordBookConstants.userIdKey, null);
	}
	
	public final String getStageTitle()
	{
		return prefs.getString(WordBookConstants.stageItemDateKey, null);
	}
	
	/**
	 * Returns -1 when no value is stored; getPhaseId does the same.
	 */
	public final int getListId()
	{
		return prefs.getInt(WordBookConstants.unitListIdKey, -1);
	}
	
	public final int getPhaseId()
	{
		return prefs.getInt(WordBookConstants.unitPhaseIdKey, -1);
	}
	
	/**
	 * All saves commit the one editor made in the constructor; synchronized keeps threads from
	 * committing it at once.
	 */
	public final synchronized void saveChanges()
	{
		editor.commit();
	}
}
