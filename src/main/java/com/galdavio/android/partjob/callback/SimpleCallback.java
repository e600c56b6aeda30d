/*
 * Single-method callback whose onComplete takes no arguments and returns nothing.
 */
package com.galdavio.android.partjob.callback;

public interface SimpleCallback {
	public void onComplete();
}
