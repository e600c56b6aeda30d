package com.velvivio.core.util.image;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.File;

public class BitmapSaver {

    /**
     * Writes the bitmap to the file as JPEG, then recycles it when asked; a null bitmap writes
     * nothing.
     */
    public static void saveBitmap(Bitmap bitmap, File file, boolean recycle) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
