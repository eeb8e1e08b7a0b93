/*
 * Shared names: the preferences file and its keys, JSON field names for requests and replies, the
 * level checked before debug logging, and the version string. KEY_USER_MAIL and KEY_USER_PWD serve
 * as preference keys, request body fields and intent extra keys alike, so changing one affects
 * every use.
 */
package com.alsatia.mobile;

import android.util.Log;

/**
 * 参数配置
 *
 */
public final class AppConstants {
	
	public static int DEBUG_LOG_LEVEL = Log.DEBUG;
	
	public static String PREFS_NAME = "login_setup";
	
	private static String KEY_AUTO_SAVE = "autoSave";
	
	public static String KEY_AUTO_LOGIN = "autoLogin";
	
	public static String KEY_FIRST_LAUNCH = "firstLaunch";
	
	public static String KEY_USER_MAIL = "userMail";
	
	public static String KEY_USER_PWD = "userPwd";
	
	public static String KEY_USER_NAME = "userName";
	
	public static String KEY_CLIENT_TAG = "clientTag";
	
	public static String KEY_USER_ID = "userID";
	
	public static String KEY_WORD_BOOK_ID = "wordBookID";
	
	public static String KEY_PHASE_IDX = "phaseIdx";
	
	public static String KEY_DB_ROW_ID = "dbRowID";
	
	public static String KEY_DICT_TYPE = "dictType";
	
	public static String KEY_TARGET_FAMILIARITY = "targetFamilarity";
	
	public static String KEY_NOTE = "note";
	
	public static String KEY_SUB_WB_IDX = "subWbIdx";
	
	public static String KEY_SEX = "sex";
	
	public static String KEY_VAL_CODE = "valCode";
	
	/**
	 * Field of the server's JSON reply that holds the result string.
	 */
	public static String JSON_DATA_KEY = "d";
	
	/**
	 * Its presence in that result string marks a successful registration.
	 */
	public static String SUCCESS_TOKEN = "SUCC";
	
	public static String WORD_BOOK_ID_FIELD = "WordBookID";
	
	public static String SUB_COUNT_FIELD = "SubCount";
	
	public static String DICT_TYPE_FIELD = "DictType";
	
	public static String IS_PAID_FIELD = "IsPaid";
	
	public static String CREATE_DATE_FIELD = "CDate";
	
	public static String NEW_LIST_FIELD = "NL";
	
	public static String OLD_LIST_FIELD = "OL";
	
	public static String INDEX_FIELD = "Idx";
	
	public static String LIST_ID_FIELD = "LID";
	
	public static String CLASS_FIELD = "C";

	/**
	 * Login compares this with latestVersion to decide whether to offer an update.
	 */
	public static String APP_VERSION = "1.1.0";
	
}
