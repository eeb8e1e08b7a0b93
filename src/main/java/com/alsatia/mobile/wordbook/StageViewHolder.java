/*
 * Groups the two text views and three image views of one stage row, and keeps the
 * WordBookPlanAdapter it was given as owner.
 */
package com.alsatia.mobile.wordbook;

import android.widget.ImageView;
import android.widget.TextView;

final class StageViewHolder {
	
	private WordBookPlanAdapter owner;
	
	StageViewHolder(WordBookPlanAdapter owner) {
		this.owner = owner;
	}
	
	ImageView todayIcon;
	TextView stageTitle;
	TextView statText;
	ImageView statusIcon;
	ImageView lockIcon;
}
