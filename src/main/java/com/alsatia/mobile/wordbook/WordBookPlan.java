/*
 * Shows the study plan of one word book as a list of stages and keeps each stage's completion in
 * step with the unit list screen. onCreate reads the book and user from the starting intent, opens
 * a SharedPreferences file named by the book ID for the bookmark, and queues MSG_LOAD_PLAN;
 * loadPlan then posts the user, book and phase index to the server with a PlanLoadCallback. Each
 * stage object of the response goes through addStage to parseStage, which builds a StageItem with
 * two unit lists and a completion flag derived from the units' selected values, and showPlan binds
 * the stages list through WordBookPlanAdapter. A stage, or the bookmarked stage, opens in
 * WordUnitList with request code 100, and on RESULT_OK updateStage copies the returned selections
 * back into the stored stage.
 */
package com.alsatia.mobile.wordbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;
import com.alsatia.mobile.network.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity showing the study plan of a word book selected in 
 * {@link com.alsatia.mobile.wordbook.WordBookList}.
 * 
 * The plan is loaded from the application server and consists of
 * {@link com.alsatia.mobile.wordbook.StageItem} instances, one per list item.
 * 
 * @see com.alsatia.mobile.wordbook.StageItem
 * @see com.alsatia.mobile.wordbook.WordBookList
 */
public class WordBookPlan extends Activity {
    //---------------------------------------------------------------
    // Constant & Static & Final Fields
    //---------------------------------------------------------------
    private static final String TAG = "WordBookPlan";
    /**
     * Used both as the HttpRequest name and as the last path segment of the request URL, so this
     * one value sets both.
     */
    static String listScheduleMethod = "ListSchedule";
    
    /**
     * Handler message codes: MSG_LOAD_PLAN is sent from onCreate, MSG_ERROR when building or
     * starting the plan request throws.
     */
    private static final int MSG_LOAD_PLAN   = 0;
    private static final int MSG_ERROR       = 1;
    
    
    //---------------------------------------------------------------
    // Member Variables
    //---------------------------------------------------------------
    Handler handler;
    Context context;
    private View titleLeftView;
    private View titleRightView;
    private View bookmarkView;
    private TextView titleInfo;
    private TextView bookmarkStartText;
    
    ListView listView;
    
    private AdapterView.OnItemClickListener itemClickListener;
    
    //Progressbar
    ProgressDialog progressDialog;
    
    //Bookmark which is used for navigation in the list this activity describes.
    WordBookPrefs bookmarkPrefs;
    
    //Plan data
    private String bookName;
    /**
     * The plan data fields are filled from the starting intent in onCreate; stage is one above the
     * phase index sent to the server and stored in units.
     */
    String bookId;
    private int dictType;
    int isPaid;
    int stage;
    int sortType;
    String userId;
    
    //Completion flag of the stage being parsed.
    private int stageCompleted;
    
    /**
     * Kept so updateStage can redraw the list after copying completions back; null until showPlan
     * runs.
     */
    WordBookPlanAdapter planAdapter;
    
    
    //---------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------
    /**
     * Initialize a new instance of the class.
     */
    public WordBookPlan(){
        
        super();
        
        //Create a new handler to process the messages
        handler = new WordBookPlanHandler(this);
        
        // stages is declared below with its own initializer; field initializers run before this
        // constructor body whatever their position, so stages is null either way.
        stages = null;
    }
    
    
    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------
    protected ArrayList stages = null;
    
    /**
     * Update an existing stage instance with new user input data.
     * 
     * The completion states of the units of the given stage are copied 
     * into the stored stage with the same index, and the completion flag 
     * of that stage is recalculated.
     * 
     * @see #onActivityResult(int, int, Intent)
     */
    private void updateStage(StageItem siSrc){
    
        
            // Without a loaded plan there is nothing to update and the returned stage is dropped.
            if(null != stages){
                
                for(int i=0; i<stages.size(); i++){
                    
                    // The returned StageItem is a separate object rebuilt from the result bundle,
                    // so it is matched to the stored one by stageType and its selections are
                    // copied instead of replacing the stored item.
                    if(siSrc.stageType == ((StageItem)stages.get(i)).stageType){
                        
                        // Both unit lists are copied by position; a list whose size differs from
                        // the stored one is left unchanged (see copyUnitCompletion).
                        copyUnitCompletion(siSrc.units, ((StageItem)stages.get(i)).units);                    
                        copyUnitCompletion(siSrc.subUnits, ((StageItem)stages.get(i)).subUnits);
                        
                        StageItem si = (StageItem)stages.get(i);
                        
                        if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                            Log.d(TAG, "updateStageCompleted");
                        }
                        
                        //Set to true as soon as any unit of either list is not selected
                        boolean incomplete = false;
                        
                        for(int unitIndex=0; unitIndex<si.units.size(); unitIndex++){
                            
                            if(((UnitItem)si.units.get(unitIndex)).selected == false){
                                incomplete = true;
                                break;
                            }
                        }
                        
                        if(incomplete == false){
                            for(int subUnitIndex=0; subUnitIndex<si.subUnits.size(); subUnitIndex++){
                                if(((UnitItem)si.subUnits.get(subUnitIndex)).selected == false){
                                    incomplete = true;
                                    break;
                                }
                            }
                        }
                        
                        
                        // completed is 1 only when every unit in both lists is selected and 0
                        // otherwise, matching parseStage. E.g. units [selected, selected] with
                        // subUnits [selected, not selected] give 0, and two empty lists give 1.
                        if(incomplete == true){
                            si.completed = 0;
                        }
                        else{
                            si.completed = 1;
                        }
                        
                        // notifyDataSetChanged makes the list redraw with the recalculated flag;
                        // before showPlan the adapter is null and nothing is redrawn.
                        if(null != planAdapter) planAdapter.notifyDataSetChanged();
                        
                        // Only the first stage with a matching stageType is updated; any later
                        // stage with the same type is not touched.
                        break;
                    }
                }
            }
    }
    
    /**
     * Requests the study plan of the current book from the server.
     */
    static void loadPlan(WordBookPlan plan){
        
        if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(TAG, "load plan.");
        }
        
        // The dialog's message was set once in onCreate, so here it is only shown.
        if(null != plan.progressDialog && !plan.progressDialog.isShowing()) {
            plan.progressDialog.show();
        }
        
        PlanLoadCallback pc = new PlanLoadCallback(plan);
        
        HttpRequest hr = new HttpRequest(plan.context, listScheduleMethod, pc);
        hr.setUrl("https://www.vocabservice.example/webservices/mobile/ws_mobilewordbook.asmx/" + listScheduleMethod);
        
        try {
            JSONObject jo = new JSONObject();
            jo.put(AppConstants.KEY_USER_ID, plan.userId);
            jo.put(AppConstants.KEY_WORD_BOOK_ID, plan.bookId);
            // As in WordBookList.loadStatistics, the phase index sent is stage - 1, e.g. stage 1
            // is sent as 0.
            jo.put(AppConstants.KEY_PHASE_IDX, plan.stage - 1);
            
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
            msg.what = MSG_ERROR;
            // A failure while building or starting the request becomes MSG_ERROR for the handler
            // instead of being thrown.
            plan.handler.sendMessage(msg);
        }
    }
    
    /**
     * Opens the unit list of the given stage.
     */
    static void openUnitList(WordBookPlan plan, StageItem si){
        
        Intent intent = new Intent(plan.context, WordUnitList.class);
        Bundle b = new Bundle();
        b.putString("user_id", plan.userId);
        b.putInt("sort_type", plan.sortType);
        // from_bookmark false marks a direct open; openBookmark sends the same keys with true and
        // with the user and sort type stored in the bookmark.
        b.putBoolean("from_bookmark", false);
        b.putParcelable("unit_list", si);
        intent.putExtras(b);
        // Request code 100 is what onActivityResult matches before copying the returned stage's
        // selections back.
        plan.startActivityForResult(intent, 100);
    }
    
    /**
     * Copies each unit's selected flag from the source to the destination at the same position. If
     * either list is null or the sizes differ, nothing is copied at all, e.g. a returned list of 4
     * units against 5 stored ones leaves all 5 as they were; other unit fields are never touched.
     */
    private static void copyUnitCompletion(ArrayList unitsSrc, ArrayList unitsDest){
        
        if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(TAG, "updateUnits");
        }
        
        
        if((null != unitsSrc) && (null != unitsDest) && (unitsSrc.size() == unitsDest.size())){
            
            for(int i=0; i<unitsSrc.size(); i++){
                
                ((UnitItem)unitsDest.get(i)).selected = ((UnitItem)unitsSrc.get(i)).selected;            
            }
        }
    }
    
    /**
     * Appends one UnitItem per JSON object in ja, reading its index and selected flag and setting
     * phaseIndex to stage - 1. Any unselected unit clears the shared stageCompleted field, which
     * parseStage sets to 1 beforehand and reads after both lists. A missing field throws
     * JSONException out to parseStage; units already appended stay in a StageItem that is then
     * discarded.
     */
    private void parseUnits(ArrayList units, JSONArray ja) throws JSONException{
        
        if(null != units && null != ja){
            
            for(int i=0; i<ja.length(); i++){
                
                UnitItem ui = new UnitItem();
                JSONObject jo = ja.getJSONObject(i);
                
                ui.unitIndex = jo.getInt(AppConstants.LIST_ID_FIELD);
                ui.selected = jo.getBoolean(AppConstants.CLASS_FIELD);
                ui.phaseIndex = stage - 1;
                if(!ui.selected){
                    stageCompleted = 0;
                }
                
                units.add(ui);
            }
        }
    }
    
    /**
     * Checks whether the bookmark belongs to the current user and stage.
     */
    static boolean isBookmarkForPlan(WordBookPlan plan, WordBookPrefs prefs){
        
        // The bookmark counts only if its end flag was saved, it holds a user and a phase, the
        // user equals this plan's userId and the phase equals stage - 1; e.g. a plan at stage 2
        // matches a stored phase of 1.
        boolean saved = prefs.prefs.getBoolean(WordBookConstants.bookmarkEndKey, false);
        String bookmarkUser = prefs.getUserId();
        int bookmarkStage = prefs.getPhaseId();
        
        return saved && bookmarkUser != null && bookmarkStage != -1 
                && plan.userId.equals(bookmarkUser) && bookmarkStage == plan.stage - 1;
    }
    
    /**
     * Static entry point to the private parseStage, returning its result unchanged.
     */
    static boolean addStage(WordBookPlan plan, JSONObject jo){
        
        return plan.parseStage(jo);
    }
    
    /**
     * Builds one StageItem from a stage object and appends it to stages, creating the list on the
     * first call even when jo is null. The title and stageType are read first, then both unit
     * lists; stageCompleted is reset to 1 just before them, so each stage starts complete and
     * drops to 0 on any unselected unit in either list. Any read failure is caught and returns
     * false without adding the stage, while a null object adds nothing and still returns true.
     */
    private boolean parseStage(JSONObject jo){
        
        boolean result = true;
        
        if(null == stages) {
            stages = new ArrayList();
        }
        
        if(null != jo) {
            try{
                StageItem si = new StageItem();
                // The book ID and dictionary type come from this plan, not from the response.
                si.bookId = bookId;
                si.dictType = dictType;
                
                si.stageTitle = jo.getString(AppConstants.CREATE_DATE_FIELD);
                si.stageType = jo.getInt(AppConstants.INDEX_FIELD);
                
                stageCompleted = 1;
                
                si.units = new ArrayList();
                JSONArray ja = jo.getJSONArray(AppConstants.NEW_LIST_FIELD);
                parseUnits(si.units, ja);        
                
                si.subUnits = new ArrayList();
                ja = jo.getJSONArray(AppConstants.OLD_LIST_FIELD);
                parseUnits(si.subUnits, ja); 
                
                si.completed = stageCompleted;
                
                stages.add(si);
            }
            catch(Exception ex){
                
                ex.printStackTrace();
                result = false;
            }
        }
        
        return result;
    }
    
    /**
     * Closes the progress dialog if it is up and shows a long toast; stages already parsed are
     * kept.
     */
    static void showLoadFailed(WordBookPlan plan){
        
        if(null != plan.progressDialog && plan.progressDialog.isShowing()) {
            plan.progressDialog.dismiss();
        }
        
        Toast.makeText(plan.context, R.string.tip_load_plan_failed, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Opens the unit list of the stage stored in the bookmark.
     */
    static void openBookmark(WordBookPlan plan, WordBookPrefs prefs){
        
        // When the bookmark holds no value, the sort type defaults to 5 and the stage index to -1,
        // so a missing stage index fails the check below.
        int bookmarkSort = prefs.prefs.getInt(WordBookConstants.wordListSortKey, 5);
        String bookmarkUser = prefs.getUserId();
        int bookmarkStage = prefs.prefs.getInt(WordBookConstants.stageItemIndexKey, -1);
        
        // The stored stage index counts from 1: it must not exceed stages.size() and is read as
        // stages.get(bookmarkStage - 1), e.g. a stored 2 opens the second stage.
        if(bookmarkUser != null && bookmarkSort != -1 && bookmarkStage != -1 && null != plan.stages
                && bookmarkStage <= plan.stages.size()){
            
            Intent intent = new Intent(plan.context, WordUnitList.class);
            Bundle b = new Bundle();
            b.putString("user_id", bookmarkUser);
            b.putInt("sort_type", bookmarkSort);
            b.putBoolean("from_bookmark", true);
            b.putParcelable("unit_list", (StageItem)plan.stages.get(bookmarkStage - 1));
            intent.putExtras(b);
            plan.startActivityForResult(intent, 100);
        }
        else{
            
            // Any failed condition, including a plan that has not loaded yet, gives a short toast
            // instead of opening the unit list.
            Toast.makeText(plan.context, R.string.tip_load_bookmark_failed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Closes the dialog and binds a new WordBookPlanAdapter, given this activity as both
     * arguments, to the list; the adapter is kept in planAdapter for updateStage.
     */
    static void showPlan(WordBookPlan plan){
        
        if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(TAG, "show plan, items:" + plan.stages.size());
        }
        
        if(null != plan.progressDialog && plan.progressDialog.isShowing()) {
            plan.progressDialog.dismiss();
        }
        
        plan.planAdapter = new WordBookPlanAdapter(plan, plan);
        plan.listView.setAdapter(plan.planAdapter);
    }
        
    
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data){
        
        if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
            Log.d(TAG, "reqCode:" + reqCode + " | resCode:" + resCode);
        }
        
        // Only RESULT_OK with request code 100 is handled, and its extras must hold the stage
        // under unit_list.
        switch(resCode){
        
            case RESULT_OK:
                
                switch(reqCode){
                
                    case 100:
                        StageItem si = data.getExtras().getParcelable("unit_list");
                        if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
                            Log.d(TAG, "update Stage Item");
                        }
                        updateStage(si);                    
                        break;
                }
             
                break;
        }
    }     
    
    
    
    //---------------------------------------------------------------
    // Implement/override Methods
    //---------------------------------------------------------------
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.plan_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.word_plan_title);
        
        //Reload the context of this window.      
        context = this;
        
        //Add the top bar of the book list
        titleLeftView = findViewById(R.id.ll_title_left);
        titleLeftView.setOnClickListener(new PlanFinishClickListener(this));
        
        titleRightView = findViewById(R.id.ll_title_right);
        titleRightView.setOnClickListener(new PlanReloadClickListener(this));
        
        titleInfo = (TextView)findViewById(R.id.tv_title_info);
        
        //Reset item click listener
        itemClickListener = new WordBookPlanItemClickListener(this);
        
        //Reset list view
        listView = (ListView)findViewById(R.id.lv_plan);
        listView.setOnItemClickListener(itemClickListener);
        
        //Initialize progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getText(R.string.dlg_loading_plan));
        
        //Retrieve the activity input intent and process
        Intent in = getIntent();
        if(null != in){
            
            // The extra keys match those WordBookList.openPlan puts; Bundle.getInt reads a missing
            // int key as 0.
            Bundle b = in.getExtras();            
            userId = b.getString("user_id");
            bookName = b.getString("book_name");
            bookId = b.getString("book_id");
            stage = b.getInt("stage");
            dictType = b.getInt("dict_type");
            isPaid = b.getInt("is_paid");            
        }
        
        // String.valueOf turns a missing book name into text instead of throwing.
        titleInfo.setText(new StringBuilder(String.valueOf(bookName)).append("学习计划").toString());
        
        //Bookmark of this book
        SharedPreferences sp = context.getSharedPreferences(bookId, MODE_PRIVATE);
        bookmarkPrefs = new WordBookPrefs(sp);
        
        bookmarkView = this.findViewById(R.id.rl_bookmark);
        
        bookmarkView.setOnTouchListener(new BookmarkTouchListener(this));
        bookmarkView.setOnClickListener(new BookmarkDialogClickListener(this));
        
        bookmarkStartText = (TextView)findViewById(R.id.tv_bookmark_start);
        
        String startText = null;
        
        // The start text depends on whether the bookmark holds a stage title.
        if(bookmarkPrefs.getStageTitle() != null){
            startText = "继续完成上一次学习";
        }
        else{
            startText = "继续完成上一次学习（书签为空） ";
        }
        
        bookmarkStartText.setText(startText);
        
        Message msg = Message.obtain();
        msg.what = MSG_LOAD_PLAN;
        // The plan load is queued to the handler created in the constructor rather than started
        // directly.
        handler.sendMessage(msg);
    }
    
    
    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        
        super.onStart();
    }
}
