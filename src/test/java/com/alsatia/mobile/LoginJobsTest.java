/*
 * Robolectric tests that drive the login side of the app against the service started by
 * StubService: the welcome pages, manual and automatic login, registration, the About screen, the
 * update offer and the exit dialog. Where the service must know a user, a test makes its own
 * account with newUser. Screens are opened with start and followed with next. Tests then wait on
 * the main looper, because HttpRequest replies arrive from its own threads.
 */
package com.alsatia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.alsatia.mobile.wordbook.WordBookList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Welcome pages, login, auto-login, register, About, the update offer and exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestSupport {

	/**
	 * Simulates a right-to-left swipe: down at x 300, up at x 100 ten ms later, with negative x
	 * velocity. The welcome test shows that each such fling moves one page on.
	 */
	private static void fling(AlsaTia welcome) {
		welcome.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0), -1000, 0);
	}

	/**
	 * Opens the same preferences file the app saves the account in, in private mode (0).
	 */
	private static SharedPreferences prefs() {
		return context().getSharedPreferences(AppConstants.PREFS_NAME, 0);
	}

	/**
	 * Fills both login fields and presses login. The request it starts may still be running on
	 * return, so callers wait for its effect.
	 */
	private static Login typeAndLogin(Login login, String mail, String pwd) {
		((EditText) login.findViewById(R.id.et_mail)).setText(mail);
		((EditText) login.findViewById(R.id.et_password)).setText(pwd);
		click(login, R.id.btn_login);
		return login;
	}

	/**
	 * Reads the positive button's listener from the dialog's internal controller, whose button
	 * message carries it as obj. This relies on the platform's private field names.
	 */
	private static DialogInterface.OnClickListener positiveListener(AlertDialog dialog) {
		Object alert = ReflectionHelpers.getField(dialog, "mAlert");
		return (DialogInterface.OnClickListener) ((Message) ReflectionHelpers.getField(alert,
				"mButtonPositiveMessage")).obj;
	}

	/**
	 * First launch: two flings stay on the welcome pages (child 2, nothing started), and the third
	 * finishes and starts Login. A second launch in the same test finishes at once, so the first
	 * run's outcome is remembered.
	 */
	@Test
	public void welcomePagesLeadToLoginOnlyOnTheFirstLaunch() {
		AlsaTia welcome = start(AlsaTia.class, null);
		ViewFlipper flipper = (ViewFlipper) welcome.findViewById(R.id.flipper);
		fling(welcome);
		fling(welcome);
		assertEquals(2, flipper.getDisplayedChild());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		fling(welcome);
		assertTrue(welcome.isFinishing());
		next(welcome, Login.class);

		AlsaTia later = start(AlsaTia.class, null);
		assertTrue(later.isFinishing());
		next(later, Login.class);
	}

	/**
	 * With auto-login checked, the book list gets the user ID as user_id, and the mail, encrypted
	 * password and auto flag are saved.
	 */
	@Test
	public void loginSavesTheAccountAndOpensTheBookList() throws Exception {
		String id = newUser();
		Login login = start(Login.class, null);
		((CheckBox) login.findViewById(R.id.cb_auto)).setChecked(true);
		typeAndLogin(login, mail, password);
		waitFor(() -> login.isFinishing());
		assertEquals(id, next(login, WordBookList.class).getIntent().getStringExtra("user_id"));
		assertEquals(mail, prefs().getString(AppConstants.KEY_USER_MAIL, null));
		// The stored password is not plain text; decrypting it with this seed must give back the
		// typed password.
		assertEquals(password, AesCipherUtil.decrypt("YOUR_AES_SEED",
				prefs().getString(AppConstants.KEY_USER_PWD, null)));
		assertTrue(prefs().getBoolean(AppConstants.KEY_AUTO_LOGIN, false));
	}

	/**
	 * An empty password is refused locally with a toast and no progress dialog. A wrong one
	 * reaches the service, whose reason becomes the second toast, and Login stays open.
	 */
	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServiceReason() throws Exception {
		newUser();
		Login login = typeAndLogin(start(Login.class, null), mail, "");
		assertEquals(login.getString(R.string.tip_login_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(login.progressDialog.isShowing());

		typeAndLogin(login, mail, "wrong1");
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	/** The platform's carrier table, which newer versions keep from apps. */
	public static class CarrierTable extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Every query throws SecurityException, as the platform does for apps without APN access.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			throw new SecurityException("No permission to access APN settings");
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	/**
	 * Makes the active network a connected mobile network and registers CarrierTable under the
	 * telephony authority. Any carrier lookup then meets the exception, and Login finishing shows
	 * the login still succeeds.
	 */
	@Test
	public void loginWorksOverMobileData() throws Exception {
		newUser();
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
						true, NetworkInfo.State.CONNECTED));
		Robolectric.setupContentProvider(CarrierTable.class, "telephony");
		Login login = typeAndLogin(start(Login.class, null), mail, password);
		waitFor(() -> login.isFinishing());
	}

	/**
	 * Feeds LoginCallback directly: a d value without a user ID gives tip_read_userid_failed, and
	 * a body that is not JSON or a 503 failure gives tip_login_exception. Login stays open
	 * throughout.
	 */
	@Test
	public void loginRepliesItCannotReadAreReported() {
		Login login = start(Login.class, null);
		new LoginCallback(login).onSuccess("UserLogin", 200, "{\"d\":\"no user id\"}".getBytes());
		waitFor(() -> login.getString(R.string.tip_read_userid_failed).equals(ShadowToast.getTextOfLatestToast()));
		new LoginCallback(login).onSuccess("UserLogin", 200, "<html>".getBytes());
		waitFor(() -> login.getString(R.string.tip_login_exception).equals(ShadowToast.getTextOfLatestToast()));
		new LoginCallback(login).onFailure("UserLogin", 503, null);
		// The third toast repeats the second's text, so the count, not the text, shows it
		// appeared.
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(login.getString(R.string.tip_login_exception), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	/**
	 * Saved account with the auto flag on. Opened with autoLogin false, the fields are filled but
	 * nothing is started. Opened plainly, it logs in by itself and opens the book list for this
	 * user.
	 */
	@Test
	public void autoLoginFillsTheSavedAccountUnlessOpenedFromTheBookList() throws Exception {
		newUser();
		prefs().edit().putString(AppConstants.KEY_USER_MAIL, mail)
				.putString(AppConstants.KEY_USER_PWD, AesCipherUtil.encrypt("YOUR_AES_SEED", password))
				.putBoolean(AppConstants.KEY_AUTO_LOGIN, true).commit();
		Login manual = start(Login.class, new Intent(context(), Login.class).putExtra("autoLogin", false));
		assertEquals(password, text(manual, R.id.et_password));
		assertNull(shadowOf(manual).getNextStartedActivity());

		Login auto = start(Login.class, null);
		assertEquals(mail, text(auto, R.id.et_mail));
		waitFor(() -> auto.isFinishing());
		assertEquals(userId, next(auto, WordBookList.class).getIntent().getStringExtra("user_id"));
	}

	/**
	 * Types all four register fields and presses register. The form checks run before this
	 * returns, so callers read the toast at once.
	 */
	private static Register fillRegister(Register register, String mail, String pwd, String confirm, String nick) {
		((EditText) register.findViewById(R.id.et_new_mail)).setText(mail);
		((EditText) register.findViewById(R.id.et_new_password)).setText(pwd);
		((EditText) register.findViewById(R.id.et_confirm_password)).setText(confirm);
		((EditText) register.findViewById(R.id.et_nick_name)).setText(nick);
		click(register, R.id.btn_register);
		return register;
	}

	/**
	 * Opens Register from Login's left title button and walks the invalid form cases. It then
	 * registers for real and hands the result back to Login, which logs in and opens the book
	 * list.
	 */
	@Test
	public void registerChecksTheFormThenRegistersAndLogsIn() {
		Login login = start(Login.class, null);
		click(login, R.id.ll_title_left);
		Register register = next(login, Register.class);
		String newMail = "new" + System.nanoTime() + "@mail.example";
		// Each row holds mail, password, confirmation, nickname and the name of the expected toast
		// string. Passwords of 5 and 13 characters fail the length check while secret1 (7) passes,
		// and an empty confirmation counts as a mismatch, not as empty.
		String[][] cases = {
				{ "", "secret1", "secret1", "nick", "tip_register_empty" },
				{ newMail, "", "secret1", "nick", "tip_register_empty" },
				{ newMail, "12345", "12345", "nick", "tip_register_pwd_invalid_len" },
				{ newMail, "1234567890123", "1234567890123", "nick", "tip_register_pwd_invalid_len" },
				{ newMail, "secret1", "secret2", "nick", "tip_register_pwd_not_match" },
				{ newMail, "secret1", "", "nick", "tip_register_pwd_not_match" },
				{ newMail, "secret1", "secret1", "", "tip_register_nickname_empty" } };
		for (String[] c : cases) {
			fillRegister(register, c[0], c[1], c[2], c[3]);
			int tip = register.getResources().getIdentifier(c[4], "string", register.getPackageName());
			assertEquals(c[4], register.getString(tip), ShadowToast.getTextOfLatestToast());
		}
		// No invalid case gets as far as the confirm dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		fillRegister(register, newMail, "secret1", "secret1", "nick");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		press(AlertDialog.BUTTON_POSITIVE);
		// The success dialog's message ends with the new mail, and its positive button finishes
		// Register.
		assertTrue(shadowOf(waitForDialog(confirm)).getMessage().toString().endsWith(newMail));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(register.isFinishing());
		// Register leaves a result; once Login receives it, Login finishes and starts the book
		// list.
		returnResult(register, login);
		waitFor(() -> login.isFinishing());
		next(login, WordBookList.class);
	}

	/**
	 * The service refuses an already registered mail with its own message, shown in a dialog, and
	 * Register stays open. A FAIL: reply fed to RegisterResponseCallback shows only the text after
	 * the colon.
	 */
	@Test
	public void registeringATakenMailShowsTheServiceMessage() throws Exception {
		newUser();
		Register register = fillRegister(start(Register.class, null), mail, "secret1", "secret1", "nick");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		press(AlertDialog.BUTTON_POSITIVE);
		AlertDialog taken = waitForDialog(confirm);
		assertEquals("该邮箱已被注册", shadowOf(taken).getMessage().toString());
		assertFalse(register.isFinishing());
		new RegisterResponseCallback(register).onSuccess("UserRegister", 200, "{\"d\":\"FAIL:验证码错误\"}".getBytes("UTF-8"));
		assertEquals("验证码错误", shadowOf(waitForDialog(taken)).getMessage().toString());
	}

	/**
	 * The right title button opens About from both Login and Register; About shows the app name, a
	 * space and the version.
	 */
	@Test
	public void titleRightOpensAbout() {
		Login login = start(Login.class, null);
		click(login, R.id.ll_title_right);
		About about = next(login, About.class);
		assertEquals("词汇书 " + AppConstants.APP_VERSION, text(about, R.id.tv_version));
		Register register = start(Register.class, null);
		click(register, R.id.ll_title_right);
		next(register, About.class);
	}

	/**
	 * A system property makes the service report 1.2.0 as latest, so login offers an update whose
	 * title ends with :1.2.0. Positive starts a VIEW intent for that version's package, and
	 * negative goes on to the book list. The property is cleared in finally so later tests see no
	 * newer version.
	 */
	@Test
	public void aNewerVersionIsOfferedForDownloadOrLater() throws Exception {
		newUser();
		System.setProperty("stub.latestVersion", "1.2.0");
		try {
			Login login = typeAndLogin(start(Login.class, null), mail, password);
			AlertDialog offer = waitForDialog(null);
			assertTrue(shadowOf(offer).getTitle().toString().endsWith(":1.2.0"));
			press(AlertDialog.BUTTON_POSITIVE);
			Intent view = shadowOf(login).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("https://www.vocab-app.example/MobileClient/Android/wb-android-1.2.0.apk",
					view.getDataString());
			press(AlertDialog.BUTTON_NEGATIVE);
			next(login, WordBookList.class);
		} finally {
			System.clearProperty("stub.latestVersion");
		}
	}

	/**
	 * Back on Login is consumed and shows the exit dialog, whose positive button carries
	 * ExitConfirmListener. Negative only cancels the dialog, and Login does not finish.
	 */
	@Test
	public void backAsksToExitAndCancelKeepsLogin() {
		Login login = start(Login.class, null);
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.dlg_exit_app), shadowOf(exit).getMessage().toString());
		assertTrue(positiveListener(exit) instanceof ExitConfirmListener);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(login.isFinishing());
	}
}
