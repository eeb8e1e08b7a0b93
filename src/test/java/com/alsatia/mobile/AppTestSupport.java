package com.alsatia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alsatia.mobile.network.HttpRequest;
import com.alsatia.mobile.wordbook.WordList;
import com.alsatia.stub.StubService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared steps of the job tests: the stand-in service, an account and a book made through it, and
 * following the app from one screen to the next as Android would.
 */
public abstract class AppTestSupport {

	static final String UTILS = "https://www.vocab-app.example/webservices/mobile/ws_mobileutils.asmx/";
	protected static final String WORDS = "http://www.wordbook-service.example/webservices/mobile/ws_mobilewordbook.asmx/";
	static final String BOOKS = "http://www.wordbook.example/webservices/mobile/ws_mobilewordbook.asmx/";

	private static int accounts;

	protected String mail;
	protected String password = "secret1";
	protected String userId;
	private String cookie;

	@Before
	public void startService() {
		StubService.startOnce();
		// One run of the app per test: the statics it keeps between screens start empty.
		ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
				"com.alsatia.mobile.wordbook.WordBookDbHelper"), "instance", null);
		ReflectionHelpers.setStaticField(WordList.class, "wordItems", null);
		ReflectionHelpers.setStaticField(HttpRequest.class, "cookie", null);
	}

	/** Lets the requests a test leaves running answer before the next test starts. */
	@After
	public void drainRequests() {
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(HttpRequest.class, "executor");
		if (pool != null) {
			waitFor(() -> pool.getActiveCount() == 0);
		}
		screens.clear();
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until cond holds: HttpRequest answers from its own threads. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Posts a JSON body to the stand-in service, keeping its session cookie, and returns "d". */
	public Object call(String url, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		if (cookie != null) {
			c.addRequestProperty("cookie", cookie);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
		if (c.getHeaderField("Set-Cookie") != null) {
			cookie = c.getHeaderField("Set-Cookie");
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(data);
		}
		return new JSONObject(data.toString("UTF-8")).get("d");
	}

	/** Registers a new account and logs it in; returns its user ID. */
	public String newUser() throws Exception {
		mail = "user" + (++accounts) + "." + System.nanoTime() + "@mail.example";
		call(UTILS + "UserRegister", new JSONObject().put("userMail", mail).put("userPwd", password)
				.put("userName", "nick").put("sex", "M")
				.put("valCode", mail.substring(0, 1) + "M" + password.substring(0, 1)));
		String reply = (String) call(UTILS + "UserLogin", new JSONObject().put("userMail", mail)
				.put("userPwd", password).put("clientTag", "android"));
		userId = reply.substring(reply.indexOf(':') + 1, reply.indexOf('-'));
		return userId;
	}

	/** Creates a book for the logged-in account; returns its ID. */
	public String newBook(int testType, int sortType, int dailyCount, String beginDate) throws Exception {
		String reply = (String) call(BOOKS + "CreateWordBook", new JSONObject().put("testType", testType)
				.put("sortType", sortType).put("listCountDaily", dailyCount).put("beginDate", beginDate));
		return reply.substring(reply.indexOf(':') + 1);
	}

	private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		screens.put(controller.get(), controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Ends a finished screen as Android would after finish(). */
	public static void destroy(Activity activity) {
		screens.remove(activity).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that from has asked for, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Android refuses to start an activity whose intent says it holds file descriptors.
		assertFalse(intent.hasFileDescriptors());
		return start(cls, intent);
	}

	/** Hands the finished child's result to the screen that started it. */
	public static void returnResult(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for a dialog other than previous and the progress dialogs, and returns it. */
	public static AlertDialog waitForDialog(AlertDialog previous) {
		waitFor(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != null && latest != previous && !(latest instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the dialog shown last. */
	public static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
