/*
 * Gives the bookmark view a pressed look by swapping its background drawable on touch down and
 * restoring it on touch up, logging each step under the WordBookPlan tag when debug logging is on.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;

/**
 * <p>Title: BookmarkTouchListener</p><p>Description: 书签按钮的触摸效果</p>
 */
final class BookmarkTouchListener implements View.OnTouchListener
{
	//WordBookPlan类的一个实例
	private WordBookPlan plan;
	
	//构造函数
	BookmarkTouchListener(WordBookPlan plan)
	{
		this.plan = plan;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(Log.isLoggable("WordBookPlan", AppConstants.DEBUG_LOG_LEVEL)) Log.d("WordBookPlan", "touch down");
			//按下时改变书签背景
			v.setBackgroundResource(R.drawable.bg_bookmark_p);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(Log.isLoggable("WordBookPlan", AppConstants.DEBUG_LOG_LEVEL)) Log.d("WordBookPlan", "touch up");
			//放开时恢复书签背景
			v.setBackgroundResource(R.drawable.bg_bookmark_n);				
		}
		// Returning false leaves the event unconsumed, so the view's click handling still runs
		// after the background change.
		return false;
	}
}
