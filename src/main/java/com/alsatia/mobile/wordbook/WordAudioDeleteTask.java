/*
 * Runnable that removes one word's cached mp3 from the voices folder under external storage; it
 * takes the word's file name without its extension.
 */
package com.alsatia.mobile.wordbook;

import android.os.Environment;
import android.util.Log;

import com.alsatia.mobile.AppConstants;

import java.io.File;

final class WordAudioDeleteTask implements Runnable {

	private WordPage page;
	private String filePath; 
	
	WordAudioDeleteTask(WordPage page, String filePath) {
		this.page = page;
		
		// The path is fixed here, for example "<storage root>/AlsaTia/Voices/abc.mp3" for "abc".
		this.filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + WordBookConstants.voicesDir;
		this.filePath += "/" + filePath + ".mp3";
	}
	
	@Override
	public final void run() {
		File voiceFile = new File(this.filePath);
		// Checking for the file first means a missing file is a no-op, and only real deletions are
		// logged.
		if (voiceFile.exists()) {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "delete:" + this.filePath);
			}
			voiceFile.delete();
		}
	}
	
}
