package com.qualatec.android;

/**
 * @see {@link SingleThreadDownTask}
 *
 */
public interface IDownStatus {
	/**
	 * 启动回调
	 * @param uid
	 * @param AllFileSize
	 */
	public void isDownBegin(String uid, int AllFileSize);
	/**
	 * 下载中回调
	 * @param uid
	 * @param AllFileSize
	 * @param downFileSize
	 * @param speed
	 * @param time 预期剩于时间
	 */
	public void Downing(String uid, int AllFileSize, int downFileSize, int speed,int time);
	/**
	 * 下载结束回调
	 * @param uid
	 */
	public void isDownEnd(String uid);
	/**
	 * 下载失败回调
	 * @param uid
	 * @param e
	 */
	public void isDownError(String uid, Exception e);
}
