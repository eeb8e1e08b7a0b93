/*
 * Sends one HTTP request on a shared thread pool and reports the outcome to a ResponseCallback
 * from that pool thread. start queues the object, and run calls doRequest. doRequest picks a proxy
 * through ApnProxy, adds the saved cookie and headers, then POSTs the body when one is set or
 * plainly connects otherwise. It reads the whole reply only for 2xx codes. The context, the cookie
 * and the executor are static and shared by every instance: the most recently constructed context
 * is used, and a Set-Cookie from any reply goes out with all later requests. After the callback,
 * run disconnects and clears the connection.
 */
package com.alsatia.mobile.network;

import android.content.Context;
import android.util.Log;

import com.alsatia.mobile.AppConstants;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * HTTP通信组件，基于HttpURLConnection实现
 */
public final class HttpRequest implements Runnable
{
	// 调试输出用标识
	private static String TAG = "URLConnector";

	// HTTP协议规定的内容类型
	private String contentType = "application/json; charset=utf-8";

	// HTTP消息头
	private Map headers = null;

	// 具体网络连接
	private HttpURLConnection connection = null;

	// 目标地址
	private URL url;

	// HTTP消息主体
	private String body;

	// 超时时间
	private int timeout;

	// 本次请求的操作名称，标识如DoListen之类
	private String operation;

	// 处理应答的回调
	private ResponseCallback callback = null;

	// 应答码
	private int responseCode;

	// 应答主体
	private byte[] responseBody;

	// 错误异常
	private Exception error = null;

	// 用于并行处理请求的线程池
	private static Executor executor = null;

	// 上下文
	private static Context context;

	// 保存Cookie
	private static String cookie;

	/**
	 * 构造方法
	 */
	public HttpRequest()
	{
		// 默认目标URL
		setUrl("http://www.wordbook.example/webservices/mobile/ws_mobilewordbook.asmx");

		// 默认超时时间
		timeout = 30000;
	}

	/**
	 * 构造方法
	 * 
	 * @param ctx
	 *            应用程序上下文
	 * @param opn
	 *            标识请求操作(如DoListen等)
	 * @param cb
	 *            处理应答的回调
	 */
	public HttpRequest(Context ctx, String opn, ResponseCallback cb)
	{
		// 设置应用程序上下文
		context = ctx;
		// 设置消息标识
		operation = opn;
		// callback
		callback = cb;

		// 默认目标URL
		setUrl("http://www.wordbook.example/webservices/mobile/ws_mobilewordbook.asmx");

		// 默认超时时间
		timeout = 30000;
	}

	/**
	 * 发送HTTP请求：1)首先检验APN；2)其次发起HTTP请求；3)处理Set-Cookie，以保持Session；4)处理应答
	 */
	private boolean doRequest()
	{
		// 先判断请求合法性
		if (url == null)
			return false;

		// Any exception from here on is stored in error and makes doRequest return false, so run
		// reports onFailure with it. setFollowRedirects is a static setting that affects every
		// HttpURLConnection in the process.
		try {
			// 设置允许Http Redirect
			HttpURLConnection.setFollowRedirects(true);

			// 查看系统能否找到GPRS接入点，获取系统当前apn
			ApnProxy apnProxy = new ApnProxy(context);

			// When the mobile APN has a proxy, the connection goes through it. On a non-mobile
			// network, with no APN, or when the APN cannot be read, it connects directly.
			if (apnProxy.loadApnProxy()) {
				if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL))
					Log.d(TAG, "connect with proxy");

				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						apnProxy.getProxy(), apnProxy.getPort()));
				connection = (HttpURLConnection) url.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}

			// 判断HttpURLConnection是否建立成功
			if (connection != null) {
				// 设置连接、读取超时时间
				connection.setConnectTimeout(timeout);
				// The same timeout, 30000 ms unless changed, bounds both the connect and each
				// read.
				connection.setReadTimeout(timeout);

				// 加入上次请求保存的Cookie
				if (cookie != null) {
					connection.addRequestProperty("cookie", cookie);
				}

				// 添加自定义属性
				if (headers != null) {
					// 遍历所有Header
					Iterator iterator = headers.keySet().iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						if (key != null) {
							String value = (String) headers.get(key);
							if (value != null)
								connection.addRequestProperty(key, value);
						}
					}
				}

				// 判断是否有消息主体,如果有，设置相应属性
				if (body != null) {
					// Content-Length counts UTF-8 bytes, not characters: a body of two Chinese
					// characters gives 6.
					byte[] outputBytes = body.getBytes("UTF-8");

					// 指定请求类型为POST
					connection.setRequestMethod("POST");
					// 设置POST方式需要的设置属性
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", contentType);
					connection.setRequestProperty("Content-Length",
							String.valueOf(outputBytes.length));

					// 获得连接输出流
					OutputStream out = connection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(out),
							4096);
					// 把JSON内容写到连接的输出流中
					writer.write(body);
					// Closing the writer flushes the buffered text and closes the request stream
					// before the status is read.
					writer.close();
				} else {
					// 建立与服务器的连接
					connection.connect();
				}

				// 获取返回码
				responseCode = connection.getResponseCode();

				// 保存Cookie
				String newCookie = connection.getHeaderField("Set-Cookie");
				// Only a reply that carries Set-Cookie replaces the shared cookie. Other replies
				// leave it as it was.
				if (newCookie != null) {
					cookie = newCookie;
					if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL))
						Log.d(TAG, "Cookie updated");
				}

				// 判断返回应答码的范围，如果正确，读取应答主体
				if ((responseCode >= 200)
						&& (responseCode < 300)) {
					// 获取HTTP Response的内容
					BufferedInputStream in = new BufferedInputStream(
							connection.getInputStream(),
							4096);
					// Reads in 4096-byte chunks until read returns -1, so the whole body is kept
					// whatever its length.
					byte[] buffer = new byte[4096];
					ByteArrayOutputStream out = new ByteArrayOutputStream(
							4096);
					while (true) {
						// Read byte to buffer
						int byteRead = in.read(buffer);
						if (byteRead == -1) {
							break;
						}
						out.write(buffer, 0, byteRead);
					}

					// 保存应答主体
					responseBody = out.toByteArray();

					// 成功返回
					return true;
				}
			}
		} catch (Exception e) {
			// 不可避免的异常
			e.printStackTrace();

			// 设置异常标识
			error = e;
		}

		// Reached for non-2xx codes with error still null, or after an exception. responseCode
		// stays 0 if the status was never read.
		return false;
	}

	/**
	 * 启动HTTP请求
	 */
	public void start()
	{
		// 第一次运行并行调用时创建线程池
		if (executor == null) {
			// Created on the first start. A cached pool starts a thread for each waiting request
			// and reuses idle ones.
			executor = Executors.newCachedThreadPool();
		}

		executor.execute(this);
	}

	/**
	 * 设置回调对象
	 * 
	 * @param cb
	 *            回调对象
	 */
	public void setCallback(ResponseCallback cb)
	{
		this.callback = cb;
	}

	/**
	 * 设置目标地址
	 * 
	 * @param location
	 *            目标地址
	 */
	public void setUrl(String location)
	{
		try {
			// A malformed location leaves url null. doRequest then returns false at once, and run
			// reports onFailure with a null error.
			url = new URL(location);
		} catch (Exception e) {
			url = null;

			e.printStackTrace();
		}
	}

	/**
	 * 设置消息主体
	 * 
	 * @param body
	 *            消息主体
	 */
	public void setBody(String body)
	{
		this.body = body;
	}

	/**
	 * 线程执行方法体，用于发送HTTP请求
	 */
	@Override
	public void run()
	{
		// 发起HTTP请求
		if (doRequest()) {
			// 正常情况
			if (callback != null)
				callback.onSuccess(operation, responseCode, responseBody);
		} else {
			// 异常返回
			if (callback != null)
				callback.onFailure(operation, responseCode, error);
		}

		// 关闭HTTP连接
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

}
