/*
 * Groups one unit row's icon, title and subtitle views, and keeps the UnitListAdapter it was given
 * as owner.
 */
package com.alsatia.mobile.wordbook;

import android.widget.ImageView;
import android.widget.TextView;

final class UnitItemViewHolder {

	private UnitListAdapter owner;
	
	UnitItemViewHolder(UnitListAdapter owner) {
		this.owner = owner;
	}
	
	ImageView icon;
	
	TextView title;

	TextView subtitle;
}
