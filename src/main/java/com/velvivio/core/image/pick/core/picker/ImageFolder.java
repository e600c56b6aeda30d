/*
 * Parcelable pair of a folder name and the paths of the images inside it. writeToParcel writes the
 * name and then the list, and CREATOR reads them back in that same order; the two orders must stay
 * matched.
 */
package com.velvivio.core.image.pick.core.picker;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 存储图片的文件
 */
@SuppressLint("ParcelCreator")
public class ImageFolder implements Parcelable {
    /**
     * 文件夹名称
     */
    public String filename;
    /**
     * 该文件夹下的所有图片的路径
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeList(imagePaths);
    }

    /**
     * The Creator is a raw type, so createFromParcel and newArray work with Object.
     */
    public static final Parcelable.Creator<ImageFolder> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public ImageFolder readFromParcel(Parcel src){
            ImageFolder imageFolder = new ImageFolder();
            imageFolder.filename = src.readString();
            // Replaces the empty list the new instance starts with by the list read from the
            // parcel.
            imageFolder.imagePaths = src.readArrayList(ImageFolder.class.getClassLoader());
            return imageFolder;
        }

        public ImageFolder[] createArray(int size){
            return null;
        }
    };
}
