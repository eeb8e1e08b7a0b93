/*
 * Welcome screen that shows pages in a ViewFlipper until the user swipes past the last one, then
 * opens Login. Touches go to the views and then to a GestureDetector whose onFling moves
 * pageIndex. A preference flag records that the pages were seen, and onCreate reads it to skip
 * straight to Login on later launches.
 */
package com.alsatia.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ViewFlipper;

/**
 * 软件启动的入口，欢迎界面
 *
 */
public class AlsaTia extends Activity implements OnGestureListener {

	/**
	 * Index of the page on show, kept between 0 and 2 by onFling.
	 */
	private int pageIndex = 0;

	private Context context;
	private ViewFlipper flipper;

	private GestureDetector gestureDetector;
	private SharedPreferences prefs;

	/**
	 * Finishing after starting Login takes this screen off the back stack, so Back from Login does
	 * not return here.
	 */
	private void startLoginScreen() {
		Intent intent = new Intent(this.context, Login.class);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * super runs first so the pages' views still get every touch, and the event is then fed to the
	 * detector whatever super returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		boolean handled = this.gestureDetector.onTouchEvent(event);
		if (handled
				&& Log.isLoggable("AlsaTia", AppConstants.DEBUG_LOG_LEVEL)) {
			Log.d("AlsaTia", "mGestureDetector.onTouchEvent");
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);

		this.context = this;
		// The one-argument constructor makes this activity the gesture listener for the callbacks
		// below.
		this.gestureDetector = new GestureDetector(this);
		this.flipper = (ViewFlipper) findViewById(R.id.flipper);

		this.prefs = this.context.getSharedPreferences(
				AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so with no saved preference the welcome pages are shown.
		boolean isFirstLaunch = this.prefs.getBoolean(
				AppConstants.KEY_FIRST_LAUNCH, true);
		if (!isFirstLaunch) {
			this.startLoginScreen();
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts only past 30 pixels of horizontal travel: start x 200 and end x 150 gives
		// 50, a right-to-left swipe. Travel of 30 or less does nothing.
		if (e1.getX() - e2.getX() > 30) {
			// From right to left
			if (Log.isLoggable("AlsaTia", AppConstants.DEBUG_LOG_LEVEL))
				Log.d("AlsaTia", "onFling Right2Left:" + this.pageIndex);
			if (this.pageIndex < 2) {
				this.flipper.showNext();
				this.pageIndex++;
			} else {
				if (Log.isLoggable("AlsaTia", AppConstants.DEBUG_LOG_LEVEL))
					Log.d("AlsaTia", "start login");
				// The flag is saved before leaving, so the next onCreate skips these pages.
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putBoolean(AppConstants.KEY_FIRST_LAUNCH, false);
				editor.commit();
				this.startLoginScreen();
			}
		} else if (e1.getX() - e2.getX() < -30) {
			// From left to right
			if (Log.isLoggable("AlsaTia", AppConstants.DEBUG_LOG_LEVEL))
				Log.d("AlsaTia", "onFling Left2Right:" + this.pageIndex);
			if (this.pageIndex > 0) {
				this.flipper.showPrevious();
				this.pageIndex--;
			} else {
				if (Log.isLoggable("AlsaTia", AppConstants.DEBUG_LOG_LEVEL))
					Log.d("AlsaTia", "it is the first page");
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Do nothing
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// Do nothing
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

}
