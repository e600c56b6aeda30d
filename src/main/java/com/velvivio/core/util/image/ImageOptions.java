package com.velvivio.core.util.image;

import com.velvivio.core.R;

/**
 * How a picked image shows: the placeholder while it loads.
 */
public class ImageOptions {
    private final int defaultImage;

    public ImageOptions(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public static ImageOptions getDefault() {
        return new ImageOptions(R.drawable.default_photo);
    }

    public int getDefaultImage() {
        return defaultImage;
    }
}
