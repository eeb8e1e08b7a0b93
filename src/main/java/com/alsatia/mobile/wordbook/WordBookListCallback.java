/*
 * Network callback that parses the word book list reply and reports the outcome to the
 * WordBookList handler as a message code: 1 for failure, 2 for success, 6 for an empty list.
 * onFailure always sends 1, while onSuccess starts from 2 and replaces it with 1 or 6 as parsing
 * goes.
 */
package com.alsatia.mobile.wordbook;

import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.network.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

final class WordBookListCallback implements ResponseCallback {
	
    private WordBookList wordBookList;
	
	WordBookListCallback(WordBookList wordBookList) {
		this.wordBookList = wordBookList;
	}
	
	@Override
	public final void onFailure(String requestMethod, int responseCode, Exception exception) {
		if (Log.isLoggable("WordBookList", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookList", 
					requestMethod + " | " + responseCode);
		}
		
		if(exception!=null) {
			exception.printStackTrace();
		}
		
		Message updateMessage = Message.obtain();
		updateMessage.what = 1; // update failed
		wordBookList.handler.sendMessage(updateMessage);
	}
	
	@Override
	public final void onSuccess(String requestMethod, 
			int responseCode, byte[] responseMessage) {
		if (Log.isLoggable("WordBookList", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookList", 
					requestMethod + " | " + responseCode);
		}
		
		Message updateMessage = Message.obtain();
		// A null reply body keeps this default of 2 and leaves bookList untouched, and so does a
		// reply whose data array is missing.
		updateMessage.what = 2; // update completed
		
		if (responseMessage != null) {
			String jsonStr = new String(responseMessage);
			
			try {
				// The old list is cleared before parsing starts, so it is emptied even if the
				// reply later proves invalid.
				if (wordBookList.bookList != null) {
					wordBookList.bookList.clear();
				}
				
				// A top-level value that is not a JSON object throws a ClassCastException, which
				// the catch below reports as failure.
				Object jsobj = new JSONTokener(jsonStr).nextValue();
				JSONArray jsArray = ((JSONObject) jsobj)
					.optJSONArray(AppConstants.JSON_DATA_KEY);
				if (jsArray != null) {
					if (jsArray.length() == 0) { // no book
						if (Log.isLoggable("WordBookList", 
								AppConstants.DEBUG_LOG_LEVEL)) {
							Log.d("WordBookList", "book list is empty");
						}
						
						updateMessage.what = 6; // no word book
					} else {
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject jsObject = jsArray.getJSONObject(i);
							if (Log.isLoggable("WordBookList", 
									AppConstants.DEBUG_LOG_LEVEL)) {
								Log.d("WordBookList", jsObject.toString());
							}
						
							// Stops at the first entry parseBook rejects and reports failure;
							// earlier entries were already handed to parseBook.
							if (!wordBookList.parseBook(jsObject)) {
								updateMessage.what = 1;
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				updateMessage.what = 1;
			}
		}
		wordBookList.handler.sendMessage(updateMessage);
	}
}
