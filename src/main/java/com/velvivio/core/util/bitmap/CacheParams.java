package com.velvivio.core.util.bitmap;

/**
 * How much memory an image loader's cache may take.
 */
public class CacheParams {
    public int memoryCacheSize;

    public static CacheParams defaults() {
        CacheParams params = new CacheParams();
        params.memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        return params;
    }
}
