/*
 * Runs queued handler messages on ten worker threads and delivers results on the main thread.
 * sendMessage numbers each item, stores its handler under that number and wakes a worker; the
 * worker removes the handler and lets MessageDispatcher run it, which posts an envelope to
 * MainHandler for onResult. Queue, handler table and running flag are static, so messages sent
 * before the service is created stay queued until workers start.
 */
package com.velvivio.core.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.Logger;

import java.util.Hashtable;

public class MsgService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy; workers loop while it is true.
     */
    public static boolean running;
    /**
     * Numbers messages from 1; each message keeps its own number and entry in handlers.
     */
    private static int sequence;

    /**
     * Volatile so worker threads see the handler created on the main thread in onCreate.
     */
    private static volatile MainHandler mainHandler;

    private static final MessageQueue messageQueue = new MessageQueue();
    /**
     * Hashtable is synchronized, so puts under the queue lock and removes on workers do not
     * corrupt it.
     */
    private static final Hashtable<Integer, MessageHandler<?>> handlers = new Hashtable<Integer, MessageHandler<?>>();
    private static Intent serviceIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new MainHandler(Looper.getMainLooper());
        running = true;
        startWorkers();
        Logger.debugObject(this, "Start MsgService");
    }

    private void startWorkers() {
        // Each thread blocks in takeNextMessage and dispatches one message at a time; since
        // dispatchAsync waits for its result, at most ten tasks run at once.
        for (int i = 0; i < 10; i++) {
            new Thread() {
                @Override
                public void run() {
                    while (running) {
                        Logger.debugObject(this, "threadID:" + getId());
                        MessageItem msg = takeNextMessage();
                        if (msg != null) {
                            if (msg.type == -1) {
                                // type -1 stops this worker
                                break;
                            }
                            try {
                                // Catching here keeps one failing message from ending the worker
                                // thread.
                                dispatchMessage(msg);
                            } catch (Exception e) {
                                Logger.errorObject(this, "dispatch msg failed!");
                            }
                        }
                    }
                }
            }.start();

        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CoreResponse> void dispatchMessage(MessageItem msg) {
        // msg.type is the sequence number set in sendMessage. Handlers that are not AsyncHandler
        // take the sync path, and so does an unknown type, since remove returns null. Each handler is
        // removed as its message goes out, so the table holds only messages still waiting.
        MessageHandler<T> handler = (MessageHandler<T>) handlers.remove(msg.type);
        MessageDispatcher dispatch = new MessageDispatcher(mainHandler);
        if (handler instanceof AsyncHandler) {
            dispatch.dispatchAsync(handler, msg);
        } else {
            dispatch.dispatchSync(handler, msg);
        }
    }

    public static void registerHandler(int messageType, MessageHandler<?> handler) {
        handlers.put(messageType, handler);
    }

    /**
     * Take the next message available or blocks if there is none available
     */
    private static MessageItem takeNextMessage() {
        synchronized (messageQueue) {
            MessageItem msg = messageQueue.dequeue();
            // Waits once and retries; the result can still be null after the shutdown notifyAll or
            // when another thread took the item first, and the worker loop simply asks again.
            if (msg == null) {
                try {
                    if (running)
                        messageQueue.wait();
                    msg = messageQueue.dequeue();
                } catch (InterruptedException e) {
                    // An interrupted worker drops every queued message, not only its own.
                    messageQueue.clear();
                }
            }
            return msg;
        }
    }

    /**
     * The listener's begin runs on the caller's thread while the queue lock is held.
     */
    public static <T extends CoreResponse> void sendMessage(MessageItem message, MessageHandler<T> handler) {
        // startService only schedules creation, so the item is still enqueued now and picked up
        // once onCreate starts the workers.
        if (!running) {
            CoreApplication.getAppContext().startService(getServiceIntent(CoreApplication.getAppContext()));
        }
        synchronized (messageQueue) {
            // Numbering, registering and enqueueing under one lock keeps each number unique and
            // its handler stored before any worker can dequeue the item.
            sequence++;
            message.type = sequence;
            registerHandler(sequence, handler);
            message.startListener();
            messageQueue.enqueue(message);
            messageQueue.notify();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        // Workers busy dispatching exit after their current message; items still queued stay in
        // the static queue.
        try {
            // wake all waiting workers so they see running == false and exit
            synchronized (messageQueue) {
                messageQueue.notifyAll();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Intent getServiceIntent(Context context) {
        // Built from the first context passed and reused after that.
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, MsgService.class);
        }
        return serviceIntent;
    }

    /**
     * Bound to the main looper, so the onResult calls made here run on the main thread.
     */
    public final class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            MessageEnvelope env = (MessageEnvelope) msg.obj;
            try {
                if (msg.what == MessageDispatcher.UPDATE_UI) {
                    @SuppressWarnings("rawtype")
                    CoreResponse response = (CoreResponse) env.getResponse();
                    env.getHandler().onResult(response);
                } else if (msg.what == MessageDispatcher.ERROR_MESSAGE) {
                    @SuppressWarnings("rawtype")
                    CoreResponse response = (CoreResponse) env.getResponse();
                    // With no response, builds a default one by reflection from a fixed class
                    // name, with request state 3007 and fixed text, so onResult still gets an
                    // object; if loading fails, the catch below swallows it and onResult is not
                    // called.
                    if (response == null) {
                        response = (CoreResponse) Class.forName("com.galdavio.android.partjob.net.response.ChildResponse").newInstance();
                        Logger.errorObject(this, "####################");
                        response.setRequestState(3007);
                        response.setNativeMsg("网络异常，请稍后再试呢～");
                    }
                    env.getHandler().onResult(response);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
