package com.alsatia.mobile.wordbook;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;
import com.alsatia.mobile.network.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Loads example sentences for WordPage and reports to its handler: 3 means loaded, 4 failed and 7
 * none. For 4 and 7, arg1 and obj carry a toast duration and its text.
 */
final class SentencesCallback implements ResponseCallback {

    private WordPage page;
	
	SentencesCallback(WordPage page) {
		this.page = page;
	}
	
	@Override
	public final void onFailure(String requestMethod, int responseCode, Exception exception) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", 
					requestMethod + " | " + responseCode);
		}
		
		if(exception!=null) {
			exception.printStackTrace();
		}
		
		Message updateMessage = Message.obtain();
		updateMessage.what = 4; // loading sentences failed
		updateMessage.arg1 = Toast.LENGTH_LONG;
		updateMessage.obj = page.getString(R.string.tip_load_sens_failed);
		page.handler.sendMessage(updateMessage);
	}
	
	@Override
	public final void onSuccess(String requestMethod, int responseCode, byte[] responseMessage) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", 
					requestMethod + " | " + responseCode);
		}
		
		Message updateMessage = Message.obtain();
		updateMessage.what = 3; // sentences loaded
		
		// A null body, or a reply without the data key, is still reported as 3.
		if (responseMessage != null) {
			String jsonStr = new String(responseMessage);
			
			try {				
				Object jsobj = new JSONTokener(jsonStr).nextValue();
				JSONArray jsArray = ((JSONObject) jsobj)
					.optJSONArray(AppConstants.JSON_DATA_KEY);
				
				if (jsArray != null) {
					// The sentence list is reset only when the reply holds sentences, so an empty
					// reply keeps the previous ones.
					if (jsArray.length() != 0) {
						if (page.sentences == null) {
							page.sentences = new ArrayList<>();
						} else {
							page.sentences.clear();
						}

						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject jsObject = jsArray.getJSONObject(i);
						
							// Loading stops at the first sentence addSentence rejects. Sentences
							// added before it remain.
							if (!page.addSentence(jsObject)) {
								if (Log.isLoggable("WordPage", 
										AppConstants.DEBUG_LOG_LEVEL)) {
									Log.d("WordPage", "fail to load sentence.");
								}
								updateMessage.what = 4;
								break;
							}
						}
					} else {
						updateMessage.what = 7; // no sentence
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				updateMessage.what = 4;
			}
		}
		
		// arg1 is the toast duration, long for a failure and short for an empty reply, and obj holds
		// the matching tip text.
		if (updateMessage.what == 4) {
			updateMessage.arg1 = Toast.LENGTH_LONG;
			
			updateMessage.obj = page.getString(R.string.tip_load_sens_failed);
		} else if (updateMessage.what == 7) {
			updateMessage.arg1 = Toast.LENGTH_SHORT;
			
			updateMessage.obj = page.getString(R.string.tip_load_sens_empty);
		}
		page.handler.sendMessage(updateMessage);
	}
}
