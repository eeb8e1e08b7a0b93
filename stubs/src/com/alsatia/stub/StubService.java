/*
 * Stand-in for the app's web service, which can't be had here: one in-memory server on
 * http://127.0.0.1:80 and https://127.0.0.1:443 that answers the paths the app calls
 * (in StubService.answer), with the words of stubs/vocabulary.json and the clips of stubs/voice.
 */
package com.alsatia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubService implements HttpHandler
{
	private static final String SESSION = "ASP.NET_SessionId";
	private static final int LIST_SIZE = 5;
	// sortType 0 (alphabetic) and 2 (exam frequency), as CreateWordBook and ListWords take them
	private static final Comparator<Word> ALPHABETIC = Comparator.comparing((Word w) -> w.text.toLowerCase());
	private static final Comparator<Word> BY_FREQUENCY = Comparator.comparingInt((Word w) -> -w.frequency);

	private final File dir;
	// dictionary type -> its words, in the order of the data file (index = row id)
	private final Map<Integer, List<Word>> dicts = new HashMap<>();
	// mail -> {user id, password, nick name}
	private final Map<String, String[]> users = new HashMap<>();
	// session token -> user id
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, Book> books = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextUser = 1001;
	private int nextBook = 5001;

	/** Starts the server once per JVM, even when several class loaders hold this class. */
	public static void startOnce()
	{
		synchronized (System.getProperties()) {
			if (System.getProperty("stub.started") != null) {
				return;
			}
			try {
				StubService service = new StubService(new File(System.getProperty("stub.dir", "stubs")));
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(service.tls()));
				ExecutorService pool = Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-service");
					t.setDaemon(true);
					return t;
				});
				for (HttpServer server : new HttpServer[] { http, https }) {
					server.createContext("/", service);
					server.setExecutor(pool);
				}
				// The servers' dispatcher threads inherit the daemon flag of the thread starting them.
				Thread starter = new Thread(() -> {
					http.start();
					https.start();
				});
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (Exception e) {
				throw new IllegalStateException("stub service did not start", e);
			}
			System.setProperty("stub.started", "true");
		}
	}

	/** Marks a book paid: the only way one becomes paid. The set is JDK-typed, so all class loaders share it. */
	@SuppressWarnings("unchecked")
	public static void markPaid(String wordBookId)
	{
		((Set<String>) System.getProperties().computeIfAbsent("stub.paidBooks",
				k -> ConcurrentHashMap.newKeySet())).add(wordBookId);
	}

	private static boolean isPaid(String wordBookId)
	{
		Object paid = System.getProperties().get("stub.paidBooks");
		return paid instanceof Set && ((Set<?>) paid).contains(wordBookId);
	}

	private StubService(File dir) throws IOException, JSONException
	{
		this.dir = dir;
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "vocabulary.json").toPath()),
				StandardCharsets.UTF_8));
		JSONArray types = data.names();
		for (int i = 0; types != null && i < types.length(); i++) {
			int type = Integer.parseInt(types.getString(i));
			JSONArray words = data.getJSONArray(types.getString(i));
			List<Word> list = new ArrayList<>();
			for (int row = 0; row < words.length(); row++) {
				list.add(new Word(type, row, words.getJSONObject(row)));
			}
			dicts.put(type, list);
		}
	}

	private SSLContext tls() throws Exception
	{
		char[] pass = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(dir, "stub-keystore.p12"))) {
			store.load(in, pass);
		}
		// SunJSSE by name, so a security provider put first by the test runtime doesn't take over.
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keys.init(store, pass);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		int status = 200;
		byte[] out = null;
		String type = "application/json; charset=utf-8";
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/voice/")) {
				out = voice(path);
				type = "audio/mpeg";
			} else {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				Object d = answer(path.substring(path.lastIndexOf('/') + 1),
						new JSONObject(body.isEmpty() ? "{}" : body), exchange);
				if (d != null) {
					out = new JSONObject().put("d", d).toString().getBytes(StandardCharsets.UTF_8);
				}
			}
			if (out == null) {
				status = 404;
			}
		} catch (Exception e) {
			status = 500;
			out = null;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out == null ? -1 : out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			if (out != null) {
				stream.write(out);
			}
		}
		exchange.close();
	}

	// The reply's "d", or null for an unknown method.
	private synchronized Object answer(String method, JSONObject in, HttpExchange exchange) throws JSONException
	{
		Book book = books.get(in.optString("wordBookID"));
		// A mail and password are taken over TLS only; over plain http these two paths are not found.
		if (method.startsWith("User") && !(exchange instanceof HttpsExchange)) {
			return null;
		}
		switch (method) {
		case "UserRegister":
			return register(in);
		case "UserLogin":
			return login(in, exchange);
		case "CreateWordBook":
			return createBook(in, sessionUser(exchange));
		case "ListWordBook":
			JSONArray list = new JSONArray();
			for (Book b : books.values()) {
				if (b.user.equals(in.optString("userID"))) {
					list.put(new JSONObject().put("WordBookID", b.id).put("DictType", b.dict)
							.put("IsPaid", isPaid(b.id) ? 1 : 0).put("SubCount", 1));
				}
			}
			return list;
		case "GetPhaseStatistics":
			if (book == null) {
				return "该词汇书不存在";
			}
			int[] counts = new int[5];
			for (Word w : book.words) {
				counts[book.familiarity(w)]++;
			}
			JSONObject stats = new JSONObject();
			for (int i = 0; i < counts.length; i++) {
				stats.put("Familarity" + (i + 1), counts[i]);
			}
			return stats;
		case "ListSchedule":
			return book == null ? new JSONArray() : schedule(book);
		case "MarkListStudyCompleted":
			if (book == null) {
				return false;
			}
			String key = in.optInt("scheduleItemIndex") + "/" + in.optInt("listID");
			if (in.optBoolean("selected")) {
				book.done.add(key);
			} else {
				book.done.remove(key);
			}
			return true;
		case "ListWords":
			return listWords(book, in, false);
		case "ListWordsEx":
			return listWords(book, in, true);
		case "ChangeFamiliarity":
			Word changed = book == null ? null : word(book.dict, in.optInt("dbRowID", -1));
			if (changed == null) {
				return false;
			}
			book.levels.put(changed.row, Math.max(0, Math.min(4, in.optInt("targetFamilarity"))));
			return true;
		case "SaveNoteEx":
			Word noted = book == null ? null : word(book.dict, in.optInt("dbRowID", -1));
			if (noted == null) {
				return false;
			}
			book.notes.put(noted.row, in.optString("note"));
			return true;
		case "GetExpSentenceByWord":
			Word w = word(in.optInt("dictType", -1), in.optInt("dbRowID", -1));
			JSONArray sentences = new JSONArray();
			for (int i = 0; w != null && i < w.sentences.length() && i < in.optInt("maxRow", 3); i++) {
				JSONObject s = w.sentences.getJSONObject(i);
				sentences.put(new JSONObject().put("SentenceID", w.dict + "-" + w.row + "-" + (i + 1))
						.put("ESentence", s.getString("en")).put("CSentence", s.getString("cn")));
			}
			return sentences;
		case "GetEngExpByWord":
			for (List<Word> words : dicts.values()) {
				for (Word each : words) {
					if (each.text.equalsIgnoreCase(in.optString("wordProto").trim())) {
						return english(each);
					}
				}
			}
			return new JSONArray();
		case "GetEngExpByWordEx":
			// A word id is "<dictType>-<row>" as ListWords gives it.
			String[] id = in.optString("wordID").split("-");
			return english(id.length == 2 ? word(number(id[0]), number(id[1]))
					: word(in.optInt("dictType", -1), number(id[0])));
		default:
			return null;
		}
	}

	private String register(JSONObject in)
	{
		String mail = in.optString("userMail").trim();
		String pwd = in.optString("userPwd");
		String name = in.optString("userName").trim();
		if (mail.isEmpty() || pwd.isEmpty() || name.isEmpty()) {
			return "邮箱、密码和昵称都不能为空";
		}
		if (users.containsKey(mail.toLowerCase())) {
			return "该邮箱已被注册";
		}
		if (!in.optString("valCode").equals(mail.substring(0, 1) + in.optString("sex") + pwd.substring(0, 1))) {
			return "验证码错误";
		}
		String userId = String.valueOf(nextUser++);
		users.put(mail.toLowerCase(), new String[] { userId, pwd, name });
		return "SUCC:" + userId;
	}

	private String login(JSONObject in, HttpExchange exchange)
	{
		String[] user = users.get(in.optString("userMail").trim().toLowerCase());
		if (user == null) {
			return "FAIL:该邮箱尚未注册";
		}
		if (!user[1].equals(in.optString("userPwd"))) {
			return "FAIL:密码错误";
		}
		String token = new BigInteger(120, random).toString(36);
		sessions.put(token, user[0]);
		exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + token + "; path=/");
		return "SUCC:" + user[0] + "-" + user[2] + ":" + System.getProperty("stub.latestVersion", "1.1.0");
	}

	// The user of the session the app's "cookie" header names (it sends the whole Set-Cookie value back).
	private String sessionUser(HttpExchange exchange)
	{
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : header.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(SESSION)) {
					return sessions.get(pair[1]);
				}
			}
		}
		return null;
	}

	private String createBook(JSONObject in, String user)
	{
		if (user == null) {
			return "请先登录";
		}
		int dict = in.optInt("testType", -1);
		int sort = in.optInt("sortType", -1);
		int daily = in.optInt("listCountDaily", -1);
		LocalDate begin = null;
		String[] date = in.optString("beginDate").split("-");
		try {
			begin = LocalDate.of(number(date[0]), number(date[1]), number(date[2]));
		} catch (RuntimeException e) {
			// stays null: refused below
		}
		if (dict < 0 || dict > 13 || (sort != 0 && sort != 2) || daily < 1 || begin == null) {
			return "词典、排序方式、每日任务或开始日期无效";
		}
		Book book = new Book(String.valueOf(nextBook++), user, dict, daily, begin);
		book.words.addAll(dicts.getOrDefault(dict, List.of()));
		book.words.sort(sort == 0 ? ALPHABETIC : BY_FREQUENCY);
		books.put(book.id, book);
		return "SUCC:" + book.id;
	}

	// Day Idx introduces the next listCountDaily lists and reviews those of the day before.
	private static JSONArray schedule(Book book) throws JSONException
	{
		JSONArray days = new JSONArray();
		int lists = (book.words.size() + LIST_SIZE - 1) / LIST_SIZE;
		for (int idx = 1; lists > 0 && (idx - 2) * book.daily < lists; idx++) {
			LocalDate d = book.begin.plusDays(idx - 1);
			days.put(new JSONObject().put("CDate", d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth())
					.put("Idx", idx).put("NL", dayLists(book, idx, (idx - 1) * book.daily, lists))
					.put("OL", dayLists(book, idx, (idx - 2) * book.daily, lists)));
		}
		return days;
	}

	private static JSONArray dayLists(Book book, int idx, int from, int lists) throws JSONException
	{
		JSONArray out = new JSONArray();
		for (int lid = from + 1; from >= 0 && lid <= Math.min(from + book.daily, lists); lid++) {
			out.put(new JSONObject().put("LID", lid).put("C", book.done.contains(idx + "/" + lid)));
		}
		return out;
	}

	private static JSONArray listWords(Book book, JSONObject in, boolean brief) throws JSONException
	{
		JSONArray out = new JSONArray();
		if (book == null) {
			return out;
		}
		int lid = in.optInt("listID");
		List<Integer> places = new ArrayList<>();
		for (int i = Math.max(0, (lid - 1) * LIST_SIZE); i < Math.min(lid * LIST_SIZE, book.words.size()); i++) {
			if (book.familiarity(book.words.get(i)) < in.optInt("familiarity", 5)) {
				places.add(i);
			}
		}
		Comparator<Integer> order = Comparator.naturalOrder();
		switch (in.optInt("sortType", -1)) {
		case 0:
			order = Comparator.comparing(book.words::get, ALPHABETIC);
			break;
		case 2:
			order = Comparator.comparing(book.words::get, BY_FREQUENCY);
			break;
		case 5:
			order = Comparator.comparingInt((Integer i) -> book.familiarity(book.words.get(i)));
			break;
		default:
			break;
		}
		places.sort(order.thenComparing(Comparator.naturalOrder()));
		for (int i : places) {
			Word w = book.words.get(i);
			JSONObject o = new JSONObject().put("IID", i % LIST_SIZE).put("RID", String.valueOf(w.row))
					.put("F", book.familiarity(w));
			if (!brief) {
				o.put("WID", w.dict + "-" + w.row).put("LID", lid).put("W", w.text).put("S", w.phonetic)
						.put("CN", w.meaning).put("UN", book.notes.getOrDefault(w.row, ""));
			}
			out.put(o);
		}
		return out;
	}

	private static JSONArray english(Word w) throws JSONException
	{
		JSONArray out = new JSONArray();
		for (int i = 0; w != null && i < w.english.length(); i++) {
			JSONObject e = w.english.getJSONObject(i);
			out.put(new JSONObject().put("WordSpeech", e.getString("speech")).put("Explaination", e.getString("text")));
		}
		return out;
	}

	private Word word(int dict, int row)
	{
		List<Word> words = dicts.get(dict);
		return words != null && row >= 0 && row < words.size() ? words.get(row) : null;
	}

	// GET /voice/<first letter>/<word>.mp3 -> stubs/voice/<word>.mp3, or null when there is none
	private byte[] voice(String path) throws IOException
	{
		String[] parts = path.split("/");
		if (parts.length != 4 || !parts[3].endsWith(".mp3")) {
			return null;
		}
		String word = parts[3].substring(0, parts[3].length() - 4);
		if (!word.matches("[A-Za-z'-]+") || !parts[2].equals(word.substring(0, 1))) {
			return null;
		}
		File file = new File(dir, "voice/" + word + ".mp3");
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static int number(String text)
	{
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static final class Word
	{
		final int dict;
		final int row;
		final String text;
		final String phonetic;
		final String meaning;
		final int frequency;
		final JSONArray english;
		final JSONArray sentences;

		Word(int dict, int row, JSONObject o) throws JSONException
		{
			this.dict = dict;
			this.row = row;
			text = o.getString("word");
			phonetic = o.getString("phonetic");
			meaning = o.getString("meaning");
			frequency = o.getInt("frequency");
			english = o.optJSONArray("english") == null ? new JSONArray() : o.getJSONArray("english");
			sentences = o.optJSONArray("sentences") == null ? new JSONArray() : o.getJSONArray("sentences");
		}
	}

	private static final class Book
	{
		final String id;
		final String user;
		final int dict;
		final int daily;
		final LocalDate begin;
		// the dictionary's words in the book's order: list LID holds places (LID-1)*5 .. LID*5-1
		final List<Word> words = new ArrayList<>();
		// row -> familiarity 0..4 and row -> note, in this book
		final Map<Integer, Integer> levels = new HashMap<>();
		final Map<Integer, String> notes = new HashMap<>();
		// "<day Idx>/<LID>" of the lists marked done
		final Set<String> done = new HashSet<>();

		Book(String id, String user, int dict, int daily, LocalDate begin)
		{
			this.id = id;
			this.user = user;
			this.dict = dict;
			this.daily = daily;
			this.begin = begin;
		}

		int familiarity(Word w)
		{
			return levels.getOrDefault(w.row, 0);
		}
	}
}
