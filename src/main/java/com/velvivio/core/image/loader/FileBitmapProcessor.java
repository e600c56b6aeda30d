/*
 * Decodes an image file named by a path into a Bitmap scaled down toward a requested size, or
 * toward 400x400 when both requested sizes are zero. processBitmap picks the target size and
 * passes the path to loadFileBitmap, which turns it into a file Uri. decodeSampledUri then opens
 * that Uri twice through the app's content resolver: first to read only the bounds, then to decode
 * with a sample size. readBytes runs the same path and re-encodes the result as JPEG.
 */
package com.velvivio.core.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileBitmapProcessor extends BitmapProcessor{
    private int reqWidth;
    private  int reqHeight;
    public FileBitmapProcessor(){
    }
    public FileBitmapProcessor(int reqWidth,int reqHeight){
        this.reqHeight=reqHeight;
        this.reqWidth=reqWidth;
    }
    @Override
    protected Bitmap processBitmap(Object data) {
        Logger.errorObject(this,"#########processBitmap#############");
        // The 400x400 default applies only when both sizes are zero; if just one is set, the given
        // pair is passed through unchanged.
        return (reqHeight==0&&reqWidth==0)?loadFileBitmap(data,400,400):loadFileBitmap(data,reqWidth,reqHeight);
    }
    protected Bitmap loadFileBitmap(Object url,int dw,int dh){
        // String.valueOf accepts any object whose string form is a path, and a null argument
        // returns null before any stream is opened.
        return url!=null?decodeSampledUri(Uri.fromFile(new File(String.valueOf(url))),dw,dh):null;
    }
    public  Bitmap decodeSampledUri(Uri  imageUri, int dw, int dh) {
        Bitmap modifiedBitmap=null;
        BitmapFactory.Options options= new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
        // returns no pixels, so modifiedBitmap stays null here.
        options.inJustDecodeBounds=true;
        try {
            InputStream in=CoreApplication.getAppContext().getContentResolver().openInputStream(imageUri);
            modifiedBitmap=BitmapFactory.decodeStream(in,null,options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Ratios round up, so a 1000x800 image against 400x400 gives wRatio 3 and hRatio 2.
        int wRatio=(int)Math.ceil(options.outWidth/(float)dw);
        int hRatio=(int)Math.ceil(options.outHeight/(float)dh);
        // The sample size is set only when both ratios exceed 1, and then takes the larger one (3
        // in the example). A 1000x300 image gives hRatio 1, so it decodes at full size.
        if(wRatio>1&&hRatio>1){
            if(wRatio>hRatio){
                options.inSampleSize=wRatio;
            }else{
                options.inSampleSize=hRatio;
            }
        }
        Logger.errorObject(this, "wRatio:" + wRatio + " hRatio:" + hRatio + " dw:" + dw + " dh:" + dh + "  inSampleSize" + options.inSampleSize);
        // Clearing the flag makes the second decode return pixels, and the stream is reopened
        // because the first one was read and closed.
        options.inJustDecodeBounds=false;
        try {
            InputStream in=CoreApplication.getAppContext().getContentResolver().openInputStream(imageUri);
            modifiedBitmap=BitmapFactory.decodeStream(in,null,options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is null when the Uri can't be opened or the data can't be decoded.
        if (modifiedBitmap != null) {
            Logger.errorObject(this,"wRatio:"+wRatio+" hRatio:"+hRatio+" dw:"+dw+" dh:"+dh+"  inSampleSize"+options.inSampleSize+" modified_width:"+modifiedBitmap.getWidth()+"  modified_height:"+modifiedBitmap.getHeight());
        }
        return  modifiedBitmap;
    }

    /**
     * The image at the path, scaled down as processBitmap does and encoded as JPEG; null when it
     * can't be decoded.
     */
    public byte[] readBytes(String path) {
        Bitmap bitmap = processBitmap(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 90 on the 0 to 100 scale, so the bytes are a lossy re-encoding even when the
        // source file was lossless.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
