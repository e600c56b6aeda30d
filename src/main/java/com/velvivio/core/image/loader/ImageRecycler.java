package com.velvivio.core.image.loader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The camera's photo for a screen, and the release of the images a screen loaded.
 */
public class ImageRecycler {
    private static File photoFile;
    private final Activity activity;

    public ImageRecycler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the camera app to take a photo into a new file in the cache; the result comes back to
     * the activity under requestCode. Throws when no camera app can take it.
     */
    public void takePhoto(int requestCode) {
        File file = new File(BitmapPool.getSubDir(activity, "camera"), "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            throw new IllegalStateException("no camera app");
        }
        photoFile = file;
        activity.startActivityForResult(intent, requestCode);
    }

    public File getPhotoFile() {
        return photoFile;
    }

    /**
     * Drops the decoded images kept in memory.
     */
    public void recycle() {
        ImageLoader.getInstance(activity).clearCache();
    }
}
