/*
 * Checked exception that carries only a message string, which it passes to Exception's
 * constructor.
 */
package com.galdavio.android.partjob.error;

public class AppException extends Exception {
	public AppException(String message) {
		super(message);
	}

}
