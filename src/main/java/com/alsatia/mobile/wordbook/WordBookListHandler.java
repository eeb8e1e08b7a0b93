package com.alsatia.mobile.wordbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alsatia.mobile.R;

/**
 * 词库列表的消息处理器
 * 
 */
final class WordBookListHandler extends Handler
{
	//词库列表界面实例
	private WordBookList list;
	
	WordBookListHandler(WordBookList list)
	{
		this.list = list;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		// Codes are 0 load list, 1 list load failed, 2 list loaded, 3 statistics of book arg1, 4
		// stats failure toast, 5 statistics from the StatItem in obj and 6 no books. Other codes
		// are ignored.
		switch(msg.what)
		{
			case 0:
				//加载词库列表
				list.loadBookList();				
				break;
			case 1:
				//词库列表加载失败
				WordBookList.showLoadFailed(list);
				break;
			case 2:
				//词库列表加载完成
				WordBookList.showBookList(list);
				break;
			case 3:
				//加载所点击词库的统计信息
				WordBookList.loadStatistics(list, msg.arg1);
				break;
			case 4:
				//提示加载词库统计信息失败
				Toast.makeText(list.context, R.string.tip_load_stats_failed, Toast.LENGTH_LONG).show();
				break;				
			case 5:
				//显示词库统计界面
				WordBookList.showStatistics(list, (StatItem) msg.obj);
				break;
			case 6:
				WordBookList.showNoBookDialog(list);
				break;
			default:
				break;
		}
	}
}
