/*
 * Handles taps on the plan's stage list. When isPaid is 0, stages past the second only show a
 * pay-required toast; otherwise the tapped StageItem is passed to WordBookPlan.openUnitList.
 */
package com.alsatia.mobile.wordbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;

final class WordBookPlanItemClickListener implements AdapterView.OnItemClickListener {

	private WordBookPlan plan;
	
	WordBookPlanItemClickListener(WordBookPlan plan) {
		this.plan = plan;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Log.isLoggable("WordBookPlan", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookPlan", "poistion:" + position);
		}

		// 免费用户，只能怪前2个Stage
		if (plan.isPaid == 0) {
			// position is zero-based, so positions 0 and 1 are allowed, and position 2, the third
			// stage, is the first one refused.
			if ((position + 1) > 2) {
				Toast.makeText(plan.context,
						R.string.tip_need_pay,
						Toast.LENGTH_LONG).show();
				return;
			}
		}

		WordBookPlan.openUnitList(plan, (StageItem) plan.stages.get(position));
	}

}
