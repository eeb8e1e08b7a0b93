/*
 * Login screen that fills its fields from saved preferences and can log in on its own or on
 * request. doLogin posts the mail and password as JSON through HttpRequest with a LoginCallback.
 * On success the account is saved with the password encrypted by AesCipherUtil, and then either an
 * update alert is shown or the word book list opens. Register is started for a result, and the
 * account it returns is logged in at once.
 */
package com.alsatia.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.alsatia.mobile.network.HttpRequest;
import com.alsatia.mobile.network.ResponseCallback;
import com.alsatia.mobile.wordbook.WordBookList;

import org.json.JSONObject;

/**
 * 主界面，同时也是登录界面
 *
 */
public class Login extends Activity {

	/**
	 * Used both as the request method name and as the last path segment of the login URL.
	 */
	private static String USER_LOGIN_METHOD = "UserLogin";

	Context context;

	ProgressDialog progressDialog;
	String userMail, userPassword, userId;
	String latestVersion;

	CheckBox autoLoginBox;

	private View rightTitleButton;

	private View leftTitleButton;

	/**
	 * Created at field initialisation, so it runs on the thread that builds the activity. onCreate
	 * posts message 0 for auto-login, and doLogin posts 1 when the request cannot be built.
	 */
	Handler handler = new LoginHandler(this);

	/**
	 * When left null, showLoginFailed falls back to the generic login-failed text.
	 */
	String errorMessage = null;

	static String TAG = "login";

	private Button loginButton;

	private EditText mailInput;

	private EditText passwordInput;

	private boolean autoLogin = true;

	/**
	 * Dismisses the progress dialog only if it is showing, then toasts errorMessage, supplying the
	 * default text first if nothing set one.
	 */
	static void showLoginFailed(Login login) {
		if (login.progressDialog != null && login.progressDialog.isShowing()) {
			login.progressDialog.dismiss();
		}
		if (login.errorMessage == null) {
			login.errorMessage = login.getString(R.string.tip_login_failed);
		}
		Toast.makeText(login.context, login.errorMessage, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Also copies the trimmed field contents into userMail and userPassword, so the next doLogin
	 * sends what is on screen. Input that is blank or only spaces fails.
	 */
	final boolean isInputValid() {
		boolean result = false;
		// Validate the input string
		this.userMail = this.mailInput.getText().toString().trim();
		this.userPassword = this.passwordInput.getText().toString().trim();

		if (userMail.equals("") || userPassword.equals("")) {
			if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL))
				Log.d(TAG, "input is null!");
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Sends userMail and userPassword as they stand, without validation; onActivityResult sets
	 * them directly before calling this.
	 */
	final void doLogin() {
		if (this.progressDialog != null && !this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
		ResponseCallback loginCallback = new LoginCallback(this);
		HttpRequest request = new HttpRequest(this.context,
				USER_LOGIN_METHOD, loginCallback);
		String host = "https://www.vocab-app.example/webservices/mobile/ws_mobileutils.asmx/"
				+ USER_LOGIN_METHOD;
		request.setUrl(host);
		try {
			JSONObject json = new JSONObject();
			json.put(AppConstants.KEY_USER_MAIL, this.userMail);
			json.put(AppConstants.KEY_USER_PWD, this.userPassword);
			json.put(AppConstants.KEY_CLIENT_TAG, "android");
			String loginData = json.toString();
			request.setBody(loginData);

			request.start();
		} catch (Exception e) {
			// A failure while building or starting the request goes to the handler as message 1
			// instead of to the callback.
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 1;
			this.handler.sendMessage(msg);
		}
	}

	static void handleLoginSuccess(Login login) {
		if (login.progressDialog != null && login.progressDialog.isShowing()) {
			login.progressDialog.dismiss();
		}
		SharedPreferences prefs = login.context.getSharedPreferences(
				AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// && binds tighter than ||, so the account is rewritten when either the mail or the
		// password differs from the stored value. Both are written together, the password only as
		// AesCipherUtil cipher text.
		boolean changed = false;
		// Save the account if it differs from the stored one
		if (login.userMail != null
				&& !login.userMail.equals(prefs.getString(
						AppConstants.KEY_USER_MAIL, null))
				|| login.userPassword != null
				&& !login.userPassword.equals(prefs.getString(
						AppConstants.KEY_USER_PWD, null))) {
			editor.putString(AppConstants.KEY_USER_MAIL, login.userMail);
			editor.putString(AppConstants.KEY_USER_PWD,
					AesCipherUtil.encrypt("YOUR_AES_SEED", login.userPassword));
			changed = true;
		}
		// The auto-login choice is saved only when the box differs from the stored value, whose
		// default is false.
		if (login.autoLoginBox.isChecked() != prefs.getBoolean(
				AppConstants.KEY_AUTO_LOGIN, false)) {
			editor.putBoolean(AppConstants.KEY_AUTO_LOGIN,
					login.autoLoginBox.isChecked());
			changed = true;
		}
		if (changed) {
			editor.commit();
		}
		// Offer an update if the server reports another version
		if (login.latestVersion != null
				&& !AppConstants.APP_VERSION.equals(login.latestVersion)) {
			// Any latestVersion string that differs from APP_VERSION, older or newer, brings up
			// the alert, and the word book list is then not opened from here.
			new AlertDialog.Builder(login)
					.setTitle(login.getString(R.string.title_update_tip) + ":"
							+ login.latestVersion)
					.setMessage(R.string.dlg_update_version)
					.setPositiveButton(R.string.dlg_btn_download,
							new DownloadUpdateListener(login))
					.setNegativeButton(R.string.dlg_btn_aware,
							new UpdateAwareListener(login)).show();
		} else {
			login.gotoWordBookList();
		}
	}

	/**
	 * Passes userId under the user_id extra and finishes, so Back from the list does not come back
	 * to login.
	 */
	final void gotoWordBookList() {
		Intent intent = new Intent(this, WordBookList.class);
		Bundle b = new Bundle();
		b.putString("user_id", this.userId);
		intent.putExtras(b);
		startActivity(intent);
		finish();
	}

	/**
	 * Request code 99 is the one onActivityResult checks for the Register result.
	 */
	static void gotoRegister(Login login) {
		if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL))
			Log.d(TAG, "gotoRegister");
		login.startActivityForResult(new Intent(login.context, Register.class),
				99);
	}

	static void gotoAbout(Login login) {
		login.startActivity(new Intent(login.context, About.class));
	}

	/**
	 * System.exit ends the whole process after this activity finishes.
	 */
	static void exitApp(Login login) {
		login.finish();
		System.exit(0);
	}

	/**
	 * The file name is built from latestVersion, so 1.2.0 gives a name ending in -1.2.0.apk.
	 * ACTION_VIEW leaves opening it to whatever app handles the URL.
	 */
	static void downloadUpdate(Login login) {
		String url = "https://www.vocab-app.example/MobileClient/Android/wb-android-"
				+ login.latestVersion + ".apk";
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		login.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL))
			Log.d(TAG, "reqCode:" + reqCode + " | resCode:" + resCode);

		// Only RESULT_OK for request 99 acts: the mail and plain password returned by Register
		// replace the fields and are logged in without touching the inputs.
		switch (resCode) {
		case RESULT_OK:
			if (reqCode == 99) {
				Bundle extras = data.getExtras();
				this.userMail = extras.getString(AppConstants.KEY_USER_MAIL);
				this.userPassword = extras
						.getString(AppConstants.KEY_USER_PWD);
				doLogin();
			}
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.login_title);

		// Cache for reuse
		this.context = this;

		/*
		 * UI initiation...
		 */
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage(getResources().getText(
				R.string.dlg_login_start));
		// Mail input
		this.mailInput = (EditText) this.findViewById(R.id.et_mail);
		// Password input
		this.passwordInput = (EditText) this.findViewById(R.id.et_password);
		// Auto-login option
		this.autoLoginBox = (CheckBox) findViewById(R.id.cb_auto);
		this.autoLoginBox.setOnCheckedChangeListener(
				new AutoLoginCheckListener(this));
		// Login button
		this.loginButton = (Button) findViewById(R.id.btn_login);
		this.loginButton.setOnClickListener(new LoginClickListener(this));

		this.rightTitleButton = this.findViewById(R.id.ll_title_right);
		this.rightTitleButton
				.setOnClickListener(new LoginAboutListener(this));

		this.leftTitleButton = this.findViewById(R.id.ll_title_left);
		this.leftTitleButton.setOnClickListener(new OpenRegisterListener(this));

		this.autoLogin = getIntent().getBooleanExtra("autoLogin", true);

		/*
		 * 1. Check whether auto-login
		 */
		SharedPreferences prefs = this.context.getSharedPreferences(
				AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		String mail = prefs.getString(AppConstants.KEY_USER_MAIL, null);
		String pwd = prefs.getString(AppConstants.KEY_USER_PWD, null);

		if (mail != null && pwd != null) {
			this.userMail = mail;
			// decrypt returns an empty string on any error, which leaves the password field blank;
			// isInputValid then fails and auto-login is skipped.
			this.userPassword = AesCipherUtil.decrypt("YOUR_AES_SEED", pwd);
			// Auto filling screen input
			this.mailInput.setText(this.userMail);
			this.passwordInput.setText(this.userPassword);
		}
		boolean autoLoginCheck = prefs.getBoolean(AppConstants.KEY_AUTO_LOGIN,
				false);
		this.autoLoginBox.setChecked(autoLoginCheck);

		// Auto-login needs all of these: the intent extra not false, the saved auto-login flag, a
		// stored mail and password, and non-blank inputs.
		if (this.autoLogin && autoLoginCheck) {
			if (mail != null && pwd != null) {
				if (this.isInputValid()) {
					// Ask the handler to log in
					Message msg = Message.obtain();
					msg.what = 0;
					this.handler.sendMessage(msg);
				} else {
					// Invalid parameters
					if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
						Log.e(TAG, "invalid input!");
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first Back event, with repeat count 0, opens the exit prompt and is consumed;
		// repeats of a held key get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// After click back button
			new AlertDialog.Builder(this)
					.setMessage(R.string.dlg_exit_app)
					.setPositiveButton(R.string.dlg_btn_confirm,
							new ExitConfirmListener(this))
					.setNegativeButton(R.string.dlg_btn_cancel,
							new ExitCancelListener(this)).show();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
