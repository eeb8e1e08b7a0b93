/*
 * List adapter over the shared static WordList.wordItems list, not the wordList instance it keeps,
 * with one row per WordItem. getView inflates a row once, caches its three text views in a holder
 * stored as the view's tag, and refills them each time the row is reused.
 */
package com.alsatia.mobile.wordbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsatia.mobile.R;

final class WordListAdapter extends BaseAdapter {
	
	private WordList wordList;
	
    private LayoutInflater mInflater;
	
	public WordListAdapter(WordList wordList, Context context) {		
		this.wordList = wordList;
        mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public final int getCount() {
		// A null shared list counts as empty, so the list view shows no rows.
		return WordList.wordItems != null ?
				WordList.wordItems.size()
				: 0;
	}
	
	@Override
	public final Object getItem(int pos) {
		return WordList.wordItems != null ?
				WordList.wordItems.get(pos)
				: null;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WordItemViewHolder holder;
		
		if (convertView == null) {
			// Inflated with no parent, so layout parameters that would come from a parent are not
			// applied to the row's root view.
			convertView = mInflater.inflate(R.layout.word_list_item, null);
			holder = new WordItemViewHolder(this);
			
			holder.wordText = (TextView) convertView.findViewById(R.id.tv_word);
			holder.meaningText = (TextView) convertView.findViewById(R.id.tv_word_m);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_word_f);
			
			convertView.setTag(holder);
		} else {
			holder = (WordItemViewHolder) convertView.getTag();
		}
		
		WordItem wordItem = (WordItem) getItem(position);
		if (wordItem != null) {
			holder.wordText.setText(wordItem.mWordProto);
			holder.meaningText.setText(wordItem.mWordCNMean);
			// The item ID is shown one-based: mItemID 0 is displayed as 1.
			holder.statusText.setText(Integer.valueOf(wordItem.mItemID + 1).toString());
		}
		
		return convertView;
	}
}
