/*
 * One queued request: its sequence number, queue link and optional lifecycle listener.
 */
package com.velvivio.core.message;

public class MessageItem {

    /**
     * Overwritten in MsgService.sendMessage with the key of its handler entry.
     */
    public int type;
    public MessageItem next;
    public TaskLifecycle listener;

    public MessageItem() {
        super();
    }

    public MessageItem(TaskLifecycle listener) {
        super();
        this.listener = listener;
    }

    public void startListener() {
        if (listener != null) {
            listener.begin();
        }
    }

}
