package com.alsatia.mobile.wordbook;

import android.os.Handler;
import android.os.Message;

/**
 * 界面处理类
 *
 */
final class WordBookPlanHandler extends Handler {

	private WordBookPlan plan;

	WordBookPlanHandler(WordBookPlan plan) {
		this.plan = plan;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 0 loads the plan, 1 handles a failed request and 2 shows the loaded plan. Any other
		// code is ignored.
		switch (msg.what) {
		case 0:
			WordBookPlan.loadPlan(this.plan);
			break;
		case 1:
			WordBookPlan.showLoadFailed(this.plan);
			break;
		case 2:
			WordBookPlan.showPlan(this.plan);
			break;
		}
	}
}
