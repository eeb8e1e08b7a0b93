package com.alsatia.mobile.network;

/**
 * 异步调用WebService情况下，传入到HttpRequest调用来用作成功时还是失败时的事件处理
 */
public interface ResponseCallback
{
	/**
	 * 成功返回
	 * 
	 * @param operation
	 *            标识请求操作(如DoListen等)
	 * @param code
	 *            HTTP应答码
	 * @param rsp
	 *            应答
	 */
	public void onSuccess(String operation, int code, byte[] rsp);

	/**
	 * 失败返回
	 * 
	 * @param operation
	 *            标识请求操作(如DoListen等)
	 * @param code
	 *            HTTP应答码
	 * @param error
	 *            异常错误
	 */
	public void onFailure(String operation, int code, Exception error);
}
