package com.galdavio.android.partjob.callback;

/**
 * Callback with one method for confirming and one for cancelling.
 */
public interface ConfirmCallback {
	/**
	 * 确定的回调
	 * 
	 * @return void
	 */
	public void confirm();

	/***
	 * 取消的回调
	 * 
	 * @return void
     */
	public void cancel();
}
