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
		
		// Codes are 0 load list, 1 list loaded, 2 show plan, 3 stages of book arg1, 4 stats
		// failure toast, 5 refresh from the StatItem in obj and 6 book amount. Other codes are
		// ignored.
		switch(msg.what)
		{
			case 0:
				//加载词库列表
				list.loadBookList();				
				break;
			case 1:
				//词库列表加载完成
				WordBookList.onBookListLoaded(list);
				break;
			case 2:
				//设置当前界面为显示阶段信息
				WordBookList.showPlan(list);
				break;
			case 3:
				//显示所点击词库的学习阶段
				WordBookList.showStages(list, msg.arg1);
				break;
			case 4:
				//提示加载词库统计信息失败
				Toast.makeText(list.context, R.string.tip_load_stats_failed, Toast.LENGTH_LONG).show();
				break;				
			case 5:
				//刷新词库列表界面
				WordBookList.refreshStatistics(list, (StatItem) msg.obj);
				break;
			case 6:
				WordBookList.showBookAmount(list);
				break;
			default:
				break;
		}
	}
}
