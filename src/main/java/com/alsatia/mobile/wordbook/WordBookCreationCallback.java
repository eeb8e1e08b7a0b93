/*
 * Turns the server's reply to a word book creation request into a handler message for
 * WordBookCreation. A message with what 2 means the book was created and newBookId is set. A
 * message with what 1 means failure, and most failure paths first fill errorMessage, either from a
 * resource string or from the server's own text. Both fields are written before sendMessage, so
 * the handler already sees them when it processes the message.
 */
package com.alsatia.mobile.wordbook;

import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.R;
import com.alsatia.mobile.network.ResponseCallback;

import org.json.JSONObject;
import org.json.JSONTokener;

final class WordBookCreationCallback implements ResponseCallback {

	private WordBookCreation creation;
	
	WordBookCreationCallback(WordBookCreation creation) {
		this.creation = creation;
	}
	
	@Override
	public final void onFailure(String url, int statusCode, Exception ex) {
		Log.e("WordBookCreation", url + " | " + statusCode);
		if (ex != null) {
			ex.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.what = 1;
		creation.errorMessage = creation
				.getString(R.string.tip_create_server_error);
		creation.handler.sendMessage(msg);
	}

	@Override
	public final void onSuccess(String url, int statusCode, byte[] rspData) {
		if (Log.isLoggable("WordBookCreation", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("WordBookCreation", url + " | " + statusCode);
		}

		Message msg = Message.obtain();
		msg.what = 1;
		
		// A null body skips parsing, so the message goes out as 1 and errorMessage keeps whatever
		// value it had before.
		if (rspData != null) {
			String response = new String(rspData);
			
			try {
				JSONObject rspJson = (JSONObject) new JSONTokener(response)
						.nextValue();

				// getString throws when the data key is missing, and that lands in the catch below
				// as a server error rather than in the null branch.
				String resInfo = rspJson.getString(AppConstants.JSON_DATA_KEY);
				if (resInfo != null) {
					// Everything after the first colon becomes newBookId, for
					// example "42" from "xx:42".
					int colonIndex = resInfo.indexOf(":");
					if (colonIndex != -1) {
						// A colon without the success token posts 1 with the text after the colon.
						if (resInfo.contains(AppConstants.SUCCESS_TOKEN)) {
							// 返回新生成的BookID
							creation.newBookId = resInfo
									.substring(colonIndex + 1);
							if (Log.isLoggable("WordBookCreation",
									AppConstants.DEBUG_LOG_LEVEL)) {
								Log.d("WordBookCreation",
										"WordBook ID:" + creation.newBookId);
							}

							// 2 tells the handler that newBookId now holds the new id.
							msg.what = 2;
						} else {
							creation.errorMessage = resInfo.substring(colonIndex + 1);
						}
					} else {
						// 服务器错误
						creation.errorMessage = resInfo;
					}
				} else {
					// 服务器错误
					creation.errorMessage = creation
							.getString(R.string.tip_create_server_error);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// 服务器错误
				creation.errorMessage = creation
						.getString(R.string.tip_create_server_error);
			}
		}

		creation.handler.sendMessage(msg);
	}
	
}
