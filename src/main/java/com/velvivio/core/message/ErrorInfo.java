/*
 * Carries failure text that MessageDispatcher puts into an envelope when a task fails.
 */
package com.velvivio.core.message;

public class ErrorInfo {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
