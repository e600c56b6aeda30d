/*
 * Callback pair in which confirm receives a string value and cancel receives nothing.
 */
package com.galdavio.android.partjob.callback;

public interface InputConfirmListener {
     public void confirm(String value);
     public void cancel();
}
