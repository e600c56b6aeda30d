/*
 * Bundles a handler, its queued item and the task's response or error so one Message can carry
 * them to MainHandler on the main thread.
 */
package com.velvivio.core.message;

public class MessageEnvelope<T extends CoreResponse> {

    private T response;

    /**
     * Set only on the failure path of dispatchAsync; MainHandler reads only handler and response.
     */
    private ErrorInfo error;

    private MessageHandler<T> handler;
    private MessageItem message;

    public MessageHandler<T> getHandler() {
        return handler;
    }

    public void setHandler(MessageHandler<T> handler) {
        this.handler = handler;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    public void setMessageItem(MessageItem message) {
        this.message = message;
    }

}
