/*
 * Unsynchronized singly linked FIFO threaded through MessageItem.next; MsgService guards every
 * call by locking on the queue.
 */
package com.velvivio.core.message;

public class MessageQueue {

    private MessageItem head;
    private MessageItem tail;

    public void enqueue(MessageItem msg) {
        if (tail == null) {
            head = msg;
            tail = msg;
        } else {
            tail.next = msg;
            tail = msg;
        }
    }

    public MessageItem dequeue() {
        MessageItem current = head;
        if (head != null) {
            head = head.next;
            // Clearing tail when the last item leaves lets the next enqueue restart from head.
            if (head == null) {
                tail = null;
            }
        }
        return current;
    }

    public void clear() {
        head = null;
        tail = null;
    }
}
