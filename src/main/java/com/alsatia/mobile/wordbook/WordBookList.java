/*
 * Shows the user's word books in a list with a footer and a custom title bar, and opens related
 * screens from it. onCreate reads the user ID from the starting intent and queues MSG_LOAD_DATA to
 * the handler built in the constructor. loadBookList posts that ID as JSON to the server with a
 * WordBookListCallback, and parseBook turns each returned book object into a WordBookItem appended
 * to bookList. showBookList then binds bookList through a new WordBookListAdapter and puts the
 * book count in the title. Many steps are static methods that take the activity as an argument;
 * the progress dialog is shown when a request starts and dismissed by showStatistics,
 * showLoadFailed, showBookList or showNoBookDialog.
 */
package com.alsatia.mobile.wordbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.Login;
import com.alsatia.mobile.R;
import com.alsatia.mobile.network.HttpRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Activity listing the word books of the current user.
 * 
 * The list is requested from the application server with the user ID 
 * passed in the starting intent. Selecting a book opens its study plan.
 */
public class WordBookList extends Activity {
    //---------------------------------------------------------------
    // Constant & Static & Final Fields
    //---------------------------------------------------------------
    private static final String TAG = "WordBookList";
    /**
     * Message codes for the handler: MSG_LOAD_DATA is sent from onCreate, MSG_ERROR when building
     * or starting the list request throws, and MSG_STAT_ERROR when the statistics request throws.
     */
    private static final int MSG_LOAD_DATA   = 0;
    private static final int MSG_ERROR       = 1;
    private static final int MSG_STAT_ERROR  = 4;
    private static final String REMOTE_METHOD_GETBOOKLIST = "ListWordBook";
    private static final String REFRESH_FIELD  = "refresh";
    
    //---------------------------------------------------------------
    // Member Variables
    //---------------------------------------------------------------
    String userId = null;
    /**
     * Set to this activity in onCreate and null before it, so every static helper that reads it
     * assumes onCreate has already run.
     */
    Context context;
    Handler handler;
    private View titleLeftView;
    private View titleRightView;
    private View createBooksView;
    TextView titleInfo;
    
    private AdapterView.OnItemClickListener itemClickListener;    
    ListView listView;
    
    /**
     * Created in onCreate; its message is replaced before each show, by loadBookList or
     * loadStatistics, so one dialog serves both requests.
     */
    ProgressDialog progressDialog;
    
    //Book list displayed in the UI.
    ArrayList bookList;
    
    
    //---------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------
    /**
     * Initialize a new instance of the class.
     */    
    public WordBookList(){
        
        super();
        // The handler exists from construction, before onCreate runs, so the message queued at the
        // end of onCreate has a target.
        handler = new WordBookListHandler(this);
    }
    
    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------
    /**
     * Requests the word book list of the current user from the server.
     */
    final void loadBookList(){
        
        //Show the loading dialog
        if(null != progressDialog
           && !progressDialog.isShowing()) {
            // The null check covers a call before onCreate creates the dialog; if the dialog is
            // already visible, neither the message nor the show is repeated.
            progressDialog.setMessage(getResources().getText(R.string.dlg_loading_books));
            progressDialog.show();            
        }
        
        WordBookListCallback hc = new WordBookListCallback(this);
        
        // The callback is built with this activity and handed to the request together with the
        // request name REMOTE_METHOD_GETBOOKLIST.
        HttpRequest hr = new HttpRequest(context, REMOTE_METHOD_GETBOOKLIST, hc);
        hr.setUrl("https://www.vocabservice.example/webservices/mobile/ws_mobilewordbook.asmx/ListWordBook");
    
        //post
        try {
            //body
            JSONObject jo = new JSONObject();
            // Only the user ID from the starting intent goes into the body; no book or phase data
            // is needed for the list.
            jo.put(AppConstants.KEY_USER_ID, userId);
            
            String body = jo.toString();
            
            if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                Log.d(TAG, body);
            }
            
            //init
            hr.setBody(body);
            
            //launch
            hr.start();
        }
        catch(Exception ex){
            
            // A failure before start, such as a JSONException from put, is reported to the handler
            // as MSG_ERROR instead of being thrown to the caller.
            ex.printStackTrace();
            
            Message msg = Message.obtain();
            msg.what = MSG_ERROR;
            handler.sendMessage(msg);
        }
    }
    
    /**
     * Requests the familiarity statistics of the book at the given position.
     */
    static void loadStatistics(WordBookList list, int position){
        
        if(null != list.progressDialog
           && !list.progressDialog.isShowing()) {
            // Same dialog handling as loadBookList, with the statistics loading text.
            list.progressDialog.setMessage(list.getResources().getText(R.string.dlg_loading_stat));
            list.progressDialog.show();
        }
        
        // Because onCreate added a footer, the ListView holds a HeaderViewListAdapter around the
        // WordBookListAdapter, so it is unwrapped before the item at position is fetched.
        WordBookItem wbi = (WordBookItem)((WordBookListAdapter)((HeaderViewListAdapter)list.listView.getAdapter()).getWrappedAdapter())
                .getItem(position);
        
        StatLoadCallback sc = new StatLoadCallback(list);
        
        // The book name is appended to the request name, e.g. a book named X gives
        // GetPhaseStatistics:X, so each statistics request is named per book.
        String requestName = "GetPhaseStatistics:" + wbi.name;
        HttpRequest hr = new HttpRequest(list.context, requestName, sc);
        hr.setUrl("https://www.vocabservice.example/webservices/mobile/ws_mobilewordbook.asmx/GetPhaseStatistics");
        
        try {
            JSONObject jo = new JSONObject();
            jo.put(AppConstants.KEY_USER_ID, list.userId);
            jo.put(AppConstants.KEY_WORD_BOOK_ID, wbi.bookId);
            // The phase index sent is one below stage, e.g. stage 3 is sent as 2;
            // WordBookPlan.loadPlan uses the same offset.
            jo.put(AppConstants.KEY_PHASE_IDX, wbi.stage - 1);
            
            String body = jo.toString();
            
            if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                Log.d(TAG, body);
            }
            
            hr.setBody(body);
            hr.start();
        }
        catch(Exception ex){
            
            ex.printStackTrace();
            
            Message msg = Message.obtain();
            msg.what = MSG_STAT_ERROR;
            list.handler.sendMessage(msg);
        }
    }
    
    /**
     * Opens the statistics screen for the given statistics.
     */
    static void showStatistics(WordBookList list, StatItem si){
        
        if(null != list.progressDialog && list.progressDialog.isShowing()) {
            list.progressDialog.dismiss();
        }
        
        Intent intent = new Intent(list.context, WordStatistics.class);
        Bundle b = new Bundle();
        // stat_type 0 and the five familiarity counts are passed as extras for WordStatistics to
        // read, along with the book name.
        b.putInt("stat_type", 0);
        b.putString("book_name", si.bookName);
        b.putInt("unit_word_f1", si.familiarity1);
        b.putInt("unit_word_f2", si.familiarity2);
        b.putInt("unit_word_f3", si.familiarity3);
        b.putInt("unit_word_f4", si.familiarity4);
        b.putInt("unit_word_f5", si.familiarity5);
        intent.putExtras(b);
        list.startActivityForResult(intent, 104);
    }
    
    /**
     * Builds one WordBookItem from a server book object and appends it to bookList, creating the
     * list on first use. Every field is read before add, so a missing or wrongly typed field
     * throws, is caught, leaves bookList unchanged and returns false; a null object also returns
     * false.
     */
    final boolean parseBook(JSONObject jo){
        
        boolean result = false;        
        if(null != jo){

            try{
                WordBookItem wbi = new WordBookItem();
                wbi.bookId = jo.getString(AppConstants.WORD_BOOK_ID_FIELD);
                wbi.type = jo.getInt(AppConstants.DICT_TYPE_FIELD);
                wbi.isPaid = jo.getInt(AppConstants.IS_PAID_FIELD);
                // The stage is read from SUB_COUNT_FIELD. The description and counts are fixed
                // defaults, and the name is derived from the type rather than read from the
                // response.
                wbi.stage = jo.getInt(AppConstants.SUB_COUNT_FIELD);
                wbi.description = "Unkown";                        
                wbi.finishedCount = 0;
                wbi.wordCount = 0;
                wbi.name = WordBookItem.typeNameOf(wbi.type);
                
                if(null == bookList) {
                    bookList = new ArrayList();
                }
                
                bookList.add(wbi);
                
                result = true;
            }
            catch(Exception ex){
                
                ex.printStackTrace();
            }
        }
        
        return result;
    }
    
    /**
     * Reads the five familiarity counts from a statistics response and tags them with the book
     * name. If any of the five keys is missing or not an int, the partly filled item is dropped
     * and null is returned, so a caller has to check for null before passing it to showStatistics.
     */
    static StatItem parseStatistics(JSONObject jo, String bookName) {
        
        StatItem statItem = null;
        
        try{
            statItem = new StatItem();
            statItem.familiarity1 = jo.getInt("Familarity1");
            statItem.familiarity2 = jo.getInt("Familarity2");
            statItem.familiarity3 = jo.getInt("Familarity3");
            statItem.familiarity4 = jo.getInt("Familarity4");
            statItem.familiarity5 = jo.getInt("Familarity5");
            statItem.bookName = bookName;
        }
        catch(Exception ex){
            
            ex.printStackTrace();
            statItem = null;
        }
        
        return statItem;
    }
    
    /**
     * Ends a failed load: closes the progress dialog if it is up and shows a long toast, leaving
     * the list as it was.
     */
    static void showLoadFailed(WordBookList list){
        
        if(null != list.progressDialog && list.progressDialog.isShowing()) {
            list.progressDialog.dismiss();
        }
        
        Toast.makeText(list.context, R.string.tip_load_book_failed, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Opens the study plan of the book at the given position.
     */
    static void openPlan(WordBookList list, int position){
        
        // Same unwrapping as in loadStatistics, since the footer makes the ListView hold a
        // HeaderViewListAdapter.
        WordBookListAdapter adapter = (WordBookListAdapter)((HeaderViewListAdapter)list.listView.getAdapter()).getWrappedAdapter();
        
        //Positions beyond the books belong to the footer
        if(position < list.bookList.size()){
            
            // With three books, positions 0 to 2 reach this line, while the footer at position 3
            // fails the size check above.
            WordBookItem wbi = (WordBookItem)adapter.getItem(position);
            if(null != wbi){
                
                // WordBookPlan reads these six extras in its onCreate, so the keys must match
                // there.
                Intent intent = new Intent(list.context, WordBookPlan.class);
                Bundle b = new Bundle();
                b.putString("user_id", list.userId);
                b.putString("book_name", wbi.name);
                b.putString("book_id", wbi.bookId);
                b.putInt("stage", wbi.stage);
                b.putInt("dict_type", wbi.type);
                b.putInt("is_paid", wbi.isPaid);
                intent.putExtras(b);
                list.startActivity(intent);
            }
        }
    }
    
    /**
     * Binds the current bookList after a load: closes the dialog, writes the book count into the
     * title text (e.g. 3 for three books) and sets a fresh adapter over the same list, which also
     * gets the handler.
     */
    static void showBookList(WordBookList list){
        
        if(null != list.progressDialog && list.progressDialog.isShowing()) {
            list.progressDialog.dismiss();
        }
        
        String title = "我的词汇书(共" + list.bookList.size() + "本)";
        list.titleInfo.setText(title);
        
        WordBookListAdapter adapter = new WordBookListAdapter(list.context, list.bookList, list.handler);
        list.listView.setAdapter(adapter);
    }
    
    /**
     * Closes the dialog and shows a confirm/cancel dialog; both button listeners receive this
     * activity and decide what follows.
     */
    static void showNoBookDialog(WordBookList list){
        
        if(null != list.progressDialog && list.progressDialog.isShowing()) {
            list.progressDialog.dismiss();
        }
        
        new AlertDialog.Builder(list).setMessage(R.string.dlg_no_book)
           .setPositiveButton(R.string.dlg_btn_confirm, new WordBookListConfirmListener(list))
           .setNegativeButton(R.string.dlg_btn_cancel, new WordBookListCancelListener(list))
           .show();
    }
    
    /**
     * Starts Login with autoLogin false and finishes this activity, so it is removed from the back
     * stack.
     */
    static void openLogin(WordBookList list){
        
        Intent intent = new Intent(list.context, Login.class);
        intent.putExtra("autoLogin", false);
        list.startActivity(intent);
        list.finish();
    }
    
    static void openBookCreation(WordBookList list){
        
        // Request code 102 is the one onActivityResult checks before deciding on a reload.
        list.startActivityForResult(new Intent(list.context, WordBookCreation.class), 102);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data){
        
        if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(TAG, "reqCode:" + reqCode + " | resCode:" + resCode);
        }
        
        // Only RESULT_OK is acted on; cancelled or other result codes fall through with nothing
        // done.
        switch(resCode){
        
            case RESULT_OK:
                
                if(reqCode == 102){
                    
                    // A reload happens only when the returned refresh flag is true;
                    // Bundle.getBoolean reads a missing flag as false.
                    boolean isRefresh = data.getExtras().getBoolean(REFRESH_FIELD);
                    if (isRefresh) {
                        loadBookList();
                    }
                }
             
                break;
        }
    }
    
    
    
    //---------------------------------------------------------------
    // implement/override Methods
    //---------------------------------------------------------------
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to be called before setContentView and setFeatureInt after it
        // for the custom title layout to apply.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.book_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.word_book_title);
        
        //Fetch the current context        
        context = this;
        
        //Clear the book list
        bookList = null;
        
        //Listener for clicks on the book items
        itemClickListener = new WordBookItemClickListener(this);
        
        //Dialog to display while the book list is loaded
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        
        //Add the top bar of the book list
        titleLeftView = findViewById(R.id.ll_title_left);
        titleLeftView.setOnClickListener(new OpenLoginClickListener(this));
        
        //Add the menu button of main page
        titleRightView = findViewById(R.id.ll_title_right);
        titleRightView.setOnClickListener(new WordBookListClickListener(this));
        
        //Add the book list view for word book 
        listView = (ListView)findViewById(R.id.lv_books);
        listView.setOnItemClickListener(itemClickListener);
        
        //Get the layout inflater to create footview of word book list
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footView  = inflater.inflate(R.layout.footer_view, null, true);
        // The footer is added before showBookList sets any adapter; this is why the adapter read
        // back later is a HeaderViewListAdapter and why openPlan filters footer positions.
        listView.addFooterView(footView);
        
        //Add the create book button
        createBooksView = findViewById(R.id.rl_create_books);
        createBooksView.setOnClickListener(new CreateBooksClickListener(this));
        
        titleInfo = (TextView)findViewById(R.id.tv_title_info);
        
        
        //Retrieve the activity input intent and process     
        Intent in = getIntent();
        if(null != in){
            
            // The starting intent must carry extras; user_id is sent in both server requests and
            // passed on to WordBookPlan.
            userId = in.getExtras().getString("user_id");
            
            if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                Log.d(TAG, "onStart——userID:"+userId);            
                Log.d(TAG, "loading book list now.");
            }
            
            //Start loading the book list
            Message msg = Message.obtain();
            msg.what = MSG_LOAD_DATA;
            // Loading is queued to the handler rather than started directly from onCreate.
            handler.sendMessage(msg);
        }
    }
    
    
    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean result = true;
        
        // Only the first down event of a back press opens the exit dialog; repeats from a held
        // key, and every other key, go to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            
            adb.setMessage(R.string.dlg_exit_app)
               .setPositiveButton(R.string.dlg_btn_confirm, new ExitClickListener(this))
               .setNegativeButton(R.string.dlg_btn_cancel, new WordBookListDismissListener(this))
               .show();
            
            // For this back press super.onKeyDown is not called, so leaving the screen is left to
            // the dialog's buttons.
            result = false;
        }
        else {
            
            result = super.onKeyDown(keyCode, event);            
        }
        
        return result; 
    }
    
    
    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        
        super.onResume();
    }
    
    
    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        
        super.onStart();
    }
}
