/*
 * A unit of work that is started with connect and undone with release.
 */
package com.velvivio.core.loader;

public interface Task {
    void connect();

    void release();
}
