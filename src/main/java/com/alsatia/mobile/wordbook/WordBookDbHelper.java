/*
 * Keeps one process-wide SQLite helper for the word_list table, which caches the words of each
 * word book. getInstance creates the helper on first use, and the helper opens a writable
 * connection at once, so the table exists from then on. Deleting, inserting and querying all go
 * through that single connection, keyed by the word book id, after a fixed content URI is checked
 * against the matcher.
 */
package com.alsatia.mobile.wordbook;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.alsatia.mobile.AppConstants;

/**
 * 单词数据库帮助类
 *
 */
final class WordBookDbHelper extends SQLiteOpenHelper {
	
	/**
	 * 数据库操作类单例模式实例
	 */
	private static WordBookDbHelper instance = null;
	
	/**
	 * 单词表的内容提供者
	 */
	private static Uri contentUri = Uri.parse("content://alsatia/word_list");
	
	/**
	 * 单词表的数据源匹配器
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is the only registered match, and every operation below requires it.
		uriMatcher.addURI("alsatia", "word_list", 1);
	}
	
	/**
	 * 数据库连接
	 */
	private SQLiteDatabase database = null;

	/**
	 * 应用上下文对象
	 */
	private Context context;
	
	/**
	 * 获得数据库操作帮助类的实例
	 */
	protected static synchronized WordBookDbHelper getInstance(Context context) {
		// Only the first caller's context is kept. A context passed on later calls is ignored.
		if(instance == null) {
			instance = new WordBookDbHelper(context);
		}
		
		return instance;
	}
	
	/**
	 * 数据库操作帮助类的构造函数
	 */
	private WordBookDbHelper(Context context) {
		// Opens the database file wordbook_db at version 1. Raising this number makes onUpgrade
		// run.
		super(context, "wordbook_db", null, 1);
		this.context = context;
		
		// Opening the database here makes the platform run onCreate or onUpgrade during
		// construction. getWritableDatabase throws if the file cannot be opened.
		this.database = this.getWritableDatabase();
	}
	
	/**
	 * 数据库创建时的回调函数
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS word_list(");
		// _id is an INTEGER PRIMARY KEY, so SQLite fills it with the row id when an insert leaves
		// it out.
		builder.append("_id INTEGER NOT NULL PRIMARY KEY,");//基本字段
		builder.append("_wordBookID TEXT ,");//所属词本的编号
		builder.append("_wordID TEXT ,");//单词学习编号
		builder.append("_listID INTEGER ,");//所属单个单元的编号
		builder.append("_itemID INTEGER ,");//该词在单元的位置
		builder.append("_rowID TEXT ,");//行编号
		builder.append("_wordProto TEXT ,");//单词的原型
		builder.append("_wordSymbol TEXT ,");//单词的音标
		builder.append("_wordFamilar INTEGER ,");//单词的熟悉度
		builder.append("_wordCNMean TEXT ,");//单词的中文
		builder.append("_userNote TEXT );");//用户笔记
		String sql = builder.toString();
		db.execSQL(sql);
	}

	/**
	 * 数据库需要更新时的回调函数
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table with every cached word, then recreates it empty.
		String sql =  "DROP TABLE IF EXISTS word_list;";
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * 根据ID删除符合要求的项
	 */
	protected final int deleteByWordBookId(String id) {
		String where = "_wordBookID=?";
		// A null id becomes the text null through String.valueOf, and matches only rows stored
		// with that text.
		String[] whereArgs = new String[] { String.valueOf(id) };
		if(Log.isLoggable("WordBookDBHelper", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookDBHelper", "deleteByWordBookID:" + where + " " + id);
		}
		
		Uri uri = WordBookDbHelper.contentUri;
		// contentUri is fixed and registered as code 1, so case 1 is the path taken. The result is
		// the number of rows deleted.
		switch(uriMatcher.match(uri)) {
		case 1:
			return this.database.delete("word_list", where, whereArgs);
		default:
			throw new UnsupportedOperationException("Query not supported for " + uri);
		}
	}

	/**
	 * 向单词表中添加一条记录
	 */
	protected final Uri insertWordItem(final WordItem word, final String wordBookID) {
		// A null word inserts nothing and returns null, the same result as a failed insert.
		if(word == null) {
			return null;
		}
		
		if(Log.isLoggable("WordBookDBHelper", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookDBHelper", "insertWordItem");
		}

		ContentValues values = new ContentValues();
		values.put("_wordBookID", wordBookID);//所属词本编号
		values.put("_wordID", word.mWordID);//单词学习ID
		values.put("_listID", word.mListID);//单元编号
		values.put("_itemID", word.mItemID);//单词在单元的位置
		values.put("_rowID", word.mRowID);//行编号
		values.put("_wordProto", word.mWordProto);//英文原型
		values.put("_wordSymbol", word.mWordSymbol);//单词音标
		values.put("_wordFamilar", word.mFamiliar);//单词的熟悉度
		values.put("_wordCNMean", word.mWordCNMean);//单词中文释义
		values.put("_userNote", word.mUserNote);//用户笔记
		
		Uri uri = WordBookDbHelper.contentUri;
		Uri ret = null;
		switch(uriMatcher.match(uri)) {
		case 1:
			long id = this.database.insert("word_list", null, values);
			// insert returns -1 on failure. A new row id of 42 yields the word_list URI with /42
			// appended.
			if (id > 0) {
				ret = ContentUris.withAppendedId(uri, id);
			} else {
				Log.e("WordBookDBHelper", "Insert: failed! " + values.toString());
			}
			break;
		default:
			throw new UnsupportedOperationException("Query not supported for " + uri);
		}
		
		return ret;
	}

	/**
	 * 根据参数描述进行查询，返回结果游标
	 */
	protected final Cursor queryByWordBookId(String id) {
		String where = "_wordBookID=?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		if(Log.isLoggable("WordBookDBHelper", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookDBHelper", "queryByWordBookID:" + where + " " + id);
		}
		
		Uri uri = WordBookDbHelper.contentUri;
		Cursor ret = null;
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch(uriMatcher.match(uri)) {
		case 1:
			builder.setTables("word_list");
			// A null projection returns all columns, and no sort order is given. The caller owns
			// the returned cursor and must close it.
			ret = builder.query(this.database, null, where, whereArgs, null, null, null);
			break;
		default:
			throw new UnsupportedOperationException("Query not supported for " + uri);
		}
		
		return ret;
	}
}
