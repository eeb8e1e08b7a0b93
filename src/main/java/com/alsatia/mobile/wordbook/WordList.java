/*
 * Shows one unit's word list and lets the user open each word in a detail screen. onCreate reads
 * the user, book, unit and sort from the intent, resets the shared static word list and index, and
 * posts message 3 (resume from bookmark) or 0 to the handler. Words come either from a remote
 * request built by loadWords or from local database rows read by continueWithBookmark. The word
 * list and the current index are static, so every instance and any caller of getWordItems or
 * setWordIndex shares them. Opening a word starts WordPage with request code 103; a successful
 * return makes this screen count familiarity levels, hand the counts back to its caller and close.
 */
package com.alsatia.mobile.wordbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;
import com.alsatia.mobile.network.HttpRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 单词列表
 */
public class WordList extends Activity {
    /**
     * Returns the shared static list itself, which is null until addWordItem or
     * continueWithBookmark creates it and is dropped again by each onCreate.
     */
    public static ArrayList getWordItems() {
        return wordItems;
    }
    /**
     * Writes the shared index; onCreate later resets it to 0, and continueWithBookmark can replace
     * it with a saved value.
     */
    public static void setWordIndex(int wordIndex) {
        currentWordIndex = wordIndex;
    }

    /**
     * Untyped list of WordItem objects, static so all instances see the same entries; casts are
     * needed wherever items are read back.
     */
    static ArrayList wordItems = null;
    /**
     * Service method name, passed to the HttpRequest constructor for both modes and appended to
     * the endpoint path for the default mode.
     */
    static String listWordsMethod = "ListWords";
    static String listWordsExMethod = "ListWordsEx";
    /**
     * Mode values compared in loadWords to choose both the endpoint and the mode handed to the
     * load callback.
     */
    static int modeDefault = 0;
    static int modeExtended = 1;
    /**
     * Sent unchanged as the "familiarity" field of every list request.
     */
    static int familiarityFilter = 5;
    // 当前单词索引
    static int currentWordIndex;

    /**
     * Short JSON keys for a word record; addWordItem reads all of them, while updateWordItem reads
     * only IID, RID and F.
     */
    private static String wordIdKey = "WID";
    private static String listIdKey = "LID";
    private static String itemIdKey = "IID";
    private static String rowIdKey = "RID";
    private static String wordProtoKey = "W";
    private static String symbolKey = "S";
    private static String cnMeanKey = "CN";
    private static String familiarKey = "F";
    private static String userNoteKey = "UN";

    ListView listView;
    
    private WordListItemClickListener itemClickListener;

    Context context;
    
    String userId;
    String bookId;
    int dictType;
    int sortType;
    WordBookDbHelper database;
    // Progress dialog
    ProgressDialog loadingDialog;

    // 单元项
    UnitItem unit;

    private View leftTitleButton;
    private View rightTitleButton;

    // 书签存储
    WordBookPrefs bookmarkStore;
    
    /**
     * Set only by continueWithBookmark, to the cursor's row count.
     */
    int wordCount;

    TextView titleInfo;
    
    WordListAdapter adapter;
    
    static String LOG_TAG = "WordList";

    // 熟悉度统计
    private int countF0 = 0;
    /**
     * Counters for familiarity levels 0 to 4, filled by updateWordStatistics; other levels are not
     * counted anywhere.
     */
    private int countF1 = 0;
    private int countF2 = 0;
    private int countF3 = 0;
    private int countF4 = 0;
    
    /**
     * Gets message 0 or 3 from onCreate and message 1 when loadWords fails to build or start its
     * request.
     */
    Handler handler = new WordListHandler(this);
    
    /**
     * Base of the voice URLs, which are built as base, then "/" plus the word's first letter, then
     * "/" plus the word and ".mp3".
     */
    String voiceBaseUrl = "http://www.vocab.example/voice";

    /**
     * 加载单词失败
     */
    static void onLoadWordsFailed(WordList list) {
        // The dialog is dismissed only if it is showing, so this also works when the failure comes
        // before any load; the screen then finishes, returning the user to the previous one.
        if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(LOG_TAG, "fail to load words.");
        }
        if (list.loadingDialog != null && list.loadingDialog.isShowing()) {
            list.loadingDialog.dismiss();
        }
        Toast.makeText(list.context, R.string.tip_load_words_failed, Toast.LENGTH_LONG).show();
        list.finish();
    }

    /**
     * 从服务器加载单词
     */
    static void loadWords(WordList list, int mode) {
        if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(LOG_TAG, "load words.");
            Log.d(LOG_TAG, "loadWords start timestamp:" + System.currentTimeMillis());
        }
        // Shown only when not already visible, so a repeated load does not call show twice.
        if (list.loadingDialog != null && !list.loadingDialog.isShowing()) {
            list.loadingDialog.show();
        }
        HttpRequest request = new HttpRequest(list.context, listWordsMethod, null);
        // The same mode goes into the callback, so the response handling matches the endpoint
        // chosen here.
        if (mode == modeDefault) {
            request.setCallback(new WordListLoadCallback(list, modeDefault));
            request.setUrl("http://www.vocab.example/webservices/mobile/ws_mobilewordbook.asmx/" + listWordsMethod);
        }
        else if (mode == modeExtended) {
            request.setCallback(new WordListLoadCallback(list, modeExtended));
            request.setUrl("http://www.vocab.example/webservices/mobile/ws_mobilewordbook.asmx/" + listWordsExMethod);
        }
        try {
            // The body carries user, book, dictionary type, the unit's phase and unit index, the
            // fixed filter 5 and the sort type, e.g. {"listID":3,"familiarity":5,"sortType":0,...}
            // for unit 3.
            JSONObject params = new JSONObject();
            params.put(AppConstants.KEY_USER_ID, list.userId);
            params.put(AppConstants.KEY_WORD_BOOK_ID, list.bookId);
            params.put(AppConstants.KEY_DICT_TYPE, list.dictType);
            params.put(AppConstants.KEY_SUB_WB_IDX, list.unit.phaseIndex);
            params.put("listID", list.unit.unitIndex);
            params.put("familiarity", familiarityFilter);
            params.put("sortType", list.sortType);
            String body = params.toString();
            if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                Log.d(LOG_TAG, body);
                Log.d(LOG_TAG, "sort type:" + list.sortType);
            }
            request.setBody(body);
            // The request is started only after its body is set; its result arrives through the
            // callback chosen above.
            request.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any exception while building the body or starting the request becomes message 1 on
            // the handler instead of escaping to the caller.
            Message msg = Message.obtain();
            msg.what = 1;
            list.handler.sendMessage(msg);
        }
    }

    /**
     * 从书签和本地数据库恢复单词列表
     */
    static void continueWithBookmark(WordList list, WordBookPrefs bookmark) {
        // The default -1 means no saved position; the current index then keeps its value, which is
        // 0 right after onCreate.
        int index = bookmark.prefs.getInt(WordBookConstants.wordItemIndexKey, -1);
        if (index != -1) {
            currentWordIndex = index;
        }
        if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(LOG_TAG, "continueWithBookmark:" + currentWordIndex);
        }
        if (list.database != null) {
            Cursor cursor = list.database.queryByWordBookId(list.bookId);
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    // Rows are appended to any existing list; since onCreate sets the list to
                    // null, a fresh screen gets a new one.
                    if (wordItems == null) {
                        wordItems = new ArrayList();
                    }
                    if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                        Log.d(LOG_TAG, "init sWordItems!");
                    }
                    cursor.moveToFirst();
                    // The row count is recorded before the loop, so it reflects all rows even if
                    // reading stops early.
                    list.wordCount = cursor.getCount();
                    do {
                        WordItem item = new WordItem();
                        item.mWordID = cursor.getString(cursor.getColumnIndexOrThrow("_wordID"));
                        item.mListID = cursor.getInt(cursor.getColumnIndexOrThrow("_listID"));
                        item.mItemID = cursor.getInt(cursor.getColumnIndexOrThrow("_itemID"));
                        item.mRowID = cursor.getString(cursor.getColumnIndexOrThrow("_rowID"));
                        item.mWordProto = cursor.getString(cursor.getColumnIndexOrThrow("_wordProto"));
                        item.mWordSymbol = cursor.getString(cursor.getColumnIndexOrThrow("_wordSymbol"));
                        item.mWordCNMean = cursor.getString(cursor.getColumnIndexOrThrow("_wordCNMean"));
                        item.mUserNote = cursor.getString(cursor.getColumnIndexOrThrow("_userNote"));
                        // The column is read as "_wordFamilar", so the name must match the
                        // database exactly as written.
                        item.mFamiliar = cursor.getInt(cursor.getColumnIndexOrThrow("_wordFamilar"));

                        // Voice url
                        char letter = item.mWordProto.charAt(0);
                        item.mVoiceUrl = list.voiceBaseUrl
                                + "/" + letter
                                + "/" + item.mWordProto
                                + ".mp3";
                        wordItems.add(item);
                    } while (cursor.moveToNext());
                }
                catch (Exception ex) {
                    // Reading stops at the first failing row; items added before it stay in the
                    // shared list.
                    ex.printStackTrace();
                }
            }
            // The cursor is closed both after reading and when it held no rows.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新指定位置的单词条目
     */
    protected static boolean updateWordItem(JSONObject word, int index) {
        // Updates the item at the given index from a JSON record with IID, RID and F.
        if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(LOG_TAG, "index:" + index);
        }
        if (word != null && wordItems != null) {
            try {
                // An index outside the list throws, which the catch turns into a false result.
                WordItem item = (WordItem)wordItems.get(index);
                int itemId = word.getInt(itemIdKey);
                String rowId = word.getString(rowIdKey);
                int familiarity = word.getInt(familiarKey);
                if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                    Log.d(LOG_TAG, "itemId:" + itemId + " | item.mItemID:"
                            + item.mItemID);
                }
                // Row id and familiarity change only when item ids match; a mismatch still returns
                // true, so true means the record parsed and the index was valid.
                if (item.mItemID == itemId) {
                    if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                        Log.d(LOG_TAG, "update:" + itemId);
                    }
                    item.mRowID = rowId;
                    item.mFamiliar = familiarity;
                }

                return true;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 显示单词列表
     */
    static void showWordList(WordList list) {
        // Requires the shared list to be non-null; each call builds a new adapter over it.
        if (list.loadingDialog != null && list.loadingDialog.isShowing()) {
            list.loadingDialog.dismiss();
        }
        // For unit 3 with 40 loaded words the title becomes "3单元  (40词)", replacing the plain unit
        // title set in onCreate.
        list.titleInfo.setText(list.unit.unitIndex + "单元" + "  (" + wordItems.size() + "词)");
        list.adapter = new WordListAdapter(list, list.context);
        list.listView.setAdapter(list.adapter);
    }
    
    /**
     * 更新单词熟悉度统计
     */
    private void updateWordStatistics() {
        // Adds to the current counter values; items with levels 0, 0, 2 and 7 add 2 to countF0 and
        // 1 to countF2, and the 7 is ignored.
        if (wordItems != null) {
            for(int i = 0; i < wordItems.size(); ++i) {
                WordItem wi = (WordItem)wordItems.get(i);
                if (wi.mFamiliar == 0) {
                    countF0++;
                }
                else if (wi.mFamiliar == 1) {
                    countF1++;
                }
                else if (wi.mFamiliar == 2) {
                    countF2++;
                }
                else if (wi.mFamiliar == 3) {
                    countF3++;
                }
                else if (wi.mFamiliar == 4) {
                    countF4++;
                }
            }
        }
        
        if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(LOG_TAG, "updateWordStatistics:" + countF0 + "|" + countF1 + "|" +
                    countF2 + "|" + countF3 + "|" + countF4);
        }
    }

    /**
     * Builds one WordItem from a JSON record and appends it to the shared list, creating the list
     * first even when the record is null.
     */
    protected final boolean addWordItem(JSONObject word) {
        boolean result = false;

        if (wordItems == null) {
            wordItems = new ArrayList();
        }

        if (word != null) {
            try {
                WordItem addedItem = new WordItem();
                
                // getString and getInt throw on a missing key, so a record lacking any required
                // field is skipped and false is returned.
                addedItem.mWordID = word.getString(wordIdKey);
                addedItem.mListID = word.getInt(listIdKey);
                addedItem.mItemID = word.getInt(itemIdKey);
                addedItem.mRowID = word.getString(rowIdKey);
                addedItem.mWordProto = word.getString(wordProtoKey);
                addedItem.mWordSymbol = word.getString(symbolKey);
                if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                    Log.d(LOG_TAG, "mItemID:" + addedItem.mItemID + " | mWordProto:"
                            + addedItem.mWordProto + " | symbol:"
                            + addedItem.mWordSymbol);
                }
                addedItem.mFamiliar = word.getInt(familiarKey);
                addedItem.mWordCNMean = word.getString(cnMeanKey);
                
                // Voice url
                char letter = addedItem.mWordProto.charAt(0);
                addedItem.mVoiceUrl = voiceBaseUrl
                                + "/" + letter
                                + "/" + addedItem.mWordProto
                                + ".mp3";

                // Try to parse extra info
                addedItem.mUserNote = word.optString(userNoteKey);
                addedItem.mExtraInfo = null;
                addedItem.mExtraData = null;

                // The item is added only after every required field has parsed, so a failing
                // record leaves the list unchanged.
                wordItems.add(addedItem);

                result = true;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }
    
    /**
     * Open word view
     */
    final void openWordPage(int index) {
        // Passes the same user, book, dictionary, sort and unit this screen received, plus the
        // tapped position.
        Intent intent = new Intent(context, WordPage.class);
        Bundle extras = new Bundle();
        extras.putString("user_id", userId);
        extras.putString("book_id", bookId);
        extras.putInt("dict_type", dictType);
        extras.putInt("sort_type", sortType);
        extras.putParcelable("unit", unit);
        extras.putInt("word_index", index);
        intent.putExtras(extras);

        // Request code 103 is the only one onActivityResult acts on.
        startActivityForResult(intent, 103);
    }

    /** Called when a started activity returns. */
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(LOG_TAG, "reqCode:" + reqCode + " | resCode:" + resCode);
        }
        
        // The adapter is refreshed for every result code, so rows are redrawn from the shared list
        // even after a cancel.
        if (adapter != null) {
            if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                Log.d(LOG_TAG, "notifyDataSetChanged");
            }
            adapter.notifyDataSetChanged();
        }

        switch (resCode) {
        case Activity.RESULT_OK:
            switch (reqCode) {
            case 103:
                // The returned bundle is reused: its unit is read back and the statistics are
                // added to it before it is sent on.
                Bundle extras = data.getExtras();
                UnitItem unitInfo = extras.getParcelable("unit");
                if (Log.isLoggable(LOG_TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                    Log.d(LOG_TAG, "complete unit:" + unitInfo.unitIndex);
                }
                
                // 更新单词熟悉度统计数据
                updateWordStatistics();
                extras.putParcelable("unit", unitInfo);
                extras.putInt("stat_type", 1);
                // Keys are numbered one higher than the levels: countF0 goes under unit_word_f1,
                // through countF4 under unit_word_f5.
                extras.putInt("unit_word_f1", countF0);
                extras.putInt("unit_word_f2", countF1);
                extras.putInt("unit_word_f3", countF2);
                extras.putInt("unit_word_f4", countF3);
                extras.putInt("unit_word_f5", countF4);

                Intent result = new Intent();
                result.putExtras(extras);
                // The result is set before finish so the caller of this screen receives the unit
                // and its counts.
                setResult(Activity.RESULT_OK, result);

                finish();
                break;
            default:
                break;
            }
            break;
        case Activity.RESULT_CANCELED:
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The custom title feature must be requested before setContentView, and its layout can
        // only be set after it.
        super.onCreate(savedInstanceState);

        // 设置自定义窗口的title
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // Setup content view
        setContentView(R.layout.word_list);

        // 加载标题设置
        getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.word_list_title);

        context = this;
        // Opened once here and used by continueWithBookmark for the local rows.
        database = WordBookDbHelper.getInstance(context);

        leftTitleButton = findViewById(R.id.ll_title_left);
        leftTitleButton.setOnClickListener(new WordListFinishClickListener(this));
        rightTitleButton = findViewById(R.id.ll_title_right);
        rightTitleButton.setOnClickListener(new StudyClickListener(this));

        // 设置状态信息
        titleInfo = (TextView) findViewById(R.id.tv_title_info);

        // Setup click listener
        itemClickListener = new WordListItemClickListener(this);
        
        // Setup list view
        listView = (ListView) findViewById(R.id.lv_word_list);
        listView.setOnItemClickListener(itemClickListener);
        
        // Drops items left by an earlier instance so this unit's load starts from an empty shared
        // list.
        if (wordItems != null) {
            wordItems.clear();
            wordItems = null;
        }
        currentWordIndex = 0;

        // Set word progress dialog
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getResources().getText(R.string.dlg_loading_words));

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            userId = extras.getString("user_id");
            bookId = extras.getString("book_id");
            dictType = extras.getInt("dict_type");
            sortType = extras.getInt("sort_type");
            unit = extras.getParcelable("unit");
            
            // One preferences file per book id, so each book keeps its own bookmark.
            SharedPreferences pref = context.getSharedPreferences(
                    bookId, Context.MODE_PRIVATE);
            bookmarkStore = new WordBookPrefs(pref);
            
            boolean fromBookmark = extras.getBoolean("from_bookmark");
            
            // Send load message to handler
            Message msg = Message.obtain();
            // A missing from_bookmark extra reads as false and selects message 0.
            if (fromBookmark) {
                msg.what = 3;
            }
            else {
                msg.what = 0;
            }
            
            // Shows only the unit until showWordList adds the word count.
            titleInfo.setText(unit.unitIndex + "单元");
            
            // Loading is queued on the handler instead of running here.
            handler.sendMessage(msg);
        }
    }
}
