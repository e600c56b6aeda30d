/*
 * Upload body for multipart requests that sends a resized copy of an image instead of the file
 * itself. The constructor decodes the source scaled to fit within 720x720 and saves it as a PNG in
 * a "shot" cache subdirectory. writeTo, getContentLength, getFilename and getFile all refer to
 * that copy, so the reported length and name match the bytes actually sent.
 */
package com.galdavio.android.partjob.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.velvivio.core.CoreApplication;
import com.velvivio.core.image.loader.BitmapPool;
import com.velvivio.core.util.image.BitmapSaver;
import com.velvivio.core.image.loader.FileBitmapProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public class ResizedFileBody extends FileBody {
	private File cacheDir;
	private File uploadFile;
	private File sourceFile;

	public ResizedFileBody(File sourcefile, String mimeType) {
		super(sourcefile, mimeType);

		sourceFile = sourcefile;
		// The directory is created if missing so the save below has somewhere to write.
		cacheDir = BitmapPool.getSubDir(CoreApplication.getAppContext(), "shot");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Each body has its own copy, so several files can go in one request.
		uploadFile = new File(cacheDir, "upload_" + System.nanoTime() + ".png");

		// 压缩到 720x720 以内后再上传
		Bitmap bitmap = new FileBitmapProcessor().decodeSampledUri(
				Uri.fromFile(sourceFile), 720, 720);
		// The copy is written once, during construction, so any decode or save cost falls on
		// whoever creates the body.
		BitmapSaver.saveBitmap(bitmap, uploadFile, true);
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (out == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		// Copies the resized file to the output in 4096-byte chunks and flushes. The finally block
		// closes the input even if a write fails.
		InputStream in = new FileInputStream(uploadFile);
		try {
			byte[] tmp = new byte[4096];
			int l;
			while ((l = in.read(tmp)) != -1) {
				out.write(tmp, 0, l);
			}
			out.flush();
		} finally {
			in.close();
		}
	}

	@Override
	public long getContentLength() {

		// Reports the size of the resized copy, not the source, so the declared length matches
		// what writeTo sends.
		return uploadFile.length();
	}

	@Override
	public String getFilename() {
		return uploadFile.getName();
	}

	@Override
	public File getFile() {
		return uploadFile;
	}

}
