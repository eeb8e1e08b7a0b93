/*
 * Caches the icon, the status icon and four text views of one word book list row, together with
 * the adapter that made it.
 */
package com.alsatia.mobile.wordbook;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 书列表中项的查看器
 *
 */
final class ItemViewHolder {

	ImageView icon;
	ImageView statIcon;
	TextView expiryText;
	TextView subtitleText;
	TextView nameText;
	TextView stageText;
	
	private WordBookListAdapter owner;
	
	ItemViewHolder(WordBookListAdapter adapter) {
		this.owner = adapter;
	}
}
