/*
 * When playback ends, re-enables the page's voice view and restores its icon; any exception is
 * printed and swallowed, so it never propagates out of the MediaPlayer callback.
 */
package com.alsatia.mobile.wordbook;

import android.media.MediaPlayer;
import android.util.Log;

import com.alsatia.mobile.AppConstants;

final class WordPageCompletionListener implements MediaPlayer.OnCompletionListener {

	private WordPage page;
	
	WordPageCompletionListener(WordPage page) {
		this.page = page;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		try {
			if (Log.isLoggable("WordPage", AppConstants.DEBUG_LOG_LEVEL)) {
				Log.d("WordPage", "MediaPlayer Completion.");
			}
			page.voiceView.setEnabled(true);
			page.resetVoiceIcon();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
