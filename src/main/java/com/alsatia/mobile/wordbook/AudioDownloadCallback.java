/*
 * Handles the result of a pronunciation download for a WordVoicePlayer. A failure posts a code to
 * the player's handler. A success writes the bytes to the player's cache, or to app-private file
 * storage when the cache write returns false, and then plays the saved file.
 */
package com.alsatia.mobile.wordbook;

import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.network.ResponseCallback;

import java.io.File;

/**
 * 下载单词发音文件的回调器
 *
 */
final class AudioDownloadCallback implements ResponseCallback {

	private WordVoicePlayer owner;
	
	AudioDownloadCallback(WordVoicePlayer player) {
		this.owner = player;
	}

	@Override
	public final void onFailure(String path, int statusCode, Exception e) {
		Log.e(WordVoicePlayer.TAG, path + " | " + statusCode);
		// Code 8 is sent when the request failed without an exception, and 5 when an exception
		// came with it.
		int type = 8;
		if(e != null) {
			e.printStackTrace();
			type = 5;
		}
		
		Message msg = Message.obtain();
		msg.what = type;
		this.owner.handler.sendMessage(msg);
	}

	@Override
	public final void onSuccess(String path, int statusCode, byte[] body) {
		if(Log.isLoggable(WordVoicePlayer.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(WordVoicePlayer.TAG, path + " | " + statusCode);
		}
		
		Message msg = Message.obtain();
		// A null body skips saving and playing, and no message is sent.
		if (body != null) {
			try {
				boolean saved = WordVoicePlayer.saveToCache(this.owner, body);
				String filePath = null;
				if (saved) {
					if(Log.isLoggable(WordVoicePlayer.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
						Log.d(WordVoicePlayer.TAG, "save2Cache successfully");
					}
					
					filePath = this.owner.cacheDir + "/" + this.owner.fileName;
				} else {
					WordVoicePlayer.saveToTemp(this.owner, body);
					if(Log.isLoggable(WordVoicePlayer.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
						Log.d(WordVoicePlayer.TAG, "save2Temp successfully");
					}
					
					// The path is resolved in the app's private files folder under the same
					// fileName.
					File file = this.owner.context.getFileStreamPath(this.owner.fileName);
					filePath = file.getAbsolutePath();
				}
				
				if(Log.isLoggable(WordVoicePlayer.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
					Log.d(WordVoicePlayer.TAG, "play:" + filePath);
				}
				this.owner.playFile(filePath);
			} catch (Exception e) {
				e.printStackTrace();
				
				// Any exception from saving or playing is reported as code 5, the same code used
				// for a failed request that carries an exception.
				msg.what = 5;
				this.owner.handler.sendMessage(msg);
			}
		}
	}

}
