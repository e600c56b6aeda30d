/*
 * Holds one file for upload, as bytes, as a local File read on demand, or as bytes downloaded when
 * built from an http path. getContent loads and caches the bytes; getMimeType derives a type from
 * their leading signature bytes and caches it; getFileName falls back to the File's name.
 */
package com.galdavio.android.partjob.net;

import android.graphics.Bitmap;

import com.velvivio.core.image.loader.FileBitmapProcessor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 上传文件对象
 */
public class FileItem {

    private String fileName;

    private String mimeType;

    private byte[] content;

    private File file;

    public FileItem(String fileName, byte[] content) {
        this.fileName = fileName;
        this.content = content;
    }
    public FileItem(File file) {
        this.file = file;

    }
    public FileItem(String fileName) {
        // Any path starting with http, https included, is downloaded right here and blocks the
        // caller; the name is always 1.jpg, and a failed download leaves content null.
        if (fileName.startsWith("http")) {
            this.content = getBytesFromNet(fileName);
            this.fileName = "1.jpg";
        }else{
            this.file = new File(fileName);
        }

    }
    public FileItem(String fileName, byte[] content, String mimeType) {
        this(fileName, content);
        this.mimeType = mimeType;
    }

    public String getFileName() {
        // Only an existing File supplies a name; otherwise a null name stays null and is tried
        // again on the next call.
        if (fileName == null && file != null && file.exists()) {
            fileName = file.getName();
        }
        return fileName;
    }

    public String getMimeType() throws IOException {
        if (mimeType == null) {
            // Reads the content, loading the file if needed; with no bytes the result is
            // application/octet-stream, which is then cached like any other type.
            mimeType=getMimeType(this.getContent());
        }
        return mimeType;

    }


    public byte[] getContent() throws IOException {
        // Bytes are loaded once and kept; with no file or a nonexistent one, content is returned
        // as given, possibly null.
        if (this.content == null && file != null && file.exists()) {
            content = new FileBitmapProcessor().readBytes( file.getPath());
            if(content ==null){
                System.out.print("content is null");
                // Used when the processor returns null: reads the file directly into a buffer
                // sized by available().
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    byte[] bytes = new byte[is.available()];
                    is.read(bytes);
                    content = bytes;
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }else{
                System.out.print("content is not null");
            }
            return content;
        }else{
            System.out.print("##########22222222###########");
            return content;
        }
    }
    public byte[] getBitmapByte(Bitmap bitmap){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes the bitmap as JPEG at quality 100; the result is not stored in this item.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * 根据文件的二进制数据头部的固定标识字节来判断该文件的类型
     *
     * @param b
     * @return
     */
    public static String getMimeType(byte[] b) {
        String suf = getFileSuffix(b);
        String type = "application/octet-stream";
        if ("JPG".equals(suf)) {
            type = "image/jpeg";
        } else if ("GIF".equals(suf)) {
            type = "image/gif";
        } else if ("PNG".equals(suf)) {
            type = "image/png";
        } else if ("BMP".equals(suf)) {
            type = "image/bmp";
        }
        return type;
    }

    /**
     * 根据文件的二进制数据头部的固定标识字节来判断该文件的类型
     *
     * @param b
     * @return
     */
    public static String getFileSuffix(byte[] b) {
        // The JPEG test reads index 9, so fewer than 10 bytes give null; a 9-byte array with P, N,
        // G at indexes 1 to 3 still returns null.
        if (b == null || b.length < 10) {
            return null;
        }
        // GIF is tested at bytes 0 to 2, PNG only at bytes 1 to 3 with byte 0 unchecked, JPEG by
        // JFIF or Exif at bytes 6 to 9, and BMP by BM at bytes 0 and 1.
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "GIF";
        } else if (b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "PNG";
        } else if ((b[6] == 'J' && b[7] == 'F' && b[8] == 'I' && b[9] == 'F') || (b[6] == 'E' && b[7] == 'x' && b[8] == 'i' && b[9] == 'f')) {
            return "JPG";
        } else if (b[0] == 'B' && b[1] == 'M') {
            return "BMP";
        } else {
            return null;
        }
    }

    public static byte[] getBytesFromNet(String path){
        byte[] bytes = null;
        try {
            URL url = new URL(path);
            try (DataInputStream in = new DataInputStream(url.openStream())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int c;
            // Copies one byte at a time until the end of the stream; any exception is printed and
            // null is returned.
            while ((c = in.read()) != -1)
                out.write(c);
            bytes = out.toByteArray();
            out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
