/*
 * Tests that walk one book from its study plan down to its units, word list and word page, driving
 * the screens through Robolectric shadows. Each test registers a new account and a new book
 * through the WordBookTestSupport helpers, taps rows and buttons, and checks the rendered rows,
 * toasts and dialogs. It also checks the per-book SharedPreferences bookmark and the service's
 * stored state, which it sees by reopening the plan from the book list. Failure paths are reached
 * by calling a load callback directly with an error status or an unusable body. WordList.wordItems
 * and WordList.currentWordIndex are static, so assertions on them read whatever list was loaded
 * last.
 */
package com.alsatia.mobile.wordbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;
import com.alsatia.stub.StubService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The study plan, the paid-stage lock, units of a stage, sort order, completing a unit and the bookmark. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest extends WordBookTestSupport {

	@Test
	public void thePlanShowsEachStudyDay() throws Exception {
		WordBookPlan plan = openPlan(0);
		assertEquals("英语四级学习计划", text(plan, R.id.tv_title_info));
		// There are three study days at two lists a day. Row 1 counts 3 units because day 2 brings
		// one new unit and reviews day 1's two, as the unit-list test below shows.
		assertEquals(3, plan.listView.getCount());
		View first = row(plan.listView, 0);
		assertEquals(today(), text(first, R.id.tv_date));
		assertEquals("单元总数：2 个\n已完成：0 个", text(first, R.id.tv_stat));
		assertEquals(R.drawable.ico_datebook, icon(first, R.id.img_cal));
		// The marker shows on row 0, whose date is today, and is hidden on row 1.
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_remark).getVisibility());
		assertEquals(View.GONE, row(plan.listView, 1).findViewById(R.id.img_remark).getVisibility());
		assertEquals("单元总数：3 个\n已完成：0 个", text(row(plan.listView, 1), R.id.tv_stat));

		// The title's right button reloads the plan, and the test waits for its progress dialog to
		// close before counting stages.
		click(plan, R.id.ll_title_right);
		waitFor(() -> !plan.progressDialog.isShowing());
		assertEquals(3, plan.stages.size());
		// A status of 500 with no body is fed straight to the callback. The toast is polled with
		// waitFor rather than read at once.
		new PlanLoadCallback(plan).onFailure("ListSchedule", 500, null);
		waitFor(() -> plan.getString(R.string.tip_load_plan_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void stagesPastTheSecondNeedAPaidBook() throws Exception {
		WordBookPlan plan = openPlan(0);
		// The first two stages show the arrow, while the third shows the lock as long as the book
		// is unpaid.
		assertEquals(R.drawable.ico_arrow, icon(row(plan.listView, 1), R.id.img_stat));
		assertEquals(R.drawable.ico_lock, icon(row(plan.listView, 2), R.id.img_stat));
		// Tapping a locked row only shows the pay tip; no activity is started.
		shadowOf(plan.listView).performItemClick(2);
		assertEquals(plan.getString(R.string.tip_need_pay), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(plan).getNextStartedActivity());

		// The plan gets is_paid from the book list's intent (see tappingARowOpensThatBooksPlan),
		// so the plan must be reopened through the list to see the change.
		StubService.markPaid(plan.bookId);
		WordBookPlan paid = reopenPlan();
		assertEquals(R.drawable.ico_arrow, icon(row(paid.listView, 2), R.id.img_stat));
		// This passes only if the third stage now opens its unit list.
		openUnits(paid, 2);
	}

	@Test
	public void aStageListsItsUnitsAndATapOpensTheWordList() throws Exception {
		WordBookPlan plan = openPlan(0);
		WordUnitList first = openUnits(plan, 0);
		// The first day has no units to review, so the review section is hidden.
		assertEquals(View.GONE, first.findViewById(R.id.ll_old).getVisibility());
		WordUnitList units = openUnits(plan, 1);
		assertEquals(((StageItem) plan.stages.get(1)).stageTitle + " " + units.getString(R.string.lb_unit_list),
				text(units, R.id.tv_title_info));
		// Day 2 introduces one new unit and reviews the two units of day 1.
		assertEquals(units.getString(R.string.lb_new_units) + "：共1个单元", text(units, R.id.tv_new_units_title));
		assertEquals(units.getString(R.string.lb_old_units) + "：共2个单元", text(units, R.id.tv_old_units_title));
		ListView review = (ListView) units.findViewById(R.id.lv_review_unit_list);
		// Row 1 of the review list is unit 2, the second of the two units day 1 introduced.
		assertEquals("2单元", text(row(review, 1), R.id.tv_unit_id));
		assertEquals("尚未完成", text(row(review, 1), R.id.tv_unit_stat));

		// Tapping a review unit both opens its words and writes the bookmark checked below.
		shadowOf(review).performItemClick(1);
		WordList words = next(units, WordList.class);
		assertEquals(plan.bookId, words.bookId);
		assertEquals(2, words.unit.unitIndex);
		assertEquals(0, words.unit.phaseIndex);
		// The bookmark lives in a preferences file named by the book id, so each book keeps its
		// own.
		WordBookPrefs bookmark = new WordBookPrefs(context().getSharedPreferences(plan.bookId, 0));
		assertEquals(userId, bookmark.getUserId());
		assertEquals(2, bookmark.getListId());
		assertEquals(0, bookmark.getPhaseId());
	}

	@Test
	public void theChosenSortOrderIsShownStoredAndUsed() throws Exception {
		WordBookPlan plan = openPlan(0);
		WordUnitList units = openUnits(plan, 0);
		click(units, R.id.ll_title_right);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the sort dialog is exam frequency, which is stored as sort type 2, not as its
		// position.
		shadowOf(dialog).clickOnItem(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("考试频率", text(units, R.id.tv_new_sort_type));
		assertEquals("考试频率", text(units, R.id.tv_old_sort_type));
		// The order is kept in the app-wide preferences rather than per book, so it applies to
		// every book.
		assertEquals(2, context().getSharedPreferences(AppConstants.PREFS_NAME, 0)
				.getInt(WordBookConstants.wordListSortKey, 0));

		// confirmed again on the next visit without a row tapped, the order stays
		WordUnitList again = openUnits(plan, 0);
		click(again, R.id.ll_title_right);
		// This time no item is chosen before confirming, so the saved order is kept and the toast
		// names it.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("考试频率", text(again, R.id.tv_new_sort_type));
		assertEquals(again.getString(R.string.tip_set_sort_type) + "考试频率", ShadowToast.getTextOfLatestToast());

		// The unit list opened before the change now loads its words in the chosen order.
		WordList words = openWords(units, R.id.lv_new_unit_list, 0);
		// list 1 of the alphabetic book: abandon, ability, absorb, accurate, adapt; ability is the most frequent
		assertEquals("ability", ((WordItem) WordList.wordItems.get(0)).mWordProto);
	}

	@Test
	public void completingAUnitIsReportedAndCounted() throws Exception {
		WordBookPlan plan = openPlan(0);
		WordUnitList units = openUnits(plan, 0);
		WordList words = openWords(units, R.id.lv_new_unit_list, 0);
		// Index 4 is the last of the unit's five words, so the next button here asks to finish the
		// unit, and the positive button confirms.
		WordPage page = openPage(words, 4);
		click(page, R.id.ll_next);
		press(AlertDialog.BUTTON_POSITIVE);
		// Results are handed up by hand one screen at a time, from page to word list to unit list,
		// and the unit list then opens the unit's statistics.
		returnResult(page, words);
		returnResult(words, units);
		WordStatistics stats = next(units, WordStatistics.class);
		assertEquals("1单元学习统计", text(stats, R.id.tv_title_info));
		// None of the five words changed familiarity, so all of them fall in the first band.
		assertTrue(text(stats, R.id.tv_f1_note).endsWith("100%"));
		assertEquals("全部完成", text(row((ListView) units.findViewById(R.id.lv_new_unit_list), 0), R.id.tv_unit_stat));

		// Leaving the unit list with the back key sends the result that makes the plan count the
		// done unit and open the calendar icon.
		units.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		returnResult(units, plan);
		assertEquals("单元总数：2 个\n已完成：1 个", text(row(plan.listView, 0), R.id.tv_stat));
		assertEquals(R.drawable.ico_datebook_open, icon(row(plan.listView, 0), R.id.img_cal));
		// A fresh plan from the list still counts one done unit, so the completion reached the
		// service and not only the adapter.
		WordBookPlan again = reopenPlan();
		assertEquals("单元总数：2 个\n已完成：1 个", text(row(again.listView, 0), R.id.tv_stat));
	}

	@Test
	public void theBookmarkContinuesAtTheLastWord() throws Exception {
		WordBookPlan plan = openPlan(0);
		// A new book has no bookmark yet, so a message dialog is shown instead of the bookmark's
		// details.
		click(plan, R.id.rl_bookmark);
		assertEquals(plan.getString(R.string.dlg_no_bookmark),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		WordUnitList units = openUnits(plan, 1);
		WordList words = openWords(units, R.id.lv_review_unit_list, 1);
		// The page opens at word 2 and the next button moves it to word 3, the word the bookmark
		// should name.
		WordPage page = openPage(words, 2);
		click(page, R.id.ll_next);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Destroying the page writes the bookmark. The test then waits until the book's word cache
		// holds the unit's five words.
		destroy(page);
		waitFor(() -> WordBookDbHelper.getInstance(context()).queryByWordBookId(plan.bookId).getCount() == 5);

		click(plan, R.id.rl_bookmark);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		assertEquals(plan.getString(R.string.lb_last_word) + ": " + ((WordItem) WordList.wordItems.get(3)).mWordProto,
				items.getAdapter().getItem(0).toString());
		// The bookmark was taken in unit 2, the review unit opened above.
		assertEquals(plan.getString(R.string.lb_list_id) + ": List 2", items.getAdapter().getItem(1).toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming opens the unit list, which goes straight on to the word list and resumes at
		// word 3 of the five.
		WordUnitList again = next(plan, WordUnitList.class);
		WordList resumed = next(again, WordList.class);
		waitFor(() -> resumed.adapter != null);
		assertEquals(2, resumed.unit.unitIndex);
		assertEquals(3, WordList.currentWordIndex);
		assertEquals(5, WordList.wordItems.size());
		// a reload that brings fewer study days than the bookmark's
		new PlanLoadCallback(plan).onSuccess("ListSchedule", 200, "{\"d\":[]}".getBytes());
		click(plan, R.id.rl_bookmark);
		press(AlertDialog.BUTTON_POSITIVE);
		// The empty reload leaves the plan with fewer days than the bookmark's day, so resuming
		// fails with a toast and starts nothing.
		assertEquals(plan.getString(R.string.tip_load_bookmark_failed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(plan).getNextStartedActivity());

		// Once the bookmark's stored user differs from the plan's user, the plan treats it as no
		// bookmark at all.
		new WordBookPrefs(context().getSharedPreferences(plan.bookId, 0)).editor
				.putString(WordBookConstants.userIdKey, "another user").commit();
		click(plan, R.id.rl_bookmark);
		assertEquals(plan.getString(R.string.dlg_no_bookmark),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aStageAndItsUnitsSurviveParcelling() {
		StageItem stage = new StageItem();
		stage.bookId = "5001";
		stage.dictType = 10;
		stage.stageTitle = "2026-9-5";
		stage.stageType = 2;
		stage.units = new ArrayList();
		stage.subUnits = new ArrayList();
		UnitItem done = new UnitItem();
		done.unitIndex = 3;
		done.selected = true;
		stage.units.add(done);
		stage.subUnits.add(new UnitItem());
		Parcel parcel = Parcel.obtain();
		stage.writeToParcel(parcel, 0);
		// Writing leaves the parcel's position at its end, so it must be rewound before it is read
		// back.
		parcel.setDataPosition(0);
		StageItem copy = (StageItem) StageItem.CREATOR.createFromParcel(parcel);
		assertEquals("5001", copy.bookId);
		assertEquals(10, copy.dictType);
		assertEquals("2026-9-5", copy.stageTitle);
		assertEquals(2, copy.stageType);
		assertEquals(3, ((UnitItem) copy.units.get(0)).unitIndex);
		assertTrue(((UnitItem) copy.units.get(0)).selected);
		// An item left at its defaults comes back unselected, which shows the flag is written for
		// each item and not only for selected ones.
		assertFalse(((UnitItem) copy.subUnits.get(0)).selected);
	}
}
