/*
 * Creates one AppConfig when the class loads and returns it to every caller; Logger reads its
 * enabled flag.
 */
package com.velvivio.core.manager;

import com.velvivio.core.config.AppConfig;

public class SharedInstanceHolder {
    private static AppConfig instance;

    static {
        instance = new AppConfig();
    }

    public static AppConfig getInstance() {
        return instance;
    }
}
