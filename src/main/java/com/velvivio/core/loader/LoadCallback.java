/*
 * Reports a load's outcome: failed, succeeded, or empty along with its entities.
 */
package com.velvivio.core.loader;

import java.util.List;

public interface LoadCallback{
    void loadFailed();

    void loadSuccess();

    void contentEmpty(List entities);
}
