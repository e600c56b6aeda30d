/*
 * Decodes images from Android resource ids or from file descriptors, sampled down so the result
 * stays near a requested size. processBitmap parses its data as an int resource id and decodes it
 * from mResources at the reqWidth and reqHeight set by setSize or setSquareSize. Each static
 * decoder reads the bounds first and computes a power-of-two sample size with
 * calculateInSampleSize. When DeviceUtils.hasHoneycomb() is true, it also marks the options
 * mutable and may attach a reusable bitmap from the pool. UrlBitmapProcessor uses
 * calculateInSampleSize as well.
 */
package com.velvivio.core.image.loader;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.velvivio.core.manager.Logger;

import java.io.FileDescriptor;

public   class ResourceBitmapProcessor extends BitmapProcessor{
    protected  int reqWidth, reqHeight;
    public ResourceBitmapProcessor(Context context, int squareSize) {
         setSquareSize(squareSize);
    }
    public void setSize(int width, int height) {
        this.reqWidth = width;
        this.reqHeight = height;
    }
    public void setSquareSize(int squareSize) {
        setSize(squareSize, squareSize);
    }
    private Bitmap processResourceBitmap(int resId) {
        Logger.debugObject("ImageResizer", "processBitmap - " + resId);
        return decodeSampledResource(mResources, resId,
                reqWidth, reqHeight, getBitmapPool());
    }
    @Override
    protected Bitmap processBitmap(Object data) {
        // The data's string form must parse as an int; any other value throws
        // NumberFormatException.
        return processResourceBitmap(Integer.parseInt(String.valueOf(data)));
    }
    public static Bitmap decodeSampledResource(Resources res, int resId,
                                               int reqWidth, int reqHeight, BitmapPool pool) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        if (DeviceUtils.hasHoneycomb()) {
            // Reuse is set up after the sample size is computed, so getReusableBitmap receives
            // options that already hold the bounds and the sample size.
            addBitmapReuse(options, pool);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
    public static Bitmap decodeSampledDescriptor(FileDescriptor fileDescriptor,
                                                   int reqWidth, int reqHeight,BitmapPool pool) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        if (DeviceUtils.hasHoneycomb()) {
            addBitmapReuse(options,pool);
        }
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void addBitmapReuse(BitmapFactory.Options options,BitmapPool bitmapPool) {
        // inMutable is set even when the pool is null or has no match, so every bitmap decoded on
        // this path is mutable.
        options.inMutable = true;
        if(bitmapPool!=null){
            final Bitmap reuseBitmap = bitmapPool.getReusableBitmap(options);
            if (reuseBitmap != null) {
                options.inBitmap = reuseBitmap;
            }
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image that fits within both requested sizes returns 1, which means it decodes at full
        // size.
        if (height > reqHeight || width > reqWidth) {
            // 为了避免OOM，应该使用最小采样数
            // 保证两个方向都大于或等于请求大小
            //假设目标尺寸是原图像的一半，将其中一个方向的尺寸除以2，就像这样：
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 计算2的最大幂值inSampleSize，使缩放后两个方向仍大于请求目标大小
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            // 此外，它保持像素的数量低于一个阈值，避免OOM
            long totalPixels = width * height / inSampleSize;
            // 像素上限为请求分辨率的两倍
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Continuing the example, totalPixels = 12,000,000/8 = 1,500,000 against a cap of
            // 400*300*2 = 240,000. Halving gives 750,000, 375,000 and 187,500 while the sample
            // size goes to 16, 32 and 64, so 64 is returned.
            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 2;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
