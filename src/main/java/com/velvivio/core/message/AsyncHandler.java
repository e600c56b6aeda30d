/*
 * Marker interface: MsgService sends handlers of this type through
 * MessageDispatcher.dispatchAsync.
 */
package com.velvivio.core.message;

public interface AsyncHandler<T> extends MessageHandler<T> {

}
