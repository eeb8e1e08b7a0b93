/*
 * Activity that lists a stage's units in two lists, new units from stageItem.units and review
 * units from stageItem.subUnits, and drives the study flow from them. It keeps the sort order in
 * the app-wide preferences and a bookmark in a preferences file per book. When a WordList started
 * with request code 101 returns a finished unit, the activity posts a mark-completed request,
 * copies the unit's selected flag into the matching stage items, rebinds the lists and opens
 * WordStatistics. Back returns the possibly updated stage to its caller.
 */
package com.alsatia.mobile.wordbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;
import com.alsatia.mobile.network.HttpRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class WordUnitList extends Activity {

	String userId;

	/**
	 * Log tag for all of this activity's debug output, checked with Log.isLoggable before each
	 * message.
	 */
	static String TAG = "WordUnitList";
	
	Context context;
	
	private View titleLeftView;
	private View titleRightView;
	private View unitsView;
	private View newUnitsLayout;
	private View oldUnitsLayout;
	
	private TextView titleInfo;
	private TextView newUnitsTitle;
	private TextView oldUnitsTitle;
	private ListView newUnitList;
	private ListView oldUnitList;
	
	private UnitListAdapter newUnitAdapter;
	private UnitListAdapter oldUnitAdapter;
	
	StageItem stageItem;
	
	int sortType;
	WordBookPrefs	prefs;
	
	private TextView newSortType;
	private TextView oldSortType;
	
	private static String MARK_COMPLETED_METHOD = "MarkListStudyCompleted";
	
	// return index if units contain unit, return -1 otherwise
	private static int findUnitItem(ArrayList<UnitItem> units, UnitItem unit) {
		// Linear scan that matches by unitIndex alone, ignoring phaseIndex, and returns the first
		// match.
		for (int i = 0; i < units.size(); i++) {
			if (units.get(i).unitIndex == unit.unitIndex) {
				if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
					Log.d(TAG, "findUnitItem:" + i);
				}
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Sort type 5 shows the familiarity label, 2 the frequency label and any other value the
	 * default label; both list headers always show the same label.
	 */
	final void showSortLabel(int type) {
		String sortLabel;
		
		if (type == 5) {
			sortLabel = getString(R.string.lb_order_familar);
		} else if (type == 2) {
			sortLabel = getString(R.string.lb_order_frequency);
		} else {
			sortLabel = getString(R.string.lb_order_default);
		}
		
		newSortType.setText(sortLabel);
		oldSortType.setText(sortLabel);
	}
	
	// Applies the sort order and stores it in the application preferences
	static void updateSortType(WordUnitList list, int type) {
		list.sortType = type;
		list.showSortLabel(type);
		SharedPreferences.Editor editor = 
			list.context.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE).edit();
		editor.putInt(WordBookConstants.wordListSortKey, type);
		// commit writes synchronously before returning; the same key is also written into the
		// book's bookmark file by saveBookmark.
		editor.commit();
	}
	
	// Stores the given unit of the current stage as the book's bookmark
	static void saveBookmark(WordUnitList list, UnitItem unit) {
		// Does nothing when either the stage or the unit is null.
		if (list.stageItem != null && unit != null) {
			list.prefs.editor.clear();
			list.prefs.editor.putString(WordBookConstants.userIdKey, list.userId);
			list.prefs.editor.putInt(WordBookConstants.wordListSortKey, list.sortType);
			list.prefs.editor.putString(WordBookConstants.stageItemDateKey, 
					list.stageItem.stageTitle);
			list.prefs.editor.putInt(WordBookConstants.stageItemIndexKey, 
					list.stageItem.stageType);
			list.prefs.editor.putInt(WordBookConstants.unitListIdKey, unit.unitIndex);
			list.prefs.editor.putInt(WordBookConstants.unitPhaseIdKey, unit.phaseIndex);
			list.prefs.editor.putBoolean(WordBookConstants.unitIsCompletedKey, 
					unit.selected);
			list.prefs.saveChanges();
		}
	}
	
	final void finishWithResult() {
		Intent returnIntent = new Intent();
		Bundle b = new Bundle();
		// The stage goes back under the same key that onCreate read it from, carrying any selected
		// flags updated in onActivityResult.
		b.putParcelable("unit_list", stageItem);
		returnIntent.putExtras(b);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(TAG, "reqCode:" + requestCode + " | " + "resCode:"
					+ resultCode);
		}
		
		// Only RESULT_OK for request 101, as started for the bookmarked unit in onCreate, is
		// handled; any other result is ignored.
		switch (resultCode) {
		case RESULT_OK: {
			if (requestCode == 101) {
				Bundle b = data.getExtras();
				// The returned unit is a new object unpacked from the bundle, so its selected flag
				// has to be copied onto the stage's own item, found by unitIndex.
				UnitItem unit = b.getParcelable("unit");
				
				try {
					// Any failure building or starting the request is only printed; the list
					// update and the statistics screen below go ahead regardless.
					JSONObject obj = new JSONObject();
					obj.put(AppConstants.KEY_USER_ID, userId);
					obj.put("scheduleItemIndex", stageItem.stageType);
					obj.put("listID", unit.unitIndex);
					obj.put("selected", true);
					obj.put(AppConstants.KEY_WORD_BOOK_ID, stageItem.bookId);
					obj.put(AppConstants.KEY_SUB_WB_IDX, unit.phaseIndex);
					
					HttpRequest request = new HttpRequest(context, 
							MARK_COMPLETED_METHOD, null);
					// The method name is both the request's name and the last path segment of the
					// endpoint.
					String body = obj.toString();
					String url = 
						"http://www.wordbook-service.example/webservices/mobile/ws_mobilewordbook.asmx/"
						+ MARK_COMPLETED_METHOD;
					request.setUrl(url);
					request.setBody(body);
					request.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
					Log.d(TAG, "update unit items");
				}
				
				if (stageItem != null) {
					if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
						Log.d(TAG, "updateUnitItems");
					}
					if (stageItem.units != null) {
						int index = findUnitItem(stageItem.units, unit);
						if (index >= 0) {
							if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
								Log.d(TAG, "update mNewUnits index:" + index + " as " +
										unit.selected);
							}
							
							((UnitItem) stageItem.units.get(index)).selected = unit.selected;
							// Setting the same adapter again makes the list rebuild its rows and
							// show the new flag.
							newUnitList.setAdapter(newUnitAdapter);
						}
					}
					
					if (stageItem.subUnits != null) {
						int index = findUnitItem(stageItem.subUnits, unit);
						if (index >= 0) {
							if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
								Log.d(TAG, "update mOldUnits index:" + index + " as " +
										unit.selected);
							}
							
							((UnitItem) stageItem.subUnits.get(index)).selected = unit.selected;
							oldUnitList.setAdapter(oldUnitAdapter);
						}
					}
				}
				
				Intent nextIntent = new Intent(context, WordStatistics.class);
				// WordStatistics receives this result bundle unchanged, so the stat type and level
				// counts it reads must come from WordList's result.
				nextIntent.putExtras(b);
				startActivity(nextIntent);
			}
			} // resCode: RESULT_OK
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A custom title must be requested before setContentView and set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.unit_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
				R.layout.word_unit_title);
		
		context = this;
		
		titleLeftView = findViewById(R.id.ll_title_left);
		titleLeftView.setOnClickListener(new WordUnitListClickListener(this));
		
		SharedPreferences sharedPrefs = 
			context.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
		// Defaults to 0, the default order, when no sort type was ever saved.
		sortType = sharedPrefs.getInt(WordBookConstants.wordListSortKey, 0);
		
		newSortType = (TextView) findViewById(R.id.tv_new_sort_type);
		oldSortType = (TextView) findViewById(R.id.tv_old_sort_type);
		showSortLabel(sortType);
		
		titleRightView = findViewById(R.id.ll_title_right);
		titleRightView.setOnClickListener(new SortOrderClickListener(this));
		
		unitsView = findViewById(R.id.sv_units);
		Animation anim = AnimationUtils.loadAnimation(
				this, R.anim.fading_in);
		unitsView.startAnimation(anim);
		
		newUnitsLayout = findViewById(R.id.ll_new);
		oldUnitsLayout = findViewById(R.id.ll_old);
		
		Intent i = getIntent();
		boolean fromBookmark = false;
		if (i != null) {
			Bundle extras = i.getExtras();
			userId = extras.getString("user_id");
			fromBookmark = extras.getBoolean("from_bookmark", false);
			stageItem = extras.getParcelable("unit_list");
		}
		
		titleInfo = (TextView) findViewById(R.id.tv_title_info);
		// stageItem is used without a null check, so the starting intent must always carry
		// unit_list.
		String title = stageItem.stageTitle + " " + 
			getString(R.string.lb_unit_list);
		titleInfo.setText(title);
		
		newUnitsTitle = (TextView) findViewById(R.id.tv_new_units_title);
		// An empty section hides its whole layout instead of showing a zero count.
		if (stageItem.units.size() == 0) {
			newUnitsLayout.setVisibility(View.GONE);
		} else {
			String newTitle = getString(R.string.lb_new_units) + "：共" + 
				stageItem.units.size() + "个单元";
			newUnitsTitle.setText(newTitle);
		}
		
		oldUnitsTitle = (TextView) findViewById(R.id.tv_old_units_title);
		if (stageItem.subUnits.size() == 0) {
			oldUnitsLayout.setVisibility(View.GONE);
		} else {
			String oldTitle = getString(R.string.lb_old_units) + "：共" + 
				stageItem.subUnits.size() + "个单元";
			oldUnitsTitle.setText(oldTitle);
		}
		
		String bookId = stageItem.bookId;
		// Bookmark preferences live in a file named after the book ID, so each book keeps its
		// own bookmark.
		SharedPreferences bookmarkPrefs = 
			context.getSharedPreferences(bookId, MODE_PRIVATE);
		prefs = new WordBookPrefs(bookmarkPrefs);
		
		newUnitList = (ListView) findViewById(R.id.lv_new_unit_list);
		// The second argument, 0 here and 1 for the review list, is the same for each list's
		// listener and adapter.
		OnItemClickListener l = new UnitItemClickListener(this, 0);
		newUnitList.setOnItemClickListener(l);
		
		newUnitAdapter = new UnitListAdapter(this, context, 0);
		newUnitList.setAdapter(newUnitAdapter); 
		
		oldUnitList = (ListView) findViewById(R.id.lv_review_unit_list);
		l = new UnitItemClickListener(this, 1);
		oldUnitList.setOnItemClickListener(l);
		
		oldUnitAdapter = new UnitListAdapter(this, context, 1);
		oldUnitList.setAdapter(oldUnitAdapter); 
		
		if (fromBookmark) {
			WordBookPrefs prefs = this.prefs;
			int unitIndex = prefs.getListId();
			int phaseIndex = prefs.getPhaseId();
			boolean selected = 
				prefs.prefs.getBoolean(WordBookConstants.unitIsCompletedKey, false);
			
			// An index or phase of -1 is taken to mean there is no saved bookmark, and nothing is
			// opened.
			if (unitIndex != -1 && phaseIndex != -1) {
				UnitItem unit = new UnitItem();
				unit.unitIndex = unitIndex;
				unit.phaseIndex = phaseIndex;
				unit.selected = selected;
				
				// open the bookmarked unit's word list and wait for its result
				Intent nextIntent = new Intent(context, WordList.class);
				Bundle b = new Bundle();
				b.putString("user_id", userId);
				b.putString("book_id", stageItem.bookId);
				b.putInt("dict_type", stageItem.dictType);
				b.putInt("sort_type", sortType);
				b.putBoolean("from_bookmark", true);
				b.putParcelable("unit", unit);
				nextIntent.putExtras(b);
				// Request code 101 routes the returned unit into onActivityResult, which marks it
				// completed and shows its statistics.
				startActivityForResult(nextIntent, 101);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(TAG, "onDestroy");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key, not its repeats, sets the result and finishes; the
		// key event is still passed on to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) 
				&& (event.getRepeatCount() == 0)) {
			finishWithResult();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
}
