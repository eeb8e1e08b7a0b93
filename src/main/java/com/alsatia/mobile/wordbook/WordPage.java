/*
 * Drives a word-study screen that shows one word of a shared word list at a time and syncs the
 * learner's changes with a remote web service. Swipes, the next and previous buttons and the back
 * key move currentIndex, and each move first sends any familiarity change for the word being left.
 * Sentences and English meanings are fetched over HTTP on demand, turned into small HTML strings,
 * cached on the WordItem and shown in one of two panels chosen by loadMode. Rendering tasks and
 * failure messages are routed through handler. When the screen is destroyed, the current position
 * is written to a per-book bookmark in SharedPreferences.
 */
package com.alsatia.mobile.wordbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;
import com.alsatia.mobile.network.HttpRequest;

/**
 * Besides the activity lifecycle, it receives raw gesture callbacks, and onFling is the only one
 * that acts on them.
 */
public class WordPage extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Web method names; each is appended to the service base address to form the request URL and
	 * is also passed to HttpRequest.
	 */
	private static String changeFamiliarityMethod = "ChangeFamiliarity";
	static String getExpSentenceMethod = "GetExpSentenceByWord";
	private static String saveNoteMethod = "SaveNoteEx"; 
	static String getEngExpMethod = "GetEngExpByWord";
	static String getEngExpExMethod = "GetEngExpByWordEx";
	// show 3 sentences at most. 
	static int maxSentenceRows = 3;
	/**
	 * Index into words of the word on screen; nextWord and prevWord clamp it to 0..wordCount-1.
	 */
	int currentIndex;
	
	// which panel receives loaded content: 0 English meanings, 1 sentences.
	int loadMode = -1;
	
	private View nextView;
	private View prevView;
	private View titleLeftView;
	private View titleRightView;
	
	View wordPageView;
	View scrollView;
	View controllerView;
	View wordExpView;
	
	private TextView sentencesView;
	private TextView enMeanView;
	
	ImageView noteImage;
	View noteLayout;
	EditText noteEdit;
	private Button editNoteButton;
	
	ImageView voiceView;
	TextView familiarLabel;
	RatingBar familiar;
	TextView titleInfoView;
	
	Typeface typeface;
	Context context;
	/**
	 * Familiarity as a 1-based level, compared by saveFamiliarity with the 0-based
	 * WordItem.mFamiliar plus one.
	 */
	int targetFamiliarity;
	Button showExpButton;
	
	private GestureDetector gestureDetector;
	MediaPlayer player;
	/**
	 * Shared with WordList and read in onCreate; the other two lists hold items parsed by
	 * addSentence and addEnMeaning and start out null.
	 */
	ArrayList words = null;
	ArrayList sentences = null;
	ArrayList enMeanings = null;
	UnitItem unit;
	private String userId;
	private String bookId;
	int dictType;
	/**
	 * Set in onCreate from dictType: 1 makes loadEnMeanings query by word ID, 0 by word prototype.
	 */
	int enMeanMode;
	int wordCount;
	private AudioManager audioManager;
	View notesNavView;
	View sentenceNavView;
	View enMeanNavView;
	/**
	 * Receives the ShowPageTask and WordAudioDeleteTask runnables and the failure messages posted
	 * by the load methods.
	 */
	Handler handler = new WordPageHandler(this);
	private WordBookPrefs bookmarkStore;
	ProgressBar innerProgress;

	/**
	 * Before any request, it shows the sentences panel and hides the other two; cached HTML in
	 * mExtraData is shown at once, otherwise a request is started whose callback later feeds
	 * buildSentencesHtml.
	 */
	static void loadSentences(WordPage page) {
		if (page.words == null) {
			return;
		}
		page.hideEnMeanings();
		page.hideNoteLayout();
		page.sentenceNavView.setBackgroundResource(R.drawable.butn_select_circle);
		WordItem wordItem = (WordItem) page.words.get(page.currentIndex);
		if (wordItem.mExtraData != null) {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "its sentences alreay exist:" + page.currentIndex);
			}
			page.showSentences(wordItem.mExtraData);
		} else {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "getSentences");
			}
			// The spinner stays visible until buildSentencesHtml runs with loadMode 1, or until a
			// hide method clears it.
			page.innerProgress.setVisibility(View.VISIBLE);
			try {
				JSONObject jsObj = new JSONObject();
				jsObj.put("dbRowID", wordItem.mRowID);
				jsObj.put("dictType", page.dictType);
				jsObj.put("maxRow", maxSentenceRows);
				SentencesCallback sentenceHandler = new SentencesCallback(page);
				HttpRequest request = new HttpRequest(page.context, getExpSentenceMethod, sentenceHandler);
				request.setUrl("http://www.wordbook-service.example/webservices/mobile/ws_mobilewordbook.asmx/" + getExpSentenceMethod);
				request.setBody(jsObj.toString());
				request.start();
			} catch (Exception e) {
				e.printStackTrace();
				// A failure while building or starting the request is reported through the handler
				// as a long toast message, not thrown.
				Message msg = Message.obtain();
				msg.what = 4;
				msg.arg1 = Toast.LENGTH_LONG;
				msg.obj = page.getString(R.string.tip_load_sens_failed);
				page.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Works like loadSentences but for the English-meanings panel, and caches in mExtraInfo
	 * instead of mExtraData.
	 */
	static void loadEnMeanings(WordPage page) {
		if (page.words == null) {
			return;
		}
		page.hideSentences();
		page.hideNoteLayout();
		page.enMeanNavView.setBackgroundResource(R.drawable.butn_select_circle);
		WordItem wordItem = (WordItem) page.words.get(page.currentIndex);
		if (wordItem.mExtraInfo != null) {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "its En mean alreay exist:" + page.currentIndex);
			}
			page.showEnMeaning(wordItem.mExtraInfo);
		} else {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "getEnMeans");
			}
			page.innerProgress.setVisibility(View.VISIBLE);
			try {
				JSONObject jsObj = new JSONObject();
				WordPageEnMeanCallback engExpHandler = new WordPageEnMeanCallback(page);
				// The two web methods take different keys: mode 1 sends wordID and dictType, any
				// other mode sends only wordProto.
				if (page.enMeanMode == 1) {
					jsObj.put("wordID", wordItem.mWordID);
					jsObj.put("dictType", page.dictType);
					HttpRequest request = new HttpRequest(page.context, getEngExpExMethod, engExpHandler);
					request.setUrl("http://www.wordbook-service.example/webservices/mobile/ws_mobilewordbook.asmx/" + getEngExpExMethod);
					request.setBody(jsObj.toString());
					request.start();
				} else {
					jsObj.put("wordProto", wordItem.mWordProto);
					HttpRequest request = new HttpRequest(page.context, getEngExpMethod, engExpHandler);
					request.setUrl("http://www.wordbook-service.example/webservices/mobile/ws_mobilewordbook.asmx/" + getEngExpMethod);
					request.setBody(jsObj.toString());
					request.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = 10;
				msg.arg1 = Toast.LENGTH_LONG;
				msg.obj = page.getString(R.string.tip_load_enmean_failed);
				page.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * dialogId 0 shows the first-word message and any other value shows the last-word message;
	 * both buttons route to listeners that are given this page.
	 */
	private void showBoundaryDialog(int dialogId) {
		new AlertDialog.Builder(this)
		.setMessage(dialogId==0?R.string.dlg_first_word:R.string.dlg_last_word)
		 .setPositiveButton(R.string.dlg_btn_confirm, new WordPageConfirmListener(this))
				 .setNegativeButton(R.string.dlg_btn_cancel, new WordPageCancelListener(this)).show();
	}

	/**
	 * Joins each meaning as a bold part of speech, a line break and its explanation, with a blank
	 * line between entries; for two items: <b>n.</b><br />text1<br /><br /><b>v.</b><br />text2.
	 * Unlike buildSentencesHtml, it appends no closing body and html tags.
	 */
	static void buildEnglishMeaningHtml(WordPage page) {
		if (page.enMeanings != null) {
			StringBuffer enMeaningHtml = new StringBuffer();
			String result = null;
			enMeaningHtml.append("<html>");
			enMeaningHtml.append("<body>");
			for (int i=0;i<page.enMeanings.size();i++) {
				EnMeaningItem item = (EnMeaningItem) page.enMeanings.get(i);
				enMeaningHtml.append("<b>" + item.wordSpeech);
				enMeaningHtml.append("</b><br />");
				enMeaningHtml.append(item.explanation);
				if (i<page.enMeanings.size()-1) {
					// put a seperator line
					enMeaningHtml.append("<br /><br />");
				}
			}
			result=enMeaningHtml.toString();
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "En Means:\n"+result);
			}
			
			// save result to the buffer.
			if (page.words != null) {
				WordItem curItem = ((WordItem)page.words.get(page.currentIndex));
				curItem.mExtraInfo=result;
			}
			// Only shown if the English panel is still the one requested; otherwise the HTML is
			// cached but not displayed.
			if (page.loadMode == 0) {
				page.innerProgress.setVisibility(View.GONE);
				page.showEnMeaning(result);
			}
		}
	}

	/**
	 * Shows the unit number, a fixed literal, then a 1-based position; unitIndex 3, index 4 and
	 * wordCount 20 give 3, the literal, then "  [5/20]".
	 */
	static void updateTitleInfo(WordPage page, int index) {
		String title = new StringBuilder(String.valueOf(page.unit.unitIndex)).append("\u5355\u5143").append("  [").append(index + 1)
				.append("/").append(page.wordCount).append("]").toString();
		page.titleInfoView.setText(title);
	}

	private void showEnMeaning(String html){
		if (enMeanView.getVisibility() == View.GONE) {
			enMeanView.setVisibility(View.VISIBLE);
		}
		enMeanView.setText(Html.fromHtml(html));
		wordPageView.invalidate();
	}

	/**
	 * Levels 1 to 5 each pick their own label, and any other level, 0 or negative included, falls
	 * back to the level-1 label.
	 */
	static void updateFamiliarLabel(WordPage page, int level) {
		String familarStatus;
		switch (level) {
		case 1:
			familarStatus = page.getString(R.string.lb_familar_1);
			break;
		case 2:
			familarStatus = page.getString(R.string.lb_familar_2);
			break;
		case 3:
			familarStatus = page.getString(R.string.lb_familar_3);
			break;
		case 4:
			familarStatus = page.getString(R.string.lb_familar_4);
			break;
		case 5:
			familarStatus = page.getString(R.string.lb_familar_5);
			break;
		default:
			familarStatus = page.getString(R.string.lb_familar_1);
			break;
		}
		if (page.familiarLabel != null) {
			page.familiarLabel.setText(familarStatus);
		}
	}
	
	final void showSentences(String html){
		if (sentencesView.getVisibility() == View.GONE) {
			sentencesView.setVisibility(View.VISIBLE);
		}
		sentencesView.setText(Html.fromHtml(html));
		wordPageView.invalidate();
	}
	
	/**
	 * Sends a change only when the chosen level differs from the stored one. Example: mFamiliar 2
	 * is level 3, so a target of 3 returns early, while a target of 5 stores 4 and sends 4. The
	 * new value is clamped at 0.
	 */
	private void saveFamiliarity() {
		if(words == null) {
			return;
		}
        WordItem wordItem = (WordItem) words.get(currentIndex);
        int oldValue = wordItem.mFamiliar;
        int oldLevel = oldValue+1;
        if ( oldLevel == targetFamiliarity) {
        	return;
        }
        int newFamiliarity = targetFamiliarity-1;
        if (newFamiliarity < 0) {
        	newFamiliarity = 0;
        }
        // The local item is updated before the request is sent, and the request has no callback,
        // so a failed request still leaves the new value in memory.
        wordItem.mFamiliar = newFamiliarity;
        
		try {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage","Change Familarity from " + ((WordItem) words.get(currentIndex)).mFamiliar + " to" + targetFamiliarity);
			}
			JSONObject jsObj = new JSONObject();
			jsObj.put(AppConstants.KEY_TARGET_FAMILIARITY, newFamiliarity);
			jsObj.put(AppConstants.KEY_DICT_TYPE, dictType); 
			jsObj.put(AppConstants.KEY_DB_ROW_ID, wordItem.mRowID);
			jsObj.put(AppConstants.KEY_WORD_BOOK_ID, bookId);
			String jsStr = jsObj.toString();
			
			HttpRequest request = new HttpRequest(context, changeFamiliarityMethod, null);
			request.setUrl("http://www.wordbook-service.example/webservices/mobile/ws_mobilewordbook.asmx/"+changeFamiliarityMethod);
			request.setBody(jsStr);
			request.start();			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Familiarity is saved before the index moves, so it goes to the word being left. Example:
	 * with wordCount 10 and currentIndex 9, the index becomes 10, is reset to 9, and the last-word
	 * dialog opens.
	 */
	final void nextWord() {
		saveFamiliarity();
		
		currentIndex++;
		if (currentIndex >= wordCount) {
			currentIndex=wordCount-1; 
			showBoundaryDialog(1);
		} else {
			// Playback of the old word is stopped before the new page is posted; any player error
			// is only printed, so navigation goes on.
			try {
				if (player.isPlaying()) {
					if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
						Log.d("WordPage", "it is playing!");
					}
					player.stop();
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			// Rendering is posted rather than run inline, so it happens on a later pass of the
			// handler's message loop.
			handler.post(new ShowPageTask(this, currentIndex));
		}
	}
	
	/**
	 * Mirror of nextWord: stepping below 0 resets the index to 0 and opens the first-word dialog.
	 */
	final void prevWord(){
		saveFamiliarity();

		currentIndex--;
		if (currentIndex < 0) {
			currentIndex=0; 
			showBoundaryDialog(0);
		} else {
			try {
				if (player.isPlaying()) {
					if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
						Log.d("WordPage", "it is playing!");
					}
					player.stop();
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			handler.post(new ShowPageTask(this, currentIndex));
		}		
	}

	/**
	 * Swaps the show-explanation button for the explanation block; nothing here hides it again.
	 */
	static void showExplanation(WordPage page) {
		page.showExpButton.setVisibility(View.GONE);
		page.wordExpView.setVisibility(View.VISIBLE);
		page.wordPageView.invalidate();
	}

	/**
	 * Hides the other two panels first. The note text is refilled only when the notes panel was
	 * hidden, so tapping again while it is open keeps unsaved edits.
	 */
	static void showNotes(WordPage page) {
		page.hideEnMeanings();
		page.hideSentences();
		if (page.noteLayout.getVisibility() == View.GONE) {
			page.notesNavView.setBackgroundResource(R.drawable.butn_select_circle);
			page.noteLayout.setVisibility(View.VISIBLE);
			if (page.words != null) {
				if (((WordItem) page.words.get(page.currentIndex)).mUserNote != null) {
					page.noteEdit.setText(((WordItem) page.words.get(page.currentIndex)).mUserNote);
				} else {
					page.noteEdit.setText("");
				}
			}
		}
		page.wordPageView.invalidate();
	}
	
	/**
	 * Posts a task for the current word's prototype; with no word list it does nothing.
	 */
	final void deleteWordAudio() {
		if (words == null) {
			return;
		}
		WordItem currentWordItem = (WordItem) words.get(currentIndex);
		WordAudioDeleteTask deleteTask = new WordAudioDeleteTask(this, currentWordItem.mWordProto);
		handler.post(deleteTask);
	}

	final void hideNoteLayout(){
		if (noteLayout.getVisibility() == View.VISIBLE) {
			notesNavView.setBackgroundResource(R.drawable.butn_select_circle_empty);
			noteLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a fade-in from fully transparent to opaque over 800 ms that speeds up as it runs;
	 * fillAfter keeps the view opaque once it ends.
	 */
	protected static AnimationSet createFadeAnimation() {

		AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeAnimation.setDuration(800);
		fadeAnimation.setFillAfter(true);
		fadeAnimation.setInterpolator(new AccelerateInterpolator());
		
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(fadeAnimation);

		return set;
	}	
	/**
	 * The index is handed to WordList before finishing so the list screen can pick it up.
	 * onDestroy calls saveFamiliarity again, and that call returns early when the target is at
	 * least 1 because mFamiliar was just brought in line.
	 */
	final void goBack() {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "goback with index:" +currentIndex);
		}

		WordList.setWordIndex(currentIndex);
		saveFamiliarity();
		
		finish();
	}
	
	/**
	 * Also clears the spinner, so switching panels stops showing a load that is still in flight.
	 */
	final void hideSentences(){
		sentenceNavView.setBackgroundResource(R.drawable.butn_select_circle_empty);
		if (sentencesView.getVisibility() == View.VISIBLE) {
			sentencesView.setVisibility(View.GONE);
		}
		if (innerProgress.getVisibility() == View.VISIBLE) {
			innerProgress.setVisibility(View.GONE);
		}
	}
	
	final void hideEnMeanings(){
		enMeanNavView.setBackgroundResource(R.drawable.butn_select_circle_empty);
		if (enMeanView.getVisibility() == View.VISIBLE) {
			enMeanView.setVisibility(View.GONE);
		}
		if (innerProgress.getVisibility() == View.VISIBLE) {
			innerProgress.setVisibility(View.GONE);
		}
	}
	
	final void resetVoiceIcon(){
		voiceView.setBackgroundResource(R.drawable.ico_sound_n);
	}
	
	/**
	 * Views get the event first. While the rating bar is pressed the gesture detector is skipped,
	 * so dragging across the stars is not read as a swipe.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent evt) {
		boolean result = super.dispatchTouchEvent(evt);
		if (familiar.isPressed()) {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "mRatingBar is isPressed");
			}
			return result;
		}else {
			boolean handled = gestureDetector.onTouchEvent(evt);
			if (handled) {
				if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
					Log.d("WordPage", "mGestureDetector.onTouchEvent");
				}
			}
			return handled;
		}
	}	
	
	/**
	 * Blank or whitespace-only notes are ignored, and a note equal to the stored one sends
	 * nothing. The first non-empty note for a word switches the note icon.
	 */
	final void saveNote(String note){
		// save notes to words arraylist.
		if (note==null || note.trim().equals("")) { 
			return;
		}
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "notes:" + note);
		}
		try {
			WordItem wordItem = (WordItem) words.get(currentIndex);
			if (wordItem.mUserNote == null || !wordItem.mUserNote.equals(note)) {
				if (wordItem.mUserNote == null || wordItem.mUserNote.equals("") ) {
					noteImage.setImageResource(R.drawable.ico_small_myadd);
				}
				wordItem.mUserNote = note;
				JSONObject jsObj = new JSONObject();
				jsObj.put(AppConstants.KEY_USER_ID, userId);
				jsObj.put(AppConstants.KEY_DB_ROW_ID, wordItem.mRowID);
				jsObj.put(AppConstants.KEY_NOTE, note);
				jsObj.put(AppConstants.KEY_DICT_TYPE, dictType); 
				jsObj.put(AppConstants.KEY_WORD_BOOK_ID, bookId);
				jsObj.put(AppConstants.KEY_SUB_WB_IDX, unit.phaseIndex);
				String jsonStr = jsObj.toString();
				if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
					Log.d("WordPage", "save notes:" + jsonStr);
				}
				HttpRequest request = new HttpRequest(context, saveNoteMethod, null); 
				request.setUrl("http://www.wordbook-service.example/webservices/mobile/ws_mobilewordbook.asmx/"+saveNoteMethod);
				request.setBody(jsonStr);
				request.start();
				// The toast is shown right after the request starts, without waiting for the
				// server's reply.
				Toast.makeText(context, getString(R.string.lb_update_note), Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * requestWindowFeature has to come before setContentView, and setFeatureInt after it, for the
	 * custom title layout to be used.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.word_page);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.word_page_title);
		
		titleInfoView = ((TextView) findViewById(R.id.txt_title_info));
		titleLeftView = findViewById(R.id.ll_title_left);
		titleLeftView.setOnClickListener(new BackClickListener(this));
		
		context = this;

		gestureDetector = new GestureDetector(this);

		typeface = Typeface.createFromAsset(getAssets(),
				"DejaVuSansPhonetic.ttf");

		currentIndex = 0;
		wordCount = 0;
		wordPageView = findViewById(R.id.word_page);
		scrollView = findViewById(R.id.sv_word);
		controllerView = findViewById(R.id.ll_controller);
		wordExpView = findViewById(R.id.ll_word_exp);
		noteLayout = findViewById(R.id.ll_note);
		sentencesView = (TextView) findViewById(R.id.tv_sens);
		enMeanView = (TextView) findViewById(R.id.tv_en_mean);
		
		noteEdit = (EditText) findViewById(R.id.et_note);
		editNoteButton = (Button) findViewById(R.id.btn_edit_note);
		editNoteButton.setOnClickListener(new SaveNoteClickListener(this));
		voiceView = (ImageView) findViewById(R.id.img_voice);

		// used for play music.
		player = new MediaPlayer();
		player.setOnCompletionListener(new WordPageCompletionListener(this));
		// Raises the music stream to its maximum every time the screen opens; the volume keys
		// adjust it from there.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "maxVolume:"+maxVolume);
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume,
				0);

		familiarLabel = (TextView) findViewById(R.id.tv_familar);
		familiar = (RatingBar) findViewById(R.id.rb_familar);
		familiar.setOnRatingBarChangeListener(new WordPageRatingListener(this));
		showExpButton = (Button) findViewById(R.id.btn_show_exp);
		showExpButton.setOnClickListener(new ShowExpListener(this));
		
		notesNavView = findViewById(R.id.ll_notes);
		notesNavView.setOnClickListener(new WordPageShowNoteListener(this));
		titleRightView = findViewById(R.id.ll_title_right);
		titleRightView.setOnClickListener(new DeleteVoiceClickListener(this));
		nextView = findViewById(R.id.ll_next);
		nextView.setOnClickListener(new NextClickListener(this));
		prevView = findViewById(R.id.ll_prev);
		prevView.setOnClickListener(new PrevClickListener(this));
		sentenceNavView = findViewById(R.id.sen_nav);
		sentenceNavView.setOnClickListener(new ShowExamplesClickListener(this));
		
		enMeanNavView = findViewById(R.id.enmean_nav);
		enMeanNavView.setOnClickListener(new ShowEnMeansClickListener(this));
		
		noteImage = (ImageView) findViewById(R.id.img_note);
		innerProgress = (ProgressBar) findViewById(R.id.inner_progress);
		
		// Reads user_id, book_id, dict_type, unit and word_index from the intent extras; bookId
		// also names the SharedPreferences file that holds this book's bookmark.
		Bundle bundle = this.getIntent().getExtras();
		userId = bundle.getString("user_id");
		bookId = bundle.getString("book_id");
		
		final SharedPreferences bookmarkPrefs  =  context.getSharedPreferences(bookId, MODE_PRIVATE);
		bookmarkStore = new WordBookPrefs(bookmarkPrefs);

		dictType = bundle.getInt("dict_type");
		// dictType 10, 11 and 12 select the word-ID request for English meanings; every other
		// value selects the word-prototype request.
		if( dictType == 10 || dictType == 11 || dictType == 12 ) {
			enMeanMode = 1;
		} else {
			enMeanMode = 0;
		}
		unit = bundle.getParcelable("unit");
		currentIndex = bundle.getInt("word_index");
		
		// With no shared list, wordCount stays 0 and no page is posted.
		words = WordList.getWordItems();
		if (words != null) {
			wordCount = words.size();
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "show words.");
			}
			ShowPageTask showPageTask = new ShowPageTask(this, currentIndex);
			handler.post(showPageTask);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "onDown");
		}
		return false;
	}

	/**
	 * Acts only on mostly horizontal flings that travel more than 30 pixels. Example: e1.x 300 and
	 * e2.x 100 give 200, so nextWord runs; e1.x 100 and e2.x 300 give -200, so prevWord runs. A
	 * vertical fling still returns true, while a short horizontal one returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = true;
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "onFling: e1 - " + e1.getX() + "|" + e1.getY() + "|" + velocityX);
			Log.d("WordPage", "onFling: e2 - " + e2.getX() + "|" + e2.getY() + "|" + velocityY);
		}
		
		if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2
		        .getX())) {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "velocityY > velocityX");
			}
		}	
		else if (e1.getX() - e2.getX() > 30.0f) {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "onFling Right2Left");
			}
			nextWord();
		} else if (e1.getX() - e2.getX() < -30.0f) {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "onFling Left2Right");
			}
			prevWord();
		}else {
			result = false;
		}

		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "onLongPress");
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "onScroll");
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "onShowPress");
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "onSingleTapUp");
		}
		return false;
	}
	
	/**
	 * Reads the WordSpeech and Explaination keys exactly as they are spelled here. A missing key
	 * or a null object returns false, and enMeanings must already be created, since it starts as
	 * null.
	 */
	protected final boolean addEnMeaning(JSONObject json) {
		if (json != null) {
			try {
				EnMeaningItem item = new EnMeaningItem();
				item.wordSpeech = json.getString("WordSpeech");
				item.explanation = json.getString("Explaination");
				enMeanings.add(item);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Needs all three keys, SentenceID, ESentence and CSentence, for an item to be added; the
	 * sentences list must exist before the call.
	 */
	protected final boolean addSentence(JSONObject json){
		if (json != null) {
			try {
				SentenceItem item = new SentenceItem();
				item.sentenceId = json.getString("SentenceID");
				item.enSentence = json.getString("ESentence");
				item.cnSentence = json.getString("CSentence");
				sentences.add(item);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Numbers each sentence and puts the English line above the Chinese one; two items give 1.
	 * en1<br />cn1<br /><br />2. en2<br />cn2 inside html and body tags.
	 */
	protected final void buildSentencesHtml() {
		if (sentences != null) {
			StringBuffer sentencesHtml = new StringBuffer();
			String result = null;
			sentencesHtml.append("<html>");
			sentencesHtml.append("<body>");
			for (int i=0;i<sentences.size();i++) {
				SentenceItem item = (SentenceItem) sentences.get(i);
				sentencesHtml.append(""+(i+1) +". ");
				sentencesHtml.append(item.enSentence);
				sentencesHtml.append("<br />");
				sentencesHtml.append(item.cnSentence);
				if (i<sentences.size()-1) {
					sentencesHtml.append("<br /><br />");
				}
			}
			sentencesHtml.append("</body>");
			sentencesHtml.append("</html>");
			result=sentencesHtml.toString();
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "sentences:\n"+result);
			}
			
			// save result to the buffer.
			if (words != null) {
				WordItem curItem = ((WordItem)words.get(currentIndex));
				curItem.mExtraData=result;
			}
			// Displayed only when the sentence panel is the one requested; with any other loadMode
			// the HTML is just cached.
			if (loadMode == 1) {
				innerProgress.setVisibility(View.GONE);
				showSentences(result);
			}
		}
	}
	
	/**
	 * Returns the unit to the calling activity as RESULT_OK and then finishes.
	 */
	final void returnResult(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("unit", unit);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * The volume keys change the music stream and show the system volume UI. The first back press,
	 * with repeat count 0, runs goBack, and every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		default: {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

				goBack();
			}else {
				result = super.onKeyDown(keyCode, event);
			}
		}
			break;
		}

		return result;
	}

	/**
	 * Sends any familiarity change, then writes the bookmark (index, word prototype and end flag)
	 * only when currentIndex points at a real word. The player is released last.
	 */
	@Override
	public void onDestroy() {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", "destory");
		}
		saveFamiliarity();
		Toast.makeText(context, getString(R.string.tip_auto_bookmark), Toast.LENGTH_SHORT).show();
		
		WordBookPrefs bookmarkStore = this.bookmarkStore;
		if( words == null || currentIndex >= words.size() ) {
			//don't create a new bookmark.
		} else {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "saveIndex2Bookmark:"+currentIndex);
			}
	        SharedPreferences.Editor bookmarkEditor = bookmarkStore.editor;
	        bookmarkEditor.putInt(WordBookConstants.wordItemIndexKey, currentIndex);
			String wordProto = ((WordItem) words.get(currentIndex)).mWordProto;
			bookmarkEditor.putString(WordBookConstants.wordItemProtoKey, wordProto);
	       	bookmarkEditor.putBoolean(WordBookConstants.bookmarkEndKey, true);
	       	// save the prefs.
	       	bookmarkStore.saveChanges();
		}
		player.release();
		super.onDestroy();
	}
}
