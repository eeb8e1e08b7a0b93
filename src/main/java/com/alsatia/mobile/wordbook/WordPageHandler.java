/*
 * Turns message codes into UI work. Codes 5 and 6 show a voice-load failure toast and 8 a no-voice
 * toast, all three resetting the voice icon. Code 3 builds the sentences HTML and 9 the English
 * meaning HTML. Codes 4, 7, 10 and 11 hide the inner progress and toast msg.obj, which must be a
 * String, with arg1 as the duration.
 */
package com.alsatia.mobile.wordbook;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alsatia.mobile.R;

final class WordPageHandler extends Handler {

	private WordPage page;
	
	WordPageHandler(WordPage page) {
		this.page = page;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5:
			// Fall-through
		case 6:
			Toast.makeText(page.context, 
					R.string.tip_load_voice_failed,
					Toast.LENGTH_LONG).show();
			page.resetVoiceIcon();
			break;
		case 8:
			Toast.makeText(page.context, 
					R.string.tip_load_voice_empty,
					Toast.LENGTH_SHORT).show();
			page.resetVoiceIcon();
			break;
		case 3:
			page.buildSentencesHtml();
			break;
		case 9:
			WordPage.buildEnglishMeaningHtml(page);
			break;
		case 4:
			// Fall-through
		case 7:
			// Fall-through
		case 10:
			// Fall-through
		case 11:
			{
				page.innerProgress.setVisibility(View.GONE);
				String tip = (String) msg.obj;
				int toastLen = msg.arg1;
				Toast.makeText(page.context, tip, toastLen).show();
			}
			break;
		default:
			break;
		}
	}
}
