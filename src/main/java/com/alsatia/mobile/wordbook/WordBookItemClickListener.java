/*
 * Opens the plan for the tapped word book by passing the row position to WordBookList.openPlan.
 * The row id is not used.
 */
package com.alsatia.mobile.wordbook;

import android.view.View;
import android.widget.AdapterView;

/**
 * 单词本列表选择监听器的实现
 */
final class WordBookItemClickListener implements AdapterView.OnItemClickListener {

	private WordBookList list;

	WordBookItemClickListener(WordBookList list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView parent, View convertView,
			int position, long id) {
		WordBookList.openPlan(this.list, position);
	}

}
