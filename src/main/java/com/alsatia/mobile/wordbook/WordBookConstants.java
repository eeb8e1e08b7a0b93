/*
 * Holds the string keys and folder paths that the word book classes share; voicesDir starts with a
 * slash because WordAudioDeleteTask appends it directly to the external storage root path.
 */
package com.alsatia.mobile.wordbook;

public final class WordBookConstants {

	public static String userIdKey = "userID";
	public static String wordListSortKey = "wordListSort";

	public static String stageItemIndexKey = "stageItemIndex";
	public static String stageItemDateKey = "stageItemDate";
	public static String unitListIdKey = "unitListID";
	public static String unitPhaseIdKey = "unitPhaseID";
	public static String unitIsCompletedKey = "unitIsCompleted";

	public static String wordItemIndexKey = "wordItemIndex";
	public static String wordItemProtoKey = "wordItemProto";
	public static String bookmarkEndKey = "boomarkEnd";

	public static String voicesDir = "/AlsaTia/Voices";
	private static String bookmarkDir = "/AlsaTia/Bookmark";
	
}
