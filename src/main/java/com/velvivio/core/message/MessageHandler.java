/*
 * perform produces the response; onResult receives the outcome MsgService delivers.
 */
package com.velvivio.core.message;

public interface MessageHandler<T> {

    public T perform() throws InterruptedException;

    public void onResult(T response);

}
