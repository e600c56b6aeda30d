/*
 * Callable that stores one argument for subclasses; the base call returns null, so
 * MessageDispatcher overrides it to run the handler's perform.
 */
package com.velvivio.core.message;

import java.util.concurrent.Callable;

public class TaskCallable<T, V> implements Callable<T> {

    protected V argument;

    public TaskCallable(V argument) {
        super();
        this.argument = argument;
    }

    @Override
    public T call() throws InterruptedException {
        return null;
    }

}
