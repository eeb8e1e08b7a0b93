/*
 * Opens the About screen on click, building an explicit intent from the creation screen's context
 * and starting it from that screen.
 */
package com.alsatia.mobile.wordbook;

import android.content.Intent;
import android.view.View;

import com.alsatia.mobile.About;

/**
 * WordBookCreation界面请求查看关于界面的监听器
 *
 */
final class AboutClickListener implements View.OnClickListener {

	private WordBookCreation creation;

	AboutClickListener(WordBookCreation creation) {
		this.creation = creation;
	}

	@Override
	public final void onClick(View v) {
		// 打开关于界面
		Intent intent = new Intent(this.creation.context, About.class);
		this.creation.startActivity(intent);
	}

}
