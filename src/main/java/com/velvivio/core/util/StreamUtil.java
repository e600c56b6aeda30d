/*
 * Copies an input stream byte by byte until read returns -1 and returns all the bytes. The input
 * stream is left open for the caller.
 */
package com.velvivio.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

	public static byte[] readStreamToBytes(InputStream inStream)
			throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int t;
		while ((t = inStream.read()) != -1) {
			outStream.write(t);
		}
		byte[] allData = outStream.toByteArray();
		outStream.close();
		return allData;
	}
}
