/*
 * Listens to a check box and only logs each new checked state under the Login tag, and only when
 * that tag allows debug-level logging.
 */
package com.alsatia.mobile;

import android.util.Log;
import android.widget.CompoundButton;

// 针对“自动登录”选择框的监听器
final class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener
{
	private Login login = null;

	AutoLoginCheckListener(Login l)
	{
		this.login = l;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (Log.isLoggable(Login.TAG, AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d(Login.TAG, "auto login:" + isChecked);
		}
	}
}
