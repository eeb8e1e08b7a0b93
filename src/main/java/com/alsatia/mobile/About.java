/*
 * Shows the about screen, with the app name string, a space and the version constant in the
 * version text view.
 */
package com.alsatia.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于界面：显示软件名称与版本
 *
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView version = (TextView) findViewById(R.id.tv_version);
		version.setText(getString(R.string.app_name) + " "
				+ AppConstants.APP_VERSION);
	}

}
