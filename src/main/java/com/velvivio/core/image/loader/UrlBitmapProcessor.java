/*
 * Downloads an image from a URL string and decodes it scaled toward the maximum width and height
 * held by SharedInstanceHolder. openUrlStream opens the URL and returns null after logging if the
 * URL is malformed or an I/O error occurs. downloadBitmap reads the whole stream into a byte array
 * once and decodes that array twice: first for bounds, then for pixels, with a sample size from
 * ResourceBitmapProcessor.calculateInSampleSize.
 */
package com.velvivio.core.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvivio.core.util.StreamUtil;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.SharedInstanceHolder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlBitmapProcessor extends BitmapProcessor {
    @Override
    protected Bitmap processBitmap(Object data) {
        // A null data value returns null without any network access.
        return data!=null?downloadBitmap(String.valueOf(data)):null;
    }
    public  Bitmap  downloadBitmap(String url){
       Bitmap bitmap = null;
       final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            final InputStream inputStream = openUrlStream(url);
            if(inputStream!=null) {
                // Buffering the full response into memory is what allows two decodes, because a
                // network stream can't be rewound after the bounds pass reads it.
                final byte[] data = StreamUtil.readStreamToBytes(inputStream);
                BitmapFactory.decodeStream(new ByteArrayInputStream(data),null, options);
                options.inSampleSize= ResourceBitmapProcessor.calculateInSampleSize(options,
                        SharedInstanceHolder.getInstance().getMaxWidth(),SharedInstanceHolder.getInstance().getMaxHeight());
                options.inJustDecodeBounds = false;
                // The bitmap is null here if the downloaded bytes are not a decodable image.
                bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
                inputStream.close();
            }

        } catch (IOException e) {
            // On an I/O error while reading, the method logs the message and returns the bitmap,
            // which is still null.
            Logger.debugObject(this,"IOException:"+e.getMessage());
        }
        return bitmap;
    }
    public InputStream openUrlStream(String url){
        Logger.debugObject(this,"load image by url"+url);
            DataInputStream inputStream=null;
            try {
                // A string with no protocol or an unknown one throws MalformedURLException here,
                // and the method returns null.
                URL url_new=new URL(url);
                inputStream=new DataInputStream(url_new.openStream());
            } catch (MalformedURLException e) {
                Logger.debugObject(this,"MalformedURLException:"+e.getMessage());
            } catch (IOException e) {
                Logger.debugObject(this,"IOException:"+e.getMessage());
            }
            return inputStream;
        }
}
