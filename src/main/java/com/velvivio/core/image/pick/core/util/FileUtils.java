/*
 * Maps each path string to a File, keeping the order, in a fresh list; an empty input gives an
 * empty list.
 */
package com.velvivio.core.image.pick.core.util;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {
    public static ArrayList<File> toFiles(ArrayList<String> paths){
        ArrayList<File> files=new ArrayList<>();
        for (String p:paths){
            files.add(new File(p));
        }
        return files;
    }
}
