package com.alsatia.mobile.wordbook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsatia.mobile.AppTestSupport;
import com.alsatia.mobile.R;

import java.util.Calendar;

/** Walks the app from the book list to a book's plan, a stage's units and a unit's words. */
public abstract class WordBookTestSupport extends AppTestSupport {

	static String today() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	static WordBookList openList(String userId) {
		WordBookList list = start(WordBookList.class,
				new Intent(context(), WordBookList.class).putExtra("user_id", userId));
		waitFor(() -> !list.progressDialog.isShowing());
		return list;
	}

	/** A new account with one book of the type from today, 2 lists a day; opens its plan. */
	WordBookPlan openPlan(int dictType) throws Exception {
		newUser();
		newBook(dictType, 0, 2, today());
		return reopenPlan();
	}

	WordBookPlan reopenPlan() {
		WordBookList list = openList(userId);
		shadowOf(list.listView).performItemClick(0);
		WordBookPlan plan = next(list, WordBookPlan.class);
		waitFor(() -> plan.planAdapter != null);
		return plan;
	}

	static WordUnitList openUnits(WordBookPlan plan, int day) {
		shadowOf(plan.listView).performItemClick(day);
		return next(plan, WordUnitList.class);
	}

	/** Taps a unit of the unit list view listId and waits for its words. */
	static WordList openWords(WordUnitList units, int listId, int position) {
		shadowOf((ListView) units.findViewById(listId)).performItemClick(position);
		WordList words = next(units, WordList.class);
		waitFor(() -> words.adapter != null);
		return words;
	}

	/** The words of the first day's first new unit. */
	WordList openWords(int dictType) throws Exception {
		return openWords(openUnits(openPlan(dictType), 0), R.id.lv_new_unit_list, 0);
	}

	static WordPage openPage(WordList words, int index) {
		shadowOf(words.listView).performItemClick(index);
		return next(words, WordPage.class);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int icon(View row, int id) {
		ImageView image = (ImageView) row.findViewById(id);
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
	}
}
