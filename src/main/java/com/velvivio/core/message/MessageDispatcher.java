/*
 * Runs one message's handler and posts its outcome to the main-thread handler. dispatchAsync
 * submits perform to a shared pool, blocks the calling worker until the result arrives or the
 * timeout passes, then wraps handler, item and result in an envelope posted as UPDATE_UI or
 * ERROR_MESSAGE.
 */
package com.velvivio.core.message;

import android.os.Message;
import android.util.Log;

import com.velvivio.core.manager.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class MessageDispatcher {

    /**
     * Static, so the fresh dispatcher MsgService makes for each message still reuses one pool.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Milliseconds, so get waits at most one minute before throwing TimeoutException.
     */
    private final static int WAIT_TIMEOUT = 60 * 1000;

    static final int UPDATE_UI = 1;
    static final int ERROR_MESSAGE = 2;

    private MsgService.MainHandler mainHandler;

    public MessageDispatcher(MsgService.MainHandler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @SuppressWarnings("unchecked")
    public <T extends CoreResponse> void dispatchAsync(final MessageHandler<T> asynHandler,
                                                        MessageItem msg) {
        // MsgService passes only AsyncHandler instances here; a null handler casts without error
        // and reaches the else branch below.
        AsyncHandler<T> mHandler = (AsyncHandler<T>) asynHandler;
        MessageEnvelope<T> env = new MessageEnvelope<T>();
        env.setHandler(asynHandler);
        env.setMessageItem(msg);
        if (asynHandler != null) {
            try {
                final FutureTask<T> task = new FutureTask<T>(new TaskCallable<T, AsyncHandler<T>>(mHandler) {
                    @Override
                    public T call() throws InterruptedException {
                        return runTask();
                    }

                    public T runTask() throws InterruptedException {
                        return argument.perform();
                    }
                });
                executor.execute(task);
                // Blocks this worker thread; a timeout, an exception from perform wrapped in
                // ExecutionException, or an interrupt all land in the catch below.
                T response = task.get(WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
                // The listener ends before any result is posted; if it then reports itself
                // interrupted, nothing is posted and onResult is not called.
                if (msg.listener != null) {
                    msg.listener.end();
                    if (msg.listener.isInterrupted())
                        return;
                }
                env.setResponse(response);
                Message m;
                // Only a non-null response whose request state is 3000 counts as success; a null
                // response also goes out as ERROR_MESSAGE.
                if (response != null && response.getRequestState() == 3000) {
                    m = mainHandler.obtainMessage(UPDATE_UI, env);
                } else {
                    m = mainHandler.obtainMessage(ERROR_MESSAGE, env);
                }
                mainHandler.sendMessage(m);
            } catch (Exception ex) {
                if (msg.listener != null) {
                    msg.listener.end();
                }
                ex.printStackTrace();
                Logger.errorObject("MsgService", "error message:" + ex.getMessage());
                ErrorInfo error = new ErrorInfo();
                error.setMessage("网络请求失败~");
                env.setError(error);
                Message m = mainHandler.obtainMessage(ERROR_MESSAGE, env);
                mainHandler.sendMessage(m);
            }
        } else {
            Log.e("DispatchMsg", "没有发现的消息类型：" + msg.type);
        }
    }

    /**
     * Skips perform and calls onResult with null on the current worker thread, not the main
     * thread.
     */
    public <T> void dispatchSync(MessageHandler<T> syncHandler, MessageItem msg) {
        SyncHandler<T> handler = (SyncHandler<T>) syncHandler;
        handler.onResult(null);
    }
}
