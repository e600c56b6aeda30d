/*
 * Marker interface; MsgService sends every handler not of AsyncHandler type to dispatchSync.
 */
package com.velvivio.core.message;

public interface SyncHandler<T> extends MessageHandler<T> {

}
