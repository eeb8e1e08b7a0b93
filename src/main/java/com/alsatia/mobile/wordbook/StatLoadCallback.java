/*
 * Handles the response for one word book's statistics and reports it to WordBookList's handler as
 * code 5, with the parsed StatItem in obj, or as code 4 for any failure, which the handler shows
 * as a toast. The book name is taken from the request tag after its first colon and passed to
 * WordBookList.parseStatistics along with the data object.
 */
package com.alsatia.mobile.wordbook;

import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.network.ResponseCallback;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 词库信息的回调
 * 
 */
final class StatLoadCallback implements ResponseCallback
{
	//WordBookList类的一个实例
	private WordBookList list = null;
	
	/**
	 * 构造函数
	 * @param list WordBookList类的一个实例
	 */
	StatLoadCallback(WordBookList list)
	{
		this.list = list;
	}
	
	/**
	 * 获取词库信息失败时的回调处理方法
	 */
	@Override
	public final void onFailure(String tag, int statusCode, Exception error)
	{
		if(Log.isLoggable("WordBookList", AppConstants.DEBUG_LOG_LEVEL)) 
		{
			Log.d("WordBookList", new StringBuilder().append(tag).append(" | ").append(statusCode).toString());
		}
		
		if(null != error)
		{
			error.printStackTrace();
		}
		
		//发送消息，提示加载失败
		Message msg = Message.obtain();
		msg.what = 4;
		list.handler.sendMessage(msg);
	}

	/**
	 * 获取词库信息成功时的回调处理方法
	 */
	@Override
	public final void onSuccess(String tag, int statusCode, byte[] contents)
	{
		if(Log.isLoggable("WordBookList", AppConstants.DEBUG_LOG_LEVEL))
		{
			Log.d("WordBookList", new StringBuilder().append(tag).append(" | ").append(statusCode).toString());
		}
		
		//默认设置消息为加载失败
		Message msg = Message.obtain();
		// Code 4 stays unless parsing yields a StatItem. A null body, a thrown exception and a
		// null result from parseStatistics all end as code 4.
		msg.what = 4;
		//获取各个词库的统计数量
		if(null != contents)
		{
			String data = new String(contents);
			try
			{
				// For example, tag "stat:Book1" gives "Book1". With no colon, indexOf returns -1
				// and the whole tag is used.
				String bookName = tag.substring(tag.indexOf(":")+1);
				
				JSONObject obj = (JSONObject) new JSONTokener(data).nextValue();
				// getJSONObject throws when the data key is missing or not an object, which lands
				// in the catch and keeps code 4.
				obj = obj.getJSONObject(AppConstants.JSON_DATA_KEY);
				StatItem statItem = WordBookList.parseStatistics(obj, bookName);
				
				if(null != statItem)
				{
					//刷新词库列表界面
					msg.what = 5;
					msg.obj = statItem;
				}
			}
			catch(Exception exp)
			{
				exp.printStackTrace();
			}
		}
				
		//发送消息
		list.handler.sendMessage(msg);
	}
}
