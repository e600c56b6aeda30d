/*
 * Hooks around a message: begin when sent, end after its task, isInterrupted to drop the result.
 */
package com.velvivio.core.message;

public interface TaskLifecycle {

    public void begin();

    public void end();

    public boolean isInterrupted();

}
