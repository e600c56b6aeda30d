/*
 * Callback with positive, negative and retry hooks, none of which takes arguments or returns a
 * value.
 */
package com.galdavio.android.partjob.callback;

public interface RetryCallback {
	public void onPositive();
	public void onNegative();
	
	public void retry(); // 重试
}
