/*
 * Tests for the word book list and the screens it opens: a book's statistics, the creation form,
 * the login screen and a book's plan. Each test creates an account and books through the support
 * helpers, opens the list for that user and checks row texts, cover drawables, dialogs and the
 * intents the list starts. Reloads are triggered through the title's right button, and load
 * failures through callbacks called directly. Results travel back from the creation screen to the
 * list through returnResult.
 */
package com.alsatia.mobile.wordbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Spinner;

import com.alsatia.mobile.About;
import com.alsatia.mobile.Login;
import com.alsatia.mobile.R;
import com.alsatia.stub.StubService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The word book list, a book's statistics, creating a book and opening a book's plan. */
@RunWith(RobolectricTestRunner.class)
public class WordBookListJobsTest extends WordBookTestSupport {

	/**
	 * This is the list-based form of the support class's row helper, which builds a fresh row view
	 * from the adapter.
	 */
	private static View row(WordBookList list, int position) {
		return row(list.listView, position);
	}

	private static int cover(View row) {
		// Covers are set as backgrounds, so the shadow's source resource id is compared here
		// rather than the image bitmap that icon reads.
		return shadowOf(row.findViewById(R.id.img_cover).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theListShowsEachBookAndItsTitleButtonsWork() throws Exception {
		newUser();
		newBook(0, 0, 2, "2026-1-5");
		newBook(10, 2, 3, "2026-1-5");
		WordBookList list = openList(userId);
		// The title's count follows the number of books the service returned.
		assertEquals("我的词汇书(共2本)", list.titleInfo.getText().toString());
		View cet4 = row(list, 0);
		assertEquals("英语四级", text(cet4, R.id.tv_name));
		assertEquals(list.getString(R.string.lb_wordbook_pay_status) + list.getString(R.string.lb_wordbook_no_pay),
				text(cet4, R.id.tv_payed));
		assertEquals(list.getString(R.string.lb_wordbook_expire_status) + list.getString(R.string.lb_wordbook_trial),
				text(cet4, R.id.tv_expiry));
		// A book that has just been created is at stage 1.
		assertEquals(list.getString(R.string.lb_wordbook_stage) + 1,
				text(cet4, R.id.tv_stage));
		// The cover follows the dictionary type: 0 shows the CET-4 cover and 10 (the second row)
		// shows the first GRE cover.
		assertEquals(R.drawable.ico_books_cet4, cover(cet4));
		assertEquals(R.drawable.ico_books_gre_1, cover(row(list, 1)));

		// The third book is added behind the open list, so it only appears after the title's right
		// button reloads.
		newBook(0, 2, 4, "2026-1-5");
		click(list, R.id.ll_title_right);
		waitFor(() -> list.bookList.size() == 3);
		assertEquals("我的词汇书(共3本)", list.titleInfo.getText().toString());

		click(list, R.id.ll_title_left);
		// The extra defaults to true here, so reading false proves logout asks the login screen
		// not to sign in again, and the list closes itself.
		assertFalse(next(list, Login.class).getIntent().getBooleanExtra("autoLogin", true));
		assertTrue(list.isFinishing());
	}

	@Test
	public void aPaidBookShowsItsPaidStatus() throws Exception {
		newUser();
		StubService.markPaid(newBook(0, 0, 2, "2026-1-5"));
		WordBookList list = openList(userId);
		CharSequence paid = ((TextView) row(list, 0).findViewById(R.id.tv_payed)).getText();
		assertTrue(paid.toString().endsWith(list.getString(R.string.lb_wordbook_payed)));
		// The paid status is styled text carrying exactly one colour span.
		assertEquals(1, ((Spanned) paid).getSpans(0, paid.length(), ForegroundColorSpan.class).length);
	}

	@Test
	public void noBooksOffersCreationAndAFailedLoadSaysSo() throws Exception {
		newUser();
		WordBookList list = openList(userId);
		// A user with no books is offered creation, and the positive button opens the creation
		// form.
		assertEquals(list.getString(R.string.dlg_no_book),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		next(list, WordBookCreation.class);

		// A status of 500 with no body is passed directly to the callback to reach the failure
		// toast.
		new WordBookListCallback(list).onFailure("ListWordBook", 500, null);
		waitFor(() -> list.getString(R.string.tip_load_book_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tappingACoverShowsTheBookStatistics() throws Exception {
		newUser();
		String book = newBook(0, 0, 2, "2026-1-5");
		// Before the list opens, two rows of the book are raised to familiarity 3.
		for (int row = 0; row < 2; row++) {
			call(WORDS + "ChangeFamiliarity", new JSONObject().put("targetFamilarity", 3).put("dictType", 0)
					.put("dbRowID", row).put("wordBookID", book));
		}
		WordBookList list = openList(userId);
		row(list, 0).findViewById(R.id.img_cover).performClick();
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		WordStatistics stats = next(list, WordStatistics.class);
		assertEquals("英语四级学习统计", text(stats, R.id.tv_title_info));
		// If the book holds fifteen words, thirteen stay in the first band and two land in the
		// fourth band, which is what level 3 maps to. The shares 13/15 = 86.7% and 2/15 = 13.3%
		// are shown as 86% and 13%, cut down rather than rounded.
		assertTrue(text(stats, R.id.tv_f1_note).endsWith("占  86%"));
		assertTrue(text(stats, R.id.tv_f2_note).endsWith("占   0%"));
		assertTrue(text(stats, R.id.tv_f4_note).endsWith("占  13%"));

		// A reply whose d is a plain string and not a statistics object is treated as a failed
		// load.
		new StatLoadCallback(list).onSuccess("GetPhaseStatistics:英语四级", 200, "{\"d\":\"no\"}".getBytes());
		waitFor(() -> list.getString(R.string.tip_load_stats_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aBookCreatedAfterLoginAppearsInTheList() throws Exception {
		newUser();
		Login login = start(Login.class, null);
		((EditText) login.findViewById(R.id.et_mail)).setText(mail);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		click(login, R.id.btn_login);
		waitFor(() -> login.isFinishing());
		// A successful login closes the login screen and opens the book list.
		WordBookList list = next(login, WordBookList.class);
		waitForDialog(null);
		click(list, R.id.rl_create_books);
		WordBookCreation creation = next(list, WordBookCreation.class);
		((Spinner) creation.findViewById(R.id.sp_wb_type)).setSelection(10);
		((Spinner) creation.findViewById(R.id.sp_sort_type)).setSelection(1);
		((Spinner) creation.findViewById(R.id.sp_wb_task)).setSelection(1);
		click(creation, R.id.et_wb_start);
		((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(2026, 8, 5);
		press(AlertDialog.BUTTON_POSITIVE);
		// The date picker's month is zero-based, so the field shows the month argument plus one.
		assertEquals("2026-9-5", ((EditText) creation.findViewById(R.id.et_wb_start)).getText().toString());
		// The spinners store values that are not their positions. Type position 10 gives test type
		// 10, sort position 1 gives sort type 2, and task position 1 gives 3 lists a day.
		assertEquals(10, creation.testType);
		assertEquals(2, creation.sortType);
		assertEquals(3, creation.dailyCount);
		// The title's right button opens the About screen without leaving the form.
		click(creation, R.id.ll_title_right);
		next(creation, About.class);

		click(creation, R.id.btn_creation);
		waitFor(() -> creation.isFinishing());
		// After the creation screen finishes, its result is passed back so the list reloads and
		// shows the new book.
		returnResult(creation, list);
		waitFor(() -> list.bookList != null && list.bookList.size() == 1);
		assertEquals("新GRE-句子填空", ((WordBookItem) list.bookList.get(0)).name);
	}

	@Test
	public void aRefusedCreationShowsTheServiceMessage() {
		WordBookCreation creation = start(WordBookCreation.class, null);
		click(creation, R.id.btn_creation);
		// No login was done, so the service refuses the book, and its message is shown in a dialog
		// while the form stays open.
		assertEquals("请先登录", shadowOf(waitForDialog(null)).getMessage().toString());
		assertFalse(creation.isFinishing());
	}

	@Test
	public void tappingARowOpensThatBooksPlan() throws Exception {
		newUser();
		newBook(0, 0, 2, "2026-1-5");
		String book = newBook(10, 0, 2, "2026-1-5");
		WordBookList list = openList(userId);
		// Row 1 is the second book created, the dictionary-10 book whose id is held in book.
		shadowOf(list.listView).performItemClick(1);
		Intent plan = next(list, WordBookPlan.class).getIntent();
		assertEquals(userId, plan.getStringExtra("user_id"));
		assertEquals(book, plan.getStringExtra("book_id"));
		assertEquals("新GRE-句子填空", plan.getStringExtra("book_name"));
		assertEquals(1, plan.getIntExtra("stage", 0));
		assertEquals(10, plan.getIntExtra("dict_type", 0));
		// A default of -1 makes 0 prove that the extra is set for an unpaid book.
		assertEquals(0, plan.getIntExtra("is_paid", -1));
	}
}
