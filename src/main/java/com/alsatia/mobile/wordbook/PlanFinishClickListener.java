/*
 * Closes the WordBookPlan screen on click by calling its finish, with nothing else done first.
 */
package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * 关闭WordBookPlan界面的按钮监听器
 *
 */
final class PlanFinishClickListener implements View.OnClickListener {
	
	private WordBookPlan plan;
	
	PlanFinishClickListener(WordBookPlan plan) {
		this.plan = plan;
	}

	@Override
	public final void onClick(View v) {
		this.plan.finish();
	}

}
