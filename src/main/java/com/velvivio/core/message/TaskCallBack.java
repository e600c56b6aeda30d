/*
 * Single-method callback that hands one value of type T to its implementer.
 */
package com.velvivio.core.message;

public interface TaskCallBack<T> {

    public void taskCallBack(T any);

}
