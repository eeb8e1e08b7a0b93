/*
 * Binds each WordBookItem to a book row. The row shows a cover picked from the item's type, the
 * item's name, and a payment line in which the bracketed paid part is tinted green. It also shows
 * the stage label followed by item.stage, and an expiry line whose wording depends on payment.
 * Child views are looked up only when a row is first inflated, then cached in an ItemViewHolder
 * kept as the view's tag, so recycled rows reuse them. The Handler passed to the constructor is
 * stored in a package-visible field.
 */
package com.alsatia.mobile.wordbook;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;

import java.util.ArrayList;

public final class WordBookListAdapter extends BaseAdapter {
	
	static String TAG = "WordBookListAdapter"; 
	
	/**
	 * Raw list of WordBookItem objects, held as the same reference the caller passed in; a null
	 * list counts as empty in getCount and getItem.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;
	
	Handler handler;
	
	public WordBookListAdapter(Context context, ArrayList items, Handler handler) {
		this.context = context; 
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.handler = handler;
	}
	
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the root's layout params; the tag set below is
			// what lets the else branch reuse the holder.
			convertView = inflater.inflate(R.layout.book_list_item, null);
			holder = new ItemViewHolder(this);
			// 可能出现找不到id导致的NULL
			holder.icon = (ImageView) convertView.findViewById(R.id.img_cover);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_payed);
			holder.expiryText = (TextView) convertView
					.findViewById(R.id.tv_expiry);
			holder.stageText = (TextView) convertView
					.findViewById(R.id.tv_stage);
			holder.statIcon = (ImageView) convertView
					.findViewById(R.id.img_study_stat);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		WordBookItem item = (WordBookItem) getItem(position);
		if (item != null) {
			// imageView
			ImageView imageView = holder.icon;
			int iconResId = R.drawable.ico_books;
			// The selection drawable is set as the image, while the cover chosen in the switch
			// becomes the background, so the two are drawn stacked.
			imageView.setImageResource(R.drawable.bg_book_select);
			// The type picks the cover. 0 and 13 share one icon, and unknown values get the
			// generic one.
			switch (item.type) {
			case 1:
				iconResId = R.drawable.ico_books_cet6;
				break;
			case 2:
				iconResId = R.drawable.ico_books_gaokao;
				break;
			case 3:
				iconResId = R.drawable.ico_books_kaoyan;
				break;
			case 4:
				iconResId = R.drawable.ico_books_toefl;
				break;
			case 5:
				iconResId = R.drawable.ico_books_gre;
				break;
			case 6:
				iconResId = R.drawable.ico_books_ielts;
				break;
			case 7:
				iconResId = R.drawable.ico_books_business;
				break;
			case 8:
				iconResId = R.drawable.ico_books_gmat;
				break;
			case 9:
				iconResId = R.drawable.ico_books_sat;
				break;
			case 10:
				iconResId = R.drawable.ico_books_gre_1;
				break;
			case 11:
				iconResId = R.drawable.ico_books_gre_2;
				break;
			case 12:
				iconResId = R.drawable.ico_books_gre_3;
				break;
			case 0:
				// Fall-through
			case 13:
				iconResId = R.drawable.ico_books_cet4;
				break;
			default:
				iconResId = R.drawable.ico_books;
				break;
			}
			imageView.setBackgroundResource(iconResId);
			// A new listener is attached on every bind, so a recycled row reports its current
			// position rather than the one it was first built for.
			imageView.setOnClickListener(new CoverClickListener(this, position));
			
			// TextView
			holder.nameText.setText(item.name);
			SpannableString spannableString;
			String finalTip;
			// 付费状态
			if (item.isPaid == 0) {
				finalTip = context.getString(R.string.lb_wordbook_pay_status)
						+ context.getString(R.string.lb_wordbook_no_pay);
				spannableString = new SpannableString(finalTip);
				finalTip = context.getString(R.string.lb_wordbook_trial);
			} else {
				finalTip = context.getString(R.string.lb_wordbook_pay_status)
						+ context.getString(R.string.lb_wordbook_payed);
				// Both full-width brackets must be present, because a -1 from indexOf makes
				// setSpan throw. For "Paid（yes）" the brackets sit at 4 and 8, so the span runs
				// from 4 to 9 and colors both brackets and the text between them.
				int indexStart = finalTip.indexOf("（");
				int indexEnd = finalTip.indexOf("）");
				if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
					Log.d(TAG, "span: start|end ==" + indexStart + "|"
							+ indexEnd);
				}
				spannableString = new SpannableString(finalTip);

				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						Color.rgb(0x00, 0xC8, 0x00));
				spannableString.setSpan(colorSpan, indexStart, indexEnd + 1,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				finalTip = context.getString(R.string.lb_wordbook_final);
			}
			holder.subtitleText.setText(spannableString);
			// 累计学习阶段数
			holder.stageText.setText(context
					.getString(R.string.lb_wordbook_stage) + item.stage);
			holder.expiryText.setText(context
					.getString(R.string.lb_wordbook_expire_status) + finalTip);
		}
		return convertView;
	}
}
