/*
 * Reads image file paths from the device's media store and groups them into folders for a picker.
 * queryImagePaths returns existing files of at least 150×150 pixels in four MIME types, newest
 * first. groupImagesByFolder calls it once and buckets the paths by parent directory name. It then
 * prepends an all-images entry that reuses the queried list with a null first slot. If the query
 * throws, a storage-permission request is started with this object as listener, and the paths
 * collected so far are returned.
 */
package com.velvivio.core.image.pick.core.picker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.velvivio.core.listener.PermissionResultListener;
import com.velvivio.core.permission.PermissionRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@SuppressLint("UseSparseArrays")
public class ImageFolderLoader  implements PermissionResultListener{
    List<String> pendingPaths = new ArrayList<>();

    Context context;

    public ImageFolderLoader(Context context){
        this.context = context;
    }

    public ArrayList<String> queryImagePaths(){
        ArrayList<String> latestPhotos = new ArrayList<>();
        // Only the DATA column, index 0 and holding the file path, is read below; width and height
        // are used only in the selection filter.
        String[] projection = {MediaStore.Images.ImageColumns.DATA
                ,MediaStore.Images.ImageColumns.WIDTH,MediaStore.Images.ImageColumns.HEIGHT};
        try {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.WIDTH + ">=150 and "
                            + MediaStore.Images.Media.HEIGHT + ">=150 and " + "("
                            + MediaStore.Images.Media.MIME_TYPE + " = 'image/jpeg' or "
                            + MediaStore.Images.Media.MIME_TYPE + " = 'image/png' or "
                            + MediaStore.Images.Media.MIME_TYPE + " = 'image/jpg' or "
                            + MediaStore.Images.Media.MIME_TYPE + " = 'image/bmp'" + ")"
                    , null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            // Rows arrive in DATE_MODIFIED descending order, so the list is newest first, and rows
            // whose file no longer exists on disk are dropped.
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = new File(path);
                if(file!=null&&file.exists()){
                    latestPhotos.add(file.getAbsolutePath());
                }
            }
            cursor.close();
            }catch (Exception ex){
                // request storage permission when the query fails
                new PermissionRequester(context,3001,this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        return latestPhotos;
    }

    /**
     * Example: paths /s/DCIM/a.jpg, /s/Pics/b.png and /s/DCIM/c.jpg give an all-images entry
     * holding null, a, b, c, then DCIM with a and c, then Pics with b.
     */
    public List<ImageFolder> groupImagesByFolder() {
        List<ImageFolder> folders = new ArrayList<>();
        ArrayList<String> pendingPaths = queryImagePaths();
        List<String> pendingFolders = new ArrayList<>();
        if(pendingPaths!=null){
            // The TreeSet removes duplicate folder names and sorts them alphabetically, so folders
            // appear in name order, not date order.
            TreeSet<String> tree = new TreeSet<>();
            for (int i = 0; i < pendingPaths.size(); i++) {
                pendingFolders.add(getFolderName(pendingPaths.get(i)));
            }
            for (int i = 0; i < pendingFolders.size(); i++) {
                tree.add(pendingFolders.get(i));
            }
            String[] folderArrays = tree.toArray(new String[0]);
            for (int i = 0; i < folderArrays.length; i++) {
                String name = folderArrays[i];
                ImageFolder folder = new ImageFolder();
                folder.filename=name;
                folders.add(folder);
            }
            // Matching uses only the last directory name, so same-named directories under
            // different parents merge into one folder; paths in each folder keep the newest-first
            // order.
            for (int i = 0; i < folders.size(); i++) {
                for (int j = 0; j < pendingPaths.size(); j++) {
                    if(folders.get(i).filename.equals(getFolderName(pendingPaths.get(j)))){
                        folders.get(i).imagePaths.add(pendingPaths.get(j));
                    }
                }
            }
            ImageFolder f = new ImageFolder();
            // This entry holds the same list object the query returned, so the null inserted next
            // becomes part of that list.
            f.imagePaths = pendingPaths;
            f.filename="所有图片";
            f.imagePaths.add(0,null);// reserve the first position with a null entry
            folders.add(0,f);
        }

        return folders;
    }

    /**
     * Splitting "/s/DCIM/a.jpg" on "/" yields ["", "s", "DCIM", "a.jpg"], so the second-to-last
     * element is the parent directory name.
     */
    public String getFolderName(String path){
        String[] strs = path.split("/");
        if(strs!=null){
            return strs[strs.length-2];
        }
        return null;
    }



    @Override
    public void onResult(boolean success) {

    }
}
