/*
 * Tests for a unit's word list and the word page it opens: word display, navigation by buttons and
 * fling, familiarity, English meanings and sentences, notes, voice clips and the bookmark saved on
 * leaving. Each test reaches the screens through openWords and openPage from WordBookTestSupport
 * and asserts on view text, visibility, drawables and toasts. Changes the page sends to the
 * service are confirmed by polling a fresh word listing with served until the new value appears.
 * The word cache (WordBookDbHelper) and the per-book bookmark preferences are read directly to
 * check what the app stored.
 */
package com.alsatia.mobile.wordbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatia.mobile.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The word list and the word page: meanings, sentences, notes, familiarity and voice. */
@RunWith(RobolectricTestRunner.class)
public class WordPageJobsTest extends WordBookTestSupport {

	/** The service's view of a word of list 1: {F, UN} as a later ListWords gives them. */
	private JSONObject served(WordList words, String word) throws Exception {
		// The listing is fetched afresh on each call, so waitFor can poll it until a change sent
		// by the page arrives.
		JSONArray list = (JSONArray) call(WORDS.replace("wordbook-service", "vocab") + "ListWords", new JSONObject()
				.put("userID", userId).put("wordBookID", words.bookId).put("dictType", 0).put("subWbIdx", 0)
				.put("listID", 1).put("familiarity", 5).put("sortType", 0));
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("W").equals(word)) {
				return list.getJSONObject(i);
			}
		}
		// A word missing from list 1 fails the test with that word as the message.
		throw new AssertionError(word);
	}

	private static int image(WordPage page, int id) {
		// This returns the resource id the image's drawable was built from, so icons can be
		// compared by id.
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theWordListShowsTheUnitAndCachesItsWords() throws Exception {
		WordList words = openWords(0);
		// The title shows the unit and its word count of five.
		assertEquals("1单元  (5词)", text(words, R.id.tv_title_info));
		View first = row(words.listView, 0);
		assertEquals("abandon", text(first, R.id.tv_word));
		assertEquals("v. 放弃；抛弃", text(first, R.id.tv_word_m));
		// A new word shows familiarity 1, one above the level of 0 the service holds for it.
		assertEquals("1", text(first, R.id.tv_word_f));
		WordBookDbHelper cache = WordBookDbHelper.getInstance(context());
		// The word cache fills after the list appears, so the test polls until it holds all five
		// words.
		waitFor(() -> cache.queryByWordBookId(words.bookId).getCount() == 5);
		// a later version of the cache's schema starts it afresh
		cache.onUpgrade(cache.getWritableDatabase(), 1, 2);
		// After the upgrade, one insert leaves exactly one row, so the five cached rows were
		// dropped.
		assertNotNull(cache.insertWordItem((WordItem) WordList.wordItems.get(0), words.bookId));
		assertEquals(1, cache.queryByWordBookId(words.bookId).getCount());
		// Tapping a row passes its index, while the title's right button always opens the page at
		// word 0.
		assertEquals(2, openPage(words, 2).getIntent().getIntExtra("word_index", -1));
		click(words, R.id.ll_title_right);
		assertEquals(0, next(words, WordPage.class).getIntent().getIntExtra("word_index", -1));

		// A failed word load closes the list and shows a toast.
		new WordListLoadCallback(words, WordList.modeDefault).onFailure("ListWords", 500, null);
		waitFor(() -> words.isFinishing());
		assertEquals(words.getString(R.string.tip_load_words_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWordPageShowsAWordAndMovesByButtonsAndFlings() throws Exception {
		WordPage page = openPage(openWords(0), 0);
		assertEquals("abandon", text(page, R.id.tv_word));
		TextView phonetic = (TextView) page.findViewById(R.id.tv_phonetic);
		assertEquals("[əˈbændən]", phonetic.getText().toString());
		// The phonetic line is drawn in the page's own typeface object.
		assertSame(page.typeface, phonetic.getTypeface());
		assertEquals("v. 放弃；抛弃", text(page, R.id.tv_exp));
		assertEquals(View.GONE, page.findViewById(R.id.ll_word_exp).getVisibility());
		// The Chinese explanation stays hidden until its button is pressed.
		click(page, R.id.btn_show_exp);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_word_exp).getVisibility());
		assertEquals(1, (int) page.familiar.getRating());
		assertEquals(page.getString(R.string.lb_familar_1), text(page, R.id.tv_familar));
		assertEquals(R.drawable.ico_small_my, image(page, R.id.img_note));
		assertEquals("1单元  [1/5]", text(page, R.id.txt_title_info));

		click(page, R.id.ll_next);
		assertEquals("ability", text(page, R.id.tv_word));
		assertEquals("1单元  [2/5]", text(page, R.id.txt_title_info));
		// A fling from x 100 to x 300 moves left to right and goes back to the previous word. It
		// is polled rather than read at once.
		page.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 110, 0), 1000, 0);
		waitFor(() -> "abandon".equals(text(page, R.id.tv_word)));
		click(page, R.id.ll_prev);
		// Going back from the first word asks in a dialog, and the negative button keeps the page
		// open.
		assertEquals(page.getString(R.string.dlg_first_word),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(page.isFinishing());
	}

	@Test
	public void aChangedFamiliarityIsShownAndSentWhenLeavingTheWord() throws Exception {
		WordList words = openWords(0);
		WordPage page = openPage(words, 0);
		// Changing the rating updates the label and shows the explanation without pressing its
		// button.
		page.familiar.setRating(4);
		assertEquals(page.getString(R.string.lb_familar_4), text(page, R.id.tv_familar));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_word_exp).getVisibility());
		// Nothing is sent while the page stays on the word; the change goes out when the user
		// moves on.
		assertEquals(0, served(words, "abandon").getInt("F"));
		click(page, R.id.ll_next);
		waitFor(() -> {
			try {
				// Rating 4 arrives as level 3, because the page's rating is always one above the
				// service's level.
				return served(words, "abandon").getInt("F") == 3;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void englishMeaningsAndSentencesLoadOnceAndSayWhenThereAreNone() throws Exception {
		WordPage page = openPage(openWords(0), 0);
		click(page, R.id.enmean_nav);
		waitFor(() -> page.findViewById(R.id.tv_en_mean).getVisibility() == View.VISIBLE);
		assertTrue(text(page, R.id.tv_en_mean).contains("to leave someone or something for ever"));
		click(page, R.id.sen_nav);
		waitFor(() -> page.findViewById(R.id.tv_sens).getVisibility() == View.VISIBLE);
		assertTrue(text(page, R.id.tv_sens).startsWith("1. They had to abandon the car in the snow."));
		assertEquals(View.GONE, page.findViewById(R.id.tv_en_mean).getVisibility());
		click(page, R.id.enmean_nav);
		// The English tab shows again without waiting, because its text was already loaded once.
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_en_mean).getVisibility());

		for (int i = 0; i < 3; i++) {
			click(page, R.id.ll_next);
		}
		// Three nexts from word 0 reach word 3, which has no example sentences.
		assertEquals("accurate", text(page, R.id.tv_word));
		click(page, R.id.sen_nav);
		waitFor(() -> page.getString(R.string.tip_load_sens_empty).equals(ShadowToast.getTextOfLatestToast()));

		// A second account with a dictionary-10 book checks that English meanings load there too.
		WordPage gre = openPage(openWords(10), 0);
		assertEquals("ephemeral", text(gre, R.id.tv_word));
		click(gre, R.id.enmean_nav);
		waitFor(() -> gre.findViewById(R.id.tv_en_mean).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aSavedNoteChangesTheIconAndReachesTheService() throws Exception {
		WordList words = openWords(0);
		WordPage page = openPage(words, 1);
		click(page, R.id.ll_notes);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_note).getVisibility());
		((EditText) page.findViewById(R.id.et_note)).setText("能力 = skill");
		click(page, R.id.btn_edit_note);
		// Saving a note shows a toast and switches the note icon to the one marking a word with a
		// note.
		assertEquals(page.getString(R.string.lb_update_note), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ico_small_myadd, image(page, R.id.img_note));
		click(page, R.id.btn_edit_note);
		// A second save of the same text adds no toast.
		assertEquals(1, ShadowToast.shownToastCount());
		waitFor(() -> {
			try {
				return served(words, "ability").getString("UN").equals("能力 = skill");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void theVoiceIsDownloadedCachedPlayedAndDeleted() throws Exception {
		// The storage is mounted and a 500 ms media info is supplied so the shadow player can
		// prepare and play the clip.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		WordPage page = openPage(openWords(0), 0);
		File cached = new File(Environment.getExternalStorageDirectory(), "AlsaTia/Voices/abandon.mp3");
		click(page, R.id.img_voice);
		// The clip is saved under the external storage folder before it plays.
		waitFor(() -> cached.exists() && page.player.isPlaying());
		assertTrue(cached.length() > 1000);
		// The title's right button deletes the cached clip.
		click(page, R.id.ll_title_right);
		assertFalse(cached.exists());

		click(page, R.id.ll_next);
		click(page, R.id.img_voice);
		// The next word has no clip, so the page shows the empty-voice toast.
		waitFor(() -> page.getString(R.string.tip_load_voice_empty).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void leavingThePageSavesTheBookmark() throws Exception {
		WordList words = openWords(0);
		WordPage page = openPage(words, 2);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		// Destroying the page shows the bookmark toast, releases the player to END and stores the
		// word index 2, the word and the end flag.
		destroy(page);
		assertEquals(page.getString(R.string.tip_auto_bookmark), ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(page.player).getState());
		WordBookPrefs bookmark = new WordBookPrefs(context().getSharedPreferences(words.bookId, 0));
		assertEquals(2, bookmark.prefs.getInt(WordBookConstants.wordItemIndexKey, -1));
		assertEquals("absorb", bookmark.prefs.getString(WordBookConstants.wordItemProtoKey, null));
		assertTrue(bookmark.prefs.getBoolean(WordBookConstants.bookmarkEndKey, false));
		// WordList's static current index follows the page, so the list resumes at the word that
		// was left.
		assertEquals(2, WordList.currentWordIndex);
	}
}
