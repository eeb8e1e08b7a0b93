/*
 * Closes the WordBookCreation screen on click by calling its finish, with no result set
 * beforehand.
 */
package com.alsatia.mobile.wordbook;

import android.view.View;

/**
 * 关闭WordBookCreation界面的按钮监听器
 *
 */
final class CreationFinishClickListener implements View.OnClickListener {
	
	private WordBookCreation creation;
	
	CreationFinishClickListener(WordBookCreation creation) {
		this.creation = creation;
	}

	@Override
	public final void onClick(View v) {
		this.creation.finish();
	}

}
