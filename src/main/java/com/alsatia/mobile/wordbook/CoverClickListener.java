package com.alsatia.mobile.wordbook;

import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * 封面点击监听器
 * 
 */
final class CoverClickListener implements View.OnClickListener
{
	//WordBookListAdapter类的一个实例
	private WordBookListAdapter owner;
	//当前封面所在的序号
	private int position;
	
	/**
	 * 构造函数
	 * @param owner 外层主类WordBookListAdapter的一个实例
	 * @param index 整数,当前封面所在的序号
	 */
	CoverClickListener(WordBookListAdapter owner, int index)
	{
		this.owner = owner;
		this.position = index;
	}

	/**
	 * 封面点击监听器
	 */
	@Override
	public final void onClick(View view)
	{
		// Clicks are ignored while the owner has no handler.
		if(owner.handler != null)
		{
			Log.d(WordBookListAdapter.TAG, "cover is clicked:" + position);
			
			//显示词库统计信息
			Message msg = Message.obtain();
			// what 3 asks for the statistics of the clicked cover, and arg1 carries its position.
			msg.what = 3;
			msg.arg1 = position;
			//往消息队列中发送消息
			owner.handler.sendMessage(msg);
		}
	}
}
