/*
 * Receives the network response for a word book's study stages and reports it to the
 * WordBookPlan's handler as code 1 for failure or 2 for loaded. On success the body is parsed as a
 * JSON object, and its data array is fed item by item into WordBookPlan.addStage after the
 * existing stage list is cleared. Each callback sends exactly one message, so the handler learns
 * the outcome on every path.
 */
package com.alsatia.mobile.wordbook;

import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.network.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 词库对应的学习阶段信息的回调
 * 
 */
final class PlanLoadCallback implements ResponseCallback
{	
	//WordBookPlan类的一个实例
	private WordBookPlan plan = null;
	
	/**
	 * 构造函数
	 * @param plan WordBookPlan类的一个实例
	 */
	PlanLoadCallback(WordBookPlan plan)
	{
		this.plan = plan;
	}
	
	/**
	 * 获取词库阶段信息失败时的回调处理方法
	 */
	@Override
	public final void onFailure(String tag, int statusCode, Exception error)
	{
		if(Log.isLoggable("WordBookPlan", AppConstants.DEBUG_LOG_LEVEL))
		{
			Log.d("WordBookPlan", new StringBuilder().append(tag).append(" | ").append(statusCode).toString());
		}
		
		if(null != error)
		{
			error.printStackTrace();
		}
		
		Message msg = Message.obtain();
		msg.what = 1;
		//发送消息
		plan.handler.sendMessage(msg);
	}

	/**
	 * 获取词库阶段信息成功时的回调处理方法
	 * 
	 */
	@Override
	public final void onSuccess(String tag, int statusCode, byte[] contents)
	{
		if(Log.isLoggable("WordBookPlan", AppConstants.DEBUG_LOG_LEVEL)) 
		{
			Log.d("WordBookPlan", new StringBuilder().append(tag).append(" | ").append(statusCode).toString());
		}
		
		// Code 2 is the default, so a null body skips parsing, leaves the stage list untouched and
		// is still reported as loaded.
		Message msg = Message.obtain();
		//默认设置消息为加载完成
		msg.what = 2;
		//解析各个阶段
		if(null != contents)
		{
			// Decodes the bytes with the platform default charset.
			String data = new String(contents);

			//清空阶段列表
			if(plan.stages != null)
			{
				// Clearing first makes a reload replace the stages rather than append to them. If
				// parsing stops midway, the list keeps only the stages added before the stop.
				plan.stages.clear();
			}
			
			try 
			{
				// The cast throws if the top-level value is not an object, such as an array, and
				// the catch below turns that into code 1.
				JSONObject parser = (JSONObject) new JSONTokener(data).nextValue();
				//取得data数组
				JSONArray dataArray = parser.optJSONArray(AppConstants.JSON_DATA_KEY);
				// A missing or non-array data key leaves the list cleared and keeps code 2.
				if(null != dataArray)
				{
					for(int i = 0; i < dataArray.length(); i++) 
					{
						//取得阶段对象
						JSONObject planJson = dataArray.getJSONObject(i);
						if(Log.isLoggable("WordBookPlan", AppConstants.DEBUG_LOG_LEVEL)) Log.d("WordBookPlan", planJson.toString());
						
						// Parsing stops at the first stage addStage rejects, and the whole load
						// is reported as failed.
						if(!WordBookPlan.addStage(plan, planJson))
						{
							msg.what = 1;
							break;
						}
					}					
				}
			} 
			catch (Exception exp) 
			{
				exp.printStackTrace();
				
				msg.what = 1;
			}
		}
		
		//发送消息
		plan.handler.sendMessage(msg);
	}
}
