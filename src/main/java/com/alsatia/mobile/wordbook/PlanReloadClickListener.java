package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * <p>Title: PlanReloadClickListener</p><p>Description: 词库计划界面按钮的点击事件监听</p>
 *
 */
final class PlanReloadClickListener implements View.OnClickListener
{
	//WordBookPlan类的一个实例
	private WordBookPlan plan = null;
	
	/**
	 * 构造函数
	 * @param plan WordBookPlan类的一个实例
	 */
	PlanReloadClickListener(WordBookPlan plan)
	{
		this.plan = plan;
	}

	@Override
	public final void onClick(View v)
	{
		// Reloads the plan through WordBookPlan.loadPlan, and the clicked view is not passed on.
		WordBookPlan.loadPlan(plan);
	}
}
