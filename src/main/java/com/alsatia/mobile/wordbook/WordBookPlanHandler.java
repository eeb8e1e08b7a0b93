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
		// Code 0 handles the count running out, 1 a failed request and 2 a timeout. Any other code
		// is ignored.
		switch (msg.what) {
		case 0:
			this.plan.handleCountOver();
			break;
		case 1:
			this.plan.handleRequestFailed();
			break;
		case 2:
			this.plan.handleRequestTimeout();
			break;
		}
	}
}
