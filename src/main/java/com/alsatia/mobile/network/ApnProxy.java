/*
 * Finds the HTTP proxy of the preferred mobile access point so that requests over mobile data can
 * use it. loadApnProxy must run before getProxy and getPort hold anything. It returns true only
 * when the active network is mobile and the preferred APN row has a non-empty proxy host.
 */
package com.alsatia.mobile.network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.alsatia.mobile.AppConstants;

/**
 * APN代理相关方法：1)首先检查系统状态，获取有效接入点；2)然后获取接入点Proxy地址、端口号
 */
public final class ApnProxy
{
	// 调试输出用标识
	private static String TAG = "ApnHandler";

	// 代理地址
	private String proxy;

	// 代理端口号
	private int port;

	// 上下文
	private Context context;

	/**
	 * 构造方法
	 */
	public ApnProxy(Context ctx)
	{
		context = ctx;
	}

	/**
	 * 返回Proxy地址
	 * 
	 * @return Proxy地址
	 */
	public String getProxy()
	{
		return proxy;
	}

	/**
	 * 返回Proxy地址端口号
	 * 
	 * @return Proxy地址端口号
	 */
	public int getPort()
	{
		return port;
	}

	/**
	 * 从apn数据库读取Proxy相关属性
	 */
	public boolean loadApnProxy()
	{
		boolean result = false;

		// 先判断网络连接类型
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active. That leaves netType at -1 and
		// skips the lookup.
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();

		// 获取当前网络类型
		int netType = -1;
		if (netInfo != null) {
			netType = netInfo.getType();
		}

		// 仅处理移动联网情况
		if (netType == ConnectivityManager.TYPE_MOBILE) {
			// 查找apn
			Uri PREFERRED_APN_URI = Uri
					.parse("content://telephony/carriers/preferapn");
			Cursor cursor = null;
			try {
				// If reading the carriers table is refused, the SecurityException leaves cursor
				// null and the method returns false.
				cursor = context.getContentResolver().query(
						PREFERRED_APN_URI, null, null, null, null);
			} catch (SecurityException e) {
				// 新版本系统不允许应用读取接入点，按无代理处理
			}

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				// 处理移动接入点相关设置
				proxy = cursor.getString(cursor
						.getColumnIndexOrThrow("proxy"));
				// Only the first row is read. A missing proxy or port column makes
				// getColumnIndexOrThrow throw IllegalArgumentException, which this method does not
				// catch.
				port = cursor.getInt(cursor
						.getColumnIndexOrThrow("port"));

				// 简单验证
				if (proxy != null && !proxy.equals("")) {
					result = true;
				}
			} else {
				// 当前接入点为空
				if (Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) {
					Log.d(TAG, "current apn is null");
				}
			}

			// 关闭Cursor
			if (cursor != null)
				cursor.close();
		}

		return result;
	}
}
