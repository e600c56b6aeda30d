/*
 * Maps file extensions to MIME type strings and deletes files or whole directory trees. deleteFile
 * empties a directory through deleteDirectory and then removes the path itself. deleteDirectory
 * removes only a directory's contents and calls deleteFile for each subdirectory.
 */
package com.velvivio.core.util;

import java.io.File;

public class FileUtil {
	
	public static String getMIMEType(File f) {
		String type = "";
		String fileName = f.getName();
		// This takes the text after the last dot, lowercased. A name without a dot yields the
		// whole name, so "README" is matched as "readme" and falls through to the wildcard.
		String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} 
		else if (end.equals("doc")||end.equals("docx"))
		{
			type = "application/msword";
		}
		else if (end.equals("xls") || end.equals("xlsx")) {
			type = "application/vnd.ms-excel";
		} else if (end.equals("ppt") || end.equals("pptx")) {
			type = "application/vnd.ms-powerpoint";
		} else if (end.equals("pdf")) {
			type = "application/pdf";
		} else {
			type = "*";
		}
		if (type.indexOf("/") == -1) {
			type = type + "/*";
		}
		return type;
	}
	
	public static void deleteFile(String filePath) {
		try {
			deleteDirectory(filePath);
			File myFilePath = new File(filePath.toString());
			myFilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean deleteDirectory(String filepath) {
		boolean flag = false;
		File file = new File(filepath);
		// Missing paths and plain files return false, and nothing is deleted.
		if (!file.exists() || !file.isDirectory()) {
			return false;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (filepath.endsWith(File.separator)) {
				temp = new File(filepath + tempList[i]);
			} else {
				temp = new File(filepath + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				deleteDirectory(filepath + "/" + tempList[i]);
				deleteFile(filepath + "/" + tempList[i]);
				flag = true;
			}
		}
		// Returns true only when at least one subdirectory was found, not when only files were
		// removed.
		return flag;
	}
}
