/*
 * Parses the server's English meanings for a word into page.enMeanings and reports the result to
 * the page's handler. It sends 9 on success, 10 on failure with text for a long toast, and 11 for
 * an empty list with text for a short toast. onFailure always sends 10. The list is created or
 * cleared only when a non-empty array arrives, so an empty reply leaves earlier meanings in place.
 */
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

final class WordPageEnMeanCallback implements ResponseCallback {

	private WordPage page;

	WordPageEnMeanCallback(WordPage page) {
		this.page = page;
	}

	@Override
	public final void onFailure(String url, int statusCode, Exception ex) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", url + " | " + statusCode);
		}
		if (ex != null) {
			ex.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.what = 10;
		// arg1 is passed to Toast as the duration.
		msg.arg1 = Toast.LENGTH_LONG;
		msg.obj = page
				.getString(R.string.tip_load_enmean_failed);
		page.handler.sendMessage(msg);
	}

	@Override
	public final void onSuccess(String url, int statusCode, byte[] rspData) {
		if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordPage", url + " | " + statusCode);
		}

		Message msg = Message.obtain();
		msg.what = 9;

		// A null body or a reply without the data array keeps what at 9 with no toast text, so
		// both count as success.
		if (rspData != null) {
			String response = new String(rspData);

			try {
				JSONObject rspJson = (JSONObject) new JSONTokener(response)
						.nextValue();
				JSONArray itemArray = rspJson
						.optJSONArray(AppConstants.JSON_DATA_KEY);
				if (itemArray != null) {
					if (itemArray.length() != 0) {
						if (page.enMeanings == null) {
							page.enMeanings = new ArrayList<>();
						} else {
							page.enMeanings.clear();
						}
						for (int i = 0; i < itemArray.length(); i++) {
							JSONObject itemJson = itemArray.getJSONObject(i);
							// A failing entry stops the loop, and the entries added before it stay
							// in enMeanings.
							if (!page.addEnMeaning(itemJson)) {
								if (Log.isLoggable("WordPage",
										AppConstants.DEBUG_LOG_LEVEL)) {
									Log.d("WordPage",
											"fail to load en mean.");
								}
								msg.what = 10;
								break;
							}
						}
					} else {
						msg.what = 11;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				msg.what = 10;
			}
		}
		// Toast text and duration are attached in this one place, so both the loop's failure and
		// the catch carry them.
		if (msg.what == 10) {
			msg.arg1 = Toast.LENGTH_LONG;
			msg.obj = page
					.getString(R.string.tip_load_enmean_failed);
		} else if (msg.what == 11) {
			msg.arg1 = Toast.LENGTH_SHORT;
			msg.obj = page
					.getString(R.string.tip_load_enmean_empty);
		}
		page.handler.sendMessage(msg);
	}

}
